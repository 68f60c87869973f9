/*
 * Implements the FMOD system interface with no audio behind it. Queries report absence: hasEvent
 * and hasSnapshot return false and the path and bus listings are empty, while listener updates,
 * update and close do nothing. Getting a bank, event, snapshot or bus throws
 * UnsupportedOperationException, so callers must check first with the has methods. The
 * global-parameter methods, hasGlobalParameter included, also throw, so no has check guards
 * against them here.
 */
package org.quamevo.fmod;

import com.badlogic.gdx.math.Vector3;

import java.util.Collection;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringArrayList;

@NonNullByDefault
public class NullFMODStudioSystem implements FMODStudioSystem {
	@Override
	public Bank getBank(String path) {
		throw new UnsupportedOperationException("not supported for null fmod");
	}

	@Override
	public EventDescription getEvent(String path) {
		throw new UnsupportedOperationException("not supported for null fmod");
	}

	@Override
	public EventDescription getSnapshot(String path) {
		throw new UnsupportedOperationException("not supported for null fmod");
	}

	@Override
	public boolean hasEvent(String path) {
		return false;
	}

	@Override
	public boolean hasSnapshot(String path) {
		return false;
	}

	@Override
	public void setListenerAttributes(int listenerId, Vector3 position, Vector3 velocity, @Nullable Vector3 attenuation) {
		// nop
	}

	@Override
	public void update() {
		// nop
	}

	@Override
	public void close() {
		// nop
	}

	@Override
	public Bus getBus(String path) {
		throw new UnsupportedOperationException("not supported for null fmod");
	}

	@Override
	public Collection<Bus> getAllBuses() {
		return RequiringArrayList.emptyList();
	}

	@Override
	public Collection<String> getAllEventPaths() {
		return RequiringArrayList.emptyList();
	}

	@Override
	public Collection<String> getAllSnapshotPaths() {
		return RequiringArrayList.emptyList();
	}
	
	@Override
	public boolean hasGlobalParameter(String name) {
		throw new UnsupportedOperationException("not implemented");
	}

	@Override
	public ParameterDescription getGlobalParameterByName(String parameterName) {
		throw new UnsupportedOperationException("not implemented");
	}

	@Override
	public void setGlobalParameter(String name, float value, boolean ignoreSeekSpeed) {
		throw new UnsupportedOperationException("not implemented");
	}

	/**
	 * Returns a new not-available statistics object on every call.
	 */
	@Override
	public FMODBufferStatistics getBufferStatistics() {
		return new FMODBufferStatisticsNotAvailable();
	}
}
