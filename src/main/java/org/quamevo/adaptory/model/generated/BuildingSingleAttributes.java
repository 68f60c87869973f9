/*
 * Holds one building's attribute set as a value object and builds it in three ways. The all-values
 * constructor stores whatever it is given. The deferred constructors leave twelve fields null and
 * set the matching useInitialiserFor flag. newInstance reads a JSON object. The factory methods
 * pass fixed starting values, plus the world's creation time and a new log list from
 * BuildingWrite, into the pawn-id-less constructor, so their results take the deferred path with
 * both pawn ids at NULL_ID. newInstance starts each local from a BuildingWrite default or zero,
 * overwrites it per JSON key, builds missing mass lists from the loaded building type and ends in
 * the all-values constructor, so every flag in its result is false.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.BuildingStateMachine;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.LockRequest;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.TargetSuppliedMassList;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Every field is final and set once by a constructor. Each of the twelve useInitialiserFor flags
 * pairs with a nullable value, so a value left for later initialisation (flag true, value null)
 * can be told apart from one given directly (flag false), even when the given value is itself
 * null.
 */
@Immutable
public class BuildingSingleAttributes
implements CommonModelAttributeMethods
{
	/** Value used for {@link #builtByPawnId} and {@link #assignedPawnId} when none is given. */
	private static final long NULL_ID = 0l;

	// #####################################
	// CLASS FIELDS
	final BuildingType buildingType;

	// Each useInitialiserFor... flag is true when its value was left null to be initialised later.
	final boolean useInitialiserForAutomationComparator;
	/**
	 * Null here means one of two things: the deferred constructors stored null with the flag above
	 * true, or the all-values constructor was handed null with the flag false.
	 */
	final @Nullable AutomationComparator automationComparator;

	final boolean useInitialiserForAutomationState;
	final @Nullable RuntimeState automationState;

	final @Nullable ConfigurableColour configurableColour;

	final boolean connectedEast;

	final boolean connectedNorth;

	final boolean connectedSouth;

	final boolean connectedWest;

	final boolean couldNotEmitLastTick;

	final int createdAt;

	final boolean dead;

	final @Nullable WorldPoint destination;

	final boolean didConversionLastTick;

	final @Nullable Element filterElement;

	final boolean hasOpenRequest;

	final boolean hasOperationRequest;

	final boolean impassableState;

	final boolean useInitialiserForInUseState;
	final @Nullable RuntimeState inUseState;

	final boolean useInitialiserForInputMasses;
	/**
	 * The all-values constructor marks its inputMasses parameter non-null, yet this field stays
	 * nullable because the deferred constructors store null here; the same holds for outputMasses.
	 */
	final @Nullable StoredMassList inputMasses;

	final LockRequest lockRequest;

	final boolean lockedState;

	final @NonNull LogList logs;

	final double mass;

	final float movementTilesPerGameSecond;

	final boolean useInitialiserForOutputMasses;
	final @Nullable StoredMassList outputMasses;

	final boolean powerCharging;

	final boolean useInitialiserForPowerConsumable;
	/**
	 * This is a boxed Double rather than a double so the deferred constructors can store null. The
	 * all-values constructor boxes a primitive argument, so through that path this field and the
	 * two other power Doubles are never null.
	 */
	final @Nullable Double powerConsumable;

	final double powerConsumedPercent;

	final boolean useInitialiserForPowerStorable;
	final @Nullable Double powerStorable;

	final double powerStored;

	final boolean useInitialiserForPowerSuppliable;
	final @Nullable Double powerSuppliable;

	final double powerSuppliedPercent;

	/**
	 * The default-mass factories set this to the world's "dirt" element, while newInstance leaves
	 * it null when the JSON has no primaryElement key.
	 */
	final Element primaryElement;

	final float progressDone;

	final float progressLength;

	final @NonNull Rotation rotation;

	final boolean sendingAutomationSignal;

	final @NonNull Color singleTintColor;

	final @Nullable SpringConfiguration springConfiguration;

	final boolean useInitialiserForState;
	final @Nullable RuntimeState state;

	final boolean useInitialiserForStateMachine;
	final @Nullable BuildingStateMachine stateMachine;

	final boolean useInitialiserForSuppliedState;
	final @Nullable RuntimeState suppliedState;

	final boolean useInitialiserForTargetInputSuppliedMasses;
	final @Nullable TargetSuppliedMassList targetInputSuppliedMasses;

	final @Nullable String tilesetVariant;

	final double totalTemperature;

	final TurnOnRequest turnOnRequest;

	final boolean turnedOff;

	final boolean urgent;

	/**
	 * This is NULL_ID (0) for instances built through the pawn-id-less constructor or the
	 * factories, and for JSON without a "builtByPawnId" key; assignedPawnId follows the same rule.
	 */
	final long builtByPawnId;

	final long assignedPawnId;

	/**
	 * Copies each argument into its field and sets all twelve useInitialiserFor flags to false, so
	 * no field of the result counts as deferred even where the argument was null. newInstance uses
	 * this constructor, passing primitive doubles that are boxed into powerConsumable,
	 * powerStorable and powerSuppliable.
	 */
	public BuildingSingleAttributes(
		final boolean ignoredFirstAttribute,
		final BuildingType buildingType, final @Nullable AutomationComparator automationComparator,
		final @Nullable RuntimeState automationState,
		final @Nullable ConfigurableColour configurableColour, final boolean connectedEast,
		final boolean connectedNorth, final boolean connectedSouth, final boolean connectedWest,
		final boolean couldNotEmitLastTick, final int createdAt, final boolean dead,
		final @Nullable WorldPoint destination, final boolean didConversionLastTick,
		final @Nullable Element filterElement, final boolean hasOpenRequest,
		final boolean hasOperationRequest, final boolean impassableState,
		final @Nullable RuntimeState inUseState, final @NonNull StoredMassList inputMasses,
		final LockRequest lockRequest, final boolean lockedState, final @NonNull LogList logs,
		final double mass, final float movementTilesPerGameSecond,
		final @NonNull StoredMassList outputMasses, final boolean powerCharging,
		final double powerConsumable, final double powerConsumedPercent,
		final double powerStorable, final double powerStored, final double powerSuppliable,
		final double powerSuppliedPercent, final Element primaryElement,
		final float progressDone, final float progressLength, final @NonNull Rotation rotation,
		final boolean sendingAutomationSignal, final @NonNull Color singleTintColor,
		final @Nullable SpringConfiguration springConfiguration,
		final @Nullable RuntimeState state, final @Nullable BuildingStateMachine stateMachine,
		final @Nullable RuntimeState suppliedState,
		final @Nullable TargetSuppliedMassList targetInputSuppliedMasses,
		final @Nullable String tilesetVariant, final double totalTemperature,
		final TurnOnRequest turnOnRequest, final boolean turnedOff, final boolean urgent,
		final long builtByPawnId, final long assignedPawnId)
	{
		this.buildingType = buildingType;
		this.useInitialiserForAutomationComparator = false;
		this.automationComparator = automationComparator;
		this.useInitialiserForAutomationState = false;
		this.automationState = automationState;
		this.configurableColour = configurableColour;
		this.connectedEast = connectedEast;
		this.connectedNorth = connectedNorth;
		this.connectedSouth = connectedSouth;
		this.connectedWest = connectedWest;
		this.couldNotEmitLastTick = couldNotEmitLastTick;
		this.createdAt = createdAt;
		this.dead = dead;
		this.destination = destination;
		this.didConversionLastTick = didConversionLastTick;
		this.filterElement = filterElement;
		this.hasOpenRequest = hasOpenRequest;
		this.hasOperationRequest = hasOperationRequest;
		this.impassableState = impassableState;
		this.useInitialiserForInUseState = false;
		this.inUseState = inUseState;
		this.useInitialiserForInputMasses = false;
		this.inputMasses = inputMasses;
		this.lockRequest = lockRequest;
		this.lockedState = lockedState;
		this.logs = logs;
		this.mass = mass;
		this.movementTilesPerGameSecond = movementTilesPerGameSecond;
		this.useInitialiserForOutputMasses = false;
		this.outputMasses = outputMasses;
		this.powerCharging = powerCharging;
		this.useInitialiserForPowerConsumable = false;
		// Autoboxing the double argument here means a caller cannot pass null for this field
		// through this constructor.
		this.powerConsumable = powerConsumable;
		this.powerConsumedPercent = powerConsumedPercent;
		this.useInitialiserForPowerStorable = false;
		this.powerStorable = powerStorable;
		this.powerStored = powerStored;
		this.useInitialiserForPowerSuppliable = false;
		this.powerSuppliable = powerSuppliable;
		this.powerSuppliedPercent = powerSuppliedPercent;
		this.primaryElement = primaryElement;
		this.progressDone = progressDone;
		this.progressLength = progressLength;
		this.rotation = rotation;
		this.sendingAutomationSignal = sendingAutomationSignal;
		this.singleTintColor = singleTintColor;
		this.springConfiguration = springConfiguration;
		this.useInitialiserForState = false;
		this.state = state;
		this.useInitialiserForStateMachine = false;
		this.stateMachine = stateMachine;
		this.useInitialiserForSuppliedState = false;
		this.suppliedState = suppliedState;
		this.useInitialiserForTargetInputSuppliedMasses = false;
		this.targetInputSuppliedMasses = targetInputSuppliedMasses;
		this.tilesetVariant = tilesetVariant;
		this.totalTemperature = totalTemperature;
		this.turnOnRequest = turnOnRequest;
		this.turnedOff = turnedOff;
		this.urgent = urgent;
		this.builtByPawnId = builtByPawnId;
		this.assignedPawnId = assignedPawnId;
	}

	/**
	 * Takes only the values needed up front and stores null for the twelve remaining fields, each
	 * with its useInitialiserFor flag true; the two pawn ids are still taken explicitly.
	 */
	public BuildingSingleAttributes(
		final boolean ignoredFirstAttribute,
		final BuildingType buildingType,
		final @Nullable ConfigurableColour configurableColour, final boolean connectedEast,
		final boolean connectedNorth, final boolean connectedSouth, final boolean connectedWest,
		final boolean couldNotEmitLastTick, final int createdAt, final boolean dead,
		final @Nullable WorldPoint destination, final boolean didConversionLastTick,
		final @Nullable Element filterElement, final boolean hasOpenRequest,
		final boolean hasOperationRequest, final boolean impassableState,
		final LockRequest lockRequest, final boolean lockedState, final @NonNull LogList logs,
		final double mass, final float movementTilesPerGameSecond, final boolean powerCharging,
		final double powerConsumedPercent, final double powerStored,
		final double powerSuppliedPercent, final Element primaryElement, final float progressDone,
		final float progressLength, final @NonNull Rotation rotation,
		final boolean sendingAutomationSignal, final @NonNull Color singleTintColor,
		final @Nullable SpringConfiguration springConfiguration,
		final @Nullable String tilesetVariant, final double totalTemperature,
		final TurnOnRequest turnOnRequest, final boolean turnedOff, final boolean urgent,
		final long builtByPawnId, final long assignedPawnId)
	{
		this.buildingType = buildingType;
		// Deferred fields are written as flag/null pairs. A new deferred field therefore needs
		// both lines here, a false flag in the all-values constructor and the paired field
		// declarations, or the flag and value would disagree.
		this.useInitialiserForAutomationComparator = true;
		this.automationComparator = null;
		this.useInitialiserForAutomationState = true;
		this.automationState = null;
		this.configurableColour = configurableColour;
		this.connectedEast = connectedEast;
		this.connectedNorth = connectedNorth;
		this.connectedSouth = connectedSouth;
		this.connectedWest = connectedWest;
		this.couldNotEmitLastTick = couldNotEmitLastTick;
		this.createdAt = createdAt;
		this.dead = dead;
		this.destination = destination;
		this.didConversionLastTick = didConversionLastTick;
		this.filterElement = filterElement;
		this.hasOpenRequest = hasOpenRequest;
		this.hasOperationRequest = hasOperationRequest;
		this.impassableState = impassableState;
		this.useInitialiserForInUseState = true;
		this.inUseState = null;
		this.useInitialiserForInputMasses = true;
		this.inputMasses = null;
		this.lockRequest = lockRequest;
		this.lockedState = lockedState;
		this.logs = logs;
		this.mass = mass;
		this.movementTilesPerGameSecond = movementTilesPerGameSecond;
		this.useInitialiserForOutputMasses = true;
		this.outputMasses = null;
		this.powerCharging = powerCharging;
		this.useInitialiserForPowerConsumable = true;
		this.powerConsumable = null;
		this.powerConsumedPercent = powerConsumedPercent;
		this.useInitialiserForPowerStorable = true;
		this.powerStorable = null;
		this.powerStored = powerStored;
		this.useInitialiserForPowerSuppliable = true;
		this.powerSuppliable = null;
		this.powerSuppliedPercent = powerSuppliedPercent;
		this.primaryElement = primaryElement;
		this.progressDone = progressDone;
		this.progressLength = progressLength;
		this.rotation = rotation;
		this.sendingAutomationSignal = sendingAutomationSignal;
		this.singleTintColor = singleTintColor;
		this.springConfiguration = springConfiguration;
		this.useInitialiserForState = true;
		this.state = null;
		this.useInitialiserForStateMachine = true;
		this.stateMachine = null;
		this.useInitialiserForSuppliedState = true;
		this.suppliedState = null;
		this.useInitialiserForTargetInputSuppliedMasses = true;
		this.targetInputSuppliedMasses = null;
		this.tilesetVariant = tilesetVariant;
		this.totalTemperature = totalTemperature;
		this.turnOnRequest = turnOnRequest;
		this.turnedOff = turnedOff;
		this.urgent = urgent;
		this.builtByPawnId = builtByPawnId;
		this.assignedPawnId = assignedPawnId;
	}

	/**
	 * Accepts the same values as the constructor above without the pawn ids and delegates with
	 * NULL_ID for both, so an instance built here reports builtByPawnId and assignedPawnId as 0
	 * and keeps all twelve deferred flags true.
	 */
	public BuildingSingleAttributes(
		final boolean ignoredFirstAttribute,
		final BuildingType buildingType,
		final @Nullable ConfigurableColour configurableColour, final boolean connectedEast,
		final boolean connectedNorth, final boolean connectedSouth, final boolean connectedWest,
		final boolean couldNotEmitLastTick, final int createdAt, final boolean dead,
		final @Nullable WorldPoint destination, final boolean didConversionLastTick,
		final @Nullable Element filterElement, final boolean hasOpenRequest,
		final boolean hasOperationRequest, final boolean impassableState,
		final LockRequest lockRequest, final boolean lockedState, final @NonNull LogList logs,
		final double mass, final float movementTilesPerGameSecond, final boolean powerCharging,
		final double powerConsumedPercent, final double powerStored,
		final double powerSuppliedPercent, final Element primaryElement, final float progressDone,
		final float progressLength, final @NonNull Rotation rotation,
		final boolean sendingAutomationSignal, final @NonNull Color singleTintColor,
		final @Nullable SpringConfiguration springConfiguration,
		final @Nullable String tilesetVariant, final double totalTemperature,
		final TurnOnRequest turnOnRequest, final boolean turnedOff, final boolean urgent)
	{
		this(ignoredFirstAttribute, buildingType, configurableColour, connectedEast,
				connectedNorth, connectedSouth, connectedWest, couldNotEmitLastTick, createdAt, dead,
				destination, didConversionLastTick, filterElement, hasOpenRequest,
				hasOperationRequest, impassableState, lockRequest, lockedState, logs, mass,
				movementTilesPerGameSecond, powerCharging, powerConsumedPercent, powerStored,
				powerSuppliedPercent, primaryElement, progressDone, progressLength, rotation,
				sendingAutomationSignal, singleTintColor, springConfiguration, tilesetVariant,
				totalTemperature, turnOnRequest, turnedOff, urgent, NULL_ID,
				NULL_ID);
	}

	/**
	 * Builds a new building at its type's starting values. Rotation is ROTATED_0, the tint is
	 * white, the primary element is the world's dirt element, and colour, destination, filter
	 * element, spring configuration and tileset variant are all null. Mass comes from the type,
	 * and totalTemperature is that mass times 293.15, so a type whose getMass() gives 10 yields
	 * about 2931.5.
	 */
	@NonNullByDefault
	public static BuildingSingleAttributes newDefaultMassInstance(final int x, final int y,
		final World world, final BuildingType buildingType,
		final @NonNull StoredMassList inputMasses, final @NonNull StoredMassList outputMasses)
	{
		final BuildingSingleAttributes attributes;
		// By position, -1235.0f becomes movementTilesPerGameSecond and the two -1234.0f values
		// become progressDone and progressLength. The three 0.0f values widen to double for
		// powerConsumedPercent, powerStored and powerSuppliedPercent.
		attributes = new
			BuildingSingleAttributes(
				false, buildingType,
				null, false, false, false, false, false,
				BuildingWrite.getNewDefaultCreatedAt(world), false, null,
				false, null, false, false, false, LockRequest.NULL, false,
				BuildingWrite.getNewDefaultLogs(), buildingType.getMass(), -1235.0f, false, 0.0f, 0.0f, 0.0f, world.requireElement("dirt"), -1234.0f, -1234.0f,
				Rotation.ROTATED_0, false, Color.WHITE, null, null, buildingType.getMass() * 293.15f, TurnOnRequest.NULL, false, false);
		return attributes;
	}

	/**
	 * Builds exactly what newDefaultMassInstance builds, except that the caller's rotation
	 * replaces ROTATED_0.
	 */
	@NonNullByDefault
	public static BuildingSingleAttributes newDefaultMassWithRotationInstance(final int x,
		final int y, final World world, final Rotation rotation, final BuildingType buildingType,
		final @NonNull StoredMassList inputMasses, final @NonNull StoredMassList outputMasses)
	{
		final BuildingSingleAttributes attributes;
		attributes = new
			BuildingSingleAttributes(
				false, buildingType,
				null, false, false, false, false, false,
				BuildingWrite.getNewDefaultCreatedAt(world), false, null,
				false, null, false, false, false, LockRequest.NULL, false,
				BuildingWrite.getNewDefaultLogs(), buildingType.getMass(), -1235.0f, false, 0.0f, 0.0f, 0.0f, world.requireElement("dirt"), -1234.0f, -1234.0f,
				rotation, false, Color.WHITE, null, null, buildingType.getMass() * 293.15f, TurnOnRequest.NULL, false, false);
		return attributes;
	}

	/**
	 * Works like the rotation variant, but the caller supplies mass, primaryElement and
	 * totalTemperature directly. Nothing is derived from the type's mass and the world's dirt
	 * element is not looked up.
	 */
	@NonNullByDefault
	public static BuildingSingleAttributes newWithRotationInstance(final int x, final int y,
		final World world, final Rotation rotation, final BuildingType buildingType,
		final @NonNull StoredMassList inputMasses, final double mass,
		final @NonNull StoredMassList outputMasses, final Element primaryElement,
		final double totalTemperature)
	{
		final BuildingSingleAttributes attributes;
		attributes = new
			BuildingSingleAttributes(
				false, buildingType,
				null, false, false, false, false, false,
				BuildingWrite.getNewDefaultCreatedAt(world), false, null,
				false, null, false, false, false, LockRequest.NULL, false,
				BuildingWrite.getNewDefaultLogs(), mass, -1235.0f, false, 0.0f, 0.0f, 0.0f, primaryElement, -1234.0f, -1234.0f,
				rotation, false, Color.WHITE, null, null, totalTemperature, TurnOnRequest.NULL, false, false);
		return attributes;
	}

	/** Name of the attribute that holds the loaded type. */
	@Deprecated
	@NonNullByDefault
	private static String getLoadedTypeAttributeName()
	{
		// This returns the same key that the "buildingType" case in newInstance matches.
		return "buildingType";
	}

	/**
	 * Reads one JSON object into an instance in a single pass. Each local starts at a
	 * BuildingWrite default or a zero/false value, and the matching case overwrites it. An absent
	 * key therefore keeps its default, and a repeated key keeps the last value read. The result
	 * always goes through the all-values constructor.
	 */
	@NonNullByDefault
	public static BuildingSingleAttributes newInstance(final World world,
		final BetterJsonReader json, final GlobalGameTypeDatabase types) throws IOException
	{
// Held apart from buildingType and handed to the SpecialWorldSerializer calls and the mass-list
// fallback; it stays null until the "buildingType" key has been read.
BuildingType loadedType = null; // Assigned by readers

		BuildingType buildingType = null;

		AutomationComparator automationComparator = BuildingWrite.DEFAULT_AUTOMATION_COMPARATOR;

		RuntimeState automationState = BuildingWrite.DEFAULT_AUTOMATION_STATE;

		ConfigurableColour configurableColour = BuildingWrite.DEFAULT_CONFIGURABLE_COLOUR;

		boolean connectedEast = false;

		boolean connectedNorth = false;

		boolean connectedSouth = false;

		boolean connectedWest = false;

		boolean couldNotEmitLastTick = false;

		// createdAt defaults to 0 here, not to the world-based value that the factories take from
		// BuildingWrite.
		int createdAt = 0;

		boolean dead = false;

		WorldPoint destination = BuildingWrite.DEFAULT_DESTINATION;

		boolean didConversionLastTick = false;

		Element filterElement = BuildingWrite.DEFAULT_FILTER_ELEMENT;

		boolean hasOpenRequest = false;

		boolean hasOperationRequest = false;

		boolean impassableState = false;

		RuntimeState inUseState = BuildingWrite.DEFAULT_IN_USE_STATE;

		// Records whether the key appeared at all, so the fallback after the loop builds an empty
		// list only when the object had no inputMasses entry.
		boolean foundValueForInputMasses = false;
		@Nullable StoredMassList inputMasses = null;

		LockRequest lockRequest = BuildingWrite.DEFAULT_LOCK_REQUEST;

		boolean lockedState = false;

		LogList logs = BuildingWrite.getNewDefaultLogs();

		double mass = 0.0;

		float movementTilesPerGameSecond = 0.0f;

		boolean foundValueForOutputMasses = false;
		@Nullable StoredMassList outputMasses = null;

		boolean powerCharging = false;

		// The power values are read into primitive doubles defaulting to 0.0, so the result never
		// has a null power field, even when the key is missing.
		double powerConsumable = 0.0;

		double powerConsumedPercent = 0.0;

		double powerStorable = 0.0;

		double powerStored = 0.0;

		double powerSuppliable = 0.0;

		double powerSuppliedPercent = 0.0;

		// Without a primaryElement key this stays null, and the null checks after the loop do not
		// cover it; buildingType behaves the same way.
		Element primaryElement = null;

		float progressDone = 0.0f;

		float progressLength = 0.0f;

		Rotation rotation = BuildingWrite.DEFAULT_ROTATION;

		boolean sendingAutomationSignal = false;

		Color singleTintColor = BuildingWrite.DEFAULT_SINGLE_TINT_COLOR;

		SpringConfiguration springConfiguration = BuildingWrite.DEFAULT_SPRING_CONFIGURATION;

		RuntimeState state = BuildingWrite.DEFAULT_STATE;

		BuildingStateMachine stateMachine = BuildingWrite.DEFAULT_STATE_MACHINE;

		RuntimeState suppliedState = BuildingWrite.DEFAULT_SUPPLIED_STATE;

		TargetSuppliedMassList targetInputSuppliedMasses =
			BuildingWrite.DEFAULT_TARGET_INPUT_SUPPLIED_MASSES;

		String tilesetVariant = BuildingWrite.DEFAULT_TILESET_VARIANT;

		double totalTemperature = 0.0;

		TurnOnRequest turnOnRequest = BuildingWrite.DEFAULT_TURN_ON_REQUEST;

		boolean turnedOff = false;

		boolean urgent = false;

// Both pawn ids default to NULL_ID, so a save without these keys loads with 0, as the pawn-id-less
// constructor would give.
long builtByPawn = NULL_ID;
long assignedPawn = NULL_ID;

// MAIN UNSERIALIZER LOOP
json.beginObject();
// Each pass reads one name and then exactly one value. Every branch, including default, consumes
// that value, which keeps the reader positioned on a name when nextName runs next.
while(json.hasNext())
{
	final String jsonKey = json.nextName();

switch(jsonKey)
{
case "buildingType":
	// Setting loadedType here is what lets later cases pass the type on. Keys such as "state",
	// "stateMachine", "inputMasses" or "outputMasses" that come before "buildingType" in the
	// object are read while loadedType is still null.
	buildingType = BuildingType.serializeFromJson(world, json, types);
	loadedType = buildingType;
	break;
case "automationComparator":
	automationComparator = AutomationComparator.serializeFromJson(world, json, types);
	break;
case "automationState":
	// Runtime-state keys are read through SpecialWorldSerializer with the docs class, the current
	// loadedType and the key name, not through a reader on the value's own type; inUseState, state
	// and suppliedState follow the same pattern.
	automationState =
		SpecialWorldSerializer.unserializeRuntimeState(
			world, BaseBuildingDocs.class, loadedType,
			"automationState", json);
	break;
case "configurableColour":
	configurableColour = ConfigurableColour.serializeFromJson(world, json, types);
	break;
case "connectedEast":
	connectedEast = json.nextBoolean();
	break;
case "connectedNorth":
	connectedNorth = json.nextBoolean();
	break;
case "connectedSouth":
	connectedSouth = json.nextBoolean();
	break;
case "connectedWest":
	connectedWest = json.nextBoolean();
	break;
case "couldNotEmitLastTick":
	couldNotEmitLastTick = json.nextBoolean();
	break;
case "createdAt":
	createdAt = json.nextInt();
	break;
case "dead":
	dead = json.nextBoolean();
	break;
case "destination":
	destination = WorldPoint.serializeFromJson(world, json, types);
	break;
case "didConversionLastTick":
	didConversionLastTick = json.nextBoolean();
	break;
case "filterElement":
	filterElement = Element.serializeFromJson(world, json, types);
	break;
case "hasOpenRequest":
	hasOpenRequest = json.nextBoolean();
	break;
case "hasOperationRequest":
	hasOperationRequest = json.nextBoolean();
	break;
case "impassableState":
	impassableState = json.nextBoolean();
	break;
case "inUseState":
	inUseState =
		SpecialWorldSerializer.unserializeRuntimeState(
			world, BaseBuildingDocs.class, loadedType,
			"inUseState", json);
	break;
case "inputMasses":
	// The flag is set before reading, so the fallback below depends on whether the key was
	// present, not on what the read returned.
	foundValueForInputMasses = true;
	inputMasses =
		SpecialWorldSerializer.unserializeStoredMassList(
			world, BaseBuildingDocs.class, loadedType,
			"inputMasses", json);

	break;
case "lockRequest":
	lockRequest = LockRequest.serializeFromJson(world, json, types);
	break;
case "lockedState":
	lockedState = json.nextBoolean();
	break;
case "logs":
	logs = LogList.serializeFromJson(world, json, types);
	break;
case "mass":
	mass = json.nextDouble();
	break;
case "movementTilesPerGameSecond":
	movementTilesPerGameSecond = json.nextFloat();
	break;
case "outputMasses":
	foundValueForOutputMasses = true;
	outputMasses =
		SpecialWorldSerializer.unserializeStoredMassList(
			world, BaseBuildingDocs.class, loadedType,
			"outputMasses", json);

	break;
case "powerCharging":
	powerCharging = json.nextBoolean();
	break;
case "powerConsumable":
	powerConsumable = json.nextDouble();
	break;
case "powerConsumedPercent":
	powerConsumedPercent = json.nextDouble();
	break;
case "powerStorable":
	powerStorable = json.nextDouble();
	break;
case "powerStored":
	powerStored = json.nextDouble();
	break;
case "powerSuppliable":
	powerSuppliable = json.nextDouble();
	break;
case "powerSuppliedPercent":
	powerSuppliedPercent = json.nextDouble();
	break;
case "primaryElement":
	primaryElement = Element.serializeFromJson(world, json, types);
	break;
case "progressDone":
	progressDone = json.nextFloat();
	break;
case "progressLength":
	progressLength = json.nextFloat();
	break;
case "rotation":
	rotation = Rotation.serializeFromJson(world, json, types);
	break;
case "sendingAutomationSignal":
	sendingAutomationSignal = json.nextBoolean();
	break;
case "singleTintColor":
	singleTintColor = Color.serializeFromJson(world, json, types);
	break;
case "springConfiguration":
	springConfiguration = SpringConfiguration.serializeFromJson(world, json, types);
	break;
case "state":
	state =
		SpecialWorldSerializer.unserializeRuntimeState(
			world, BaseBuildingDocs.class, loadedType,
			"state", json);
	break;
case "stateMachine":
	stateMachine =
		SpecialWorldSerializer.unserializeBuildingStateMachine(
			world, BaseBuildingDocs.class, loadedType,
			"stateMachine", json);
	break;
case "suppliedState":
	suppliedState =
		SpecialWorldSerializer.unserializeRuntimeState(
			world, BaseBuildingDocs.class, loadedType,
			"suppliedState", json);
	break;
case "targetInputSuppliedMasses":
	// Unlike the state fields, this list is read through its own type's reader and gets no
	// loadedType.
	targetInputSuppliedMasses = TargetSuppliedMassList.serializeFromJson(world, json, types);
	break;
case "tilesetVariant":
	tilesetVariant = json.nextString();
	break;
case "totalTemperature":
	totalTemperature = json.nextDouble();
	break;
case "turnOnRequest":
	turnOnRequest = TurnOnRequest.serializeFromJson(world, json, types);
	break;
case "turnedOff":
	turnedOff = json.nextBoolean();
	break;
case "urgent":
	urgent = json.nextBoolean();
	break;
case "builtByPawnId":
	// The local names builtByPawn and assignedPawn carry the two ids into the final constructor
	// call.
	builtByPawn = json.nextLong();
	break;
case "assignedPawnId":
	assignedPawn = json.nextLong();
	break;
default:
	// Unknown keys are skipped together with their whole value, so the object may hold extra
	// entries without stopping the load.
	json.skipValue();
}
}
// The loop ends when hasNext finds the closing brace, which this consumes. Next, an inputMasses
// key that was present must have produced a list, while an absent key is replaced by an empty list
// built from the loaded type's input mass definitions, which relies on buildingType having been
// read.
json.endObject();

// Missing mass lists fall back to empty lists built from the loaded type's definitions
if(foundValueForInputMasses)
	inputMasses =
		NullUtils.requireNonNull("should now be set", inputMasses);
else
	inputMasses =
		StoredMassList.createEmptyListFrom(world, NullUtils.requireNonNull(loadedType).requireInputMassDefinitions());

// The same rule applies to outputMasses, using the type's output mass definitions. If both keys
// and buildingType are missing, both fallbacks depend on a type that was never read.
if(foundValueForOutputMasses)
	outputMasses =
		NullUtils.requireNonNull("should now be set", outputMasses);
else
	outputMasses =
		StoredMassList.createEmptyListFrom(world, NullUtils.requireNonNull(loadedType).requireOutputMassDefinitions());

// NULL CHECKS
if(inputMasses == null)
	throw new NullPointerException(SafeStringFormatter.sf("%s was null", "inputMasses"));
// logs, rotation and singleTintColor can only be null here if their reader or BuildingWrite
// default produced null. Each check throws NullPointerException with a message built from "%s was
// null" and the field's name.
if(logs == null)
	throw new NullPointerException(SafeStringFormatter.sf("%s was null", "logs"));
if(outputMasses == null)
	throw new NullPointerException(SafeStringFormatter.sf("%s was null", "outputMasses"));
if(rotation == null)
	throw new NullPointerException(SafeStringFormatter.sf("%s was null", "rotation"));
// After the last check, the all-values constructor receives every local in its parameter order
// together with the pawn ids read above, so the result has all useInitialiserFor flags false.
if(singleTintColor == null)
	throw new NullPointerException(SafeStringFormatter.sf("%s was null", "singleTintColor"));

// CONSTRUCTOR CALL
return
	new BuildingSingleAttributes(
		false, buildingType, automationComparator, automationState, configurableColour, connectedEast, connectedNorth, connectedSouth, connectedWest, couldNotEmitLastTick, createdAt, dead,
		destination, didConversionLastTick, filterElement, hasOpenRequest, hasOperationRequest, impassableState, inUseState, inputMasses, lockRequest, lockedState, logs,
		mass, movementTilesPerGameSecond, outputMasses, powerCharging, powerConsumable, powerConsumedPercent, powerStorable, powerStored, powerSuppliable, powerSuppliedPercent, primaryElement,
		progressDone, progressLength, rotation, sendingAutomationSignal, singleTintColor, springConfiguration, state, stateMachine, suppliedState, targetInputSuppliedMasses, tilesetVariant, totalTemperature,
		turnOnRequest, turnedOff, urgent, builtByPawn, assignedPawn);

	}
}
