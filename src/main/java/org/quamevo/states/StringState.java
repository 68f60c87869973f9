/*
 * A State whose label, events and commands are all plain strings. It keeps entry, exec and exit
 * commands in insertion order.
 */
package org.quamevo.states;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class StringState extends State<String, String> {

    private final String label;
    /**
     * The getters return these lists themselves, so anything a caller adds through them is seen by
     * the state and by later triggers.
     */
    private final List<String> entry = new ArrayList<>();
    private final List<String> exec = new ArrayList<>();
    private final List<String> exit = new ArrayList<>();

    public StringState(String label) {
        this.label = label;
    }

    @Override
    public void addEntry(String command) {
        entry.add(command);
    }

    @Override
    public void addExec(String command) {
        exec.add(command);
    }

    @Override
    public void addExit(String command) {
        exit.add(command);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public List<String> getEntry() {
        return entry;
    }

    @Override
    public List<String> getExec() {
        return exec;
    }

    @Override
    public List<String> getExit() {
        return exit;
    }

    @Override
    public String toString() {
        // Printed in config text and loader error messages; triggers are not included.
        return SafeStringFormatter.sf("ExecState [label=%s, entry=%s, exec=%s, exit=%s]", label, entry, exec, exit);
    }

}
