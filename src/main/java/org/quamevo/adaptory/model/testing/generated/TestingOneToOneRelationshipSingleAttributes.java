package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * The single attributes of a TestingOneToOneRelationship.
 *
 */
@Immutable
public class TestingOneToOneRelationshipSingleAttributes implements CommonModelAttributeMethods {

	/**
	 * Constant to compare when ID is not yet set
	 */
	private static final long NULL_ID = 0;

	/** Single attributes. */
	final long fromSourceId;
	/**
	 * Holds 0 (NULL_ID) when no target is set.
	 */
	final long toSourceId;

	/**
	 * Instantiates a new testing one to one relationship single attributes.
	 *
	 * @param ignoredFirstAttribute
	 *            argument ignored - used to differentiate from other constructor
	 * @param fromSourceId
	 * @param toSourceId
	 */
	public TestingOneToOneRelationshipSingleAttributes(final boolean ignoredFirstAttribute, final long fromSourceId,
			final long toSourceId) {
		this.fromSourceId = fromSourceId;
		this.toSourceId = toSourceId;
	}

	/**
	 * Instantiates a new testing one to one relationship single attributes.
	 *
	 * @param ignoredFirstAttribute
	 *            hack, ignore this parameter
	 */
	public TestingOneToOneRelationshipSingleAttributes(final boolean ignoredFirstAttribute) {
		// Both references start unset.
		this(ignoredFirstAttribute, NULL_ID, NULL_ID);
	}

	/**
	 * @param world
	 * @param reader
	 * @param types
	 * @return
	 * @throws IOException
	 */
	@NonNullByDefault
	public static TestingOneToOneRelationshipSingleAttributes newInstance(final TestingWorld world, final BetterJsonReader reader,
			final GlobalGameTypeDatabase types) throws IOException {
		// A key missing from the JSON leaves that reference at NULL_ID.
		long fromSource = NULL_ID;
		long toSource = NULL_ID;
		reader.beginObject();
		while(reader.hasNext()) {
			String jsonKey = reader.nextName();
			switch(jsonKey) {
				case "fromSourceId":
					fromSource = reader.nextLong();
					break;
				case "toSourceId":
					toSource = reader.nextLong();
					break;
				// Unknown keys are skipped, so extra fields such as "id" written by
				// serializeToJson do not cause a read failure.
				default:
					reader.skipValue();
			}
		}
		reader.endObject();
		// The world and types arguments are not used when building the attributes.
		return new TestingOneToOneRelationshipSingleAttributes(false, fromSource, toSource);
	}

}
