/*
 * Holds the settings of one conversion, loaded from a properties file or an already-parsed
 * property set. These are the power and light requirements with their ranges and efficiencies, the
 * bounds on consumption per second, and a list of state names the conversion needs. load reads
 * each key and falls back to a literal default when the key is absent. Deprecated setters change a
 * field and flag every world database to reload next time, while init methods only assign.
 * assertValid, toNamedAttributesMap and getNamedAttributeType all cover the same eleven settings,
 * and the last two also cover the id. The nested loader builds ConversionLogic instances from
 * files.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.ConversionLogic;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * Abstract base for ConversionLogic. Only the nested loader shows concrete instances being built,
 * always as ConversionLogic.
 */
public abstract class BaseConversionLogic extends CommonLoadedType implements LoadedType, Immutable {

	/**
	 * Each field carries the same name as the property key that load reads into it.
	 */
	private boolean requiresPower;
	private double minPower;
	private double maxPower;
	private double efficiencyIfPowered;
	private boolean requiresLight;
	private double minLight;
	private double maxLight;
	private double efficiencyIfLit;
	private double minimumConsumedPerSecond;
	private double maximumConsumedPerSecond;
	/**
	 * After load this is never null: a missing key yields an empty list, and the null check at the
	 * end of load would throw otherwise.
	 */
	private List<@NonNull String> conversionRequiresState;
	/**
	 * These constants equal the literal defaults written in load, but load does not read them, so
	 * editing a constant alone leaves loading unchanged.
	 */
	public static final boolean DEFAULT_REQUIRES_POWER = false;
	public static final double DEFAULT_MIN_POWER = 0d;
	public static final double DEFAULT_MAX_POWER = 0d;
	public static final double DEFAULT_EFFICIENCY_IF_POWERED = 1d;
	public static final boolean DEFAULT_REQUIRES_LIGHT = false;
	public static final double DEFAULT_MIN_LIGHT = 0d;
	public static final double DEFAULT_MAX_LIGHT = 0d;
	public static final double DEFAULT_EFFICIENCY_IF_LIT = 1d;
	public static final double DEFAULT_MINIMUM_CONSUMED_PER_SECOND = 0d;
	public static final double DEFAULT_MAXIMUM_CONSUMED_PER_SECOND = 0d;

	/**
	 * Passes only the id and a fresh NullGameStateResolver to the superclass. No file or property
	 * set is given here.
	 */
	@Deprecated
	@NonNullByDefault
	public BaseConversionLogic(String id) {
		super(id, new NullGameStateResolver());
	}

	/**
	 * Delegates to the four-argument constructor with the file type fixed to PROPERTIES.
	 */
	@NonNullByDefault
	public BaseConversionLogic(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		this(file, CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseConversionLogic(FileHandle file, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseConversionLogic(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Takes a RequiringProperties that has already been read, instead of a file type to parse.
	 */
	@NonNullByDefault
	public BaseConversionLogic(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	@Override
	@NonNullByDefault
	protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		// The list key is read first, with an empty list as default. A file holding only
		// "minPower=2" leaves this list empty, efficiencies at 1, every other number at 0 and both
		// requirement flags false.
		conversionRequiresState = prop.requireStringList("conversionRequiresState", RequiringArrayList.<@NonNull String>emptyList());
		efficiencyIfLit = prop.getDouble("efficiencyIfLit", 1d);
		efficiencyIfPowered = prop.getDouble("efficiencyIfPowered", 1d);
		maxLight = prop.getDouble("maxLight", 0d);
		maxPower = prop.getDouble("maxPower", 0d);
		maximumConsumedPerSecond = prop.getDouble("maximumConsumedPerSecond", 0d);
		minLight = prop.getDouble("minLight", 0d);
		minPower = prop.getDouble("minPower", 0d);
		minimumConsumedPerSecond = prop.getDouble("minimumConsumedPerSecond", 0d);
		requiresLight = prop.getBoolean("requiresLight", false);
		requiresPower = prop.getBoolean("requiresPower", false);

		// The message starts with "@NonNull" so a null list reported here matches the wording used
		// by assertValid.
		NullUtils.requireNonNull("@NonNull conversionRequiresState", conversionRequiresState);
	}

	public boolean isRequiresPower() {
		return requiresPower;
	}

	/**
	 * Every deprecated setter follows this pattern: assign the field, then call
	 * forceDatabasesToBeReloadedNextTime(true) so later loads rebuild the databases and do not
	 * reuse the current state.
	 */
	@Deprecated
	public void setRequiresPower(boolean requiresPower) {
		this.requiresPower = requiresPower;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/**
	 * Every init method assigns without touching the reload flag, so it suits filling a fresh
	 * object.
	 */
	public void initRequiresPower(boolean requiresPower) {
		this.requiresPower = requiresPower;
	}

	public double getMinPower() {
		return minPower;
	}

	@Deprecated
	public void setMinPower(double minPower) {
		this.minPower = minPower;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initMinPower(double minPower) {
		this.minPower = minPower;
	}

	/**
	 * Each has* check on a number is a strict greater-than-zero test. The default 0 gives false,
	 * 0.5 gives true, and -1 also gives false, so a negative value counts the same as an unset
	 * one.
	 */
	public boolean hasMinPower() {
		return getMinPower() > 0d;
	}

	public double getMaxPower() {
		return maxPower;
	}

	@Deprecated
	public void setMaxPower(double maxPower) {
		this.maxPower = maxPower;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initMaxPower(double maxPower) {
		this.maxPower = maxPower;
	}

	public boolean hasMaxPower() {
		return getMaxPower() > 0d;
	}

	public double getEfficiencyIfPowered() {
		return efficiencyIfPowered;
	}

	@Deprecated
	public void setEfficiencyIfPowered(double efficiencyIfPowered) {
		this.efficiencyIfPowered = efficiencyIfPowered;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initEfficiencyIfPowered(double efficiencyIfPowered) {
		this.efficiencyIfPowered = efficiencyIfPowered;
	}

	public boolean isRequiresLight() {
		return requiresLight;
	}

	@Deprecated
	public void setRequiresLight(boolean requiresLight) {
		this.requiresLight = requiresLight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initRequiresLight(boolean requiresLight) {
		this.requiresLight = requiresLight;
	}

	public double getMinLight() {
		return minLight;
	}

	@Deprecated
	public void setMinLight(double minLight) {
		this.minLight = minLight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initMinLight(double minLight) {
		this.minLight = minLight;
	}

	public boolean hasMinLight() {
		return getMinLight() > 0d;
	}

	public double getMaxLight() {
		return maxLight;
	}

	@Deprecated
	public void setMaxLight(double maxLight) {
		this.maxLight = maxLight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initMaxLight(double maxLight) {
		this.maxLight = maxLight;
	}

	public boolean hasMaxLight() {
		return getMaxLight() > 0d;
	}

	public double getEfficiencyIfLit() {
		return efficiencyIfLit;
	}

	@Deprecated
	public void setEfficiencyIfLit(double efficiencyIfLit) {
		this.efficiencyIfLit = efficiencyIfLit;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initEfficiencyIfLit(double efficiencyIfLit) {
		this.efficiencyIfLit = efficiencyIfLit;
	}

	public double getMinimumConsumedPerSecond() {
		return minimumConsumedPerSecond;
	}

	@Deprecated
	public void setMinimumConsumedPerSecond(double minimumConsumedPerSecond) {
		this.minimumConsumedPerSecond = minimumConsumedPerSecond;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initMinimumConsumedPerSecond(double minimumConsumedPerSecond) {
		this.minimumConsumedPerSecond = minimumConsumedPerSecond;
	}

	public boolean hasMinimumConsumedPerSecond() {
		return getMinimumConsumedPerSecond() > 0d;
	}

	public double getMaximumConsumedPerSecond() {
		return maximumConsumedPerSecond;
	}

	@Deprecated
	public void setMaximumConsumedPerSecond(double maximumConsumedPerSecond) {
		this.maximumConsumedPerSecond = maximumConsumedPerSecond;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initMaximumConsumedPerSecond(double maximumConsumedPerSecond) {
		this.maximumConsumedPerSecond = maximumConsumedPerSecond;
	}

	public boolean hasMaximumConsumedPerSecond() {
		return getMaximumConsumedPerSecond() > 0d;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers that change it change this object.
	 */
	public @NonNull List<@NonNull String> getConversionRequiresState() {
		return conversionRequiresState;
	}

	@Deprecated
	public void setConversionRequiresState(@NonNull List<@NonNull String> conversionRequiresState) {
		this.conversionRequiresState = conversionRequiresState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/**
	 * Stores the caller's list by reference. Later changes the caller makes to that list show up
	 * here.
	 */
	public void initConversionRequiresState(@NonNull List<@NonNull String> conversionRequiresState) {
		this.conversionRequiresState = conversionRequiresState;
	}

	/**
	 * Clears the stored list in place through requireConversionRequiresState, which throws if the
	 * list is null. Any other holder of the same list sees it emptied.
	 */
	@Deprecated
	public void clearConversionRequiresState() {
		requireConversionRequiresState().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public @NonNull List<@NonNull String> requireConversionRequiresState() {
		@NonNull List<@NonNull String> conversionRequiresState = getConversionRequiresState();
		if (conversionRequiresState == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "conversionRequiresState", this));
		}
		return conversionRequiresState;
	}

	/**
	 * True whenever the list is non-null. After load it is at least an empty list, so this returns
	 * true even with no states listed.
	 */
	public boolean hasConversionRequiresState() {
		return getConversionRequiresState() != null;
	}

	/**
	 * Runs the superclass checks first, then checks each double through SharedModelAssertions. Any
	 * IllegalStateException is rethrown as a WorldValidationException. The inner try around the
	 * list check does the same wrapping, so both paths give the caller the same exception type.
	 */
	@Override
	public void assertValid(@NonNull World write) {
		super.assertValid(write);

		try {
			SharedModelAssertions.assertNotNaN(this, getMinPower(), "minPower should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaxPower(), "maxPower should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getEfficiencyIfPowered(), "efficiencyIfPowered should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinLight(), "minLight should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaxLight(), "maxLight should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getEfficiencyIfLit(), "efficiencyIfLit should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumConsumedPerSecond(), "minimumConsumedPerSecond should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumConsumedPerSecond(), "maximumConsumedPerSecond should not be NaN or Infinity");
			try {
				SharedModelAssertions.assertNotNull(this, getConversionRequiresState(), "@NonNull conversionRequiresState should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	/**
	 * Lets AbstractLoader create ConversionLogic objects, either with the id the file gives or
	 * with one supplied by the caller.
	 */
	@NonNullByDefault
	public static class ConversionLogicsLoader extends AbstractLoader<ConversionLogic> {
		@Override
		protected ConversionLogic createNew(FileHandle f, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			return new ConversionLogic(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected ConversionLogic createNew(String id, FileHandle f, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			return new ConversionLogic(id, f, fileType, currentDatabase, gameStateResolver);
		}
	}

	/**
	 * Builds a new map on each call. Keys follow field names, with "id" added. booleans and
	 * doubles are boxed, and the list is stored by reference, so changing it through the map
	 * changes this object. putUnique is used for each key, and all of the keys differ.
	 */
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("requiresPower", Boolean.valueOf(isRequiresPower()));
		buf.putUnique("minPower", Double.valueOf(getMinPower()));
		buf.putUnique("maxPower", Double.valueOf(getMaxPower()));
		buf.putUnique("efficiencyIfPowered", Double.valueOf(getEfficiencyIfPowered()));
		buf.putUnique("requiresLight", Boolean.valueOf(isRequiresLight()));
		buf.putUnique("minLight", Double.valueOf(getMinLight()));
		buf.putUnique("maxLight", Double.valueOf(getMaxLight()));
		buf.putUnique("efficiencyIfLit", Double.valueOf(getEfficiencyIfLit()));
		buf.putUnique("minimumConsumedPerSecond", Double.valueOf(getMinimumConsumedPerSecond()));
		buf.putUnique("maximumConsumedPerSecond", Double.valueOf(getMaximumConsumedPerSecond()));
		buf.putUnique("conversionRequiresState", getConversionRequiresState());
		return buf;
	}

	/**
	 * Any name not in toNamedAttributesMap throws.
	 */
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// Primitive classes are returned for flags and numbers even though the attribute map holds
		// boxed values. For example, "minPower" maps to double.class while its map value is a
		// Double. The list is reported only as raw List.class.
		switch (attributeName) {
		case "id":
			return String.class;
		case "requiresPower":
			return boolean.class;
		case "minPower":
			return double.class;
		case "maxPower":
			return double.class;
		case "efficiencyIfPowered":
			return double.class;
		case "requiresLight":
			return boolean.class;
		case "minLight":
			return double.class;
		case "maxLight":
			return double.class;
		case "efficiencyIfLit":
			return double.class;
		case "minimumConsumedPerSecond":
			return double.class;
		case "maximumConsumedPerSecond":
			return double.class;
		case "conversionRequiresState":
			return List.class;
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
		}
	}

	/**
	 * No field here holds an UntranslatedString, so the result is always a new, empty map.
	 */
	@NonNullByDefault
	@Override
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		RequiringMap<String, RequiringList<org.quamevo.gdx.i18n.UntranslatedString>> result = new RequiringHashMap<>();
		return result;
	}

}
