/*
 * Holds an immutable mapping from Element to a Double mass and converts it to and from a JSON
 * object whose names are element ids and whose values are numbers. Reading checks each id against
 * the world's element database. Ids found there are added with putUnique, and ids not found have
 * their value skipped, so the rest of the object still loads.
 */
package org.quamevo.adaptory.world;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;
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
public class ImmutableElementMassMap extends ImmutableRequiringHashMap<Element, Double>
		implements WorldSerializable {

	private static final long serialVersionUID = 1L;

	public ImmutableElementMassMap() {
	}

	public ImmutableElementMassMap(final int initialSize) {
		super(initialSize);
	}

	public ImmutableElementMassMap(final Map<Element, Double> wrap) {
		super(wrap);
	}

	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		for (Element key : this.keySet()) {
			// Writes one member per element, with the element's id as the name and its mass as a
			// double value.
			writer.name(key.getId()).value(this.require(key));
		}
		writer.endObject();
	}

	public static ImmutableElementMassMap serializeFromJson(
			World world, final BetterJsonReader json,
			final GlobalGameTypeDatabase types) throws IOException {
		RequiringMap<Element, Double> result = new RequiringHashMap<>();
		json.beginObject();
		while (json.hasNext()) {
			final String id = NullUtils.expectNonNull(json.nextName());
			// The lookup runs before requireElement, so ids that are not in the database never
			// reach it.
			if (world.getElementsDatabase().containsId(id)) {
				final Element e = world.requireElement(id);
				// nextDouble reads the value that belongs to the name read just above, so these
				// two calls must stay in this order.
				result.putUnique(e, json.nextDouble());
			} else {
				// The value of an unknown id has to be consumed, or the next nextName call would
				// land on a value instead of a name.
				json.skipValue();
			}
		}
		json.endObject();
		return new ImmutableElementMassMap(result);
	}
}
