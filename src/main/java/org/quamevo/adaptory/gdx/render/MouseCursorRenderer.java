package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.actions.CreateActionsFromDrag;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.InteractionState;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.SharedTextureAtlas;
import org.quamevo.gdx.render.TextureAtlasLayer;

/**
 * Draws the cursor marker and, during a drag, a preview of the world actions the drag would
 * create.
 */
@NonNullByDefault
public class MouseCursorRenderer extends NormalRenderer
{

    private static final GdxLog log = GdxLog.newLog(MouseCursorRenderer.class);

    public MouseCursorRenderer(OniTestGame game)
    {
        super(game);
    }

    @Override
    public String getKey()
    {
        return "mouse-cursor";
    }

    @Override
    public void dispose()
    {

    }

    @Override
    public boolean rendersOnLayer(Layers layer)
    {
        return true;
    }

    /**
     * Not used in drawToBatch; cursor art comes from each action's active texture.
     */
    public static final OniFilename CURSOR_TEXTURE = new OniFilename("square32.png");

    @Override
    public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context)
    {
        WorldSnapshot world = context.getWorld();

        SharedTextureAtlas atlas = game.getSharedTextureAtlas();
        // Passed to every atlas lookup in this method so all overlay regions are asked for with
        // linear filtering.
        final boolean linearFilter = true;
        //TODO: cursor should probably initial check if onCanvas to facilitate onCanvas wrapping
        if (game.onScreen(game.getMouseWorldArea2F()))
        {
            //TODO: projecting to world coords needs to be less silly
            final WorldPoint mouse = game.getMouseWorldPosition();

            //TODO: go to outline, also, maybe cursor can show packet type if in packet mode
            WorldArea mouseArea = new WorldArea(mouse.x, mouse.y, 1, 1);

            if (game.getMainScene().requireDialogManager().getBuildPanel().hasSelectedBuildingType() || game.isMovieMode())
            {
                //TODO: draw "outline" centered at mouse with footprint (or maybe hover layer other than this?)
            }

            InteractionState drag = game.getDrag();
            if (drag.hasAction())
            {
                if (drag.requireAction().equals(WorldAction.BUILD))
                {
                    //TODO: ghost building preview of some sort
                }
                else if (drag.getStart() == null)
                {
                    OniFilename path = drag.requireAction().requireActiveTexture();
                    TextureRegion tex = atlas.getTextureRegion(TextureAtlasLayer.OVERLAYS, path, linearFilter);
                    batch.draw(tex, mouseArea, OniTestGame.WORLD_ACTION_OUTLINE_TINT);
                }
                else
                {
                    //paint size and shape of drag
                    //compute set from positions
                    CreateActionsFromDrag actioner = new CreateActionsFromDrag(drag, mouse);

                    //Now with start and length, available to preview grid feature
                    List<WorldActionCommand> testCommands = actioner.createPendingActions();
                    for (WorldActionCommand testCommand : testCommands)
                    {
                        WorldPoint point = testCommand.getPoint();
                        boolean currentMouseLocation = point.equals(mouse);
                        boolean satisfiesTest = testCommand.isAppliable(world, game.getControls());

                        //only render actions at current mouse location OR the pending list
                        if (!currentMouseLocation && !satisfiesTest)
                        {
                            continue;
                        }

                        WorldArea targetArea = new WorldArea(point.x, point.y, 1, 1);

                        OniFilename path = testCommand.action.requireActiveTexture();
                        TextureRegion tex = atlas.getTextureRegion(TextureAtlasLayer.OVERLAYS, path, linearFilter);
                        // Pending tint tells these preview tiles apart from the outline tint used
                        // before a drag starts.
                        batch.draw(tex, targetArea, OniTestGame.WORLD_ACTION_PENDING_TINT);
                    }
                }
            }
        }
    }
}
