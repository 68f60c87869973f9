package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.IndividuallySpacedObject;
import org.quamevo.adaptory.characters.ProgressableObjectReadWriteMethods;
import org.quamevo.adaptory.characters.SingleAnimationCharacter;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.HasAdditionalFmodParameters;
import org.quamevo.adaptory.game.HasExpiresAt;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.ParticleSoundPlayingInstance;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.model.CustomParticleWrite;
import org.quamevo.adaptory.model.generated.docs.BaseParticleDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint;

/** Public Writable Interface. */
@SuppressWarnings("hiding")
@NonNullByDefault
public interface ParticleWrite extends WorldValidatable<World>, CustomParticleWrite, BaseParticleDocs, ParticleBuffsImplementation,
       HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName,
       WriteableNamedAttributes, WorldDeletable2<ParticleWrite, World>, ProgressableObjectReadWriteMethods, Positionable, HasLoadedType<@NonNull ParticleType>,
       SingleAnimationCharacter, ParticleSoundPlayingInstance, //should these be 'write' versions?
	   HasAdditionalFmodParameters,
	   HasExpiresAt,
	   IndividuallySpacedObject {
       
       
	
	/**
	 * A zero render offset draws the particle exactly on its world grid position.
	 */
	public static final float DEFAULT_WORLD_TILE_OFFSET_DX = (float)0;

	public static final float DEFAULT_WORLD_TILE_OFFSET_DY = (float)0;

	public static final @Nullable WorldPoint DEFAULT_DESTINATION = null;

	/**
	 * -1234 is the sentinel for "waiting or not applicable", matching the getProgressDone
	 * contract, so it must stay outside the -1 to 1 warm-up range.
	 */
	public static final float DEFAULT_PROGRESS_DONE = (float)-1234;

	/**
	 * Shares the -1234 sentinel with progress done, so a defaulted particle reads as not warming
	 * up rather than as having a length of zero.
	 */
	public static final float DEFAULT_PROGRESS_LENGTH = (float)-1234;

	/**
	 * -1235 differs from the progress sentinel, so an unset speed can be told apart from unset
	 * progress values.
	 */
	public static final float DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND = (float)-1235;

	public static final @Nullable StringFloatMap DEFAULT_ADDITIONAL_FMOD_PARAMETERS = null;

	/**
	 * Fills the first constructor slot of ParticleSingleAttributes. Every factory here passes this
	 * same value.
	 */
	public static final boolean IGNORED_FIRST_ATTRIBUTE = false;

    @Override
    public ParticleType getParticleType();
    public void setParticleType(
    		 final ParticleType particleType
    );
    @Override
    public @NonNull ParticleType requireParticleType();
    
	/** Additional parameters that can be defined to play with the sound. */
    @Override
    @Nullable StringFloatMap getAdditionalFmodParameters();
    
    public void setAdditionalFmodParameters(final @Nullable StringFloatMap additionalFmodParameters);
    
    @Override
    public @NonNull StringFloatMap requireAdditionalFmodParameters();
    
    @Override
    public default boolean hasAdditionalFmodParameters() {
    	// Null means absent. Callers should check this before calling
    	// requireAdditionalFmodParameters.
    	return (getAdditionalFmodParameters() != null);
    }
    
	/** The point the particle is moving towards. For particles without a type of movement, this field can be null. */
    @Override
    @Nullable WorldPoint getDestination();
    
    @Override
    public void setDestination(final @Nullable WorldPoint destination);
    
    @Override
    public @NonNull WorldPoint requireDestination();
    
    @Override
    public default boolean hasDestination() {
    	// A null destination marks a particle with no movement, so the speed set through
    	// setMovementTilesPerGameSecond is then ignored.
    	return (getDestination() != null);
    }
    
	
	/** See {@link HasExpiresAt} */
    @Override
	int getExpiresAt();
    
    /**
     * Takes an absolute world tick, not a number of ticks remaining. See newDefaultExpiryInstance
     * for how one is derived.
     */
    public void setExpiresAt(final int expiresAt);
    
       
    
	
	/** How fast this is moving (how fast to hit destination), if it is moving. This is ignored for particles that do not move. */
    @Override
	float getMovementTilesPerGameSecond();
    
    @Override
    public void setMovementTilesPerGameSecond(final float movementTilesPerGameSecond);
    
       
    
	
	/** If warming up, between -1 and 1 inclusive. If waiting, or not applicable, this should be -1234. */
    @Override
	float getProgressDone();
    
    @Override
    public void setProgressDone(final float progressDone);
    
       
    
	
	/** Should be a float of at least or greater than 0.0; 0.0 means it should not start warming up at all! */
    @Override
	float getProgressLength();
    
    /**
     * A value of 0.0 means warm-up never starts, and negative values break the stated rule for
     * this field.
     */
    @Override
    public void setProgressLength(final float progressLength);
    
       
    
	
	/** This is a RENDER offset along x, in terms of the base world grid. */
    
    @Override
	float getWorldTileOffsetDx();
    
    public void setWorldTileOffsetDx(final float worldTileOffsetDx);
    
       
    
	
	/** This is a RENDER offset along y, in terms of the base world grid. */
    
    @Override
	float getWorldTileOffsetDy();
    
    public void setWorldTileOffsetDy(final float worldTileOffsetDy);
    
       
    
	
    @Override
	SpineRenderedType getSpineAnimationType();
    
    @Override
    public @NonNull SpineRenderedType requireSpineAnimationType();
    
       
    
	
    @Override
	StateWithSound getState0();
    
    @Override
    public @NonNull StateWithSound requireState0();
    
       
    
    
    /**
     * Creates a  new object, calling appropriate callbacks.
     * @param cell - The cell to create the object at
     * @return a new object with initial attributes filled in.
     */
	static @NonNull ParticleWrite newInstance(
			final @NonNull WorldCellWritePermissions cell,
			final ParticleType particleType, final @Nullable StringFloatMap additionalFmodParameters, final @Nullable WorldPoint destination, 
			final int expiresAt, final float movementTilesPerGameSecond, final float progressDone, final float progressLength, final float worldTileOffsetDx,
			final float worldTileOffsetDy) {
		// The arguments follow the ParticleSingleAttributes constructor order, and several share
		// the float type, so swapping neighbours would still compile but store values in the wrong
		// fields.
		final ParticleSingleAttributes attributes =
				new ParticleSingleAttributes(IGNORED_FIRST_ATTRIBUTE, particleType, additionalFmodParameters, 
			 		destination, 
			 expiresAt, movementTilesPerGameSecond, progressDone, progressLength, worldTileOffsetDx, 
			worldTileOffsetDy);
		return newInstance(cell, attributes);
	}
    /**
     * Creates a new ParticleWrite from the given attributes.
     */
    static @NonNull ParticleWrite newInstance(
			final @NonNull WorldCellWritePermissions cell,
    		final ParticleSingleAttributes attributes) {
    	// Lets the implementation assign the ID. Use the overload that takes an id to restore a
    	// particle with a known identity.
    	return new ParticleWriteImpl(cell, attributes);
    }
    /**
     * Creates a new ParticleWrite from the given attributes,
     * except with a particular ID set.
     */
    static @NonNull ParticleWrite newInstance(
			final @NonNull WorldCellWritePermissions cell,
			final long id, final ParticleSingleAttributes attributes) {
    	// The caller supplies the ID, so it is up to the caller to avoid colliding with an
    	// existing object's ID.
    	return new ParticleWriteImpl(
				cell,
				id,
				attributes);
    }
    /**
     * Creates a new ParticleWrite with default values for all other attributes.
     */
	static @NonNull ParticleWrite newInstance(
		final @NonNull WorldCellWritePermissions cell, final ParticleType particleType, final int expiresAt) {
		final WorldCellWritePermissions world = cell;
		// Only the type and expiry come from the caller. Every other attribute takes its DEFAULT_
		// constant, so the particle starts with no destination, no fmod parameters, sentinel
		// progress and speed, and a zero render offset.
		final ParticleSingleAttributes attributes = new ParticleSingleAttributes(
					IGNORED_FIRST_ATTRIBUTE, particleType, DEFAULT_ADDITIONAL_FMOD_PARAMETERS, 
			DEFAULT_DESTINATION, 
			expiresAt, DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND, DEFAULT_PROGRESS_DONE, DEFAULT_PROGRESS_LENGTH, DEFAULT_WORLD_TILE_OFFSET_DX, 
			DEFAULT_WORLD_TILE_OFFSET_DY);
		return newInstance(
			cell,
			attributes);
	}
    
	/**
	 * Creates a particle that expires once its type's particle speed, in game seconds, has passed.
	 */
	static @NonNull ParticleWrite newDefaultExpiryInstance(
		final @NonNull WorldCellWritePermissions cell,
		final @NonNull HasImmutableWorldData world,
		final ParticleType particleType) {
		
		// Converts the type's particle speed, taken as a duration in game seconds, into world
		// ticks through the time manager, so the lifetime follows the current tick rate.
		final int ticksPassed = world.getTimeManager().getExpectedTicksForGameSeconds(particleType.getParticleSpeed());
		// Expiry is an absolute world tick, not a duration. For example, at world tick 1000 with
		// 60 ticks passed, the particle expires at tick 1060.
		final int expiresAt = world.getWorldTick() + ticksPassed;
		
		// The fmod parameters and destination are passed as null, so hasAdditionalFmodParameters
		// and hasDestination both return false for this particle.
		final ParticleSingleAttributes attributes = new ParticleSingleAttributes(
				IGNORED_FIRST_ATTRIBUTE,
				particleType,
				null,//no fmod parameters
				null,
				expiresAt,
				DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND,
				DEFAULT_PROGRESS_DONE,
				DEFAULT_PROGRESS_LENGTH,
				DEFAULT_WORLD_TILE_OFFSET_DX,
				DEFAULT_WORLD_TILE_OFFSET_DY);
		final ParticleWrite write = newInstance(cell, attributes);
		
		return write;
	}
    
    
}
