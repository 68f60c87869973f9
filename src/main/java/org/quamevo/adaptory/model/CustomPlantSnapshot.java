/*
 * Snapshot form of a plant, adding nothing to the immutable interface.
 */
package org.quamevo.adaptory.model;

import org.quamevo.adaptory.model.generated.docs.BasePlantDocs;
import org.quamevo.adaptory.util.UniqueId;

public interface CustomPlantSnapshot extends UniqueId, BasePlantDocs, CustomPlantImmutable {

}
