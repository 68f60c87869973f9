/*
 * Runs a demo in which every touch-up either spawns an AnimatedCssBox at the touch point or lets a
 * paused one continue. A bottom-left row holds a pause toggle and one button per
 * AnimationEffectList constant. The buttons choose the effect for the next box. The row is built
 * lazily in the first renderStep and reused on later frames. Each frame redraws the interface and
 * an FPS label in the top-right corner. When the toggle is on, the new box's proceed callback is
 * stored, so the next touch-up moves that box on instead of creating another.
 */
package org.quamevo.glsl;

import com.badlogic.gdx.Gdx;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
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
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.Stacking;
import org.quamevo.gdx.ui.ToggleButton;
import org.quamevo.gdx.ui.animation.Animation;
import org.quamevo.gdx.ui.animation.AnimationEffectList;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

public class AnimatedCssBoxDemoApplication extends DebugApplication {

	public AnimatedCssBoxDemoApplication(@NonNull GameControls controls, @NonNull FMODStudioSystem fmod) {
		super(controls, fmod);
	}

	@Override
	public float getTileWidth() {
		return 0;
	}

	@Override
	public float getTileHeight() {
		return 0;
	}

	/**
	 * Fails if there is no current scene, or no interface locations are registered for it.
	 */
	private UserInterfaceLocations getOnlySceneLocations() {
		return this.locations.require(requireCurrentScene());
	}

	private LayoutList bottomSelect;
	private ToggleButton shouldPauseAfterEnter;
	/**
	 * Effect used for the next box; it starts at LINEAR_FADE_IN_OUT and changes when an effect
	 * button is clicked.
	 */
	private @NonNull AnimationEffectList selectedValue = AnimationEffectList.LINEAR_FADE_IN_OUT;

	@Override
	protected void renderStep() {
		// A null bottomSelect means the interface has not been built yet, so this block runs once,
		// on the first frame.
		if(bottomSelect == null) {
			resetUserInterfaces();

			this.bottomSelect = new LayoutList(Alignment.BOTTOM_LEFT, Stacking.HORIZONTAL);
			this.bottomSelect.setSpacingX(8);

			this.shouldPauseAfterEnter = new ToggleButton(getFontSmall(), "[pause animation in middle]");
			this.bottomSelect.addChild(this.shouldPauseAfterEnter, this);

			// Adds one button per enum constant; its label is the constant's name, lowercased and
			// then camel-cased.
			for(final AnimationEffectList e : AnimationEffectList.values()) {
				String label = StringUtil.toCamelCase(StringUtil.lowercase(e.name()));

				bottomSelect.addChild(new Button(getFontSmall(), label) {
					@Override
					public void click(ScreenPoint point) {
						// Only records the choice; the effect takes hold when the next touch-up
						// creates a box.
						selectedValue = e;
					}
				}, this);
			}

			getOnlySceneLocations().bottomLeft.addChild(bottomSelect, this);

			// Runs after the row is attached to the bottom-left location, once per build of the
			// interface.
			resetInputMultiplexer();
		}

		// Buffered components are brought up to date before the batch begins.
		rerenderBufferedComponents();

		beginBatch();

		BetterBatch betterBatch = new BetterBatch(this, requireBatch());

		renderUserInterfaces(betterBatch);

		String devModeLabel = "";
		if(getControls().isDevMode()) {
			devModeLabel = "[dev mode] ";
		}

		String message = SafeStringFormatter.stringFormat("%sFPS=%d", devModeLabel, Gdx.graphics.getFramesPerSecond());

		FontLayout font = getFontMedium();
		float width = font.getWidth(message);
		float height = font.getHeight(message);

		// Right-aligns the label with a 10-unit margin at the top edge, so an 800-wide viewport
		// and a 90-wide label give x = 700.
		CanvasPoint point = new CanvasPoint(getViewportWidth() - width - 10, getViewportHeight() - height);

		font.draw(betterBatch, Color.WHITE, message, point);

		endBatch();
	}

	/**
	 * Set only when the pause toggle was on as a box was created, and cleared once used; while it
	 * is non-null, a touch-up does not create a box.
	 */
	private AnimatedCssBox.@Nullable AnimationProceedCallback lastCallback = null;

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// The field is read once into a local, and the local is used for both the null check and
		// the call.
		final AnimatedCssBox.AnimationProceedCallback localCallback = this.lastCallback;

		if(localCallback != null) {
			localCallback.proceedToExitAnimation();
			// Clearing it means the following touch-up creates a new box again.
			this.lastCallback = null;
		} else {
			ScreenPoint point = new ScreenPoint(screenX, screenY);

			Animation anim = new Animation(selectedValue, 3f, 1f, 1f, true);
			AnimatedCssBox css = new AnimatedCssBox(this, new OniFilename("ui/test/block.html"), new DirtyProperties(), anim);
			if(this.shouldPauseAfterEnter.isSelected()) {
				// The callback is taken before the box is added to the scene, and it is called on
				// the next touch-up.
				this.lastCallback = css.createAnimationProceedCallback();
			}

			// The box is centred on the touch point and drawn above the user interfaces.
			addAnimatedCssBox(OniTestGameScene.AnimatedCssBoxPosition.ABOVE_UIS, css, point, Alignment.CENTER_CENTER);
		}

		// Both branches fall through to the superclass handler, so the event is always passed on.
		return super.touchUp(screenX, screenY, pointer, button);
	}

}
