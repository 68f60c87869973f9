/*
 * Implements an immutable snapshot of a movable OneToOneFromClass object that lives in a
 * TestingWorldCellSnapshot. The constructor copies the ID, the two modification counts and the
 * "to" reference ID out of a OneToOneFromClassWrite, so later changes to that writable object do
 * not reach this snapshot. The reference stays an ID, and getTo and requireTo resolve it on demand
 * through an iterator, by default the one the owning world returns. The id, x, y and toId values
 * feed toString, the named-attribute map and JSON output, while equality, ordering and hashing
 * depend on the ID alone.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToOneFromClassDocs;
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
public class OneToOneFromClassReadImpl 
      extends SharedMovableObject<@NonNull TestingWorldCellSnapshot> 
   implements BaseOneToOneFromClassDocs,
		      OneToOneFromClassRead,
              Comparable<OneToOneFromClassReadImpl>
{
    /**
     * Target ID of the "to" reference, or NULL_ID (0) when unset; since hasTo compares against 0,
     * a target whose ID is 0 would read as unset.
     */
    private final long toId;
    static public final long NULL_ID = 0L; // ID meaning "no reference"

    /* ****************************************
     * HasModificationCount and HasLowerFrequencyModificationCount compliance
     */
    public final int modificationCount;
    public final int lowerFrequencyModificationCount;

    /* ****************************************
     * Constructor, for internal use
     */
    public OneToOneFromClassReadImpl(
            @NonNull TestingWorldCellSnapshot cell, 
            @NonNull OneToOneFromClassWrite copy)
    {
        // The ID is taken from the writable copy, so snapshot and writable object share one
        // identity, which getFrom and requireFrom use to find each other across worlds.
        super(cell, 
              copy.getId()
              );
        this.modificationCount = copy.internalGetModificationCount();
        this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
        this.toId = copy.getToId();
    }

    /* ****************************************
     * Object references and inverse object references
     */
    @Override
	public boolean hasTo() {return this.toId != NULL_ID;}

    @Override
	public boolean hasToWithinIteratorBounds(@NonNull OneToOneToClasssReadIterator iterator)
    {
        // hasTo is checked first, so an unset ID of 0 is never handed to the iterator's bounds
        // check.
        return hasTo() && iterator.hasIdWithinBounds(this.getToId());
    }

    @Override
	public long getToId() {return this.toId;}

    @Override
	public @Nullable OneToOneToClassRead getTo(@NonNull OneToOneToClasssReadIterator iterator)
    {
        // Null comes back only for an unset reference; a set ID goes straight to requireById along
        // with the label "OneToOneFromClass.to".
        return hasTo()
             ? iterator.requireById("OneToOneFromClass.to", getToId())
             : null;
    }

    @Override
	public @Nullable OneToOneToClassRead getTo()
    {
        // A fresh iterator is fetched from this object's own world on every call; callers
        // resolving many references can pass one iterator to the overload instead.
        var newIterator = getWorld().getOneToOneToClasses();
        return getTo(newIterator);
    }

    @Override
	public @NonNull OneToOneToClassRead requireTo(@NonNull OneToOneToClasssReadIterator iterator)
    {
        // An unset reference fails with IndexOutOfBoundsException, with a message such as "No such
        // to assigned to OneToOneFromClass[id=5,x=2,y=3,to=0]".
        if (!hasTo()) {throw new IndexOutOfBoundsException( SafeStringFormatter.stringFormat("No such %s assigned to %s", "to", this) );}
        return iterator.requireById("OneToOneFromClass.to", getToId());
    }

    @Override
	public @NonNull OneToOneToClassRead requireTo()
    {
        var newIterator = getWorld().getOneToOneToClasses();
        return requireTo(newIterator);
    }

	@Override public void assertValid(@NonNull TestingWorldSnapshot write)
    {
        // World membership is checked before references, and any IllegalStateException from either
        // step is rethrown as WorldValidationException.
        try {
            // Assert that this object is a valid member of the world it references.
            assertValidForWorld(write);

            // Assert references
            if (this.toId != NULL_ID ) 
            { 
                // requireTo resolves against this object's own world, not the snapshot passed in;
                // an IndexOutOfBoundsException from the lookup becomes an IllegalStateException
                // naming the dangling ID, which the outer catch then wraps.
                try {SharedModelAssertions.assertNotNull(this, requireTo(), "to reference must exist");}
                catch (IndexOutOfBoundsException e) {throw new IllegalStateException( SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "OneToOneFromClass", "to", this.toId, this ), e);}
            }

        } catch (IllegalStateException e) {throw new WorldValidationException(e);}
    }
    
    /* ****************************************
     * Other methods
     */
    @Override
    public int compareTo(OneToOneFromClassReadImpl other)
    {
        // Long.compare orders objects by ID without the overflow that subtracting two longs and
        // narrowing to int could cause.
        return Long.compare(this.getId(), other.getId());
    }

    @Override
    public String toString()
    {   
        StringBuffer buf = new StringBuffer();
        // Produces text such as OneToOneFromClass[id=5,x=2,y=3,to=0], where to=0 means no
        // reference.
        buf.append("OneToOneFromClass[")
            .append("id=").append(this.getId())
            .append(",x=").append(this.getX()).append(",y=").append(this.getY())
            .append(",to=").append(this.getToId())
            .append("]");
        return buf.toString();
    }
    
    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap()
    {
        // Includes toId, while hasNamedAttribute and getNamedAttributeValue know only id, x and y.
        RequiringMap<@NonNull String,@Nullable Object> buf = new RequiringHashMap<>();

        buf.putUnique("id",getId());
        buf.putUnique("x",getX());
        buf.putUnique("y",getY());
        buf.putUnique("toId",getToId());

        return buf;
    }


    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(@NonNull String attributeName)
    {
        // Only id, x and y answer true; the second switch has no cases, so every other name, toId
        // included, yields false.
        switch (attributeName)
        {
            // Standard model attributes
            case "id": return true;
            case "x": return true;
            case "y": return true;
            default: break;
        }

        switch (attributeName)
        {
            default: return false;
        }
    }

    @Override 
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName)
    {
		switch (attributeName)
		{
		case "id": return getId();
		case "x": return getX();
		case "y": return getY();
		// Any other name throws, e.g. "no such attribute 'toId' in OneToOneFromClass".
		default: throw new IllegalArgumentException( SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
    }

    @Override 
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName)
    {
    	String name = attributeName;
		// Only "id", "x" and "y" are typed; every other name throws here.
		switch (name)
		{
		case "id":
		return long.class;
		case "x":
		return int.class;
		case "y":
		return int.class;
		default: throw new IllegalArgumentException( SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
    }

    @Override
    public @NonNull String getModelName() 
    {
        return "OneToOneFromClass";
    }

	private @NonNull TestingWorldCellReadPermissions getModelObjectContainer() {return getCell();}
	
    public @NonNull TestingWorldSnapshot getWorld() {return this.getCell().getWorld();}

    /**
     * Finds the object with this same ID in another snapshot; getById may yield null, while the
     * require variant below promises a result.
     */
    @Override public @Nullable OneToOneFromClassRead getFrom(@NonNull TestingWorldSnapshot world) 
    {
        return world.getOneToOneFromClasses().getById(getId());
    }

    @Override public @NonNull OneToOneFromClassRead requireFrom(@NonNull TestingWorldSnapshot world) 
    {
        return world.getOneToOneFromClasses().requireById(getId());
    }
    
    /**
     * The same ID lookup in a writable world, returning the OneToOneFromClassWrite counterpart.
     */
    @Override public @Nullable OneToOneFromClassWrite getFrom(@NonNull TestingWorld world) 
    {
        return world.getOneToOneFromClasses().getById(getId());
    }

    @Override public @NonNull OneToOneFromClassWrite requireFrom(@NonNull TestingWorld world) 
    {
        return world.getOneToOneFromClasses().requireById(getId());
    }

	@Override
    @NonNullByDefault
    public void serializeToJson(BetterJsonWriter writer) throws IOException
    {
        // Writes one JSON object with keys id, x, y and toId;
        // OneToOneFromClassSingleAttributes.newInstance reads back only toId and skips the rest.
        writer.beginObject();

        writer.name("id").value(this.getId());
        writer.name("x").value(this.getX());
        writer.name("y").value(this.getY());
        writer.name("toId").value(this.getToId());

        writer.endObject();
        return;
    }

    @Override public int internalGetModificationCount() {return this.modificationCount;}
	@Override
	public int internalGetLowerFrequencyModificationCount() {return this.lowerFrequencyModificationCount;}
    
    /* ****************************************
     * equals and hashcode
     */
    @Override
    public int hashCode() 
    {
        // Hashes the ID modulo 23, so equal IDs always share a hash, as equals requires; e.g. ID
        // 47 gives 47 % 23 = 1 and Objects.hash(1L) = 31 + 1 = 32, the same as for IDs 1 and 24.
        return Objects.hash(this.getId() % 23);
    }

    @Override
    public boolean equals(@Nullable Object obj) 
    {
        if (this == obj) {return true;}
        if (obj == null) {return false;}
        // Requires an exact class match, so a subclass instance with the same ID is not equal.
        if (getClass() != obj.getClass()) {return false;}
        OneToOneFromClassReadImpl other = (OneToOneFromClassReadImpl) obj;
        return this.getId() == other.getId();
    }

}
