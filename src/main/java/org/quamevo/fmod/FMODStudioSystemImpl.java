/*
 * Creates and initialises an FMOD Studio system through the LWJGL bindings and loads each given
 * bank file. It indexes the events, snapshots, buses and global parameters those banks expose,
 * then serves lookups, listener placement, global parameter writes, per-frame updates and
 * shutdown. The constructor must run in the order shown: native handle, initialise, banks,
 * parameter descriptions, then the reusable native vectors and the listener reset. All native
 * structs come from the caller's MemoryStack, so that frame must stay pushed while this object is
 * used. A pool of single-pointer buffers is built last, and its counters are exposed through an
 * inner statistics view.
 */
package org.quamevo.fmod;

import static org.quamevo.adaptory.util.SafeStringFormatter.sf;

import com.badlogic.gdx.math.Vector3;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.gdx.logging.GdxLog;
import org.lwjgl.PointerBuffer;
import org.lwjgl.fmod.FMOD;
import org.lwjgl.fmod.FMODStudio;
import org.lwjgl.fmod.FMOD_3D_ATTRIBUTES;
import org.lwjgl.fmod.FMOD_STUDIO_PARAMETER_DESCRIPTION;
import org.lwjgl.fmod.FMOD_VECTOR;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.SharedLibrary;

@NonNullByDefault
public class FMODStudioSystemImpl extends CommonFmod implements FMODStudioSystem {
    private static final GdxLog log = GdxLog.newLog(FMODStudioSystemImpl.class);
    /**
     * Lookup tables filled once in the constructor from every loaded bank: banks are keyed by the
     * path each reports, and the others by the keys the bank's getAll methods return.
     */
    private final RequiringMap<String, Bank> banks;
    private final RequiringMap<String, EventDescription> events;
    private final RequiringMap<String, EventDescription> snapshots;
    private final RequiringMap<String, Bus> buses;
    private final PointerBufferPool pointerBufferPool;
    /**
     * One-entry buffer into which FMOD_Studio_System_Create writes the native system handle;
     * pointer() reads slot 0 of it for every native call.
     */
    private final PointerBuffer address;
    /**
     * Native structs allocated once and overwritten on each setListenerAttributes call, so
     * listener updates allocate no native memory.
     */
    private final FMOD_3D_ATTRIBUTES fmod3dAttributes;
    private final FMOD_VECTOR v_listenerPosition;
    private final FMOD_VECTOR v_listenerVelocity;
    private final FMOD_VECTOR v_attenuation;
    /**
     * Native copies of the common vectors, filled in the constructor; forward and up are copied
     * into every listener update.
     */
    public final FMOD_VECTOR V_ZERO;
    public final FMOD_VECTOR V_FORWARD_IS_POSITIVE_Z;
    public final FMOD_VECTOR V_UP_IS_POSITIVE_Y;

    
    /**
     * libGDX's shared zero vector, used to put the listener at the origin with no velocity during
     * construction.
     */
    public static final Vector3 VECTOR_3_ZERO = NullUtils.requireNonNull(Vector3.Zero);

    /**
     * Global parameters keyed by name, read from the native system after all banks are loaded.
     */
    private final RequiringHashMap<String, ParameterDescription> parameters;

    private static final boolean DEBUG_CREATE_NEW_INSTANCES_ON_EVERY_FRAME = false;
    
    public FMODStudioSystemImpl(MemoryStack stack, int maxChannels, boolean liveUpdate, List<File> bankPaths, int maximumActiveEventInstances) {
        super(stack);
        // Must come first: every later native call passes pointer(), which reads the handle
        // created here.
        address = fmodStudioSystemCreate();

        int studioFlags = 0;
        if(liveUpdate) {
            studioFlags |= 1; // FMOD_STUDIO_INIT_LIVEUPDATE
        }

        int flags = 0; //FMOD_INIT_NORMAL
        // The trailing 0L passes a null pointer as the extra driver data.
        check(FMODStudio.FMOD_Studio_System_Initialize(pointer(), maxChannels, studioFlags, flags, 0L));

        banks = new RequiringHashMap<>();
        events = new RequiringHashMap<>();
        snapshots = new RequiringHashMap<>();
        buses = new RequiringHashMap<>();

        // Each bank file is loaded against the already initialised system, and its events, buses
        // and snapshots are merged into the system-wide maps with the unique-put methods.
        for(File pathFile : bankPaths) {
            Bank bank = new BankImpl(stack, this, pathFile);
            String pathName = bank.getPath();

            banks.putUnique(pathName, bank);
            events.putAllUnique(bank.getAllEvents());
            buses.putAllUnique(bank.getAllBuses());
            snapshots.putAllUnique(bank.getAllSnapshots());
        }

        parameters = new RequiringHashMap<>();
        // The count comes first so the description buffer can be sized. temporaryInt is shared
        // scratch space: it holds the count here, and the list call below overwrites it.
        check(FMODStudio.FMOD_Studio_System_GetParameterDescriptionCount(pointer(), temporaryInt));
        int count = temporaryInt.get(0);
        if(count > 0) {
            // The description buffer lives in a sub-frame that is popped when this block ends.
            // Names and values are copied into Java objects before then, so nothing kept refers to
            // the released memory.
            try(MemoryStack sub = stack.push()) {
                FMOD_STUDIO_PARAMETER_DESCRIPTION.Buffer descriptions = FMOD_STUDIO_PARAMETER_DESCRIPTION.malloc(count, sub);
                check(FMODStudio.FMOD_Studio_System_GetParameterDescriptionList(pointer(), descriptions, temporaryInt));
                for(int i = 0; i < count; ++i) {
                    FMOD_STUDIO_PARAMETER_DESCRIPTION description = descriptions.get(i);
                    String name = NullUtils.requireNonNull("name", description.nameString());
                    // The native id struct is turned into a plain long, so the stored description
                    // holds no native memory.
                    long id = parameterIdToLong(NullUtils.requireNonNull("id", description.id()));
                    float min = description.minimum();
                    float max = description.maximum();
                    float def = description.defaultvalue();

                    // integral, non-negative ranges may have a label for each step
                    RequiringHashMap<String, Float> labels = null;
                    // Labels are queried only when min is non-negative and both ends are whole
                    // numbers. For example, min 0 and max 3 asks for steps 0, 1, 2 and 3. Min 0.5
                    // or min -1 skips the loop and leaves labels null.
                    if (min >= 0 && Math.round(min) == min && Math.round(max) == max) {
                        for (int j = (int) min; j <= (int) max; j++) {
                            // temporaryBytes receives the label text and temporaryInt its
                            // retrieved size; both are passed to getUTF8 below to build the
                            // string.
                            int result = FMODStudio.FMOD_Studio_System_GetParameterLabelByID(pointer(), description.id(),
                                    j, temporaryBytes, temporaryInt);
                            if (result == 31) { // FMOD_ERR_INVALID_PARAM
                                // An invalid-parameter result on the first step is taken to mean
                                // the parameter has no labels, so the map stays null.
                                if (j == (int) min) {
                                    // no labels for this parameter
                                    break;
                                }
                            } else {
                                check(result);
                            }
                            // The map is created lazily, so unlabelled parameters keep a null map
                            // rather than an empty one.
                            if (labels == null) {
                                labels = new RequiringHashMap<>();
                            }
                            String label = getUTF8(temporaryInt, temporaryBytes);
                            labels.putUnique(label, (float) j);
                        }
                    }

                    // labels is null unless at least one step was read.
                    ParameterDescription d = new ParameterDescriptionImpl(name, id, min, max, def, labels);
                    parameters.putUnique(name, d);
                }
            }
        }

        // Allocated after the parameter sub-frame is popped, so these live in the caller's frame
        // and not in memory that was just released.
        v_listenerPosition = NullUtils.requireNonNull(FMOD_VECTOR.malloc(stack));
        v_listenerVelocity = NullUtils.requireNonNull(FMOD_VECTOR.malloc(stack));

        V_ZERO = NullUtils.requireNonNull(FMOD_VECTOR.malloc(stack));
        setFmodVector(V_ZERO, CommonFMODVectors.V_ZERO);

        V_FORWARD_IS_POSITIVE_Z = NullUtils.requireNonNull(FMOD_VECTOR.malloc(stack));
        setFmodVector(V_FORWARD_IS_POSITIVE_Z, CommonFMODVectors.V_FORWARD_IS_POSITIVE_Z);

        V_UP_IS_POSITIVE_Y = NullUtils.requireNonNull(FMOD_VECTOR.malloc(stack));
        setFmodVector(V_UP_IS_POSITIVE_Y, CommonFMODVectors.V_UP_IS_POSITIVE_Y);

        v_attenuation = NullUtils.requireNonNull(FMOD_VECTOR.malloc(stack));
        setFmodVector(v_attenuation, CommonFMODVectors.V_ZERO);

        // Must be allocated before the call below, which writes into it. That call leaves listener
        // 0 at the origin and at rest, facing +Z with +Y up, with no attenuation position.
        fmod3dAttributes = NullUtils.requireNonNull(FMOD_3D_ATTRIBUTES.malloc(stack));
        setListenerAttributes(0, VECTOR_3_ZERO, VECTOR_3_ZERO, null);

        log.info("creating %s pointers...", maximumActiveEventInstances);
        // blockWhenExhausted is false, so a borrow beyond maximumActiveEventInstances fails at
        // once instead of waiting.
        pointerBufferPool = new PointerBufferPool(stack, maximumActiveEventInstances, false);
    }

    /**
     * Gives code in this package the shared pool of pointer slots, sized by
     * maximumActiveEventInstances.
     */
    protected PointerBufferPool getPointerBufferPool() {
        return pointerBufferPool;
    }

    /**
     * Loads the FMOD native library, then asks FMOD Studio to create a system whose handle goes
     * into a fresh one-entry buffer. Any exception on the way is rethrown as a RuntimeException
     * that carries the cause and its message.
     */
    private PointerBuffer fmodStudioSystemCreate() {
        try {
            SharedLibrary fmodLibrary = FMOD.getLibrary();
            log.info("loaded fmodLibrary %s", fmodLibrary);
            
            PointerBuffer buf = newPointer(1);
            check(FMODStudio.FMOD_Studio_System_Create(buf, 131606));

            return buf;
        }
        catch(Exception e) {
            throw new RuntimeException(sf("could not load fmod dependencies: %s", e.getMessage()), e);
        }
    }
    
    @Override
    public EventDescription getEvent(String path) {
        // Lookups use require and the has- methods use containsKey, so a caller unsure of a path
        // can test it first.
        return events.require(path);
    }
    
    @Override
    public boolean hasEvent(String path) {
        return events.containsKey(path);
    }
    
    @Override
    public Collection<String> getAllEventPaths() {
        return NullUtils.expectNonNull(events.keySet());
    }
    
    @Override
    public EventDescription getSnapshot(String path) {
        return snapshots.require(path);
    }
    
    @Override
    public boolean hasSnapshot(String path) {
        return snapshots.containsKey(path);
    }
    
    @Override
    public Collection<String> getAllSnapshotPaths() {
        return NullUtils.expectNonNull(snapshots.keySet());
    }

    @Override
    public Bank getBank(String bankPath) {
        return banks.require(bankPath);
    }
    
    @Override
    public void setListenerAttributes(int listenerId, Vector3 position, Vector3 velocity, @Nullable Vector3 attenuation) {
        
        try {
            setFmodVector(v_listenerPosition, position);
            setFmodVector(v_listenerVelocity, velocity);
            fmod3dAttributes.position$().set(v_listenerPosition);
            fmod3dAttributes.velocity().set(v_listenerVelocity);

            fmod3dAttributes.forward().set(V_FORWARD_IS_POSITIVE_Z);
            fmod3dAttributes.up().set(V_UP_IS_POSITIVE_Y);
            
            if(attenuation != null) {
                setFmodVector(v_attenuation, attenuation);
                check(FMODStudio.FMOD_Studio_System_SetListenerAttributes(pointer(), listenerId, fmod3dAttributes, v_attenuation));
            }
            else {
                check(FMODStudio.FMOD_Studio_System_SetListenerAttributes(pointer(), listenerId, fmod3dAttributes, null));
            }
        } catch(FMODException e) {
            // On failure, the message records the native addresses and current contents of the
            // reused structs next to the Java arguments, so a bad input vector can be told apart
            // from a bad struct.
            String s = sf("pos@%s vel@%s fwd@%s up@%s", v_listenerPosition.address(), v_listenerVelocity.address(), V_FORWARD_IS_POSITIVE_Z.address(), V_UP_IS_POSITIVE_Y.address());
            s += sf(" fwd==%s,%s,%s up==%s,%s,%s", V_FORWARD_IS_POSITIVE_Z.x(), V_FORWARD_IS_POSITIVE_Z.y(), V_FORWARD_IS_POSITIVE_Z.z(), V_UP_IS_POSITIVE_Y.x(), V_UP_IS_POSITIVE_Y.y(), V_UP_IS_POSITIVE_Y.z());
            s += sf(" pos==%s,%s,%s vel==%s,%s,%s", v_listenerPosition.x(), v_listenerPosition.y(), v_listenerPosition.z(), v_listenerVelocity.x(), v_listenerVelocity.y(), v_listenerVelocity.z());
            throw new FMODException(sf("could not set id=%s pos=%s vel=%s att=%s: %s: %s: %s", listenerId, position, velocity, attenuation, fmod3dAttributes, s, e.getMessage()), e);
        }
    }

    @Override
    public void update() {
        // Advances the native Studio system; a non-zero result goes through check, like the other
        // native calls.
        check(FMODStudio.FMOD_Studio_System_Update(pointer()));
    }
    
    @Override
    public void close() {
        log.info("Shutting down FMOD system");
        // The handle in address is not cleared, so pointer() still returns the released handle
        // afterwards.
        check(FMODStudio.FMOD_Studio_System_Release(pointer()));
        log.info("FMOD released");
    }

    public long pointer() {
        // Reads the handle written by FMOD_Studio_System_Create at construction.
        return address.get(0);
    }

    @Override
    public Bus getBus(String path) {
        return buses.require(path);
    }

    @Override
    public Collection<Bus> getAllBuses() {
        return NullUtils.expectNonNull(buses.values());
    }

    @Override
    public boolean hasGlobalParameter(String parameterName) {
        return parameters.containsKey(parameterName);
    }

    @Override
    public ParameterDescription getGlobalParameterByName(String parameterName) {
        return parameters.require(parameterName);
    }

    @Override
    public void setGlobalParameter(String parameterName, float value, boolean ignoreSeekSpeed) {
        // no need for pointer buffer
        int result = FMODStudio.FMOD_Studio_System_SetParameterByName(pointer(), parameterName, value, booleanToInt(ignoreSeekSpeed));
        // 0 is success. Two failure codes become messages that name the parameter, and any other
        // result goes to check.
        if (result != 0) {
            // 74 is reported as an unknown global name; 31, the invalid-parameter code also
            // checked in the constructor, is reported as an invalid parameter.
            if (result == 74) {
                throw new FMODException(sf("unknown global parameter name '%s'", parameterName));
            } else if (result == 31) {
                throw new FMODException(sf("invalid parameter '%s'", parameterName));
            } else {
                check(result);
            }
        }
    }

    /**
     * Created once as an instance field, so getBufferStatistics returns the same view on every
     * call.
     */
    private final FMODBufferStatistics stats = new FMODBufferStatisticsImpl();

    @Override
    public FMODBufferStatistics getBufferStatistics() {
        return stats;
    }

    /**
     * An inner class, so each getter reads the enclosing system's pool counters at call time
     * rather than keeping a snapshot.
     */
    public class FMODBufferStatisticsImpl implements FMODBufferStatistics {
        @Override
        public int getMaxIdle() {
            return pointerBufferPool.getMaxIdle();
        }

        @Override
        public int getMaxTotal() {
            return pointerBufferPool.getMaxTotal();
        }

        @Override
        public int getNumActive() {
            return pointerBufferPool.getNumActive();
        }

        @Override
        public int getNumIdle() {
            return pointerBufferPool.getNumIdle();
        }

        @Override
        public int getNumWaiters() {
            return pointerBufferPool.getNumWaiters();
        }
    }
}
