/*
 * Declares the read-only contract for a pawn conversation record and combines validation,
 * modification-count, immutability, serialization and tick contracts from its parent interfaces.
 * It exposes two texts and a tick, and links to a source and a target pawn through stored ids.
 * Each pawn link comes in forms with and without a PawnsReadIterator argument, and in nullable get
 * and non-null require forms.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.CustomPawnConversationSnapshot;
import org.quamevo.adaptory.model.generated.docs.BasePawnConversationDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

@NonNullByDefault
public interface PawnConversationRead
		extends
		WorldValidatable<WorldSnapshot>,
		HasModificationCount,
		HasLowerFrequencyModificationCount,
		Immutable,
		CustomPawnConversationSnapshot,
		BasePawnConversationDocs,
		PawnConversationBuffsImplementation,
		UniqueId,
		HasModelName,
		NamedAttributes,
		WorldSerializable,
		WorldObjectReadOnlyMethods,
		Ticked {

	@Override
	public java.lang.@NonNull String getSourceText();

	@Override
	public java.lang.@NonNull String requireSourceText();

	@Override
	public java.lang.@NonNull String getTargetText();

	@Override
	public java.lang.@NonNull String requireTargetText();

	@Override
	public int getTick();

	@Override
	public boolean hasSourcePawn();

	/**
	 * Takes an iterator, so the check can depend on that iterator's bounds, not only on whether a
	 * source pawn exists.
	 */
	public boolean hasSourcePawnWithinIteratorBounds(
			@NonNull PawnsReadIterator pawnsIterator);

	@Override
	public long getSourcePawnId();

	/**
	 * The nullable get form and the require form below both take the iterator, so the source pawn
	 * can be looked up through it.
	 */
	public @Nullable
	PawnRead getSourcePawn(
			@NonNull PawnsReadIterator pawnsIterator);

	@Override
	public @Nullable
	PawnRead getSourcePawn();

	public @NonNull
	PawnRead requireSourcePawn(
			@NonNull PawnsReadIterator pawnsIterator);

	@Override
	public @NonNull
	PawnRead requireSourcePawn();

	@Override
	public boolean hasTargetPawn();

	public boolean hasTargetPawnWithinIteratorBounds(
			@NonNull PawnsReadIterator pawnsIterator);

	/**
	 * The stored id is the raw link; getTargetPawn and requireTargetPawn turn it into a PawnRead.
	 */
	@Override
	public long getTargetPawnId();

	public @Nullable
	PawnRead getTargetPawn(
			@NonNull PawnsReadIterator pawnsIterator);

	@Override
	public @Nullable
	PawnRead getTargetPawn();

	/**
	 * Non-null counterpart of the iterator-based getTargetPawn.
	 */
	public @NonNull
	PawnRead requireTargetPawn(
			@NonNull PawnsReadIterator pawnsIterator);

	@Override
	public @NonNull
	PawnRead requireTargetPawn();

}
