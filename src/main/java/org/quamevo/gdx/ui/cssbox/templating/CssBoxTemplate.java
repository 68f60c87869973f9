/*
 * Renders an HTML template file to a string. The context loads the document and runs the i18n
 * reparse on it, a DocumentPropertiesBinder then fills it from the given properties without inline
 * statements, and the children of its body element are printed without data attributes.
 */
package org.quamevo.gdx.ui.cssbox.templating;

import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.xml.DocumentPrinter;
import org.quamevo.gdx.ui.cssbox.DocumentPropertiesBinder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CssBoxTemplate {

	private final OniFilename filename;

	public CssBoxTemplate(final OniFilename filename) {
		this.filename = filename;
	}

	public String compile(final CssBoxTemplateContext context, final RequiringProperties prop) {
		// An ignored counter is passed only because binder.apply requires one; no timing is kept.
		final LatencyCounter latency = LatencyCounter.ignored();

		final DocumentPropertiesBinder binder = new DocumentPropertiesBinder(context.getGame(),
				RequiringHashMap.emptyMap() /* inlineStatements */);
		binder.setReplaceDataGetEntirely(true);

		final Document doc = context.getDocument(this.filename);

		// The properties are passed as a read-only view, so binding cannot change the caller's
		// values.
		binder.apply(doc, prop.toReadOnly(), latency);
		return getBodyString(doc);
	}

	private static String getBodyString(final Document document) {
		// Takes the first body element; item(0) yields null when there is none, so a document
		// without a body fails in requireNonNull instead of producing an empty string.
		final Element body = (Element) document.getElementsByTagName("body").item(0);
		final boolean includeDataAttributes = false;
		return DocumentPrinter.printChildren(NullUtils.requireNonNull("body", body), includeDataAttributes);
	}

}
