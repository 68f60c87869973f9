/*
 * FilenameFilter that accepts names ending with any of the given suffixes, checked against the
 * lowercased name. Suffixes are stored exactly as given.
 */
package org.quamevo.adaptory.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public class FilenameExtensionFilter implements FilenameFilter {
	private final List<String> extensions;

	public FilenameExtensionFilter(String... extensions) {
		final List<String> result = new ArrayList<>(extensions.length);
		for (String e : extensions) {
			// A suffix with a trailing dot, such as "png.", is refused with
			// IllegalArgumentException.
			if (e.endsWith(".")) {
				throw new IllegalArgumentException(e);
			}
			result.add(e);
		}
		this.extensions = result;
	}

	@Override
	public boolean accept(@Nullable File dir, @Nullable String name) {
		// Null arguments throw instead of returning false.
		if (dir == null || name == null) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("unexpected dir=%s name=%s", dir, name));
		}
		final String lowercase = StringUtil.lowercase(name);
		for (String ext : extensions) {
			// Plain suffix test, so "png" also matches "xpng", which has no dot; with no
			// extensions, every name is rejected.
			if (lowercase.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}
}
