/*
 * Keeps a set of animated CSS boxes, each pinned to a screen point with an alignment, and draws
 * them every frame. Boxes are registered with addChild and stay until draw finds their animation
 * finished, at which point draw disposes them and drops them from the map. Each frame, draw
 * converts every anchor to a screen point and then to a screen area from the box's current size
 * before handing the box that area to draw. The holder itself reports zero width and height.
 */
package org.quamevo.gdx.ui.cssbox.animation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.geometry.TranslatableToScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.LayoutList;

/**
 * Represents multiple {@link AnimatedCssBox} boxes you can draw. Use
 * {@link #addChild(AnimatedCssBox, UserInterfaceApplication, TranslatableToScreenPoint)} to add.
 */
@NonNullByDefault
public class AnimatedCssBoxHolder extends Component {
	/** Represents the location to draw a box, plus how to align the box to that location. */
	private static class AnimationProperties {
		/**
		 * Anchor that is turned into a screen point on every draw, so a point that moves is
		 * followed frame by frame.
		 */
		private final TranslatableToScreenPoint point;
		/**
		 * Says which corner, or the center, of the box sits on the anchor point.
		 */
		private final Alignment alignment;

		public AnimationProperties(TranslatableToScreenPoint point, Alignment alignment) {
			this.point = point;
			this.alignment = alignment;
		}
		
		public TranslatableToScreenPoint getPoint() {
			return point;
		}
		
		public Alignment getAlignment() {
			return alignment;
		}
	}

	/**
	 * Shared between addChild, dispose and draw; keys are the boxes themselves, so each box
	 * carries exactly one anchor.
	 */
	private final RequiringMap<AnimatedCssBox, AnimationProperties> children = new RequiringHashMap<>();

	public void addChild(AnimatedCssBox css, UserInterfaceApplication app, TranslatableToScreenPoint point) {
		addChild(css, app, point, Alignment.TOP_LEFT);
	}

	public void addChild(AnimatedCssBox css, UserInterfaceApplication app, TranslatableToScreenPoint point, Alignment alignment){
		// putUnique is used instead of a plain put, so adding a box that is already held is not
		// treated as a normal overwrite.
		children.putUnique(css, new AnimationProperties(point, alignment));
	}

	@Override
	public void dispose() {
		// Disposes every child still held, including boxes whose animation has not finished, and
		// then empties the map.
		for (AnimatedCssBox key: children.keySet()) {
			key.dispose();
		}
		children.clear();
	}

	@Override
	public int getWidth() {
		// The holder takes no layout space; each child is positioned only by its own anchor point.
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void draw(BetterBatch batch, UserInterfaceApplication game, LayoutList.LayoutReadyForDraw ignored) {
		// The layout passed in is ignored because every child gets its own area in the
		// two-argument draw.
		draw(batch, game);
	}

	public void draw(BetterBatch batch, UserInterfaceApplication game) {
		// Copy this so can remove items from children during the loop below
		RequiringHashMap<AnimatedCssBox, AnimationProperties> copy = children.copyMap();

		for (AnimatedCssBox child: copy.keySet()) {
			// A box becomes ready once its elapsed time passes the animation's total effect time,
			// so it is disposed on the first frame after its exit fade ends.
			if (child.isReadyForRemoval()) {
				child.dispose();
				children.remove(child);
			} else {
				AnimationProperties props = copy.require(child);

				final ScreenPoint point = props.getPoint().toScreenPoint(game);

				final ScreenArea area;
				// The anchor marks the named corner or the center, and the box's size is
				// subtracted to find its origin; for example, TOP_RIGHT with point.x 100 and width
				// 40 gives x 60. CENTER_CENTER uses integer division, so width 41 shifts the box
				// by 20.
				switch (props.getAlignment()) {
					case TOP_LEFT:
						area = new ScreenArea(point.x, point.y, child.getWidth(), child.getHeight());
						break;
					case TOP_RIGHT:
						area = new ScreenArea(point.x - child.getWidth(), point.y,
								child.getWidth(), child.getHeight());
						break;
					case BOTTOM_LEFT:
						area = new ScreenArea(point.x, point.y - child.getHeight(),
								child.getWidth(), child.getHeight());
						break;
					case BOTTOM_RIGHT:
						area = new ScreenArea(point.x - child.getWidth(), point.y - child.getHeight(),
								child.getWidth(), child.getHeight());
						break;
					case CENTER_CENTER:
						area = new ScreenArea(point.x - child.getWidth() / 2, point.y - child.getHeight() / 2,
								child.getWidth(), child.getHeight());
						break;
					default:
						throw new IllegalStateException(
								SafeStringFormatter.stringFormat("unknown alignment %s", props.getAlignment()));
				}
				// Size is read from the child on every frame, so a box that changes size is
				// re-aligned on the same anchor.
				child.draw(batch, game, new LayoutList.LayoutReadyForDraw(child, area));
			}
		}
	}
}
