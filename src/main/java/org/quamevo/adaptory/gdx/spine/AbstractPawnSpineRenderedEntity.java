/*
 * Shared base for the pawn renderers that lets a pawn carried by another pawn be drawn attached to
 * its carrier. When the pawn is carried, getAttachmentCanvasPoint asks the game for the carrier's
 * main rendered entity and returns the bone position that entity last stored through
 * updateAttachmentBonePosition. Every instance stores its own bone position the same way, so other
 * pawns can attach to it. If the carrier's entity has not been updated yet in the current frame,
 * the point returned is the one from its previous update.
 */
package org.quamevo.adaptory.gdx.spine;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.CanvasPoint;

@NonNullByDefault
public abstract class AbstractPawnSpineRenderedEntity extends AttachedToAnotherSpineRenderedEntity<PawnRead> {
    private final OniTestGame game;

    public AbstractPawnSpineRenderedEntity(OniTestGame game, long id) {
        super(game.getFMODPlayer(), game, id);
        this.game = game;
    }

    @Override
    public String getFMODDatabaseTypeId() {
        return "Pawns"; //$NON-NLS-1$
    }

    @Override
    public String getLoadedTypeId() {
        return "pawn"; //$NON-NLS-1$
    }

    @Override
    public boolean isAttachedToAnotherSpineEntity(PawnRead instance, WorldSnapshot world) {
        return instance.isBeingCarriedByAnotherPawn(world);
    }

    @Override
    public @Nullable CanvasPoint getAttachmentCanvasPoint(PawnRead instance, WorldSnapshot world) {
        CustomPawnImmutable carrier = instance.getBeingCarriedByAnotherPawn(world);
        if (carrier == null) {
            return null;
        }
        // Only a carrier that is a PawnRead has a main rendered entity to ask. Any other carrier
        // gives null, just as having no carrier does.
        if (carrier instanceof PawnRead) {
            PawnRead pawn = (PawnRead) carrier;
            PawnSpineRenderedEntityMain renderedEntity = game.getSpineRenderedEntities().getPawnMain(pawn);
            return renderedEntity.getLastRenderedAttachmentBonePosition();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasAttachmentBonePosition() {
        return true;
    }

    @Override
    public String getAttachmentBoneName() {
        return "carrying-pawn-attachment"; //$NON-NLS-1$
    }

    /**
     * Stays null until the first updateAttachmentBonePosition call. Other pawns' entities read it
     * to place the pawns they carry.
     */
    private @Nullable CanvasPoint lastAttachmentBonePosition = null;

    @Override
    public void updateAttachmentBonePosition(CanvasPoint updatedBonePosition) {
        this.lastAttachmentBonePosition = updatedBonePosition;
    }

    public @Nullable CanvasPoint getLastRenderedAttachmentBonePosition() {
        return lastAttachmentBonePosition;
    }
}
