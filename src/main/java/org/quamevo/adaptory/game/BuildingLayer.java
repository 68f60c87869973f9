/*
 * Lists the layers a building can occupy. RENDER_ORDER repeats the declaration order, and getOrder
 * returns the ordinal, so moving a constant changes its drawing order.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public enum BuildingLayer {
	BACKGROUND, WORLD_FEATURES, WIRES, WIRES_BRIDGES, AUTOMATION, AUTOMATION_BRIDGES, GAS_PIPES, GAS_BRIDGES, LIQUID_PIPES, LIQUID_BRIDGES, DEFAULT;

	public static final RequiringList<BuildingLayer> RENDER_ORDER = RequiringArrayList.of( //
			BACKGROUND, //
			WORLD_FEATURES, //
			WIRES, //
			WIRES_BRIDGES, //
			AUTOMATION, //
			AUTOMATION_BRIDGES, //
			GAS_PIPES, //
			GAS_BRIDGES, //
			LIQUID_PIPES, //
			LIQUID_BRIDGES, //
			DEFAULT //
	);

	public int getOrder() {
		return ordinal();
	}

	public boolean isBelowGasLayer() {
		// DEFAULT is declared last, so this returns true for every layer except DEFAULT.
		return this.ordinal() < DEFAULT.ordinal();
	}

	public boolean isRenderedAsBuried() {
		// Returns true for every layer except BACKGROUND.
		return this != BACKGROUND;
	}

}
