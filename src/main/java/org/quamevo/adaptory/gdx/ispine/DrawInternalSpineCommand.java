/*
 * Queued draw command that renders one Spine-animated pawn onto an offscreen batch. Each draw
 * fetches the latest world snapshot, loads the entity's assets if needed, advances it by the
 * frame's delta time with the game controls, and then draws it at the fixed canvas point with the
 * given flips. The entity, pawn state, position and flips are fixed at construction and reused on
 * every draw.
 */
package org.quamevo.adaptory.gdx.ispine;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.SkeletonRenderer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.graphics.OffscreenBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.buffer.CommonDrawCommand;

@NonNullByDefault
public class DrawInternalSpineCommand extends CommonDrawCommand {

    private static final boolean DEBUG = false;
    private static final GdxLog log = GdxLog.newLog(DrawInternalSpineCommand.class);

    private final OniTestGame game;

    private final InternalPawnRenderer.NewVirtualEntity rendered;
    private final InternalPawnRenderer.OverriddenPawnStatesPawnRead instance;
    private final CanvasPoint canvasPoint;
    private final boolean pawnHorizontalFlip;
    private final boolean pawnVerticalFlip;

    public DrawInternalSpineCommand(OniTestGame game, InternalPawnRenderer.NewVirtualEntity rendered,
            InternalPawnRenderer.OverriddenPawnStatesPawnRead instance, CanvasPoint canvasPoint,
            boolean pawnHorizontalFlip, boolean pawnVerticalFlip) {
        // Convenience form with z index 0.
        this(game, rendered, instance, canvasPoint, pawnHorizontalFlip, pawnVerticalFlip, 0);
    }

    public DrawInternalSpineCommand(OniTestGame game, InternalPawnRenderer.NewVirtualEntity rendered,
            InternalPawnRenderer.OverriddenPawnStatesPawnRead instance, CanvasPoint canvasPoint,
            boolean pawnHorizontalFlip, boolean pawnVerticalFlip, int zIndex) {
        // The z index is kept by CommonDrawCommand.
        super(zIndex);
        this.game = game;
        this.rendered = rendered;
        this.instance = instance;
        this.canvasPoint = canvasPoint;
        this.pawnHorizontalFlip = pawnHorizontalFlip;
        this.pawnVerticalFlip = pawnVerticalFlip;
    }

    @Override
    public void draw(UserInterfaceApplication application, OffscreenBatch batch) {
        WorldSnapshot world = game.requireLatestWorld();

        rendered.getId();
        // Loading is attempted before update so that update can run on a loaded entity.
        if (!rendered.isLoaded()) {
            rendered.load(instance, game.requireAssetManager());
        }

        // The same libGDX seconds-since-last-frame value drives both the update and the draw, so
        // animation and draw advance by one step.
        float gameWorldDeltaTime = Gdx.graphics.getDeltaTime();
        rendered.update(instance, world, gameWorldDeltaTime, game.getControls());

        // Checked again after update; if the entity is still not loaded, another load is started
        // and nothing is drawn this frame, so draw is only ever called on a loaded entity.
        if (!rendered.isLoaded()) {
            rendered.load(instance, game.requireAssetManager());
            // still not loaded: skip drawing this frame
            return;
        }

        // Physics is off for every draw from this command; the flag is passed to the entity's
        // draw.
        boolean shouldPhysics = false;
        SkeletonRenderer skeletonRenderer = game.getSpineSkeletonRenderer();
        rendered.draw(batch, skeletonRenderer, instance, canvasPoint, pawnHorizontalFlip,
                pawnVerticalFlip, shouldPhysics, gameWorldDeltaTime);
    }
}
