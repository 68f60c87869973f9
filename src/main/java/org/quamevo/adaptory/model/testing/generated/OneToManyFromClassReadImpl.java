/*
 * Gives a frozen, snapshot-side view of one from-side object of a one-to-many link. The
 * constructor takes the id and both modification counters from a write object, while x and y come
 * through the SharedMovableObject base and the snapshot cell. Linked to-side objects are not
 * stored: hasAnyTo and getAllTo scan a OneToManyToClasssReadIterator for items whose getFromId
 * equals this id. Attribute access, toString and JSON output all expose the same three fields id,
 * x and y, and equality, ordering and hashing depend on the id alone.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToManyFromClassDocs;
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
 * Read-only snapshot state for a OneToManyFromClass object.
 */
@NonNullByDefault
public class OneToManyFromClassReadImpl
    extends SharedMovableObject<@NonNull TestingWorldCellSnapshot>
    implements BaseOneToManyFromClassDocs, OneToManyFromClassRead,
      Comparable<OneToManyFromClassReadImpl> {

  
  public static final long NULL_ID = 0L;
  
  /**
   * Both counters are final and copied once, so a snapshot keeps the values its write object had
   * at copy time even if that object changes later.
   */
  public final int modificationCount;
  public final int lowerFrequencyModificationCount;
  
  
  /**
   * Creates no forward or reverse references when cloning object into a read object; they are
   * looked up from the world when needed.
   */
  public OneToManyFromClassReadImpl(@NonNull TestingWorldCellSnapshot cell, @NonNull OneToManyFromClassWrite copy) {
    // Reusing the write object's id keeps this snapshot and its source under one id, which is the
    // id that getFrom and requireFrom look up.
    super(cell, copy.getId());
    this.modificationCount = copy.internalGetModificationCount();
    this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
  }
  

  
  @Override
  public boolean hasAnyTo() {
    // A fresh iterator built from this object's snapshot world is handed to the bounded check, so
    // the scan covers whatever that iterator yields.
    OneToManyToClasssReadIterator temporaryIterator = new OneToManyToClasssReadIterator(getWorld());
    return hasAnyToWithinIteratorBounds(temporaryIterator);
  }
  
  @Override
  @NonNullByDefault
  public boolean hasAnyToWithinIteratorBounds(OneToManyToClasssReadIterator iterator) {
    // Linear scan that stops at the first match; an empty iterator gives false. Example: items
    // with from-ids 5 then 7 and this id 7 return true on the second item.
    for (OneToManyToClassRead item: iterator) {
      if (item.getFromId() == this.getId()) {
        return true;
      }
    }
    return false;
  }

  
  
  
  
  @Override
  @NonNullByDefault
  public OneToManyToClasssReadIterator getAllTo(OneToManyToClasssReadIterator iterator) {
    // Returns a new iterator holding only items whose from-id equals this id; the anonymous
    // predicate reads the outer object's id through OneToManyFromClassReadImpl.this.
    return iterator.filterIntoNewIterator(
        new Predicate<OneToManyToClassRead>() {
          @Override
          public boolean test(@NonNull OneToManyToClassRead item) {
            return item.getFromId() == OneToManyFromClassReadImpl.this.getId();
          }
        });
  }
  
  @Override
  @NonNullByDefault
  public OneToManyToClasssReadIterator getAllTo() {
    // Unlike hasAnyTo, this starts from the snapshot world's own to-class iterator rather than
    // constructing one.
    OneToManyToClasssReadIterator temporaryIterator = getWorld().getOneToManyToClasses();
    return getAllTo(temporaryIterator);
  }

  @Override
  public void assertValid(@NonNull TestingWorldSnapshot write) {
    // Only IllegalStateException is rewrapped as WorldValidationException, so validation failures
    // reach callers as one type; other runtime exceptions pass through unchanged.
    try {
      assertValidForWorld(write);
    } catch (IllegalStateException e) {
      throw new WorldValidationException(e);
    }
  }

  @Override
  public int compareTo(OneToManyFromClassReadImpl o) {
    return Long.compare(getId(), o.getId());
  }
  
  
  @Override
  public String toString() {
    // Produces text such as OneToManyFromClass[id=12,x=3,y=4].
    StringBuffer buf = new StringBuffer();
    buf.append("OneToManyFromClass[id=").append(getId());
    
    
    buf.append(",x=").append(getX())
        .append(",y=").append(getY());
    
    buf.append("]");
    return buf.toString();
  }

  @Override
  @NonNullByDefault
  public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
    RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<@NonNull String, @Nullable Object>();
    buf.putUnique("id", getId());
    
    buf.putUnique("x", getX());
    buf.putUnique("y", getY());
    
    return buf;
  }

  @Override
  @NonNullByDefault
  public boolean hasNamedAttribute(@NonNull String attributeName) {
    // The String switch matches exact, case-sensitive names; a null name makes the switch throw
    // NullPointerException before any case is tried.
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
      // Unknown names throw, so a null return never signals a missing attribute; the message names
      // both the attribute and the model.
      throw new IllegalArgumentException(
          SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }
  }

  @Override
  public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
      // Only "id", "x" and "y" have a case here; every other name throws.
      switch (attributeName) {
      case "id":
        return long.class;
      case "x":
        return int.class;
      case "y":
        return int.class;
      default:
        throw new IllegalArgumentException(
            SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }
  }
  
  
  @Override
  public @NonNull String getModelName() {
    return "OneToManyFromClass";
  }
  
  private @NonNull TestingWorldCellReadPermissions getModelObjectContainer() {
    return getCell();
  }
  
  public @NonNull TestingWorldSnapshot getWorld() {
    return getCell().getWorld();
  }
  
  

  @Override
  public @Nullable OneToManyFromClassRead getFrom(@NonNull TestingWorldSnapshot world) {
    // Looks this id up in the given world and may return null when no object there has it;
    // requireFrom below uses requireById and declares a non-null result.
    return world.getOneToManyFromClasses().getById(getId());
  }

  @Override
  public @NonNull OneToManyFromClassRead requireFrom(@NonNull TestingWorldSnapshot world) {
    return world.getOneToManyFromClasses().requireById(getId());
  }

  @Override
  public @Nullable OneToManyFromClassWrite getFrom(@NonNull TestingWorld world) {
    return world.getOneToManyFromClasses().getById(getId());
  }

  @Override
  public @NonNull OneToManyFromClassWrite requireFrom(@NonNull TestingWorld world) {
    return world.getOneToManyFromClasses().requireById(getId());
  }

  
  @Override
  @NonNullByDefault
  public void serializeToJson(BetterJsonWriter writer) throws IOException {
    writer.beginObject();
    // Writes keys id, x and y in that order, the same keys toNamedAttributesMap uses.
    writer.name("id").value(getId());
    
    writer.name("x").value(getX());
    writer.name("y").value(getY());
    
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
    // Only id modulo 23 feeds the hash, so equal ids always hash alike and equals stays
    // consistent; ids 5 and 28 both reduce to 5 and share a hash, and negative ids give negative
    // remainders.
    return Objects.hash(getId() % 23L);
  }
  
  @Override
  public boolean equals(
    @Nullable Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Exact class comparison means a subclass instance or a write object with the same id is never
    // equal to this one.
    if (getClass() != obj.getClass())
      return false;
    OneToManyFromClassReadImpl other = (OneToManyFromClassReadImpl) obj;
    return (getId() == other.getId());
  }
  

  
}
