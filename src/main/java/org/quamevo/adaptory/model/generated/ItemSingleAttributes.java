/*
 * Holds one item's single-valued attributes as final fields, built from explicit arguments, from
 * type defaults, or from a JSON object. The full constructor takes the state and state machine
 * explicitly and clears the two useInitialiser flags. The shorter constructor leaves state and
 * stateMachine null and raises both flags, and the shortest also fills storedInsideBuildingId with
 * NULL_ID. The default factories compute the total temperature from the element's default
 * temperature and the mass. newInstance reads keys in any order, keeps the defaults for missing
 * ones, and always ends in the full constructor.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.ContainedItemContents;
import org.quamevo.adaptory.game.ItemStateMachine;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.MeteorContents;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Immutable set of an item's single-valued attributes.
 */
@Immutable
public class ItemSingleAttributes implements CommonModelAttributeMethods {
	/**
	 * Value meaning no building; the constructor without a building id passes it, and newInstance
	 * starts from the same 0 when the key is absent.
	 */
	private static final long NULL_ID = 0L;

	final ItemType itemType;

	final boolean buried;

	final @Nullable ContainedItemContents containedItemContents;

	final @Nullable WorldPoint destination;

	/**
	 * The only reference field that newInstance checks for null before construction.
	 */
	final @NonNull LogList logs;

	final double mass;

	final @Nullable MeteorContents meteorContents;

	final float movementTilesPerGameSecond;

	final boolean pawnAccessible;

	final Element primaryElement;

	final float progressDone;

	final float progressLength;

	final double reservedMass;

	/**
	 * True only when the object is built by a constructor without a state argument, in which case
	 * state is null; this separates state not supplied from state supplied as null.
	 */
	final boolean useInitialiserForState;

	final @Nullable RuntimeState state;

	/**
	 * Has the same meaning for stateMachine that useInitialiserForState has for state.
	 */
	final boolean useInitialiserForStateMachine;

	final @Nullable ItemStateMachine stateMachine;

	final double totalTemperature;

	final int unburyCount;

	/**
	 * Id of the building the item is stored in, or NULL_ID (0) when none was given.
	 */
	final long storedInsideBuildingId;

	public ItemSingleAttributes(final boolean ignoredFirstAttribute, final ItemType itemType, final boolean buried,
			final @Nullable ContainedItemContents containedItemContents, final @Nullable WorldPoint destination,
			final @NonNull LogList logs, final double mass, final @Nullable MeteorContents meteorContents,
			final float movementTilesPerGameSecond, final boolean pawnAccessible, final Element primaryElement,
			final float progressDone, final float progressLength, final double reservedMass,
			final @Nullable RuntimeState state, final @Nullable ItemStateMachine stateMachine,
			final double totalTemperature, final int unburyCount, final long storedInsideBuildingId) {
		this.itemType = itemType;
		this.buried = buried;
		this.containedItemContents = containedItemContents;
		this.destination = destination;
		this.logs = logs;
		this.mass = mass;
		this.meteorContents = meteorContents;
		this.movementTilesPerGameSecond = movementTilesPerGameSecond;
		this.pawnAccessible = pawnAccessible;
		this.primaryElement = primaryElement;
		this.progressDone = progressDone;
		this.progressLength = progressLength;
		this.reservedMass = reservedMass;
		// An explicit state and state machine are marked as given, even when they are null, so
		// both flags stay false.
		this.useInitialiserForState = false;
		this.state = state;
		this.useInitialiserForStateMachine = false;
		this.stateMachine = stateMachine;
		this.totalTemperature = totalTemperature;
		this.unburyCount = unburyCount;
		this.storedInsideBuildingId = storedInsideBuildingId;
	}

	public ItemSingleAttributes(final boolean ignoredFirstAttribute, final ItemType itemType, final boolean buried,
			final @Nullable ContainedItemContents containedItemContents, final @Nullable WorldPoint destination,
			final @NonNull LogList logs, final double mass, final @Nullable MeteorContents meteorContents,
			final float movementTilesPerGameSecond, final boolean pawnAccessible, final Element primaryElement,
			final float progressDone, final float progressLength, final double reservedMass,
			final double totalTemperature, final int unburyCount, final long storedInsideBuildingId) {
		this.itemType = itemType;
		this.buried = buried;
		this.containedItemContents = containedItemContents;
		this.destination = destination;
		this.logs = logs;
		this.mass = mass;
		this.meteorContents = meteorContents;
		this.movementTilesPerGameSecond = movementTilesPerGameSecond;
		this.pawnAccessible = pawnAccessible;
		this.primaryElement = primaryElement;
		this.progressDone = progressDone;
		this.progressLength = progressLength;
		this.reservedMass = reservedMass;
		// No state arguments are taken here, so both values are left null and both flags are set,
		// which sets this apart from passing null to the full constructor.
		this.useInitialiserForState = true;
		this.state = null;
		this.useInitialiserForStateMachine = true;
		this.stateMachine = null;
		this.totalTemperature = totalTemperature;
		this.unburyCount = unburyCount;
		this.storedInsideBuildingId = storedInsideBuildingId;
	}

	public ItemSingleAttributes(final boolean ignoredFirstAttribute, final ItemType itemType, final boolean buried,
			final @Nullable ContainedItemContents containedItemContents, final @Nullable WorldPoint destination,
			final @NonNull LogList logs, final double mass, final @Nullable MeteorContents meteorContents,
			final float movementTilesPerGameSecond, final boolean pawnAccessible, final Element primaryElement,
			final float progressDone, final float progressLength, final double reservedMass,
			final double totalTemperature, final int unburyCount) {
		// Delegates with NULL_ID, so this instance also uses the initialiser flags and records no
		// building.
		this(ignoredFirstAttribute, itemType, buried, containedItemContents, destination, logs, mass, meteorContents,
				movementTilesPerGameSecond, pawnAccessible, primaryElement, progressDone, progressLength, reservedMass,
				totalTemperature, unburyCount, NULL_ID);
	}

	@NonNullByDefault
	public static ItemSingleAttributes newDefaultTemperatureInstance(final int x, final int y, final ItemType itemType,
			final double mass, final Element primaryElement) {
		// Temperature is stored as a total, mass times the element default: a default of 20.0 with
		// a mass of 3.0 gives 60.0. The item is not buried, has no destination, contents or meteor
		// contents, no reserved mass and an unbury count of 0. The movement and progress values
		// are fixed constants that do not depend on the arguments.
		final ItemSingleAttributes attributes = new ItemSingleAttributes(false, itemType, false, null, null,
				ItemWrite.getNewDefaultLogs(), mass, null, -1235.0F,
				false, primaryElement, -1234.0F, -1234.0F, 0.0,
				primaryElement.getDefaultTemperature() * mass, 0);
		return attributes;
	}

	@NonNullByDefault
	public static ItemSingleAttributes newDefaultMassInstance(final int x, final int y, final ItemType itemType,
			final Element primaryElement) {
		// Works like the factory above, but the mass comes from itemType.getDefaultMass() and
		// serves as both the stored mass and the temperature multiplier, so the two stay
		// consistent.
		final ItemSingleAttributes attributes = new ItemSingleAttributes(false, itemType, false, null, null,
				ItemWrite.getNewDefaultLogs(), itemType.getDefaultMass(), null,
				-1235.0F, false, primaryElement,
				-1234.0F, -1234.0F, 0.0,
				primaryElement.getDefaultTemperature() * itemType.getDefaultMass(), 0);
		return attributes;
	}

	@Deprecated
	@NonNullByDefault
	private static String getLoadedTypeAttributeName() {
		return "itemType";
	}

	@NonNullByDefault
	public static ItemSingleAttributes newInstance(final World world, final BetterJsonReader json,
			final GlobalGameTypeDatabase types) throws IOException {
		// Records the type read from the itemType key so the state and stateMachine readers can
		// use it; those keys see null here if they come before itemType in the JSON.
		ItemType loadedType = null;

		ItemType itemType = null;

		boolean buried = false;

		// Optional attributes start at the ItemWrite defaults and numeric ones at zero, so a key
		// missing from the JSON leaves that starting value in place.
		ContainedItemContents containedItemContents = ItemWrite.DEFAULT_CONTAINED_ITEM_CONTENTS;

		WorldPoint destination = ItemWrite.DEFAULT_DESTINATION;

		LogList logs = ItemWrite.getNewDefaultLogs();

		double mass = 0.0;

		MeteorContents meteorContents = ItemWrite.DEFAULT_METEOR_CONTENTS;

		float movementTilesPerGameSecond = 0;

		boolean pawnAccessible = false;

		Element primaryElement = null;

		float progressDone = 0;

		float progressLength = 0;

		double reservedMass = 0.0;

		RuntimeState state = ItemWrite.DEFAULT_STATE;

		ItemStateMachine stateMachine = ItemWrite.DEFAULT_STATE_MACHINE;

		double totalTemperature = 0.0;

		int unburyCount = 0;

		long storedInsideBuilding = 0;

		json.beginObject();
		while (json.hasNext()) {
			final String jsonKey = json.nextName();
			// Each known key consumes exactly its own value, and unknown keys fall through to
			// skipValue, so the reader stays positioned at the next name.
			switch (jsonKey) {
			case "itemType":
				itemType = ItemType.serializeFromJson(world, json, types);
				loadedType = itemType;
				break;
			case "buried":
				buried = json.nextBoolean();
				break;
			case "containedItemContents":
				containedItemContents = ContainedItemContents.serializeFromJson(world, json, types);
				break;
			case "destination":
				destination = WorldPoint.serializeFromJson(world, json, types);
				break;
			case "logs":
				logs = LogList.serializeFromJson(world, json, types);
				break;
			case "mass":
				mass = json.nextDouble();
				break;
			case "meteorContents":
				meteorContents = MeteorContents.serializeFromJson(world, json, types);
				break;
			case "movementTilesPerGameSecond":
				movementTilesPerGameSecond = json.nextFloat();
				break;
			case "pawnAccessible":
				pawnAccessible = json.nextBoolean();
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
			case "reservedMass":
				reservedMass = json.nextDouble();
				break;
			// State is read through SpecialWorldSerializer, which receives the item docs class,
			// the loaded type and the attribute name, unlike the plain fields read directly from
			// json.
			case "state":
				state = SpecialWorldSerializer.unserializeRuntimeState(world, BaseItemDocs.class, loadedType, "state",
						json);
				break;
			case "stateMachine":
				stateMachine = SpecialWorldSerializer.unserializeItemStateMachine(world, BaseItemDocs.class, loadedType,
						"stateMachine", json);
				break;
			case "totalTemperature":
				totalTemperature = json.nextDouble();
				break;
			case "unburyCount":
				unburyCount = json.nextInt();
				break;
			// The key ends in Id and the local variable does not, but both hold the raw building
			// id.
			case "storedInsideBuildingId":
				storedInsideBuilding = json.nextLong();
				break;
			default:
				json.skipValue();
				break;
			}
		}
		json.endObject();

		// Null logs would break the field's @NonNull contract, so reading fails here with a
		// message that names the attribute.
		if (logs == null)
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "logs"));

		// Always uses the full constructor, so loaded instances have both useInitialiser flags
		// false, even when state or stateMachine was missing and kept its ItemWrite default.
		return new ItemSingleAttributes(false, itemType, buried, containedItemContents, destination, logs, mass,
				meteorContents, movementTilesPerGameSecond, pawnAccessible, primaryElement, progressDone,
				progressLength, reservedMass, state, stateMachine, totalTemperature, unburyCount, storedInsideBuilding);
	}
}
