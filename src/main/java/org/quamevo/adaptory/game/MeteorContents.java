/*
 * Holds the tiles carried by a meteor as a list and converts it to and from world JSON through the
 * shared list helpers of WorldSerializable, reading each element with
 * MeteorTile.serializeFromJson.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class MeteorContents extends RequiringArrayList<MeteorTile>
		implements WorldSerializable, Immutable {

	private static final long serialVersionUID = 1L;

	public MeteorContents(Collection<MeteorTile> wrap) {
		super(wrap);
	}

	/**
	 * Convenience constructor for contents made of a single tile.
	 */
	public MeteorContents(MeteorTile t) {
		super(RequiringArrayList.of(t));
	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		WorldSerializable.serializeSerializableList(this, writer);
	}

	public static MeteorContents serializeFromJson(World world,
			BetterJsonReader json, GlobalGameTypeDatabase types)
			throws IOException {
		List<MeteorTile> result = WorldSerializable.unserializeSerializableList(
				json, j -> {
					// The IOException is wrapped in a RuntimeException, so a failing tile read
					// reaches callers as that unchecked exception with the IOException as its
					// cause, not as the IOException this method declares.
					try {
						return MeteorTile.serializeFromJson(world, j, types);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				});
		return new MeteorContents(result);
	}

}
