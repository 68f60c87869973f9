/*
 * Enum of four cell states; it has no fields or behaviour beyond its constants.
 */
package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum AutomationNetworkCellState {

	NO_NETWORK_FOUND,
	NETWORK_DOES_NOT_EXIST,
	NETWORK_IS_FALSE,
	NETWORK_IS_TRUE,

	;

}
