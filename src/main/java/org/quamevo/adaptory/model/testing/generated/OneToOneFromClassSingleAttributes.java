/*
 * Holds the "to" target ID used to create a OneToOneFromClass, and can parse that ID from a JSON
 * object. Only toId is kept, and 0 means no reference.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class OneToOneFromClassSingleAttributes implements CommonModelAttributeMethods
{
    // Non-object reference local state: 
    static final private long NULL_ID = 0L;
    
    // Object reference local state:
    final long toId;

    /**
     *  @param ignoredFirstAttribute: unused; any value may be given.
     */
    public OneToOneFromClassSingleAttributes(boolean ignoredFirstAttribute, long toId)
    {
        this.toId = toId;
    }    

	/** Creates attributes without a "to" reference. */
	public OneToOneFromClassSingleAttributes(boolean ignoredFirstAttribute) {this(ignoredFirstAttribute, NULL_ID);}

    @NonNullByDefault
	public static OneToOneFromClassSingleAttributes newInstance(
			TestingWorld world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException
    {
		// Starts at 0, the NULL_ID value, so a JSON object without a toId key yields attributes
		// with no reference.
		long to = 0L;
		boolean ignored = false;
		// JSON parsing
		json.beginObject();
		while (json.hasNext())
		{
		    final String jsonKey = json.nextName();
			switch ( jsonKey )
			{
                case "toId":
                    to = json.nextLong();
                    break;
				default:
		            // Other keys such as id, x and y are skipped, which consumes their values and
		            // keeps the reader aligned on the next name.
		            json.skipValue();
			}
		}
		
		// construct entity
		json.endObject();
		return new OneToOneFromClassSingleAttributes(ignored, to);
	}

}
