/*
 * Holds an immutable RGBA color as four floats in 0..1. Every constructor ends in the float
 * constructor, which range-checks each component and caches the packed 8-bit RGBA int. That cached
 * int alone drives equals and hashCode, so colors that pack to the same int compare equal even
 * when their floats differ. Operations such as lerp, blend, lighten and grayscale return new
 * instances, and the HSV-based ones convert through a temporary libGDX color. The JSON form is an
 * object with one hex string, written by toHex and read back through valueOf.
 */
package org.quamevo.gdx.color;

import com.badlogic.gdx.math.MathUtils;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * An immutable color that can be serialized to JSON.
 * 
 * <p>
 * Components are stored as floats from 0 to 1, as in GDX.
 */
@NonNullByDefault
@SuppressWarnings({
	"checkstyle:linelength", // LARGE file
	"checkstyle:javadocmethod", // static colors
	"checkstyle:visibilitymodifier" // convention
})
public class Color implements WorldSerializable, Immutable {

	public static final Color TRANSPARENT = new Color(new com.badlogic.gdx.graphics.Color(0, 0, 0, 0));

	// Each named constant copies the components of the matching libGDX constant when this class
	// loads; requireNonNull guards the static field before it is read.
	public static final Color WHITE = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.WHITE));
	public static final Color LIGHT_GRAY = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.LIGHT_GRAY));
	public static final Color GRAY = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.GRAY));
	public static final Color DARK_GRAY = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.DARK_GRAY));
	public static final Color BLACK = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.BLACK));
	public static final Color CLEAR = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.CLEAR));

	public static final Color BLUE = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.BLUE));
	public static final Color NAVY = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.NAVY));
	public static final Color ROYAL = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.ROYAL));
	public static final Color SLATE = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.SLATE));
	public static final Color SKY = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.SKY));
	public static final Color CYAN = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.CYAN));
	public static final Color TEAL = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.TEAL));

	public static final Color GREEN = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.GREEN));
	public static final Color CHARTREUSE = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.CHARTREUSE));
	public static final Color LIME = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.LIME));
	public static final Color FOREST = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.FOREST));
	public static final Color OLIVE = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.OLIVE));

	public static final Color YELLOW = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.YELLOW));
	public static final Color GOLD = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.GOLD));
	public static final Color GOLDENROD = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.GOLDENROD));
	public static final Color ORANGE = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.ORANGE));

	public static final Color BROWN = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.BROWN));
	public static final Color TAN = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.TAN));
	public static final Color FIREBRICK = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.FIREBRICK));

	public static final Color RED = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.RED));
	public static final Color SCARLET = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.SCARLET));
	public static final Color CORAL = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.CORAL));
	public static final Color SALMON = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.SALMON));
	public static final Color PINK = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.PINK));
	public static final Color MAGENTA = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.MAGENTA));

	public static final Color PURPLE = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.PURPLE));
	public static final Color VIOLET = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.VIOLET));
	public static final Color MAROON = new Color(NullUtils.requireNonNull(com.badlogic.gdx.graphics.Color.MAROON));

	// Global, mutable switch read by every toString call; setting it changes how all colors print,
	// including inside the message built by requireFirstNonTransparentColor.
	public static boolean TOSTRING_AS_HEX = false;

	private final float r, g, b, a;

	// Packed RRGGBBAA form, computed once in the float constructor and used as the identity for
	// equals and hashCode.
	private final int rgba8888;

	/**
	 * Copy constructor
	 */
	public Color(Color c) {
		this(c.r, c.g, c.b, c.a);
	}

	public Color(com.badlogic.gdx.graphics.Color c) {
		this(c.r, c.g, c.b, c.a);
	}

	public Color(java.awt.Color c) {
		// AWT components are ints in 0..255, so dividing by 255 maps them into the 0..1 range that
		// the float constructor checks.
		this(c.getRed() / 255.0f, c.getGreen() / 255.0f, c.getBlue() / 255.0f, c.getAlpha() / 255.0f);
	}

	public Color(float r, float g, float b, float a) {
		// Bounds are inclusive: 0 and 1 pass, while 1.2 or -0.1 throw, with components checked in
		// the order red, green, blue, alpha.
		if (r < 0 || r > 1) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("red is out of range: %s", r));
		}
		if (g < 0 || g > 1) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("green is out of range %s", g));
		}
		if (b < 0 || b > 1) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("blue is out of range: %s", b));
		}
		if (a < 0 || a > 1) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("alpha is out of range: %s", a));
		}
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		// Computed last, after all four fields are assigned, because toRgba8888 reads them.
		this.rgba8888 = toRgba8888();
	}

	/**
	 * 0-255
	 */
	@Deprecated
	public Color(int r, int g, int b, float a) {
		// Only red, green and blue are scaled from 0..255; alpha must already be in 0..1, so (255,
		// 0, 0, 0.5f) gives half-opaque red.
		this(r / 255f, g / 255f, b / 255f, a);
	}

	/**
	 * 0-255
	 */
	public Color(int r, int g, int b) {
		this(r, g, b, 1);
	}

	/**
	 * Scale is 0-255 for rgba.
	 */
	public Color(cz.vutbr.web.csskit.Color clr) {
		this(clr.getRed() / 255f, clr.getGreen() / 255f, clr.getBlue() / 255f, clr.getAlpha() / 255f);
	}

	/**
	 * RRGGBBAA order
	 */
	public Color(int rgba8888) {
		// Unpacks through libGDX, so 0xff0000ff gives opaque red.
		this(getColorFromRgba8888(rgba8888));
	}

	private static com.badlogic.gdx.graphics.Color getColorFromRgba8888(int rgba8888) {
		com.badlogic.gdx.graphics.Color temp = new com.badlogic.gdx.graphics.Color();
		com.badlogic.gdx.graphics.Color.rgba8888ToColor(temp, rgba8888);
		return temp;
	}

	public com.badlogic.gdx.graphics.Color toGdxColor() {
		return new com.badlogic.gdx.graphics.Color(r, g, b, a);
	}

	public static Color lerp(Color a, Color b, float amount) {
		// Per-component mix where amount 0 gives a and 1 gives b; amount is not clamped, so BLACK
		// to WHITE at 1.5 yields red 1.5 and the constructor throws.
		float r = a.getRed() + amount * (b.getRed() - a.getRed());
		float g = a.getGreen() + amount * (b.getGreen() - a.getGreen());
		float b_ = a.getBlue() + amount * (b.getBlue() - a.getBlue());
		float a_ = a.getAlpha() + amount * (b.getAlpha() - a.getAlpha());
		return new Color(r, g, b_, a_);
	}

	public static Color lerp(Color a, Color b) {
		return lerp(a, b, 0.5f);
	}

	public float getRed() {
		return r;
	}

	public float getGreen() {
		return g;
	}

	public float getBlue() {
		return b;
	}

	public float getAlpha() {
		return a;
	}

	public Color multiplyOpacity(float f) {
		// Clamped into 0..1, so any factor gives a valid alpha: alpha 0.8 times 2 becomes 1, and a
		// negative factor gives 0.
		final float a = MathUtils.clamp(getAlpha() * f, 0, 1);
		return new Color(getRed(), getGreen(), getBlue(), a);
	}

	public Color grayscale() {
		// Luma weights 0.299, 0.587 and 0.114; pure red becomes gray 0.299, and alpha is kept.
		final float gray = 0.299f * r + 0.587f * g + 0.114f * b;
		return new Color(gray, gray, gray, a);
	}

	// Shifts only the HSV value component by f, keeping hue, saturation and alpha; darken reuses
	// this path with -f.
	public Color lighten(float f) {
		final com.badlogic.gdx.graphics.Color temp = new com.badlogic.gdx.graphics.Color(r, g, b, a);
		final float[] hsv = new float[3];
		temp.toHsv(hsv);
		hsv[2] += f;
		temp.fromHsv(hsv);
		return new Color(temp.r, temp.g, temp.b, temp.a);
	}

	public Color darken(float f) {
		return lighten(-f);
	}

	@Override
	public String toString() {
		if (TOSTRING_AS_HEX) {
			return toHex();
		} else {
			return SafeStringFormatter.stringFormat("Color [r=%.4f, g=%.4f, b=%.4f, a=%.4f]", r, g, b, a);
		}
	}

	public String toHex() {
		// Each component is truncated, not rounded: r=0.5 gives 127, printed as 7f. Reading that
		// back through valueOf gives 127/255, about 0.498, so a hex round trip can shift the
		// floats.
		return SafeStringFormatter.stringFormat("%02x%02x%02x%02x", ((int) (r * 255)), ((int) (g * 255)), ((int) (b * 255)), ((int) (a * 255)));
	}

	public Color invert() {
		return new Color(1 - r, 1 - g, 1 - b, a);
	}

	public Color withOpacity(float a) {
		return new Color(r, g, b, a);
	}

	public int getRgbaIntBits() {
		return getRgba8888();
	}

	public int getRgba8888() {
		return rgba8888;
	}

	protected int toRgba8888() {
		com.badlogic.gdx.graphics.Color temp = new com.badlogic.gdx.graphics.Color(r, g, b, a);
		return com.badlogic.gdx.graphics.Color.rgba8888(temp);
	}

	public static Color valueOf(String hex) {
		com.badlogic.gdx.graphics.Color temp = new com.badlogic.gdx.graphics.Color();
		// libGDX parses the hex into the temporary color, which then goes through the
		// range-checking constructor.
		com.badlogic.gdx.graphics.Color.valueOf(hex, temp);
		return new Color(temp);
	}

	public static Color fromHsv(float h, float s, float v, float a) {
		com.badlogic.gdx.graphics.Color temp = new com.badlogic.gdx.graphics.Color();
		// Only hue, saturation and value are passed to libGDX, so the alpha argument is applied
		// separately instead of being taken from temp.
		temp.fromHsv(h, s, v);
		return new Color(temp.r, temp.g, temp.b, a);
	}

	public Color blend(Color other, float amount) {
		// Blends in HSV space: hue goes the shorter way round the wheel through getMergedHue360,
		// while saturation, value and alpha are interpolated linearly; an amount outside 0..1
		// throws from getMergedHue.
		final float[] hsv1 = this.toHsv();
		final float[] hsv2 = other.toHsv();

		final float h = getMergedHue360(hsv1[0], hsv2[0], amount);
		final float s = MathUtils.lerp(hsv1[1], hsv2[1], amount);
		final float v = MathUtils.lerp(hsv1[2], hsv2[2], amount);
		final float a = MathUtils.lerp(getAlpha(), other.getAlpha(), amount);

		return Color.fromHsv(h, s, v, a);
	}

	// Hues here are fractions of a turn in 0..1. When two hues are more than half a turn apart,
	// one is shifted by a full turn so the mix crosses the 0/1 seam: a=0.9, b=0.1 at 0.5 gives
	// 1.0, which % 1 turns into 0.0. Close hues mix directly, so 0.2 and 0.4 give 0.3.
	public static float getMergedHue(float a, float b, float amount) {
		if (a < 0 || a > 1 || b < 0 || b > 1) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("hue out of bounds: %s,%s", a, b));
		}
		if (amount < 0 || amount > 1) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("amount out of bounds: %s", amount));
		}

		if (a - b > 0.5f) { // 0.1+1 = 1.1
			return MathUtils.lerp(a, b + 1, amount) % 1;
		} else if (b - a > 0.5f) { // 0.9-1 = -.1
			return MathUtils.lerp(a + 1, b, amount) % 1;
		} else {
			return MathUtils.lerp(a, b, amount) % 1;
		}
	}

	public static float getMergedHue360(float a, float b, float amount) {
		// Converts degrees to turns and back, so 340 and 20 at 0.5 give about 0 degrees rather
		// than 180.
		return getMergedHue(a / 360f, b / 360f, amount) * 360f;
	}

	public Color blend(Color c) {
		return blend(c, 0.5f);
	}

	public float[] toHsv() {
		// Hue comes back in degrees, with saturation and value in 0..1, which is the scale
		// getMergedHue360 and fromHsv expect.
		final com.badlogic.gdx.graphics.Color temp = new com.badlogic.gdx.graphics.Color(r, g, b, a);
		final float[] hsv = new float[3];
		temp.toHsv(hsv);
		return hsv;
	}

	public float getHue() {
		return toHsv()[0];
	}

	public static Color requireFirstNonTransparentColor(@Nullable Color... list) {
		// Null entries and fully transparent ones are skipped; an empty argument list, or one with
		// no visible color, throws IndexOutOfBoundsException.
		for (final Color c : list) {
			if (c != null && c.getAlpha() > 0) {
				return c;
			}
		}
		throw new IndexOutOfBoundsException(SafeStringFormatter.sf("found no non-transparent colors in %s", (@Nullable Object[]) list));
	}

	@Override
	public int hashCode() {
		return rgba8888;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Color other = (Color) obj;
		// Compares only the packed ints, which keeps equality consistent with hashCode.
		return (rgba8888 == other.rgba8888);
	}

	@Override
	@SuppressWarnings("resource")
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		writer.name("hex").value(toHex());
		writer.endObject();
	}

	public static Color serializeFromJson(World ignored, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		@Nullable String hex = null;

		// Unknown keys are skipped and a repeated hex key keeps its last value; the World and type
		// database arguments are never read.
		json.beginObject();
		while (json.hasNext()) {
			final String key = json.nextName();
			switch (key) {
				case "hex":
					hex = json.nextString();
					break;
				default:
					json.skipValue();
			}
		}
		json.endObject();
		// A missing hex key is reported as NullPointerException rather than producing a default
		// color.
		if (hex == null) {
			throw new NullPointerException("no hex found");
		}
		return Color.valueOf(hex);
	}
}
