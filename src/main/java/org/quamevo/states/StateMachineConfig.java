/*
 * Holds a machine's states keyed by label, plus its initial state. The constructor does not put
 * init into the map; callers such as the loader add it along with the rest. The map is
 * package-private so StateMachine and the printer can read it directly.
 */
package org.quamevo.states;

import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;

public class StateMachineConfig<TState extends State<?, ?>> {
    private @NonNull
    TState init;

    public StateMachineConfig(@NonNull TState init) {
        this.init = init;
    }

    RequiringHashMap<@NonNull String, @NonNull TState> states = new RequiringHashMap<>();

    public void add(@NonNull TState state) {
        states.put(state.getLabel(), state);
    }

    public @NonNull
    TState getInit() {
        return init;
    }

    public boolean hasState(@NonNull String label) {
        return states.containsKey(label);
    }

    public @NonNull
    TState requireState(@NonNull String label) {
        return states.require(label);
    }

    public Set<@NonNull String> getAllStateLabels() {
        return states.keySet();
    }

    @NonNull
    @Override
    public String toString() {
        return SafeStringFormatter.sf("StateMachineConfig [init=%s, states=%s]", init, states);
    }

}
