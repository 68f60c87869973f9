/*
 * Stands in as a libGDX ScreenViewport that holds nothing but a screen width and height. update
 * stores a new size, and getScreenWidth and getScreenHeight return it. There is no camera, world
 * size, screen position or gutter behind it, so every other overridden viewport operation throws
 * UnsupportedOperationException. Callers may use it to track and query a size, never to apply,
 * project or scissor.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class VirtualScreenViewport extends ScreenViewport {

    /**
     * Screen size in pixels as last given to the constructor or update; values are stored
     * unchecked, so zero or negative sizes pass through as given.
     */
    private int width;
    private int height;

    public VirtualScreenViewport(int width, int height) {
        // Passes a null camera: ScreenViewport's constructor hands it to setCamera, which in this
        // class accepts null and rejects only a real camera, so construction succeeds with no
        // camera at all.
        super(null);
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the stored width rather than the superclass field, which stays unset here because
     * setScreenWidth and setScreenBounds throw.
     */
    @Override
    public int getScreenWidth() {
        return this.width;
    }

    @Override
    public int getScreenHeight() {
        return this.height;
    }

    /**
     * Only records the new size and ignores centerCamera, without calling ScreenViewport.update,
     * whose bounds, world-size and apply steps all throw in this class. Example: update(1280, 720,
     * true) makes getScreenWidth return 1280 and getScreenHeight return 720, with nothing else
     * changed.
     */
    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        this.width = screenWidth;
        this.height = screenHeight;
    }

    /**
     * Units per pixel relate pixels to world units, and there is no world here, so both the getter
     * and the setter throw.
     */
    @Override
    public float getUnitsPerPixel() {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public void setUnitsPerPixel(float unitsPerPixel) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    /**
     * Applying needs a camera to position; with none, both apply overloads throw.
     */
    @Override
    public void apply() {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @SuppressWarnings("null")
    @Override
    public void apply(boolean centerCamera) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @SuppressWarnings("null")
    @Override
    public Vector2 unproject(Vector2 screenCoords) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public Vector2 project(Vector2 worldCoords) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public Vector3 unproject(Vector3 screenCoords) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public Vector3 project(Vector3 worldCoords) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public Ray getPickRay(float screenX, float screenY) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @SuppressWarnings("null")
    @Override
    public void calculateScissors(Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public Vector2 toScreenCoordinates(Vector2 worldCoords, Matrix4 transformMatrix) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public Camera getCamera() {
        // Throws rather than returning the null camera.
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public void setCamera(Camera camera) {
        // Null is accepted because the superclass constructor sets the null camera passed through
        // super(null).
        if(camera != null) {
            throw new UnsupportedOperationException("not supported in a virtual viewport");
        }
    }

    @Override
    public float getWorldWidth() {
        // World size has no meaning without a camera, so its getters and setters throw.
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public void setWorldWidth(float worldWidth) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public float getWorldHeight() {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public void setWorldHeight(float worldHeight) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public void setWorldSize(float worldWidth, float worldHeight) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public int getScreenX() {
        // Size changes go only through update; every direct screen position or size setter throws.
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public void setScreenX(int screenX) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public int getScreenY() {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public void setScreenY(int screenY) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public void setScreenHeight(int screenHeight) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @SuppressWarnings("null")
    @Override
    public void setScreenPosition(int screenX, int screenY) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @SuppressWarnings("null")
    @Override
    public void setScreenSize(int screenWidth, int screenHeight) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @SuppressWarnings("null")
    @Override
    public void setScreenBounds(int screenX, int screenY, int screenWidth, int screenHeight) {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public int getLeftGutterWidth() {
        // Gutters derive from screen bounds and world size, which this class does not keep, so
        // each gutter query throws.
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public int getRightGutterX() {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public int getRightGutterWidth() {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public int getBottomGutterHeight() {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public int getTopGutterY() {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }

    @Override
    public int getTopGutterHeight() {
        throw new UnsupportedOperationException("not supported in a virtual viewport");
    }
}
