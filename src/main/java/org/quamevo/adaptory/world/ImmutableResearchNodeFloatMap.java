/*
 * Holds an immutable Float value for each ResearchNode and converts it to and from a JSON object
 * whose names are research node ids. cloneAndPutUnique builds its own copy of the current entries,
 * adds the new key to that copy and wraps the result. Reading resolves ids through the world's
 * research node database and skips the values of ids that are not found.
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
public class ImmutableResearchNodeFloatMap extends ImmutableRequiringHashMap<ResearchNode, Float>
		implements WorldSerializable {

	private static final long serialVersionUID = 1L;

	public ImmutableResearchNodeFloatMap() {
	}

	public ImmutableResearchNodeFloatMap(final int initialSize) {
		super(initialSize);
	}

	public ImmutableResearchNodeFloatMap(final Map<ResearchNode, Float> wrap) {
		super(wrap);
	}

	/**
	 * Builds a new empty instance each time it is called.
	 */
	public static ImmutableResearchNodeFloatMap emptyMap() {
		return new ImmutableResearchNodeFloatMap();
	}

	@Override
	public ImmutableResearchNodeFloatMap cloneAndPutUnique(
			final ResearchNode key,
			final Float value) {
		// The copy constructor takes every current entry from this map, so the change is made on
		// the copy and not on the receiver.
		RequiringMap<ResearchNode, Float> newMap = new RequiringHashMap<ResearchNode, Float>(this);
		// putUnique is used instead of put, which matches the name of the method being overridden.
		newMap.putUnique(key, value);
		// The updated copy is wrapped in this subclass so the returned map can still be
		// serialized.
		return new ImmutableResearchNodeFloatMap(newMap);
	}

	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		for (ResearchNode key : this.keySet()) {
			// Writes each node's id as the name and its value from require as a float.
			writer.name(key.getId()).value(this.require(key));
		}
		writer.endObject();
	}

	public static ImmutableResearchNodeFloatMap serializeFromJson(
			World world, final BetterJsonReader json,
			final GlobalGameTypeDatabase types) throws IOException {
		RequiringMap<ResearchNode, Float> result = new RequiringHashMap<>();
		json.beginObject();
		while (json.hasNext()) {
			final String id = NullUtils.expectNonNull(json.nextName());
			// The id is checked before requireResearchNode so that only ids present in the
			// database are resolved.
			if (world.getResearchNodesDatabase().containsId(id)) {
				final ResearchNode e = world.requireResearchNode(id);
				// nextFloat consumes the value paired with the name read above.
				result.putUnique(e, json.nextFloat());
			} else {
				// Skipping the value of an unknown node keeps the reader aligned at the next name.
				json.skipValue();
			}
		}
		json.endObject();
		return new ImmutableResearchNodeFloatMap(result);
	}
}
