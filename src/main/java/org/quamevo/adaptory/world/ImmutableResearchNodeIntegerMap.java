/*
 * Holds an immutable Integer value for each ResearchNode and converts it to and from a JSON object
 * whose names are research node ids. cloneAndPutUnique copies the current entries into a new
 * RequiringHashMap, adds the key with putUnique and wraps the result. Reading resolves each id
 * through the world's research node database, and ids that are not found have their value skipped.
 */
package org.quamevo.adaptory.world;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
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
public class ImmutableResearchNodeIntegerMap extends ImmutableRequiringHashMap<ResearchNode, Integer>
		implements WorldSerializable {

	private static final long serialVersionUID = 1L;

	public ImmutableResearchNodeIntegerMap() {
	}

	public ImmutableResearchNodeIntegerMap(final int initialSize) {
		super(initialSize);
	}

	public ImmutableResearchNodeIntegerMap(final Map<ResearchNode, Integer> wrap) {
		super(wrap);
	}

	/**
	 * Returns a fresh empty instance on every call.
	 */
	public static ImmutableResearchNodeIntegerMap emptyMap() {
		return new ImmutableResearchNodeIntegerMap();
	}

	@Override
	public ImmutableResearchNodeIntegerMap cloneAndPutUnique(
			final ResearchNode key,
			final Integer value) {
		// The new RequiringHashMap starts as a copy of this map's entries, so adding to it leaves
		// the receiver's contents unchanged.
		RequiringMap<ResearchNode, Integer> newMap = new RequiringHashMap<ResearchNode, Integer>(this);
		// The new entry goes through putUnique on the copy, not put.
		newMap.putUnique(key, value);
		// Wrapping the copy keeps the concrete return type that the override declares.
		return new ImmutableResearchNodeIntegerMap(newMap);
	}

	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		for (ResearchNode key : this.keySet()) {
			// Writes one member per node, with the id as the name and the integer from require as
			// the value.
			writer.name(key.getId()).value(this.require(key));
		}
		writer.endObject();
	}

	public static ImmutableResearchNodeIntegerMap serializeFromJson(
			World world, final BetterJsonReader json,
			final GlobalGameTypeDatabase types) throws IOException {
		RequiringMap<ResearchNode, Integer> result = new RequiringHashMap<>();
		json.beginObject();
		while (json.hasNext()) {
			final String id = NullUtils.expectNonNull(json.nextName());
			// containsId runs first, so requireResearchNode only receives ids the database holds.
			if (world.getResearchNodesDatabase().containsId(id)) {
				final ResearchNode e = world.requireResearchNode(id);
				// nextInt has to follow nextName, because it reads the value that belongs to that
				// name.
				result.putUnique(e, json.nextInt());
			} else {
				// The value of an unrecognized id is consumed so that the loop's next nextName
				// call reads a name.
				json.skipValue();
			}
		}
		json.endObject();
		return new ImmutableResearchNodeIntegerMap(result);
	}
}
