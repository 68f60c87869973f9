/*
 * Models the configuration of a pawn type. load() fills several dozen private fields (action
 * speeds, need thresholds, rendering and Spine settings, tile footprint, power limits and mass
 * definitions) from a RequiringProperties source, with most keys given their own literal fallback.
 * Each value is then reached through a getter, a deprecated setter that also flags the world
 * databases for reload, and an init method that assigns without that flag. assertValid checks the
 * values against numeric, null and cross-field rules and rethrows any IllegalStateException as
 * WorldValidationException. Speeds can also be read or set in bulk by label, every attribute is
 * listed by name with its class, and the nested PawnTypesLoader builds concrete PawnType objects
 * from files.
 */
package org.quamevo.adaptory.model.types.generated;

import static org.quamevo.adaptory.util.SafeStringFormatter.stringFormat;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.HasSpineConfig;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.PawnEvent;
import org.quamevo.adaptory.game.PawnExecState;
import org.quamevo.adaptory.game.RandomlySpacedInTile;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.TargetSuppliedMassListInitialiser;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.game.types.generated.ConversionLogic;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.PawnTypeMethods;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders.AdditionalSkeletonDataCollection;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders.InputMassDefinitionCollection;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders.OutputMassDefinitionCollection;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders.RuntimeStateCollection;
import org.quamevo.adaptory.util.generated.RequiringMapLoaders.WorldActionRequiringMap;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.fmod.AutomaticFMODEventer;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.states.StateMachineConfig;
import org.quamevo.states.StateMachineLoader;

public abstract class BasePawnType extends CommonLoadedType
		implements RuntimeTagType,
				StateMachineType,
				PawnTypeMethods,
				HasSelectionBoundsId,
				HasSpineConfig,
				HasStoredMassDefinitions,
				HasWorldTileSize,
				RandomlySpacedInTile,
				TypeRuntimeTags,
				SpineRenderedType,
				LoadedType,
				Immutable {
	//Default values
	public static final float DEFAULT_PICKING_UP_SPEED = 0.25f;
	/**
	 * These constants repeat fallbacks that load() also writes out as literals. load() does not
	 * read them, so editing a constant here leaves the loaded default unchanged, and the two must
	 * be kept in step by hand. Not every field has a constant: fallingSpeed, for example, falls
	 * back to 0.15 in load() with no matching constant, and defaultTemperature and the hashcode
	 * spacings have none either.
	 */
	public static final float DEFAULT_DROPPING_OFF_SPEED = 0.25f;
	public static final float DEFAULT_DYING_SPEED = 0.5f;
	public static final float DEFAULT_ARRIVED_SPEED = 0.1f;
	public static final float DEFAULT_STARTING_NEXT_MOVE_SPEED = 0.1f;
	public static final float DEFAULT_DROP_CARRYING_SPEED = 0.1f;
	public static final float DEFAULT_COMPLETED_SPEED = 0.1f;
	public static final float DEFAULT_INTERRUPTED_SPEED = 0.1f;
	public static final float DEFAULT_INTERACTING_WITH_INVENTORY_SPEED = 0.1f;
	public static final float DEFAULT_TARGET_HAPPINESS_APPLICATION_PER_SECOND = 0.1f;
	public static final float DEFAULT_LOW_OXYGEN_LEVEL = 0.25f;
	public static final float DEFAULT_LOW_OXYGEN_WHEN_IDLE_LEVEL = 0.35f;
	public static final float DEFAULT_TARGET_OXYGEN_LEVEL_DURING_CATCHING_BREATH = 0.5f;
	public static final float DEFAULT_WANTS_TO_WRITE_DIARY_ENTRY_EVERY_DAYS = 1.0f;
	public static final float DEFAULT_WAKES_UP_AT_STAMINA = 0.99f;
	public static final float DEFAULT_WANTS_TO_START_TALKING_AT_SOCIAL = 0.25f;
	public static final float DEFAULT_EATING_FOOD_MASS_CONSUMED_PER_SECOND = 0.2f;
	public static final float DEFAULT_DEFAULT_MASS = 100f;
	/**
	 * Null matches what load() leaves behind when the stateMachineConfig key is absent. A type
	 * loaded without that key therefore reports hasStateMachineConfig() as false, and
	 * requireStateMachineConfig() throws a NullPointerException naming the field.
	 */
	public static final StateMachineConfig<PawnExecState> DEFAULT_STATE_MACHINE_CONFIG = null;
	public static final boolean DEFAULT_SPINE_RENDERED_ABOVE_LIQUID = false;
	/**
	 * A 1 by 1 footprint rooted at offset 0,0 is the only shape that meets every width bound in
	 * assertValid. Width must be at least 1 and at most 1, and the root dx must be 0 or more and
	 * strictly below the width, so with width 1 only dx 0 is allowed.
	 */
	public static final int DEFAULT_WORLD_TILE_WIDTH = 1;
	public static final int DEFAULT_WORLD_TILE_HEIGHT = 1;
	public static final int DEFAULT_WORLD_TILE_DX = 0;
	public static final int DEFAULT_WORLD_TILE_DY = 0;
	public static final boolean DEFAULT_RENDERED_AGAINST_BOTTOM = true;
	public static final boolean DEFAULT_SPINE_ROTATION_ROOT_USING_HASHCODE = false;
	public static final boolean DEFAULT_POWERED = false;
	public static final boolean DEFAULT_CONNECTIVE = false;
	public static final boolean DEFAULT_LIQUID_NETWORKED = false;
	public static final boolean DEFAULT_GAS_NETWORKED = false;
	/**
	 * Zero power values make every hasMaximumPower and hasAutomaticPowerDischargeRate check return
	 * false, because those test for a value strictly above 0.0. They also skip the charge and
	 * discharge rate rules in assertValid, which apply only once maximumPowerStorable is above
	 * 0.0.
	 */
	public static final double DEFAULT_MAXIMUM_POWER_SUPPLIABLE = 0.0d;
	public static final double DEFAULT_MAXIMUM_POWER_CONSUMABLE = 0.0d;
	public static final double DEFAULT_MAXIMUM_POWER_STORABLE = 0.0d;
	public static final double DEFAULT_MAXIMUM_POWER_CHARGE_RATE = 0.0d;
	public static final double DEFAULT_MAXIMUM_POWER_DISCHARGE_RATE = 0.0d;
	public static final double DEFAULT_AUTOMATIC_POWER_DISCHARGE_RATE = 0.0d;
	public static final boolean DEFAULT_DEAD_INSTANCES_CREATE_AUTOMATIC_TILE_ERRANDS = false;
	public static final float DEFAULT_ANIMATION_MIX_DURATION = 0.2f;
	public static final boolean DEFAULT_FLIP_SKELETON_WHEN_FACING_LEFT = true;
	public static final boolean DEFAULT_FLIP_ADDITIONAL_SKELETON_WHEN_FACING_LEFT = false;
	public static final float DEFAULT_WALKING_SPEED = 0.25f;
	public static final float DEFAULT_TURN_SPEED = 0.25f;
	public static final float DEFAULT_STAMINA_CONSUMED_PER_SECOND = 0.01f;
	/**
	 * The happiness, stamina and hunger thresholds below are plain values. assertValid checks them
	 * only with assertNotNaN, so nothing in this class requires, say, the exhausted level 0.10 to
	 * stay below the tired level 0.15.
	 */
	public static final float DEFAULT_TARGET_HAPPINESS = 0.75f;
	public static final float DEFAULT_GETS_TIRED_AT_STAMINA = 0.15f;
	public static final float DEFAULT_GETS_EXHAUSTED_AT_STAMINA = 0.10f;
	public static final float DEFAULT_GETS_HUNGRY_AT_HUNGER = 0.4f;
	public static final float DEFAULT_GETS_STARVING_AT_HUNGER = 0.10f;
	public static final float DEFAULT_MAY_START_HAVING_TANTRUM_BELOW_HAPPINESS = 0.2f;

	/**
	 * Takes only an id and pairs it with a NullGameStateResolver, so no file or properties reach
	 * the superclass and load() has nothing to read. Until init or set methods assign them, the
	 * private fields hold Java's zero, false or null rather than the fallbacks load() would apply.
	 * This means inputMassDefinitions and the other fields that load() guarantees to be non-null
	 * start out null here.
	 */
	@Deprecated @NonNullByDefault
	public BasePawnType(final String id) {
		super(id, new NullGameStateResolver());
	}

	/**
	 * Shorthand for the four-argument constructor below. It assumes the file is in
	 * LoadedFileType.PROPERTIES form.
	 */
	@NonNullByDefault
	public BasePawnType(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}

	/**
	 * Passes the file, its format, the database and the resolver up unchanged. Field values are
	 * assigned in load(), which this class overrides but never calls itself.
	 */
	@NonNullByDefault
	public BasePawnType(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Same as the previous constructor, but lets the caller propose the id through preferredId.
	 * PawnTypesLoader uses this form in its second createNew.
	 */
	@NonNullByDefault
	public BasePawnType(final String preferredId, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		super(preferredId, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Takes properties that are already parsed, instead of a file format, along with the file
	 * handle they came from. The rest of the construction is left to the superclass.
	 */
	@NonNullByDefault
	public BasePawnType(final String preferredId, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		super(preferredId, file, prop, currentDatabase, gameStateResolver);
	}

	/**
	 * Reads each key once, in alphabetical order of key, and assigns the matching field. The order
	 * carries no dependency except one: spineConfig must be set before the AutomaticFMODEventer
	 * call below. A missing key yields the literal fallback given beside it; for example, a file
	 * without walkingSpeed leaves walkingSpeed at 0.25. The collection-valued keys are also given
	 * currentDatabase and gameStateResolver. primaryElement is read with no fallback at all, and
	 * stateMachineConfig is read only when its key exists.
	 */
	@NonNullByDefault
	@Override protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) {
		additionalHorizontalPosition = prop.getFloat("additionalHorizontalPosition", 0.0f);
		additionalSkeletons = prop.requireAdditionalSkeletonDataCollection("additionalSkeletons", AdditionalSkeletonDataCollection.emptyMap(), currentDatabase, gameStateResolver);
		additionalVerticalPosition = prop.getFloat("additionalVerticalPosition", 0.0f);
		animationMixDuration = prop.getFloat("animationMixDuration", 0.2f);
		animationTimeScale = prop.getFloat("animationTimeScale", 1.0f);
		arrivedSpeed = prop.getFloat("arrivedSpeed", 0.1f);
		// File-name keys fall back to null, which hasAtlasFile() and hasSkeletonFile() report as
		// absent. assertValid only asks for a file to exist when one was given, so leaving these
		// keys out is accepted.
		atlasFile = prop.getOniFilename("atlasFile", (@Nullable OniFilename) null);
		automaticPowerDischargeRate = prop.getDouble("automaticPowerDischargeRate", 0.0d);
		buildingOperatingSpeed = prop.getFloat("buildingOperatingSpeed", 1.0f);
		buildingResearchingSpeed = prop.getFloat("buildingResearchingSpeed", 1.0f);
		buildingSpeed = prop.getFloat("buildingSpeed", 1.0f);
		// Left null when the key is absent. Callers that need a value go through
		// requireBuildingTileErrandsToRuntimeStates(), which throws a NullPointerException naming
		// the field.
		buildingTileErrandsToRuntimeStates = prop.getWorldActionRequiringMap("buildingTileErrandsToRuntimeStates", (WorldActionRequiringMap) null);
		completedSpeed = prop.getFloat("completedSpeed", 0.1f);
		connective = prop.getBoolean("connective", false);
		conversionLogic = prop.getConversionLogic("conversionLogic", (@Nullable ConversionLogic) null);
		// The fallback is null, not an empty list. This matters for clearCustomAffectedPoints():
		// it goes through requireCustomAffectedPoints() and so throws when no points were
		// configured. It also makes hasCustomAffectedPoints() false rather than true-but-empty.
		customAffectedPoints = prop.getIntPairList("customAffectedPoints", (@Nullable RequiringList<@NonNull IntPair>) null);
		deadInstancesCreateAutomaticTileErrands = prop.getBoolean("deadInstancesCreateAutomaticTileErrands", false);
		deconstructingSpeed = prop.getFloat("deconstructingSpeed", 1.0f);
		defaultMass = prop.getFloat("defaultMass", 100f);
		defaultTemperature = prop.getFloat("defaultTemperature", 309.15f);
		diggingSpeed = prop.getFloat("diggingSpeed", 1.0f);
		dropCarryingSpeed = prop.getFloat("dropCarryingSpeed", 0.1f);
		droppingOffPawnSpeed = prop.getFloat("droppingOffPawnSpeed", 1.0f);
		droppingOffSpeed = prop.getFloat("droppingOffSpeed", 0.25f);
		dyingSpeed = prop.getFloat("dyingSpeed", 0.5f);
		eatingFoodMassConsumedPerSecond = prop.getFloat("eatingFoodMassConsumedPerSecond", 0.2f);
		exitingBedSpeed = prop.getFloat("exitingBedSpeed", 1.0f);
		fallingSpeed = prop.getFloat("fallingSpeed", 0.15f);
		flipAdditionalSkeletonWhenFacingLeft = prop.getBoolean("flipAdditionalSkeletonWhenFacingLeft", false);
		flipSkeletonWhenFacingLeft = prop.getBoolean("flipSkeletonWhenFacingLeft", true);
		gasNetworked = prop.getBoolean("gasNetworked", false);
		getsExhaustedAtStamina = prop.getFloat("getsExhaustedAtStamina", 0.10f);
		getsHungryAtHunger = prop.getFloat("getsHungryAtHunger", 0.4f);
		getsStarvingAtHunger = prop.getFloat("getsStarvingAtHunger", 0.10f);
		getsTiredAtStamina = prop.getFloat("getsTiredAtStamina", 0.15f);
		harvestSpeed = prop.getFloat("harvestSpeed", 1.0f);
		horizontalHashcodeSpacing = prop.getFloat("horizontalHashcodeSpacing", 0.1f);
		hungerConsumedPerSecond = prop.getFloat("hungerConsumedPerSecond", 1.0f);
		// The three mass-definition collections and additionalSkeletons fall back to the
		// collections' emptyMap() values rather than to null. The null checks at the end of this
		// method therefore fail only when a loader itself hands back null.
		inputMassDefinitions = prop.requireInputMassDefinitionCollection("inputMassDefinitions", InputMassDefinitionCollection.emptyMap(), currentDatabase, gameStateResolver);
		interactingWithInventorySpeed = prop.getFloat("interactingWithInventorySpeed", 0.1f);
		interruptedSpeed = prop.getFloat("interruptedSpeed", 0.1f);
		invalidStateSpeed = prop.getFloat("invalidStateSpeed", 1.0f);
		landingSpeed = prop.getFloat("landingSpeed", 1.0f);
		liquidNetworked = prop.getBoolean("liquidNetworked", false);
		lockOrUnlockSpeed = prop.getFloat("lockOrUnlockSpeed", 1.0f);
		lowOxygenLevel = prop.getFloat("lowOxygenLevel", 0.25f);
		lowOxygenWhenIdleLevel = prop.getFloat("lowOxygenWhenIdleLevel", 0.35f);
		maximumPowerChargeRate = prop.getDouble("maximumPowerChargeRate", 0.0d);
		maximumPowerConsumable = prop.getDouble("maximumPowerConsumable", 0.0d);
		maximumPowerDischargeRate = prop.getDouble("maximumPowerDischargeRate", 0.0d);
		maximumPowerStorable = prop.getDouble("maximumPowerStorable", 0.0d);
		maximumPowerSuppliable = prop.getDouble("maximumPowerSuppliable", 0.0d);
		mayStartHavingTantrumBelowHappiness = prop.getFloat("mayStartHavingTantrumBelowHappiness", 0.2f);
		openDoorSpeed = prop.getFloat("openDoorSpeed", 1.0f);
		outputMassDefinitions = prop.requireOutputMassDefinitionCollection("outputMassDefinitions", OutputMassDefinitionCollection.emptyMap(), currentDatabase, gameStateResolver);
		passesOutAtStamina = prop.getFloat("passesOutAtStamina", 0.0f);
		passingOutSpeed = prop.getFloat("passingOutSpeed", 1.0f);
		personalEnterBedSpeed = prop.getFloat("personalEnterBedSpeed", 1.0f);
		personalWriteDiarySpeed = prop.getFloat("personalWriteDiarySpeed", 1.0f);
		pickingUpFromBuildingSpeed = prop.getFloat("pickingUpFromBuildingSpeed", 1.0f);
		pickingUpPawnSpeed = prop.getFloat("pickingUpPawnSpeed", 1.0f);
		pickingUpSpeed = prop.getFloat("pickingUpSpeed", 0.25f);
		powered = prop.getBoolean("powered", false);
		// Unlike almost every other key, primaryElement is read with no fallback value and is
		// given currentDatabase for the lookup. It is not among the null checks at the end of this
		// method, so hasPrimaryElement() is the way to test it afterwards.
		primaryElement = prop.requireElement("primaryElement", currentDatabase);
		// The fallback 1e-8f is far below the 1.0 used by most other speeds read here. It is still
		// an ordinary number, so it passes the NaN check in assertValid.
		pushingOutSpeed = prop.getFloat("pushingOutSpeed", 1e-8f);
		renderedAgainstBottom = prop.getBoolean("renderedAgainstBottom", true);
		resurrectingSpeed = prop.getFloat("resurrectingSpeed", 1.0f);
		selectionBoundsId = prop.getString("selectionBoundsId", (@Nullable String) null);
		skeletonFile = prop.getOniFilename("skeletonFile", (@Nullable OniFilename) null);
		socialConsumedPerSecond = prop.getFloat("socialConsumedPerSecond", 1.0f);
		spineAnimationMix = prop.getStringFloatMap("spineAnimationMix", StringFloatMap.emptyMap());
		spineConfig = prop.getRuntimeStateCollection("spineConfig", RuntimeStateCollection.emptyMap(), currentDatabase, gameStateResolver);
		spineRenderedAboveLiquid = prop.getBoolean("spineRenderedAboveLiquid", false);
		spineRotationRootUsingHashcode = prop.getBoolean("spineRotationRootUsingHashcode", false);
		staminaConsumedPerSecond = prop.getFloat("staminaConsumedPerSecond", 0.01f);
		startingJumpSpeedMultiplier = prop.getFloat("startingJumpSpeedMultiplier", 1.0f);
		startingNextMoveBackSpeed = prop.getFloat("startingNextMoveBackSpeed", 1.0f);
		startingNextMoveSpeed = prop.getFloat("startingNextMoveSpeed", 0.1f);
		// containsKey decides whether a state machine is loaded at all. When the key is absent, no
		// file is touched and the field stays null. When it is present, loadStateMachineConfig
		// reads the file the key names, and any failure there surfaces as an exception out of
		// load().
		stateMachineConfig = prop.containsKey("stateMachineConfig") ? loadStateMachineConfig(prop, "stateMachineConfig") : null;
		targetHappiness = prop.getFloat("targetHappiness", 0.75f);
		targetHappinessApplicationPerSecond = prop.getFloat("targetHappinessApplicationPerSecond", 0.1f);
		targetOxygenLevelDuringCatchingBreath = prop.getFloat("targetOxygenLevelDuringCatchingBreath", 0.5f);
		// Falls back to TargetSuppliedMassListInitialiser.DEFAULT, so a file without this key
		// still leaves a value for the null check below.
		targetSuppliedMassListInitialiser = prop.requireTargetSuppliedMassListInitialiser("targetSuppliedMassListInitialiser", TargetSuppliedMassListInitialiser.DEFAULT);
		textureHeight = prop.getFloat("textureHeight", 1.0f);
		textureWidth = prop.getFloat("textureWidth", 1.0f);
		togglingSpeed = prop.getFloat("togglingSpeed", 1.0f);
		turnSpeed = prop.getFloat("turnSpeed", 0.25f);
		verticalHashcodeSpacing = prop.getFloat("verticalHashcodeSpacing", 0.0f);
		wakesUpAtStamina = prop.getFloat("wakesUpAtStamina", 0.99f);
		wakingUpSpeed = prop.getFloat("wakingUpSpeed", 1.0f);
		walkingSpeed = prop.getFloat("walkingSpeed", 0.25f);
		wantsToStartTalkingAtSocial = prop.getFloat("wantsToStartTalkingAtSocial", 0.25f);
		wantsToWriteDiaryEntryEveryDays = prop.getFloat("wantsToWriteDiaryEntryEveryDays", 1.0f);
		// Tile size and root offset are read as ints, with a 1 by 1 footprint at 0,0 as fallback.
		// assertValid later limits width to exactly 1, height to 1 or 2, and each offset to the
		// range from 0 up to, but not including, the matching size.
		worldTileDx = prop.getInt("worldTileDx", 0);
		worldTileDy = prop.getInt("worldTileDy", 0);
		worldTileHeight = prop.getInt("worldTileHeight", 1);
		worldTileWidth = prop.getInt("worldTileWidth", 1);

		// Runs after every field is assigned because it is handed the spineConfig just read,
		// together with the resolver's FMOD player, the group name "Pawns" and this type's id.
		// Moving it above the spineConfig line would pass whatever the field held before, which is
		// null on a first load.
		AutomaticFMODEventer.applyTo(spineConfig, gameStateResolver.getFMODPlayer(), "Pawns", id);

		//requireds
		NullUtils.requireNonNull("@NonNull inputMassDefinitions", inputMassDefinitions);
		// Together with the inputMassDefinitions check just above, these four calls cover the
		// fields treated as non-null after loading. Checking them here, after every read, makes a
		// loader that returned null fail at once, with the field named in the message, instead of
		// later during validation or use.
		NullUtils.requireNonNull("@NonNull outputMassDefinitions", outputMassDefinitions);
		NullUtils.requireNonNull("@NonNull targetSuppliedMassListInitialiser", targetSuppliedMassListInitialiser);
		NullUtils.requireNonNull("@NonNull additionalSkeletons", additionalSkeletons);
	}

	/**
	 * Builds a StateMachineLoader specialised for pawns. Event names become PawnEvent through
	 * PawnEvent.valueOf, commands become StringCommand, states become PawnExecState, and the
	 * config is created around the initial state. It then loads the file that the property under
	 * key names. A checked IOException is rethrown as IllegalArgumentException, so load(), which
	 * declares none, can call this. Any RuntimeException is rewrapped with the properties source
	 * in the message.
	 */
	@NonNullByDefault
	private StateMachineConfig<PawnExecState> loadStateMachineConfig(final RequiringProperties prop, final String key) {
		try {
			StateMachineLoader<PawnExecState, PawnEvent, StringCommand> stateMachineLoader = new StateMachineLoader<PawnExecState, PawnEvent, StringCommand>() {

				// Event names in the state machine file must be ones PawnEvent.valueOf accepts. A
				// RuntimeException thrown for any other name is caught below and rewrapped with
				// the properties source.
				@Override protected PawnEvent createNewEvent(final String string) {
					return PawnEvent.valueOf(string);
				}

				@Override protected StringCommand createNewCommand(final String string) {
					return new StringCommand(string);
				}

				// Here key is the state name passed in by the loader. It hides the property key
				// parameter of the enclosing method.
				@Override protected PawnExecState createNewState(final String key) {
					return new PawnExecState(key);
				}

				// The config is built around the initial state, which arrives already turned into
				// a PawnExecState by createNewState.
				@Override protected StateMachineConfig<PawnExecState> createNewStateMachineConfig(final PawnExecState init) {
					return new StateMachineConfig<PawnExecState>(init);
				}
			};

			// requireFileHandle turns the property value into a file handle. The
			// StateMachineLoader then parses that file through the four factory methods above.
			return stateMachineLoader.load(prop.requireFileHandle(key));
		} catch (IOException e) {
			// The IOException is wrapped because load() declares no checked exceptions; the
			// original stays as the cause.
			throw new IllegalArgumentException(e);
		} catch (RuntimeException e) {
			// The message names the properties source being loaded, taken from
			// prop.getLoadedFileHandle(), followed by the original message, and the original
			// exception is kept as cause. A failure inside the state machine file thereby points
			// back to the properties file that referenced it.
			throw new RuntimeException(SafeStringFormatter.sf("could not load %s: %s", prop.getLoadedFileHandle(), e.getMessage()), e);
		}
	}
	private float fallingSpeed;

	public float getFallingSpeed()  {
		return fallingSpeed;
	}
	/**
	 * Assigns first and flags the reload second. Each call sets the flag again, so changing many
	 * fields this way, as setAllSpeeds does, sets it once per field.
	 */
	@Deprecated
	public void setFallingSpeed(final float fallingSpeed) {
		this.fallingSpeed = fallingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	/**
	 * No reload flag is raised here. A value changed through init after the databases were built
	 * is therefore not marked for reload.
	 */
	public void initFallingSpeed(final float fallingSpeed) {
		this.fallingSpeed = fallingSpeed;
	}
	private float landingSpeed;

	public float getLandingSpeed()  {
		return landingSpeed;
	}
	@Deprecated
	public void setLandingSpeed(final float landingSpeed) {
		this.landingSpeed = landingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initLandingSpeed(final float landingSpeed) {
		this.landingSpeed = landingSpeed;
	}
	private float pushingOutSpeed;

	public float getPushingOutSpeed()  {
		return pushingOutSpeed;
	}
	@Deprecated
	public void setPushingOutSpeed(final float pushingOutSpeed) {
		this.pushingOutSpeed = pushingOutSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPushingOutSpeed(final float pushingOutSpeed) {
		this.pushingOutSpeed = pushingOutSpeed;
	}
	private float pickingUpSpeed;

	public float getPickingUpSpeed()  {
		return pickingUpSpeed;
	}
	@Deprecated
	public void setPickingUpSpeed(final float pickingUpSpeed) {
		this.pickingUpSpeed = pickingUpSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPickingUpSpeed(final float pickingUpSpeed) {
		this.pickingUpSpeed = pickingUpSpeed;
	}
	private float droppingOffSpeed;

	public float getDroppingOffSpeed()  {
		return droppingOffSpeed;
	}
	@Deprecated
	public void setDroppingOffSpeed(final float droppingOffSpeed) {
		this.droppingOffSpeed = droppingOffSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDroppingOffSpeed(final float droppingOffSpeed) {
		this.droppingOffSpeed = droppingOffSpeed;
	}
	private float invalidStateSpeed;

	public float getInvalidStateSpeed()  {
		return invalidStateSpeed;
	}
	@Deprecated
	public void setInvalidStateSpeed(final float invalidStateSpeed) {
		this.invalidStateSpeed = invalidStateSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initInvalidStateSpeed(final float invalidStateSpeed) {
		this.invalidStateSpeed = invalidStateSpeed;
	}
	private float dyingSpeed;

	public float getDyingSpeed()  {
		return dyingSpeed;
	}
	@Deprecated
	public void setDyingSpeed(final float dyingSpeed) {
		this.dyingSpeed = dyingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDyingSpeed(final float dyingSpeed) {
		this.dyingSpeed = dyingSpeed;
	}
	private float passingOutSpeed;

	public float getPassingOutSpeed()  {
		return passingOutSpeed;
	}
	@Deprecated
	public void setPassingOutSpeed(final float passingOutSpeed) {
		this.passingOutSpeed = passingOutSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPassingOutSpeed(final float passingOutSpeed) {
		this.passingOutSpeed = passingOutSpeed;
	}
	private float wakingUpSpeed;

	public float getWakingUpSpeed()  {
		return wakingUpSpeed;
	}
	@Deprecated
	public void setWakingUpSpeed(final float wakingUpSpeed) {
		this.wakingUpSpeed = wakingUpSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initWakingUpSpeed(final float wakingUpSpeed) {
		this.wakingUpSpeed = wakingUpSpeed;
	}
	private float arrivedSpeed;

	public float getArrivedSpeed()  {
		return arrivedSpeed;
	}
	@Deprecated
	public void setArrivedSpeed(final float arrivedSpeed) {
		this.arrivedSpeed = arrivedSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initArrivedSpeed(final float arrivedSpeed) {
		this.arrivedSpeed = arrivedSpeed;
	}
	private float startingNextMoveSpeed;

	public float getStartingNextMoveSpeed()  {
		return startingNextMoveSpeed;
	}
	@Deprecated
	public void setStartingNextMoveSpeed(final float startingNextMoveSpeed) {
		this.startingNextMoveSpeed = startingNextMoveSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initStartingNextMoveSpeed(final float startingNextMoveSpeed) {
		this.startingNextMoveSpeed = startingNextMoveSpeed;
	}
	private float dropCarryingSpeed;

	public float getDropCarryingSpeed()  {
		return dropCarryingSpeed;
	}
	@Deprecated
	public void setDropCarryingSpeed(final float dropCarryingSpeed) {
		this.dropCarryingSpeed = dropCarryingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDropCarryingSpeed(final float dropCarryingSpeed) {
		this.dropCarryingSpeed = dropCarryingSpeed;
	}
	private float completedSpeed;

	public float getCompletedSpeed()  {
		return completedSpeed;
	}
	@Deprecated
	public void setCompletedSpeed(final float completedSpeed) {
		this.completedSpeed = completedSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initCompletedSpeed(final float completedSpeed) {
		this.completedSpeed = completedSpeed;
	}
	private float interruptedSpeed;

	public float getInterruptedSpeed()  {
		return interruptedSpeed;
	}
	@Deprecated
	public void setInterruptedSpeed(final float interruptedSpeed) {
		this.interruptedSpeed = interruptedSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initInterruptedSpeed(final float interruptedSpeed) {
		this.interruptedSpeed = interruptedSpeed;
	}
	private float interactingWithInventorySpeed;

	public float getInteractingWithInventorySpeed()  {
		return interactingWithInventorySpeed;
	}
	@Deprecated
	public void setInteractingWithInventorySpeed(final float interactingWithInventorySpeed) {
		this.interactingWithInventorySpeed = interactingWithInventorySpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initInteractingWithInventorySpeed(final float interactingWithInventorySpeed) {
		this.interactingWithInventorySpeed = interactingWithInventorySpeed;
	}
	/**
	 * startingJumpSpeedMultiplier is not one of the Speed labels. setAllSpeeds leaves it alone,
	 * isValidSpeedLabel returns false for its name, and requireUnbuffedSpeed throws for it.
	 */
	private float startingJumpSpeedMultiplier;

	public float getStartingJumpSpeedMultiplier()  {
		return startingJumpSpeedMultiplier;
	}
	@Deprecated
	public void setStartingJumpSpeedMultiplier(final float startingJumpSpeedMultiplier) {
		this.startingJumpSpeedMultiplier = startingJumpSpeedMultiplier;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initStartingJumpSpeedMultiplier(final float startingJumpSpeedMultiplier) {
		this.startingJumpSpeedMultiplier = startingJumpSpeedMultiplier;
	}
	private float targetHappinessApplicationPerSecond;

	public float getTargetHappinessApplicationPerSecond()  {
		return targetHappinessApplicationPerSecond;
	}
	@Deprecated
	public void setTargetHappinessApplicationPerSecond(final float targetHappinessApplicationPerSecond) {
		this.targetHappinessApplicationPerSecond = targetHappinessApplicationPerSecond;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initTargetHappinessApplicationPerSecond(final float targetHappinessApplicationPerSecond) {
		this.targetHappinessApplicationPerSecond = targetHappinessApplicationPerSecond;
	}
	/**
	 * assertValid requires targetOxygenLevelDuringCatchingBreath to be strictly above this level.
	 * With the fallbacks 0.5 and 0.25 the rule holds; raising this to 0.5 without raising the
	 * target would fail validation.
	 */
	private float lowOxygenLevel;

	public float getLowOxygenLevel()  {
		return lowOxygenLevel;
	}
	@Deprecated
	public void setLowOxygenLevel(final float lowOxygenLevel) {
		this.lowOxygenLevel = lowOxygenLevel;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initLowOxygenLevel(final float lowOxygenLevel) {
		this.lowOxygenLevel = lowOxygenLevel;
	}
	/**
	 * lowOxygenWhenIdleLevel falls back to 0.35. It takes no part in the oxygen cross-check in
	 * assertValid, which compares only the target level with lowOxygenLevel.
	 */
	private float lowOxygenWhenIdleLevel;

	public float getLowOxygenWhenIdleLevel()  {
		return lowOxygenWhenIdleLevel;
	}
	@Deprecated
	public void setLowOxygenWhenIdleLevel(final float lowOxygenWhenIdleLevel) {
		this.lowOxygenWhenIdleLevel = lowOxygenWhenIdleLevel;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initLowOxygenWhenIdleLevel(final float lowOxygenWhenIdleLevel) {
		this.lowOxygenWhenIdleLevel = lowOxygenWhenIdleLevel;
	}
	private float targetOxygenLevelDuringCatchingBreath;

	public float getTargetOxygenLevelDuringCatchingBreath()  {
		return targetOxygenLevelDuringCatchingBreath;
	}
	@Deprecated
	public void setTargetOxygenLevelDuringCatchingBreath(final float targetOxygenLevelDuringCatchingBreath) {
		this.targetOxygenLevelDuringCatchingBreath = targetOxygenLevelDuringCatchingBreath;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initTargetOxygenLevelDuringCatchingBreath(final float targetOxygenLevelDuringCatchingBreath) {
		this.targetOxygenLevelDuringCatchingBreath = targetOxygenLevelDuringCatchingBreath;
	}
	private float wantsToWriteDiaryEntryEveryDays;

	public float getWantsToWriteDiaryEntryEveryDays()  {
		return wantsToWriteDiaryEntryEveryDays;
	}
	@Deprecated
	public void setWantsToWriteDiaryEntryEveryDays(final float wantsToWriteDiaryEntryEveryDays) {
		this.wantsToWriteDiaryEntryEveryDays = wantsToWriteDiaryEntryEveryDays;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initWantsToWriteDiaryEntryEveryDays(final float wantsToWriteDiaryEntryEveryDays) {
		this.wantsToWriteDiaryEntryEveryDays = wantsToWriteDiaryEntryEveryDays;
	}
	/**
	 * Falls back to 0.0 in load(), below the other stamina values read there: 0.10 for exhausted,
	 * 0.15 for tired and 0.99 for waking up. No DEFAULT_ constant repeats it.
	 */
	private float passesOutAtStamina;

	public float getPassesOutAtStamina()  {
		return passesOutAtStamina;
	}
	@Deprecated
	public void setPassesOutAtStamina(final float passesOutAtStamina) {
		this.passesOutAtStamina = passesOutAtStamina;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPassesOutAtStamina(final float passesOutAtStamina) {
		this.passesOutAtStamina = passesOutAtStamina;
	}
	private float wakesUpAtStamina;

	public float getWakesUpAtStamina()  {
		return wakesUpAtStamina;
	}
	@Deprecated
	public void setWakesUpAtStamina(final float wakesUpAtStamina) {
		this.wakesUpAtStamina = wakesUpAtStamina;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initWakesUpAtStamina(final float wakesUpAtStamina) {
		this.wakesUpAtStamina = wakesUpAtStamina;
	}
	private float wantsToStartTalkingAtSocial;

	public float getWantsToStartTalkingAtSocial()  {
		return wantsToStartTalkingAtSocial;
	}
	@Deprecated
	public void setWantsToStartTalkingAtSocial(final float wantsToStartTalkingAtSocial) {
		this.wantsToStartTalkingAtSocial = wantsToStartTalkingAtSocial;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initWantsToStartTalkingAtSocial(final float wantsToStartTalkingAtSocial) {
		this.wantsToStartTalkingAtSocial = wantsToStartTalkingAtSocial;
	}
	private float eatingFoodMassConsumedPerSecond;

	public float getEatingFoodMassConsumedPerSecond()  {
		return eatingFoodMassConsumedPerSecond;
	}
	@Deprecated
	public void setEatingFoodMassConsumedPerSecond(final float eatingFoodMassConsumedPerSecond) {
		this.eatingFoodMassConsumedPerSecond = eatingFoodMassConsumedPerSecond;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initEatingFoodMassConsumedPerSecond(final float eatingFoodMassConsumedPerSecond) {
		this.eatingFoodMassConsumedPerSecond = eatingFoodMassConsumedPerSecond;
	}
	/**
	 * Falls back to 100 in load(), the same value as DEFAULT_DEFAULT_MASS. assertValid checks only
	 * that it is not NaN.
	 */
	private float defaultMass;

	public float getDefaultMass()  {
		return defaultMass;
	}
	@Deprecated
	public void setDefaultMass(final float defaultMass) {
		this.defaultMass = defaultMass;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDefaultMass(final float defaultMass) {
		this.defaultMass = defaultMass;
	}
	/**
	 * defaultTemperature has no DEFAULT_ constant. Its fallback 309.15 appears only in load().
	 */
	private float defaultTemperature;

	public float getDefaultTemperature()  {
		return defaultTemperature;
	}
	@Deprecated
	public void setDefaultTemperature(final float defaultTemperature) {
		this.defaultTemperature = defaultTemperature;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDefaultTemperature(final float defaultTemperature) {
		this.defaultTemperature = defaultTemperature;
	}
	private Element primaryElement;

	public Element getPrimaryElement()  {
		return primaryElement;
	}
	@Deprecated
	public void setPrimaryElement(final Element primaryElement) {
		this.primaryElement = primaryElement;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPrimaryElement(final Element primaryElement) {
		this.primaryElement = primaryElement;
	}
	/**
	 * Every require method in this class has this shape. It reads through the getter, and if the
	 * value is null it throws a NullPointerException whose message names the field and this type,
	 * for example "Did not expect null primaryElement in " followed by this object's string form.
	 */
	public @NonNull Element requirePrimaryElement()  {
		final Element ret = getPrimaryElement();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "primaryElement", this));
		}

		return ret;
	}
	/**
	 * Each has method on an object field is a plain null test on the getter's result. A subclass
	 * that overrides the getter therefore changes the has result too.
	 */
	public boolean hasPrimaryElement()  {
		return getPrimaryElement() != null;
	}
	private StateMachineConfig<PawnExecState> stateMachineConfig;

	/**
	 * Returns null when the properties had no stateMachineConfig key. Callers that cannot handle
	 * that should use requireStateMachineConfig() or check hasStateMachineConfig() first.
	 */
	@Override
	public StateMachineConfig<PawnExecState> getStateMachineConfig()  {
		return stateMachineConfig;
	}
	@Deprecated
	public void setStateMachineConfig(final StateMachineConfig<PawnExecState> stateMachineConfig) {
		this.stateMachineConfig = stateMachineConfig;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initStateMachineConfig(final StateMachineConfig<PawnExecState> stateMachineConfig) {
		this.stateMachineConfig = stateMachineConfig;
	}
	public @NonNull StateMachineConfig<PawnExecState> requireStateMachineConfig()  {
		final StateMachineConfig<PawnExecState> ret = getStateMachineConfig();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "stateMachineConfig", this));
		}

		return ret;
	}
	@Override
	public boolean hasStateMachineConfig()  {
		return getStateMachineConfig() != null;
	}
	/**
	 * Stays null unless the properties named it, because load() reads it with a null fallback.
	 */
	private @Nullable WorldActionRequiringMap buildingTileErrandsToRuntimeStates;

	public @Nullable WorldActionRequiringMap getBuildingTileErrandsToRuntimeStates()  {
		return buildingTileErrandsToRuntimeStates;
	}
	@Deprecated
	public void setBuildingTileErrandsToRuntimeStates(final @Nullable WorldActionRequiringMap buildingTileErrandsToRuntimeStates) {
		this.buildingTileErrandsToRuntimeStates = buildingTileErrandsToRuntimeStates;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBuildingTileErrandsToRuntimeStates(final @Nullable WorldActionRequiringMap buildingTileErrandsToRuntimeStates) {
		this.buildingTileErrandsToRuntimeStates = buildingTileErrandsToRuntimeStates;
	}
	public @NonNull WorldActionRequiringMap requireBuildingTileErrandsToRuntimeStates()  {
		final WorldActionRequiringMap ret = getBuildingTileErrandsToRuntimeStates();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "buildingTileErrandsToRuntimeStates", this));
		}

		return ret;
	}
	public boolean hasBuildingTileErrandsToRuntimeStates()  {
		return getBuildingTileErrandsToRuntimeStates() != null;
	}
	/**
	 * Nullable. load() leaves it null when the key is absent, and hasSelectionBoundsId() then
	 * returns false.
	 */
	private @Nullable String selectionBoundsId;

	@Override
	public @Nullable String getSelectionBoundsId()  {
		return selectionBoundsId;
	}
	@Deprecated
	public void setSelectionBoundsId(final @Nullable String selectionBoundsId) {
		this.selectionBoundsId = selectionBoundsId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initSelectionBoundsId(final @Nullable String selectionBoundsId) {
		this.selectionBoundsId = selectionBoundsId;
	}
	@Override
	public @NonNull String requireSelectionBoundsId()  {
		final String ret = getSelectionBoundsId();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "selectionBoundsId", this));
		}

		return ret;
	}
	@Override
	public boolean hasSelectionBoundsId()  {
		return getSelectionBoundsId() != null;
	}
	/**
	 * Loaded with an empty-collection fallback and handed to AutomaticFMODEventer.applyTo during
	 * load(). assertValid validates its contents against the World and also asserts that it is not
	 * null.
	 */
	private RuntimeStateCollection spineConfig;

	@Override
	public RuntimeStateCollection getSpineConfig()  {
		return spineConfig;
	}
	@Deprecated
	public void setSpineConfig(final RuntimeStateCollection spineConfig) {
		this.spineConfig = spineConfig;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initSpineConfig(final RuntimeStateCollection spineConfig) {
		this.spineConfig = spineConfig;
	}
	@Override
	public RuntimeStateCollection requireSpineConfig()  {
		final RuntimeStateCollection ret = getSpineConfig();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "spineConfig", this));
		}

		return ret;
	}
	@Override
	public boolean hasSpineConfig()  {
		return getSpineConfig() != null;
	}
	/**
	 * Not among the four null checks at the end of load(). Its non-null rule is enforced only by
	 * assertValid.
	 */
	private StringFloatMap spineAnimationMix;

	@Override
	public StringFloatMap getSpineAnimationMix()  {
		return spineAnimationMix;
	}
	@Deprecated
	public void setSpineAnimationMix(final StringFloatMap spineAnimationMix) {
		this.spineAnimationMix = spineAnimationMix;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initSpineAnimationMix(final StringFloatMap spineAnimationMix) {
		this.spineAnimationMix = spineAnimationMix;
	}
	@Override
	public @NonNull StringFloatMap requireSpineAnimationMix()  {
		final StringFloatMap ret = getSpineAnimationMix();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "spineAnimationMix", this));
		}

		return ret;
	}
	@Override
	public boolean hasSpineAnimationMix()  {
		return getSpineAnimationMix() != null;
	}
	private boolean spineRenderedAboveLiquid;

	public boolean isSpineRenderedAboveLiquid()  {
		return spineRenderedAboveLiquid;
	}
	@Deprecated
	public void setSpineRenderedAboveLiquid(final boolean spineRenderedAboveLiquid) {
		this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initSpineRenderedAboveLiquid(final boolean spineRenderedAboveLiquid) {
		this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
	}
	/**
	 * Read by hasAnyAbsorptionSlotBasedOnPowerConsumedPercent() and by assertValid. The latter
	 * validates each definition against the World and then checks that the output slots the
	 * definitions refer to exist.
	 */
	private InputMassDefinitionCollection inputMassDefinitions;

	@Override
	public InputMassDefinitionCollection getInputMassDefinitions()  {
		return inputMassDefinitions;
	}
	@Deprecated
	public void setInputMassDefinitions(final InputMassDefinitionCollection inputMassDefinitions) {
		this.inputMassDefinitions = inputMassDefinitions;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initInputMassDefinitions(final InputMassDefinitionCollection inputMassDefinitions) {
		this.inputMassDefinitions = inputMassDefinitions;
	}
	@Override
	public InputMassDefinitionCollection requireInputMassDefinitions()  {
		final InputMassDefinitionCollection ret = getInputMassDefinitions();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "inputMassDefinitions", this));
		}

		return ret;
	}
	public boolean hasInputMassDefinitions()  {
		return getInputMassDefinitions() != null;
	}
	/**
	 * Nullable, with a null fallback in load(). requireConversionLogic() and hasConversionLogic()
	 * are the interface overrides for checking it.
	 */
	private @Nullable ConversionLogic conversionLogic;

	public @Nullable ConversionLogic getConversionLogic()  {
		return conversionLogic;
	}
	@Deprecated
	public void setConversionLogic(final @Nullable ConversionLogic conversionLogic) {
		this.conversionLogic = conversionLogic;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initConversionLogic(final @Nullable ConversionLogic conversionLogic) {
		this.conversionLogic = conversionLogic;
	}
	@Override
	public @NonNull ConversionLogic requireConversionLogic()  {
		final ConversionLogic ret = getConversionLogic();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "conversionLogic", this));
		}

		return ret;
	}
	@Override
	public boolean hasConversionLogic()  {
		return getConversionLogic() != null;
	}
	/**
	 * Must stay non-null: load() throws at its end if it is null, and assertValid reports a
	 * validation error for it.
	 */
	private OutputMassDefinitionCollection outputMassDefinitions;

	@Override
	public OutputMassDefinitionCollection getOutputMassDefinitions()  {
		return outputMassDefinitions;
	}
	@Deprecated
	public void setOutputMassDefinitions(final OutputMassDefinitionCollection outputMassDefinitions) {
		this.outputMassDefinitions = outputMassDefinitions;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initOutputMassDefinitions(final OutputMassDefinitionCollection outputMassDefinitions) {
		this.outputMassDefinitions = outputMassDefinitions;
	}
	@Override
	public OutputMassDefinitionCollection requireOutputMassDefinitions()  {
		final OutputMassDefinitionCollection ret = getOutputMassDefinitions();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "outputMassDefinitions", this));
		}

		return ret;
	}
	public boolean hasOutputMassDefinitions()  {
		return getOutputMassDefinitions() != null;
	}
	/**
	 * load() falls back to TargetSuppliedMassListInitialiser.DEFAULT. The field is therefore null
	 * only if an init or set call stores null.
	 */
	private TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser;

	@Override
	public TargetSuppliedMassListInitialiser getTargetSuppliedMassListInitialiser()  {
		return targetSuppliedMassListInitialiser;
	}
	@Deprecated
	public void setTargetSuppliedMassListInitialiser(final TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser) {
		this.targetSuppliedMassListInitialiser = targetSuppliedMassListInitialiser;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initTargetSuppliedMassListInitialiser(final TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser) {
		this.targetSuppliedMassListInitialiser = targetSuppliedMassListInitialiser;
	}
	public @NonNull TargetSuppliedMassListInitialiser requireTargetSuppliedMassListInitialiser()  {
		final TargetSuppliedMassListInitialiser ret = getTargetSuppliedMassListInitialiser();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "targetSuppliedMassListInitialiser", this));
		}

		return ret;
	}
	public boolean hasTargetSuppliedMassListInitialiser()  {
		return getTargetSuppliedMassListInitialiser() != null;
	}
	/**
	 * worldTileWidth and worldTileHeight bound the root offsets below: assertValid requires 0 <=
	 * dx < width and 0 <= dy < height. With the 1 by 1 default only 0,0 passes; with height 2, dy
	 * may be 0 or 1 but not 2.
	 */
	private int worldTileWidth;

	@Override
	public int getWorldTileWidth()  {
		return worldTileWidth;
	}
	@Deprecated
	public void setWorldTileWidth(final int worldTileWidth) {
		this.worldTileWidth = worldTileWidth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initWorldTileWidth(final int worldTileWidth) {
		this.worldTileWidth = worldTileWidth;
	}
	private int worldTileHeight;

	@Override
	public int getWorldTileHeight()  {
		return worldTileHeight;
	}
	@Deprecated
	public void setWorldTileHeight(final int worldTileHeight) {
		this.worldTileHeight = worldTileHeight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initWorldTileHeight(final int worldTileHeight) {
		this.worldTileHeight = worldTileHeight;
	}
	private int worldTileDx;

	@Override
	public int getWorldTileDx()  {
		return worldTileDx;
	}
	@Deprecated
	public void setWorldTileDx(final int worldTileDx) {
		this.worldTileDx = worldTileDx;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initWorldTileDx(final int worldTileDx) {
		this.worldTileDx = worldTileDx;
	}
	private int worldTileDy;

	@Override
	public int getWorldTileDy()  {
		return worldTileDy;
	}
	@Deprecated
	public void setWorldTileDy(final int worldTileDy) {
		this.worldTileDy = worldTileDy;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initWorldTileDy(final int worldTileDy) {
		this.worldTileDy = worldTileDy;
	}
	/**
	 * Null means no custom points were configured, which is distinct from an empty list.
	 * hasCustomAffectedPoints() is false only for null.
	 */
	private @Nullable RequiringList<@NonNull IntPair> customAffectedPoints;

	@Override
	public @Nullable RequiringList<@NonNull IntPair> getCustomAffectedPoints()  {
		return customAffectedPoints;
	}
	@Deprecated
	public void setCustomAffectedPoints(final @Nullable RequiringList<@NonNull IntPair> customAffectedPoints) {
		this.customAffectedPoints = customAffectedPoints;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initCustomAffectedPoints(final @Nullable RequiringList<@NonNull IntPair> customAffectedPoints) {
		this.customAffectedPoints = customAffectedPoints;
	}
	/**
	 * Empties the existing list in place rather than replacing it, then flags the reload. With a
	 * null list, requireCustomAffectedPoints() throws before anything is cleared or flagged.
	 */
	@Deprecated
	public void clearCustomAffectedPoints() {
		requireCustomAffectedPoints().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	@Override
	public @NonNull RequiringList<@NonNull IntPair> requireCustomAffectedPoints()  {
		final RequiringList<@NonNull IntPair> ret = getCustomAffectedPoints();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "customAffectedPoints", this));
		}

		return ret;
	}
	@Override
	public boolean hasCustomAffectedPoints()  {
		return getCustomAffectedPoints() != null;
	}
	/**
	 * Falls back to 0.1 in load(), while verticalHashcodeSpacing falls back to 0.0. Both are
	 * checked only by assertNotNaN in assertValid.
	 */
	private float horizontalHashcodeSpacing;

	@Override
	public float getHorizontalHashcodeSpacing()  {
		return horizontalHashcodeSpacing;
	}
	@Deprecated
	public void setHorizontalHashcodeSpacing(final float horizontalHashcodeSpacing) {
		this.horizontalHashcodeSpacing = horizontalHashcodeSpacing;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initHorizontalHashcodeSpacing(final float horizontalHashcodeSpacing) {
		this.horizontalHashcodeSpacing = horizontalHashcodeSpacing;
	}
	private float verticalHashcodeSpacing;

	@Override
	public float getVerticalHashcodeSpacing()  {
		return verticalHashcodeSpacing;
	}
	@Deprecated
	public void setVerticalHashcodeSpacing(final float verticalHashcodeSpacing) {
		this.verticalHashcodeSpacing = verticalHashcodeSpacing;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initVerticalHashcodeSpacing(final float verticalHashcodeSpacing) {
		this.verticalHashcodeSpacing = verticalHashcodeSpacing;
	}
	/**
	 * Falls back to true in load(), matching DEFAULT_RENDERED_AGAINST_BOTTOM.
	 */
	private boolean renderedAgainstBottom;

	@Override
	public boolean isRenderedAgainstBottom()  {
		return renderedAgainstBottom;
	}
	@Deprecated
	public void setRenderedAgainstBottom(final boolean renderedAgainstBottom) {
		this.renderedAgainstBottom = renderedAgainstBottom;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRenderedAgainstBottom(final boolean renderedAgainstBottom) {
		this.renderedAgainstBottom = renderedAgainstBottom;
	}
	/**
	 * Both additional positions fall back to 0.0 and are checked only for NaN.
	 */
	private float additionalHorizontalPosition;

	@Override
	public float getAdditionalHorizontalPosition()  {
		return additionalHorizontalPosition;
	}
	@Deprecated
	public void setAdditionalHorizontalPosition(final float additionalHorizontalPosition) {
		this.additionalHorizontalPosition = additionalHorizontalPosition;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAdditionalHorizontalPosition(final float additionalHorizontalPosition) {
		this.additionalHorizontalPosition = additionalHorizontalPosition;
	}
	private float additionalVerticalPosition;

	@Override
	public float getAdditionalVerticalPosition()  {
		return additionalVerticalPosition;
	}
	@Deprecated
	public void setAdditionalVerticalPosition(final float additionalVerticalPosition) {
		this.additionalVerticalPosition = additionalVerticalPosition;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAdditionalVerticalPosition(final float additionalVerticalPosition) {
		this.additionalVerticalPosition = additionalVerticalPosition;
	}
	/**
	 * Falls back to false, matching DEFAULT_SPINE_ROTATION_ROOT_USING_HASHCODE.
	 */
	private boolean spineRotationRootUsingHashcode;

	@Override
	public boolean isSpineRotationRootUsingHashcode()  {
		return spineRotationRootUsingHashcode;
	}
	@Deprecated
	public void setSpineRotationRootUsingHashcode(final boolean spineRotationRootUsingHashcode) {
		this.spineRotationRootUsingHashcode = spineRotationRootUsingHashcode;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initSpineRotationRootUsingHashcode(final boolean spineRotationRootUsingHashcode) {
		this.spineRotationRootUsingHashcode = spineRotationRootUsingHashcode;
	}
	/**
	 * Must be true whenever an ABSORBED input slot bases its absorption on power consumed percent.
	 * assertValid enforces that through hasAnyAbsorptionSlotBasedOnPowerConsumedPercent().
	 */
	private boolean powered;

	@Override
	public boolean isPowered()  {
		return powered;
	}
	@Deprecated
	public void setPowered(final boolean powered) {
		this.powered = powered;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPowered(final boolean powered) {
		this.powered = powered;
	}
	private boolean connective;

	@Override
	public boolean isConnective()  {
		return connective;
	}
	@Deprecated
	public void setConnective(final boolean connective) {
		this.connective = connective;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initConnective(final boolean connective) {
		this.connective = connective;
	}
	/**
	 * When true, assertValid requires hasAnyStoredMassDefinitions() to be true as well.
	 * gasNetworked below has the same requirement.
	 */
	private boolean liquidNetworked;

	@Override
	public boolean isLiquidNetworked()  {
		return liquidNetworked;
	}
	@Deprecated
	public void setLiquidNetworked(final boolean liquidNetworked) {
		this.liquidNetworked = liquidNetworked;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initLiquidNetworked(final boolean liquidNetworked) {
		this.liquidNetworked = liquidNetworked;
	}
	private boolean gasNetworked;

	@Override
	public boolean isGasNetworked()  {
		return gasNetworked;
	}
	@Deprecated
	public void setGasNetworked(final boolean gasNetworked) {
		this.gasNetworked = gasNetworked;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initGasNetworked(final boolean gasNetworked) {
		this.gasNetworked = gasNetworked;
	}
	private double maximumPowerSuppliable;

	@Override
	public double getMaximumPowerSuppliable()  {
		return maximumPowerSuppliable;
	}
	@Deprecated
	public void setMaximumPowerSuppliable(final double maximumPowerSuppliable) {
		this.maximumPowerSuppliable = maximumPowerSuppliable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initMaximumPowerSuppliable(final double maximumPowerSuppliable) {
		this.maximumPowerSuppliable = maximumPowerSuppliable;
	}
	/**
	 * Tests for a value strictly above 0.0, so both the 0.0 default and any negative value read as
	 * absent. NaN also reads as absent, because any comparison with NaN is false. The other power
	 * has methods below use the same test.
	 */
	public boolean hasMaximumPowerSuppliable()  {
		return getMaximumPowerSuppliable() > 0.0;
	}
	private double maximumPowerConsumable;

	@Override
	public double getMaximumPowerConsumable()  {
		return maximumPowerConsumable;
	}
	@Deprecated
	public void setMaximumPowerConsumable(final double maximumPowerConsumable) {
		this.maximumPowerConsumable = maximumPowerConsumable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initMaximumPowerConsumable(final double maximumPowerConsumable) {
		this.maximumPowerConsumable = maximumPowerConsumable;
	}
	public boolean hasMaximumPowerConsumable()  {
		return getMaximumPowerConsumable() > 0.0;
	}
	/**
	 * Once this is above 0.0, assertValid also requires maximumPowerChargeRate and
	 * maximumPowerDischargeRate to be above 0.0. For example, storable 100.0 with charge rate 0.0
	 * fails validation.
	 */
	private double maximumPowerStorable;

	@Override
	public double getMaximumPowerStorable()  {
		return maximumPowerStorable;
	}
	@Deprecated
	public void setMaximumPowerStorable(final double maximumPowerStorable) {
		this.maximumPowerStorable = maximumPowerStorable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initMaximumPowerStorable(final double maximumPowerStorable) {
		this.maximumPowerStorable = maximumPowerStorable;
	}
	public boolean hasMaximumPowerStorable()  {
		return getMaximumPowerStorable() > 0.0;
	}
	private double maximumPowerChargeRate;

	@Override
	public double getMaximumPowerChargeRate()  {
		return maximumPowerChargeRate;
	}
	@Deprecated
	public void setMaximumPowerChargeRate(final double maximumPowerChargeRate) {
		this.maximumPowerChargeRate = maximumPowerChargeRate;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initMaximumPowerChargeRate(final double maximumPowerChargeRate) {
		this.maximumPowerChargeRate = maximumPowerChargeRate;
	}
	public boolean hasMaximumPowerChargeRate()  {
		return getMaximumPowerChargeRate() > 0.0;
	}
	private double maximumPowerDischargeRate;

	@Override
	public double getMaximumPowerDischargeRate()  {
		return maximumPowerDischargeRate;
	}
	@Deprecated
	public void setMaximumPowerDischargeRate(final double maximumPowerDischargeRate) {
		this.maximumPowerDischargeRate = maximumPowerDischargeRate;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initMaximumPowerDischargeRate(final double maximumPowerDischargeRate) {
		this.maximumPowerDischargeRate = maximumPowerDischargeRate;
	}
	public boolean hasMaximumPowerDischargeRate()  {
		return getMaximumPowerDischargeRate() > 0.0;
	}
	/**
	 * hasAutomaticPowerDischargeRate() uses the same strictly-above-0.0 test as the other power
	 * values. Beyond that, assertValid checks this value only for NaN.
	 */
	private double automaticPowerDischargeRate;

	@Override
	public double getAutomaticPowerDischargeRate()  {
		return automaticPowerDischargeRate;
	}
	@Deprecated
	public void setAutomaticPowerDischargeRate(final double automaticPowerDischargeRate) {
		this.automaticPowerDischargeRate = automaticPowerDischargeRate;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAutomaticPowerDischargeRate(final double automaticPowerDischargeRate) {
		this.automaticPowerDischargeRate = automaticPowerDischargeRate;
	}
	public boolean hasAutomaticPowerDischargeRate()  {
		return getAutomaticPowerDischargeRate() > 0.0;
	}
	/**
	 * Falls back to false in load(), matching
	 * DEFAULT_DEAD_INSTANCES_CREATE_AUTOMATIC_TILE_ERRANDS.
	 */
	private boolean deadInstancesCreateAutomaticTileErrands;

	@Override
	public boolean isDeadInstancesCreateAutomaticTileErrands()  {
		return deadInstancesCreateAutomaticTileErrands;
	}
	@Deprecated
	public void setDeadInstancesCreateAutomaticTileErrands(final boolean deadInstancesCreateAutomaticTileErrands) {
		this.deadInstancesCreateAutomaticTileErrands = deadInstancesCreateAutomaticTileErrands;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDeadInstancesCreateAutomaticTileErrands(final boolean deadInstancesCreateAutomaticTileErrands) {
		this.deadInstancesCreateAutomaticTileErrands = deadInstancesCreateAutomaticTileErrands;
	}
	/**
	 * assertValid rejects exactly 0.0f for either texture dimension. The 1.0 fallback in load()
	 * satisfies it.
	 */
	private float textureWidth;

	@Override
	public float getTextureWidth()  {
		return textureWidth;
	}
	@Deprecated
	public void setTextureWidth(final float textureWidth) {
		this.textureWidth = textureWidth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initTextureWidth(final float textureWidth) {
		this.textureWidth = textureWidth;
	}
	private float textureHeight;

	@Override
	public float getTextureHeight()  {
		return textureHeight;
	}
	@Deprecated
	public void setTextureHeight(final float textureHeight) {
		this.textureHeight = textureHeight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initTextureHeight(final float textureHeight) {
		this.textureHeight = textureHeight;
	}
	/**
	 * Optional. assertValid calls SharedModelAssertions.assertExists on it only when
	 * hasAtlasFile() is true, and skeletonFile below is handled the same way.
	 */
	private @Nullable OniFilename atlasFile;

	@Override
	public @Nullable OniFilename getAtlasFile()  {
		return atlasFile;
	}
	@Deprecated
	public void setAtlasFile(final @Nullable OniFilename atlasFile) {
		this.atlasFile = atlasFile;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAtlasFile(final @Nullable OniFilename atlasFile) {
		this.atlasFile = atlasFile;
	}
	@Override
	public @NonNull OniFilename requireAtlasFile()  {
		final OniFilename ret = getAtlasFile();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "atlasFile", this));
		}

		return ret;
	}
	@Override
	public boolean hasAtlasFile()  {
		return getAtlasFile() != null;
	}
	private @Nullable OniFilename skeletonFile;

	@Override
	public @Nullable OniFilename getSkeletonFile()  {
		return skeletonFile;
	}
	@Deprecated
	public void setSkeletonFile(final @Nullable OniFilename skeletonFile) {
		this.skeletonFile = skeletonFile;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initSkeletonFile(final @Nullable OniFilename skeletonFile) {
		this.skeletonFile = skeletonFile;
	}
	@Override
	public @NonNull OniFilename requireSkeletonFile()  {
		final OniFilename ret = getSkeletonFile();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "skeletonFile", this));
		}

		return ret;
	}
	@Override
	public boolean hasSkeletonFile()  {
		return getSkeletonFile() != null;
	}
	/**
	 * Falls back to 0.2 in load(), the same value as DEFAULT_ANIMATION_MIX_DURATION.
	 */
	private float animationMixDuration;

	@Override
	public float getAnimationMixDuration()  {
		return animationMixDuration;
	}
	@Deprecated
	public void setAnimationMixDuration(final float animationMixDuration) {
		this.animationMixDuration = animationMixDuration;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAnimationMixDuration(final float animationMixDuration) {
		this.animationMixDuration = animationMixDuration;
	}
	/**
	 * Falls back to 1.0 in load(), with no DEFAULT_ constant repeating it.
	 */
	private float animationTimeScale;

	@Override
	public float getAnimationTimeScale()  {
		return animationTimeScale;
	}
	@Deprecated
	public void setAnimationTimeScale(final float animationTimeScale) {
		this.animationTimeScale = animationTimeScale;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAnimationTimeScale(final float animationTimeScale) {
		this.animationTimeScale = animationTimeScale;
	}
	/**
	 * Falls back to the collection's emptyMap() value in load() and is one of the four fields
	 * checked for null at the end of load().
	 */
	private AdditionalSkeletonDataCollection additionalSkeletons;

	@Override
	public AdditionalSkeletonDataCollection getAdditionalSkeletons()  {
		return additionalSkeletons;
	}
	@Deprecated
	public void setAdditionalSkeletons(final AdditionalSkeletonDataCollection additionalSkeletons) {
		this.additionalSkeletons = additionalSkeletons;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAdditionalSkeletons(final AdditionalSkeletonDataCollection additionalSkeletons) {
		this.additionalSkeletons = additionalSkeletons;
	}
	public @NonNull AdditionalSkeletonDataCollection requireAdditionalSkeletons()  {
		final AdditionalSkeletonDataCollection ret = getAdditionalSkeletons();
		if (ret == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "additionalSkeletons", this));
		}

		return ret;
	}
	public boolean hasAdditionalSkeletons()  {
		return getAdditionalSkeletons() != null;
	}
	/**
	 * The two flip flags have different fallbacks: true for the main skeleton and false for the
	 * additional skeletons, matching their DEFAULT_ constants.
	 */
	private boolean flipSkeletonWhenFacingLeft;

	@Override
	public boolean isFlipSkeletonWhenFacingLeft()  {
		return flipSkeletonWhenFacingLeft;
	}
	@Deprecated
	public void setFlipSkeletonWhenFacingLeft(final boolean flipSkeletonWhenFacingLeft) {
		this.flipSkeletonWhenFacingLeft = flipSkeletonWhenFacingLeft;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initFlipSkeletonWhenFacingLeft(final boolean flipSkeletonWhenFacingLeft) {
		this.flipSkeletonWhenFacingLeft = flipSkeletonWhenFacingLeft;
	}
	private boolean flipAdditionalSkeletonWhenFacingLeft;

	@Override
	public boolean isFlipAdditionalSkeletonWhenFacingLeft()  {
		return flipAdditionalSkeletonWhenFacingLeft;
	}
	@Deprecated
	public void setFlipAdditionalSkeletonWhenFacingLeft(final boolean flipAdditionalSkeletonWhenFacingLeft) {
		this.flipAdditionalSkeletonWhenFacingLeft = flipAdditionalSkeletonWhenFacingLeft;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initFlipAdditionalSkeletonWhenFacingLeft(final boolean flipAdditionalSkeletonWhenFacingLeft) {
		this.flipAdditionalSkeletonWhenFacingLeft = flipAdditionalSkeletonWhenFacingLeft;
	}
	/**
	 * walkingSpeed and the eight speeds after it form the second block of Speed labels and
	 * setAllSpeeds calls. Most of that block falls back to 1.0, but walking and turn speeds fall
	 * back to 0.25.
	 */
	private float walkingSpeed;

	public float getWalkingSpeed()  {
		return walkingSpeed;
	}
	@Deprecated
	public void setWalkingSpeed(final float walkingSpeed) {
		this.walkingSpeed = walkingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initWalkingSpeed(final float walkingSpeed) {
		this.walkingSpeed = walkingSpeed;
	}
	private float turnSpeed;

	public float getTurnSpeed()  {
		return turnSpeed;
	}
	@Deprecated
	public void setTurnSpeed(final float turnSpeed) {
		this.turnSpeed = turnSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initTurnSpeed(final float turnSpeed) {
		this.turnSpeed = turnSpeed;
	}
	private float startingNextMoveBackSpeed;

	public float getStartingNextMoveBackSpeed()  {
		return startingNextMoveBackSpeed;
	}
	@Deprecated
	public void setStartingNextMoveBackSpeed(final float startingNextMoveBackSpeed) {
		this.startingNextMoveBackSpeed = startingNextMoveBackSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initStartingNextMoveBackSpeed(final float startingNextMoveBackSpeed) {
		this.startingNextMoveBackSpeed = startingNextMoveBackSpeed;
	}
	private float openDoorSpeed;

	public float getOpenDoorSpeed()  {
		return openDoorSpeed;
	}
	@Deprecated
	public void setOpenDoorSpeed(final float openDoorSpeed) {
		this.openDoorSpeed = openDoorSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initOpenDoorSpeed(final float openDoorSpeed) {
		this.openDoorSpeed = openDoorSpeed;
	}
	private float pickingUpPawnSpeed;

	public float getPickingUpPawnSpeed()  {
		return pickingUpPawnSpeed;
	}
	@Deprecated
	public void setPickingUpPawnSpeed(final float pickingUpPawnSpeed) {
		this.pickingUpPawnSpeed = pickingUpPawnSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPickingUpPawnSpeed(final float pickingUpPawnSpeed) {
		this.pickingUpPawnSpeed = pickingUpPawnSpeed;
	}
	private float pickingUpFromBuildingSpeed;

	public float getPickingUpFromBuildingSpeed()  {
		return pickingUpFromBuildingSpeed;
	}
	@Deprecated
	public void setPickingUpFromBuildingSpeed(final float pickingUpFromBuildingSpeed) {
		this.pickingUpFromBuildingSpeed = pickingUpFromBuildingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPickingUpFromBuildingSpeed(final float pickingUpFromBuildingSpeed) {
		this.pickingUpFromBuildingSpeed = pickingUpFromBuildingSpeed;
	}
	private float droppingOffPawnSpeed;

	public float getDroppingOffPawnSpeed()  {
		return droppingOffPawnSpeed;
	}
	@Deprecated
	public void setDroppingOffPawnSpeed(final float droppingOffPawnSpeed) {
		this.droppingOffPawnSpeed = droppingOffPawnSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDroppingOffPawnSpeed(final float droppingOffPawnSpeed) {
		this.droppingOffPawnSpeed = droppingOffPawnSpeed;
	}
	private float exitingBedSpeed;

	public float getExitingBedSpeed()  {
		return exitingBedSpeed;
	}
	@Deprecated
	public void setExitingBedSpeed(final float exitingBedSpeed) {
		this.exitingBedSpeed = exitingBedSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initExitingBedSpeed(final float exitingBedSpeed) {
		this.exitingBedSpeed = exitingBedSpeed;
	}
	private float resurrectingSpeed;

	public float getResurrectingSpeed()  {
		return resurrectingSpeed;
	}
	@Deprecated
	public void setResurrectingSpeed(final float resurrectingSpeed) {
		this.resurrectingSpeed = resurrectingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initResurrectingSpeed(final float resurrectingSpeed) {
		this.resurrectingSpeed = resurrectingSpeed;
	}
	/**
	 * The three per-second rates fall back differently in load(): 0.01 for stamina, and 1.0 for
	 * social and hunger. assertValid checks each only for NaN.
	 */
	private float staminaConsumedPerSecond;

	public float getStaminaConsumedPerSecond()  {
		return staminaConsumedPerSecond;
	}
	@Deprecated
	public void setStaminaConsumedPerSecond(final float staminaConsumedPerSecond) {
		this.staminaConsumedPerSecond = staminaConsumedPerSecond;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initStaminaConsumedPerSecond(final float staminaConsumedPerSecond) {
		this.staminaConsumedPerSecond = staminaConsumedPerSecond;
	}
	private float socialConsumedPerSecond;

	public float getSocialConsumedPerSecond()  {
		return socialConsumedPerSecond;
	}
	@Deprecated
	public void setSocialConsumedPerSecond(final float socialConsumedPerSecond) {
		this.socialConsumedPerSecond = socialConsumedPerSecond;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initSocialConsumedPerSecond(final float socialConsumedPerSecond) {
		this.socialConsumedPerSecond = socialConsumedPerSecond;
	}
	private float hungerConsumedPerSecond;

	public float getHungerConsumedPerSecond()  {
		return hungerConsumedPerSecond;
	}
	@Deprecated
	public void setHungerConsumedPerSecond(final float hungerConsumedPerSecond) {
		this.hungerConsumedPerSecond = hungerConsumedPerSecond;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initHungerConsumedPerSecond(final float hungerConsumedPerSecond) {
		this.hungerConsumedPerSecond = hungerConsumedPerSecond;
	}
	private float targetHappiness;

	public float getTargetHappiness()  {
		return targetHappiness;
	}
	@Deprecated
	public void setTargetHappiness(final float targetHappiness) {
		this.targetHappiness = targetHappiness;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initTargetHappiness(final float targetHappiness) {
		this.targetHappiness = targetHappiness;
	}
	/**
	 * getsTiredAtStamina, getsExhaustedAtStamina, getsHungryAtHunger and getsStarvingAtHunger fall
	 * back to 0.15, 0.10, 0.4 and 0.10, matching their DEFAULT_ constants.
	 */
	private float getsTiredAtStamina;

	public float getGetsTiredAtStamina()  {
		return getsTiredAtStamina;
	}
	@Deprecated
	public void setGetsTiredAtStamina(final float getsTiredAtStamina) {
		this.getsTiredAtStamina = getsTiredAtStamina;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initGetsTiredAtStamina(final float getsTiredAtStamina) {
		this.getsTiredAtStamina = getsTiredAtStamina;
	}
	private float getsExhaustedAtStamina;

	public float getGetsExhaustedAtStamina()  {
		return getsExhaustedAtStamina;
	}
	@Deprecated
	public void setGetsExhaustedAtStamina(final float getsExhaustedAtStamina) {
		this.getsExhaustedAtStamina = getsExhaustedAtStamina;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initGetsExhaustedAtStamina(final float getsExhaustedAtStamina) {
		this.getsExhaustedAtStamina = getsExhaustedAtStamina;
	}
	private float getsHungryAtHunger;

	public float getGetsHungryAtHunger()  {
		return getsHungryAtHunger;
	}
	@Deprecated
	public void setGetsHungryAtHunger(final float getsHungryAtHunger) {
		this.getsHungryAtHunger = getsHungryAtHunger;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initGetsHungryAtHunger(final float getsHungryAtHunger) {
		this.getsHungryAtHunger = getsHungryAtHunger;
	}
	private float getsStarvingAtHunger;

	public float getGetsStarvingAtHunger()  {
		return getsStarvingAtHunger;
	}
	@Deprecated
	public void setGetsStarvingAtHunger(final float getsStarvingAtHunger) {
		this.getsStarvingAtHunger = getsStarvingAtHunger;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initGetsStarvingAtHunger(final float getsStarvingAtHunger) {
		this.getsStarvingAtHunger = getsStarvingAtHunger;
	}
	private float mayStartHavingTantrumBelowHappiness;

	public float getMayStartHavingTantrumBelowHappiness()  {
		return mayStartHavingTantrumBelowHappiness;
	}
	@Deprecated
	public void setMayStartHavingTantrumBelowHappiness(final float mayStartHavingTantrumBelowHappiness) {
		this.mayStartHavingTantrumBelowHappiness = mayStartHavingTantrumBelowHappiness;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initMayStartHavingTantrumBelowHappiness(final float mayStartHavingTantrumBelowHappiness) {
		this.mayStartHavingTantrumBelowHappiness = mayStartHavingTantrumBelowHappiness;
	}
	/**
	 * diggingSpeed through personalEnterBedSpeed form the last ten Speed labels, and each falls
	 * back to 1.0 in load().
	 */
	private float diggingSpeed;

	public float getDiggingSpeed()  {
		return diggingSpeed;
	}
	@Deprecated
	public void setDiggingSpeed(final float diggingSpeed) {
		this.diggingSpeed = diggingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDiggingSpeed(final float diggingSpeed) {
		this.diggingSpeed = diggingSpeed;
	}
	private float buildingSpeed;

	public float getBuildingSpeed()  {
		return buildingSpeed;
	}
	@Deprecated
	public void setBuildingSpeed(final float buildingSpeed) {
		this.buildingSpeed = buildingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBuildingSpeed(final float buildingSpeed) {
		this.buildingSpeed = buildingSpeed;
	}
	private float deconstructingSpeed;

	public float getDeconstructingSpeed()  {
		return deconstructingSpeed;
	}
	@Deprecated
	public void setDeconstructingSpeed(final float deconstructingSpeed) {
		this.deconstructingSpeed = deconstructingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDeconstructingSpeed(final float deconstructingSpeed) {
		this.deconstructingSpeed = deconstructingSpeed;
	}
	private float togglingSpeed;

	public float getTogglingSpeed()  {
		return togglingSpeed;
	}
	@Deprecated
	public void setTogglingSpeed(final float togglingSpeed) {
		this.togglingSpeed = togglingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initTogglingSpeed(final float togglingSpeed) {
		this.togglingSpeed = togglingSpeed;
	}
	private float lockOrUnlockSpeed;

	public float getLockOrUnlockSpeed()  {
		return lockOrUnlockSpeed;
	}
	@Deprecated
	public void setLockOrUnlockSpeed(final float lockOrUnlockSpeed) {
		this.lockOrUnlockSpeed = lockOrUnlockSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initLockOrUnlockSpeed(final float lockOrUnlockSpeed) {
		this.lockOrUnlockSpeed = lockOrUnlockSpeed;
	}
	private float harvestSpeed;

	public float getHarvestSpeed()  {
		return harvestSpeed;
	}
	@Deprecated
	public void setHarvestSpeed(final float harvestSpeed) {
		this.harvestSpeed = harvestSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initHarvestSpeed(final float harvestSpeed) {
		this.harvestSpeed = harvestSpeed;
	}
	private float buildingOperatingSpeed;

	public float getBuildingOperatingSpeed()  {
		return buildingOperatingSpeed;
	}
	@Deprecated
	public void setBuildingOperatingSpeed(final float buildingOperatingSpeed) {
		this.buildingOperatingSpeed = buildingOperatingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBuildingOperatingSpeed(final float buildingOperatingSpeed) {
		this.buildingOperatingSpeed = buildingOperatingSpeed;
	}
	private float buildingResearchingSpeed;

	public float getBuildingResearchingSpeed()  {
		return buildingResearchingSpeed;
	}
	@Deprecated
	public void setBuildingResearchingSpeed(final float buildingResearchingSpeed) {
		this.buildingResearchingSpeed = buildingResearchingSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBuildingResearchingSpeed(final float buildingResearchingSpeed) {
		this.buildingResearchingSpeed = buildingResearchingSpeed;
	}
	private float personalWriteDiarySpeed;

	public float getPersonalWriteDiarySpeed()  {
		return personalWriteDiarySpeed;
	}
	@Deprecated
	public void setPersonalWriteDiarySpeed(final float personalWriteDiarySpeed) {
		this.personalWriteDiarySpeed = personalWriteDiarySpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPersonalWriteDiarySpeed(final float personalWriteDiarySpeed) {
		this.personalWriteDiarySpeed = personalWriteDiarySpeed;
	}
	private float personalEnterBedSpeed;

	public float getPersonalEnterBedSpeed()  {
		return personalEnterBedSpeed;
	}
	@Deprecated
	public void setPersonalEnterBedSpeed(final float personalEnterBedSpeed) {
		this.personalEnterBedSpeed = personalEnterBedSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPersonalEnterBedSpeed(final float personalEnterBedSpeed) {
		this.personalEnterBedSpeed = personalEnterBedSpeed;
	}



	/**
	 * Walks the input mass definitions through requireInputMassDefinitions(), so a null collection
	 * throws. Returns true at the first slot whose strategy is ABSORBED and whose absorption is
	 * based on power consumed percent. A slot with that flag but another strategy does not count,
	 * and an empty collection returns false.
	 */
	public boolean hasAnyAbsorptionSlotBasedOnPowerConsumedPercent() {
		for(final InputMassDefinition slot : requireInputMassDefinitions()) {
			if (slot.requireStrategy().equals(InputMassStrategy.ABSORBED)) {
				if (slot.isAbsorptionBasedOnPowerConsumedPercent()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Assigns the same value to all 34 speed fields, in the order of the Speed enum, through their
	 * deprecated setters, so the reload flag is raised once per field. startingJumpSpeedMultiplier
	 * and the per-second rates are not touched. The parameter is named seconds, but it is stored
	 * unchanged into each speed.
	 */
	@Deprecated
	public void setAllSpeeds(final float seconds) {
		setFallingSpeed(seconds);
		setLandingSpeed(seconds);
		setPushingOutSpeed(seconds);
		setPickingUpSpeed(seconds);
		setDroppingOffSpeed(seconds);
		setInvalidStateSpeed(seconds);
		setDyingSpeed(seconds);
		setPassingOutSpeed(seconds);
		setWakingUpSpeed(seconds);
		setArrivedSpeed(seconds);
		setStartingNextMoveSpeed(seconds);
		setDropCarryingSpeed(seconds);
		setCompletedSpeed(seconds);
		setInterruptedSpeed(seconds);
		setInteractingWithInventorySpeed(seconds);

		setWalkingSpeed(seconds);
		setTurnSpeed(seconds);
		setStartingNextMoveBackSpeed(seconds);
		setOpenDoorSpeed(seconds);
		setPickingUpPawnSpeed(seconds);
		setPickingUpFromBuildingSpeed(seconds);
		setDroppingOffPawnSpeed(seconds);
		setExitingBedSpeed(seconds);
		setResurrectingSpeed(seconds);

		setDiggingSpeed(seconds);
		setBuildingSpeed(seconds);
		setDeconstructingSpeed(seconds);
		setTogglingSpeed(seconds);
		setLockOrUnlockSpeed(seconds);
		setHarvestSpeed(seconds);
		setBuildingOperatingSpeed(seconds);
		setBuildingResearchingSpeed(seconds);
		setPersonalWriteDiarySpeed(seconds);
		setPersonalEnterBedSpeed(seconds);
	}

	/**
	 * Always throws UnsupportedOperationException, whatever the argument, since this type has no
	 * multiply speeds. setAllIncreaseSpeeds below behaves the same for increase speeds.
	 */
	@Deprecated
	public void setAllMultiplySpeeds(final float seconds) {
		throw new UnsupportedOperationException(stringFormat("%s has no multiply speeds", "PawnType"));
	}

	@Deprecated
	public void setAllIncreaseSpeeds(final float seconds) {
		throw new UnsupportedOperationException(stringFormat("%s has no increase speeds", "PawnType"));
	}

	/**
	 * Narrows the double to float before delegating, so values beyond float precision are rounded;
	 * 0.1d, for instance, is stored as the nearest float.
	 */
	@Deprecated
	public void setAllSpeeds(final double seconds) {
		this.setAllSpeeds((float) seconds);
	}

	/**
	 * Each constant's name() is exactly a label accepted by requireUnbuffedSpeed and
	 * isValidSpeedLabel, and the 34 constants follow the order of setAllSpeeds. Adding a speed
	 * means updating the enum, both switches and setAllSpeeds together.
	 */
	public enum Speed {
		fallingSpeed,
		landingSpeed,
		pushingOutSpeed,
		pickingUpSpeed,
		droppingOffSpeed,
		invalidStateSpeed,
		dyingSpeed,
		passingOutSpeed,
		wakingUpSpeed,
		arrivedSpeed,
		startingNextMoveSpeed,
		dropCarryingSpeed,
		completedSpeed,
		interruptedSpeed,
		interactingWithInventorySpeed,
		walkingSpeed,
		turnSpeed,
		startingNextMoveBackSpeed,
		openDoorSpeed,
		pickingUpPawnSpeed,
		pickingUpFromBuildingSpeed,
		droppingOffPawnSpeed,
		exitingBedSpeed,
		resurrectingSpeed,
		diggingSpeed,
		buildingSpeed,
		deconstructingSpeed,
		togglingSpeed,
		lockOrUnlockSpeed,
		harvestSpeed,
		buildingOperatingSpeed,
		buildingResearchingSpeed,
		personalWriteDiarySpeed,
		personalEnterBedSpeed
	}
	/**
	 * Maps a label to its field with a string switch and returns the stored field directly,
	 * bypassing the getters. For example, "walkingSpeed" on a type loaded without that key returns
	 * 0.25. "startingJumpSpeedMultiplier", or any name outside the 34 labels, throws
	 * IllegalArgumentException naming the label and this type. A null label throws
	 * NullPointerException from the switch itself.
	 */
	@Deprecated	public float requireUnbuffedSpeed(final String label) {
		switch(label) {
			case "fallingSpeed":
				return fallingSpeed;
			case "landingSpeed":
				return landingSpeed;
			case "pushingOutSpeed":
				return pushingOutSpeed;
			case "pickingUpSpeed":
				return pickingUpSpeed;
			case "droppingOffSpeed":
				return droppingOffSpeed;
			case "invalidStateSpeed":
				return invalidStateSpeed;
			case "dyingSpeed":
				return dyingSpeed;
			case "passingOutSpeed":
				return passingOutSpeed;
			case "wakingUpSpeed":
				return wakingUpSpeed;
			case "arrivedSpeed":
				return arrivedSpeed;
			case "startingNextMoveSpeed":
				return startingNextMoveSpeed;
			case "dropCarryingSpeed":
				return dropCarryingSpeed;
			case "completedSpeed":
				return completedSpeed;
			case "interruptedSpeed":
				return interruptedSpeed;
			case "interactingWithInventorySpeed":
				return interactingWithInventorySpeed;
			case "walkingSpeed":
				return walkingSpeed;
			case "turnSpeed":
				return turnSpeed;
			case "startingNextMoveBackSpeed":
				return startingNextMoveBackSpeed;
			case "openDoorSpeed":
				return openDoorSpeed;
			case "pickingUpPawnSpeed":
				return pickingUpPawnSpeed;
			case "pickingUpFromBuildingSpeed":
				return pickingUpFromBuildingSpeed;
			case "droppingOffPawnSpeed":
				return droppingOffPawnSpeed;
			case "exitingBedSpeed":
				return exitingBedSpeed;
			case "resurrectingSpeed":
				return resurrectingSpeed;
			case "diggingSpeed":
				return diggingSpeed;
			case "buildingSpeed":
				return buildingSpeed;
			case "deconstructingSpeed":
				return deconstructingSpeed;
			case "togglingSpeed":
				return togglingSpeed;
			case "lockOrUnlockSpeed":
				return lockOrUnlockSpeed;
			case "harvestSpeed":
				return harvestSpeed;
			case "buildingOperatingSpeed":
				return buildingOperatingSpeed;
			case "buildingResearchingSpeed":
				return buildingResearchingSpeed;
			case "personalWriteDiarySpeed":
				return personalWriteDiarySpeed;
			case "personalEnterBedSpeed":
				return personalEnterBedSpeed;
			default:
				throw new IllegalArgumentException(stringFormat("unknown speed label %s for %s", label, this));
		}
	}
	/**
	 * Accepts exactly the 34 labels that requireUnbuffedSpeed handles, so a true result means that
	 * call will not throw for the same label. Every other string yields false, but a null label
	 * still throws NullPointerException, because switching on a null String does.
	 */
	public boolean isValidSpeedLabel(final String label) {
		switch(label) {
			case "fallingSpeed":
				return true;
			case "landingSpeed":
				return true;
			case "pushingOutSpeed":
				return true;
			case "pickingUpSpeed":
				return true;
			case "droppingOffSpeed":
				return true;
			case "invalidStateSpeed":
				return true;
			case "dyingSpeed":
				return true;
			case "passingOutSpeed":
				return true;
			case "wakingUpSpeed":
				return true;
			case "arrivedSpeed":
				return true;
			case "startingNextMoveSpeed":
				return true;
			case "dropCarryingSpeed":
				return true;
			case "completedSpeed":
				return true;
			case "interruptedSpeed":
				return true;
			case "interactingWithInventorySpeed":
				return true;
			case "walkingSpeed":
				return true;
			case "turnSpeed":
				return true;
			case "startingNextMoveBackSpeed":
				return true;
			case "openDoorSpeed":
				return true;
			case "pickingUpPawnSpeed":
				return true;
			case "pickingUpFromBuildingSpeed":
				return true;
			case "droppingOffPawnSpeed":
				return true;
			case "exitingBedSpeed":
				return true;
			case "resurrectingSpeed":
				return true;
			case "diggingSpeed":
				return true;
			case "buildingSpeed":
				return true;
			case "deconstructingSpeed":
				return true;
			case "togglingSpeed":
				return true;
			case "lockOrUnlockSpeed":
				return true;
			case "harvestSpeed":
				return true;
			case "buildingOperatingSpeed":
				return true;
			case "buildingResearchingSpeed":
				return true;
			case "personalWriteDiarySpeed":
				return true;
			case "personalEnterBedSpeed":
				return true;
		}

		return false;
	}

	/**
	 * Runs the superclass checks first, then this type's. SharedModelAssertions signals a broken
	 * rule with IllegalStateException, and the outer catch turns any of those into
	 * WorldValidationException. The first failing rule therefore ends validation, and later rules
	 * are not checked.
	 */
	@Override
	public void assertValid(@NonNull final World write) {
		super.assertValid(write);
		try {
			SharedModelAssertions.assertNotNaN(this, getFallingSpeed(), "fallingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getLandingSpeed(), "landingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getPushingOutSpeed(), "pushingOutSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getPickingUpSpeed(), "pickingUpSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getDroppingOffSpeed(), "droppingOffSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getInvalidStateSpeed(), "invalidStateSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getDyingSpeed(), "dyingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getPassingOutSpeed(), "passingOutSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getWakingUpSpeed(), "wakingUpSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getArrivedSpeed(), "arrivedSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getStartingNextMoveSpeed(), "startingNextMoveSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getDropCarryingSpeed(), "dropCarryingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getCompletedSpeed(), "completedSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getInterruptedSpeed(), "interruptedSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getInteractingWithInventorySpeed(), "interactingWithInventorySpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getStartingJumpSpeedMultiplier(), "startingJumpSpeedMultiplier should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getTargetHappinessApplicationPerSecond(), "targetHappinessApplicationPerSecond should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getLowOxygenLevel(), "lowOxygenLevel should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getLowOxygenWhenIdleLevel(), "lowOxygenWhenIdleLevel should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getTargetOxygenLevelDuringCatchingBreath(), "targetOxygenLevelDuringCatchingBreath should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getWantsToWriteDiaryEntryEveryDays(), "wantsToWriteDiaryEntryEveryDays should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getPassesOutAtStamina(), "passesOutAtStamina should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getWakesUpAtStamina(), "wakesUpAtStamina should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getWantsToStartTalkingAtSocial(), "wantsToStartTalkingAtSocial should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getEatingFoodMassConsumedPerSecond(), "eatingFoodMassConsumedPerSecond should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getDefaultMass(), "defaultMass should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getDefaultTemperature(), "defaultTemperature should not be NaN or Infinity");

			// The nested collections validate their own entries against the same World before this
			// class checks them for null.
			getSpineConfig().assertValid(write);
			getInputMassDefinitions().assertValid(write);
			try {
				SharedModelAssertions.assertNotNull(this, getInputMassDefinitions(), "@NonNull inputMassDefinitions should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			getOutputMassDefinitions().assertValid(write);
			try {
				SharedModelAssertions.assertNotNull(this, getOutputMassDefinitions(), "@NonNull outputMassDefinitions should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			try {
				SharedModelAssertions.assertNotNull(this, getTargetSuppliedMassListInitialiser(), "@NonNull targetSuppliedMassListInitialiser should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			SharedModelAssertions.assertNotNaN(this, getHorizontalHashcodeSpacing(), "horizontalHashcodeSpacing should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getVerticalHashcodeSpacing(), "verticalHashcodeSpacing should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAdditionalHorizontalPosition(), "additionalHorizontalPosition should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAdditionalVerticalPosition(), "additionalVerticalPosition should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumPowerSuppliable(), "maximumPowerSuppliable should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumPowerConsumable(), "maximumPowerConsumable should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumPowerStorable(), "maximumPowerStorable should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumPowerChargeRate(), "maximumPowerChargeRate should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumPowerDischargeRate(), "maximumPowerDischargeRate should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAutomaticPowerDischargeRate(), "automaticPowerDischargeRate should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getTextureWidth(), "textureWidth should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getTextureHeight(), "textureHeight should not be NaN or Infinity");

			// Existence is asserted only for file names that were given. A null atlas or skeleton
			// file is skipped, not rejected.
			if (hasAtlasFile()) {
				SharedModelAssertions.assertExists(this, getAtlasFile(), "atlasFile should exist");
			}

			if (hasSkeletonFile()) {
				SharedModelAssertions.assertExists(this, getSkeletonFile(), "skeletonFile should exist");
			}

			SharedModelAssertions.assertNotNaN(this, getAnimationMixDuration(), "animationMixDuration should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAnimationTimeScale(), "animationTimeScale should not be NaN or Infinity");

			getAdditionalSkeletons().assertValid(write);
			try {
				SharedModelAssertions.assertNotNull(this, getAdditionalSkeletons(), "@NonNull additionalSkeletons should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}

			SharedModelAssertions.assertNotNaN(this, getWalkingSpeed(), "walkingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getTurnSpeed(), "turnSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getStartingNextMoveBackSpeed(), "startingNextMoveBackSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getOpenDoorSpeed(), "openDoorSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getPickingUpPawnSpeed(), "pickingUpPawnSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getPickingUpFromBuildingSpeed(), "pickingUpFromBuildingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getDroppingOffPawnSpeed(), "droppingOffPawnSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getExitingBedSpeed(), "exitingBedSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getResurrectingSpeed(), "resurrectingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getStaminaConsumedPerSecond(), "staminaConsumedPerSecond should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getSocialConsumedPerSecond(), "socialConsumedPerSecond should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getHungerConsumedPerSecond(), "hungerConsumedPerSecond should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getTargetHappiness(), "targetHappiness should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getGetsTiredAtStamina(), "getsTiredAtStamina should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getGetsExhaustedAtStamina(), "getsExhaustedAtStamina should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getGetsHungryAtHunger(), "getsHungryAtHunger should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getGetsStarvingAtHunger(), "getsStarvingAtHunger should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMayStartHavingTantrumBelowHappiness(), "mayStartHavingTantrumBelowHappiness should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getDiggingSpeed(), "diggingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getBuildingSpeed(), "buildingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getDeconstructingSpeed(), "deconstructingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getTogglingSpeed(), "togglingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getLockOrUnlockSpeed(), "lockOrUnlockSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getHarvestSpeed(), "harvestSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getBuildingOperatingSpeed(), "buildingOperatingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getBuildingResearchingSpeed(), "buildingResearchingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getPersonalWriteDiarySpeed(), "personalWriteDiarySpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getPersonalEnterBedSpeed(), "personalEnterBedSpeed should not be NaN or Infinity");

			// Combined with the greaterThanOrEqualTo checks further down, width must lie between 1
			// and 1 and height between 1 and 2. For example, a height of 3 fails here, while a
			// width of 0 passes here and fails further down.
			SharedModelAssertions.assertLessThanOrEqualTo(this, getWorldTileWidth(), 1.0, "worldTileWidth: \"lessThanOrEqualTo Pawn.MAXIMUM_WIDTH\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getWorldTileHeight(), 2.0, "worldTileHeight: \"lessThanOrEqualTo Pawn.MAXIMUM_HEIGHT\"");
			// The comparison is strict: with the defaults 0.5 against 0.25 this passes, but
			// setting lowOxygenLevel to 0.5 as well would fail. The low level is read from the
			// field and the target through its getter.
			SharedModelAssertions.assertGreaterThan(this, getTargetOxygenLevelDuringCatchingBreath(), lowOxygenLevel, "targetOxygenLevelDuringCatchingBreath: target oxygen level must be greater than low oxygen level");
			SharedModelAssertions.assertNotNull(this, getSpineConfig(), "spineConfig: \"notNull\"");
			SharedModelAssertions.assertNotNull(this, getSpineAnimationMix(), "spineAnimationMix: \"notNull\"");
			// Hands this type and its input mass definitions to
			// assertAllReferencedOutputSlotsExist. References from input slots to output slots are
			// therefore checked only after both collections have been validated above.
			assertAllReferencedOutputSlotsExist(this, getInputMassDefinitions(), "inputMassDefinitions: {\"then\" => \"this.assertAllReferencedOutputSlotsExist\"}");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileWidth(), 1.0, "worldTileWidth: \"greaterThanOrEqualTo 1\"");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileHeight(), 1.0, "worldTileHeight: \"greaterThanOrEqualTo 1\"");
			// The offset rules use the fields as upper bounds: dx must be 0 or more and below
			// worldTileWidth, and dy 0 or more and below worldTileHeight. With width 1 only dx 0
			// passes; with height 2, dy 1 passes and dy 2 fails.
			SharedModelAssertions.assertLessThan(this, getWorldTileDx(), worldTileWidth, "worldTileDx: world root dx must be strictly less than the tile width for it to be contained");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileDx(), 0.0, "worldTileDx: world root dx must be >= 0");
			SharedModelAssertions.assertLessThan(this, getWorldTileDy(), worldTileHeight, "worldTileDy: world root dy must be strictly less than the tile height for it to be contained");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileDy(), 0.0, "worldTileDy: world root dy must be >= 0");
			// Cross-field rule: any ABSORBED input slot based on power consumed percent forces
			// powered to be true.
			if (hasAnyAbsorptionSlotBasedOnPowerConsumedPercent()) {
				SharedModelAssertions.assertIsTrue(this, isPowered(), "powered: objects with absorption based on power consumption must be powered");
			}

			// Both rate rules apply only to types that can store power. A type with
			// maximumPowerStorable 0.0 may leave both rates at 0.0.
			if (getMaximumPowerStorable() > 0.0) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumPowerChargeRate(), 0.0, "maximumPowerChargeRate: storable types need to be able to charge, or they'll never charge from the network");
			}

			if (getMaximumPowerStorable() > 0.0) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumPowerDischargeRate(), 0.0, "maximumPowerDischargeRate: storable types need to be able to discharge, or they'll never discharge stored power into the network");
			}

			// Networked types must have some stored mass definition. The rule applies separately
			// to the liquid and gas flags, and a type with neither flag set is not checked.
			if (isLiquidNetworked()) {
				SharedModelAssertions.assertIsTrue(this, hasAnyStoredMassDefinitions(), "hasAnyStoredMassDefinitions(): liquid networked objects must be able to store liquid mass");
			}

			if (isGasNetworked()) {
				SharedModelAssertions.assertIsTrue(this, hasAnyStoredMassDefinitions(), "hasAnyStoredMassDefinitions(): liquid networked objects must be able to store gas mass");
			}

			// Only an exact 0.0f is rejected for texture width and height. The 1.0 fallback in
			// load() passes.
			SharedModelAssertions.assertNotEquals(this, getTextureWidth(), 0.0f, "textureWidth: \"notEquals 0f\"");
			SharedModelAssertions.assertNotEquals(this, getTextureHeight(), 0.0f, "textureHeight: \"notEquals 0f\"");
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}
	/**
	 * Factory through which AbstractLoader turns files into PawnType objects. Both overloads
	 * forward their arguments unchanged to a PawnType constructor, one with a preferred id and one
	 * without.
	 */
	@NonNullByDefault
	public static class PawnTypesLoader extends AbstractLoader<PawnType>
{
		@Override
		protected
		PawnType createNew(FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException
{
			return new PawnType(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected PawnType createNew(String preferredId, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
			return new PawnType(preferredId, f, fileType, currentDatabase, gameStateResolver);
		}
	}

	/**
	 * Builds a fresh map on each call from the id plus every field, read through the getters, so a
	 * subclass that overrides a getter changes the reported value. Primitive values are boxed (a
	 * float becomes a Float), and nullable fields may map to null. Each key is written once
	 * through putUnique, and the key set and order match the cases of getNamedAttributeType.
	 */
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("fallingSpeed", getFallingSpeed());
		buf.putUnique("landingSpeed", getLandingSpeed());
		buf.putUnique("pushingOutSpeed", getPushingOutSpeed());
		buf.putUnique("pickingUpSpeed", getPickingUpSpeed());
		buf.putUnique("droppingOffSpeed", getDroppingOffSpeed());
		buf.putUnique("invalidStateSpeed", getInvalidStateSpeed());
		buf.putUnique("dyingSpeed", getDyingSpeed());
		buf.putUnique("passingOutSpeed", getPassingOutSpeed());
		buf.putUnique("wakingUpSpeed", getWakingUpSpeed());
		buf.putUnique("arrivedSpeed", getArrivedSpeed());
		buf.putUnique("startingNextMoveSpeed", getStartingNextMoveSpeed());
		buf.putUnique("dropCarryingSpeed", getDropCarryingSpeed());
		buf.putUnique("completedSpeed", getCompletedSpeed());
		buf.putUnique("interruptedSpeed", getInterruptedSpeed());
		buf.putUnique("interactingWithInventorySpeed", getInteractingWithInventorySpeed());
		buf.putUnique("startingJumpSpeedMultiplier", getStartingJumpSpeedMultiplier());
		buf.putUnique("targetHappinessApplicationPerSecond", getTargetHappinessApplicationPerSecond());
		buf.putUnique("lowOxygenLevel", getLowOxygenLevel());
		buf.putUnique("lowOxygenWhenIdleLevel", getLowOxygenWhenIdleLevel());
		buf.putUnique("targetOxygenLevelDuringCatchingBreath", getTargetOxygenLevelDuringCatchingBreath());
		buf.putUnique("wantsToWriteDiaryEntryEveryDays", getWantsToWriteDiaryEntryEveryDays());
		buf.putUnique("passesOutAtStamina", getPassesOutAtStamina());
		buf.putUnique("wakesUpAtStamina", getWakesUpAtStamina());
		buf.putUnique("wantsToStartTalkingAtSocial", getWantsToStartTalkingAtSocial());
		buf.putUnique("eatingFoodMassConsumedPerSecond", getEatingFoodMassConsumedPerSecond());
		buf.putUnique("defaultMass", getDefaultMass());
		buf.putUnique("defaultTemperature", getDefaultTemperature());
		buf.putUnique("primaryElement", getPrimaryElement());
		buf.putUnique("stateMachineConfig", getStateMachineConfig());
		buf.putUnique("buildingTileErrandsToRuntimeStates", getBuildingTileErrandsToRuntimeStates());
		buf.putUnique("selectionBoundsId", getSelectionBoundsId());
		buf.putUnique("spineConfig", getSpineConfig());
		buf.putUnique("spineAnimationMix", getSpineAnimationMix());
		buf.putUnique("spineRenderedAboveLiquid", isSpineRenderedAboveLiquid());
		buf.putUnique("inputMassDefinitions", getInputMassDefinitions());
		buf.putUnique("conversionLogic", getConversionLogic());
		buf.putUnique("outputMassDefinitions", getOutputMassDefinitions());
		buf.putUnique("targetSuppliedMassListInitialiser", getTargetSuppliedMassListInitialiser());
		buf.putUnique("worldTileWidth", getWorldTileWidth());
		buf.putUnique("worldTileHeight", getWorldTileHeight());
		buf.putUnique("worldTileDx", getWorldTileDx());
		buf.putUnique("worldTileDy", getWorldTileDy());
		buf.putUnique("customAffectedPoints", getCustomAffectedPoints());
		buf.putUnique("horizontalHashcodeSpacing", getHorizontalHashcodeSpacing());
		buf.putUnique("verticalHashcodeSpacing", getVerticalHashcodeSpacing());
		buf.putUnique("renderedAgainstBottom", isRenderedAgainstBottom());
		buf.putUnique("additionalHorizontalPosition", getAdditionalHorizontalPosition());
		buf.putUnique("additionalVerticalPosition", getAdditionalVerticalPosition());
		buf.putUnique("spineRotationRootUsingHashcode", isSpineRotationRootUsingHashcode());
		buf.putUnique("powered", isPowered());
		buf.putUnique("connective", isConnective());
		buf.putUnique("liquidNetworked", isLiquidNetworked());
		buf.putUnique("gasNetworked", isGasNetworked());
		buf.putUnique("maximumPowerSuppliable", getMaximumPowerSuppliable());
		buf.putUnique("maximumPowerConsumable", getMaximumPowerConsumable());
		buf.putUnique("maximumPowerStorable", getMaximumPowerStorable());
		buf.putUnique("maximumPowerChargeRate", getMaximumPowerChargeRate());
		buf.putUnique("maximumPowerDischargeRate", getMaximumPowerDischargeRate());
		buf.putUnique("automaticPowerDischargeRate", getAutomaticPowerDischargeRate());
		buf.putUnique("deadInstancesCreateAutomaticTileErrands", isDeadInstancesCreateAutomaticTileErrands());
		buf.putUnique("textureWidth", getTextureWidth());
		buf.putUnique("textureHeight", getTextureHeight());
		buf.putUnique("atlasFile", getAtlasFile());
		buf.putUnique("skeletonFile", getSkeletonFile());
		buf.putUnique("animationMixDuration", getAnimationMixDuration());
		buf.putUnique("animationTimeScale", getAnimationTimeScale());
		buf.putUnique("additionalSkeletons", getAdditionalSkeletons());
		buf.putUnique("flipSkeletonWhenFacingLeft", isFlipSkeletonWhenFacingLeft());
		buf.putUnique("flipAdditionalSkeletonWhenFacingLeft", isFlipAdditionalSkeletonWhenFacingLeft());
		buf.putUnique("walkingSpeed", getWalkingSpeed());
		buf.putUnique("turnSpeed", getTurnSpeed());
		buf.putUnique("startingNextMoveBackSpeed", getStartingNextMoveBackSpeed());
		buf.putUnique("openDoorSpeed", getOpenDoorSpeed());
		buf.putUnique("pickingUpPawnSpeed", getPickingUpPawnSpeed());
		buf.putUnique("pickingUpFromBuildingSpeed", getPickingUpFromBuildingSpeed());
		buf.putUnique("droppingOffPawnSpeed", getDroppingOffPawnSpeed());
		buf.putUnique("exitingBedSpeed", getExitingBedSpeed());
		buf.putUnique("resurrectingSpeed", getResurrectingSpeed());
		buf.putUnique("staminaConsumedPerSecond", getStaminaConsumedPerSecond());
		buf.putUnique("socialConsumedPerSecond", getSocialConsumedPerSecond());
		buf.putUnique("hungerConsumedPerSecond", getHungerConsumedPerSecond());
		buf.putUnique("targetHappiness", getTargetHappiness());
		buf.putUnique("getsTiredAtStamina", getGetsTiredAtStamina());
		buf.putUnique("getsExhaustedAtStamina", getGetsExhaustedAtStamina());
		buf.putUnique("getsHungryAtHunger", getGetsHungryAtHunger());
		buf.putUnique("getsStarvingAtHunger", getGetsStarvingAtHunger());
		buf.putUnique("mayStartHavingTantrumBelowHappiness", getMayStartHavingTantrumBelowHappiness());
		buf.putUnique("diggingSpeed", getDiggingSpeed());
		buf.putUnique("buildingSpeed", getBuildingSpeed());
		buf.putUnique("deconstructingSpeed", getDeconstructingSpeed());
		buf.putUnique("togglingSpeed", getTogglingSpeed());
		buf.putUnique("lockOrUnlockSpeed", getLockOrUnlockSpeed());
		buf.putUnique("harvestSpeed", getHarvestSpeed());
		buf.putUnique("buildingOperatingSpeed", getBuildingOperatingSpeed());
		buf.putUnique("buildingResearchingSpeed", getBuildingResearchingSpeed());
		buf.putUnique("personalWriteDiarySpeed", getPersonalWriteDiarySpeed());
		buf.putUnique("personalEnterBedSpeed", getPersonalEnterBedSpeed());
		return buf;
	}
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull final String attributeName) {
		// Returns the declared class for each attribute name. Primitive fields return the
		// primitive class, such as float.class. An unknown name throws.
		switch(attributeName) {
			// A float field answers float.class here while toNamedAttributesMap holds a Float for
			// it, so callers that compare the two must allow for boxing.
			case "id":
				return String.class;
			case "fallingSpeed":
				return float.class;
			case "landingSpeed":
				return float.class;
			case "pushingOutSpeed":
				return float.class;
			case "pickingUpSpeed":
				return float.class;
			case "droppingOffSpeed":
				return float.class;
			case "invalidStateSpeed":
				return float.class;
			case "dyingSpeed":
				return float.class;
			case "passingOutSpeed":
				return float.class;
			case "wakingUpSpeed":
				return float.class;
			case "arrivedSpeed":
				return float.class;
			case "startingNextMoveSpeed":
				return float.class;
			case "dropCarryingSpeed":
				return float.class;
			case "completedSpeed":
				return float.class;
			case "interruptedSpeed":
				return float.class;
			case "interactingWithInventorySpeed":
				return float.class;
			case "startingJumpSpeedMultiplier":
				return float.class;
			case "targetHappinessApplicationPerSecond":
				return float.class;
			case "lowOxygenLevel":
				return float.class;
			case "lowOxygenWhenIdleLevel":
				return float.class;
			case "targetOxygenLevelDuringCatchingBreath":
				return float.class;
			case "wantsToWriteDiaryEntryEveryDays":
				return float.class;
			case "passesOutAtStamina":
				return float.class;
			case "wakesUpAtStamina":
				return float.class;
			case "wantsToStartTalkingAtSocial":
				return float.class;
			case "eatingFoodMassConsumedPerSecond":
				return float.class;
			case "defaultMass":
				return float.class;
			case "defaultTemperature":
				return float.class;
			case "primaryElement":
				return Element.class;
			// Generic parameters are erased here: stateMachineConfig answers plain
			// StateMachineConfig.class and customAffectedPoints plain RequiringList.class, with no
			// element types.
			case "stateMachineConfig":
				return StateMachineConfig.class;
			case "buildingTileErrandsToRuntimeStates":
				return WorldActionRequiringMap.class;
			case "selectionBoundsId":
				return String.class;
			case "spineConfig":
				// RequiringCollectionLoaders.RuntimeStateCollection is the same class imported as
				// RuntimeStateCollection for the spineConfig field.
				return RequiringCollectionLoaders.RuntimeStateCollection.class;
			case "spineAnimationMix":
				return StringFloatMap.class;
			case "spineRenderedAboveLiquid":
				return boolean.class;
			case "inputMassDefinitions":
				return InputMassDefinitionCollection.class;
			case "conversionLogic":
				return ConversionLogic.class;
			case "outputMassDefinitions":
				return OutputMassDefinitionCollection.class;
			case "targetSuppliedMassListInitialiser":
				return TargetSuppliedMassListInitialiser.class;
			case "worldTileWidth":
				return int.class;
			case "worldTileHeight":
				return int.class;
			case "worldTileDx":
				return int.class;
			case "worldTileDy":
				return int.class;
			case "customAffectedPoints":
				return RequiringList.class;
			case "horizontalHashcodeSpacing":
				return float.class;
			case "verticalHashcodeSpacing":
				return float.class;
			case "renderedAgainstBottom":
				return boolean.class;
			case "additionalHorizontalPosition":
				return float.class;
			case "additionalVerticalPosition":
				return float.class;
			case "spineRotationRootUsingHashcode":
				return boolean.class;
			case "powered":
				return boolean.class;
			case "connective":
				return boolean.class;
			case "liquidNetworked":
				return boolean.class;
			case "gasNetworked":
				return boolean.class;
			case "maximumPowerSuppliable":
				return double.class;
			case "maximumPowerConsumable":
				return double.class;
			case "maximumPowerStorable":
				return double.class;
			case "maximumPowerChargeRate":
				return double.class;
			case "maximumPowerDischargeRate":
				return double.class;
			case "automaticPowerDischargeRate":
				return double.class;
			case "deadInstancesCreateAutomaticTileErrands":
				return boolean.class;
			case "textureWidth":
				return float.class;
			case "textureHeight":
				return float.class;
			case "atlasFile":
				return OniFilename.class;
			case "skeletonFile":
				return OniFilename.class;
			case "animationMixDuration":
				return float.class;
			case "animationTimeScale":
				return float.class;
			case "additionalSkeletons":
				return RequiringCollectionLoaders.AdditionalSkeletonDataCollection.class;
			case "flipSkeletonWhenFacingLeft":
				return boolean.class;
			case "flipAdditionalSkeletonWhenFacingLeft":
				return boolean.class;
			case "walkingSpeed":
				return float.class;
			case "turnSpeed":
				return float.class;
			case "startingNextMoveBackSpeed":
				return float.class;
			case "openDoorSpeed":
				return float.class;
			case "pickingUpPawnSpeed":
				return float.class;
			case "pickingUpFromBuildingSpeed":
				return float.class;
			case "droppingOffPawnSpeed":
				return float.class;
			case "exitingBedSpeed":
				return float.class;
			case "resurrectingSpeed":
				return float.class;
			case "staminaConsumedPerSecond":
				return float.class;
			case "socialConsumedPerSecond":
				return float.class;
			case "hungerConsumedPerSecond":
				return float.class;
			case "targetHappiness":
				return float.class;
			case "getsTiredAtStamina":
				return float.class;
			case "getsExhaustedAtStamina":
				return float.class;
			case "getsHungryAtHunger":
				return float.class;
			case "getsStarvingAtHunger":
				return float.class;
			case "mayStartHavingTantrumBelowHappiness":
				return float.class;
			case "diggingSpeed":
				return float.class;
			case "buildingSpeed":
				return float.class;
			case "deconstructingSpeed":
				return float.class;
			case "togglingSpeed":
				return float.class;
			case "lockOrUnlockSpeed":
				return float.class;
			case "harvestSpeed":
				return float.class;
			case "buildingOperatingSpeed":
				return float.class;
			case "buildingResearchingSpeed":
				return float.class;
			case "personalWriteDiarySpeed":
				return float.class;
			case "personalEnterBedSpeed":
				return float.class;
		}
		throw new IllegalArgumentException(stringFormat("unknown attribute '%s'", attributeName));
	}
	/**
	 * Always returns a new, empty map, since this type contributes no untranslated strings.
	 * Callers may modify the result without affecting the type.
	 */
	@NonNullByDefault
	@Override
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		final RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		return result;
	}
	/**
	 * Reads only the id from the JSON and lets RemovedWorldTypes.possiblyReplacePawnType
	 * substitute another id for it. It then returns the PawnType already held by the world for
	 * that id. No new object is built, so requirePawnType decides what happens when the id is
	 * unknown.
	 */
	@NonNullByDefault
	public static PawnType serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		String id = LoadedType.serializeIdFromJson(json);
		id = RemovedWorldTypes.possiblyReplacePawnType(id);
		return world.requirePawnType(id);
	}
}
