package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.PathfindableWorld;

/**
 * This indicates that an object can have a state, and that state can be changed.
 */
@NonNullByDefault
public interface HasRuntimeStateWriteable extends HasRuntimeState, Positionable, UniqueId {

	/** Changes the state of this object, for the given reason */
	public void changeState(RuntimeState state, @Nullable ProgressableSoundManager soundManager, PathfindableWorld world, StateChangeReason reason);
	/** This just sets the state on the instance */
	@Deprecated
	public void setState(RuntimeState state);
	/** Updates the position of this object */
	public void updatePosition(@Nullable ProgressableSoundManager soundManager, PathfindableWorld world);


}
