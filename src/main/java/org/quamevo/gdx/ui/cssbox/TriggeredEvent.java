package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.ElementOffsetPoint;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.ui.TranslatableComponent;
import org.quamevo.gdx.ui.input.InputButton;

/**
 * Describes a user interaction on an element. The point and button may be absent, as in virtual
 * events, so each has a get form that may return null and a require form that fails when it is
 * null.
 */
@NonNullByDefault
public class TriggeredEvent {
	/**
	 * The element that triggered the event.
	 **/
	private InteractiveElement element;

	/**
	 * The point on the element that triggered the event.
	 */
	private @Nullable OffscreenCanvasPoint point;

	private @Nullable InputButton button;

	public TriggeredEvent(InteractiveElement element, @Nullable OffscreenCanvasPoint point, @Nullable InputButton button) {
		this.element = element;
		this.point = point;
		this.button = button;
	}

	public InteractiveElement getElement() {
		return element;
	}

	public @Nullable OffscreenCanvasPoint getPoint() {
		return point;
	}

	public OffscreenCanvasPoint requirePoint() {
		return NullUtils.requireNonNull("point", getPoint());
	}

	/**
	 * Returns the same point as getPoint, since this point is already in page (offscreen canvas)
	 * space.
	 */
	public @Nullable OffscreenCanvasPoint getPagePoint() {
		return point;
	}

	public OffscreenCanvasPoint requirePagePoint() {
		return NullUtils.requireNonNull("pagePoint", point);
	}

	/**
	 * @return The triggered event's point translated to screen space, or
	 *         <code>null</code> if there is no point.
	 */
	public @Nullable ScreenPoint getScreenPoint(TranslatableComponent css) {
		// Copied to a local so the null check and the translation both see the same value.
		final OffscreenCanvasPoint point = this.point;
		if (point == null) {
			return null;
		}

		return point.translate(css);
	}

	public ScreenPoint requireScreenPoint(TranslatableComponent css) {
		return NullUtils.requireNonNull("screenPoint", getScreenPoint(css));
	}

	/**
	 * Get the offset of the triggered event on the element.
	 */
	public @Nullable ElementOffsetPoint getOffsetPoint() {
		final OffscreenCanvasPoint point = this.point;
		if (point == null) {
			return null;
		}

		// Needs the element's area even though the point was given, so it fails for an element
		// with no known area.
		final OffscreenCanvasArea bounds = element.requireArea();

		// @formatter:off
		return new ElementOffsetPoint(
			point.getX() - bounds.getX(),
			(bounds.getHeight() - (point.getY() - bounds.getY())) // Invert, because unlike CSS, Y counts from the bottom of the element.
		);
		// @formatter:on
	}

	public ElementOffsetPoint requireOffsetPoint() {
		return NullUtils.requireNonNull("offsetPoint", getOffsetPoint());
	}

	public @Nullable InputButton getButton() {
		return button;
	}

	public InputButton requireButton() {
		return NullUtils.requireNonNull("button", button);
	}

	public String attr(final String attributeName) {
		// Fails rather than returning null when the element lacks the attribute.
		return NullUtils.expectNonNull(element.getElement().getAttribute(attributeName));
	}

	public static TriggeredEvent newVirtualEvent(InteractiveElement element) {
		// A virtual event has neither a point nor a button.
		return new TriggeredEvent(element, null, null);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("TriggeredEvent [element=%s, point=%s, button=%s]", element, point, button);
	}
}
