/*
 * Pawn renderer variant that draws the main skeleton without additional skeletons. Its FMOD and
 * loaded type ids and its carrying attachment come unchanged from AbstractPawnSpineRenderedEntity.
 */
package org.quamevo.adaptory.gdx.spine;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;

@NonNullByDefault
public class PawnSpineRenderedEntityMainBehindBuildings extends AbstractPawnSpineRenderedEntity {
    public PawnSpineRenderedEntityMainBehindBuildings(OniTestGame game, long id) {
        super(game, id);
    }

    @SuppressWarnings("static-method")
    @Override
    public boolean isRenderingMainSkeleton() {
        return true;
    }

    @SuppressWarnings("static-method")
    @Override
    protected boolean isRenderingAdditionalSkeletons() {
        return false;
    }
}
