package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Concrete carriage for {@link PawnTraitWrite} attributes.
 *
 * <p>This class is a generated source file.
 */
@Immutable
public class PawnTraitSingleAttributes implements CommonModelAttributeMethods {
	/**
	 * Shares the impl's sentinel, so attributes and live objects agree on what "no pawn" means.
	 */
	private final static long NULL_ID = PawnTraitWriteImpl.NULL_ID;

	/**
	 * Plain fields with no setters; values are copied into a PawnTraitWriteImpl when it is built.
	 */
	final int alternateLabelIndex;

	final @NonNull Trait trait;

	final boolean visibleToPlayer;

	final long pawnId;

	/**
	 * @param ignoredFirstAttribute Explicitly ignored to avoid a duplicate constructor signature
	 * @param alternateLabelIndex
	 * @param trait
	 * @param visibleToPlayer
	 * @param pawnId
	 */
	public PawnTraitSingleAttributes(
			final boolean ignoredFirstAttribute,
			final int alternateLabelIndex,
			final @NonNull Trait trait,
			final boolean visibleToPlayer,
			final long pawnId) {

		this.alternateLabelIndex = alternateLabelIndex;
		this.trait = trait;
		this.visibleToPlayer = visibleToPlayer;
		this.pawnId = pawnId;
	}

	/**
	 * Four-argument form for callers with no pawn yet.
	 */
	public PawnTraitSingleAttributes(
			final boolean ignoredFirstAttribute,
			final int alternateLabelIndex,
			final @NonNull Trait trait,
			final boolean visibleToPlayer) {
		// pawnId becomes NULL_ID, so a trait built from these attributes reports hasPawn() as
		// false.
		this(ignoredFirstAttribute, alternateLabelIndex, trait, visibleToPlayer, NULL_ID);
	}

	/**
	 * Creates attributes for a trait that is visible to the player.
	 * @param ignoredX not used
	 * @param ignoredY not used
	 * @param pawn not used
	 * @param trait
	 * @return A new PawnTraitSingleAttributes
	 */
	@NonNullByDefault
	public static PawnTraitSingleAttributes newVisibleInstance(
			final int ignoredX,
			final int ignoredY,
			final @NonNull PawnWrite pawn,
			final @NonNull Trait trait) {
		// x, y and pawn are never read; the result always has label index 0, is visible, and has
		// pawnId NULL_ID.
		PawnTraitSingleAttributes attributes = new PawnTraitSingleAttributes(false, 0, trait, true);
		return attributes;
	}

	/**
	 * Parses a PawnTrait subtree into its attributes.
	 * @param world the world object that will contain this subtree.
	 * @throws NullPointerException if no trait was read
	 */
	@NonNullByDefault
	public static PawnTraitSingleAttributes newInstance(
			final World world,
			final BetterJsonReader json,
			final GlobalGameTypeDatabase types) throws IOException {
		// Any key missing from the JSON keeps its default; only "trait" is mandatory.
		int alternateLabelIndex = PawnTraitWriteImpl.DEFAULT_ALTERNATE_LABEL_INDEX;

		Trait trait = null;

		boolean visibleToPlayer = PawnTraitWriteImpl.DEFAULT_VISIBLE_TO_PLAYER;

		long pawn = NULL_ID;

		json.beginObject();
		// Keys may come in any order; a repeated key overwrites the earlier value.
		while (json.hasNext()) {
			String jsonKey = json.nextName();
			switch (jsonKey) {
			case "alternateLabelIndex": {
				alternateLabelIndex = json.nextInt();
				break;
			}
			case "trait": {
				// Delegates to Trait, which must consume exactly one value so the reader stays
				// aligned on the next key.
				trait = Trait.serializeFromJson(world, json, types);
				break;
			}
			case "visibleToPlayer": {
				visibleToPlayer = json.nextBoolean();
				break;
			}
			case "pawnId": {
				pawn = json.nextLong();
				break;
			}
			default:
				// Unknown keys must still be consumed, or the next nextName() call would land on a
				// value.
				json.skipValue();	// ignoring unknown fields
			}
		}
		json.endObject();

		// Checked only after endObject(), so the reader has already left this object when the
		// exception is thrown.
		if (trait == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "trait"));
		}
		// A missing "pawnId" leaves NULL_ID here, meaning no pawn.
		return new PawnTraitSingleAttributes(false, alternateLabelIndex, trait, visibleToPlayer, pawn);
	}
}
