/*
 * Combines UniqueId, BaseAutomationNetworkDocs and WorldDeletable2, parameterised with
 * AutomationNetworkWrite and World, into one automation network type that declares no members of
 * its own.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.model.generated.AutomationNetworkWrite;
import org.quamevo.adaptory.model.generated.docs.BaseAutomationNetworkDocs;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface CustomAutomationNetworkWrite extends UniqueId, BaseAutomationNetworkDocs, WorldDeletable2<AutomationNetworkWrite, World> {
}
