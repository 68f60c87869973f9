/*
 * Draws a progress bar over each living pawn with an active personal errand, filled by that
 * errand's completion value. AbstractProgressRenderer calls the overridden hooks to choose the
 * pawns in an area, position each bar and read its completion.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public class PawnPersonalErrandProgressRenderer extends AbstractProgressRenderer<PawnRead> {

    public PawnPersonalErrandProgressRenderer(OniTestGame game) {
        super(game);
    }

    @Override
    public String getKey() {
        return "pawn-progress";
    }

    private static final Color PROGRESS_COLOR = Color.valueOf("E28AF2");
    @Override
    protected Color getProgressColor() {
        return PROGRESS_COLOR;
    }

    private static final Predicate<PawnRead> FILTER = new Predicate<>() {
        @Override
        public boolean test(PawnRead t) {
            // A dead pawn never gets a bar, even if its personal errand is still flagged as
            // active.
            if (t.isDead()) {
                return false;
            }

            return t.isPersonalErrandActive();
        }
    };

    @Override
    protected List<PawnRead> getProgressableObjectsWithin(WorldSnapshot world, WorldArea area) {
        return world.getPawns(area)
            .filter(FILTER)
            .copy();
    }

    @Override
    protected WorldPoint2F getProgressableObjectPosition(PawnRead pawn) {
        // The game's last rendered position keeps the bar attached to the pawn as drawn. A null
        // result falls back to the superclass position.
        WorldPoint2F lastRendered = getGame().getLastRenderedPosition(pawn);
        if(lastRendered == null) {
            return super.getProgressableObjectPosition(pawn);
        }
        return lastRendered;
    }

    @Override
    protected float getCompletion(WorldSnapshot world, PawnRead pawn) {
        // The completion value is passed through unchanged as the bar's fill.
        return pawn.getPersonalErrandCompletion();
    }
}
