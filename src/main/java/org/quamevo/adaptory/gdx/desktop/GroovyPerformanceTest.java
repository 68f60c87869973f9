/*
 * Times seven ways of computing the same comparison, one value drawn near 1 and one near 2, and
 * prints the elapsed milliseconds for each. run repeats all seven for runs rounds of iterations
 * calls each, and checks every result with expect. The first three variants stay in Java. The
 * other four evaluate a Groovy snippet through one static engine that eval creates on first use.
 * They either read pre-filled variables from bindings or call back into getSelectValue through a
 * get callback, and either reuse a bindings object held in a field or build a new one on every
 * call.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.math.MathUtils;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.codehaus.groovy.jsr223.GroovyScriptEngineImpl;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.app.CommandLineOptions;

public class GroovyPerformanceTest {

	/**
	 * Number of timing rounds; each round runs all seven variants once.
	 */
	public static int runs = 5;
	/**
	 * Calls per variant in each round, here 300,000.
	 */
	public static long iterations = (long)3e5;
	
	public static void main(String[] args) throws ScriptException {
		CommandLineOptions.initialise(NullUtils.expectNonNull(args));
		new GroovyPerformanceTest().run();
	}

	public void run() throws ScriptException {
		// time is reset after every printout, so each printed figure covers the loop of a single
		// variant.
		long time = System.currentTimeMillis();
		for(int i = 0; i < runs; i++) {
			for (long j = 0; j < iterations; j++) {
				expect(doInlineJava(i, j));
			}
			System.out.println("doInlineJava -> " + (System.currentTimeMillis() - time));
			time = System.currentTimeMillis();
			for (long j = 0; j < iterations; j++) {
				expect(doInlineJavaWithSomeSelectSwitches(i, j));
			}
			System.out.println("doInlineJavaWithSomeSelectSwitches -> " + (System.currentTimeMillis() - time));
			time = System.currentTimeMillis();
			for (long j = 0; j < iterations; j++) {
				expect(doInlineJavaWithSomeSelectSwitchesAndSelectOperation(i, j));
			}
			System.out.println("doInlineJavaWithSomeSelectSwitchesAndSelectOperation -> " + (System.currentTimeMillis() - time));
			time = System.currentTimeMillis();
			for (long j = 0; j < iterations; j++) {
				expect(doGroovyExecutionSharedBinding(i, j));
			}
			System.out.println("doGroovyExecutionSharedBinding -> " + (System.currentTimeMillis() - time));
			time = System.currentTimeMillis();
			for (long j = 0; j < iterations; j++) {
				expect(doGroovyExecutionNewBindings(i, j));
			}
			System.out.println("doGroovyExecutionNewBindings -> " + (System.currentTimeMillis() - time));
			time = System.currentTimeMillis();
			for (long j = 0; j < iterations; j++) {
				expect(doGroovyExecutionWithSelectionBackIntoJvm(i, j));
			}
			System.out.println("doGroovyExecutionWithSelectionBackIntoJvm -> " + (System.currentTimeMillis() - time));
			time = System.currentTimeMillis();
			for (long j = 0; j < iterations; j++) {
				expect(doGroovyExecutionWithSelectionBackIntoJvmNewBindings(i, j));
			}
			System.out.println("doGroovyExecutionWithSelectionBackIntoJvmNewBindings -> " + (System.currentTimeMillis() - time));
			time = System.currentTimeMillis();
		}
	}
	
	/**
	 * Throws IllegalStateException if a variant ever returns false. Since a lies in [1,2) and b in
	 * [2,3), a < b is expected to hold on every call.
	 */
	private void expect(boolean b) {
		if(!b) throw new IllegalStateException();
	}

	public boolean doInlineJava(int i, long j) {
		double a = 1 + MathUtils.random(1f);
		double b = 2 + MathUtils.random(1f);
		return a<b;
	}

	/**
	 * Same comparison as doInlineJava, but each value is fetched by string key through the switch
	 * in getSelectValue.
	 */
	public boolean doInlineJavaWithSomeSelectSwitches(int i, long j) {
		double a = getSelectValue("a");
		double b = getSelectValue("b");
		return a<b;
	}

	/**
	 * Also routes the comparison itself through the string-keyed switch in doOperation.
	 */
	public boolean doInlineJavaWithSomeSelectSwitchesAndSelectOperation(int i, long j) {
		double a = getSelectValue("a");
		double b = getSelectValue("b");
		return doOperation(a, b, "<");
	}

	/**
	 * Filled on the first call of doGroovyExecutionSharedBinding and reused after that, so its
	 * values never change once set.
	 */
	private SimpleBindings bindings;
	
	/**
	 * Stores ten variables, a through j, each drawn fresh from getSelectValue; the scripts here
	 * read only a and b.
	 */
	private void initBindings(SimpleBindings bindings) {
		bindings.put("a", getSelectValue("a"));
		bindings.put("b", getSelectValue("b"));
		bindings.put("c", getSelectValue("c"));
		bindings.put("d", getSelectValue("d"));
		bindings.put("e", getSelectValue("e"));
		bindings.put("f", getSelectValue("f"));
		bindings.put("g", getSelectValue("g"));
		bindings.put("h", getSelectValue("h"));
		bindings.put("i", getSelectValue("i"));
		bindings.put("j", getSelectValue("j"));
	}

	/**
	 * The bindings are filled only once, so every later call compares the same two numbers and
	 * only the first call pays for building them.
	 */
	public boolean doGroovyExecutionSharedBinding(int i, long j) throws ScriptException {
		if(bindings == null) {
			bindings = new SimpleBindings();
			initBindings(bindings);
		}
		return (boolean)NullUtils.requireNonNull(eval("return a < b", bindings));
	}

	/**
	 * Creates and fills all ten variables on every call, so each timed evaluation also includes
	 * ten lookups and map inserts.
	 */
	public boolean doGroovyExecutionNewBindings(int i, long j) throws ScriptException {
		SimpleBindings localBindings = new SimpleBindings();
		initBindings(localBindings);
		return (boolean)NullUtils.requireNonNull(eval("return a < b", localBindings));
	}

	/**
	 * Holds only the get callback; it is created on the first call and then reused.
	 */
	private SimpleBindings returnBindings;
	
	/**
	 * The script calls get('a') and get('b'), which reach getSelectValue through the callback, so
	 * fresh random values are drawn on each evaluation.
	 */
	public boolean doGroovyExecutionWithSelectionBackIntoJvm(int i, long j) throws ScriptException {
		if(returnBindings == null) {
			returnBindings = new SimpleBindings();
			returnBindings.put("get", new StringReturningDoubleCallback() {
				@Override public double call(String key) {
					return getSelectValue(key);
				}
			});
		}
		return (boolean)NullUtils.requireNonNull(eval("return get('a') < get('b')", returnBindings));
	}

	/**
	 * Same as doGroovyExecutionWithSelectionBackIntoJvm, except that a new bindings object and
	 * callback are built on every call.
	 */
	public boolean doGroovyExecutionWithSelectionBackIntoJvmNewBindings(int i, long j) throws ScriptException {
		SimpleBindings localBindings = new SimpleBindings();
		localBindings.put("get", new StringReturningDoubleCallback() {
			@Override public double call(String key) {
				return getSelectValue(key);
			}
		});
		return (boolean)NullUtils.requireNonNull(eval("return get('a') < get('b')", localBindings));
	}

	/**
	 * Key "a" gives 1 plus a random float in [0,1), "b" gives 2 plus one, and so on up to "j" at
	 * 10. For example, "c" yields a value in [3,4). Any other key throws IllegalArgumentException.
	 */
	private double getSelectValue(String key) {
		switch(key)  {
		case "a" : return 1 + MathUtils.random(1f);
		case "b" : return 2 + MathUtils.random(1f);
		case "c" : return 3 + MathUtils.random(1f);
		case "d" : return 4 + MathUtils.random(1f);
		case "e" : return 5 + MathUtils.random(1f);
		case "f" : return 6 + MathUtils.random(1f);
		case "g" : return 7 + MathUtils.random(1f);
		case "h" : return 8 + MathUtils.random(1f);
		case "i" : return 9 + MathUtils.random(1f);
		case "j" : return 10 + MathUtils.random(1f);
		default : throw new IllegalArgumentException(key);
		}
	}

	/**
	 * Only "<" and ">" are handled; any other operator string throws IllegalArgumentException.
	 */
	private boolean doOperation(double a, double b, String key) {
		switch(key)  {
		case "<" : return a <b;
		case ">" : return a >b;
		default : throw new IllegalArgumentException(key);
		}
	}

	/**
	 * Lets a script call get(key) on the bound object to fetch a double from Java.
	 */
	@FunctionalInterface
	public interface StringReturningDoubleCallback {
		public double call(String key);
	}
	
	/**
	 * Created by the first eval call, then shared by every variant and every instance.
	 */
	private static GroovyScriptEngineImpl engine = null;
	/**
	 * On first use, looks the engine up by the name groovy and casts it to GroovyScriptEngineImpl.
	 * It then evaluates command against the given bindings and returns the script's result, which
	 * callers require to be non-null before casting it to boolean.
	 */
	private static @Nullable Object eval(String command, Bindings bindings) throws ScriptException {
		if (engine == null) {
			System.out.println("Spawning Groovy engine...");
			ScriptEngineManager manager = new ScriptEngineManager();
			engine = (GroovyScriptEngineImpl) manager.getEngineByName("groovy");
		}
		// Installs the same bindings as the global scope as well, so the script can see them there
		// too, not only in the bindings passed to eval.
		engine.setBindings(bindings, ScriptContext.GLOBAL_SCOPE);
		return engine.eval(command, bindings);
	}
	
}
