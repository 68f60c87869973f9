/*
 * Renders a config back into the YAML layout the loader reads, in a fixed order so the output is
 * stable. States are sorted by label. Each state gets an init flag, then entry, exec, when and
 * exit sections, with events sorted, which is why TEvent must be Comparable. Empty sections are
 * left out, and each state ends with a blank line.
 */
package org.quamevo.states;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.PlatformIndependentString;

@NonNullByDefault
public class StateMachinePrinter {

    /**
     * Two spaces per nesting level: states sit at one level, section names at two and items at
     * three.
     */
    public static final String TAB = "  ";

    public static <@NonNull TEvent extends Comparable<TEvent>, @NonNull TCommand, @NonNull TState extends State<TEvent, TCommand>> PlatformIndependentString print(StateMachineConfig<TState> config) {
        StringBuffer buf = new StringBuffer();

        buf.append("states:").append('\n');

        List<String> statesSorted = new ArrayList<>();
        statesSorted.addAll(config.states.keySet());
        Collections.sort(statesSorted);
        for (String stateKey : statesSorted) {
            buf.append(TAB).append(stateKey).append(":\n");

            TState state = config.states.require(stateKey);

            // Uses equals, which State and StringState do not override, so for them this matches
            // only the config's own init object.
            if (config.getInit().equals(state)) {
                buf.append(TAB).append(TAB).append("init: true\n");
            }

            if (!state.getEntry().isEmpty()) {
                buf.append(TAB).append(TAB).append("entry:\n");
                for (Object entry : state.getEntry()) {
                    buf.append(TAB).append(TAB).append(TAB).append("- ").append(entry).append('\n');
                }
            }

            if (!state.getExec().isEmpty()) {
                buf.append(TAB).append(TAB).append("exec:\n");
                for (Object exec : state.getExec()) {
                    buf.append(TAB).append(TAB).append(TAB).append("- ").append(exec).append('\n');
                }
            }

            if (!state.getTriggers().isEmpty()) {
                buf.append(TAB).append(TAB).append("when:\n");

                List<TEvent> keysSorted = new ArrayList<>();
                keysSorted.addAll(state.getTriggers().keySet());
                Collections.sort(keysSorted);
                for (TEvent key : keysSorted) {
                    String then = state.getTriggers().require(key);
                    // Triggers are written as event: target without a list dash, matching the when
                    // map the loader expects.
                    buf.append(TAB).append(TAB).append(TAB).append(key).append(": ").append(then).append('\n');
                }
            }

            if (!state.getExit().isEmpty()) {
                buf.append(TAB).append(TAB).append("exit:\n");
                for (Object exit : state.getExit()) {
                    buf.append(TAB).append(TAB).append(TAB).append("- ").append(exit).append('\n');
                }
            }

            buf.append('\n');
        }

        return new PlatformIndependentString(buf.toString());
    }
}
