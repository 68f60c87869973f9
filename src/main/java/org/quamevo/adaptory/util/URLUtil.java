package org.quamevo.adaptory.util;

import java.net.URL;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface URLUtil {

    /**
     * Drops the leading slash, so "/a/b.png" gives "a/b.png"; a path that does not start with '/'
     * is rejected.
     */
    public static String getRelativePath(final URL url) {
        final String relativePath = NullUtils.expectNonNull(url.getPath());

        if (relativePath.startsWith("/"))
            return NullUtils.expectNonNull(relativePath.substring(1));

        throw new IllegalArgumentException(
                SafeStringFormatter.sf("Expected '/' in relative path for %s: %s", url, relativePath));
    }
}
