package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.generated.docs.BaseRelationshipDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

/**
* A character-to-character opinion tracker.
* @see org.quamevo.adaptory.model.generated.RelationshipWrite
* 
* @see org.quamevo.adaptory.model.generated.docs.BaseRelationshipDocs
*/
@NonNullByDefault
public interface RelationshipRead extends WorldValidatable<WorldSnapshot>, HasModificationCount, HasLowerFrequencyModificationCount, Immutable, BaseRelationshipDocs, RelationshipBuffsImplementation, UniqueId, HasModelName, NamedAttributes, WorldSerializable, WorldObjectReadOnlyMethods {
	
    /**
     * Validation rejects NaN, infinities and values outside -1 to 1.
     */
    float getAttitude();	    // Relationship score between the two pawns, expected within -1...1
    

    /**
     * True when the from id is not the null id of 0; says nothing about whether that pawn still
     * exists.
     */
    boolean hasFromPawn();
     
    /**
     * Also checks the id against the iterator's bounds, so a set id can still return false.
     */
    boolean hasFromPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator);
    
    long getFromPawnId();	    // From this pawn to the other param
    

	/**
	 * Returns null only when no from pawn is assigned; an assigned id that cannot be found is
	 * resolved by the iterator's requireById.
	 */
	@Nullable PawnRead getFromPawn(@NonNull PawnsReadIterator iterator);
    
    /**
     * NOTE: This is significantly slower than using an iterator in a loop and creating the iterator outside the loop
     */
	@Nullable PawnRead getFromPawn();
	
    /**
     * Fails when no from pawn is assigned, unlike getFromPawn which returns null.
     */
    @NonNull PawnRead requireFromPawn(@NonNull PawnsReadIterator iterator);
	
    /**
     * NOTE: This is significantly slower than using an iterator in a loop and creating the iterator outside the loop
     */
    @NonNull PawnRead requireFromPawn();

	
    boolean hasToPawn();
     
    /**
     * Same bounds check as for the from pawn, applied to the target id.
     */
    boolean hasToPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator);
    
    long getToPawnId();	    // The pawn this relationship is directed towards
    

	/**
	 * Returns null only when no target pawn is assigned.
	 */
	@Nullable PawnRead getToPawn(@NonNull PawnsReadIterator iterator);
    
    /**
     * NOTE: This is significantly slower than using an iterator in a loop and creating the iterator outside the loop
     */
	@Nullable PawnRead getToPawn();
	
    @NonNull PawnRead requireToPawn(@NonNull PawnsReadIterator iterator);
	
    /**
     * NOTE: This is significantly slower than using an iterator in a loop and creating the iterator outside the loop
     */
    @NonNull PawnRead requireToPawn();

}
