/*
 * Unchecked exception type, since it extends IllegalStateException; its three constructors pass a
 * message, a cause or both straight up.
 */
package org.quamevo.adaptory.world;

public class CreatingGameIOException extends IllegalStateException {

  private static final long serialVersionUID = 1L;

  public CreatingGameIOException(String message) {
    super(message);
  }

  public CreatingGameIOException(String message, Throwable e) {
    super(message, e);
  }

  public CreatingGameIOException(Throwable e) {
    super(e);
  }

}
