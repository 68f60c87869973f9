/*
 * A state identified by a label that keeps three ordered lists of string commands: entry, exec and
 * exit. Each add method appends to its list, and each getter returns that same list, so changes
 * made through a getter's result show up in the state. Equality and hash code depend only on the
 * label and the exact runtime class.
 */
package org.quamevo.adaptory.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.states.State;

@NonNullByDefault
public class AbstractExecState<@NonNull EventType> extends State<EventType, StringCommand> implements HasLabel {

  /**
   * This is the sole identity key, so two states of the same class with equal labels are equal
   * whatever commands they hold.
   */
  private final String label;
  private final List<StringCommand> entry = new ArrayList<>();
  private final List<StringCommand> exec = new ArrayList<>();
  private final List<StringCommand> exit  = new ArrayList<>();

  public AbstractExecState(String label) {
    this.label = label;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public void addEntry(StringCommand command) {
    this.entry.add(command);
  }

  @Override
  public void addExec(StringCommand command) {
    this.exec.add(command);
  }

  @Override
  public void addExit(StringCommand command) {
    this.exit.add(command);
  }

  @Override
  public List<StringCommand> getEntry() {
    return entry;
  }

  @Override
  public List<StringCommand> getExec() {
    return exec;
  }

  @Override
  public List<StringCommand> getExit() {
    return exit;
  }

  @Override
  public int hashCode() {
    return Objects.hash(label);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Because the exact class is compared, a subclass instance never equals a plain
    // AbstractExecState that has the same label.
    if (getClass() != obj.getClass())
      return false;
    AbstractExecState<?> other = (AbstractExecState<?>) obj;
    return Objects.equals(label, other.label);
  }

  @Override
  public String toString() {
    return SafeStringFormatter.sf("<%s>", label);
  }
}
