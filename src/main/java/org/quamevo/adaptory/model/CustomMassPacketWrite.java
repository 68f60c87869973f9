/*
 * Writable mass packet, identified and deletable from a World; its recursive deletion performs no
 * cascade and simply calls delete.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface CustomMassPacketWrite extends UniqueId, CustomMassPacketImmutable, WorldDeletable2<MassPacketWrite, World> {


	@Override
	public default MassPacketWrite deleteRecursively(World write, String reason) {
		return this.delete(write, reason);
	}
}
