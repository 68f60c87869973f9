/*
 * Wraps text after normalising it, so that equality, hashing and contains ignore CRLF versus LF
 * endings, spaces or tabs at line ends, and leading or trailing whitespace. The replace methods
 * return new instances, so their results are normalised again.
 */
package org.quamevo.adaptory.util;

import java.util.Objects;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public class PlatformIndependentString {

  private final String string;

  public PlatformIndependentString(String string) {
    // normalize line endings and remove trailing whitespace
    string=string.replace("\r\n", "\n");
    // For example, "a \r\nb\t" becomes "a\nb" after this step and the trim; a lone \r is left as
    // it is.
    string=string.replaceAll("[ \t]*\n", "\n");
    // trim
    this.string= string.trim();
  }

  public String getString() {
    return string;
  }

  public PlatformIndependentString replaceAll(String key, String value) {
    // Pattern.quote makes key literal, but value is still a regex replacement, so $ and \ in it
    // are treated specially.
    return new PlatformIndependentString(string.replaceAll(Pattern.quote(key), value));
  }

  public PlatformIndependentString replaceFirst(String key, String value) {
    return new PlatformIndependentString(string.replaceFirst(Pattern.quote(key), value));
  }

  @Override
  public int hashCode() {
    return Objects.hash(string);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    PlatformIndependentString other = (PlatformIndependentString) obj;
    return Objects.equals(string, other.string);
  }

  @Override
  public String toString() {
    return SafeStringFormatter.sf("string=%s", string);
  }

  public boolean contains(PlatformIndependentString other) {
    return getString().contains(other.getString());
  }
}
