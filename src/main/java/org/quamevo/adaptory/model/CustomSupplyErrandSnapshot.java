/*
 * Joins the supply errand's read-only rules with a unique ID to form the snapshot form of a supply
 * errand.
 */
package org.quamevo.adaptory.model;

import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.util.UniqueId;

public interface CustomSupplyErrandSnapshot
        extends UniqueId, CustomSupplyErrandImmutable, BaseSupplyErrandDocs {
}
