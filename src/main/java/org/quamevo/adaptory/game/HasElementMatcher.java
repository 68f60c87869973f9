package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;

/** Indicates an object that selects some kind of element either by ID or by
 * ElementPattern **/
@NonNullByDefault
public interface HasElementMatcher {
    boolean hasElementPattern();

    /** When element pattern is set, match elements of that pattern **/
    @Nullable ElementPattern getElementPattern();

    /**
     * Call this only when hasElementPattern() is true.
     */
    default ElementPattern requireElementPattern() {
        return NullUtils.requireNonNull("elementPattern", getElementPattern());
    }

    boolean hasElementId();

    /** When element id is set, match only that specific element; this takes precedence over the pattern **/
    @Nullable String getElementId();

    /**
     * Call this only when hasElementId() is true.
     */
    default String requireElementId() {
        return NullUtils.requireNonNull("elementId", getElementId());
    }

    /**
     * The id is checked before the pattern, so a pattern is ignored whenever an id is present.
     * When neither is set, every element matches.
     */
    default boolean matchesElement(Element e) {
        if (hasElementId()) {
            return requireElementId().equals(e.getId());
        } else if (hasElementPattern()) {
            return requireElementPattern().matches(e);
        } else {
            return true;
        }
    }

    default String getElementPatternDebugString() {
        // Either value may print as null.
        return SafeStringFormatter.sf("elementId=%s elementPattern=%s", getElementId(), getElementPattern());
    }
}
