/*
 * Pairs the canvas area of a scrollable nested in another with the DrawResult drawn for it; that
 * result has its own commands and bounds and can list further nested scrollables.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;

/**
 * A scrollable element within a scrollable element.
 */
@NonNullByDefault
public class DrawInternalScrollable {

	private final OffscreenCanvasArea area;
	private final DrawResult drawResult;

	public DrawInternalScrollable(final OffscreenCanvasArea area, final DrawResult drawResult) {
		this.area = area;
		this.drawResult = drawResult;
	}

	public OffscreenCanvasArea getInternalCanvasArea() {
		return area;
	}

	public DrawResult getInternalDrawResult() {
		return drawResult;
	}
}
