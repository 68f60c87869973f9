/*
 * Draws an oxygen bar over living pawns that are low on oxygen or outside breathable surroundings,
 * using the pawn's oxygen level as the completion fraction. AbstractProgressRenderer calls the
 * overridden hooks to pick the pawns in an area, place each bar and read its fill. Each bar is
 * anchored where the game last drew the pawn.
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
public class PawnOxygenLevelRenderer extends AbstractProgressRenderer<PawnRead> {

    public PawnOxygenLevelRenderer(OniTestGame game) {
        super(game);
    }

    @Override
    public String getKey() {
        return "pawn-oxygen";
    }

    private static final Color PROGRESS_COLOR = Color.valueOf("829DD4");
    /**
     * Threshold for the low-oxygen case. A living pawn at 0.49 always shows the bar, while one at
     * 0.5 shows it only when it is not in a breathable spot.
     */
    private static final double DISPLAY_BELOW_OXYGEN_LEVEL = 0.5;
    @Override
    protected Color getProgressColor() {
        return PROGRESS_COLOR;
    }

    private static final Predicate<PawnRead> FILTER = new Predicate<>() {
        @Override
        public boolean test(PawnRead t) {
            // Dead pawns are rejected first, so neither low oxygen nor unbreathable surroundings
            // brings their bar back.
            if (t.isDead()) {
                return false;
            }

            if (t.getOxygenLevel() < DISPLAY_BELOW_OXYGEN_LEVEL) {
                return true;
            }
            if (!t.isInBreathable()) {
                return true;
            }
            return false;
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
        // Using the last rendered position keeps the bar on the pawn as drawn. When none is
        // recorded, the superclass position is used instead.
        WorldPoint2F lastRendered = getGame().getLastRenderedPosition(pawn);
        if(lastRendered == null) {
            return super.getProgressableObjectPosition(pawn);
        }
        return lastRendered;
    }

    @Override
    protected float getCompletion(WorldSnapshot world, PawnRead pawn) {
        return (float) pawn.getOxygenLevel();
    }
}
