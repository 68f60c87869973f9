/*
 * Accessor interface for a change layer manager whose type C each implementer picks.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface HasChangeLayerManager<C> {

  C getChangeLayerManager();

}
