/*
 * Unchecked exception, a subtype of IllegalStateException, that carries only a message.
 */
package org.quamevo.adaptory.world;

public class PermissionRequestException extends IllegalStateException {

    public PermissionRequestException(String string) {
        super(string);
    }

    private static final long serialVersionUID = 1L;

}
