/*
 * Implementers supply getLogs, and clearLog and addLog act on that same list, so it must be the
 * live mutable list rather than a copy.
 */
package org.quamevo.adaptory.util;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface Loggable {
  default void clearLog() {
    getLogs().clear();
  }

  default void addLog(String string) {
    getLogs().add(string);
  }
  
  public List<String> getLogs();
  
  interface LoggableString {
    String getLoggableString();
  }
}
