/*
 * Draws a pulsing nine-patch outline around one user-interface element the game has flagged, but
 * only when the game has highlighted ids, isCharliActive holds, a scene is current and no modal
 * dialog is shown. drawToBatch tries the ids in order, and for each id it searches visible dialogs
 * before the current layout lists. It stops at the first element found in a CSS box's last
 * captured elements. renderHighlight advances one shared time counter, so the pulse runs on across
 * frames whichever element is drawn.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.math.MathUtils;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.UserInterfaceRenderContext;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.color.GrayscaleOnlyAlpha;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.Dialog;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.cssbox.CapturedElement;
import org.quamevo.gdx.ui.cssbox.CapturedElementMap;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.HasCssBox;
import org.quamevo.gdx.ui.cssbox.NinePatchRenderer;
import org.quamevo.gdx.ui.nine.NinePatchOnscreenCanvasAreas;

@NonNullByDefault
public class HighlightedUserInterfaceAreaRenderer extends UserInterfaceRenderer {

	private final OniTestGame game;
	/**
	 * Sum of the real-world deltas passed to renderHighlight. It only grows, and it sets the phase
	 * of both pulse waves.
	 */
	private float deltaTime = 0;

	public HighlightedUserInterfaceAreaRenderer(OniTestGame game) {
		super(game);
		this.game = game;
	}

	@Override
	public String getKey() {
		return "highlight-ui";
	}

	@Override
	public void dispose() {
	}

	public static final OniFilename FILENAME = new OniFilename("ui/uikit2/images/dialog/tutorial_highlight.png");
	public static final float MAX_DELTA_TIME = 1.0f;

	@SuppressWarnings("null")
	@Override
	public void drawToBatch(BetterBatch batch, UserInterfaceRenderContext context) {

		// Any of these early returns skips the frame without advancing deltaTime, so the pulse
		// pauses while nothing is highlighted.
		if (!game.hasHighlightedUIElementIds()) {
			return;
		}
		if (!game.isCharliActive()) {
			return;
		}

		OniTestGameScene<?> scene = game.getCurrentScene();
		if (scene == null) {
			return;
		}

		@Nullable
		CapturedElement nullableElement;
		if (scene.isModalDialogVisible()) {
			return;
		}
		List<String> idsInOrder = game.getHighlightedUIElementIds();
		// highlight only the first id that can be found, checking visible dialogs first
		for (String id : idsInOrder) {
			for (@NonNull
			Dialog ui : scene.requireDialogManager().getDialogs()) {
				if (!ui.isVisible()) {
					continue;
				}
				nullableElement = getElementWithin(ui, id);
				if (nullableElement != null) {
					renderHighlight(batch, context, nullableElement);
					return;
				}
			}
			// Reached only when no visible dialog holds this id. Only direct children that
			// implement HasCssBox are searched.
			for (@NonNull

			LayoutList ui : game.getCurrentUserInterfacesInCurrentScene()) {
				for (Component child : ui.getChildren()) {
					if (child instanceof @NonNull
					HasCssBox c) {
						nullableElement = getElementWithin(c, id);
						if (nullableElement != null) {
							renderHighlight(batch, context, nullableElement);
							return;
						}
					}
				}
			}
		}
	}

	private void renderHighlight(BetterBatch batch, UserInterfaceRenderContext context, CapturedElement e) {

		OniAssetManager assetManager = context.getAssetManager();

		// Alpha (sin(3t)+1)/2 spans 0..1, the cube root lifts low values toward 1, and the lerp
		// maps the result into 0.3..1, so t=0 gives 0.5, then about 0.794, then about 0.856. Scale
		// spans 0..0.5 at twice that frequency, so the margin swings between 9 and 13.5.
		deltaTime += context.getRealWorldDeltaTime();
		// pulse the highlight's opacity and size over time
		double alpha = (Math.sin(deltaTime * 3) + 1) / 2;
		alpha = Math.pow(alpha, 0.333);
		float clampedAlpha = MathUtils.lerp(0.3f, 1.0f, (float) alpha);
		Color tint = GrayscaleOnlyAlpha.colorf(clampedAlpha);
		double scaleMax = 0.500f;
		double scale = (Math.sin(deltaTime * 6) + 1) / 2;
		scale = scaleMax * Math.abs(scale);

		NinePatchRenderer np = assetManager.requireNinePatchRenderer();

		float margin = 9.0f;
		margin *= (1.0 + scale);

		ScreenArea area = e.getOnscreenArea();
		CanvasArea canvasArea = area.toCanvasArea(game).expand(margin, margin);

		NinePatchOnscreenCanvasAreas.NinePatchOnscreenDrawResult result;

		float scale9Patch = 1.5f;
		result = np.fromActualTexture(
				FILENAME,
				canvasArea,
				scale9Patch);

		// The batch colour is saved and restored around the draw so the tint does not carry into
		// later drawing on this batch.
		RenderMode.DEFAULT.apply(batch);
		Color current = batch.getColor();
		batch.setColor(tint);
		result.draw(assetManager, batch);
		batch.setColor(current);
	}

	/**
	 * Returns null when the component has no CSS box or the box has no captured elements yet;
	 * otherwise the id lookup decides.
	 */
	private @Nullable CapturedElement getElementWithin(HasCssBox comp, String id) {
		CssBox css = comp.getCssBox();
		if (css == null) {
			return null;
		}
		CapturedElementMap captured = css.getLastCapturedElements();
		if (captured == null) {
			return null;
		}
		return captured.getOrNull(id);
	}

}
