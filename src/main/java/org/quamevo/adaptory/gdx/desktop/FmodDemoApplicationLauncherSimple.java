/*
 * Minimal FMOD Studio test through the raw LWJGL bindings: run creates and initialises a studio
 * system, loads four bank files from the working directory and starts the Car Engine event with
 * RPM 2400. It then loops, moving the engine along x while the listener stays at the origin. Each
 * native call returns a result code that check turns into an exception, and each handle comes back
 * through a one-slot pointer buffer on the MemoryStack opened at the start of run. The system is
 * released only after the loop, which keeps going while running stays true.
 */
package org.quamevo.adaptory.gdx.desktop;

import org.lwjgl.PointerBuffer;
import org.lwjgl.fmod.FMOD;
import org.lwjgl.fmod.FMODStudio;
import org.lwjgl.fmod.FMOD_3D_ATTRIBUTES;
import org.lwjgl.fmod.FMOD_VECTOR;
import org.lwjgl.system.Configuration;
import org.lwjgl.system.MemoryStack;

public class FmodDemoApplicationLauncherSimple
{
  /**
   * Static, so that LWJGL debug output and argument checks are set when this class is initialized,
   * before run touches any LWJGL class that reads them.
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
   * Zero is FMOD's success code; any other result ends the demo with that code in the message.
   */
  private void check(int result)
  {
    if (result != 0)
    {
      throw new RuntimeException("unexpected error: " + result);
    }
  }
  
  public void run()
  {
    try (MemoryStack stack = MemoryStack.stackPush())
    {
      int result;
      
      final PointerBuffer systemBuf = stack.mallocPointer(1);
      result = FMODStudio.FMOD_Studio_System_Create(systemBuf, FMOD.FMOD_VERSION);
      check(result);
      final long system = systemBuf.get(0);
      System.out.println("system = " + system);
      
      final int maxchannels = 32;
      final int studioflags = 1;
      final int flags = 0;
      result = FMODStudio.FMOD_Studio_System_Initialize(system, maxchannels, studioflags, flags, 0);
      check(result);
      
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
      }
      
      final PointerBuffer eventBuf = stack.mallocPointer(1);
      result = FMODStudio.FMOD_Studio_System_GetEvent(system, "event:/Vehicles/Car Engine", eventBuf);
      check(result);
      final long event = eventBuf.get(0);
      
      final PointerBuffer instanceBuf = stack.mallocPointer(1);
      result = FMODStudio.FMOD_Studio_EventDescription_CreateInstance(event, instanceBuf);
      check(result);
      
      final long eventInstance = instanceBuf.get(0);
      result = FMODStudio.FMOD_Studio_EventInstance_Start(eventInstance);
      check(result);
      
      final int ignoreseekspeed = 0;
      result = FMODStudio.FMOD_Studio_EventInstance_SetParameterByName(eventInstance, "RPM", 2400f, ignoreseekspeed);
      check(result);
  
      final FMOD_3D_ATTRIBUTES attr3d = FMOD_3D_ATTRIBUTES.malloc(stack);
      final FMOD_VECTOR v = FMOD_VECTOR.malloc().set(0, 0, 0);
      final FMOD_VECTOR vListener = FMOD_VECTOR.malloc().set(0, 0, 0);
      final FMOD_VECTOR vVelocity = FMOD_VECTOR.malloc().set(0, 0, 0);
      final FMOD_VECTOR vForward = FMOD_VECTOR.malloc().set(0, 0, -1);
      final FMOD_VECTOR vUp = FMOD_VECTOR.malloc().set(0, 1, 0);
      
      float f = 0;
      final FMOD_3D_ATTRIBUTES attr3dListener = FMOD_3D_ATTRIBUTES.malloc(stack);
      boolean running = true;
      while (running) // "infinite" loop
      {
        // f grows by 0.1 per pass and wraps near 0 once it reaches 5, so the engine sweeps from x
        // = 0.1 to about 4.9 over about 50 passes, or at least half a second with the 10 ms sleep.
        f = (f + 0.1f) % 5;
        v.set(f, 0, 0);
        attr3d.set(v, vVelocity, vForward, vUp);
        result = FMODStudio.FMOD_Studio_EventInstance_Set3DAttributes(eventInstance, attr3d);
        check(result);
        
        // The listener sits at the origin facing -z with +y up, so only the event's x position
        // changes what is heard.
        attr3dListener.set(vListener, vVelocity, vForward, vUp);
        
        final int listener = 0;
        final FMOD_VECTOR attenuation = null;
        result = FMODStudio.FMOD_Studio_System_SetListenerAttributes(system, listener, attr3dListener, attenuation);
        check(result);
        
        // Called once per pass, after both the event and the listener attributes are set, so each
        // pass's positions are sent together.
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
      
      result = FMODStudio.FMOD_Studio_System_Release(system);
      check(result);
    }
  }
  
  public static void main(String[] args)
  {
    new FmodDemoApplicationLauncherSimple().run();
  }
}
