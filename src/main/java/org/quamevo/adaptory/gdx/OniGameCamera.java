/*
 * Tracks the camera's zoom and map position, reading the screen centre and viewport size from the
 * CoreApplication it wraps. A position set through setMapPosition or update is clamped to the
 * world when the game is an OniTestGame holding a playable latest world snapshot; otherwise it is
 * stored as given. resetForNewGame restores the initial zoom and position directly, without
 * clamping.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.math.MathUtils;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODPlayingApplication;
import org.quamevo.fmod.FMODPoint;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.GameCamera;

@NonNullByDefault
public class OniGameCamera implements GameCamera {
    private final CoreApplication game;

    public OniGameCamera(final CoreApplication game) {
        super();
        this.game = game;
    }

    public void resetForNewGame() {
        zoomPercent = INITIAL_ZOOM;
        mapPosition = INITIAL_MAP_POSITION;
    }

    @Override
    public WorldPoint2F getCenterOfScreen() {
        return game.getCenterOfScreen();
    }

    private float zoomPercent = INITIAL_ZOOM;
    public static final float INITIAL_ZOOM = 0.4f;

    @Override
    public float getCameraZoomPercent() {
        return zoomPercent;
    }

    @Override
    public void setCameraZoomPercent(final float z) {
        zoomPercent = z;
    }

    @Override
    public float getCameraViewportWidth() {
        // Gives the viewport size in tiles: the application's viewport width divided by
        // getTileWidth.
        return game.getViewportWidth() / getTileWidth();
    }

    @Override
    public float getCameraViewportHeight() {
        return game.getViewportHeight() / getTileHeight();
    }

    private WorldPoint2F mapPosition = INITIAL_MAP_POSITION;
    public static final WorldPoint2F INITIAL_MAP_POSITION = new WorldPoint2F(0, 0);

    @Override
    public WorldPoint2F getMapPosition() {
        return mapPosition;
    }

    public void setMapPosition(final WorldPoint2F mapPosition) {
        update(mapPosition.getX(), mapPosition.getY());
    }

    /**
     * The clamp lets the position run half a viewport past either edge. With a viewport 40 tiles
     * wide and a world 256 wide, x stays within -20 to 236. Each call stores a new WorldPoint2F
     * instead of modifying the previous one.
     */
    public void update(final float x, final float y) {
        @Nullable
        WorldSnapshot world = null;
        if (game instanceof OniTestGame) {
            world = ((OniTestGame)game).getLatestWorld();
        }
        if (world != null && world.isPlayableWorld()) {
            float cameraTilesWide = game.getViewportWidth() / getTileWidth();
            float cameraTilesHigh = game.getViewportHeight() / getTileHeight();

            float newX = MathUtils.clamp(x, -(cameraTilesWide / 2),
                    world.getWidth() - cameraTilesWide / 2);
            float newY = MathUtils.clamp(y, -(cameraTilesHigh / 2),
                    world.getHeight() - cameraTilesHigh / 2);
            mapPosition = new WorldPoint2F(newX, newY);
        } else {
            mapPosition = new WorldPoint2F(x, y);
        }
    }

    @Deprecated
    public FMODPoint toFMODPoint(final FMODPlayingApplication game) {
        // Always throws; getCenterOfScreenFMODPoint takes its place.
        throw new UnsupportedOperationException("use getCenterOfScreen instead");
    }

    public FMODPoint getCenterOfScreenFMODPoint(final FMODPlayingApplication game) {
        // Converts the screen centre to an FMOD point at the depth the audio application reports
        // for the camera.
        float z = game.getCameraZForFMOD();
        return getCenterOfScreen().toFMODPoint(game, z);
    }
}
