/*
 * Runs FMOD Studio demos on the desktop. main reads the command-line options and calls run, which
 * builds a window configuration and dev-mode GameControls and then calls runThroughDelegate. That
 * method loads five banks into an FMODStudioSystemImpl and prints their events, their buses and
 * the music event's parameters. It then starts a music instance and a car engine instance and
 * loops, moving the car, firing one-shot UI sounds and switching the music's labelled Progression
 * parameter. runThroughPlayer instead passes the system to an FmodDemoApplication window, and
 * runDirect does similar work through the raw LWJGL FMOD bindings, sending each result code
 * through check.
 */
package org.quamevo.adaptory.gdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector3;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.charset.Charset;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.fmod.Bank;
import org.quamevo.fmod.Bus;
import org.quamevo.fmod.EventDescription;
import org.quamevo.fmod.EventInstance;
import org.quamevo.fmod.FMODStudioSystemImpl;
import org.quamevo.fmod.ParameterDescription;
import org.quamevo.fmod.StopMode;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.desktop.app.ThreadAwareLwjgl3Application;
import org.quamevo.gdx.fmod.FmodDemoApplication;
import org.quamevo.gdx.logging.GdxLog;
import org.lwjgl.PointerBuffer;
import org.lwjgl.fmod.FMOD;
import org.lwjgl.fmod.FMODStudio;
import org.lwjgl.fmod.FMOD_3D_ATTRIBUTES;
import org.lwjgl.fmod.FMOD_VECTOR;
import org.lwjgl.system.Configuration;
import org.lwjgl.system.MemoryStack;

@NonNullByDefault
public class FmodDemoApplicationLauncher
{
  private static final GdxLog log = GdxLog.newLog(FmodDemoApplicationLauncher.class);
  
  /**
   * Turns on LWJGL debug output and keeps argument checks on; as a static initializer it runs when
   * this class is initialized, before the code below touches any LWJGL class that reads these
   * settings.
   */
  static
  {
    Configuration.DEBUG.set(true);
    Configuration.DEBUG_FUNCTIONS.set(true);
    Configuration.DEBUG_LOADER.set(true);
    Configuration.DEBUG_STACK.set(true);
    Configuration.DEBUG_MEMORY_ALLOCATOR.set(true);
    Configuration.DISABLE_CHECKS.set(false);
    Configuration.DISABLE_FUNCTION_CHECKS.set(false);
  }
  
  /**
   * Turns a raw FMOD result code into an exception: zero is FMOD's success code, so any other
   * value ends the calling demo with a RuntimeException that carries the number.
   */
  private void check(int result)
  {
    if (result != 0)
    {
      throw new RuntimeException("oh no: " + result);
    }
  }
  
  /**
   * Prepares a resizable 1281 by 961 window with vsync off and a 240 FPS foreground cap, plus
   * dev-mode controls, then calls runThroughDelegate.
   */
  public void run()
  {
    Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
    cfg.setWindowedMode(1281, 961);
    cfg.setResizable(true);
    cfg.setForegroundFPS(240);
    cfg.useVsync(false);
    GameControls controls = new GameControls();
    controls.setDevMode(true);
    runThroughDelegate();
  }
  
  /**
   * The system stays open only while the ThreadAwareLwjgl3Application constructor runs, because
   * try-with-resources closes it as soon as that constructor returns, and the MemoryStack frame is
   * popped after that.
   */
  private void runThroughPlayer(final GameControls controls, final Lwjgl3ApplicationConfiguration cfg)
  {
    // Paths are relative to the working directory, inside a banks folder.
    List<File> banks = List.<File> of(
      new File("banks/Master.strings.bank"),
      new File("banks/Master.bank"),
      new File("banks/Music.bank"),
      new File("banks/Vehicles.bank"),
      new File("banks/SFX.bank"));
    
    try (MemoryStack stack = MemoryStack.stackPush())
    {
      final int maxChannels = 64;
      final int maxEventInstances = 64;
      final boolean liveUpdate = true;
      try (FMODStudioSystemImpl system = new FMODStudioSystemImpl(stack, maxChannels, liveUpdate, banks, maxEventInstances))
      {
        new ThreadAwareLwjgl3Application(new FmodDemoApplication(controls, system), cfg);
      }
    }
  }
  
  /**
   * Console-only test of the FMODStudioSystemImpl wrapper that does not return normally: the loop
   * below keeps count within 0 to 17, so its condition stays true and only an exception or a
   * process exit ends it.
   */
  private void runThroughDelegate()
  {
    List<File> banks = List.<File> of(
      new File("banks/Master.strings.bank"),
      new File("banks/Master.bank"),
      new File("banks/Music.bank"),
      new File("banks/Vehicles.bank"),
      new File("banks/SFX.bank"));
    
    try (MemoryStack stack = MemoryStack.stackPush())
    {
      final int maxChannels = 64;
      final int maxEventInstances = 16;
      final boolean liveUpdate = true;
      try (FMODStudioSystemImpl system = new FMODStudioSystemImpl(stack, maxChannels, liveUpdate, banks, maxEventInstances))
      {
        // Banks are looked up by bank:/ paths, and each bank's event count is printed before its
        // event paths.
        for (final String s : List.of("bank:/Master", "bank:/Vehicles", "bank:/Music"))
        {
          final Bank bank = system.getBank(s);
          System.out.println(
            "bank " + bank + " has " + bank.getAllEvents().size() + " events");
          for (final EventDescription event : bank.getAllEvents().values())
          {
            System.out.println(">> " + event.getPath());
          }
        }
        
        for (final Bus bus : system.getAllBuses())
        {
          System.out.println("bus " + bus.getPath() + " volume = " + bus.getCurrentVolume());
        }
        
        final EventDescription music = system.getEvent("event:/Music/Level 01");
        for (final ParameterDescription param : music.getParameters())
        {
          System.out.println("param = " + param.getName());
        }
        // The music instance is started once, outside the loop, and must be non-null because the
        // loop changes its Progression label every fifty steps.
        final EventInstance musicInstance = NullUtils.requireNonNull(music.startInstance(Vector3.Zero, false));
        
        final EventDescription event = system.getEvent("event:/Vehicles/Car Engine");
        // Checks the loaded data: the car engine must expose RPM and must not report a made-up
        // parameter, otherwise the demo stops with UnsupportedOperationException.
        if (!event.hasParameterByName("RPM"))
        {
          throw new UnsupportedOperationException();
        }
        if (event.hasParameterByName("Doesn't exist"))
        {
          throw new UnsupportedOperationException();
        }
        final EventInstance eventInstance = NullUtils.requireNonNull(event.startInstance(
          Vector3.Zero,
          false,
          RequiringHashMap.<String, Float> of("RPM", 2400f, "Missing", 123f),
          false));
        
        // In the same way, hasEvent must return false for a path that is not in the loaded banks.
        if (system.hasEvent("event:/Vehicles/Doesn't exist"))
        {
          throw new UnsupportedOperationException();
        }

        // Loop state: f is the car's x position, f2 a slowly growing phase for the UI sound
        // position, count the place in an 18-step cycle, steps the total passes, and
        // sometimesInstance a second engine that exists for part of each cycle.
        float f = 0;
        float f2 = 0;
        int count = 0;
        int steps = 0;
        EventInstance sometimesInstance = null;
        final int max = 18;
        while (count >= 0)
        {
          System.out.println(count);
          steps++;
          // count is incremented before the tests below, so the first pass sees 1, and count is 0
          // only on steps 18, 36 and so on.
          count = (count + 1) % max;
          // The car moves 0.1 along x per pass and wraps back near 0 once it reaches 5, which
          // takes about 50 passes.
          f = (f + 0.1f) % 5;
          f2 = (float)(f2 + 0.01);
          
          eventInstance.set3DAttributes(new Vector3(f, 0, 0), Vector3.Zero);
          
          // x and y stay within -10 to 10; for example, on step 120 f2 is about 1.2, so x is about
          // 0 and y = cos(4.8) * 10 is about 0.9.
          final float x = (float)Math.sin(f2 - 1.2) * 10f;
          final float y = (float)Math.cos(f2 * 4) * 10f;
          // Fires a one-shot UI event at (x, y) when count is 0, 4, 8, 12 or 16, which is five
          // times per 18-step cycle.
          if (count % 4 == 0)
          { 
            System.out.println("OK " + steps);
            final EventDescription event2 = system.getEvent("event:/UI/D3");
            event2.start(new Vector3(x, y, 0), false);
          }
          
          // count is already below max, so this holds only when count is 0: a second engine starts
          // at RPM 6400 at (-x, -y + 4), drops to 4800 at count 6 and is stopped and closed at
          // count 12, so it is gone before the next start.
          if (count % max == 0)
          {
            sometimesInstance = event.startInstance(Vector3.Zero, false, RequiringHashMap.<String, Float> of("RPM", 6400f), false);
            // startInstance may return null here, which is why the count 6 and count 12 branches
            // also test sometimesInstance.
            if (sometimesInstance != null)
            {
              sometimesInstance.set3DAttributes(new Vector3(-x, -y + 4, 0), Vector3.Zero);
            }
          } 
          else if (count % max == 6 && sometimesInstance != null)
          {
            if (sometimesInstance.hasParameterByName("RPM"))
            {
              sometimesInstance.setParameterByName("RPM", 4800f, false);
            }
          }
          else if (count % max == 12 && sometimesInstance != null)
          {
            // Stops the instance before closing it, then clears the reference so that both later
            // branches are skipped until the next start.
            sometimesInstance.stop(StopMode.IMMEDIATE);
            sometimesInstance.close();
            sometimesInstance = null;
          }
           
          // Music changes to Intro on steps 50, 150 and so on, and to Main on steps 100, 200 and
          // so on, which is at least 5 seconds apart given the 100 ms sleep.
          if (steps % 100 == 0)
          {
            System.out.println("changing to Main");
            musicInstance.setLabelledParameter("Progression", "Main", false);
          }
          else if (steps % 100 == 50)
          {
            System.out.println("changing to Intro");
            musicInstance.setLabelledParameter("Progression", "Intro", false);
          }
          
          // Called once per pass, after every change made in that pass; with the sleep below this
          // gives at most ten passes per second.
          system.update();
          
          try
          {
            Thread.sleep(100);
          }
          catch (final InterruptedException e)
          {
            e.printStackTrace();
          }
        }
        System.out.println("final count > " + count);
      }
    }
  }
  
  /**
   * Similar test through the raw LWJGL FMOD Studio bindings: each native call writes its handle or
   * count into a stack-allocated buffer and returns a result code, which check turns into an
   * exception except where an error is expected on purpose.
   */
  private void runDirect()
  {
    try (MemoryStack stack = MemoryStack.stackPush())
    {
      final PointerBuffer d3Buf = stack.mallocPointer(1);
      final PointerBuffer d3InstanceBuf = stack.mallocPointer(1);
      
      int result;
      
      final PointerBuffer systemBuf = stack.mallocPointer(1);
      System.out.println("buf start = " + systemBuf.address());
      // Create writes the new system handle into systemBuf, and FMOD_VERSION lets the native
      // library compare the header version with the runtime version.
      result = FMODStudio.FMOD_Studio_System_Create(systemBuf, FMOD.FMOD_VERSION);
      check(result);
      System.out.println("address = " + systemBuf.address());
      final long system = systemBuf.get(0);
      System.out.println("system = " + system);
      
      final int maxchannels = 32;
      final int studioflags = 1;
      final int flags = 0;
      result = FMODStudio.FMOD_Studio_System_Initialize(system, maxchannels, studioflags, flags, 0);
      check(result);
      
      // -1 means not set yet: the first bank loaded becomes masterBank, and the bank whose path is
      // Vehicles.bank becomes vehiclesBank; these paths are relative to the working directory.
      long masterBank = -1;
      long vehiclesBank = -1; 
      
      System.out.println("loading banks...");
      for (final String path : new String[] {"Master.bank", "Master.strings.bank", "Vehicles.bank", "SFX.bank"})
      {
        final PointerBuffer bankBuf = stack.mallocPointer(1);
        result = FMODStudio.FMOD_Studio_System_LoadBankFile(
          system,
          path,
          0,
          bankBuf);
        check(result);
        System.out.println("loaded " + path);
        if (masterBank == -1)
        {
          masterBank = bankBuf.get(0);
          System.out.println("master bank = " + masterBank);
        }
        else if (path.equals("Vehicles.bank"))
        {
          vehiclesBank = bankBuf.get(0);
          System.out.println("vehicles bank = " + vehiclesBank);
        }
      }
      
      final IntBuffer masterCountBuf = stack.mallocInt(1);
      result = FMODStudio.FMOD_Studio_Bank_GetEventCount(masterBank, masterCountBuf);
      check(result);
      System.out.println("master bank has " + masterCountBuf.get(0) + " events");
      
      // The handle buffer is sized to the count just read, and the size buffer is set to the same
      // number before GetEventList fills in the handles.
      final long masterBankEvents = masterCountBuf.get(0);
      final PointerBuffer masterEventsBuf = stack.mallocPointer((int)masterBankEvents);
      final IntBuffer masterSizeBuf = stack.mallocInt(1);
      masterSizeBuf.put(0, (int)masterBankEvents);
      result = FMODStudio.FMOD_Studio_Bank_GetEventList(masterBank, masterEventsBuf, masterSizeBuf);
      check(result);
      for (int i = 0; i < masterBankEvents; i++)
      {
        // Each path is read into a new 256-byte stack buffer, and only the number of bytes
        // reported in retrievedBuf is copied out and decoded as UTF-8.
        final ByteBuffer pathBuf = stack.malloc(256);
        final IntBuffer retrievedBuf = stack.mallocInt(1);
        result = FMODStudio.FMOD_Studio_EventDescription_GetPath(masterEventsBuf.get(i), pathBuf, retrievedBuf);
        check(result);
        System.out.println("retrieved -> " + retrievedBuf.get(0));
        final byte[] pathBytes = new byte[retrievedBuf.get(0)];
        pathBuf.get(pathBytes);
        String s = new String(pathBytes, Charset.forName("UTF-8"));
        
        System.out.println("event > " + s);
      }
      
      final IntBuffer vehiclesCountBuf = stack.mallocInt(1);
      result = FMODStudio.FMOD_Studio_Bank_GetEventCount(vehiclesBank, vehiclesCountBuf);
      check(result);
      System.out.println("vehicles bank has " + vehiclesCountBuf.get(0) + " events");
      
      final long vehiclesBankEvents = vehiclesCountBuf.get(0);
      final PointerBuffer vehiclesEventsBuf = stack.mallocPointer((int)vehiclesBankEvents);
      final IntBuffer vehiclesSizeBuf = stack.mallocInt(1);
      vehiclesSizeBuf.put(0, (int)vehiclesBankEvents);
      result = FMODStudio.FMOD_Studio_Bank_GetEventList(vehiclesBank, vehiclesEventsBuf, vehiclesSizeBuf);
      check(result);
      for (int i = 0; i < vehiclesBankEvents; i++)
      {
        final ByteBuffer pathBuf = stack.malloc(256);
        final IntBuffer retrievedBuf = stack.mallocInt(1);
        result = FMODStudio.FMOD_Studio_EventDescription_GetPath(vehiclesEventsBuf.get(i), pathBuf, retrievedBuf);
        check(result);
        System.out.println("retrieved -> " + retrievedBuf.get(0));
        final byte[] pathBytes = new byte[retrievedBuf.get(0)];
        pathBuf.get(pathBytes);
        String s = new String(pathBytes, Charset.forName("UTF-8"));
        
        System.out.println("event > " + s);
      }
      
      final PointerBuffer carEventBuf = stack.mallocPointer(1);
      result = FMODStudio.FMOD_Studio_System_GetEvent(system, "event:/Vehicles/Car Engine", carEventBuf);
      check(result);
      final PointerBuffer carInstanceBuf = stack.mallocPointer(1);
      result = FMODStudio.FMOD_Studio_EventDescription_CreateInstance(carEventBuf.get(0), carInstanceBuf);
      check(result);
      final long eventinstance = carInstanceBuf.get(0);
      result = FMODStudio.FMOD_Studio_EventInstance_Start(eventinstance);
      check(result);
      
      int ignoreseekspeed = 0;
      result = FMODStudio.FMOD_Studio_EventInstance_SetParameterByName(eventinstance, "RPM", 2400f, ignoreseekspeed);
      check(result);
      // This call must fail: a parameter name the event lacks has to give FMOD_ERR_EVENT_NOTFOUND,
      // and any other code, including success, ends the demo.
      result = FMODStudio.FMOD_Studio_EventInstance_SetParameterByName(eventinstance, "Property that doesn't exist", 6000f, ignoreseekspeed);
      
      if (result != FMOD.FMOD_ERR_EVENT_NOTFOUND)
      {
        throw new UnsupportedOperationException("unexpected");
      }
      
      final PointerBuffer missingEventBuf = stack.mallocPointer(1);
      // A lookup of a missing event path must also give FMOD_ERR_EVENT_NOTFOUND.
      result = FMODStudio.FMOD_Studio_System_GetEvent(system, "event:/Vehicles/Car Engine That Doesnt Exist", missingEventBuf);
      if (result != FMOD.FMOD_ERR_EVENT_NOTFOUND)
      {
        throw new UnsupportedOperationException("unexpected");
      }

      // The structs are allocated once on the stack and rewritten on each pass; forward points
      // along -z and up along +y.
      final FMOD_3D_ATTRIBUTES attr3d = FMOD_3D_ATTRIBUTES.malloc(stack);
      final FMOD_VECTOR v = FMOD_VECTOR.malloc(stack).set(0, 0, 0);
      final FMOD_VECTOR vListener = FMOD_VECTOR.malloc(stack).set(0, 0, 0);
      final FMOD_VECTOR vVelocity = FMOD_VECTOR.malloc(stack).set(0, 0, 0);
      final FMOD_VECTOR vForward = FMOD_VECTOR.malloc(stack).set(0, 0, -1);
      final FMOD_VECTOR vUp = FMOD_VECTOR.malloc(stack).set(0, 1, 0);
      
      float f = 0;
      int i = 0;
      try (final FMOD_3D_ATTRIBUTES attr3dListener = FMOD_3D_ATTRIBUTES.malloc(stack))
      {
        while (true) // infinite!
        {
          // i cycles through 1, 2, 0, so a UI sound fires on every third pass, about every 30 ms
          // or more given the 10 ms sleep.
          i = (i + 1) % 3;
          f = (f + 0.1f) % 5;
          v.set(f, 0, 0);
          attr3d.set(v, vVelocity, vForward, vUp);
          result = FMODStudio.FMOD_Studio_EventInstance_Set3DAttributes(eventinstance, attr3d);
          check(result);
          
          // The listener stays at the origin, because its position and its velocity both come from
          // the zero vector.
          attr3dListener.set(vVelocity, vVelocity, vForward, vUp);

          if (i == 0)
          {
            System.out.println("OK");
            result = FMODStudio.FMOD_Studio_System_GetEvent(system, "event:/UI/D3", d3Buf);
            check(result);
            
            result = FMODStudio.FMOD_Studio_EventDescription_CreateInstance(d3Buf.get(0), d3InstanceBuf);
            check(result);
            
            final long eventinstance2 = d3InstanceBuf.get(0);
            result = FMODStudio.FMOD_Studio_EventInstance_Start(eventinstance2);
            check(result);
            // A nested stack frame holds this shot's attribute structs and is popped after the
            // block, so the outer stack does not grow with each UI sound.
            try (MemoryStack s2 = stack.push())
            {
              final FMOD_3D_ATTRIBUTES attr3dok = FMOD_3D_ATTRIBUTES.malloc(s2);
              final FMOD_VECTOR vok = FMOD_VECTOR.malloc(s2);
              vok.set(-15, -15, 0);
              attr3dok.set(vok, vVelocity, vForward, vUp);
              result = FMODStudio.FMOD_Studio_EventInstance_Set3DAttributes(eventinstance2, attr3dok);
              check(result);
            }
            
            // The instance is released right after it is positioned and its handle is not used
            // again; d3Buf and d3InstanceBuf are overwritten on the next shot.
            result = FMODStudio.FMOD_Studio_EventInstance_Release(eventinstance2);
            check(result);
          }
          
          final int listener = 0;
          final FMOD_VECTOR attenuation = null;
          result = FMODStudio.FMOD_Studio_System_SetListenerAttributes(system, listener, attr3dListener, attenuation);
          check(result);
          
          result = FMODStudio.FMOD_Studio_System_Update(system);
          check(result);
          
          try
          {
            Thread.sleep(10);
          }
          catch (final InterruptedException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }
  
  public static void main(final String[] args)
  {
    CommandLineOptions.initialise(args);
    new FmodDemoApplicationLauncher().run();
  }
}
