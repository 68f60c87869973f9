/*
 * Unchecked exception type, since it extends IllegalStateException; its three constructors pass a
 * message, a cause or both straight up.
 */
package org.quamevo.adaptory.world;

public class CreatingWorldIOException extends IllegalStateException {

  private static final long serialVersionUID = 1L;

  public CreatingWorldIOException(String message) {
    super(message);
  }

  public CreatingWorldIOException(String message, Throwable e) {
    super(message, e);
  }

  public CreatingWorldIOException(Throwable e) {
    super(e);
  }

}
