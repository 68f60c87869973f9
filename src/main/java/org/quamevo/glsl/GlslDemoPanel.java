/*
 * Serves as the base for one shader demo panel. It lazily builds a GlslShader whose callbacks all
 * delegate to overridable hooks on the panel: shader and texture filenames, slot names, runtime
 * textures and uniform setup. It also keeps the preprocessor defines map that the application's
 * toggle buttons edit. draw splits the panel in half: the left half shows up to a 3×3 grid of the
 * shader's textures with labels, and the right half shows the shader applied to texture0, with
 * labels listing uniform values when the application's toggle is on.
 */
package org.quamevo.glsl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.LayoutList;

public abstract class GlslDemoPanel extends Component implements FallbackGlslShaderDrawer {

	/**
	 * Read in draw to check the application's show-shader-variables toggle.
	 */
	protected final GlslDemoApplication app;
	/**
	 * Created on the first getGlslShader call and reused after that.
	 */
	private GlslShader<@NonNull GlslShaderDrawContext<?>> glsl;
	/**
	 * Maps define names to "true" when enabled; a key that is absent means the define is off.
	 */
	protected final @NonNull RequiringMap<String, String> defines;
	public @NonNull String getShaderVertexFilename() { // XXX should be in fallback*
		return "shaders/libgdx/default.vertex.glsl";
	}

	protected void addAdditionalDefines(@NonNull RequiringMap<String, String> defines) {
	}

	/**
	 * Overridable methods run here, so subclass overrides of the toggle list, toggle defaults and
	 * additional defines run before the subclass's own fields are initialised and must not rely on
	 * them.
	 */
	public GlslDemoPanel(GlslDemoApplication app) {
		this.app = app;

		defines = new RequiringHashMap<>();

		for (String key : getPossibleDefineToggles()) {
			if (getDefineToggleDefault(key)) {
				defines.put(key, "true");
			}
		}

		addAdditionalDefines(defines);
	}

	@Override
	public void dispose() {
	}

	@Override
	public int getWidth() {
		// The panel is 100 pixels narrower than the window, so 1280 gives 1180.
		return Gdx.graphics.getWidth() - 100;
	}

	@Override
	public int getHeight() {
		// The panel is 300 pixels shorter than the window, so 720 gives 420.
		return Gdx.graphics.getHeight() - 300;
	}

	/**
	 * Adapts the panel's hooks to GlslShader, wrapping each filename in an OniFilename together
	 * with the shader's unique index.
	 */
	protected @NonNull GlslShader<@NonNull GlslShaderDrawContext<?>> createNewGlslShader() {
		return new GlslShader<GlslShaderDrawContext<?>>() {
			@Override
			public @NonNull String getTextureSlotName(int boundTextureIndex) {
				return GlslDemoPanel.this.getTextureSlotName(boundTextureIndex);
			}

			@Override
			public @NonNull OniFilename getVertexShaderFile(int glslShaderUniqueIndex) {
				return new OniFilename(GlslDemoPanel.this.getShaderVertexFilename(),
						glslShaderUniqueIndex);
			}

			@Override
			public @Nullable OniFilename getTextureFilename(int boundTextureIndex,
					int glslShaderUniqueIndex) {
				String fn = GlslDemoPanel.this.getTextureFilename(boundTextureIndex);
				// A null filename means the slot has no texture file, so null is returned rather
				// than a wrapped name.
				if (fn == null) {
					return null;
				}
				return new OniFilename(fn, glslShaderUniqueIndex);
			}

			@Override
			public @NonNull OniFilename getFragmentShaderFile(int glslShaderUniqueIndex) {
				return new OniFilename(
						GlslDemoPanel.this.getShaderFragmentFilename(), glslShaderUniqueIndex);
			}

			@Override
			protected void setShaderVariables(CapturableShaderProgram compiled,
					@NonNull GlslShaderDrawContext<? extends UserInterfaceApplication> context) {
				// The panel's uniforms are set before the GlslShader superclass sets its own.
				GlslDemoPanel.this.setShaderVariables(compiled, context);
				super.setShaderVariables(compiled, context);
			}

			@Override
			public boolean isTextureGeneratedAtRuntime(int boundTextureIndex) {
				return GlslDemoPanel.this.isTextureGeneratedAtRuntime(boundTextureIndex);
			}

			@Override
			protected Texture generateRuntimeTexture(int boundTextureIndex,
					@NonNull GlslShaderDrawContext<? extends UserInterfaceApplication> context) {
				return GlslDemoPanel.this.generateRuntimeTexture(boundTextureIndex, context);
			}
		};
	}

	private @NonNull GlslShader<@NonNull GlslShaderDrawContext<?>> getGlslShader() {
		if (glsl == null) {
			glsl = createNewGlslShader();
		}
		return NullUtils.requireNonNull(glsl);
	}

	/**
	 * Throws unless overridden; by default isTextureGeneratedAtRuntime reports false for every
	 * index.
	 */
	protected Texture generateRuntimeTexture(int boundTextureIndex,
			GlslShaderDrawContext<? extends UserInterfaceApplication> context) {
		throw new UnsupportedOperationException(SafeStringFormatter
				.stringFormat("generateRuntimeTexture not supported for %s", this));
	}

	protected boolean isTextureGeneratedAtRuntime(int boundTextureIndex) {
		return false;
	}

	protected void setShaderVariables(CapturableShaderProgram compiled,
			GlslShaderDrawContext<? extends UserInterfaceApplication> context) {
	}

	/**
	 * By default the only toggle offered is DEBUG.
	 */
	public List<String> getPossibleDefineToggles() {
		return List.of("DEBUG");
	}

	// if ret true, define toggle is switched ON by default
	public boolean getDefineToggleDefault(String key) {
		return false;
	}

	@Override
	public void draw(BetterBatch batch, UserInterfaceApplication game,
			LayoutList.LayoutReadyForDraw comp) {

		FontLayout small = game.getFontSmall();
		ScreenArea area = comp.getScreenArea();
		CanvasArea canvasArea = area.toCanvasArea(game);

		OniAssetManager assetManager = game.requireAssetManager();
		ColourTexture border = assetManager.getColourTexture(new Color(0.9f, 0.9f, 0.9f, 1));
		ColourTexture background = assetManager.getColourTexture(new Color(0.1f, 0.1f, 0.1f, 1));
		// The light rectangle fills the whole area, and the dark one is inset by 1 on each side,
		// leaving a 1-unit border; a width of 1180 gives a background 1178 wide.
		batch.draw(border, canvasArea);
		batch.draw(background, new CanvasArea(canvasArea.x + 1, canvasArea.y + 1,
				canvasArea.width - 2, canvasArea.height - 2));

		CanvasArea leftArea = new CanvasArea(canvasArea.x, canvasArea.y, canvasArea.width / 2f,
				canvasArea.height);
		CanvasArea rightArea = new CanvasArea(canvasArea.x + canvasArea.width / 2f, canvasArea.y,
				canvasArea.width / 2f, canvasArea.height);

		GlslShader<@NonNull GlslShaderDrawContext<?>> shader = getGlslShader();

		// A new context with a fresh LatencyCounter is made on every draw.
		GlslShaderDrawContext<UserInterfaceApplication> context = new GlslShaderDrawContext<>(game,
				new LatencyCounter());

		// draw texture sample
		{

			int width = 3, height = 3;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major index from 0 to 8; because width equals height, stepping by height
					// per row gives the same result as stepping by width.
					int index = y * height + x;

					// XXX such hack. Wrong space of bound textures vs logical textures
					shader.updateTexture(index, context);
					Texture tex = shader.getTexture(index, context);
					// Slots without a texture are skipped, which leaves a gap in the grid.
					if (tex != null) {
						String textureFilename = shader.isTextureGeneratedAtRuntime(index)
								? "[generated]"
								: NullUtils.requireNonNull(shader.getTextureFilename(index, -1)).internalPath;
						String textureSlotName = shader.getTextureSlotName(index);
						float dividedWidth = leftArea.width / (float) width;
						float dividedHeight = leftArea.height / (float) height;
						// Rows are counted from the top; with a left-half height of 420, each cell
						// is 140 high and row 0 sits at the top minus 140.
						CanvasArea a = new CanvasArea(leftArea.x + dividedWidth * x,
								leftArea.y + leftArea.height - (dividedHeight * (y + 1)),
								dividedWidth, dividedHeight);
						batch.draw(tex, a);

						String[] labels = new String[] {
								SafeStringFormatter.stringFormat("[%s,%s] %s", x, y,
										textureSlotName),
								SafeStringFormatter.stringFormat("%s", textureFilename), };
						for (int j = 0; j < labels.length; j++) {
							String label = labels[j];
							// Each label is drawn black one unit down and right, then yellow on
							// top, giving a drop shadow; each further line moves down by one line
							// height.
							small.draw(batch, Color.BLACK, label,
									a.getTopLeftCanvasPoint(game).add(9, -9)
											.add(0, -small.lineHeight * j));
							small.draw(batch, Color.YELLOW, label,
									a.getTopLeftCanvasPoint(game).add(8, -8)
											.add(0, -small.lineHeight * j));
						}
					}
				}
			}
		}
		// draw fullsize resolution
		Texture texture0 = assetManager.getSync(new OniFilename(getTexture0Filename()),
				Texture.class);
		RequiringHashMap<String, Object> uniformsSet = RequiringHashMap.emptyMap();
		ImmutableRequiringHashMap<String, String> immutableDefines = new ImmutableRequiringHashMap<>(
				defines);
		// The current defines are passed to tryRenderWith wrapped in an ImmutableRequiringHashMap.
		tryRenderWith(context, batch, shader, texture0, rightArea, immutableDefines);

		List<String> labels = new ArrayList<>();
		{
			labels.add(SafeStringFormatter.stringFormat("u_texture = %s", getTexture0Filename()));
			if (app.showShaderVariables.isSelected()) {
				List<String> uniformsInOrder = new ArrayList<>(uniformsSet.keySet());
				// Uniform names are listed in alphabetical order.
				Collections.sort(uniformsInOrder);
				for (String key : uniformsInOrder) {
					Object o = uniformsSet.require(key);
					// XXX need better solution here
					if (o instanceof float[]) {
						String s = "";
						float[] arr = (float[]) o;
						int i = 0;
						for (float f : arr) {
							i++;
							// The counter starts at 1, so a line break comes before the 10th, 20th
							// and later values; 25 floats give three lines.
							if (i % 10 == 0) {
								s += "\n";
							}
							s += SafeStringFormatter.stringFormat("%.6f ", f);
						}
						o = "[" + s.trim() + "]";
					} else if (o instanceof int[]) {
						o = Arrays.toString((int[]) o);
					}
					labels.add(SafeStringFormatter.stringFormat("%s = %s", key, o));
				}
			}
		}
		// The right-half labels use the same shadowed drawing, stacked downward from the top-left.
		for (int i = 0; i < labels.size(); i++) {
			String label = labels.get(i);
			small.draw(batch, Color.BLACK, label, rightArea.getTopLeftCanvasPoint(game)
					.add(9, -9).add(0, small.lineHeight * -i));
			small.draw(batch, Color.YELLOW, label, rightArea.getTopLeftCanvasPoint(game)
					.add(8, -8).add(0, small.lineHeight * -i));
		}

	}

	public abstract @NonNull String getShaderFragmentFilename();

	/**
	 * Only slot 0 has a file by default; every other index returns null and so has no texture.
	 */
	protected String getTextureFilename(int i) {
		if (i == 0) {
			return "badlogic.jpg";
		}
		return null;
	}

	/**
	 * Index 2, for example, gives "u_additional2".
	 */
	protected @NonNull String getTextureSlotName(int i) {
		return "u_additional" + i;
	}

	public String getTexture0Filename() {
		return "pawn3/pawn3.png";
	}

	/**
	 * Returning false lets the application fall back to its default key handling.
	 */
	public boolean keyUp(int keycode) {
		return false;
	}

	/**
	 * Called after a toggle adds or removes the changed key from defines.
	 */
	protected void onDefineChanged(String changedKey) {
	}

	public @NonNull String getPanelInfo() {
		return "(no extra info)";
	}

}
