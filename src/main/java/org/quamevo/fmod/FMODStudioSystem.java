/*
 * Defines the FMOD Studio operations the player needs: getting banks, looking up events, snapshots
 * and buses by path, reading and setting global parameters, placing listeners and advancing the
 * system with update. The has methods let callers check a path or name before the matching get,
 * and close overrides AutoCloseable's close without declaring a checked exception.
 */
package org.quamevo.fmod;

import com.badlogic.gdx.math.Vector3;

import java.util.Collection;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Abstraction of common FMOD studio system functions.
 */
@NonNullByDefault
public interface FMODStudioSystem extends AutoCloseable {

	public Bank getBank(String path);
	
	public EventDescription getEvent(String path);
	
	public boolean hasEvent(String path);
	
	public Collection<String> getAllEventPaths();
	
	public EventDescription getSnapshot(String path);
	
	public boolean hasSnapshot(String path);
	
	public Collection<String> getAllSnapshotPaths();
	
	public void setListenerAttributes(int listenerId, Vector3 position, Vector3 velocity, @Nullable Vector3 attenuation);
	
	public void update();
	
	@Override
	public void close();

	public Bus getBus(String path);

	public Collection<Bus> getAllBuses();

	public FMODBufferStatistics getBufferStatistics();

	public boolean hasGlobalParameter(String name);
	
	public ParameterDescription getGlobalParameterByName(String parameterName);

	public void setGlobalParameter(String name, float value, boolean ignoreSeekSpeed);
}
