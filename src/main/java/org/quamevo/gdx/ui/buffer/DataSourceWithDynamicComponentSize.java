/*
 * Lets a data source work out a component's size from the finished buffer's content size and the
 * running application.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.gdx.app.UserInterfaceApplication;

@NonNullByDefault
public interface DataSourceWithDynamicComponentSize {

	DimensionInt getCalculatedComponentSize(UserInterfaceApplication game, DimensionInt bufferSize);

}
