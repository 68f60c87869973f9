package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.gdx.app.UserInterfaceApplication;

/**
 * A {@link DataSourceWithDynamicComponentSize} that carries no data.
 */
@NonNullByDefault
class EmptyData implements DataSourceWithDynamicComponentSize {

	/**
	 * Carries no data, so the component is given the full screen size passed in.
	 */
	@Override
	public DimensionInt getCalculatedComponentSize(final UserInterfaceApplication game, final DimensionInt screenSizePixels) {
		// The component takes the whole buffer size.
		return screenSizePixels;
	}

}
