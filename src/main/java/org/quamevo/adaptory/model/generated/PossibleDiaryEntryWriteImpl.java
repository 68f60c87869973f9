/*
 * Holds the writable state of one possible diary entry in a World: a topic, creation and expiry
 * ticks, a variables map, and an optional pawn link stored as a raw ID. Both constructors fill the
 * fields, resolve a placeholder topic against the new object, and only then register it with the
 * world; delete removes it again and marks it deleted. Setters bump two modification counters,
 * which callers read through the internalGet methods to detect changes. The named-attribute
 * methods expose the fields by string key for generic access. assertValid checks the fields and
 * the pawn link against the world and turns any IllegalStateException into a
 * WorldValidationException.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.CustomPossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.ResolvesAfterInit;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.model.SharedWorldObject;

@NonNullByDefault
public class PossibleDiaryEntryWriteImpl
    extends SharedWorldObject<@NonNull World>
    implements 
        CustomPossibleDiaryEntryWrite,
        BasePossibleDiaryEntryDocs,
        PossibleDiaryEntryWrite,
        Comparable<PossibleDiaryEntryWriteImpl> {

    private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

    /**
     * Declared non-null, yet requireTopic and hasTopic still test it at run time; a constructor
     * may first store a ResolvesAfterInit placeholder here before replacing it with the resolved
     * topic.
     */
    private @NonNull DiaryEntryTopicType topic;
    /**
     * Both ticks are checked only in assertValid: neither may be Integer.MIN_VALUE, and createdAt
     * may not exceed the world tick; expiresAt is never compared with createdAt.
     */
    private int createdAt;
    private int expiresAt;
    /**
     * May be null; requireVariables throws a NullPointerException and hasVariables returns false
     * in that case.
     */
    private ImmutablePrimitiveRequiringHashMap variables;
    /**
     * (Optional) {@link #NULL_ID} when no pawn is assigned.
     */
    private long pawnId = NULL_ID;

    /**
     * Marks "no pawn"; hasPawn compares against the literal 0L, so that literal and this constant
     * must stay equal.
     */
    public static final long NULL_ID = 0L;

    /**
     * @deprecated allocates a new ID; prefer the constructor that takes an explicit ID.
     */
    @Deprecated
    public PossibleDiaryEntryWriteImpl(@NonNull World world, PossibleDiaryEntrySingleAttributes attributes) {
        // The ID comes from the global IdGenerator rather than from the caller.
        super(world, IdGenerator.next());
        this.topic =                 attributes.topic; // UNCHECKED - not final on set 
        this.createdAt =             attributes.createdAt; // UNCHECKED - not final on set 
        this.expiresAt =             attributes.expiresAt; // UNCHECKED - not final on set 
        this.variables =             attributes.variables; // UNCHECKED - not final on set 
        this.pawnId =               attributes.pawnId;

        // A placeholder topic is resolved with this object as its argument, so the resolver sees
        // every other field already set but the entry not yet registered in the world.
        if (topic != null && topic instanceof ResolvesAfterInit) {
            @SuppressWarnings("unchecked")
            final ResolvesAfterInit<PossibleDiaryEntryWrite, DiaryEntryTopicType>
                resolver = (ResolvesAfterInit<PossibleDiaryEntryWrite, DiaryEntryTopicType>)NullUtils.expectConcurrentNonNull(topic);
            this.topic = 
                resolver.resolve(this);
        }
                
        // Registration comes last, so the world receives an entry whose fields and resolved topic
        // are already in place.
        world.internalAddPossibleDiaryEntry(this);
    }

    /**
     * Same steps as the deprecated constructor, but it keeps the caller's ID.
     */
    protected PossibleDiaryEntryWriteImpl(@NonNull World world, long id, PossibleDiaryEntrySingleAttributes attributes) {
        super(world, id);
        this.topic =                 attributes.topic; // UNCHECKED - not final on set 
        this.createdAt =             attributes.createdAt; // UNCHECKED - not final on set 
        this.expiresAt =             attributes.expiresAt; // UNCHECKED - not final on set 
        this.variables =             attributes.variables; // UNCHECKED - not final on set 
        this.pawnId =               attributes.pawnId;

        if (topic != null && topic instanceof ResolvesAfterInit) {
            @SuppressWarnings("unchecked")
            final ResolvesAfterInit<PossibleDiaryEntryWrite, DiaryEntryTopicType>
                resolver = (ResolvesAfterInit<PossibleDiaryEntryWrite, DiaryEntryTopicType>)NullUtils.expectConcurrentNonNull(topic);
            this.topic = 
                resolver.resolve(this);
        }
                
        world.internalAddPossibleDiaryEntry(this);
    }

    @Override
    public  @NonNull DiaryEntryTopicType getTopic() {
        return topic;
    }

    @Override
    public void setTopic( @NonNull DiaryEntryTopicType topic) {
        // Objects.equals tolerates null on either side; setting the topic it already holds leaves
        // both counters unchanged.
        final boolean changed = !Objects.equals(this.topic, topic);
        this.topic = topic;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
   }

    @Override
    public @NonNull DiaryEntryTopicType requireTopic() {
        final @NonNull DiaryEntryTopicType topicTemp = this.topic;
        if (topicTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "topic", this));
        }
        return topicTemp;
    }

    public boolean hasTopic() {
        return this.topic != null;
    }

    @Override
    public  int getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt( int createdAt) {
        // With primitives, setting 5 over 5 changes nothing, while setting 6 over 5 adds one to
        // each counter.
        final boolean changed = this.createdAt != createdAt;
        this.createdAt = createdAt;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
   }


    @Override
    public  int getExpiresAt() {
        return expiresAt;
    }

    @Override
    public void setExpiresAt( int expiresAt) {
        final boolean changed = this.expiresAt != expiresAt;
        this.expiresAt = expiresAt;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
   }


    @Override
    public  ImmutablePrimitiveRequiringHashMap getVariables() {
        return variables;
    }

    @Override
    public void setVariables( ImmutablePrimitiveRequiringHashMap variables) {
        // A replacement map that is equal by equals counts as no change and leaves the counters
        // untouched.
        final boolean changed = !Objects.equals(this.variables, variables);
        this.variables = variables;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
   }

    @Override
    public @NonNull ImmutablePrimitiveRequiringHashMap requireVariables() {
        final ImmutablePrimitiveRequiringHashMap variablesTemp = this.variables;
        if (variablesTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "variables", this));
        }
        return variablesTemp;
    }

    public boolean hasVariables() {
        return this.variables != null;
    }

    /**
     * Unlike the other setters, this one bumps both counters on every call, even when the ID does
     * not change.
     */
    protected void setPawnId(long pawnId) {
        this.pawnId = pawnId;
        incrementModificationCount();
        incrementLowerFrequencyModificationCount();
    }

    @Override
    public boolean hasPawn() {
        return pawnId != 0L;
    }

    @Override
    public boolean hasPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
        // The bounds check runs only when a pawn is assigned, so an unset link always yields
        // false.
        return hasPawn() && iterator.hasIdWithinBounds(getPawnId());
    }

    @Override
    public long getPawnId() {
        return pawnId;
    }

    @Override
    public @Nullable PawnWrite getPawn(@NonNull PawnsWriteIterator iterator) {
        if (!hasPawn()) {
            return null;
        }
        // The stored ID is resolved through the iterator the caller passes, with
        // "PossibleDiaryEntry.pawn" as the label given to requireById.
        return iterator.requireById("PossibleDiaryEntry.pawn", getPawnId());
    }

    @Override
    public @Nullable PawnWrite getPawn() {
        // Each call asks the world for a fresh pawns iterator.
        PawnsWriteIterator newIterator = getWorld().getPawns();
        return getPawn(newIterator);
    }

    @Override
    public @NonNull PawnWrite requirePawn(@NonNull PawnsWriteIterator iterator) {
        if (!hasPawn()) {
            // assertValid catches IndexOutOfBoundsException around requirePawn and rewraps it as
            // an IllegalStateException naming the ID.
            throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such pawn assigned to %s", this));
        }
        return iterator.requireById("PossibleDiaryEntry.pawn", getPawnId());
    }

    @Override
    public @NonNull PawnWrite requirePawn() {
        PawnsWriteIterator newIterator = getWorld().getPawns();
        return requirePawn(newIterator);
    }

    @Override
    public void setPawn(@Nullable PawnWrite pawn) {
        // Only PawnWriteImpl instances are accepted; any other PawnWrite fails with
        // ClassCastException here. A null argument clears the link to NULL_ID.
        PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl) pawn;
        if (underlyingWriteImpl == null) {
            setPawnId(NULL_ID);
        } else {
            setPawnId(underlyingWriteImpl.getId());
        }
    }

    /**
     * @deprecated sets the raw ID without checking that such a pawn exists;
     * prefer {@link #setPawn(PawnWrite)}.
     */
    @Deprecated
    public void unsafelySetPawnId(long id) {
        this.setPawnId(id);
    }

    @Override
    @NonNullByDefault
    public  PossibleDiaryEntryWrite delete(World world, String reason) {

        // Runs before any removal, so deleting twice throws WorldValidationException without
        // touching the world.
        assertCanDelete(world);

        // links pointing to this object are not checked here

        World container = getModelObjectContainer();
        // Removal goes to the entry's own world from getWorld; the world argument is used only by
        // assertCanDelete.
        container.internalRemovePossibleDiaryEntry(this);

        // Marked deleted only after the world has dropped the entry; from then on hasBeenDeleted
        // is true and a second delete is refused.
        setAsDeleted(reason);
                
        return this;
    }
    
    @Override
    public void assertValid(@NonNull World write) {
        // Every assertion below, including the rewrapped missing-pawn case, throws
        // IllegalStateException, which the outer catch turns into WorldValidationException.
        try {
            super.assertValidForWorld(write);

            this.requireTopic().assertValid(write);
            SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getCreatedAt(), "createdAt value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getExpiresAt(), "expiresAt value cannot be the reserved SET_AT_INIT value");
            // For example, createdAt 12 at world tick 10 fails, while createdAt 10 at tick 10
            // passes.
            SharedModelAssertions.assertLessThanOrEqualTo(this, this.getCreatedAt(), write.getTick(), "createdAt: cannot be created in the future");
            @NonNull
            DiaryEntryTopicType
                local = this.getTopic();
            if (local != null) {
                local.assertValid(write);
            }

            // The pawn link is verified only when it is set; an unset link is valid.
            if (this.pawnId != NULL_ID) {
                try {
                    SharedModelAssertions.assertNotNull(this, this.requirePawn(), "pawn reference must exist");
                } catch (IndexOutOfBoundsException e) {
                    // For example: "PossibleDiaryEntry.pawn reference is set to ID=42 but does not
                    // exist: PossibleDiaryEntry[...]".
                    throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "PossibleDiaryEntry", "pawn", pawnId, this), e);
                }
            }
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    protected void assertCanDelete(@NonNull World write) {

        if (this.hasBeenDeleted()) {
            throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
        }
    }

    @Override
    public int compareTo(PossibleDiaryEntryWriteImpl o) {
        // Entries sort by ascending ID, which matches equals, since that also compares IDs.
        return Long.compare(this.getId(), o.getId());
    }

    @Override
    public String toString() {

        // The pawn is printed as its raw ID without any lookup, so toString never consults the
        // world.
        StringBuffer buf = new StringBuffer();
        buf.append("PossibleDiaryEntry[id=").append(getId());
        buf.append(",topic=").append(getTopic());
        buf.append(",createdAt=").append(getCreatedAt());
        buf.append(",expiresAt=").append(getExpiresAt());
        buf.append(",variables=").append(getVariables());
        buf.append(",pawn=").append(getPawnId());
        buf.append("]");

        return buf.toString();
    }

    
    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<@NonNull String, @Nullable Object>();
        // putUnique is given six distinct keys, including "pawnId", which the per-name accessors
        // below do not recognise.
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
        // Five names are recognised here; "pawnId" answers false even though toNamedAttributesMap
        // contains it.
        switch (attributeName) {
            case "id": return true;
            case "topic": return true;
            case "createdAt": return true;
            case "expiresAt": return true;
            case "variables": return true;
        }
        return false;
    }

    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        switch (attributeName) {
            case "id": return getId(); 
            case "topic": return getTopic(); 
            case "createdAt": return getCreatedAt(); 
            case "expiresAt": return getExpiresAt(); 
            case "variables": return getVariables(); 
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch (attributeName) {
            // The primitive classes are reported here, while getNamedAttributeValue returns boxed
            // Long and Integer values.
            case "id": return long.class;
            case "topic": return DiaryEntryTopicType.class; 
            case "createdAt": return int.class; 
            case "expiresAt": return int.class; 
            case "variables": return ImmutablePrimitiveRequiringHashMap.class; 
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }

     @Override
    public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
        // "id" is not settable and falls through to the IllegalArgumentException. A null value is
        // rejected before the cast, and a value of the wrong type fails with ClassCastException;
        // Integer values are unboxed into the int setters.
        switch (name) {
            case "topic":
                value = NullUtils.requireNonNull(value);
                this.setTopic((@NonNull DiaryEntryTopicType) value);
                return;
            case "createdAt":
                value = NullUtils.requireNonNull(value);
                this.setCreatedAt((@NonNull Integer) value);
                return;
            case "expiresAt":
                value = NullUtils.requireNonNull(value);
                this.setExpiresAt((@NonNull Integer) value);
                return;
            case "variables":
                value = NullUtils.requireNonNull(value);
                this.setVariables((@NonNull ImmutablePrimitiveRequiringHashMap) value);
                return;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName() {
        return "PossibleDiaryEntry";
    }

    @Override
    public @NonNull PossibleDiaryEntryWrite getSelfInstance() {
        return this;
    }

    private @NonNull World getModelObjectContainer() {
        return this.getWorld();
    }

    /**
     * Only ever incremented, once per effective change from the setters; readers compare
     * successive values to detect that something changed.
     */
    public int modificationCount = 0; 

    @Override
    public int internalGetModificationCount() {
        return modificationCount;
    }

    private void incrementModificationCount() {
        this.modificationCount++;
    }

    public int lowerFrequencyModificationCount = 0; 

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return lowerFrequencyModificationCount ;
    }

    private void incrementLowerFrequencyModificationCount() {
        this.lowerFrequencyModificationCount++;
    }

    @Override
    public int hashCode() {
        // The hash is built from id % 23 only, so for example IDs 5 and 28 get the same hash.
        // Equal IDs still give equal hashes, which keeps hashCode consistent with equals.
        return Objects.hash(getId() % 23);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means a subclass instance never equals a base instance that has
        // the same ID.
        if (getClass() != obj.getClass())
            return false;
        PossibleDiaryEntryWriteImpl other = (PossibleDiaryEntryWriteImpl) obj;
        return getId() == other.getId();
    }

}
