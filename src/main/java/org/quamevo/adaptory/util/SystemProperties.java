/*
 * Gathers a text snapshot of the running environment into a string-to-string map: command-line
 * arguments, selected JVM and OS properties, processor count, memory, disk space for the working
 * directory and OpenGL strings. If privacy mode is on, populate returns a map holding only the
 * privacy marker. Each probe group sits in its own try block, so a failure stores an "…exception"
 * entry holding the message and collection goes on. The cli entry appears only when
 * CommandLineOptions is already initialised, and the GL values only when Gdx.gl30 is set. main
 * prints the map sorted by key.
 */
package org.quamevo.adaptory.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.RequiringPrefs;

@NonNullByDefault
public class SystemProperties extends RequiringHashMap<String, String> {

    private static final long serialVersionUID = 1L;

    /**
     * Computed in int arithmetic, then widened: 1024³ = 1073741824, which is below the int limit
     * of 2147483648, so it does not overflow.
     */
    public static final double BYTES_PER_GB = 1024 * 1024 * 1024;

    public static void main(final String[] args) {
        // Started on its own, it reads its arguments first (populate asks for --privacy).
        if (!CommandLineOptions.isInitialised()) {
            CommandLineOptions.initialise(NullUtils.expectNonNull(args));
        }
        final SystemProperties prop = populate();
        // Keys are copied and sorted so the printed order does not depend on hash order.
        final List<String> keys = new ArrayList<>(prop.keySet());
        Collections.sort(keys);
        for (final String key : keys) {
            System.out.println(SafeStringFormatter.sf("%s = %s", key, prop.requireString(key)));
        }
    }

    /**
     * Private, so instances come only from populate.
     */
    private SystemProperties() {

    }

    public static SystemProperties populate() {
        final SystemProperties prop = new SystemProperties();

        // Privacy mode ends collection here, and nothing else is gathered.
        if (RequiringPrefs.isPrivacyModeEnabled()) {
            prop.putUnique("privacy", "enabled");
            return prop;
        }

        if (CommandLineOptions.isInitialised()) {
            final CommandLineOptions instance = CommandLineOptions.instance();
            // Arguments are joined with newlines; for example, "--a" and "b" become "--a\nb".
            prop.putUnique("cli", String.join("\n", instance.getOriginalArguments()));
        }

        for (final @NonNull String key : new @NonNull String[] { "os.arch",
                                                                  "os.name",
                                                                  "os.version",
                                                                  "java.vm.version",
                                                                  "java.version",
                                                                  "java.vm.name",
                                                                  "java.runtime.version" }) {
            // Unset properties are skipped rather than stored.
            final @Nullable String value = System.getProperty(key);
            if (value != null) {
                prop.putUnique(key, value);
            }
        }

        final Runtime runtime = Runtime.getRuntime();
        try {
            prop.putUnique("runtime.processors",
                    SafeStringFormatter.stringFormat("%s", runtime.availableProcessors()));
        } catch (final Exception e) {
            prop.putUnique("runtime.processors.exception", e.getMessage());
        }

        // If a later call in this group throws, the entries already put by earlier calls in the
        // same group stay in the map.
        try {
            prop.putUnique("runtime.memory.free", toGB(runtime.freeMemory()));
            prop.putUnique("runtime.memory.limit", toGB(runtime.maxMemory()));
            prop.putUnique("runtime.memory.total", toGB(runtime.totalMemory()));
        } catch (final Exception e) {
            prop.putUnique("runtime.memory.exception", e.getMessage());
        }

        try {

            final File file = new File(".");
            // Only the part up to the first separator is kept; for example, "/home/u/game" gives
            // "/".
            prop.putUnique("runtime.disk.cwd", stripUpToFirstSlash(file.getAbsolutePath()));
            prop.putUnique("runtime.disk.total", toGB(file.getTotalSpace()));
            prop.putUnique("runtime.disk.free", toGB(file.getFreeSpace()));
            prop.putUnique("runtime.disk.usable", toGB(file.getUsableSpace()));

        } catch (final Exception e) {
            prop.putUnique("runtime.disk.exception", e.getMessage());
        }

        try {
            // Reports only whether a GL30 context exists; the GL entries below are missing when it
            // does not.
            prop.putUnique("gl.available", Gdx.gl30 != null ? "true" : "false");
            possiblyPutGl(prop, "gl.vendor", GL20.GL_VENDOR);
            possiblyPutGl(prop, "gl.renderer", GL20.GL_RENDERER);
            possiblyPutGl(prop, "gl.version", GL20.GL_VERSION);
            possiblyPutGl(prop, "gl.shading_language_version", GL30.GL_SHADING_LANGUAGE_VERSION);

        } catch (final Exception e) {
            prop.putUnique("gl.exception", e.getMessage());
        }

        return prop;
    }

    /**
     * Null gives "". '/' is searched before '\\', so "C:\a/b" gives "C:\a/" (first '/' at index 4,
     * substring 0..5). With no separator, the string comes back unchanged.
     */
    public static String stripUpToFirstSlash(@Nullable final String s) {
        if (s == null) {
            return "";
        }

        final int slash1 = s.indexOf('/');
        if (slash1 >= 0) {
            return s.substring(0, slash1 + 1);
        }

        final int slash2 = s.indexOf('\\');
        if (slash2 >= 0) {
            return s.substring(0, slash2 + 1);
        }

        return s;
    }

    /**
     * Divides by BYTES_PER_GB and keeps two decimals; for example, 536870912 bytes gives "0.50
     * GB".
     */
    private static String toGB(final long value) {
        return NullUtils.expectNonNull(SafeStringFormatter.stringFormat("%.2f GB", value / BYTES_PER_GB));
    }

    private static void possiblyPutGl(final SystemProperties prop, final String key, final int name) {
        // With no GL30 context nothing is put, so the key is missing instead of empty.
        if (Gdx.gl30 != null) {
            prop.putUnique(key, Gdx.gl30.glGetString(name));
        }
    }

}
