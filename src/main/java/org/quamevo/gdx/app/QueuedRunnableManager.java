/*
 * Holds runnables keyed by the millisecond at which they become due. Runnables can be added from
 * any thread and are run on the main thread from update. Keys are unique, so update removes the
 * due entries under the lock and runs them afterwards.
 */
package org.quamevo.gdx.app;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.RequiringHashMap;

@NonNullByDefault
public class QueuedRunnableManager {
	private final RequiringHashMap<Long, Runnable> pendingEvents = new RequiringHashMap<>();
	private final Object lock = new Object();
	
	/**
	 * @param msToWait milliseconds to wait before the runnable can execute
	 */
	public void addPendingRunnable(final long msToWait, final Runnable runnable) {
		synchronized (lock) {
			final long time = System.currentTimeMillis() + msToWait;
			
			Long uniqueKey = null;
			// A taken key is bumped by one millisecond per try: three runnables due at 5000 get
			// 5000, 5001 and 5002, and a hundred queued for one slot exhaust the range.
			for (int i = 0; i < 100; i++) {
				final Long key = time + i;
				if (!pendingEvents.containsKey(key)) {
					uniqueKey = key;
					break;
				}
			}
			
			if (uniqueKey == null) {
				throw new IllegalStateException("too many events queued");
			}
			
			pendingEvents.putUnique(uniqueKey, runnable);
		}
	}
	
	public int getQueuedRunnables() {
		synchronized (lock) {
			return pendingEvents.size();
		}
	}
	
	/** Check queue for any invocations whose time has arrived or passed */
	public void update() {
		OniAssetManager.assertOnMainThread("all runnables are on main thread");
		
		final List<Runnable> toRun = new ArrayList<>();
		
		// Runnables are collected under the lock and run after releasing it
		synchronized (lock) {
			if (pendingEvents.isEmpty()) {
				return;
			}
			
			final long now = System.currentTimeMillis();
			
			final Set<Long> keysToDelete = new HashSet<>();
			
			for (final Long key : pendingEvents.keySet()) {
				if (now >= key) {
					keysToDelete.add(key);
					
					toRun.add(pendingEvents.require(key));
				}
			}
			
			pendingEvents.removeAll(keysToDelete);
		}
		
		// Because this runs outside the lock, a runnable may queue another; it lands in the map
		// for a later update rather than this pass.
		for (Runnable r : toRun) {
			r.run();
		}
	}
}
