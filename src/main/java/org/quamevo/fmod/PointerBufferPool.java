/*
 * A fixed-size commons-pool of one-entry native pointer buffers, all allocated from a MemoryStack
 * when the pool is built. The factory hands out the preallocated buffers in order and fails once
 * they are used up. The constructor caps the pool at the same size and creates every object up
 * front, so later borrows only reuse those buffers. Borrowing while all are active fails at once,
 * or waits at most 50 ms when blocking is enabled.
 */
package org.quamevo.fmod;

import static org.quamevo.adaptory.util.SafeStringFormatter.sf;

import java.time.Duration;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.logging.GdxLog;
import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;

@NonNullByDefault
public class PointerBufferPool extends GenericObjectPool<PointerBuffer> {
    private static final GdxLog log = GdxLog.newLog(PointerBufferPool.class);

    private static class MyFactory extends BasePooledObjectFactory<PointerBuffer> {
        /**
         * The buffers are allocated in the constructor. count is the index of the next one to hand
         * out and is guarded by lock.
         */
        private final PointerBuffer[] buf;
        private int count;
        private final Object lock = new Object();

        public MyFactory(MemoryStack stack, int maximum) {
            buf = new PointerBuffer[maximum];
            for(int i = 0; i < maximum; ++i) {
                buf[i] = stack.mallocPointer(1);
            }
        }

        @Override
        public PointerBuffer create() throws Exception {
            synchronized(lock) {
                // For example, with maximum 4 the fifth create finds count at 4 and throws "tried
                // to create 5 pointers from 4".
                if (count >= buf.length) {
                    throw new RanOutOfPointersException(
                            sf("tried to create %s pointers from %s", count + 1, buf.length));
                }
                // Each buffer is handed out once and never comes back to the factory; reuse is
                // left to the pool.
                return NullUtils.requireNonNull(buf[count++]);
            }
        }

        @Override
        public PooledObject<PointerBuffer> wrap(PointerBuffer obj) {
            return new DefaultPooledObject<>(obj);
        }

    }

    /**
     * A subclass of IndexOutOfBoundsException, so callers that catch that type also catch running
     * out of buffers.
     */
    public static class RanOutOfPointersException extends IndexOutOfBoundsException {
        private static final long serialVersionUID = 1L;

        public RanOutOfPointersException(String message) {
            super(message);
        }
    }

    public PointerBufferPool(MemoryStack stack, int maximumInstances, boolean blockWhenExhausted) {
        super(new MyFactory(stack, maximumInstances));
        
        setBlockWhenExhausted(blockWhenExhausted);
        // Takes effect only when blocking is enabled.
        setMaxWait(Duration.ofMillis(50));
        setMaxTotal(maximumInstances);
        
        // In commons-pool a negative max total means no limit, so only a non-negative cap below
        // the request is rejected.
        if(getMaxTotal() >= 0 && getMaxTotal() < maximumInstances) {
            throw new IllegalStateException(sf("could never create %s instances - max is %s", maximumInstances, getMaxTotal()));
        }
        
        try {
            // Creates every buffer now and uses up the factory; because maxTotal equals that
            // count, the pool has no reason to call create again.
            addObjects(maximumInstances);
        }
        catch(Exception e) {
            throw new IllegalStateException(sf("could not create %s instances at init: %s", maximumInstances, e.getMessage()), e);
        }
    }
}
