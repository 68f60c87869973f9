/*
 * Holds one tile errand's attributes as an immutable value: a required world action, an optional
 * building type, element and rotation, progress and storage numbers, four connection flags, and
 * four reference ids kept as raw longs. Instances come either from the static factories, which
 * each fix the action and fill at most one id, or from newInstance, which streams a single JSON
 * object and maps its keys onto constructor arguments. Every path ends in the full constructor,
 * and the shorter constructor delegates to it with all ids set to NULL_ID. All fields are final,
 * so nothing changes after construction.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class TileErrandSingleAttributes implements CommonModelAttributeMethods {
	/**
	 * Shared by all four id fields, so a real object whose id is 0 cannot be told apart from no
	 * reference.
	 */
	private static final long NULL_ID = 0L;
	/**
	 * The factories pass null except newBuildInstance, which forwards its argument; newInstance
	 * falls back to TileErrandWrite.DEFAULT_BUILDING_TYPE.
	 */
	final @Nullable BuildingType buildingType;
	/**
	 * Of the object fields, only this one is declared non-null; newInstance checks it explicitly
	 * before constructing.
	 */
	final @NonNull WorldAction action;
	final boolean active;
	final @Nullable Element buildingElement;
	/**
	 * Every factory starts this at 0.0; only newInstance can supply another value, and no range is
	 * checked here.
	 */
	final double completion;
	/**
	 * The four connect flags are always false when built by a factory; only JSON input can set
	 * them.
	 */
	final boolean connectEast;
	final boolean connectNorth;
	final boolean connectSouth;
	final boolean connectWest;
	final boolean pawnAccessible;
	final @Nullable Rotation rotation;
	/**
	 * Stored as given, with no check on sign or relation to storedTotalTemperature.
	 */
	final double storedMass;
	final double storedTotalTemperature;
	final boolean urgent;

	/**
	 * Raw ids rather than object references: the target-building factories fill targetBuildingId,
	 * newHarvestInstance fills harvestPlantId, and no factory sets currentPawnId or personalToId.
	 */
	final long currentPawnId;
	final long targetBuildingId;
	final long harvestPlantId;
	final long personalToId;

	/**
	 * The first flag is accepted but never stored. Reference ids are raw longs, with NULL_ID
	 * meaning unset.
	 */
	public TileErrandSingleAttributes(boolean ignoredFirstAttribute,
			@Nullable BuildingType buildingType, @NonNull WorldAction action, boolean active,
			@Nullable Element buildingElement, double completion, boolean connectEast,
			boolean connectNorth, boolean connectSouth, boolean connectWest,
			boolean pawnAccessible, @Nullable Rotation rotation, double storedMass,
			double storedTotalTemperature, boolean urgent, long currentPawnId, long targetBuildingId,
			long harvestPlantId, long personalToId) {
		// Each argument is stored unchanged in the field of the same name; no validation happens
		// here.
		this.buildingType = buildingType;
		this.action = action;
		this.active = active;
		this.buildingElement = buildingElement;
		this.completion = completion;
		this.connectEast = connectEast;
		this.connectNorth = connectNorth;
		this.connectSouth = connectSouth;
		this.connectWest = connectWest;
		this.pawnAccessible = pawnAccessible;
		this.rotation = rotation;
		this.storedMass = storedMass;
		this.storedTotalTemperature = storedTotalTemperature;
		this.urgent = urgent;

		this.currentPawnId = currentPawnId;
		this.targetBuildingId = targetBuildingId;
		this.harvestPlantId = harvestPlantId;
		this.personalToId = personalToId;
	}

	/**
	 * Builds an errand with no pawn, target building, plant or personal reference by passing
	 * NULL_ID for all four ids.
	 */
	public TileErrandSingleAttributes(boolean ignoredFirstAttribute,
			@Nullable BuildingType buildingType, @NonNull WorldAction action, boolean active,
			@Nullable Element buildingElement, double completion, boolean connectEast,
			boolean connectNorth, boolean connectSouth, boolean connectWest,
			boolean pawnAccessible, @Nullable Rotation rotation, double storedMass,
			double storedTotalTemperature, boolean urgent) {
		// Delegating keeps the full constructor as the single place where fields are assigned.
		this(ignoredFirstAttribute, buildingType, action, active,
				buildingElement, completion, connectEast,
				connectNorth, connectSouth, connectWest,
				pawnAccessible, rotation, storedMass,
				storedTotalTemperature, urgent, NULL_ID, NULL_ID, NULL_ID, NULL_ID);
	}

	/**
	 * Every attribute is false, 0.0 or null except the DIG action; the short constructor leaves
	 * all four ids at NULL_ID.
	 */
	@NonNullByDefault
	public static TileErrandSingleAttributes newDigInstance(int x, int y) {
		final TileErrandSingleAttributes attributes = new TileErrandSingleAttributes(false, null,
				WorldAction.DIG, false, null,
				0.0, false, false,
				false, false, false,
				null, 0.0, 0.0,
				false);

		return attributes;
	}

	/**
	 * The only factory that forwards building type, element and rotation, and each may be null;
	 * for example a null rotation is stored as a null field.
	 */
	@NonNullByDefault
	public static TileErrandSingleAttributes newBuildInstance(int x, int y,
			@Nullable BuildingType buildingType, @Nullable Element buildingElement,
			@Nullable Rotation rotation) {
		final TileErrandSingleAttributes attributes = new TileErrandSingleAttributes(false,
				buildingType, WorldAction.BUILD, false,
				buildingElement, 0.0, false,
				false, false, false,
				false, rotation, 0.0,
				0.0, false);

		return attributes;
	}

	/**
	 * Only targetBuilding.getId() is kept, as the second id argument; the building object itself
	 * is not retained.
	 */
	@NonNullByDefault
	public static TileErrandSingleAttributes newDeconstructInstance(int x, int y,
			BuildingWrite targetBuilding) {
		final TileErrandSingleAttributes attributes = new TileErrandSingleAttributes(false, null,
				WorldAction.DECONSTRUCT, false, null,
				0.0, false, false,
				false, false, false,
				null, 0.0, 0.0,
				false, NULL_ID, targetBuilding.getId(), NULL_ID, NULL_ID);

		return attributes;
	}

	/**
	 * Same shape as newDeconstructInstance, differing only in the action.
	 */
	@NonNullByDefault
	public static TileErrandSingleAttributes newAutomaticSupplyInstance(int x, int y,
			BuildingWrite targetBuilding) {
		final TileErrandSingleAttributes attributes = new TileErrandSingleAttributes(false, null,
				WorldAction.AUTOMATIC_SUPPLY, false, null,
				0.0, false, false,
				false, false, false,
				null, 0.0, 0.0,
				false, NULL_ID, targetBuilding.getId(), NULL_ID, NULL_ID);

		return attributes;
	}

	/**
	 * Differs from newAutomaticSupplyInstance only in using the pawn variant of the action.
	 */
	@NonNullByDefault
	public static TileErrandSingleAttributes newAutomaticSupplyPawnInstance(int x, int y,
			BuildingWrite targetBuilding) {
		final TileErrandSingleAttributes attributes = new TileErrandSingleAttributes(false, null,
				WorldAction.AUTOMATIC_SUPPLY_PAWN, false, null,
				0.0, false, false,
				false, false, false,
				null, 0.0, 0.0,
				false, NULL_ID, targetBuilding.getId(), NULL_ID, NULL_ID);

		return attributes;
	}

	/**
	 * Builds a storage errand that refers to the building only through its id.
	 */
	@NonNullByDefault
	public static TileErrandSingleAttributes newAutomaticStorageInstance(int x, int y,
			BuildingWrite targetBuilding) {
		final TileErrandSingleAttributes attributes = new TileErrandSingleAttributes(false, null,
				WorldAction.AUTOMATIC_STORAGE, false, null,
				0.0, false, false,
				false, false, false,
				null, 0.0, 0.0,
				false, NULL_ID, targetBuilding.getId(), NULL_ID, NULL_ID);

		return attributes;
	}

	/**
	 * Toggle errand aimed at the given building by id.
	 */
	@NonNullByDefault
	public static TileErrandSingleAttributes newToggleInstance(int x, int y,
			BuildingWrite targetBuilding) {
		final TileErrandSingleAttributes attributes = new TileErrandSingleAttributes(false, null,
				WorldAction.TOGGLE, false, null,
				0.0, false, false,
				false, false, false,
				null, 0.0, 0.0,
				false, NULL_ID, targetBuilding.getId(), NULL_ID, NULL_ID);

		return attributes;
	}

	/**
	 * Lock-or-unlock errand aimed at the given building by id.
	 */
	@NonNullByDefault
	public static TileErrandSingleAttributes newLockOrUnlockInstance(int x, int y,
			BuildingWrite targetBuilding) {
		final TileErrandSingleAttributes attributes = new TileErrandSingleAttributes(false, null,
				WorldAction.LOCK_OR_UNLOCK, false, null,
				0.0, false, false,
				false, false, false,
				null, 0.0, 0.0,
				false, NULL_ID, targetBuilding.getId(), NULL_ID, NULL_ID);

		return attributes;
	}

	/**
	 * The plant id goes into the third id slot while targetBuildingId stays NULL_ID.
	 */
	@NonNullByDefault
	public static TileErrandSingleAttributes newHarvestInstance(int x, int y,
			PlantWrite harvestPlant) {
		final TileErrandSingleAttributes attributes = new TileErrandSingleAttributes(false, null,
				WorldAction.HARVEST, false, null,
				0.0, false, false,
				false, false, false,
				null, 0.0, 0.0,
				false, NULL_ID, NULL_ID, harvestPlant.getId(), NULL_ID);

		return attributes;
	}

	/**
	 * General form of the target-building factories: passing WorldAction.TOGGLE yields the same
	 * fields as newToggleInstance.
	 */
	@NonNullByDefault
	public static TileErrandSingleAttributes newOnTargetBuildingInstance(int x, int y,
			BuildingWrite targetBuilding, @NonNull WorldAction action) {
		final TileErrandSingleAttributes attributes = new TileErrandSingleAttributes(false, null,
				action, false, null,
				0.0, false, false,
				false, false, false,
				null, 0.0, 0.0,
				false, NULL_ID, targetBuilding.getId(), NULL_ID, NULL_ID);

		return attributes;
	}

	/**
	 * Returns the same key that the buildingType case in newInstance reads.
	 */
	@Deprecated
	@NonNullByDefault
	private static String getLoadedTypeAttributeName() {
		return "buildingType";
	}

	/**
	 * Reads one JSON object in any key order; each field keeps its default when its key is absent,
	 * and only "action" is required.
	 */
	@NonNullByDefault
	public static TileErrandSingleAttributes newInstance(
			World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		//Loaded type: convenience variable for the loaded type value
		BuildingType loadedType = null;
		//Default values for each attribute
		BuildingType buildingType = TileErrandWrite.DEFAULT_BUILDING_TYPE;
		// Left null rather than defaulted so that an absent "action" key is detected after the
		// loop.
		WorldAction action = null;
		// Primitive defaults match what the factories pass; the three nullable object fields take
		// TileErrandWrite defaults instead of null.
		boolean active = false;
		Element buildingElement = TileErrandWrite.DEFAULT_BUILDING_ELEMENT;
		double completion = 0.0;
		boolean connectEast = false;
		boolean connectNorth = false;
		boolean connectSouth = false;
		boolean connectWest = false;
		boolean pawnAccessible = false;
		Rotation rotation = TileErrandWrite.DEFAULT_ROTATION;
		double storedMass = 0.0;
		double storedTotalTemperature = 0.0;
		boolean urgent = false;
		// NULL_ID (0) means "no reference", matching the four-argument-shorter constructor; an id
		// of 0 read from JSON is therefore indistinguishable from absent.
		long currentPawn = NULL_ID;
		long targetBuilding = NULL_ID;
		long harvestPlant = NULL_ID;
		long personalTo = NULL_ID;

		//Read the data
		json.beginObject();
		// Each pass reads one name and then hands its value to a next* call or a serializeFromJson
		// reader before the next name is read.
		while (json.hasNext()) {
			String jsonKey = json.nextName();

			// A repeated plain key overwrites its earlier value: "completion" 0.2 then 0.7 leaves
			// 0.7.
			switch (jsonKey) {
				case "buildingType":
					buildingType = BuildingType.serializeFromJson(world, json, types);
					// loadedType tracks buildingType only when the key is present; it stays null
					// when the default is used.
					loadedType = buildingType;
					continue;
				case "action":
					action = WorldAction.serializeFromJson(world, json, types);
					continue;
				case "active":
					active = json.nextBoolean();
					continue;
				case "buildingElement":
					buildingElement = Element.serializeFromJson(world, json, types);
					continue;
				case "completion":
					completion = json.nextDouble();
					continue;
				case "connectEast":
					connectEast = json.nextBoolean();
					continue;
				case "connectNorth":
					connectNorth = json.nextBoolean();
					continue;
				case "connectSouth":
					connectSouth = json.nextBoolean();
					continue;
				case "connectWest":
					connectWest = json.nextBoolean();
					continue;
				case "pawnAccessible":
					pawnAccessible = json.nextBoolean();
					continue;
				case "rotation":
					rotation = Rotation.serializeFromJson(world, json, types);
					continue;
				case "storedMass":
					storedMass = json.nextDouble();
					continue;
				case "storedTotalTemperature":
					storedTotalTemperature = json.nextDouble();
					continue;
				case "urgent":
					urgent = json.nextBoolean();
					continue;
				case "currentPawnId":
					// A stored 0 here reads back as no pawn, because it equals NULL_ID.
					currentPawn = json.nextLong();
					continue;
				case "targetBuildingId":
					targetBuilding = json.nextLong();
					continue;
				case "harvestPlantId":
					harvestPlant = json.nextLong();
					continue;
				case "personalToId":
					personalTo = json.nextLong();
					continue;
				// Legacy per-action id keys are folded into targetBuilding, but only while it is
				// still NULL_ID, so an explicit "targetBuildingId" wins regardless of key order
				// and the first legacy key seen wins among several.
				case "deconstructBuildingId": {
					// Trace: {"toggleBuildingId":9,"targetBuildingId":5} first sets 9, then the
					// explicit key overwrites it to 5; in the reverse order, 5 is already set, so
					// 9 is ignored.
					final long loadedId = json.nextLong();
					if (targetBuilding == NULL_ID) {
						targetBuilding = loadedId;
					}

					continue;
				}
				// Same fold-in rule as deconstructBuildingId.
				case "toggleBuildingId": {
					final long loadedId = json.nextLong();
					if (targetBuilding == NULL_ID) {
						targetBuilding = loadedId;
					}

					continue;
				}
				// Same fold-in rule as deconstructBuildingId.
				case "lockOrUnlockBuildingId": {
					final long loadedId = json.nextLong();
					if (targetBuilding == NULL_ID) {
						targetBuilding = loadedId;
					}

					continue;
				}
			}

			// Reached only for keys no case handles, because every case ends in continue; skipping
			// the value keeps the reader aligned on the next name, so unknown keys are tolerated.
			json.skipValue();
		}
		// Called once hasNext is false, to close the object this method opened.
		json.endObject();

		// Checked only after the loop, so "action" may appear anywhere among the keys.
		if (action == null) {
			// Fails fast on a missing "action" key, so no instance is ever built with a null
			// action even though the field is declared non-null.
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "action"));
		}

		// Read values pass straight through; loadedType is not passed, so it has no effect on the
		// result.
		final TileErrandSingleAttributes attributes = new TileErrandSingleAttributes(false,
				buildingType, action, active,
				buildingElement, completion, connectEast,
				connectNorth, connectSouth, connectWest,
				pawnAccessible, rotation, storedMass,
				storedTotalTemperature, urgent, currentPawn, targetBuilding,
				harvestPlant, personalTo);

		return attributes;
	}
}
