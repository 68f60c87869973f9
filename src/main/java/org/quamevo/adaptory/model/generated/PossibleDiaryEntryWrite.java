/*
 * Declares the mutable view of a possible diary entry. It adds setters for the topic, ticks,
 * variables and pawn reference, and its pawn getters return PawnWrite and take PawnsWriteIterator.
 * The static factories pack their arguments into a PossibleDiaryEntrySingleAttributes and
 * construct a PossibleDiaryEntryWriteImpl from it, using DEFAULT_VARIABLES when no map is given.
 * Overloads that take a pawn first create the entry with pawn id 0 and then attach the pawn
 * through setPawn. PossibleDiaryEntryReadImpl is built from an instance of this interface by
 * copying its current values.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.HasExpiresAt;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.CustomPossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface PossibleDiaryEntryWrite
    extends WorldValidatable<World>,
            CustomPossibleDiaryEntryWrite,
            BasePossibleDiaryEntryDocs, PossibleDiaryEntryBuffsImplementation,
            HasModificationCount, HasLowerFrequencyModificationCount, UniqueId,
            HasModelName, WriteableNamedAttributes,
            WorldDeletable2<PossibleDiaryEntryWrite, World>,
            WorldObjectReadWriteMethods,
            HasExpiresAt
            {

    /**
     * Empty map used when no variables are given, both by the factories here and by the JSON
     * reader when the "variables" key is missing.
     */
    public static final ImmutablePrimitiveRequiringHashMap DEFAULT_VARIABLES = ImmutablePrimitiveRequiringHashMap.emptyMap();

    /**
     * Value for the unused leading flag of the attribute constructors; the factories below pass
     * the literal false directly.
     */
    public static final boolean IGNORED_FIRST_ATTRIBUTE = false;



    // ==== Attributes of the object itself

    @Override
    public @NonNull DiaryEntryTopicType getTopic();

    public void setTopic(@NonNull DiaryEntryTopicType topic);

    @Override
    public @NonNull DiaryEntryTopicType requireTopic();

    @Override
    public int getCreatedAt();

    public void setCreatedAt(int createdAt);

    @Override
    public int getExpiresAt();

    public void setExpiresAt(int expiresAt);

    @Override
    public ImmutablePrimitiveRequiringHashMap getVariables();

    public void setVariables(ImmutablePrimitiveRequiringHashMap variables);

    @Override
    public @NonNull ImmutablePrimitiveRequiringHashMap requireVariables();



    // ==== References to other objects we keep track of

    // ---------- Begin field reference 'PossibleDiaryEntry.pawn' ----------

    

    @Override
    public boolean hasPawn();

    public boolean hasPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator);

    @Override
    public long getPawnId();

    public @Nullable PawnWrite getPawn(@NonNull PawnsWriteIterator iterator);

    @Override
    public @Nullable PawnWrite getPawn();

    public @NonNull PawnWrite requirePawn(@NonNull PawnsWriteIterator iterator);

    @Override
    public @NonNull PawnWrite requirePawn();

    /**
     * Accepts null; the pawn-taking factories pass their possibly null pawn straight through, so
     * null handling is left to the implementation.
     */
    public void setPawn(@Nullable PawnWrite pawn);

    // ---------- End field reference 'PossibleDiaryEntry.pawn' ----------




    // ==== Factories

    public static @NonNull PossibleDiaryEntryWrite newInstance(@NonNull World world,
                @NonNull DiaryEntryTopicType topic,
                int createdAt,
                int expiresAt,
                ImmutablePrimitiveRequiringHashMap variables) {
        PossibleDiaryEntrySingleAttributes attributes = new PossibleDiaryEntrySingleAttributes(
            false, topic, createdAt, expiresAt, variables);
        return newInstance(world, attributes);
    }

    public static @NonNull PossibleDiaryEntryWrite newInstance(@NonNull World world,
            PossibleDiaryEntrySingleAttributes attributes) {
        return new PossibleDiaryEntryWriteImpl(world, attributes);
    }

    /**
     * Passes the caller's id to the implementation constructor, whereas the two-argument overload
     * leaves the id to the implementation.
     */
    public static @NonNull PossibleDiaryEntryWrite newInstance(@NonNull World world,
            long id,
            PossibleDiaryEntrySingleAttributes attributes) {
        return new PossibleDiaryEntryWriteImpl(world, id, attributes);
    }

    public static @NonNull PossibleDiaryEntryWrite newInstance(@NonNull World world,
                @NonNull DiaryEntryTopicType topic,
                int createdAt,
                int expiresAt,
                ImmutablePrimitiveRequiringHashMap variables,
                @Nullable PawnWrite pawn) {
        // The attributes carry pawn id 0, so the entry starts unreferenced; the pawn is attached
        // only after the object exists, through the same setter other code uses.
        PossibleDiaryEntrySingleAttributes attributes = new PossibleDiaryEntrySingleAttributes(
            false, topic, createdAt, expiresAt, variables, 0L);
        PossibleDiaryEntryWrite withoutReferences = new PossibleDiaryEntryWriteImpl(world, attributes);
        withoutReferences.setPawn(pawn);
        return withoutReferences;
    }

    public static @NonNull PossibleDiaryEntryWrite newInstance(@NonNull World world,
                @NonNull DiaryEntryTopicType topic,
                int createdAt,
                int expiresAt) {
        // Substitutes DEFAULT_VARIABLES, and the five-argument constructor fills in NULL_ID for
        // the pawn.
        PossibleDiaryEntrySingleAttributes attributes = new PossibleDiaryEntrySingleAttributes(
            false, topic, createdAt, expiresAt, DEFAULT_VARIABLES);
        return newInstance(world, attributes);
    }

    public static @NonNull PossibleDiaryEntryWrite newInstance(@NonNull World world,
                @NonNull DiaryEntryTopicType topic,
                int createdAt,
                int expiresAt,
                @Nullable PawnWrite pawn) {
        // Same two-step construction as the overload with variables, but the map is
        // DEFAULT_VARIABLES.
        PossibleDiaryEntrySingleAttributes attributes = new PossibleDiaryEntrySingleAttributes(
            false, topic, createdAt, expiresAt, DEFAULT_VARIABLES, 0L);
        PossibleDiaryEntryWrite withoutReferences = new PossibleDiaryEntryWriteImpl(world, attributes);
        withoutReferences.setPawn(pawn);
        return withoutReferences;
    }

}
