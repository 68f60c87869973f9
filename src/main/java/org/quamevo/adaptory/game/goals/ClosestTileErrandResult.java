/*
 * Pairs one tile errand with the world point chosen as nearest within it, alongside the distance
 * held by the parent result. PawnGoalCreator unpacks the errand and point into a tile errand goal,
 * while describing and the current pawn lookup both go through the stored errand.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.TileErrandDescribe;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.model.CustomTileErrandImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.I18n;

/**
 * Represents one specific TileErrand coupled with the designated closest point within that errand.
 */
@NonNullByDefault
public class ClosestTileErrandResult extends ClosestErrandResult implements Immutable {

    private final CustomTileErrandImmutable errand;
    private final WorldPoint nearestPoint;

    /**
     * The distance goes to the parent result; the errand and point are stored exactly as given.
     */
    public ClosestTileErrandResult(double distance, CustomTileErrandImmutable errand, WorldPoint nearestPoint) {
        super(distance);
        this.errand = errand;
        this.nearestPoint = nearestPoint;
    }

    public CustomTileErrandImmutable getErrand() {
        return errand;
    }

    public WorldPoint getNearestPoint() {
        return nearestPoint;
    }

    @Override
    public String describe(I18n i18n, PathfindableWorld world) {
        // The text joins the errand's own description with the errand's position, formatted by
        // describePoint through the translated pattern "%1 at %2".
        String describedErrand = TileErrandDescribe.describe(i18n, world, errand);
        WorldPoint p = errand.getPosition();

        return i18n.tf("%1 at %2", describedErrand, describePoint(p));
    }

    @Override
    public @Nullable BasePawnDocs getCurrentPawn() {
        return errand.getCurrentPawn();
    }

}
