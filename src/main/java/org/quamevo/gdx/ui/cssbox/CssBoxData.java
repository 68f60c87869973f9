/*
 * Data source for a buffered component whose content is a CssBox, holding the application, the box
 * and read-only properties. The component has no fixed size. Each size request is passed to the
 * CssBox together with the buffer size, so the box alone decides the component's dimensions.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.ReadOnlyProperties;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.buffer.DataSourceWithDynamicComponentSize;

@NonNullByDefault
public class CssBoxData implements DataSourceWithDynamicComponentSize {

	private final UserInterfaceApplication game;
	private final CssBox cssBox;
	private final ReadOnlyProperties properties;

	public CssBoxData(UserInterfaceApplication game, CssBox cssBox, ReadOnlyProperties properties) {
		this.game = game;
		this.cssBox = cssBox;
		this.properties = properties;
	}

	public ReadOnlyProperties getProperties() {
		return properties;
	}
	
	public CssBox getCssBox() {
		return cssBox;
	}

	@Override
	public DimensionInt getCalculatedComponentSize(UserInterfaceApplication game, DimensionInt bufferSize) {
		return cssBox.getCalculatedComponentSize(game, bufferSize);
	}
}
