/*
 * Carries the plain attribute values for a new diary entry, either passed to a constructor or
 * parsed from a JSON object, with the pawn reference held as a raw id where 0 means none.
 * newInstance reads keys in any order, skips unknown ones and rejects input that has no topic.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.model.generated.docs.BaseDiaryEntryDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class DiaryEntrySingleAttributes implements CommonModelAttributeMethods {

    private static final long NULL_ID = 0L;

    final @NonNull DiaryEntryTopicType topic;
    final boolean readByPlayer;
    final String text;
    final int tick;
    final long pawnId;

    /**
     * The first boolean is accepted but neither stored nor read.
     */
    public DiaryEntrySingleAttributes(final boolean ignoredFirstAttribute, final @NonNull DiaryEntryTopicType topic,
                                      final boolean readByPlayer, final String text, final int tick, final long pawnId) {
        this.topic = topic;
        this.readByPlayer = readByPlayer;
        this.text = text;
        this.tick = tick;
        this.pawnId = pawnId;
    }

    public DiaryEntrySingleAttributes(final boolean ignoredFirstAttribute, final @NonNull DiaryEntryTopicType topic,
                                      final boolean readByPlayer, final String text,
                                      final int tick) {
        // Delegates with NULL_ID, so an entry built this way starts with no pawn.
        this(ignoredFirstAttribute, topic, readByPlayer, text,
                tick, NULL_ID);
    }

    @NonNullByDefault
    public static DiaryEntrySingleAttributes newInstance(final World world, final BetterJsonReader json,
            final GlobalGameTypeDatabase types) throws IOException {
        // Missing keys keep these defaults: readByPlayer false via
        // DiaryEntryWrite.DEFAULT_READ_BY_PLAYER, text null, tick 0 and pawn 0. For example, an
        // object holding only topic and tick 5 yields tick 5, null text and no pawn.
        DiaryEntryTopicType topic = null;
        boolean readByPlayer = DiaryEntryWrite.DEFAULT_READ_BY_PLAYER;
        String text = null;
        int tick = 0;
        long pawn = NULL_ID;

        json.beginObject();
        while(json.hasNext()) {
            final String jsonKey = json.nextName();
            switch(jsonKey) {
                case "topic":
                    topic = SpecialWorldSerializer
                        .unserializeDiaryEntryTopicType(world, BaseDiaryEntryDocs.class, "topic", json);
                    break;
            case "readByPlayer":
                readByPlayer = json.nextBoolean();
                break;
            case "text":
                text = json.nextString();
                break;
            case "tick":
                tick = json.nextInt();
                break;
            case "pawnId":
                    pawn = json.nextLong();
                    break;
            // Unknown keys are skipped so the reader stays aligned on the next name; this includes
            // the id that DiaryEntryReadImpl.serializeToJson writes.
            default: json.skipValue();
            }
        }
        json.endObject();
        // The check runs after endObject, so the whole object is consumed before a missing topic
        // raises a NullPointerException.
        if(topic == null) {
            throw new NullPointerException(SafeStringFormatter.sf("%s was null", "topic"));
        }
        return new DiaryEntrySingleAttributes(false, topic, readByPlayer, text,
                tick, pawn);
    }
}
