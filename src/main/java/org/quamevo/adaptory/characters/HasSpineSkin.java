/*
 * A contract for objects whose skeleton skin is given as SkinComponents.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface HasSpineSkin {
  SkinComponents getSkinComponents();
}
