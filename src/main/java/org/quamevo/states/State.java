/*
 * Holds one state of a machine: its label, its outgoing triggers, and three command lists run on
 * entry, while in the state, and on exit. Subclasses supply the label and the lists. Transitions
 * are kept here as an event-to-target-label map that StateMachine, the loader and the printer
 * read.
 */
package org.quamevo.states;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;

@NonNullByDefault
public abstract class State<@NonNull TEvent, @NonNull TCommand> {

    /**
     * Maps each event to the label of its target state. Targets are labels rather than states, so
     * they are resolved through the config when a transition is taken.
     */
    private RequiringHashMap<TEvent, String> triggers = new RequiringHashMap<>();

    public abstract String getLabel();

    public void on(TEvent event, String state) {
        triggers.put(event, state);
    }

    public Set<String> getAllNextStates() {
        Set<String> result = new HashSet<>();
        for (String t : triggers.values()) {
            result.add(t);
        }
        return result;
    }

    /**
     * Without a matching trigger the state stays where it is, and its own label is returned.
     */
    public String trigger(TEvent event) {
        if (hasTrigger(event)) {
            return triggers.require(event);
        }
        return getLabel();
    }

    public boolean hasTrigger(TEvent event) {
        return triggers.containsKey(event);
    }

    /**
     * Returns the live map rather than a copy; the printer reads it directly.
     */
    public RequiringHashMap<TEvent, String> getTriggers() {
        return triggers;
    }

    public abstract void addEntry(TCommand command);

    public abstract void addExec(TCommand command);

    public abstract void addExit(TCommand command);

    public abstract List<TCommand> getEntry();

    public abstract List<TCommand> getExec();

    public abstract List<TCommand> getExit();

}
