/*
 * Holds the three starting values of a pending game event (the event type, the trigger tick and
 * the variables map) as final fields, and reads them from a JSON object. newInstance accepts the
 * keys in any order, fills each field it recognizes, skips unknown keys, then passes the results
 * to the constructor. PendingGameEventWriteImpl, in the same package, reads the package-private
 * fields directly when it copies them into a mutable world object.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class PendingGameEventSingleAttributes implements CommonModelAttributeMethods {

    private static final long NULL_ID = 0L;

    final GameEventType gameEventToTrigger;

    final int triggerAtTick;

    final ImmutablePrimitiveRequiringHashMap variables;

    /**
     * The boolean argument is not stored; callers pass
     * PendingGameEventWrite.IGNORED_FIRST_ATTRIBUTE.
     */
    public PendingGameEventSingleAttributes(boolean ignoredFirstAttribute, GameEventType gameEventToTrigger, int triggerAtTick, ImmutablePrimitiveRequiringHashMap variables) {
        this.gameEventToTrigger = gameEventToTrigger;

        this.triggerAtTick = triggerAtTick;

        this.variables = variables;

    }

    @Deprecated
    @NonNullByDefault
    private static String getLoadedTypeAttributeName() {
        return "gameEventToTrigger";
    }

    @NonNullByDefault
    public static PendingGameEventSingleAttributes newInstance(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        GameEventType loadedType = null;

        // If the JSON has no "gameEventToTrigger" key, this stays null and the object is built
        // with a null event type.
        GameEventType gameEventToTrigger = null;

        // An absent "triggerAtTick" key leaves the tick at 0.
        int triggerAtTick = 0;

        // An absent "variables" key leaves the shared empty default map.
        ImmutablePrimitiveRequiringHashMap variables = PendingGameEventWrite.DEFAULT_VARIABLES;

        // beginObject and the endObject below must bracket the loop so the reader is left just
        // after this object for the caller.
        json.beginObject();
        while (json.hasNext()) {
            String jsonKey = json.nextName();

            switch (jsonKey) {

            case "gameEventToTrigger":

                gameEventToTrigger = GameEventType.serializeFromJson(world, json, types);

                loadedType = gameEventToTrigger;

                break;

            case "triggerAtTick":

                triggerAtTick = json.nextInt();

                break;

            case "variables":

                variables = ImmutablePrimitiveRequiringHashMap.serializeFromJson(world, json, types);

                break;

            default:
                // Unknown keys still have their value consumed, so the next nextName call stays in
                // step with the stream.
                json.skipValue();
                break;
            }
        }
        json.endObject();

        // The first argument is discarded by the constructor.
        return new PendingGameEventSingleAttributes(PendingGameEventWrite.IGNORED_FIRST_ATTRIBUTE, gameEventToTrigger, triggerAtTick, variables);
    }
}
