/*
 * Describes a type that is identified by its string id, can be reloaded from databases and a
 * resolver, and derives display and audio names from that id. In JSON it appears only as an object
 * holding its id. serializeIdFromJson reads that shape back to the bare id, which the caller then
 * resolves.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.i18n.InstanceWithUntranslatedStrings;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * <p>Represents a type that has been loaded, identified by its string id. It is serialized to JSON as its id only.</p>
 * 
 */
public interface LoadedType extends
		HasStringId, WorldValidatable<@NonNull World>, WorldValidatableSnapshot, WorldSerializable,
		InstanceWithUntranslatedStrings, NamedAttributes {
	void reload(
			@Nullable CommonWorldDatabases databases, @NonNull GlobalGameStateResolver resolver)
			throws IOException;

	boolean canReload();

	default String getFMODNameFromId() {
		return StringUtil.toCapitalizedSpaceCaseFromHyphenCase(this.getId());
	}

	default String getLabelFromId() {
		return StringUtil.toSpaceCaseFromHyphenCase(this.getId());
	}

	@Override
	@NonNullByDefault
	default void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		writer.name("id").value(getId());
		writer.endObject();
	}

	@NonNullByDefault
	static String serializeIdFromJson(BetterJsonReader json) throws IOException {
		String id = null;

		json.beginObject();
		while (json.hasNext()) {
			String key = json.nextName();

			switch (key) {
			case "id":
				id = json.nextString();
				break;
			default:
				// Keys other than id are skipped, so extra members in the object are tolerated.
				json.skipValue();
				break;
			}
		}
		json.endObject();

		// A missing id fails with NullPointerException only after the whole object has been
		// consumed. If id appears more than once, the last value wins.
		if (id == null) {
			throw new NullPointerException("found no id");
		} else {
			return id;
		}
	}
}
