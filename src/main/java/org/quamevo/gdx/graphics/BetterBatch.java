/*
 * Wraps a LibGDX Batch so callers can draw textures, regions, text and polygons in screen, world
 * or canvas units. Each screen or world area is first converted to canvas units through the
 * PointTranslator. Every converting draw overload writes into one shared CanvasArea and then
 * passes it to an actuallyDraw method, which also counts texture and font switches. Tinted draws
 * save the batch colour, apply the tint, draw, and then restore the colour. Scissor clipping and
 * the two selection shaders are turned on and off by paired start and end calls that throw when
 * nested or unbalanced. The shader swaps end and restart the batch, so they must be called between
 * begin and end.
 */
package org.quamevo.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.ShortArray;
import com.google.common.base.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.gdx.render.RenderMode;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.OniSpineImage;

/**
 * The awkwardly-named BetterBatch is intended to wrap around a LibGDX Batch
 * (a PolygonSpriteBatch when drawing polygons), and provide abstractions to
 * help with common operations.  It uses a {@link PointTranslator} to turn
 * screen and world areas into canvas areas.<br>
 * <br>
 * By making your code only refer to {@link WorldArea2F} objects, you can use
 * them with {@link #draw(Texture, WorldArea2F)}, and the translator decides
 * how they get turned into real units.
 */
@NonNullByDefault
public class BetterBatch implements OnscreenOrOffscreenBatch {
	private static final GdxLog log = GdxLog.newLog(BetterBatch.class);
	
	private final Batch batch;
	private final PointTranslator translator;
	// Usually, asking to draw a "WorldArea2F" means we need to convert that to
	// a "CanvasArea", so we can interface with LibGDX.  A lot of extra objects
	// can get GC'd that way, so be lazy: just always overwrite this object.
	private final CanvasArea sharedAreaInstance = new CanvasArea(0, 0, 0, 0);
	public static final Color NO_TINT = Color.WHITE;

	/**
	 * Exposed only through the getters below; the two-argument constructor fills both with the
	 * same Gdx frame delta, so they differ only when passed in explicitly.
	 */
	private final float realWorldDeltaTime;
	private final float gameWorldDeltaTime;
	

	public BetterBatch(PointTranslator translator, Batch batch) {
		this(translator, batch, Gdx.graphics.getDeltaTime(), Gdx.graphics.getDeltaTime());
	}
	
	public BetterBatch(PointTranslator translator, Batch batch, float realWorldDeltaTime, float gameWorldDeltaTime) {
		this.translator = translator;
		this.batch = batch;
		this.realWorldDeltaTime = realWorldDeltaTime;
		this.gameWorldDeltaTime = gameWorldDeltaTime;
	}

	/**
	 * After any tracked draw, at most one of lastTexture and lastFont is non-null, so a switch
	 * between any texture and any font counts as a swap.
	 */
	private @Nullable Texture lastTexture = null;
	private @Nullable BitmapFont lastFont = null;
	private int textureSwapCount = 0;
	
	/**
	 * Example: drawing textures A, A, B, then font F, then A again counts 4 swaps. The first A
	 * counts against the initial null, then B counts, then F counts because a texture was last,
	 * and the final A counts because a font was last.
	 */
	private void possiblyTrackTexture(Texture texture) {
		if (TRACK_TEXTURE_COUNT) {
			if (!Objects.equal(texture, lastTexture) || lastFont != null) {
				textureSwapCount += 1;
				lastTexture = texture;
				lastFont = null;
			}
		}
	}

	private void possiblyTrackTexture(TextureRegion region) {
		possiblyTrackTexture(region.getTexture());
	}
	
	private void possiblyTrackTexture(BitmapFont font) {
		if (TRACK_TEXTURE_COUNT) {
			if (!Objects.equal(font, lastFont) || lastTexture != null) {
				textureSwapCount += 1;
				lastTexture = null;
				lastFont = font;
			}
		}
	}

	public int getTextureSwapCount() {
		return textureSwapCount;
	}

	/**
	 * This is a compile-time constant; when it is false the tracking methods do nothing and
	 * getTextureSwapCount stays 0.
	 */
	public static final boolean TRACK_TEXTURE_COUNT = true;
	public static final boolean DO_NOT_CRASH_WITH_INVALID_SHADERS = false;

	protected void actuallyDraw(Batch batch, Texture texture, CanvasArea area) {
		possiblyTrackTexture(texture);
		batch.draw(texture, area.x, area.y, area.width, area.height);
	}

	protected void actuallyDraw(Batch batch, Texture texture, CanvasArea area, float rotation) {
		// Wraps the whole texture in a new TextureRegion on each call, so rotated textures reuse
		// the region path and its aspect scaling.
		actuallyDraw(batch, new TextureRegion(texture), area, rotation);
	}
	
	protected void actuallyDraw(Batch batch, TextureRegion region, CanvasArea area, float rotation) {
		final float originX = area.width * 0.5F;
		final float originY = area.height * 0.5F;

		float scaleX, scaleY;
		// At exactly 90 or 270 degrees the quad is pre-scaled so that, after rotating about its
		// centre, it still fills the area. For a 200x100 area the ratio is 2, so scaleX 0.5 and
		// scaleY 2 give a 100x200 quad, which covers 200x100 once turned a quarter. Any other
		// angle, including -90 or 450, is drawn at unit scale.
		if (rotation == 90 || rotation == 270) {
			final float ratio = area.getWidth() / area.getHeight();
			scaleX = 1F / ratio; // Flip scale
			scaleY = ratio;
		} else {
			scaleX = 1F;
			scaleY = 1F;
		}
		possiblyTrackTexture(region);
		
		batch.draw(region, area.x, area.y, originX, originY, area.width, area.height, scaleX, scaleY, rotation);
	}

	protected void actuallyDraw(Batch batch, TextureRegion region, CanvasArea area) {
		possiblyTrackTexture(region);
		batch.draw(region, area.x, area.y, area.width, area.height);
	}

	public void draw(Texture texture, CanvasArea area) {
		actuallyDraw(batch, texture, area);
	}

	public void draw(Texture texture, CanvasArea area, float rotation) {
		actuallyDraw(batch, texture, area, rotation);
	}
	
	public void draw(Texture texture, CanvasArea area, Color tint) {
		// The tint is set only for this one draw; the previous batch colour is put back
		// afterwards, so later draws are not tinted.
		final Color originalColor = getColor();
		setColor(tint);
		actuallyDraw(batch, texture, area);
		setColor(originalColor);
	}
	
	public void draw(Texture texture, ScreenArea area) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(texture, sharedAreaInstance);
	}
	
	public void draw(Texture texture, ScreenArea area, Color tint) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(texture, sharedAreaInstance, tint);
	}
	
	public void draw(Texture texture, ScreenArea area, float rotation) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(texture, sharedAreaInstance, rotation);
	}
	
	public void draw(TextureRegion region, CanvasArea area) {
		actuallyDraw(batch, region, area);
	}
	
	public void draw(TextureRegion region, CanvasArea area, float rotation) {
		actuallyDraw(batch, region, area, rotation);
	}
	
	public void draw(TextureRegion region, CanvasArea area, Color tint) {
		// Passing angle 0 sends untinted rotation through the origin-and-scale form of batch.draw
		// with unit scale.
		draw(region, area, tint, 0);
	}
	
	public void draw(TextureRegion region, CanvasArea area, Color tint, float rotation) {
		final Color originalColor = getColor();
		setColor(tint);
		actuallyDraw(batch, region, area, rotation);
		setColor(originalColor);
	}
	
	public void draw(TextureRegion region, ScreenArea area) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(region, sharedAreaInstance);
	}
	
	public void draw(TextureRegion region, ScreenArea area, Color tint) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(region, sharedAreaInstance, tint);
	}
	
	public void draw(Texture texture, WorldArea area) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(texture, sharedAreaInstance);
	}
	
	public void draw(Texture texture, WorldArea area, Color tint) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(texture, sharedAreaInstance, tint);
	}
	
	public void draw(TextureRegion region, WorldArea area) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(region, sharedAreaInstance);
	}
	
	public void draw(TextureRegion region, WorldArea area, Color tint) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(region, sharedAreaInstance, tint);
	}

	public void draw(Texture texture, WorldArea2F area) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(texture, sharedAreaInstance);
	}

	public void draw(Texture texture, WorldArea2F area, float rotation) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(texture, sharedAreaInstance, rotation);
	}

	public void draw(Texture texture, WorldArea2F area, Rotation rotation) {
		// LibGDX batch rotation is in counterclockwise degrees, so the Rotation is converted to
		// that convention before the float overload takes over.
		this.draw(texture, area, rotation.getCounterClockwiseDegrees());
	}

	public void draw(TextureRegion texture, WorldArea2F area, Rotation rotation) {
		area.toCanvasArea(translator, sharedAreaInstance);
		this.draw(texture, sharedAreaInstance, rotation);
	}

	public void draw(TextureRegion texture, CanvasArea area, Rotation rotation) {
		this.draw(texture, area, rotation.getCounterClockwiseDegrees());
	}

	public void draw(Texture texture, WorldArea2F area, Color tint) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(texture, sharedAreaInstance, tint);
	}
	
	public void draw(TextureRegion region, WorldArea2F area) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(region, sharedAreaInstance);
	}
	
	public void draw(TextureRegion region, WorldArea2F area, Color tint) {
		area.toCanvasArea(translator, sharedAreaInstance);
		draw(region, sharedAreaInstance, tint);
	}

	public void draw(Texture texture, TextureDrawParameter p) {
		// The x, y, width and height of p are treated as screen units. The source rectangle and
		// the flip flags go straight to batch.draw.
		new ScreenArea(p.x, p.y, p.width, p.height).toCanvasArea(translator, sharedAreaInstance);
		// When p.color is white, the batch colour is left as it is rather than set, so this draw
		// uses whatever tint is currently active.
		if (!p.color.equals(Color.WHITE)) {
			final Color originalColor = getColor();
			setColor(p.color);
			actuallyDraw(batch, texture, sharedAreaInstance, p);
			setColor(originalColor);
		} else {
			actuallyDraw(batch, texture, sharedAreaInstance, p);
		}
	}

	protected void actuallyDraw(Batch batch, Texture texture, CanvasArea area, TextureDrawParameter p) {
		possiblyTrackTexture(texture);
		
		batch.draw(texture, area.x, area.y, area.width, area.height, p.srcX, p.srcY, p.srcWidth, p.srcHeight, p.flipX, p.flipY);
	}

	public void draw(BitmapFont font, org.quamevo.gdx.color.Color color, String label, CanvasPoint point) {
		// Counted as a font switch. The font's colour is set here and stays set after the text is
		// drawn.
		possiblyTrackTexture(font);
		font.setColor(color.toGdxColor());
		font.draw(batch, label, point.x, point.y);
	}
	
	/**
	 * Draws four strips of thickness size that tile the border without overlapping. For area
	 * (0,0,100,50) and size 2 they are (0,0,98,2), (98,0,2,48), (2,48,98,2) and (0,2,2,48).
	 */
	public void drawBox(OniAssetManager assetManager, Color color, int size, ScreenArea area) {
		final ColourTexture tex = assetManager.getColourTexture(color);
		draw(tex, new ScreenArea(area.x, area.y, area.width - size, size));
		draw(tex, new ScreenArea(area.x + area.width - size, area.y, size, area.height - size));
		draw(tex, new ScreenArea(area.x + size, area.y + area.height - size, area.width - size, size));
		draw(tex, new ScreenArea(area.x, area.y + size, size, area.height - size));
	}

	public void drawPolygon(TextureRegion texture, CanvasPoint nw, CanvasPoint ne, CanvasPoint se, CanvasPoint sw, Color color, boolean stretchTexture) {
		// The corners are made relative to sw, which becomes the polygon's draw position.
		// Repeating nw at the end closes the outline, giving the five vertices (ten floats) that
		// the stretch branch of the other overload requires.
		final CanvasPoint bottomLeft = sw;
		final float[] vertices = new float[] {
			nw.x - bottomLeft.x, nw.y - bottomLeft.y,
			ne.x - bottomLeft.x, ne.y - bottomLeft.y,
			se.x - bottomLeft.x, se.y - bottomLeft.y,
			sw.x - bottomLeft.x, sw.y - bottomLeft.y,
			nw.x - bottomLeft.x, nw.y - bottomLeft.y
		};
		drawPolygon(texture, bottomLeft, vertices, color, stretchTexture);
	}

	/**
	 * Triangulates the outline by ear clipping and draws it at bottomLeft. The batch must be a
	 * PolygonSpriteBatch, otherwise the cast throws ClassCastException. The batch colour is set to
	 * color and left set afterwards.
	 */
	public void drawPolygon(TextureRegion texture, CanvasPoint bottomLeft, float[] vertices, Color color, boolean stretchTexture) {
		final ShortArray triangles = new EarClippingTriangulator().computeTriangles(vertices);
		final PolygonRegion polygonRegion = new PolygonRegion(texture, vertices, triangles.toArray());
		final PolygonSpriteBatch psb = (PolygonSpriteBatch)batch;

		// With stretchTexture, the derived texture coordinates are replaced so the vertices map in
		// order to (U,V), (U2,V), (U2,V2), (U,V2) and (U,V); for the four-corner overload that
		// order is nw, ne, se, sw, nw. This stretches the region across the quad whatever its
		// shape, and any outline that is not five vertices throws. Without the flag, PolygonRegion
		// keeps the coordinates it derives from the vertex positions.
		if (stretchTexture) {
			final float[] textureCoords = polygonRegion.getTextureCoords();
			if (textureCoords.length != 10) {
				throw new IllegalStateException(SafeStringFormatter.sf("expected 10 textureCoords, got: %s", textureCoords.length));
			}
			textureCoords[0] = texture.getU();
			textureCoords[1] = texture.getV();
			textureCoords[2] = texture.getU2();
			textureCoords[3] = texture.getV();
			textureCoords[4] = texture.getU2();
			textureCoords[5] = texture.getV2();
			textureCoords[6] = texture.getU();
			textureCoords[7] = texture.getV2();
			textureCoords[8] = texture.getU();
			textureCoords[9] = texture.getV();
		}

		psb.setColor(color.toGdxColor());

		psb.draw(polygonRegion, bottomLeft.getX(), bottomLeft.getY());
	}

	public void setProjectionMatrix(Matrix4 matrix) {
		batch.setProjectionMatrix(matrix);
	}

	public void begin() {
		batch.begin();
	}

	public void end() {
		batch.end();
	}
	
	public void flush() {
		batch.flush();
	}

	public ShaderProgram getShader() {
		return NullUtils.expectNonNull(batch.getShader());
	}

	@Override
	@Deprecated
	public @NonNull Batch getOriginalBatch() {
		return batch;
	}
	
	public void setColor(Color tint) {
		batch.setColor(tint.getRed(), tint.getGreen(), tint.getBlue(), tint.getAlpha());
	}
	
	public Color getColor() {
		// Builds a new Color from the batch's current colour; the tint overloads keep this value
		// while drawing and pass it back to setColor.
		return new Color(batch.getColor());
	}

	public void setShader(ShaderProgram shader) {
		try {
			// Compares by reference to skip a redundant switch. If the batch rejects the shader,
			// both shader sources are printed to stderr and the failure is rethrown as
			// IllegalArgumentException with the original cause.
			if (batch.getShader() == shader) {
				// Nothing to switch, so skip the batch's setShader() call.
				return;
			}
			batch.setShader(shader);
		} catch (IllegalArgumentException | IllegalStateException e) {
			System.err.println("[vertex shader]");
			System.err.println(shader.getVertexShaderSource());
			System.err.println("[fragment shader]");
			System.err.println(shader.getFragmentShaderSource());
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("could not set shader to %s: %s", shader, e.getMessage()), e);
		}
	}

	public void resetBlendFunction() {
		// Reapplies RenderMode.DEFAULT to this wrapper rather than to the raw batch.
		RenderMode.DEFAULT.apply(this);
	}
	
	/**
	 * Clipping cannot nest: startClipping and stopClipping must alternate, or they throw
	 * IllegalStateException.
	 */
	private boolean currentlyClipping = false;

	public void startClipping(CanvasArea clip) {
		if (currentlyClipping) {
			throw new IllegalStateException("already clipping");
		} else {
			currentlyClipping = true;
		}
		
		// Flushing first draws everything queued so far without the scissor; only sprites added
		// after this call are clipped. The int casts truncate toward zero (x 10.7 becomes 10), so
		// clip must already be in the units glScissor expects.
		flush();
		
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor((int)clip.x, (int)clip.y, (int)clip.width, (int)clip.height);
	}

	public void stopClipping() {
		if (!currentlyClipping) {
			throw new IllegalStateException("not already clipping");
		}
		// Flushing before disabling the scissor makes sprites queued since startClipping still
		// respect the clip rectangle.
		flush();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		currentlyClipping = false;
	}

	/**
	 * These are static, so all instances share one preview program. It is rebuilt whenever it is
	 * requested with a different game object, compared by identity.
	 */
	private static @Nullable CapturableShaderProgram selectionPreviewShader = null;
	private static @Nullable UserInterfaceApplication selectionPreviewShaderGame = null;
	private static final OniFilename SELECTION_PREVIEW_VERTEX = new OniFilename("shaders/libgdx/default.vertex.glsl");
	private static final OniFilename SELECTION_PREVIEW_FRAGMENT = new OniFilename("shaders/selection.preview.glsl");

	public CapturableShaderProgram getSelectionPreviewShader(UserInterfaceApplication game) {
		if (selectionPreviewShader == null || game != selectionPreviewShaderGame) {
			selectionPreviewShader =
				new CapturableShaderProgram(
					SELECTION_PREVIEW_VERTEX,
					SELECTION_PREVIEW_FRAGMENT,
					game.requireAssetManager(),
					game.getControls()
				);
			selectionPreviewShaderGame = game;
		}
		return NullUtils.expectConcurrentNonNull(selectionPreviewShader);
	}

	/**
	 * Non-null only while a preview is active. It serves both as the nesting guard and as the
	 * shader to restore.
	 */
	private @Nullable ShaderProgram shaderBeforeSelectionPreview = null;

	public void startSelectionPreview(UserInterfaceApplication game) {
		if (shaderBeforeSelectionPreview != null) {
			throw new IllegalStateException("already in shader preview");
		}

		// The batch must already be between begin and end. Ending it flushes what was queued under
		// the old shader, and begin resumes drawing under the new one.
		batch.end();
		shaderBeforeSelectionPreview = batch.getShader();
		CapturableShaderProgram program = getSelectionPreviewShader(game);
		batch.setShader(program.getShader());
		batch.begin();

	}

	public void endSelectionPreview(UserInterfaceApplication game) {
		if (shaderBeforeSelectionPreview == null) {
			throw new IllegalStateException("not in shader preview");
		}

		batch.end();
		// Restores the shader captured at start and clears the marker, which allows the next
		// startSelectionPreview.
		batch.setShader(shaderBeforeSelectionPreview);
		shaderBeforeSelectionPreview = null;
		batch.begin();
	}

	/**
	 * Same caching scheme as the preview shader, but kept separately so the two programs never
	 * replace each other.
	 */
	private static @Nullable CapturableShaderProgram selectionActualShader = null;
	private static @Nullable UserInterfaceApplication selectionActualShaderGame = null;
	private static final OniFilename SELECTION_ACTUAL_VERTEX = new OniFilename("shaders/libgdx/default.vertex.glsl");
	private static final OniFilename SELECTION_ACTUAL_FRAGMENT = new OniFilename("shaders/selection.actual.glsl");

	public CapturableShaderProgram getSelectionActualShader(UserInterfaceApplication game) {
		if (selectionActualShader == null || game != selectionActualShaderGame) {
			selectionActualShader = new CapturableShaderProgram(
					SELECTION_ACTUAL_VERTEX,
					SELECTION_ACTUAL_FRAGMENT,
					game.requireAssetManager(),
					game.getControls()
			);
			selectionActualShaderGame = game;
		}
		return NullUtils.expectConcurrentNonNull(selectionActualShader);
	}

	/**
	 * Tracked independently of the preview marker; non-null only while the actual-selection shader
	 * is active.
	 */
	private @Nullable ShaderProgram shaderBeforeSelectionActual = null;

	public void startSelectionActual(UserInterfaceApplication game) {
		if (shaderBeforeSelectionActual != null) {
			throw new IllegalStateException("already in shader actual");
		}

		batch.end();
		shaderBeforeSelectionActual = batch.getShader();
		CapturableShaderProgram program = getSelectionActualShader(game);
		batch.setShader(program.getShader());
		batch.begin();

	}

	public void endSelectionActual(UserInterfaceApplication game) {
		if (shaderBeforeSelectionActual == null) {
			throw new IllegalStateException("not in shader actual");
		}

		batch.end();
		batch.setShader(shaderBeforeSelectionActual);
		shaderBeforeSelectionActual = null;
		batch.begin();
	}

	public void startHighlight(UserInterfaceApplication game, OniSpineImage.HighlightSelector highlight) {
		// Each startHighlight must be matched by an endHighlight with the same selector. NONE
		// leaves the shader and the batch untouched.
		switch (highlight) {
			case NONE:
				break;
			case PREVIEW:
				startSelectionPreview(game);
				break;
			case ACTUAL:
				startSelectionActual(game);
				break;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown selector %s", highlight));
		}
	}

	public void endHighlight(UserInterfaceApplication game, OniSpineImage.HighlightSelector highlight) {
		switch (highlight) {
			case NONE:
				break;
			case PREVIEW:
				endSelectionPreview(game);
				break;
			case ACTUAL:
				endSelectionActual(game);
				break;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown selector %s", highlight));
		}
	}

	public float getRealWorldDeltaTime() {
		return realWorldDeltaTime;
	}

	public float getGameWorldDeltaTime() {
		return gameWorldDeltaTime;
	}
}
