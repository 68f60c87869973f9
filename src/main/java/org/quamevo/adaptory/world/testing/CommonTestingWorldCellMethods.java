/*
 * Declares no members of its own and only extends Positionable.
 */
package org.quamevo.adaptory.world.testing;

import org.quamevo.adaptory.util.Positionable;

public interface CommonTestingWorldCellMethods extends Positionable{
}
