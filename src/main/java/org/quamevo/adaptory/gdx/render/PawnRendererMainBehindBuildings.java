/*
 * Draws the main spine body of on-screen pawns whose state marks them as behind the default
 * building layer, which is the complement of PawnRendererMain's filter. It looks up the same main
 * spine entity for each pawn, so only the filter and the key differ.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.spine.AbstractPawnSpineRenderedEntity;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;

@NonNullByDefault
public class PawnRendererMainBehindBuildings extends AbstractPawnRenderer {

    private final OniTestGame game;

    public PawnRendererMainBehindBuildings(OniTestGame game) {
        super(game);
        this.game = game;
    }

    @Override
    public String getKey() {
        return "pawn-behind";
    }

    @Override
    protected AbstractPawnSpineRenderedEntity getSpineRenderedEntity(PawnRead character) {
        return game.getSpineRenderedEntities().getPawnMain(character);
    }


    @Override
    protected List<PawnRead> getPawnsToDraw(WorldSnapshot world, WorldArea onScreen) {
        // Only pawns flagged as behind the default building layer pass. All other pawns are left
        // to PawnRendererMain.
        return world.getPawns(onScreen)
                .filter(p -> p.requireState().isBehindDefaultBuildingLayer())
                 .copy();
    }


}
