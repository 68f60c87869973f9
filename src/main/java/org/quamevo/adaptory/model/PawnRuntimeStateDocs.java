/*
 * Redeclares the seven state getters inherited from MultiAnimationCharacter so that each returns
 * StateWithSound and is marked nullable, which overrides the non-null default set on this
 * interface.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.game.StateWithSound;

@NonNullByDefault
public interface PawnRuntimeStateDocs extends MultiAnimationCharacter {
	/**
	 * Every getter below is nullable, so callers must handle a missing state.
	 */
	@Override
	@Nullable
	StateWithSound getState0();

	@Override
	@Nullable
	StateWithSound getState1();

	@Override
	@Nullable
	StateWithSound getState2();

	@Override
	@Nullable
	StateWithSound getState3();

	@Override
	@Nullable
	StateWithSound getState4();

	@Override
	@Nullable
	StateWithSound getState5();

	@Override
	@Nullable
	StateWithSound getState6();
}
