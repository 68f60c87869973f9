/*
 * Supplies default values for an automation network's attributes: automation state false and an
 * accessibility network id of -1.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface AutomationNetworkDefaults  extends UniqueId {
	
	/* === Default Values === */
	
	
	static boolean getDefaultAutomationState() {
		return false;
	}
	static int getDefaultAccessibilityNetworkId() {
		return -1;
	}

}
