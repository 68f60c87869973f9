/*
 * Lists the overlay views that GameControls can select. Each one carries a string id, an overlay
 * index, whether it uses a GLSL renderer, whether its background is translucent and an optional
 * building layer that limits deconstruction. The pipe and wire overlays are the ones that restrict
 * deconstruction and let building types be selected by priority. All debug layers share one
 * overlay index. A layer is saved and loaded through its enum name, with NONE's name passed as the
 * default when reading.
 */
package org.quamevo.adaptory;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public enum Layers implements WorldSerializable {
	/**
	 * Uses the three-argument constructor, so the background is opaque and there is no
	 * deconstruction restriction.
	 */
	NONE("none", 0, GameControls.LayerHasGlslRenderer.NO),
	BREATHABILITY("o2", 1, GameControls.LayerHasGlslRenderer.YES),
	/**
	 * POWER, LIQUID_PIPES, GAS_PIPES and AUTOMATION are the only constants built with a
	 * translucent background and a deconstruction BuildingLayer.
	 */
	POWER("power", 2, GameControls.LayerHasGlslRenderer.NO, GameControls.LayerHasTranslucentBackground.YES,
			BuildingLayer.WIRES),
	TEMPERATURE("temp", 3, GameControls.LayerHasGlslRenderer.YES),
	LIQUID_PIPES("liquid", 4, GameControls.LayerHasGlslRenderer.NO, GameControls.LayerHasTranslucentBackground.YES,
			BuildingLayer.LIQUID_PIPES),
	GAS_PIPES("gas", 5, GameControls.LayerHasGlslRenderer.NO, GameControls.LayerHasTranslucentBackground.YES,
			BuildingLayer.GAS_PIPES),
	LIGHT("light", 6, GameControls.LayerHasGlslRenderer.YES),
	AUTOMATION("automation", 7, GameControls.LayerHasGlslRenderer.NO, GameControls.LayerHasTranslucentBackground.YES,
			BuildingLayer.AUTOMATION),
	/**
	 * Overlay indices are not contiguous: 8 to 14 are skipped here, and several layers share 24
	 * below.
	 */
	PIXELS("pixels", 15, GameControls.LayerHasGlslRenderer.NO),
	ACCESSIBILITY_UNLOCKED("accessibility", 16, GameControls.LayerHasGlslRenderer.YES),
	// debug layers all share overlay index 24
	BIOME("biome", 24, GameControls.LayerHasGlslRenderer.NO),
	BIOME_TEMPERATURE("biome-temperature", 24, GameControls.LayerHasGlslRenderer.NO),
	BIOME_HUMIDITY("biome-humidity", 24, GameControls.LayerHasGlslRenderer.NO),
	BIOME_DEPTH("biome-depth", 24, GameControls.LayerHasGlslRenderer.NO),
	BIOME_RICHNESS("biome-richness", 24, GameControls.LayerHasGlslRenderer.NO),
	BIOME_WEIRDNESS("biome-weirdness", 24, GameControls.LayerHasGlslRenderer.NO),
	BIOME_CAVENESS("biome-caveness", 24, GameControls.LayerHasGlslRenderer.NO),
	BIOME_FMOD("biome-fmod", 24, GameControls.LayerHasGlslRenderer.NO),
	BIOME_POI("biome-poi", 24, GameControls.LayerHasGlslRenderer.NO),
	CHROMA_KEY("chroma-key", 24, GameControls.LayerHasGlslRenderer.NO),
	DEBUG_ERRANDS("debug-errands", 24, GameControls.LayerHasGlslRenderer.NO),
	;
	
	/**
	 * Public and also exposed through getOverlayIndex. It is not unique per constant.
	 */
	public final int overlayIndex;
	private final boolean hasGlslRenderer;
	private final boolean hasTranslucentBackground;
	private final String layerId;
	private final @Nullable BuildingLayer onlyAllowDeconstructionOnLayer;
	
	Layers(String layerId, int overlayIndex, GameControls.LayerHasGlslRenderer glslRenderer) {
		this(layerId, overlayIndex, glslRenderer, GameControls.LayerHasTranslucentBackground.NO,
				null);
	}
	
	/**
	 * Keeps the background opaque while still setting a deconstruction restriction.
	 */
	Layers(String layerId, int overlayIndex, GameControls.LayerHasGlslRenderer glslRenderer,
			@Nullable BuildingLayer onlyAllowDeconstructionOnLayer) {
		this(layerId, overlayIndex, glslRenderer, GameControls.LayerHasTranslucentBackground.NO,
				onlyAllowDeconstructionOnLayer);
	}
	
	Layers(String layerId, int overlayIndex, GameControls.LayerHasGlslRenderer glslRenderer,
			GameControls.LayerHasTranslucentBackground bg, @Nullable BuildingLayer onlyAllowDeconstructionOnLayer) {
		this.layerId = layerId;
		this.overlayIndex = overlayIndex;
		// Only YES maps to true for either flag.
		this.hasGlslRenderer = glslRenderer.equals(GameControls.LayerHasGlslRenderer.YES);
		this.hasTranslucentBackground = bg.equals(GameControls.LayerHasTranslucentBackground.YES);
		this.onlyAllowDeconstructionOnLayer = onlyAllowDeconstructionOnLayer;
	}
	
	public boolean isHasGlslRenderer() {
		return hasGlslRenderer;
	}
	
	public boolean isHasTranslucentBackground() {
		return hasTranslucentBackground;
	}
	
	public int getOverlayIndex() {
		return overlayIndex;
	}
	
	public String getLayerId() {
		return layerId;
	}
	
	public @Nullable BuildingLayer getOnlyAllowDeconstructionOnLayer() {
		return onlyAllowDeconstructionOnLayer;
	}
	
	/**
	 * True exactly for the four layers that were built with a BuildingLayer.
	 */
	public boolean hasOnlyAllowDeconstructionOnLayer() {
		return onlyAllowDeconstructionOnLayer != null;
	}
	
	public boolean isNone() {
		return this == NONE;
	}
	
	/**
	 * Only the four pipe and wire layers defer to the building type, and every other layer answers
	 * false. Debug layers are filtered out first.
	 */
	public boolean isPrioritySelectableBuildingType(BuildingType buildingType) {
		if (this.isDebugLayer()) {
			return false;
		}
		
		switch (this) {
			case AUTOMATION:
				return buildingType.isOnAutomationLayer();
			case GAS_PIPES:
				return buildingType.isOnGasPipesLayer();
			case LIQUID_PIPES:
				return buildingType.isOnLiquidPipesLayer();
			case POWER:
				return buildingType.isOnPowerLayer();
			case BREATHABILITY:
				return false;
			case ACCESSIBILITY_UNLOCKED:
				return false;
			case LIGHT:
				return false;
			case TEMPERATURE:
				return false;
			case PIXELS:
			case NONE:
				return false;
			
			case BIOME: // debug layers are already handled above
			case BIOME_TEMPERATURE:
			case BIOME_HUMIDITY:
			case BIOME_DEPTH:
			case BIOME_RICHNESS:
			case BIOME_WEIRDNESS:
			case BIOME_CAVENESS:
			case BIOME_FMOD:
			case BIOME_POI:
			case DEBUG_ERRANDS:
			case CHROMA_KEY:
				return false;
		}
		
		// Reached only by a constant that has no case in the switch above.
		throw new IllegalStateException(SafeStringFormatter.sf("unknown layer %s", this));
	}
	
	/**
	 * Together with isBiomeDebugLayer, this covers every constant whose overlay index is 24.
	 */
	public boolean isDebugLayer() {
		switch (this) {
			case CHROMA_KEY:
			case DEBUG_ERRANDS:
				return true;
		}
		
		return this.isBiomeDebugLayer();
	}
	
	public boolean isBiomeDebugLayer() {
		// There is no default branch, so every non-biome constant falls through to false.
		switch (this) {
			case BIOME:
			case BIOME_DEPTH:
			case BIOME_HUMIDITY:
			case BIOME_TEMPERATURE:
			case BIOME_RICHNESS:
			case BIOME_WEIRDNESS:
			case BIOME_CAVENESS:
			case BIOME_FMOD:
			case BIOME_POI:
				return true;
		}
		return false;
	}
	
	/**
	 * The fallback name is handed to unserializeEnum when reading a layer.
	 */
	private final static String DEFAULT_FOR_OLD_SAVES = NONE.name();
	
	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		WorldSerializable.serializeEnum(this, writer);
	}
	
	public static Layers serializeFromJson(BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		// Enum.valueOf throws IllegalArgumentException if the stored name does not match a
		// constant. The types database is not used here.
		return Layers.valueOf(
				WorldSerializable.unserializeEnum(json, DEFAULT_FOR_OLD_SAVES));
	}
}
