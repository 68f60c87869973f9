/*
 * Combines the tooltip, dropdown, z-index and translation contracts into one type, and adds a
 * query for a recorded last draw area and a hook to refresh the latest tooltip.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.gdx.ui.input.HasElementDropdown;
import org.quamevo.gdx.ui.input.HasElementTooltip;
import org.quamevo.gdx.ui.input.HasSimpleTooltip;

@NonNullByDefault
public interface ContextSensitiveUserInterfaceComponent
		extends HasSimpleTooltip, HasElementTooltip, HasElementDropdown, HasZIndex, TranslatableComponent {
	public boolean hasLastDrawArea();

	public void possiblyUpdateLatestTooltip();
}
