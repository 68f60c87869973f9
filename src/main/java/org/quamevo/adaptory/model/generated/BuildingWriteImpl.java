/*
 * Keeps the writable state of one building that sits in a world cell: its type, power figures,
 * stored masses, state-machine states, connection flags and two pawn ids. The constructor copies a
 * BuildingSingleAttributes bundle, fills missing values from the building type, resolves deferred
 * values against the finished object and only then adds the building to its cell. Each setter
 * compares the old and new value, and on a real change bumps one or two modification counters; a
 * few setters also mark the owning chunk in the world's change layer manager. assertValid and
 * assertCanDelete check cross-field rules and turn failures into WorldValidationException, while
 * the named-attribute methods expose the same fields by string name.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.Building;
import org.quamevo.adaptory.game.BuildingExecState;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.BuildingStateMachine;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.LockRequest;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.TargetSuppliedMassList;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.CustomBuildingWrite;
import org.quamevo.adaptory.model.ResolvesAfterInit;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldChunk;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.states.StateMachineConfig;

/**
 * Ordering, equality and hashing all go by the model id alone, so two instances with the same id
 * count as the same building even if every other field differs. The class serves as its own read
 * view through getSelfInstance, and it reaches the world only through the cell it currently
 * occupies.
 */
@NonNullByDefault
public class BuildingWriteImpl extends
		SharedProgressableObject<@NonNull WorldCell>
		implements CustomBuildingWrite, BaseBuildingDocs, BuildingWrite,
		Comparable<BuildingWriteImpl> {
	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

	/**
	 * Source of most derived values: default states, stored mass definitions, power maxima, the
	 * state machine config and most of the rules assertValid checks. setBuildingType only replaces
	 * this field, so derived fields such as the mass lists, power maxima and default states keep
	 * the values computed from the old type.
	 */
	private BuildingType buildingType;

	/**
	 * May stay null; assertValid requires it to be null when the building type has no automation
	 * comparator.
	 */
	private @Nullable AutomationComparator automationComparator;

	/**
	 * The automation track of the state machine, exposed to sound code as state3; it is filled
	 * with the AUTOMATION_NONE runtime state when the type declares an automation state and
	 * nothing else was given.
	 */
	private @Nullable RuntimeState automationState;

	private @Nullable ConfigurableColour configurableColour;

	/**
	 * The four connection flags may only be true for connective runtime types, and each change to
	 * one of them marks the chunk's building connectivity as changed.
	 */
	private boolean connectedEast;

	private boolean connectedNorth;

	private boolean connectedSouth;

	private boolean connectedWest;

	private boolean couldNotEmitLastTick;

	/**
	 * Integer.MIN_VALUE is the reserved SET_AT_INIT value here, and assertValid rejects a building
	 * that still carries it.
	 */
	private int createdAt;

	private boolean dead;

	/**
	 * When this is null, assertValid demands that progressDone and progressLength both equal
	 * -1234.0f; when set, the point must be valid for the world.
	 */
	private @Nullable WorldPoint destination;

	private boolean didConversionLastTick;

	private @Nullable Element filterElement;

	private boolean hasOpenRequest;

	private boolean hasOperationRequest;

	private boolean impassableState;

	/**
	 * The in-use track, exposed as state2; defaults to the NOT_IN_USE runtime state when the type
	 * declares an in-use state.
	 */
	private @Nullable RuntimeState inUseState;

	/**
	 * Non-null once the constructor finishes: when no list was supplied, an empty list is built
	 * from the type's input mass definitions.
	 */
	private @NonNull StoredMassList inputMasses;

	/**
	 * Must equal LockRequest.NULL for building types that cannot be locked, as assertValid checks.
	 */
	private LockRequest lockRequest;

	/**
	 * When true, assertValid also requires impassableState to be true, and it may only be true for
	 * types that can be locked.
	 */
	private boolean lockedState;

	private @NonNull LogList logs;

	/**
	 * Must be strictly positive for assertValid to pass; changes to it bump only the main
	 * modification counter, not the lower-frequency one.
	 */
	private double mass;

	private float movementTilesPerGameSecond;

	private @NonNull StoredMassList outputMasses;

	private boolean powerCharging;

	/**
	 * Double.MIN_VALUE is the reserved SET_AT_INIT value for this and the other power doubles; the
	 * constructor replaces it with the runtime type's maximum for powerConsumable, powerStorable
	 * and powerSuppliable.
	 */
	private double powerConsumable;

	/**
	 * Kept in the range 0.0 to 1.0 inclusive by the assertValid rules, as is powerSuppliedPercent.
	 */
	private double powerConsumedPercent;

	private double powerStorable;

	/**
	 * Must be exactly 0.0 when the runtime type cannot store power or is not powered.
	 */
	private double powerStored;

	private double powerSuppliable;

	private double powerSuppliedPercent;

	private Element primaryElement;

	/**
	 * Together with progressLength, holds -1234.0f whenever destination is null; assertValid
	 * enforces that pairing.
	 */
	private float progressDone;

	private float progressLength;

	/**
	 * Must stay ROTATED_0 for building types that are not rotatable.
	 */
	private @NonNull Rotation rotation;

	private boolean sendingAutomationSignal;

	private @NonNull Color singleTintColor;

	/**
	 * Non-null exactly when the building type is a spring, as assertValid checks in both
	 * directions.
	 */
	private @Nullable SpringConfiguration springConfiguration;

	/**
	 * The main state-machine track, exposed to sound code as state0; its label must never start
	 * with SUPPLIED_, since those labels belong to the supplied track.
	 */
	private @Nullable RuntimeState state;

	private @Nullable BuildingStateMachine stateMachine;

	/**
	 * The supplied track, exposed as state1; defaults to the SUPPLIED_EMPTY runtime state when the
	 * type declares a supplied state.
	 */
	private @Nullable RuntimeState suppliedState;

	/**
	 * Declared nullable but filled by the constructor with an empty list from the input mass
	 * definitions whenever nothing else was supplied.
	 */
	private @Nullable TargetSuppliedMassList targetInputSuppliedMasses;

	private @Nullable String tilesetVariant;

	/**
	 * Must be zero or greater, and a value MoreMathUtils.isBasicallyZero accepts must be stored as
	 * exactly 0.0; changes bump only the main counter.
	 */
	private double totalTemperature;

	private TurnOnRequest turnOnRequest;

	private boolean turnedOff;

	private boolean urgent;

	/**
	 * Id of the pawn that built this building, or NULL_ID when there is none; the pawn itself is
	 * looked up on demand through a pawns iterator.
	 */
	private long builtByPawnId;

	private long assignedPawnId;

	/**
	 * Reserved id meaning "no pawn" for both pawn references and for the cached reverse
	 * stored-pawn id.
	 */
	public static final long NULL_ID = 0L;

	@Deprecated
	public BuildingWriteImpl(@NonNull WorldCell cell,
			BuildingSingleAttributes attributes) {
		// Draws a fresh id from IdGenerator.next() for every new building and delegates to the
		// full constructor.
		this(cell, IdGenerator.next(), attributes);
	}

	/**
	 * <strong>Forces</strong> the cast to WorldCell
	 */
	@Deprecated
	public BuildingWriteImpl(@NonNull WorldCellWritePermissions cell,
			BuildingSingleAttributes attributes) {
		// forceCastToWorldCell turns the permissions view back into the concrete cell the main
		// constructor needs.
		this(WorldCell.forceCastToWorldCell(cell), IdGenerator.next(),
				attributes);
	}

	/**
	 * <strong>Forces</strong> the cast to WorldCell
	 */
	@Deprecated
	public BuildingWriteImpl(@NonNull WorldCellWritePermissions cell, long id,
			BuildingSingleAttributes attributes) {
		this(WorldCell.forceCastToWorldCell(cell), id, attributes);
	}

	/**
	 * Field order matters: buildingType is assigned first because the initialiser branches below
	 * call requireBuildingType, requireRuntimeType and requireStoredMassDefinitionType, which all
	 * read it.
	 */
	protected BuildingWriteImpl(@NonNull WorldCell cell, long id,
			BuildingSingleAttributes attributes) {
		super(cell, id);
		cell.setIgnoreSimulation(false);
		buildingType = attributes.buildingType;
		// Each useInitialiserFor flag picks between deriving the value from the building type and
		// taking the attribute as given; a given null is not final, since the fallback pass near
		// the end fills it anyway.
		if (attributes.useInitialiserForAutomationComparator) {
			automationComparator = getBuildingType()
					.getDefaultAutomationComparator();
		} else {
			automationComparator = attributes.automationComparator;
		}
		if (attributes.useInitialiserForAutomationState) {
			automationState = getDefaultAutomationState();
		} else {
			automationState = attributes.automationState;
		}
		configurableColour = attributes.configurableColour;
		connectedEast = attributes.connectedEast;
		connectedNorth = attributes.connectedNorth;
		connectedSouth = attributes.connectedSouth;
		connectedWest = attributes.connectedWest;
		couldNotEmitLastTick = attributes.couldNotEmitLastTick;
		createdAt = attributes.createdAt;
		dead = attributes.dead;
		destination = attributes.destination;
		didConversionLastTick = attributes.didConversionLastTick;
		filterElement = attributes.filterElement;
		hasOpenRequest = attributes.hasOpenRequest;
		hasOperationRequest = attributes.hasOperationRequest;
		impassableState = attributes.impassableState;
		if (attributes.useInitialiserForInUseState) {
			inUseState = getDefaultInUseState();
		} else {
			inUseState = attributes.inUseState;
		}
		if (attributes.useInitialiserForInputMasses) {
			// StoredMassList.createEmptyListFrom builds a list shaped by the input definitions, so
			// its slots follow the building type just assigned.
			inputMasses = StoredMassList.createEmptyListFrom(cell.getWorld(),
					requireStoredMassDefinitionType()
							.requireInputMassDefinitions());
		} else {
			// Without the initialiser flag the caller must supply a list; a null here fails
			// immediately rather than in the fallback pass below.
			inputMasses = NullUtils.requireNonNull(attributes.inputMasses);
		}
		lockRequest = attributes.lockRequest;
		lockedState = attributes.lockedState;
		logs = attributes.logs;
		mass = attributes.mass;
		movementTilesPerGameSecond = attributes.movementTilesPerGameSecond;
		if (attributes.useInitialiserForOutputMasses) {
			outputMasses = StoredMassList.createEmptyListFrom(cell.getWorld(),
					requireStoredMassDefinitionType()
							.requireOutputMassDefinitions());
		} else {
			outputMasses = NullUtils.requireNonNull(attributes.outputMasses);
		}
		powerCharging = attributes.powerCharging;
		if (attributes.useInitialiserForPowerConsumable) {
			// Takes the maximum from the runtime type, which is the building type itself, so a
			// fresh building starts able to consume its full amount.
			powerConsumable = requireRuntimeType().getMaximumPowerConsumable();
		} else {
			// A supplied Double.MIN_VALUE passes this check and is only replaced by the sentinel
			// test near the end of the constructor.
			powerConsumable = NullUtils.requireNonNull(attributes.powerConsumable);
		}
		powerConsumedPercent = attributes.powerConsumedPercent;
		if (attributes.useInitialiserForPowerStorable) {
			powerStorable = requireRuntimeType().getMaximumPowerStorable();
		} else {
			powerStorable = NullUtils.requireNonNull(attributes.powerStorable);
		}
		powerStored = attributes.powerStored;
		if (attributes.useInitialiserForPowerSuppliable) {
			powerSuppliable = requireRuntimeType().getMaximumPowerSuppliable();
		} else {
			powerSuppliable = NullUtils.requireNonNull(attributes.powerSuppliable);
		}
		powerSuppliedPercent = attributes.powerSuppliedPercent;
		primaryElement = attributes.primaryElement;
		progressDone = attributes.progressDone;
		progressLength = attributes.progressLength;
		rotation = attributes.rotation;
		sendingAutomationSignal = attributes.sendingAutomationSignal;
		singleTintColor = attributes.singleTintColor;
		springConfiguration = attributes.springConfiguration;
		if (attributes.useInitialiserForState) {
			// hasStateMachine() reads the stateMachine field as it stands at this point in the
			// constructor, so moving the stateMachine block above or below this one changes which
			// branch is taken.
			state = hasStateMachine() ? requireRuntimeState("INIT") : null;
		} else {
			state = attributes.state;
		}
		if (attributes.useInitialiserForStateMachine) {
			// A machine is created only when the type carries a state machine config; otherwise
			// the field stays null and hasStateMachine() reports false.
			stateMachine = requireStateMachineType().hasStateMachineConfig()
					? newStateMachine()
					: null;
		} else {
			stateMachine = attributes.stateMachine;
		}
		if (attributes.useInitialiserForSuppliedState) {
			suppliedState = getDefaultSuppliedState();
		} else {
			suppliedState = attributes.suppliedState;
		}
		if (attributes.useInitialiserForTargetInputSuppliedMasses) {
			// Passes this still-unfinished building to the list, so the list can refer back to its
			// owner.
			targetInputSuppliedMasses = TargetSuppliedMassList.createEmptyListFrom(
					cell.getWorld(), this,
					requireStoredMassDefinitionType().requireInputMassDefinitions());
		} else {
			targetInputSuppliedMasses = attributes.targetInputSuppliedMasses;
		}
		tilesetVariant = attributes.tilesetVariant;
		totalTemperature = attributes.totalTemperature;
		turnOnRequest = attributes.turnOnRequest;
		turnedOff = attributes.turnedOff;
		urgent = attributes.urgent;
		builtByPawnId = attributes.builtByPawnId;
		assignedPawnId = attributes.assignedPawnId;
		// Resolution runs only after every field is copied, so a ResolvesAfterInit value can read
		// the rest of this building; each such value is replaced by what resolve(this) returns, in
		// the order state, stateMachine, automationState, inUseState, inputMasses, outputMasses,
		// suppliedState.
		if (state != null && state instanceof ResolvesAfterInit) {
			@SuppressWarnings("unchecked")
			@NonNull
			ResolvesAfterInit<BuildingWrite, RuntimeState> resolver = (ResolvesAfterInit<BuildingWrite, RuntimeState>) NullUtils
					.expectConcurrentNonNull(state);
			state = resolver.resolve(this);
		}
		if (stateMachine != null && stateMachine instanceof ResolvesAfterInit) {
			@SuppressWarnings("unchecked")
			@NonNull
			ResolvesAfterInit<BuildingWrite, BuildingStateMachine> resolver = (ResolvesAfterInit<BuildingWrite, BuildingStateMachine>) NullUtils
					.expectConcurrentNonNull(stateMachine);
			stateMachine = resolver.resolve(this);
		}
		if (automationState != null
				&& automationState instanceof ResolvesAfterInit) {
			@SuppressWarnings("unchecked")
			@NonNull
			ResolvesAfterInit<BuildingWrite, RuntimeState> resolver = (ResolvesAfterInit<BuildingWrite, RuntimeState>) NullUtils
					.expectConcurrentNonNull(automationState);
			automationState = resolver.resolve(this);
		}
		if (inUseState != null && inUseState instanceof ResolvesAfterInit) {
			@SuppressWarnings("unchecked")
			@NonNull
			ResolvesAfterInit<BuildingWrite, RuntimeState> resolver = (ResolvesAfterInit<BuildingWrite, RuntimeState>) NullUtils
					.expectConcurrentNonNull(inUseState);
			inUseState = resolver.resolve(this);
		}
		if (inputMasses != null && inputMasses instanceof ResolvesAfterInit) {
			@SuppressWarnings("unchecked")
			@NonNull
			ResolvesAfterInit<BuildingWrite, StoredMassList> resolver = (ResolvesAfterInit<BuildingWrite, StoredMassList>) NullUtils
					.expectConcurrentNonNull(inputMasses);
			inputMasses = resolver.resolve(this);
		}
		if (outputMasses != null && outputMasses instanceof ResolvesAfterInit) {
			@SuppressWarnings("unchecked")
			@NonNull
			ResolvesAfterInit<BuildingWrite, StoredMassList> resolver = (ResolvesAfterInit<BuildingWrite, StoredMassList>) NullUtils
					.expectConcurrentNonNull(outputMasses);
			outputMasses = resolver.resolve(this);
		}
		if (suppliedState != null && suppliedState instanceof ResolvesAfterInit) {
			@SuppressWarnings("unchecked")
			@NonNull
			ResolvesAfterInit<BuildingWrite, RuntimeState> resolver = (ResolvesAfterInit<BuildingWrite, RuntimeState>) NullUtils
					.expectConcurrentNonNull(suppliedState);
			suppliedState = resolver.resolve(this);
		}
		// Second pass over nullable fields: anything still null after copying and resolution, for
		// example automationState given as null without its initialiser flag, gets the same
		// default the matching initialiser branch would have produced.
		if (targetInputSuppliedMasses == null) {
			targetInputSuppliedMasses = TargetSuppliedMassList
					.createEmptyListFrom(cell.getWorld(), this,
							requireStoredMassDefinitionType()
									.requireInputMassDefinitions());
		}
		// Runs before the stateMachine fallback below, so a machine that is only created at that
		// later step does not count here and state stays null.
		if (this.state == null) {
			state = hasStateMachine() ? requireRuntimeState("INIT") : null;
		}
		if (stateMachine == null) {
			stateMachine = requireStateMachineType().hasStateMachineConfig()
					? newStateMachine()
					: null;
		}
		if (automationComparator == null) {
			automationComparator = getBuildingType()
					.getDefaultAutomationComparator();
		}
		if (automationState == null) {
			automationState = getDefaultAutomationState();
		}
		if (inUseState == null) {
			inUseState = getDefaultInUseState();
		}
		if (inputMasses == null) {
			inputMasses = StoredMassList.createEmptyListFrom(cell.getWorld(),
					requireStoredMassDefinitionType()
							.requireInputMassDefinitions());
		}
		if (outputMasses == null) {
			outputMasses = StoredMassList.createEmptyListFrom(cell.getWorld(),
					requireStoredMassDefinitionType()
							.requireOutputMassDefinitions());
		}
		// Double.MIN_VALUE acts as "fill at init": an attributes value of Double.MIN_VALUE with
		// the initialiser flag off is first stored at the else branch above, then swapped here for
		// getMaximumPowerConsumable(); any caller passing that exact value gets the maximum
		// instead.
		if (powerConsumable == Double.MIN_VALUE) {
			powerConsumable = requireRuntimeType().getMaximumPowerConsumable();
		}
		if (powerStorable == Double.MIN_VALUE) {
			powerStorable = requireRuntimeType().getMaximumPowerStorable();
		}
		if (powerSuppliable == Double.MIN_VALUE) {
			powerSuppliable = requireRuntimeType().getMaximumPowerSuppliable();
		}
		if (suppliedState == null) {
			suppliedState = getDefaultSuppliedState();
		}
		// The building is handed to its cell only after every field and default is in place, so
		// the cell never holds a half-built building.
		cell.internalAddBuilding(this);
	}

	/**
	 * @return A {@link BuildingType} instance of this model.
	 */
	@Override
	public @NonNull BuildingType getLoadedType() {
		// Fails with a message naming the model and this building when buildingType is null.
		return NullUtils.requireNonNull(
				"%s should not have a null loadedType: %s", this.getBuildingType(),
				this.getModelName(), this);
	}

	/**
	 * Looks up the chunk through the current cell on every call, so callers that move the building
	 * mark the old and the new chunk by calling it before and after the move.
	 */
	private void markBuildingsAsChanged() {
		final
		WorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager().markBuildingsAsChanged(chunk);
	}

	private void markBuildingsConnectivityAsChanged() {
		final
		WorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager()
				.markBuildingsConnectivityAsChanged(chunk);
	}

	/**
	 * Each of these mark methods reports a different kind of change for the same chunk; only the
	 * setter for the matching attribute calls it, and only when the value really changed.
	 */
	private void markBuildingsStateAsChanged() {
		final
		WorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager()
				.markBuildingsStateAsChanged(chunk);
	}

	private void markBuildingsLockedStateAsChanged() {
		final
		WorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager()
				.markBuildingsLockedStateAsChanged(chunk);
	}

	private void markBuildingsSendingAutomationSignalAsChanged() {
		final
		WorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager()
				.markBuildingsSendingAutomationSignalAsChanged(chunk);
	}

	// attribute: buildingType

	@Override
	public BuildingType getBuildingType() {
		return buildingType;
	}

	@Override
	public void setBuildingType(BuildingType buildingType) {
		// Change detection uses Objects.equals, so passing the same instance again, or an equal
		// one, counts as no change and leaves both counters alone.
		boolean changed = !Objects.equals(this.buildingType, buildingType);
		this.buildingType = buildingType;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull BuildingType requireBuildingType() {
		// Reads the field once into a local so the null check and the returned value come from the
		// same read; the message names the attribute and this building.
		@Nullable
		final
		BuildingType buildingTypeTemp = buildingType;
		if (buildingTypeTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"buildingType", this));
		}
		return buildingTypeTemp;
	}

	public boolean hasBuildingType() {
		return buildingType != null;
	}

	// attribute: automationComparator

	@Override
	public @Nullable AutomationComparator getAutomationComparator() {
		return automationComparator;
	}

	@Override
	public void setAutomationComparator(
			@Nullable AutomationComparator automationComparator) {
		// Like every reference-typed setter here, a null-to-null or equal-to-equal assignment is
		// not counted as a modification.
		boolean changed = !Objects.equals(this.automationComparator,
				automationComparator);
		this.automationComparator = automationComparator;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull AutomationComparator requireAutomationComparator() {
		@Nullable
		final
		AutomationComparator automationComparatorTemp = automationComparator;
		if (automationComparatorTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"automationComparator", this));
		}
		return automationComparatorTemp;
	}

	@Override
	public boolean hasAutomationComparator() {
		return automationComparator != null;
	}

	// attribute: automationState

	@Override
	public @Nullable RuntimeState getAutomationState() {
		return automationState;
	}

	@Override
	public void setAutomationState(@Nullable RuntimeState automationState) {
		boolean changed = !Objects.equals(this.automationState, automationState);
		this.automationState = automationState;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull RuntimeState requireAutomationState() {
		@Nullable
		final
		RuntimeState automationStateTemp = automationState;
		if (automationStateTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"automationState", this));
		}
		return automationStateTemp;
	}

	@Override
	public boolean hasAutomationState() {
		return automationState != null;
	}

	// attribute: configurableColour

	@Override
	public @Nullable ConfigurableColour getConfigurableColour() {
		return configurableColour;
	}

	@Override
	public void setConfigurableColour(
			@Nullable ConfigurableColour configurableColour) {
		boolean changed = !Objects.equals(this.configurableColour,
				configurableColour);
		this.configurableColour = configurableColour;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull ConfigurableColour requireConfigurableColour() {
		@Nullable
		final
		ConfigurableColour configurableColourTemp = configurableColour;
		if (configurableColourTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"configurableColour", this));
		}
		return configurableColourTemp;
	}

	@Override
	public boolean hasConfigurableColour() {
		return configurableColour != null;
	}

	// attribute: connectedEast

	@Override
	public boolean isConnectedEast() {
		return connectedEast;
	}

	@Override
	public void setConnectedEast(boolean connectedEast) {
		// A real change bumps both counters and then marks the chunk's connectivity as changed;
		// setting the same boolean twice does nothing beyond the assignment.
		boolean changed = this.connectedEast != connectedEast;
		this.connectedEast = connectedEast;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

			markBuildingsConnectivityAsChanged();
		}
	}

	// attribute: connectedNorth

	@Override
	public boolean isConnectedNorth() {
		return connectedNorth;
	}

	@Override
	public void setConnectedNorth(boolean connectedNorth) {
		boolean changed = this.connectedNorth != connectedNorth;
		this.connectedNorth = connectedNorth;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

			markBuildingsConnectivityAsChanged();
		}
	}

	// attribute: connectedSouth

	@Override
	public boolean isConnectedSouth() {
		return connectedSouth;
	}

	@Override
	public void setConnectedSouth(boolean connectedSouth) {
		boolean changed = this.connectedSouth != connectedSouth;
		this.connectedSouth = connectedSouth;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

			markBuildingsConnectivityAsChanged();
		}
	}

	// attribute: connectedWest

	@Override
	public boolean isConnectedWest() {
		return connectedWest;
	}

	@Override
	public void setConnectedWest(boolean connectedWest) {
		boolean changed = this.connectedWest != connectedWest;
		this.connectedWest = connectedWest;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

			markBuildingsConnectivityAsChanged();
		}
	}

	// attribute: couldNotEmitLastTick

	@Override
	public boolean isCouldNotEmitLastTick() {
		return couldNotEmitLastTick;
	}

	@Override
	public void setCouldNotEmitLastTick(boolean couldNotEmitLastTick) {
		boolean changed = this.couldNotEmitLastTick != couldNotEmitLastTick;
		this.couldNotEmitLastTick = couldNotEmitLastTick;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: createdAt

	@Override
	public int getCreatedAt() {
		return createdAt;
	}

	@Override
	public void setCreatedAt(int createdAt) {
		// Compared with != on the primitive int, so only a different number counts as a change.
		boolean changed = this.createdAt != createdAt;
		this.createdAt = createdAt;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: dead

	@Override
	public boolean isDead() {
		return dead;
	}

	@Override
	public void setDead(boolean dead) {
		boolean changed = this.dead != dead;
		this.dead = dead;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: destination

	@Override
	public @Nullable WorldPoint getDestination() {
		return destination;
	}

	@Override
	public void setDestination(@Nullable WorldPoint destination) {
		// WorldPoint equality decides the change here, so moving to an equal point is not counted.
		boolean changed = !Objects.equals(this.destination, destination);
		this.destination = destination;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull WorldPoint requireDestination() {
		@Nullable
		final
		WorldPoint destinationTemp = destination;
		if (destinationTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"destination", this));
		}
		return destinationTemp;
	}

	@Override
	public boolean hasDestination() {
		return destination != null;
	}

	// attribute: didConversionLastTick

	@Override
	public boolean isDidConversionLastTick() {
		return didConversionLastTick;
	}

	@Override
	public void setDidConversionLastTick(boolean didConversionLastTick) {
		boolean changed = this.didConversionLastTick != didConversionLastTick;
		this.didConversionLastTick = didConversionLastTick;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: filterElement

	@Override
	public @Nullable Element getFilterElement() {
		return filterElement;
	}

	@Override
	public void setFilterElement(@Nullable Element filterElement) {
		boolean changed = !Objects.equals(this.filterElement, filterElement);
		this.filterElement = filterElement;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull Element requireFilterElement() {
		@Nullable
		final
		Element filterElementTemp = filterElement;
		if (filterElementTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"filterElement", this));
		}
		return filterElementTemp;
	}

	@Override
	public boolean hasFilterElement() {
		return filterElement != null;
	}

	// attribute: hasOpenRequest

	@Override
	public boolean hasOpenRequest() {
		return hasOpenRequest;
	}

	@Override
	public void setHasOpenRequest(boolean hasOpenRequest) {
		boolean changed = this.hasOpenRequest != hasOpenRequest;
		this.hasOpenRequest = hasOpenRequest;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: hasOperationRequest

	@Override
	public boolean hasOperationRequest() {
		return hasOperationRequest;
	}

	@Override
	public void setHasOperationRequest(boolean hasOperationRequest) {
		boolean changed = this.hasOperationRequest != hasOperationRequest;
		this.hasOperationRequest = hasOperationRequest;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: impassableState

	@Override
	public boolean isImpassableState() {
		return impassableState;
	}

	@Override
	public void setImpassableState(boolean impassableState) {
		boolean changed = this.impassableState != impassableState;
		this.impassableState = impassableState;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: inUseState

	@Override
	public @Nullable RuntimeState getInUseState() {
		return inUseState;
	}

	@Override
	public void setInUseState(@Nullable RuntimeState inUseState) {
		boolean changed = !Objects.equals(this.inUseState, inUseState);
		this.inUseState = inUseState;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull RuntimeState requireInUseState() {
		@Nullable
		final
		RuntimeState inUseStateTemp = inUseState;
		if (inUseStateTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"inUseState", this));
		}
		return inUseStateTemp;
	}

	@Override
	public boolean hasInUseState() {
		return inUseState != null;
	}

	// attribute: inputMasses

	@Override
	public @NonNull StoredMassList getInputMasses() {
		return inputMasses;
	}

	@Override
	public void setInputMasses(@NonNull StoredMassList inputMasses) {
		// The list is compared with Objects.equals, so edits made inside the same list object are
		// not seen by this setter and bump no counter.
		boolean changed = !Objects.equals(this.inputMasses, inputMasses);
		this.inputMasses = inputMasses;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull StoredMassList requireInputMasses() {
		@NonNull
		final
		StoredMassList inputMassesTemp = inputMasses;
		if (inputMassesTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"inputMasses", this));
		}
		return inputMassesTemp;
	}

	public boolean hasInputMasses() {
		return inputMasses != null;
	}

	// attribute: lockRequest

	@Override
	public LockRequest getLockRequest() {
		return lockRequest;
	}

	@Override
	public void setLockRequest(LockRequest lockRequest) {
		boolean changed = !Objects.equals(this.lockRequest, lockRequest);
		this.lockRequest = lockRequest;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull LockRequest requireLockRequest() {
		// The declared type may be null when attributes supplied null, so this check can fire even
		// though requireLockRequest promises a non-null result.
		LockRequest lockRequestTemp = lockRequest;
		if (lockRequestTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"lockRequest", this));
		}
		return lockRequestTemp;
	}

	public boolean hasLockRequest() {
		return lockRequest != null;
	}

	// attribute: lockedState

	@Override
	public boolean isLockedState() {
		return lockedState;
	}

	@Override
	public void setLockedState(boolean lockedState) {
		// On a real change this marks the chunk's locked state as changed in addition to bumping
		// both counters.
		boolean changed = this.lockedState != lockedState;
		this.lockedState = lockedState;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

			markBuildingsLockedStateAsChanged();
		}
	}

	// attribute: logs

	@Override
	public @NonNull LogList getLogs() {
		return logs;
	}

	@Override
	public void setLogs(@NonNull LogList logs) {
		boolean changed = !Objects.equals(this.logs, logs);
		this.logs = logs;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull LogList requireLogs() {
		@NonNull
		final
		LogList logsTemp = logs;
		if (logsTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s", "logs",
							this));
		}
		return logsTemp;
	}

	public boolean hasLogs() {
		return logs != null;
	}

	// attribute: mass

	@Override
	public double getMass() {
		return mass;
	}

	@Override
	public void setMass(double mass) {
		// Doubles compare with !=, so NaN always counts as a change (NaN != NaN is true) while 0.0
		// and -0.0 count as equal; only the main counter moves, never the lower-frequency one.
		boolean changed = this.mass != mass;
		this.mass = mass;
		if (changed) {
			incrementModificationCount();

		}
	}

	// attribute: movementTilesPerGameSecond

	@Override
	public float getMovementTilesPerGameSecond() {
		return movementTilesPerGameSecond;
	}

	@Override
	public void setMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		// Float comparison follows the same rules as for mass: NaN always counts as a change, 0.0f
		// and -0.0f do not.
		boolean changed = this.movementTilesPerGameSecond != movementTilesPerGameSecond;
		this.movementTilesPerGameSecond = movementTilesPerGameSecond;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: outputMasses

	@Override
	public @NonNull StoredMassList getOutputMasses() {
		return outputMasses;
	}

	@Override
	public void setOutputMasses(@NonNull StoredMassList outputMasses) {
		boolean changed = !Objects.equals(this.outputMasses, outputMasses);
		this.outputMasses = outputMasses;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull StoredMassList requireOutputMasses() {
		@NonNull
		final
		StoredMassList outputMassesTemp = outputMasses;
		if (outputMassesTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"outputMasses", this));
		}
		return outputMassesTemp;
	}

	public boolean hasOutputMasses() {
		return outputMasses != null;
	}

	// attribute: powerCharging

	@Override
	public boolean isPowerCharging() {
		return powerCharging;
	}

	@Override
	public void setPowerCharging(boolean powerCharging) {
		boolean changed = this.powerCharging != powerCharging;
		this.powerCharging = powerCharging;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: powerConsumable

	@Override
	public double getPowerConsumable() {
		return powerConsumable;
	}

	@Override
	public void setPowerConsumable(double powerConsumable) {
		boolean changed = this.powerConsumable != powerConsumable;
		this.powerConsumable = powerConsumable;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: powerConsumedPercent

	@Override
	public double getPowerConsumedPercent() {
		return powerConsumedPercent;
	}

	@Override
	public void setPowerConsumedPercent(double powerConsumedPercent) {
		boolean changed = this.powerConsumedPercent != powerConsumedPercent;
		this.powerConsumedPercent = powerConsumedPercent;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: powerStorable

	@Override
	public double getPowerStorable() {
		return powerStorable;
	}

	@Override
	public void setPowerStorable(double powerStorable) {
		boolean changed = this.powerStorable != powerStorable;
		this.powerStorable = powerStorable;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: powerStored

	@Override
	public double getPowerStored() {
		return powerStored;
	}

	@Override
	public void setPowerStored(double powerStored) {
		boolean changed = this.powerStored != powerStored;
		this.powerStored = powerStored;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: powerSuppliable

	@Override
	public double getPowerSuppliable() {
		return powerSuppliable;
	}

	@Override
	public void setPowerSuppliable(double powerSuppliable) {
		boolean changed = this.powerSuppliable != powerSuppliable;
		this.powerSuppliable = powerSuppliable;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: powerSuppliedPercent

	@Override
	public double getPowerSuppliedPercent() {
		return powerSuppliedPercent;
	}

	@Override
	public void setPowerSuppliedPercent(double powerSuppliedPercent) {
		boolean changed = this.powerSuppliedPercent != powerSuppliedPercent;
		this.powerSuppliedPercent = powerSuppliedPercent;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: primaryElement

	@Override
	public Element getPrimaryElement() {
		return primaryElement;
	}

	@Override
	public void setPrimaryElement(Element primaryElement) {
		boolean changed = !Objects.equals(this.primaryElement, primaryElement);
		this.primaryElement = primaryElement;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull Element requirePrimaryElement() {
		// primaryElement carries no nullness annotation, so a null supplied through the
		// constructor is only caught when this method is called.
		Element primaryElementTemp = primaryElement;
		if (primaryElementTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"primaryElement", this));
		}
		return primaryElementTemp;
	}

	public boolean hasPrimaryElement() {
		return primaryElement != null;
	}

	// attribute: progressDone

	@Override
	public float getProgressDone() {
		return progressDone;
	}

	@Override
	public void setProgressDone(float progressDone) {
		boolean changed = this.progressDone != progressDone;
		this.progressDone = progressDone;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: progressLength

	@Override
	public float getProgressLength() {
		return progressLength;
	}

	@Override
	public void setProgressLength(float progressLength) {
		boolean changed = this.progressLength != progressLength;
		this.progressLength = progressLength;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: rotation

	@Override
	public @NonNull Rotation getRotation() {
		return rotation;
	}

	@Override
	public void setRotation(@NonNull Rotation rotation) {
		boolean changed = !Objects.equals(this.rotation, rotation);
		this.rotation = rotation;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull Rotation requireRotation() {
		@NonNull
		final
		Rotation rotationTemp = rotation;
		if (rotationTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s", "rotation",
							this));
		}
		return rotationTemp;
	}

	public boolean hasRotation() {
		return rotation != null;
	}

	// attribute: sendingAutomationSignal

	@Override
	public boolean isSendingAutomationSignal() {
		return sendingAutomationSignal;
	}

	@Override
	public void setSendingAutomationSignal(boolean sendingAutomationSignal) {
		boolean changed = this.sendingAutomationSignal != sendingAutomationSignal;
		// On a real change the chunk is marked for an automation-signal change as well as the two
		// counters being bumped.
		this.sendingAutomationSignal = sendingAutomationSignal;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

			markBuildingsSendingAutomationSignalAsChanged();
		}
	}

	// attribute: singleTintColor

	@Override
	public @NonNull Color getSingleTintColor() {
		return singleTintColor;
	}

	@Override
	public void setSingleTintColor(@NonNull Color singleTintColor) {
		boolean changed = !Objects.equals(this.singleTintColor, singleTintColor);
		this.singleTintColor = singleTintColor;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull Color requireSingleTintColor() {
		@NonNull
		final
		Color singleTintColorTemp = singleTintColor;
		if (singleTintColorTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"singleTintColor", this));
		}
		return singleTintColorTemp;
	}

	@Override
	public boolean hasSingleTintColor() {
		return singleTintColor != null;
	}

	// attribute: springConfiguration

	@Override
	public @Nullable SpringConfiguration getSpringConfiguration() {
		return springConfiguration;
	}

	@Override
	public void setSpringConfiguration(
			@Nullable SpringConfiguration springConfiguration) {
		boolean changed = !Objects.equals(this.springConfiguration,
				springConfiguration);
		this.springConfiguration = springConfiguration;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull SpringConfiguration requireSpringConfiguration() {
		@Nullable
		final
		SpringConfiguration springConfigurationTemp = springConfiguration;
		if (springConfigurationTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"springConfiguration", this));
		}
		return springConfigurationTemp;
	}

	@Override
	public boolean hasSpringConfiguration() {
		return springConfiguration != null;
	}

	// attribute: state

	@Override
	public @Nullable RuntimeState getState() {
		return state;
	}

	@Override
	public void setState(@Nullable RuntimeState state) {
		// A real change marks the chunk's building state as changed; changeState relies on this
		// setter, so re-entering the same state marks nothing.
		boolean changed = !Objects.equals(this.state, state);
		this.state = state;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

			markBuildingsStateAsChanged();
		}
	}

	@Override
	public @NonNull RuntimeState requireState() {
		@Nullable
		final
		RuntimeState stateTemp = state;
		if (stateTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s", "state",
							this));
		}
		return stateTemp;
	}

	@Override
	public boolean hasState() {
		return state != null;
	}

	// attribute: stateMachine

	@Override
	public @Nullable BuildingStateMachine getStateMachine() {
		return stateMachine;
	}

	@Override
	public void setStateMachine(@Nullable BuildingStateMachine stateMachine) {
		// Replacing the machine does not update state; the two fields are kept consistent only by
		// the constructor and by callers.
		boolean changed = !Objects.equals(this.stateMachine, stateMachine);
		this.stateMachine = stateMachine;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull BuildingStateMachine requireStateMachine() {
		@Nullable
		final
		BuildingStateMachine stateMachineTemp = stateMachine;
		if (stateMachineTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"stateMachine", this));
		}
		return stateMachineTemp;
	}

	@Override
	public boolean hasStateMachine() {
		return stateMachine != null;
	}

	// attribute: suppliedState

	@Override
	public @Nullable RuntimeState getSuppliedState() {
		return suppliedState;
	}

	@Override
	public void setSuppliedState(@Nullable RuntimeState suppliedState) {
		boolean changed = !Objects.equals(this.suppliedState, suppliedState);
		this.suppliedState = suppliedState;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull RuntimeState requireSuppliedState() {
		@Nullable
		final
		RuntimeState suppliedStateTemp = suppliedState;
		if (suppliedStateTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"suppliedState", this));
		}
		return suppliedStateTemp;
	}

	@Override
	public boolean hasSuppliedState() {
		return suppliedState != null;
	}

	// attribute: targetInputSuppliedMasses

	@Override
	public @Nullable TargetSuppliedMassList getTargetInputSuppliedMasses() {
		return targetInputSuppliedMasses;
	}

	@Override
	public void setTargetInputSuppliedMasses(
			@Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
		boolean changed = !Objects.equals(this.targetInputSuppliedMasses,
				targetInputSuppliedMasses);
		this.targetInputSuppliedMasses = targetInputSuppliedMasses;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull TargetSuppliedMassList requireTargetInputSuppliedMasses() {
		@Nullable
		final
		TargetSuppliedMassList targetInputSuppliedMassesTemp = targetInputSuppliedMasses;
		if (targetInputSuppliedMassesTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"targetInputSuppliedMasses", this));
		}
		return targetInputSuppliedMassesTemp;
	}

	@Override
	public boolean hasTargetInputSuppliedMasses() {
		return targetInputSuppliedMasses != null;
	}

	// attribute: tilesetVariant

	@Override
	public @Nullable String getTilesetVariant() {
		return tilesetVariant;
	}

	@Override
	public void setTilesetVariant(@Nullable String tilesetVariant) {
		boolean changed = !Objects.equals(this.tilesetVariant, tilesetVariant);
		this.tilesetVariant = tilesetVariant;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull String requireTilesetVariant() {
		@Nullable
		final
		String tilesetVariantTemp = tilesetVariant;
		if (tilesetVariantTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"tilesetVariant", this));
		}
		return tilesetVariantTemp;
	}

	@Override
	public boolean hasTilesetVariant() {
		return tilesetVariant != null;
	}

	// attribute: totalTemperature

	@Override
	public double getTotalTemperature() {
		return totalTemperature;
	}

	@Override
	public void setTotalTemperature(double totalTemperature) {
		// Like setMass, this bumps only the main modification counter.
		boolean changed = this.totalTemperature != totalTemperature;
		this.totalTemperature = totalTemperature;
		if (changed) {
			incrementModificationCount();

		}
	}

	// attribute: turnOnRequest

	@Override
	public TurnOnRequest getTurnOnRequest() {
		return turnOnRequest;
	}

	@Override
	public void setTurnOnRequest(TurnOnRequest turnOnRequest) {
		boolean changed = !Objects.equals(this.turnOnRequest, turnOnRequest);
		this.turnOnRequest = turnOnRequest;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	@Override
	public @NonNull TurnOnRequest requireTurnOnRequest() {
		TurnOnRequest turnOnRequestTemp = turnOnRequest;
		if (turnOnRequestTemp == null) {
			throw new NullPointerException(
					SafeStringFormatter.stringFormat("%s was null for %s",
							"turnOnRequest", this));
		}
		return turnOnRequestTemp;
	}

	public boolean hasTurnOnRequest() {
		return turnOnRequest != null;
	}

	// attribute: turnedOff

	@Override
	public boolean isTurnedOff() {
		return turnedOff;
	}

	@Override
	public void setTurnedOff(boolean turnedOff) {
		boolean changed = this.turnedOff != turnedOff;
		this.turnedOff = turnedOff;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// attribute: urgent

	@Override
	public boolean isUrgent() {
		return urgent;
	}

	@Override
	public void setUrgent(boolean urgent) {
		boolean changed = this.urgent != urgent;
		this.urgent = urgent;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();

		}
	}

	// reference: builtByPawn

	protected void setBuiltByPawnId(long builtByPawnId) {
		// Unlike the attribute setters, this always bumps both counters, even when the id is
		// unchanged.
		this.builtByPawnId = builtByPawnId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}

	@Override
	public boolean hasBuiltByPawn() {
		// NULL_ID, which is 0, is the only value that means "no builder", so a pawn id of 0 can
		// never be referenced.
		return builtByPawnId != NULL_ID;
	}

	@Override
	public boolean hasBuiltByPawnWithinIteratorBounds(
			@NonNull PawnsWriteIterator iterator) {
		// Both conditions must hold: an id must be set and the iterator must report it within its
		// bounds; with no id set the iterator is never consulted.
		return hasBuiltByPawn() && iterator.hasIdWithinBounds(getBuiltByPawnId());
	}

	@Override
	public long getBuiltByPawnId() {
		return builtByPawnId;
	}

	@Override
	public @Nullable PawnWrite getBuiltByPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasBuiltByPawn()) {
			return null;
		}
		// The label string is passed to the iterator's requireById, so a missing pawn is reported
		// against Building.builtByPawn.
		return iterator.requireById("Building.builtByPawn", getBuiltByPawnId());
	}

	@Override
	public @Nullable PawnWrite getBuiltByPawn() {
		// Builds a fresh pawns iterator from the world on every call, so results follow the
		// world's current pawns rather than any caller's filtered view.
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getBuiltByPawn(newIterator);
	}

	@Override
	public @NonNull PawnWrite requireBuiltByPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasBuiltByPawn()) {
			// An unset reference raises IndexOutOfBoundsException here; assertValid only calls
			// this after checking the id is set.
			throw new IndexOutOfBoundsException(SafeStringFormatter
					.stringFormat("No such builtByPawn assigned to %s", this));
		}
		return iterator.requireById("Building.builtByPawn", getBuiltByPawnId());
	}

	@Override
	public @NonNull PawnWrite requireBuiltByPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireBuiltByPawn(newIterator);
	}

	@Override
	public void setBuiltByPawn(@Nullable PawnWrite builtByPawn) {
		// The cast means only PawnWriteImpl instances can be assigned; any other PawnWrite
		// implementation raises ClassCastException, and null clears the reference to NULL_ID.
		PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl) builtByPawn;
		if (underlyingWriteImpl == null) {
			setBuiltByPawnId(NULL_ID);
		} else {
			setBuiltByPawnId(underlyingWriteImpl.getId());
		}
	}

	/** Forcefully set the underlying model ID. */
	@Deprecated
	public void unsafelySetBuiltByPawnId(long id) {
		// Stores the raw id without checking that a pawn with it exists; assertValid is where a
		// dangling id is caught.
		setBuiltByPawnId(id);
	}

	// reference: assignedPawn

	protected void setAssignedPawnId(long assignedPawnId) {
		this.assignedPawnId = assignedPawnId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}

	@Override
	public boolean hasAssignedPawn() {
		return assignedPawnId != NULL_ID;
	}

	@Override
	public boolean hasAssignedPawnWithinIteratorBounds(
			@NonNull PawnsWriteIterator iterator) {
		// Same rule as the builtByPawn variant: a set id that also lies within the iterator's
		// bounds.
		return hasAssignedPawn() && iterator.hasIdWithinBounds(getAssignedPawnId());
	}

	@Override
	public long getAssignedPawnId() {
		return assignedPawnId;
	}

	@Override
	public @Nullable PawnWrite getAssignedPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasAssignedPawn()) {
			return null;
		}
		return iterator.requireById("Building.assignedPawn", getAssignedPawnId());
	}

	@Override
	public @Nullable PawnWrite getAssignedPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getAssignedPawn(newIterator);
	}

	@Override
	public @NonNull PawnWrite requireAssignedPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasAssignedPawn()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter
					.stringFormat("No such assignedPawn assigned to %s", this));
		}
		return iterator.requireById("Building.assignedPawn", getAssignedPawnId());
	}

	@Override
	public @NonNull PawnWrite requireAssignedPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireAssignedPawn(newIterator);
	}

	@Override
	public void setAssignedPawn(@Nullable PawnWrite assignedPawn) {
		// Same cast rule as setBuiltByPawn: non-PawnWriteImpl arguments throw, and null clears the
		// reference.
		PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl) assignedPawn;
		if (underlyingWriteImpl == null) {
			setAssignedPawnId(NULL_ID);
		} else {
			setAssignedPawnId(underlyingWriteImpl.getId());
		}
	}

	/** Forcefully set the underlying model ID. */
	@Deprecated
	public void unsafelySetAssignedPawnId(long id) {
		setAssignedPawnId(id);
	}

	// reverse reference: storedPawn

	@Override
	public boolean hasStoredPawn() {
		// Reads the cached reverse id, not the pawns themselves, so the answer is only as fresh as
		// the last internalSetReverseStoredPawnId or internalRepopulateReverseReferences call.
		return internalGetReverseStoredPawnId() != NULL_ID;
	}

	@Override
	public boolean hasStoredPawnWithinIteratorBounds(
			@NonNull PawnsWriteIterator iterator) {
		return hasStoredPawn()
				&& iterator.hasIdWithinBounds(internalGetReverseStoredPawnId());
	}

	@Override
	public @Nullable PawnWrite getStoredPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasStoredPawn()) {
			return null;
		}
		return iterator.requireById("Building.reverseStoredPawn",
				internalGetReverseStoredPawnId());
	}

	@Override
	public @Nullable PawnWrite getStoredPawn(@NonNull PawnsWriteIterator iterator,
			boolean forceIgnoreCache) {
		// With forceIgnoreCache set, the cache is bypassed and every pawn in the iterator is
		// scanned; the first pawn whose stored-inside id equals this building's id is returned, or
		// null if none matches.
		if (!forceIgnoreCache) {
			return getStoredPawn(iterator);
		}
		for (PawnWrite item : iterator) {
			if (item.getStoredInsideBuildingId() == this.getId()) {
				return item;
			}
		}
		return null;
	}

	@Override
	public @Nullable PawnWrite getStoredPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getStoredPawn(newIterator);
	}

	@Override
	public @Nullable PawnWrite getStoredPawn(boolean forceIgnoreCache) {
		// Feeds a fresh world iterator into the scanning overload, so a forced lookup always walks
		// all pawns in the world.
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getStoredPawn(newIterator, forceIgnoreCache);
	}

	@Override
	public @NonNull PawnWrite requireStoredPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasStoredPawn()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter
					.stringFormat("No such storedPawn assigned to %s", this));
		}
		// The cached id is trusted as-is; if it no longer names a pawn in the iterator,
		// requireById decides what is thrown.
		return iterator.requireById("Building.reverseStoredPawn",
				internalGetReverseStoredPawnId());
	}

	@Override
	public @NonNull PawnWrite requireStoredPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireStoredPawn(newIterator);
	}

	/**
	 * Cache of the id of the pawn stored inside this building, NULL_ID when none; it is not set
	 * from attributes and starts empty for every new instance.
	 */
	private long reverseStoredPawnId = NULL_ID;

	/** INTERNAL-ONLY. DO NOT USE. */
	@Deprecated
	public long internalGetReverseStoredPawnId() {
		return reverseStoredPawnId;
	}

	/** INTERNAL-ONLY. DO NOT USE. */
	@Deprecated
	public void internalSetReverseStoredPawnId(long id) {
		reverseStoredPawnId = id;
		// Counts as a main modification only; the lower-frequency counter is not touched.
		incrementModificationCount();
	}

	@Override
	@NonNullByDefault
	public boolean hasAnyStoredItems() {
		return hasAnyStoredItems(this.getWorld());
	}

	@Override
	@NonNullByDefault
	public boolean hasAnyStoredItemsWithinIteratorBounds(
			ItemsWriteIterator originalBounds) {
		// Delegates to the overload that also takes the world, passing this building's world
		// through its cell.
		return hasAnyStoredItemsWithinIteratorBounds(this.getWorld(),
				originalBounds);
	}

	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull ItemWrite> getAllStoredItems(
			ItemsWriteIterator originalBounds) {
		return getAllStoredItems(this.getWorld(), originalBounds);
	}

	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull ItemWrite> getAllStoredItems() {
		return getAllStoredItems(this.getWorld());
	}

	@Override
	public boolean hasAnyCurrentTileErrands() {
		// Builds a new iterator over the world's tile errands for each call, so the answer
		// reflects all errands, not a filtered subset.
		TileErrandsWriteIterator temporaryIterator = new TileErrandsWriteIterator(
				this.getWorld());
		return hasAnyCurrentTileErrandsWithinIteratorBounds(temporaryIterator);
	}

	@Override
	@NonNullByDefault
	public boolean hasAnyCurrentTileErrandsWithinIteratorBounds(
			TileErrandsWriteIterator iterator) {
		// Linear scan that stops at the first errand targeting this building's id; an empty
		// iterator yields false.
		for (TileErrandWrite item : iterator) {
			if (item.getTargetBuildingId() == this.getId()) {
				return true;
			}
		}
		return false;
	}

	@Override
	@NonNullByDefault
	public TileErrandsWriteIterator getAllCurrentTileErrands(
			TileErrandsWriteIterator iterator) {
		// The predicate reads BuildingWriteImpl.this.getId() each time it tests an errand, so the
		// filter matches errands whose target building id equals this building's id.
		return iterator.filterIntoNewIterator(new Predicate<TileErrandWrite>() {

			@Override
			public boolean test(@NonNull TileErrandWrite item) {
				return item.getTargetBuildingId() == BuildingWriteImpl.this
						.getId();
			}
		});
	}

	@Override
	@NonNullByDefault
	public TileErrandsWriteIterator getAllCurrentTileErrands() {
		TileErrandsWriteIterator temporaryIterator = this.getWorld()
				.getTileErrands();
		return getAllCurrentTileErrands(temporaryIterator);
	}

	@Override
	public @Nullable StateMachineConfig<@NonNull BuildingExecState> getStateMachineConfig() {
		// Comes from the building type, so it changes if setBuildingType swaps the type;
		// requireBuildingType throws first when the type is null.
		return requireBuildingType().getStateMachineConfig();
	}

	@Override
	public @NonNull StateMachineConfig<@NonNull BuildingExecState> requireStateMachineConfig() {
		@Nullable
		StateMachineConfig<@NonNull BuildingExecState> result = getStateMachineConfig();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "stateMachineConfig", this));
		}
		return result;
	}

	@Override
	public RuntimeTagType getRuntimeType() {
		// The building type doubles as the runtime type, state machine type, spine animation type
		// and stored mass definition type; these accessors return the same object through
		// different interfaces.
		return requireBuildingType();
	}

	@Override
	public @NonNull RuntimeTagType requireRuntimeType() {
		RuntimeTagType result = getRuntimeType();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "runtimeType", this));
		}
		return result;
	}

	@Override
	public @NonNull StateMachineType getStateMachineType() {
		return requireBuildingType();
	}

	@Override
	public @NonNull StateMachineType requireStateMachineType() {
		@NonNull
		StateMachineType result = getStateMachineType();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "stateMachineType", this));
		}
		return result;
	}

	@Override
	public @NonNull BuildingLayer getConnectionLayer() {
		// requireBuildingLayer on the type decides whether a missing layer throws.
		return requireBuildingType().requireBuildingLayer();
	}

	@Override
	public @NonNull BuildingLayer requireConnectionLayer() {
		@NonNull
		BuildingLayer result = getConnectionLayer();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "connectionLayer", this));
		}
		return result;
	}

	@Override
	public boolean isCurrentlyImpassable() {
		// Combines the type's rules with the current impassableState flag through the shared
		// Building helper.
		return Building.isBuildingCurrentlyImpassable(requireBuildingType(),
				isImpassableState());
	}

	@Override
	public SpineRenderedType getSpineAnimationType() {
		return requireBuildingType();
	}

	@Override
	public @NonNull SpineRenderedType requireSpineAnimationType() {
		SpineRenderedType result = getSpineAnimationType();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "spineAnimationType", this));
		}
		return result;
	}

	@Override
	public @Nullable StateWithSound getState0() {
		// The four numbered state views map to the tracks in this order: state0 is state, state1
		// is suppliedState, state2 is inUseState, state3 is automationState.
		return getState();
	}

	@Override
	public @NonNull StateWithSound requireState0() {
		@Nullable
		StateWithSound result = getState0();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "state0", this));
		}
		return result;
	}

	@Override
	public @Nullable StateWithSound getState1() {
		// Returns null when the type has no supplied state; when it does, the field must be
		// non-null or requireSuppliedState throws.
		return requireBuildingType().hasSuppliedState() ? requireSuppliedState()
				: null;
	}

	@Override
	public @NonNull StateWithSound requireState1() {
		@Nullable
		StateWithSound result = getState1();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "state1", this));
		}
		return result;
	}

	@Override
	public @Nullable StateWithSound getState2() {
		return requireBuildingType().hasInUseState() ? requireInUseState() : null;
	}

	@Override
	public @NonNull StateWithSound requireState2() {
		@Nullable
		StateWithSound result = getState2();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "state2", this));
		}
		return result;
	}

	@Override
	public @Nullable StateWithSound getState3() {
		return requireBuildingType().hasAutomationState()
				? requireAutomationState()
				: null;
	}

	@Override
	public @NonNull StateWithSound requireState3() {
		@Nullable
		StateWithSound result = getState3();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "state3", this));
		}
		return result;
	}

	@Override
	public @Nullable RuntimeState getDefaultSuppliedState() {
		// The default label depends on the type: SUPPLIED_EMPTY when it declares a supplied state,
		// otherwise null; the constructor uses this both in its initialiser branch and in the
		// fallback pass.
		return requireBuildingType().hasSuppliedState()
				? getRuntimeState("SUPPLIED_EMPTY")
				: null;
	}

	@Override
	public @NonNull RuntimeState requireDefaultSuppliedState() {
		@Nullable
		RuntimeState result = getDefaultSuppliedState();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "defaultSuppliedState", this));
		}
		return result;
	}

	@Override
	public @Nullable RuntimeState getDefaultInUseState() {
		// NOT_IN_USE is looked up by label only when the type declares an in-use state.
		return requireBuildingType().hasInUseState() ? getRuntimeState("NOT_IN_USE")
				: null;
	}

	@Override
	public @NonNull RuntimeState requireDefaultInUseState() {
		@Nullable
		RuntimeState result = getDefaultInUseState();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "defaultInUseState", this));
		}
		return result;
	}

	@Override
	public @Nullable RuntimeState getDefaultAutomationState() {
		// AUTOMATION_NONE is looked up by label only when the type declares an automation state.
		return requireBuildingType().hasAutomationState()
				? getRuntimeState("AUTOMATION_NONE")
				: null;
	}

	@Override
	public @NonNull RuntimeState requireDefaultAutomationState() {
		@Nullable
		RuntimeState result = getDefaultAutomationState();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"Did not expect null %s for %s", "defaultAutomationState", this));
		}
		return result;
	}

	@Override
	public @NonNull HasStoredMassDefinitions getStoredMassDefinitionType() {
		return requireBuildingType();
	}

	@Override
	public @NonNull HasStoredMassDefinitions requireStoredMassDefinitionType() {
		@NonNull
		HasStoredMassDefinitions result = getStoredMassDefinitionType();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter
					.sf("Did not expect null %s for %s",
							"storedMassDefinitionType", this));
		}
		return result;
	}

	@Override
	@NonNullByDefault
	public BuildingWrite delete(World world, String reason) {
		// Checks run before any change, so a failed check leaves the building in its cell; only
		// after removal from the container is the building marked deleted with the given reason.
		assertCanDelete(world);
		WorldCellWritePermissions container = getModelObjectContainer();
		container.internalRemoveBuilding(this);
		setAsDeleted(reason);
		return this;
	}

	@Override
	public void assertValid(@NonNull World write) {
		// Every rule below throws IllegalStateException on failure, which the outer catch turns
		// into WorldValidationException; the first failing rule stops the rest.
		try {
			assertValidForWorld(write);

			requireBuildingType().assertValid(write);
			// createdAt must have been replaced by a real tick value, since Integer.MIN_VALUE is
			// reserved for SET_AT_INIT.
			SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE,
					getCreatedAt(),
					"createdAt value cannot be the reserved SET_AT_INIT value");
			requireInputMasses().assertValid(write);
			requireLogs().assertValid(write);
			SharedModelAssertions.assertNotNaN(this, getMass(),
					"mass should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE,
					getMass(), "mass value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getMovementTilesPerGameSecond(),
					"movementTilesPerGameSecond should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE,
					getMovementTilesPerGameSecond(),
					"movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
			requireOutputMasses().assertValid(write);
			SharedModelAssertions.assertNotNaN(this, getPowerConsumable(),
					"powerConsumable should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE,
					getPowerConsumable(),
					"powerConsumable value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getPowerConsumedPercent(),
					"powerConsumedPercent should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE,
					getPowerConsumedPercent(),
					"powerConsumedPercent value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getPowerStorable(),
					"powerStorable should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE,
					getPowerStorable(),
					"powerStorable value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getPowerStored(),
					"powerStored should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE,
					getPowerStored(),
					"powerStored value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getPowerSuppliable(),
					"powerSuppliable should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE,
					getPowerSuppliable(),
					"powerSuppliable value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getPowerSuppliedPercent(),
					"powerSuppliedPercent should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE,
					getPowerSuppliedPercent(),
					"powerSuppliedPercent value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getProgressDone(),
					"progressDone should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE,
					getProgressDone(),
					"progressDone value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getProgressLength(),
					"progressLength should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE,
					getProgressLength(),
					"progressLength value cannot be the reserved SET_AT_INIT value");
			if (hasTargetInputSuppliedMasses()) {
				requireTargetInputSuppliedMasses().assertValid(write);
			}
			SharedModelAssertions.assertNotNaN(this, getTotalTemperature(),
					"totalTemperature should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE,
					getTotalTemperature(),
					"totalTemperature value cannot be the reserved SET_AT_INIT value");
			// Only absorbable types with a state machine must have a non-null state; other types
			// may leave it null.
			if (requireBuildingType().isAbsorbable() && hasStateMachine()) {
				SharedModelAssertions.assertNotNull(this, getState(),
						"state: objects with a state machine must have a non-null state");
			}
			// Types that cannot be turned off must have turnedOff false and a turnOnRequest equal
			// to TurnOnRequest.NULL.
			if (!requireBuildingType().isCanBeTurnedOff()) {
				SharedModelAssertions.assertIsFalse(this, isTurnedOff(),
						"turnedOff: buildings that can't be turned off can't be turned off");
			}
			if (!requireBuildingType().isCanBeTurnedOff()) {
				SharedModelAssertions.assertEquals(this, getTurnOnRequest(),
						TurnOnRequest.NULL,
						"turnOnRequest: buildings that can't be turned off can't be toggled");
			}
			// Checks the main track's label, because SUPPLIED_ labels belong to the supplied
			// track; requireState also throws when a machine exists but state is null.
			if (hasStateMachine()) {
				SharedModelAssertions.assertNotStartsWith(this,
						requireState().getLabel(), "SUPPLIED_",
						"requireState().getLabel(): must not be a SUPPLIED_ state (wrong track)");
			}
			if (!requireBuildingType().isRotatable()) {
				SharedModelAssertions.assertEquals(this, getRotation(),
						Rotation.ROTATED_0,
						"rotation: non-rotatable buildings cannot be rotated from ROTATED_0");
			}
			// A locked building must be impassable too; for example lockedState true with
			// impassableState false fails here.
			if (isLockedState()) {
				SharedModelAssertions.assertIsTrue(this, isImpassableState(),
						"impassableState: locked buildings must also be impassable");
			}
			if (!requireBuildingType().isCanBeLocked()) {
				SharedModelAssertions.assertIsFalse(this, isLockedState(),
						"lockedState: buildings that can't be locked can't be locked");
			}
			if (!requireBuildingType().isCanBeLocked()) {
				SharedModelAssertions.assertEquals(this, getLockRequest(),
						LockRequest.NULL,
						"lockRequest: buildings that can't be locked can't be locked or unlocked");
			}
			// Non-filterable types must have no filter element; for filterable ones, a set filter
			// must match the type's filter element pattern.
			if (!requireBuildingType().isFilterable()) {
				SharedModelAssertions.assertIsNull(this, getFilterElement(),
						"filterElement: buildings without a filterable building type cannot have a filter defined");
			}
			if (hasFilterElement() && requireBuildingType().isFilterable()) {
				SharedModelAssertions.assertMatches(this, requireFilterElement(),
						requireBuildingType().requireFilterElementPattern(),
						"requireFilterElement(): filterable elements must be filtered against an element the filtered building supports");
			}
			// Only types with both input and output definitions are checked for shared stored
			// masses holding the same element.
			if (requireBuildingType().hasInputMassDefinitions()
					&& requireBuildingType().hasOutputMassDefinitions()) {
				assertAllSharedStoredMassesHaveTheSameElement(
						this, getInputMasses(),
						"getInputMasses(): any shared stored masses must have the same element");
			}
			if (!requireBuildingType().hasAutomationComparator()) {
				SharedModelAssertions.assertIsNull(this, getAutomationComparator(),
						"automationComparator: buildings that do not support automation comparators cannot have an automation comparator");
			}
			if (requireBuildingType().isSpring()) {
				SharedModelAssertions.assertNotNull(this, getSpringConfiguration(),
						"springConfiguration: spring buildings need a spring configuration");
			}
			if (!requireBuildingType().isSpring()) {
				SharedModelAssertions.assertIsNull(this, getSpringConfiguration(),
						"springConfiguration: non-spring buildings should not have a spring configuration");
			}
			if (!requireBuildingType().isUrgentable()) {
				SharedModelAssertions.assertIsFalse(this, isUrgent(),
						"urgent: only urgentable buildings can be marked as urgent");
			}
			// mass must be strictly positive, so 0.0 fails here.
			SharedModelAssertions.assertGreaterThan(this, getMass(),
					0.0D, "mass: \"greaterThan 0\"");
			if (MoreMathUtils.isBasicallyZero(getMass())) {
				SharedModelAssertions.assertEquals(this, getMass(), 0.0D,
						"mass: basically zero mass must be exactly zero");
			}
			// Negative temperatures fail; a tiny positive value that isBasicallyZero accepts must
			// instead be stored as exactly 0.0.
			SharedModelAssertions.assertGreaterThanOrEqualTo(this,
					getTotalTemperature(), 0.0D,
					"totalTemperature: \"greaterThanOrEqualTo 0\"");
			if (MoreMathUtils.isBasicallyZero(getTotalTemperature())) {
				SharedModelAssertions.assertEquals(this, getTotalTemperature(), 0.0D,
						"totalTemperature: basically zero total temperature must be exactly zero");
			}
			// A type with a state machine config must have produced a machine, which the
			// constructor's initialiser and fallback both arrange.
			if (requireStateMachineType().hasStateMachineConfig()) {
				SharedModelAssertions.assertNotNull(this, getStateMachine(),
						"stateMachine: objects with a stateMachineConfig must have a non-null stateMachine");
			}
			// Input masses, output masses and target input supplied masses are each checked
			// against the definitions of the stored mass definition type, but only when that type
			// has definitions of the matching kind.
			if (requireStoredMassDefinitionType().hasAnyInputMassDefinitions()) {
				assertInputMassesAreValidAgainstDefinitions(
						this, getInputMasses(), write,
						"inputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyInputMassDefinitions()\", \"then\" => \"this.assertInputMassesAreValidAgainstDefinitions write\"}");
			}
			if (requireStoredMassDefinitionType().hasAnyOutputMassDefinitions()) {
				assertOutputMassesAreValidAgainstDefinitions(
						this, getOutputMasses(), write,
						"outputMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyOutputMassDefinitions()\", \"then\" => \"this.assertOutputMassesAreValidAgainstDefinitions write\"}");
			}
			if (requireStoredMassDefinitionType().hasAnyInputMassDefinitions()) {
				assertTargetInputSuppliedMassesAreValidAgainstDefinitions(
						this, getTargetInputSuppliedMasses(),
						"targetInputSuppliedMasses: {\"if\" => \"requireStoredMassDefinitionType().hasAnyInputMassDefinitions()\", \"then\" => \"this.assertTargetInputSuppliedMassesAreValidAgainstDefinitions\"}");
			}
			// A type whose maximum storable power is exactly 0, or which is not powered at all,
			// must hold exactly 0.0 stored power.
			if (requireRuntimeType().getMaximumPowerStorable() == 0) {
				SharedModelAssertions.assertEquals(this, getPowerStored(), 0.0D,
						"powerStored: objects that can't store power should not have power stored");
			}
			if (!requireRuntimeType().isPowered()) {
				SharedModelAssertions.assertEquals(this, getPowerStored(), 0.0D,
						"powerStored: non-powered objects cannot store power");
			}
			// Both percentages are fractions: 0.5 passes, 1.2 and -0.1 fail.
			SharedModelAssertions.assertGreaterThanOrEqualTo(this,
					getPowerConsumedPercent(), 0.0D,
					"powerConsumedPercent: must be >= 0.0");
			SharedModelAssertions.assertLessThanOrEqualTo(this,
					getPowerConsumedPercent(), 1.0D,
					"powerConsumedPercent: must be <= 1.0");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this,
					getPowerSuppliedPercent(), 0.0D,
					"powerSuppliedPercent: must be >= 0.0");
			SharedModelAssertions.assertLessThanOrEqualTo(this,
					getPowerSuppliedPercent(), 1.0D,
					"powerSuppliedPercent: must be <= 1.0");
			// Each direction is checked separately, so the first true flag on a non-connective
			// type is the one reported.
			if (!requireRuntimeType().isConnective()) {
				SharedModelAssertions.assertIsFalse(this, isConnectedNorth(),
						"connectedNorth: non-connective objects cannot be connective north");
			}
			if (!requireRuntimeType().isConnective()) {
				SharedModelAssertions.assertIsFalse(this, isConnectedSouth(),
						"connectedSouth: non-connective objects cannot be connective south");
			}
			if (!requireRuntimeType().isConnective()) {
				SharedModelAssertions.assertIsFalse(this, isConnectedWest(),
						"connectedWest: non-connective objects cannot be connective west");
			}
			if (!requireRuntimeType().isConnective()) {
				SharedModelAssertions.assertIsFalse(this, isConnectedEast(),
						"connectedEast: non-connective objects cannot be connective east");
			}
			// A set destination must be a valid point in the world being checked.
			if (getDestination() != null) {
				SharedModelAssertions.assertValidWorldPoint(this,
						getDestination(), write,
						"destination: progressable destination is out-of-bounds");
			}
			// -1234.0f marks "no progress" for both progress values while there is no destination;
			// any other value, including 0.0f, fails.
			if (!hasDestination()) {
				SharedModelAssertions.assertEquals(this, getProgressDone(), -1234.0f,
						"progressDone: a progressable without a destination must not have a progress done");
			}
			if (!hasDestination()) {
				SharedModelAssertions.assertEquals(this, getProgressLength(),
						-1234.0f,
						"progressLength: a progressable without a destination must not have a progress length");
			}
			// Nested values that carry their own rules validate themselves against the same world.
			BuildingType buildingTypeRef = getBuildingType();
			if (buildingTypeRef != null) {
				buildingTypeRef.assertValid(write);
			}
			@NonNull
			StoredMassList inputMassesRef = getInputMasses();
			if (inputMassesRef != null) {
				inputMassesRef.assertValid(write);
			}
			@NonNull
			LogList logsRef = getLogs();
			if (logsRef != null) {
				logsRef.assertValid(write);
			}
			@NonNull
			StoredMassList outputMassesRef = getOutputMasses();
			if (outputMassesRef != null) {
				outputMassesRef.assertValid(write);
			}
			@Nullable
			TargetSuppliedMassList targetInputSuppliedMassesRef = getTargetInputSuppliedMasses();
			if (targetInputSuppliedMassesRef != null) {
				targetInputSuppliedMassesRef.assertValid(write);
			}
			// An IndexOutOfBoundsException raised while resolving the set id is rethrown as
			// IllegalStateException naming the dangling id, which the outer catch then wraps.
			if (builtByPawnId != NULL_ID) {
				try {
					SharedModelAssertions.assertNotNull(this, requireBuiltByPawn(),
							"builtByPawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					throw new IllegalStateException(
							SafeStringFormatter.stringFormat(
									"%s.%s reference is set to ID=%d but does not exist: %s",
									"Building", "builtByPawn", builtByPawnId, this),
							e);
				}
			}
			if (assignedPawnId != NULL_ID) {
				try {
					SharedModelAssertions.assertNotNull(this, requireAssignedPawn(),
							"assignedPawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					throw new IllegalStateException(
							SafeStringFormatter.stringFormat(
									"%s.%s reference is set to ID=%d but does not exist: %s",
									"Building", "assignedPawn", assignedPawnId, this),
							e);
				}
			}
			// Walks every pawn in the world and fails as soon as a second pawn claims to be stored
			// inside this building, naming both pawns.
			PawnWrite lastReference = null;
			for (PawnWrite storedPawn : write.getPawns()) {
				if (storedPawn.getStoredInsideBuildingId() == this.getId()) {
					if (lastReference != null) {
						throw new IllegalStateException(SafeStringFormatter.stringFormat(
								"%s.%s#%s expected only one reverseReference of %s, but found two: (%s,%s)",
								"Building", "storedPawn", this.getId(), "Pawn",
								storedPawn, lastReference));
					} else {
						lastReference = storedPawn;
					}
				}
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	protected void assertCanDelete(@NonNull World write) {
		// The already-deleted check sits outside the try and throws WorldValidationException
		// directly; the content checks below fail through IllegalStateException and are wrapped
		// the same way.
		if (hasBeenDeleted()) {
			throw new WorldValidationException(SafeStringFormatter.stringFormat(
					"cannot delete %s: already marked as deleted", this));
		}
		try {
			// A building may only be deleted once no items are stored in it and both its input and
			// output mass lists are empty.
			SharedModelAssertions.assertIsFalse(this, hasAnyStoredItems(),
					"hasAnyStoredItems(): items cannot still be stored in a building that is about to be deleted");
			assertStoredMassListIsEmpty(this,
					getInputMasses(),
					"inputMasses: {\"then\" => \"this.assertStoredMassListIsEmpty\"}");
			assertStoredMassListIsEmpty(this,
					getOutputMasses(),
					"outputMasses: {\"then\" => \"this.assertStoredMassListIsEmpty\"}");
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	@Override
	@NonNullByDefault
	public void changeState(RuntimeState state,
			@Nullable ProgressableSoundManager manager, PathfindableWorld world,
			StateChangeReason reason) {
		// The previous state is captured before setState, so the sound manager receives both old
		// and new; the manager is told even when old and new are the same state.
		RuntimeState prevState = getState();
		this.setState(state);
		if (manager != null) {
			manager.stateChanged(this, "state track", prevState, state, world, reason);
		}
	}

	@Override
	@NonNullByDefault
	public void updateStatePosition(@Nullable ProgressableSoundManager manager,
			PathfindableWorld world) {
		// Only the current main-track state that has enter music gets its sound position updated;
		// a null manager or null state does nothing.
		if (manager != null) {
			RuntimeState currentState = this.getState();
			if (currentState != null) {
				if (currentState.hasEnterMusic()) {
					manager.updatePosition(this, "state track", currentState, world);
				}
			}
		}
	}

	@Override
	@NonNullByDefault
	public void changeInUseState(RuntimeState state,
			@Nullable ProgressableSoundManager manager, PathfindableWorld world,
			StateChangeReason reason) {
		// Same pattern as changeState on the in-use track, reported to the manager as the
		// inUseState track.
		RuntimeState prevState = getInUseState();
		this.setInUseState(state);
		if (manager != null) {
			manager.stateChanged(this, "inUseState track", prevState, state, world,
					reason);
		}
	}

	@Override
	@NonNullByDefault
	public void updateInUseStatePosition(@Nullable ProgressableSoundManager manager,
			PathfindableWorld world) {
		if (manager != null) {
			RuntimeState currentState = this.getInUseState();
			if (currentState != null) {
				if (currentState.hasEnterMusic()) {
					manager.updatePosition(this, "inUseState track", currentState,
							world);
				}
			}
		}
	}

	@Override
	@NonNullByDefault
	public void changeAutomationState(RuntimeState state,
			@Nullable ProgressableSoundManager manager, PathfindableWorld world,
			StateChangeReason reason) {
		// Same pattern on the automation track, reported as the automationState track.
		RuntimeState prevState = getAutomationState();
		this.setAutomationState(state);
		if (manager != null) {
			manager.stateChanged(this, "automationState track", prevState, state,
					world, reason);
		}
	}

	@Override
	@NonNullByDefault
	public void updateAutomationStatePosition(@Nullable ProgressableSoundManager manager,
			PathfindableWorld world) {
		if (manager != null) {
			RuntimeState currentState = this.getAutomationState();
			if (currentState != null) {
				if (currentState.hasEnterMusic()) {
					manager.updatePosition(this, "automationState track", currentState,
							world);
				}
			}
		}
	}

	/**
	 * Re-enters each non-null track with its current state, so the sound manager hears a change
	 * with old equal to new while setState sees no change and no counter moves.
	 */
	@Override
	public void restartAllStates(
			@Nullable ProgressableSoundManager soundManager,
			PathfindableWorld world, StateChangeReason reason) {
		@Nullable
		RuntimeState currentState = getState();
		if (currentState != null) {
			this.changeState(currentState, soundManager, world, reason);
		}
		@Nullable
		RuntimeState currentState1 = getInUseState();
		if (currentState1 != null) {
			this.changeInUseState(currentState1, soundManager, world, reason);
		}
		@Nullable
		RuntimeState currentState2 = getAutomationState();
		if (currentState2 != null) {
			this.changeAutomationState(currentState2, soundManager, world, reason);
		}
	}

	@Override
	@NonNullByDefault
	public void updatePosition(@Nullable ProgressableSoundManager manager,
			PathfindableWorld world) {
		// Updates all three tracks in a fixed order: main state, in-use state, automation state.
		this.updateStatePosition(manager, world);
		this.updateInUseStatePosition(manager, world);
		this.updateAutomationStatePosition(manager, world);
	}

	// utilities

	@Override
	public int compareTo(BuildingWriteImpl o) {
		// Sorts buildings by ascending id, consistent with equals, which also compares ids.
		return Long.compare(getId(), o.getId());
	}

	@Override
	public String toString() {
		// Lists the id, position and every attribute in declaration order, with pawn references
		// shown as raw ids.
		StringBuffer buf = new StringBuffer();
		buf.append("Building");
		buf.append('[');
		buf.append("id=");
		buf.append(this.getId());
		// A deleted building prints DELETED for both coordinates instead of reading a position
		// through its cell.
		if (this.hasBeenDeleted()) {
			buf.append(',');
			buf.append("x=");
			buf.append("DELETED");
			buf.append(',');
			buf.append("y=");
			buf.append("DELETED");
		} else {
			buf.append(',');
			buf.append("x=");
			buf.append(this.getX());
			buf.append(',');
			buf.append("y=");
			buf.append(this.getY());
		}
		if (true) {
			buf.append(',');
			buf.append("buildingType=");
			buf.append(this.getBuildingType());
		}
		if (true) {
			buf.append(',');
			buf.append("automationComparator=");
			buf.append(this.getAutomationComparator());
		}
		if (true) {
			buf.append(',');
			buf.append("automationState=");
			buf.append(this.getAutomationState());
		}
		if (true) {
			buf.append(',');
			buf.append("configurableColour=");
			buf.append(this.getConfigurableColour());
		}
		if (true) {
			buf.append(',');
			buf.append("connectedEast=");
			buf.append(this.isConnectedEast());
		}
		if (true) {
			buf.append(',');
			buf.append("connectedNorth=");
			buf.append(this.isConnectedNorth());
		}
		if (true) {
			buf.append(',');
			buf.append("connectedSouth=");
			buf.append(this.isConnectedSouth());
		}
		if (true) {
			buf.append(',');
			buf.append("connectedWest=");
			buf.append(this.isConnectedWest());
		}
		if (true) {
			buf.append(',');
			buf.append("couldNotEmitLastTick=");
			buf.append(this.isCouldNotEmitLastTick());
		}
		if (true) {
			buf.append(',');
			buf.append("createdAt=");
			buf.append(this.getCreatedAt());
		}
		if (true) {
			buf.append(',');
			buf.append("dead=");
			buf.append(this.isDead());
		}
		if (true) {
			buf.append(',');
			buf.append("destination=");
			buf.append(this.getDestination());
		}
		if (true) {
			buf.append(',');
			buf.append("didConversionLastTick=");
			buf.append(this.isDidConversionLastTick());
		}
		if (true) {
			buf.append(',');
			buf.append("filterElement=");
			buf.append(this.getFilterElement());
		}
		if (true) {
			buf.append(',');
			buf.append("hasOpenRequest=");
			buf.append(this.hasOpenRequest());
		}
		if (true) {
			buf.append(',');
			buf.append("hasOperationRequest=");
			buf.append(this.hasOperationRequest());
		}
		if (true) {
			buf.append(',');
			buf.append("impassableState=");
			buf.append(this.isImpassableState());
		}
		if (true) {
			buf.append(',');
			buf.append("inUseState=");
			buf.append(this.getInUseState());
		}
		if (true) {
			buf.append(',');
			buf.append("inputMasses=");
			buf.append(this.getInputMasses());
		}
		if (true) {
			buf.append(',');
			buf.append("lockRequest=");
			buf.append(this.getLockRequest());
		}
		if (true) {
			buf.append(',');
			buf.append("lockedState=");
			buf.append(this.isLockedState());
		}
		if (true) {
			buf.append(',');
			buf.append("logs=");
			buf.append(this.getLogs());
		}
		if (true) {
			buf.append(',');
			buf.append("mass=");
			buf.append(this.getMass());
		}
		if (true) {
			buf.append(',');
			buf.append("movementTilesPerGameSecond=");
			buf.append(this.getMovementTilesPerGameSecond());
		}
		if (true) {
			buf.append(',');
			buf.append("outputMasses=");
			buf.append(this.getOutputMasses());
		}
		if (true) {
			buf.append(',');
			buf.append("powerCharging=");
			buf.append(this.isPowerCharging());
		}
		if (true) {
			buf.append(',');
			buf.append("powerConsumable=");
			buf.append(this.getPowerConsumable());
		}
		if (true) {
			buf.append(',');
			buf.append("powerConsumedPercent=");
			buf.append(this.getPowerConsumedPercent());
		}
		if (true) {
			buf.append(',');
			buf.append("powerStorable=");
			buf.append(this.getPowerStorable());
		}
		if (true) {
			buf.append(',');
			buf.append("powerStored=");
			buf.append(this.getPowerStored());
		}
		if (true) {
			buf.append(',');
			buf.append("powerSuppliable=");
			buf.append(this.getPowerSuppliable());
		}
		if (true) {
			buf.append(',');
			buf.append("powerSuppliedPercent=");
			buf.append(this.getPowerSuppliedPercent());
		}
		if (true) {
			buf.append(',');
			buf.append("primaryElement=");
			buf.append(this.getPrimaryElement());
		}
		if (true) {
			buf.append(',');
			buf.append("progressDone=");
			buf.append(this.getProgressDone());
		}
		if (true) {
			buf.append(',');
			buf.append("progressLength=");
			buf.append(this.getProgressLength());
		}
		if (true) {
			buf.append(',');
			buf.append("rotation=");
			buf.append(this.getRotation());
		}
		if (true) {
			buf.append(',');
			buf.append("sendingAutomationSignal=");
			buf.append(this.isSendingAutomationSignal());
		}
		if (true) {
			buf.append(',');
			buf.append("singleTintColor=");
			buf.append(this.getSingleTintColor());
		}
		if (true) {
			buf.append(',');
			buf.append("springConfiguration=");
			buf.append(this.getSpringConfiguration());
		}
		if (true) {
			buf.append(',');
			buf.append("state=");
			buf.append(this.getState());
		}
		if (true) {
			buf.append(',');
			buf.append("stateMachine=");
			buf.append(this.getStateMachine());
		}
		if (true) {
			buf.append(',');
			buf.append("suppliedState=");
			buf.append(this.getSuppliedState());
		}
		if (true) {
			buf.append(',');
			buf.append("targetInputSuppliedMasses=");
			buf.append(this.getTargetInputSuppliedMasses());
		}
		if (true) {
			buf.append(',');
			buf.append("tilesetVariant=");
			buf.append(this.getTilesetVariant());
		}
		if (true) {
			buf.append(',');
			buf.append("totalTemperature=");
			buf.append(this.getTotalTemperature());
		}
		if (true) {
			buf.append(',');
			buf.append("turnOnRequest=");
			buf.append(this.getTurnOnRequest());
		}
		if (true) {
			buf.append(',');
			buf.append("turnedOff=");
			buf.append(this.isTurnedOff());
		}
		if (true) {
			buf.append(',');
			buf.append("urgent=");
			buf.append(this.isUrgent());
		}
		if (true) {
			buf.append(',');
			buf.append("builtByPawn=");
			buf.append(this.getBuiltByPawnId());
		}
		if (true) {
			buf.append(',');
			buf.append("assignedPawn=");
			buf.append(this.getAssignedPawnId());
		}
		buf.append(']');
		return buf.toString();
	}

	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// putUnique is used for each key, so every attribute name appears once; the map also
		// carries id, x, y and the two pawn ids.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("x", getX());
		buf.putUnique("y", getY());
		buf.putUnique("buildingType", getBuildingType());
		buf.putUnique("automationComparator", getAutomationComparator());
		buf.putUnique("automationState", getAutomationState());
		buf.putUnique("configurableColour", getConfigurableColour());
		buf.putUnique("connectedEast", isConnectedEast());
		buf.putUnique("connectedNorth", isConnectedNorth());
		buf.putUnique("connectedSouth", isConnectedSouth());
		buf.putUnique("connectedWest", isConnectedWest());
		buf.putUnique("couldNotEmitLastTick", isCouldNotEmitLastTick());
		buf.putUnique("createdAt", getCreatedAt());
		buf.putUnique("dead", isDead());
		buf.putUnique("destination", getDestination());
		buf.putUnique("didConversionLastTick", isDidConversionLastTick());
		buf.putUnique("filterElement", getFilterElement());
		buf.putUnique("hasOpenRequest", hasOpenRequest());
		buf.putUnique("hasOperationRequest", hasOperationRequest());
		buf.putUnique("impassableState", isImpassableState());
		buf.putUnique("inUseState", getInUseState());
		buf.putUnique("inputMasses", getInputMasses());
		buf.putUnique("lockRequest", getLockRequest());
		buf.putUnique("lockedState", isLockedState());
		buf.putUnique("logs", getLogs());
		buf.putUnique("mass", getMass());
		buf.putUnique("movementTilesPerGameSecond", getMovementTilesPerGameSecond());
		buf.putUnique("outputMasses", getOutputMasses());
		buf.putUnique("powerCharging", isPowerCharging());
		buf.putUnique("powerConsumable", getPowerConsumable());
		buf.putUnique("powerConsumedPercent", getPowerConsumedPercent());
		buf.putUnique("powerStorable", getPowerStorable());
		buf.putUnique("powerStored", getPowerStored());
		buf.putUnique("powerSuppliable", getPowerSuppliable());
		buf.putUnique("powerSuppliedPercent", getPowerSuppliedPercent());
		buf.putUnique("primaryElement", getPrimaryElement());
		buf.putUnique("progressDone", getProgressDone());
		buf.putUnique("progressLength", getProgressLength());
		buf.putUnique("rotation", getRotation());
		buf.putUnique("sendingAutomationSignal", isSendingAutomationSignal());
		buf.putUnique("singleTintColor", getSingleTintColor());
		buf.putUnique("springConfiguration", getSpringConfiguration());
		buf.putUnique("state", getState());
		buf.putUnique("stateMachine", getStateMachine());
		buf.putUnique("suppliedState", getSuppliedState());
		buf.putUnique("targetInputSuppliedMasses", getTargetInputSuppliedMasses());
		buf.putUnique("tilesetVariant", getTilesetVariant());
		buf.putUnique("totalTemperature", getTotalTemperature());
		buf.putUnique("turnOnRequest", getTurnOnRequest());
		buf.putUnique("turnedOff", isTurnedOff());
		buf.putUnique("urgent", isUrgent());
		buf.putUnique("builtByPawnId", getBuiltByPawnId());
		buf.putUnique("assignedPawnId", getAssignedPawnId());
		return buf;
	}

	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Answers true for id, position and the attribute names the setter and getter switches
		// handle; any other name, including a different letter case, gives false.
		switch (attributeName) {
		case "id":
			return true;
		case "x":
		case "y":
			return true;
		case "buildingType":
			return true;
		case "automationComparator":
			return true;
		case "automationState":
			return true;
		case "configurableColour":
			return true;
		case "connectedEast":
			return true;
		case "connectedNorth":
			return true;
		case "connectedSouth":
			return true;
		case "connectedWest":
			return true;
		case "couldNotEmitLastTick":
			return true;
		case "createdAt":
			return true;
		case "dead":
			return true;
		case "destination":
			return true;
		case "didConversionLastTick":
			return true;
		case "filterElement":
			return true;
		case "hasOpenRequest":
			return true;
		case "hasOperationRequest":
			return true;
		case "impassableState":
			return true;
		case "inUseState":
			return true;
		case "inputMasses":
			return true;
		case "lockRequest":
			return true;
		case "lockedState":
			return true;
		case "logs":
			return true;
		case "mass":
			return true;
		case "movementTilesPerGameSecond":
			return true;
		case "outputMasses":
			return true;
		case "powerCharging":
			return true;
		case "powerConsumable":
			return true;
		case "powerConsumedPercent":
			return true;
		case "powerStorable":
			return true;
		case "powerStored":
			return true;
		case "powerSuppliable":
			return true;
		case "powerSuppliedPercent":
			return true;
		case "primaryElement":
			return true;
		case "progressDone":
			return true;
		case "progressLength":
			return true;
		case "rotation":
			return true;
		case "sendingAutomationSignal":
			return true;
		case "singleTintColor":
			return true;
		case "springConfiguration":
			return true;
		case "state":
			return true;
		case "stateMachine":
			return true;
		case "suppliedState":
			return true;
		case "targetInputSuppliedMasses":
			return true;
		case "tilesetVariant":
			return true;
		case "totalTemperature":
			return true;
		case "turnOnRequest":
			return true;
		case "turnedOff":
			return true;
		case "urgent":
			return true;
		default:
			return false;
		}
	}

	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		// Primitive attributes come back boxed, for example mass as a Double; an unknown name
		// throws IllegalArgumentException naming the model.
		switch (attributeName) {
		case "id":
			return getId();
		case "x":
			return getX();
		case "y":
			return getY();
		case "buildingType":
			return getBuildingType();
		case "automationComparator":
			return getAutomationComparator();
		case "automationState":
			return getAutomationState();
		case "configurableColour":
			return getConfigurableColour();
		case "connectedEast":
			return isConnectedEast();
		case "connectedNorth":
			return isConnectedNorth();
		case "connectedSouth":
			return isConnectedSouth();
		case "connectedWest":
			return isConnectedWest();
		case "couldNotEmitLastTick":
			return isCouldNotEmitLastTick();
		case "createdAt":
			return getCreatedAt();
		case "dead":
			return isDead();
		case "destination":
			return getDestination();
		case "didConversionLastTick":
			return isDidConversionLastTick();
		case "filterElement":
			return getFilterElement();
		case "hasOpenRequest":
			return hasOpenRequest();
		case "hasOperationRequest":
			return hasOperationRequest();
		case "impassableState":
			return isImpassableState();
		case "inUseState":
			return getInUseState();
		case "inputMasses":
			return getInputMasses();
		case "lockRequest":
			return getLockRequest();
		case "lockedState":
			return isLockedState();
		case "logs":
			return getLogs();
		case "mass":
			return getMass();
		case "movementTilesPerGameSecond":
			return getMovementTilesPerGameSecond();
		case "outputMasses":
			return getOutputMasses();
		case "powerCharging":
			return isPowerCharging();
		case "powerConsumable":
			return getPowerConsumable();
		case "powerConsumedPercent":
			return getPowerConsumedPercent();
		case "powerStorable":
			return getPowerStorable();
		case "powerStored":
			return getPowerStored();
		case "powerSuppliable":
			return getPowerSuppliable();
		case "powerSuppliedPercent":
			return getPowerSuppliedPercent();
		case "primaryElement":
			return getPrimaryElement();
		case "progressDone":
			return getProgressDone();
		case "progressLength":
			return getProgressLength();
		case "rotation":
			return getRotation();
		case "sendingAutomationSignal":
			return isSendingAutomationSignal();
		case "singleTintColor":
			return getSingleTintColor();
		case "springConfiguration":
			return getSpringConfiguration();
		case "state":
			return getState();
		case "stateMachine":
			return getStateMachine();
		case "suppliedState":
			return getSuppliedState();
		case "targetInputSuppliedMasses":
			return getTargetInputSuppliedMasses();
		case "tilesetVariant":
			return getTilesetVariant();
		case "totalTemperature":
			return getTotalTemperature();
		case "turnOnRequest":
			return getTurnOnRequest();
		case "turnedOff":
			return isTurnedOff();
		case "urgent":
			return isUrgent();
		default:
			throw new IllegalArgumentException(SafeStringFormatter
					.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// Covers id, x, y and the settable attributes.
		switch (attributeName) {
		// Primitive attributes report the primitive class such as Double.TYPE, not the boxed
		// class, so a caller testing a boxed value with isInstance must map between the two.
		case "id":
			return long.class;
		case "x":
			return int.class;
		case "y":
			return int.class;
		case "buildingType":
			return BuildingType.class;
		case "automationComparator":
			return AutomationComparator.class;
		case "automationState":
			return RuntimeState.class;
		case "configurableColour":
			return ConfigurableColour.class;
		case "connectedEast":
			return Boolean.TYPE;
		case "connectedNorth":
			return Boolean.TYPE;
		case "connectedSouth":
			return Boolean.TYPE;
		case "connectedWest":
			return Boolean.TYPE;
		case "couldNotEmitLastTick":
			return Boolean.TYPE;
		case "createdAt":
			return Integer.TYPE;
		case "dead":
			return Boolean.TYPE;
		case "destination":
			return WorldPoint.class;
		case "didConversionLastTick":
			return Boolean.TYPE;
		case "filterElement":
			return Element.class;
		case "hasOpenRequest":
			return Boolean.TYPE;
		case "hasOperationRequest":
			return Boolean.TYPE;
		case "impassableState":
			return Boolean.TYPE;
		case "inUseState":
			return RuntimeState.class;
		case "inputMasses":
			return StoredMassList.class;
		case "lockRequest":
			return LockRequest.class;
		case "lockedState":
			return Boolean.TYPE;
		case "logs":
			return LogList.class;
		case "mass":
			return Double.TYPE;
		case "movementTilesPerGameSecond":
			return Float.TYPE;
		case "outputMasses":
			return StoredMassList.class;
		case "powerCharging":
			return Boolean.TYPE;
		case "powerConsumable":
			return Double.TYPE;
		case "powerConsumedPercent":
			return Double.TYPE;
		case "powerStorable":
			return Double.TYPE;
		case "powerStored":
			return Double.TYPE;
		case "powerSuppliable":
			return Double.TYPE;
		case "powerSuppliedPercent":
			return Double.TYPE;
		case "primaryElement":
			return Element.class;
		case "progressDone":
			return Float.TYPE;
		case "progressLength":
			return Float.TYPE;
		case "rotation":
			return Rotation.class;
		case "sendingAutomationSignal":
			return Boolean.TYPE;
		case "singleTintColor":
			return Color.class;
		case "springConfiguration":
			return SpringConfiguration.class;
		case "state":
			return RuntimeState.class;
		case "stateMachine":
			return BuildingStateMachine.class;
		case "suppliedState":
			return RuntimeState.class;
		case "targetInputSuppliedMasses":
			return TargetSuppliedMassList.class;
		case "tilesetVariant":
			return String.class;
		case "totalTemperature":
			return Double.TYPE;
		case "turnOnRequest":
			return TurnOnRequest.class;
		case "turnedOff":
			return Boolean.TYPE;
		case "urgent":
			return Boolean.TYPE;
		default:
			throw new IllegalArgumentException(SafeStringFormatter
					.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
		// Only settable attributes are handled: id, x and y fall to the default branch and throw
		// IllegalArgumentException.
		switch (name) {
		case "buildingType":
			// Attributes that cannot be null reject a null value before the cast; a value of the
			// wrong boxed type, such as an Integer for mass, fails the cast with
			// ClassCastException.
			value = NullUtils.requireNonNull(value);
			this.setBuildingType((BuildingType)value);
			break;
		case "automationComparator":
			// Nullable attributes accept null and pass it straight to their setter.
			this.setAutomationComparator((@Nullable AutomationComparator)value);
			break;
		case "automationState":
			this.setAutomationState((@Nullable RuntimeState)value);
			break;
		case "configurableColour":
			this.setConfigurableColour((@Nullable ConfigurableColour)value);
			break;
		case "connectedEast":
			value = NullUtils.requireNonNull(value);
			this.setConnectedEast((Boolean)value);
			break;
		case "connectedNorth":
			value = NullUtils.requireNonNull(value);
			this.setConnectedNorth((Boolean)value);
			break;
		case "connectedSouth":
			value = NullUtils.requireNonNull(value);
			this.setConnectedSouth((Boolean)value);
			break;
		case "connectedWest":
			value = NullUtils.requireNonNull(value);
			this.setConnectedWest((Boolean)value);
			break;
		case "couldNotEmitLastTick":
			value = NullUtils.requireNonNull(value);
			this.setCouldNotEmitLastTick((Boolean)value);
			break;
		case "createdAt":
			value = NullUtils.requireNonNull(value);
			this.setCreatedAt((Integer)value);
			break;
		case "dead":
			value = NullUtils.requireNonNull(value);
			this.setDead((Boolean)value);
			break;
		case "destination":
			this.setDestination((@Nullable WorldPoint)value);
			break;
		case "didConversionLastTick":
			value = NullUtils.requireNonNull(value);
			this.setDidConversionLastTick((Boolean)value);
			break;
		case "filterElement":
			this.setFilterElement((@Nullable Element)value);
			break;
		case "hasOpenRequest":
			value = NullUtils.requireNonNull(value);
			this.setHasOpenRequest((Boolean)value);
			break;
		case "hasOperationRequest":
			value = NullUtils.requireNonNull(value);
			this.setHasOperationRequest((Boolean)value);
			break;
		case "impassableState":
			value = NullUtils.requireNonNull(value);
			this.setImpassableState((Boolean)value);
			break;
		case "inUseState":
			this.setInUseState((@Nullable RuntimeState)value);
			break;
		case "inputMasses":
			value = NullUtils.requireNonNull(value);
			this.setInputMasses((@NonNull StoredMassList)value);
			break;
		case "lockRequest":
			value = NullUtils.requireNonNull(value);
			this.setLockRequest((LockRequest)value);
			break;
		case "lockedState":
			value = NullUtils.requireNonNull(value);
			this.setLockedState((Boolean)value);
			break;
		case "logs":
			value = NullUtils.requireNonNull(value);
			this.setLogs((@NonNull LogList)value);
			break;
		case "mass":
			value = NullUtils.requireNonNull(value);
			this.setMass((Double)value);
			break;
		case "movementTilesPerGameSecond":
			value = NullUtils.requireNonNull(value);
			this.setMovementTilesPerGameSecond((Float)value);
			break;
		case "outputMasses":
			value = NullUtils.requireNonNull(value);
			this.setOutputMasses((@NonNull StoredMassList)value);
			break;
		case "powerCharging":
			value = NullUtils.requireNonNull(value);
			this.setPowerCharging((Boolean)value);
			break;
		case "powerConsumable":
			value = NullUtils.requireNonNull(value);
			this.setPowerConsumable((Double)value);
			break;
		case "powerConsumedPercent":
			value = NullUtils.requireNonNull(value);
			this.setPowerConsumedPercent((Double)value);
			break;
		case "powerStorable":
			value = NullUtils.requireNonNull(value);
			this.setPowerStorable((Double)value);
			break;
		case "powerStored":
			value = NullUtils.requireNonNull(value);
			this.setPowerStored((Double)value);
			break;
		case "powerSuppliable":
			value = NullUtils.requireNonNull(value);
			this.setPowerSuppliable((Double)value);
			break;
		case "powerSuppliedPercent":
			value = NullUtils.requireNonNull(value);
			this.setPowerSuppliedPercent((Double)value);
			break;
		case "primaryElement":
			value = NullUtils.requireNonNull(value);
			this.setPrimaryElement((Element)value);
			break;
		case "progressDone":
			value = NullUtils.requireNonNull(value);
			this.setProgressDone((Float)value);
			break;
		case "progressLength":
			value = NullUtils.requireNonNull(value);
			this.setProgressLength((Float)value);
			break;
		case "rotation":
			value = NullUtils.requireNonNull(value);
			this.setRotation((@NonNull Rotation)value);
			break;
		case "sendingAutomationSignal":
			value = NullUtils.requireNonNull(value);
			this.setSendingAutomationSignal((Boolean)value);
			break;
		case "singleTintColor":
			value = NullUtils.requireNonNull(value);
			this.setSingleTintColor((@NonNull Color)value);
			break;
		case "springConfiguration":
			this.setSpringConfiguration((@Nullable SpringConfiguration)value);
			break;
		case "state":
			this.setState((@Nullable RuntimeState)value);
			break;
		case "stateMachine":
			this.setStateMachine((@Nullable BuildingStateMachine)value);
			break;
		case "suppliedState":
			this.setSuppliedState((@Nullable RuntimeState)value);
			break;
		case "targetInputSuppliedMasses":
			this.setTargetInputSuppliedMasses((@Nullable TargetSuppliedMassList)value);
			break;
		case "tilesetVariant":
			this.setTilesetVariant((@Nullable String)value);
			break;
		case "totalTemperature":
			value = NullUtils.requireNonNull(value);
			this.setTotalTemperature((Double)value);
			break;
		case "turnOnRequest":
			value = NullUtils.requireNonNull(value);
			this.setTurnOnRequest((TurnOnRequest)value);
			break;
		case "turnedOff":
			value = NullUtils.requireNonNull(value);
			this.setTurnedOff((Boolean)value);
			break;
		case "urgent":
			value = NullUtils.requireNonNull(value);
			this.setUrgent((Boolean)value);
			break;
		default:
			throw new IllegalArgumentException(SafeStringFormatter
					.stringFormat("no such attribute '%s' in %s", name, getModelName()));
		}
	}

	@Override
	public @NonNull String getModelName() {
		// Used in error messages for unknown attribute names and when the loaded type is missing.
		return "Building";
	}

	@Override
	public @NonNull BuildingWrite getSelfInstance() {
		return this;
	}

	private @NonNull WorldCellWritePermissions getModelObjectContainer() {
		// The cell is the container the building is added to and removed from.
		return getCell();
	}

	protected @NonNull World getWorld() {
		// The world is always reached through the current cell, so after setPosition it follows
		// the new cell.
		return getCell().getWorld();
	}

	@Override
	public @Nullable BuildingRead getFrom(@NonNull WorldSnapshot world) {
		// Looks the building up again by id in the given snapshot, so the result is that
		// snapshot's read view, or null if the id is absent.
		return world.getBuildings().getById(getId());
	}

	@Override
	public @NonNull BuildingRead requireFrom(@NonNull WorldSnapshot world) {
		return world.getBuildings().requireById(getId());
	}

	@Override
	public @Nullable BuildingWrite getFrom(@NonNull World world) {
		// Same id lookup against a live world, returning that world's writable instance.
		return world.getBuildings().getById(getId());
	}

	@Override
	public @NonNull BuildingWrite requireFrom(@NonNull World world) {
		return world.getBuildings().requireById(getId());
	}

	@Override
	public void setPosition(@NonNull WorldPoint p) {
		final
		WorldCell startingCell = this.getCell();
		markBuildingsAsChanged();
		final
		WorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
		// Removal must succeed before the cell is switched; if the building was not registered at
		// its cell, the move stops with IllegalStateException after the old chunk was already
		// marked.
		if (!startingCell.internalRemoveBuilding(this)) {
			throw new IllegalStateException(SafeStringFormatter
					.stringFormat("%s was not at %s", this, startingCell));
		}
		this.setCell(dest);
		dest.internalAddBuilding(this);
		markBuildingsAsChanged();
	}

	@NonNullByDefault
	public void internalRepopulateReverseReferences(World world) {
		long id;
		PawnWrite storedPawn = getStoredPawn(true);
		id = storedPawn == null ? 0 : storedPawn.getId();
		internalSetReverseStoredPawnId(id);
	}

	/**
	 * Grows by one for each counted change; as a plain int it wraps to negative after
	 * Integer.MAX_VALUE increments.
	 */
	public int modificationCount = 0;

	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}

	private void incrementModificationCount() {
		modificationCount++;
	}

	/**
	 * Bumped together with the main counter by almost every setter, but skipped for mass,
	 * totalTemperature and the reverse stored-pawn id, so it lags the main counter by the number
	 * of those changes.
	 */
	public int lowerFrequencyModificationCount = 0;

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}

	private void incrementLowerFrequencyModificationCount() {
		lowerFrequencyModificationCount++;
	}

	/* Default Java Implementations */

	@Override
	public int hashCode() {
		// The hash depends only on the id modulo 23, so ids 5 and 28 share a bucket; it stays
		// consistent with equals because equal ids give equal hashes.
		return Objects.hash(getId() % 23);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final
		BuildingWriteImpl other = (BuildingWriteImpl) obj;
		return this.getId() == other.getId();
	}
}
