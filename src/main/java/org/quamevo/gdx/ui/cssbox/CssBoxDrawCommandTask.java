/*
 * Produces one draw result for a CssBox from an immutable snapshot of its data, as a
 * buffered-component task. exec and manuallyComplete both call execWithRenderer. That method loads
 * the document if needed and applies property bindings. If nothing changed and a previous texture
 * exists, it returns a shared marker result; otherwise it sizes the box and draws it into a
 * renderer made by a factory. exec always uses OniGameBoxRenderer, while manuallyComplete takes
 * the factory from the caller and runs on the calling thread.
 */
package org.quamevo.gdx.ui.cssbox;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.Dimension;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.ReadOnlyProperties;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.buffer.BufferedComponent;
import org.quamevo.gdx.ui.buffer.DrawCommand;
import org.quamevo.gdx.ui.buffer.DrawInternalScrollable;
import org.quamevo.gdx.ui.buffer.DrawInternalSpine;
import org.quamevo.gdx.ui.buffer.DrawResult;
import org.quamevo.gdx.ui.buffer.VirtualGLContext;
import org.xml.sax.SAXException;

@NonNullByDefault
public class CssBoxDrawCommandTask extends BufferedComponent.DrawCommandTask<CssBoxData>
{

	private static final long serialVersionUID = 1L;


	private static final GdxLog log = GdxLog.newLog(CssBoxDrawCommandTask.class);

	@Override
	public CssBoxData getImmutableData()
	{
		return data;
	}


	private final UserInterfaceApplication game;
	private final CssBox cssBox;
	private final CssBoxData data;
	private final VirtualGLContext glContext;
	/**
	 * Only its presence is used here: non-null means an earlier texture exists that may be reused.
	 */
	private final @Nullable DrawResultForCssBoxInstance previousDrawResult;

	public CssBoxDrawCommandTask(UserInterfaceApplication game, CssBox cssBox, CssBoxData underlyingData, VirtualGLContext context, @Nullable DrawResultForCssBoxInstance previousDrawResult)
	{
		this.game = game;
		this.cssBox = cssBox;
		this.data = underlyingData;
		this.glContext = context;
		this.previousDrawResult = previousDrawResult;
	}

	// ##############
	// ### Execution
	// ##############

	@Override
	protected boolean exec()
	{
		boolean hasPrevious = previousDrawResult != null;
		DrawResultForCssBoxInstance result = execWithRenderer(new CreateRendererCallback()
		{
			@Override
			public InteractiveElementDrawRendererInterface call(NinePatchRenderer ninePatchRenderer, VirtualGLContext glContext, OffscreenCanvasArea fullArea, CssBox cssBox)
			{
				return new OniGameBoxRenderer(game, ninePatchRenderer, glContext, fullArea, cssBox);
			}
		}, hasPrevious);
		setRawResult(result);
		return true;
	}

	/*
	 * Runs the draw synchronously on the calling thread with the given renderer
	 * factory and completes this task directly with the result.
	 */
	@Deprecated
	public void manuallyComplete(CreateRendererCallback rendererFactory)
	{
		boolean hasPrevious = previousDrawResult != null;
		DrawResultForCssBoxInstance result = execWithRenderer(rendererFactory, hasPrevious);
		complete(result);
		// The draw ran on this thread, so an abnormal completion at this point is treated as
		// impossible and reported by throwing.
		if(isCompletedAbnormally())
		{
			throw new UnsupportedOperationException("did not expect a throwable to ever be thrown within the same thread");
		}
	}

	@FunctionalInterface
	public static interface CreateRendererCallback
	{
		InteractiveElementDrawRendererInterface call(
				 NinePatchRenderer ninePatchRenderer,
				 VirtualGLContext glContext,
				 OffscreenCanvasArea fullArea,
				 CssBox cssBox
				);
	}

	/**
	 * Marker result meaning the previous texture can be reused. It has execution time -1, no
	 * commands, 0x0 bounds and reference and result objects whose represents methods throw, so
	 * callers should test isIdenticalToPreviousDraw rather than read its contents.
	 */
	private static class IdenticalDrawResultForCssBoxInstance extends DrawResultForCssBoxInstance
	{

		public IdenticalDrawResultForCssBoxInstance()
		{
			super(-1L, IDENTICAL_DRAW_RESULT, IDENTICAL_REFERENCE, LatencyCounter.ignored());
		}


		private static final CssBoxReference IDENTICAL_REFERENCE = new CssBoxReference()
		{

			@Override
			public boolean represents(CssBoxReference other)
			{
				throw new UnsupportedOperationException();
			}

		};


		private static final DrawResult IDENTICAL_DRAW_RESULT = createIdenticalDrawResult();

		private static DrawResult createIdenticalDrawResult()
		{
			long executionTimeMs = -1L;
			RequiringList<DrawCommand> commands = RequiringArrayList.emptyList();
			DimensionInt contentBounds = new DimensionInt(0, 0);
			RequiringList<DrawInternalScrollable> internalScrollables = RequiringArrayList.emptyList();
			RequiringList<DrawInternalSpine> internalSpines = RequiringArrayList.emptyList();
			boolean needsCommandsSortedByZIndex = false;
			return new DrawResult(executionTimeMs, commands, contentBounds, internalScrollables, internalSpines, needsCommandsSortedByZIndex)
			{
				@Override
				public boolean represents(DrawResult other)
				{
					throw new UnsupportedOperationException();
				}
			};
		}

		@Override
		public boolean isIdenticalToPreviousDraw()
		{
			return true;
		}

	}

	/**
	 * One shared marker instance is returned for every unchanged draw.
	 */
	private static final IdenticalDrawResultForCssBoxInstance IDENTICAL_DRAW_RESULT = new IdenticalDrawResultForCssBoxInstance();

	private static final boolean PRINT_LATENCY_PER_EXEC = false;
	private static final boolean DRAW_CSSBOX_BOUNDS = false;
	private DrawResultForCssBoxInstance execWithRenderer(CreateRendererCallback rendererFactory, boolean hasPreviousTexture)
	{
		LatencyCounter latency = new LatencyCounter();
	    long startTime = System.currentTimeMillis();

		try
		{
			cssBox.possiblyLoadDocument(latency);
			latency.mark("document");

			ReadOnlyProperties properties = data.getProperties();

			// A new frame is started before bindings are applied.
			cssBox.startNewFrame();

			boolean changed = cssBox.possiblyApplyBindings(latency, properties);
			// If the bindings already report a change, the document attribute check is skipped by
			// short-circuit evaluation.
			changed = changed || cssBox.hasDocumentHadAnyDocumentAttributesChanged();
			// Reuse needs both no change and an existing texture, so a task with no previous
			// result always renders in full.
			if(!changed && hasPreviousTexture)
			{
				latency.mark("reused");
		        cssBox.markCssBoxAsFullyRedrawn();
		        return IDENTICAL_DRAW_RESULT;
			}

			Dimension desired = cssBox.calculatePreferredRenderSize(glContext, properties, latency);
			// Fractional sizes are truncated, e.g. 120.7 by 39.9 becomes 120 by 39.
			DimensionInt desiredInt = new DimensionInt((int) desired.width, (int) desired.height);

			int width = desiredInt.width;

			int height = desiredInt.height;


			// A zero width is raised to 1, but a zero height is not: 0x40 becomes 1x40, while
			// 120x0 throws below, as does any negative size.
			if(width == 0)
				width = 1;
			if(height <= 0 || width <= 0)
			{
				throw new IllegalStateException(SafeStringFormatter.sf("invalid desired buffer size %sx%s for %s from %s UI factor=%s", width, height, cssBox, desiredInt, game.getUserInterfaceScalingFactor()));
			}

	        DimensionInt contentBounds = new DimensionInt(width, height);
	        OffscreenCanvasArea fullArea = new OffscreenCanvasArea(0, 0, contentBounds.width, contentBounds.height);

			NinePatchRenderer ninePatchRenderer = game.requireAssetManager().requireNinePatchRenderer();
			InteractiveElementDrawRendererInterface renderer = rendererFactory.call(
					ninePatchRenderer,
					glContext,
					fullArea,
					cssBox);
			// The renderer collects the draw commands that getDrawResult returns afterwards.
			cssBox.drawToRenderer(glContext, renderer, desiredInt, properties, latency);

			DrawResult createdResult = renderer.getDrawResult();

			// Measured from before document loading, so it includes binding, layout and drawing
			// time.
			long executionTimeMs = System.currentTimeMillis() - startTime;
			DrawResultForCssBoxInstance result = new DrawResultForCssBoxInstance(executionTimeMs, createdResult, cssBox, latency);

			return result;
		}
		catch(SAXException | IOException e)
		{
			// Parse and read failures are rethrown wrapped in an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
