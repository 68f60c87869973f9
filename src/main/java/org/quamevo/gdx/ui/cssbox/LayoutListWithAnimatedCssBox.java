package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.Stacking;
import org.quamevo.gdx.ui.animation.Animation;
import org.quamevo.gdx.ui.animation.AnimationEffectList;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;

@NonNullByDefault
public abstract class LayoutListWithAnimatedCssBox extends LayoutList implements HasCssBox, HasZIndex {
	
	private static final GdxLog log = GdxLog.newLog(LayoutListWithAnimatedCssBox.class);

	protected final DirtyProperties properties;

	private AnimatedCssBox cssBox;

	private final UserInterfaceApplication game;

	private AnimatedCssBox.@Nullable AnimationProceedCallback cssBoxFadeOut;

	/**
	 * Starts true so hiding before any show does not require an existing fade-out callback.
	 */
	private boolean hasCalledFadeOut = true;

	private @Nullable ModalBackground modalBackground;

	/**
	 * A modal occupies two layers: its modal background directly below, and the box itself.
	 */
	public static final int LAYERS_PER_MODAL = 2;
	
	protected float getModalBackgroundOpacity() {
		return 0.5f;
	}
	
	protected void updateModalBackgroundOpacity() {
		if (isModal()) {
			float opacity = getModalBackgroundOpacity();
			// modalBackground is created in the constructor exactly when isModal() is true, so
			// isModal() must not change over the object's life.
			NullUtils.requireNonNull("modalBackground", modalBackground).setBackgroundOpacity(opacity);
		}
	}

	/**
	 * Create a new list with a static layout.
	 */
	public LayoutListWithAnimatedCssBox(UserInterfaceApplication game, Alignment alignment, Stacking stacking) {
		super(alignment, stacking);

		this.game = game;
		this.properties = new DirtyProperties();

		// isModal() is called from the constructor, so overrides must not depend on subclass
		// fields, which are not yet set.
		if (isModal()) {
			ModalBackground mb = new ModalBackground(game, this, getModalBackgroundOpacity());
			modalBackground = mb;
			// The background is added before the css box so that it sits below it among the
			// children.
			addChild(mb, game);
		} else {
			modalBackground = null;
		}

		this.cssBox = createNewCssBox(getFilename());
		addChild(this.cssBox,game);
		setVisible(isVisibleAtCreation(), false);

	}

	protected DirtyProperties getProperties() {
		return properties;
	}

	/**
	 * Only use this whilst in the process of updating properties in {@link #resetProperties(DirtyProperties)}
	 *
	 * @see {@link #resetProperties(DirtyProperties)}.
	 */
	@Deprecated
	public void internalMarkPropertiesAsDirty() {
		this.properties.markDirty();
	}
	
	protected void updateFilename(OniFilename filename) {
		// The old box is disposed before its replacement is built; both share the same properties
		// object.
		removeChild(cssBox);
		cssBox.dispose();
		cssBox = createNewCssBox(filename);
		addChild(cssBox,game);
	}
	
	private AnimatedCssBox createNewCssBox(OniFilename filename) {
		AnimatedCssBox css = new AnimatedCssBox(game, filename, properties, false, createAnimation(), this) {
			@Override
			public int getZIndex() {
				return LayoutListWithAnimatedCssBox.this.getOverallZIndex();
			}
			
			
			@Override
			public @Nullable ScreenArea getMouseMovableInteractionAreaOnScreen() {
				ScreenArea cssboxArea = super.getMouseMovableInteractionAreaOnScreen();
				if (cssboxArea == null) {
					return cssboxArea;
				}
				if (LayoutListWithAnimatedCssBox.this instanceof MovableDialog) {
					return ((MovableDialog)LayoutListWithAnimatedCssBox.this).getMouseMovableInteractionAreaOnScreen(cssboxArea);
				}
				return cssboxArea;
			};
			
			@Override
			protected void onFirstResetProperties(DirtyProperties properties) {
				// Subclass properties are applied before the box does its own first reset.
				LayoutListWithAnimatedCssBox.this.resetProperties(properties);
				super.onFirstResetProperties(properties);
			};
			
		};
		addEventHandlers(css, game);
		return css;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// modal input

	public boolean inputBehaviour(ScreenInputProcessor state, InputBehaviour behaviour) {
		ModalBackground mb = this.modalBackground;
		if (mb == null) {
			return false;
		}
		return mb.inputBehaviour(state, behaviour);
	}
	
	// modals need all rendering layers.

	public static final int DEFAULT_ANIMATED_CSSBOX_ZINDEX = -100;
	
	/**
	 * Each default sits one render step above the previous, so confirms draw above alerts and
	 * dropdowns above both.
	 */
	public static final int DEFAULT_ALERT_CSSBOX_ZINDEX = HasZIndex.getNextZIndexRenderedAbove(DEFAULT_ANIMATED_CSSBOX_ZINDEX);
	public static final int DEFAULT_CONFIRM_CSSBOX_ZINDEX = HasZIndex.getNextZIndexRenderedAbove(DEFAULT_ALERT_CSSBOX_ZINDEX);
	public static final int DEFAULT_DROPDOWN_CSSBOX_ZINDEX = HasZIndex.getNextZIndexRenderedAbove(DEFAULT_CONFIRM_CSSBOX_ZINDEX);
	
	/** a modal component's subcomponents need to be targets for interaction. */
	protected int getOverallZIndex() {
		// usually, this is the same as the z index of the cssbox
		return DEFAULT_ANIMATED_CSSBOX_ZINDEX;
	}
	
	@Override
	public final int getZIndex() {
		return getOverallZIndex();
	}

	/**
	 * Override this and return true, which will prevent non-modal screen input from getting to
	 * the components in this list.
	 * 
	 * Note that setting this to modal will inevitably mean that its children CSSBox element is above
	 * other screen elements, so be sure of the ordering of your elements if making a UI component modal.
	 * @see HasZIndex
	 */
	public boolean isModal() {
		return false;
	}

	/**
	 * Argh. Use this ONLY if you're sure everything will draw, and in the correct order. <br>
	 * @see {@link HasZIndex}
	 */
	protected boolean isVisibleAtCreation() {
		return true;
	}

	private static final boolean ALLOW_USERS_TO_DISABLE_ANIMATION = true;

	/**
	 * Override this if you'd like the CSSBox to have a different animation.
	 */
	public Animation createAnimation() {
		return new Animation(
				AnimationEffectList.LINEAR_FADE_IN_OUT,
				0.2f,
				0.1f,
				0f,
				false,
				ALLOW_USERS_TO_DISABLE_ANIMATION
				);
	}

	@Override
	public CssBox getCssBox() {
		return this.cssBox;
	}

	/**
	 * Adds some event handlers to respond to UI clicks and such.
	 * @param css the cssbox to listen to
	 * @param game
	 */
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
	}

	/**
	 * Note that this will be used exclusively when the value of the filename being used changes <em>and also</em>
	 * when the css box is first instantiated.
	 */
	protected void resetProperties(DirtyProperties properties) {
		// by default, we do nothing.
	}

	abstract public OniFilename getFilename();

	@Override
	public final void setVisible(boolean visible) {
		// Same state: passes straight through without restarting any animation.
		if (isVisible() == visible) {
			super.setVisible(visible);
		} else {
			setVisible(visible, true);
		}
	}
	
	protected void visibilityChanged(boolean visible) {
		// do nothing
	}

	@Override
	@Deprecated
	public void toggleVisible() {
		super.toggleVisible();
	}

	public void toggleVisible(boolean animated) {
		setVisible(!isVisible(), animated);
	}

	public void setVisible(boolean visible, boolean withAnimation) {
		boolean changed = isVisible() != visible;
		if (visible) {
			// A fade-out callback left from an earlier show is released into its exit animation
			// before a new one is created.
			AnimatedCssBox.AnimationProceedCallback existingCallback = cssBoxFadeOut;
			if (existingCallback != null) {
				existingCallback.proceedToExitAnimation();
			}
			cssBoxFadeOut = cssBox.createAnimationProceedCallback();
			cssBox.restartAnimation();
			hasCalledFadeOut = false;
			super.setVisible(visible);
		} else {
			if (!hasCalledFadeOut) {
				// Triggers the exit animation only once per show; repeated hides skip this because
				// hasCalledFadeOut is already true.
				NullUtils.requireNonNull("already faded out", cssBoxFadeOut).proceedToExitAnimation();
			}
			cssBoxFadeOut = null;
			hasCalledFadeOut = true;

		}

		// without animation (or with animations disabled by the user), skip straight to the final state.
		if (!withAnimation || (cssBox.getAnimation().canAnimationBeSkippedFromPreferences() && !isUserUiAnimationEnabled())) {
			if (visible) {
				// becoming visible.
				cssBox.proceedAnimationPastFadeIn();
			} else {
				cssBox.finishAnimation();
				super.setVisible(visible);
			}
		}
		if (changed) {
			visibilityChanged(visible);
		}
		// Runs on every call, including repeated ones, so the modal background's opacity follows
		// getModalBackgroundOpacity().
		updateModalBackgroundOpacity();
	}

	public boolean isVisibleAndFadingOut() {
		return isVisible() && isFadingOut();
	}

	public boolean isFadingOut() {
		if (!isVisible()) {
			return false;
		}
		// While visible, true means a hide has been requested and the exit animation is running.
		return hasCalledFadeOut;
	}

	public boolean isNotVisibleOrVisibleButFadingOut() {
		if (!isVisible()) {
			return true;
		}
		if (isFadingOut()) {
			return true;
		}
		return false;
	}

	private boolean isUserUiAnimationEnabled() {
		RequiringPrefs prefs = getLatestPreferences();
		// Without a save location no preferences can be loaded, so animations are treated as
		// enabled.
		return (prefs == null || prefs.get(RequiringPrefs.PreferenceKeyBoolean.UI_ANIMATIONS));
	}

	private @Nullable RequiringPrefs getLatestPreferences() {
		if (game instanceof @NonNull HasSaveGameManager sgm) {
			if (sgm.getSaveGameManager().hasSaveGameLocation()) {
				return RequiringPrefs.getInstance(sgm);
			}
		}
		return null;
	}

	/** when you're finished fading out, you want to finalise and be completely invisible. */
	@Override
	protected void beforeDraw(BetterBatch batch, UserInterfaceApplication game) {
		if (isVisible()) {
			// Completes a hide started by an animated setVisible(false) once its fade-out has
			// finished.
			if (this.cssBox.isReadyForRemoval()) {
				super.setVisible(false);
				visibilityChanged(false);
			}
		}
		
		super.beforeDraw(batch, game);
	}


}
