/*
 * Cell view exposing its element, which also serves as the primary element for mass purposes, and
 * its pawn accessibility network ids, with helpers that test those ids.
 */
package org.quamevo.adaptory.world;

import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.HasMass;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.Positionable;

public interface CommonWorldCellMethods extends Positionable, HasMass {

	@NonNull
	Element getElement();

	@Override
	public default @NonNull Element getPrimaryElement() {
		return getElement();
	}

	int getPawnAccessibilityNetworkId();

	default boolean hasPawnAccessibilityNetworkId() {
		// Network id 0 means no network, matching the default id of 0 given to new cells.
		return getPawnAccessibilityNetworkId() != 0;
	}

	default boolean isPawnAccessibilityNetworkIdWithin(Set<Integer> zoneIds) {
		// The int id is boxed to Integer for the set lookup, so the zone set must hold Integer
		// values.
		return zoneIds.contains(getPawnAccessibilityNetworkId());
	}

	int getPawnThroughDoorsAccessibilityNetworkId();

	default boolean isPawnThroughDoorsAccessibilityNetworkIdWithin(Set<Integer> zoneIds) {
		return zoneIds.contains(getPawnThroughDoorsAccessibilityNetworkId());
	}

}
