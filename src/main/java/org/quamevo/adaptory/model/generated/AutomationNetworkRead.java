/*
 * Declares the read-only view of an automation network, combining validation against a
 * WorldSnapshot, modification counters, the Immutable marker, named-attribute access,
 * serialization and a unique id. It exposes two attributes, the accessibility network id and the
 * automation state. It also extends the buffs marker interface, so every implementation passes an
 * instanceof check for it.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.CustomAutomationNetworkSnapshot;
import org.quamevo.adaptory.model.generated.docs.BaseAutomationNetworkDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

/**
 * --- Read Interface --- 
 */
@NonNullByDefault
public interface AutomationNetworkRead extends WorldValidatable<WorldSnapshot>, HasModificationCount, HasLowerFrequencyModificationCount, Immutable,
	CustomAutomationNetworkSnapshot, BaseAutomationNetworkDocs, AutomationNetworkBuffsImplementation, UniqueId,
	HasModelName, NamedAttributes, WorldSerializable, WorldObjectReadOnlyMethods {
	
    
@Override
public int getAccessibilityNetworkId();
@Override
public boolean isAutomationState();
}
