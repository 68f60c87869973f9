package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Generated immutable attributes of OneToManyFromClass, used when creating
 * new OneToManyFromClassWriteImpl instances.
 */
@Immutable
public class OneToManyFromClassSingleAttributes
    implements CommonModelAttributeMethods {
  
  private static final long NULL_ID = 0L;

  
  
  /**
   * The boolean carries no data; it only gives the constructor a parameter while the model has no
   * attributes.
   */
  public OneToManyFromClassSingleAttributes(boolean ignoredFirstAttribute) {
    
  }
  
  /**
   * Reads a OneToManyFromClass immutable attributes "struct" from JSON.
   * This model has no attributes, so every value read is skipped.
   */
  @NonNullByDefault
  public static OneToManyFromClassSingleAttributes newInstance(
      TestingWorld world,
      BetterJsonReader json,
      GlobalGameTypeDatabase types) throws IOException {

    // The object markers are still consumed, so the reader is left just after this object even
    // though every key is ignored.
    json.beginObject();
    while (json.hasNext()) {
      String jsonKey = json.nextName();
      switch (jsonKey) {
      default:
        // unknown key
        json.skipValue();
        break;
      }
    }
    json.endObject();

    // The returned value is always the same empty attribute set, whatever the JSON contained.
    return new OneToManyFromClassSingleAttributes(false);
  }
}
