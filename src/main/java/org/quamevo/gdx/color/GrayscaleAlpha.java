/*
 * Builds a static table of 256 colours whose gray level and alpha are equal, running from
 * transparent black to opaque white. Their packed RGBA8888 ints are kept alongside, and both are
 * looked up by index or by a fraction from 0 to 1.
 */
package org.quamevo.gdx.color;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Grayscale and alpha combined
 */
@NonNullByDefault
public class GrayscaleAlpha {

	private static final @NonNull Color[] colours = initGrayscale();
	
	public static final int length = colours.length;

	private static @NonNull Color[] initGrayscale() {
		int grayPerPixel = 1;
		@NonNull
		Color[] result = new @NonNull Color[256 / grayPerPixel];
		for (int i = 0; i < result.length; i++) {
			// The level is i/256, so entry 128 has gray and alpha 0.5; the last entry is forced to
			// 1 to reach opaque white.
			float f = i * ((float)1d / (float)result.length);
			if (i == result.length - 1)
				f = 1; // Must have a full contrast colour
			result[i] = new Color(f, f, f, f);
		}
		return result;
	}
	
	/**
	 * Must follow colours, since static fields initialise in textual order and this initialiser
	 * reads colours.
	 */
	private static int[] rgba8888 = initGrayscaleRgba8888();

	private static int[] initGrayscaleRgba8888() {
		int[] result = new int[colours.length];
		for (int i = 0; i < colours.length; i++)
			result[i] = colours[i].getRgba8888();
		return result;
	}

	public static Color color(int index) {
		return colours[index];
	}

	public static int rgba8888(int index) {
		return rgba8888[index];
	}

	/** Looks up the colour for a value between 0 and 1 */
	public static Color colorf(float f) {
		// Scales by 255 and truncates, so 1 gives index 255 and 0.5 gives 127; f must lie within
		// 0..1.
		return color((int)(f * 255));
	}

	public static int rgba8888(float f) {
		return rgba8888((int)(f * 255));
	}

}
