/*
 * Two string formatting helpers: sf fills %s placeholders leniently via Guava's lenientFormat, and
 * stringFormat uses full String.format syntax under a fixed en-US locale so output doesn't depend
 * on the machine's default locale.
 */
package org.quamevo.adaptory.util;

import com.google.common.base.Strings;

import java.util.Locale;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public class SafeStringFormatter {
  public static String sf(String template, @Nullable Object... args) {
    return NullUtils.expectNonNull(Strings.lenientFormat(template, args));
  }

  public static final Locale LOCALE_EN_US = new Locale("en", "US");

  public static String stringFormat(String template, @Nullable Object... args) {
    return NullUtils.expectNonNull(String.format(LOCALE_EN_US, template, args));
  }
}
