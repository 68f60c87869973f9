/*
 * Works out the absolute application directory once, when the class loads, and exposes it together
 * with the detection strategy that succeeded. Detection tries each class-path entry against known
 * build-output and packaged-jar layouts, then falls back to user.dir. The constructor rejects a
 * result that lacks a trailing separator or is the root. The class also offers helpers to dump the
 * system properties and to write a text file.
 */
package org.quamevo.gdx.app;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;

@NonNullByDefault
public class CurrentWorkingDirectory {
	private final String calculatedAbsolutePathToApp;

	private CurrentWorkingDirectory() {
		this.calculatedAbsolutePathToApp = calculateAbsolutePathToApp();

		if (!calculatedAbsolutePathToApp.endsWith(File.separator)) {
			throw new IllegalStateException(SafeStringFormatter.sf("expected separator to end with %s: %s", File.separator, calculatedAbsolutePathToApp));
		}
		if (calculatedAbsolutePathToApp.equals("/")) {
			throw new IllegalStateException(SafeStringFormatter.sf("app path should never be '/'"));
		}
	}

	/**
	 * Appends the platform separator if it is missing, after rejecting a path that ends in the
	 * other platform's separator. For example, with '\' as the separator, "C:\games" becomes
	 * "C:\games\" while "C:\games/" throws.
	 */
	public static String possiblyEndPathWithSeparator(String path) {
		// some sanity checks about the separators we expect
		switch (File.separator) {
			case "/":
				assertDoesNotEndWith(path, "\\");
				break;

			case "\\":
				assertDoesNotEndWith(path, "/");
				break;

			default:
				throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown File.separator '%s'", File.separator));
		}

		if (!path.endsWith(File.separator)) {
			return path + File.separator;
		}
		return path;
	}

	private static void assertDoesNotEndWith(String text, String suffix) {
		if (text.endsWith(suffix)) {
			throw new IllegalStateException(SafeStringFormatter.sf("did not expect '%s' to end with '%s'", text, suffix));
		}
	}

	public static enum StrategyUsed {
		NONE,
		CLASS_PATH_1,	// ends with desktop/bin/main
		CLASS_PATH_2,	// ends with core/bin/main
		CLASS_PATH_3,	// ends with core/build/classes/java/main
		CLASS_PATH_4,	// ends with *Contents/app/desktop-*.jar
		CLASS_PATH_5,
		USER_DIR
		;
	}

	/**
	 * Static fields initialise in textual order, so this field must stay above the singleton
	 * field. Otherwise the NONE initialiser would run after the constructor and overwrite the
	 * strategy it recorded.
	 */
	private static StrategyUsed strategyUsed = StrategyUsed.NONE;

	public static StrategyUsed getStrategyUsed() {
		return strategyUsed;
	}

	/** Works out the absolute path to the app directory, ending with {@link File#separator}. */
	private static String calculateAbsolutePathToApp() {
		final String classPath = System.getProperty("java.class.path");
		final String[] classPathBits = classPath.split(Pattern.quote(File.pathSeparator));
		for (String cp : classPathBits) {
			// Collapses doubled backslashes in the entry before the suffix checks.
			if (cp.contains("\\\\")) {
				cp = cp.replace("\\\\", "\\");
			}
			final String devPath = SafeStringFormatter.sf("desktop%sbin%smain", File.separator, File.separator);
			// For example, "/work/proj/core/bin/main" fails this check but matches the next one,
			// giving "/work/proj/desktop/"; each of the three build layouts resolves to the
			// sibling desktop folder.
			if (cp.endsWith(devPath)) {
				strategyUsed = StrategyUsed.CLASS_PATH_1;
				return cp.replace(devPath, "") + "desktop" + File.separator;
			} else {
				final String devPath1 = SafeStringFormatter.sf("core%sbin%smain", File.separator, File.separator);
				if (cp.endsWith(devPath1)) {
					strategyUsed = StrategyUsed.CLASS_PATH_2;
					return cp.replace(devPath1, "") + "desktop" + File.separator;
				}
				else {
					final String devPath2 = SafeStringFormatter.sf("core%sbuild%sclasses%sjava%smain", File.separator, File.separator, File.separator, File.separator);
					if (cp.endsWith(devPath2)) {
						strategyUsed = StrategyUsed.CLASS_PATH_3;
						return cp.replace(devPath2, "") + "desktop" + File.separator;
					}
					else {
						final String jarPath = SafeStringFormatter.sf("Contents%sapp%sdesktop-", File.separator, File.separator);
						if (cp.contains(jarPath) && cp.endsWith(".jar")) {
							strategyUsed = StrategyUsed.CLASS_PATH_4;
							// Keeps everything before the last "Contents/app/desktop-" occurrence.
							// For example, "/Apps/Game.app/Contents/app/desktop-all.jar" gives
							// "/Apps/Game.app/", and the method returns
							// "/Apps/Game.app/Contents/app/".
							final String withoutJar = NullUtils.expectNonNull(cp.substring(0, cp.lastIndexOf(jarPath)));
							return possiblyEndPathWithSeparator(withoutJar) + "Contents" + File.separator + "app" + File.separator;
						}
					}
				}
			}
		}

		// fall back to user.dir, unless it is the root directory
		final String userDir = System.getProperty("user.dir");
		// The root is not accepted as an app directory, so that case falls through to the
		// exception that reports both properties.
		if (!userDir.equals("/")) {
			strategyUsed = StrategyUsed.USER_DIR;
			return possiblyEndPathWithSeparator(userDir);
		}

		throw new UnsupportedOperationException(SafeStringFormatter.sf("could not work out app directory: user.dir='%s', java.class.path='%s'", userDir, classPath));
	}

	// SINGLETON
	private static CurrentWorkingDirectory instance = new CurrentWorkingDirectory();

	/**
	 * The path is computed when the class loads, so a failed detection surfaces as an
	 * ExceptionInInitializerError the first time this class is used.
	 */
	public static String getCalculatedAbsolutePathToApp() {
		return instance.calculatedAbsolutePathToApp;
	}

	/**
	 * Keys are sorted so the dump lists one "key: value" line per property in alphabetical order.
	 */
	@SuppressWarnings("null")
	public static String getAllSystemProperties() {
		final StringBuffer buf = new StringBuffer();
		final List<String> keys = new ArrayList<>();
		for (Object key : System.getProperties().keySet()) {
			keys.add(NullUtils.expectNonNull(key.toString()));
		}
		Collections.sort(keys);

		for (String key : keys) {
			buf.append(key).append(": ").append(System.getProperty(key)).append("\n");
		}
		return NullUtils.expectNonNull(buf.toString());
	}

	public static void writeFile(File file, String content) {
		try {
			// Writes with StringFileLoader.CHARSET, replacing any existing content, and rethrows
			// I/O failures unchecked.
			try (FileWriter writer = new FileWriter(file, StringFileLoader.CHARSET)) {
				writer.append(content);
			}
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}

}
