/*
 * Holds a static table of 256 opaque grays, from black to white, plus their packed RGBA8888 ints,
 * looked up by index or by a fraction from 0 to 1.
 */
package org.quamevo.gdx.color;

public class Grayscale {

	private static Color[] colours = initGrayscale();
	
	public static int length = colours.length;

	private static Color[] initGrayscale() {
		int grayPerPixel = 1;
		Color[] result = new Color[256 / grayPerPixel];
		for (int i = 0; i < result.length; i++) {
			// The level is i/256, so entry 128 is 0.5; the last entry is forced to 1, since
			// 255/256 falls short of white.
			float f = i * ((float)1d / (float)result.length);
			if (i == result.length - 1)
				f = 1; // Must have a full white colour
			result[i] = new Color(f, f, f, 1);
		}
		return result;
	}
	
	/**
	 * Declared after colours, because static fields initialise in textual order and this
	 * initialiser reads colours.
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
		return color((int)(f * 255));
	}

}
