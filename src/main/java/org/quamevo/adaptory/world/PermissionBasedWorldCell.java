/*
 * Empty interface with no members, usable only as a type marker.
 */
package org.quamevo.adaptory.world;

public interface PermissionBasedWorldCell {
    
    
}
