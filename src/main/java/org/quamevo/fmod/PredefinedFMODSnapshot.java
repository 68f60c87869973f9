/*
 * Polled by updateFMODSnapshots on each update to decide whether the snapshot at its path should
 * run.
 */
package org.quamevo.fmod;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface PredefinedFMODSnapshot {
	public boolean shouldFMODSnapshotBeActive();
	public String getFMODSnapshotPath();
}
