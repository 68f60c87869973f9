/*
 * Runs a shader demo application that shows a list of demo panels, each tied to one fragment
 * shader file, one panel at a time. On the first render it builds the interface: every panel goes
 * into the scene's centre, a bottom row gets one button per panel, and a top row holds a
 * shader-variables toggle and an info label. selectPanel shows only the chosen panel and rebuilds
 * that panel's define toggle buttons, which edit the panel's defines map. Each frame draws the
 * interface and an FPS counter in the top-right corner. Key releases are offered to the visible
 * panel first.
 */
package org.quamevo.glsl;

import com.badlogic.gdx.Gdx;

import java.util.Random;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.DebugApplication;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.Button;
import org.quamevo.gdx.ui.Label;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.Stacking;
import org.quamevo.gdx.ui.ToggleButton;
import org.quamevo.glsl.demo.CombinedTintPanel;
import org.quamevo.glsl.demo.GeneratedMixPanel;
import org.quamevo.glsl.demo.TestLiquidWorld;
import org.quamevo.glsl.demo.TestLiquidWorld2;
import org.quamevo.glsl.demo.UvMixPanel;

public class GlslDemoApplication extends DebugApplication {

	/**
	 * Holds the first 11 define toggle buttons of the selected panel; toggleArea2 takes any beyond
	 * that.
	 */
	private LayoutList toggleArea;
	private LayoutList toggleArea2;
	private RequiringList<GlslDemoPanel> ui;
	private LayoutList bottomSelect;
	private LayoutList topSelect;
	/**
	 * Package-visible because GlslDemoPanel.draw reads it to decide whether to list uniform
	 * values.
	 */
	ToggleButton showShaderVariables;
	private Label panelInfo;

	public GlslDemoApplication(@NonNull GameControls controls, @NonNull FMODStudioSystem fmod) {
		super(controls, fmod);
	}

	@Override
	public float getTileWidth() {
		// mock out tile width
		return 0;
	}

	@Override
	public float getTileHeight() {
		return 0;
	}

	private float[] getRandomValues(int count) {
		ReproducibleRandom r = new ReproducibleRandom();
		float[] ret = new float[count];
		for (int i = 0; i < count; i++) {
		}
		return ret;
	}

	/**
	 * List order is the order of the bottom buttons, and the first entry is the panel selected at
	 * start-up.
	 */
	private RequiringList<GlslDemoPanel> createDemoPanels(OniAssetManager assetManager) {
		RequiringList<GlslDemoPanel> ui = new RequiringArrayList<>();
		ui.add(new TestLiquidWorld2(this) {
			@Override
			public @NonNull String getShaderFragmentFilename() {
				return "shaders/vertex-edge-two.glsl";
			}
		});
		ui.add(new TestLiquidWorld(this) {
			@Override
			public @NonNull String getShaderFragmentFilename() {
				return "shaders/vertex-edge.glsl";
			}
		});
		ui.add(new GlslDemoPanel(this) {
			@Override
			protected void setShaderVariables(CapturableShaderProgram compiled,
					GlslShaderDrawContext<? extends UserInterfaceApplication> context) {
				super.setShaderVariables(compiled, context);
				// Holds 30 floats, read as 10 vec3 entries of v_polygon.
				float[] polygon = new float[] { 0.10f, 0.50f, 0.0f, 0.15f, 0.30f, 0.5f, 0.175f, 0.2f, 1f,
						0.35f, 0.10f, 1f, 0.55f, 0.25f, 1f, 0.75f, 0.2f, 1f, 0.95f, 0.35f, 1f,
						0.95f, 0.50f, 1f, 0.88f, 0.7f, 1f, 0.75f, 0.5f, 0f };

				compiled.possiblySetUniform3fv("v_polygon", polygon);
			}
			@Override
			protected void addAdditionalDefines(@NonNull RequiringMap<String, String> defines) {
				super.addAdditionalDefines(defines);
			}
			@Override
			public @NonNull String getShaderFragmentFilename() {
				return "shaders/vertex-edge.glsl";
			}
		});
		ui.add(new GeneratedMixPanel(this) {
			@Override
			public @NonNull String getShaderFragmentFilename() {
				return "shaders/array-vs-texture.texture.glsl";
			}
		});
		ui.add(new GlslDemoPanel(this) {
			@Override
			protected void setShaderVariables(CapturableShaderProgram compiled,
					GlslShaderDrawContext<? extends UserInterfaceApplication> context) {
				super.setShaderVariables(compiled, context);
				int count = 256;
				float[] xs = GlslDemoApplication.this.getRandomValues(count);
				float[] ys = GlslDemoApplication.this.getRandomValues(count);
				// In libGDX, fetching with pedantic set to true throws IllegalArgumentException if
				// the shader has no active uniform of this name.
				int xLocation = compiled.getShader().fetchUniformLocation("x_polygon", true);
				// Each call uploads the 256 values as a float array, one float per element.
				compiled.getShader().setUniform1fv(xLocation, xs, 0, xs.length);
				int yLocation = compiled.getShader().fetchUniformLocation("y_polygon", true);
				compiled.getShader().setUniform1fv(yLocation, ys, 0, ys.length);
			}
			@Override
			public @NonNull String getShaderFragmentFilename() {
				return "shaders/array-vs-texture.array.glsl";
			}
		});
		ui.add(new GlslDemoPanel(this) {
			@Override
			protected void setShaderVariables(CapturableShaderProgram compiled,
					GlslShaderDrawContext<? extends UserInterfaceApplication> context) {
				super.setShaderVariables(compiled, context);
				// The generator is new and unseeded on each call, so the uploaded points change
				// every time the shader variables are set.
				Random r = new Random();
				int count = 256;
				// Makes 512 floats for 256 vec2 entries, because libGDX's setUniform2fv takes its
				// length in floats and passes length / 2 vectors to GL.
				float[] xs = new float[count * 2];
				for (int i = 0; i < xs.length; i++) {
					xs[i] = r.nextFloat();
				}

				int location = compiled.getShader().fetchUniformLocation("x_polygon", true);
				compiled.getShader().setUniform2fv(location, xs, 0, xs.length);
			}
			@Override
			public @NonNull String getShaderFragmentFilename() {
				return "shaders/float-array.glsl";
			}
		});
		ui.add(new GlslDemoPanel(this) {
			@Override
			public @NonNull String getShaderFragmentFilename() {
				return "shaders/polygon-distance.glsl";
			}
		});
		ui.add(new UvMixPanel(this));
		ui.add(new GeneratedMixPanel(this));
		ui.add(new CombinedTintPanel(this));
		ui.add(new GlslDemoPanel(this) {
			@Override
			public @NonNull String getShaderFragmentFilename() {
				return "shaders/mix-two-textures.glsl";
			}
		});
		ui.add(new GlslDemoPanel(this) {
			@Override
			public @NonNull String getShaderFragmentFilename() {
				return "shaders/libgdx/default.fragment.glsl";
			}
		});
		ui.add(new GlslDemoPanel(this) {
			@Override
			public @NonNull String getShaderFragmentFilename() {
				return "shaders/libgdx/emit-warning.fragment.glsl";
			}
		});
		ui.add(new GlslDemoPanel(this) {
			@Override
			public @NonNull String getShaderFragmentFilename() {
				return "shaders/uv.fragment.glsl";
			}
		});
		return ui;
	}

	/**
	 * Looks up the layout slots of the current scene; all placement in this class goes through it.
	 */
	private UserInterfaceLocations getOnlySceneLocations() {
		return locations.require(requireCurrentScene());
	}

	@Override
	protected void renderStep() {
		// The null ui field marks the first frame, so the interface is built only once, inside the
		// render loop.
		if (ui == null) {
			this.resetUserInterfaces();

			ui = createDemoPanels(requireAssetManager());

			bottomSelect = new LayoutList(Alignment.BOTTOM_LEFT, Stacking.HORIZONTAL);
			bottomSelect.setSpacingX(8);
			topSelect = new LayoutList(Alignment.TOP_LEFT, Stacking.HORIZONTAL);
			topSelect.setSpacingX(8);

			// All panels share the fixed centre slot; the visibility set in selectPanel decides
			// which one is drawn.
			for (GlslDemoPanel panel : ui) {
				getOnlySceneLocations().fixedCenter.addChild(panel, this);
				// The prefix is stripped for the button label, so "shaders/uv.fragment.glsl" shows
				// as "uv.fragment.glsl".
				String buttonText = SafeStringFormatter.stringFormat("%s",
						panel.getShaderFragmentFilename().replace("shaders/", ""));
				bottomSelect.addChild(new Button(getFontSmall(), buttonText) {
					@Override
					public void click(ScreenPoint point) {
						// Each button holds the panel from its own loop pass, so a click selects
						// exactly that panel.
						GlslDemoApplication.this.selectPanel(panel);
					}
				}, this);
			}

			toggleArea = new LayoutList(Alignment.BOTTOM_LEFT, Stacking.HORIZONTAL);
			toggleArea.setSpacingX(8);
			toggleArea.setPaddingY(4);

			toggleArea2 = new LayoutList(Alignment.BOTTOM_LEFT, Stacking.HORIZONTAL);
			toggleArea2.setSpacingX(8);
			toggleArea2.setPaddingY(4);

			// TODO move this into somewhere else
			showShaderVariables = new ToggleButton(getFontSmall(), "show shader variables");
			topSelect.addChild(showShaderVariables, this);

			panelInfo = new Label(getFontSmall(), "info goes here");
			topSelect.addChild(panelInfo, this);

			// Must run after panelInfo and both toggle areas exist, because selectPanel writes
			// into them.
			selectPanel(ui.first());

			getOnlySceneLocations().bottomLeft.addChild(bottomSelect, this);
			getOnlySceneLocations().bottomLeft.addChild(toggleArea, this);
			getOnlySceneLocations().bottomLeft.addChild(toggleArea2, this);
			getOnlySceneLocations().topLeft.addChild(topSelect, this);

			// Called after every component is attached to the scene.
			resetInputMultiplexer();
		}

		// The per-frame work below runs on every call, including the first.
		rerenderBufferedComponents();
		beginBatch();
		BetterBatch batch = new BetterBatch(this, requireBatch());

		renderUserInterfaces(batch);

		String devStr = "";
		if (getControls().isDevMode()) {
			devStr = "[dev mode] ";
		}
		// Gives, for example, "[dev mode] FPS=60", or "FPS=60" outside dev mode.
		String fpsStr = SafeStringFormatter.stringFormat("%sFPS=%d", devStr, Gdx.graphics.getFramesPerSecond());
		FontLayout f = getFontMedium();
		float width = f.getWidth(fpsStr);
		float height = f.getHeight(fpsStr);
		// Right-aligns the text 10 units from the right edge and puts its top at the viewport's
		// top.
		CanvasPoint point = new CanvasPoint(getViewportWidth() - width - 10,
				getViewportHeight() - height);
		f.draw(batch, Color.WHITE, fpsStr, point);

		endBatch();
	}

	/**
	 * Shows the given panel, hides the others, and rebuilds the info label and define toggles for
	 * the shown panel.
	 */
	protected void selectPanel(GlslDemoPanel panel) {
		for (GlslDemoPanel it : ui) {
			it.setVisible(panel.equals(it));

			if (panel.equals(it)) {
				// For an anonymous class, getSimpleName returns an empty string, so a fixed label
				// is used instead.
				String clazz = (panel).getClass().isAnonymousClass() ? "GlslDemoPanel$1"
						: (panel).getClass().getSimpleName();
				String info = SafeStringFormatter.stringFormat("%s | %s", clazz,
						panel.getPanelInfo());
				panelInfo.setText(info);

				// XXX :( must avoid setText - but this is a placeholder. Do it by hand?

				toggleArea.clearChildren();
				// Clearing both rows first stops toggles from the previous panel from staying on
				// screen.
				toggleArea2.clearChildren();
				int i = 0;
				for (final String key : panel.getPossibleDefineToggles()) {
					ToggleButton b = new ToggleButton(getFontTiny(), key) {
						@Override
						public void onSelected(boolean newState) {
							// An enabled define is stored with the value "true", and a disabled
							// one is removed from the map entirely; the panel is then told which
							// key changed.
							if (newState) {
								panel.defines.put(key, "true");
							} else {
								panel.defines.remove(key);
							}
							panel.onDefineChanged(key);
						}

					};
					int margin = 2;
					// Adds 2 to each base padding, giving 10, 8, 6 and 8.
					b.setLabelPadding(8 + margin, 6 + margin, 4 + margin, 6 + margin);
					b.setPaddingY(0);
					// The initial state mirrors the panel's current defines, so switching panels
					// and back keeps the earlier choices.
					b.setSelected(panel.defines.containsKey(key));
					// Indices 0 to 10 fill the first row and index 11 onward fills the second.
					if (i > 10) {
						toggleArea2.addChild(b, this);
					} else {
						toggleArea.addChild(b, this);
					}
					i++;
				}
			}
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		if (ui != null) {
			// Only visible panels are asked, and the first one that returns true consumes the key;
			// otherwise the default handling runs.
			for (GlslDemoPanel panel : ui) {
				if (panel.isVisible()) {
					System.out.println("keycode " + keycode + " on " + panel);
					if (panel.keyUp(keycode)) {
						return true;
					}
				}
			}
		}
		return super.keyUp(keycode);
	}

}
