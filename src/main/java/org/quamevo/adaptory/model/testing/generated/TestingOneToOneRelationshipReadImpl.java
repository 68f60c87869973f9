/*
 * Holds a fixed, read-only copy of a relationship that links two relationship sources by id. The
 * ids and both modification counters are copied from a write object when it is built. Each getter
 * turns an id into a source object through an iterator, either one the caller passes in or a new
 * one taken from the world snapshot. An id of NULL_ID (0) means the reference is unset, so the
 * nullable getters return null and the require variants throw. Equality, hashing and ordering use
 * only the id, while JSON output and the attributes map also carry both source ids.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingOneToOneRelationshipDocs;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class TestingOneToOneRelationshipReadImpl extends SharedWorldObject<@NonNull TestingWorldSnapshot>
		implements BaseTestingOneToOneRelationshipDocs, TestingOneToOneRelationshipRead,
		Comparable<TestingOneToOneRelationshipReadImpl> {
	/**
	 * Id of the source at the "from" end, or NULL_ID when none is assigned.
	 */
	private final long fromSourceId;

	private final long toSourceId;

	/**
	 * Any reference holding this value counts as unset in the has, get and require methods and in
	 * assertValid.
	 */
	public static final long NULL_ID = 0;

	public final int modificationCount;
	public final int lowerFrequencyModificationCount;

	/**
	 * Instantiates a new testing one to one relationship read impl.
	 *
	 * @param world
	 *            the world
	 * @param copy
	 *            the copy
	 */
	public TestingOneToOneRelationshipReadImpl(@NonNull final TestingWorldSnapshot world,
			@NonNull final TestingOneToOneRelationshipWrite copy) {
		// The counters and both ids are primitives held in final fields, so later changes to the
		// write object do not reach this snapshot.
		super(world, copy.getId());
		this.modificationCount = copy.internalGetModificationCount();
		this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
		this.fromSourceId = copy.getFromSourceId();
		this.toSourceId = copy.getToSourceId();
	}

	@Override
	public boolean hasFromSource() {
		return fromSourceId != NULL_ID;
	}

	@Override
	public boolean hasFromSourceWithinIteratorBounds(final @NonNull TestingRelationshipSourcesReadIterator iterator) {
		// Short-circuits: when no id is set the iterator is never consulted, so an unset reference
		// gives false and not a bounds check on 0.
		return hasFromSource() && iterator.hasIdWithinBounds(getFromSourceId());
	}

	@Override
	public long getFromSourceId() {
		return fromSourceId;
	}

	@Override
	public @Nullable TestingRelationshipSourceRead getFromSource(
			final @NonNull TestingRelationshipSourcesReadIterator iterator) {
		if (!hasFromSource()) {
			return null;
		}
		// Returns null only for an unset id; a set id goes to requireById with a label naming this
		// field.
		return iterator.requireById("TestingOneToOneRelationship.fromSource", getFromSourceId());
	}

	@Override
	public @Nullable TestingRelationshipSourceRead getFromSource() {
		// A new iterator is taken from the world on every call; when resolving many relationships,
		// pass one iterator to the overload instead.
		TestingRelationshipSourcesReadIterator newIterator = getWorld().getTestingRelationshipSources();
		return this.getFromSource(newIterator);
	}

	@Override
	public @NonNull TestingRelationshipSourceRead requireFromSource(
			final @NonNull TestingRelationshipSourcesReadIterator iterator) {
		if (!hasFromSource()) {
			// An unset reference throws here instead of returning null. assertValid calls this
			// only after checking the id is set, so its catch handles exceptions from the lookup.
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such fromSource assigned to %s", this));
		}
		return iterator.requireById("TestingOneToOneRelationship.fromSource", getFromSourceId());
	}

	@Override
	public @NonNull TestingRelationshipSourceRead requireFromSource() {
		TestingRelationshipSourcesReadIterator newIterator = getWorld().getTestingRelationshipSources();
		return this.requireFromSource(newIterator);
	}

	@Override
	public boolean hasToSource() {
		return toSourceId != NULL_ID;
	}

	@Override
	public boolean hasToSourceWithinIteratorBounds(final @NonNull TestingRelationshipSourcesReadIterator iterator) {
		return hasToSource() && iterator.hasIdWithinBounds(getToSourceId());
	}

	@Override
	public long getToSourceId() {
		return toSourceId;
	}

	@Override
	public @Nullable TestingRelationshipSourceRead getToSource(
			final @NonNull TestingRelationshipSourcesReadIterator iterator) {
		if (!hasToSource()) {
			return null;
		}
		return iterator.requireById("TestingOneToOneRelationship.toSource", getToSourceId());
	}

	@Override
	public @Nullable TestingRelationshipSourceRead getToSource() {
		TestingRelationshipSourcesReadIterator newIterator = getWorld().getTestingRelationshipSources();
		return this.getToSource(newIterator);
	}

	@Override
	public @NonNull TestingRelationshipSourceRead requireToSource(
			final @NonNull TestingRelationshipSourcesReadIterator iterator) {
		if (!hasToSource()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such toSource assigned to %s", this));
		}
		return iterator.requireById("TestingOneToOneRelationship.toSource", getToSourceId());
	}

	@Override
	public @NonNull TestingRelationshipSourceRead requireToSource() {
		TestingRelationshipSourcesReadIterator newIterator = getWorld().getTestingRelationshipSources();
		return this.requireToSource(newIterator);
	}

	@Override
	public void assertValid(final @NonNull TestingWorldSnapshot write) {
		try {
			assertValidForWorld(write);
			// Each id must differ from NULL_ID. The existence checks below are guarded by the same
			// condition.
			SharedModelAssertions.assertNotEquals(this, getFromSourceId(), NULL_ID, "fromSourceId: \"notEquals NULL_ID\"");
			SharedModelAssertions.assertNotEquals(this, getToSourceId(), NULL_ID, "toSourceId: \"notEquals NULL_ID\"");
			{
				// verify that a fromSource reference exists if one has been set
				if (fromSourceId != NULL_ID) {
					try {
						TestingRelationshipSourceRead candidateTarget = requireFromSource();
						SharedModelAssertions.assertNotNull(this, candidateTarget, "fromSource reference must exist");
					} catch (final IndexOutOfBoundsException e) {
						// For example, a fromSourceId of 7 with no such source gives
						// "TestingOneToOneRelationship.fromSource reference is set to ID=7 but
						// does not exist: " followed by this object's toString.
						throw new IllegalStateException(
								SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s",
										"TestingOneToOneRelationship", "fromSource", fromSourceId, this),
								e);
					}
				}
			}
			{
				// verify that a toSource reference exists if one has been set
				if (toSourceId != NULL_ID) {
					try {
						TestingRelationshipSourceRead candidateTarget = requireToSource();
						SharedModelAssertions.assertNotNull(this, candidateTarget, "toSource reference must exist");
					} catch (final IndexOutOfBoundsException e) {
						throw new IllegalStateException(
								SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s",
										"TestingOneToOneRelationship", "toSource", toSourceId, this),
								e);
					}
				}
			}
		} catch (final IllegalStateException e) {
			// Any IllegalStateException from the block above, including the wrapped lookup
			// failures, leaves this method only as a WorldValidationException.
			throw new WorldValidationException(e);
		}
	}

	@Override
	public int compareTo(final TestingOneToOneRelationshipReadImpl o) {
		// Orders by id alone, which matches equals, so two objects compare as 0 exactly when they
		// are equal.
		return Long.compare(getId(), o.getId());
	}

	@Override
	public String toString() {
		// For example, id 5, fromSource 2 and toSource 3 give
		// "TestingOneToOneRelationship[id=5,fromSource=2,toSource=3]".
		StringBuffer buf = new StringBuffer();
		buf.append("TestingOneToOneRelationship[");
		buf.append("id=").append(getId());
		buf.append(",fromSource=").append(getFromSourceId());
		buf.append(",toSource=").append(getToSourceId());
		buf.append("]");
		return buf.toString();
	}

	@Override
	@NonNullByDefault
	public RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		@NonNull
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("fromSourceId", getFromSourceId());
		buf.putUnique("toSourceId", getToSourceId());
		return buf;
	}

	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(final @NonNull String attributeName) {
		// Only "id" answers true. The two source-id keys put into toNamedAttributesMap are not
		// recognised here.
		switch (attributeName) {
			case "id":
				return true;
			default:
				return false;
		}
	}

	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(final @NonNull String attributeName) {
		switch (attributeName) {
			case "id":
				return getId();
			default:
				// Any name other than "id" throws, and the message includes the model name.
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
		// Only "id" has a type registered; every other name throws.
		switch (attributeName) {
			case "id":
				return long.class;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public @NonNull String getModelName() {
		return "TestingOneToOneRelationship";
	}

	private @NonNull TestingWorldSnapshot getModelObjectContainer() {

		return getWorld();
	}

	@NonNullByDefault
	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		{
			// Keys are written in the order id, fromSourceId, toSourceId.
			// TestingOneToOneRelationshipSingleAttributes.newInstance reads the two source ids by
			// key and skips the rest.
			writer.name("id").value(getId());
		}
		{
			writer.name("fromSourceId").value(getFromSourceId());
		}
		{
			writer.name("toSourceId").value(getToSourceId());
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
		// Hashes the id modulo 23, so equal ids always hash alike. Ids that differ by a multiple
		// of 23 collide, for example 5 and 28.
		return Objects.hash(getId() % 23);
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so an instance of a subclass never equals an instance of
		// this class, even with the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		TestingOneToOneRelationshipReadImpl other = (TestingOneToOneRelationshipReadImpl) obj;
		return getId() == other.getId();
	}

}
