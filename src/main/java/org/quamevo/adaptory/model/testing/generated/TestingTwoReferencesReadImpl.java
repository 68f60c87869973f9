/*
 * Holds a read-only snapshot of one TestingTwoReferences object inside a TestingWorldCellSnapshot.
 * The constructor copies the mass, the two reference ids and both modification counters from a
 * TestingTwoReferencesWrite. References stay as long ids, with NULL_ID meaning unassigned, and are
 * resolved on demand through an EmptyClasssReadIterator that the caller passes in or that is
 * fetched from this cell's world. The class also validates itself, exposes attributes by name,
 * writes JSON in the key layout that TestingTwoReferencesSingleAttributes.newInstance reads back,
 * and orders, hashes and compares by id alone.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingTwoReferencesDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellReadPermissions;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellSnapshot;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class TestingTwoReferencesReadImpl extends SharedMovableObject<@NonNull TestingWorldCellSnapshot> implements
	BaseTestingTwoReferencesDocs, TestingTwoReferencesRead, Comparable<TestingTwoReferencesReadImpl> {

    private final double mass;
    /**
     * Id of the first referenced object, or NULL_ID when none is assigned; the object itself is
     * looked up only when one of the getters or require methods runs.
     */
    private final long oneId;
    private final long twoId;
    
    /**
     * Because 0 marks an unset reference, an object whose id is 0 could never be referenced:
     * hasOne and hasTwo would report it as missing.
     */
    public static final long NULL_ID = 0;
	/**
	 * Captured from the write object at construction, so the snapshot keeps the counts as they
	 * stood when it was taken.
	 */
	public final int modificationCount;
	public final int lowerFrequencyModificationCount;
	
	/**
	 * All copied values are primitives, so later changes to copy never show up in this snapshot.
	 */
	public TestingTwoReferencesReadImpl(@NonNull TestingWorldCellSnapshot cell, @NonNull TestingTwoReferencesWrite copy) {
		super(cell, copy.getId());
		this.modificationCount = copy.internalGetModificationCount();
		this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
		this.mass = copy.getMass();
		this.oneId = copy.getOneId();
		this.twoId = copy.getTwoId();
	}

	@Override
    public double getMass() {
        return mass;
    }

	@Override
    public boolean hasOne() {
        return oneId != NULL_ID;
    }
    
	@Override
    public boolean hasOneWithinIteratorBounds(@NonNull EmptyClasssReadIterator iterator) {
    	// The && short-circuits, so when no reference is set the iterator's bounds are never
    	// consulted.
    	return hasOne() && iterator.hasIdWithinBounds(getOneId());
    }
    
	@Override
    public long getOneId() {
    	return oneId;
    }
    
	@Override
    public @Nullable EmptyClassRead getOne(@NonNull EmptyClasssReadIterator iterator) {
    	// The only case that returns null is an unassigned reference; a set id goes through
    	// requireById and is not turned into null.
    	if (!hasOne()) {
    		return null;
    	}
    	return iterator.requireById("TestingTwoReferences.one", getOneId());
    }

	@Override
    public @Nullable EmptyClassRead getOne() {
		// Each call fetches a fresh iterator from the world; a caller resolving many references
		// can pass one iterator to getOne(iterator) instead.
		EmptyClasssReadIterator newIterator = getWorld().getEmptyClasses();
		return getOne(newIterator);
    }
    
	@Override
    public @NonNull EmptyClassRead requireOne(@NonNull EmptyClasssReadIterator iterator) {
    	if (!hasOne()) {
    		// Here an unassigned reference is an error, not a null result; assertValid relies on
    		// this exception type.
    		throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such one assigned to %s", this));
    	}
    	return iterator.requireById("TestingTwoReferences.one", getOneId());
    }
    
	@Override
    public @NonNull EmptyClassRead requireOne() {
		EmptyClasssReadIterator newIterator = getWorld().getEmptyClasses();
		return requireOne(newIterator);
    }

	@Override
    public boolean hasTwo() {
        return twoId != NULL_ID;
    }
    
	@Override
    public boolean hasTwoWithinIteratorBounds(@NonNull EmptyClasssReadIterator iterator) {
    	return hasTwo() && iterator.hasIdWithinBounds(getTwoId());
    }
    
	@Override
    public long getTwoId() {
    	return twoId;
    }
    
	@Override
    public @Nullable EmptyClassRead getTwo(@NonNull EmptyClasssReadIterator iterator) {
    	if (!hasTwo()) {
    		return null;
    	}
    	return iterator.requireById("TestingTwoReferences.two", getTwoId());
    }

	@Override
    public @Nullable EmptyClassRead getTwo() {
		EmptyClasssReadIterator newIterator = getWorld().getEmptyClasses();
		return getTwo(newIterator);
    }
    
	@Override
    public @NonNull EmptyClassRead requireTwo(@NonNull EmptyClasssReadIterator iterator) {
    	if (!hasTwo()) {
    		throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such two assigned to %s", this));
    	}
    	return iterator.requireById("TestingTwoReferences.two", getTwoId());
    }
    
	@Override
    public @NonNull EmptyClassRead requireTwo() {
		EmptyClasssReadIterator newIterator = getWorld().getEmptyClasses();
		return requireTwo(newIterator);
    }

	/**
	 * Only assertValidForWorld uses the write argument; the reference checks resolve against this
	 * snapshot's own world via requireOne and requireTwo.
	 */
	@Override
	public void assertValid(@NonNull TestingWorldSnapshot write) {
		try {
			this.assertValidForWorld(write);

			SharedModelAssertions.assertNotNaN(this, getMass(), "mass should not be NaN or Infinity");
			// Double.MIN_VALUE is reserved as a SET_AT_INIT marker, so a mass still holding it
			// counts as never initialised.
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getMass(), "mass value cannot be the reserved SET_AT_INIT value");

		    // A reference is checked only when it is set, so NULL_ID references always pass. An
		    // IndexOutOfBoundsException raised during resolution is rewrapped with the field name
		    // and the dangling id.
		    if (oneId != NULL_ID) {
		    	try {
		    		SharedModelAssertions.assertNotNull(this, requireOne(), "one reference must exist");
		    	} catch (IndexOutOfBoundsException e) {
		    		throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "TestingTwoReferences", "one", oneId, this), e);
		    	}
		    }
		    if (twoId != NULL_ID) {
		    	try {
		    		SharedModelAssertions.assertNotNull(this, requireTwo(), "two reference must exist");
		    	} catch (IndexOutOfBoundsException e) {
		    		throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "TestingTwoReferences", "two", twoId, this), e);
		    	}
		    }
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}
	
    @Override
    public int compareTo(TestingTwoReferencesReadImpl o) {
    	// Long.compare orders by id without the overflow that subtracting two longs could cause.
    	return Long.compare(this.getId(), o.getId());
    }
    
    @Override
    public String toString() {
    	// Output looks like TestingTwoReferences[id=5,x=1,y=2,mass=1.0,one=0,two=7], where one=0
    	// means no reference.
    	StringBuffer buf = new StringBuffer();
    	buf.append("TestingTwoReferences[id=").append(getId());
    	buf.append(",x=").append(getX()).append(",y=").append(getY());
    	buf.append(",mass=").append(getMass());
    	buf.append(",one=").append(getOneId());
    	buf.append(",two=").append(getTwoId());
    	buf.append("]");
    	return buf.toString();
    }
    
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Unlike hasNamedAttribute and getNamedAttributeValue, this map also includes oneId and
		// twoId.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
    	buf.putUnique("id", Long.valueOf(getId()));
    	buf.putUnique("x", Integer.valueOf(getX()));
    	buf.putUnique("y", Integer.valueOf(getY()));
    	buf.putUnique("mass", Double.valueOf(getMass()));
    	buf.putUnique("oneId", Long.valueOf(getOneId()));
    	buf.putUnique("twoId", Long.valueOf(getTwoId()));
		return buf;
	}

	@Override
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Only id, x, y and mass are named attributes; oneId and twoId answer false here.
		switch (attributeName) {
		case "id" : return true;
		case "x" : return true;
		case "y" : return true;
		case "mass" : return true;
		default:
			return false;
		}
	}

	@Override
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		switch (attributeName) {
		case "id" : return Long.valueOf(getId());
		case "x" : return Integer.valueOf(getX());
		case "y" : return Integer.valueOf(getY());
		case "mass" : return Double.valueOf(getMass());
		default:
			// An unknown name throws instead of returning null, so null never signals a missing
			// attribute.
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {
		// Every attribute that hasNamedAttribute reports as present has a type here.
		case "id": return long.class;
		case "x": return int.class;
		case "y": return int.class;
		case "mass": return double.class;
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	@NonNull
    public String getModelName() {
        return "TestingTwoReferences";
    }

	private @NonNull TestingWorldCellReadPermissions getModelObjectContainer() {
		return getCell();
	}

	public @NonNull TestingWorldSnapshot getWorld() {
		return getCell().getWorld();
	}

	@Override
	public @Nullable TestingTwoReferencesRead getFrom(@NonNull TestingWorldSnapshot world) {
		// Looks up the object with the same id in another snapshot and returns null if it is not
		// there; requireFrom is the variant that insists on a match.
		return world.getTestingTwoReferences().getById(getId());
	}

	@Override
	public @NonNull TestingTwoReferencesRead requireFrom(@NonNull TestingWorldSnapshot world) {
		return world.getTestingTwoReferences().requireById(getId());
	}

	@Override
	public @Nullable TestingTwoReferencesWrite getFrom(@NonNull TestingWorld world) {
		// Same id lookup, but in the live world, so it yields the mutable write object.
		return world.getTestingTwoReferences().getById(getId());
	}

	@Override
	public @NonNull TestingTwoReferencesWrite requireFrom(@NonNull TestingWorld world) {
		return world.getTestingTwoReferences().requireById(getId());
	}

	@Override
    @NonNullByDefault
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
        // The keys mass, oneId and twoId match what
        // TestingTwoReferencesSingleAttributes.newInstance reads; that reader skips id, x and y.
        writer.beginObject();

        writer.name("id").value(this.getId());
        writer.name("x").value(this.getX());
        writer.name("y").value(this.getY());
        {
            double value = NullUtils.expectNonNull(this.getMass()); // @NonNull
            writer.name("mass");
            writer.value(value);
        }
        writer.name("oneId").value(this.getOneId());
        writer.name("twoId").value(this.getTwoId());
        
        writer.endObject();
	}

	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}

	@Override
	public int hashCode() {
		// Equal ids give equal hashes, as equals requires; ids 5 and 28 both reduce to 5 and so
		// share a hash.
		return Objects.hash(this.getId() % 23);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact class, so a subclass instance with the same id is never equal.
		if (getClass() != obj.getClass())
			return false;
		TestingTwoReferencesReadImpl other = (TestingTwoReferencesReadImpl) obj;
		return (this.getId() == other.getId());
	}

}
