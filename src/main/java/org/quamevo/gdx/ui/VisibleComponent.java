/*
 * Tracks a component's own visible flag and its parent link. Effective visibility holds only when
 * the component's own flag and every ancestor's flag are set, which isVisible finds by walking up
 * the parent chain.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;

/** Components which can be toggled on and off, and whose calculated visibility depends on their parent */
@NonNullByDefault
public abstract class VisibleComponent implements HasVisibleComponentParent {
	private boolean visible = true;
	private @Nullable VisibleComponent parent = null;

	public boolean isVisible() {
		VisibleComponent localParent = getParent();
		return visible && (localParent == null || localParent.isVisible());
	}

	public void setVisible(boolean visible) {
		// Changes only this component's own flag, so a hidden ancestor still keeps isVisible
		// false.
		this.visible = visible;
	}

	public void toggleVisible() {
		setVisible(!visible);
	}

	@Override
	public @Nullable VisibleComponent getParent() {
		return parent;
	}

	@Override
	public VisibleComponent requireParent() {
		return NullUtils.requireNonNull("parent", parent);
	}

	protected void setParent(@Nullable VisibleComponent parent) {
		this.parent = parent;
	}

	protected void hasChild(VisibleComponent child) {
		// Only links the child to this parent; no list of children is kept here.
		child.setParent(this);
	}
}
