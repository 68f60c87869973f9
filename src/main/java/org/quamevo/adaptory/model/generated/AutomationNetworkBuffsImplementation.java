package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Marker interface, allowing for detecting whether some class implements it by checking
 * {@code instance instanceof AutomationNetworkBuffsImplementation}.
 */
@NonNullByDefault
public interface AutomationNetworkBuffsImplementation {
}
