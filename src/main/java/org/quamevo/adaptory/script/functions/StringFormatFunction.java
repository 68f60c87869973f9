/*
 * Exposes SafeStringFormatter.stringFormat to scripts, formatting the given pattern with arguments
 * that may include nulls and returning the resulting string.
 */
package org.quamevo.adaptory.script.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class StringFormatFunction {
    public String call(String format, @Nullable Object... args) {
        return SafeStringFormatter.stringFormat(format, args);
    }
}
