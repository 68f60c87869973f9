/*
 * Shows short-lived floating text labels anchored at world positions. Labels are queued through
 * addInlineTextToDisplay, which the constructor makes reachable by registering this renderer with
 * the game. Each draw prunes labels older than three seconds under a lock and copies the rest. It
 * then draws the copy outside the lock, drifting each label at a fixed canvas-space velocity from
 * its anchor, with a one-unit shadow beneath.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.math.Vector2;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.text.FontQuery;

@NonNullByDefault
public class InlineFeedbackRenderer extends NormalRenderer {

	public InlineFeedbackRenderer(OniTestGame game) {
		super(game);
		game.registerInlineFeedbackRenderer(this);
	}

	/**
	 * One label, its world anchor, and the wall-clock millisecond it was queued; both its expiry
	 * and its drift are measured from that moment.
	 */
	private static class InlineTextInstance {
		private final String text;
		private final WorldPoint2F point;
		private final long createdAt;

		public InlineTextInstance(String text, WorldPoint2F point) {
			super();
			this.text = text;
			this.point = point;
			this.createdAt = System.currentTimeMillis();
		}
	}

	@Override
	public @NonNull String getKey() {
		return "feedback";
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		// Claims every layer.
		return true;
	}

	/**
	 * Static, so one lock guards the label lists of all instances and lets additions run alongside
	 * drawing without corrupting the list.
	 */
	private static final Object inlineTextLock = new Object();

	private RequiringList<InlineTextInstance> inlineText = new RequiringArrayList<>();

	public void addInlineTextToDisplay(WorldPoint2F point, String label) {
		synchronized (inlineTextLock) {
			inlineText.add(new InlineTextInstance(label, point));
		}
	}

	private static final Vector2 INLINE_TEXT_PIXELS_MOVEMENT_PER_SECOND = new Vector2(1, 9);
	private static final long INLINE_TEXT_DISPLAYS_FOR_MS = 3000;
	private static final Color TEXT_COLOR = OniTestGame.WORLD_ACTION_BUILD_INVALID_TINT.lighten(0.333f);
	private static final Color TEXT_SHADOW_COLOR = Color.BLACK;

	@Override
	public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		// Labels created before this cut-off have been shown for more than
		// INLINE_TEXT_DISPLAYS_FOR_MS and are removed below.
		long expiresAfter = System.currentTimeMillis() - INLINE_TEXT_DISPLAYS_FOR_MS;

		RequiringList<InlineTextInstance> texts;
		// Pruning and copying happen under the lock, and the loop below draws from the copy, so
		// additions made while drawing neither block nor disturb it.
		synchronized (inlineTextLock) {
			inlineText.removeIf(new Predicate<InlineTextInstance>() {

				@Override
				public boolean test(InlineTextInstance t) {
					return t.createdAt < expiresAfter;
				}
			});

			// Object lock is automatically released at end of block here
			texts = inlineText.copy();
		}

		float targetFontSize = game.getFontSizeSmall() * game.getUserInterfaceScalingFactor();
		FontQuery query = new FontQuery("Sarabun", (int) targetFontSize, false, false);
		FontLayout font = game.getFontDatabase().selectBestFont(query);
		for (InlineTextInstance text : texts) {
			// The offset grows linearly with age, so after 2 seconds a label sits (2, 18) canvas
			// units from its anchor. The anchor is re-projected every frame, so the label follows
			// the view.
			float secondsSinceStart = (float) (System.currentTimeMillis() - text.createdAt) / 1000f;
			CanvasPoint p = text.point.toCanvasPoint(game);
			float dx = INLINE_TEXT_PIXELS_MOVEMENT_PER_SECOND.x * secondsSinceStart;
			float dy = INLINE_TEXT_PIXELS_MOVEMENT_PER_SECOND.y * secondsSinceStart;
			CanvasPoint renderAt = p.add(dx, dy);

			// The shadow is drawn first, offset by (1, -1), so the coloured text lands on top of
			// it.
			font.draw(batch, TEXT_SHADOW_COLOR, text.text, renderAt.add(1, -1));
			font.draw(batch, TEXT_COLOR, text.text, renderAt);
		}
	}

}
