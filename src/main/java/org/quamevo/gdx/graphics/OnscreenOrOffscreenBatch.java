package org.quamevo.gdx.graphics;

import com.badlogic.gdx.graphics.g2d.Batch;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Common interface of {@link BetterBatch} and {@link OffscreenBatch}, giving
 * access to the wrapped LibGDX {@link Batch}.
 */
public interface OnscreenOrOffscreenBatch {
	/**
	 * Exposes the wrapped batch for callers that need raw LibGDX access.
	 */
	@Deprecated
	@NonNull Batch getOriginalBatch();
}
