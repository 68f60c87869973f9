/*
 * Opens a zip archive, finds one named entry and decodes it as text in the shared StringFileLoader
 * charset. It hands a BetterJsonReader over that text to a caller-supplied callback and returns
 * whatever the callback returns. The zip, the stream and the reader are all closed when loadJsonz
 * returns or throws. The callback must therefore finish reading and must not keep the reader.
 */
package org.quamevo.gdx.json;

import com.badlogic.gdx.files.FileHandle;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;

@NonNullByDefault
public class ZippedJsonReader {
	@FunctionalInterface
	public static interface AcceptJsonReader<T> {
		public T call(BetterJsonReader jsonReader) throws IOException;
	}

	public static <T> T loadJsonz(FileHandle file, String internalFilename, AcceptJsonReader<T> process)
			throws IOException {
		@SuppressWarnings("null")
		@NonNull
		T result;
		try (ZipFile zip = new ZipFile(file.file())) {
			ZipEntry entry = zip.getEntry(internalFilename);
			// A missing entry fails with the names of all entries in the archive, which shows what
			// was there instead.
			if (entry == null) {
				throw new IllegalStateException(
						SafeStringFormatter.sf("expected '%s' in zip '%s', but found %s", internalFilename, file,
								getAllZipEntries(zip)));
			}
			try (InputStream stream = zip.getInputStream(entry)) {
				try (InputStreamReader reader = new InputStreamReader(stream, StringFileLoader.CHARSET)) {
					JsonReader json = new JsonReader(reader);
					result = process.call(new BetterJsonReader(json));
				} catch (IOException e) {
					throw new IOException(
							SafeStringFormatter.sf("could not load entry '%s' from %s: %s", entry, file,
									e.getMessage()), e);
				}
			}
		}
		return result;
	}

	@Deprecated
	public static <T> T loadJsonz(FileHandle file, AcceptJsonReader<T> process) throws IOException {
		// Derives the entry name from the archive name. "save.jsonz" gives "save.json" and
		// "SAVE.JSONZ" gives "SAVE.json". Any other extension, such as "data.zip", gives "data"
		// with no extension.
		String internalFilename = NullUtils.requireNonNull(file.nameWithoutExtension());
		String ext = StringUtil.lowercase(NullUtils.requireNonNull(file.extension()));
		if (ext.equals("jsonz")) {
			internalFilename += ".json";
		}
		return loadJsonz(file, internalFilename, process);
	}

	private static List<String> getAllZipEntries(ZipFile zip) {
		Enumeration<? extends ZipEntry> entries = zip.entries();
		List<String> result = new ArrayList<>();
		while (entries.hasMoreElements()) {
			result.add(NullUtils.requireNonNull(entries.nextElement()).getName());
		}
		return result;
	}
}
