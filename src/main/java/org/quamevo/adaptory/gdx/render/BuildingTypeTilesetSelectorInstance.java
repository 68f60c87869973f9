/*
 * Maps a building type to the tileset selector that picks its tiles. Four connective selectors,
 * one each for wires, liquid pipes, gas pipes and automation, plus one generic selector, are built
 * once in the constructor. They are then shared by every call on this instance.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.tilesets.BuildingTypeTilesetSelector;
import org.quamevo.adaptory.tilesets.TilesetSelector;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class BuildingTypeTilesetSelectorInstance {

    private final OniTestGame game;

    /**
     * Each connective selector is bound to the building layer it was built with.
     */
    private final TilesetSelector.ConnectiveTilesetSelector wiresSelector;
    private final TilesetSelector.ConnectiveTilesetSelector liquidPipesSelector;
    private final TilesetSelector.ConnectiveTilesetSelector gasPipesSelector;
    private final TilesetSelector.ConnectiveTilesetSelector automationSelector;
    private final BuildingTypeTilesetSelector genericSelector;

    public BuildingTypeTilesetSelectorInstance(final OniTestGame game) {
        this.game = game;
        this.wiresSelector = new TilesetSelector.ConnectiveTilesetSelector(game, BuildingLayer.WIRES);
        this.liquidPipesSelector = new TilesetSelector.ConnectiveTilesetSelector(game, BuildingLayer.LIQUID_PIPES);
        this.gasPipesSelector = new TilesetSelector.ConnectiveTilesetSelector(game, BuildingLayer.GAS_PIPES);
        this.automationSelector = new TilesetSelector.ConnectiveTilesetSelector(game, BuildingLayer.AUTOMATION);
        this.genericSelector = new BuildingTypeTilesetSelector();
    }

    /**
     * Non-connective types always get the generic selector. Connective types are routed by their
     * building layer; for example, a connective type on GAS_PIPES gets gasPipesSelector. A
     * connective type on any other layer throws IllegalArgumentException naming the layer and the
     * type.
     */
    public TilesetSelector<BuildingType> getTilesetSelectorFor(final BuildingType objectType) {
        if (objectType.isConnective()) {
            switch (objectType.requireBuildingLayer()) {
                case WIRES:
                    return wiresSelector;
                case LIQUID_PIPES:
                    return liquidPipesSelector;
                case GAS_PIPES:
                    return gasPipesSelector;
                case AUTOMATION:
                    return automationSelector;
                default:
                    throw new IllegalArgumentException(SafeStringFormatter.sf("unknown tileset selector for building layer %s for %s", objectType.requireBuildingLayer(), objectType));
            }
        } else {
            return genericSelector;
        }

    }

}
