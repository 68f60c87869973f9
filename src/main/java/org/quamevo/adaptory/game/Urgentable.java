/*
 * Single-method interface through which implementers report urgency via isUrgent.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface Urgentable {
	boolean isUrgent();
}
