package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.CustomDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.docs.BaseDiaryEntryDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;

/**
 *
 * Read-Write interface for the model object <code>DiaryEntry</code>
 *
 */
@NonNullByDefault
public interface DiaryEntryWrite extends WorldValidatable<World>,
    CustomDiaryEntryWrite,
    BaseDiaryEntryDocs,
    DiaryEntryBuffsImplementation,
    HasModificationCount,
    HasLowerFrequencyModificationCount,
    UniqueId,
    HasModelName,
    WriteableNamedAttributes,
    WorldDeletable2<DiaryEntryWrite, World>,
    WorldObjectReadWriteMethods, Ticked {

    /**
     * Used by the factory overloads that do not take readByPlayer, and as the fallback when the
     * JSON omits it.
     */
    static final boolean DEFAULT_READ_BY_PLAYER = false;

    /**
     * Value passed for the constructor argument that DiaryEntrySingleAttributes ignores.
     */
    static final boolean IGNORED_FIRST_ATTRIBUTE = false;
    /**
     * Getter for the attribute: <code>topic</code>.
     *
     * @return the <code>topic</code> attribute
     */
    @NonNull @Override
    public DiaryEntryTopicType getTopic();
    /**
     * Setter for the attribute: <code>topic</code>.
     *
     * @param topic the value to set the <code>topic</code> attribute to
     */
    public void setTopic(final @NonNull DiaryEntryTopicType topic);

    /**
     * Require getter for the attribute: <code>topic</code>.
     *
     * @return the <code>topic</code> attribute
     */
    @NonNull @Override
    public DiaryEntryTopicType requireTopic();

    /**
     * Getter for the attribute: <code>readByPlayer</code>.
     *
     * @return the <code>readByPlayer</code> attribute
     */
    @Override
    public boolean isReadByPlayer();
    /**
     * Setter for the attribute: <code>readByPlayer</code>.
     *
     * @param readByPlayer the value to set the <code>readByPlayer</code> attribute to
     */
    public void setReadByPlayer(final boolean readByPlayer);

    /**
     * Getter for the attribute: <code>text</code>.
     *
     * @return the <code>text</code> attribute
     */
    @Override
    public String getText();
    /**
     * Setter for the attribute: <code>text</code>.
     *
     * @param text the value to set the <code>text</code> attribute to
     */
    public void setText(final String text);

    /**
     * Require getter for the attribute: <code>text</code>.
     *
     * @return the <code>text</code> attribute
     */
    @NonNull @Override
    public String requireText();

    /**
     * Getter for the attribute: <code>tick</code>.
     *
     * @return the <code>tick</code> attribute
     */
    @Override
    public int getTick();
    /**
     * Setter for the attribute: <code>tick</code>.
     *
     * @param tick the value to set the <code>tick</code> attribute to
     */
    public void setTick(final int tick);

    /**
     * True only when the stored pawn id is not NULL_ID (0).
     */
    @Override
    public boolean hasPawn();

    /**
     * Checks and returns if the pawn ID exists in the bounds of the given iterator.
     * @param iterator the iterator to check the bounds of
     * @return true if a pawn is assigned and its ID is within the bounds of the given iterator
     */
    public boolean hasPawnWithinIteratorBounds(final @NonNull PawnsWriteIterator iterator);

    /**
     * @see #hasPawn()
     * @return the raw <code>pawn</code> id value
     */
    @Override
    public long getPawnId();

    /**
     * Returns null only when no pawn is assigned; an assigned id with no matching object throws.
     */
    public @Nullable
    PawnWrite getPawn(final @NonNull PawnsWriteIterator iterator);
    /**
     * @see #getPawn()
     * @return the raw <code>pawn</code> value
     */
    @Override
    public @Nullable PawnWrite getPawn();

    /**
     * Require version of the above method that requires that the object needs
     * to be there. Thus, the return value should always be a non-null value.
     *
     * @param iterator
     * @return the gotten object.
     * @throws {@link IndexOutOfBoundsException} if you cannot require the reference, and the referenced pawn (the object) does not exist
     * or the iterator is outside of its bounds
     */
    public @NonNull PawnWrite requirePawn(final @NonNull PawnsWriteIterator iterator);

    /**
     * Require version of the above method that requires that the object needs to be
     * there. Thus, the return value should always be a non-null value.
     * The pawn iterator is taken from the containing world.
     *
     * @return the gotten object
     * @throws {@link IndexOutOfBoundsException} if you cannot require the reference, and the referenced pawn (the object) does not exist
     */
    public @NonNull PawnWrite requirePawn();
    /**
     * Setter for the reference: <code>pawn</code>.
     *
     * @param pawn the new attribute value
     */
    public void setPawn(final @Nullable PawnWrite pawn);

    /**
     * Creates a new <code>DiaryEntry</code> in the given world.
     *
     * @param topic The value for the DiaryEntryWrite's <code>topic</code> attribute.
     * @param readByPlayer The value for the DiaryEntryWrite's <code>readByPlayer</code> attribute.
     * @param text The value for the DiaryEntryWrite's <code>text</code> attribute.
     * @param tick The value for the DiaryEntryWrite's <code>tick</code> attribute.
     * @return the written value
     */
    public static @NonNull DiaryEntryWrite newInstance(final @NonNull World world, final @NonNull DiaryEntryTopicType topic,
            final boolean readByPlayer, final String text, final int tick) {
        // This overload sets no pawn, so the pawn id starts as NULL_ID.
        final DiaryEntrySingleAttributes attributes = new DiaryEntrySingleAttributes(IGNORED_FIRST_ATTRIBUTE, topic,
                readByPlayer, text, tick);
        return DiaryEntryWrite.newInstance(world, attributes);
    }

    /**
     * Creates a new <code>DiaryEntry</code> in the given world.
     *
     * @param attributes The source attributes object
     * @return the written value
     */
    public static @NonNull DiaryEntryWrite newInstance(final @NonNull World world, final DiaryEntrySingleAttributes attributes) {
        // The world and id are supplied by DiaryEntryWriteImpl; use the overload that takes an id
        // to choose one, for example when restoring saved objects.
        return new DiaryEntryWriteImpl(world, attributes);
    }

    /**
     * Creates a new <code>DiaryEntry</code> with the given id in the given world.
     *
     * @param id the id for the new object
     * @param attributes The source attributes object
     * @return the written value
     */
    public static @NonNull DiaryEntryWrite newInstance(final @NonNull World world, final long id, final DiaryEntrySingleAttributes attributes) {
        return new DiaryEntryWriteImpl(world, id, attributes);
    }

    /**
     * Creates a new <code>DiaryEntry</code> in the given world, including its references.
     *
     * @param topic The value for the DiaryEntryWrite's <code>topic</code> attribute.
     * @param readByPlayer The value for the DiaryEntryWrite's <code>readByPlayer</code> attribute.
     * @param text The value for the DiaryEntryWrite's <code>text</code> attribute.
     * @param tick The value for the DiaryEntryWrite's <code>tick</code> attribute.
     * @param pawn The pre-existing referenced <code>pawn</code> object.
     *            @return the written value
     */
    public static @NonNull DiaryEntryWrite newInstance(final @NonNull World world, final @NonNull DiaryEntryTopicType topic,
            final boolean readByPlayer, final String text, final int tick,
            final @Nullable PawnWrite pawn
            ) {
        // create the value without the references
        final DiaryEntrySingleAttributes buf = new DiaryEntrySingleAttributes(IGNORED_FIRST_ATTRIBUTE, topic,
                readByPlayer, text, tick, 0L);
        // The object is first built with pawn id 0 and only then linked, so setPawn runs against
        // an object that already belongs to the world.
        final DiaryEntryWrite withoutReferences = newInstance(world, buf);

        // update with written references
        withoutReferences.setPawn(pawn);

        return withoutReferences;
    }

    /**
     * Creates a new <code>DiaryEntry</code> in the given world.
     * This one is like the above but does not allow the readByPlayer field to be set at initialization time
     *
     * @param topic The value for the DiaryEntryWrite's <code>topic</code> attribute.
     * @param text The value for the DiaryEntryWrite's <code>text</code> attribute.
     * @param tick The value for the DiaryEntryWrite's <code>tick</code> attribute.
     * @return the written value
     */
    public static @NonNull DiaryEntryWrite newInstance(final @NonNull World world, final @NonNull DiaryEntryTopicType topic, final String text,
                                                       final int tick) {
        // readByPlayer is forced to DEFAULT_READ_BY_PLAYER (false), so a new entry always starts
        // unread.
        final DiaryEntrySingleAttributes attributes = new DiaryEntrySingleAttributes(IGNORED_FIRST_ATTRIBUTE, topic,
                DEFAULT_READ_BY_PLAYER, text, tick);
        return DiaryEntryWrite.newInstance(world, attributes);
    }

    /**
     * Creates a new <code>DiaryEntry</code> in the given world, including its references.
     * Can be given null reference values.
     * This one additionally does not allow setting read by player on initialization.
     *
     * @param topic The value for the DiaryEntryWrite's <code>topic</code> attribute.
     * @param text The value for the DiaryEntryWrite's <code>text</code> attribute.
     * @param tick The value for the DiaryEntryWrite's <code>tick</code> attribute.
     * @param pawn The pre-existing referenced <code>pawn</code> object.
     *            @return the written value
     */
    public static @NonNull DiaryEntryWrite newInstance(final @NonNull World world, final @NonNull DiaryEntryTopicType topic, final String text,
                                                       final int tick,
                                                       final @Nullable PawnWrite pawn
                                                       ) {
        // create the value without the references
        final DiaryEntrySingleAttributes buf = new DiaryEntrySingleAttributes(IGNORED_FIRST_ATTRIBUTE, topic,
                DEFAULT_READ_BY_PLAYER, text, tick, 0L);
        // Same two-step order as the overload above: create without a reference, then set the
        // pawn, which may be null and then leaves the reference unset.
        final DiaryEntryWrite withoutReferences = newInstance(world, buf);

        // update with written references
        withoutReferences.setPawn(pawn);

        return withoutReferences;
    }
}
