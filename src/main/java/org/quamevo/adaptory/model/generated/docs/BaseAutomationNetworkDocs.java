/*
 * Declares the read contract for an automation network: a network id scoped to its own table and
 * an automation state flag.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface BaseAutomationNetworkDocs extends UniqueId, HasModelName {
	/**
	* This is <u>NOT</u> a cross-table unique identifier.
	*/
	int getAccessibilityNetworkId();
	
	boolean isAutomationState();
	
}
