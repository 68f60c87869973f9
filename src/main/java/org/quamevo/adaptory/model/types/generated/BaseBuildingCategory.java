/*
 * Holds one building category's data: button label, tooltip, heading, label, the normal and
 * disabled icon paths, the demo flag, a sort order and the building types it groups. load fills
 * the fields from a RequiringProperties source, except the building list, which comes from the
 * current world database by this category's id. After loading, assertValid checks the non-null
 * fields again for world validation. toNamedAttributesMap and getNamedAttributeType expose the
 * fields by name, and getAllUntranslatedStrings collects the texts to translate. The nested loader
 * builds concrete BuildingCategory objects for AbstractLoader, and serializeFromJson maps a saved
 * id back to the category a World already holds.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.HasAscendingOrder;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.BuildingCategoryInit;
import org.quamevo.adaptory.game.types.generated.BuildingCategory;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.BuildingCategoryMethods;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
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
 * Abstract, so concrete objects are BuildingCategory instances, which are what the nested loader
 * and serializeFromJson both return.
 */
public abstract class BaseBuildingCategory extends CommonLoadedType implements BuildingCategoryMethods, HasAscendingOrder, HasUntranslatedLabel, LoadedType, Immutable {
	@SuppressWarnings("null")
	private UntranslatedString buttonLabel;
	
	@SuppressWarnings("null")
	private UntranslatedString tooltip;
	
	@SuppressWarnings("null")
	private String iconPath;
	
	@SuppressWarnings("null")
	private String iconPathDisabled;
	
	/**
	 * Primitive, so it reads false rather than null before load; load passes
	 * DEFAULT_AVAILABLE_IN_DEMO as the fallback for this key.
	 */
	private boolean availableInDemo;
	
	@SuppressWarnings("null")
	private UntranslatedString heading;
	
	/**
	 * Not read from the file: load fills it from the current world database, keyed by this
	 * category's id.
	 */
	@SuppressWarnings("null")
	private RequiringList<@NonNull BuildingType> buildings;
	
	/**
	 * Sort key reported through getOrder for HasAscendingOrder; load reads it with no fallback
	 * argument, and it is 0 before load runs.
	 */
	private int order;
	
	@SuppressWarnings("null")
	private UntranslatedString label;
	
	/**
	 * Passed as fallbacks to requireString in load; both defaults are the same path, so omitting
	 * both icon keys gives the normal and the disabled state the same icon.
	 */
	public static final @NonNull String DEFAULT_ICON_PATH = "/missing.png";
	public static final @NonNull String DEFAULT_ICON_PATH_DISABLED = "/missing.png";
	public static final boolean DEFAULT_AVAILABLE_IN_DEMO = true;
	
	/** Creates a new object. */
	@Deprecated
	@NonNullByDefault
	public BaseBuildingCategory(String id) {
		// Uses a new NullGameStateResolver instead of a caller-supplied resolver, unlike every
		// other constructor here.
		super(id, new NullGameStateResolver());
	}
	
	@NonNullByDefault
	public BaseBuildingCategory(final FileHandle file, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		// Delegates with LoadedFileType.PROPERTIES, so a caller that names no format gets the
		// properties format.
		this(file, CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BaseBuildingCategory(final FileHandle file, final CommonLoadedType.LoadedFileType fileType, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BaseBuildingCategory(final String id, final FileHandle file, final CommonLoadedType.LoadedFileType fileType, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseBuildingCategory(final String id, final FileHandle file, final RequiringProperties prop, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Populates the object with the data from the properties file.
	 */
	@Override
	@NonNullByDefault
	protected void load(final RequiringProperties prop, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) {
		// Reads go in alphabetical key order, not field order; buttonLabel, heading, order and
		// tooltip are read without any fallback argument.
		availableInDemo = prop.getBoolean("availableInDemo", DEFAULT_AVAILABLE_IN_DEMO);
		// currentDatabase may be null here; the list holds the building types that
		// selectAllBuildingTypesForCategory associates with this.id, not anything named in the
		// file.
		buildings = BuildingCategoryInit.selectAllBuildingTypesForCategory(this.id, currentDatabase);
		buttonLabel = prop.requireUntranslatedString("buttonLabel");
		heading = prop.requireUntranslatedString("heading");
		iconPath = prop.requireString("iconPath", DEFAULT_ICON_PATH);
		iconPathDisabled = prop.requireString("iconPathDisabled", DEFAULT_ICON_PATH_DISABLED);
		// The fallback is built from the id through getDefaultLabel, so a file without a label key
		// still gets a label; Java evaluates requireDefaultLabel() before the call, even when the
		// key is present.
		label = prop.requireUntranslatedString("label", requireDefaultLabel());
		order = prop.requireInt("order");
		tooltip = prop.requireUntranslatedString("tooltip");
		
		// These checks run after all reads, so a null left by any lookup fails here with the field
		// name in the message instead of later in a getter; availableInDemo and order are
		// primitives and need no check.
		NullUtils.requireNonNull("@NonNull buttonLabel", buttonLabel);
		NullUtils.requireNonNull("@NonNull tooltip", tooltip);
		NullUtils.requireNonNull("@NonNull iconPath", iconPath);
		NullUtils.requireNonNull("@NonNull iconPathDisabled", iconPathDisabled);
		NullUtils.requireNonNull("@NonNull heading", heading);
		NullUtils.requireNonNull("@NonNull buildings", buildings);
		NullUtils.requireNonNull("@NonNull label", label);
	}
	
	public @NonNull UntranslatedString getButtonLabel() {
		return buttonLabel;
	}
	
	@Deprecated
	public void setButtonLabel(@NonNull final UntranslatedString buttonLabel) {
		this.buttonLabel = buttonLabel;
		
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initButtonLabel(@NonNull final UntranslatedString buttonLabel) {
		this.buttonLabel = buttonLabel;
	}
	
	/** @throws NullPointerException if the object is null */
	public @NonNull UntranslatedString requireButtonLabel() {
		// The local repeats the @NonNull type, yet the field can still be null before load, so
		// this explicit check is what enforces the contract; on a fresh object the message reads
		// "Did not expect null buttonLabel in " followed by this object's string form.
		@NonNull final UntranslatedString buttonLabel = getButtonLabel();
		if (buttonLabel == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buttonLabel", this));
		}
		return buttonLabel;
	}
	
	public boolean hasButtonLabel() {
		// True after load, or after an init or set call with a non-null value; the other has
		// methods follow the same rule.
		return getButtonLabel() != null;
	}
	
	public @NonNull UntranslatedString getTooltip() {
		return tooltip;
	}
	
	@Deprecated
	public void setTooltip(@NonNull final UntranslatedString tooltip) {
		this.tooltip = tooltip;
		
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initTooltip(@NonNull final UntranslatedString tooltip) {
		this.tooltip = tooltip;
	}
	
	/** @throws NullPointerException if the object is null */
	public @NonNull UntranslatedString requireTooltip() {
		@NonNull final UntranslatedString tooltip = getTooltip();
		if (tooltip == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tooltip", this));
		}
		return tooltip;
	}
	
	public boolean hasTooltip() {
		return getTooltip() != null;
	}
	
	public @NonNull String getIconPath() {
		return iconPath;
	}
	
	@Deprecated
	public void setIconPath(@NonNull final String iconPath) {
		this.iconPath = iconPath;
		
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initIconPath(@NonNull final String iconPath) {
		this.iconPath = iconPath;
	}
	
	/** @throws NullPointerException if the object is null */
	public @NonNull String requireIconPath() {
		@NonNull final String iconPath = getIconPath();
		if (iconPath == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "iconPath", this));
		}
		return iconPath;
	}
	
	public boolean hasIconPath() {
		return getIconPath() != null;
	}
	
	public @NonNull String getIconPathDisabled() {
		return iconPathDisabled;
	}
	
	@Deprecated
	public void setIconPathDisabled(@NonNull final String iconPathDisabled) {
		this.iconPathDisabled = iconPathDisabled;
		
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initIconPathDisabled(@NonNull final String iconPathDisabled) {
		this.iconPathDisabled = iconPathDisabled;
	}
	
	/** @throws NullPointerException if the object is null */
	public @NonNull String requireIconPathDisabled() {
		@NonNull final String iconPathDisabled = getIconPathDisabled();
		if (iconPathDisabled == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "iconPathDisabled", this));
		}
		return iconPathDisabled;
	}
	
	public boolean hasIconPathDisabled() {
		return getIconPathDisabled() != null;
	}
	
	@Override
	public boolean isAvailableInDemo() {
		return availableInDemo;
	}
	
	@Deprecated
	public void setAvailableInDemo(final boolean availableInDemo) {
		this.availableInDemo = availableInDemo;
		
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initAvailableInDemo(final boolean availableInDemo) {
		this.availableInDemo = availableInDemo;
	}
	
	public @NonNull UntranslatedString getHeading() {
		return heading;
	}
	
	@Deprecated
	public void setHeading(@NonNull final UntranslatedString heading) {
		this.heading = heading;
		
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initHeading(@NonNull final UntranslatedString heading) {
		this.heading = heading;
	}
	
	/** @throws NullPointerException if the object is null */
	public @NonNull UntranslatedString requireHeading() {
		@NonNull final UntranslatedString heading = getHeading();
		if (heading == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "heading", this));
		}
		return heading;
	}
	
	public boolean hasHeading() {
		return getHeading() != null;
	}
	
	@Override
	public @NonNull RequiringList<@NonNull BuildingType> getBuildings() {
		return buildings;
	}
	
	@Deprecated
	public void setBuildings(@NonNull final RequiringList<@NonNull BuildingType> buildings) {
		this.buildings = buildings;
		
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/**
	 * Stores the given list itself, so clearBuildings and any caller of getBuildings work on that
	 * same list object.
	 */
	public void initBuildings(@NonNull final RequiringList<@NonNull BuildingType> buildings) {
		this.buildings = buildings;
	}
	
	@Deprecated
	public void clearBuildings() {
		// Empties the stored list in place rather than replacing it, so every holder of the
		// reference from getBuildings sees it empty; requireBuildings throws a
		// NullPointerException naming the field if no list is set.
		this.requireBuildings().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/** @throws NullPointerException if the object is null */
	public @NonNull RequiringList<@NonNull BuildingType> requireBuildings() {
		@NonNull final RequiringList<@NonNull BuildingType> buildings = getBuildings();
		if (buildings == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buildings", this));
		}
		return buildings;
	}
	
	public boolean hasBuildings() {
		return getBuildings() != null;
	}
	
	@Override
	public int getOrder() {
		return order;
	}
	
	@Deprecated
	public void setOrder(final int order) {
		this.order = order;
		
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOrder(final int order) {
		this.order = order;
	}
	
	@Override
	public @NonNull UntranslatedString getLabel() {
		return label;
	}
	
	@Deprecated
	public void setLabel(@NonNull final UntranslatedString label) {
		this.label = label;
		
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initLabel(@NonNull final UntranslatedString label) {
		this.label = label;
	}
	
	/** @throws NullPointerException if the object is null */
	public @NonNull UntranslatedString requireLabel() {
		@NonNull final UntranslatedString label = getLabel();
		if (label == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
		}
		return label;
	}

	public boolean hasLabel() {
		return getLabel() != null;
	}
	
	public @NonNull UntranslatedString getDefaultLabel() {
		// Built from the id through getLabelFromId, so it does not depend on the label field and
		// is available before load.
		return UntranslatedString.valueOf(getLabelFromId());
	}
	
	public @NonNull UntranslatedString requireDefaultLabel() {
		@NonNull final UntranslatedString defaultLabel = getDefaultLabel();
		if (defaultLabel == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
		}
		return defaultLabel;
	}

	/**
	 * Asserts that the BuildingCategory is valid.
	 * @throws WorldValidationException if the data is invalid 
	 */
	@Override
	public void assertValid(@NonNull final World write) {
		// The base class checks run first and sit outside the try blocks below, so their
		// exceptions pass through unchanged.
		super.assertValid(write);
		try {
			// Each field has its own try, so an IllegalStateException from assertNotNull becomes a
			// WorldValidationException. The first failing field ends the method, and this order,
			// the same as the null checks in load, decides which field a report names.
			try {
				SharedModelAssertions.assertNotNull(this, this.getButtonLabel(), "@NonNull buttonLabel should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getTooltip(), "@NonNull tooltip should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getIconPath(), "@NonNull iconPath should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getIconPathDisabled(), "@NonNull iconPathDisabled should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getHeading(), "@NonNull heading should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getBuildings(), "@NonNull buildings should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, this.getLabel(), "@NonNull label should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}
	
	@NonNullByDefault
	public static class BuildingCategorysLoader extends AbstractLoader<BuildingCategory> {
		@Override
		protected BuildingCategory createNew(final FileHandle f, final CommonLoadedType.LoadedFileType fileType, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
			return new BuildingCategory(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected BuildingCategory createNew(final String id, final FileHandle f, final CommonLoadedType.LoadedFileType fileType, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
			return new BuildingCategory(id, f, fileType, currentDatabase, gameStateResolver);
		}
	}
	
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Keys match the cases in getNamedAttributeType, and putUnique writes each one once per
		// call. The boolean and int values are autoboxed, so the map holds Boolean and Integer
		// values while getNamedAttributeType reports boolean.class and int.class.
		final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("buttonLabel", this.getButtonLabel());
		buf.putUnique("tooltip", this.getTooltip());
		buf.putUnique("iconPath", this.getIconPath());
		buf.putUnique("iconPathDisabled", this.getIconPathDisabled());
		buf.putUnique("availableInDemo", this.isAvailableInDemo());
		buf.putUnique("heading", this.getHeading());
		buf.putUnique("buildings", this.getBuildings());
		buf.putUnique("order", this.getOrder());
		buf.putUnique("label", this.getLabel());
		return buf;
	}
	
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull final String attributeName) {
		// A switch on strings compares with equals, so names are case-sensitive: "Order" falls to
		// default and throws IllegalArgumentException with the message unknown attribute 'Order'.
		// buildings reports the raw RequiringList.class, because the element type is erased at run
		// time.
		switch (attributeName) {
			case "id":
				return String.class;
			case "buttonLabel":
				return UntranslatedString.class;
			case "tooltip":
				return UntranslatedString.class;
			case "iconPath":
				return String.class;
			case "iconPathDisabled":
				return String.class;
			case "availableInDemo":
				return boolean.class;
			case "heading":
				return UntranslatedString.class;
			case "buildings":
				return RequiringList.class;
			case "order":
				return int.class;
			case "label":
				return UntranslatedString.class;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
		}
	}
	
	/** Gathers and returns a list of the properties of this object that need to be translated to other languages. */
	@Override
	@NonNullByDefault
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		// Collects only the four UntranslatedString fields, each as a one-element list under its
		// attribute name. A null field is skipped, so before load the map can be empty; the label
		// is included even when it came from the id fallback.
		final RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		@NonNull final UntranslatedString buttonLabel = this.getButtonLabel();
		if (buttonLabel != null) {
			result.putUnique("buttonLabel", RequiringArrayList.of(buttonLabel));
		}
		@NonNull final UntranslatedString tooltip = this.getTooltip();
		if (tooltip != null) {
			result.putUnique("tooltip", RequiringArrayList.of(tooltip));
		}
		@NonNull final UntranslatedString heading = this.getHeading();
		if (heading != null) {
			result.putUnique("heading", RequiringArrayList.of(heading));
		}
		@NonNull final UntranslatedString label = this.getLabel();
		if (label != null) {
			result.putUnique("label", RequiringArrayList.of(label));
		}
		return result;
	}
	
	@NonNullByDefault
	public static BuildingCategory serializeFromJson(final World world, final BetterJsonReader json, final GlobalGameTypeDatabase types) throws IOException {
		// Only the id is read from the JSON; none of the category's data is rebuilt from it.
		String id = LoadedType.serializeIdFromJson(json);
		
		// An id that RemovedWorldTypes maps to a replacement is swapped before the lookup, so it
		// resolves to the replacement category.
		id = RemovedWorldTypes.possiblyReplaceBuildingCategory(id);
		
		// Returns the instance that world already holds rather than a new object, so every
		// reference to the same id shares one category; requireBuildingCategory decides what
		// happens with an unknown id.
		return world.requireBuildingCategory(id);
	}
}
