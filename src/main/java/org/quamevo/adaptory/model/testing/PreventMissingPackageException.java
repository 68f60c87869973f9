/*
 * Empty class whose private constructor stops other code from creating instances.
 */
package org.quamevo.adaptory.model.testing;

public class PreventMissingPackageException {
    
    private PreventMissingPackageException () {
        // Prevent instantiation
    }
    
}
