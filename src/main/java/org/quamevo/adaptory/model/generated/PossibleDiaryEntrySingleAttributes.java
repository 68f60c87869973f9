/*
 * Carries the five stored values of a possible diary entry as final fields, built either from
 * constructor arguments or from a JSON object. The write-side factories hand an instance to
 * PossibleDiaryEntryWriteImpl, and newInstance parses the layout that the read snapshot's
 * serializeToJson produces.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class PossibleDiaryEntrySingleAttributes implements CommonModelAttributeMethods {
    private static final long NULL_ID = 0L;

    final @NonNull DiaryEntryTopicType topic;
    final int createdAt;
    final int expiresAt;
    final ImmutablePrimitiveRequiringHashMap variables;
    final long pawnId;

    /**
     * The leading boolean is accepted but never stored or read.
     */
    public PossibleDiaryEntrySingleAttributes(boolean ignoredFirstAttribute,
                                @NonNull DiaryEntryTopicType topic,
                                int createdAt,
                                int expiresAt,
                                ImmutablePrimitiveRequiringHashMap variables,
                                long pawnId) {
        this.topic = topic;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.variables = variables;
        this.pawnId = pawnId;
    }

    /**
     * Leaves the pawn unset by passing NULL_ID (0) to the full constructor.
     */
    public PossibleDiaryEntrySingleAttributes(boolean ignoredFirstAttribute,
                                @NonNull DiaryEntryTopicType topic,
                                int createdAt,
                                int expiresAt,
                                ImmutablePrimitiveRequiringHashMap variables) {
        this(ignoredFirstAttribute, topic, createdAt, expiresAt, variables, NULL_ID);
    }

    @NonNullByDefault
    public static PossibleDiaryEntrySingleAttributes newInstance(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        // Defaults for absent keys: no topic, ticks of 0, DEFAULT_VARIABLES and pawn id 0 meaning
        // no reference; an object holding only "topic" therefore yields createdAt 0 and expiresAt
        // 0.
        DiaryEntryTopicType topic = null;
        int createdAt;
        createdAt = 0; // Optional: 0 if not present
        int expiresAt;
        expiresAt = 0; // Optional: 0 if not present
        ImmutablePrimitiveRequiringHashMap variables;
        variables = PossibleDiaryEntryWrite.DEFAULT_VARIABLES; // Optional: default if not present
        long pawn;
        pawn = 0; // No reference

        json.beginObject();
        // Keys may appear in any order, and a repeated key overwrites the earlier value. Unknown
        // keys such as "id" have their values skipped, so the reader stays positioned at the next
        // name.
        while (json.hasNext()) {
            String jsonKey = json.nextName();
            switch (jsonKey) {
            
            case "topic":
                topic = SpecialWorldSerializer.unserializeDiaryEntryTopicType(world, BasePossibleDiaryEntryDocs.class, "topic", json);
                continue;
            
            case "createdAt":
                createdAt = json.nextInt();
                continue;
            
            case "expiresAt":
                expiresAt = json.nextInt();
                continue;
            
            case "variables":
                variables = ImmutablePrimitiveRequiringHashMap.serializeFromJson(world, json, types);
                continue;
            
            case "pawnId":
                pawn = json.nextLong();
                continue;

            default:
                // Skip all unknown fields
                json.skipValue();
                continue;
            }
        }
        json.endObject();
        // Topic is the only required key; the check runs after endObject, so the whole object is
        // consumed before the NullPointerException is thrown.
        if (topic == null) {
            throw new NullPointerException(SafeStringFormatter.sf("%s was null", "topic"));
        }
    
        return new PossibleDiaryEntrySingleAttributes(false,
                topic,
                createdAt,
                expiresAt,
                variables,
                pawn);
    }
}
