/*
 * A LayoutList with a fixed z-index taken from the ordinal of a UserInterfaceZIndexOrder constant,
 * which RENDER_ORDER_BY_ZINDEX and compareBackToFront use to order it among siblings.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class LayoutListWithZIndexOrder extends LayoutList implements HasZIndex
{
	private final int zindex;

	public static enum UserInterfaceZIndexOrder
	{
		FIXED_CENTER_DIALOG_MANAGER,
		FIXED_CENTER,
		ABOVE_UIS,
		DEFAULT,

		BELOW_UIS_ABOVE_GAME,
	}

	public LayoutListWithZIndexOrder(final UserInterfaceZIndexOrder zindex, final Alignment alignment, final Stacking stacking)
	{
		super(alignment, stacking);
		// The ordinal is stored, so DEFAULT becomes 3, and changing the order of the enum
		// constants changes the z-order; toString maps the number back to its constant.
		this.zindex = zindex.ordinal();
	}

	@Override
	public int getZIndex()
	{
		return this.zindex;
	}

	@Override
	public String toString()
	{
		return SafeStringFormatter.stringFormat("LayoutListWithZIndexOrder@%x [zindex=%s/%s]", System.identityHashCode(this), this.zindex, UserInterfaceZIndexOrder.values()[this.zindex]);
	}
}
