package org.quamevo.gdx.text;

import org.eclipse.jdt.annotation.NonNullByDefault;

/** Class that represents something capable of determining the width and height of Strings.
 *
 * Because the width calculator can only be set up on the main GL thread, we abstract width calculations and caching into this
 * specific interface. Abstracting it forces us to deal with cases when the underlying implementation hasn't been setup in our test
 * environment */
@NonNullByDefault
public interface ThreadSafeTextWidthCalculator {
    
    /** @return Get the width of string. */
    public float getWidth(String string);
    
    /** @return Get the total height of the string. This characteristic usually only depends on the number of newlines in the
     *         string. */
    public float getHeight(String string);
    
    /** When we create a mock class for testing that doesn't have a backing instance available, we will return an estimate. */
    public static ThreadSafeTextWidthCalculator mockInstance(int lineHeight) {
        return new ThreadSafeTextWidthCalculator() {

            @Override
            public float getWidth(String string) {
                // Each character is estimated as a quarter of the line height, so "abcd" at line
                // height 24 is 24 wide.
                return (float) string.length() * lineHeight * 0.25f;
            }

            @Override
            public float getHeight(String string) {
                // split drops trailing empty pieces, so "a\n" counts as one line and "" still
                // counts as one.
                return (float) lineHeight * string.split("\n").length;
            }
        };
    }
}
