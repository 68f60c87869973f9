/*
 * A marker interface; it adds no members to UniqueId.
 */
package org.quamevo.adaptory.world.model;

import org.quamevo.adaptory.util.UniqueId;

public interface ManagedSoundableObject extends UniqueId {

}
