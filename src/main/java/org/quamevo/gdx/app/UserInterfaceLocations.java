/*
 * Builds a fixed set of screen areas, each a z-ordered layout list with its own alignment and
 * vertical stacking, plus a hidden tooltip. Every area is attached as a child of this component
 * and also appended to the caller's list of automatically laid out components. The overridden
 * hasChild rejects any child that would break z order, so the order of construction matters. The
 * tooltip is kept out of the caller's list and is handed back by
 * getComponentsNotAutomaticallyLaidOut. Only the areas are tracked for isEmpty.
 */
package org.quamevo.gdx.app;

import static org.quamevo.gdx.ui.Alignment.BOTTOM_LEFT;
import static org.quamevo.gdx.ui.Alignment.BOTTOM_RIGHT;
import static org.quamevo.gdx.ui.Alignment.TOP_LEFT;
import static org.quamevo.gdx.ui.Alignment.TOP_RIGHT;
import static org.quamevo.gdx.ui.LayoutListWithZIndexOrder.UserInterfaceZIndexOrder.ABOVE_UIS;
import static org.quamevo.gdx.ui.LayoutListWithZIndexOrder.UserInterfaceZIndexOrder.BELOW_UIS_ABOVE_GAME;
import static org.quamevo.gdx.ui.LayoutListWithZIndexOrder.UserInterfaceZIndexOrder.DEFAULT;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.LayoutListWithZIndexOrder;
import org.quamevo.gdx.ui.LayoutListWithZIndexOrder.UserInterfaceZIndexOrder;
import org.quamevo.gdx.ui.Stacking;
import org.quamevo.gdx.ui.Tooltip;
import org.quamevo.gdx.ui.VisibleComponent;

/**
 * A group of {@link LayoutList} areas placed around the screen, plus a tooltip.
 */
@NonNullByDefault
@SuppressWarnings({
	"checkstyle:linelength", // ugly constructors ugh
	"checkstyle:javadocmethod"
})
public class UserInterfaceLocations extends VisibleComponent {

	public final LayoutListWithZIndexOrder fixedCenterBelowUis;

	public final LayoutListWithZIndexOrder topLeft;
	public final LayoutListWithZIndexOrder topCenter;
	public final LayoutListWithZIndexOrder topRight;

	public final LayoutListWithZIndexOrder bottomLeft;
	public final LayoutListWithZIndexOrder bottomRight;

	public final LayoutListWithZIndexOrder fixedCenter;
	public final LayoutListWithZIndexOrder dialogManager;

	public final LayoutListWithZIndexOrder movable;

	public final Tooltip tooltip;

	// Each area goes through the same steps: build, pad, attach through hasChild, then append to
	// automaticallyLaidOut, which the caller must supply as a list that accepts additions. The
	// blocks must stay in an order where no earlier area reports being above a later one,
	// otherwise hasChild throws during construction.
	public UserInterfaceLocations(final UserInterfaceApplication game, List<LayoutList> automaticallyLaidOut) {
		fixedCenterBelowUis = new LayoutListWithZIndexOrder(BELOW_UIS_ABOVE_GAME, Alignment.CENTER_CENTER, Stacking.VERTICAL);
		fixedCenterBelowUis.setPadding(8);
		this.hasChild(fixedCenterBelowUis);
		automaticallyLaidOut.add(fixedCenterBelowUis);

		topLeft = new LayoutListWithZIndexOrder(DEFAULT, TOP_LEFT, Stacking.VERTICAL);
		topLeft.setPadding(8);
		this.hasChild(topLeft);
		automaticallyLaidOut.add(topLeft);

		topCenter = new LayoutListWithZIndexOrder(DEFAULT, Alignment.TOP_CENTER, Stacking.VERTICAL);
		topCenter.setPadding(8);
		this.hasChild(topCenter);
		automaticallyLaidOut.add(topCenter);

		topRight = new LayoutListWithZIndexOrder(DEFAULT, TOP_RIGHT, Stacking.VERTICAL);
		topRight.setPadding(8);
		this.hasChild(topRight);
		automaticallyLaidOut.add(topRight);

		bottomLeft = new LayoutListWithZIndexOrder(DEFAULT, BOTTOM_LEFT, Stacking.VERTICAL);
		bottomLeft.setPadding(8);
		this.hasChild(bottomLeft);
		automaticallyLaidOut.add(bottomLeft);

		bottomRight = new LayoutListWithZIndexOrder(DEFAULT, BOTTOM_RIGHT, Stacking.VERTICAL);
		bottomRight.setPadding(8);
		this.hasChild(bottomRight);
		automaticallyLaidOut.add(bottomRight);

		movable = new LayoutListWithZIndexOrder(ABOVE_UIS, TOP_LEFT, Stacking.VERTICAL);
		// Only this area uses 0 padding; every other area here uses 8.
		movable.setPadding(0);
		this.hasChild(movable);
		automaticallyLaidOut.add(movable);

		fixedCenter =
			new LayoutListWithZIndexOrder(UserInterfaceZIndexOrder.FIXED_CENTER, Alignment.CENTER_CENTER, Stacking.VERTICAL);
		fixedCenter.setPadding(8);
		this.hasChild(fixedCenter);
		automaticallyLaidOut.add(fixedCenter);

		dialogManager =
			new LayoutListWithZIndexOrder(UserInterfaceZIndexOrder.FIXED_CENTER_DIALOG_MANAGER, Alignment.CENTER_CENTER,
				Stacking.VERTICAL);
		dialogManager.setPadding(8);
		this.hasChild(dialogManager);
		automaticallyLaidOut.add(dialogManager);

		// The tooltip is created hidden, attached last and left out of automaticallyLaidOut; if it
		// has no z-index, any z-indexed child attached after it would be rejected by hasChild.
		tooltip = new Tooltip(game);
		tooltip.setVisible(false);
		this.hasChild(tooltip);
	}

	// The most recently attached child, compared against each new one in hasChild; it is null
	// until the first attach, so the first child is never checked.
	private transient @Nullable VisibleComponent lastChild = null;

	// Holds only the LayoutListWithZIndexOrder children, in attach order, for isEmpty to scan.
	private final transient List<LayoutListWithZIndexOrder> containedAreas = new ArrayList<>();

	/**
	 * Adds a child to this area. There is no check for rendering to require that the LayoutLists are listed in the proper order. However, an
	 * exception will be thrown if the LayoutLists are detected to otherwise be in the wrong order (if the previous was above the new parameter).
	 */
	@Override
	protected void hasChild(VisibleComponent child) {
		// The check runs only when the new child has a z-index. Such a child is also rejected when
		// the previous child has no z-index at all, so once a child without one is attached, every
		// later z-indexed child throws.
		final VisibleComponent lastChild = this.lastChild;
		if (lastChild != null && child instanceof @NonNull
		HasZIndex) {
			final HasZIndex childZ = (HasZIndex) child;
			if (lastChild instanceof @NonNull
			HasZIndex) {
				final HasZIndex lastChildZ = (HasZIndex) lastChild;
				if (lastChildZ.isZIndexAbove(childZ)) {
					throw new IllegalStateException(
						SafeStringFormatter.sf("last child '%s' is above new child '%s', adding it in this order will render backwards", lastChild, child));
				}
			} else {
				throw new IllegalStateException(SafeStringFormatter.sf("last child '%s' had no z-index, so new child '%s' should be before it", lastChild,
					child));
			}
		}

		// The last-child pointer moves only after a successful attach, so a rejected child leaves
		// the ordering state unchanged.
		super.hasChild(child);
		this.lastChild = child;

		if (child instanceof @NonNull
		LayoutListWithZIndexOrder) {
			final LayoutListWithZIndexOrder childWithChildren = (LayoutListWithZIndexOrder) child;
			containedAreas.add(childWithChildren);
		}
	}

	public List<Component> getComponentsNotAutomaticallyLaidOut() {
		return RequiringArrayList.of(tooltip);
	}

	// True when every tracked area is empty, and also when none are tracked; the tooltip is never
	// consulted.
	public boolean isEmpty() {
		for (final LayoutListWithZIndexOrder childWithChildren : containedAreas) {
			if (!childWithChildren.isEmpty()) {
				return false;
			}
		}
		return true;
	}
}
