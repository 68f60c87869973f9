/*
 * Holds the from ID of a OneToManyToClass as read from JSON. newInstance walks one JSON object,
 * keeps the fromId value and skips every other key. When the key is absent the value stays 0,
 * which is NULL_ID, meaning no reference. The boolean constructor argument is accepted but not
 * stored.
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
 * Container for single attributes.
 */
@Immutable
public class OneToManyToClassSingleAttributes implements CommonModelAttributeMethods {

  private static final long NULL_ID = 0;

  public OneToManyToClassSingleAttributes(
		final boolean ignoredFirstAttribute
		) {
	  // Defaults the from ID to NULL_ID when only the boolean is given.
	  this(ignoredFirstAttribute,
      NULL_ID
    );
  }

	public OneToManyToClassSingleAttributes(
		final boolean ignoredFirstAttribute
		,
      final long fromId
        ) {

    this.fromId = fromId;

	}
  final long fromId;

  @NonNullByDefault
  public static OneToManyToClassSingleAttributes newInstance(TestingWorld world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
    // Starts at 0, the same as NULL_ID, so an object without fromId yields an unset reference.
    long from = 0;

    json.beginObject();
    while (json.hasNext()) {
      final String jsonKey = json.nextName();
      switch (jsonKey) {
        case "fromId":
      from = json.nextLong();
      break;
        default:
          // Skipping the unknown value keeps the reader positioned on the next key. Without it,
          // the next nextName call would land on a value.
          json.skipValue();
      }
    }
    json.endObject();

    return new OneToManyToClassSingleAttributes(
      false,
      from
    );

  }

}
