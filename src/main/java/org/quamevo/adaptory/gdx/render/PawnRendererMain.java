/*
 * Draws the main spine body of each on-screen pawn that is not flagged as behind the default
 * building layer. PawnRendererMainBehindBuildings applies the opposite filter, so each on-screen
 * pawn is drawn by exactly one of the two.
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
public class PawnRendererMain extends AbstractPawnRenderer {

    /**
     * Kept so that getSpineRenderedEntity and createPawnNameRenderer can reach the game.
     */
    private final OniTestGame game;

    public PawnRendererMain(OniTestGame game) {
        super(game);
        this.game = game;
    }

    @Override
    public String getKey() {
        return "pawn";
    }

    @Override
    protected AbstractPawnSpineRenderedEntity getSpineRenderedEntity(PawnRead character) {
        return game.getSpineRenderedEntities().getPawnMain(character);
    }

    /**
     * Builds a name renderer bound to this game and to this main pawn renderer instance.
     */
    public PawnNameRenderer createPawnNameRenderer() {
        return new PawnNameRenderer(game, this);
    }

    @Override
    protected List<PawnRead> getPawnsToDraw(WorldSnapshot world, WorldArea onScreen) {
        return world.getPawns(onScreen)
                .filter(p -> !p.requireState().isBehindDefaultBuildingLayer())
                 .copy();
    }


}
