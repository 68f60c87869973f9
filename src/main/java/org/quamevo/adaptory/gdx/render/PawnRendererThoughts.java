/*
 * Draws the thought spine entity for every pawn in the on-screen area. It applies no filtering by
 * state, death or building layer.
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
public class PawnRendererThoughts extends AbstractPawnRenderer {

    private final OniTestGame game;

    public PawnRendererThoughts(OniTestGame game) {
        super(game);
        this.game = game;
    }

    @Override
    public String getKey() {
        return "pawn-thoughts";
    }

    @Override
    protected AbstractPawnSpineRenderedEntity getSpineRenderedEntity(PawnRead character) {
        // The thoughts entity is looked up here instead of the main body entity that the other
        // pawn renderers use.
        return game.getSpineRenderedEntities().getPawnThoughts(character);
    }

    @Override
    protected List<PawnRead> getPawnsToDraw(WorldSnapshot world, WorldArea onScreen) {
        // No filter is applied, so pawns both in front of and behind buildings get their thoughts
        // drawn.
        return world.getPawns(onScreen)
                 .copy();
    }

}
