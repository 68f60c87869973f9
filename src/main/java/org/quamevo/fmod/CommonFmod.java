package org.quamevo.fmod;

import com.badlogic.gdx.math.Vector3;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.charset.Charset;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.lwjgl.PointerBuffer;
import org.lwjgl.fmod.FMOD_STUDIO_PARAMETER_ID;
import org.lwjgl.fmod.FMOD_VECTOR;
import org.lwjgl.system.MemoryStack;

@NonNullByDefault
public abstract class CommonFmod implements CommonFMODVectors {
    protected final MemoryStack stack;
    protected final PointerBuffer temporaryPointer;
    protected final IntBuffer temporaryInt, temporaryInt2;
    protected final ByteBuffer temporaryBytes;
    public static final long NULL_POINTER = 0; // TODO I think this is in lwjgl somewhere, is this the real "NULL" in C

    public CommonFmod(MemoryStack stack) {
        this.stack = stack;
        temporaryPointer = NullUtils.requireNonNull(stack.mallocPointer(1));
        temporaryInt = NullUtils.requireNonNull(stack.mallocInt(1));
        temporaryInt2 = NullUtils.requireNonNull(stack.mallocInt(1));
        temporaryBytes = NullUtils.requireNonNull(stack.malloc(1024));
    }

    protected MemoryStack getMemoryStack() {
        return stack;
    }

    public PointerBuffer newPointer(int size) {
        return NullUtils.requireNonNull(stack.mallocPointer(size));
    }

    public IntBuffer newInt(int size) {
        return NullUtils.requireNonNull(stack.mallocInt(size));
    }

    public ByteBuffer newBytes(int size) {
        return NullUtils.requireNonNull(stack.malloc(size));
    }

    public static void check(int result) {
        switch (result) {
            case 0:
                return;
            case 1:
                throw new FMODException("FMOD_ERR_BADCOMMAND");
            case 2:
                throw new FMODException("FMOD_ERR_CHANNEL_ALLOC");
            case 3:
                throw new FMODException("FMOD_ERR_CHANNEL_STOLEN");
            case 4:
                throw new FMODException("FMOD_ERR_DMA");
            case 5:
                throw new FMODException("FMOD_ERR_DSP_CONNECTION");
            case 6:
                throw new FMODException("FMOD_ERR_DSP_DONTPROCESS");
            case 7:
                throw new FMODException("FMOD_ERR_DSP_FORMAT");
            case 8:
                throw new FMODException("FMOD_ERR_DSP_INUSE");
            case 9:
                throw new FMODException("FMOD_ERR_DSP_NOTFOUND");
            case 10:
                throw new FMODException("FMOD_ERR_DSP_RESERVED");
            case 11:
                throw new FMODException("FMOD_ERR_DSP_SILENCE");
            case 12:
                throw new FMODException("FMOD_ERR_DSP_TYPE");
            case 13:
                throw new FMODException("FMOD_ERR_FILE_BAD");
            case 14:
                throw new FMODException("FMOD_ERR_FILE_COULDNOTSEEK");
            case 15:
                throw new FMODException("FMOD_ERR_FILE_DISKEJECTED");
            case 16:
                throw new FMODException("FMOD_ERR_FILE_EOF");
            case 17:
                throw new FMODException("FMOD_ERR_FILE_ENDOFDATA");
            case 18:
                throw new FMODException("FMOD_ERR_FILE_NOTFOUND");
            case 19:
                throw new FMODException("FMOD_ERR_FORMAT");
            case 20:
                throw new FMODException("FMOD_ERR_HEADER_MISMATCH");
            case 21:
                throw new FMODException("FMOD_ERR_HTTP");
            case 22:
                throw new FMODException("FMOD_ERR_HTTP_ACCESS");
            case 23:
                throw new FMODException("FMOD_ERR_HTTP_PROXY_AUTH");
            case 24:
                throw new FMODException("FMOD_ERR_HTTP_SERVER_ERROR");
            case 25:
                throw new FMODException("FMOD_ERR_HTTP_TIMEOUT");
            case 26:
                throw new FMODException("FMOD_ERR_INITIALIZATION");
            case 27:
                throw new FMODException("FMOD_ERR_INITIALIZED");
            case 28:
                throw new FMODException("FMOD_ERR_INTERNAL");
            case 29:
                throw new FMODException("FMOD_ERR_INVALID_FLOAT");
            case 30:
                throw new FMODException("FMOD_ERR_INVALID_HANDLE");
            case 31:
                throw new FMODException("FMOD_ERR_INVALID_PARAM");
            case 32:
                throw new FMODException("FMOD_ERR_INVALID_POSITION");
            case 33:
                throw new FMODException("FMOD_ERR_INVALID_SPEAKER");
            case 34:
                throw new FMODException("FMOD_ERR_INVALID_SYNCPOINT");
            case 35:
                throw new FMODException("FMOD_ERR_INVALID_THREAD");
            case 36:
                throw new FMODException("FMOD_ERR_INVALID_VECTOR");
            case 37:
                throw new FMODException("FMOD_ERR_MAXAUDIBLE");
            case 38:
                throw new FMODException("FMOD_ERR_MEMORY");
            case 39:
                throw new FMODException("FMOD_ERR_MEMORY_CANTPOINT");
            case 40:
                throw new FMODException("FMOD_ERR_NEEDS3D");
            case 41:
                throw new FMODException("FMOD_ERR_NEEDSHARDWARE");
            case 42:
                throw new FMODException("FMOD_ERR_NET_CONNECT");
            case 43:
                throw new FMODException("FMOD_ERR_NET_SOCKET_ERROR");
            case 44:
                throw new FMODException("FMOD_ERR_NET_URL");
            case 45:
                throw new FMODException("FMOD_ERR_NET_WOULD_BLOCK");
            case 46:
                throw new FMODException("FMOD_ERR_NOTREADY");
            case 47:
                throw new FMODException("FMOD_ERR_OUTPUT_ALLOCATED");
            case 48:
                throw new FMODException("FMOD_ERR_OUTPUT_CREATEBUFFER");
            case 49:
                throw new FMODException("FMOD_ERR_OUTPUT_DRIVERCALL");
            case 50:
                throw new FMODException("FMOD_ERR_OUTPUT_FORMAT");
            case 51:
                throw new FMODException("FMOD_ERR_OUTPUT_INIT");
            case 52:
                throw new FMODException("FMOD_ERR_OUTPUT_NODRIVERS");
            case 53:
                throw new FMODException("FMOD_ERR_PLUGIN");
            case 54:
                throw new FMODException("FMOD_ERR_PLUGIN_MISSING");
            case 55:
                throw new FMODException("FMOD_ERR_PLUGIN_RESOURCE");
            case 56:
                throw new FMODException("FMOD_ERR_PLUGIN_VERSION");
            case 57:
                throw new FMODException("FMOD_ERR_RECORD");
            case 58:
                throw new FMODException("FMOD_ERR_REVERB_CHANNELGROUP");
            case 59:
                throw new FMODException("FMOD_ERR_REVERB_INSTANCE");
            case 60:
                throw new FMODException("FMOD_ERR_SUBSOUNDS");
            case 61:
                throw new FMODException("FMOD_ERR_SUBSOUND_ALLOCATED");
            case 62:
                throw new FMODException("FMOD_ERR_SUBSOUND_CANTMOVE");
            case 63:
                throw new FMODException("FMOD_ERR_TAGNOTFOUND");
            case 64:
                throw new FMODException("FMOD_ERR_TOOMANYCHANNELS");
            case 65:
                throw new FMODException("FMOD_ERR_TRUNCATED");
            case 66:
                throw new FMODException("FMOD_ERR_UNIMPLEMENTED");
            case 67:
                throw new FMODException("FMOD_ERR_UNINITIALIZED");
            case 68:
                throw new FMODException("FMOD_ERR_UNSUPPORTED");
            case 69:
                throw new FMODException("FMOD_ERR_VERSION");
            case 70:
                throw new FMODException("FMOD_ERR_EVENT_ALREADY_LOADED");
            case 71:
                throw new FMODException("FMOD_ERR_EVENT_LIVEUPDATE_BUSY");
            case 72:
                throw new FMODException("FMOD_ERR_EVENT_LIVEUPDATE_MISMATCH");
            case 73:
                throw new FMODException("FMOD_ERR_EVENT_LIVEUPDATE_TIMEOUT");
            case 74:
                throw new FMODException("FMOD_ERR_EVENT_NOTFOUND");
            case 75:
                throw new FMODException("FMOD_ERR_STUDIO_UNINITIALIZED");
            case 76:
                throw new FMODException("FMOD_ERR_STUDIO_NOT_LOADED");
            case 77:
                throw new FMODException("FMOD_ERR_INVALID_STRING");
            case 78:
                throw new FMODException("FMOD_ERR_ALREADY_LOCKED");
            case 79:
                throw new FMODException("FMOD_ERR_NOT_LOCKED");
            case 80:
                throw new FMODException("FMOD_ERR_RECORD_DISCONNECTED");
            case 81:
                throw new FMODException("FMOD_ERR_TOOMANYSAMPLES");
            default:
                throw new FMODException(SafeStringFormatter.stringFormat("unknown FMODResult %s", result));
        }
    }

    public static void throwFMODException(int result) {
        check(result);
        throw new FMODException("did not expect FMOD_OK");
    }

    public static String getUTF8(IntBuffer temporaryInt, ByteBuffer temporaryBytes) {
        // TODO find JNI string conversions, they must exist surely?
        int stringLength = temporaryInt.get(0);

        byte[] b = new byte[stringLength];
        temporaryBytes.get(b, 0, stringLength);

        String s = new String(b, Charset.forName("UTF-8"));

        // FMOD returns length including null byte, so if this actually isn't null-terminated, something went wrong
        if (s.charAt(s.length() - 1) != '\u0000') {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("expected null-terminated string but got '%s'", s));
        }

        temporaryBytes.rewind();

        return NullUtils.expectNonNull(s.substring(0, s.length() - 1));
    }

    public static void setFmodVector(FMOD_VECTOR out, Vector3 in) {
        if (Float.isNaN(in.x) || Float.isNaN(in.y) || Float.isNaN(in.z))
            throw new IllegalArgumentException("NaN vector " + in);
        out.set(in.x, in.y, in.z);
    }

    public static int booleanToInt(boolean b) {
        return b ? 1 : 0;
    }

    public static boolean intToBoolean(int i) {
        return i != 0;
    }

    public static long parameterIdToLong(FMOD_STUDIO_PARAMETER_ID id) {
        return (long) id.data1() << 32 | (id.data2() & 0xFFFFFFFFL);
    }
}
