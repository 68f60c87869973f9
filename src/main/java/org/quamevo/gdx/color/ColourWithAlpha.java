package org.quamevo.gdx.color;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Precomputes 256 copies of one RGB colour with alpha rising from 0 to 1, plus their packed
 * RGBA8888 ints, for lookup by index or by fraction.
 */
@NonNullByDefault
public class ColourWithAlpha {

	private final @NonNull Color[] colours = new @NonNull Color[256];
	private final int[] rgba8888 = new int[256];

	public ColourWithAlpha(Color base) {
		this(base.getRed(), base.getGreen(), base.getBlue());
	}

	public ColourWithAlpha(float r, float g, float b) {
		super();
		for (int i = 0; i < 256; i++) {
			// Alpha is i/256, so entry 128 has 0.5; without the override, entry 255 would stop at
			// 255/256.
			float f = i / 256f;
			if (i == 255)
				f = 1f; // Must have a full alpha colour
			colours[i] = new Color(r, g, b, f);
			rgba8888[i] = colours[i].getRgba8888();
		}
	}

	public Color color(int index) {
		return colours[index];
	}

	public int rgba8888(int index) {
		return rgba8888[index];
	}

	public Color colorf(float f) {
		// Scales by 255 and truncates, so 1 gives entry 255 and 0.5 gives entry 127; f must lie
		// within 0..1.
		return color((int)(f * 255));
	}

	public int rgba8888(float f) {
		return rgba8888((int)(f * 255));
	}

	public int size() {
		return colours.length;
	}

}
