package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.model.CustomPawnTraitImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;

/**
 * some trait applied to a Living Thing
 *
 * <p>This class is a generated source file.
 */
@NonNullByDefault
public interface PawnTraitWrite extends WorldValidatable<World>, BasePawnTraitDocs, PawnTraitBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName, WriteableNamedAttributes, WorldDeletable2<PawnTraitWrite, World>, WorldObjectReadWriteMethods, CustomPawnTraitImmutable {

	@Override
	int getAlternateLabelIndex();

	void setAlternateLabelIndex(int alternateLabelIndex);

	@Override
	@NonNull Trait getTrait();

	void setTrait(@NonNull Trait trait);

	@Override
	@NonNull Trait requireTrait();

	@Override
	boolean isVisibleToPlayer();

	void setVisibleToPlayer(boolean visibleToPlayer);

	@Override
	boolean hasPawn();

	boolean hasPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator);

	@Override
	long getPawnId();

	@Nullable PawnWrite getPawn(@NonNull PawnsWriteIterator iterator);

	@Override
	@Nullable PawnWrite getPawn();

	@NonNull PawnWrite requirePawn(@NonNull PawnsWriteIterator iterator);

	@Override
	@NonNull PawnWrite requirePawn();

	void setPawn(@Nullable PawnWrite pawn);

	/**
	 * Explicitly ignored to avoid a duplicate constructor signature; should not be used
	 */
	public static final boolean IGNORED_FIRST_ATTRIBUTE = false;

	/** if false, the owner of this trait should not be told that it has the trait.
	 */
	public static final boolean DEFAULT_VISIBLE_TO_PLAYER = false;

	/**
	 * Default alternate label index.
	 */
	public static final int DEFAULT_ALTERNATE_LABEL_INDEX = 0;

	/**
	 * @param world
	 * @param alternateLabelIndex
	 * @param trait
	 * @param visibleToPlayer
	 */
	public static @NonNull PawnTraitWrite newInstance(final @NonNull World world,
			final int alternateLabelIndex,
			final @NonNull Trait trait,
			final boolean visibleToPlayer) {
		// The four-argument attributes constructor fills pawnId with NULL_ID.
		PawnTraitSingleAttributes attributes = new PawnTraitSingleAttributes(
				IGNORED_FIRST_ATTRIBUTE,
				alternateLabelIndex,
				trait,
				visibleToPlayer);
		return newInstance(world, attributes);
	}

	/**
	 * @param world
	 * @param attributes
	 * @return instance
	 */
	public static @NonNull PawnTraitWrite newInstance(
			final@NonNull World world,
			final PawnTraitSingleAttributes attributes) {
		// Uses the constructor that draws a fresh id from IdGenerator, and registers the new
		// object with the world.
		return new PawnTraitWriteImpl(world, attributes);
	}

	public static @NonNull PawnTraitWrite newInstance(
			final@NonNull World world,
			final long id,
			final PawnTraitSingleAttributes attributes) {
		// The id is used exactly as given, even 0L; the caller keeps ids unique.
		return new PawnTraitWriteImpl(world, id, attributes);
	}


	/**
	 * Creates the instance first, then assigns the pawn reference.
	 * @param world
	 * @param alternateLabelIndex
	 * @param trait
	 * @param visibleToPlayer
	 * @param pawn
	 */
	public static @NonNull PawnTraitWrite newInstance(
			final @NonNull World world,
			final int alternateLabelIndex,
			final @NonNull Trait trait,
			final boolean visibleToPlayer,
			final @Nullable PawnWrite pawn) {
		// 0L equals NULL_ID. The real pawn id comes from setPawn below, taken from the pawn object
		// itself.
		PawnTraitSingleAttributes attributes = new PawnTraitSingleAttributes(
				IGNORED_FIRST_ATTRIBUTE,
				alternateLabelIndex,
				trait,
				visibleToPlayer,
				0L);
		// The constructor already adds the trait to the world, so the world briefly holds it with
		// no pawn.
		PawnTraitWrite withOutReferences = new PawnTraitWriteImpl(world, attributes);
		// setPawn always bumps both modification counts, even when pawn is null and nothing
		// changes.
		withOutReferences.setPawn(pawn);
		return withOutReferences;
	}


	/**
	 * Convenience method.
	 * @param trait
	 */
	public static @NonNull PawnTraitWrite newInstance(
			final @NonNull World world,
			final @NonNull Trait trait) {
		// Label index 0 matches DEFAULT_ALTERNATE_LABEL_INDEX; not visible by default.
		PawnTraitSingleAttributes attributes = new PawnTraitSingleAttributes(IGNORED_FIRST_ATTRIBUTE, 0, trait, DEFAULT_VISIBLE_TO_PLAYER);
		return newInstance(world, attributes);
	}


	/**
	 * Convenience method; creates the instance first, then assigns the pawn reference.
	 */
	public static @NonNull PawnTraitWrite newInstance(
			final @NonNull World world,
			final @NonNull Trait trait,
			final @Nullable PawnWrite pawn) {
		// Same as the five-argument form, but label index and visibility take their defaults.
		PawnTraitSingleAttributes attributes = new PawnTraitSingleAttributes(IGNORED_FIRST_ATTRIBUTE, DEFAULT_ALTERNATE_LABEL_INDEX, trait, DEFAULT_VISIBLE_TO_PLAYER, 0L);
		PawnTraitWrite withOutReferences = new PawnTraitWriteImpl(world, attributes);
		withOutReferences.setPawn(pawn);
		return withOutReferences;
	}

	/**
	 * Secondary factory method for when a trait is or is going to be visible to the player.
	 */
	public static @NonNull PawnTraitWrite newVisibleInstance(
			final @NonNull World world,
			final @NonNull PawnWrite pawn,
			final @NonNull Trait trait) {

		// Visibility is forced to true; the pawn is set after the world has registered the trait.
		PawnTraitSingleAttributes attributes = new PawnTraitSingleAttributes(IGNORED_FIRST_ATTRIBUTE, 0, trait, true);
		PawnTraitWrite write = newInstance(world, attributes);
		write.setPawn(pawn);
		return write;
	}
}
