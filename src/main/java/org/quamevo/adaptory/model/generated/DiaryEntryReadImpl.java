/*
 * Holds an immutable, read-only view of one diary entry, filled from a writeable entry at
 * construction, and answers queries about it against a world snapshot. Scalar attributes come
 * straight from final fields. The pawn link is stored only as a raw id and resolved on demand
 * through a pawn iterator, with id 0 meaning no pawn. assertValid chains world-membership, topic,
 * tick and pawn-reference checks and converts any IllegalStateException into a
 * WorldValidationException. Equality, hashing and ordering compare only the id, and equality also
 * requires the same runtime class; the named-attribute and JSON methods expose the same fields
 * under string keys.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.CustomDiaryEntrySnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseDiaryEntryDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * Read-only snapshot of a <code>DiaryEntry</code>.
 *
 */
@NonNullByDefault
public class DiaryEntryReadImpl extends SharedWorldObject<@NonNull WorldSnapshot>
implements CustomDiaryEntrySnapshot, BaseDiaryEntryDocs, DiaryEntryRead, Comparable<DiaryEntryReadImpl> {

    private final @NonNull DiaryEntryTopicType topic;

    private final boolean readByPlayer;

    private final String text;

    private final int tick;

    /**
     * Raw id of the referenced pawn; NULL_ID (0) marks an entry with no pawn, so hasPawn is false
     * and getPawn returns null without consulting any iterator.
     */
    private final long pawnId;

    public static final long NULL_ID = 0L;

    /**
     * The modification count for this object. For a read-only handle
     * such as this, the modification count is copied from the
     * writeable object's modification count at the moment the read-only
     * handle is produced, and will not change if the writeable object is changed.
     */
    public final int modificationCount;

    /**
     * The lower frequency modification count for this object. For a read-only
     * handle such as this, the count is copied from the writeable object's
     * lower frequency modification count at the moment the read-only
     * handle is produced, and will not change if the writeable object is changed.
     */
    public final int lowerFrequencyModificationCount;

    /**
     * Each attribute is read once through the writeable object's getters, so later setter calls on
     * that object do not change these fields. The id handed to the superclass is the writeable
     * object's id, which equals, hashCode and compareTo rely on.
     */
    public DiaryEntryReadImpl(final @NonNull WorldSnapshot world, final @NonNull DiaryEntryWrite copy) {
        super(world, copy.getId());

        this.modificationCount = copy.internalGetModificationCount();
        this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
        this.topic = copy.getTopic();
        this.readByPlayer = copy.isReadByPlayer();
        this.text = copy.getText();
        this.tick = copy.getTick();
        this.pawnId = copy.getPawnId();

    }

    @Override
    public @NonNull DiaryEntryTopicType getTopic() {
        return this.topic;
    }

    @Override
    public @NonNull DiaryEntryTopicType requireTopic() {
        @NonNull DiaryEntryTopicType topicTemp = this.topic;
        // This is a runtime guard despite the non-null annotation: a null topic fails here with a
        // message naming the attribute and this entry's toString output.
        if(topicTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "topic", this));
        }
        return topicTemp;
    }

    public boolean hasTopic() {
        return this.topic != null;
    }

    @Override
    public boolean isReadByPlayer() {
        return this.readByPlayer;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public @NonNull String requireText() {
        String textTemp = this.text;
        // The text getter is unannotated and may return null, so callers that need a value use
        // this method and get a NullPointerException naming the field instead of a null.
        if(textTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "text", this));
        }
        return textTemp;
    }

    public boolean hasText() {
        return this.text != null;
    }

    @Override
    public int getTick() {
        return this.tick;
    }

    @Override
    public boolean hasPawn() {
        return this.pawnId != NULL_ID;
    }

    @Override
    public boolean hasPawnWithinIteratorBounds(final @NonNull PawnsReadIterator iterator) {
        final boolean hasPawn = this.hasPawn();
        // The && short-circuits, so the iterator is asked about bounds only when an id is
        // assigned; with pawnId 0 the result is false without touching the iterator.
        return hasPawn && iterator.hasIdWithinBounds(this.getPawnId());
    }

    @Override
    public long getPawnId() {
        return this.pawnId;
    }

    @Override
    public @Nullable PawnRead getPawn(final @NonNull PawnsReadIterator iterator) {
        // Null is returned both when no pawn is assigned and when the assigned pawn is missing
        // from the iterator.
        if(!this.hasPawnWithinIteratorBounds(iterator)) {
            return null;
        }
        return iterator.requireById("DiaryEntry.pawn", this.getPawnId());
    }

    @Override
    public @Nullable PawnRead getPawn() {
        // A fresh pawn iterator is fetched from the snapshot world on every call; callers
        // resolving many entries can pass one shared iterator to the overload instead.
        final PawnsReadIterator newIterator = this.getWorld().getPawns();
        return this.getPawn(newIterator);
    }

    @Override
    public @NonNull PawnRead requirePawn(final @NonNull PawnsReadIterator iterator) {
        // Unlike getPawn, this has no bounds pre-check: an unassigned pawn throws
        // IndexOutOfBoundsException here, and an assigned id goes straight to requireById.
        if(!this.hasPawn()) {
            throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such pawn assigned to %s", this));
        }
        return iterator.requireById("DiaryEntry.pawn", this.getPawnId());
    }

    @Override
    public @NonNull PawnRead requirePawn() {
        final PawnsReadIterator newIterator = this.getWorld().getPawns();
        return this.requirePawn(newIterator);
    }

    @Override
    public void assertValid(@NonNull final WorldSnapshot write) {
        try {

            // make sure this exists in the appropriate world
            this.assertValidForWorld(write);

            // the topic is required, so use the NonNull variant "requireTopic"
            this.requireTopic().assertValid(write);

            // Integer.MIN_VALUE is reserved, so a tick of -2147483648 fails here, while any other
            // int, including 0 or negatives, passes this check.
            SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getTick(), "tick value cannot be the reserved SET_AT_INIT value");

            final @NonNull DiaryEntryTopicType topicLocal = this.getTopic();
            if (topicLocal != null) {
                topicLocal.assertValid(write);
            }

            // only attempt to validate this if we have a non-null reference
            if(this.pawnId != NULL_ID) {
                // An IndexOutOfBoundsException from requirePawn is rethrown as an
                // IllegalStateException carrying the dangling id, e.g. "DiaryEntry.pawn reference
                // is set to ID=42 but does not exist", so the outer catch wraps it in a
                // WorldValidationException.
                try {
                    SharedModelAssertions.assertNotNull(this, this.requirePawn(), "pawn reference must exist");
                } catch(final IndexOutOfBoundsException e) {
                    // a non-NULL ID has been assigned to the pawn attribute,
                    // but the referenced object could not be found
                    throw new IllegalStateException(SafeStringFormatter.stringFormat(
                            "%s.%s reference is set to ID=%d but does not exist: %s",
                            "DiaryEntry", "pawn", this.pawnId, this), e);
                }
            }
        } catch (final IllegalStateException e) {
            // Only IllegalStateException is converted; other runtime exceptions, such as a
            // NullPointerException from requireTopic, propagate unchanged.
            throw new WorldValidationException(e);
        }
    }

    @Override
    public int compareTo(final DiaryEntryReadImpl o) {
        // Orders by id alone, which agrees with equals for objects of this class; e.g. ids 7 and
        // 12 compare as negative.
        return Long.compare(this.getId(), o.getId());
    }

    @Override
    public String toString() {

        final StringBuffer buf = new StringBuffer();

        buf.append("DiaryEntry[");
        buf.append("id=").append(this.getId());
        buf.append(",topic=").append(this.getTopic());
        buf.append(",readByPlayer=").append(this.isReadByPlayer());
        buf.append(",text=").append(this.getText());
        buf.append(",tick=").append(this.getTick());
        buf.append(",pawn=").append(this.getPawnId());
        buf.append("]");

        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // putUnique is used for every key, and the pawn appears here only as its raw id under
        // pawnId, not as a resolved pawn.
        final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", this.getId());
        buf.putUnique("topic", this.getTopic());
        buf.putUnique("readByPlayer", this.isReadByPlayer());
        buf.putUnique("text", this.getText());
        buf.putUnique("tick", this.getTick());
        buf.putUnique("pawnId", this.getPawnId());

        return buf;
    }

    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(final @NonNull String attributeName) {

        // Recognizes id, topic, readByPlayer, text and tick; any other name, pawnId included,
        // yields false.
        switch(attributeName) {
        case "id":
            return true;
        case "topic":
            return true;
        case "readByPlayer":
            return true;
        case "text":
            return true;
        case "tick":
            return true;
        default:
            return false;
        }
    }

    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(final @NonNull String attributeName) {
        // Accepts the same five names as hasNamedAttribute. An unknown name throws
        // IllegalArgumentException naming the attribute and the model name, so callers check
        // hasNamedAttribute first.
        switch (attributeName) {
        case "id":
            return this.getId();
        case "topic":
            return this.getTopic();
        case "readByPlayer":
            return this.isReadByPlayer();
        case "text":
            return this.getText();
        case "tick":
            return this.getTick();
        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
        }
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
        // Returns primitive class literals for id, readByPlayer and tick, e.g. long.class for id,
        // while getNamedAttributeValue returns those values boxed.
        switch (attributeName) {
        case "id":
            return long.class;
        case "topic":
            return DiaryEntryTopicType.class;
        case "readByPlayer":
            return boolean.class;
        case "text":
            return String.class;
        case "tick":
            return int.class;
        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName() {
        return "DiaryEntry";
    }

    private @NonNull WorldSnapshot getModelObjectContainer() {
        return this.getWorld();
    }

    @NonNullByDefault
    @Override
    public void serializeToJson(final BetterJsonWriter writer) throws IOException {

        // Writes id, topic, readByPlayer, text, tick and pawnId in that order.
        // DiaryEntrySingleAttributes.newInstance reads these keys back and skips id. The topic
        // goes through SpecialWorldSerializer rather than being written as a plain value.
        writer.beginObject();
        writer.name("id").value(this.getId());

        final @NonNull DiaryEntryTopicType topicValue = NullUtils.expectNonNull(this.getTopic());
        writer.name("topic");
        SpecialWorldSerializer.serializeToJson(this, topicValue, "topic", writer);

        final boolean readByPlayerValue = NullUtils.expectNonNull(this.isReadByPlayer());
        writer.name("readByPlayer");
        writer.value(readByPlayerValue);

        final String textValue = NullUtils.expectNonNull(this.getText());
        writer.name("text");
        writer.value(textValue);

        final int tickValue = NullUtils.expectNonNull(this.getTick());
        writer.name("tick");
        writer.value(tickValue);

        writer.name("pawnId").value(this.getPawnId());

        writer.endObject();
    }

    @Override
    public int internalGetModificationCount() {
        return this.modificationCount;
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return this.lowerFrequencyModificationCount;
    }

    @Override
    public int hashCode() {
        // Hashes the id modulo 23, so ids 5 and 28 share a hash. Equal ids always hash equally,
        // which keeps this consistent with equals.
        return Objects.hash(this.getId() % 23L);
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (this.getClass() != obj.getClass())
            return false;
        final DiaryEntryReadImpl other = (DiaryEntryReadImpl) obj;
        return this.getId() == other.getId();
    }
}
