/*
 * A debug application that shows three text-label demo panels one at a time, switched by buttons
 * along the bottom left. On the first renderStep it builds the panels and adds all of them to the
 * scene's fixed-center location. It gives each panel one button, selects the first panel, and then
 * resets the input multiplexer. Every frame after that rerenders buffered components, then draws
 * the interfaces and an FPS line inside a single batch.
 */
package org.quamevo.glsl;

import com.badlogic.gdx.Gdx;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.DebugApplication;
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
import org.quamevo.gdx.ui.RolePlayingLabel;
import org.quamevo.gdx.ui.Stacking;
import org.quamevo.gdx.ui.WordWrapLabel;

public class InternalUiComponentsDemoApplication extends DebugApplication {

	private RequiringList<LayoutContainer> ui;
	private LayoutList bottomSelect;

	// ================================================================
	// initialization
	// ================================================================

	public InternalUiComponentsDemoApplication(@NonNull GameControls controls, @NonNull FMODStudioSystem fmod) {
		super(controls, fmod);
	}

	/**
	 * Tile size is zero in both directions, because this demo draws only UI panels.
	 */
	@Override
	public float getTileWidth() {
		return 0;
	}

	@Override
	public float getTileHeight() {
		return 0;
	}

	/**
	 * Panel order here sets the button order, and the first panel is the one selected at start.
	 */
	private RequiringList<LayoutContainer> createDemoPanels(@NonNull DebugApplication app) {
		final RequiringList<LayoutContainer> result = new RequiringArrayList<>();
		result.add(new LabelLayout(app));
		result.add(new WordWrapLabelLayout(app));
		result.add(new RolePlayingLabelLayout(app));
		return result;
	}

	/**
	 * A panel's id is the simple name of its runtime class, such as LabelLayout, and that id is
	 * also its button text.
	 */
	private static abstract class LayoutContainer extends LayoutList implements HasStringId {

		@Override
		public @NonNull String getId() {
			return NullUtils.expectNonNull(this.getClass().getSimpleName());
		}

	}

	/**
	 * A long single-line label that shows how text lays out with no wrapping.
	 */
	private static class LabelLayout extends LayoutContainer {

		private final @NonNull Label label;

		public LabelLayout(@NonNull DebugApplication app) {
			label = new Label(app.getFontMedium(),
					"this is a long label that does not have word wrap oh dear this is a long label that does not have word wrap oh dear");
			addChild(label, app);
		}

	}

	private static class WordWrapLabelLayout extends LayoutContainer {

		private final @NonNull WordWrapLabel label;

		public WordWrapLabelLayout(@NonNull DebugApplication app) {
			final int width = 400;
			label = new WordWrapLabel(app.getFontMedium(), "this is a long label that does not have word wrap oh dear "
					+ "this is a long label that does not have word wrap oh dear", width);
			// Fails fast when the wrapped label's reported width differs from the 400 it was
			// given.
			if (label.getWidth() != width) {
				throw new IllegalStateException("unexpected width " + label.getWidth());
			}
			addChild(label, app);
		}

	}

	private static class RolePlayingLabelLayout extends LayoutContainer {

		private final @NonNull RolePlayingLabel label;

		public RolePlayingLabelLayout(@NonNull DebugApplication app) {
			final int width = 400;
			label = new RolePlayingLabel(app.getFontMedium(),
					"this is a long label that has word wrap! " + "this is a long label that has word wrap.", width);
			// Applies the same 400-width check as the word-wrap panel.
			if (label.getWidth() != width) {
				throw new IllegalStateException("unexpected width " + label.getWidth());
			}
			addChild(label, app);
		}

	}

	/**
	 * Expects a current scene that has registered locations, and fetches them through require.
	 */
	private UserInterfaceLocations getOnlySceneLocations() {
		return locations.require(requireCurrentScene());
	}

	@Override
	protected void renderStep() {
		// A null ui marks the first frame, so the setup below runs only once.
		if (ui == null) {
			resetUserInterfaces();
			ui = createDemoPanels(this);
			bottomSelect = new LayoutList(Alignment.BOTTOM_LEFT, Stacking.HORIZONTAL);
			bottomSelect.setSpacingX(8);
			for (final LayoutContainer panel : ui) {
				// Every panel goes into the same fixed-center location, and visibility decides
				// which one shows.
				getOnlySceneLocations().fixedCenter.addChild(panel, this);
				final String label = SafeStringFormatter.stringFormat("%s", panel.getId());
				// Each anonymous button captures its own panel, so a click selects exactly that
				// panel.
				bottomSelect.addChild(new Button(getFontSmall(), label) {
					@Override
					public void click(ScreenPoint point) {
						selectPanel(panel);
					}
				}, this);
			}
			// Selecting the first panel hides every other panel before the first frame is drawn.
			selectPanel(ui.first());
			getOnlySceneLocations().bottomLeft.addChild(bottomSelect, this);
			// Runs only after every panel and button has been attached.
			resetInputMultiplexer();
		}

		rerenderBufferedComponents();

		beginBatch();

		// A new wrapper is made each frame around the active batch, and it is used only between
		// beginBatch and endBatch.
		final BetterBatch betterBatch = new BetterBatch(this, requireBatch());
		renderUserInterfaces(betterBatch);

		String devModeLabel = "";
		if (getControls().isDevMode()) {
			devModeLabel = "[dev mode] ";
		}
		final String message = SafeStringFormatter.stringFormat("%sFPS=%d", devModeLabel,
				Gdx.graphics.getFramesPerSecond());

		final FontLayout font = getFontMedium();
		final float width = font.getWidth(message);
		final float height = font.getHeight(message);
		// Places the text 10 units in from the right edge, e.g. a 1280 viewport with text 100 wide
		// puts x at 1170; y is the viewport height minus the text height.
		final CanvasPoint point = new CanvasPoint(getViewportWidth() - width - 10, getViewportHeight() - height);
		font.draw(betterBatch, Color.WHITE, message, point);

		endBatch();
	}

	/**
	 * Only the panel equal to the argument stays visible, and every other panel in ui is hidden.
	 */
	protected void selectPanel(LayoutList panel) {
		for (final LayoutList p : ui) {
			p.setVisible(panel.equals(p));
		}
	}

}
