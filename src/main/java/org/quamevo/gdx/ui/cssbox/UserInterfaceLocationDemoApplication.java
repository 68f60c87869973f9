/*
 * Demo that places two HTML-backed panels and draws a line of debug text every frame. One panel is
 * movable and is positioned from the last mouse coordinates. The other is fixed at the top left
 * and loads the target-element page. mouseMoved stores the pointer position. renderExtraStep looks
 * up the captured element with id "target-element-button", stores its on-screen corner, and writes
 * both coordinate pairs near the top-right of the viewport.
 */
package org.quamevo.gdx.ui.cssbox;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.CommonDemoApplication;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.MovableComponent;
import org.quamevo.gdx.ui.Stacking;

public class UserInterfaceLocationDemoApplication extends CommonDemoApplication {
	public UserInterfaceLocationDemoApplication(@NonNull GameControls controls, @NonNull FMODStudioSystem fmod) {
		super(controls, fmod);
	}

	@Override
	protected void createUserInterfaces(List<LayoutList> ui, @NonNull UserInterfaceLocations onlyScene) {
		{
			// Each panel goes both into its own horizontal container in the ui list and into a
			// location of the scene.
			final LayoutList _container = new LayoutList(Alignment.TOP_LEFT, Stacking.HORIZONTAL);
			final DemoMouseMovablePanel panel = new DemoMouseMovablePanel(this);

			_container.addChild(panel, this);
			ui.add(_container);

			// Attaching the panel to the movable location lets getLatestPosition below decide
			// where it sits.
			onlyScene.movable.addChild(panel, this);
		}

		{
			final LayoutList _container = new LayoutList(Alignment.TOP_LEFT, Stacking.HORIZONTAL);
			final DemoTargetElementPanel panel = new DemoTargetElementPanel(this);

			_container.addChild(panel, this);
			ui.add(_container);

			onlyScene.topLeft.addChild(panel, this);
		}
	}

	/**
	 * Panel whose position comes from the mouse rather than from its container's layout.
	 */
	private class DemoMouseMovablePanel extends LayoutList implements HasCssBox, MovableComponent {
		private final @NonNull CssBox cssBox;
		private final @NonNull DirtyProperties properties = new DirtyProperties();
		private final @NonNull UserInterfaceLocationDemoApplication game;

		public DemoMouseMovablePanel(final @NonNull UserInterfaceLocationDemoApplication game) {
			super(Alignment.MOVABLE, Stacking.VERTICAL);

			this.game = game;

			// The properties object is handed to the CssBox when it is created, and the panel
			// keeps its own reference to it.
			cssBox = new CssBox(game, "ui/test/block.html", properties);

			addChild(cssBox, game);
		}

		@Override
		public CssBox getCssBox() {
			return cssBox;
		}

		@Override
		public @NonNull ScreenArea getLatestPosition(@NonNull Component component) {
			// The origin is the last recorded mouse position and the size is the panel's own, so
			// the panel follows the pointer once mouseMoved has run. Before the first move it sits
			// at (0, 0).
			return new ScreenArea(game.lastMouseScreenX, game.lastMouseScreenY, this.getWidth(), this.getHeight());
		}

	}

	private class DemoTargetElementPanel extends LayoutList implements HasCssBox {
		private final @NonNull CssBox cssBox;
		private final @NonNull DirtyProperties properties = new DirtyProperties();
		private final @NonNull UserInterfaceLocationDemoApplication game;

		public DemoTargetElementPanel(final @NonNull UserInterfaceLocationDemoApplication game) {
			super(Alignment.TOP_LEFT, Stacking.VERTICAL);

			this.game = game;

			cssBox = new CssBox(game, "ui/test/target-element.html", properties);

			addChild(cssBox, game);
		}

		@Override
		public CssBox getCssBox() {
			return cssBox;
		}
	}

	/**
	 * No state has to change before buffered components are rendered again.
	 */
	@Override
	protected void beforeRerenderBufferedComponents(@NonNull UserInterfaceLocations onlyScene) {
	}

	@Override
	protected void renderExtraStep(final @NonNull BetterBatch batch) {
		final @Nullable CapturedElement targetElement = getCapturedElementWithId("target-element-button");
		// If the element has not been captured, both target coordinates are set to -1 so the
		// overlay shows that it is missing.
		if (targetElement == null) {
			lastTargetScreenX = -1;
			lastTargetScreenY = -1;
		} else {
			lastTargetScreenX = targetElement.getOnscreenArea().x;
			lastTargetScreenY = targetElement.getOnscreenArea().y;
		}

		final String message = SafeStringFormatter.stringFormat("mouse=(%s,%s) target=(%s,%s)", lastMouseScreenX, lastMouseScreenY, lastTargetScreenX, lastTargetScreenY);
		final FontLayout font = getFontMedium();

		final float width = font.getWidth(message);
		final float height = font.getHeight(message);

		// This right-aligns the text 10 units from the right edge and places it three text heights
		// below the top. Example: viewport 1280x720, text 200 wide and 20 high gives (1070, 660).
		final CanvasPoint point = new CanvasPoint(getViewportWidth() - width - 10, getViewportHeight() - height * 3);

		font.draw(batch, Color.WHITE, message, point);
	}

	private int lastMouseScreenX = 0;
	private int lastMouseScreenY = 0;

	@Override
	public boolean mouseMoved(final int screenX, final int screenY) {
		this.lastMouseScreenX = screenX;
		this.lastMouseScreenY = screenY;
		// Handing on to the base class keeps its own mouse handling, and its result is returned
		// unchanged.
		return super.mouseMoved(screenX, screenY);
	}

	/**
	 * These hold the target position found in the last frame, or -1 when the element was not
	 * found.
	 */
	private int lastTargetScreenX = 0;
	private int lastTargetScreenY = 0;
}
