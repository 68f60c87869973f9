/*
 * Declares the writable pawn goal: a goal type, two optional positions, a queue order, two errand
 * ids and a single pawn reference held by id, each with accessors and setters. Every static
 * factory builds a PawnGoalWriteImpl from a PawnGoalSingleAttributes. The DEFAULT_ constants fill
 * in unset values in the short factories and in the JSON reader of PawnGoalSingleAttributes.
 * Factories that take a pawn first create the goal with pawn id 0 and then call setPawn, because
 * the reference is set through a setter and not by id.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.model.CustomPawnGoalWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

/**
* Writable pawn goal: a reason that a pawn should go somewhere.
*/
@SuppressWarnings({ "unused", "syntax" })
@NonNullByDefault
public interface PawnGoalWrite 
	extends WorldValidatable<World>, CustomPawnGoalWrite, BasePawnGoalDocs, PawnGoalBuffsImplementation, 
		HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName, 
		WriteableNamedAttributes, WorldDeletable2<PawnGoalWrite, World>, WorldObjectReadWriteMethods
{

	//Begin Definition Attributes
	
	public static final int 
		DEFAULT_QUEUE_ORDER = 0
	;
	
	// Zero errand id, also used by PawnGoalSingleAttributes.newInstance when the "tileErrandId"
	// key is missing.
	public static final long 
		DEFAULT_TILE_ERRAND_ID = 0L
	;
	
	public static final long 
		DEFAULT_SUPPLY_ERRAND_ID = 0L
	;
	
	// A default goal has no position, so hasPosition is false and serializeToJson leaves the key
	// out.
	public static final @Nullable WorldPoint 
		DEFAULT_POSITION = null
	;
	public static final @Nullable WorldPoint 
		DEFAULT_POSITION2 = null
	;
	
	// Passed as the first argument of every PawnGoalSingleAttributes constructor call; that
	// constructor does not read it.
	public static final boolean 
		IGNORED_FIRST_ATTRIBUTE = false
	;
	
	
	@Override
	PawnGoalType getGoalType();
	void setGoalType(PawnGoalType goalType);
	
	@Override
	
	public @NonNull PawnGoalType requireGoalType();
	
	
	/**The tile position the actor should be at when beginning the goal.
	* 
	*/
	@Override
	public @Nullable WorldPoint getPosition();
	void setPosition(@Nullable WorldPoint position);
	
	@Override
	
	/**The tile position the actor should be at when beginning the goal.
	* 
	*/
	public @NonNull WorldPoint requirePosition();
	
	// Derived from getPosition, so implementations only have to supply the getter.
	@Override
	public default boolean hasPosition() { return getPosition() != null; }
	
	
	@Override
	public @Nullable WorldPoint getPosition2();
	void setPosition2(@Nullable WorldPoint position2);
	
	@Override
	
	public @NonNull WorldPoint requirePosition2();
	
	@Override
	public default boolean hasPosition2() { return getPosition2() != null; }
	
	@Override
	public int getQueueOrder();
	void setQueueOrder(int queueOrder);
	
	@Override
	
	/**The id of the supply errand this goal belongs to.
	* 
	*/
	public long getSupplyErrandId();
	void setSupplyErrandId(long supplyErrandId);
	
	
	@Override
	
	/**The id of the tile errand this goal belongs to.
	* 
	*/
	public long getTileErrandId();
	void setTileErrandId(long tileErrandId);
	
	
	//Begin Single Reference Methods
	
	@Override
	public boolean hasPawn();



	// Works like the read-side check but takes a PawnsWriteIterator.
	public boolean hasPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator);


	@Override
	public long getPawnId();


	public @Nullable PawnWrite getPawn(@NonNull PawnsWriteIterator iterator);
	@Override
	public @Nullable PawnWrite getPawn();




	public @NonNull PawnWrite requirePawn(@NonNull PawnsWriteIterator iterator);
	@Override
	public @NonNull PawnWrite requirePawn();




	// The factories that take a pawn call this after construction and pass the caller's possibly
	// null pawn through unchanged.
	void setPawn(@Nullable 
		PawnWrite pawn
		
		);

	//End Single Reference Methods
	
	
	//Begin Create Default Instance
	
	public static @NonNull PawnGoalWrite newInstance(
			@NonNull World world, 				
			
			PawnGoalType goalType,
			@Nullable WorldPoint position,
			@Nullable WorldPoint position2,
			int queueOrder,
			long supplyErrandId,
			long tileErrandId
		) {
		
	
		// The seven-argument attributes constructor fills in NULL_ID, so the new goal starts
		// without a pawn.
		PawnGoalSingleAttributes attributes = new PawnGoalSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
			goalType,
			position,
			position2,
			queueOrder,
			supplyErrandId,
			tileErrandId
		);

		return newInstance(world, attributes);
	}
	
	public static @NonNull PawnGoalWrite newInstance(@NonNull World world, PawnGoalSingleAttributes attributes) {
		return new PawnGoalWriteImpl(world, attributes);
	};
	
	// Passes the given id straight to PawnGoalWriteImpl together with the attributes.
	public static @NonNull PawnGoalWrite newInstance(@NonNull World world, long id, PawnGoalSingleAttributes attributes) {
		return new PawnGoalWriteImpl(world, id, attributes);
	};
	
	
	public static @NonNull PawnGoalWrite newInstance(
					@NonNull World world, 
		 				
									
		PawnGoalType goalType,
		@Nullable WorldPoint position,
		@Nullable WorldPoint position2,
		int queueOrder,
		long supplyErrandId,
		long tileErrandId,
			@Nullable PawnWrite pawn
				) {
		
		//Set all optional references to zero before calling the constructor
		PawnGoalSingleAttributes attributes = new PawnGoalSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
			goalType,
			position,
			position2,
			queueOrder,
			supplyErrandId,
			tileErrandId
,
		0L
		);
		
		// Built with pawn id 0 first, so setPawn is the only place the reference is set.
		PawnGoalWrite withoutReferences = new PawnGoalWriteImpl(world, attributes);
			
		//Direct references only have one ID and a different setter.
		withoutReferences.setPawn(pawn);
		
		return withoutReferences;
	}
	
	//Convenience Constructors Using Defaults
	public static @NonNull PawnGoalWrite newInstance(@NonNull World world, 
		PawnGoalType goalType
	) {
		// For example, newInstance(world, type) gives a goal with no positions, queue order 0,
		// both errand ids 0 and no pawn.
		PawnGoalSingleAttributes attributes = new PawnGoalSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
			goalType,
			DEFAULT_POSITION,
			DEFAULT_POSITION2,
			DEFAULT_QUEUE_ORDER,
			DEFAULT_SUPPLY_ERRAND_ID,
			DEFAULT_TILE_ERRAND_ID
		);

		return newInstance(world, attributes);
	}
	
	// Same defaults as the overload above, after which the pawn is attached through setPawn.
	public static @NonNull PawnGoalWrite newInstance(@NonNull World world, 
		PawnGoalType goalType,
		@Nullable PawnWrite pawn
	) {
		PawnGoalSingleAttributes attributes = new PawnGoalSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
			goalType,
			DEFAULT_POSITION,
			DEFAULT_POSITION2,
			DEFAULT_QUEUE_ORDER,
			DEFAULT_SUPPLY_ERRAND_ID,
			DEFAULT_TILE_ERRAND_ID
,
		0L
		);
		
		PawnGoalWrite withoutReferences = new PawnGoalWriteImpl(world, attributes);
		
		//Optional Single References
		//Direct references only have one ID and a different setter.
		withoutReferences.setPawn(pawn);
		
		return withoutReferences;
	}
	
	//End Create Default Instance
}
