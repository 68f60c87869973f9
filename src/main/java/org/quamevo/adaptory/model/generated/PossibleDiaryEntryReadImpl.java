/*
 * Holds a read-only snapshot of one possible diary entry. It is built by copying the topic,
 * creation and expiry ticks, variable map, pawn id and both modification counts from a
 * PossibleDiaryEntryWrite when constructed. The pawn is kept only as a long id, where 0 means
 * none, and is resolved on demand through a PawnsReadIterator that is either supplied or taken
 * from the owning WorldSnapshot. assertValid checks the copied values against that snapshot, and
 * the toString, named-attribute and JSON methods expose the same fields by name. Equality,
 * ordering and hashing rely only on the id.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.CustomPossibleDiaryEntrySnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class PossibleDiaryEntryReadImpl
        extends SharedWorldObject<@NonNull WorldSnapshot>
        implements CustomPossibleDiaryEntrySnapshot, BasePossibleDiaryEntryDocs, PossibleDiaryEntryRead,
                Comparable<PossibleDiaryEntryReadImpl> {
    private final @NonNull DiaryEntryTopicType topic;
    private final int createdAt;
    private final int expiresAt;
    private final ImmutablePrimitiveRequiringHashMap variables;

    /**
     * Id of the referenced pawn; a value equal to NULL_ID (0) is always read as no pawn assigned.
     */
    private final long pawnId;
    public static final long NULL_ID = 0L;

    /**
     * Counters taken from the write object when this snapshot was made; being final, they stay
     * fixed for the snapshot's lifetime.
     */
    public final int modificationCount;
    public final int lowerFrequencyModificationCount;

    /**
     * Every value is read from copy in one pass, and the id reaches the superclass through
     * copy.getId(); the variables map reference is stored as getVariables returns it.
     */
    public PossibleDiaryEntryReadImpl(@NonNull WorldSnapshot world, @NonNull PossibleDiaryEntryWrite copy) {
        super(world, copy.getId());
        this.modificationCount = copy.internalGetModificationCount();
        this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();

        this.topic = copy.getTopic();
        this.createdAt = copy.getCreatedAt();
        this.expiresAt = copy.getExpiresAt();
        this.variables = copy.getVariables();
        this.pawnId = copy.getPawnId();
    }



    // ==== Attributes of the object itself

    @Override
    public @NonNull DiaryEntryTopicType getTopic() {
        return this.topic;
    }

    /**
     * Unlike getTopic, this throws a NullPointerException whose message names the field and
     * includes this entry's toString output.
     */
    @Override
    public @NonNull DiaryEntryTopicType requireTopic() {
        @NonNull DiaryEntryTopicType topicTemp = this.topic;
        if (topicTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "topic", this));
        }
        return topicTemp;
    }

    public boolean hasTopic() {
        return this.topic != null;
    }

    @Override
    public int getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public int getExpiresAt() {
        return this.expiresAt;
    }

    @Override
    public ImmutablePrimitiveRequiringHashMap getVariables() {
        return this.variables;
    }

    /**
     * Same pattern as requireTopic: throws a NullPointerException naming "variables" and this
     * entry when the stored map is null, otherwise returns it.
     */
    @Override
    public @NonNull ImmutablePrimitiveRequiringHashMap requireVariables() {
        ImmutablePrimitiveRequiringHashMap variablesTemp = this.variables;
        if (variablesTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "variables", this));
        }
        return variablesTemp;
    }

    public boolean hasVariables() {
        return this.variables != null;
    }



    // ==== References to other objects we keep track of

    // ---------- Begin field reference 'PossibleDiaryEntry.pawn' ----------

    

    @Override
    public boolean hasPawn() {
        // Only compares against NULL_ID; whether a pawn with this id exists in the world is not
        // checked here.
        return this.pawnId != NULL_ID;
    }

    @Override
    public boolean hasPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator) {
        // Short-circuits, so the iterator is consulted only for an assigned id; an assigned id
        // outside the iterator's bounds also yields false.
        return this.hasPawn() && iterator.hasIdWithinBounds(this.getPawnId());
    }

    @Override
    public long getPawnId() {
        return this.pawnId;
    }

    @Override
    public @Nullable PawnRead getPawn(@NonNull PawnsReadIterator iterator) {
        // Returns null both when no pawn is set and when the id lies outside this iterator's
        // range, so the result alone does not tell those cases apart; in-range ids go to
        // requireById with the field name as its first argument.
        if (!this.hasPawnWithinIteratorBounds(iterator)) {
            return null;
        }
        return iterator.requireById(
                "PossibleDiaryEntry.pawn",
                    this.getPawnId());
    }

    @Override
    public @Nullable PawnRead getPawn() {
        // Asks the owning world for its pawns iterator on each call and delegates to the iterator
        // overload.
        PawnsReadIterator newIterator = this.getWorld().getPawns();
        return this.getPawn(newIterator);
    }

    @Override
    public @NonNull PawnRead requirePawn(@NonNull PawnsReadIterator iterator) {
        // Unlike getPawn, there is no bounds check: an unset pawn raises
        // IndexOutOfBoundsException, and resolving an assigned id is left entirely to requireById.
        if (!this.hasPawn()) {
            throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat(
                    "No such pawn assigned to %s",
                    this
                    ));
        }
        return iterator
                .requireById("PossibleDiaryEntry.pawn", this.getPawnId());
    }

    @Override
    public @NonNull PawnRead requirePawn() {
        PawnsReadIterator newIterator = this.getWorld().getPawns();
        return this.requirePawn(newIterator);
    }

    // ---------- End field reference 'PossibleDiaryEntry.pawn' ----------



    // ==== Null checks, validations, etc.

    @Override
    public void assertValid(@NonNull WorldSnapshot write) {
        // Any IllegalStateException raised by the checks below, including the one built for a
        // missing pawn, is rethrown wrapped in WorldValidationException.
        try {
            this.assertValidForWorld(write);
            this.requireTopic().assertValid(write);
            // Integer.MIN_VALUE is reserved as the SET_AT_INIT marker, so an entry still holding
            // it in either tick fails validation.
            SharedModelAssertions.assertNotEquals(
                this,
                Integer.MIN_VALUE,
                getCreatedAt(),
                "createdAt value cannot be the reserved SET_AT_INIT value"
            );
            SharedModelAssertions.assertNotEquals(
                this,
                Integer.MIN_VALUE,
                getExpiresAt(),
                "expiresAt value cannot be the reserved SET_AT_INIT value"
            );
            // createdAt may not exceed the snapshot's current tick: createdAt 120 at tick 100
            // fails, while createdAt equal to the tick passes; expiresAt has no such bound here.
            SharedModelAssertions.assertLessThanOrEqualTo(
                this,
                this.getCreatedAt(), write.getTick(),
                "createdAt: cannot be created in the future");

            @NonNull DiaryEntryTopicType local = this.getTopic();
            if (local != null) {
                local.assertValid(write);
            }
            // ---------- Begin field reference 'PossibleDiaryEntry.pawn' ----------
            if (this.pawnId != NULL_ID) {
                try {
                    SharedModelAssertions.assertNotNull(
                        this, this.requirePawn(), "pawn reference must exist");
                } catch (IndexOutOfBoundsException e) {
                    throw new IllegalStateException(SafeStringFormatter.stringFormat(
                            "%s.%s reference is set to ID=%d but does not exist: %s",
                            "PossibleDiaryEntry", "pawn", this.pawnId, this),
                            e
                    );
                }
            }
            // ---------- End field reference 'PossibleDiaryEntry.pawn' ----------
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    @Override
    public int compareTo(PossibleDiaryEntryReadImpl o) {
        // Orders by id alone, matching equals, so a sorted set holds at most one entry per id.
        return Long.compare(this.getId(), o.getId());
    }

    @Override
    public String toString() {
        // The pawn is printed as its raw id rather than resolved through the world.
        StringBuffer buf = new StringBuffer();
        buf.append("PossibleDiaryEntry");
        buf.append("[");
        buf.append("id=").append(this.getId());
        buf.append(",topic=").append(this.getTopic());
        buf.append(",createdAt=").append(this.getCreatedAt());
        buf.append(",expiresAt=").append(this.getExpiresAt());
        buf.append(",variables=").append(this.getVariables());
        buf.append(",pawn=").append(this.getPawnId());
        buf.append("]");
        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Collects all six stored values under their names, with the pawn stored as its raw id
        // under "pawnId".
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("topic", getTopic());
        buf.putUnique("createdAt", getCreatedAt());
        buf.putUnique("expiresAt", getExpiresAt());
        buf.putUnique("variables", getVariables());
        buf.putUnique("pawnId", getPawnId());
        return buf;
    }

    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(@NonNull String attributeName) {
        // Answers true for exactly the five names that getNamedAttributeValue and
        // getNamedAttributeType accept; any other name, including "pawnId", yields false.
        switch (attributeName) {

            case "id":
                return true;

            case "topic":
                return true;

            case "createdAt":
                return true;

            case "expiresAt":
                return true;

            case "variables":
                return true;

            default:
                return false;
        }
    }

    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        // Unknown names throw IllegalArgumentException quoting the name and the model name, so a
        // null result can only come from a stored value.
        switch (attributeName) {
    
            case "id":
                return getId();

            case "topic":
                return getTopic();

            case "createdAt":
                return getCreatedAt();

            case "expiresAt":
                return getExpiresAt();

            case "variables":
                return getVariables();

            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
                        "no such attribute '%s' in %s",
                        attributeName,
                        this.getModelName()));
        }
    }

    /**
     * Lists the same attributes as getNamedAttributeValue.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch (attributeName) {
    
            case "id":
                // Primitive class literals are returned for id and both ticks, matching the long
                // and int getters, even though getNamedAttributeValue returns them boxed.
                return long.class;
            case "topic":
                return DiaryEntryTopicType.class;

            case "createdAt":
                return int.class;

            case "expiresAt":
                return int.class;

            case "variables":
                return ImmutablePrimitiveRequiringHashMap.class;

            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
                        "no such attribute '%s' in %s",
                        attributeName,
                        this.getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName() {
        return "PossibleDiaryEntry";
    }

    private @NonNull WorldSnapshot getModelObjectContainer() {
        return this.getWorld();
    }

    @Override
    @NonNullByDefault
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        // Writes id, topic, createdAt, expiresAt, variables and pawnId in that order;
        // PossibleDiaryEntrySingleAttributes.newInstance reads these keys back in any order and
        // skips "id".
        writer.beginObject();
        writer.name("id").value(getId());
        {
            @NonNull DiaryEntryTopicType value = NullUtils.expectNonNull(this.getTopic());
            writer.name("topic");
            // Topic goes through SpecialWorldSerializer, which the JSON reader pairs with
            // SpecialWorldSerializer.unserializeDiaryEntryTopicType.
            SpecialWorldSerializer.serializeToJson(this, value, "topic", writer);
        }
        {
            int value = NullUtils.expectNonNull(this.getCreatedAt());
            writer.name("createdAt");
            writer.value(value);
        }
        {
            int value = NullUtils.expectNonNull(this.getExpiresAt());
            writer.name("expiresAt");
            writer.value(value);
        }
        {
            ImmutablePrimitiveRequiringHashMap value = NullUtils.expectNonNull(this.getVariables());
            writer.name("variables");
            value.serializeToJson(writer);
        }
        writer.name("pawnId").value(this.getPawnId());
        writer.endObject();
    }

    // ==== Modification counts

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
        // Hashes the id modulo 23, so ids that differ by a multiple of 23 (for example 5 and 28)
        // share a hash value; equals still tells them apart by the full id.
        return Objects.hash(getId() % 23);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals an instance of this
        // class even when the ids are the same.
        if (getClass() != obj.getClass())
            return false;
        PossibleDiaryEntryReadImpl other = (PossibleDiaryEntryReadImpl) obj;
        return getId() == other.getId();
    }

}
