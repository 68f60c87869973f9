package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.CustomPawnConversationWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnConversationDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;

/**
 * RW view of a PawnConversation object.
 */
@NonNullByDefault
public interface PawnConversationWrite extends 
	WorldValidatable<World>, 
	CustomPawnConversationWrite, 
	BasePawnConversationDocs, 
	PawnConversationBuffsImplementation,
	HasModificationCount, 
	HasLowerFrequencyModificationCount, 
	UniqueId,
	HasModelName,
	WriteableNamedAttributes,
	WorldDeletable2<PawnConversationWrite, World>, 
	WorldObjectReadWriteMethods, 
	Ticked {

	/**
	 * Passed as the unused first argument of PawnConversationSingleAttributes.
	 */
	public final static boolean IGNORED_FIRST_ATTRIBUTE = false;
	

	/**
	returns the current value of the attribute {@code sourceText}.
	 */
	@Override
	@NonNull String getSourceText();


	/**
	interface usually used to change the value of the {@code sourceText}.
	 */
	public void setSourceText(@NonNull String sourceText);
	
	@Override
	@NonNull String requireSourceText();
	
	
	/**
	returns the current value of the attribute {@code targetText}.
	 */
	@Override
	@NonNull String getTargetText();


	/**
	interface usually used to change the value of the {@code targetText}.
	 */
	public void setTargetText(@NonNull String targetText);
	
	@Override
	@NonNull String requireTargetText();
	
	
	/**
	returns the current value of the attribute {@code tick}.
	 */
	@Override
	int getTick();


	/**
	interface usually used to change the value of the {@code tick}.
	 */
	public void setTick(int tick);
	
	

	
	


	/**
	checks if a sourcePawn is assigned, optimization for {@link #getSourcePawn(PawnsWriteIterator)}.
	 */
	@Override
	boolean hasSourcePawn();


	boolean hasSourcePawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator);


	/**
	returns the (opaque) ID of the optional reference attribute sourcePawn.
	 */
	@Override
	long getSourcePawnId();	


	/**
	gets the assigned reference attribute sourcePawn.
	 */
	@Nullable PawnWrite getSourcePawn(@NonNull PawnsWriteIterator iterator) ;


	/**
	gets the assigned reference attribute sourcePawn.
	 */
	@Override
	@Nullable PawnWrite getSourcePawn();


	/**
	gets the assigned mandatory reference attribute sourcePawn.
	throws if none.
	 */
	@NonNull PawnWrite requireSourcePawn(@NonNull PawnsWriteIterator iterator) ;


	/**
	gets the assigned reference attribute sourcePawn.
	 */
	@Override
	@NonNull PawnWrite requireSourcePawn();


	/**
	assigns an optional reference.
	 */
	public void setSourcePawn(@Nullable PawnWrite instance);

	


	/**
	checks if a targetPawn is assigned, optimization for {@link #getTargetPawn(PawnsWriteIterator)}.
	 */
	@Override
	boolean hasTargetPawn();


	boolean hasTargetPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator);


	/**
	returns the (opaque) ID of the optional reference attribute targetPawn.
	 */
	@Override
	long getTargetPawnId();	


	/**
	gets the assigned reference attribute targetPawn.
	 */
	@Nullable PawnWrite getTargetPawn(@NonNull PawnsWriteIterator iterator) ;


	/**
	gets the assigned reference attribute targetPawn.
	 */
	@Override
	@Nullable PawnWrite getTargetPawn();


	/**
	gets the assigned mandatory reference attribute targetPawn.
	throws if none.
	 */
	@NonNull PawnWrite requireTargetPawn(@NonNull PawnsWriteIterator iterator) ;


	/**
	gets the assigned reference attribute targetPawn.
	 */
	@Override
	@NonNull PawnWrite requireTargetPawn();


	/**
	assigns an optional reference.
	 */
	public void setTargetPawn(@Nullable PawnWrite instance);

	

	// factory methods
	public static @NonNull PawnConversationWrite newInstance(@NonNull World world,
		@NonNull String sourceText, 
			@NonNull String targetText, 
			int tick		 
) {
		// This overload leaves both pawn references unassigned through the shorter attributes
		// constructor.
		PawnConversationSingleAttributes attributes = new PawnConversationSingleAttributes(
				false, 
				sourceText, 
				targetText, 
				tick);
		
		return PawnConversationWrite.newInstance(world, attributes);
	}
	
	/**
	 * factory method w/ unspecified ID.
	 */
	public static @NonNull PawnConversationWrite newInstance(@NonNull World world, PawnConversationSingleAttributes attributes) {
		return new PawnConversationWriteImpl(world, attributes);
	}
	
	/**
	 * factory method w/ possibly-specified IDs.
	 */
	public static @NonNull PawnConversationWrite newInstance(@NonNull World world, long id, PawnConversationSingleAttributes attributes) {
		return new PawnConversationWriteImpl(world, id, attributes);
	}
	

	
	/**
	 * factory method w/ unspecified ID, and w/ reference attribute values pre-set.
	 */
	public static @NonNull PawnConversationWrite newInstance(@NonNull World world,
		@NonNull String sourceText, 
			@NonNull String targetText, 
			int tick		, @Nullable PawnWrite sourcePawn,

			 @Nullable PawnWrite targetPawn

) {
		// Created with both references at 0 first, then set through the setters so assignment goes
		// through the same path as any later change; a null pawn leaves that reference unassigned.
		PawnConversationSingleAttributes attributes = new PawnConversationSingleAttributes(
				IGNORED_FIRST_ATTRIBUTE, 
				sourceText, 
				targetText, 
				tick,
				0L,
				0L	);
		PawnConversationWrite withoutReferences = new PawnConversationWriteImpl(world, attributes);
		
		withoutReferences.setSourcePawn(sourcePawn);
		withoutReferences.setTargetPawn(targetPawn);
		return withoutReferences;
	}
	
}
