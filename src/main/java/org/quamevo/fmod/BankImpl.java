/*
 * Loads a bank file through FMOD Studio and builds lookup maps from its contents. The constructor
 * does all the native work. It loads the bank and reads the bank's path. It then wraps every bus
 * in a BusImpl keyed by its path. Finally it reads each event description's path, snapshot flag
 * and 3D flag, and files the description under snapshots or events. The getters afterwards only
 * return the stored fields.
 */
package org.quamevo.fmod;

import java.io.File;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.lwjgl.PointerBuffer;
import org.lwjgl.fmod.FMODStudio;
import org.lwjgl.system.MemoryStack;

@NonNullByDefault
public class BankImpl extends CommonFmod implements Bank {
    private final FMODStudioSystemImpl system;
    private final File file;
    private final String path;
    private final RequiringMap<String, EventDescription> events;
    private final RequiringMap<String, EventDescription> snapshots;
    private final RequiringMap<String, Bus> buses;
    private final long address;


    /**
     * Native results are read through the temporaryInt and temporaryBytes buffers inherited from
     * CommonFmod. Each value is copied out before the next call reuses those buffers.
     */
    public BankImpl(MemoryStack stack, FMODStudioSystemImpl system, File file) {
        super(stack);
        this.system = system;
        this.file = file;

        events = new RequiringHashMap<>();
        snapshots = new RequiringHashMap<>();
        buses = new RequiringHashMap<>();
        final PointerBuffer buf = newPointer(1);

        // Code 18 is the value check maps to FMOD_ERR_FILE_NOTFOUND. It is tested before check so
        // the message can name the file.
        int result = FMODStudio.FMOD_Studio_System_LoadBankFile(this.system.pointer(), file.getAbsolutePath(), 0, buf);
        if (result == 18) {
            throw new FMODException(SafeStringFormatter.stringFormat("bank file not found: '%s'", file));
        }
        check(result);
        // The handle is read only after check accepts the result, so a failed load throws before
        // address is set.
        this.address = buf.get(0);

        check(FMODStudio.FMOD_Studio_Bank_GetPath(this.address, temporaryBytes, temporaryInt));
        path = getUTF8(temporaryInt, temporaryBytes);

        check(FMODStudio.FMOD_Studio_Bank_GetBusCount(this.address, temporaryInt)); // TODO FMOD_Studio_Bank_GetBusArray
        int busCount = temporaryInt.get(0);
        long[] busAddresses = new long[busCount];
        // Bus addresses are copied into a Java array so the sub-frame holding the native list can
        // be popped before the BusImpl constructors allocate their own buffers on stack.
        try (MemoryStack sub = stack.push()) {
            PointerBuffer busBuffer = sub.mallocPointer(busCount);
            check(FMODStudio.FMOD_Studio_Bank_GetBusList(this.address, busBuffer, temporaryInt));
            busBuffer.get(busAddresses);
        }
        for (int i = 0; i < busCount; i++) {
            long busAddress = busAddresses[i];
            Bus bus = new BusImpl(stack, this, busAddress);
            buses.putUnique(bus.getPath(), bus);
        }

        check(FMODStudio.FMOD_Studio_Bank_GetEventCount(this.address, temporaryInt)); // TODO FMOD_Studio_Bank_GetEventArray
        int eventCount = temporaryInt.get(0);
        PointerBuffer eventDescriptions = newPointer(eventCount);

        check(FMODStudio.FMOD_Studio_Bank_GetEventList(this.address, eventDescriptions, temporaryInt));

        // The list call reports how many slots it filled. A mismatch would leave unfilled entries
        // in eventDescriptions for the loop to read.
        if (temporaryInt.get(0) != eventCount) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("expected %s but got %s", eventCount, temporaryInt.get(0)));
        }

        // Running sum of the path lengths read so far, used only in the truncation message.
        int totalLengthSoFar = 0;
        for (int i = 0; i < eventCount; i++) {
            long eventPointer = eventDescriptions.get(i);
            int eventResult = FMODStudio.FMOD_Studio_EventDescription_GetPath(eventPointer, temporaryBytes, temporaryInt);
            // In check, 74 maps to FMOD_ERR_EVENT_NOTFOUND and 65 to FMOD_ERR_TRUNCATED. Both get
            // more specific messages here than check would give.
            if (eventResult == 74) {
                throw new IllegalStateException("need to load strings bank first");
            } else if (eventResult == 65) {
                throw new FMODException(SafeStringFormatter.sf("FMOD_ERR_TRUNCATED in %s: i=%s/%s len=%s totalLengthSoFar=%s", path, i, eventCount, temporaryInt.get(), totalLengthSoFar));
            }
            check(eventResult);
            String eventPath = getUTF8(temporaryInt, temporaryBytes);
            totalLengthSoFar += eventPath.length();

            check(FMODStudio.FMOD_Studio_EventDescription_IsSnapshot(eventPointer, temporaryInt));
            boolean isSnapshot = intToBoolean(temporaryInt.get(0));

            check(FMODStudio.FMOD_Studio_EventDescription_Is3D(eventPointer, temporaryInt));
            boolean is3d = intToBoolean(temporaryInt.get(0));

            try (MemoryStack newStack = NullUtils.expectNonNull(stack.push())) {
                EventDescription desc = new EventDescriptionImpl(newStack, system, eventPath, isSnapshot, is3d, eventPointer);

                // Snapshots and ordinary events go into separate maps, each keyed by event path.
                if (isSnapshot) {
                    snapshots.putUnique(eventPath, desc);
                } else {
                    events.putUnique(eventPath, desc);
                }
            }
        }
    }

    /**
     * Returns the map filled by the constructor itself, so callers get the same object on every
     * call.
     */
    @Override
    public Map<String, EventDescription> getAllEvents() {
        return events;
    }

    @Override
    public Map<String, EventDescription> getAllSnapshots() {
        return snapshots;
    }

    @Override
    public Map<String, Bus> getAllBuses() {
        return buses;
    }

    @Override
    public String getPath() {
        return path;
    }
}
