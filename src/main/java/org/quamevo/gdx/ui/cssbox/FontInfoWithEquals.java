package org.quamevo.gdx.ui.cssbox;

import java.util.Objects;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.FontInfo;

/**
 * The values of a CSSBox {@link FontInfo}, which has no equals of its own, held immutably so that
 * a font can be compared with the one already selected.
 */
@Immutable
@NonNullByDefault
public final class FontInfoWithEquals {
	private final String family;
	private final float size;
	private final boolean bold;
	private final boolean italic;

	public FontInfoWithEquals(String family, float size, boolean bold, boolean italic) {
		this.family = family;
		this.size = size;
		this.bold = bold;
		this.italic = italic;
	}

	public String getFamily() {
		return family;
	}

	/**
	 * Compares against raw values, so a candidate font can be checked without building an object
	 * first. Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
	 */
	public boolean equals(String family, float size, boolean bold, boolean italic) {
		return this.family.equals(family) && Float.compare(this.size, size) == 0 && this.bold == bold && this.italic == italic;
	}

	/**
	 * A new, mutable copy for CSSBox.
	 */
	public FontInfo toFontInfo() {
		return new FontInfo(family, size, bold, italic);
	}

	@Override
	public int hashCode() {
		// Boxed float hashing agrees with Float.compare, so equal objects always hash alike.
		return Objects.hash(family, size, bold, italic);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof FontInfoWithEquals other))
			return false;
		return equals(other.family, other.size, other.bold, other.italic);
	}
}
