/*
 * A mutable, world-placed model object that holds a nullable name and sits in exactly one world
 * cell, which it joins on construction and leaves on deletion or move. Name changes bump two
 * per-object modification counters, while moves mark the affected chunks as changed at the world's
 * change-layer manager. Relationship queries scan a one-to-one relationship iterator and compare
 * each item's from or to source id with this object's id. The named-attribute methods expose the
 * same four keys: id, x, y and name. Only name can be written through them. The getFrom and
 * requireFrom methods find the counterpart with the same id in another world or snapshot.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingRelationshipSourceDocs;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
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
 * WRITE implementation of TestingRelationshipSource.
 */
@NonNullByDefault
public class TestingRelationshipSourceWriteImpl extends SharedMovableObject<@NonNull TestingWorldCell> implements  
	BaseTestingRelationshipSourceDocs, TestingRelationshipSourceWrite, Comparable<TestingRelationshipSourceWriteImpl> {	
	
	
	/**
	 * Keep this false unless looking specifically for bugs wrt missing or incorrect dereferencing.
	 */
	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
	
	/*
	 * simple attributes
	 */
	
	private String name;
	
	/**
	 * Id value of "None" for nullable foreign keys
	 */
	public static final long NULL_ID = 0;
	
	/**
	 * @deprecated do NOT create directly. all creation must go through initialized world cell, otherwise should work
	 */
	@Deprecated
	public TestingRelationshipSourceWriteImpl(TestingWorldCell cell, TestingRelationshipSourceSingleAttributes attributes)	{
		// Draws a fresh id from IdGenerator and delegates to the protected constructor, which also
		// registers the new object with the cell.
		this(cell, IdGenerator.next(), attributes);
	}

	/**
	 * @deprecated do NOT create directly. all creation must go through initialized world cell, otherwise should work
	 */
	@Deprecated
	public TestingRelationshipSourceWriteImpl(TestingWorldCellWritePermissions cell,
			TestingRelationshipSourceSingleAttributes attributes) {
		// Turns the permissions view into the concrete cell type the protected constructor needs,
		// then assigns a fresh id.
		this(TestingWorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
	}

	/**
	 * @deprecated do NOT create directly. all creation must go through initialized world cell, otherwise should work
	 */
	@Deprecated
	public TestingRelationshipSourceWriteImpl(TestingWorldCellWritePermissions cell, long id,
			TestingRelationshipSourceSingleAttributes attributes) {
		this(TestingWorldCell.forceCastToWorldCell(cell), id, attributes);
	}
	
	/**
	 * construct a new TestingRelationshipSource with given values to attributes. 
	 */
	protected TestingRelationshipSourceWriteImpl(TestingWorldCell cell,
			long id, TestingRelationshipSourceSingleAttributes attributes) {
		// The superclass stores the cell and id, so getCell() and getId() work from here on.
		super(cell, id);
		name = attributes.name;
		// Registration comes last so the cell receives an object whose id and name are already
		// set.
		cell.internalAddTestingRelationshipSource(this);
	}

	
	/*
	 * This region contains all "write-allowed" methods for getting/setting fields and for updating/checking references.
	 */
	
	/*
	 * Internal helper functions
	 */
	
	private void markTestingRelationshipSourcesAsChanged() {
		// Resolves the chunk from the current cell, so the chunk that gets marked depends on where
		// the object sits at call time.
		TestingWorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager().markTestingRelationshipSourcesAsChanged(chunk);
	}
	

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String name) {
		// Objects.equals treats two nulls as equal, so only a real change bumps the counters.
		// Setting "a" over "a" leaves both counters unchanged, while "a" to "b" raises each by
		// one.
		boolean changed = !Objects.equals(this.name, name);
		this.name = name;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	
	@Override
	public @NonNull String requireName() {
		// Reading the field once means the null check and the returned value refer to the same
		// reference.
		String nameTemp = this.name;
		if (nameTemp == null) {
			// Produces a message such as "name was null for TestingRelationshipSource[id=...]".
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "name", this));
		} else {
			return nameTemp;
		}
	}

	public boolean hasName() {
		return this.name != null;
	}

	
	@Override
	public boolean hasAnyRelationshipsFrom() {
		// Builds a new iterator over the given world, with no bounds passed, and scans it.
		TestingOneToOneRelationshipsWriteIterator temporaryIterator = new TestingOneToOneRelationshipsWriteIterator(getWorld());
		return hasAnyRelationshipsFromWithinIteratorBounds(temporaryIterator);
	}
	

	@Override
	@NonNullByDefault
	public boolean hasAnyRelationshipsFromWithinIteratorBounds(TestingOneToOneRelationshipsWriteIterator iterator) {
		// todo make this an index lookup to be MUCH faster
		for (TestingOneToOneRelationshipWrite item : iterator) {
			// Linear scan that returns on the first item whose from id equals this id. An empty
			// iterator gives false, and cost grows with the number of relationships the iterator
			// yields.
			if (item.getFromSourceId() == getId()) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsFrom(TestingOneToOneRelationshipsWriteIterator iterator) {
		// The predicate reads getId() on every test and keeps only items whose from id equals this
		// object's id.
		return iterator.filter(new Predicate<TestingOneToOneRelationshipWrite>() {
			@Override
			public boolean test(@NonNull TestingOneToOneRelationshipWrite item) {
				// todo make this an index lookup to be MUCH faster
				return item.getFromSourceId() == getId();
			}
		});
	}
	
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsFrom() {
		// Uses the world's own relationship iterator rather than one built here.
		TestingOneToOneRelationshipsWriteIterator temporaryIterator = getWorld().getTestingOneToOneRelationships();
		return getAllRelationshipsFrom(temporaryIterator);
	}

	
	@Override
	public boolean hasAnyRelationshipsTo() {
		TestingOneToOneRelationshipsWriteIterator temporaryIterator = new TestingOneToOneRelationshipsWriteIterator(getWorld());
		return hasAnyRelationshipsToWithinIteratorBounds(temporaryIterator);
	}
	

	@Override
	@NonNullByDefault
	public boolean hasAnyRelationshipsToWithinIteratorBounds(TestingOneToOneRelationshipsWriteIterator iterator) {
		// todo make this an index lookup to be MUCH faster
		for (TestingOneToOneRelationshipWrite item : iterator) {
			// Same scan as the from case, but it matches on the to id, so it finds relationships
			// pointing at this object.
			if (item.getToSourceId() == getId()) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsTo(TestingOneToOneRelationshipsWriteIterator iterator) {
		return iterator.filter(new Predicate<TestingOneToOneRelationshipWrite>() {
			@Override
			public boolean test(@NonNull TestingOneToOneRelationshipWrite item) {
				// todo make this an index lookup to be MUCH faster
				return item.getToSourceId() == getId();
			}
		});
	}
	
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsTo() {
		TestingOneToOneRelationshipsWriteIterator temporaryIterator = getWorld().getTestingOneToOneRelationships();
		return getAllRelationshipsTo(temporaryIterator);
	}

	
	@Override
	public boolean hasAnyRelationshipTo(@NonNull TestingOneToOneRelationshipsWriteIterator iterator, @NonNull TestingRelationshipSourceWrite to) {
		// todo make this an index lookup to be MUCH faster
		for (TestingOneToOneRelationshipWrite item : iterator) {
			// Both ends must match, from this object to the given target. The first match ends the
			// scan.
			if (item.getFromSourceId() == getId() && item.getToSourceId() == to.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean hasAnyRelationshipTo(@NonNull TestingRelationshipSourceWrite to) {
		TestingOneToOneRelationshipsWriteIterator temporaryIterator = getWorld().getTestingOneToOneRelationships();
		return hasAnyRelationshipTo(temporaryIterator, to);
	}

	
	@Override
	public @Nullable TestingOneToOneRelationshipWrite getRelationshipTo(@NonNull TestingOneToOneRelationshipsWriteIterator iterator, @NonNull TestingRelationshipSourceWrite to) {
		// todo make this an index lookup to be MUCH faster
		for (TestingOneToOneRelationshipWrite item : iterator) {
			// Returns the first relationship from this object to the target, or null when none
			// exists. Duplicates are reported by assertValid, not here.
			if (item.getFromSourceId() == getId() && item.getToSourceId() == to.getId()) {
				return item;
			}
		}
		return null;
	}
	@Override
	public @Nullable TestingOneToOneRelationshipWrite getRelationshipTo(@NonNull TestingRelationshipSourceWrite to) {
		TestingOneToOneRelationshipsWriteIterator temporaryIterator = getWorld().getTestingOneToOneRelationships();
		return getRelationshipTo(temporaryIterator, to);
	}

	
	@Override
	public @NonNull TestingOneToOneRelationshipWrite requireRelationshipTo(@NonNull TestingOneToOneRelationshipsWriteIterator iterator, @NonNull TestingRelationshipSourceWrite to) {
		// Converts a null lookup result into a failure whose message names this object, so callers
		// never receive null.
		return NullUtils.requireNonNull("no relationshipTo to TestingRelationshipSourceWrite from %s", getRelationshipTo(iterator, to), this);
	}
	@Override
	public @NonNull TestingOneToOneRelationshipWrite requireRelationshipTo(@NonNull TestingRelationshipSourceWrite to) {
		TestingOneToOneRelationshipsWriteIterator temporaryIterator = getWorld().getTestingOneToOneRelationships();
		return requireRelationshipTo(temporaryIterator, to);
	}


	
	
	@Override
	@NonNullByDefault
	public TestingRelationshipSourceWrite delete(TestingWorld world, String reason) {		
		// Rejects a second delete before the cell is touched. The object is then removed from its
		// cell and flagged as deleted with the reason, and the same instance is returned.
		assertCanDelete(world);				
		getModelObjectContainer().internalRemoveTestingRelationshipSource(this);
		setAsDeleted(reason);
		return this;
	}
	
	/**
	 * Check if anything is wrong with this.
	 * @param write
	 */
	@Override
	public void assertValid(@NonNull TestingWorld write) {
		try {
			// The inherited world check runs first. Any IllegalStateException it throws is also
			// wrapped below.
			assertValidForWorld(write);
			@NonNull Iterable<@NonNull TestingOneToOneRelationshipWrite> from = getAllRelationshipsFrom();
			// Collects the target ids already seen. For relationships from this object to ids 5,
			// 7, 5, the third one finds 5 in the set and throws.
			Set<Long> found = new HashSet<>();
			for (TestingOneToOneRelationshipWrite to : from) {
				Long toId = to.getToSourceId();
				if (found.contains(toId)) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat(
							"found more than one %s from %s=%s to %s",
							"relationshipTo", "TestingRelationshipSource", "fromSourceId", to));
				}
				found.add(toId);
			}
		} catch (IllegalStateException e) {
			// Reports every IllegalStateException raised inside the try block to callers as a
			// WorldValidationException.
			throw new WorldValidationException(e);
		}
	}
	
	

	
	/**
	 * Throws if this has already been deleted.
	 * @param write
	 * @throws WorldValidationException
	 */
	protected void assertCanDelete(@NonNull TestingWorld write) {
		if (hasBeenDeleted()) {
			throw new WorldValidationException(SafeStringFormatter.stringFormat(
					"cannot delete %s: already marked as deleted", this));
		}
		
		
	}
	
	@Override
	public int compareTo(TestingRelationshipSourceWriteImpl o) {
		// Orders by id, and Long.compare avoids the overflow a subtraction could cause. This
		// agrees with equals, which also compares ids.
		return Long.compare(getId(), o.getId());
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("TestingRelationshipSource[");	
		buf.append("id=").append(getId());
		// Once the object is deleted, coordinates are printed as DELETED instead of being read.
		if (hasBeenDeleted()) {
			buf.append(",x=").append("DELETED");
			buf.append(",y=").append("DELETED");
		} else {
			buf.append(",x=").append(getX());
			buf.append(",y=").append(getY());			
		}
		// Name is nullable, so this can print "name=null".
		buf.append(",name=").append(getName());		
		buf.append("]");
		return buf.toString();
	}
	
	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// The keys written here match the ones accepted by hasNamedAttribute,
		// getNamedAttributeValue and getNamedAttributeType.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("x", getX());
		buf.putUnique("y", getY());
		buf.putUnique("name", getName());		
		return buf;
	}

	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Returns true for exactly id, x, y and name, and false for any other string.
		switch (attributeName) {
		case "id":
			return true;
		case "x":
		case "y":
			return true;
					
			case "name":
				return true;
						
		default:
			return false;
		}
	}
	
	@Override
	@NonNullByDefault
	@Nullable public Object getNamedAttributeValue(@NonNull String attributeName)	{
		switch (attributeName) {
		case "id":
			return getId();
		case "x":
			return getX();
		case "y":
			return getY();
			
		case "name":
			return getName();			
			
		default:
			// An unknown key throws here rather than returning null, so a null result can only
			// mean the name itself is null.
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
					"no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}
	
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {
		
			case "id":
				// Reports the primitive types, although getNamedAttributeValue returns the boxed
				// values.
				return long.class;
			case "x":
				return int.class;
			case "y":
				return int.class;
			case "name":
				return String.class;
					
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
					"no such attribute '%s' in %s", attributeName, getModelName()));
		}	
	}
	
	/**
	 * We dont allow setting the identifier.	 
	 */
	@Override
	public void setNamedAttribute(@NonNull String name, @Nullable Object value)	{
		// Only name can be written. Trying id, x or y falls to the default branch and throws
		// IllegalArgumentException, and position changes go through setPosition instead.
		switch (name) {
		case "name":
			// A null value is rejected before the cast. A value that is not a String fails at the
			// cast.
			value = NullUtils.requireNonNull(value); 			
			// Routed through setName so the modification counters behave the same as a direct
			// call.
			setName((String) value);
			return;			
			
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
					"no such attribute '%s' in %s", name, getModelName()));					
		}
	}
	
	/**
	 * Returns the camel-case model name for the model object this represents
	 */
	@Override
	public @NonNull String getModelName() {
		return "TestingRelationshipSource";
	}
	

	@Override
	public @NonNull TestingRelationshipSourceWrite getSelfInstance() {
		return this;
	}
	
	// ##### INHERITED METHODS FROM SHARED OBJECT ##### //

	private @NonNull TestingWorldCellWritePermissions getModelObjectContainer() {
		// The current cell is the container that holds this object, and delete removes it from
		// there.
		return getCell();
	}
	
	/**
	 * Get the world that this lives in.
	 */
	protected @NonNull TestingWorld getWorld() {
		return getCell().getWorld();
	}		
	
	// ##### SNAPSHOTTABLE BEHAVIOR ##### //

	@Override
	public @Nullable TestingRelationshipSourceRead getFrom(@NonNull TestingWorldSnapshot world) {
		// Finds the object with this id in the snapshot, returning null when the snapshot has
		// none. requireFrom throws instead.
		return world.getTestingRelationshipSources().getById(getId());
	}
	
	@Override
	public @NonNull TestingRelationshipSourceRead requireFrom(@NonNull TestingWorldSnapshot world) {
		return world.getTestingRelationshipSources().requireById(getId());
	}
	
	@Override
	public @Nullable TestingRelationshipSourceWrite getFrom(@NonNull TestingWorld world) {
		// Same lookup by id against a live world rather than a snapshot.
		return world.getTestingRelationshipSources().getById(getId());
	}
	
	@Override
	public @NonNull TestingRelationshipSourceWrite requireFrom(@NonNull TestingWorld world) {
		return world.getTestingRelationshipSources().requireById(getId());
	}
	
	@Override
	public void setPosition(@NonNull WorldPoint p) {
		TestingWorldCell startingCell = getCell();
		// Marks the source chunk before leaving it. The second mark after the move covers the
		// destination chunk when the move crosses chunks.
		markTestingRelationshipSourcesAsChanged();
		TestingWorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
		// If the object was not registered in its current cell, this throws before setCell. The
		// object keeps its old cell, though its chunk was already marked.
		if (startingCell.internalRemoveTestingRelationshipSource(this) == false) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
		}
		// The cell reference is updated before the destination registers the object, so the
		// destination sees the new cell through getCell().
		setCell(dest);		
		dest.internalAddTestingRelationshipSource(this);
		markTestingRelationshipSourcesAsChanged();
	}
	

	/**
	 * Updates all local references to any other model objects (reverse references) from the given world.
	 * This model has no reverse references, so nothing is done.
	 * @param importedWorld
	 */
	@NonNullByDefault 
	public void internalRepopulateReverseReferences(TestingWorld importedWorld) {
		
	}

	
	
	/**
	 * Per-object counter, raised only by setName when the name actually changes.
	 */
	public int modificationCount = 0;
	
	/**
	 * Get LOCAL modification count (does not include changes from specified cell/chunk)
	 */
	@Override 
	public int internalGetModificationCount() {
		return modificationCount;
	}
	
	private void incrementModificationCount() {
		modificationCount++;
	}

	/**
	 * Raised together with modificationCount in setName. Position changes shown here raise neither
	 * counter.
	 */
	public int lowerFrequencyModificationCount = 0;
	
	/**
	 * Get count at lower frequency - that means even when walking around slightly this does not change.
	 */
	@Override 
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}
	
	private void incrementLowerFrequencyModificationCount() {
		lowerFrequencyModificationCount++;
	}

	@Override
	public int hashCode() {
		// Equal ids always give equal hashes, as equals requires. Ids 5 and 28 both reduce to 5
		// and therefore share a hash.
		return Objects.hash(getId() % 23);
	}

	@SuppressWarnings("null")
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class is compared, so an instance of a subclass is never equal to this one,
		// even when the ids match.
		if (getClass() != obj.getClass())
			return false;
		TestingRelationshipSourceWriteImpl other = (TestingRelationshipSourceWriteImpl) obj;
		return this.getId() == other.getId();
	}	
}
