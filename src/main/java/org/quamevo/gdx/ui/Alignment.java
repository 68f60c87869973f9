/*
 * Describes an anchor position as four flags: top, left, vertical center and horizontal center.
 * When an axis has no flag set, it means bottom or right. MOVABLE is a special case that carries
 * no flags.
 */
package org.quamevo.gdx.ui;

import org.quamevo.adaptory.util.SafeStringFormatter;

public enum Alignment {
	TOP_LEFT(true, true, false, false), TOP_RIGHT(true, false, false, false), BOTTOM_LEFT(false, true, false, false),
	BOTTOM_RIGHT(false, false, false, false), CENTER_CENTER(false, false, true, true),
	TOP_CENTER(true, false, false, true), BOTTOM_CENTER(false, false, false, true), MOVABLE(true);

	private final boolean specialCase;
	private final boolean top;
	private final boolean left;
	private final boolean verticalCenter;
	private final boolean horizontalCenter;

	Alignment(boolean top, boolean left, boolean verticalCenter, boolean horizontalCenter) {
		this(false, top, left, verticalCenter, horizontalCenter);
	}

	Alignment(boolean specialCase) {
		this(specialCase, false, false, false, false);
	}

	/**
	 * Rejects a special case that also sets any flag, so declaring such a constant makes enum
	 * initialization fail. BOTTOM_RIGHT and MOVABLE both have all four flags false and differ only
	 * in isSpecialCase.
	 */
	Alignment(boolean specialCase, boolean top, boolean left, boolean verticalCenter, boolean horizontalCenter) {
		this.specialCase = specialCase;
		this.top = top;
		this.left = left;
		this.verticalCenter = verticalCenter;
		this.horizontalCenter = horizontalCenter;
		if (specialCase && (top || left || verticalCenter || horizontalCenter)) {
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("did not expect special case with %s/%s/%s/%s", top, left,
					verticalCenter, horizontalCenter));
		}
	}

	public boolean isTop() {
		return top;
	}

	public boolean isLeft() {
		return left;
	}

	public boolean isVerticalCenter() {
		return verticalCenter;
	}

	public boolean isHorizontalCenter() {
		return horizontalCenter;
	}

	public boolean isSpecialCase() {
		return specialCase;
	}
}
