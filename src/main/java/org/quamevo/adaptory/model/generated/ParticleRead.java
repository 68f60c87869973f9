/*
 * Read-only particle view that combines many capability interfaces into one type and pins down the
 * return types and nullness of the getters it inherits. Most members are abstract re-declarations.
 * The two default has methods are derived from the nullable getters, so an implementation only has
 * to supply those getters.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.IndividuallySpacedObject;
import org.quamevo.adaptory.characters.ProgressableObjectReadOnlyMethods;
import org.quamevo.adaptory.characters.SingleAnimationCharacter;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.HasAdditionalFmodParameters;
import org.quamevo.adaptory.game.HasExpiresAt;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.ParticleSoundPlayingInstance;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.model.CustomParticleSnapshot;
import org.quamevo.adaptory.model.generated.docs.BaseParticleDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface ParticleRead extends
WorldValidatable<WorldSnapshot>,
HasModificationCount,
HasLowerFrequencyModificationCount,
Immutable,
CustomParticleSnapshot,
BaseParticleDocs,
ParticleBuffsImplementation,
UniqueId,
HasModelName,
NamedAttributes,
WorldSerializable,
ProgressableObjectReadOnlyMethods,
Positionable,
HasLoadedType<@NonNull ParticleType>,
SingleAnimationCharacter,
ParticleSoundPlayingInstance,
HasAdditionalFmodParameters,
HasExpiresAt,
IndividuallySpacedObject
 {
	/**
	 * getParticleType and requireParticleType are both declared non-null here, so callers of
	 * either need no null check.
	 */
	@Override ParticleType getParticleType();
	@Override @NonNull ParticleType requireParticleType();
	
	// from HasAdditionalFmodParameters
	@Override @Nullable StringFloatMap getAdditionalFmodParameters();
	@Override @NonNull StringFloatMap requireAdditionalFmodParameters();
	/**
	 * True exactly when getAdditionalFmodParameters returns non-null, so checking it first tells
	 * whether the nullable getter has a value.
	 */
	@Override default boolean hasAdditionalFmodParameters() {return getAdditionalFmodParameters() != null;}
	
	@Override @Nullable WorldPoint getDestination();
	@Override @NonNull WorldPoint requireDestination();
	/**
	 * True exactly when getDestination returns non-null.
	 */
	@Override default boolean hasDestination() {return getDestination() != null;}
	
	@Override int getExpiresAt();
	
	@Override float getMovementTilesPerGameSecond();
	
	/**
	 * determines the completed progress for moving.
	 */
	@Override float getProgressDone();
	
	/**
	 * determines the length of the progress.
	 */
	@Override float getProgressLength();
	
	/** X-offset to render this with. */
	@Override float getWorldTileOffsetDx();
	
	/** Y-offset to render this with. */
	@Override float getWorldTileOffsetDy();
	
	/**
	 * Both spine-animation accessors return non-null values under the default nullness.
	 */
	@Override SpineRenderedType getSpineAnimationType();
	@Override @NonNull SpineRenderedType requireSpineAnimationType();
	
	/**
	 * Both state accessors return a non-null StateWithSound.
	 */
	@Override StateWithSound getState0();
	
	@Override @NonNull StateWithSound requireState0();
}
