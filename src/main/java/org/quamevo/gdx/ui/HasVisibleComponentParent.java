package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;

public interface HasVisibleComponentParent {

    /**
     * <p>Gets the parent. This can be null.</p>
     */
    public @Nullable HasVisibleComponentParent getParent();

    /**
     * <p>Gets the parent, failing if there is none.</p>
     */
    public default @NonNull HasVisibleComponentParent requireParent() {
        // Throws if there is no parent.
        return NullUtils.requireNonNull("parent", getParent());
    }

}
