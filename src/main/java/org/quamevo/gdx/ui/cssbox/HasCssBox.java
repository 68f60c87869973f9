/*
 * Gives access to a CSS box, with a default method that fails on a null box instead of returning
 * it.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.NullUtils;

public interface HasCssBox {
	
	CssBox getCssBox();

	@NonNull
	default CssBox requireCssBox() {
		return NullUtils.requireNonNull("cssBox", getCssBox());
	}

}
