/*
 * Carries the values a TestingTwoReferencesWrite is built from: its mass and the ids of its two
 * references. newInstance reads these from a JSON object in the layout that the read snapshot's
 * serializeToJson writes, and it skips any other key.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * This class specifies all initialization attributes for the model: <tt>TestingTwoReferencesWrite</tt>.
 * These attributes should encompass:
 * <ul>
 * <li> all <tt>@SingleAttribute</tt> attributes </li>
 * <li> all primary key ids referencing collection members </li>
 * </ul>
 */
@Immutable
public class TestingTwoReferencesSingleAttributes implements CommonModelAttributeMethods {

    private static final long NULL_ID = 0;

    final double mass;
    final long oneId;
    final long twoId;

    /**
     * ignoredFirstAttribute is not stored.
     */
    public TestingTwoReferencesSingleAttributes(boolean ignoredFirstAttribute, double mass, long oneId, long twoId) {
    	this.mass = mass;
    	this.oneId = oneId;
    	this.twoId = twoId;
    }

    /**
     * Both references start unassigned as NULL_ID.
     */
    public TestingTwoReferencesSingleAttributes(boolean ignoredFirstAttribute, double mass) {
    	this(ignoredFirstAttribute, mass, NULL_ID, NULL_ID);
    }

    @NonNullByDefault
	public static TestingTwoReferencesSingleAttributes newInstance(TestingWorld world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		// Defaults for absent keys: mass becomes 0.0, not the DEFAULT_MASS of 1.0 used by the
		// Write factories, and both references stay NULL_ID.
		double mass = 0.0d;
		long one = NULL_ID;
		long two = NULL_ID;
		json.beginObject();
		while (json.hasNext()) {
			String jsonKey = json.nextName();
			switch (jsonKey) {
			case "mass" : mass = json.nextDouble(); break;
			case "oneId" : one = json.nextLong(); break;
			case "twoId" : two = json.nextLong(); break;
			default:
				// Keys such as id, x and y that serializeToJson also writes land here and are
				// skipped.
				json.skipValue();
				break;
			}
		}
		json.endObject();
		return new TestingTwoReferencesSingleAttributes(false, mass, one, two);
	}

}
