package org.quamevo.gdx.ui.cssbox.animation;

import com.badlogic.gdx.math.MathUtils;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.TextureDrawParameter;
import org.quamevo.gdx.ui.AnimatedComponent;
import org.quamevo.gdx.ui.VisibleComponent;
import org.quamevo.gdx.ui.animation.Animation;
import org.quamevo.gdx.ui.cssbox.CssBox;

/**
 * Represents a CssBox with an animation applied to it.
 */
@NonNullByDefault
public class AnimatedCssBox extends CssBox implements AnimatedComponent {
	private final UserInterfaceApplication game;
	private final Animation animation;
	private float elapsedTime;
	/**
	 * If non-{@code null}, then waiting for call to {@link AnimationProceedCallback#proceedToExitAnimation()}
	 * to proceed to the exit animation. For example, when a dialog box opens and you want to wait for the user
	 * to press enter before it disappears, could register a callback, then wait for the user to press enter
	 * before calling the proceed method.
	 */
	private @Nullable AnimationProceedCallback proceedCallback = null;
	private @Nullable VisibleComponent parent;

	public AnimatedCssBox(UserInterfaceApplication game, OniFilename filename,
			DirtyProperties properties, Animation animation) {
		this(game, filename, properties, false, animation, null);
	}

	public AnimatedCssBox(UserInterfaceApplication game, OniFilename filename,
			DirtyProperties properties, boolean blocking, Animation animation, @Nullable VisibleComponent parent) {
		super(game, filename, properties, blocking);
		this.game = game;
		this.animation = animation;
		// Starting negative makes the box stay invisible for the start delay; for example, a delay
		// of 0.5 begins elapsedTime at -0.5.
		this.elapsedTime = - animation.getDelayStart();
		hasBeenMadeVisibleInTheSameRenderFrame = true;
		this.parent = parent;
	}

	public AnimationProceedCallback createAnimationProceedCallback() {
		if (proceedCallback != null) {
			throw new IllegalStateException("callback already created");
		}
		proceedCallback = new AnimationProceedCallback() {
			@Override
			public void proceedToExitAnimation() {
				proceedCallback = null;
				// Jumps to the point where the exit fade begins, minus the end delay. For example,
				// with effectTime 3, effect-out 1 and delay-end 0.5, elapsedTime becomes 1.5.
				// Clearing the field first lets the next frame's clamp stop holding the box at the
				// fade-in end.
				elapsedTime = animation.getEffectTime() - animation.getEffectTimeOut() - animation.getDelayEnd();
			}
		};
		// Returns the callback just stored. The call can't simply read the field twice, because
		// the callback may null it at any time.
		return NullUtils.expectConcurrentNonNull(proceedCallback);
	}

	public boolean hasProceedCallback() {
		return proceedCallback != null;
	}

	/** Should this item pause after it finishes fading in? */
	private boolean shouldPauseAfterEnterAnimation() {
		return hasProceedCallback();
	}

	private boolean hasStartedEffectIn = false;
	private boolean hasStartedEffectOut = false;

	protected void onStartingEffectIn() {
	}
	protected void onStartingEffectOut() {
	}

	@Override
	public @NonNull TextureDrawParameter applyAnimation(TextureDrawParameter param, BetterBatch batch) {
		// Time always advances before any clamp below, so a paused box still gets a delta each
		// frame.
		elapsedTime += animation.isUsesGameWorldDelta()
				? batch.getGameWorldDeltaTime() : batch.getRealWorldDeltaTime();
		final float alpha;

		final boolean entering;

		float effectIn = animation.getEffectTimeIn();
		float effectOut = animation.getEffectTimeOut();
		float effectTime = animation.getEffectTime();

		// While a proceed callback is pending, time is held at the end of fade-in, so the box
		// stays fully visible until proceedToExitAnimation is called.
		if (shouldPauseAfterEnterAnimation()) {
			elapsedTime = Math.min(elapsedTime, effectIn);
		}

		// Each range works out to an alpha and whether the box counts as entering. Before the
		// delay ends and after effectTime, the box is fully transparent.
		if (elapsedTime < 0) {
			// Don't start the animation yet.
			alpha = 0;
			entering = false;
		} else if (elapsedTime >= effectTime) {
			alpha = 0;
			entering = false;
		} else if (elapsedTime < effectIn) {
			if (! hasStartedEffectIn) {
				onStartingEffectIn();
				hasStartedEffectIn = true;
			}
			// Runs from 0 to 1 over the fade-in. If effectIn were 0 this range could never be
			// reached, because elapsedTime is at least 0 here.
			final float delta = elapsedTime / effectIn;
			if (delta < 0 || delta > 1) {
				throw new IllegalStateException("invalid delta " + delta);
			}
			alpha = MathUtils.lerp(0, 1, delta);
			entering = true;
		} else if (effectTime - elapsedTime < effectOut) {
			if (! hasStartedEffectOut) {
				onStartingEffectOut();
				hasStartedEffectOut = true;
			}
			// This is 0 at the start of the fade-out and nears 1 at effectTime. For example, with
			// effectTime 3, effectOut 1 and elapsed 2.5, delta is 0.5 and alpha is 0.5.
			final float delta = 1f - (effectTime - elapsedTime) / effectOut;
			if (delta < 0 || delta > 1) {
				throw new IllegalStateException("invalid delta " + delta);
			}
			alpha = MathUtils.lerp(1, 0, delta);
			entering = false;
		} else {
			alpha = 1f;
			entering = true;
		}
		animation.getEffect().apply(param, alpha, entering);

		return param;
	}

	@Override
	protected void afterBufferDrawnToScreen(@NonNull BetterBatch batch, @NonNull ScreenArea screenArea) {
		super.afterBufferDrawnToScreen(batch, screenArea);
	}

	@Override
	public boolean isReadyForRemoval() {
		// Strictly greater, so a box set exactly to effectTime by finishAnimation is removed only
		// after one more frame adds its delta.
		return elapsedTime > animation.getEffectTime();
	}

	/** Start the animation over again. */
	public void restartAnimation() {
		this.elapsedTime = 0f;
	}

	public void proceedAnimationPastFadeIn() {
		// If a proceed callback exists, the box then pauses here, fully visible.
		this.elapsedTime = animation.getEffectTimeIn();
	}

	/**
	 * Finish the animation immediately, without waiting for the exit animation.
	 * */
	public void finishAnimation() {
		this.elapsedTime = animation.getEffectTime();
		// Drops any pending callback so the pause clamp no longer pulls time back to the fade-in
		// end.
		this.proceedCallback = null;
	}

	public Animation getAnimation() {
		return animation;
	}

	/**
	 * Also not visible while the parent component, if any, is not visible.
	 */
	@Override
	public boolean isVisible() {
		// Copied to a local so the null check and the call use the same value.
		VisibleComponent parent = this.parent;
		if (parent == null) {
			return super.isVisible();
		} else {
			return parent.isVisible() && super.isVisible();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////

	/** Lets a CssBox that is paused after its fade-in animation effect continue. */
	public interface AnimationProceedCallback {
		/** Proceeds to the exit animation. If not waiting to proceed, call has undefined results. */
		public void proceedToExitAnimation();
	}

	public static final boolean DEBUG_SHOW_ANIMATION_ELAPSED_TIME = false;
}
