package org.quamevo.gdx.ui;

import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.math.MoreMathUtils;

/**
 * The order of a dialog panel, behaving like a <code>z-index</code> property in CSS.
 */
public interface DialogOrderEnum extends HasZIndex {

    class Constants {

        private static final int DEFAULT_ALERT_ZINDEX = Alert.DEFAULT_ALERT_CSSBOX_ZINDEX;

        private static final int DEFAULT_CONFIRM_ZINDEX = Confirm.DEFAULT_CONFIRM_CSSBOX_ZINDEX;

        private static final int DEFAULT_DROPDOWN_INDEX = Dropdown.DEFAULT_DROPDOWN_CSSBOX_ZINDEX;

        /**
         * The largest of the built-in z-indexes; ordered dialogs are offset from it.
         */
        private static final int MAXIMUM_ZINDEX_BEHIND_BUILTINS = MoreMathUtils.max(DEFAULT_ALERT_ZINDEX,
                DEFAULT_CONFIRM_ZINDEX,
                DEFAULT_DROPDOWN_INDEX);

    }

    @Override
    public default int getZIndex() {
        // earlier ordinals get higher z-indexes, spaced two apart
        int v = (count() - ordinal()) * 2;
        if (v <= 0) {
            throw new IllegalStateException(SafeStringFormatter.sf("did not expect %s for %s", v, this));
        }

        // NEG relative to the built-in zindexes
        v += Constants.MAXIMUM_ZINDEX_BEHIND_BUILTINS;

        // The offset result must stay negative; this only holds if the built-in maximum is
        // negative enough to absorb 2 × count.
        if (v >= 0) {
            throw new IllegalStateException(SafeStringFormatter.sf("did not expect %s for %s", v, this));
        }
        return v;
    }

    public int ordinal();

    public int count();

}
