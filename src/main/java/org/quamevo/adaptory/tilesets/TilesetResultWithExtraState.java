/*
 * Adds a three-way state (normal, solid or transparent) to a tileset result, so callers can tell a
 * regular tile region from one that is wholly solid or wholly transparent. The state takes part in
 * equality, hashing and the string form, so two results with the same region but different states
 * are unequal. The enum also produces a short label for tests from the state and a tile position.
 */
package org.quamevo.adaptory.tilesets;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class TilesetResultWithExtraState extends TilesetResult {
    public static enum TilesetResultState {
        NORMAL,
        SOLID,
        TRANSPARENT;

        /**
         * For NORMAL the two coordinates are formatted back to back with no separator, so x=3, y=7
         * gives "37". SOLID and TRANSPARENT ignore x and y and return a fixed word.
         */
        public String getTestableLabel(int x, int y) {
            switch (this) {
            case NORMAL:
                return NullUtils.expectNonNull(SafeStringFormatter.stringFormat("%s%s", x, y));

            case SOLID:
                return "Solid";
            case TRANSPARENT:
                return "Transparent";
            // Only reachable if a constant is added to the enum without a matching case here.
            default:
                throw new IllegalStateException(SafeStringFormatter.stringFormat("unknown state %s", this));
            }
        }
    }

    public final TilesetResultState state;

    public TilesetResultWithExtraState(OniFilename filename, int x, int y, int width, int height, TilesetResultState state, String debug) {
        super(filename, x, y, width, height, debug);
        this.state = state;
    }

    public boolean isTransparent() {
        return state.equals(TilesetResultState.TRANSPARENT);
    }

    public boolean isSolid() {
        return state.equals(TilesetResultState.SOLID);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Folds the state's hash into the parent hash using the usual multiply-by-31 pattern, so
        // results that differ only in state usually hash apart.
        result = prime * result + Objects.hash(state);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // The exact class check runs after super.equals, so a plain TilesetResult is never equal
        // to this subclass, even when the inherited fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TilesetResultWithExtraState other = (TilesetResultWithExtraState) obj;
        // Enum constants are singletons, so identity comparison is exact here.
        return state == other.state;
    }

    @Override
    public String toString() {
        return SafeStringFormatter.sf("%s[state=%s]", super.toString(), state);
    }
}
