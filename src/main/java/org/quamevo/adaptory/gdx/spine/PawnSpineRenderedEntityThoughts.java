/*
 * Pawn renderer variant that draws only the additional skeletons, not the main one. It reports its
 * own loaded type id, pawnThoughts, and its own FMOD database type id, Pawn thoughts, in place of
 * the base pawn values. Its carrying attachment comes from the base class.
 */
package org.quamevo.adaptory.gdx.spine;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;

@NonNullByDefault
public class PawnSpineRenderedEntityThoughts extends AbstractPawnSpineRenderedEntity {
    public PawnSpineRenderedEntityThoughts(OniTestGame game, long id) {
        super(game, id);
    }

    @Override
    public boolean isRenderingMainSkeleton() {
        return false;
    }

    @Override
    protected boolean isRenderingAdditionalSkeletons() {
        return true;
    }

    @SuppressWarnings("nls")
    @Override
    public String getFMODDatabaseTypeId() {
        return "Pawn thoughts";
    }

    @SuppressWarnings("nls")
    @Override
    public String getLoadedTypeId() {
        return "pawnThoughts";
    }
}
