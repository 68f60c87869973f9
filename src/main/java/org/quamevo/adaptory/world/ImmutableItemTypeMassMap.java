/*
 * Holds an immutable mass for each ItemType and converts it to and from a JSON object whose names
 * are item type ids and whose values are doubles. When reading, each name is checked against the
 * world's item type database. Known ids are resolved and stored with putUnique, and the values of
 * unknown ids are skipped, so the result holds only the entries that can be resolved.
 */
package org.quamevo.adaptory.world;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class ImmutableItemTypeMassMap extends ImmutableRequiringHashMap<ItemType, Double>
		implements WorldSerializable {

	private static final long serialVersionUID = 1L;

	public ImmutableItemTypeMassMap() {
	}

	public ImmutableItemTypeMassMap(final int initialSize) {
		super(initialSize);
	}

	public ImmutableItemTypeMassMap(final Map<ItemType, Double> wrap) {
		super(wrap);
	}

	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		for (ItemType key : this.keySet()) {
			// Writes each entry as the item type's id followed by its mass as a double.
			writer.name(key.getId()).value(this.require(key));
		}
		writer.endObject();
	}

	/**
	 * The types argument is accepted but the lookups go through the world instead.
	 */
	public static ImmutableItemTypeMassMap serializeFromJson(
			World world, final BetterJsonReader json,
			final GlobalGameTypeDatabase types) throws IOException {
		RequiringMap<ItemType, Double> result = new RequiringHashMap<>();
		json.beginObject();
		while (json.hasNext()) {
			final String id = NullUtils.expectNonNull(json.nextName());
			// The containsId guard keeps unknown ids away from requireItemType.
			if (world.getItemTypesDatabase().containsId(id)) {
				final ItemType e = world.requireItemType(id);
				// nextDouble reads the value that belongs to the name just read, so it must follow
				// nextName.
				result.putUnique(e, json.nextDouble());
			} else {
				// Consuming the unused value here keeps the name/value alternation aligned for the
				// next loop pass.
				json.skipValue();
			}
		}
		json.endObject();
		return new ImmutableItemTypeMassMap(result);
	}
}
