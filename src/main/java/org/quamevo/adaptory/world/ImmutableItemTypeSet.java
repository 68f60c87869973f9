/*
 * Holds an immutable set of ItemType and converts it to and from a JSON array of item type ids.
 * Loading collects the ids found in the world's item type database into a HashSet and wraps that
 * set. createNew supplies the self-typed parent with new instances of this class.
 */
package org.quamevo.adaptory.world;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.TypedImmutableHashSet;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class ImmutableItemTypeSet extends TypedImmutableHashSet<ItemType, ImmutableItemTypeSet>
		implements WorldSerializable {

	public ImmutableItemTypeSet() {
	}

	public ImmutableItemTypeSet(final Set<ItemType> wrap) {
		super(wrap);
	}

	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		// Writes the ids as array items, one string per item type in the set.
		writer.beginArray();
		for (ItemType key : this) {
			writer.value(key.getId());
		}
		writer.endArray();
	}

	public static ImmutableItemTypeSet serializeFromJson(
			World world, final BetterJsonReader json,
			final GlobalGameTypeDatabase types) throws IOException {
		// Because the result is a HashSet, an id repeated in the input is stored once and causes
		// no error.
		Set<ItemType> result = new HashSet<>();
		json.beginArray();
		while (json.hasNext()) {
			// Reading the string consumes the array item, which is why the branch for unknown ids
			// needs no skip.
			final String id = NullUtils.expectNonNull(json.nextString());
			// unknown ids have already been consumed and are ignored
			if (world.getItemTypesDatabase().containsId(id)) {
				// Only ids already confirmed by containsId are resolved here.
				final ItemType e = world.requireItemType(id);
				result.add(e);
			}
		}
		json.endArray();
		return new ImmutableItemTypeSet(result);
	}

	/**
	 * Wraps the given set in an ImmutableItemTypeSet so the parent's operations return this
	 * concrete type.
	 */
	@Override
	public ImmutableItemTypeSet createNew(Set<ItemType> newMap) {
		return new ImmutableItemTypeSet(newMap);
	}
}
