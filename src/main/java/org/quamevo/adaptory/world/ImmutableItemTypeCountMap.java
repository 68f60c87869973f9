/*
 * Holds an immutable count for each ItemType and converts it to and from a JSON object whose names
 * are item type ids and whose values are integers. Loading resolves each id through the world's
 * item type database. Known ids are added with putUnique, and the values of unknown ids are
 * skipped so that reading can continue.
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
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class ImmutableItemTypeCountMap extends ImmutableRequiringHashMap<ItemType, Integer>
		implements WorldSerializable {

	private static final long serialVersionUID = 1L;

	public ImmutableItemTypeCountMap() {
	}

	public ImmutableItemTypeCountMap(final int initialSize) {
		super(initialSize);
	}

	public ImmutableItemTypeCountMap(final Map<ItemType, Integer> wrap) {
		super(wrap);
	}

	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		for (ItemType key : this.keySet()) {
			// The id becomes the member name and the count from require becomes an integer value.
			writer.name(key.getId()).value(this.require(key));
		}
		writer.endObject();
	}

	/**
	 * Unlike its sibling readers, this one takes no GlobalGameTypeDatabase parameter, so the world
	 * is its only source for lookups.
	 */
	public static ImmutableItemTypeCountMap serializeFromJson(
			World world, final BetterJsonReader json) throws IOException {
		RequiringMap<ItemType, Integer> result = new RequiringHashMap<>();
		json.beginObject();
		while (json.hasNext()) {
			final String id = NullUtils.expectNonNull(json.nextName());
			// The id is checked for membership before requireItemType is called, so only ids the
			// database holds are resolved.
			if (world.getItemTypesDatabase().containsId(id)) {
				final ItemType e = world.requireItemType(id);
				result.putUnique(e, json.nextInt());
			} else {
				// skipValue discards the count of an id that is not present, which keeps the
				// reader positioned at the next name.
				json.skipValue();
			}
		}
		json.endObject();
		return new ImmutableItemTypeCountMap(result);
	}
}
