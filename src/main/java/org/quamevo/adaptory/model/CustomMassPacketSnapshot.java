/*
 * Mass packet snapshot: the packet's read behaviour plus its unique id.
 */
package org.quamevo.adaptory.model;

import org.quamevo.adaptory.util.UniqueId;

public interface CustomMassPacketSnapshot extends UniqueId, CustomMassPacketImmutable {
}
