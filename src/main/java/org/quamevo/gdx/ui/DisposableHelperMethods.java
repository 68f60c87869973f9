/*
 * Dispose helpers that tolerate null, for implementers to mix in. A null object or null collection
 * is skipped, as is each null element, and every other element is disposed in iteration order.
 */
package org.quamevo.gdx.ui;

import com.badlogic.gdx.utils.Disposable;

import java.util.Collection;

import org.eclipse.jdt.annotation.Nullable;

public interface DisposableHelperMethods {

    public default void possiblyDispose(@Nullable final Disposable d) {
        if (d != null) {
            d.dispose();
        }
    }

    public default void possiblyDisposeAllWithin(@Nullable final Collection<? extends Disposable> collection) {
        if (collection != null) {
            for (final Disposable obj : collection) {
                if (obj != null) {
                    obj.dispose();
                }
            }
        }
    }

}
