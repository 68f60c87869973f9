/*
 * Holds one diary entry in a World. It is built from an attribute bundle and registers itself with
 * that world. Setters raise two modification counters. The pawn link is kept only as a numeric id
 * and is looked up on demand through a pawns iterator, by default the owning world's. delete()
 * unregisters the entry and marks it deleted, and assertValid() checks topic, tick and the pawn
 * reference. Equality, ordering and hashing all rest on the id.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.CustomDiaryEntryWrite;
import org.quamevo.adaptory.model.ResolvesAfterInit;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseDiaryEntryDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.model.SharedWorldObject;

@NonNullByDefault
public class DiaryEntryWriteImpl
    extends SharedWorldObject<@NonNull World>
    implements CustomDiaryEntryWrite, BaseDiaryEntryDocs, DiaryEntryWrite, Comparable<DiaryEntryWriteImpl> { 
	
	/**
	 * Declared non-null but copied unchecked from the attributes in the constructor, which is why
	 * getTopic, requireTopic and hasTopic can still meet a null here.
	 */
	@SuppressWarnings("null")
    @NonNull
	private DiaryEntryTopicType topic;
	private boolean readByPlayer;
	@SuppressWarnings("null")
    @NonNull
	private String text;
	private int tick;
	/**
	 * Id of the linked pawn, or NULL_ID when there is none; no pawn object is cached, so each read
	 * goes through a lookup.
	 */
	private long pawnId;
	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
	/**
	 * Sentinel for "no pawn": hasPawn tests against it and setPawn(null) stores it.
	 */
	public static final long NULL_ID = 0;
	
	@Deprecated
	public DiaryEntryWriteImpl(@NonNull World world, final DiaryEntrySingleAttributes attributes) {
	    // Draws a fresh id so the caller need not supply one; everything else, including
	    // registration with the world, happens in the protected constructor.
	    this(world, IdGenerator.next(), attributes);
	}

	@SuppressWarnings({ "null", "unchecked" })
	protected DiaryEntryWriteImpl(@NonNull World world, final long id, final DiaryEntrySingleAttributes attributes) {
	    super(world, id);
	    this.topic = attributes.topic;
	    this.readByPlayer = attributes.readByPlayer;
	    this.text = attributes.text;
	    this.tick = attributes.tick;
	    this.pawnId = attributes.pawnId;
	    // A topic that is a ResolvesAfterInit placeholder is swapped for what it resolves to
	    // against this entry; this runs after every field is copied, so the resolver sees a
	    // filled-in entry, and before registration, so the world never receives the placeholder.
	    if (this.topic != null && (this.topic) instanceof ResolvesAfterInit) {
	        ResolvesAfterInit<DiaryEntryWrite, DiaryEntryTopicType> resolver = (ResolvesAfterInit<DiaryEntryWrite, DiaryEntryTopicType>) NullUtils.expectConcurrentNonNull(this.topic);
	        this.topic = resolver.resolve(this);
	    }
	    // Registration is the last step of construction.
	    world.internalAddDiaryEntry(this);
	}

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#getTopic()
	 */
	@Override
	public @NonNull DiaryEntryTopicType getTopic() {
	    return this.topic;
	}

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#setTopic(org.quamevo.adaptory.game.DiaryEntryTopicType)
	 */
	@Override
	public void setTopic(@NonNull final DiaryEntryTopicType topic) {
	    // Objects.equals tolerates a null current topic; the counters move only on a real change,
	    // so setting the same topic twice raises them once.
	    final boolean changed = !Objects.equals(this.topic, topic);
	    this.topic = topic;
	    if (changed) {
	        incrementModificationCount();
	        incrementLowerFrequencyModificationCount();
	    }
	}

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#requireTopic()
	 */
	@Override
	@SuppressWarnings({ "null", "unused" })
	public @NonNull DiaryEntryTopicType requireTopic() {
	    // Unlike getTopic, this turns a null topic into a NullPointerException that names the
	    // field and this entry.
	    final @NonNull DiaryEntryTopicType topicTemp = this.topic;
	    if (topicTemp == null) {
	        throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "topic", this));
	    }
	    return topicTemp;
	}

	@SuppressWarnings("null")
	public boolean hasTopic() {
	    return this.topic != null;
	}

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#isReadByPlayer()
	 */
	@Override
	public boolean isReadByPlayer() {
	    return this.readByPlayer;
	}

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#setReadByPlayer(boolean)
	 */
	@Override
	public void setReadByPlayer(final boolean readByPlayer) {
	    final boolean changed = this.readByPlayer != readByPlayer;
	    this.readByPlayer = readByPlayer;
	    if (changed) {
	        incrementModificationCount();
	        incrementLowerFrequencyModificationCount();
	    }
	}

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#getText()
	 */
	@Override
	public String getText() {
	    return this.text;
	}

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#setText(java.lang.String)
	 */
	@Override
	public void setText(final String text) {
	    // Same change test as setTopic; a null current text compares without throwing.
	    final boolean changed = !Objects.equals(this.text, text);
	    this.text = text;
	    if (changed) {
	        incrementModificationCount();
	        incrementLowerFrequencyModificationCount();
	    }
	}

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#requireText()
	 */
	@Override
	@SuppressWarnings({ "null", "unused" })
	public @NonNull String requireText() {
	    final @NonNull String textTemp = this.text;
	    if (textTemp == null) {
	        throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "text", this));
	    }
	    return textTemp;
	}

	@SuppressWarnings("null")
	public boolean hasText() {
	    return this.text != null; 
	}

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#getTick()
	 */
	@Override
	public int getTick() {
	    return this.tick;
	}

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#setTick(int)
	 */
	@Override
	public void setTick(final int tick) {
	    final boolean changed = this.tick != tick;
	    this.tick = tick;
	    if (changed) {
	        incrementModificationCount();
	        incrementLowerFrequencyModificationCount();
	    }
	}
	
    /**
     * Unlike the other setters, this raises both counters on every call, even when the id is
     * unchanged; setPawn and unsafelySetPawnId both route through it.
     */
    protected void setPawnId(final long pawnId) {
        this.pawnId = pawnId;
        incrementModificationCount();
        incrementLowerFrequencyModificationCount();
    }

    /* (non-Javadoc)
     * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#hasPawn()
     */
    @Override
    public boolean hasPawn() {
        return this.pawnId != NULL_ID;
    }
    
    /* (non-Javadoc)
     * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#hasPawnWithinIteratorBounds(org.quamevo.adaptory.model.generated.PawnsWriteIterator)
     */
    @Override
    public boolean hasPawnWithinIteratorBounds(@NonNull final PawnsWriteIterator iterator) {
        // Short-circuits: with no pawn set the iterator is never asked about the id.
        return hasPawn() && iterator.hasIdWithinBounds(getPawnId());
    }

    /* (non-Javadoc)
     * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#getPawnId()
     */
    @Override
    public long getPawnId() {
        return this.pawnId;
    }
    
    /* (non-Javadoc)
     * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#getPawn(org.quamevo.adaptory.model.generated.PawnsWriteIterator)
     */
    @Override
    @Nullable
    public PawnWrite getPawn(@NonNull final PawnsWriteIterator iterator) {
        // Only an unset link gives null; a set id is always passed to requireById, which is not
        // asked to return null for it.
        if (!hasPawn()) {
            return null;
        }
        return iterator.requireById("DiaryEntry.pawn", getPawnId());
    }
    
    /* (non-Javadoc)
     * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#getPawn()
     */
	@Override
	@Nullable
	public PawnWrite getPawn() {
        // A new pawns iterator is taken from the owning world on each call.
        @NonNull PawnsWriteIterator newIterator = getWorld().getPawns();
        return getPawn(newIterator);
    }

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#requirePawn(org.quamevo.adaptory.model.generated.PawnsWriteIterator)
	 */
	@Override
    @NonNull
    public PawnWrite requirePawn(@NonNull final PawnsWriteIterator iterator) {
        if (!hasPawn()) {
            // Thrown when no pawn is set; assertValid catches this exception type.
            throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such pawn assigned to %s", this));
        }
        return iterator.requireById("DiaryEntry.pawn", getPawnId());
    }

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#requirePawn()
	 */
	@Override
    @NonNull
    public PawnWrite requirePawn() {
        @NonNull PawnsWriteIterator newIterator = getWorld().getPawns();
        return requirePawn(newIterator);
    }

	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#setPawn(org.quamevo.adaptory.model.generated.PawnWrite)
	 */
	@Override
	public void setPawn(@Nullable final PawnWrite pawn) {
        // Accepts only PawnWriteImpl instances, since any other PawnWrite fails this cast with
        // ClassCastException; null clears the link by storing NULL_ID.
        final PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl) pawn;
        if (underlyingWriteImpl == null) {
            setPawnId(NULL_ID);
        } else {
            setPawnId(underlyingWriteImpl.getId());
        }
    }

    @Deprecated
    public void unsafelySetPawnId(long id) {
        setPawnId(id);
    }
    
    @Override
    @NonNullByDefault
	public DiaryEntryWrite delete(final World world, final String reason) {
		// Runs first, so a second delete throws WorldValidationException before removal is tried
		// again. Removal uses the entry's own world from getModelObjectContainer, not the
		// argument, and the deleted mark with its reason follows removal.
		assertCanDelete(world);

		final World container = getModelObjectContainer();
		container.internalRemoveDiaryEntry(this);
		setAsDeleted(reason);
		return this;
	}
	
	@Override
	public void assertValid(@NonNull final World write) {
	    // Any IllegalStateException raised by the checks below leaves this method as a
	    // WorldValidationException.
	    try {
	        assertValidForWorld(write);
	        
	        // Validate non-Nullable attributes
	        requireTopic().assertValid(write);
	        // Integer.MIN_VALUE is reserved as the SET_AT_INIT marker, so an entry whose tick was
	        // never replaced fails here.
	        SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getTick(), "tick value cannot be the reserved SET_AT_INIT value");

	        @NonNull DiaryEntryTopicType local = getTopic();
	        if (local != null) {
	            local.assertValid(write);
	        }
	        
	        // Validate that the pawn reference exists
	        if (pawnId != 0) {
	            // pawnId is non-zero here, so requirePawn goes straight to the world lookup. An
	            // IndexOutOfBoundsException from that lookup becomes an IllegalStateException
	            // naming the id, for example "DiaryEntry.pawn reference is set to ID=42 but does
	            // not exist", which the outer catch then wraps.
	            try {
	                SharedModelAssertions.assertNotNull(this, requirePawn(), "pawn reference must exist");
	            } catch (IndexOutOfBoundsException e) {
	                throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "DiaryEntry", "pawn", pawnId, this), e);
	            }
	        }
	    } catch (IllegalStateException e) {
	        throw new WorldValidationException(e);
	    }
	}
	
	protected void assertCanDelete(@NonNull final World write) {
		// Only the deleted flag is checked; the world argument plays no part.
		if (hasBeenDeleted()) {
			throw new WorldValidationException(
					SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
		}
	}

	@Override
	public int compareTo(final DiaryEntryWriteImpl o) {
		// Orders entries by ascending id, which agrees with equals since both compare ids alone.
		return Long.compare(this.getId(), o.getId());
	}
	
	@Override
	public String toString() {
	    // The pawn is printed as its raw id, so toString never triggers a lookup; a null topic or
	    // text appends as "null".
	    StringBuffer buf = new StringBuffer();
	    buf.append("DiaryEntry[id=").append(getId());
	    buf.append(",topic=").append(getTopic());
	    buf.append(",readByPlayer=").append(isReadByPlayer());
	    buf.append(",text=").append(getText());
	    buf.append(",tick=").append(getTick());
	    buf.append(",pawn=").append(getPawnId());
	    buf.append("]");
	    return buf.toString();
	}
	
	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#toNamedAttributesMap()
	 */
	@SuppressWarnings("null")
	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
	    // Unlike the named-attribute methods below, this map also carries "pawnId"; all six keys
	    // are distinct, so no putUnique call meets an existing key.
	    final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
	    buf.putUnique("id", getId());
	    buf.putUnique("topic", getTopic());
	    buf.putUnique("readByPlayer", isReadByPlayer());
	    buf.putUnique("text", getText());
	    buf.putUnique("tick", getTick());
	    buf.putUnique("pawnId", getPawnId());
	    return buf;
	}
	
	/* (non-Javadoc)
	 * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#hasNamedAttribute(java.lang.String)
	 */
    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(@NonNull final String attributeName) {
        // pawnId is not a named attribute here, so it cannot be read or set by name; id is
        // readable but cannot be set.
        switch (attributeName) {
            // These five names are the same ones getNamedAttributeValue and getNamedAttributeType
            // switch on, and the three switches must stay in step.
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
    
    /* (non-Javadoc)
     * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#getNamedAttributeValue(java.lang.String)
     */
    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(@NonNull final String attributeName) {
        switch (attributeName) {
            case "id":
                // Primitive values come back boxed: id as Long, readByPlayer as Boolean, tick as
                // Integer.
                return getId();
            case "topic":
                return getTopic();
            case "readByPlayer":
                return isReadByPlayer();
            case "text":
                return getText();
            case "tick":
                return getTick();
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }
    
    /* (non-Javadoc)
     * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#getNamedAttributeType(java.lang.String)
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull final String attributeName) {
        switch (attributeName) {
            case "id":
                // long.class, Boolean.TYPE and Integer.TYPE are all primitive class objects, so
                // id, readByPlayer and tick are reported as primitive types, not wrappers.
                return long.class;
            case "topic":
                return DiaryEntryTopicType.class;
            case "readByPlayer":
                return Boolean.TYPE;
            case "text":
                return String.class;
            case "tick":
                return Integer.TYPE;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }
    
    /* (non-Javadoc)
     * @see org.quamevo.adaptory.model.generated.DiaryEntryWrite#setNamedAttribute(java.lang.String, java.lang.Object)
     */
    @Override
    public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
        // "id" and "pawnId" fall to the default case and are rejected. Each case refuses null
        // before casting and then unboxes. For example, setNamedAttribute("tick", 5) autoboxes to
        // Integer and sets 5, while passing 5L, a Long, fails the Integer cast.
        switch (name) {
            case "topic":
                value = NullUtils.requireNonNull(value);
                setTopic((DiaryEntryTopicType) value);
                return;
            case "readByPlayer":
                value = NullUtils.requireNonNull(value);
                setReadByPlayer((Boolean) value);
                return;
            case "text":
                value = NullUtils.requireNonNull(value);
                setText((String) value);
                return;
            case "tick":
                value = NullUtils.requireNonNull(value);
                setTick((Integer) value);
                return;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
        }
    }
    
    @Override
    public @NonNull String getModelName() {
	    return "DiaryEntry";
	}

	@Override
	public @NonNull DiaryEntryWrite getSelfInstance() {
	    return this;
	}
	
	private @NonNull World getModelObjectContainer() {
	    return getWorld();
	}

    /**
     * Within this class the two counters are always incremented together, by the setters.
     */
    public int modificationCount = 0;
    @Override
    public int internalGetModificationCount() { return modificationCount; }
    private void incrementModificationCount() {
        this.modificationCount++;
    }
    public int lowerFrequencyModificationCount = 0;
    @Override
    public int internalGetLowerFrequencyModificationCount() { return lowerFrequencyModificationCount; }
    private void incrementLowerFrequencyModificationCount() {
        this.lowerFrequencyModificationCount++;
    }
    
	@Override
	public int hashCode() {
        // Hashes only id % 23, so the hash takes at most 23 values for non-negative ids. Ids 5 and
        // 28 both leave remainder 5 and hash alike; equal ids always hash alike, as equals
        // requires.
        return Objects.hash(getId() % 23);
	}
	
	@Override
	@SuppressWarnings("null")
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match: a subclass instance with the same id is not equal to this one.
		if (getClass() != obj.getClass()) {
			return false;
		}
		DiaryEntryWriteImpl other = (DiaryEntryWriteImpl) obj;
		return getId() == other.getId();
	}
}
