/*
 * Benchmarks the cost of reading small random values through six calling styles: plain methods on
 * one class, the same methods reached through composite interfaces, methods that first check a
 * public boolean flag, and methods that check the flag through a getter. The last two styles are
 * also run spread over 100 fresh object pairs. main repeats the six runs ten times in a fixed
 * order and marks the shared LatencyCounter after each run with its label. Every run makes
 * 2,500,000 loop passes of four calls (j, e, m, e), so each run does the same 10,000,000 calls.
 */
package org.quamevo.adaptory.concurrency.demo;

import java.util.Random;

import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.SafeStringFormatter;

public class WritePermissionBenchmarkingApp
{
    /**
     * Loop passes per run, each with four calls. With the largest values 9+4+12+4 = 29 per pass,
     * the sum is at most 72,500,000, which fits in an int.
     */
    private static final int readCount = 2500000;


    /**
     * Each step prints its number, runs the six variants, and prints the timing frame. Repeating
     * ten times lets later steps run after the earlier ones have warmed the code.
     */
    public static void main(String[] args)
    {
        for(int i = 0; i< 10;i++)
        {
            // A new counter per step, so each printed frame only holds the six marks from this
            // step.
            LatencyCounter latency = new LatencyCounter();

            System.out.println(SafeStringFormatter.stringFormat("--- Step %s ---", i));

            // Each mark comes right after the run it labels. Reordering the calls without moving
            // their marks would attach the wrong label to a timing.
            tryAccessThroughJustASingleClass();
            latency.mark("access through just a single class");

            tryAccessThroughMultiInterfaces();
            latency.mark("access through many multiple interfaces");

            tryAccessWithImmediatePermissionCheck();
            latency.mark("immediate permission check");

            tryAccessWithImmediatePermissionCheckManyInstances();
            latency.mark("immediate permission check, many instances");

            tryAccessWithImmediatePermissionMethodsCheck();
            latency.mark("immediate permission check using methods");

            tryAccessWithImmediatePermissionMethodsCheckManyInstances();
            latency.mark("immediate permission check using methods, many instances");

            // Closes the six marks into a frame; getLastFrameAsText below reads that frame.
            latency.frame();

            System.out.println("RESULTS:");
            System.out.println(latency.getLastFrameAsText());
            System.out.println("");
        }
    }

    //ACCESS - THROUGH INTERFACES
    private static interface InterfaceA { public int a();}
    private static interface InterfaceB { public int b();}
    private static interface InterfaceC { public int c();}
    private static interface InterfaceD { public int d();}
    private static interface InterfaceE { public int e();}
    private static interface InterfaceF { public int f();}
    private static interface InterfaceG { public int g();}
    private static interface InterfaceH { public int h();}
    private static interface InterfaceI { public int i();}
    private static interface InterfaceJ { public int j();}
    private static interface InterfaceK { public int k();}
    private static interface InterfaceL { public int l();}
    private static interface InterfaceM { public int m();}
    private static interface InterfaceN { public int n();}
    private static interface InterfaceO { public int o();}
    private static interface InterfaceP { public int p();}
    private static interface InterfaceQ { public int q();}

    /**
     * Composite interfaces that re-declare members already inherited from the single-method
     * interfaces. A caller holding one of these types reaches j, e, m and d through an interface
     * call, not a class call.
     */
    private static interface MyUseJED extends InterfaceJ, InterfaceE, InterfaceD { }
    private static interface MyUseMOPED extends InterfaceM, InterfaceO, InterfaceP, InterfaceE, InterfaceD { }
    private static interface MyUseMOPE extends InterfaceM, InterfaceO, InterfaceP, InterfaceE { }
    private static interface MyUseMOP extends InterfaceM, InterfaceO, InterfaceP { }
    private static interface MyUseMO extends InterfaceM, InterfaceO { }

    /**
     * One class that implements every single and composite interface, so one instance can be
     * assigned to any of them. Its bodies match SingleClassWithNoInterfaces, so the interface runs
     * differ only in the static type used for the call.
     */
    private static class AllWithInterfaces
        implements 
            InterfaceA, 
            InterfaceB, 
            InterfaceC, 
            InterfaceD,
            InterfaceE, 
            InterfaceF, 
            InterfaceG, 
            InterfaceH,
            InterfaceI, 
            InterfaceJ, 
            InterfaceK, 
            InterfaceL, 
            InterfaceM, 
            InterfaceN,
            InterfaceO, 
            InterfaceP, 
            InterfaceQ,
            MyUseJED,
            MyUseMOPED,
            MyUseMOPE,
            MyUseMOP,
            MyUseMO
    {
        /**
         * nextInt(n) returns a value from 0 to n-1, so a() always returns 0 and q() returns 0..16.
         * A new Random is built on every call, in every variant alike, so that cost is shared by
         * all runs.
         */
        public int a() { return new Random().nextInt(1); }
        public int b() { return new Random().nextInt(2); }
        public int c() { return new Random().nextInt(3); }
        public int d() { return new Random().nextInt(4); }
        public int e() { return new Random().nextInt(5); }
        public int f() { return new Random().nextInt(6); }
        public int g() { return new Random().nextInt(7); }
        public int h() { return new Random().nextInt(8); }
        public int i() { return new Random().nextInt(9); }
        public int j() { return new Random().nextInt(10); }
        public int k() { return new Random().nextInt(11); }
        public int l() { return new Random().nextInt(12); }
        public int m() { return new Random().nextInt(13); }
        public int n() { return new Random().nextInt(14); }
        public int o() { return new Random().nextInt(15); }
        public int p() { return new Random().nextInt(16); }
        public int q() { return new Random().nextInt(17); }
    }

    /**
     * Calls go through the MyUseJED and MyUseMOPED views of a single instance. The methods and
     * arguments match tryAccessThroughJustASingleClass, so the two timings differ only in the
     * reference type.
     */
    private static void tryAccessThroughMultiInterfaces()
    {
        int result = 0;
        AllWithInterfaces parent = new AllWithInterfaces();
        // jed and moped refer to the same object. Only the declared type changes, which makes the
        // calls below interface calls.
        MyUseJED jed = parent;
        MyUseMOPED moped = parent;
        for(int i=0;i<readCount;i++) {
            result += jed.j();
            result += jed.e();
            result += moped.m();
            result += moped.e();
        }
        // Printing the sum gives the loop's results a use. The value changes from run to run
        // because the Random instances are unseeded.
        System.out.println(result);
    }
    
    
    
    //ACCESS - JUST A SINGLE CLASS
    private static class SingleClassWithNoInterfaces
    {
        public int a() { return new Random().nextInt(1); }
        public int b() { return new Random().nextInt(2); }
        public int c() { return new Random().nextInt(3); }
        public int d() { return new Random().nextInt(4); }
        public int e() { return new Random().nextInt(5); }
        public int f() { return new Random().nextInt(6); }
        public int g() { return new Random().nextInt(7); }
        public int h() { return new Random().nextInt(8); }
        public int i() { return new Random().nextInt(9); }
        public int j() { return new Random().nextInt(10); }
        public int k() { return new Random().nextInt(11); }
        public int l() { return new Random().nextInt(12); }
        public int m() { return new Random().nextInt(13); }
        public int n() { return new Random().nextInt(14); }
        public int o() { return new Random().nextInt(15); }
        public int p() { return new Random().nextInt(16); }
        public int q() { return new Random().nextInt(17); }
    }

    /**
     * Baseline run: the same j, e, m, e sequence called directly on a concrete class, with no
     * interface and no permission check.
     */
    private static void tryAccessThroughJustASingleClass()
    {
        int result = 0;
        SingleClassWithNoInterfaces parent = new SingleClassWithNoInterfaces();
        for(int i=0;i<readCount;i++) {
            result += parent.j();
            result += parent.e();
            result += parent.m();
            result += parent.e();
        }
        System.out.println(result);
    }




    /**
     * Per-call flag holder. Every field starts false, so any method of
     * SingleClassWithImmediatePermissionCheck whose flag has not been set to true throws.
     */
    private static class PermissionThing //Used with Immediate Permission Check
    {
        public boolean a;
        public boolean b;
        public boolean c;
        public boolean d;
        public boolean e;
        public boolean f;
        public boolean g;
        public boolean h;
        public boolean i;
        public boolean j;
        public boolean k;
        public boolean l;
        public boolean m;
        public boolean n;
        public boolean o;
        public boolean p;
        public boolean q;
    }

    //ACCESS - IMMEDIATE PERMISSION CHECK
    private static class SingleClassWithImmediatePermissionCheck
    {
        /**
         * Each method reads its matching public field on pt before computing the value. A false
         * flag throws RuntimeException, and a null pt throws NullPointerException at the field
         * read.
         */
        public int a(PermissionThing pt) { if(!pt.a) throw new RuntimeException(); return new Random().nextInt(1); }
        public int b(PermissionThing pt) { if(!pt.b) throw new RuntimeException(); return new Random().nextInt(2); }
        public int c(PermissionThing pt) { if(!pt.c) throw new RuntimeException(); return new Random().nextInt(3); }
        public int d(PermissionThing pt) { if(!pt.d) throw new RuntimeException(); return new Random().nextInt(4); }
        public int e(PermissionThing pt) { if(!pt.e) throw new RuntimeException(); return new Random().nextInt(5); }
        public int f(PermissionThing pt) { if(!pt.f) throw new RuntimeException(); return new Random().nextInt(6); }
        public int g(PermissionThing pt) { if(!pt.g) throw new RuntimeException(); return new Random().nextInt(7); }
        public int h(PermissionThing pt) { if(!pt.h) throw new RuntimeException(); return new Random().nextInt(8); }
        public int i(PermissionThing pt) { if(!pt.i) throw new RuntimeException(); return new Random().nextInt(9); }
        public int j(PermissionThing pt) { if(!pt.j) throw new RuntimeException(); return new Random().nextInt(10); }
        public int k(PermissionThing pt) { if(!pt.k) throw new RuntimeException(); return new Random().nextInt(11); }
        public int l(PermissionThing pt) { if(!pt.l) throw new RuntimeException(); return new Random().nextInt(12); }
        public int m(PermissionThing pt) { if(!pt.m) throw new RuntimeException(); return new Random().nextInt(13); }
        public int n(PermissionThing pt) { if(!pt.n) throw new RuntimeException(); return new Random().nextInt(14); }
        public int o(PermissionThing pt) { if(!pt.o) throw new RuntimeException(); return new Random().nextInt(15); }
        public int p(PermissionThing pt) { if(!pt.p) throw new RuntimeException(); return new Random().nextInt(16); }
        public int q(PermissionThing pt) { if(!pt.q) throw new RuntimeException(); return new Random().nextInt(17); }
    }

    /**
     * Same call sequence as the baseline, but every call first reads a flag field on one shared
     * PermissionThing.
     */
    private static void tryAccessWithImmediatePermissionCheck()
    {
        int result = 0;
        SingleClassWithImmediatePermissionCheck parent = new SingleClassWithImmediatePermissionCheck();
        PermissionThing p = new PermissionThing();
        // Sets flags j, e, d, m, o and p. The loop calls only j, e and m, so none of its calls
        // throws. Calling a method such as b here would throw on the first pass.
        p.j = true; p.e = true; p.d = true; p.m = true; p.o = true; p.p = true; p.e = true; p.d = true;

        // All 10,000,000 checks read the same PermissionThing object, set once above.
        for(int i=0;i<readCount;i++) {
            result += parent.j(p);
            result += parent.e(p);
            result += parent.m(p);
            result += parent.e(p);
        }
        System.out.println(result);
    }


    /**
     * Spreads the same total work over 100 new checker and flag pairs. 100 × 2,500,000/100 =
     * 2,500,000 passes, equal to the single-instance run. The comparison shows the effect of
     * switching objects, not of doing more calls.
     */
    private static void tryAccessWithImmediatePermissionCheckManyInstances()
    {
        int result = 0;
        for(int j =0; j<100; j++)
        {
            SingleClassWithImmediatePermissionCheck parent = new SingleClassWithImmediatePermissionCheck();
            PermissionThing p = new PermissionThing();
            p.j = true; p.e = true; p.d = true; p.m = true; p.o = true; p.p = true; p.e = true; p.d = true;
            // readCount is a multiple of 100, so the integer division drops no passes:
            // 2,500,000/100 = 25,000.
            for(int i=0;i<readCount/100;i++) {
                result += parent.j(p);
                result += parent.e(p);
                result += parent.m(p);
                result += parent.e(p);
            }
        }
        System.out.println(result);
    }












    /**
     * The same flags as PermissionThing, but b through q are private and read only through public
     * getters. a is the other way round: its field is public and its getter a() is private.
     */
    private static class PermissionThingWithMethods //Used with Immediate Permission Check Using Methods
    {
        public boolean a; //remains public
        private boolean b;
        private boolean c;
        private boolean d;
        private boolean e;
        private boolean f;
        private boolean g;
        private boolean h;
        private boolean i;
        private boolean j;
        private boolean k;
        private boolean l;
        private boolean m;
        private boolean n;
        private boolean o;
        private boolean p;
        private boolean q;

        public PermissionThingWithMethods() {}
        /**
         * Sets six flags by parameter. The argument order is j, e, d, m, o, p, not alphabetical,
         * so the arguments must be passed in that order. The flags a, b, c and f through l, n and
         * q stay false.
         */
        public PermissionThingWithMethods(boolean j, boolean e, boolean d, boolean m, boolean o, boolean p)
        {
            this.j = j;  this.e = e;  this.d = d;
            this.m = m; this.o = o; this.p = p;
        }

        /**
         * Private, yet still callable from SingleClassWithImmediatePermissionCheckUsingMethods.a,
         * because Java lets nested classes of one outer class use each other's private members.
         */
        private boolean a()  { return a; }

        public boolean b()  { return b; }
        public boolean c()  { return c; }
        public boolean d()  { return d; }
        public boolean e()  { return e; }
        public boolean f()  { return f; }
        public boolean g()  { return g; }
        public boolean h()  { return h; }
        public boolean i()  { return i; }
        public boolean j()  { return j; }
        public boolean k()  { return k; }
        public boolean l()  { return l; }
        public boolean m()  { return m; }
        public boolean n()  { return n; }
        public boolean o()  { return o; }
        public boolean p()  { return p; }
        public boolean q()  { return q; }
    }

    //ACCESS - IMMEDIATE PERMISSION METHODS
    private static class SingleClassWithImmediatePermissionCheckUsingMethods
    {
        /**
         * Like SingleClassWithImmediatePermissionCheck, but each check goes through a getter call
         * instead of a direct field read. Only methods whose flag the constructor set to true
         * return without throwing.
         */
        public int a(PermissionThingWithMethods pt) { if(!pt.a()) throw new RuntimeException(); return new Random().nextInt(1); }
        public int b(PermissionThingWithMethods pt) { if(!pt.b()) throw new RuntimeException(); return new Random().nextInt(2); }
        public int c(PermissionThingWithMethods pt) { if(!pt.c()) throw new RuntimeException(); return new Random().nextInt(3); }
        public int d(PermissionThingWithMethods pt) { if(!pt.d()) throw new RuntimeException(); return new Random().nextInt(4); }
        public int e(PermissionThingWithMethods pt) { if(!pt.e()) throw new RuntimeException(); return new Random().nextInt(5); }
        public int f(PermissionThingWithMethods pt) { if(!pt.f()) throw new RuntimeException(); return new Random().nextInt(6); }
        public int g(PermissionThingWithMethods pt) { if(!pt.g()) throw new RuntimeException(); return new Random().nextInt(7); }
        public int h(PermissionThingWithMethods pt) { if(!pt.h()) throw new RuntimeException(); return new Random().nextInt(8); }
        public int i(PermissionThingWithMethods pt) { if(!pt.i()) throw new RuntimeException(); return new Random().nextInt(9); }
        public int j(PermissionThingWithMethods pt) { if(!pt.j()) throw new RuntimeException(); return new Random().nextInt(10); }
        public int k(PermissionThingWithMethods pt) { if(!pt.k()) throw new RuntimeException(); return new Random().nextInt(11); }
        public int l(PermissionThingWithMethods pt) { if(!pt.l()) throw new RuntimeException(); return new Random().nextInt(12); }
        public int m(PermissionThingWithMethods pt) { if(!pt.m()) throw new RuntimeException(); return new Random().nextInt(13); }
        public int n(PermissionThingWithMethods pt) { if(!pt.n()) throw new RuntimeException(); return new Random().nextInt(14); }
        public int o(PermissionThingWithMethods pt) { if(!pt.o()) throw new RuntimeException(); return new Random().nextInt(15); }
        public int p(PermissionThingWithMethods pt) { if(!pt.p()) throw new RuntimeException(); return new Random().nextInt(16); }
        public int q(PermissionThingWithMethods pt) { if(!pt.q()) throw new RuntimeException(); return new Random().nextInt(17); }
    }

    /**
     * Getter-based version of tryAccessWithImmediatePermissionCheck, with one checker and one flag
     * object for the whole run.
     */
    private static void tryAccessWithImmediatePermissionMethodsCheck()
    {
        int result = 0;
        SingleClassWithImmediatePermissionCheckUsingMethods parent = new SingleClassWithImmediatePermissionCheckUsingMethods();
        // All six constructor flags are true, so j, e and m pass their checks. Passing false for
        // any of j, e or m would make the first pass throw.
        PermissionThingWithMethods p = new PermissionThingWithMethods(true,true,true,true,true,true);

        for(int i=0;i<readCount;i++) {
            result += parent.j(p);
            result += parent.e(p);
            result += parent.m(p);
            result += parent.e(p);
        }
        System.out.println(result);
    }



    /**
     * Getter-based version of the 100-instance run. Each outer pass builds a fresh checker and a
     * fresh flag object, then does 25,000 passes.
     */
    private static void tryAccessWithImmediatePermissionMethodsCheckManyInstances()
    {
        int result = 0;
        for(int j =0; j<100; j++)
        {
            SingleClassWithImmediatePermissionCheckUsingMethods parent = new SingleClassWithImmediatePermissionCheckUsingMethods();
            PermissionThingWithMethods p = new PermissionThingWithMethods(true,true,true,true,true,true);

            // 25,000 passes × 100 outer passes keeps the total at 2,500,000, the same as every
            // other run.
            for(int i=0;i<readCount/100;i++) {
                result += parent.j(p);
                result += parent.e(p);
                result += parent.m(p);
                result += parent.e(p);
            }
        }
        // The sum collects all 100 batches and is printed once after the outer loop ends.
        System.out.println(result);
    }



}
