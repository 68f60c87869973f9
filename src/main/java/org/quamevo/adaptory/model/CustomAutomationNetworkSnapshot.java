/*
 * Combines UniqueId and BaseAutomationNetworkDocs into one type, declaring no members of its own.
 */
package org.quamevo.adaptory.model;

import org.quamevo.adaptory.model.generated.docs.BaseAutomationNetworkDocs;
import org.quamevo.adaptory.util.UniqueId;

public interface CustomAutomationNetworkSnapshot extends UniqueId, BaseAutomationNetworkDocs {
}
