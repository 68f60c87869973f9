/*
 * Writable electricity network combining its id, the generated docs and the shared power-state
 * defaults with deletion from a World, which returns an ElectricityNetworkWrite; it declares no
 * members of its own.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWrite;
import org.quamevo.adaptory.model.generated.docs.BaseElectricityNetworkDocs;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface CustomElectricityNetworkWrite extends UniqueId, BaseElectricityNetworkDocs, CustomElectricityNetworkImmutable, WorldDeletable2<ElectricityNetworkWrite, World> {
}
