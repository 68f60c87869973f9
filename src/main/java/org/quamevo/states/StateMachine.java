/*
 * Runs a configured machine one event at a time. trigger does not change the machine: it computes
 * a Transition holding the target label, the commands to run and an optional trace. The caller
 * then builds the next machine from the old one plus that Transition. Each machine shares its
 * config with its predecessor and holds one current state. Constructors that take a config check
 * that every trigger target is a known label. Equality covers config and current state only, not
 * the trace.
 */
package org.quamevo.states;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;

@Immutable
@NonNullByDefault
public class StateMachine<@NonNull TEvent, @NonNull TCommand, @NonNull TState extends State<TEvent, TCommand>> {

    private StateMachineConfig<TState> config;

    private TState state;

    @SuppressWarnings("hiding")
    private transient @Nullable String lastTrace = "";

    public StateMachine(StateMachineConfig<TState> config) {
        this(config, config.getInit());
    }

    public StateMachine(StateMachineConfig<TState> config, @NonNull TState state) {
        this.config = config;
        this.state = state;
        checkAllConfigStatesAreWithinConfig();
    }

    /**
     * Resolves the target label against the shared config. Unlike the config-based constructors,
     * this one does not rerun the transition check.
     */
    public StateMachine(StateMachine<TEvent, TCommand, TState> prev, Transition<TEvent, TCommand, TState> transition) {
        this.config = prev.config;
        this.state = config.requireState(transition.getNextState());
        this.lastTrace = transition.getTrace();
    }

    public StateMachine(StateMachine<TEvent, TCommand, TState> prev, @NonNull TState next, String trace) {
        this(prev.config, next);
        this.lastTrace = trace;
    }

    /**
     * Collects every state label, then fails on the first trigger whose target is not among them,
     * so a bad config is rejected at construction instead of at a later lookup.
     */
    private void checkAllConfigStatesAreWithinConfig() {
        Set<String> labels = new HashSet<>();
        for (TState state : config.states.values()) {
            labels.add(state.getLabel());
        }

        for (TState state : config.states.values()) {
            for (String other : state.getAllNextStates()) {
                if (!labels.contains(other)) {
                    throw new IllegalStateException(SafeStringFormatter.stringFormat("Config has state transition from %s -> %s, but %s is not within the config %s", state, other, other, config));
                }
            }
        }
    }

    public StateMachineConfig<TState> getConfig() {
        return config;
    }

    public static class Transition<TEvent, TCommand, TState> {

        private String nextState;
        private List<@NonNull TCommand> pendingCommands;
        private @Nullable String trace;
        private boolean stateChanged;

        public Transition(String nextState, List<TCommand> pendingCommands, @Nullable String trace, boolean stateChanged) {
            this.nextState = nextState;
            this.pendingCommands = pendingCommands;
            this.trace = trace;
            this.stateChanged = stateChanged;
        }

        public Transition(String nextState, List<TCommand> pendingCommands, boolean stateChanged) {
            this(nextState, pendingCommands, null, stateChanged);
        }

        public String getNextState() {
            return nextState;
        }

        public List<@NonNull TCommand> getPendingCommands() {
            return pendingCommands;
        }

        public @Nullable String getTrace() {
            return trace;
        }

        public String requireTrace() {
            return NullUtils.requireNonNull("no such trace", trace);
        }

        public boolean isStateChanged() {
            return stateChanged;
        }

    }

    public Transition<TEvent, TCommand, TState> trigger(TEvent event, boolean recordTrace) {
        TState prev = state;

        String nextState = null;
        @NonNull
        List<@NonNull TCommand> pending = new ArrayList<>();
        boolean stateChanged = false;

        // Pending commands run in this order: exit commands of the current state, then entry
        // commands of the target. Exec commands are never added here. A trigger that points back
        // to the same label still counts as a change, so both the exit and the entry commands are
        // queued.
        if (state.hasTrigger(event)) {
            pending.addAll(state.getExit());
            nextState = state.trigger(event);
            pending.addAll(config.requireState(nextState).getEntry());
            stateChanged = true;
        } else {
            nextState = state.getLabel();
        }

        String trace;
        if (recordTrace) {
            // Example: in IDLE, event go leading to RUN gives "IDLE -> go -> *RUN", where the star
            // marks a change. An unmatched event ping gives "IDLE -> ping -> IDLE".
            trace = SafeStringFormatter.sf("%s -> %s -> %s%s", prev.getLabel(), event, stateChanged ? "*" : "", nextState);
        } else {
            trace = null;
        }
        return new Transition<TEvent, TCommand, TState>(nextState, pending, trace, stateChanged);
    }

    public TState getState() {
        return state;
    }

    public @Nullable String getTrace() {
        return lastTrace;
    }

    public void clearTrace() {
        lastTrace = "";
    }

    @Deprecated
    public void unsafelySetState(TState state) {
        this.state = state;
    }

    @SuppressWarnings("null")
    @Deprecated
    public void unsafelySetState(String stateLabel) {
        unsafelySetState(getConfig().states.require(stateLabel));
    }

    @Override
    public int hashCode() {
        return Objects.hash(config, state);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        @SuppressWarnings("rawtypes")
        StateMachine other = (StateMachine) obj;
        // Compares config and state only and ignores lastTrace, matching hashCode.
        return Objects.equals(config, other.config) && Objects.equals(state, other.state);
    }

}
