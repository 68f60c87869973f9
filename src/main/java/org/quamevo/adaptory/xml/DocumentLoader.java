package org.quamevo.adaptory.xml;

import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.io.DOMSource;
import org.fit.cssbox.io.StreamDocumentSource;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Factory methods that wrap the boilerplate of loading and parsing HTML
 * documents.
 */
@NonNullByDefault
public class DocumentLoader {

	public static Document load(FileHandle handle) throws DocumentLoadingException {
		try {
			// The URL only labels the source; the bytes come from handle.read(). A bad path makes
			// new URL throw MalformedURLException, an IOException, so it is reported like a read
			// failure.
			URL url = new URL("file://" + handle.path());
			// try-with-resources closes the document source once parsing returns or throws.
			try (var stream = new StreamDocumentSource(handle.read(), url, "text/html")) {
				DOMSource parser = new BetterDOMSource(stream, BetterDOMSource.DOMCharset.UTF8);
				return NullUtils.requireNonNull("unexpected parse null", parser.parse());
			}
		} catch (IOException | SAXException e) {
			throw new DocumentLoadingException(SafeStringFormatter.sf("Could not load %s: %s", handle, e.getMessage()), e);
		}
	}

	public static Document load(File file) throws DocumentLoadingException {
		try {
			// The absolute path makes the URL independent of whether the File was given a relative
			// path.
			URL url = new URL("file://" + file.getAbsolutePath());
			Document doc;
			// Both resources close in reverse order when the block exits, the source first and
			// then the file stream.
			try (
					var is = new FileInputStream(file);
					StreamDocumentSource stream = new StreamDocumentSource(is, url, "text/html")) {
				DOMSource parser = new BetterDOMSource(stream, BetterDOMSource.DOMCharset.UTF8);
				doc = NullUtils.requireNonNull("unexpected parse null", parser.parse());
			}
			return doc;
		} catch (IOException | SAXException e) {
			throw new DocumentLoadingException(SafeStringFormatter.sf("Could not load %s: %s", file, e.getMessage()), e);
		}
	}

	public static Document load(OniFilename handle) throws DocumentLoadingException {
		// Resolves the game filename to a FileHandle with a fresh GameControls, then takes the
		// text/html FileHandle path.
		return load(handle.toFileHandle(new GameControls()));
	}

	/**
	 * Same as load(FileHandle) except that the caller picks the MIME type given to the source.
	 */
	public static Document load(FileHandle handle, String contentType) throws DocumentLoadingException {
		try {
			URL url = new URL("file://" + handle.path());
			try (var stream = new StreamDocumentSource(handle.read(), url, contentType)) {
				DOMSource parser = new BetterDOMSource(stream, BetterDOMSource.DOMCharset.UTF8);
				return NullUtils.requireNonNull("unexpected parse null", parser.parse());
			}
		} catch (IOException | SAXException e) {
			throw new DocumentLoadingException(SafeStringFormatter.sf("Could not load %s: %s", handle, e.getMessage()), e);
		}
	}

	public static Document parse(String html, @Nullable URL url) throws DocumentLoadingException {
		try {
			// The string is encoded as UTF-8 bytes to match the UTF8 charset the parser is told to
			// use.
			var is = new ByteArrayInputStream(html.getBytes(Charset.forName("UTF-8")));
			var source = new StreamDocumentSource(is, url, "text/html");
			DOMSource parser = new BetterDOMSource(source, BetterDOMSource.DOMCharset.UTF8);
			return NullUtils.requireNonNull("unexpected parse null", parser.parse());
		} catch (IOException | SAXException e) {
			throw new DocumentLoadingException(
					SafeStringFormatter.stringFormat("Could not load %s (%d bytes): %s", url, html.length(), e.getMessage()), e);
		}
	}

	/**
	 * @see #parse(FileHandle)
	 * @param html   the html string
	 * @param handle the filehandle associated with the html output (used as the
	 *               document URL)
	 */
	@Deprecated
	public static Document parse(String html, FileHandle handle) throws DocumentLoadingException {
		try {
			URL url = new URL(SafeStringFormatter.sf("file://%s", handle.path()));
			return parse(html, url);
		} catch (MalformedURLException e) {
			throw new DocumentLoadingException(e);
		}
	}

	public static Document parse(FileHandle handle) throws DocumentLoadingException {
		// The file is decoded with StringFileLoader's charset, and parse(String, URL) then
		// re-encodes the string as UTF-8 for the parser.
		return parse(handle.readString(StringFileLoader.CHARSET_NAME), handle);
	}
}
