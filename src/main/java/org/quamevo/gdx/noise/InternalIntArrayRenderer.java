/*
 * Renders a WorldIntArray as a texture in which each cell's int is written directly as an RGBA8888
 * pixel colour. The renderer finds the array in the properties under the query text before any
 * "?". It keeps the full query in the component so that results can be told apart by query. On the
 * main thread, createTaskForDrawCommands regenerates the texture into lastGeneratedTexture. The
 * returned task then wraps that texture in one draw command spanning the array. The old texture is
 * released before each rebuild and on dispose.
 */
package org.quamevo.gdx.noise;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.simulation.WorldIntArray;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.app.UserInterfaceApplication;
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
public class InternalIntArrayRenderer extends AbstractInternalTextureRenderer<String, InternalIntArrayRenderer.OffscreenIntArrayBufferedComponent, UserInterfaceApplication> {
	
    private static final GdxLog log = GdxLog.newLog(InternalIntArrayRenderer.class);

	public InternalIntArrayRenderer(UserInterfaceApplication game) {
	    super(game);
	}
	
	/**
	 * The key is the full query, including any "?" suffix.
	 */
	@Override
	protected String getKeyForQuery(String query) {
		return query;
	}

	@Override
	protected OffscreenIntArrayBufferedComponent createNewBufferedComponent(UserInterfaceApplication game,
			String query, DirtyProperties properties) {
	    boolean isBlocking = false;
		String key = query;
		// Only the part before the first "?" names the property, so "tiles?mode=a" and
		// "tiles?mode=b" read the same array. The full query is still passed on, and results for
		// the two stay distinct.
		if (key.contains("?")) {
			key = StringUtil.safeSubstring(key, 0, key.indexOf("?"));
		}
		// The property must hold a WorldIntArray, otherwise the cast throws ClassCastException.
		WorldIntArray data = (WorldIntArray) properties.require(key);
		return new OffscreenIntArrayBufferedComponent(game, data, query, isBlocking);
	}

    @Override
    protected boolean isFlipY() {
        return true;
    }

	/**
	 * Holds one int array, the query it was requested with and the texture last generated from it.
	 * Its size always matches the array.
	 */
	public static class OffscreenIntArrayBufferedComponent extends BufferedComponent<WorldIntArray> {
		private final UserInterfaceApplication game;
		private final WorldIntArray data;
		private final String query;

		public OffscreenIntArrayBufferedComponent(UserInterfaceApplication game, WorldIntArray data,
	                                       String query, boolean isBlocking) {
			super(game, isBlocking);
			this.game = game;
			this.data = data;
			this.query = query;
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
		 * Null until the first generation. It is set on the main thread before any task is
		 * returned, read by the task's exec and checked by hasUnderlyingDataChanged.
		 */
		private @Nullable Texture lastGeneratedTexture = null;
		
	    @Override
		public void dispose() {
	        super.dispose();
	
	        possiblyDispose(lastGeneratedTexture);
		}
		
		/**
		 * Copies the array cell by cell into an RGBA8888 pixmap, builds a texture from it and
		 * releases the pixmap afterwards.
		 */
		private Texture generateNewTexture() {
		    Pixmap pix = new Pixmap(getWidth(), getHeight(), Pixmap.Format.RGBA8888);
		    // Blending is off, so each stored int lands in the pixmap exactly, including its alpha
		    // byte.
		    pix.setBlending(Pixmap.Blending.None);
		    for (int x=0; x<pix.getWidth(); x++) {
		        for (int y=0; y<pix.getHeight(); y++) {
		            // The int is used unchanged as the pixel colour, so a cell holding 0xFF0000FF
		            // becomes opaque red in RGBA8888.
		            pix.drawPixel(x, y, data.getPrimitive(x, y));
		        }
		    }
			Texture tex = SafeTexture.fromPixmap(pix);
		    pix.dispose();
		    return tex;
		}

		@Override
		public BufferedComponent.DrawCommandTask<WorldIntArray> createTaskForDrawCommands(WorldIntArray underlyingData, VirtualGLContext context) {
		    // A GL context is needed, so this is main-thread only. The previous texture is freed
		    // before the new one is stored, so the task always sees the latest one.
		    OniAssetManager.assertOnMainThread("we need a GL context to generate textures");
	    	
    		possiblyDispose(lastGeneratedTexture);
    		lastGeneratedTexture = generateNewTexture();
			
			return new BufferedComponent.DrawCommandTask<WorldIntArray>() {
				private static final long serialVersionUID = 1L;

				@Override
				public WorldIntArray getImmutableData() {
					return underlyingData;
				}

				// Emits a single texture draw over the whole array area. The execution time covers
				// only this command building, not texture generation.
				@Override
				protected boolean exec() {
		            long startTimeMs = System.currentTimeMillis();
		            
		            DimensionInt contentBounds = new DimensionInt(getWidth(), getHeight());
		            
		            RequiringList<DrawCommand> commands = new RequiringArrayList<>();
		            
		            OffscreenCanvasArea offscreenCanvasArea = new OffscreenCanvasArea(0, 0, getWidth(), getHeight());
		            
		            // Depends on lastGeneratedTexture having been assigned in
		            // createTaskForDrawCommands before the task executes.
		            Texture generatedTexture = NullUtils.expectConcurrentNonNull(lastGeneratedTexture);
		            commands.add(new DrawRuntimeTextureCommand(offscreenCanvasArea, generatedTexture));
		            
		            long executionTimeMs = System.currentTimeMillis() - startTimeMs;
					RequiringList<DrawInternalScrollable> internalScrollables = RequiringArrayList.emptyList();
					RequiringList<DrawInternalSpine> internalSpines = RequiringArrayList.emptyList();
					boolean needsCommandsSortedByZIndex = false;
			        // Both the data and the component's query go into the result for later
			        // comparison.
			        DrawResult result = new DrawInternalIntArrayResult(executionTimeMs, commands, contentBounds, internalScrollables, internalSpines, underlyingData, query, needsCommandsSortedByZIndex);
					setRawResult(result);
					return true;
				}
			};
		}
		
		private static class DrawInternalIntArrayResult extends DrawResult {
			private final WorldIntArray data;
			private final String query;
			
			public DrawInternalIntArrayResult(long executionTimeMs, RequiringList<DrawCommand> commands, DimensionInt contentBounds, RequiringList<DrawInternalScrollable> internalScrollables, RequiringList<DrawInternalSpine> internalSpines, WorldIntArray data, String query, boolean needsCommandsSortedByZIndex) {
				super(executionTimeMs, commands, contentBounds, internalScrollables, internalSpines, needsCommandsSortedByZIndex);
				this.data = data;
				this.query = query;
			}

			@Override
			public boolean represents(DrawResult other) {
				if (other instanceof DrawInternalIntArrayResult p) {
					// Two int-array results match only when their arrays are equal and their query
					// strings are equal; any other result type never matches.
					return data.equals(p.data) && query.equals(p.query);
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
			// True only before the first texture exists, so the texture is built once for the life
			// of the component.
			if (lastGeneratedTexture == null) {
				return true;
			}
			return false;
		}

		@Override
		public void markUnderlyingDataAsUpdated(@SuppressWarnings("unused") WorldIntArray copy) {
		}

		@Override
		public WorldIntArray getImmutableCopyOfUnderlyingData() {
			// Returns the stored array instance itself.
			return data;
		}
		
		@Override
		public String getLabel() {
			// The label embeds the array's string form, not the query.
			return SafeStringFormatter.sf("intArray-%s", data);
		}
	}
}
