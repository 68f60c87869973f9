/*
 * Renders a WorldFloatArray as a greyscale texture, one pixel per cell, for the buffered UI
 * renderer. The renderer looks up the array in the supplied properties by the query text before
 * any "?" and wraps it in a buffered component. On the main thread, createTaskForDrawCommands
 * rebuilds the texture into lastGeneratedTexture. The task it returns then reads that field and
 * emits a single draw command covering the whole array. Texture lifetime is shared state: the old
 * texture is released before each rebuild and again on dispose.
 */
package org.quamevo.gdx.noise;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.simulation.WorldFloatArray;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.buffer.AbstractInternalTextureRenderer;
import org.quamevo.gdx.ui.buffer.BufferedComponent;
import org.quamevo.gdx.ui.buffer.DrawCommand;
import org.quamevo.gdx.ui.buffer.DrawInternalScrollable;
import org.quamevo.gdx.ui.buffer.DrawInternalSpine;
import org.quamevo.gdx.ui.buffer.DrawResult;
import org.quamevo.gdx.ui.buffer.DrawRuntimeTextureCommand;
import org.quamevo.gdx.ui.buffer.VirtualGLContext;
import org.quamevo.glsl.SafeTexture;

@NonNullByDefault
public class InternalFloatArrayRenderer extends AbstractInternalTextureRenderer<String, InternalFloatArrayRenderer.OffscreenFloatArrayBufferedComponent, UserInterfaceApplication> {
	
    private static final GdxLog log = GdxLog.newLog(InternalFloatArrayRenderer.class);

	public InternalFloatArrayRenderer(UserInterfaceApplication game) {
	    super(game);
	}
	
	/**
	 * The whole query string is the key, so two queries that differ only after "?" still get
	 * separate keys.
	 */
	@Override
	protected String getKeyForQuery(String query) {
		return query;
	}

	@Override
	protected OffscreenFloatArrayBufferedComponent createNewBufferedComponent(UserInterfaceApplication game,
			String key, DirtyProperties properties) {
	    boolean isBlocking = false;
		// Everything from the first "?" onward is dropped before the lookup, so "heights?v=2" and
		// "heights" both read property "heights"; the dropped text is not passed to the component.
		if (key.contains("?")) {
			key = StringUtil.safeSubstring(key, 0, key.indexOf("?"));
		}
		// The property must hold a WorldFloatArray, otherwise the cast throws ClassCastException.
		WorldFloatArray data = (WorldFloatArray) properties.require(key);
		return new OffscreenFloatArrayBufferedComponent(game, data, isBlocking);
	}
	
    @Override
    protected boolean isFlipY() {
        return true;
    }

	/**
	 * Holds one float array and the texture last generated from it; width and height are always
	 * the array's own dimensions.
	 */
	public static class OffscreenFloatArrayBufferedComponent extends BufferedComponent<WorldFloatArray> {
		private final UserInterfaceApplication game;
		private final WorldFloatArray data;

		public OffscreenFloatArrayBufferedComponent(UserInterfaceApplication game, WorldFloatArray data,
	                                       boolean isBlocking) {
			super(game, isBlocking);
			this.game = game;
			this.data = data;
		}
		
		@Override
		public int getWidth() {
			return data.getWidth();
		}
		
		@Override
		public int getHeight() {
			return data.getHeight();
		}
		
		@Override
		public boolean isVisible() {
			return true;
		}

		/**
		 * Null until the first texture is generated. It is written on the main thread in
		 * createTaskForDrawCommands and read in the task's exec, and hasUnderlyingDataChanged
		 * tests it.
		 */
		private @Nullable Texture lastGeneratedTexture = null;
		
	    @Override
		public void dispose() {
	        // The base class is disposed first, then this component's own texture, if any.
	        super.dispose();
	
	        possiblyDispose(lastGeneratedTexture);
		}
		
		/**
		 * Builds a width by height RGBA8888 pixmap from the array, turns it into a texture and
		 * releases the pixmap once the texture exists.
		 */
		private Texture generateNewTexture() {
		    Pixmap pix = new Pixmap(getWidth(), getHeight(), Pixmap.Format.RGBA8888);
		    // With blending off, drawPixel writes each colour exactly instead of mixing it with
		    // what the new pixmap already holds.
		    pix.setBlending(Pixmap.Blending.None);
		    for (int x=0; x<pix.getWidth(); x++) {
		        for (int y=0; y<pix.getHeight(); y++) {
		            float value = data.getPrimitive(x, y);
		            // The cell value is the blend factor between black and white: 0 gives black, 1
		            // gives white, 0.5 a mid grey.
		            Color c = Color.lerp(Color.BLACK, Color.WHITE, value);
		            pix.drawPixel(x, y, c.getRgba8888());
		        }
		    }
			Texture tex = SafeTexture.fromPixmap(pix);
		    pix.dispose();
		    return tex;
		}

		@Override
		public BufferedComponent.DrawCommandTask<WorldFloatArray> createTaskForDrawCommands(WorldFloatArray underlyingData, VirtualGLContext context) {
		    // Texture creation needs the GL context, so this must run on the main thread; the old
		    // texture is released before its replacement is stored.
		    OniAssetManager.assertOnMainThread("we need a GL context to generate textures");
	    	
    		possiblyDispose(lastGeneratedTexture);
    		lastGeneratedTexture = generateNewTexture();
			
			return new BufferedComponent.DrawCommandTask<WorldFloatArray>() {
				private static final long serialVersionUID = 1L;

				@Override
				public WorldFloatArray getImmutableData() {
					return underlyingData;
				}

				// Only wraps the already generated texture in a draw command; no pixel work
				// happens here, so the measured time covers list building alone.
				@Override
				protected boolean exec() {
		            long startTimeMs = System.currentTimeMillis();
		            
		            DimensionInt contentBounds = new DimensionInt(getWidth(), getHeight());
		            
		            RequiringList<DrawCommand> commands = new RequiringArrayList<>();
		            
		            OffscreenCanvasArea offscreenCanvasArea = new OffscreenCanvasArea(0, 0, getWidth(), getHeight());
		            
		            // Relies on createTaskForDrawCommands having stored the texture before this
		            // task runs.
		            Texture generatedTexture = NullUtils.expectConcurrentNonNull(lastGeneratedTexture);
		            commands.add(new DrawRuntimeTextureCommand(offscreenCanvasArea, generatedTexture));
		            
		            long executionTimeMs = System.currentTimeMillis() - startTimeMs;
					RequiringList<DrawInternalScrollable> internalScrollables = RequiringArrayList.emptyList();
					RequiringList<DrawInternalSpine> internalSpines = RequiringArrayList.emptyList();
					boolean needsCommandsSortedByZIndex = false;
			        // The array is kept in the result so represents can compare results by their
			        // data.
			        DrawResult result = new DrawInternalFloatArrayResult(executionTimeMs, commands, contentBounds, internalScrollables, internalSpines, underlyingData, needsCommandsSortedByZIndex);
					setRawResult(result);
					return true;
				}
			};
		};
		
		/**
		 * A draw result tied to the array it was drawn from.
		 */
		private static class DrawInternalFloatArrayResult extends DrawResult {
			private final WorldFloatArray data;
			
			public DrawInternalFloatArrayResult(long executionTimeMs, RequiringList<DrawCommand> commands, DimensionInt contentBounds, RequiringList<DrawInternalScrollable> internalScrollables, RequiringList<DrawInternalSpine> internalSpines, WorldFloatArray data, boolean needsCommandsSortedByZIndex) {
				super(executionTimeMs, commands, contentBounds, internalScrollables, internalSpines, needsCommandsSortedByZIndex);
				this.data = data;
			}

			@Override
			public boolean represents(DrawResult other) {
				// Equal only to another float-array result whose array is equal by
				// WorldFloatArray.equals; any other result type gives false.
				if (other instanceof DrawInternalFloatArrayResult p) {
					return data.equals(p.data);
				} else {
					return false;
				}
			}
		}

		@Override
		public int getZIndex() {
			return 0;
		}
	
		@Override
		public boolean hasUnderlyingDataChanged() {
			// Reports a change only while no texture exists, so after the first generation the
			// component is not rebuilt from this check.
			if (lastGeneratedTexture == null) {
				return true;
			}
			return false;
		}

		/**
		 * Change tracking rests entirely on lastGeneratedTexture, so nothing is recorded here.
		 */
		@Override
		public void markUnderlyingDataAsUpdated(@SuppressWarnings("unused") WorldFloatArray copy) {
		}

		@Override
		public WorldFloatArray getImmutableCopyOfUnderlyingData() {
			// Returns the stored array instance itself.
			return data;
		}
		
		@Override
		public String getLabel() {
			return SafeStringFormatter.sf("floatArray-%s", data);
		}
	}
}
