/*
 * Runs a libGDX LWJGL3 application after forcing GL 3.0 emulation with a 3.2 context into its
 * configuration. It records the thread on which the superclass creates the Files backend as the
 * main thread. On macOS it refuses to start unless the JVM was launched on the first thread. It
 * keeps running and error flags for other code to read. It also installs an input class that uses
 * GLFW's captured cursor mode and never restricts the cursor on macOS.
 */
package org.quamevo.gdx.desktop.app;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.scenes.scene2d.utils.UIUtils;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.ApplicationAwareOfMainThread;
import org.quamevo.gdx.app.LogToDisk;
import org.quamevo.gdx.logging.GdxLog;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.macosx.LibC;

/**
 * A Lwjgl3Application that:
 * <ul>
 *     <li>Tracks the main thread and whether it is still running</li>
 *     <li>Sets configuration parameters expected by the libraries used</li>
 * </ul>
 */
@NonNullByDefault
public class ThreadAwareLwjgl3Application extends Lwjgl3Application implements ApplicationAwareOfMainThread {
    private boolean isApplicationNotRunning;

    public ThreadAwareLwjgl3Application(ApplicationAdapter game, Lwjgl3ApplicationConfiguration config) {
        // The configuration has to be adjusted inside the super argument, because nothing else can
        // run before the superclass constructor.
        super(game, checkConfigIsSetCorrectly(config));
        // The Lwjgl3Application constructor runs the main loop, so this line is reached only after
        // super returns. Until then, isMainThreadStillRunning reports true.
        letMainThreadKnowWereShuttingDown();
    }

    private static Lwjgl3ApplicationConfiguration checkConfigIsSetCorrectly(Lwjgl3ApplicationConfiguration config) {
        // Overwrites whatever GL emulation the caller chose; the caller's config object is changed
        // in place.
        config.setOpenGLEmulation(Lwjgl3ApplicationConfiguration.GLEmulation.GL30, 3, 2);
        return config;
    }

    @Override
    protected Files createFiles() {
        LogToDisk.updateLog();
        var log = GdxLog.newLog(ThreadAwareLwjgl3Application.class);
        log.info("logger set up");
        // The superclass calls createFiles during construction on the thread that runs the loop.
        // Until this assignment, getMainThread throws.
        mainThread = Thread.currentThread();
        log.info("main thread = %s", mainThread);
        checkXStartOnFirstThread();
        return NullUtils.expectNonNull(super.createFiles());
    }

    private void checkXStartOnFirstThread() {
        if (!UIUtils.isMac) {
            return;
        }
        // When started with -XstartOnFirstThread, the macOS JVM sets
        // JAVA_STARTED_ON_FIRST_THREAD_<pid> to "1". Any other value, including an unset (null)
        // variable, aborts startup with the value in the message.
        long pid = LibC.getpid();
        var value = System.getenv("JAVA_STARTED_ON_FIRST_THREAD_" + pid);
        if (!"1".equals(value)) {
            throw new RuntimeException(SafeStringFormatter.sf(
                    "need to pass in JVM argument -XstartOnFirstThread for lwjgl on Mac: %s", value));
        }
    }

    @Override
    public boolean isMainThreadStillRunning() {
        return !isApplicationNotRunning;
    }

    @Override
    public void letMainThreadKnowWereShuttingDown() {
        this.isApplicationNotRunning = true;
    }

    @Override
    public boolean isGameInErrorState() {
        return errorState;
    }

    @Override
    public void setGameIsInErrorState(boolean errorState) {
        this.errorState = errorState;
    }

    private boolean errorState;

    public Thread getMainThread() {
        return NullUtils.requireNonNull("createFiles has not been called yet", mainThread);
    }

    private @Nullable Thread mainThread;

    @Override
    public Lwjgl3Input createInput(@Nullable Lwjgl3Window window) {
        // The input needs the window's GLFW handle, so a null window is rejected at once rather
        // than failing later.
        if (window == null) {
            throw new NullPointerException("unexpected null window");
        }
        return new BetterLwjgl3Input(window);
    }

    private static class BetterLwjgl3Input extends DefaultLwjgl3Input {
        /** GLFW input mode value for a captured cursor. */
        private static final int CURSOR_CAPTURED = GLFW.GLFW_CURSOR_CAPTURED;

        private final GdxLog log = GdxLog.newLog(BetterLwjgl3Input.class);
        private final Lwjgl3Window window;

        public BetterLwjgl3Input(Lwjgl3Window window) {
            super(window);
            this.window = window;
        }

        @Override
        public void setCursorCatched(boolean catched) {
            if (UIUtils.isMac) {
                if (catched) {
                    log.warn("cannot catch cursor on Mac: ignoring");
                }
                // On macOS the cursor is always set to normal, so a catch request has no effect
                // and isCursorCatched then returns false.
                GLFW.glfwSetInputMode(window.getWindowHandle(), GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
            } else {
                GLFW.glfwSetInputMode(window.getWindowHandle(), GLFW.GLFW_CURSOR, catched ? CURSOR_CAPTURED : GLFW.GLFW_CURSOR_NORMAL);
            }
        }

        @Override
        public boolean isCursorCatched() {
            // Reports a caught cursor only when the GLFW mode is exactly captured; hidden or
            // disabled modes set elsewhere read as not caught.
            return GLFW.glfwGetInputMode(window.getWindowHandle(), GLFW.GLFW_CURSOR) == CURSOR_CAPTURED;
        }
    }
}
