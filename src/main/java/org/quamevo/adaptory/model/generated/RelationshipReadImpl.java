/*
 * Holds an immutable snapshot of one relationship, copied from a RelationshipWrite against a
 * WorldSnapshot. It keeps the attitude, the ids of the two linked pawns, and the write object's
 * two modification counts at copy time. Pawns are stored as ids, and the get and require accessors
 * resolve them through a PawnsReadIterator, either supplied or freshly taken from the snapshot's
 * pawns. assertValid checks the attitude range, distinct non-null pawn ids and that both pawns
 * resolve, reporting failures as WorldValidationException. Equality, ordering and hashing go by id
 * alone, and serializeToJson writes the keys RelationshipSingleAttributes.newInstance reads back.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseRelationshipDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class RelationshipReadImpl extends SharedWorldObject<@NonNull WorldSnapshot> implements BaseRelationshipDocs ,RelationshipRead, Comparable<RelationshipReadImpl> {    
    
    /**
     * These are final and set once in the constructor, so later changes to the write object do not
     * reach this copy.
     */
    private final float attitude;
    private final long fromPawnId;
    private final long toPawnId;

    
    /**
     * Inclusive bounds checked by assertValid; an attitude of exactly -1 or 1 passes.
     */
    public static final float MINIMUM_ATTITUDE = (float) -1;
    public static final float MAXIMUM_ATTITUDE = (float) 1;
    /**
     * Id value meaning no pawn is set; hasFromPawn and hasToPawn test against it.
     */
    public static final long NULL_ID = 0;
    /**
     * Copied at construction and returned by the internalGet methods, so they report the write
     * object's counts when the snapshot was taken.
     */
    public final int modificationCount;
    public final int lowerFrequencyModificationCount;
  
 

    
    public RelationshipReadImpl(@NonNull WorldSnapshot world, @NonNull RelationshipWrite copy) {
        // The id comes from the write object, so the snapshot keeps its source's identity for
        // equals, compareTo and hashCode.
        super(world,copy.getId());
        
        this.modificationCount = copy.internalGetModificationCount();
        this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
        
        this.attitude = copy.getAttitude();
        this.fromPawnId = copy.getFromPawnId();
        this.toPawnId = copy.getToPawnId();
    }	


    @Override
    public float getAttitude() {
        return attitude;
    }

    
        @Override
        public boolean hasFromPawn() {
            // A zero id means unset: getFromPawn then returns null and requireFromPawn throws.
            return fromPawnId != NULL_ID;
        }
        
        @Override
        public boolean hasFromPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator) {
            // Short-circuits so an unset id never reaches the iterator's bounds check.
            return hasFromPawn() && iterator.hasIdWithinBounds( getFromPawnId());
        }
        
        @Override
        public long getFromPawnId() { 
            return fromPawnId;
        }

        public @Nullable PawnRead getFromPawn(@NonNull PawnsReadIterator iterator) {
            
            // Unset is the only case answered with null; a set id always goes to requireById,
            // labelled with the field name.
            if (!hasFromPawn()) {
                return null;
            }
            
            return iterator.requireById( "Relationship.fromPawn", getFromPawnId());
        }

            
        /**
        * NOTE: This is significantly slower than using an iterator in a loop and creating the iterator outside the loop
        */
        public @Nullable PawnRead getFromPawn() {
            
            // Delegates to the iterator form with a pawn iterator taken from this object's own
            // world.
            PawnsReadIterator newIterator = getWorld().getPawns();
            return getFromPawn(newIterator);
            
        }

        public @NonNull PawnRead requireFromPawn(@NonNull PawnsReadIterator iterator) {
            
            if (!hasFromPawn()) {
                // assertValid catches this IndexOutOfBoundsException to report a missing
                // reference.
                throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such fromPawn assigned to %s", this));
            }
            
            return  iterator.requireById( "Relationship.fromPawn", getFromPawnId());
        }

            
        /**
        * NOTE: This is significantly slower than using an iterator in a loop and creating the iterator outside the loop
        */
        public @NonNull PawnRead requireFromPawn() {
            
            PawnsReadIterator newIterator = getWorld().getPawns();
            return requireFromPawn(newIterator);
            
        }

	
        @Override
        public boolean hasToPawn() {
            // Same zero-means-unset rule as hasFromPawn, for the target pawn.
            return toPawnId != NULL_ID;
        }
        
        @Override
        public boolean hasToPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator) {
            return hasToPawn() && iterator.hasIdWithinBounds( getToPawnId());
        }
        
        @Override
        public long getToPawnId() { 
            return toPawnId;
        }

        public @Nullable PawnRead getToPawn(@NonNull PawnsReadIterator iterator) {
            
            // As for fromPawn, only an unset id yields null.
            if (!hasToPawn()) {
                return null;
            }
            
            return iterator.requireById( "Relationship.toPawn", getToPawnId());
        }

            
        /**
        * NOTE: This is significantly slower than using an iterator in a loop and creating the iterator outside the loop
        */
        public @Nullable PawnRead getToPawn() {
            
            PawnsReadIterator newIterator = getWorld().getPawns();
            return getToPawn(newIterator);
            
        }

        public @NonNull PawnRead requireToPawn(@NonNull PawnsReadIterator iterator) {
            
            if (!hasToPawn()) {
                // Mirrors requireFromPawn: an unset target pawn throws IndexOutOfBoundsException.
                throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such toPawn assigned to %s", this));
            }
            
            return  iterator.requireById( "Relationship.toPawn", getToPawnId());
        }

            
        /**
        * NOTE: This is significantly slower than using an iterator in a loop and creating the iterator outside the loop
        */
        public @NonNull PawnRead requireToPawn() {
            
            PawnsReadIterator newIterator = getWorld().getPawns();
            return requireToPawn(newIterator);
            
        }


	@Override
	public void assertValid(@NonNull WorldSnapshot write) {
		try {
			// The base-class world check runs before any attribute check.
			assertValidForWorld(write);

			SharedModelAssertions.assertNotNaN(this, getAttitude(), "attitude should not be NaN or Infinity");
			// Float.MIN_VALUE is the smallest positive float, not the most negative one, so this
			// rejects one tiny positive value inside the -1 to 1 range.
			SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getAttitude(), "attitude value cannot be the reserved SET_AT_INIT value");
			// Example: attitude 0.5 passes both bounds; -1.5 fails this one and 1.2 fails the
			// next.
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getAttitude(), (double) MINIMUM_ATTITUDE, "attitude: \"greaterThanOrEqualTo MINIMUM_ATTITUDE\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getAttitude(), (double) MAXIMUM_ATTITUDE, "attitude: \"lessThanOrEqualTo MAXIMUM_ATTITUDE\"");        
			// A pawn may not relate to itself: fromPawnId 7 with toPawnId 7 fails here.
			SharedModelAssertions.assertNotEquals(this, getFromPawnId(), getToPawnId(), "fromPawnId: cannot have a relationship from self to self");
			SharedModelAssertions.assertNotEquals(this, getFromPawnId(), NULL_ID, "fromPawnId: \"notEquals NULL_ID\"");    
			SharedModelAssertions.assertNotEquals(this, getToPawnId(), NULL_ID, "toPawnId: \"notEquals NULL_ID\"");    
			
			if (fromPawnId != NULL_ID) {
				try {
					// requireFromPawn resolves through this object's own world, not the argument,
					// and throws IndexOutOfBoundsException when the id is unset.
					SharedModelAssertions.assertNotNull(this, requireFromPawn(),	"fromPawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					// Converts the lookup failure into an IllegalStateException carrying the
					// dangling id, which the outer catch wraps in turn.
					throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "Relationship", "fromPawn", fromPawnId, this), e);
				}
			}
			
			if (toPawnId != NULL_ID) {
				try {
					SharedModelAssertions.assertNotNull(this, requireToPawn(),	"toPawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "Relationship", "toPawn", toPawnId, this), e);
				}
			}
			
		} catch (IllegalStateException e) {
			// Every IllegalStateException raised in the block leaves as WorldValidationException
			// with the original as cause, including the two built for missing pawns.
			throw new WorldValidationException(e);
		}
	}    

    @Override
	public int compareTo(RelationshipReadImpl o) {
		// Orders by id only, matching equals, so sorting relationships sorts them by id.
		return Long.compare(getId(), o.getId());
	}

    @Override
    public String toString() {
        
        // Pawns are printed as raw ids, so toString does no pawn lookups; the require methods
        // embed it in their messages.
        StringBuffer buf = new StringBuffer();
        buf.append("Relationship[");
        buf.append("id=").append(getId());

        buf.append(",attitude=").append(getAttitude());
        buf.append(",fromPawn=").append(getFromPawnId());
        buf.append(",toPawn=").append(getToPawnId());
        
        buf.append("]");
        return buf.toString();
    }


	@NonNullByDefault
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object>toNamedAttributesMap() {
        // Holds four distinct keys, so both pawn ids sit alongside id and attitude.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("attitude", getAttitude());
		buf.putUnique("fromPawnId", getFromPawnId());
		buf.putUnique("toPawnId", getToPawnId());
		return buf;
    }

    @NonNullByDefault
    @Override
    public boolean hasNamedAttribute(@NonNull String attributeName) {
        // Only id and attitude are recognised; fromPawnId and toPawnId answer false here although
        // toNamedAttributesMap includes them.
        switch (attributeName) {
            case "id":
                return true;
                
                case "attitude":
                    return true;
            default:
                return false;
        }
    }

    @NonNullByDefault
    @Override
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        switch (attributeName) {
            case "id":
                // Values come back boxed: whatever getId returns for id, a Float for attitude.
                return getId();
                
        case "attitude":
     		return getAttitude();
            
        }

        // Reached for every name without a case, including the pawn id keys.
        throw new IllegalArgumentException( SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        // Each attribute accepted by hasNamedAttribute has a case here.
        switch (attributeName) {
            case "id":
                // Primitive class objects are returned here, not their wrapper classes.
                return long.class;
            
        case "attitude":
     		return float.class;
           
        }

        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }
    
    
   @Override
    public @NonNull String getModelName() {
        return "Relationship";
    }

   @SuppressWarnings("unused")
   private @NonNull WorldSnapshot getModelObjectContainer() {
       return getWorld();
   }


    @NonNullByDefault
    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        
         // Keys are written in a fixed order: id, attitude, fromPawnId, toPawnId. newInstance
         // reads the last three and skips id.
         writer.beginObject();

        writer.name("id").value(getId());     
	
				float value = NullUtils.expectNonNull( getAttitude());
				writer.name("attitude");
					writer.value(value);
 			
       		writer.name("fromPawnId").value(getFromPawnId());
 
       		writer.name("toPawnId").value(getToPawnId());
  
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
		// Hashes id modulo 23, so ids 1 and 24 share a hash while equals still tells them apart;
		// equal ids always hash alike.
		return Objects.hash(getId() % 23);
	}    
    
    
    @Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals a
		// RelationshipReadImpl even with the same id.
		if (getClass() != obj.getClass())
			return false;
		RelationshipReadImpl other = (RelationshipReadImpl) obj;
		
		// Equality is by id alone; attitude and pawn ids are not compared.
		return getId() == other.getId();
	}

}
