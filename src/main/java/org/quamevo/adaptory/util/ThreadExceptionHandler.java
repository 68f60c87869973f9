/*
 * A handler for throwables raised on a thread. The default method rethrows in the test environment
 * and logs otherwise.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public interface ThreadExceptionHandler {

    public void handle(Throwable t);

    /**
     * In tests the exception is rethrown so the failure shows. Elsewhere it is logged, with "[no
     * message]" standing in for a null message.
     */
    public default void handleWithoutCrashingInProduction(RuntimeException t) {
        if (OniAssetManager.isRunningInTestEnvironment())
            throw t;

        final String msg = t.getMessage() == null ? "[no message]" : NullUtils.expectNonNull(t.getMessage());

        ThreadExceptionHandlerLog.log.error(msg, t);
    }

    /**
     * A nested holder keeps the logger private, because fields declared straight on an interface
     * are always public.
     */
    public class ThreadExceptionHandlerLog {
        private static final GdxLog log = GdxLog.newLog(ThreadExceptionHandler.class);
    }
}
