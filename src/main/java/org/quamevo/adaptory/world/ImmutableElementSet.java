/*
 * Holds an immutable set of Element and converts it to and from a JSON array of element ids.
 * Reading keeps only the ids found in the world's element database and gathers them into a HashSet
 * before wrapping it. createNew lets the self-typed parent produce further sets of this same
 * concrete class.
 */
package org.quamevo.adaptory.world;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.TypedImmutableHashSet;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class ImmutableElementSet extends TypedImmutableHashSet<Element, ImmutableElementSet>
		implements WorldSerializable {

	public ImmutableElementSet() {
	}

	public ImmutableElementSet(final Set<Element> wrap) {
		super(wrap);
	}

	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		// Writes a flat array of ids with no values, for example two elements become a two-string
		// array.
		writer.beginArray();
		for (Element key : this) {
			writer.value(key.getId());
		}
		writer.endArray();
	}

	public static ImmutableElementSet serializeFromJson(
			World world, final BetterJsonReader json,
			final GlobalGameTypeDatabase types) throws IOException {
		// Because a HashSet is used, an id listed twice in the array ends up as a single element
		// and raises no error, unlike the maps' putUnique.
		Set<Element> result = new HashSet<>();
		json.beginArray();
		while (json.hasNext()) {
			// nextString consumes the whole array item, so no skipValue is needed in the branch
			// where the id is unknown.
			final String id = NullUtils.expectNonNull(json.nextString());
			// unknown ids have already been consumed and are ignored
			if (world.getElementsDatabase().containsId(id)) {
				// requireElement is reached only after containsId has confirmed the id is present.
				final Element e = world.requireElement(id);
				result.add(e);
			}
		}
		json.endArray();
		return new ImmutableElementSet(result);
	}

	/**
	 * Returns an ImmutableElementSet that wraps the given set, which fixes the parent's second
	 * type parameter to this class.
	 */
	@Override
	public ImmutableElementSet createNew(Set<Element> newMap) {
		return new ImmutableElementSet(newMap);
	}
}
