package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public abstract class StoppableThread extends Thread {

	private static final GdxLog log = GdxLog.newLog(StoppableThread.class);
	/**
	 * These flags are volatile fields written by both this thread and callers; stopAndWait polls
	 * actuallyStopped across threads.
	 */
	private volatile boolean requestedStop = false;
	private volatile boolean actuallyStopped = false;
	private volatile boolean running = false;
	private volatile boolean paused = false;
	private final ThreadExceptionHandler handler;

	public abstract String getThreadName();

	/**
	 * The code you want repeated. Whether this thread has been requested to stop
	 * is checked between calls.
	 */
	public abstract void step();

	/**
	 * getThreadName() is called here, before subclass constructors run, so it must not depend on
	 * subclass fields.
	 */
	public StoppableThread(ThreadExceptionHandler handler) {
		this.handler = handler;
		setName(getThreadName());
	}

	@Override
	public final void run() {
		// whether done by request, error, or otherwise
		try {
			// Loops forever, checking the shutdown conditions before each step(); a stop request
			// is only seen between steps, never during one.
			for (;;) {
				running = true;
				if (!OniAssetManager.isMainThreadStillRunning()) {
					requestedStop = true;
					actuallyStopped = true;
					log.info("Stopping thread %s; main thread is no longer running", getName());
					return;
				}
				if (OniAssetManager.isGameInErrorState()) {
					requestedStop = true;
					actuallyStopped = true;
					log.info("Stopping thread %s; game in error state", getName());
					return;
				}
				// blockUntilStopped runs on this thread before actuallyStopped is set, so
				// stopAndWait keeps waiting until it returns.
				if (requestedStop) {
					log.info("Blocking %s until stopped...", getName());
					blockUntilStopped();
					log.info("Actually stopped %s", getName());
					actuallyStopped = true;
					// A pause holds the thread here until unpause() clears the request; a stop, or
					// the game shutting down or failing, ends it.
					while (paused && requestedStop && OniAssetManager.isMainThreadStillRunning() && !OniAssetManager.isGameInErrorState()) {
						Thread.sleep(PAUSE_SLEEP_MS);
					}
					if (requestedStop) {
						break;
					}
				}
				// Cleared each pass so a thread resumed by unpause() reports as running again.
				actuallyStopped = false;
				step();
			}
		} catch (IllegalMonitorStateException | OniAssetManager.MainThreadNoLongerRunningException e) {
			log.info("Shutting down %s... (%s)", getName(), e.getClass().getSimpleName());
		} catch (Throwable e) {
			handler.handle(e);
		}
		// finished or forced stop
		running = false;
		log.info("Thread %s stopped", getName());
	}

	public boolean isRequestedStopped() {
		return requestedStop;
	}

	public boolean isActuallyStopped() {
		return actuallyStopped;
	}

	/**
	 * Requests a stop and blocks until the thread has stopped.
	 * 
	 * @throws InterruptedException --
	 */
	public void stopAndWait() throws InterruptedException {
		if (!running) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is not running", this));
		}
		// Unlike requestStop, a repeated request here throws MainThreadNoLongerRunningException.
		if (requestedStop) {
			throw new OniAssetManager.MainThreadNoLongerRunningException(
					SafeStringFormatter.sf("%s is already requested to stop", this));
		}
		actuallyStopped = false;
		requestedStop = true;
		long startedStopAt = System.currentTimeMillis();
		// Polls every 100 ms and also returns early if the game is shutting down or failed, since
		// run() then exits by itself. Throws after more than 10000 ms.
		for (;;) {
			if (actuallyStopped) {
				// success
				return;
			}
			if (!OniAssetManager.isMainThreadStillRunning()) {
				// it'll stop soon...
				return;
			}
			if (OniAssetManager.isGameInErrorState()) {
				// it'll stop soon...
				return;
			}
			log.info("Waiting for %s to stop...", this);
			Thread.sleep(100);
			if (System.currentTimeMillis() > startedStopAt + MAXIMUM_STOP_TIME_MS) {
				throw new IllegalStateException(SafeStringFormatter.stringFormat(
						"We waited over %sms for %s to stop but it never happened", MAXIMUM_STOP_TIME_MS, this));
			}
		}
	}

	private final static long MAXIMUM_STOP_TIME_MS = 10000;
	private final static long PAUSE_SLEEP_MS = 10;

	/**
	 * Blocks for any amount of time - e.g. waiting for an async thread to stop
	 */
	public void blockUntilStopped() {
		// the default implementation is no-op
	}

	/**
	 * Signal to this thread that it should stop its work without blocking/waiting
	 * for it to be done (see also {@link #stopAndWait()}
	 * 
	 * @see #stopAndWait()
	 */
	public void requestStop() throws InterruptedException {
		if (!running) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is not running", this));
		}
		if (requestedStop) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is already requested to stop", this));
		}
		actuallyStopped = false;
		requestedStop = true;
	}

	/**
	 * Requests stop then waits for the thread to actually stop like
	 * {@link #stopAndWait()}, but the thread then waits for {@link #unpause()} instead of ending
	 * 
	 * @see #unpause()
	 * @see #isRequestedStopped()
	 */
	public void pauseAndWait() throws InterruptedException {
		if (!running) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is not running", this));
		}
		if (requestedStop) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is already requested to stop", this));
		}
		paused = true;
		stopAndWait();
	}

	/**
	 * Undo {@link #pauseAndWait()} by clearing the stop request
	 * 
	 * @see #pauseAndWait()
	 * @see #isRequestedStopped()
	 */
	public void unpause() {
		// A paused thread resumes its steps; after a stop, run() has already left its loop and the
		// thread does not restart.
		if (!requestedStop) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s has not been requested to stop", this));
		}
		requestedStop = false;
		paused = false;
	}

}
