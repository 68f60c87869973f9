package org.quamevo.gdx.color;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class GrayscaleOnlyAlpha {
	
	/**
	 * White at every alpha level, so only transparency varies with the index.
	 */
	private static final ColourWithAlpha map = new ColourWithAlpha(Color.WHITE);

	public static Color color(int index) {
		return map.color(index);
	}

	public static int rgba8888(int index) {
		return map.rgba8888(index);
	}

	/** Looks up the colour for a value between 0 and 1 */
	public static Color colorf(float f) {
		return map.colorf(f);
	}

	/** Looks up the packed colour for a value between 0 and 1 */
	public static int rgba8888(float f) {
		return map.rgba8888(f);
	}
	
	public static int size() {
		return map.size();
	}
}
