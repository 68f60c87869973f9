/*
 * Forwards each overridden LatencyCounter method to a wrapped counter while holding this wrapper's
 * monitor, so calls through the wrapper from different threads run one at a time.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Wraps a {@link LatencyCounter} so that every call to it is synchronized on
 * this wrapper.
 */
public class SynchronizedLatencyCounter extends LatencyCounter {

	/**
	 * Calls made straight on the wrapped counter skip the wrapper's lock, so only calls routed
	 * through this class are serialized.
	 */
	private final @NonNull LatencyCounter delegate;

	public SynchronizedLatencyCounter(@NonNull LatencyCounter delegate) {
		this.delegate = delegate;
	}

	@Override
	public synchronized void frame() {
		delegate.frame();
	}

	@Override
	public synchronized int hashCode() {
		return delegate.hashCode();
	}

	@Override
	public synchronized void start() {
		delegate.start();
	}

	@Override
	public synchronized void mark(String label) {
		delegate.mark(label);
	}

	@Override
	public synchronized long getCurrentPreviousTime() {
		return delegate.getCurrentPreviousTime();
	}

	/**
	 * Each call is locked on its own; a sequence such as start then mark is not atomic as a whole,
	 * so callers needing that must synchronize on the wrapper themselves.
	 */
	@Override
	public synchronized void mark(String label, long ms) {
		delegate.mark(label, ms);
	}

	@Override
	public synchronized void add(String label) {
		delegate.add(label);
	}

	@Override
	public synchronized boolean equals(Object obj) {
		return delegate.equals(obj);
	}

	@Override
	public synchronized void add(String label, long ms) {
		delegate.add(label, ms);
	}

	@Override
	public synchronized @Nullable String getLastFrameAsText() {
		return delegate.getLastFrameAsText();
	}

	@Override
	public synchronized @NonNull String getCurrentFrameAsText() {
		return delegate.getCurrentFrameAsText();
	}

	@Override
	public synchronized String toString() {
		return delegate.toString();
	}

}
