/*
 * Lists the generation axes that a cell's values are read along, each with a short label for debug
 * output.
 */
package org.quamevo.adaptory.world.generation;

public enum BiomeGenerationAxis {
	DEPTH("depth"), TEMPERATURE("temp"), HUMIDITY("humid"), RICHNESS("rich"), WEIRDNESS("weird"),

	;

	private final String debugLabel;

	BiomeGenerationAxis(String debugLabel) {
		this.debugLabel = debugLabel;
	}

	public String getDebugLabel() {
		return debugLabel;
	}

}
