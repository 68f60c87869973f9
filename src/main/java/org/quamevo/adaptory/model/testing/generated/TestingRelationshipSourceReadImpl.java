/*
 * Read-only snapshot of a relationship source, built from a write-side object by copying its id,
 * name and two modification counts, and bound to a cell of a world snapshot. Relationship queries
 * scan one-to-one relationships and match their from/to source ids against this object's id. Each
 * query has a variant that takes an iterator from the caller and a no-argument variant that gets
 * one through getWorld, which reads the cell. Attributes are also exposed by name, as a map and as
 * JSON. assertValid rejects two outgoing relationships to the same target, and ordering and
 * equality use the id alone.
 */
package org.quamevo.adaptory.model.testing.generated;

import static org.quamevo.adaptory.util.SafeStringFormatter.stringFormat;

import java.io.IOException;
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
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellReadPermissions;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellSnapshot;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class TestingRelationshipSourceReadImpl extends SharedMovableObject<@NonNull TestingWorldCellSnapshot> implements BaseTestingRelationshipSourceDocs, TestingRelationshipSourceRead, Comparable<TestingRelationshipSourceReadImpl> {

	/**
	 * Copied once in the constructor and may be null; requireName and serializeToJson both check
	 * it before use.
	 */
	private final String name;

	public static final long NULL_ID = 0L;
	/**
	 * Both counts are taken from the write object when the snapshot is built and only read
	 * afterwards, so they record that moment.
	 */
	public final int modificationCount;
	public final int lowerFrequencyModificationCount;

	public TestingRelationshipSourceReadImpl(@NonNull TestingWorldCellSnapshot cell, @NonNull TestingRelationshipSourceWrite copy) {
		super(cell, copy.getId());
		this.modificationCount = copy.internalGetModificationCount();
		this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
		// name is read once, so a later setName on copy does not change this snapshot.
		this.name = copy.getName();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public @NonNull String requireName() {
		String nameTemp = name;
		// The NPE message includes toString, so it shows the id and position of the object that
		// had no name.
		if (nameTemp == null) {
			throw new NullPointerException(stringFormat("%s was null for %s", "name", this));
		}
		return nameTemp;
	}

	public boolean hasName() {
		return (name != null);
	}

	/**
	 * Get whether this object has any relationshipsFrom
	 * @return true if this object has a relationship
	 */
	@Override
	public boolean hasAnyRelationshipsFrom() {
		// Builds a new iterator from the snapshot world and delegates, so the scan covers whatever
		// that iterator yields.
		TestingOneToOneRelationshipsReadIterator temporaryIterator = new TestingOneToOneRelationshipsReadIterator(getWorld());
		return hasAnyRelationshipsFromWithinIteratorBounds(temporaryIterator);
	}

	@Override
	@NonNullByDefault
	public boolean hasAnyRelationshipsFromWithinIteratorBounds(TestingOneToOneRelationshipsReadIterator iterator) {
		// Linear scan that returns on the first match; an empty iterator gives false.
		for (TestingOneToOneRelationshipRead item : iterator) {
			if (item.getFromSourceId() == getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get a collection of all relationshipsFrom from this object
	 * This code assumes that this can be inbound many times.
	 * @return a list of all relationships from this object
	 */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull TestingOneToOneRelationshipRead> getAllRelationshipsFrom(TestingOneToOneRelationshipsReadIterator iterator) {
		// The predicate keeps a relationship when its from id equals this id; filtering itself is
		// left to the iterator's filter.
		return iterator.filter(new Predicate<TestingOneToOneRelationshipRead>() {
			@Override
			public boolean test(@NonNull TestingOneToOneRelationshipRead item) {
				return item.getFromSourceId() == getId();
			}
		});
	}

	/**
	 * Get a collection of all relationshipsFrom from this object
	 * @return a list of all relationships from this object
	 */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull TestingOneToOneRelationshipRead> getAllRelationshipsFrom() {
		// Takes the world's one-to-one relationships as the source and reuses the iterator
		// overload.
		TestingOneToOneRelationshipsReadIterator temporaryIterator = getWorld()
				.getTestingOneToOneRelationships();
		return getAllRelationshipsFrom(temporaryIterator);
	}

	/**
	 * Get whether this object has any relationshipsTo
	 * @return true if this object has a reference
	 */
	@Override
	public boolean hasAnyRelationshipsTo() {
		TestingOneToOneRelationshipsReadIterator temporaryIterator = new TestingOneToOneRelationshipsReadIterator(getWorld());
		return hasAnyRelationshipsToWithinIteratorBounds(temporaryIterator);
	}

	@Override
	@NonNullByDefault
	public boolean hasAnyRelationshipsToWithinIteratorBounds(TestingOneToOneRelationshipsReadIterator iterator) {
		// Same scan as the from side, but matches on the to id.
		for (TestingOneToOneRelationshipRead item : iterator) {
			if (item.getToSourceId() == getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get a collection of all relationshipsTo to this object
	 * This code assumes that this can be referenced many times.
	 * @return a list of all relationships to this object
	 */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull TestingOneToOneRelationshipRead> getAllRelationshipsTo(TestingOneToOneRelationshipsReadIterator iterator) {
		// Keeps a relationship when its to id equals this id.
		return iterator.filter(new Predicate<TestingOneToOneRelationshipRead>() {
			@Override
			public boolean test(@NonNull TestingOneToOneRelationshipRead item) {
				return item.getToSourceId() == getId();
			}
		});
	}

	/**
	 * Get a collection of all relationshipsTo to this object
	 * @return a list of all relationships to this object
	 */
	@Override
	@NonNullByDefault
	public FilteredIterableResults<@NonNull TestingOneToOneRelationshipRead> getAllRelationshipsTo() {
		TestingOneToOneRelationshipsReadIterator temporaryIterator = getWorld()
				.getTestingOneToOneRelationships();
		return getAllRelationshipsTo(temporaryIterator);
	}

	@Override
	public boolean hasAnyRelationshipTo(@NonNull TestingOneToOneRelationshipsReadIterator iterator,
			@NonNull TestingRelationshipSourceRead to) {
		// Both ends must match: from equals this id and to equals the target's id; the first such
		// relationship ends the scan.
		for (TestingOneToOneRelationshipRead item : iterator) {
			if (item.getFromSourceId() == getId() && item.getToSourceId() == to.getId()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasAnyRelationshipTo(@NonNull TestingRelationshipSourceRead to) {
		TestingOneToOneRelationshipsReadIterator temporaryIterator = getWorld()
				.getTestingOneToOneRelationships();
		return hasAnyRelationshipTo(temporaryIterator, to);
	}

	@Override
	public @Nullable TestingOneToOneRelationshipRead getRelationshipTo(@NonNull TestingOneToOneRelationshipsReadIterator iterator,
			@NonNull TestingRelationshipSourceRead to) {
		// Returns the first match in iteration order, or null when no relationship runs from this
		// object to the target.
		for (TestingOneToOneRelationshipRead item : iterator) {
			if (item.getFromSourceId() == getId() && item.getToSourceId() == to.getId()) {
				return item;
			}
		}
		return null;
	}

	@Override
	public @Nullable TestingOneToOneRelationshipRead getRelationshipTo(@NonNull TestingRelationshipSourceRead to) {
		TestingOneToOneRelationshipsReadIterator temporaryIterator = getWorld()
				.getTestingOneToOneRelationships();
		return getRelationshipTo(temporaryIterator, to);
	}

	@Override
	public @NonNull TestingOneToOneRelationshipRead requireRelationshipTo(@NonNull TestingOneToOneRelationshipsReadIterator iterator,
			@NonNull TestingRelationshipSourceRead to) {
		// Turns a null lookup into a failure whose message names this object through the %s
		// placeholder.
		return NullUtils.requireNonNull("no relationshipTo to TestingRelationshipSourceRead from %s",
				getRelationshipTo(iterator, to), this);
	}

	@Override
	public @NonNull TestingOneToOneRelationshipRead requireRelationshipTo(@NonNull TestingRelationshipSourceRead to) {
		TestingOneToOneRelationshipsReadIterator temporaryIterator = getWorld()
				.getTestingOneToOneRelationships();
		return requireRelationshipTo(temporaryIterator, to);
	}


	@Override
	public void assertValid(@NonNull TestingWorldSnapshot write) {
		// Any IllegalStateException, whether from the world check or from the duplicate check
		// below, is rethrown as a WorldValidationException.
		try {
			assertValidForWorld(write);
			@NonNull Iterable<@NonNull TestingOneToOneRelationshipRead> from = getAllRelationshipsFrom();
			// Target ids already seen: if two outgoing relationships both point to id 5, the
			// second finds 5 in the set and throws.
			Set<Long> found = new HashSet<>();
			for (TestingOneToOneRelationshipRead to : from) {
				Long toId = to.getToSourceId();
				if (found.contains(toId)) {
					throw new IllegalStateException(stringFormat(
							"found more than one %s from %s=%s to %s", "relationshipTo", "TestingRelationshipSource",
							"fromSourceId", to));
				}
				found.add(toId);
			}
		}
		catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	@Override
	public int compareTo(TestingRelationshipSourceReadImpl o) {
		// Ascending by id; Long.compare avoids the overflow that subtracting two longs could
		// cause.
		return Long.compare(getId(), o.getId());
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Text form is id, x, y and name; a missing name prints as null.
		buf.append("TestingRelationshipSource[id=").append(getId());
		buf.append(",x=").append(getX()).append(",y=").append(getY());
		buf.append(",name=").append(getName());
		buf.append("]");
		return buf.toString();
	}

	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// putUnique is used with four distinct keys, and the name entry may hold null.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", Long.valueOf(getId()));
		buf.putUnique("x", Integer.valueOf(getX()));
		buf.putUnique("y", Integer.valueOf(getY()));
		buf.putUnique("name", getName());
		return buf;
	}

	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// These four names must match the cases in getNamedAttributeValue and
		// getNamedAttributeType.
		switch (attributeName) {
			case "id": return true;
			case "x": case "y": return true;
			case "name": return true;
			default: return false;
		}
	}

	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		switch (attributeName) {
			case "id": return Long.valueOf(getId());
			case "x": return Integer.valueOf(getX());
			case "y": return Integer.valueOf(getY());
			case "name": return getName();
			// Unknown names throw instead of returning null, because null is a valid value for
			// name.
			default: throw new IllegalArgumentException(stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {
			// Reports primitive types for id, x and y even though getNamedAttributeValue returns
			// them boxed.
			case "id": return long.class;
			case "x": return int.class;
			case "y": return int.class;
			case "name": return String.class;
			default: throw new IllegalArgumentException(stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public @NonNull String getModelName() {
		return "TestingRelationshipSource";
	}

	private @NonNull TestingWorldCellReadPermissions getModelObjectContainer() {
		return getCell();
	}

	public @NonNull TestingWorldSnapshot getWorld() {
		// Reaches the world through the cell given to the constructor.
		return getCell().getWorld();
	}

	@Override
	public @Nullable TestingRelationshipSourceRead getFrom(@NonNull TestingWorldSnapshot world) {
		// Looks up this id in another snapshot, so the result may be a different instance, or null
		// when that world has no object with this id.
		return world.getTestingRelationshipSources().getById(getId());
	}

	@Override
	public @NonNull TestingRelationshipSourceRead requireFrom(@NonNull TestingWorldSnapshot world) {
		return world.getTestingRelationshipSources().requireById(getId());
	}


	@Override
	public @Nullable TestingRelationshipSourceWrite getFrom(@NonNull TestingWorld world) {
		// Same lookup in the writable world, returning its write-side object with this id.
		return world.getTestingRelationshipSources().getById(getId());
	}

	@Override
	public @NonNull TestingRelationshipSourceWrite requireFrom(@NonNull TestingWorld world) {
		return world.getTestingRelationshipSources().requireById(getId());
	}

	@Override
	@NonNullByDefault
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();

		// Fields are written in a fixed order: id, x, y, then name.
		writer.name("id").value(getId());
		writer.name("x").value(getX());
		writer.name("y").value(getY());

		{
			// The name goes through NullUtils.expectNonNull before it is written.
			String value = NullUtils.expectNonNull(getName());
			writer.name("name");
			writer.value(value);
		}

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
		// Hashes id modulo 23, so ids 5 and 28 share a hash; equal ids still give equal hashes,
		// which keeps this consistent with equals.
		return Objects.hash(getId() % 23);
	}


	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact runtime class, so a subclass instance is never equal to this one.
		if (getClass() != obj.getClass())
			return false;
		TestingRelationshipSourceReadImpl other = (TestingRelationshipSourceReadImpl) obj;
		// Only the id is compared; name, position and counts are ignored.
		return getId() == other.getId();
	}

}
