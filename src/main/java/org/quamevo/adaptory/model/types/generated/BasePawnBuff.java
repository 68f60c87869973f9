/*
 * Defines the data for one pawn buff read from a properties file. load reads every key into a
 * field, falling back to the DEFAULT_ constants, to empty collections or to values derived from
 * the id, and then rejects any required field left null. Each attribute has a getter, a deprecated
 * setter that also flags the world databases for reload, and an init method that assigns without
 * that flag; nullable and object attributes add require and has helpers. assertValid re-checks the
 * stored values against a World. toNamedAttributesMap and getNamedAttributeType expose the same
 * attribute names for generic access, while PawnBuffsLoader and serializeFromJson build or look up
 * PawnBuff instances.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffEffect;
import org.quamevo.adaptory.characters.PawnBuffEffectCategory;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.GameLength;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.PawnBuffMethods;
import org.quamevo.adaptory.util.DefinedComparator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.BuffsModifyingState;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Abstract base that holds the stored attributes. Loaders and the JSON lookup hand out the
 * concrete PawnBuff type, so code outside this file works with PawnBuff rather than with this
 * class directly.
 */
public abstract class BasePawnBuff extends CommonLoadedType implements PawnBuffMethods, DiaryEntryTopicType, HasUntranslatedLabel, HasUntranslatedTooltip, LoadedType, Immutable {
	/**
	 * Populates every field from the parsed properties. Each read names its key and a fallback, so
	 * an absent key gives the fallback rather than an error, and the non-null checks at the end
	 * run only after all reads. currentDatabase may be null and is used only to resolve the
	 * CharliEventType reference.
	 */
	@Override
	protected void load(final @NonNull RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final @NonNull GlobalGameStateResolver gameStateResolver) {
		this.appliedInCharacterSim = prop.getBoolean("appliedInCharacterSim", DEFAULT_APPLIED_IN_CHARACTER_SIM);
		this.createsPossibleDiaryEntry = prop.getBoolean("createsPossibleDiaryEntry", DEFAULT_CREATES_POSSIBLE_DIARY_ENTRY);
		this.diaryEventImportance = prop.getFloat("diaryEventImportance", DEFAULT_DIARY_EVENT_IMPORTANCE);
		// Absent list keys fall back to an empty list, so a buff with no effectCategories, effects
		// or id lists still passes the non-null checks below.
		this.effectCategories = prop.requirePawnBuffEffectCategoryList("effectCategories", RequiringArrayList.<@NonNull PawnBuffEffectCategory>emptyList());
		this.effects = prop.requirePawnBuffEffectList("effects", RequiringArrayList.<@NonNull PawnBuffEffect>emptyList());
		// enterSound is not read from the properties at all. It is always built from the id as an
		// event path, so load never leaves it null: if getFMODNameFromId returned "Foo", the path
		// would be "event:/Pawns/Pawn/Buffs/Foo". The FMOD player comes from gameStateResolver.
		this.enterSound = new OptionalFMODEvent(SafeStringFormatter.sf("event:/Pawns/Pawn/Buffs/%s", this.getFMODNameFromId()), gameStateResolver.getFMODPlayer());
		// The default label is an argument, so Java evaluates requireDefaultLabel before the call
		// even when the key is present. A null default therefore throws here regardless of the
		// file's contents.
		this.label = prop.requireUntranslatedString("label", this.<UntranslatedString>requireDefaultLabel());
		// A buff without a length key lasts the GameLength parsed from "1 second".
		this.length = prop.requireGameLength("length", GameLength.valueOf("1 second"));
		this.modifiesPawnArmsState = prop.getBoolean("modifiesPawnArmsState", DEFAULT_MODIFIES_PAWN_ARMS_STATE);
		this.modifiesPawnBreathingState = prop.getBoolean("modifiesPawnBreathingState", DEFAULT_MODIFIES_PAWN_BREATHING_STATE);
		this.modifiesPawnEmoteState = prop.getBoolean("modifiesPawnEmoteState", DEFAULT_MODIFIES_PAWN_EMOTE_STATE);
		this.modifiesPawnEyesState = prop.getBoolean("modifiesPawnEyesState", DEFAULT_MODIFIES_PAWN_EYES_STATE);
		this.modifiesPawnMoodState = prop.getBoolean("modifiesPawnMoodState", DEFAULT_MODIFIES_PAWN_MOOD_STATE);
		this.modifiesPawnMouthState = prop.getBoolean("modifiesPawnMouthState", DEFAULT_MODIFIES_PAWN_MOUTH_STATE);
		this.modifiesPawnThoughtState = prop.getBoolean("modifiesPawnThoughtState", DEFAULT_MODIFIES_PAWN_THOUGHT_STATE);
		this.newArmsPriority = prop.getInt("newArmsPriority", DEFAULT_NEW_ARMS_PRIORITY);
		// Each state string defaults to null, so hasNewArmsState and the other state has-checks
		// report false unless the file names a state; the matching priority defaults to 0.
		this.newArmsState = prop.getString("newArmsState", (String) null);
		this.newBreathingPriority = prop.getInt("newBreathingPriority", DEFAULT_NEW_BREATHING_PRIORITY);
		this.newBreathingState = prop.getString("newBreathingState", (String) null);
		this.newEmotePriority = prop.getInt("newEmotePriority", DEFAULT_NEW_EMOTE_PRIORITY);
		this.newEmoteState = prop.getString("newEmoteState", (String) null);
		this.newEyesPriority = prop.getInt("newEyesPriority", DEFAULT_NEW_EYES_PRIORITY);
		this.newEyesState = prop.getString("newEyesState", (String) null);
		this.newMoodPriority = prop.getInt("newMoodPriority", DEFAULT_NEW_MOOD_PRIORITY);
		this.newMoodState = prop.getString("newMoodState", (String) null);
		this.newMouthPriority = prop.getInt("newMouthPriority", DEFAULT_NEW_MOUTH_PRIORITY);
		this.newMouthState = prop.getString("newMouthState", (String) null);
		this.newThoughtPriority = prop.getInt("newThoughtPriority", DEFAULT_NEW_THOUGHT_PRIORITY);
		this.newThoughtState = prop.getString("newThoughtState", (String) null);
		// The CharliEventType is resolved by name through currentDatabase and stays null when the
		// key is absent.
		this.possibleCharliEventType = prop.getCharliEventType("possibleCharliEventType", (CharliEventType) null, currentDatabase);
		this.requiresPawnBuffIds = prop.requireStringList("requiresPawnBuffIds", RequiringArrayList.<@NonNull String>emptyList());
		this.requiresTraitIds = prop.requireStringList("requiresTraitIds", RequiringArrayList.<@NonNull String>emptyList());
		this.select = prop.getString("select", (String) null);
		this.select2 = prop.getString("select2", (String) null);
		this.selectArgument = prop.getString("selectArgument", (String) null);
		this.selectArgument2 = prop.getString("selectArgument2", (String) null);
		this.strictlyOnlyOneDiaryEntryPerPawn = prop.getBoolean("strictlyOnlyOneDiaryEntryPerPawn", DEFAULT_STRICTLY_ONLY_ONE_DIARY_ENTRY_PER_PAWN);
		// Both comparators default to null; assertValid later demands test, but not test2, when
		// appliedInCharacterSim is true.
		this.test = prop.getDefinedComparator("test", (DefinedComparator) null);
		this.test2 = prop.getDefinedComparator("test2", (DefinedComparator) null);
		// Missing thinkingSets become an empty map, not null, so later lookups on it need no null
		// guard.
		this.thinkingSets = prop.requireStringStringMap("thinkingSets", StringStringMap.emptyMap());
		this.thinkingText = prop.getString("thinkingText", (String) null);
		this.tooltip = prop.requireUntranslatedString("tooltip", this.<UntranslatedString>requireDefaultTooltip());
		this.topicOnlyOccursOncePerPawn = prop.getBoolean("topicOnlyOccursOncePerPawn", DEFAULT_TOPIC_ONLY_OCCURS_ONCE_PER_PAWN);
		this.unlessPawnBuffIds = prop.requireStringList("unlessPawnBuffIds", RequiringArrayList.<@NonNull String>emptyList());
		this.unlessTraitIds = prop.requireStringList("unlessTraitIds", RequiringArrayList.<@NonNull String>emptyList());
		// value and value2 default to 0.0, and hasValue treats 0.0 as not set, so an absent key
		// and an explicit 0 behave the same.
		this.value = prop.getDouble("value", DEFAULT_VALUE);
		this.value2 = prop.getDouble("value2", DEFAULT_VALUE2);
		// These checks cover only the fields declared @NonNull. A require* reader returning null
		// for any of them makes load fail at once with the field's name in the message, instead of
		// failing later at first use.
		NullUtils.requireNonNull("@NonNull length", this.length);
		NullUtils.requireNonNull("@NonNull requiresTraitIds", this.requiresTraitIds);
		NullUtils.requireNonNull("@NonNull unlessTraitIds", this.unlessTraitIds);
		NullUtils.requireNonNull("@NonNull requiresPawnBuffIds", this.requiresPawnBuffIds);
		NullUtils.requireNonNull("@NonNull unlessPawnBuffIds", this.unlessPawnBuffIds);
		NullUtils.requireNonNull("@NonNull effects", this.effects);
		NullUtils.requireNonNull("@NonNull effectCategories", this.effectCategories);
		NullUtils.requireNonNull("@NonNull thinkingSets", this.thinkingSets);
		NullUtils.requireNonNull("@NonNull label", this.label);
		NullUtils.requireNonNull("@NonNull tooltip", this.tooltip);
	}

	/**
	 * Fallback used by load when appliedInCharacterSim is absent. When the flag is true,
	 * assertValid requires select and test to be set.
	 */
	public static final boolean DEFAULT_APPLIED_IN_CHARACTER_SIM = false;

	/**
	 * Gates the conditional checks in assertValid; assertValid reads this field directly rather
	 * than through the getter.
	 */
	private boolean appliedInCharacterSim;

	public boolean isAppliedInCharacterSim() {
		return this.appliedInCharacterSim;
	}

	/**
	 * Assigns and then calls forceDatabasesToBeReloadedNextTime(true), so any edit made through a
	 * deprecated setter marks the world databases to be rebuilt on their next load. Every
	 * deprecated setter and clear method in this class follows this pattern.
	 */
	@Deprecated
	public void setAppliedInCharacterSim(final boolean appliedInCharacterSim) {
		this.appliedInCharacterSim = appliedInCharacterSim;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/**
	 * Same assignment as the setter but without flagging the databases, so it does not trigger a
	 * rebuild. Each init method in this class works this way.
	 */
	public void initAppliedInCharacterSim(final boolean appliedInCharacterSim) {
		this.appliedInCharacterSim = appliedInCharacterSim;
	}

	/**
	 * First selector string, paired with selectArgument, test and value. assertValid demands it
	 * only when appliedInCharacterSim is true; otherwise null is allowed.
	 */
	private @Nullable String select;

	public @Nullable String getSelect() {
		return this.select;
	}

	@Deprecated
	public void setSelect(final @Nullable String select) {
		this.select = select;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initSelect(final @Nullable String select) {
		this.select = select;
	}

	/**
	 * Returns select or throws a NullPointerException whose message names the field and this buff,
	 * for example "Did not expect null select in" followed by this object's string form. Every
	 * require method here uses the same pattern.
	 */
	public @NonNull String requireSelect() {
		final @Nullable String select = this.getSelect();
		if (select == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "select", this));
		}
		return select;
	}

	/**
	 * True exactly when the field is non-null; an empty string still counts as present.
	 */
	public boolean hasSelect() {
		return this.getSelect() != null;
	}

	/**
	 * Argument that goes with select; nullable and not checked by assertValid, so a select without
	 * an argument passes validation.
	 */
	private @Nullable String selectArgument;

	public @Nullable String getSelectArgument() {
		return this.selectArgument;
	}

	@Deprecated
	public void setSelectArgument(final @Nullable String selectArgument) {
		this.selectArgument = selectArgument;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initSelectArgument(final @Nullable String selectArgument) {
		this.selectArgument = selectArgument;
	}

	public @NonNull String requireSelectArgument() {
		final @Nullable String selectArgument = this.getSelectArgument();
		if (selectArgument == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "selectArgument", this));
		}
		return selectArgument;
	}

	public boolean hasSelectArgument() {
		return this.getSelectArgument() != null;
	}

	/**
	 * Comparator of the first condition slot; it is null unless the file sets test.
	 */
	private @Nullable DefinedComparator test;

	public @Nullable DefinedComparator getTest() {
		return this.test;
	}

	@Deprecated
	public void setTest(final @Nullable DefinedComparator test) {
		this.test = test;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTest(final @Nullable DefinedComparator test) {
		this.test = test;
	}

	/**
	 * Throws when test is absent. Callers that run only for appliedInCharacterSim buffs can rely
	 * on assertValid having already checked for null.
	 */
	public @NonNull DefinedComparator requireTest() {
		final @Nullable DefinedComparator test = this.getTest();
		if (test == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "test", this));
		}
		return test;
	}

	public boolean hasTest() {
		return this.getTest() != null;
	}

	/**
	 * Fallback for value, which hasValue treats as not set.
	 */
	public static final double DEFAULT_VALUE = 0.0;

	private double value;

	/**
	 * Returns the raw stored double, which may be 0.0 or negative even when hasValue reports
	 * false.
	 */
	public double getValue() {
		return this.value;
	}

	@Deprecated
	public void setValue(final double value) {
		this.value = value;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initValue(final double value) {
		this.value = value;
	}

	/**
	 * Presence is tested by sign, not by a sentinel. A value of 2.5 gives true, while 0.0, -1.0
	 * and NaN all give false, so a negative threshold looks absent to callers of hasValue.
	 */
	public boolean hasValue() {
		return this.getValue() > 0.0;
	}

	/**
	 * Second selector slot with the same shape as select; unlike select it is never required by
	 * assertValid.
	 */
	private @Nullable String select2;

	public @Nullable String getSelect2() {
		return this.select2;
	}

	@Deprecated
	public void setSelect2(final @Nullable String select2) {
		this.select2 = select2;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initSelect2(final @Nullable String select2) {
		this.select2 = select2;
	}

	/**
	 * Throws when select2 is absent, using the same message pattern with the name "select2".
	 */
	public @NonNull String requireSelect2() {
		final @Nullable String select2 = this.getSelect2();
		if (select2 == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "select2", this));
		}
		return select2;
	}

	public boolean hasSelect2() {
		return this.getSelect2() != null;
	}

	/**
	 * Argument for select2; nullable, with no default other than null.
	 */
	private @Nullable String selectArgument2;

	public @Nullable String getSelectArgument2() {
		return this.selectArgument2;
	}

	@Deprecated
	public void setSelectArgument2(final @Nullable String selectArgument2) {
		this.selectArgument2 = selectArgument2;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initSelectArgument2(final @Nullable String selectArgument2) {
		this.selectArgument2 = selectArgument2;
	}

	public @NonNull String requireSelectArgument2() {
		final @Nullable String selectArgument2 = this.getSelectArgument2();
		if (selectArgument2 == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "selectArgument2", this));
		}
		return selectArgument2;
	}

	public boolean hasSelectArgument2() {
		return this.getSelectArgument2() != null;
	}

	/**
	 * Comparator of the second slot; optional even for buffs applied in the character simulation.
	 */
	private @Nullable DefinedComparator test2;

	public @Nullable DefinedComparator getTest2() {
		return this.test2;
	}

	@Deprecated
	public void setTest2(final @Nullable DefinedComparator test2) {
		this.test2 = test2;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTest2(final @Nullable DefinedComparator test2) {
		this.test2 = test2;
	}

	public @NonNull DefinedComparator requireTest2() {
		final @Nullable DefinedComparator test2 = this.getTest2();
		if (test2 == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "test2", this));
		}
		return test2;
	}

	public boolean hasTest2() {
		return this.getTest2() != null;
	}

	/**
	 * Fallback for value2; like value, 0.0 reads as not set.
	 */
	public static final double DEFAULT_VALUE2 = 0.0;

	private double value2;

	public double getValue2() {
		return this.value2;
	}

	@Deprecated
	public void setValue2(final double value2) {
		this.value2 = value2;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initValue2(final double value2) {
		this.value2 = value2;
	}

	/**
	 * Same sign rule as hasValue: 0.0, negative numbers and NaN all report false.
	 */
	public boolean hasValue2() {
		return this.getValue2() > 0.0;
	}

	/**
	 * Duration of the buff. It is declared non-null and load defaults it to one second, but it
	 * holds null until load or an init or set call assigns it.
	 */
	private @NonNull GameLength length;

	public @NonNull GameLength getLength() {
		return this.length;
	}

	@Deprecated
	public void setLength(final @NonNull GameLength length) {
		this.length = length;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initLength(final @NonNull GameLength length) {
		this.length = length;
	}

	/**
	 * The field is annotated non-null, yet this check still catches an instance whose length was
	 * never assigned, because Java starts the field as null.
	 */
	public @NonNull GameLength requireLength() {
		final @NonNull GameLength length = this.getLength();
		if (length == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "length", this));
		}
		return length;
	}

	/**
	 * Returns false only for an instance whose length was never assigned. After a successful load
	 * it is true, since load rejects a null length.
	 */
	public boolean hasLength() {
		return this.getLength() != null;
	}

	/**
	 * Ids of traits listed under requiresTraitIds; load leaves it empty, never null, when the key
	 * is absent.
	 */
	private @NonNull RequiringList<@NonNull String> requiresTraitIds;

	public @NonNull RequiringList<@NonNull String> getRequiresTraitIds() {
		return this.requiresTraitIds;
	}

	@Deprecated
	public void setRequiresTraitIds(final @NonNull RequiringList<@NonNull String> requiresTraitIds) {
		this.requiresTraitIds = requiresTraitIds;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initRequiresTraitIds(final @NonNull RequiringList<@NonNull String> requiresTraitIds) {
		this.requiresTraitIds = requiresTraitIds;
	}

	/**
	 * Empties the existing list object in place rather than replacing the field, so any caller
	 * holding the list from getRequiresTraitIds sees it emptied. It throws through
	 * requireRequiresTraitIds if the field is null.
	 */
	@Deprecated
	public void clearRequiresTraitIds() {
		this.requireRequiresTraitIds().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public @NonNull RequiringList<@NonNull String> requireRequiresTraitIds() {
		final @NonNull RequiringList<@NonNull String> requiresTraitIds = this.getRequiresTraitIds();
		if (requiresTraitIds == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "requiresTraitIds", this));
		}
		return requiresTraitIds;
	}

	/**
	 * True for any assigned list, including an empty one; use the list's own size to tell whether
	 * any ids are listed.
	 */
	public boolean hasRequiresTraitIds() {
		return this.getRequiresTraitIds() != null;
	}

	/**
	 * Ids of traits listed under unlessTraitIds; it defaults to an empty list, never null.
	 */
	private @NonNull RequiringList<@NonNull String> unlessTraitIds;

	public @NonNull RequiringList<@NonNull String> getUnlessTraitIds() {
		return this.unlessTraitIds;
	}

	@Deprecated
	public void setUnlessTraitIds(final @NonNull RequiringList<@NonNull String> unlessTraitIds) {
		this.unlessTraitIds = unlessTraitIds;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initUnlessTraitIds(final @NonNull RequiringList<@NonNull String> unlessTraitIds) {
		this.unlessTraitIds = unlessTraitIds;
	}

	/**
	 * Clears the stored list in place and flags the databases for reload, like the other clear
	 * methods.
	 */
	@Deprecated
	public void clearUnlessTraitIds() {
		this.requireUnlessTraitIds().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public @NonNull RequiringList<@NonNull String> requireUnlessTraitIds() {
		final @NonNull RequiringList<@NonNull String> unlessTraitIds = this.getUnlessTraitIds();
		if (unlessTraitIds == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "unlessTraitIds", this));
		}
		return unlessTraitIds;
	}

	public boolean hasUnlessTraitIds() {
		return this.getUnlessTraitIds() != null;
	}

	/**
	 * Ids of pawn buffs listed under requiresPawnBuffIds; the ids are stored as plain strings and
	 * are not resolved against any database here.
	 */
	private @NonNull RequiringList<@NonNull String> requiresPawnBuffIds;

	public @NonNull RequiringList<@NonNull String> getRequiresPawnBuffIds() {
		return this.requiresPawnBuffIds;
	}

	@Deprecated
	public void setRequiresPawnBuffIds(final @NonNull RequiringList<@NonNull String> requiresPawnBuffIds) {
		this.requiresPawnBuffIds = requiresPawnBuffIds;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initRequiresPawnBuffIds(final @NonNull RequiringList<@NonNull String> requiresPawnBuffIds) {
		this.requiresPawnBuffIds = requiresPawnBuffIds;
	}

	/**
	 * Clears the current list object itself, so an external reference to that list is emptied too.
	 */
	@Deprecated
	public void clearRequiresPawnBuffIds() {
		this.requireRequiresPawnBuffIds().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public @NonNull RequiringList<@NonNull String> requireRequiresPawnBuffIds() {
		final @NonNull RequiringList<@NonNull String> requiresPawnBuffIds = this.getRequiresPawnBuffIds();
		if (requiresPawnBuffIds == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "requiresPawnBuffIds", this));
		}
		return requiresPawnBuffIds;
	}

	public boolean hasRequiresPawnBuffIds() {
		return this.getRequiresPawnBuffIds() != null;
	}

	/**
	 * Ids of pawn buffs listed under unlessPawnBuffIds; the value is an empty list when the key is
	 * absent.
	 */
	private @NonNull RequiringList<@NonNull String> unlessPawnBuffIds;

	public @NonNull RequiringList<@NonNull String> getUnlessPawnBuffIds() {
		return this.unlessPawnBuffIds;
	}

	@Deprecated
	public void setUnlessPawnBuffIds(final @NonNull RequiringList<@NonNull String> unlessPawnBuffIds) {
		this.unlessPawnBuffIds = unlessPawnBuffIds;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initUnlessPawnBuffIds(final @NonNull RequiringList<@NonNull String> unlessPawnBuffIds) {
		this.unlessPawnBuffIds = unlessPawnBuffIds;
	}

	@Deprecated
	public void clearUnlessPawnBuffIds() {
		this.requireUnlessPawnBuffIds().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public @NonNull RequiringList<@NonNull String> requireUnlessPawnBuffIds() {
		final @NonNull RequiringList<@NonNull String> unlessPawnBuffIds = this.getUnlessPawnBuffIds();
		if (unlessPawnBuffIds == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "unlessPawnBuffIds", this));
		}
		return unlessPawnBuffIds;
	}

	public boolean hasUnlessPawnBuffIds() {
		return this.getUnlessPawnBuffIds() != null;
	}

	/**
	 * Nullable in its declaration even though load always assigns a new event, so only a setter or
	 * init call can leave it null.
	 */
	private @Nullable OptionalFMODEvent enterSound;

	public @Nullable OptionalFMODEvent getEnterSound() {
		return this.enterSound;
	}

	@Deprecated
	public void setEnterSound(final @Nullable OptionalFMODEvent enterSound) {
		this.enterSound = enterSound;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initEnterSound(final @Nullable OptionalFMODEvent enterSound) {
		this.enterSound = enterSound;
	}

	/**
	 * Throws only if enterSound was set or initialised to null, or was never assigned; after load
	 * it returns the event built from the id.
	 */
	public @NonNull OptionalFMODEvent requireEnterSound() {
		final @Nullable OptionalFMODEvent enterSound = this.getEnterSound();
		if (enterSound == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "enterSound", this));
		}
		return enterSound;
	}

	public boolean hasEnterSound() {
		return this.getEnterSound() != null;
	}

	/**
	 * Fallback for the mood flag. Mood, thought, eyes, breathing, emote, mouth and arms each use
	 * the same trio of flag, state string and int priority, and assertValid passes the buff to
	 * BuffsModifyingState to check that its flags are backed by defined states.
	 */
	public static final boolean DEFAULT_MODIFIES_PAWN_MOOD_STATE = false;

	private boolean modifiesPawnMoodState;

	public boolean isModifiesPawnMoodState() {
		return this.modifiesPawnMoodState;
	}

	@Deprecated
	public void setModifiesPawnMoodState(final boolean modifiesPawnMoodState) {
		this.modifiesPawnMoodState = modifiesPawnMoodState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initModifiesPawnMoodState(final boolean modifiesPawnMoodState) {
		this.modifiesPawnMoodState = modifiesPawnMoodState;
	}

	/**
	 * Mood state name applied by the buff; null means none is named, which the BuffsModifyingState
	 * check in assertValid takes into account.
	 */
	private @Nullable String newMoodState;

	public @Nullable String getNewMoodState() {
		return this.newMoodState;
	}

	@Deprecated
	public void setNewMoodState(final @Nullable String newMoodState) {
		this.newMoodState = newMoodState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewMoodState(final @Nullable String newMoodState) {
		this.newMoodState = newMoodState;
	}

	public @NonNull String requireNewMoodState() {
		final @Nullable String newMoodState = this.getNewMoodState();
		if (newMoodState == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "newMoodState", this));
		}
		return newMoodState;
	}

	public boolean hasNewMoodState() {
		return this.getNewMoodState() != null;
	}

	/**
	 * Fallback for the mood priority; a missing key gives 0.
	 */
	public static final int DEFAULT_NEW_MOOD_PRIORITY = 0;

	private int newMoodPriority;

	public int getNewMoodPriority() {
		return this.newMoodPriority;
	}

	@Deprecated
	public void setNewMoodPriority(final int newMoodPriority) {
		this.newMoodPriority = newMoodPriority;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewMoodPriority(final int newMoodPriority) {
		this.newMoodPriority = newMoodPriority;
	}

	/**
	 * Fallback for the thought flag, the second trio with the same shape as mood.
	 */
	public static final boolean DEFAULT_MODIFIES_PAWN_THOUGHT_STATE = false;

	private boolean modifiesPawnThoughtState;

	public boolean isModifiesPawnThoughtState() {
		return this.modifiesPawnThoughtState;
	}

	@Deprecated
	public void setModifiesPawnThoughtState(final boolean modifiesPawnThoughtState) {
		this.modifiesPawnThoughtState = modifiesPawnThoughtState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initModifiesPawnThoughtState(final boolean modifiesPawnThoughtState) {
		this.modifiesPawnThoughtState = modifiesPawnThoughtState;
	}

	/**
	 * Thought state name; null unless the file sets newThoughtState.
	 */
	private @Nullable String newThoughtState;

	public @Nullable String getNewThoughtState() {
		return this.newThoughtState;
	}

	@Deprecated
	public void setNewThoughtState(final @Nullable String newThoughtState) {
		this.newThoughtState = newThoughtState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewThoughtState(final @Nullable String newThoughtState) {
		this.newThoughtState = newThoughtState;
	}

	public @NonNull String requireNewThoughtState() {
		final @Nullable String newThoughtState = this.getNewThoughtState();
		if (newThoughtState == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "newThoughtState", this));
		}
		return newThoughtState;
	}

	public boolean hasNewThoughtState() {
		return this.getNewThoughtState() != null;
	}

	/**
	 * Fallback for the thought priority; a missing key gives 0.
	 */
	public static final int DEFAULT_NEW_THOUGHT_PRIORITY = 0;

	private int newThoughtPriority;

	public int getNewThoughtPriority() {
		return this.newThoughtPriority;
	}

	@Deprecated
	public void setNewThoughtPriority(final int newThoughtPriority) {
		this.newThoughtPriority = newThoughtPriority;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewThoughtPriority(final int newThoughtPriority) {
		this.newThoughtPriority = newThoughtPriority;
	}

	/**
	 * Fallback for the eyes flag, which starts the eyes trio.
	 */
	public static final boolean DEFAULT_MODIFIES_PAWN_EYES_STATE = false;

	private boolean modifiesPawnEyesState;

	public boolean isModifiesPawnEyesState() {
		return this.modifiesPawnEyesState;
	}

	@Deprecated
	public void setModifiesPawnEyesState(final boolean modifiesPawnEyesState) {
		this.modifiesPawnEyesState = modifiesPawnEyesState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initModifiesPawnEyesState(final boolean modifiesPawnEyesState) {
		this.modifiesPawnEyesState = modifiesPawnEyesState;
	}

	/**
	 * Eyes state name; nullable, with requireNewEyesState throwing when it is absent.
	 */
	private @Nullable String newEyesState;

	public @Nullable String getNewEyesState() {
		return this.newEyesState;
	}

	@Deprecated
	public void setNewEyesState(final @Nullable String newEyesState) {
		this.newEyesState = newEyesState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewEyesState(final @Nullable String newEyesState) {
		this.newEyesState = newEyesState;
	}

	public @NonNull String requireNewEyesState() {
		final @Nullable String newEyesState = this.getNewEyesState();
		if (newEyesState == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "newEyesState", this));
		}
		return newEyesState;
	}

	public boolean hasNewEyesState() {
		return this.getNewEyesState() != null;
	}

	public static final int DEFAULT_NEW_EYES_PRIORITY = 0;

	private int newEyesPriority;

	public int getNewEyesPriority() {
		return this.newEyesPriority;
	}

	@Deprecated
	public void setNewEyesPriority(final int newEyesPriority) {
		this.newEyesPriority = newEyesPriority;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewEyesPriority(final int newEyesPriority) {
		this.newEyesPriority = newEyesPriority;
	}

	/**
	 * Fallback for the breathing flag, which starts the breathing trio.
	 */
	public static final boolean DEFAULT_MODIFIES_PAWN_BREATHING_STATE = false;

	private boolean modifiesPawnBreathingState;

	public boolean isModifiesPawnBreathingState() {
		return this.modifiesPawnBreathingState;
	}

	@Deprecated
	public void setModifiesPawnBreathingState(final boolean modifiesPawnBreathingState) {
		this.modifiesPawnBreathingState = modifiesPawnBreathingState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initModifiesPawnBreathingState(final boolean modifiesPawnBreathingState) {
		this.modifiesPawnBreathingState = modifiesPawnBreathingState;
	}

	/**
	 * Breathing state name; nullable and stored as given, without lookup.
	 */
	private @Nullable String newBreathingState;

	public @Nullable String getNewBreathingState() {
		return this.newBreathingState;
	}

	@Deprecated
	public void setNewBreathingState(final @Nullable String newBreathingState) {
		this.newBreathingState = newBreathingState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewBreathingState(final @Nullable String newBreathingState) {
		this.newBreathingState = newBreathingState;
	}

	public @NonNull String requireNewBreathingState() {
		final @Nullable String newBreathingState = this.getNewBreathingState();
		if (newBreathingState == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "newBreathingState", this));
		}
		return newBreathingState;
	}

	public boolean hasNewBreathingState() {
		return this.getNewBreathingState() != null;
	}

	public static final int DEFAULT_NEW_BREATHING_PRIORITY = 0;

	private int newBreathingPriority;

	public int getNewBreathingPriority() {
		return this.newBreathingPriority;
	}

	@Deprecated
	public void setNewBreathingPriority(final int newBreathingPriority) {
		this.newBreathingPriority = newBreathingPriority;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewBreathingPriority(final int newBreathingPriority) {
		this.newBreathingPriority = newBreathingPriority;
	}

	/**
	 * Fallback for the emote flag, which starts the emote trio.
	 */
	public static final boolean DEFAULT_MODIFIES_PAWN_EMOTE_STATE = false;

	private boolean modifiesPawnEmoteState;

	public boolean isModifiesPawnEmoteState() {
		return this.modifiesPawnEmoteState;
	}

	@Deprecated
	public void setModifiesPawnEmoteState(final boolean modifiesPawnEmoteState) {
		this.modifiesPawnEmoteState = modifiesPawnEmoteState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initModifiesPawnEmoteState(final boolean modifiesPawnEmoteState) {
		this.modifiesPawnEmoteState = modifiesPawnEmoteState;
	}

	/**
	 * Emote state name; nullable, with hasNewEmoteState reporting whether it is set.
	 */
	private @Nullable String newEmoteState;

	public @Nullable String getNewEmoteState() {
		return this.newEmoteState;
	}

	@Deprecated
	public void setNewEmoteState(final @Nullable String newEmoteState) {
		this.newEmoteState = newEmoteState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewEmoteState(final @Nullable String newEmoteState) {
		this.newEmoteState = newEmoteState;
	}

	public @NonNull String requireNewEmoteState() {
		final @Nullable String newEmoteState = this.getNewEmoteState();
		if (newEmoteState == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "newEmoteState", this));
		}
		return newEmoteState;
	}

	public boolean hasNewEmoteState() {
		return this.getNewEmoteState() != null;
	}

	public static final int DEFAULT_NEW_EMOTE_PRIORITY = 0;

	private int newEmotePriority;

	public int getNewEmotePriority() {
		return this.newEmotePriority;
	}

	@Deprecated
	public void setNewEmotePriority(final int newEmotePriority) {
		this.newEmotePriority = newEmotePriority;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewEmotePriority(final int newEmotePriority) {
		this.newEmotePriority = newEmotePriority;
	}

	/**
	 * Fallback for the mouth flag, which starts the mouth trio.
	 */
	public static final boolean DEFAULT_MODIFIES_PAWN_MOUTH_STATE = false;

	private boolean modifiesPawnMouthState;

	public boolean isModifiesPawnMouthState() {
		return this.modifiesPawnMouthState;
	}

	@Deprecated
	public void setModifiesPawnMouthState(final boolean modifiesPawnMouthState) {
		this.modifiesPawnMouthState = modifiesPawnMouthState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initModifiesPawnMouthState(final boolean modifiesPawnMouthState) {
		this.modifiesPawnMouthState = modifiesPawnMouthState;
	}

	/**
	 * Mouth state name; nullable like the other state strings.
	 */
	private @Nullable String newMouthState;

	public @Nullable String getNewMouthState() {
		return this.newMouthState;
	}

	@Deprecated
	public void setNewMouthState(final @Nullable String newMouthState) {
		this.newMouthState = newMouthState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewMouthState(final @Nullable String newMouthState) {
		this.newMouthState = newMouthState;
	}

	public @NonNull String requireNewMouthState() {
		final @Nullable String newMouthState = this.getNewMouthState();
		if (newMouthState == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "newMouthState", this));
		}
		return newMouthState;
	}

	public boolean hasNewMouthState() {
		return this.getNewMouthState() != null;
	}

	public static final int DEFAULT_NEW_MOUTH_PRIORITY = 0;

	private int newMouthPriority;

	public int getNewMouthPriority() {
		return this.newMouthPriority;
	}

	@Deprecated
	public void setNewMouthPriority(final int newMouthPriority) {
		this.newMouthPriority = newMouthPriority;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewMouthPriority(final int newMouthPriority) {
		this.newMouthPriority = newMouthPriority;
	}

	/**
	 * Fallback for the arms flag, the last trio.
	 */
	public static final boolean DEFAULT_MODIFIES_PAWN_ARMS_STATE = false;

	private boolean modifiesPawnArmsState;

	public boolean isModifiesPawnArmsState() {
		return this.modifiesPawnArmsState;
	}

	@Deprecated
	public void setModifiesPawnArmsState(final boolean modifiesPawnArmsState) {
		this.modifiesPawnArmsState = modifiesPawnArmsState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initModifiesPawnArmsState(final boolean modifiesPawnArmsState) {
		this.modifiesPawnArmsState = modifiesPawnArmsState;
	}

	/**
	 * Arms state name; nullable, and the last state field read into toNamedAttributesMap before
	 * the diary fields.
	 */
	private @Nullable String newArmsState;

	public @Nullable String getNewArmsState() {
		return this.newArmsState;
	}

	@Deprecated
	public void setNewArmsState(final @Nullable String newArmsState) {
		this.newArmsState = newArmsState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewArmsState(final @Nullable String newArmsState) {
		this.newArmsState = newArmsState;
	}

	public @NonNull String requireNewArmsState() {
		final @Nullable String newArmsState = this.getNewArmsState();
		if (newArmsState == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "newArmsState", this));
		}
		return newArmsState;
	}

	public boolean hasNewArmsState() {
		return this.getNewArmsState() != null;
	}

	/**
	 * Fallback for the arms priority; a missing key gives 0.
	 */
	public static final int DEFAULT_NEW_ARMS_PRIORITY = 0;

	private int newArmsPriority;

	public int getNewArmsPriority() {
		return this.newArmsPriority;
	}

	@Deprecated
	public void setNewArmsPriority(final int newArmsPriority) {
		this.newArmsPriority = newArmsPriority;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initNewArmsPriority(final int newArmsPriority) {
		this.newArmsPriority = newArmsPriority;
	}

	/**
	 * Fallback for createsPossibleDiaryEntry; the diary fields that follow are read by load
	 * alongside it.
	 */
	public static final boolean DEFAULT_CREATES_POSSIBLE_DIARY_ENTRY = false;

	private boolean createsPossibleDiaryEntry;

	public boolean isCreatesPossibleDiaryEntry() {
		return this.createsPossibleDiaryEntry;
	}

	@Deprecated
	public void setCreatesPossibleDiaryEntry(final boolean createsPossibleDiaryEntry) {
		this.createsPossibleDiaryEntry = createsPossibleDiaryEntry;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initCreatesPossibleDiaryEntry(final boolean createsPossibleDiaryEntry) {
		this.createsPossibleDiaryEntry = createsPossibleDiaryEntry;
	}

	/**
	 * Effect list exposed through the PawnBuffMethods interface; it is empty, not null, when the
	 * file lists no effects.
	 */
	private @NonNull RequiringList<@NonNull PawnBuffEffect> effects;

	@Override
	public @NonNull RequiringList<@NonNull PawnBuffEffect> getEffects() {
		return this.effects;
	}

	@Deprecated
	public void setEffects(final @NonNull RequiringList<@NonNull PawnBuffEffect> effects) {
		this.effects = effects;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initEffects(final @NonNull RequiringList<@NonNull PawnBuffEffect> effects) {
		this.effects = effects;
	}

	/**
	 * Empties the shared list object, which also empties it for any caller that fetched it earlier
	 * through getEffects.
	 */
	@Deprecated
	public void clearEffects() {
		this.requireEffects().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/**
	 * Interface override that returns the effects or throws a NullPointerException naming
	 * "effects" when the field is unassigned.
	 */
	@Override
	public @NonNull RequiringList<@NonNull PawnBuffEffect> requireEffects() {
		final @NonNull RequiringList<@NonNull PawnBuffEffect> effects = this.getEffects();
		if (effects == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "effects", this));
		}
		return effects;
	}

	public boolean hasEffects() {
		return this.getEffects() != null;
	}

	/**
	 * Categories of the effects, kept as a separate list; load gives an empty list when the key is
	 * absent.
	 */
	private @NonNull RequiringList<@NonNull PawnBuffEffectCategory> effectCategories;

	@Override
	public @NonNull RequiringList<@NonNull PawnBuffEffectCategory> getEffectCategories() {
		return this.effectCategories;
	}

	@Deprecated
	public void setEffectCategories(final @NonNull RequiringList<@NonNull PawnBuffEffectCategory> effectCategories) {
		this.effectCategories = effectCategories;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initEffectCategories(final @NonNull RequiringList<@NonNull PawnBuffEffectCategory> effectCategories) {
		this.effectCategories = effectCategories;
	}

	/**
	 * Clears the categories list in place and flags the databases for reload.
	 */
	@Deprecated
	public void clearEffectCategories() {
		this.requireEffectCategories().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public @NonNull RequiringList<@NonNull PawnBuffEffectCategory> requireEffectCategories() {
		final @NonNull RequiringList<@NonNull PawnBuffEffectCategory> effectCategories = this.getEffectCategories();
		if (effectCategories == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "effectCategories", this));
		}
		return effectCategories;
	}

	public boolean hasEffectCategories() {
		return this.getEffectCategories() != null;
	}

	/**
	 * Fallback importance of 1.0F for diary events; unlike the other numeric defaults it is not
	 * zero.
	 */
	public static final float DEFAULT_DIARY_EVENT_IMPORTANCE = 1.0F;

	private float diaryEventImportance;

	/**
	 * Interface override. assertValid rejects a stored NaN or infinite importance, but a getter
	 * call before validation can still return one.
	 */
	@Override
	public float getDiaryEventImportance() {
		return this.diaryEventImportance;
	}

	@Deprecated
	public void setDiaryEventImportance(final float diaryEventImportance) {
		this.diaryEventImportance = diaryEventImportance;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initDiaryEventImportance(final float diaryEventImportance) {
		this.diaryEventImportance = diaryEventImportance;
	}

	/**
	 * Fallback for topicOnlyOccursOncePerPawn, exposed through an interface override.
	 */
	public static final boolean DEFAULT_TOPIC_ONLY_OCCURS_ONCE_PER_PAWN = false;

	private boolean topicOnlyOccursOncePerPawn;

	@Override
	public boolean isTopicOnlyOccursOncePerPawn() {
		return this.topicOnlyOccursOncePerPawn;
	}

	@Deprecated
	public void setTopicOnlyOccursOncePerPawn(final boolean topicOnlyOccursOncePerPawn) {
		this.topicOnlyOccursOncePerPawn = topicOnlyOccursOncePerPawn;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTopicOnlyOccursOncePerPawn(final boolean topicOnlyOccursOncePerPawn) {
		this.topicOnlyOccursOncePerPawn = topicOnlyOccursOncePerPawn;
	}

	/**
	 * Fallback for strictlyOnlyOneDiaryEntryPerPawn, which is stored separately from the topic
	 * flag above.
	 */
	public static final boolean DEFAULT_STRICTLY_ONLY_ONE_DIARY_ENTRY_PER_PAWN = false;

	private boolean strictlyOnlyOneDiaryEntryPerPawn;

	@Override
	public boolean isStrictlyOnlyOneDiaryEntryPerPawn() {
		return this.strictlyOnlyOneDiaryEntryPerPawn;
	}

	@Deprecated
	public void setStrictlyOnlyOneDiaryEntryPerPawn(final boolean strictlyOnlyOneDiaryEntryPerPawn) {
		this.strictlyOnlyOneDiaryEntryPerPawn = strictlyOnlyOneDiaryEntryPerPawn;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initStrictlyOnlyOneDiaryEntryPerPawn(final boolean strictlyOnlyOneDiaryEntryPerPawn) {
		this.strictlyOnlyOneDiaryEntryPerPawn = strictlyOnlyOneDiaryEntryPerPawn;
	}

	/**
	 * Resolved reference to a CharliEventType, or null. When present, assertValid validates the
	 * referenced object as well.
	 */
	private @Nullable CharliEventType possibleCharliEventType;

	@Override
	public @Nullable CharliEventType getPossibleCharliEventType() {
		return this.possibleCharliEventType;
	}

	@Deprecated
	public void setPossibleCharliEventType(final @Nullable CharliEventType possibleCharliEventType) {
		this.possibleCharliEventType = possibleCharliEventType;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initPossibleCharliEventType(final @Nullable CharliEventType possibleCharliEventType) {
		this.possibleCharliEventType = possibleCharliEventType;
	}

	/**
	 * Interface override that throws with the field name when the event type is absent;
	 * assertValid calls it only after hasPossibleCharliEventType is true.
	 */
	@Override
	public @NonNull CharliEventType requirePossibleCharliEventType() {
		final @Nullable CharliEventType possibleCharliEventType = this.getPossibleCharliEventType();
		if (possibleCharliEventType == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "possibleCharliEventType", this));
		}
		return possibleCharliEventType;
	}

	@Override
	public boolean hasPossibleCharliEventType() {
		return this.getPossibleCharliEventType() != null;
	}

	/**
	 * String-to-string map read from thinkingSets; it is empty, not null, when the key is absent.
	 */
	private @NonNull StringStringMap thinkingSets;

	public @NonNull StringStringMap getThinkingSets() {
		return this.thinkingSets;
	}

	@Deprecated
	public void setThinkingSets(final @NonNull StringStringMap thinkingSets) {
		this.thinkingSets = thinkingSets;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initThinkingSets(final @NonNull StringStringMap thinkingSets) {
		this.thinkingSets = thinkingSets;
	}

	/**
	 * Guards against an unassigned map, since the field starts null before load runs.
	 */
	public @NonNull StringStringMap requireThinkingSets() {
		final @NonNull StringStringMap thinkingSets = this.getThinkingSets();
		if (thinkingSets == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "thinkingSets", this));
		}
		return thinkingSets;
	}

	public boolean hasThinkingSets() {
		return this.getThinkingSets() != null;
	}

	/**
	 * Free text read from thinkingText; it is null unless the key is present and is not translated
	 * here.
	 */
	private @Nullable String thinkingText;

	public @Nullable String getThinkingText() {
		return this.thinkingText;
	}

	@Deprecated
	public void setThinkingText(final @Nullable String thinkingText) {
		this.thinkingText = thinkingText;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initThinkingText(final @Nullable String thinkingText) {
		this.thinkingText = thinkingText;
	}

	public @NonNull String requireThinkingText() {
		final @Nullable String thinkingText = this.getThinkingText();
		if (thinkingText == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "thinkingText", this));
		}
		return thinkingText;
	}

	public boolean hasThinkingText() {
		return this.getThinkingText() != null;
	}

	/**
	 * Display label, defaulting to the label derived from the id. getAllUntranslatedStrings
	 * reports it as a translatable string.
	 */
	private @NonNull UntranslatedString label;

	@Override
	public @NonNull UntranslatedString getLabel() {
		return this.label;
	}

	@Deprecated
	public void setLabel(final @NonNull UntranslatedString label) {
		this.label = label;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initLabel(final @NonNull UntranslatedString label) {
		this.label = label;
	}

	/**
	 * Throws only when the label was never assigned, since load rejects a null label.
	 */
	public @NonNull UntranslatedString requireLabel() {
		final @NonNull UntranslatedString label = this.getLabel();
		if (label == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
		}
		return label;
	}

	public boolean hasLabel() {
		return this.getLabel() != null;
	}

	/**
	 * Tooltip text, defaulting to the value HasUntranslatedTooltip.getDefaultTooltip gives for
	 * this buff.
	 */
	private @NonNull UntranslatedString tooltip;

	@Override
	public @NonNull UntranslatedString getTooltip() {
		return this.tooltip;
	}

	@Deprecated
	public void setTooltip(final @NonNull UntranslatedString tooltip) {
		this.tooltip = tooltip;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTooltip(final @NonNull UntranslatedString tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * Throws with the name "tooltip" when the field is unassigned.
	 */
	public @NonNull UntranslatedString requireTooltip() {
		final @NonNull UntranslatedString tooltip = this.getTooltip();
		if (tooltip == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tooltip", this));
		}
		return tooltip;
	}

	public boolean hasTooltip() {
		return this.getTooltip() != null;
	}

	/**
	 * Builds an instance from an id alone, with a NullGameStateResolver in place of a real
	 * resolver; no file is passed here.
	 */
	@Deprecated
	public BasePawnBuff(final @NonNull String id) {
		super(id, new NullGameStateResolver());
	}

	/**
	 * Convenience form that assumes the file is in PROPERTIES format and delegates to the next
	 * constructor.
	 */
	public BasePawnBuff(final @NonNull FileHandle file, final @Nullable CommonWorldDatabases currentDatabase, final @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}

	/**
	 * Hands the file, its format, the database and the resolver to CommonLoadedType without an
	 * explicit id.
	 */
	public BasePawnBuff(final @NonNull FileHandle file, final @NonNull LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Same as the previous constructor but with an explicit id passed through with the file.
	 */
	public BasePawnBuff(final @NonNull String id, final @NonNull FileHandle file, final @NonNull LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Passes already parsed properties instead of a file type, so the superclass receives the
	 * RequiringProperties as given.
	 */
	public BasePawnBuff(final @NonNull String id, final @NonNull FileHandle file, final @NonNull RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	/**
	 * Wraps the result of getLabelFromId as an UntranslatedString; load uses this as the label
	 * when the file gives none.
	 */
	public @NonNull UntranslatedString getDefaultLabel() {
		return UntranslatedString.valueOf(this.getLabelFromId());
	}

	/**
	 * Null guard on the derived label; its message says "for" rather than "in", which sets it
	 * apart from the field require methods.
	 */
	public @NonNull UntranslatedString requireDefaultLabel() {
		final @NonNull UntranslatedString result = this.getDefaultLabel();

		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
		}

		return result;
	}

	/**
	 * Delegates to the static helper on HasUntranslatedTooltip, passing this buff.
	 */
	public @NonNull UntranslatedString getDefaultTooltip() {
		return HasUntranslatedTooltip.getDefaultTooltip(this);
	}

	/**
	 * Null guard on the derived tooltip. It is evaluated during load even when the file supplies
	 * its own tooltip.
	 */
	public @NonNull UntranslatedString requireDefaultTooltip() {
		final @NonNull UntranslatedString result = this.getDefaultTooltip();

		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultTooltip", this));
		}

		return result;
	}

	/**
	 * Validates this buff against a World after loading. Each failing check surfaces as a
	 * WorldValidationException, and the first failure stops the method.
	 */
	@Override
	public void assertValid(final @NonNull World write) {
		// The superclass checks run first, so its failures are reported before any check specific
		// to buffs.
		super.assertValid(write);

		// The outer try converts any IllegalStateException raised by the assertions below,
		// including the conditional checks that have no inner try, into a
		// WorldValidationException.
		try {

			// Infinite values are rejected along with NaN, according to the message. A value of
			// 1e309 parsed from the file overflows to infinity and fails here.
			SharedModelAssertions.assertNotNaN(this, this.getValue(), "value should not be NaN or Infinity");

			SharedModelAssertions.assertNotNaN(this, this.getValue2(), "value2 should not be NaN or Infinity");

			// Each non-null check sits in its own try, so the WorldValidationException wraps the
			// exception from that single assertion.
			try {

				SharedModelAssertions.assertNotNull(this, this.getLength(), "@NonNull length should not be null");

			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			try {

				SharedModelAssertions.assertNotNull(this, this.getRequiresTraitIds(), "@NonNull requiresTraitIds should not be null");

			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			try {

				SharedModelAssertions.assertNotNull(this, this.getUnlessTraitIds(), "@NonNull unlessTraitIds should not be null");

			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			try {

				SharedModelAssertions.assertNotNull(this, this.getRequiresPawnBuffIds(), "@NonNull requiresPawnBuffIds should not be null");

			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			try {

				SharedModelAssertions.assertNotNull(this, this.getUnlessPawnBuffIds(), "@NonNull unlessPawnBuffIds should not be null");

			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			try {

				SharedModelAssertions.assertNotNull(this, this.getEffects(), "@NonNull effects should not be null");

			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			try {

				SharedModelAssertions.assertNotNull(this, this.getEffectCategories(), "@NonNull effectCategories should not be null");

			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			// Checks the float importance the same way as the two doubles, so a NaN from the file
			// is caught here rather than in the diary code.
			SharedModelAssertions.assertNotNaN(this, this.getDiaryEventImportance(), "diaryEventImportance should not be NaN or Infinity");

			// A referenced event type is validated against the same World, so a defect in it fails
			// this buff's validation too.
			if (this.hasPossibleCharliEventType()) {
				this.requirePossibleCharliEventType().assertValid(write);
			}

			try {

				SharedModelAssertions.assertNotNull(this, this.getThinkingSets(), "@NonNull thinkingSets should not be null");

			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			try {

				SharedModelAssertions.assertNotNull(this, this.getLabel(), "@NonNull label should not be null");

			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			try {

				SharedModelAssertions.assertNotNull(this, this.getTooltip(), "@NonNull tooltip should not be null");

			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			// A buff applied in the character simulation must name a selector; with the flag
			// false, select may stay null.
			if (this.appliedInCharacterSim) {
				SharedModelAssertions.assertNotNull(this, this.getSelect(), "select: {\"if\" => \"appliedInCharacterSim\", \"then\" => \"notNull\"}");
			}

			// The same flag also requires the first comparator. select2 and test2 stay optional in
			// both cases.
			if (this.appliedInCharacterSim) {
				SharedModelAssertions.assertNotNull(this, this.getTest(), "test: {\"if\" => \"appliedInCharacterSim\", \"then\" => \"notNull\"}");
			}

			// Delegates to BuffsModifyingState with true, checking that the buff actually defines
			// the states it claims to modify; it runs last, after all field checks have passed.
			BuffsModifyingState.assertBuffActuallyHasNewStates(this, true, "(true): buffs modifying states must actually define which states to modify");

		} catch (final IllegalStateException e) {
			throw new WorldValidationException(e);
		}

	}

	/**
	 * Loader for pawn buff files that only decides how each PawnBuff is constructed; the loading
	 * flow belongs to AbstractLoader.
	 */
	@NonNullByDefault
	public static class PawnBuffsLoader extends AbstractLoader<PawnBuff> {
		/**
		 * Builds a PawnBuff from a file without an explicit id.
		 */
		@Override
		protected PawnBuff createNew(final @NonNull FileHandle f, final @NonNull LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
			return new PawnBuff(f, fileType, currentDatabase, gameStateResolver);
		}

		/**
		 * Variant that passes an explicit id along with the file.
		 */
		@Override
		protected PawnBuff createNew(final @NonNull String id, final @NonNull FileHandle f, final @NonNull LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
			return new PawnBuff(id, f, fileType, currentDatabase, gameStateResolver);
		}

	}

	/**
	 * Collects every attribute under its property name, beginning with id, for generic inspection.
	 * Primitive values are boxed, nullable fields are stored as null entries, and lists and maps
	 * are the live field objects rather than copies made here.
	 */
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();

		// Keys are added with putUnique, and each name occurs once in this method.
		buf.putUnique("id", this.getId());
		buf.putUnique("appliedInCharacterSim", this.isAppliedInCharacterSim());
		buf.putUnique("select", this.getSelect());
		buf.putUnique("selectArgument", this.getSelectArgument());
		buf.putUnique("test", this.getTest());
		buf.putUnique("value", this.getValue());
		buf.putUnique("select2", this.getSelect2());
		buf.putUnique("selectArgument2", this.getSelectArgument2());
		buf.putUnique("test2", this.getTest2());
		buf.putUnique("value2", this.getValue2());
		buf.putUnique("length", this.getLength());
		buf.putUnique("requiresTraitIds", this.getRequiresTraitIds());
		buf.putUnique("unlessTraitIds", this.getUnlessTraitIds());
		buf.putUnique("requiresPawnBuffIds", this.getRequiresPawnBuffIds());
		buf.putUnique("unlessPawnBuffIds", this.getUnlessPawnBuffIds());
		// enterSound is listed even though load derives it from the id rather than reading it from
		// properties.
		buf.putUnique("enterSound", this.getEnterSound());
		buf.putUnique("modifiesPawnMoodState", this.isModifiesPawnMoodState());
		buf.putUnique("newMoodState", this.getNewMoodState());
		buf.putUnique("newMoodPriority", this.getNewMoodPriority());
		buf.putUnique("modifiesPawnThoughtState", this.isModifiesPawnThoughtState());
		buf.putUnique("newThoughtState", this.getNewThoughtState());
		buf.putUnique("newThoughtPriority", this.getNewThoughtPriority());
		buf.putUnique("modifiesPawnEyesState", this.isModifiesPawnEyesState());
		buf.putUnique("newEyesState", this.getNewEyesState());
		buf.putUnique("newEyesPriority", this.getNewEyesPriority());
		buf.putUnique("modifiesPawnBreathingState", this.isModifiesPawnBreathingState());
		buf.putUnique("newBreathingState", this.getNewBreathingState());
		buf.putUnique("newBreathingPriority", this.getNewBreathingPriority());
		buf.putUnique("modifiesPawnEmoteState", this.isModifiesPawnEmoteState());
		buf.putUnique("newEmoteState", this.getNewEmoteState());
		buf.putUnique("newEmotePriority", this.getNewEmotePriority());
		buf.putUnique("modifiesPawnMouthState", this.isModifiesPawnMouthState());
		buf.putUnique("newMouthState", this.getNewMouthState());
		buf.putUnique("newMouthPriority", this.getNewMouthPriority());
		buf.putUnique("modifiesPawnArmsState", this.isModifiesPawnArmsState());
		buf.putUnique("newArmsState", this.getNewArmsState());
		buf.putUnique("newArmsPriority", this.getNewArmsPriority());
		buf.putUnique("createsPossibleDiaryEntry", this.isCreatesPossibleDiaryEntry());
		buf.putUnique("effects", this.getEffects());
		buf.putUnique("effectCategories", this.getEffectCategories());
		// The float importance is boxed as a Float, matching float.class in getNamedAttributeType.
		buf.putUnique("diaryEventImportance", this.getDiaryEventImportance());
		buf.putUnique("topicOnlyOccursOncePerPawn", this.isTopicOnlyOccursOncePerPawn());
		buf.putUnique("strictlyOnlyOneDiaryEntryPerPawn", this.isStrictlyOnlyOneDiaryEntryPerPawn());
		buf.putUnique("possibleCharliEventType", this.getPossibleCharliEventType());
		buf.putUnique("thinkingSets", this.getThinkingSets());
		buf.putUnique("thinkingText", this.getThinkingText());
		buf.putUnique("label", this.getLabel());
		buf.putUnique("tooltip", this.getTooltip());

		return buf;
	}

	/**
	 * Maps each attribute name produced by toNamedAttributesMap to its declared type. The two must
	 * list the same names, or generic callers will get IllegalArgumentException for an attribute
	 * that exists.
	 */
	@Override
	public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
		switch (attributeName) {
		case "id":
			return String.class;
		case "appliedInCharacterSim":
			return boolean.class;
		case "select":
			return String.class;
		case "selectArgument":
			return String.class;
		case "test":
			return DefinedComparator.class;
		case "value":
			return double.class;
		case "select2":
			return String.class;
		case "selectArgument2":
			return String.class;
		case "test2":
			return DefinedComparator.class;
		case "value2":
			return double.class;
		case "length":
			return GameLength.class;
		// Generic element types are erased, so every list attribute reports RequiringList.class
		// and the element type cannot be learned from this method.
		case "requiresTraitIds":
			return RequiringList.class;
		case "unlessTraitIds":
			return RequiringList.class;
		case "requiresPawnBuffIds":
			return RequiringList.class;
		case "unlessPawnBuffIds":
			return RequiringList.class;
		case "enterSound":
			return OptionalFMODEvent.class;
		case "modifiesPawnMoodState":
			return boolean.class;
		case "newMoodState":
			return String.class;
		case "newMoodPriority":
			return int.class;
		case "modifiesPawnThoughtState":
			return boolean.class;
		case "newThoughtState":
			return String.class;
		case "newThoughtPriority":
			return int.class;
		case "modifiesPawnEyesState":
			return boolean.class;
		case "newEyesState":
			return String.class;
		case "newEyesPriority":
			return int.class;
		case "modifiesPawnBreathingState":
			return boolean.class;
		case "newBreathingState":
			return String.class;
		case "newBreathingPriority":
			return int.class;
		case "modifiesPawnEmoteState":
			return boolean.class;
		case "newEmoteState":
			return String.class;
		case "newEmotePriority":
			return int.class;
		case "modifiesPawnMouthState":
			return boolean.class;
		case "newMouthState":
			return String.class;
		case "newMouthPriority":
			return int.class;
		case "modifiesPawnArmsState":
			return boolean.class;
		case "newArmsState":
			return String.class;
		case "newArmsPriority":
			return int.class;
		case "createsPossibleDiaryEntry":
			return boolean.class;
		case "effects":
			return RequiringList.class;
		case "effectCategories":
			return RequiringList.class;
		case "diaryEventImportance":
			return float.class;
		case "topicOnlyOccursOncePerPawn":
			return boolean.class;
		case "strictlyOnlyOneDiaryEntryPerPawn":
			return boolean.class;
		case "possibleCharliEventType":
			return CharliEventType.class;
		case "thinkingSets":
			return StringStringMap.class;
		case "thinkingText":
			return String.class;
		case "label":
			return UntranslatedString.class;
		case "tooltip":
			return UntranslatedString.class;
		// Any name not listed above, including misspellings, throws IllegalArgumentException
		// quoting the name.
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
		}
	}

	/**
	 * Collects the translatable strings, keyed by attribute name, each wrapped in a one-element
	 * list.
	 */
	@Override
	@NonNullByDefault
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		UntranslatedString label = this.getLabel();
		// The null checks skip a label or tooltip that was never assigned, and the map then omits
		// that key.
		if (label != null) {
			result.putUnique("label", RequiringArrayList.of(label));
		}
		UntranslatedString tooltip = this.getTooltip();
		if (tooltip != null) {
			result.putUnique("tooltip", RequiringArrayList.of(tooltip));
		}
		return result;
	}

	/**
	 * Resolves a pawn buff reference from JSON to the instance already registered in the world,
	 * instead of building a new object.
	 */
	@NonNullByDefault
	public static PawnBuff serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		String id = LoadedType.serializeIdFromJson(json);
		// The id read from JSON may be swapped for a replacement by RemovedWorldTypes before
		// lookup, so an id from older saved data can still be resolved.
		id = RemovedWorldTypes.possiblyReplacePawnBuff(id);
		// Returns the world's own PawnBuff for the id, so every reference that resolves to the
		// same id shares one object.
		return world.requirePawnBuff(id);
	}
}
