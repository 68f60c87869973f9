/*
 * Lets an application check whether the calling thread is the one returned by getMainThread; the
 * assert methods throw IllegalApplicationThreadStateException naming the current thread when the
 * check fails. Implementers also report whether the main thread is still running, pass on shutdown
 * and hold an error-state flag.
 */
package org.quamevo.gdx.app;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * An application that knows which thread is its "main" thread.
 */
@NonNullByDefault
public interface ApplicationAwareOfMainThread {

	default public void assertOnMainThread() {
		if (!isOnMainThread()) {
			throw new IllegalApplicationThreadStateException(SafeStringFormatter.sf("%s was not on main thread", Thread.currentThread()));
		}
	}

	default public void assertNotOnMainThread() {
		if (isOnMainThread()) {
			throw new IllegalApplicationThreadStateException(SafeStringFormatter.sf("%s was on main thread", Thread.currentThread()));
		}
	}

	default public boolean isOnMainThread() {
		// Compares by identity, so the answer changes only if getMainThread starts returning a
		// different Thread object.
		return Thread.currentThread() == getMainThread();
	}

	public abstract boolean isMainThreadStillRunning();

	public abstract void letMainThreadKnowWereShuttingDown();

	public abstract boolean isGameInErrorState();

	public abstract void setGameIsInErrorState(boolean gameIsInErrorState);

	public abstract Thread getMainThread();

}
