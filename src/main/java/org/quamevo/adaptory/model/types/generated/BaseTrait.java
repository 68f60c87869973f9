/*
 * Holds one trait definition read from a loaded file, with its labels, tooltip, effects, impact,
 * exclusions and generation flag, and lets the world validate it, list its attributes and
 * translatable strings, and resolve it from JSON. The load method fills every field from a
 * RequiringProperties source, using defaults for most keys, and then rejects nulls in the required
 * fields. After loading, the set* methods change a field and also call
 * CommonWorldDatabases.forceDatabasesToBeReloadedNextTime, while the init* methods only assign it.
 * The require* methods turn a null getter result into a NullPointerException, and the has* methods
 * report whether that result is non-null. assertValid repeats the null checks and adds two rules
 * that link fields: a trait may not exclude itself, and the first alternate label must equal the
 * label.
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
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.TraitImpact;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.TraitMethods;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Abstract base of the concrete Trait type. Trait supplies getSelfInstance and is the type that
 * TraitsLoader builds and serializeFromJson returns.
 */
public abstract class BaseTrait extends CommonLoadedType implements TraitMethods, HasUntranslatedLabel, HasUntranslatedTooltip, LoadedType, Immutable {

	/**
	 * Non-null once load has run. It defaults to an empty list, and assertValid forbids it from
	 * containing this trait's own id.
	 */
	private RequiringList<@NonNull String> exclusiveWithIds;
	/**
	 * The only list field allowed to stay null. It is null when the key is absent, so
	 * hasOnlyValidForPersonalityTypeIds can tell an absent list from an empty one.
	 */
	private @Nullable RequiringList<@NonNull String> onlyValidForPersonalityTypeIds;
	/**
	 * Read with getBoolean, falling back to DEFAULT_VALID_IN_PAWN_GENERATION (true) when the key
	 * is absent.
	 */
	private boolean validInPawnGeneration;
	/**
	 * The only field read with no fallback value passed to the properties reader.
	 */
	private TraitImpact impact;
	/**
	 * Defaults to a one-element list holding label. assertValid requires element 0 to equal label.
	 */
	private RequiringList<@NonNull UntranslatedString> alternateLabels;
	private RequiringList<@NonNull PawnBuffEffect> effects;
	private RequiringList<@NonNull PawnBuffEffectCategory> effectCategories;
	private UntranslatedString label;
	private UntranslatedString tooltip;

	/**
	 * Builds from an id alone, passing a NullGameStateResolver and no file. No properties are read
	 * here, so the field values depend on what the superclass does.
	 */
	@Deprecated
	@NonNullByDefault
	public BaseTrait(String id) {
		super(id, new NullGameStateResolver());
	}

	@NonNullByDefault
	public BaseTrait(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Same as the next constructor, with the file type fixed to LoadedFileType.PROPERTIES.
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseTrait(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseTrait(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseTrait(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	@Override
	@NonNullByDefault
	protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		// label must be read first, because the alternateLabels default on the next line uses
		// this.label. For example, a file with label=Brave and no alternateLabels key gets
		// alternateLabels=[Brave], which passes the element-0 check in assertValid. If the order
		// were reversed, the default list would be built from a null label.
		this.label = prop.requireUntranslatedString("label", requireDefaultLabel());
		this.alternateLabels = prop.requireUntranslatedStringList("alternateLabels", RequiringArrayList.of(this.label));
		this.effectCategories = prop.requirePawnBuffEffectCategoryList("effectCategories", RequiringArrayList.emptyList());
		this.effects = prop.requirePawnBuffEffectList("effects", RequiringArrayList.emptyList());
		this.exclusiveWithIds = prop.requireStringList("exclusiveWithIds", RequiringArrayList.emptyList());
		this.impact = prop.requireTraitImpact("impact");
		// The cast picks the getStringList overload that takes a nullable list, so a missing key
		// leaves the field null and not empty.
		this.onlyValidForPersonalityTypeIds = prop.getStringList("onlyValidForPersonalityTypeIds", (@Nullable RequiringList<@NonNull String>) null);
		this.tooltip = prop.requireUntranslatedString("tooltip", requireDefaultTooltip());
		this.validInPawnGeneration = prop.getBoolean("validInPawnGeneration", DEFAULT_VALID_IN_PAWN_GENERATION);

		// These checks run only after every key has been read, and they cover the seven fields
		// marked @NonNull. onlyValidForPersonalityTypeIds may be null, and validInPawnGeneration
		// is a primitive, so both are left out.
		NullUtils.requireNonNull("@NonNull exclusiveWithIds", this.exclusiveWithIds);
		NullUtils.requireNonNull("@NonNull impact", this.impact);
		NullUtils.requireNonNull("@NonNull alternateLabels", this.alternateLabels);
		NullUtils.requireNonNull("@NonNull effects", this.effects);
		NullUtils.requireNonNull("@NonNull effectCategories", this.effectCategories);
		NullUtils.requireNonNull("@NonNull label", this.label);
		NullUtils.requireNonNull("@NonNull tooltip", this.tooltip);
	}

	/** Mutually exclusive with these trait ids. */
	@Override
	public @NonNull RequiringList<@NonNull String> getExclusiveWithIds() { return exclusiveWithIds; }

	/** Mutually exclusive with these trait ids. */
	@Deprecated
	public void setExclusiveWithIds(@NonNull RequiringList<@NonNull String> exclusiveWithIds) {
		this.exclusiveWithIds = exclusiveWithIds;
		// Unlike initExclusiveWithIds, this setter also flags the world databases to be reloaded
		// next time, so edits made after loading are picked up.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Mutually exclusive with these trait ids. */
	public void initExclusiveWithIds(@NonNull RequiringList<@NonNull String> exclusiveWithIds) {
		// Assigns the field and does not flag the databases for reload.
		this.exclusiveWithIds = exclusiveWithIds;
	}

	/** Clears the collection of mutually exclusive trait ids. */
	@Deprecated
	public void clearExclusiveWithIds() {
		// Clears the current list in place, so any caller still holding the list from
		// getExclusiveWithIds sees it emptied too. The reload flag is set afterwards.
		this.requireExclusiveWithIds().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** @throws NullPointerException if exclusiveWithIds is null. */
	public @NonNull RequiringList<@NonNull String> requireExclusiveWithIds() {
		@NonNull RequiringList<@NonNull String> exclusiveWithIds = this.getExclusiveWithIds();
		// The getter is not final and the field can be null before load runs, so this check is
		// kept despite the @NonNull annotation.
		if (exclusiveWithIds == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "exclusiveWithIds", this));
		}
		return exclusiveWithIds;
	}

	public boolean hasExclusiveWithIds() {
		// Returns false only while the field is null, for example before load has assigned it.
		return this.getExclusiveWithIds() != null;
	}

	/** This trait is not valid for personality types other than those listed in this list. */
	public @Nullable RequiringList<@NonNull String> getOnlyValidForPersonalityTypeIds() { return onlyValidForPersonalityTypeIds; }

	/** This trait is not valid for personality types other than those listed in this list. */
	@Deprecated
	public void setOnlyValidForPersonalityTypeIds(@Nullable RequiringList<@NonNull String> onlyValidForPersonalityTypeIds) {
		this.onlyValidForPersonalityTypeIds = onlyValidForPersonalityTypeIds;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** This trait is not valid for personality types other than those listed in this list. */
	public void initOnlyValidForPersonalityTypeIds(@Nullable RequiringList<@NonNull String> onlyValidForPersonalityTypeIds) {
		this.onlyValidForPersonalityTypeIds = onlyValidForPersonalityTypeIds;
	}

	/** Clears the collection of personality types this trait is valid for. */
	@Deprecated
	public void clearOnlyValidForPersonalityTypeIds() {
		// Throws a NullPointerException through requireOnlyValidForPersonalityTypeIds when the
		// list is null, which happens whenever the key was absent from the file.
		this.requireOnlyValidForPersonalityTypeIds().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** @throws NullPointerException if onlyValidForPersonalityTypeIds is null. */
	@Override
	public @NonNull RequiringList<@NonNull String> requireOnlyValidForPersonalityTypeIds() {
		@Nullable RequiringList<@NonNull String> onlyValidForPersonalityTypeIds = this.getOnlyValidForPersonalityTypeIds();
		// Absence is a normal loaded state for this field, so callers should check
		// hasOnlyValidForPersonalityTypeIds before calling this method.
		if (onlyValidForPersonalityTypeIds == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "onlyValidForPersonalityTypeIds", this));
		}
		return onlyValidForPersonalityTypeIds;
	}

	@Override
	public boolean hasOnlyValidForPersonalityTypeIds() {
		return this.getOnlyValidForPersonalityTypeIds() != null;
	}

	/** This trait can be synthesized as part of a new pawn. The 'normal' setting is true. */
	@Override
	public boolean isValidInPawnGeneration() { return validInPawnGeneration; }

	/** This trait can be synthesized as part of a new pawn. The 'normal' setting is true. */
	@Deprecated
	public void setValidInPawnGeneration(boolean validInPawnGeneration) {
		this.validInPawnGeneration = validInPawnGeneration;
		// The boolean has no clear method; the reload flag is set just as in the list setters.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** This trait can be synthesized as part of a new pawn. The 'normal' setting is true. */
	public void initValidInPawnGeneration(boolean validInPawnGeneration) {
		this.validInPawnGeneration = validInPawnGeneration;
	}

	@Override
	public @NonNull TraitImpact getImpact() { return impact; }

	@Deprecated
	public void setImpact(@NonNull TraitImpact impact) {
		// Replaces the impact read from the file and marks the databases for reload. initImpact
		// assigns the same field without marking them.
		this.impact = impact;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initImpact(@NonNull TraitImpact impact) {
		this.impact = impact;
	}

	/** @throws NullPointerException if impact is null. */
	public @NonNull TraitImpact requireImpact() {
		@NonNull TraitImpact impact = this.getImpact();
		// Guards against a null impact, which the getter can return before load runs or after a
		// null is passed to setImpact or initImpact.
		if (impact == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "impact", this));
		}
		return impact;
	}

	public boolean hasImpact() {
		return this.getImpact() != null;
	}

	/** Alternate labels for this trait. */
	public @NonNull RequiringList<@NonNull UntranslatedString> getAlternateLabels() { return alternateLabels; }

	/** Alternate labels for this trait. */
	@Deprecated
	public void setAlternateLabels(@NonNull RequiringList<@NonNull UntranslatedString> alternateLabels) {
		this.alternateLabels = alternateLabels;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Alternate labels for this trait. */
	public void initAlternateLabels(@NonNull RequiringList<@NonNull UntranslatedString> alternateLabels) {
		this.alternateLabels = alternateLabels;
	}

	/** Clears the collection of alternate labels for this trait. */
	@Deprecated
	public void clearAlternateLabels() {
		// Empties the list in place. assertValid later reads element 0 of this same list to
		// compare it with label.
		this.requireAlternateLabels().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** @throws NullPointerException if alternateLabels is null. */
	public @NonNull RequiringList<@NonNull UntranslatedString> requireAlternateLabels() {
		@NonNull RequiringList<@NonNull UntranslatedString> alternateLabels = this.getAlternateLabels();
		if (alternateLabels == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "alternateLabels", this));
		}
		return alternateLabels;
	}

	public boolean hasAlternateLabels() {
		return this.getAlternateLabels() != null;
	}

	@Override
	public @NonNull RequiringList<@NonNull PawnBuffEffect> getEffects() { return effects; }

	@Deprecated
	public void setEffects(@NonNull RequiringList<@NonNull PawnBuffEffect> effects) {
		this.effects = effects;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initEffects(@NonNull RequiringList<@NonNull PawnBuffEffect> effects) {
		this.effects = effects;
	}

	/** Clears the collection of effects. */
	@Deprecated
	public void clearEffects() {
		// Clears the effect list in place through requireEffects, so a null list throws before the
		// reload flag is set.
		this.requireEffects().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** @throws NullPointerException if effects is null. */
	public @NonNull RequiringList<@NonNull PawnBuffEffect> requireEffects() {
		@NonNull RequiringList<@NonNull PawnBuffEffect> effects = this.getEffects();
		if (effects == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "effects", this));
		}
		return effects;
	}

	public boolean hasEffects() {
		return this.getEffects() != null;
	}

	@Override
	public @NonNull RequiringList<@NonNull PawnBuffEffectCategory> getEffectCategories() { return effectCategories; }

	@Deprecated
	public void setEffectCategories(@NonNull RequiringList<@NonNull PawnBuffEffectCategory> effectCategories) {
		this.effectCategories = effectCategories;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initEffectCategories(@NonNull RequiringList<@NonNull PawnBuffEffectCategory> effectCategories) {
		this.effectCategories = effectCategories;
	}

	/** Clears the collection of effect categories. */
	@Deprecated
	public void clearEffectCategories() {
		// Same in-place clearing as clearEffects, applied to the category list.
		this.requireEffectCategories().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** @throws NullPointerException if effectCategories is null. */
	public @NonNull RequiringList<@NonNull PawnBuffEffectCategory> requireEffectCategories() {
		@NonNull RequiringList<@NonNull PawnBuffEffectCategory> effectCategories = this.getEffectCategories();
		if (effectCategories == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "effectCategories", this));
		}
		return effectCategories;
	}

	public boolean hasEffectCategories() {
		return this.getEffectCategories() != null;
	}

	/** Primary label for this trait. */
	@Override
	public @NonNull UntranslatedString getLabel() { return label; }

	/** Primary label for this trait. */
	@Deprecated
	public void setLabel(@NonNull UntranslatedString label) {
		this.label = label;
		// Changes only label. alternateLabels is not updated, so assertValid's element-0 check can
		// start failing after this call unless initAlternateLabels or setAlternateLabels is also
		// called.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Primary label for this trait. */
	public void initLabel(@NonNull UntranslatedString label) {
		this.label = label;
	}

	/** @throws NullPointerException if label is null. */
	public @NonNull UntranslatedString requireLabel() {
		@NonNull UntranslatedString label = this.getLabel();
		if (label == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
		}
		return label;
	}

	public boolean hasLabel() {
		return this.getLabel() != null;
	}

	/** Description of what this trait means. */
	@Override
	public @NonNull UntranslatedString getTooltip() { return tooltip; }

	/** Description of what this trait means. */
	@Deprecated
	public void setTooltip(@NonNull UntranslatedString tooltip) {
		this.tooltip = tooltip;
		// Replaces the tooltip and flags the reload. The default from getDefaultTooltip is used
		// only at load time, when the key is absent.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Description of what this trait means. */
	public void initTooltip(@NonNull UntranslatedString tooltip) {
		this.tooltip = tooltip;
	}

	/** @throws NullPointerException if tooltip is null. */
	public @NonNull UntranslatedString requireTooltip() {
		@NonNull UntranslatedString tooltip = this.getTooltip();
		if (tooltip == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tooltip", this));
		}
		return tooltip;
	}

	public boolean hasTooltip() {
		return this.getTooltip() != null;
	}



	/** The default label to use when none is explicitly specified. */
	public @NonNull UntranslatedString getDefaultLabel() { return UntranslatedString.valueOf(getLabelFromId()); }

	/** The default label to use when none is explicitly specified. */
	public @NonNull UntranslatedString requireDefaultLabel() {
		@NonNull UntranslatedString result = getDefaultLabel();
		// Fails early with the trait's description if a subclass override of getDefaultLabel
		// returns null. This matters because load passes the result straight in as a default
		// value.
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
		}
		return result;
	}

	/** The default tooltip to use when none is explicitly specified. */
	public @NonNull UntranslatedString getDefaultTooltip() { return HasUntranslatedTooltip.getDefaultTooltip(this); }

	/** The default tooltip to use when none is explicitly specified. */
	public @NonNull UntranslatedString requireDefaultTooltip() {
		// Checked for the same reason as requireDefaultLabel: load uses the result as the tooltip
		// default.
		@NonNull UntranslatedString result = getDefaultTooltip();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultTooltip", this));
		}
		return result;
	}

	/**
	 * Assert that this object is valid.
	 *
	 * @param world The world in which this object is being validated.
	 */
	@Override
	public void assertValid(@NonNull World world) {
		// Superclass checks run first, so failures there surface before any trait-specific checks.
		super.assertValid(world);
		try {
			try {
				// Each null check sits in its own try, and each one rethrows an
				// IllegalStateException as a WorldValidationException.
				SharedModelAssertions.assertNotNull(this, this.getExclusiveWithIds(), "@NonNull exclusiveWithIds should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getImpact(), "@NonNull impact should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getAlternateLabels(), "@NonNull alternateLabels should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getEffects(), "@NonNull effects should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getEffectCategories(), "@NonNull effectCategories should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getLabel(), "@NonNull label should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getTooltip(), "@NonNull tooltip should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			// These two rules run only after every null check has passed, so neither can
			// dereference a null list or label. For example, a trait with id brave and
			// exclusiveWithIds [brave] fails here. The outer catch converts such failures into
			// WorldValidationException as well.
			SharedModelAssertions.assertNotContains(this, this.getExclusiveWithIds(), this.getId(), "exclusiveWithIds: cannot have self as exclusive");
			// Compares the first alternate label with the primary label. The default set up in
			// load satisfies this rule automatically.
			SharedModelAssertions.assertEquals(this, this.getAlternateLabels().first(), this.getLabel(), "getAlternateLabels().first(): we expect alternate label 0 to be the same label as the parent");
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	/** Creates traits from loaded files. */
		@NonNullByDefault
		public static class TraitsLoader extends AbstractLoader<Trait> {
			/**
			 * Builds a concrete Trait from a file without supplying an id.
			 */
			@Override
			protected Trait createNew(FileHandle f, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
				return new Trait(f, fileType, currentDatabase, gameStateResolver);
			}

			@Override
			protected Trait createNew(String id, FileHandle f, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
				return new Trait(id, f, fileType, currentDatabase, gameStateResolver);
			}
		}

	@Override
	public @NonNull RequiringMap<  @NonNull String,   @Nullable Object  > toNamedAttributesMap(){

		// Uses putUnique, so the ten names written below must stay distinct. The map can hold a
		// null value for onlyValidForPersonalityTypeIds when that list is absent.
		RequiringMap<  @NonNull String,   @Nullable Object  > buf = new RequiringHashMap<  @NonNull String,   @Nullable Object  >();

		buf.putUnique("id",  getId());
		buf.putUnique("exclusiveWithIds",  this.getExclusiveWithIds());
		buf.putUnique("onlyValidForPersonalityTypeIds",  this.getOnlyValidForPersonalityTypeIds());
		// The primitive is autoboxed to Boolean in the map, while getNamedAttributeType reports
		// boolean.class for the same name.
		buf.putUnique("validInPawnGeneration",  this.isValidInPawnGeneration());
		buf.putUnique("impact",  this.getImpact());
		buf.putUnique("alternateLabels",  this.getAlternateLabels());
		buf.putUnique("effects",  this.getEffects());
		buf.putUnique("effectCategories",  this.getEffectCategories());
		buf.putUnique("label",  this.getLabel());
		buf.putUnique("tooltip",  this.getTooltip());

		return buf;

	}

	/**
	 * List attributes report only the raw RequiringList class, with no element type. Names not
	 * listed here throw IllegalArgumentException.
	 */
	@Override
	public  @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName){

		// The case labels match the ten keys written by toNamedAttributesMap. Adding an attribute
		// there needs a matching case here, or lookups for it will throw.
		switch(attributeName){
			case "id":
				return String.class;
			case "exclusiveWithIds":
				return RequiringList.class;
			case "onlyValidForPersonalityTypeIds":
				return RequiringList.class;
			case "validInPawnGeneration":
				return boolean.class;
			case "impact":
				return TraitImpact.class;
			case "alternateLabels":
				return RequiringList.class;
			case "effects":
				return RequiringList.class;
			case "effectCategories":
				return RequiringList.class;
			case "label":
				return UntranslatedString.class;
			case "tooltip":
				return UntranslatedString.class;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
		}
	}

	/**
	 * The value load falls back to when validInPawnGeneration is missing from the file.
	 */
	public static final boolean DEFAULT_VALID_IN_PAWN_GENERATION = true;

	/**
	 * For use where you just need all of the i18n strings, and you don't care which type it is
	 * @return Map of attribute name -> all translatable strings in the object.
	 */
	@Override
	@NonNullByDefault
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		// Collects the three translatable attributes. Each one is skipped if its getter returns
		// null.
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		RequiringList<@NonNull UntranslatedString> alternateLabels = this.getAlternateLabels();
		if (alternateLabels != null) {
			// Stores the trait's own alternateLabels list, not a new list. With the load defaults,
			// label Brave shows up both here as [Brave] and under the label key.
			result.putUnique("alternateLabels", alternateLabels);
		}
		UntranslatedString label = this.getLabel();
		if (label != null) {
			// Single values are wrapped in one-element lists, so every map value has the same list
			// type.
			result.putUnique("label", RequiringArrayList.of(label));
		}
		UntranslatedString tooltip = this.getTooltip();
		if (tooltip != null) {
			result.putUnique("tooltip", RequiringArrayList.of(tooltip));
		}

		return result;
	}

	@NonNullByDefault
	public static Trait serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		// Reads only an id from the JSON, with no other trait fields.
		// RemovedWorldTypes.possiblyReplaceTrait may map it to a different id before the lookup.
		String id = LoadedType.serializeIdFromJson(json);
		id = RemovedWorldTypes.possiblyReplaceTrait(id);
		// Returns the instance the world already holds for that id, so every reference to the same
		// trait resolves to one shared object.
		return world.requireTrait(id);
	}

	/**
	 * This instance, typed as the concrete Trait.
	 */
	public abstract Trait getSelfInstance();
}
