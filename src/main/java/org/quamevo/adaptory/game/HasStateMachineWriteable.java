/*
 * Lets an object that owns a state machine also have its runtime state written, keeping a
 * configured RuntimeState alongside the machine's own state. The label-based setters look up the
 * RuntimeState in the machine type's spine config, store it through setState, and only then move
 * the state machine to a label. hasState is derived entirely from getState.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.states.State;
import org.quamevo.states.StateMachine;

@NonNullByDefault
public interface HasStateMachineWriteable<
        @NonNull StateMachineState extends State<EventType, CommandType>,
        @NonNull EventType,
        @NonNull CommandType
        >
        extends HasStateMachine<StateMachineState, EventType, CommandType>, HasRuntimeState {
    void setState(RuntimeState state);
    /**
     * Delegates to setState, so implementations only need to supply setState for every
     * unsafelySetState path to reach it.
     */
    default void unsafelySetState(RuntimeState state) {
        setState(state);
    }

    /**
     * @deprecated Use the typesafe versions instead.
     */
    @Deprecated
    default void unsafelySetState(String stateLabel) {
        RequiringCollectionLoaders.RuntimeStateCollection collection = requireStateMachineType().getSpineConfig();
        // An empty collection is rejected here with a message naming this object and its machine
        // type, before require is asked for the label.
        if (collection.isEmpty()) {
            throw new IllegalStateException(SafeStringFormatter.sf("%s (%s) has no defined RuntimeStateCollections: %s", this, requireStateMachineType(), collection));
        }
        RuntimeState state = collection.require(stateLabel);
        unsafelySetState(state);
        // The same label is used for both the runtime state and the machine state, so both must
        // exist under that name.
        requireStateMachine().unsafelySetState(stateLabel);
    }

    /**
     * @deprecated Use the typesafe versions instead.
     */
    @Deprecated
    default void unsafelySetState(String stateLabel, String stateMachineStateLabel) {
        // Unlike the single-label variant there is no empty-collection check; a missing label is
        // left to require.
        RuntimeState state = requireStateMachineType().getSpineConfig().require(stateLabel);
        unsafelySetState(state);
        // The machine state label is independent of the runtime state label here, so the two may
        // differ.
        requireStateMachine().unsafelySetState(stateMachineStateLabel);
    }

    StateMachine<EventType, CommandType, StateMachineState> newStateMachine();
    void restartAllStates(@Nullable ProgressableSoundManager soundManager, PathfindableWorld world, StateChangeReason reason);

    @Override
    default boolean hasState() {
        // True exactly when getState returns non-null.
        return getState() != null;
    }
}
