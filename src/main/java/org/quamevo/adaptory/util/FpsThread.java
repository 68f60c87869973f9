/*
 * Paces repeated frame callbacks toward a target frame rate. Each call to step sleeps for
 * frameSkipMs, or while paused calls pauseFrame and sleeps 1 ms until unpaused. It then calls
 * frame with the elapsed wall-clock seconds, both scaled by the controls' speed and unscaled.
 * After every FPS_SAMPLING_FRAMES frames it measures the time spent inside frame and resets the
 * sleep so that work plus sleep fills the target period. A change in speed restarts the sampling
 * window and the sleep.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.GameControls;

public abstract class FpsThread extends StoppableThread {
	protected @NonNull GameControls controls;
	/**
	 * Stays -1 until the first sampling window of four frames completes.
	 */
	protected double actualFps = -1;
	/**
	 * Time slept before each unpaused frame; it starts at one full target period and is later
	 * re-derived from measured frame cost.
	 */
	protected long frameSkipMs;
	private long lastFrameAt;
	private long lastFrameMs;
	private static final int FPS_SAMPLING_FRAMES = 4;
	
	public FpsThread(@NonNull ThreadExceptionHandler handler, @NonNull GameControls controls) {
		super(handler);
		frameSkipMs = getMaximumFrameSkipMs();
		this.controls = controls;
		// Seeds the clock so that the first frame's elapsed time counts from construction.
		lastFrameAt = System.currentTimeMillis();
	}

	public abstract void frame(float scaledSeconds, float realSeconds);

	public void pauseFrame() {
		// do nothing
		
	}

	/**
	 * At the default target of 60 this gives (long)(1000 / 60) = 16 ms; a target of 0 is rejected
	 * instead of dividing by zero.
	 */
	public long getMaximumFrameSkipMs() {
		if(getTargetFps() == 0) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s cannot have a target FPS of 0", this));
		}

		return (long) (1000f / getTargetFps());
	}
	
	private long allFrameMsInSamplingWindow = SAMPLING_NOT_STARTED;
	private long lastFrameSamplingWindowStartedAt = SAMPLING_NOT_STARTED;
	private int framesSampledSoFar = -1;
	/**
	 * Starts at -1, so the first step normally sees a speed change and initialises the window and
	 * the sleep.
	 */
	private double lastSpeed = SAMPLING_NOT_STARTED;
	
	private void resetSamplingWindow() {
		lastFrameSamplingWindowStartedAt = System.currentTimeMillis();
		allFrameMsInSamplingWindow = 0;
		framesSampledSoFar = 0;
	}
	
	@Override
	public final void step() { 
		// Restarting the window means the next adjustment uses only frames run at the new speed.
		if(lastSpeed != controls.getSpeed()) {
			resetSamplingWindow();
			frameSkipMs = getMaximumFrameSkipMs();
			lastSpeed = controls.getSpeed();
		}
		
		if(lastFrameSamplingWindowStartedAt == SAMPLING_NOT_STARTED) {
			resetSamplingWindow();
		}
		
		// Stop requests are checked before every sleep. An interrupted sleep is printed and the
		// loop carries on. When unpausing, the loop exits without the regular frameSkipMs sleep.
		do {
			if(isRequestedStopped()) {
				return;
			}
			try {
				if(controls.isPaused()) {
					pauseFrame();
					sleep(THREAD_PAUSE_SLEEP_MS);
				} else {
					sleep(frameSkipMs);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while(controls.isPaused());
		
		long time = System.currentTimeMillis();
		
		// Measured from the start of the previous frame, so this includes the sleep and any time
		// spent paused.
		float realWorldSeconds = ((float) (time - lastFrameAt)) / 1000f;
		
		long lastFrameStartedAt = time;
		lastFrameAt = time;
		frame(realWorldSeconds * controls.getSpeed(), realWorldSeconds);
		
		time = System.currentTimeMillis();
		// lastFrameAt was set to the frame's start, so this is how long frame itself took.
		lastFrameMs = time - lastFrameAt;
		allFrameMsInSamplingWindow += time - lastFrameStartedAt;
		framesSampledSoFar++;
		
		// Example at 60 FPS over 4 frames: (long)(16.67 * 4) = 66 ms budget. If the frames took 20
		// ms in total, the new sleep is (66 - 20) / 4 = 11 ms. If they took 100 ms, the result is
		// negative and is clamped to 0.
		if(framesSampledSoFar >= FPS_SAMPLING_FRAMES) {
			double msItShouldTakePerFrame = (1000d / ((double) getTargetFps()));
			long msItShouldHaveTakenForTheseFrames = (long) (msItShouldTakePerFrame * framesSampledSoFar);
			long msItActuallyTook = allFrameMsInSamplingWindow;
			long msSinceLastSamplingWindow = System.currentTimeMillis() - lastFrameSamplingWindowStartedAt;
			// Counts sleeps as well as work: 4 frames over 80 ms of window time give 50 FPS.
			actualFps = ((double)framesSampledSoFar) / (((double)msSinceLastSamplingWindow) / 1000d);
			
			long delayBetweenFramesShouldBe = (msItShouldHaveTakenForTheseFrames - msItActuallyTook) / framesSampledSoFar;
			
			delayBetweenFramesShouldBe = Math.max(0, delayBetweenFramesShouldBe);
			
			frameSkipMs = delayBetweenFramesShouldBe;
			resetSamplingWindow();
		}
	}
	
	public float getTargetFps() {
		return 60f;
	}

	public double getFps() {
		return actualFps;
	}

	public long getFrameSkipMs() {
		return frameSkipMs;
	}
	
	/**
	 * Fraction of the period not spent sleeping: a sleep of 11 ms against 16.67 ms gives about
	 * 0.34, and a sleep of 0 gives 1.
	 */
	public float getLoadPercent() {
		return 1f - (frameSkipMs / (1000f / getTargetFps()));
	}

	public long getLastFrameMs() {
		return lastFrameMs;
	}
	
	/**
	 * Marks sampling fields that have not yet been initialised.
	 */
	private static final long SAMPLING_NOT_STARTED = -1L;

	private static final long THREAD_PAUSE_SLEEP_MS = 1;

}
