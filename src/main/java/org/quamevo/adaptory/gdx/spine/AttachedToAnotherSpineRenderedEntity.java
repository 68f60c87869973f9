/*
 * Declares what a Spine-rendered entity provides so it can be drawn attached to another one:
 * whether an instance is attached in a given world snapshot, the canvas point to attach at, and
 * whether it has an attachment bone of its own. If it has one, it also names that bone and
 * provides a hook that receives the bone's updated position. R must be positionable, carry a
 * unique id and be a single-animation character. The constructor only forwards to
 * SpineRenderedEntity.
 */
package org.quamevo.adaptory.gdx.spine;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.SingleAnimationCharacter;
import org.quamevo.adaptory.gdx.SpineRenderedEntity;
import org.quamevo.adaptory.gdx.ispine.GameWithSpineRenderer;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODPlayer;
import org.quamevo.gdx.geometry.CanvasPoint;

public abstract class AttachedToAnotherSpineRenderedEntity<R extends Positionable & UniqueId & SingleAnimationCharacter> extends SpineRenderedEntity<R> {
    @NonNullByDefault
    public AttachedToAnotherSpineRenderedEntity(FMODPlayer player, GameWithSpineRenderer game, long id) {
        super(player, game, id);
    }

    @NonNullByDefault
    public abstract boolean isAttachedToAnotherSpineEntity(R instance, WorldSnapshot world);

    @NonNullByDefault
    public abstract @Nullable CanvasPoint getAttachmentCanvasPoint(R instance, WorldSnapshot world);

    @NonNullByDefault
    public abstract boolean hasAttachmentBonePosition();

    @NonNullByDefault
    public abstract String getAttachmentBoneName();

    @NonNullByDefault
    public abstract void updateAttachmentBonePosition(CanvasPoint updatedBonePosition);
}
