/*
 * A base for demo applications with 32-by-32 tiles. On the first renderStep, it builds the UI list
 * through the subclass's createUserInterfaces. Every frame, it calls the
 * beforeRerenderBufferedComponents hook and rerenders buffered components. It then draws the user
 * interfaces, the renderExtraStep output and an FPS label in the top-right corner, all inside one
 * begin/end batch pair.
 */
package org.quamevo.gdx.ui;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.DebugApplication;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;

@NonNullByDefault
public abstract class CommonDemoApplication extends DebugApplication {

	public CommonDemoApplication(GameControls controls, FMODStudioSystem fmod) {
		super(controls, fmod);
	}

	@Override
	public float getTileWidth() {
		return 32;
	}

	@Override
	public float getTileHeight() {
		return 32;
	}

	/**
	 * Null until the first renderStep, so getComponentsCreatedInCreateUserInterfaces fails if
	 * called earlier.
	 */
	private @Nullable List<LayoutList> ui;

	protected List<LayoutList> getComponentsCreatedInCreateUserInterfaces() {
		return NullUtils.requireNonNull(this.ui);
	}

	private UserInterfaceLocations getOnlySceneLocations() {
		return this.locations.require(this.requireCurrentScene());
	}

	protected abstract void createUserInterfaces(List<LayoutList> components, UserInterfaceLocations locations);

	protected abstract void beforeRerenderBufferedComponents(UserInterfaceLocations scene);

	@Override
	protected final void renderStep() {
		// One-time setup: interfaces are reset before the list is filled, and the input
		// multiplexer is reset only after the subclass has created its components.
		if (this.ui == null) {
			resetUserInterfaces();
			final UserInterfaceLocations scene = getOnlySceneLocations();

			this.ui = new ArrayList<>();
			createUserInterfaces(NullUtils.requireNonNull(this.ui), scene);
			resetInputMultiplexer();
		}

		final UserInterfaceLocations scene = getOnlySceneLocations();

		beforeRerenderBufferedComponents(scene);

		rerenderBufferedComponents();

		beginBatch();

		BetterBatch betterBatch = new BetterBatch(this, requireBatch());

		renderUserInterfaces(betterBatch);
		renderExtraStep(betterBatch);

		// Restores the default blend after the UI and extra drawing, before the FPS text is drawn.
		betterBatch.resetBlendFunction();

		String devModeLabel = "";

		if (getControls().isDevMode()) {
			devModeLabel = "[dev mode]";
		}

		// For example, in dev mode at 60 frames per second with a scaling factor of 1.25, this
		// gives "[dev mode]FPS=60 @ 125%".
		final String message = SafeStringFormatter.stringFormat("%sFPS=%d @ %.0f%%", devModeLabel, Gdx.graphics.getFramesPerSecond(),
				getUserInterfaceScalingFactor() * 100);
		FontLayout font = getFontMedium();
		final float width = font.getWidth(message);
		final float height = font.getHeight(message);

		// Right-aligned 10 units in from the viewport's right edge, and placed at viewport height
		// minus text height.
		CanvasPoint point = new CanvasPoint(getViewportWidth() - width - 10, getViewportHeight() - height);

		font.draw(betterBatch, Color.WHITE, message, point);

		endBatch();

	}

	protected void renderExtraStep(BetterBatch batch) {
		// default: do nothing
	}
}
