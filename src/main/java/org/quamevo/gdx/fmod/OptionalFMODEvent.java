/*
 * Holds an FMOD event path with fallback paths and, at construction, resolves to the first of them
 * the given player reports through hasEvent, or to null when none exists. The string constructor
 * splits primary;fallback, and the two-path one checks the fallback's prefix. Both end in the list
 * constructor, which performs the lookup. Every path checked is also recorded in a static set
 * shared by all instances, which getAllQueriedPaths exposes.
 */
package org.quamevo.gdx.fmod;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.fmod.FMODPlayer;

@NonNullByDefault
public class OptionalFMODEvent {

	private final String originalPath;
	private final RequiringList<String> fallbackPaths;
	/**
	 * Fixed at construction, so later changes to the player's events are not reflected.
	 */
	private final @Nullable String resolvedPathIfItExists;
	private static final Set<String> allQueriedPaths = new HashSet<>();
	
	/**
	 * Example: event:/A;event:/B gives event:/A for index 0 and event:/B for index 1. A string
	 * without ';' is returned whole for both indexes, so primary and fallback coincide. Three or
	 * more parts throw.
	 */
	private static String getPathIndexOrOriginal(String paths, int index) {
		String[] bits = paths.split(Pattern.quote(";"));
		switch (bits.length) {
		case 1:
			return paths;
		case 2:
			return NullUtils.expectNonNull(bits[index]);
		default:
			throw new IllegalStateException(SafeStringFormatter.sf(
					"unsupported %s parts in '%s'", bits.length, paths));
		}
	}
	
	private static String assertPathStartsWithEvent(String s) {
		if (!s.startsWith("event:/")) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("expected event:/ at start of '%s'", s));
		}
		return s;
	}
	
	/**
	 * Split on a ';' if there is one. If there is more than one ';', we
	 * complain and don't like it.
	 */
	@SuppressWarnings("null")
	public OptionalFMODEvent(String paths, FMODPlayer fmod) {
		this(getPathIndexOrOriginal(paths, 0), getPathIndexOrOriginal(paths, 1), fmod);
	}
	
	public OptionalFMODEvent(String originalPath, String fallbackPath, FMODPlayer fmod) {
		this(originalPath, RequiringArrayList.of(assertPathStartsWithEvent(fallbackPath)), fmod);
	}

	public OptionalFMODEvent(String originalPath, RequiringList<String> fallbackPaths, FMODPlayer fmod) {
		this.originalPath = assertPathStartsWithEvent(originalPath);
		this.fallbackPaths = fallbackPaths;
		
		// The primary path is tried before any fallback, so it wins whenever the player has it.
		if (fmod.hasEvent(originalPath)) {
			resolvedPathIfItExists = originalPath;
		} else {
			resolvedPathIfItExists = resolvePathOrNull(fallbackPaths, fmod);
		}
		// Recorded whether or not the lookup succeeded. This class never removes entries, and a
		// repeated path is stored once.
		allQueriedPaths.add(originalPath);
		allQueriedPaths.addAll(fallbackPaths);
	}

	private static @Nullable String resolvePathOrNull(List<String> fallbackPaths, FMODPlayer fmod) {
		for (String path : fallbackPaths) {
			if (fmod.hasEvent(path)) {
				return path;
			}
		}
		return null;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public RequiringList<String> getFallbackPaths() {
		return fallbackPaths;
	}

	public @Nullable String getResolvedPathIfItExists() {
		return resolvedPathIfItExists;
	}

	public boolean isExistsInFmod() {
		return resolvedPathIfItExists != null;
	}

	/**
	 * Returns the live set, not a copy, so callers see later additions.
	 */
	public static Set<String> getAllQueriedPaths() {
		return allQueriedPaths;
	}

	public String requireResolvedPath() {
		return NullUtils.requireNonNull("could not resolve '%s'", resolvedPathIfItExists, originalPath);
	}
	
	@Override
	public String toString() {
		return SafeStringFormatter.sf("OptionalFMODEvent [originalPath=%s, fallbackPaths=%s, resolvedPathIfItExists=%s]",
				originalPath, fallbackPaths, resolvedPathIfItExists);
	}
	
}
