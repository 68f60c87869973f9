/*
 * Represents an asset path relative to the asset root, normalised on construction to forward
 * slashes with '..' segments folded away. It also carries an integer uniqueIndex that equals and
 * hashCode use to tell otherwise identical paths apart. getResolvedPath turns the stored path into
 * the location actually loaded, choosing a prefix by environment. Tests use cached lookups under
 * assets/ or full/, and hot reloading on a development machine uses the ../core/assets/ or
 * ../core/full/ folders. Otherwise the path is returned unchanged.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;

@NonNullByDefault
public class OniFilename implements Comparable<OniFilename> {
    public final String internalPath;
    public final int uniqueIndex;

    /**
     * The prefix check runs on the raw string s after the two-argument constructor has normalised
     * it, so a name such as "core/assets/x" is rejected as already resolved.
     */
    public OniFilename(String s) {
        this(s, 0);
        if (s.startsWith("core/assets")) {
            throw new IllegalArgumentException(
                    SafeStringFormatter.sf("invalid OniFilename '%s', this is already resolved", s));
        }
    }

    public OniFilename(String string, int uniqueIndex) {
        super();
        this.internalPath = removeRelativePaths(string);
        this.uniqueIndex = uniqueIndex;
    }

    public OniFilename(OniFilename f, int uniqueIndex) {
        this(f.internalPath, uniqueIndex);
    }

    public OniFilename(FileHandle handle) {
        this(possiblyUnresolve(handle));
    }

    public static OniFilename valueOf(String string) {
        return new OniFilename(string);
    }

    public static final String SLASH = "/";
    public static final String WINDOWS_SLASH = "\\";

    /**
     * Backslashes become slashes first. A path starting with a slash only loses that first
     * character and is returned with no further processing. Otherwise each '..' is dropped with
     * the segment it cancels; in a run of consecutive '..' the k-th one clears the segment 2k-1
     * places back. For "a/b/../c" the '..' at index 2 clears index 1, giving "a/c"; for
     * "a/b/../../c" the second '..' at index 3 clears index 0, giving "c". Climbing past the first
     * segment, as in "../a", throws.
     */
    public static String removeRelativePaths(String path) {
        path = path.replace(WINDOWS_SLASH, SLASH);
        if (path.startsWith(SLASH)) {
            return NullUtils.expectNonNull(path.substring(1));
        }
        String[] bits = path.split(Pattern.quote(SLASH));
        int currentDepth = 0;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i].equals("..")) {
                currentDepth++;
                bits[i] = null;
                if (i - (2 * currentDepth - 1) < 0) {
                    throw new ArrayIndexOutOfBoundsException(
                            SafeStringFormatter.sf("index %s out of bounds for length %s: '%s'", Integer.valueOf(i - (2 * currentDepth - 1)), Integer.valueOf(bits.length), path));
                }
                bits[i - (2 * currentDepth - 1)] = null;
            } else {
                currentDepth = 0;
            }
        }
        StringBuffer buf = new StringBuffer();
        boolean hasDoneOneBit = false;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i] != null) {
                if (hasDoneOneBit) {
                    buf.append(SLASH);
                }
                buf.append(bits[i]);
                hasDoneOneBit = true;
            }
        }
        // String.split drops trailing empty strings, so a trailing slash is lost from the segments
        // and must be appended again here; "dir/" stays "dir/".
        if (path.endsWith(SLASH)) {
            buf.append(SLASH);
        }

        return NullUtils.expectNonNull(buf.toString());
    }

    /**
     * Strips a leading ../core/assets/ so that a handle opened at a hot-reload location maps back
     * to the unresolved name.
     */
    private static final String possiblyUnresolve(final FileHandle handle) {
        String path = handle.path();
        if (path.startsWith("../core/assets/")) {
            path = path.substring("../core/assets/".length());
        }
        
        return NullUtils.requireNonNull(path);
    }

    /**
     * One cache per demo mode, so a result found in one mode is never reused in the other.
     */
    private static final RequiringMap<String, String> resolvedAssetPathsForTestEnvironmentDemo = new RequiringHashMap<>();
    private static final RequiringMap<String, String> resolvedAssetPathsForTestEnvironmentFull = new RequiringHashMap<>();

    private static String getResolvedAssetPathForTestEnvironment(final String assetResolvedPath) {
        final RequiringMap<String, String> resolvedAssetPaths = OniAssetManager.isDemo() ? resolvedAssetPathsForTestEnvironmentDemo
                : resolvedAssetPathsForTestEnvironmentFull;
        // On the first lookup this tries assets/ and then, outside demo mode, full/, each checked
        // for existence as a local file. If neither exists the assets/ form is used anyway. The
        // result is cached, so a file that appears later under full/ is not picked up.
        if (!resolvedAssetPaths.containsKey(assetResolvedPath)) {
            String possible = tryResolvedPath("assets/", assetResolvedPath);
            if (possible == null && !OniAssetManager.isDemo()) {
                possible = tryResolvedPath("full/", assetResolvedPath);
            }
            if (possible == null) {
                possible = SafeStringFormatter.sf("assets/%s", assetResolvedPath);
            }
            resolvedAssetPaths.putUnique(assetResolvedPath, possible);
        }
        return resolvedAssetPaths.require(assetResolvedPath);
    }

    /**
     * In test environments the cached branch applies unless the path already starts with test/,
     * assets/ or full/. On a development machine with hot reloading enabled outside tests, the
     * file must exist under ../core/assets/ or, when not in demo mode, ../core/full/; otherwise an
     * IllegalStateException is thrown. All other cases, including test/ paths, return the stored
     * path unchanged.
     */
    public String getResolvedPath(final GameControls controls) {
        final String assetResolvedPath = internalPath;
        if (OniAssetManager.isRunningInTestEnvironment() && !internalPath.startsWith("test/") && !internalPath.startsWith("assets/")
                && !internalPath.startsWith("full/")) {
            return getResolvedAssetPathForTestEnvironment(assetResolvedPath);
        }
        if (OniAssetManager.isRunningOnDevMachine() && !OniAssetManager.isRunningInTestEnvironment() // hotreloading is not allowed in
                                                                                                   // testcases
                && controls.isHotreloadingEnabled() && !assetResolvedPath.startsWith("test/")) {
            if (assetResolvedPath.contains("../core/assets/")) {
                throw new IllegalArgumentException(SafeStringFormatter.sf("'%s' has already been resolved",
                        assetResolvedPath));
            }
            String possible = tryResolvedPath("../core/assets/", assetResolvedPath);
            if (possible != null) {
                return possible;
            }
            if (!OniAssetManager.isDemo()) {
                possible = tryResolvedPath("../core/full/", assetResolvedPath);
                if (possible != null) {
                    return possible;
                }
            }
            throw new IllegalStateException(SafeStringFormatter.sf(
                    "could not resolve hotloading path for %s in %s", assetResolvedPath, this));
        }
        return assetResolvedPath;
    }

    /**
     * True unless the absolute path contains a directory named exactly full, with the platform
     * separator on both sides.
     */
    public static boolean isAvailableInDemo(final FileHandle f) {
        return !f.file().getAbsolutePath().contains(File.separator + "full" + File.separator);
    }

    private static @Nullable String tryResolvedPath(final String path, final String filename) {
        String possible = path + filename;
        FileHandle test = Gdx.files.local(possible);
        if (test.exists()) {
            return possible;
        }
        return null;
    }

    public String getInternalPath() {
        return internalPath;
    }

    @Deprecated
    public FileHandle toFileHandle(GameControls controls) {
        // Opens the resolved path with Gdx.files.internal, while the existence checks made during
        // resolution use Gdx.files.local.
        return NullUtils.expectNonNull(Gdx.files.internal(getResolvedPath(controls)));
    }

    public String readString(GameControls controls) {
        String s = toFileHandle(controls).readString(StringFileLoader.CHARSET_NAME);
        if (s == null) throw new NullPointerException(SafeStringFormatter.sf("%s returned null", this));
        return s;
    }

    public boolean exists(GameControls controls) {
        return toFileHandle(controls).exists();
    }

    /**
     * Replaces everything after the last slash and keeps uniqueIndex:
     * "maps/a.png".sibling("b.png") gives "maps/b.png", and a name without a slash is replaced
     * outright.
     */
    public OniFilename sibling(final String string) {
        int lastSlash = internalPath.lastIndexOf(SLASH);
        if (lastSlash == -1) {
            return new OniFilename(string, uniqueIndex);
        } else {
            String siblingPath = internalPath.substring(0, lastSlash + 1) + string;
            return new OniFilename(siblingPath, uniqueIndex);
        }
    }

    /**
     * Treats the name as a directory: "maps".child("a.png") first becomes "maps/" and then takes
     * the sibling "maps/a.png".
     */
    public OniFilename child(final String string) {
        if (!internalPath.endsWith(SLASH)) {
            return new OniFilename(internalPath + SLASH).sibling(string);
        } else {
            return sibling(string);
        }
    }

    public URL toURL() {
        try {
            return new URL(SafeStringFormatter.sf("file://%s", internalPath));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(
                    SafeStringFormatter.sf("Could not create URL for '%s': %s", internalPath, e.getMessage()),
                    e);
        }
    }

    public String getFileExtension() {
        // Takes the text after the last dot anywhere in the path, so "x/y.png" gives "png"; a path
        // with no dot gives an empty string.
        int index = internalPath.lastIndexOf('.');
        if (index == -1) {
            return "";
        }
        return NullUtils.expectNonNull(internalPath.substring(index + 1));
    }

    @Override
    public String toString() {
        return SafeStringFormatter.sf("OniFilename [internalPath=%s, uniqueIndex=%s]", internalPath, uniqueIndex);
    }

    @Override
    public int hashCode() {
        return Objects.hash(internalPath, uniqueIndex);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        OniFilename other = (OniFilename) obj;
        return Objects.equals(internalPath, other.internalPath) && uniqueIndex == other.uniqueIndex;
    }

    @Override
    public int compareTo(OniFilename o) {
        // Orders by path text only, so two names differing just in uniqueIndex compare as 0 even
        // though equals treats them as different.
        return internalPath.compareTo(o.internalPath);
    }
}
