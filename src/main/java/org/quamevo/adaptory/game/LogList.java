/*
 * Holds report lines in a RequiringArrayList and meets the world serialization, validation and
 * cloning contracts without persisting anything. toImmutableCopy returns a new LogList built from
 * this list's entries.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.WorldCloneable;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * <p>Wraps a list of strings for sequential reporting. It is serialized as JSON <code>null</code>, so its contents
 * are not persisted.</p>
 * 
 *
 */
@NonNullByDefault
public class LogList extends RequiringArrayList<String> implements WorldSerializable, WorldValidatable<World>,
		WorldValidatableSnapshot, WorldCloneable<LogList> {
	private static final long serialVersionUID = 1L;

	public LogList() {
		super();
	}

	public LogList(int size) {
		super(size);
	}

	public LogList(LogList list) {
		super(list);
	}

	@Override
	public LogList toImmutableCopy() {
		return new LogList(this);
	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.nullValue();
	}
	
	public static LogList serializeFromJson(World world, BetterJsonReader json,
			GlobalGameTypeDatabase types) throws IOException {
		// Consumes the null that serializeToJson writes and returns an empty list. Any lines
		// logged before saving are therefore gone after loading.
		json.nextNull();
		return new LogList();
	}

	/**
	 * Both assertValid methods accept any contents, so validating a log never fails.
	 */
	@Override
	public void assertValid(WorldSnapshot world) {
	}

	@Override
	public void assertValid(World world) {
	}
}
