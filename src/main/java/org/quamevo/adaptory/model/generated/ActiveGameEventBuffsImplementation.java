/*
 * Empty interface extended by both the read and write active-event views.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface ActiveGameEventBuffsImplementation {
  
}
