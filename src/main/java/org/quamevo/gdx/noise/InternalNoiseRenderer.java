/*
 * Generates a greyscale procedural noise texture whose look is driven by a seed taken from the
 * query string. The renderer needs no properties: each query becomes a component, and the
 * component parses "seed", "width" and "height" from any text after "?". On the main thread,
 * createTaskForDrawCommands builds a noise pipeline, samples it once per pixel and stores the
 * texture in lastGeneratedTexture. The returned task wraps that texture in one draw command. The
 * old texture is released before each rebuild and on dispose.
 */
package org.quamevo.gdx.noise;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import de.articdive.jnoise.core.api.functions.Combiner;
import de.articdive.jnoise.core.api.pipeline.NoiseSource;
import de.articdive.jnoise.core.api.transformers.SimpleTransformer;
import de.articdive.jnoise.generators.noisegen.worley.WorleyNoiseGenerator;
import de.articdive.jnoise.pipeline.JNoise;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;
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
public class InternalNoiseRenderer extends AbstractInternalTextureRenderer<String, InternalNoiseRenderer.OffscreenNoiseBufferedComponent, UserInterfaceApplication> {
	
    private static final GdxLog log = GdxLog.newLog(InternalNoiseRenderer.class);

	public InternalNoiseRenderer(UserInterfaceApplication game) {
	    super(game);
	}
	
	/**
	 * The full query, including its parameters, is the key, so different seeds or sizes give
	 * different keys.
	 */
	@Override
	protected String getKeyForQuery(String query) {
		return query;
	}

	@Override
	protected OffscreenNoiseBufferedComponent createNewBufferedComponent(UserInterfaceApplication game,
			String query, DirtyProperties properties) {
	    boolean isBlocking = false;
		// The properties are not consulted; all inputs come from the query itself.
		return new OffscreenNoiseBufferedComponent(game, query, isBlocking);
	}

    @Override
    protected boolean isFlipY() {
        return true;
    }

	/**
	 * Its underlying data is the query string; seed, width and height are fixed at construction.
	 */
	public static class OffscreenNoiseBufferedComponent extends BufferedComponent<String> {
		private final UserInterfaceApplication game;
		private final String query;
		private final int seed;
		private final int width;
		private final int height;

		public OffscreenNoiseBufferedComponent(UserInterfaceApplication game,
	                                       String query, boolean isBlocking) {
			super(game, isBlocking);
			this.game = game;
			this.query = query;
			RequiringProperties prop;
			// Text after the first "?" is parsed as "&"-separated "name=value" pairs; without "?"
			// an empty property set applies, so every default is used.
			if (query.contains("?")) {
				String queryPart = StringUtil.safeSubstring(query, query.indexOf("?")+1);
				prop = RequiringProperties.parse(queryPart, "=", "&");
			} else {
				prop = new RequiringProperties();
			}
			// Without a "seed" parameter the whole query is hashed. For "noise?seed=7" the seed is
			// "7".hashCode(), which is 55.
			this.seed = prop.getString("seed", query).hashCode();
			// Width and height default to 200 each when absent.
			this.width = prop.getInt("width", 200);
			this.height = prop.getInt("height", 200);
		}
		
		@Override
		public int getWidth() {
			return width;
		}
		
		@Override
		public int getHeight() {
			return height;
		}
		
		@Override
		public boolean isVisible() {
			return true;
		}

		/**
		 * Null until the first texture is generated. It is set on the main thread, read by the
		 * task's exec and checked by hasUnderlyingDataChanged.
		 */
		private @Nullable Texture lastGeneratedTexture = null;
		
	    @Override
		public void dispose() {
	        super.dispose();
	
	        possiblyDispose(lastGeneratedTexture);
		}
		
		/**
		 * Builds the noise pipeline from this component's seed, samples it over the pixmap and
		 * uploads the result as a texture.
		 */
		private Texture generateNewTexture() {
		    Pixmap pix = new Pixmap(getWidth(), getHeight(), Pixmap.Format.RGBA8888);
		    pix.setBlending(Pixmap.Blending.None);
			pix.setColor(new Color(0.02f, 0.02f, 0.02f, 1.0f).toGdxColor());
		    
	    	// Two Worley generators with fixed seeds are combined, so the query's seed varies only
	    	// the blend factor and the x/y offsets, not the generators themselves.
	    	final NoiseSource noise = JNoise.newBuilder()
	    			.worley(
	    					WorleyNoiseGenerator.newBuilder()
	    		            .setSeed(1077)
	    		            .build()
	    					)
	    			  .combine(
	    					  WorleyNoiseGenerator.newBuilder()
	  	    		        .setSeed(12345)
	  	    		        .build(), new Combiner() {
	    							@Override
	    							public double applyTo(double a, double b) {
	    								// The blend factor stays in [0,1]. For seed 55, sin(55/15)
	    								// is about -0.50, giving a factor of about 0.25, which
	    								// lands a quarter of the way from the first generator's
	    								// value to the second's.
	    								double lerp = (Math.sin(seed/15d)+1)/2;
	    								return MoreMathUtils.lerp(a, b, lerp);
	    							}
	    						}
	    					  )
	    			  .scale(16d)
	    			  .clamp(0d, 1d) 
	    			  .addSimpleTransformer(new SimpleTransformer() {
	
	    				@Override
	    				public double transformX(double x) {
	    					// Shifts x by seed/16, which is 3.4375 for seed 55; y is shifted by
	    					// seed/32, 1.71875. z and w pass through unchanged.
	    					return x+(seed/16d);
	    				}
	
						@Override
						public double transformY(double y) {
							return y+(seed/32d);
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
	    	
		    for (int x=0; x<pix.getWidth(); x++) {
		        for (int y=0; y<pix.getHeight(); y++) {
		        	// Pixel coordinates are normalised to [0,1) before sampling, so at the default
		        	// 200 pixels x=100 samples at 0.5.
		        	double dx = x/(double)pix.getWidth();
		        	double dy = y/(double)pix.getHeight();

		        	double value = noise.evaluateNoise(dx, dy);
		        	
		            // The noise value picks the grey level, from black at 0 to white at 1.
		            Color c = Color.lerp(Color.BLACK, Color.WHITE, (float)value);
		            pix.drawPixel(x, y, c.getRgba8888());
		        }
		    }
			
			Texture tex = SafeTexture.fromPixmap(pix);
		    pix.dispose();
		    
		    log.info("generated texture for seed=%s", seed);
		    
		    return tex;
		}

		@Override
		public BufferedComponent.DrawCommandTask<String> createTaskForDrawCommands(String underlyingData, VirtualGLContext context) {
		    // Generating the texture needs the GL context, so this runs only on the main thread.
		    // The old texture is released before the new one is stored, so the task reads the
		    // fresh one.
		    OniAssetManager.assertOnMainThread("we need a GL context to generate textures");
	    	
    		possiblyDispose(lastGeneratedTexture);
    		lastGeneratedTexture = generateNewTexture();
			
			return new BufferedComponent.DrawCommandTask<String>() {
				private static final long serialVersionUID = 1L;

				@Override
				public String getImmutableData() {
					return underlyingData;
				}

				// Only wraps the stored texture in a single draw command covering width by height;
				// the measured time excludes noise generation.
				@Override
				protected boolean exec() {
		            long startTimeMs = System.currentTimeMillis();
		            
		            DimensionInt contentBounds = new DimensionInt(getWidth(), getHeight());
		            
		            RequiringList<DrawCommand> commands = new RequiringArrayList<>();
		            
		            OffscreenCanvasArea offscreenCanvasArea = new OffscreenCanvasArea(0, 0, getWidth(), getHeight());
		            
		            // Relies on createTaskForDrawCommands having set the texture before this task
		            // runs.
		            Texture generatedTexture = NullUtils.expectConcurrentNonNull(lastGeneratedTexture);
		            commands.add(new DrawRuntimeTextureCommand(offscreenCanvasArea, generatedTexture));
		            
		            long executionTimeMs = System.currentTimeMillis() - startTimeMs;
					RequiringList<DrawInternalScrollable> internalScrollables = RequiringArrayList.emptyList();
					RequiringList<DrawInternalSpine> internalSpines = RequiringArrayList.emptyList();
					boolean needsCommandsSortedByZIndex = false;
			        // The result records the component's query, which is what represents compares.
			        DrawResult result = new DrawInternalNoiseResult(executionTimeMs, commands, contentBounds, internalScrollables, internalSpines, query, needsCommandsSortedByZIndex);
					setRawResult(result);
					return true;
				}
			};
		}
		
		private static class DrawInternalNoiseResult extends DrawResult {
			private final String query;
			
			public DrawInternalNoiseResult(long executionTimeMs, RequiringList<DrawCommand> commands, DimensionInt contentBounds, RequiringList<DrawInternalScrollable> internalScrollables, RequiringList<DrawInternalSpine> internalSpines, String query, boolean needsCommandsSortedByZIndex) {
				super(executionTimeMs, commands, contentBounds, internalScrollables, internalSpines, needsCommandsSortedByZIndex);
				this.query = query;
			}

			@Override
			public boolean represents(DrawResult other) {
				if (other instanceof DrawInternalNoiseResult p) {
					// Two noise results match only when their query strings are equal, so the same
					// query with the same parameters counts as the same picture.
					return query.equals(p.query);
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
			// True only while no texture has been made, so after the first generation this check
			// never triggers a rebuild.
			if (lastGeneratedTexture == null) {
				return true;
			}
			return false;
		}

		@Override
		public void markUnderlyingDataAsUpdated(@SuppressWarnings("unused") String copy) {
		}

		@Override
		public String getImmutableCopyOfUnderlyingData() {
			return query;
		}
		
		@Override
		public String getLabel() {
			return SafeStringFormatter.sf("noise-%s", query);
		}
	}
}
