/*
 * Exposes SafeStringFormatter.sf to scripts as a formatting function; the arguments after the
 * format may be null.
 */
package org.quamevo.adaptory.script.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class SFFunction {
	public String call(String format, @Nullable Object... args) {
		return SafeStringFormatter.sf(format, args);
	}
}
