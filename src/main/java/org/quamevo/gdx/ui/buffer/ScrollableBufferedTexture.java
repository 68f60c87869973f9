/*
 * Renders a DrawResult's commands once into an offscreen frame buffer sized to the content bounds,
 * then draws that texture on screen at the current scroll offset. Nested scrollable regions become
 * child instances with their own buffers, and nested spine images are drawn straight to the screen
 * batch. drawResultToBufferedTexture must run before draw shows anything, and draw must run before
 * any translate call, since translation needs the last draw area. Scroll state passes from a
 * replaced instance to its successor through possiblyCopyOverPreviousState, which must be called
 * before the successor's redraw. All instances render through one lazily created static
 * OffscreenBatch.
 */
package org.quamevo.gdx.ui.buffer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.render.OniSpineImageRenderer;
import org.quamevo.adaptory.gdx.render.RenderMode;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.color.GrayscaleAlpha;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.OffscreenBatch;
import org.quamevo.gdx.graphics.TextureDrawParameter;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.ui.AnimatedComponent;
import org.quamevo.gdx.ui.HasVisibleComponentParent;
import org.quamevo.gdx.ui.cssbox.OniSpineImage;

/**
 * A drawn, scrollable, buffered texture for a {@link BufferedComponent}
 */
@NonNullByDefault
public class ScrollableBufferedTexture implements Disposable, HasZIndex, HasVisibleComponentParent
{
	private static final GdxLog log = GdxLog.newLog(ScrollableBufferedTexture.class);

	/**
	 * Shared by the whole tree of nested textures: each child built during a redraw receives this
	 * same component, which also receives the scroll updates reported at the end of draw.
	 */
	private final BufferedComponent<?> ultimateParentComponent;
	/**
	 * Colour texture of frameBuffer; null until the first redraw and again after dispose, and draw
	 * returns early while it is null.
	 */
	private @Nullable Texture lastBufferedTexture;
	private final DrawResult drawResult;

	private final BufferedComponentScroller scroller;
	private final ScrollbarDrawer scrollbarDrawer;

	@Override
	public @Nullable HasVisibleComponentParent getParent()
	{
		return ultimateParentComponent;
	}

	/**
	 * Maps each nested child to its area in this buffer's canvas coordinates; rebuilt on every
	 * redraw and read in draw to place each child on screen.
	 */
	private final RequiringMap<ScrollableBufferedTexture, OffscreenCanvasArea> inlineScrollableTextures = new RequiringHashMap<>();
	/**
	 * Spine images are not baked into the buffer; draw renders each one directly, either below or
	 * above the buffered texture.
	 */
	private final RequiringList<InlineSpineImage> inlineSpineImages = new RequiringArrayList<>();

	private final UserInterfaceApplication game;

	private final int zIndex;

	/**
	 * Set by draw only when the scrolled draw parameters have a positive size; the translate
	 * methods fail while it is null.
	 */
	private @Nullable ScreenArea lastDrawArea = null;

	private static final boolean DEBUG_RENDER_TEXTURE_BOUNDS = false;

	public ScrollableBufferedTexture(	BufferedComponent<?> ultimateParentComponent,
										UserInterfaceApplication game,
										DrawResult drawResult,
										int zIndex,
										ScrollbarDrawer scrollbarDrawer)
	{
		this.ultimateParentComponent = ultimateParentComponent;
		this.game = game;
		this.drawResult = drawResult;
		this.zIndex = zIndex;

		this.scroller = new BufferedComponentScroller(game, this, scrollbarDrawer);
		this.scrollbarDrawer = scrollbarDrawer;
	}

	/**
	 * Pairs a spine image with its area in the parent buffer's canvas coordinates, so draw can
	 * position it the same way as a scrollable child.
	 */
	private static class InlineSpineImage
	{
		private final OniSpineImage spine;
		private final OffscreenCanvasArea area;

		public InlineSpineImage(final OniSpineImage spine, final OffscreenCanvasArea area)
		{
			this.spine = spine;
			this.area = area;

		}


	}

	/**
	 * Draw the {@link DrawResult} to a {@link Texture}
	 *
	 * @param game the game to use when loading assets
	 * @param latency the latency calculator
	 * @param debugDataToDrawToBufferedTexture if not null, a string to write to the top left corner of the
	 *                                         rendered texture.
	 * @param lastSingleThreadedDrawTimeMs the last ms it took to perform the latest single-threaded draw of
	 *                                         the component. used for debug data color selection
	 */
	public void drawResultToBufferedTexture(UserInterfaceApplication game,
											LatencyCounter latency,
											@Nullable String debugDataToDrawToBufferedTexture,
											long lastSingleThreadedDrawTimeMs)
	{
		// The buffer matches the content size, not the on-screen size; the scroller picks the
		// visible part of it later in draw.
		int width = drawResult.getContentBounds().width;
		int height = drawResult.getContentBounds().height;


		OffscreenCanvasArea fullArea = new OffscreenCanvasArea(0, 0, width, height);

		// A zero or negative dimension is rejected by the exception below rather than creating an
		// empty frame buffer.
		if (width > 0 && height > 0)
		{
			initOffscreenBatch();
			latency.mark("init-batch");

			// Every inline child is released before rebuilding, so each
			// redraw starts with a fresh set of children built from the current draw result.
			for (ScrollableBufferedTexture child : inlineScrollableTextures.keySet())
			{
				child.dispose();
			}
			inlineScrollableTextures.clear();
			inlineSpineImages.clear();

			// Each child is rendered fully, into its own frame buffer and with the same shared
			// batch, before this instance begins its own frame buffer and batch, so the nested
			// passes never overlap.
			for (DrawInternalScrollable internal : drawResult.getInternalScrollables())
			{
				OffscreenCanvasArea area = internal.getInternalCanvasArea();
				DrawResult internalDrawResult = internal.getInternalDrawResult();
				int zIndexAbove = getNextZIndexRenderedAbove();
				ScrollableBufferedTexture tex =
					new ScrollableBufferedTexture(ultimateParentComponent,
												game,
												internalDrawResult,
												zIndexAbove,
												scrollbarDrawer);
				inlineScrollableTextures.putUnique(tex, area);

				// Each new child tries every disposed child of the previous instance; one whose
				// draw result represents the child's hands over its scroll state.
				for (ScrollableBufferedTexture previous : previousStatesToCopy)
				{
					tex.possiblyCopyOverPreviousState(previous);
				}
				tex.drawResultToBufferedTexture(game, latency, debugDataToDrawToBufferedTexture, lastSingleThreadedDrawTimeMs);
			}
			for (DrawInternalSpine internal : drawResult.getInternalSpines())
			{
				OffscreenCanvasArea area = internal.getInternalCanvasArea();
				OniSpineImage spine = internal.getSpineImage();
				inlineSpineImages.add(new InlineSpineImage(spine, area));
			}

			// Cleared so that previous states are used by one redraw only and are not matched
			// again later.
			previousStatesToCopy.clear();

			FrameBuffer frameBuffer = this.frameBuffer;
			// The frame buffer is reused while the content size stays the same; on a size change
			// the old buffer and its texture are released and a new one is built.
			if (frameBuffer == null
				|| frameBuffer.getWidth() != width
				|| frameBuffer.getHeight() != height)
			{
				if (frameBuffer != null)
				{
					disposeOldTexture();
					frameBuffer.dispose();
					frameBuffer = null;
				}

				// Build the frame buffer here, mark it as the active frame buffer, and draw to it.
				boolean hasDepth = false;

				try
				{
					frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, hasDepth);
					this.frameBuffer = frameBuffer;
				}
				catch (IllegalStateException e)
				{
					final String message = e.getMessage();
					// Adds the size and the current GL error code to the message when the frame
					// buffer could not be built.
					if (message.contains("Frame buffer couldn't be constructed"))
					{
						final int error = Gdx.gl.glGetError();
						throw new IllegalStateException(	SafeStringFormatter.sf(
																"Could not generate %sx%s framebuffer, GL error = %s: %s",
																width,
																height,
																error,
																message),
															e);
					}
					else
					{
						throw new IllegalStateException(e);
					}
				}
			}
			frameBuffer.begin();
			// Clears to fully transparent black so parts that no command covers stay transparent
			// when the texture is drawn on screen.
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

			// Maps one unit to one buffer pixel over the whole width and height of the content.
			Matrix4 matrix = new Matrix4();
			matrix.setToOrtho2D(0, 0, width, height);
			OffscreenBatch sharedBatch = NullUtils.requireNonNull(ScrollableBufferedTexture.sharedBatch);
			sharedBatch.setProjectionMatrix(matrix);
			sharedBatch.begin(RenderMode.DEFAULT);

			for (DrawCommand command : drawResult.getCommands())
			{
				command.draw(game, sharedBatch);
			}
			latency.mark("draw");
			if (debugDataToDrawToBufferedTexture != null)
			{
				FontLayout font = game.getFontSmall();
				Color color = getDebugDataTextColor(lastSingleThreadedDrawTimeMs);
				// Debug text is drawn last so it lies on top of the content, at the top-left
				// corner of the full buffer area.
				font.draw(sharedBatch, color, debugDataToDrawToBufferedTexture, fullArea.getTopLeftPoint());
			}
			sharedBatch.end();

			frameBuffer.end();

			Texture tex = frameBuffer.getColorBufferTexture();

			// The colour buffer texture belongs to the frame buffer, so the same object is kept
			// until the frame buffer is rebuilt or disposed.
			lastBufferedTexture = tex;

			latency.mark("save");
		}
		else
		{
			throw new IllegalStateException(SafeStringFormatter.sf("invalid bounds %sx%s for %s", width, height, drawResult));
		}
	}

	/**
	 * Picks the debug text colour from the draw time: 12 ms gives red, 7 ms gives yellow, and 5 ms
	 * gives green because the limits are strict.
	 */
	private static Color getDebugDataTextColor(final long lastSingleThreadedDrawTimeMs)
	{
		if (lastSingleThreadedDrawTimeMs > 10)
		{
			return Color.RED;
		}
		else if (lastSingleThreadedDrawTimeMs > 5)
		{
			return Color.YELLOW;
		}
		else
		{
			return Color.GREEN;
		}
	}

	/**
	 * Disposes the old {@link Texture}.
	 */
	private void disposeOldTexture()
	{
		Texture lastBufferedTexture = this.lastBufferedTexture;
		if (lastBufferedTexture != null)
		{
			lastBufferedTexture.dispose();
			this.lastBufferedTexture = null;
		}
	}

	public @Nullable Texture internalGetLastBufferedTexture()
	{
		return lastBufferedTexture;
	}

	/**
	 * The {@link OffscreenBatch} shared across every {@link BufferedComponent}, used to
	 * draw that component to a {@link Texture}.
	 */
	private static @Nullable OffscreenBatch sharedBatch = null;

	/**
	 * The {@link FrameBuffer} to which the {@link #sharedBatch} draws the {@link #drawResult}.
	 */
	private @Nullable FrameBuffer frameBuffer;

	private static final boolean USE_POLYGON_SPRITE_BATCH = true;

	/**
	 * Init the shared batch if necessary
	 */
	private void initOffscreenBatch()
	{
		// Builds the batch once for all instances; any failure is printed and rethrown as
		// ExceptionInInitializerError.
		try
		{
			if (sharedBatch == null)
			{
				OniAssetManager assetManager = getUserInterfaceApplication().requireAssetManager();
				GameControls controls = getUserInterfaceApplication().getControls();
				// The polygon sprite batch is created with a size of 2000 and the application's
				// default shaders.
				Batch internalBatch = new PolygonSpriteBatch(2000,
															CoreApplication.getDefaultSpriteBatchShadersForGl32(assetManager,
																												controls));
				sharedBatch = new OffscreenBatch(internalBatch);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			throw new ExceptionInInitializerError(e);
		}
	}

	protected UserInterfaceApplication getUserInterfaceApplication()
	{
		return game;
	}

	/**
	 * Children released in dispose are kept here so that a replacement instance can copy their
	 * scroll state through possiblyCopyOverPreviousState.
	 */
	private List<ScrollableBufferedTexture> disposedTextures = new ArrayList<>();

	private boolean alreadyDisposed = false;

	/**
	 * Disposes the {@link #frameBuffer}, the texture and any inline children. This should only be called once.
	 */
	@Override
	public void dispose()
	{
		// A second call throws instead of releasing GL resources twice.
		if (alreadyDisposed)
		{
			throw new IllegalStateException("already disposed");
		}
		else
		{
			alreadyDisposed = true;
		}
		FrameBuffer fb = this.frameBuffer;
		if (fb != null)
		{
			fb.dispose();
			fb = null;
		}
		disposeOldTexture();
		scroller.dispose();

		// Children are released recursively and recorded in disposedTextures before the map is
		// cleared.
		for (ScrollableBufferedTexture child : inlineScrollableTextures.keySet())
		{
			child.dispose();
			disposedTextures.add(child);
		}
		inlineScrollableTextures.clear();
		inlineSpineImages.clear();
	}

	private static final boolean SHOW_ZINDEX = false;
	private static final boolean SHOW_BUFFERED_BOUNDS = false;
	private static final boolean SHOW_DRAW_PARAMS = false;
	private static final boolean DRAW_INTERNAL_CHILDREN = true;
	private static final boolean DRAW_INTERNAL_SPINES = true;
	private static final boolean DRAW_SCROLLABLE_DROP_SHADOWS = true;

	private static final boolean LINEAR_FILTER_ON_ANIMATED_COMPONENTS = false;

	public void draw(	BetterBatch batch,
						ScreenArea screenArea,
						@Nullable ScreenArea clipArea,
						float parentScrollXSum,
						float parentScrollYSum)
	{
		Texture tex = lastBufferedTexture;
		if (tex == null)
		{
			return;
		}

		// The scroller turns the screen area, the optional clip and the scroll summed over all
		// ancestors into the part of the texture to draw and where to draw it.
		TextureDrawParameter param =
			scroller.calculateDrawParametersForScroll(	screenArea,
														clipArea,
														parentScrollXSum,
														parentScrollYSum);

		// An animated parent may change the parameters, for example to move or resize the drawn
		// texture.
		if (ultimateParentComponent instanceof AnimatedComponent)
		{
			AnimatedComponent animated = (AnimatedComponent)ultimateParentComponent;

			param = animated.applyAnimation(param, batch);
		}

		// When clipping or animation leave nothing visible, the texture, children, shadows,
		// scrollbars and scroll report are all skipped and lastDrawArea keeps its old value.
		if (param.height > 0 && param.width > 0)
		{
			// In dev mode a cyan z-index label is drawn on a black background at the bottom-right
			// corner of the screen area.
			if (game.getControls().isDevMode())
			{
				batch.resetBlendFunction();

				String label = SafeStringFormatter.sf("zIndex=%s", getZIndex());
				FontLayout font = game.getFontSmall();
				int width = MathUtils.ceil(font.getWidth(label));
				int height = MathUtils.ceil(font.getHeight(label));
				ColourTexture background = game.requireAssetManager().getColourTexture(Color.BLACK);
				ScreenPoint bottomRight = screenArea.getBottomRightPoint();
				int padding = 2;
				batch.draw(background,
							new ScreenArea(	bottomRight.x - width - padding,
											bottomRight.y - padding,
											width + padding * 2,
											height + padding * 2));
				CanvasPoint point = bottomRight.add(-width, 0).toCanvasPoint(game);

				font.draw(batch, Color.CYAN, label, point);
			}

			// Spine images flagged as not rendered above are drawn first, so the texture covers
			// them; those flagged above are drawn after the children.
			drawAnyInlineSpineImagesToTexture(batch, screenArea, false);

			/*
			 * The buffered component draws to a frame buffer which works with the "PREMULTIPLIED" render mode,
			 * so render it using that.
			 */
			RenderMode.PREMULTIPLIED_SRC.apply(batch);
			batch.draw(tex, param);

			unsafelySetLastDrawArea(screenArea);
			// Each child is placed relative to this screen area and scroll, clipped to this area,
			// and receives the accumulated scroll increased by this scroller's own scroll.
			for (ScrollableBufferedTexture child : inlineScrollableTextures.keySet())
			{
				OffscreenCanvasArea childArea = inlineScrollableTextures.require(child);
				DimensionInt bufferSize = drawResult.getContentBounds();
				ScreenArea childScreenArea = getScreenAreaForChild(bufferSize, screenArea, childArea, scroller);
				ScreenArea childClipArea = screenArea;
				child.draw(	batch,
							childScreenArea,
							childClipArea,
							parentScrollXSum + scroller.scrollX,
							parentScrollYSum + scroller.scrollY);
			}

			drawAnyInlineSpineImagesToTexture(batch, screenArea, true);

			drawAnyScrollableDropShadows(batch, screenArea, drawResult, scroller);

			scroller.possiblyDrawScrollBars(batch, clipArea);

			// Reports the current draw result, areas and scroll to the parent component after
			// everything has been drawn.
			ultimateParentComponent.updateLatestScrollPosition(	drawResult,
																screenArea,
																clipArea,
																scroller.scrollX,
																scroller.scrollY);
		}
	}

	/**
	 * The scroll distance at which the drop shadows produced by scrollable regions
	 * reach full opacity
	 */
	private static final float DROP_SHADOW_MAXIMUM_OPACITY_AT_SCROLL = 32;

	/**
	 * The size of the drop shadows produced by scrollable regions
	 */
	private static final int SCROLL_DROP_SHADOW_SIZE = 32;

	/**
	 * Draws edge shadows whose opacity grows with the scroll distance from that edge: with scrollX
	 * 8 the left shadow has alpha 8/32 = 0.25, and with a maximum of 100 and scrollX 90 the right
	 * one has alpha 10/32 = 0.3125.
	 */
	private void drawAnyScrollableDropShadows(	BetterBatch batch,
												ScreenArea screenArea,
												DrawResult drawResult,
												final BufferedComponentScroller scroller)
	{
		boolean changedColor = false;
		if (DRAW_SCROLLABLE_DROP_SHADOWS)
		{
			// X axis
			if (	drawResult.shouldRenderDropShadowsForScrollX()
				&& scroller.getMaximumScrollX() != 0)
			{

				// draw left-side drop shadow, with an opacity based on the current horizontal scroll
				{
					float alpha = scroller.scrollX / DROP_SHADOW_MAXIMUM_OPACITY_AT_SCROLL;
					alpha = MathUtils.clamp(alpha, 0f, 1f);
					// An alpha of zero, such as the left shadow when scrolled fully left, skips
					// both the texture load and the draw.
					if (alpha != 0f)
					{
						RenderMode.DEFAULT.apply(batch);
						Texture tex = game.requireAssetManager()
											.getAsync(new OniFilename("ui/render/drop shadow left.png"),
														Texture.class);

						ScreenArea area = new ScreenArea(	screenArea.x,
															screenArea.y,
															SCROLL_DROP_SHADOW_SIZE,
															screenArea.height);
						batch.setColor(GrayscaleAlpha.colorf(alpha));
						batch.draw(tex, area);
						changedColor = true;
					}
				}

				// draw right-side drop shadow, with an opacity based on the distance to the maximum horizontal scroll
				{
					float alpha = (scroller.getMaximumScrollX() - scroller.scrollX)
									/ DROP_SHADOW_MAXIMUM_OPACITY_AT_SCROLL;
					alpha = MathUtils.clamp(alpha, 0f, 1f);
					if (alpha != 0f)
					{
						RenderMode.DEFAULT.apply(batch);
						Texture tex = game.requireAssetManager()
											.getAsync(new OniFilename("ui/render/drop shadow right.png"),
														Texture.class);

						ScreenArea area = new ScreenArea(	screenArea.x + screenArea.width
																- SCROLL_DROP_SHADOW_SIZE,
															screenArea.y,
															SCROLL_DROP_SHADOW_SIZE,
															screenArea.height);
						batch.setColor(GrayscaleAlpha.colorf(alpha));
						batch.draw(tex, area);
						changedColor = true;
					}
				}
			}

			// y-Axis
			{
				if (	drawResult.shouldRenderDropShadowsForScrollY()
					&& scroller.getMaximumScrollY() != 0)
				{
					// draw top drop shadow, with an opacity based on the current vertical scroll
					{
						float alpha = scroller.scrollY / DROP_SHADOW_MAXIMUM_OPACITY_AT_SCROLL;
						alpha = MathUtils.clamp(alpha, 0f, 1f);
						if (alpha != 0f)
						{
							RenderMode.DEFAULT.apply(batch);
							Texture tex = game.requireAssetManager()
												.getAsync(new OniFilename("ui/render/drop shadow top.png"),
															Texture.class);
							ScreenArea area = new ScreenArea(	screenArea.x,
																screenArea.y,
																screenArea.width,
																SCROLL_DROP_SHADOW_SIZE);
							batch.setColor(GrayscaleAlpha.colorf(alpha));
							batch.draw(tex, area);
							changedColor = true;
						}
					}

					{
						// draw bottom drop shadow, with an opacity based on the distance to the maximum vertical scroll
						float alpha = (scroller.getMaximumScrollY() - scroller.scrollY)
										/ DROP_SHADOW_MAXIMUM_OPACITY_AT_SCROLL;
						alpha = MathUtils.clamp(alpha, 0f, 1f);
						if (alpha != 0f)
						{
							RenderMode.DEFAULT.apply(batch);
							Texture tex = game.requireAssetManager()
												.getAsync(new OniFilename("ui/render/drop shadow bottom.png"),
															Texture.class);
							ScreenArea area = new ScreenArea(	screenArea.x,
																screenArea.y + screenArea.height
																	- SCROLL_DROP_SHADOW_SIZE,
																screenArea.width,
																SCROLL_DROP_SHADOW_SIZE);
							batch.setColor(GrayscaleAlpha.colorf(alpha));
							batch.draw(tex, area);
							changedColor = true;
						}
					}

				}
			}

		}
		// The batch colour is restored to white only when a shadow tinted it, so later draws are
		// not faded.
		if (changedColor)
		{
			batch.setColor(Color.WHITE);
		}

	}

	/**
	 * Draws the inline spine images whose above-or-below flag matches isRenderingAbove, placed
	 * with the same scroll maths as scrollable children and clipped to this screen area.
	 */
	private void drawAnyInlineSpineImagesToTexture(	BetterBatch batch,
													ScreenArea screenArea,
													boolean isRenderingAbove)
	{
		for (InlineSpineImage inline : inlineSpineImages)
		{
			OniSpineImage spine = inline.spine;
			if (spine.isRenderedAboveBufferedTexture() == isRenderingAbove)
			{
				// This inline child should be rendered:
				OffscreenCanvasArea childArea = inline.area;

				OniSpineImageRenderer renderer = game.getSpineImageRenderer();

				// Without a spine renderer no spine image is drawn.
				if (renderer != null)
				{
					if (DRAW_INTERNAL_SPINES)
					{
						DimensionInt bufferSize = drawResult.getContentBounds();
						ScreenArea childScreenArea =
							getScreenAreaForChild(bufferSize, screenArea, childArea, scroller);
						ScreenArea childClipArea = screenArea;


						// Highlighting is started and ended around each spine draw so that it
						// affects only that image.
						batch.startHighlight(game, spine.getHighlight());

						renderer.draw(spine, batch, childScreenArea, childClipArea);

						batch.endHighlight(game, spine.getHighlight());

					}
				}


			}
		}
	}

	/**
	 * @deprecated make all callers maintain this manually instead
	 */
	@Deprecated
	public void unsafelySetLastDrawArea(final ScreenArea screenArea)
	{
		this.lastDrawArea = screenArea;
	}

	public @Nullable ScreenArea getLastDrawArea()
	{
		return lastDrawArea;
	}

	public ScreenArea requireLastDrawArea()
	{
		return NullUtils.requireNonNull("lastDrawArea for %s", getLastDrawArea(), this);
	}

	/**
	 * Converts a child's canvas area to screen space by flipping y, because canvas y counts up
	 * from the buffer's bottom edge while screen y counts down: with buffer height 500, child y
	 * 100, height 50, scrollY 20 and screen y 10, screen y is 10 + 500 - 50 - 100 - 20 = 340.
	 */
	private ScreenArea getScreenAreaForChild(	DimensionInt bufferSize,
												ScreenArea screenArea,
												OffscreenCanvasArea childArea,
												BufferedComponentScroller scroller)
	{
		float screenX = screenArea.x + childArea.x - scroller.scrollX;
		float screenY = screenArea.y + bufferSize.height - childArea.height - childArea.y
						- scroller.scrollY;
		float width = childArea.width;
		float height = childArea.height;

		// The casts to int cut off any fraction in position and size.
		return new ScreenArea((int)screenX, (int)screenY, (int)width, (int)height);
	}

	private final List<ScrollableBufferedTexture> previousStatesToCopy = new ArrayList<>();

	/**
	 * When the previous instance's draw result represents this one, this instance takes over the
	 * previous scroller state and queues the previous instance's disposed children, so the next
	 * redraw can pass their scroll state to matching nested children.
	 */
	public void possiblyCopyOverPreviousState(final ScrollableBufferedTexture previous)
	{
		if (previous.drawResult.represents(drawResult))
		{
			scroller.replaceState(game.getScreenInputProcessor(), previous.scroller);

			// Cleared first so that only the latest matching previous instance supplies child
			// states.
			previousStatesToCopy.clear();

			for (ScrollableBufferedTexture child : previous.disposedTextures)
			{
				previousStatesToCopy.add(child);
			}
		}
	}

	public DrawResult getDrawResult()
	{
		return drawResult;
	}

	/**
	 * True if the smaller-than-draw-area buffer should be stretched out over the draw area. By default,
	 * this is always false.
	 */
	public boolean shouldSmallBufferBeStretchedOverDrawArea()
	{
		return false;
	}

	public @Nullable ScreenArea getPositionOnScreen()
	{
		return lastDrawArea;
	}

	public boolean isVisibleOnScreen()
	{
		return ultimateParentComponent.isVisible();
	}

	@Override
	public int getZIndex()
	{
		return zIndex;
	}

	/**
	 * Maps a buffer point to the screen using the last draw area, the content size and the current
	 * scroll; throws if draw has not yet set an area.
	 */
	public ScreenPoint translate(final OffscreenCanvasPoint point)
	{
		ScreenArea lastDrawArea = NullUtils.requireNonNull("not drawn yet", this.lastDrawArea);
		DimensionInt lastBufferSize = drawResult.getContentBounds();
		float scrollX = scroller.scrollX;
		float scrollY = scroller.scrollY;
		boolean stretchBufferIfNecessary = shouldSmallBufferBeStretchedOverDrawArea();
		return point.translate(	lastDrawArea,
								lastBufferSize,
								scrollX,
								scrollY,
								stretchBufferIfNecessary);
	}

	public OffscreenCanvasPoint translate(final ScreenPoint point)
	{
		ScreenArea lastDrawArea = NullUtils.requireNonNull("not drawn yet", this.lastDrawArea);
		DimensionInt lastBufferSize = drawResult.getContentBounds();
		float scrollX = scroller.scrollX;
		float scrollY = scroller.scrollY;
		boolean stretchBufferIfNecessary = shouldSmallBufferBeStretchedOverDrawArea();
		return OffscreenCanvasPoint.translate(	point,
												lastDrawArea,
												lastBufferSize,
												scrollX,
												scrollY,
												stretchBufferIfNecessary);
	}

	/**
	 * The on-screen area spans from the translated top-left corner to the translated bottom-right
	 * corner, so width and height are the differences between them.
	 */
	public ScreenArea translate(final OffscreenCanvasArea area)
	{
		ScreenPoint topLeft = translate(area.getTopLeftPoint());
		ScreenPoint bottomRight = translate(area.getBottomRightPoint());
		int x = topLeft.x;
		int y = topLeft.y;
		int width = bottomRight.x - topLeft.x;
		int height = bottomRight.y - topLeft.y;
		return new ScreenArea(x, y, width, height);
	}

	/**
	 * Because canvas y grows upward, the screen bottom-right corner supplies the canvas y origin,
	 * and the height is the top-left y minus the bottom-right y.
	 */
	public OffscreenCanvasArea translate(final ScreenArea area)
	{
		OffscreenCanvasPoint topLeft = translate(area.getTopLeftPoint());
		OffscreenCanvasPoint bottomRight = translate(area.getBottomRightPoint());
		float x = topLeft.x;
		float y = bottomRight.y;
		float width = bottomRight.x - topLeft.x;
		float height = topLeft.y - bottomRight.y;
		return new OffscreenCanvasArea(x, y, width, height);
	}

	/**
	 *
	 * @return the inner scroller. <b>Don't use this, it's for debugging only</b>
	 */
	public BufferedComponentScroller internalGetScroller()
	{
		return scroller;
	}

	@Override
	public String toString()
	{
		return SafeStringFormatter.sf(	"ScrollableBufferedTexture [ultimateParentComponent=%s, lastDrawArea=%s]",
										ultimateParentComponent,
										lastDrawArea);
	}



}
