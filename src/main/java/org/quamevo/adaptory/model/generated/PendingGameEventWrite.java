/*
 * Writable view of a pending game event: a getter and setter for each of the three attributes,
 * require variants for the two object-typed ones, and static factories. Every factory ends in the
 * PendingGameEventWriteImpl constructor, which registers the new object with the given World, so
 * creating one also adds it to that world. The overloads differ only in how they fill a
 * PendingGameEventSingleAttributes. The overload without variables substitutes DEFAULT_VARIABLES,
 * an empty map. The overload taking an id keeps that id instead of drawing a fresh one from
 * IdGenerator.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.model.generated.docs.BasePendingGameEventDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface PendingGameEventWrite extends WorldValidatable<World>, BasePendingGameEventDocs, PendingGameEventBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName, WriteableNamedAttributes, WorldDeletable2<PendingGameEventWrite, World>,
    WorldObjectReadWriteMethods {

    @Override
    public GameEventType getGameEventToTrigger();

    public void setGameEventToTrigger(GameEventType gameEventToTrigger);

    /**
     * Unlike getGameEventToTrigger, the implementation throws NullPointerException when the event
     * type is unset, rather than returning null.
     */
    @Override
    public @NonNull GameEventType requireGameEventToTrigger();

    @Override
    public int getTriggerAtTick();

    public void setTriggerAtTick(int triggerAtTick);

    @Override
    public ImmutablePrimitiveRequiringHashMap getVariables();

    public void setVariables(ImmutablePrimitiveRequiringHashMap variables);

    @Override
    public @NonNull ImmutablePrimitiveRequiringHashMap requireVariables();

    /* static */

    public static final ImmutablePrimitiveRequiringHashMap DEFAULT_VARIABLES = ImmutablePrimitiveRequiringHashMap.emptyMap();

    /**
     * Placeholder passed as the first constructor argument of PendingGameEventSingleAttributes,
     * which ignores it.
     */
    public static final boolean IGNORED_FIRST_ATTRIBUTE = false;

    /**
     * Builds the attribute holder from the three values, then delegates to the attributes
     * overload, which gives the event a fresh id.
     */
    public static @NonNull PendingGameEventWrite newInstance(@NonNull World world, GameEventType gameEventToTrigger, int triggerAtTick, ImmutablePrimitiveRequiringHashMap variables) {
        PendingGameEventSingleAttributes attributes = new PendingGameEventSingleAttributes(IGNORED_FIRST_ATTRIBUTE, gameEventToTrigger, triggerAtTick, variables);
        return PendingGameEventWrite.newInstance(world, attributes);
    }

    public static @NonNull PendingGameEventWrite newInstance(@NonNull World world, PendingGameEventSingleAttributes attributes) {
        return new PendingGameEventWriteImpl(world, attributes);
    }

    /**
     * Uses the supplied id unchanged; the protected constructor is reachable because the interface
     * shares its package.
     */
    public static @NonNull PendingGameEventWrite newInstance(@NonNull World world, long id, PendingGameEventSingleAttributes attributes) {
        return new PendingGameEventWriteImpl(world, id, attributes);
    }

    /**
     * Same as the three-value factory, with the variables set to the empty DEFAULT_VARIABLES map.
     */
    public static @NonNull PendingGameEventWrite newInstance(@NonNull World world, GameEventType gameEventToTrigger, int triggerAtTick) {
        PendingGameEventSingleAttributes attributes = new PendingGameEventSingleAttributes(IGNORED_FIRST_ATTRIBUTE, gameEventToTrigger, triggerAtTick, PendingGameEventWrite.DEFAULT_VARIABLES);
        return PendingGameEventWrite.newInstance(world, attributes);
    }

}
