/*
 * Component that shows a texture, sized either by dimensions given explicitly or by the texture's
 * own width and height. It draws into the screen area supplied at draw time, converted to canvas
 * space, and disposes the texture along with itself, so the texture belongs to this component.
 */
package org.quamevo.gdx.ui;

import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;

public class Image extends Component {

    protected final @NonNull Texture image;

    /**
     * Reported as the component width; when passed explicitly it can differ from the texture's
     * real size.
     */
    private final int imageWidth;

    private final int imageHeight;

    public Image(@NonNull final Texture image) {
        this(image, image.getWidth(), image.getHeight());
    }

    public Image(@NonNull final Texture image, final int imageWidth, final int imageHeight) {
        this.image = image;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public int getWidth() {
        return this.imageWidth;
    }

    @Override
    public int getHeight() {
        return this.imageHeight;
    }

    protected Texture getTexture() {
        return this.image;
    }

    @Override
    public void draw(final BetterBatch batch,
            final UserInterfaceApplication game,
            LayoutList.LayoutReadyForDraw comp) {
        final ScreenArea location = comp.getScreenArea();
        // Screen coordinates are converted with the game before anything is drawn.
        final CanvasArea drawArea = location.toCanvasArea(game);
        // draw the texture over the whole component area
        batch.draw(getTexture(), drawArea);
        // then draw the image at its own size, aligned to the bottom of the component
        final CanvasArea area = new CanvasArea(drawArea.x,
                                               drawArea.y + getHeight() - this.imageHeight,
                                               this.imageWidth,
                                               this.imageHeight);
        batch.draw(this.image, area);
    }

    @Override
    public void dispose() {
        // Releases the texture given at construction.
        this.image.dispose();
    }

}
