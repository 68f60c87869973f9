/*
 * Builds and carries one player or debug action on the world as a plain value object: a
 * WorldAction tag plus whichever optional arguments that action reads. Static factories create
 * each command, set the tag and the few fields that action needs, and leave the rest null, zero or
 * at a sentinel. Public fields and setters let callers adjust a command after it is built. Later
 * code reads the arguments back through getters, and the require* accessors throw when an expected
 * argument was never set. Whether a command may run against a world is decided by
 * CanApplyWorldAction, reached through getApplyResult and isAppliable.
 */
package org.quamevo.adaptory.actions;

import static org.quamevo.adaptory.util.NullUtils.requireNonNull;
import static org.quamevo.adaptory.util.SafeStringFormatter.stringFormat;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.ConnectRequest;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.PointOfInterest;
import org.quamevo.adaptory.game.types.generated.PriorityCategory;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.DiaryEntryRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.simulation.CanApplyWorldAction;
import org.quamevo.adaptory.simulation.CanApplyWorldActionResult;
import org.quamevo.adaptory.util.DefinedComparator;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Serves as a ConnectRequest through the four connect flags and as a Positionable through x and y.
 * A command built without a tile reports (-1, -1).
 */
public class WorldActionCommand implements ConnectRequest, Positionable {

	/**
	 * The action decides which of the optional fields below mean anything. The private
	 * constructors set it, and getAction returns it unchanged.
	 */
	public @NonNull
	WorldAction action;

	/**
	 * These are tile coordinates, or NOT_USING_POINT (-1) for both when the factory takes no
	 * point, as in newAction(action) or newUnassignBuilding.
	 */
	public int x;
	public int y;
	/**
	 * newBuild, newDebugBuilding and newBuildPanelIncrementBuildingTypeSelectionCount set this
	 * field, and requireBuildingType reads it.
	 */
	public @Nullable BuildingType buildingType;

	public @Nullable ItemType itemType;

	public @Nullable ParticleType particleType;

	public @Nullable PlantType plantType;

	/**
	 * Only the three-argument newBuild sets rotation. A command from newBuild(x, y, type) leaves
	 * it null, so requireRotation fails for that command.
	 */
	public @Nullable Rotation rotation;
	/**
	 * priorityErrand and cancelErrand are separate fields. The priority factories fill only the
	 * first and newCancelTileErrand fills only the second, so each require accessor fails for the
	 * other kind of command.
	 */
	public @Nullable BuildingRead targetBuilding;
	public @Nullable TileErrandRead priorityErrand;
	public @Nullable TileErrandRead cancelErrand;

	public @Nullable PlantRead targetPlant;

	public @Nullable Element element;

	public @Nullable PointOfInterest pointOfInterest;

	public @Nullable Trait trait;

	public @Nullable PersonalityType personalityType;

	public @Nullable PriorityCategory priorityCategory;

	public @Nullable ResearchNode researchNode;

	public @Nullable CharliEventType charliEventType;

	/**
	 * mass and totalTemperature are plain doubles that default to 0.0 with no sentinel, so "not
	 * set" and zero cannot be told apart here.
	 */
	public double mass;

	public double totalTemperature;

	/**
	 * characterId starts at Long.MIN_VALUE, the same value as LONG_NOT_SET. That match is what
	 * lets requireCharacterId detect that no pawn was attached.
	 */
	public long characterId = Long.MIN_VALUE;

	/**
	 * diaryEntryId uses the same Long.MIN_VALUE default, but no accessor checks it.
	 */
	public long diaryEntryId = Long.MIN_VALUE;

	public long alertId = Long.MIN_VALUE;

	// sentinel values marking a parameter as not set
	private static final double DOUBLE_NOT_SET = Double.MIN_VALUE;

	/**
	 * Double.MIN_VALUE is the smallest positive double (about 4.9e-324), not the most negative.
	 * requireDoubleParam therefore rejects only that exact tiny value and accepts 0.0 and
	 * negatives. For example, newDebugSetWorldDay(0.0) passes the check.
	 */
	public double doubleParam = DOUBLE_NOT_SET;

	private static final int INT_NOT_SET = Integer.MIN_VALUE;

	/**
	 * An intParam of Integer.MIN_VALUE reads as unset. Any other value passes requireIntParam,
	 * including 0 and -1.
	 */
	public int intParam = INT_NOT_SET;

	/**
	 * This constant has the same value as characterId's initial default, so requireCharacterId can
	 * compare against it.
	 */
	private static final long LONG_NOT_SET = Long.MIN_VALUE;

	/**
	 * Only newSetBuildingAutomationComparatorOperator sets this field, so it stays null for every
	 * other command.
	 */
	private @Nullable DefinedComparator definedComparator = null;

	/**
	 * booleanParam has no sentinel, so false serves both as a real argument and as "never set".
	 */
	private boolean booleanParam;

	/**
	 * stringParam is shared by many factories to carry an item type id, an element id, a pawn
	 * name, a seed, a slot name or a comparator string. The action decides which of these it
	 * holds.
	 */
	private @Nullable String stringParam;

	/**
	 * Only newSetBuildingConfigurableColour sets color, and it accepts null there, which
	 * requireColor then rejects.
	 */
	private @Nullable ConfigurableColour color;

	/**
	 * No factory here sets variables. It is public, so callers assign it directly.
	 */
	public @Nullable ImmutablePrimitiveRequiringHashMap variables;

	/**
	 * These are tri-state flags. null means nothing was chosen, and the isConnect* methods treat
	 * null the same as false.
	 */
	public @Nullable Boolean connectNorth;
	public @Nullable Boolean connectSouth;
	public @Nullable Boolean connectEast;
	public @Nullable Boolean connectWest;

	/**
	 * This flag defaults to false. No factory changes it; only setWithABitOfRandomness does.
	 */
	private boolean withABitOfRandomness = false;

	/**
	 * This value marks x and y for commands that do not target a tile. getPoint then returns (-1,
	 * -1).
	 */
	public static final int NOT_USING_POINT = -1;

	/**
	 * All other constructors delegate here, so action, x and y are the only fields every command
	 * is guaranteed to have set.
	 */
	private WorldActionCommand(@NonNull WorldAction action, int x, int y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}

	private WorldActionCommand(@NonNull WorldAction action) {
		this(action, NOT_USING_POINT, NOT_USING_POINT);
	}

	/**
	 * The constructor copies the point's coordinates into x and y rather than keeping a reference
	 * to the point.
	 */
	private WorldActionCommand(@NonNull WorldAction action, WorldPoint point) {
		this(action, point.x, point.y);
	}

	/**
	 * Each call builds a new WorldPoint from x and y, so changing the returned point does not move
	 * the command. For a command without a tile it yields (-1, -1).
	 */
	public @NonNull WorldPoint getPoint() {
		return new WorldPoint(x, y);
	}

	/**
	 * This is the base for tile-less commands. Both coordinates are NOT_USING_POINT and every
	 * optional argument is left at its default.
	 */
	public static @NonNull WorldActionCommand newAction(@NonNull WorldAction action) {
		return new WorldActionCommand(action);
	}

	/**
	 * This overload sets doubleParam directly, so passing Double.MIN_VALUE gives a command whose
	 * requireDoubleParam throws.
	 */
	public static @NonNull WorldActionCommand newAction(@NonNull WorldAction action, double doubleParam) {
		WorldActionCommand command = new WorldActionCommand(action);
		command.doubleParam = doubleParam;
		return command;
	}

	/**
	 * This overload records a boolean argument on a tile-less command. Because booleanParam has no
	 * sentinel, false here looks the same as not set.
	 */
	public static @NonNull WorldActionCommand newAction(@NonNull WorldAction action, boolean booleanParam) {
		WorldActionCommand command = new WorldActionCommand(action);
		command.setBooleanParam(booleanParam);
		return command;
	}

	/**
	 * stringParam may be null here. That leaves the command in the same state as
	 * newAction(action), and requireStringParam will then fail.
	 */
	public static @NonNull WorldActionCommand newAction(@NonNull WorldAction action, @Nullable String stringParam) {
		WorldActionCommand command = new WorldActionCommand(action);
		command.setStringParam(stringParam);
		return command;
	}

	/**
	 * The point comes first so this overload can be told apart from the argument-only ones. Most
	 * tile-based factories below build on it.
	 */
	public static @NonNull WorldActionCommand newAction(WorldPoint point, @NonNull WorldAction action) {
		return new WorldActionCommand(action, point);
	}

	@NonNullByDefault
	public static WorldActionCommand newDig(WorldPoint point) {
		return newAction(point, WorldAction.DIG);
	}

	@NonNullByDefault
	public static WorldActionCommand newCancelDig(WorldPoint point) {
		return newAction(point, WorldAction.CANCEL_DIG);
	}

	/**
	 * This form of newBuild sets no rotation. Use the three-argument form when the building needs
	 * one.
	 */
	public static @NonNull WorldActionCommand newBuild(int x, int y, @NonNull BuildingType buildingType) {
		WorldActionCommand command = newAction(new WorldPoint(x, y), WorldAction.BUILD);
		command.buildingType = buildingType;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newBuild(WorldPoint point, BuildingType buildingType, Rotation rotation) {
		final WorldActionCommand command = newAction(point, WorldAction.BUILD);
		command.buildingType = buildingType;
		command.rotation = rotation;
		return command;
	}

	/**
	 * The command carries both the tile and the specific building, whereas newDeconstructAll below
	 * carries only the tile.
	 */
	public static @NonNull WorldActionCommand newDeconstruct(WorldPoint point, @NonNull BuildingRead targetBuilding) {
		WorldActionCommand command = newAction(point, WorldAction.DECONSTRUCT);
		command.targetBuilding = targetBuilding;
		return command;
	}

	public static @NonNull WorldActionCommand newDeconstructAll(WorldPoint point) {
		return newAction(point, WorldAction.DECONSTRUCT_ALL);
	}

	public static @NonNull WorldActionCommand newCancelDeconstruct(WorldPoint point,
			@NonNull BuildingRead targetBuilding) {
		WorldActionCommand command = newAction(point, WorldAction.CANCEL_DECONSTRUCT);
		command.targetBuilding = targetBuilding;
		return command;
	}

	public static @NonNull WorldActionCommand newToggleBuildingOn(WorldPoint point, @NonNull BuildingRead b) {
		WorldActionCommand command = newAction(point, WorldAction.TOGGLE_BUILDING_ON);
		command.targetBuilding = b;
		return command;
	}

	public static @NonNull WorldActionCommand newToggleBuildingOff(WorldPoint point, @NonNull BuildingRead b) {
		WorldActionCommand command = newAction(point, WorldAction.TOGGLE_BUILDING_OFF);
		command.targetBuilding = b;
		return command;
	}

	public static @NonNull WorldActionCommand newCancelToggleBuilding(WorldPoint point, @NonNull BuildingRead b) {
		WorldActionCommand command = newAction(point, WorldAction.CANCEL_TOGGLE_BUILDING);
		command.targetBuilding = b;
		return command;
	}

	public static @NonNull WorldActionCommand newLockBuilding(WorldPoint point, @NonNull BuildingRead b) {
		WorldActionCommand command = newAction(point, WorldAction.LOCK_BUILDING);
		command.targetBuilding = b;
		return command;
	}

	public static @NonNull WorldActionCommand newUnlockBuilding(WorldPoint point, @NonNull BuildingRead b) {
		WorldActionCommand command = newAction(point, WorldAction.UNLOCK_BUILDING);
		command.targetBuilding = b;
		return command;
	}

	public static @NonNull WorldActionCommand newCancelLockOrUnlockBuilding(WorldPoint point, @NonNull BuildingRead b) {
		WorldActionCommand command = newAction(point, WorldAction.CANCEL_LOCK_OR_UNLOCK_BUILDING);
		command.targetBuilding = b;
		return command;
	}

	/**
	 * Like the other factories that take no point, this one leaves x and y at -1. Later code must
	 * locate the building through targetBuilding.
	 */
	public static @NonNull WorldActionCommand newDebugCycleTilesetVariant(@NonNull BuildingRead b) {
		WorldActionCommand command = newAction(WorldAction.DEBUG_CYCLE_TILESET_VARIANT);
		command.targetBuilding = b;
		return command;
	}

	public static @NonNull WorldActionCommand newUnassignBuilding(@NonNull BuildingRead b) {
		WorldActionCommand command = newAction(WorldAction.UNASSIGN_BUILDING);
		command.targetBuilding = b;
		return command;
	}

	/**
	 * The item type travels as its id string in stringParam, not in the itemType field.
	 */
	@NonNullByDefault
	public static WorldActionCommand newToggleBuildingTargetSuppliedItemType(BuildingRead b, String itemTypeId) {
		WorldActionCommand command = newAction(WorldAction.TOGGLE_BUILDING_TARGET_SUPPLIED_ITEM_TYPE);
		command.targetBuilding = b;
		command.stringParam = itemTypeId;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newToggleBuildingTargetSuppliedItemTypeSelectAll(BuildingRead b) {
		WorldActionCommand command = newAction(WorldAction.TOGGLE_BUILDING_TARGET_SUPPLIED_ITEM_TYPE_SELECT_ALL);
		command.targetBuilding = b;
		return command;
	}

	/**
	 * As with item types, the element travels as an id string in stringParam and the element field
	 * stays null.
	 */
	@NonNullByDefault
	public static WorldActionCommand newToggleBuildingTargetSuppliedElement(BuildingRead b, String elementId) {
		WorldActionCommand command = newAction(WorldAction.TOGGLE_BUILDING_TARGET_SUPPLIED_ELEMENT);
		command.targetBuilding = b;
		command.stringParam = elementId;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newToggleBuildingTargetSuppliedElementSelectAll(BuildingRead b) {
		WorldActionCommand command = newAction(WorldAction.TOGGLE_BUILDING_TARGET_SUPPLIED_ELEMENT_SELECT_ALL);
		command.targetBuilding = b;
		return command;
	}

	/**
	 * setCharacter stores only the pawn's id in characterId. No pawn object is kept on the
	 * command.
	 */
	@NonNullByDefault
	public static WorldActionCommand newSetBuildingAssignedPawn(BuildingRead b, PawnRead pawn) {
		WorldActionCommand command = newAction(WorldAction.SET_BUILDING_ASSIGNED_PAWN);
		command.targetBuilding = b;
		command.setCharacter(pawn);
		return command;
	}

	/**
	 * The element may be null. The command then carries the building with no element set, and
	 * requireElement would fail.
	 */
	@NonNullByDefault
	public static WorldActionCommand newSetBuildingFilterElement(BuildingRead b, @Nullable Element e) {
		WorldActionCommand command = newAction(WorldAction.SET_BUILDING_FILTER_ELEMENT);
		command.targetBuilding = b;
		command.element = e;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newSetBuildingConfigurableColour(BuildingRead b, @Nullable ConfigurableColour c) {
		WorldActionCommand command = newAction(WorldAction.SET_BUILDING_CONFIGURABLE_COLOUR);
		command.targetBuilding = b;
		command.color = c;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newSetBuildingOperationRequestOn(BuildingRead b) {
		WorldActionCommand command = newAction(WorldAction.SET_BUILDING_OPERATION_REQUEST_ON);
		command.targetBuilding = b;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newSetBuildingOperationRequestOff(BuildingRead b) {
		WorldActionCommand command = newAction(WorldAction.SET_BUILDING_OPERATION_REQUEST_OFF);
		command.targetBuilding = b;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newBuildPanelIncrementBuildingTypeSelectionCount(BuildingType t) {
		WorldActionCommand command = newAction(WorldAction.BUILD_PANEL_INCREMENT_BUILDING_TYPE_SELECTION_COUNT);
		command.buildingType = t;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newHarvest(WorldPoint point, PlantRead plant) {
		WorldActionCommand command = newAction(point, WorldAction.HARVEST);
		command.targetPlant = plant;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newCancelHarvest(WorldPoint point, PlantRead plant) {
		WorldActionCommand command = newAction(point, WorldAction.CANCEL_HARVEST);
		command.targetPlant = plant;
		return command;
	}

	/**
	 * The fields are assigned before the check so that the exception message, which is built from
	 * toString, shows the rejected mass and temperature. For example, a non-vacuum element with
	 * totalTemperature 0 throws, a vacuum element with 0 is accepted, and any element with 0.5 is
	 * accepted.
	 */
	public static @NonNull WorldActionCommand newDebug(int x, int y, Element e, double mass, double totalTemperature) {
		WorldActionCommand command = new WorldActionCommand(WorldAction.DEBUG_ELEMENT, x, y);
		command.element = e;
		command.mass = mass;
		command.totalTemperature = totalTemperature;
		if (!e.isVacuum()) {
			if (totalTemperature <= 0) {
				throw new IllegalArgumentException(
						stringFormat("Cannot set totalTemperature to 0 for a non-vacuum element: %s", command));
			}
		}
		return command;
	}

	/**
	 * No validation runs here. Any totalTemperature, including zero or a negative value, is stored
	 * as given.
	 */
	public static @NonNull WorldActionCommand newDebugTemperature(int x, int y, double totalTemperature) {
		WorldActionCommand command = new WorldActionCommand(WorldAction.DEBUG_TEMPERATURE, x, y);
		command.totalTemperature = totalTemperature;
		return command;
	}

	/**
	 * Unlike newDebug, this factory does not check totalTemperature against the element.
	 */
	@NonNullByDefault
	public static WorldActionCommand newDebugBuilding(int x, int y, BuildingType buildingType, Element e, double mass,
			double totalTemperature) {
		WorldActionCommand command = new WorldActionCommand(WorldAction.DEBUG_BUILDING, x, y);
		command.buildingType = buildingType;
		command.element = e;
		command.mass = mass;
		command.totalTemperature = totalTemperature;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newDebugItem(int x, int y, ItemType itemType, Element e, double mass,
			double totalTemperature) {
		final WorldActionCommand command = new WorldActionCommand(WorldAction.DEBUG_ITEM, x, y);
		command.itemType = itemType;
		command.element = e;
		command.mass = mass;
		command.totalTemperature = totalTemperature;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newDebugParticle(int x, int y, ParticleType particleType) {
		final WorldActionCommand command = new WorldActionCommand(WorldAction.DEBUG_PARTICLE, x, y);
		command.particleType = particleType;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newDebugPlant(int x, int y, PlantType plantType, Element e, double mass,
			double totalTemperature) {
		WorldActionCommand command = new WorldActionCommand(WorldAction.DEBUG_PLANT, x, y);
		command.plantType = plantType;
		command.element = e;
		command.mass = mass;
		command.totalTemperature = totalTemperature;
		return command;
	}

	/**
	 * Unlike the other building factories that take no point, this one takes its tile from
	 * building.getPosition(). x and y therefore hold the building's position instead of -1.
	 */
	public static @NonNull WorldActionCommand newSetBuildingTargetSuppliedMass(BuildingRead building, double mass) {
		WorldActionCommand command = new WorldActionCommand(WorldAction.SET_BUILDING_TARGET_SUPPLIED_MASS,
				building.getPosition());
		command.targetBuilding = building;
		command.mass = mass;
		return command;
	}

	/**
	 * These debug commands carry no arguments beyond the action itself, and their coordinates are
	 * -1.
	 */
	public static @NonNull WorldActionCommand newKillEveryone() {
		return new WorldActionCommand(WorldAction.DEBUG_KILL_EVERYONE);
	}

	public static @NonNull WorldActionCommand newReviveEveryone() {
		return new WorldActionCommand(WorldAction.DEBUG_REVIVE_EVERYONE);
	}

	public static @NonNull WorldActionCommand newRandomisePawnAttributes() {
		return new WorldActionCommand(WorldAction.DEBUG_RANDOMISE_PAWN_ATTRIBUTES);
	}

	public static @NonNull WorldActionCommand newDebugExtractMarkPoi() {
		return new WorldActionCommand(WorldAction.DEBUG_EXTRACT_MARK_POI);
	}

	public static @NonNull WorldActionCommand newDebugPointOfInterest(int x, int y, PointOfInterest poi) {
		WorldActionCommand command = new WorldActionCommand(WorldAction.DEBUG_POINT_OF_INTEREST, x, y);
		command.pointOfInterest = poi;
		return command;
	}

	/**
	 * The pawn is stored as its id in characterId, and requireTrait later supplies the trait.
	 */
	public static @NonNull WorldActionCommand newDebugAddPawnTrait(@NonNull PawnRead pawn, @NonNull Trait trait) {
		WorldActionCommand command = newAction(WorldAction.DEBUG_ADD_PAWN_TRAIT);
		command.characterId = pawn.getId();
		command.trait = trait;
		return command;
	}

	public static @NonNull WorldActionCommand newDebugRemovePawnTrait(@NonNull PawnRead pawn, @NonNull Trait trait) {
		WorldActionCommand command = newAction(WorldAction.DEBUG_REMOVE_PAWN_TRAIT);
		command.characterId = pawn.getId();
		command.trait = trait;
		return command;
	}

	public static @NonNull WorldActionCommand newDebugSetPawnPersonalityType(@NonNull PawnRead pawn,
			@NonNull PersonalityType personalityType) {
		WorldActionCommand command = newAction(WorldAction.DEBUG_PAWN_SET_PERSONALITY_TYPE);
		command.characterId = pawn.getId();
		command.personalityType = personalityType;
		return command;
	}

	/**
	 * The day value travels in doubleParam, so requireDoubleParam reads it back.
	 */
	public static @NonNull WorldActionCommand newDebugSetWorldDay(double value) {
		WorldActionCommand command = newAction(WorldAction.DEBUG_SET_WORLD_DAY);
		command.doubleParam = value;
		return command;
	}

	/**
	 * The destination is the tile, and the moving pawn is identified only by its id.
	 */
	public static @NonNull WorldActionCommand newPawnMove(WorldPoint point, @NonNull PawnRead pawn) {
		WorldActionCommand command = newAction(point, WorldAction.PAWN_MOVE);
		command.characterId = pawn.getId();
		return command;
	}

	public static @NonNull WorldActionCommand newPawnSetName(@NonNull PawnRead pawn, @NonNull String name) {
		WorldActionCommand command = newAction(WorldAction.PAWN_SET_NAME);
		command.characterId = pawn.getId();
		command.stringParam = name;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newDebugKill(PawnRead pawn) {
		WorldActionCommand command = newAction(WorldAction.DEBUG_KILL);
		command.characterId = pawn.getId();
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newDebugRevive(PawnRead pawn) {
		WorldActionCommand command = newAction(WorldAction.DEBUG_REVIVE);
		command.characterId = pawn.getId();
		return command;
	}

	/**
	 * This factory uses the constructor directly, which gives the same result as
	 * newAction(WorldAction.DIARY_MARK_AS_READ).
	 */
	public static @NonNull WorldActionCommand newDiaryMarkAsRead(@NonNull DiaryEntryRead diary) {
		WorldActionCommand command = new WorldActionCommand(WorldAction.DIARY_MARK_AS_READ);
		command.diaryEntryId = diary.getId();
		return command;
	}

	/**
	 * This overload delegates to the id-based version, so both overloads yield identical commands
	 * for the same entry.
	 */
	public static @NonNull WorldActionCommand newDiaryMarkAsUnread(@NonNull DiaryEntryRead diary) {
		return newDiaryMarkAsUnread(diary.getId());
	}

	public static @NonNull WorldActionCommand newDiaryMarkAsUnread(long diaryEntryId) {
		WorldActionCommand command = new WorldActionCommand(WorldAction.DIARY_MARK_AS_UNREAD);
		command.diaryEntryId = diaryEntryId;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newRegeneratePawnsWithNewSeed(String seed) {
		WorldActionCommand command = newAction(WorldAction.REGENERATE_PAWNS_WITH_NEW_SEED);
		command.stringParam = seed;
		return command;
	}

	/**
	 * The id is stored as given. An id equal to Long.MIN_VALUE would make requireCharacterId
	 * report it as not set.
	 */
	@NonNullByDefault
	public static WorldActionCommand newRegenerateIndividualPawn(long pawnId) {
		WorldActionCommand command = newAction(WorldAction.REGENERATE_INDIVIDUAL_PAWN);
		command.characterId = pawnId;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newSetEveryonesStamina(double stamina) {
		WorldActionCommand command = newAction(WorldAction.DEBUG_SET_EVERYONES_STAMINA);
		command.doubleParam = stamina;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newSetEveryonesHunger(double hunger) {
		WorldActionCommand command = newAction(WorldAction.DEBUG_SET_EVERYONES_HUNGER);
		command.doubleParam = hunger;
		return command;
	}

	/**
	 * The errand goes into priorityErrand. newPriorityNormal below uses the same field and differs
	 * only in its action.
	 */
	@NonNullByDefault
	public static WorldActionCommand newPriorityUrgent(TileErrandRead errand) {
		WorldActionCommand command = newAction(WorldAction.PRIORITY_URGENT);
		command.priorityErrand = errand;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newPriorityNormal(TileErrandRead errand) {
		WorldActionCommand command = newAction(WorldAction.PRIORITY_NORMAL);
		command.priorityErrand = errand;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newCancelTileErrand(TileErrandRead errand) {
		WorldActionCommand command = newAction(WorldAction.CANCEL_TILE_ERRAND);
		command.cancelErrand = errand;
		return command;
	}

	/**
	 * The new priority travels in intParam. A value of Integer.MIN_VALUE would read as unset in
	 * requireIntParam.
	 */
	@NonNullByDefault
	public static WorldActionCommand newPawnSetCategoryPriority(PawnRead pawn, PriorityCategory category,
			int newPriority) {
		WorldActionCommand command = newAction(WorldAction.PAWN_SET_CATEGORY_PRIORITY);
		command.priorityCategory = category;
		command.characterId = pawn.getId();
		command.intParam = newPriority;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newPawnDropContentsOfSlot(PawnRead pawn, String slotName) {
		WorldActionCommand command = newAction(WorldAction.PAWN_DROP_CONTENTS_OF_SLOT);
		command.characterId = pawn.getId();
		command.stringParam = slotName;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newSetBuildingAutomationComparatorNumber(BuildingRead building, double value) {
		WorldActionCommand command = newAction(WorldAction.SET_BUILDING_AUTOMATION_COMPARATOR_NUMBER);
		command.targetBuilding = building;
		command.doubleParam = value;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newSetBuildingAutomationComparatorNumber2(BuildingRead building, double value) {
		WorldActionCommand command = newAction(WorldAction.SET_BUILDING_AUTOMATION_COMPARATOR_NUMBER2);
		command.targetBuilding = building;
		command.doubleParam = value;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newSetBuildingAutomationComparatorString(BuildingRead building, String value) {
		WorldActionCommand command = newAction(WorldAction.SET_BUILDING_AUTOMATION_COMPARATOR_STRING);
		command.targetBuilding = building;
		command.stringParam = value;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newSetBuildingAutomationComparatorOperator(BuildingRead building,
			DefinedComparator operator) {
		WorldActionCommand command = newAction(WorldAction.SET_BUILDING_AUTOMATION_COMPARATOR_OPERATOR);
		command.targetBuilding = building;
		command.definedComparator = operator;
		return command;
	}

	/**
	 * The node may be null. getResearchNode then returns null and requireResearchNode throws.
	 */
	@NonNullByDefault
	public static WorldActionCommand newSetCurrentResearch(@Nullable ResearchNode node) {
		WorldActionCommand command = newAction(WorldAction.SET_CURRENT_RESEARCH);
		command.researchNode = node;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newCharliOpenEvent(CharliEventType event) {
		WorldActionCommand command = newAction(WorldAction.CHARLI_OPEN_EVENT);
		command.charliEventType = event;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newCharliHideEvent() {
		return newAction(WorldAction.CHARLI_HIDE_EVENT);
	}

	/**
	 * The step index travels in intParam, so requireIntParam reads it back.
	 */
	@NonNullByDefault
	public static WorldActionCommand newCharliSetStepIndex(int index) {
		WorldActionCommand command = newAction(WorldAction.CHARLI_SET_STEP_INDEX);
		command.intParam = index;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newCharliDeleteEvent(CharliEventType event) {
		WorldActionCommand command = newAction(WorldAction.CHARLI_DELETE_EVENT);
		command.charliEventType = event;
		return command;
	}

	@NonNullByDefault
	public static WorldActionCommand newCharliOpenEventFromMenu(CharliEventType event) {
		WorldActionCommand command = newAction(WorldAction.CHARLI_OPEN_EVENT_FROM_MENU);
		command.charliEventType = event;
		return command;
	}

	/**
	 * This method reduces the full result to pass or fail. Call getApplyResult when the failure
	 * details are needed.
	 */
	@NonNullByDefault
	public boolean isAppliable(PathfindableWorld world, GameControls controls) {
		CanApplyWorldActionResult result = getApplyResult(world, controls);
		return result.isPass();
	}

	/**
	 * This method delegates to CanApplyWorldAction with this command. Each call evaluates against
	 * the world and controls passed in, so the result can change between calls.
	 */
	@NonNullByDefault
	public CanApplyWorldActionResult getApplyResult(PathfindableWorld world, GameControls controls) {
		return CanApplyWorldAction.canApplyWorldAction(world, controls, this);
	}

	public @NonNull WorldAction getAction() {
		return action;
	}

	/**
	 * Unlike the other require methods, this one throws NullPointerException itself, with a
	 * message that includes the whole command via toString.
	 */
	public @NonNull BuildingType requireBuildingType() {
		BuildingType result = buildingType;
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("buildingType was null for %s", this));
		}
		return result;
	}

	@NonNullByDefault
	public BuildingRead requireTargetBuilding() {
		// The label names the missing field for NullUtils.requireNonNull. The same pattern is used
		// by the require methods below.
		return requireNonNull("expected targetBuilding", targetBuilding);
	}

	@NonNullByDefault
	public @Nullable Element getElement() {
		return element;
	}

	@NonNullByDefault
	public Element requireElement() {
		return requireNonNull("element", getElement());
	}

	@NonNullByDefault
	public Trait requireTrait() {
		return requireNonNull("trait", trait);
	}

	@NonNullByDefault
	public TileErrandRead requireCancelErrand() {
		return requireNonNull("cancelErrand", cancelErrand);
	}

	@NonNullByDefault
	public PersonalityType requirePersonalityType() {
		return requireNonNull("personalityType", personalityType);
	}

	@NonNullByDefault
	public PlantRead requireTargetPlant() {
		return requireNonNull("targetPlant", targetPlant);
	}

	/**
	 * toString lists only a subset of fields. The string, double and int params, the comparator,
	 * the colour, the errands and the connect flags are left out, and that includes in the
	 * newDebug exception message.
	 */
	@Override
	public String toString() {
		return SafeStringFormatter.sf(
				"WorldActionCommand [action=%s, x=%s, y=%s, buildingType=%s, targetBuilding=%s, element=%s, pointOfInterest=%s, mass=%s, totalTemperature=%s, characterId=%s, diaryEntryId=%s, rotation=%s]",
				this.action, this.x, this.y, this.buildingType, this.targetBuilding, this.element, this.pointOfInterest,
				this.mass, this.totalTemperature, this.characterId, this.diaryEntryId, this.rotation);
	}

	/**
	 * Boolean.TRUE.equals returns true only for a set TRUE value. Both null and FALSE give false,
	 * and the other three directions behave the same way.
	 */
	@Override
	public boolean isConnectNorth() {
		return Boolean.TRUE.equals(connectNorth);
	}

	@Override
	public boolean isConnectSouth() {
		return Boolean.TRUE.equals(connectSouth);
	}

	@Override
	public boolean isConnectWest() {
		return Boolean.TRUE.equals(connectWest);
	}

	@Override
	public boolean isConnectEast() {
		return Boolean.TRUE.equals(connectEast);
	}

	/**
	 * This method keeps only the pawn's id and overwrites any characterId set before.
	 */
	public void setCharacter(@NonNull CustomPawnImmutable pawn) {
		this.setCharacterId(pawn.getId());
	}

	public void setCharacterId(long id) {
		this.characterId = id;
	}

	public @Nullable String getStringParam() {
		return this.stringParam;
	}

	public @NonNull String requireStringParam() {
		return requireNonNull("stringParam", getStringParam());
	}

	public double getDoubleParam() {
		return this.doubleParam;
	}

	/**
	 * The method compares against DOUBLE_NOT_SET with exact equality. Only that single value,
	 * Double.MIN_VALUE, is treated as missing.
	 */
	public double requireDoubleParam() {
		if (getDoubleParam() == DOUBLE_NOT_SET) {
			throw new IllegalStateException("doubleParam not set");
		}
		return getDoubleParam();
	}

	public int getIntParam() {
		return this.intParam;
	}

	/**
	 * The method throws when intParam still holds Integer.MIN_VALUE, whether it was left at the
	 * default or assigned that value.
	 */
	public int requireIntParam() {
		if (getIntParam() == INT_NOT_SET) {
			throw new IllegalStateException("intParam not set");
		}
		return getIntParam();
	}

	public void setStringParam(String stringParam) {
		this.stringParam = stringParam;
	}

	public boolean isBooleanParam() {
		return this.booleanParam;
	}

	public void setBooleanParam(boolean booleanParam) {
		this.booleanParam = booleanParam;
	}

	public long getCharacterId() {
		return this.characterId;
	}

	/**
	 * The method throws when characterId equals Long.MIN_VALUE. That is the initial value, so it
	 * catches any command to which no factory attached a pawn.
	 */
	public long requireCharacterId() {
		if (getCharacterId() == LONG_NOT_SET) {
			throw new IllegalStateException("characterId not set");
		}
		return getCharacterId();
	}

	public @Nullable TileErrandRead getPriorityErrand() {
		return this.priorityErrand;
	}

	public @NonNull TileErrandRead requirePriorityErrand() {
		return requireNonNull("priorityErrand", getPriorityErrand());
	}

	public @Nullable PriorityCategory getPriorityCategory() {
		return this.priorityCategory;
	}

	public @NonNull PriorityCategory requirePriorityCategory() {
		return requireNonNull("priorityCategory", getPriorityCategory());
	}

	public @Nullable Rotation getRotation() {
		return this.rotation;
	}

	public @NonNull Rotation requireRotation() {
		return requireNonNull("rotation", getRotation());
	}

	public @Nullable ConfigurableColour getColor() {
		return this.color;
	}

	public @NonNull ConfigurableColour requireColor() {
		return requireNonNull("color", getColor());
	}

	@Override
	public int getX() {
		return this.x;
	}

	@Override
	public int getY() {
		return this.y;
	}

	/**
	 * This getter returns null for every command except those from
	 * newSetBuildingAutomationComparatorOperator.
	 */
	public DefinedComparator getDefinedComparator() {
		return this.definedComparator;
	}

	/**
	 * Setting this to Double.MIN_VALUE returns the command to the unset state that
	 * requireDoubleParam rejects.
	 */
	public void setDoubleParam(double doubleParam) {
		this.doubleParam = doubleParam;
	}

	/**
	 * This getter may return null, for example after newSetCurrentResearch(null). Use
	 * requireResearchNode when a node is expected.
	 */
	public ResearchNode getResearchNode() {
		return this.researchNode;
	}

	public @NonNull ResearchNode requireResearchNode() {
		return requireNonNull("researchNode", researchNode);
	}

	public void setResearchNode(ResearchNode researchNode) {
		this.researchNode = researchNode;
	}

	public @Nullable CharliEventType getCharliEventType() {
		return charliEventType;
	}

	public @NonNull CharliEventType requireCharliEventType() {
		return requireNonNull("charliEventType", charliEventType);
	}

	/**
	 * This flag reads false unless setWithABitOfRandomness(true) was called on this command.
	 */
	public boolean isWithABitOfRandomness() {
		return withABitOfRandomness;
	}

	public void setWithABitOfRandomness(boolean withABitOfRandomness) {
		this.withABitOfRandomness = withABitOfRandomness;
	}
}
