package org.quamevo.adaptory.model.testing.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToManyToClassDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCell;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;
import org.quamevo.adaptory.world.testing.generated.TestingWorldChunk;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * <strong>GENERATED CODE</strong>
 */
@NonNullByDefault
public class OneToManyToClassWriteImpl 
	extends	
        SharedMovableObject<@NonNull TestingWorldCell>
	implements
		/** documentation and flags for a content class */
        BaseOneToManyToClassDocs,
		/** read/write methods with setters for editing data */
		OneToManyToClassWrite,
        /** ordering within a data collection */
        Comparable<OneToManyToClassWriteImpl>
{
	
    private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
    
    private long fromId;
    
    public static final long NULL_ID = 0L;
    
	/**
	 * creates a new object in the given cell with a newly generated id.
	 *
	 * @param cell - the cell that contains the new object's location
	 * @param attributes - the attributes whose values will be used to populate the new object
	 */
	@Deprecated
	public OneToManyToClassWriteImpl(@NonNull final TestingWorldCell cell,
                OneToManyToClassSingleAttributes attributes
        ) {
		// Each call consumes a new id from IdGenerator; the object is added to the given cell by
		// the protected constructor.
		this(cell, IdGenerator.next(), attributes);
	}
	
	/**
	 * creates a new object in the given cell with a newly generated id. This method differs
     * from the constructor above by taking a less-restrictive {@link TestingWorldCellWritePermissions}
	 *
	 * @param cell - the cell that contains the new object's location
	 * @param attributes - the attributes whose values will be used to populate the new object
	 */
	@Deprecated
	public OneToManyToClassWriteImpl(@NonNull final TestingWorldCellWritePermissions cell,
                OneToManyToClassSingleAttributes attributes
        ) {
		// The permissions view is cast to a full cell because the protected constructor needs
		// TestingWorldCell for registration.
		this(TestingWorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
	}
	
	/**
	 * creates a new object in the given cell with the given id. This method takes
     * a less-restrictive {@link TestingWorldCellWritePermissions}
	 *
	 * @param cell - the cell that contains the new object's location
	 * @param id - the id of the object to re-add
	 * @param attributes - the attributes whose values will be used to populate the new object
	 */
	@Deprecated
	public OneToManyToClassWriteImpl(@NonNull final TestingWorldCellWritePermissions cell, 
			          final long id,
                OneToManyToClassSingleAttributes attributes
            ) {
		// Same cast as above, but keeps the caller's id, for re-adding an object under a known id.
		this(TestingWorldCell.forceCastToWorldCell(cell), id, attributes);
	}
	
	/**
	 * @param cell - the cell that contains the object's location
	 * @param id - the id of the object to re-add
	 * @param attributes - the attributes whose values will be used to populate the new object
	 */
	protected OneToManyToClassWriteImpl(@NonNull final TestingWorldCell cell, 
			          final long id,
                final OneToManyToClassSingleAttributes attributes
            ) {
		// The superclass is set up with cell and id first so that getId and getCell work when the
		// object registers itself below.
		super(cell, id);
		this.fromId = attributes.fromId;
        
        // Registration runs last, once fromId is set, so the cell only ever receives a fully
        // populated object; this leaks 'this' from the constructor, so subclasses are not yet
        // initialised at that point.
        cell.internalAddOneToManyToClass(this);
	}
	
    private void markOneToManyToClassesAsChanged() {
        // Changes are flagged per chunk, so a move across chunks must flag both the old and the
        // new chunk.
        TestingWorldChunk chunk = getCell().getChunk();
        chunk.getWorld().getChangeLayerManager().markOneToManyToClassesAsChanged(chunk);
    }
	
    /**
     * overrides the given value in the field <code>'from'</code>, and increments the modification count
     */
    protected void setFromId(final long fromId) {
		// This raw setter does no lookup; any id, including one that matches no object, is stored
		// and only caught later by assertValid.
		this.fromId = fromId;
        // Both counters are bumped on every set, even when the value is unchanged, so readers
        // polling either count see a change.
        incrementModificationCount();
        incrementLowerFrequencyModificationCount();
	}
	
    @Override
    public boolean hasFrom() {
        // 0 is the "unset" id (NULL_ID), so a real object must never be given id 0.
        return fromId != 0;
    }
    
    @Override
	public boolean hasFromWithinIteratorBounds(@NonNull final OneToManyFromClasssWriteIterator iterator) {
        // The unset check comes first, so an iterator is never asked about id 0.
        return hasFrom() && iterator.hasIdWithinBounds(getFromId());
    }
	
    @Override
    public long getFromId() {
        return this.fromId;
    }
	
    @Override
    public @Nullable OneToManyFromClassWrite getFrom(@NonNull final OneToManyFromClasssWriteIterator iterator) {
        if (!hasFrom()) {
            return null;
        }
		// An unset reference gives null above, but a set id with no matching object is not turned
		// into null here; what happens then is up to requireById.
		return iterator.requireById("OneToManyToClass.from", getFromId());
    }
	
    @Override
    public @Nullable OneToManyFromClassWrite getFrom() {
        // Looks up through the world's full 'from' collection, so this only works while the object
        // is still attached to a cell in a world.
        final OneToManyFromClasssWriteIterator newIterator = getWorld().getOneToManyFromClasses();
        return getFrom(newIterator);
    }
	
    @Override
    public @NonNull OneToManyFromClassWrite requireFrom(@NonNull final OneToManyFromClasssWriteIterator iterator) {
        if (!hasFrom()) {
            // Unset is reported as IndexOutOfBoundsException to match the lookup failure of a
            // set-but-missing id; assertValid relies on catching that type.
            throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such from assigned to %s", this));
        }
		return iterator.requireById("OneToManyToClass.from", getFromId());
    }
    
    @Override
	public @NonNull OneToManyFromClassWrite requireFrom() {
        final OneToManyFromClasssWriteIterator newIterator = getWorld().getOneToManyFromClasses();
        return requireFrom(newIterator);
    }
	
    @Override
    public void setFrom(@Nullable final OneToManyFromClassWrite from) {
        // The cast needs the concrete implementation to read its id; any other
        // OneToManyFromClassWrite throws ClassCastException.
        OneToManyFromClassWriteImpl underlyingWriteImpl = (OneToManyFromClassWriteImpl)from;
        if (underlyingWriteImpl == null) {
            // Null clears the reference to the unset id 0, still counting as a modification.
            setFromId(0);
        } else {
            setFromId(underlyingWriteImpl.getId());
        }
	}
	
    /**
     * registers a raw 'id' reference, skipping the lookup by id.
     *
     * @param id - the raw id to set
     */
    @Deprecated
    public void unsafelySetFromId(final long id) {
        setFromId(id);
    }
	
	/**
     * changes this object's state to 'deleted' and removes it from its cell
     * <strong>NOTE</strong>: this method does not remove any references to this object
     * from other objects!
     */
    @Override
    @NonNullByDefault
    public @NonNull OneToManyToClassWrite delete(@NonNull TestingWorld world, @NonNull String reason) {
        // Deleting twice throws, so the cell removal below never runs on an object that is already
        // gone.
        assertCanDelete(world);
        final TestingWorldCellWritePermissions container = getModelObjectContainer();
        // Removal from the cell comes before marking deleted; the boolean result is ignored here,
        // unlike setPosition.
        container.internalRemoveOneToManyToClass(this);
        setAsDeleted(reason);
        return this;
    }
    
    @Override
    public void assertValid(@NonNull TestingWorld write) {
        try {
		    assertValidForWorld(write);
            
            // An unset reference is valid; only a set id must point at an existing object.
            if (fromId != 0) {
                try {
                    SharedModelAssertions.assertNotNull(this, requireFrom(), "from reference must exist");
                } catch (IndexOutOfBoundsException e) {
                    // The lookup failure is rewrapped as IllegalStateException so the outer catch
                    // turns it into a WorldValidationException with the dangling id in the
                    // message.
                    throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "OneToManyToClass", "from", fromId, this), e);
                }
            }
            
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }
    
    protected void assertCanDelete(@NonNull TestingWorld write) {
        if (hasBeenDeleted()) {
            throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
        }
    }
	
	@Override
	public int compareTo(@NonNull final OneToManyToClassWriteImpl o) {
		// Ordering is by id only, consistent with equals below.
		return Long.compare(this.getId(), o.getId());
	}
	
	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer();
		buf.append("OneToManyToClass[id=").append(getId());
		
        // A deleted object may have no usable cell, so its coordinates are not read.
        if (hasBeenDeleted()) {
            buf.append(",x=DELETED,y=DELETED");
        } else {
            buf.append(",x=").append(getX()).append(",y=").append(getY());
        }
		
		buf.append(",from=").append(getFromId());
		
        buf.append("]");
        return buf.toString();
    }

    @Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        
        buf.putUnique("id", this.getId());
        buf.putUnique("x", this.getX());
        buf.putUnique("y", this.getY());
		
		// The reference is exported under "fromId", but the named-attribute methods below do not
		// accept that key.
		buf.putUnique("fromId", this.getFromId());
		
        return buf;
    }

	@Override
	public boolean hasNamedAttribute(@NonNull final String attributeName) {
		// Only id, x and y are readable by name; "fromId" from toNamedAttributesMap gives false
		// here.
		switch (attributeName) {
			
			case "id":
			case "x":
			case "y":
				return true;
			default:
				return false;
		}
	}
	
	@Override
	public @Nullable Object getNamedAttributeValue(@NonNull final String attributeName) {
		switch(attributeName) {
			
			case "id":
				return this.getId();
			case "x":
				return this.getX();
			case "y":
				return this.getY();
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
    }
    
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull final String attributeName) {
        switch(attributeName) {
            case "id":
                return long.class;
            case "x":
                return int.class;
            case "y":
                return int.class;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }
	
    @Override
    public void setNamedAttribute(@NonNull final String name, @Nullable final Object value) {
        switch(name) {
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
        }
    }
	
    @Override
    public @NonNull String getModelName() {
        return "OneToManyToClass";
    }
	
    @Override
    public @NonNull OneToManyToClassWrite getSelfInstance() {
        return this;
    }

	private @NonNull TestingWorldCellWritePermissions getModelObjectContainer() {
		return getCell();
	}
	
	protected @NonNull TestingWorld getWorld() {
		return getCell().getWorld();
	}
    
    @Override 
    public @Nullable OneToManyToClassRead getFrom(@NonNull TestingWorldSnapshot readWorld) {
        return readWorld.getOneToManyToClasses().getById(getId());
    }
    @Override 
    public @NonNull OneToManyToClassRead requireFrom(@NonNull TestingWorldSnapshot readWorld) {
        return readWorld.getOneToManyToClasses().requireById(getId());
    }
    
    @Override 
    public @Nullable OneToManyToClassWrite getFrom(@NonNull TestingWorld writeWorld) {
        return writeWorld.getOneToManyToClasses().getById(getId());
    }
    @Override 
    public @NonNull OneToManyToClassWrite requireFrom(@NonNull TestingWorld writeWorld) {
        return writeWorld.getOneToManyToClasses().requireById(getId());
    }

    @Override
    public void setPosition(@NonNull WorldPoint p) {
        TestingWorldCell startingCell = getCell();
        
        // Flags the starting chunk before the move; the second call after the move flags the
        // destination chunk.
        markOneToManyToClassesAsChanged();
        
        TestingWorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);

		// The object must currently be registered in its cell; otherwise the move is aborted
		// before its cell is changed.
		boolean deleted = startingCell.internalRemoveOneToManyToClass(this);
		if (!deleted) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
		}
        
        // The cell is switched before adding so that getCell and the change flag below refer to
        // the destination.
        setCell(dest);
        dest.internalAddOneToManyToClass(this);
        
        markOneToManyToClassesAsChanged();
    }
	
	@NonNullByDefault
	public void internalRepopulateReverseReferences(TestingWorld world) {
	}

    public int modificationCount = 0;
    
    @Override
    public int internalGetModificationCount() {
        return modificationCount;
    }
    
    private void incrementModificationCount() {
        ++modificationCount;
    }
    
    public int lowerFrequencyModificationCount = 0;

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}

	private void incrementLowerFrequencyModificationCount() {
		++lowerFrequencyModificationCount;
	}
	
	@Override
	public int hashCode() {
		// Hashing id mod 23 gives at most 23 distinct buckets (e.g. ids 5 and 28 collide), but it
		// stays consistent with id-based equals.
		return Objects.hash(getId() % 23);
	}

    @Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance with the same id is never equal.
		if (getClass() != obj.getClass())
			return false;
		final OneToManyToClassWriteImpl other = (OneToManyToClassWriteImpl) obj;
		return getId() == other.getId();
	}
}
