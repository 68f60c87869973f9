/*
 * Overwrites pawn properties with postcard entries when the world's pawn seed is a postcard seed.
 * possiblyReplace normalises the seed, splits it into two-character codes and gives each pawn, in
 * ascending unique-id order, the code at its position. replace then looks that code up in the
 * lazily loaded postcard file and writes name, age, personality, origin, skin labels, postcard and
 * traits onto the pawn, resolving postcard text and trait sets through a second file. Trait labels
 * are matched against the world's trait database by id or by English alternate label.
 */
package org.quamevo.stories;

import com.badlogic.gdx.math.MathUtils;

import java.util.Random;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PawnsWriteIterator;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.yaml.WrappedYaml;
import org.quamevo.gdx.yaml.WrappedYamlWithId;

/**
 * Replaces pawns with postcard data when a world has a postcard seed.
 */
@NonNullByDefault
public class PostcardPawnPropertyReplacer {
	/**
	 * Passed to every runtime attribute setter on the pawn.
	 */
	private final HasStoryDatabase story;
	private final OniAssetManager assetManager;
	private final World world;

	public PostcardPawnPropertyReplacer(OniTestGame game, World world) {
		this(game, game.requireAssetManager(), world);
	}

	public PostcardPawnPropertyReplacer(HasStoryDatabase story, OniAssetManager assetManager, World world) {
		this.story = story;
		this.assetManager = assetManager;
		this.world = world;
	}

	public static final OniFilename DATABASE_SOURCE = new OniFilename("/game/postcard.yml");
	public static final OniFilename DATABASE_ADDITIONAL_SOURCE = new OniFilename("/game/postcard-additional.yml");

	private static final int SUBCODE_LENGTH = 2;
	/**
	 * Returned by getYamlOrDefault for a missing code; replace detects an unknown code by
	 * comparing the lookup against it.
	 */
	public static final WrappedYaml YAML_NOT_PRESENT = createYamlNotPresent();
	public static final String REASON = "PostcardPawnPropertyReplacer";
	public static final boolean ALLOW_SINGLE_CODE_SEEDS = true;

	/**
	 * Postcard file, loaded on first use by getDatabase and then reused.
	 */
	private @Nullable WrappedYamlWithId database;

	private static WrappedYaml createYamlNotPresent() {
		WrappedYaml result = new WrappedYaml();
		result.putUnique("missing", "true");
		return result;
	}

	/**
	 * The pawn's position among the world's pawns sorted by ascending unique id, so the code a
	 * pawn gets depends on id order, not on the order pawns are iterated.
	 */
	private int getPawnOrderInSortedOrder(PawnWrite pawn) {
		return world.getPawns().sortBy(UniqueId.ID_ASCENDING_ORDER).indexOf(pawn);
	}

	public String getNormalisedPostcardSeed() {
		// Uppercases and trims before the Crockford base-32 normalisation, so " ab12 " becomes
		// "AB12" before normalising.
		return StringUtil.normaliseBase32Crockford(StringUtil.uppercase(world.getPawnSeed()).trim());
	}

	public boolean doesWorldHaveAPostcardSeed() {
		String seed = getNormalisedPostcardSeed();
		// Only lengths 2 and 8 pass, meaning one or four codes, and every character must be an
		// uppercase letter or digit; a 4- or 6-character seed is rejected even though it matches
		// the pattern.
		return (seed.length() == SUBCODE_LENGTH || seed.length() == SUBCODE_LENGTH * 4)
				&& seed.matches("[0-9A-Z]{2,8}");
	}

	/**
	 * After normalisation, how many valid 2 digit seed elements do we have?
	 */
	public int getValidSeedCodesInPostcardSeed() {
		String seed = getNormalisedPostcardSeed();

		// Uses integer division, so "AB12CD34" gives 4 and a 5-character seed gives 2;
		// possiblyReplace checks doesWorldHaveAPostcardSeed before calling this.
		return seed.length() / SUBCODE_LENGTH;
	}

	/**
	 * Pawns are counted in the order of their UIDs; the pawn at index i takes the
	 * i-th two-character code of the postcard seed, with the index clamped to at
	 * most 3.
	 * 
	 * @return true if the pawn is changed, otherwise false
	 */
	public boolean possiblyReplace(PawnWrite pawn) {
		if (doesWorldHaveAPostcardSeed()) {
			String seed = getNormalisedPostcardSeed();
			// Example: for seed "AB12CD34" and a pawn at sorted index 2, validSeeds is 4 and the
			// code is characters 4 to 6, "CD".
			int index = getPawnOrderInSortedOrder(pawn);

			int validSeeds = getValidSeedCodesInPostcardSeed();
			// Only pawns with an index below validSeeds are considered, so each code is used by at
			// most one pawn.
			if (index < validSeeds) {
				// Caps the code slot at 3; the check above already keeps the index within the
				// available codes.
				index = MathUtils.clamp(index, 0, 3);
				String seedCode = StringUtil.safeSubstring(seed, index * SUBCODE_LENGTH,
						index * SUBCODE_LENGTH + SUBCODE_LENGTH);
				return replace(pawn, seedCode);
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private WrappedYamlWithId getDatabase() {
		WrappedYamlWithId database = this.database;
		// Copied to a local so the null check and the return see the same value.
		if (database == null) {
			this.database = database = assetManager.getSyncFromAnyThread(DATABASE_SOURCE, WrappedYamlWithId.class);
		}
		return database;
	}

	public Set<String> getAllValidSeedCodes() {
		return getDatabase().keySet();
	}

	public boolean replaceWithRandomSeed(PawnWrite pawn, Random r) {
		RequiringList<String> seedCodes = new RequiringArrayList<>(getAllValidSeedCodes());
		// Picks one key of the postcard file with r, so any code in the database can be chosen.
		String seedCode = seedCodes.requireRandom(r);
		return replace(pawn, seedCode);
	}

	/**
	 * 
	 * @return true if the lookup was successful
	 */
	public boolean replace(PawnWrite pawn, String seedCode) {
		WrappedYamlWithId yaml = getDatabase();
		WrappedYaml lookup = yaml.getYamlOrDefault(seedCode, YAML_NOT_PRESENT);
		// For an unknown code, nothing on the pawn has been changed yet.
		if (lookup.equals(YAML_NOT_PRESENT)) {
			return false;
		}
		// From here the pawn is changed step by step, so if a later lookup throws, the changes
		// already written stay on the pawn.
		pawn.setName(lookup.requireString("name"));
		pawn.setRuntimeAttributeValue(story, "age", lookup.requireString("age"));
		pawn.setPersonalityType(world.requirePersonalityType(lookup.requireString("personality type")));

		pawn.setRuntimeAttributeValue(story, "homeland", lookup.requireString("country"));
		pawn.setRuntimeAttributeValue(story, "hometown", lookup.requireString("hometown"));
		pawn.setRuntimeAttributeValue(story, "gender", lookup.requireString("gender"));

		// The "skin" value holds four space-separated parts in the order skin, top, bottom, hair,
		// and fewer than four throws ArrayIndexOutOfBoundsException. The raw part is stored as the
		// runtime attribute, while the label gets a folder prefix and an inserted space; for
		// example, "female3" gives the label "skin/female 3".
		String[] skin = lookup.requireString("skin").split(" ");
		String skinSkinLabel = SafeStringFormatter.sf("skin/%s", fixSpacingInStringName(skin[0]));
		pawn.setRuntimeAttributeValue(story, "skinSkin", skin[0]);
		pawn.setSkinSkinLabel(skinSkinLabel);

		String skinTopLabel = SafeStringFormatter.sf("shirt/%s", fixSpacingInStringName(skin[1]));
		pawn.setRuntimeAttributeValue(story, "skinTop", skin[1]);
		pawn.setSkinTopLabel(skinTopLabel);

		String skinBottomLabel = SafeStringFormatter.sf("pants/%s", fixSpacingInStringName(skin[2]));
		pawn.setRuntimeAttributeValue(story, "skinBottom", skin[2]);
		pawn.setSkinBottomLabel(skinBottomLabel);

		String skinHairLabel = SafeStringFormatter.sf("hair/%s", fixSpacingInStringName(skin[3]));
		pawn.setRuntimeAttributeValue(story, "skinHair", skin[3]);
		pawn.setSkinHairLabel(skinHairLabel);

		if (lookup.containsKey("old job")) {
			pawn.setRuntimeAttributeValue(story, "oldjob", lookup.requireString("old job"));
		}

		if (lookup.containsKey("diary font")) {
			pawn.setRuntimeAttributeValue(story, "diaryFont", lookup.requireString("diary font"));
		}

		// Fetched from the asset manager on every replace call, unlike the postcard file, which is
		// kept in the database field.
		WrappedYamlWithId additional = assetManager.getSyncFromAnyThread(DATABASE_ADDITIONAL_SOURCE,
				WrappedYamlWithId.class);
		{
			String postcardId = lookup.requireString("postcard");
			WrappedYaml postcardLookup = additional.requireYaml("postcards");
			// The entry's "postcard" value is an id into the additional file's "postcards" map,
			// and the attribute receives the mapped text.
			pawn.setRuntimeAttributeValue(story, "postcard", postcardLookup.requireString(postcardId));
		}
		{
			String traitId = lookup.requireString("traits");
			WrappedYaml traitLookup = additional.requireYaml("traits").requireYaml(traitId); // need to know the correct
																								// trait labels
			if (traitLookup.isEmpty()) {
				throw new PostcardEvaluationException(
						SafeStringFormatter.sf("no trait data defined for '%s': %s", traitId, traitLookup));
			}

			// Remove any existing traits from the pawn
			// The two required traits are "specificPositiveTrait" and
			// "specificNegativeTrait"
			for (PawnTraitWrite existingTrait : pawn.getAllPawnTraits().copy()) {
				existingTrait.deleteRecursively(world, REASON);
			}

			String positiveTraitLabel = traitLookup.requireString("specificPositiveTrait");
			addTraitUsingLabelToPawn(world, pawn, positiveTraitLabel);

			String negativeTraitLabel = traitLookup.requireString("specificNegativeTrait");
			addTraitUsingLabelToPawn(world, pawn, negativeTraitLabel);

			// add any optional traits from the postcard: trait 1, 2 and 3

			if (traitLookup.containsKey("trait 1")) {
				String optionalTraitLabel = traitLookup.requireString("trait 1");
				addTraitUsingLabelToPawn(world, pawn, optionalTraitLabel);
			}
			if (traitLookup.containsKey("trait 2")) {
				String optionalTraitLabel = traitLookup.requireString("trait 2");
				addTraitUsingLabelToPawn(world, pawn, optionalTraitLabel);
			}
			if (traitLookup.containsKey("trait 3")) {
				String optionalTraitLabel = traitLookup.requireString("trait 3");
				addTraitUsingLabelToPawn(world, pawn, optionalTraitLabel);
			}
		}

		// to verify we will assert-valid
		pawn.assertValid(world);

		return true;
	}

	private void addTraitUsingLabelToPawn(World world, PawnWrite pawn, String traitLabel) {
		// Creates a new visible trait instance and records which alternate label matched, so the
		// pawn carries that label.
		TraitLookupResult lookup = lookupTraitUsingLabel(world, traitLabel);
		PawnTraitWrite pawnTrait = PawnTraitWrite.newVisibleInstance(world, pawn, lookup.getTrait());
		pawnTrait.setAlternateLabelIndex(lookup.getAlternateLabelIndex());
	}

	/**
	 * Scans every trait's alternate labels in database order and returns the first trait whose id
	 * or English label equals traitLabel. A match on the id returns index 0, and a trait with no
	 * alternate labels can never match, even by id. count is the number of labels scanned and is
	 * reported in the failure message.
	 */
	public static TraitLookupResult lookupTraitUsingLabel(World world, String traitLabel) {
		int count = 0;
		for (Trait trait : world.getTraitsDatabase()) {
			for (int i = 0; i < trait.getAlternateLabels().size(); i++) {
				count++;
				UntranslatedString label = trait.getAlternateLabels().require(i);
				if (trait.getId().equals(traitLabel) || label.getEnglish().equals(traitLabel)) {
					return new TraitLookupResult(trait, i);
				}
			}
		}

		throw new IllegalArgumentException(
				SafeStringFormatter.sf("could not find trait label '%s' in %s possible labels", traitLabel, count));
	}

	public static class TraitLookupResult {
		private final Trait trait;
		private final int alternateLabelIndex;

		public TraitLookupResult(Trait trait, int alternateLabelIndex) {
			this.trait = trait;
			this.alternateLabelIndex = alternateLabelIndex;
		}

		public Trait getTrait() {
			return trait;
		}

		public int getAlternateLabelIndex() {
			return alternateLabelIndex;
		}
	}

	private static String fixSpacingInStringName(String s) {
		// Inserts a space after the first matching prefix, so "bald2" becomes "bald 2"; a name
		// starting with "female" does not start with "male", so trying "male" first does not catch
		// it.
		String[] tests = new String[] { "male", "female", "adr", "bald" };
		for (String test : tests) {
			if (s.startsWith(test)) {
				return test + " " + s.substring(test.length());
			}
		}
		return s;
	}

	private static class PostcardEvaluationException extends IllegalStateException {

		private static final long serialVersionUID = 1L;

		public PostcardEvaluationException(String message) {
			super(message);
		}

	}

	public boolean possiblyReplaceAll(PawnsWriteIterator pawns) {
		boolean anyReplaced = false;
		for (PawnWrite pawn : pawns) {
			// possiblyReplace is called before reading anyReplaced so every pawn is processed;
			// with the operands swapped, the short-circuit would skip all pawns after the first
			// replacement.
			anyReplaced = possiblyReplace(pawn) || anyReplaced;
		}
		return anyReplaced;
	}
}
