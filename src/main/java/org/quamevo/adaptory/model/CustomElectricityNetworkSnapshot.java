/*
 * Electricity network snapshot joining its id, generated docs and the power-state calculations.
 */
package org.quamevo.adaptory.model;

import org.quamevo.adaptory.model.generated.docs.BaseElectricityNetworkDocs;
import org.quamevo.adaptory.util.UniqueId;

public interface CustomElectricityNetworkSnapshot extends UniqueId, BaseElectricityNetworkDocs, CustomElectricityNetworkImmutable {

}
