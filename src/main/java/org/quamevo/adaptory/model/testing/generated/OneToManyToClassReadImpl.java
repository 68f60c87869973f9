/*
 * Holds an immutable snapshot of one OneToManyToClass inside a TestingWorldCellSnapshot. The
 * constructor copies the ID, both modification counters and the from ID out of a write model. The
 * from reference is stored only as an ID and is resolved on demand through a
 * OneToManyFromClasssReadIterator: either one the caller passes, which may be bounded, or the
 * world's full iterator. Validation, toString, the named-attribute map and JSON output all expose
 * that ID next to the ID and position. Equality, hashing and ordering depend only on the object's
 * own ID.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToManyToClassDocs;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellReadPermissions;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellSnapshot;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * Actual implementation of {@link OneToManyToClass}.
 */
@NonNullByDefault
public class OneToManyToClassReadImpl
		extends SharedMovableObject<@NonNull TestingWorldCellSnapshot>
		implements
		BaseOneToManyToClassDocs,
		OneToManyToClassRead,
		Comparable<OneToManyToClassReadImpl> {

	/**
	 * ID of the referenced from object, or {@link #NULL_ID} if none is set.
	 */
	private final long fromId;

  	/**
  	 * The value 0 marks an unset from reference, so a from object with ID 0 could not be
  	 * referenced.
  	 */
  	public static final long NULL_ID = 0;

	/**
	 * Both counters are copied once when the snapshot is built and stay fixed afterwards.
	 */
	public final int modificationCount;
	public final int lowerFrequencyModificationCount;

	public OneToManyToClassReadImpl(
			@NonNull TestingWorldCellSnapshot cell,
			@NonNull OneToManyToClassWrite copy
			) {

		super(
				cell,
				copy.getId()
				);

	      modificationCount = copy.internalGetModificationCount();
	      lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();

		// Only the ID is copied. The from object itself is looked up each time getFrom or
		// requireFrom runs.
		this.fromId = copy.getFromId();
    };

    @Override
    public boolean hasFrom() {
      return fromId != NULL_ID;
    }

    @Override
    public boolean hasFromWithinIteratorBounds(OneToManyFromClasssReadIterator iterator) {
      // hasFrom is checked first, so an unset ID is never passed to the iterator's bounds check.
      return hasFrom() && iterator.hasIdWithinBounds(getFromId());
    }

    @Override
    public long getFromId() {
      return fromId;
    }

    @Override
    public @Nullable OneToManyFromClassRead getFrom(OneToManyFromClasssReadIterator iterator) {
      // Null is returned only for an unset ID. A set ID goes to requireById, so an ID that cannot
      // be resolved is not turned into null here.
      if (!hasFrom()) {
        return null;
      }
      return iterator.requireById("OneToManyToClass.from", getFromId());
    }

    @Override
    public @Nullable OneToManyFromClassRead getFrom() {
      // Builds the world's full iterator on every call, so this lookup is not limited to any
      // bounds.
      OneToManyFromClasssReadIterator newIterator = getWorld().getOneToManyFromClasses();
      return getFrom(newIterator);
    }

    @Override
    public @NonNull OneToManyFromClassRead requireFrom(OneToManyFromClasssReadIterator iterator) {
      if (!hasFrom()) {
        // An unset reference fails here before any lookup, with the message naming this object.
        throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such from assigned to %s", this));
      }
      return iterator.requireById("OneToManyToClass.from", getFromId());
    }

    @Override
    public @NonNull OneToManyFromClassRead requireFrom() {
      OneToManyFromClasssReadIterator newIterator = getWorld().getOneToManyFromClasses();
      return requireFrom(newIterator);
    }

    @Override
	public void assertValid(@NonNull TestingWorldSnapshot write) {
		try {
			assertValidForWorld(write);

      if (fromId != NULL_ID) {
        try {
          // requireFrom() resolves through getWorld(), the world that owns this object's cell.
          SharedModelAssertions.assertNotNull(this, requireFrom(), "from reference must exist");
        } catch (IndexOutOfBoundsException e) {
          throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "OneToManyToClass", "from", fromId, this), e);
        }
      }

		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

    @Override
    public int compareTo(OneToManyToClassReadImpl o) {
      // Long.compare orders by ID without the overflow that subtracting two long IDs could cause.
      return Long.compare(getId(), o.getId());
    }

	@Override
	public String toString() {

		// ID 5 at (2,3) with from ID 9 prints as OneToManyToClass[id=5,x=2,y=3,from=9].
		StringBuffer buf = new StringBuffer();

		buf.append("OneToManyToClass").append("[");
		buf.append("id=").append(getId());
		buf.append(",x=").append(getX()).append(",y=").append(getY());
		buf.append(",from=").append(getFromId());
		buf.append("]");

		return buf.toString();

	}

  @Override
  @NonNullByDefault
 	public @NonNull RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() {
 	  // putUnique records each key once. The key set matches the JSON written by serializeToJson.
 	  RequiringMap<@NonNull String,@Nullable Object> buf = new RequiringHashMap<>();
 		buf.putUnique("id", getId());
 		buf.putUnique("x", getX());
 		buf.putUnique("y", getY());
 		buf.putUnique("fromId", getFromId());
 		return buf;
 	}

 	@Override
 	@NonNullByDefault
 	public boolean hasNamedAttribute(@NonNull String attributeName) {
 		// Recognises id, x and y. Any other name returns false instead of throwing as
 		// getNamedAttributeValue does.
 		switch (attributeName) {
 		case "id":
 		  return true;
 		case "x":
 		case "y":
 		  return true;
 		default:
 		  return false;
 		}
 	}

 	@Override
 	@NonNullByDefault
 	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
 		switch (attributeName) {
 		case "id":
 			return getId();
 		case "x":
 			return getX();
    case "y":
 			return getY();
 		default:
 		    throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));

 		}
 	}

 	@Override
 	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
 		// Only id, x and y have a case here; any other attribute name throws.
 		switch (attributeName) {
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
    public @NonNull String getModelName() {
      return "OneToManyToClass";
    }

    private @NonNull TestingWorldCellReadPermissions getModelObjectContainer() {
      return getCell();
    }

    public @NonNull TestingWorldSnapshot getWorld() {
      return getCell().getWorld();
    }

    @Override
    public @Nullable OneToManyToClassRead getFrom(@NonNull TestingWorldSnapshot world) {
    	return world.getOneToManyToClasses().getById(getId());
    }

    @Override
    public @NonNull OneToManyToClassRead requireFrom(@NonNull TestingWorldSnapshot world) {
    	return world.getOneToManyToClasses().requireById(getId());
    }

    @Override
    public @Nullable OneToManyToClassWrite getFrom(@NonNull TestingWorld world) {
    	return world.getOneToManyToClasses().getById(getId());
    }

    @Override
    public @NonNull OneToManyToClassWrite requireFrom(@NonNull TestingWorld world) {
    	return world.getOneToManyToClasses().requireById(getId());
    }

  @Override
  @NonNullByDefault
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		// Writes a flat object with keys id, x, y and fromId. The fromId key is the one
		// OneToManyToClassSingleAttributes.newInstance reads back.
		writer.beginObject();

		writer.name("id").value(getId());
writer.name("x").value(getX());
writer.name("y").value(getY());
writer.name("fromId").value(getFromId());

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
		// Equal IDs give equal hashes, which keeps this consistent with equals. Only the remainder
		// mod 23 is hashed, so IDs 5 and 28 collide.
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
	  // Requires the exact same class, so a subclass instance never equals this one even with the
	  // same ID.
	  if (getClass() != obj.getClass()) {
		return false;
	  }
	  OneToManyToClassReadImpl other = (OneToManyToClassReadImpl) obj;

      return getId() == other.getId();
	}


}
