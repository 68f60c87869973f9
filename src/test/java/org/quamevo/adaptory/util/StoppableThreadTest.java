/*
 * Starts a thread whose step only counts and yields. The test pauses it with pauseAndWait once it
 * has stepped, then checks that the count grows again after unpause. The thread is stopped at the
 * end.
 */
package org.quamevo.adaptory.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.quamevo.testing.HeadlessGame;

/**
 * A thread paused with pauseAndWait carries on stepping once unpaused.
 */
class StoppableThreadTest {

	@Test
	void unpauseResumesSteps() throws Exception {
		HeadlessGame.newGame();
		AtomicInteger steps = new AtomicInteger();
		StoppableThread thread = new StoppableThread(t -> {}) {
			@Override
			public String getThreadName() {
				return "counting";
			}

			@Override
			public void step() {
				steps.incrementAndGet();
				Thread.yield();
			}
		};
		thread.start();
		// Waiting for a first step means the pause is taken on a thread that is already running.
		while (steps.get() == 0) {
			Thread.sleep(1);
		}
		thread.pauseAndWait();
		int atPause = steps.get();
		thread.unpause();
		long until = System.currentTimeMillis() + 5000;
		// Polls every 10 ms and gives up after 5000 ms, so a thread that never resumes fails the
		// assert below instead of hanging the test.
		while (steps.get() == atPause && System.currentTimeMillis() < until) {
			Thread.sleep(10);
		}
		assertTrue(steps.get() > atPause, "no step after unpause");
		thread.stopAndWait();
	}
}
