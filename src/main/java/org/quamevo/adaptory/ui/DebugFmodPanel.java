/*
 * A debug dialog that copies audio-positioning state into page properties on each world update
 * while visible. This state covers mouse and camera positions in world and FMOD coordinates, zoom,
 * FMOD range and camera Z offset. It also includes the corners of the visible area, the sorted
 * paths of active predefined snapshots and the current biome. The panel only reads from the game
 * and queues no actions.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.MovableDialog;

@NonNullByDefault
public class DebugFmodPanel extends MovableDialog implements RequiresWorldUpdateOnEveryFrame {

    private static final GdxLog log = GdxLog.newLog(DebugFmodPanel.class);
    private final OniTestGame game;

    public DebugFmodPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
        super(game, scene, order);
        this.game = game;
        game.registerRequiresWorldUpdateOnEveryFrame(this);
    }

    @Override
    public OniFilename getFilename() {
        return new OniFilename("ui/debug-fmod.html");
    }

    @Override
    public String getFMODPanelName() {
        return "Debug";
    }

    @Override
    protected boolean isVisibleAtCreation() {
        return false;
    }

    @Override
    protected void resetProperties(DirtyProperties properties) {
        super.resetProperties(properties);
        properties.put("activePredefinedSnapshotPaths", RequiringArrayList.emptyList());
    }

    @Override
    protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
        return getCenterCenterArea(component, fullScreen);
    }

    @Override
    public void update(GameControls controls, WorldSnapshot world) {
        // The mouse is published twice: as a world point and converted through the game to an FMOD
        // point.
        final WorldPoint mouse = this.game.getMouseWorldPosition();
        this.properties.put("mouse", mouse);
        this.properties.put("mouseFmod", mouse.toFMODPoint(this.game));
        final float zoom = this.game.getCamera().getCameraZoomPercent();
        this.properties.put("zoom", zoom);
        this.properties.put("camera", this.game.getCamera().getCenterOfScreen());
        this.properties.put("cameraFmod", this.game.getCamera().getCenterOfScreenFMODPoint(this.game));
        this.properties.put("range", FMODPoint.getRange());
        this.properties.put("cameraZOffset", OniTestGame.getCameraZOffset());
        // The visible world area's top-left and bottom-right corners, each converted to FMOD
        // coordinates.
        final WorldArea onScreen = this.game.getOnscreenWorldArea();
        final FMODPoint topLeft = onScreen.getTopLeftWorldPoint().toFMODPoint(this.game);
        final FMODPoint bottomRight = onScreen.getBottomRightWorldPoint().toFMODPoint(this.game);
        this.properties.put("onScreenTopLeft", topLeft);
        this.properties.put("onScreenBottomRight", bottomRight);
        // Sorting the snapshot paths keeps their order stable from frame to frame.
        final RequiringList<String> activeSnapshots = this.game.internalGetActivePredefinedSnapshots()
                .map(s -> s.getFMODSnapshotPath()).sorted();
        this.properties.put("activePredefinedSnapshotPaths", activeSnapshots);
        this.properties.put("predefinedSnapshotsSize",
                this.game.internalGetPredefinedSnapshotsList().size());
        this.properties.put("screenCenter", this.game.getCenterOfScreen().toWorldPoint());
        this.properties.putOrRemove("fmodBiome", this.game.getCurrentFmodBiome());

    }

    @Override
    public boolean requiresUpdateOnFrame() {
        return isVisible();
    }
}
