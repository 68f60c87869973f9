/*
 * Wraps one native FMOD Studio bus handle. It reads the bus path once at construction and forwards
 * pause and volume queries and changes straight to the native calls on each use.
 */
package org.quamevo.fmod;

import java.nio.FloatBuffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.lwjgl.fmod.FMODStudio;
import org.lwjgl.system.MemoryStack;

@NonNullByDefault
public class BusImpl extends CommonFmod implements Bus {
    private final BankImpl bank;
    private final long address;
    private final String path;

    public BusImpl(MemoryStack stack, BankImpl bank, long address) {
        super(stack);
        this.address = address;
        this.bank = bank;

        check(FMODStudio.FMOD_Studio_Bus_GetPath(address, temporaryBytes, temporaryInt));
        path = getUTF8(temporaryInt, temporaryBytes);
    }

    @Override
    public String getPath() {
        return path;
    }

    /**
     * The paused flag is fetched from FMOD on every call through the shared temporaryInt.
     */
    public boolean isCurrentlyPaused() { // TODO cache
        check(FMODStudio.FMOD_Studio_Bus_GetPaused(this.address, temporaryInt));

        return temporaryInt.get(0) == 1; // TODO verify
    }

    public void setPaused(boolean paused) {
        // The boolean is passed to FMOD as 1 or 0 via booleanToInt.
        check(FMODStudio.FMOD_Studio_Bus_SetPaused(this.address, booleanToInt(paused)));
    }

    @Override
    public float getCurrentVolume() {
        // GetVolume fills both values. This method keeps the first and getCurrentFinalVolume keeps
        // the second. The sub-frame is popped once the float has been read.
        try (MemoryStack sub = stack.push()) {
            FloatBuffer currentVolume = sub.mallocFloat(1);
            FloatBuffer finalVolume = sub.mallocFloat(1);

            check(FMODStudio.FMOD_Studio_Bus_GetVolume(this.address, currentVolume, finalVolume));
            return currentVolume.get(0);
        }
    }

    public float getCurrentFinalVolume() {
        try (MemoryStack sub = stack.push()) {
            FloatBuffer currentVolume = sub.mallocFloat(1);
            FloatBuffer finalVolume = sub.mallocFloat(1);

            check(FMODStudio.FMOD_Studio_Bus_GetVolume(this.address, currentVolume, finalVolume));
            return finalVolume.get(0);
        }
    }

    public void setVolume(float volume) {
        check(FMODStudio.FMOD_Studio_Bus_SetVolume(this.address, volume));
    }
}
