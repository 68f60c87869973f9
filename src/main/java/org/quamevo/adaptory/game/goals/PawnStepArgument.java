/*
 * Marks values that can serve as a PawnStep argument and wraps their own serialisation in a tagged
 * JSON form. The writer puts the payload in an object keyed by the runtime class's simple name.
 * The reader opens that object, dispatches on the key and closes it, so the two must stay in step.
 */
package org.quamevo.adaptory.game.goals;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * Different possible types of PawnStep arguments
 */
@NonNullByDefault
public interface PawnStepArgument extends WorldSerializable {

    default void serializeArgumentToJson(BetterJsonWriter writer) throws IOException {
        writer.beginObject();
        // A WorldPoint argument therefore yields {"WorldPoint": <payload>}, which is the only key
        // the reader accepts.
        String simpleName = NullUtils.requireNonNull(getClass().getSimpleName());
        writer.name(simpleName);
        serializeToJson(writer);
        writer.endObject();
    }

    static PawnStepArgument serializeArgumentFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        json.beginObject();
        String simpleName = json.nextName();
        switch (simpleName) {
        case "WorldPoint":
            PawnStepArgument result = WorldPoint.serializeFromJson(world, json, types);
            json.endObject();
            return result;
        default:
            // Any other key throws IllegalArgumentException, including the simple name of a
            // renamed class.
            throw new IllegalArgumentException(SafeStringFormatter.sf("unknown argument type '%s'", simpleName));
        }
    }

}
