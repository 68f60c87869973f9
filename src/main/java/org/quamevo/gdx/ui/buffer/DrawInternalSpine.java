/*
 * Pairs a spine image with the canvas area it occupies, so a DrawResult can list spine images
 * among its internal spines apart from its draw commands; this class holds the pair and draws
 * nothing itself.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.ui.cssbox.OniSpineImage;

/**
 * A spine image drawn within an area of the canvas.
 */
@NonNullByDefault
public class DrawInternalSpine {

	private final OffscreenCanvasArea area;
	private final OniSpineImage spineImage;

	public DrawInternalSpine(final OffscreenCanvasArea area, final OniSpineImage spineImage) {
		this.area = area;
		this.spineImage = spineImage;
	}

	public OffscreenCanvasArea getInternalCanvasArea() {
		return area;
	}

	public OniSpineImage getSpineImage() {
		return spineImage;
	}
}
