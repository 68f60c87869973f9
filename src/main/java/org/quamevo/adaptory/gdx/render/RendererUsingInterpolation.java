/*
 * Lets a renderer report the position where it last drew an instance; the result may be null.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public interface RendererUsingInterpolation<T> {

    @Nullable
    WorldPoint2F getLastRenderedPosition(T instance);

}
