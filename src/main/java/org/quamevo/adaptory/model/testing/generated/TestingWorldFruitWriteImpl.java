/*
 * Holds the mutable state of one fruit inside a TestingWorld. The constructor registers the object
 * with the world. setName and setNamedAttribute change the name and bump both modification
 * counters only on a real change. delete unregisters the object and marks it deleted.
 * TestingWorldFruitReadImpl copies the id, the name and the counters from this class into a
 * snapshot, and equality, hashing and ordering depend on the id alone.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingWorldFruitDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;

@NonNullByDefault
public class TestingWorldFruitWriteImpl
    extends SharedWorldObject<@NonNull TestingWorld>
    implements BaseTestingWorldFruitDocs, TestingWorldFruitWrite, Comparable<TestingWorldFruitWriteImpl> {

	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
    
    private String name;
    
    public static final long NULL_ID = 0L;

    @Deprecated
    public TestingWorldFruitWriteImpl(@NonNull TestingWorld world,
                                      TestingWorldFruitSingleAttributes attributes) {
        // Draws a fresh id from IdGenerator; the protected constructor lets a caller supply a
        // known id instead.
        this(world, IdGenerator.next(), attributes);
    }
    
    @SuppressWarnings("null")
	protected TestingWorldFruitWriteImpl(@NonNull TestingWorld world, long id,
                                         TestingWorldFruitSingleAttributes attributes) {
        super(world, id);

        // The name is set before the world registration below, so the world already sees the name
        // when this object is added.
        this.name = attributes.name;

    	world.internalAddTestingWorldFruit(this);
    }

    public String getName() {
        return name;
    }
    
    /**
	 * Set the 'name' value for this TestingWorldFruit
	 */
    @Override
	public void setName(String name) {
        // Objects.equals handles null on either side; setting apple twice on a fruit named pear
        // raises each counter by one, not two.
        boolean changed = !Objects.equals(this.name, name); 
        this.name = name;
        if (changed) {
	        incrementModificationCount();
	        incrementLowerFrequencyModificationCount();
        }
    }
    
    /**
	 * Return the 'name' value of this TestingWorldFruit, throwing an exception
	 * if it is null.
	 * 
	 * @throws NullPointerException if 'name' is null
	 * @return name, never null
	 */
    @Override
    public @NonNull String requireName() {
    	String nameTemp = this.name;
    	if (nameTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "name", this));
    	}
    	return nameTemp;
    }
    
    public boolean hasName() {
    	return this.name != null;
    }

    /**
     * @throws WorldValidationException if already deleted
     */
    @Override
    @NonNullByDefault
	public TestingWorldFruitWrite delete(TestingWorld world, String reason) {
 		// Checking first means a second delete throws before the container is asked to remove the
 		// object again.
 		assertCanDelete(world);
		TestingWorld container = getModelObjectContainer();
		// The object leaves the world first, and only then does setAsDeleted record the reason.
		container.internalRemoveTestingWorldFruit(this);

		setAsDeleted(reason);

		// Returns this same object, now marked as deleted.
		return this;
	}

	@Override
    public void assertValid(@NonNull TestingWorld write) {
        try {
            // Same checks as the read copy: world validity and a name other than banana, with any
            // IllegalStateException rethrown as WorldValidationException.
            assertValidForWorld(write);

            SharedModelAssertions.assertNotEquals(this, getName(), "banana", 
                "name: \"notEquals \"banana\"\"");

		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
    }

    protected void assertCanDelete(@NonNull TestingWorld write) {
    	if (hasBeenDeleted()) {
    		throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
    	}
	}

    /**
     * Default ordering is: ascending order of id
     */
    public int compareTo(TestingWorldFruitWriteImpl o) {
        // Orders by id only, so two objects with the same id compare as equal.
        return Long.compare(getId(), o.getId());
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("TestingWorldFruit[id=").append(getId());
        buf.append(",name=").append(getName());
        buf.append("]");
        return buf.toString();
    }

	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", this.getId());
		buf.putUnique("name", this.getName());
		return buf;
	}
	
	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		switch (attributeName) {
			case "id": return true;
			case "name": return true;
			default: return false;
		}
	}

	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		switch (attributeName) {
			case "id": return getId();
			case "name": return getName();
			default:
				throw new IllegalArgumentException(
					SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {
			case "id": return long.class;
			case "name": return String.class;
			default:
				throw new IllegalArgumentException(
					SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public void setNamedAttribute(@NonNull String name,
			@Nullable Object value) {
		// Only name is writable here; id, though hasNamedAttribute accepts it, throws
		// IllegalArgumentException.
		switch (name) {
			case "name":
                // The value goes through NullUtils.requireNonNull before the cast, and a value
                // that is not a String fails the cast with ClassCastException.
                value = NullUtils.requireNonNull(value);
                setName((String) value);
    			break;
			default:
				throw new IllegalArgumentException(
						SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
		}
	}

	@Override
	public @NonNull String getModelName() {
		return "TestingWorldFruit";
	}
	
	@Override
	public @NonNull TestingWorldFruitWrite getSelfInstance() {
		return this;
	}

	private @NonNull TestingWorld getModelObjectContainer() {
		return getWorld();
	}

	/**
	 * Public and mutable, it starts at 0 and within this class rises only by one on each changing
	 * setName; a read copy freezes its current value.
	 */
	public int modificationCount = 0;
	
	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}
	
	private void incrementModificationCount() {
		this.modificationCount++;
	}

	/**
	 * Within this class it rises together with modificationCount on each name change.
	 */
	public int lowerFrequencyModificationCount = 0;
	
	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}
	
	private void incrementLowerFrequencyModificationCount() {
		this.lowerFrequencyModificationCount++;
	}

	@Override
	public int hashCode() {
		// Uses the same modulo-23 hash as the read copy, so ids 1 and 24 share a hash while equal
		// ids always hash equally, matching equals.
		return Objects.hash(getId() % 23);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Needs an exact class match, so a read copy or a subclass with the same id is never
		// equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		TestingWorldFruitWriteImpl other = (TestingWorldFruitWriteImpl) obj;
		return getId() == other.getId();
	}

}
