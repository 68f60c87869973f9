package org.quamevo.gdx.text;

import java.util.Objects;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;

/** Simple wrapper for aggregating a query for a font (which can be full or partial). */
@Immutable
public class FontQuery {
    public final @Nullable String name;
    public final @Nullable Integer size;
    public final @Nullable Boolean bold;
    public final @Nullable Boolean italic;

    /** Declare all values explicitly (or use null). */
    public FontQuery(@Nullable String name, @Nullable Integer size, @Nullable Boolean bold, @Nullable Boolean italic) {
        this.name = name;
        this.size = size;
        this.bold = bold;
        this.italic = italic;
    }

    /** Empirically come up with a match value. Arbitrarily assign points if our match is verbatim, close in size, or totally
     * off. Awards most points to match by name. We obviously favor fonts with only the specified characteristics, but will
     * accept general match. */
    public int calculateMatch(FontQuery query) {
        int result = 0;
        String requestedName = query.name;
        Integer requestedSize = query.size;
        Boolean requestedBold = query.bold;
        Boolean requestedItalic = query.italic;
        // Weights are ordered name, size, bold, italic, so a name match (8192) outweighs any
        // combination of the lower fields; a null request scores less than an exact match but more
        // than a mismatch.
        if (requestedName == null) {
            // null accepts all names
            result += 4096;
        } else if (requestedName.equals(this.name)) {
            result += 8192;
        }
        if (requestedSize == null) {
            result += 256;
        } else if (requestedSize.equals(this.size)) {
            result += 2048;
        } else if (this.size != null) {
            // the closer the sizes, the more points (by the natural log of the distance)
            double distance = Math.abs(requestedSize - this.size);
            double clampedDistance = Math.log(distance);
            double inverseDistance = 10 - clampedDistance;
            // Size 12 against 14 gives log 2 of about 0.69, so 80 * 9.31 adds 744; any distance
            // above e^10 makes the term negative.
            result += (int) (80 * inverseDistance);
        }
        if (requestedBold == null) {
            result += 16;
        } else if (requestedBold.equals(this.bold)) {
            result += 32;
        }
        if (requestedItalic == null) {
            result += 1;
        } else if (requestedItalic.equals(this.italic)) {
            result += 2;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bold, italic, name, size);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FontQuery other = (FontQuery) obj;
        return Objects.equals(bold, other.bold) && Objects.equals(italic, other.italic) && Objects.equals(name, other.name) &&
            Objects.equals(size, other.size);
    }

    @Override
    public String toString() {
        return SafeStringFormatter.stringFormat("FontQuery [name=%s, size=%s, bold=%s, italic=%s]", name, size, bold, italic);
    }
}
