/*
 * An immutable list of target supplied masses in which a null entry means that slot has no target;
 * createEmptyListFrom builds one entry per input mass definition. The starting values come from
 * the initialiser named by the instance's stored mass definition type. Validation is passed on to
 * each non-null entry, and the JSON form tags every entry so that nulls keep their position.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.Collection;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.ImmutableRequiringHashMapWithIndices;
import org.quamevo.adaptory.util.LocalWrapped;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.WorldCloneable;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class TargetSuppliedMassList extends ImmutableRequiringArrayList<@Nullable TargetSuppliedMass> implements WorldValidatable<World>, WorldValidatableSnapshot, WorldSerializable, WorldCloneable<TargetSuppliedMassList> {
	private static final long serialVersionUID = 1L;
	public TargetSuppliedMassList() {
		super();
	}
	public TargetSuppliedMassList(Collection<@Nullable TargetSuppliedMass> collection) {
		super(collection);
	}
	/**
	 * Entries may be null and go through RequiringArrayList.fromArray.
	 */
	public TargetSuppliedMassList(@Nullable TargetSuppliedMass... collection) {
		this(RequiringArrayList.fromArray(collection));
	}
	public TargetSuppliedMassList(int size) {
		super(size);
	}

	/**
	 * Walks the definitions in order and adds exactly one entry per definition, so entry i belongs
	 * to definition i; one initialiser applies to all of them.
	 */
	public static TargetSuppliedMassList createEmptyListFrom(PathfindableWorld world, HasTargetSuppliedMassesWriteable instance, ImmutableRequiringHashMapWithIndices<? extends InputMassDefinition> defs) {		
		RequiringList<@Nullable TargetSuppliedMass> list = new RequiringArrayList<>(defs.size());
		HasStoredMassDefinitions type = instance.requireStoredMassDefinitionType();
		TargetSuppliedMassListInitialiser initialiser;
		initialiser = type.getTargetSuppliedMassListInitialiser();
		for (InputMassDefinition def : defs) {
			switch (initialiser) {
				case PLANT_TYPES_BASED_ON_BUILDING_ROTATION:
				{
					// This initialiser needs a Rotatable instance; anything else throws
					// IllegalStateException.
					if (instance instanceof Rotatable) {
						Rotatable r = (Rotatable)instance;
						double targetMass;
						// The target is the definition's maximum stored mass, with no element
						// filter.
						targetMass = def.getMaximumStored();
						RequiringList<ItemType> itemTypeList = new RequiringArrayList<>();
						RequiringList<Element> elementList = null;
						// the item type list stays null (all item types) unless some seed is excluded by the rotation
						LocalWrapped<Boolean> shouldItemTypeListBeNull = new LocalWrapped<>(true);
						// Keeps seeds whose plant requires a foundation at ROTATED_0, or a ceiling
						// at ROTATED_180; any other rotation throws.
						itemTypeList.addAll(world.getItemTypesDatabase().filter(new Predicate<ItemType>() {
							@Override
							public boolean test(ItemType t) {
								if (!t.isSeed()) {
									return false;
								}
								String plantId = t.requirePlantTypeCreatedId();
								PlantType plantType = world.requirePlantType(plantId);
								switch (r.getRotation()) {
									case ROTATED_0:
									{
										final boolean test;
										test = plantType.isRequiresFoundation();
										// A seed failing the test means the filter leaves
										// something out, so a real list must be kept.
										if (!test) {
											shouldItemTypeListBeNull.set(false);
										}
										return test;
									}
									case ROTATED_180:
									{
										final boolean test;
										test = plantType.isRequiresCeiling();
										if (!test) {
											shouldItemTypeListBeNull.set(false);
										}
										return test;
									}
									default:
										throw new IllegalStateException(SafeStringFormatter.sf("unknown rotation %s for %s", r.getRotation(), r));
								}
							}
						}));
						
						// Example: three seeds all needing a foundation at ROTATED_0 give null,
						// meaning all item types; if one does not, the list holds the other two.
						if (shouldItemTypeListBeNull.require()) {
							itemTypeList = null;
						}
						list.add(new TargetSuppliedMass(targetMass, elementList, itemTypeList));
					}
					else {
						throw new IllegalStateException(SafeStringFormatter.sf("%s is not rotatable: %s", instance.getClass(), instance));
					}
					break;
				}
				case ZERO:
					// Only SUPPLIED slots whose supplied mass can be modified get a target, here
					// 0; all others get null.
					if (!def.requireStrategy().equals(InputMassStrategy.SUPPLIED) || !def.isSuppliableMassModifiable()) {
						list.add(null);
					}
					else {
						double targetMass = 0;
						list.add(new TargetSuppliedMass(targetMass));
					}
					break;
				// Every definition gets an entry here, whatever its strategy: an empty item-type
				// list at maximum stored mass. With that list, only a mass with a raw item type,
				// in a slot allowing both filters, passes matchesPattern.
				case NO_ITEM_TYPES:
				{
					double targetMass;
					targetMass = def.getMaximumStored();
					RequiringList<ItemType> itemTypeList = new RequiringArrayList<>();
					RequiringList<Element> elementList = null;
					list.add(new TargetSuppliedMass(targetMass, elementList, itemTypeList));
					break;
				}
				case DEFAULT:
					// Same SUPPLIED and modifiable test as ZERO, but the target is the maximum
					// stored mass with no filters.
					if (!def.requireStrategy().equals(InputMassStrategy.SUPPLIED) || !def.isSuppliableMassModifiable()) {
						list.add(null);
					}
					else {
						double targetMass = def.getMaximumStored();
						list.add(new TargetSuppliedMass(targetMass));
					}
					break;
				default:
					throw new IllegalArgumentException(SafeStringFormatter.sf("unknown initialiser %s for %s", initialiser, type));
			}
		}
		return new TargetSuppliedMassList(list);
	}

	@Override
	public TargetSuppliedMassList toImmutableCopy() {
		return this;
	}

	@Override
	public void assertValid(WorldSnapshot world) {
		for (TargetSuppliedMass child : this) {
			if (child != null) {
				child.assertValid(world);
			}
		}
	}

	@Override
	public void assertValid(World world) {
		for (TargetSuppliedMass child : this) {
			if (child != null) {
				child.assertValid(world);
			}
		}
	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginArray();

		for (TargetSuppliedMass child : this) {
			writer.beginObject();
			if (child == null) {
				writer.name("null");
				writer.nullValue();
			}
			else {
				writer.name("object");
				child.serializeToJson(writer);
			}
			writer.endObject();
		}

		writer.endArray();
	}
	/**
	 * Reads the tagged objects written by serializeToJson back in order; any other tag throws
	 * IllegalStateException, and the types argument is not used.
	 */
	public static TargetSuppliedMassList serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		RequiringList<@Nullable TargetSuppliedMass> result = new RequiringArrayList<>();
		json.beginArray();
		while (json.hasNext()) {
			json.beginObject();
			String type;
			type = json.nextName();
			switch (type) {
				case "null":
					json.nextNull();
					result.add(null);
					break;
				case "object":
					result.add(TargetSuppliedMass.serializeFromJson(world, json));
					break;
				default:
					throw new IllegalStateException(SafeStringFormatter.sf("unknown type '%s'", type));
			}
			json.endObject();
		}
		json.endArray();
		return new TargetSuppliedMassList(result);
	}
}
