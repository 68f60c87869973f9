/*
 * Each frame builds a 200 by 200 pixmap by sampling a fresh noise pipeline, uploads it as a
 * texture, and draws it twice with counter and frame-rate text on top. The pipeline blends two
 * seeded Worley generators by a weight that swings with the frame counter, and shifts the sample
 * coordinates by that counter so the pattern drifts. The first draw goes through BetterBatch into
 * a screen area; the second goes through the underlying Batch as four raw vertices with one
 * red-tinted corner. Only the counter carries over between frames; the texture is created and
 * disposed inside renderStep.
 */
package org.quamevo.gdx.noise;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

import de.articdive.jnoise.core.api.functions.Combiner;
import de.articdive.jnoise.core.api.pipeline.NoiseSource;
import de.articdive.jnoise.core.api.transformers.SimpleTransformer;
import de.articdive.jnoise.generators.noisegen.worley.WorleyNoiseGenerator;
import de.articdive.jnoise.pipeline.JNoise;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.DebugApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.glsl.SafeTexture;

@NonNullByDefault
public class NoiseDemoApplication extends DebugApplication {
    private static final GdxLog log = GdxLog.newLog(NoiseDemoApplication.class);

    public NoiseDemoApplication(GameControls controls, FMODStudioSystem fmod) {
        super(controls, fmod);
    }

    @Override
    public float getTileWidth() {
        return 0;
    }

    @Override
    public float getTileHeight() {
        return 0;
    }

    /**
     * Frame counter, incremented once per renderStep; the combiner and transformer inside the
     * pipeline read this field each time a sample is evaluated.
     */
    int tick = 0;

    @Override
    protected void renderStep() {
        tick++;
        beginBatch();

        BetterBatch betterBatch = new BetterBatch(this, requireBatch());

        Pixmap pix = new Pixmap(200, 200, Pixmap.Format.RGBA8888);
        // With blending off, fill and drawPixel overwrite pixels instead of mixing with what is
        // already there.
        pix.setBlending(Pixmap.Blending.None);
        pix.setColor(new Color(0.02f, 0.02f, 0.02f, 1).toGdxColor());
        pix.fill();
        // The pipeline is rebuilt every frame, and its output is clamped to 0..1 so the colour
        // lerp below gets a valid weight.
        NoiseSource noise = JNoise.newBuilder()
            .worley(WorleyNoiseGenerator.newBuilder().setSeed(1077).build())
            .combine(
                WorleyNoiseGenerator.newBuilder().setSeed(12345).build(),
                new Combiner() {
                    @Override
                    public double applyTo(double a, double b) {
                        // Maps sin from -1..1 onto a 0..1 weight. At tick 0 the weight is 0.5, and
                        // it repeats about every 94 frames (2π × 15).
                        double lerp = (Math.sin(tick / 15.0) + 1) / 2.0;
                        return MoreMathUtils.lerp(a, b, lerp);
                    }
                }
            )
            .scale(16.0)
            .clamp(0.0, 1.0)
            .addSimpleTransformer(new SimpleTransformer() {
                @Override
                public double transformX(double x) {
                    // Sample x moves by tick/16 and y by tick/32, so the pattern drifts twice as
                    // fast horizontally; at tick 32 the offsets are 2.0 and 1.0.
                    return x + tick / 16.0;
                }

                @Override
                public double transformY(double y) {
                    return y + tick / 32.0;
                }

                @Override
                public double transformZ(double z) {
                    return z;
                }

                @Override
                public double transformW(double w) {
                    return w;
                }
            })
            .build();

        for (int x = 0; x < pix.getWidth(); x++) {
            for (int y = 0; y < pix.getHeight(); y++) {
                // Normalises pixel indices to 0..1 before sampling; for example, x = 100 gives
                // 0.5.
                double dx = x / (double)pix.getWidth();
                double dy = y / (double)pix.getHeight();
                double value = noise.evaluateNoise(dx, dy);

                // The clamped noise value picks a grey between black and white.
                Color c = Color.lerp(Color.BLACK, Color.WHITE, (float)(value));
                pix.drawPixel(x, y, c.getRgba8888());
            }
        }

        Texture tex = SafeTexture.fromPixmap(pix);

        FontLayout font = getFontSmall();
        betterBatch.draw(tex, new ScreenArea(100, 100, 200, 200));

        font.draw(
            betterBatch,
            Color.WHITE,
            SafeStringFormatter.sf("tick=%s", tick),
            new ScreenPoint(10, 10).toCanvasPoint(this)
        );

        Batch b = betterBatch.getOriginalBatch();
        //x,y, color, u,v
        float white = Color.WHITE.toGdxColor().toFloatBits();
        float red = Color.RED.toGdxColor().toFloatBits();
        // Four vertices at (100,300), (100,500), (300,400) and (300,300). The third is red, so its
        // colour blends across the quad, and its y of 400 makes the shape skewed rather than
        // rectangular.
        float[] spriteVertices = new float[] {
            100, 300, white, 0, 1,
            100, 500, white, 0, 0,
            300, 400, red, 1, 0,

            300, 300, white, 1, 1
        };

        // Passes all 20 floats, which is 4 vertices of 5 floats each.
        b.draw(tex, spriteVertices, 0, spriteVertices.length);

        String message = SafeStringFormatter.sf("FPS=%s", Gdx.graphics.getFramesPerSecond());
        float width = font.getWidth(message);
        float height = font.getHeight(message);

        // Places the text 10 units in from the right edge, with its height taken off the viewport
        // height.
        CanvasPoint point = new CanvasPoint(getViewportWidth() - width - 10, getViewportHeight() - height);
        font.draw(betterBatch, Color.WHITE, message, point);

        endBatch();
        // Disposed only after endBatch, because draws still queued in the batch reference this
        // texture until it flushes.
        tex.dispose();
    }
}
