/*
 * Fills an HTML template DOM in place from expressions held in data-get, data-if and data-foreach
 * elements and in data-bind-* attributes. apply scans a new document once through findBindings,
 * which marks the root, saves each loop and condition body as a template and empties it. Each call
 * then evaluates every found element, clones template bodies for each true condition or loop
 * entry, and binds the clones with per-item local data. Per-element caches of last results let
 * unchanged outcomes skip DOM rebuilding, and every DOM change raises the relayout flag that apply
 * returns. A per-apply memo of evaluated expressions lets callers test for changed values between
 * applies.
 */
package org.quamevo.gdx.ui.cssbox;

import com.google.common.base.Objects;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IllegalFormatConversionException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.ReadOnlyProperties;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.CategorisedIntegers;
import org.quamevo.adaptory.xml.DocumentLoader;
import org.quamevo.adaptory.xml.DocumentLoadingException;
import org.quamevo.adaptory.xml.DocumentPrinter;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.stories.BuiltinFunctions;
import org.quamevo.stories.StoryEvaluationContext;
import org.quamevo.stories.StoryString;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/** Binds data into the elements of an HTML template of a {@link CssBox}, like
 *
 *  <pre>&lt;data-get bind="world.getTileContentsList().size()" /&gt;</pre>
 *
 *  Where "bind" is an expression, see {@link DocumentGroovyBindings} for what's available.
 */
@NonNullByDefault
public class DocumentPropertiesBinder {
	private static final GdxLog log = GdxLog.newLog(DocumentPropertiesBinder.class);
	/**
	 * Passed to the expression bindings and to the story evaluation used by function attributes;
	 * formatValue also asks it whether the story database is loaded.
	 */
	private final GameContextNecessaryForStoryEvaluation gameContext;
	/**
	 * Handed unchanged to DocumentGroovyBindings each time apply builds the document bindings.
	 */
	@Deprecated
	private final RequiringMap<String, Object> applicationBindings;
	/**
	 * May be null; then no event handlers are exposed to expressions, and the range-input and
	 * inline-style paths, which go through requireCssBox, cannot be used.
	 */
	private final @Nullable CssBox css;
	private @Nullable CssBox getCssBox() {
		return css;
	}
	private CssBox requireCssBox() {
		return NullUtils.requireNonNull("css", getCssBox());
	}

	/** These element types represent bindings for the current {@link DocumentGroovyBindings}
	 */
	public static final String ELEMENT_DATA_GET = "data-get";
	public static final String ELEMENT_DATA_FOREACH = "data-foreach";
	public static final String ELEMENT_DATA_IF = "data-if";

	/** For a mistyped element binding type (perhaps `&lt;data&gt;` instead of `&lt;data-get&gt;`) */
	public static final String[] ELEMENT_TYPOS = new String[] {"data", "data-bind"};
	/** @see #ELEMENT_DATA_GET
	 *  @see #ELEMENT_DATA_FOREACH
	 *  @see #ELEMENT_DATA_IF */
	public static final String[] ALL_BINDING_ELEMENTS = new String[] {
		ELEMENT_DATA_GET,
		ELEMENT_DATA_FOREACH,
		ELEMENT_DATA_IF,
	};

	/** An attribute like `&lt;data-foreach bind="world..." as="myName"&gt;` to name each item
	 *  in the local bindings. */
	public static final String ATTR_AS = "as";

	/** The expression to bind, like `&lt;data-get bind="world..."&gt;` */
	public static final String ATTR_BIND = "bind";

	/** An optional format of the bound value, either a {@link CustomFormatString} or a format
	 *  like `%d` or `%s`. Full list in {@link String#format}.
	 */
	public static final String ATTR_FORMAT = "format";
	/**
	 * Names the attribute holding a fallback expression for the bind attribute; when absent,
	 * getValueOfBindAttribute reads it as the empty string, which the DOM returns for missing
	 * attributes.
	 */
	public static final String ATTR_DEFAULT = "default";
	/**
	 * Read by isAttributeTruey on data-foreach elements; when missing, a newline text node is
	 * added after each cloned element.
	 */
	public static final String ATTR_PRETTY_PRINT = "pretty-print";
	/**
	 * Names a story function applied to the bound value before formatting; its optional argument
	 * expression, named by ATTR_FUNCTION_ARG, is evaluated and appended after a space.
	 */
	public static final String ATTR_FUNCTION = "function";
	public static final String ATTR_FUNCTION_ARG = "function-argument";

	/** Prefix of an attribute whose bound value is set into the attribute named by the rest, like
	 *  {@code data-bind-value="..."} sets {@code value}.
	 */
	public static final String ATTR_DATA_BIND_PREFIX = "data-bind-";
	/** This <B>appended to a {@code data-bind-\*} property</B> implies the existence of a binding
	 *  with the 'if' meaning that the property should only be bound if the binding is true.
	 */
	public static final String ATTR_DATA_BIND_IF_SUFFIX = "-if";
	/**
	 * These prefixes are joined to the target name derived from a data-bind-* attribute: for
	 * data-bind-title the companions are data-format-title, data-default-title,
	 * data-function-title and data-function-argument-title.
	 */
	public static final String ATTR_DATA_FORMAT_PREFIX = "data-format-";
	public static final String ATTR_DATA_DEFAULT_PREFIX = "data-default-";
	public static final String ATTR_DATA_FUNCTION_PREFIX = "data-function-";
	public static final String ATTR_DATA_FUNCTION_ARG_PREFIX = "data-function-argument-";
	/** Like a {@code data-foreach} element, but as an attribute on any element */
	public static final String ATTR_DATA_FOREACH_BIND = "data-foreach-bind";
	/**
	 * The default and pretty-print companions of ATTR_DATA_FOREACH_BIND, playing the roles that
	 * ATTR_DEFAULT and ATTR_PRETTY_PRINT play on a data-foreach element.
	 */
	public static final String ATTR_DATA_FOREACH_DEFAULT = "data-foreach-default";
	public static final String ATTR_DATA_FOREACH_PRETTY_PRINT = "data-foreach-pretty-print";
	/** For mistyped attribute names (perhaps `data-format` instead of `data-format-value`) */
	public static final String[] ATTR_TYPOS = new String[] {"data-format", "data-default"};

	/**
	 * Marker set to "true" on an element whose data-get or data-bind-* values were applied while
	 * it was bound as part of a fresh clone; a later pass that again flags the element as cloned
	 * skips those values.
	 */
	public static final String ATTR_DATA_SET_FROM_CLONED_TEMPLATE = "data-set-from-cloned-template";

	/**
	 * Set on the root by findBindings. A second scan of the same root throws, and apply requires
	 * the marker after scanning, so template bodies are never extracted twice.
	 */
	public static final String ATTR_DOCUMENT_ALREADY_PROCESSED = "bindings-document-already-processed";

	/** If set, the formatted value is parsed as HTML, wrapped in a temporary
	 *  <code>&lt;unsafe-html&gt;</code> element, and its contents replace the contents of this
	 *  element.
	 *
	 *  This also allows inline <code>&lt;style&gt;</code> within the element.
	 */
	public static final String ATTR_INTERPRET_AS_UNSAFE_HTML = "interpret-as-unsafe-html";
	/**
	 * Searched for as a plain substring of the wrapped unsafe HTML; any match tells the CssBox
	 * that inline styles changed.
	 */
	public static final String INLINE_STYLE_TAG = "<style";

	/**
	 * Maps each copied-over attribute descriptor to an id-to-value map; descriptors define no
	 * equals, so lookups rely on the same instances from ELEMENT_ATTRIBUTES_COPIED_OVER_BINDINGS.
	 */
	private static class ElementAttributesCopiedOverBindingsMap<V> extends RequiringHashMap<ElementAttributesCopiedOverBindings, RequiringHashMap<String, V>> {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Values read from the DOM at the start of each apply, per attribute and element id, such as
	 * what an input's value attribute currently holds.
	 */
	public final transient ElementAttributesCopiedOverBindingsMap<String> currentInputValues = new ElementAttributesCopiedOverBindingsMap<>();
	/**
	 * The bound value last written per attribute and element id;
	 * shouldReuseExistingValueForAttribute compares a new bound value with it to decide whether
	 * the DOM value is kept.
	 */
	public final transient ElementAttributesCopiedOverBindingsMap<@Nullable Object> createdInputValues = new ElementAttributesCopiedOverBindingsMap<>();

	public DocumentPropertiesBinder(
		final GameContextNecessaryForStoryEvaluation gameContext,
		final RequiringMap<String, Object> applicationBindings,
		final @Nullable CssBox css
	) {
		this.gameContext = gameContext;
		this.applicationBindings = applicationBindings;
		this.css = css;
	}
	public DocumentPropertiesBinder(
		final GameContextNecessaryForStoryEvaluation gameContext,
		final RequiringMap<String, Object> applicationBindings
	) {
		this(gameContext, applicationBindings, null);
	}

	/**
	 * Scan result for one document: the elements carrying bindings, and the stored body templates
	 * of data-foreach and data-if elements keyed by the element they were taken from.
	 */
	private static final class BindingResult {
		public @Nullable Document document;
		public Document requireDocument() {
			return NullUtils.requireNonNull("document", document);
		}
		public final Set<Element> elements = new HashSet<>();
		/** Clones of each data-foreach element with its original contents, used as templates
		 */
		public final RequiringMap<Element, Element> collectionTemplates = new RequiringHashMap<>();
		public final RequiringMap<Element, Element> ifTemplates = new RequiringHashMap<>();
		/**
		 * Reports the three sizes for diagnostics; getInternalCacheCount merges them into its own
		 * counts.
		 */
		public CategorisedIntegers getCacheSize() {
			CategorisedIntegers map = new CategorisedIntegers();
			map.putUnique("result.elements", elements.size());
			map.putUnique("result.collections", collectionTemplates.size());
			map.putUnique("result.ifs", ifTemplates.size());
			return map;
		}
	};
	/**
	 * Starts with no document, so the first apply always scans; replaced whenever apply is given a
	 * different document.
	 */
	private BindingResult bound = new BindingResult();

	/**
	 * Raised by each method that changes the DOM or inline-style state, cleared at the start of
	 * apply and by callers through hasDoneRelayout after they lay out again.
	 */
	private boolean requiresRelayout = false;
	public boolean needsRelayout() {
		return requiresRelayout;
	}
	private void setNeedsRelayout() {
		requiresRelayout = true;
	}
	public void hasDoneRelayout() {
		requiresRelayout = false;
	}

	/**
	 *  @param document the parsed-once template
	 *  @return true if a relayout is needed
	 */
	public boolean apply(
		final Document document,
		final ReadOnlyProperties properties,
		final LatencyCounter latency
	) throws BindingException {
		// Clearing first makes the returned flag reflect only changes made during this call.
		hasDoneRelayout();
		// A document is scanned only once; while the same document comes back, the existing scan
		// result and its templates are reused. A new document gets the typo check, a scan and a
		// forced relayout, since the scan just moved its loop and condition bodies out.
		if (bound.document == null || !bound.requireDocument().equals(document)) {
			assertNoElementHasInvalidAttributes(NullUtils.expectNonNull(document.getDocumentElement()));
			bound = findBindings(document);
			latency.mark("find-bindings");
			setNeedsRelayout();
		}
		if (bound.document == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("#findBindings should set document, but was %s", bound.document));
		}
		if (!bound.requireDocument().getDocumentElement().hasAttribute(DocumentPropertiesBinder.ATTR_DOCUMENT_ALREADY_PROCESSED)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
				"A bound document should have %s set, but was not for %s",
				DocumentPropertiesBinder.ATTR_DOCUMENT_ALREADY_PROCESSED,
				bound.document
			));
		}
		// Bindings are rebuilt on every call, so expressions see the current properties and event
		// handlers.
		final NoDuplicateBindings bindings = createDefaultBindings(document, properties);

		latency.mark("default-bindings");
		// Current input values are read before any binding runs, so
		// shouldReuseExistingValueForAttribute can keep what an element holds when the bound value
		// has not moved.
		updateCurrentInputValuesRecursively(NullUtils.expectNonNull(bound.requireDocument().getDocumentElement()));
		latency.mark("current-values");

		// Emptying the memo makes each expression evaluate afresh once in this pass; afterwards
		// the map holds exactly the expressions this pass used, which
		// haveAnyEvaluatedExpressionsChangedThusWeNeedToRebind re-checks later.
		synchronized(evaluatedExpressionsThatWhenChangedShouldForceARebindLock) {
			evaluatedExpressionsThatWhenChangedShouldForceARebind.clear();
		}
		// Only elements found by the scan start here, with empty local data; bindings inside
		// data-foreach and data-if bodies are reached when their template clones are bound.
		for (final Element e : bound.elements) {
			boolean isElementClonedFromAnotherTemplate = false;
			applyBindings(e, bindings, RequiringHashMap.emptyMap(), isElementClonedFromAnotherTemplate);
		}
		if (latency.isEnabled()) {
			latency.mark(SafeStringFormatter.sf("apply-bindings (%s)", bound.elements.size()));
		}
		// Runs after all bindings, so the reparse sees the final DOM.
		HtmlReparser.reparse(document);
		latency.mark("reparse");
		if (SANITY_CHECK_RESULTING_DOM) {
			HtmlReparser.sanityCheck(document);
			latency.mark("sanity-check");
		}
		return requiresRelayout;
	}
	/**
	 * Enabled only on a development machine or in a test environment, where each apply also runs
	 * HtmlReparser.sanityCheck.
	 */
	private static final boolean SANITY_CHECK_RESULTING_DOM =
		OniAssetManager.isRunningOnDevMachine()
		|| OniAssetManager.isRunningInTestEnvironment();

	/**
	 * Builds a fresh DocumentGroovyBindings from the document, game context, application bindings,
	 * the CssBox's event handlers or an empty map when there is no CssBox, and the given
	 * properties.
	 */
	private NoDuplicateBindings createDefaultBindings(Document document, ReadOnlyProperties properties) {
		final CssBox css = getCssBox();
		final RequiringMap<String, Callback> eventHandlers =
			css == null
			? RequiringHashMap.emptyMap()
			: css.getEventHandlers();
		return new DocumentGroovyBindings(
			document,
			gameContext,
			applicationBindings,
			eventHandlers,
			properties
		).createBindings();
	}

	/**
	 * An element nested deeper than this below the root makes updateCurrentInputValuesRecursively
	 * throw a BindingException.
	 */
	private static final int MAXIMUM_UPDATE_CURRENT_INPUT_VALUES_DEPTH = 100;

	private void updateCurrentInputValuesRecursively(final Element element) {
		updateCurrentInputValuesRecursively(element, 0);
	}

	/**
	 * Walks the element tree depth first; for each element with an id it records the current text
	 * of each copied-over attribute under that id, overwriting the value from earlier applies.
	 * With the single descriptor, an input with id age and value 7 stores age to 7 under value.
	 */
	private void updateCurrentInputValuesRecursively(final Element element, final int depth) {
		if (depth > MAXIMUM_UPDATE_CURRENT_INPUT_VALUES_DEPTH) {
			throw new BindingException(SafeStringFormatter.sf(
				"seem to be in a recursive loop (depth=%s) trying to set %s for %s",
				depth,
				DocumentPrinter.printOnly(element), css
			));
		}
		if (element.hasAttribute("id")) {
			for (ElementAttributesCopiedOverBindings attribute : DocumentPropertiesBinder.ELEMENT_ATTRIBUTES_COPIED_OVER_BINDINGS) {
				final String attributeName = attribute.getAttributeName();
				if (element.hasAttribute(attributeName)) {
					final String id = NullUtils.expectNonNull(element.getAttribute("id"));
					final String value = NullUtils.expectNonNull(element.getAttribute(attributeName));
					// The inner map for a descriptor is created on first use.
					if (!currentInputValues.containsKey(attribute)) {
						currentInputValues.putUnique(
							attribute,
							new RequiringHashMap<String, String>()
						);
					}
					currentInputValues.require(attribute).put(id, value);
				}
			}
		}

		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			final Node child = children.item(i);
			if (child instanceof Element) {
				updateCurrentInputValuesRecursively((Element) child, depth + 1);
			}
		}
	}

	/** Apply an existing element's bindings to it, return true if the bindings of its children
	 *  have already been applied
	 */
	private boolean applyBindings(
		Element e,
		final NoDuplicateBindings bindings,
		RequiringHashMap<String, @Nullable Object> localData,
		final boolean isElementClonedFromAnotherTemplate
	) {
		boolean bindingAlreadyAppliedToChildren = false;
		// Order matters: data-get first, then data-if and data-foreach, whose true result means
		// they already bound their children, then data-bind-* attributes on the element itself.
		// One element can carry both a structural binding and data-bind-* attributes.
		applyDataGet(e, bindings, localData, isElementClonedFromAnotherTemplate);
		bindingAlreadyAppliedToChildren =
			applyDataIf(e, bindings, localData)
			|| bindingAlreadyAppliedToChildren;
		bindingAlreadyAppliedToChildren =
			applyDataForeach(e, bindings, localData)
			|| bindingAlreadyAppliedToChildren;
		applyDataBindValue(e, bindings, localData, isElementClonedFromAnotherTemplate);
		return bindingAlreadyAppliedToChildren;
	}

	/**
	 * When true, a data-get with a non-Element result is replaced by a bare text node and a
	 * data-if is dissolved into its parent after binding; a data-get returning an Element then
	 * throws UnsupportedOperationException.
	 */
	private boolean replaceDataGetEntirely = false;
	public boolean isReplaceDataGetEntirely() {
		return replaceDataGetEntirely;
	}
	public void setReplaceDataGetEntirely(boolean replaceDataGetEntirely) {
		this.replaceDataGetEntirely = replaceDataGetEntirely;
	}

	private void applyDataGet(
			final Element e,
			final NoDuplicateBindings bindings,
			RequiringHashMap<String, @Nullable Object> localData,
			final boolean isElementClonedFromAnotherTemplate) {
		/// Element is like `<data-get bind="world.getMapHeight()" format="Height: %d" />`
		final boolean elementHasAlreadyBeenSetFromAClonedTemplate = e.hasAttribute(DocumentPropertiesBinder.ATTR_DATA_SET_FROM_CLONED_TEMPLATE);
		// A cloned element that already carries the marker is skipped; elements from the original
		// scan, or rebound in place, are evaluated on every pass.
		if (ELEMENT_DATA_GET.equals(e.getNodeName())
			&& (!isElementClonedFromAnotherTemplate || !elementHasAlreadyBeenSetFromAClonedTemplate)
		) {
			final boolean allowDefaultValueOnError = true;
			// Evaluation errors may fall back to the default attribute here, unlike data-bind-*
			// attributes and data-foreach, which pass false.
			@Nullable Object result = getValueOfBindAttribute(e, ATTR_BIND, ATTR_DEFAULT, allowDefaultValueOnError, bindings, localData);

			// An Element result is imported as a child instead of being formatted, which is why
			// format and function attributes are rejected for it.
			if (result instanceof Element) {
				if (e.hasAttribute(ATTR_FORMAT)) {
					throw new IllegalStateException(SafeStringFormatter.sf(
						"A bound Element cannot have a format: %s in %s",
						DocumentPrinter.printOnly(e),
						this
					));
				}
				if (e.hasAttribute(ATTR_FUNCTION)) {
					throw new IllegalStateException(SafeStringFormatter.sf(
						"A bound Element cannot have a function: %s in %s",
						DocumentPrinter.printOnly(e),
						this
					));
				}
				if (isReplaceDataGetEntirely()) {
					throw new UnsupportedOperationException("TODO implement replacing data-get with Elements");
				} else {
					setElementContents(e, (Element) result);
				}
			} else {
				String formatted = formatValue(e, ATTR_FORMAT, ATTR_FUNCTION, ATTR_FUNCTION_ARG, result, bindings, localData);

				// The formatted text is parsed as markup inside a wrapper element, whose children
				// then replace the element's contents.
				if (e.hasAttribute(ATTR_INTERPRET_AS_UNSAFE_HTML)) {
					try {
						/* Create a temporary "unsafe HTML" element so that we can parse the contents */
						final String temporaryElementName = "unsafe-html";
						final String wrappedHtml = SafeStringFormatter.sf("<%s>%s</%s>", temporaryElementName, formatted, temporaryElementName);
						/// Parsing HTML is not ideal, so we try to avoid re-parsing (which we assume would
						/// generate the same result) completely.
						if (!wrappedHtml.equals(lastCalculatedUnsafeHtmlStrings.getOrNull(e))) {
							// Remembering the wrapped string per element means the next apply with
							// identical text skips parsing and leaves the current children
							// untouched.
							lastCalculatedUnsafeHtmlStrings.put(e, wrappedHtml);
							// Checked on the wrapped string, so any "<body>" in the bound text
							// fails, with the message showing at most its first 500 characters.
							if (wrappedHtml.contains("<body>")) {
								throw new IllegalStateException(SafeStringFormatter.sf("did you mean to include a <body> tag within unsafe-html?: %s", wrappedHtml.substring(0, Math.min(500, wrappedHtml.length()))));
							}
							Document asHtml = DocumentLoader.parse(wrappedHtml, (URL) null);
							Element body = NullUtils.requireNonNull(
								"no temporary element found",
								(Element) asHtml.getElementsByTagName(temporaryElementName).item(0)
							);
							setElementContents(e, body);
						}
						// This runs even when parsing was skipped, so an unchanged fragment with
						// inline style still flags the CssBox on every apply.
						if (wrappedHtml.contains(INLINE_STYLE_TAG)) {
							requireCssBox().setHasInlineStyleAttributeOnAnyElementChanged(true);
						}
					} catch (DocumentLoadingException error) {
						throw new IllegalStateException(SafeStringFormatter.sf("could not parse '%s' as HTML: %s", formatted, error.getMessage()), error);
					}
				} else {
					// Only the plain-text path is length-limited; HTML-interpreted text is not
					// passed through failIfTooLong.
					formatted = failIfTooLong(formatted);
					if (isReplaceDataGetEntirely()) {
						Text text = e.getOwnerDocument().createTextNode(formatted);
						e.getParentNode().replaceChild(text, e);
					} else {
						possiblySetTextContent(e, formatted);
					}
					// Forgetting the HTML string means that switching this element back to HTML
					// mode later always reparses.
					lastCalculatedUnsafeHtmlStrings.remove(e);
				}
			}
			// Marks the element so later cloned passes leave its bound text alone.
			if (isElementClonedFromAnotherTemplate) {
				possiblySetAttribute(e, ATTR_DATA_SET_FROM_CLONED_TEMPLATE, "true");
			}
		}
	}

	/**
	 * Wrapped HTML last parsed for each data-get element; an entry is dropped when its element
	 * leaves the DOM or switches to plain text.
	 */
	private final RequiringMap<Element, String> lastCalculatedUnsafeHtmlStrings = new RequiringHashMap<>();

	/**
	 * Formatted results of this length or more make failIfTooLong throw, for data-get plain text
	 * and for every data-bind-* value.
	 */
	public static final int BINDING_RESULT_TOO_LONG_LIMIT = 5000;

	public static class BindingResultTooLongException extends BindingException {
		private static final long serialVersionUID = 1L;
		public BindingResultTooLongException(final String message, final Throwable cause) {
			super(message, cause);
		}
		public BindingResultTooLongException(final String s) {
			super(s);
		}
	}

	/**
	 * At 5000 characters or more it throws with the first 500 characters in the message; the
	 * substring is always in range because the string is then at least 5000 long. A 4999-character
	 * string passes unchanged.
	 */
	private static String failIfTooLong(String s) {
		if (s.length() >= BINDING_RESULT_TOO_LONG_LIMIT) {
			throw new BindingResultTooLongException(SafeStringFormatter.sf(
				"string of length %s is too long for performance: start = %s",
				s.length(),
				s.substring(0, 500)
			));
		}
		return s;
	}

	/**
	 * The source element last imported into each target; setElementContents compares with equals
	 * and skips the import when the same source comes again.
	 */
	private final RequiringMap<Element, Element> lastSetElementContents = new RequiringHashMap<>();
	public static final boolean PREVIOUS_ELEMENT_VALUES_ARE_COPIED_OVER_BINDS = true;

	/**
	 * Replaces all children of target with a deep import of source into target's document, then
	 * flags a relayout. Importing lets the source come from another document, such as the
	 * temporary one parsed for unsafe HTML.
	 */
	private void setElementContents(Element target, Element source) {
		if (
			lastSetElementContents.containsKey(target)
			&& lastSetElementContents.require(target).equals(source)
		) {
			return;
		}
		removeAllChildren(target);
		lastSetElementContents.put(target, source);
		final Node imported = target.getOwnerDocument().importNode(source, true);
		target.appendChild(imported);
		setNeedsRelayout();
	}

	/**
	 * Snapshots the names into a list, so callers can add or remove attributes while iterating
	 * without disturbing the live NamedNodeMap.
	 */
	private List<String> getAttributeNames(final Element e) {
		List<String> result = new ArrayList<>();
		NamedNodeMap attr = e.getAttributes();
		for (int i = 0; i < attr.getLength(); i++) {
			Node a = attr.item(i);
			result.add(NullUtils.expectNonNull(a.getNodeName()));
		}
		return result;
	}

	/**
	 * Strips the prefix by its length, so data-bind-value with ATTR_DATA_BIND_PREFIX gives value.
	 */
	private String getAttributeBindingNameFrom(String attributeName, String prefix) {
		return NullUtils.requireNonNull(attributeName.substring(prefix.length()));
	}
	/**
	 * Inverse of getAttributeBindingNameFrom: value gives data-bind-value.
	 */
	public static String getInlineBindingAttributeNameFor(String boundAttributeName) {
		return ATTR_DATA_BIND_PREFIX + boundAttributeName;
	}

	private void applyDataBindValue(
		final Element e,
		final NoDuplicateBindings bindings,
		RequiringHashMap<String, @Nullable Object> localData,
		final boolean isElementClonedFromAnotherTemplate
	) {
		/// An attribute is like
		/// `<collection data-bind-style-src="world.getVisibleTileStyleSourceForCenterCoordinate()" data-bind-style-src-if="world.getPlayerMovementDirection() != null">`
		final boolean elementHasAlreadyBeenSetFromAClonedTemplate = e.hasAttribute(DocumentPropertiesBinder.ATTR_DATA_SET_FROM_CLONED_TEMPLATE);

		// Each data-bind-X attribute sets attribute X from its expression, formatted by
		// data-format-X, data-function-X and data-function-argument-X, with data-default-X as
		// fallback. For data-bind-src the condition is data-bind-src-if with fallback
		// data-default-src-if; when it is false, src is removed instead.
		for (final String attr : getAttributeNames(e)) {
			// Checked per attribute, but the marker is set after the first bound attribute, so on
			// a cloned pass only an unmarked element gets all its attributes bound.
			if (isElementClonedFromAnotherTemplate && elementHasAlreadyBeenSetFromAClonedTemplate) {
				continue;
			}
			if (!attr.startsWith(ATTR_DATA_BIND_PREFIX)) {
				continue;
			}
			final String targetAttrName = getAttributeBindingNameFrom(attr, ATTR_DATA_BIND_PREFIX);
			final String defaultAttrName = ATTR_DATA_DEFAULT_PREFIX + targetAttrName;
			final String formatAttrName = ATTR_DATA_FORMAT_PREFIX + targetAttrName;
			final String functionAttrName = ATTR_DATA_FUNCTION_PREFIX + targetAttrName;
			final String functionArgAttrName = ATTR_DATA_FUNCTION_ARG_PREFIX + targetAttrName;
			final String conditionalTestAttrName = ATTR_DATA_BIND_PREFIX + targetAttrName + ATTR_DATA_BIND_IF_SUFFIX;
			final String defaultConditionalAttrName = ATTR_DATA_DEFAULT_PREFIX + targetAttrName + ATTR_DATA_BIND_IF_SUFFIX;

			// the conditional attributes themselves are not bound
			if (attr.startsWith(ATTR_DATA_BIND_PREFIX) && attr.endsWith(ATTR_DATA_BIND_IF_SUFFIX)) {
				continue;
			}
			boolean shouldSet = true;
			if (e.hasAttribute(conditionalTestAttrName)) {
				final boolean allowDefaultValueOnError = false; // don't default to true (and set a binding) on error
				// The condition passes through shouldReuseExistingValueForAttribute as well, which
				// returns it unchanged because a name ending in -if never equals a copied-over
				// attribute name.
				@Nullable Object result = getValueOfBindAttribute(e, conditionalTestAttrName, defaultConditionalAttrName, allowDefaultValueOnError, bindings, localData);
				result = shouldReuseExistingValueForAttribute(e, conditionalTestAttrName, result);
				// Null is an error; a Boolean is used as is; a String counts as true only when
				// BuiltinFunctions.basicallyEqual accepts it against Boolean.TRUE; any other type
				// is an error.
				if (result == null) {
					throw new BindingException(SafeStringFormatter.sf(
						"cannot bind null for attribute '%s' on %s",
						conditionalTestAttrName,
						DocumentPrinter.printOnly(e)
					));
				} else if (result instanceof Boolean) {
					if (!(Boolean)result) {
						shouldSet = false;
					}
				} else if (result instanceof String) {
					boolean bool = BuiltinFunctions.basicallyEqual(Boolean.TRUE, (String)result);
					if (!bool) {
						shouldSet = false;
					}
				} else {
					throw new BindingException(SafeStringFormatter.sf(
						"don't know how to translate %s '%s' into a boolean for attribute '%s' on %s",
						result.getClass(),
						result,
						conditionalTestAttrName,
						DocumentPrinter.printOnly(e)
					));
				}
			}
			// Both the condition and the value are evaluated with allowDefaultValueOnError false,
			// unlike data-get.
			boolean allowDefaultValueOnError = false;
			if (shouldSet) {
				@Nullable Object result = getValueOfBindAttribute(e, attr, defaultAttrName, allowDefaultValueOnError, bindings, localData);
				String formatted = failIfTooLong(formatValue(e, formatAttrName, functionAttrName, functionArgAttrName, result, bindings, localData));
				// The reuse check works on formatted text, so for value it compares against the
				// text that was last written.
				formatted = shouldReuseExistingValueForAttribute(e, targetAttrName, formatted);
				possiblySetAttribute(e, targetAttrName, formatted);
			} else {
				// A false condition removes the target attribute, flagging a relayout only if it
				// was present.
				possiblyRemoveAttribute(e, targetAttrName);
			}
			if (isElementClonedFromAnotherTemplate) {
				possiblySetAttribute(e, ATTR_DATA_SET_FROM_CLONED_TEMPLATE, "true");
			}
		}
	}
	/**
	 * Decides what goes into a copied-over attribute such as value. When the element has a
	 * non-blank id, a DOM value was read for it, and the new bound value equals the one last
	 * written, the DOM value wins. Example: "Bob" is bound and written; the value attribute
	 * becomes "Bo"; next apply the binding is still "Bob", so "Bo" is returned and kept. If the
	 * binding becomes "Ann", "Ann" is written and recorded.
	 */
	private <T> T shouldReuseExistingValueForAttribute(
		final Element e,
		final String targetAttrName,
		final T possiblyNewValue
	) {
		// Inner maps are created up front so the require calls below always find one.
		for (ElementAttributesCopiedOverBindings attr : DocumentPropertiesBinder.ELEMENT_ATTRIBUTES_COPIED_OVER_BINDINGS) {
			if (!currentInputValues.containsKey(attr)) {
				currentInputValues.putUnique(
					attr,
					new RequiringHashMap<String, String>()
				);
			}
			if (!createdInputValues.containsKey(attr)) {
				createdInputValues.putUnique(
					attr,
					new RequiringHashMap<String, @Nullable Object>()
				);
			}

			final String attributeName = attr.getAttributeName();
			if (targetAttrName.equals(attributeName)) {
				// getAttribute gives an empty string for a missing id, which bypasses the reuse
				// logic and returns the new value.
				final String id = NullUtils.expectNonNull(e.getAttribute("id"));
				if (!id.isBlank()) {
					if (
						currentInputValues.require(attr).containsKey(id)
						&& createdInputValues.require(attr).containsKey(id)
						/// the bound value is unchanged since we last created it, so keep
						/// whatever value the element currently holds
						&& possiblyNewValue.equals(createdInputValues.require(attr).require(id))
					) {
						return (T)currentInputValues.require(attr).require(id);
					} else {
						createdInputValues.require(attr).put(id, possiblyNewValue);
						return possiblyNewValue;
					}
				}
			}
		}
		return possiblyNewValue;
	}

	/**
	 * Describes one attribute whose DOM value can outlast an unchanged binding; its name is
	 * matched exactly against bound target attribute names.
	 */
	public static class ElementAttributesCopiedOverBindings {
		public final String attributeName;

		public ElementAttributesCopiedOverBindings(final String attributeName) {
			this.attributeName = NullUtils.expectNonNull(attributeName);
		}

		public String getAttributeName() {
			return attributeName;
		}
	}

	/** See also {@link #shouldReuseExistingValueForAttribute}
	 */
	public static final RequiringList<ElementAttributesCopiedOverBindings> ELEMENT_ATTRIBUTES_COPIED_OVER_BINDINGS
		= createElementAttributesCopiedOverBindings();
	/**
	 * Only value is listed, so only data-bind-value takes part in the reuse logic.
	 */
	private static RequiringList<ElementAttributesCopiedOverBindings> createElementAttributesCopiedOverBindings() {
		final RequiringList<ElementAttributesCopiedOverBindings> result = new RequiringArrayList<>();
		result.add(new ElementAttributesCopiedOverBindings("value"));
		return result;
	}

	/**
	 * Shortcut with no error default value and without treating a leading "!" as a fallback of
	 * true.
	 */
	private @Nullable Object getValueOfBindAttribute(
			Element e, final String bindAttributeName, final String defaultAttributeName, final boolean allowDefaultValueOnError,
			final NoDuplicateBindings documentBindings, RequiringHashMap<String, @Nullable Object> localData) {
		return getValueOfBindAttribute(e, bindAttributeName, defaultAttributeName, allowDefaultValueOnError, null, documentBindings, localData, false);
	}

	/**
	 * Memo of each expression evaluated during the current apply, with its first result; cleared
	 * at the start of apply, it also serves as the list re-evaluated to detect changes.
	 */
	private final RequiringMap<EvaluationExpressionContextAndResult, @Nullable Object> evaluatedExpressionsThatWhenChangedShouldForceARebind = new RequiringHashMap<>();

	/**
	 * Guards only this memo, for clearing, filling and re-checking; the DOM and the other caches
	 * are not guarded by it.
	 */
	private final Object evaluatedExpressionsThatWhenChangedShouldForceARebindLock = new Object();

	@Deprecated
	public RequiringMap<EvaluationExpressionContextAndResult, @Nullable Object> requireEvaluatedExpressionsThatWhenChangedShouldForceARebind() {
		return evaluatedExpressionsThatWhenChangedShouldForceARebind;
	}

	/// Returns true if any of our known dynamic data has changed, that needs us to rebind.
	public boolean haveAnyEvaluatedExpressionsChangedThusWeNeedToRebind() {
		// Re-evaluates each remembered expression and returns true at the first result that
		// differs from the stored one, treating null and null as equal. A caller can poll this
		// between applies and apply again only when it returns true.
		synchronized(evaluatedExpressionsThatWhenChangedShouldForceARebindLock) {
			for (EvaluationExpressionContextAndResult expression : evaluatedExpressionsThatWhenChangedShouldForceARebind.keySet()) {
				final Object previousResult = evaluatedExpressionsThatWhenChangedShouldForceARebind.require(expression);
				final Object latestEvaluation = expression.evaluate();
				if (previousResult == null) {
					if (latestEvaluation != null) {
						return true;
					}
				} else {
					if (!previousResult.equals(latestEvaluation)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Reads the expression from bindAttributeName, failing when that attribute is absent, and the
	 * fallback from defaultAttributeName, which reads as an empty string when missing. For a
	 * negated expression like !world.isPaused() with treatMissingPropertyAsTrue and no fallback,
	 * the fallback becomes "true". Any BindingException is rethrown with the element's markup
	 * prefixed.
	 */
	private @Nullable Object getValueOfBindAttribute(
			Element e,
			final String bindAttributeName,
			final String defaultAttributeName,
			final boolean allowDefaultValueOnError,
			final @Nullable Object defaultValueOnError,
			final NoDuplicateBindings documentBindings,
			final RequiringHashMap<String, @Nullable Object> localData,
			final boolean treatMissingPropertyAsTrue
	) {
		if (!e.hasAttribute(bindAttributeName)) {
			throw new BindingException(SafeStringFormatter.sf(
				"%s did not have an attribute '%s=...'",
				DocumentPrinter.printOnly(e), bindAttributeName
			));
		}
		try {
			final String bindAttributeValue = NullUtils.requireNonNull(e.getAttribute(bindAttributeName));

			boolean hasDefaultAttributeValue = e.hasAttribute(defaultAttributeName);
			String defaultAttributeValue = e.getAttribute(defaultAttributeName);

			if (
				!hasDefaultAttributeValue
				&& treatMissingPropertyAsTrue
				&& bindAttributeValue.startsWith("!")
			) {
				hasDefaultAttributeValue = true;
				defaultAttributeValue = "true";
			}
			final EvaluationExpressionContextAndResult newContext = new EvaluationExpressionContextAndResult(
				bindAttributeValue,
				hasDefaultAttributeValue,
				defaultAttributeValue,
				allowDefaultValueOnError,
				defaultValueOnError,
				documentBindings,
				localData
			);
			return evaluateExpression(newContext);
		} catch (BindingException e2) {
			throw new BindingException(SafeStringFormatter.sf("while evaluating %s: %s", DocumentPrinter.printOnly(e), e2.getMessage()), e2);
		}
	}
	/**
	 * The same expression in the same context is evaluated once per apply and later calls get the
	 * first result; sameness depends on the equality defined by
	 * EvaluationExpressionContextAndResult.
	 */
	private @Nullable Object evaluateExpression(
		final EvaluationExpressionContextAndResult newContext
	) {
		synchronized(evaluatedExpressionsThatWhenChangedShouldForceARebindLock) {
			if (!evaluatedExpressionsThatWhenChangedShouldForceARebind.containsKey(newContext)) {
				evaluatedExpressionsThatWhenChangedShouldForceARebind.putUnique(
					newContext,
					newContext.evaluate()
				);
			}
			return evaluatedExpressionsThatWhenChangedShouldForceARebind.require(newContext);
		}
	}
	
	/** Is an expression like "world.player" or "world" actually *just* a property and not an
	 *  expression
	 */
	public static boolean isExpressionActuallyAProperty(final String s) {
		// Matches letters, digits, underscores and dots only, so world.player passes while
		// world.getPlayer() or a == b does not; data-if uses this to allow its error fallback only
		// for plain property paths.
		return s.matches("[a-zA-Z0-9_\\.]+");
	}

	/**
	 * Relayout is flagged only when the text differs, but children are removed and the text set on
	 * every call, which also drops cache entries of removed child elements.
	 */
	private void possiblySetTextContent(final Element target, final String value) {
		if (!value.equals(target.getTextContent())) {
			setNeedsRelayout();
		}
		removeAllChildren(target);
		target.setTextContent(value);
	}
	
	/**
	 * Entry for callers holding an InteractiveElement; applies the same change checks as the
	 * Element version.
	 */
	public void possiblySetAttribute(InteractiveElement e, final String attributeName, final String value) {
		possiblySetAttribute(e.getElement(), attributeName, value);
	}

	/**
	 * Does nothing when the attribute already has this value; a missing attribute reads as an
	 * empty string, so setting "" on it changes nothing.
	 */
	private void possiblySetAttribute(final Element e, final String attributeName, final String value) {
		if (!e.getAttribute(attributeName).equals(value)) {
			setNeedsRelayout();
			e.setAttribute(attributeName, value);

			// A range input's new value also moves its position through HtmlReparser and flags
			// inline style changes on the CssBox; failures are rethrown as BindingException with
			// the element's markup.
			if (
				e.getNodeName().equals("input")
				&& e.getAttribute("type").equals("range")
				&& attributeName.equals("value")
			) {
				try {
					HtmlReparser.setInputRangePositionBasedOnValue(e);
					requireCssBox().setHasInlineStyleAttributeOnAnyElementChanged(true);
				} catch (RuntimeException ex) {
					throw new BindingException(SafeStringFormatter.stringFormat(
						"could not update value on %s: %s",
						DocumentPrinter.printOnly(e),
						ex.getMessage()
					), ex);
				}
			}
			// Marks id as the DOM ID attribute so document lookups by id find the element.
			if ("id".equals(attributeName)) {
				e.setIdAttribute(attributeName, true);
			}

			// On an element tracking a selection, the selection is reset to cover the whole new
			// value, using the length of whichever attribute was just set.
			if (e.hasAttribute("selection-start") || e.hasAttribute("selection-length")) {
				e.setAttribute("selection-start", "0");
				e.setAttribute("selection-length", Integer.toString(value.length()));
			}
		}
	}
	
	/**
	 * Relayout is flagged only when an attribute is actually removed.
	 */
	private void possiblyRemoveAttribute(final Element e, final String attributeName) {
		if (e.hasAttribute(attributeName)) {
			setNeedsRelayout();
			e.removeAttribute(attributeName);
		}

	}

	/**
	 * Last result of each data-if and data-foreach element, compared on the next apply to choose
	 * between rebinding existing children and rebuilding from the template.
	 */
	private final RequiringMap<Element, @Nullable Object> lastEvaluationResults = new RequiringHashMap<>();
	/**
	 * When true, a template clone without any child nodes throws in
	 * cloneChildrenFromTemplateAndApplyBindingsRecursively.
	 */
	public static final boolean CLONING_REQUIRES_AT_LEAST_ONE_ELEMENT = true;

	/**
	 * Sizes of the per-element caches, the expression memo and the scan result, for diagnostics.
	 */
	public CategorisedIntegers getInternalCacheCount() {
		CategorisedIntegers map = new CategorisedIntegers();
		map.putUnique("evaluationResults", lastEvaluationResults.size());
		map.putUnique("calculatedUnsafeHtmlStrings", lastCalculatedUnsafeHtmlStrings.size());
		map.putUnique("setElementContents", lastSetElementContents.size());
		map.putUnique("evaluatedExpressions", evaluatedExpressionsThatWhenChangedShouldForceARebind.size());
		map.putAllUnique(bound.getCacheSize());
		return map;
	}

	/**
	 * Returns element children only, skipping text nodes such as the newlines added between
	 * clones.
	 */
	private static List<Element> getChildrenElementsFrom(Element e) {
		List<Element> result = new ArrayList<>();
		NodeList list = e.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i) instanceof Element) {
				Element e2 = (Element)list.item(i);
				result.add(NullUtils.expectNonNull(e2));
			}
		}
		return result;
	}

	private boolean applyDataIf(
			final Element e, final NoDuplicateBindings bindings, RequiringHashMap<String, @Nullable Object> localData) {
		/// Element is like data-if bind="world.getDirectionalWallDirections().size()==0"
		if (ELEMENT_DATA_IF.equals(e.getNodeName())) {
			// A plain property path falls back to false on error while a full expression does not;
			// a leading "!" with no default attribute gets a fallback of "true".
			final Object defaultOnError = false;
			final String attrBind = e.getAttribute(ATTR_BIND);
			final boolean allowDefaultValueOnError = isExpressionActuallyAProperty(attrBind);
			@Nullable Object result = getValueOfBindAttribute(e, ATTR_BIND, ATTR_DEFAULT, allowDefaultValueOnError, defaultOnError, bindings, localData, true);

			if (
				lastEvaluationResults.containsKey(e)
				&& Objects.equal(result, lastEvaluationResults.require(e))
			) {
				/// Optimisation: if it's the same as the previous outcome, keep the existing
				/// children and only rebind them.
				final List<Element> children = getChildrenElementsFrom(e);
				applyBindingsRecursivelyToChildren(children, bindings, localData);
				return true; // i.e. circuit break
			}

			// Recorded before rebuilding, so the next apply compares against this outcome.
			lastEvaluationResults.put(e, result);
			final Element template;
			final boolean clonedFromExistingIfTemplate;
			// Scanned data-if elements already have a template from findBindings; one that arrived
			// inside another template's clone is cloned here from its current contents the first
			// time it is seen.
			if (!bound.ifTemplates.containsKey(e)) {
				Element clonedNewTemplate = NullUtils.requireNonNull("cloned element", (Element)e.cloneNode(true));
				bound.ifTemplates.putUnique(e, clonedNewTemplate);
				clonedFromExistingIfTemplate = false;
			} else {
				clonedFromExistingIfTemplate = true;
			}
			template = bound.ifTemplates.require(e);
			setNeedsRelayout();
			// Children are rebuilt from the template whenever the outcome changes.
			removeAllChildren(e);

			// Only null, the empty string and Boolean.FALSE count as false; the string "false",
			// zero and empty collections all render the body.
			boolean consideredFalse = false;
			if (result == null) {
				consideredFalse = true;
			} else if (result instanceof String && ((String)result).isEmpty()) {
				consideredFalse = true;
			} else if (result.equals(Boolean.FALSE)) {
				consideredFalse = true;
			}
			if (!consideredFalse) {
				final boolean addNewLineTextBetweenChildren = true;
				cloneChildrenFromTemplateAndApplyBindingsRecursively(e, template, bindings, localData, addNewLineTextBetweenChildren);
			}
			if (isReplaceDataGetEntirely()) {
				/* Move all children of the <data-if> up one level, then remove the <data-if> itself */
				final List<Node> nodesToMove = new ArrayList<>(e.getChildNodes().getLength());
				for (int i = 0; i < e.getChildNodes().getLength(); i++) {
					nodesToMove.add(e.getChildNodes().item(i));
				}
				for (Node node : nodesToMove) {
					e.getParentNode().insertBefore(node, e);
				}
				e.getParentNode().removeChild(e);
			}
			return true; // circuit-break: we have to take care of binding evaluation ourselves
		} else {
			return false;
		}
	}

	/**
	 * Every value of a data-foreach result is checked: null throws NullPointerException, and a
	 * value that Immutable.isImmutableInstance rejects throws
	 * ImmutableResultInForeachExpressionException. Results are kept and compared with equals on
	 * the next apply.
	 */
	private static void assertAllResultsAreImmutable(final NavigableMap<?, ?> result) {
		for (Object key : result.values()) {
			if (key == null) {
				throw new NullPointerException(SafeStringFormatter.stringFormat(
					"unexpected null result in %s",
					result
				));
			}
			if (!Immutable.isImmutableInstance(key)) {
				throw new ImmutableResultInForeachExpressionException(
					SafeStringFormatter.stringFormat(
						"unexpected mutable instance '%s' (%s) in data-foreach result: %s",
						key, key.getClass(), result
					)
				);
			}
		}
	}

	/**
	 * Thrown for a data-foreach value that fails the immutability check.
	 */
	public static class ImmutableResultInForeachExpressionException extends IllegalStateException {
		private static final long serialVersionUID = 1L;
		public ImmutableResultInForeachExpressionException(final String message) {
			super(message);
		}
		public ImmutableResultInForeachExpressionException(final String message, final Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Handles both the data-foreach element and the data-foreach-bind attribute on any other
	 * element; each reads its own bind, default and pretty-print attributes, with pretty-print
	 * defaulting to true.
	 */
	private boolean applyDataForeach(
			final Element e, final NoDuplicateBindings bindings, RequiringHashMap<String, @Nullable Object> localData) {
		/// Element is like "data-foreach bind="..." text="something"/>"
		if (ELEMENT_DATA_FOREACH.equals(e.getNodeName())) {
			final NavigableMap<?, ?> result = getPropertyAsMap(e, ATTR_BIND, ATTR_DEFAULT, bindings, localData);
			final boolean addNewLineTextBetweenChildren = isAttributeTruey(e, ATTR_PRETTY_PRINT, true);
			return applyDataForeach(e, bindings, localData, result, addNewLineTextBetweenChildren);

		} else if (e.hasAttribute(DocumentPropertiesBinder.ATTR_DATA_FOREACH_BIND)) {
			final NavigableMap<?, ?> result = getPropertyAsMap(e,
				ATTR_DATA_FOREACH_BIND, ATTR_DATA_FOREACH_DEFAULT, bindings, localData);
			final boolean addNewLineTextBetweenChildren = isAttributeTruey(e, ATTR_DATA_FOREACH_PRETTY_PRINT, true);
			return applyDataForeach(e, bindings, localData, result, addNewLineTextBetweenChildren);
		} else {
			return false;
		}
	}

	/**
	 * A missing attribute gives def; otherwise BuiltinFunctions.isTruey decides on the attribute
	 * text.
	 */
	private static boolean isAttributeTruey(
			final Element e, final String attributeName, final boolean def) {
		if (e.hasAttribute(attributeName)) {
			return BuiltinFunctions.isTruey(e.getAttribute(attributeName));

		} else {
			return def;
		}
	}

	/**
	 * Copies the enclosing local data and adds the entry under index, key, item and value, plus
	 * the as name when given, so nested loops still see outer names unless shadowed. For a list
	 * ["a", "b"] the second clone sees index 1 and item "b".
	 */
	private RequiringHashMap<String, @Nullable Object> createForeachLocalData(
			final Element e,
			final Object key,
			final @Nullable Object value,
			RequiringHashMap<String, @Nullable Object> localData
	) {
		RequiringHashMap<String, @Nullable Object> newLocalData = new RequiringHashMap<>(localData);
		newLocalData.put("index", key);
		newLocalData.put("key", key);
		newLocalData.put("item", value);
		newLocalData.put("value", value);
		if (e.hasAttribute(ATTR_AS)) {
			final String asName = e.getAttribute(ATTR_AS);
			newLocalData.put(asName, value);
		}
		// The attribute data-foreach-as is rejected outright in favour of as.
		if (e.hasAttribute("data-foreach-as")) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("no need to use data-foreach-as, use as directly"));
		}
		return newLocalData;
	}



	private boolean applyDataForeach(
			final Element e,
			final NoDuplicateBindings bindings,
			RequiringHashMap<String, @Nullable Object> localData,
			final NavigableMap<?, ?> result,
			final boolean addNewLineTextBetweenChildren
	) {
		/// Optimisation: if it's the same as the previous outcome, only rebind the existing
		/// children.
		if (lastEvaluationResults.containsKey(e) && result.equals(lastEvaluationResults.require(e))) {
			final List<Element> children = getChildrenElementsFrom(e);
			// Each entry produced the same number of element children, so the count per entry is
			// the ratio: 3 entries with 6 element children give 2, and entry i owns children 2i
			// and 2i+1. An empty result must have no element children.
			final int numberOfElementsCreatedPerPreviousResultChild;
			if (result.size() == 0) {
				if (result.size() != children.size()) {
					throw new IllegalStateException(SafeStringFormatter.sf(
						"data-foreach result was still empty, but we have a mismatched number of children: %s vs %s are not a perfect ratio (%s) for %s",
						children.size(),
						result.size(),
						result));
				}
				numberOfElementsCreatedPerPreviousResultChild = 1;
			} else {
				numberOfElementsCreatedPerPreviousResultChild = children.size() / result.size();
				if (children.size() % numberOfElementsCreatedPerPreviousResultChild != 0) {
					throw new IllegalStateException(SafeStringFormatter.sf(
						"data-foreach result was the same, but we have a mismatched number of children: %s vs %s are not a perfect ratio (%s) for %s",
						children.size(),
						result.size(),
						numberOfElementsCreatedPerPreviousResultChild,
						result));
				}
			}
			final Iterator<?> keyIterator = result.navigableKeySet().iterator();
			// Existing clones are rebound with fresh local data and not flagged as cloned, so
			// their data-get and data-bind-* values are evaluated again.
			for (int i = 0; keyIterator.hasNext(); i++) {
				final Object key = NullUtils.expectNonNull(keyIterator.next());
				@Nullable Object child = result.get(key);
				final RequiringHashMap<String, @Nullable Object> newLocalData = createForeachLocalData(e, key, child, localData);

				for (int j = 0; j < numberOfElementsCreatedPerPreviousResultChild; j++) {
					final int subchildIndex = i * numberOfElementsCreatedPerPreviousResultChild + j;
					final @Nullable Element previouslyCreatedElement = children.get(subchildIndex);
					applyBindingsRecursively(previouslyCreatedElement, bindings, newLocalData);
				}
			}
			return true;
		} else {
			// A changed result rebuilds all children from the template.
			lastEvaluationResults.put(e, result);
			assertAllResultsAreImmutable(result);

			final Element template;
			// Scanned elements use the template stored by findBindings; an element met inside a
			// clone stores a clone of its current contents instead.
			if (bound.collectionTemplates.containsKey(e)) {
				template = bound.collectionTemplates.require(e);
			} else {
				template = NullUtils.requireNonNull("cloned element", (Element)e.cloneNode(true));
				bound.collectionTemplates.put(e, NullUtils.requireNonNull("cloned element", (Element)e.cloneNode(true)));
			}
			setNeedsRelayout();
			removeAllChildren(e);

			final Iterator<?> keyIterator = result.navigableKeySet().iterator();
			while (keyIterator.hasNext()) {
				final Object key = NullUtils.expectNonNull(keyIterator.next());
				@Nullable Object child = result.get(key);
				final RequiringHashMap<String, @Nullable Object> newLocalData = createForeachLocalData(e, key, child, localData);
	
				// A template with no element child, only text, is rejected before each clone.
				assertTemplateHasAnElement(template);
				cloneChildrenFromTemplateAndApplyBindingsRecursively(e, template, bindings, newLocalData, addNewLineTextBetweenChildren);
			}
			return true;
		}
	}

	/**
	 * Throws unless the template has at least one element child.
	 */
	private void assertTemplateHasAnElement(final Element template) {
		boolean hasElement = false;
		for (int i = 0; i < template.getChildNodes().getLength(); i++) {
			if (template.getChildNodes().item(i) instanceof Element) {
				hasElement = true;
			}
		}
		if (!hasElement) {
			throw new BindingException(SafeStringFormatter.sf(
				"Expected to clone at least one Element in %s",
				DocumentPrinter.printOnly(template)
			));
		}
	}

	/**
	 *  @param addNewLineTextBetweenChildren set to true to add a "\n" text node after each cloned element
	 */
	private void cloneChildrenFromTemplateAndApplyBindingsRecursively(
		final Element target,
		final Element template,
		final NoDuplicateBindings documentBindings,
		final RequiringHashMap<String, @Nullable Object> localData,
		final boolean addNewLineTextBetweenChildren
	) {
		/// Copy the children into a list, as appending them to the target removes them from the clone
		final Element clone = NullUtils.requireNonNull(
			"cloned element",
			(Element)template.cloneNode(true)
		);
		final List<Node> localCopy = new ArrayList<>();
		for (int i = 0; i < clone.getChildNodes().getLength(); i++) {
			Node node = NullUtils.requireNonNull(clone.getChildNodes().item(i));
			localCopy.add(node);
		}
		if (CLONING_REQUIRES_AT_LEAST_ONE_ELEMENT && localCopy.isEmpty()) {
			throw new IllegalStateException(SafeStringFormatter.sf(
				"did not expect to have no children of %s after cloning",
				DocumentPrinter.printOnly(clone)
			));
		}
		// Element children are appended and bound with the cloned flag, followed by a newline text
		// node when requested; other children are kept only when their text is not blank, so
		// indentation whitespace from the template is dropped.
		for (Node child : localCopy) {
			if (child instanceof Element) {
				target.appendChild(child);
				final boolean isElementClonedFromAnotherTemplate = true;
				// getLastChild is the element just appended.
				applyBindingsRecursively(
					NullUtils.requireNonNull(target.getLastChild()),
					documentBindings,
					localData,
					isElementClonedFromAnotherTemplate
				);
				if (addNewLineTextBetweenChildren) {
					target.appendChild(child.getOwnerDocument().createTextNode("\n"));
				}
			} else {
				if (!child.getTextContent().isBlank()) {
					target.appendChild(child);
				}
			}
		}
	}

	/**
	 * Rebinds existing elements in place with the given local data, not flagged as cloned.
	 */
	private void applyBindingsRecursivelyToChildren(
			final List<Element> localCopy,
			final NoDuplicateBindings documentBindings,
			RequiringHashMap<String, @Nullable Object> localData
	) {
		for (Element child : localCopy) {
			applyBindingsRecursively(child, documentBindings, localData);
		}
	}

	private void applyBindingsRecursively(
			final Element child,
			final NoDuplicateBindings documentBindings,
			RequiringHashMap<String, @Nullable Object> localData) {
		boolean isElementClonedFromAnotherTemplate = false;
		applyBindingsRecursively(child, documentBindings, localData, isElementClonedFromAnotherTemplate);
	}

	/**
	 * Evaluates with no error fallback and normalises the result to a NavigableMap: a NavigableMap
	 * is used as is, a List or array becomes a TreeMap keyed 0, 1, 2 in order, and any other Map
	 * is copied into a TreeMap, so its keys need a natural order. Null, an Iterator or any other
	 * type throws.
	 */
	public NavigableMap<?, ?> getPropertyAsMap(
			final Element e,
			final String bindAttributeName,
			final String defaultAttributeName,
			final NoDuplicateBindings documentBindings,
			final RequiringHashMap<String, @Nullable Object> localData
	) {
		final boolean allowDefaultValueOnError = false;
		@Nullable Object uncastMap = getValueOfBindAttribute(e, bindAttributeName, defaultAttributeName, allowDefaultValueOnError, documentBindings, localData);
		if (uncastMap == null) {
			throw new BindingException(SafeStringFormatter.sf(
				"binding of %s returned null, available bindings: %s",
				DocumentPrinter.printOnly(e), documentBindings.keySet()
			));
		} else if (uncastMap instanceof NavigableMap) {
			return (NavigableMap<?, ?>) uncastMap;
		} else if (uncastMap instanceof List) {
			return convertListToMap((List<?>) uncastMap);
		} else if (uncastMap instanceof Object[]) {
			return convertListToMap((Object[]) uncastMap);
		} else if (uncastMap instanceof Map) {
			return new TreeMap<>((Map<?, ?>) uncastMap);
		} else if (uncastMap instanceof Iterator) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("cannot render Iterators as a Map: %s of %s", ((Iterator<?>)uncastMap).getClass().getSimpleName(), uncastMap));
		} else {
			throw new BindingException(SafeStringFormatter.sf("cannot cast %s to a collection: not a List, Map, or array (%s)", uncastMap, uncastMap.getClass()));
		}
	}
	/**
	 * Array index i becomes key i, so ["x", "y"] gives {0=x, 1=y}.
	 */
	@SuppressWarnings("null")
	private static NavigableMap<?, ?> convertListToMap(final Object[] list) {
		/// A TreeMap keeps the entries ordered by index
		final TreeMap<Integer, Object> map = new TreeMap<>();
		for (int i = 0; i < list.length; i++) {
			map.put(NullUtils.expectNonNull(Integer.valueOf(i)), NullUtils.expectNonNull(list[i]));
		}
		return (NavigableMap<?, ?>)map;
	}
	
	/**
	 * Keys follow the collection's iteration order, counting from zero.
	 */
	private static NavigableMap<?, ?> convertListToMap(final Collection<?> list) {
		/// A TreeMap keeps the entries ordered by index
		final TreeMap<Integer, Object> map = new TreeMap<>();

		final Iterator<?> iterator = list.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			map.put(index, NullUtils.expectNonNull(iterator.next()));
			index++;
		}
		return (NavigableMap<?, ?>)map;
	}

	/**
	 * Marks any id as the DOM ID attribute, binds the element, and descends into child nodes only
	 * when no data-if or data-foreach already handled them. The cloned flag is passed unchanged to
	 * every descendant.
	 */
	private void applyBindingsRecursively(final Node clonedNode, final NoDuplicateBindings bindings, RequiringHashMap<String, @Nullable Object> localData, final boolean isElementClonedFromAnotherTemplate) {
		boolean bindingAlreadyAppliedToChildren = false;
		if (clonedNode instanceof Element) {
			final Element e = (Element)clonedNode;
			if (e.hasAttribute("id")) {
				e.setIdAttribute("id", true);
			}
			bindingAlreadyAppliedToChildren = applyBindings(e, bindings, localData, isElementClonedFromAnotherTemplate);
		}
		if (!bindingAlreadyAppliedToChildren) {
			for (int i = 0; i < clonedNode.getChildNodes().getLength(); i++) {
				applyBindingsRecursively(NullUtils.expectNonNull(clonedNode.getChildNodes().item(i)), bindings, localData, isElementClonedFromAnotherTemplate);
			}
		}
	}

	private static final boolean ANNOTATE_REMOVED_CHILDREN = false;
	private static final String REMOVED_CHILDREN_OF_DATA_IF = "removed-children-of-data-if";
	private static final String REMOVED_CHILDREN_OF_DATA_FOREACH = "removed-children-of-data-foreach";

	/**
	 * Drops every per-element cache entry for an element leaving the DOM, including its entries in
	 * the current scan result.
	 */
	private void removeFromCaches(final Element e) {
		lastEvaluationResults.remove(e);
		lastCalculatedUnsafeHtmlStrings.remove(e);
		lastSetElementContents.remove(e);
		bound.elements.remove(e);
		bound.collectionTemplates.remove(e);
		bound.ifTemplates.remove(e);
	}
	/**
	 * Depth first, so each removed element's descendants are cleared from the caches before the
	 * element itself.
	 */
	private void removeAllChildren(final Element e) {
		Node node;
		while ( (node = e.getFirstChild()) != null) {
			if (node instanceof Element) {
				Element ee = (Element)node;
				removeAllChildren(ee);
				removeFromCaches(ee);
			}
			e.removeChild(node);
		}
	}
	/**
	 * Stores a deep clone of the element as its template, then empties the original; the clone
	 * needs at least one element child, or a BindingException reports the first node found.
	 */
	private void removeChildrenAndPutIntoTemplate(
		final Element originalElement,
		final RequiringMap<Element, Element> storage
	) {
		final Element clone = NullUtils.requireNonNull(
			"cloned element",
			(Element)originalElement.cloneNode(true)
		);
		storage.putUnique(originalElement, clone);
		removeAllChildren(originalElement);

		boolean hasElement = false;
		Object firstNode = null;
		for (int i = 0; i < clone.getChildNodes().getLength(); i++) {
			Node node = clone.getChildNodes().item(i);
			if (firstNode == null) {
				firstNode = node;
			}
			if (node instanceof Element) {
				hasElement = true;
			}
		}
		if (!hasElement) {
			throw new BindingException(SafeStringFormatter.sf(
				"expected to clone at least one Element in %s: got %s from %s, first: %s",
				DocumentPrinter.printOnly(originalElement),
				clone,
				clone.getChildNodes().getLength(),
				firstNode
			));
		}
	}
	/**
	 * Marks the root, rejects duplicate ids, then scans from the root into a new result that owns
	 * this document.
	 */
	private BindingResult findBindings(Document document) {
		final Element root = document.getDocumentElement();
		if (root.hasAttribute(ATTR_DOCUMENT_ALREADY_PROCESSED)) {
			throw new BindingException(SafeStringFormatter.sf(
				"cannot reprocess %s for bindings, as it's already been processed before",
				DocumentPrinter.printOnly(document.getDocumentElement())
			));
		}

		root.setAttribute(ATTR_DOCUMENT_ALREADY_PROCESSED, "true");
		assertDocumentHasNoDuplicateIds(document);
		
		final BindingResult result = new BindingResult();
		result.document = document;
		findBindings(root, result);
		return result;
	}
	private static void assertDocumentHasNoDuplicateIds(final Document document) {
		Set<String> idsFoundSoFar = new HashSet<>();
		assertDocumentHasNoDuplicateIdsRecursively(NullUtils.expectNonNull(document.getDocumentElement()), idsFoundSoFar);
	}

	/**
	 * Blank ids are ignored; the first repeated non-blank id throws, listing the ids seen so far.
	 */
	private static void assertDocumentHasNoDuplicateIdsRecursively(
	  final Element childElement, final Set<String> idsFoundSoFar
	) {
		final String id = childElement.getAttribute("id");
		if (!id.isBlank() && idsFoundSoFar.contains(id)) {
			throw new ValidHtmlButNotGoodHtmlToReparseException(SafeStringFormatter.stringFormat(
				"duplicate HTML element ID '%s' in %s: %s",
				id, idsFoundSoFar, DocumentPrinter.printOnly(childElement)
			));
		}
		idsFoundSoFar.add(id);

		final NodeList children = childElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++ ) {
			final Node child = children.item(i);
			if (child instanceof Element) {
				assertDocumentHasNoDuplicateIdsRecursively((Element)child, idsFoundSoFar);
			}
		}
	}
	/**
	 * True as soon as any attribute starts with data-bind-, including condition attributes ending
	 * in -if.
	 */
	private boolean elementHasABindingAttribute(final Element e) {
		for (final String attrName : getAttributeNames(e)) {
			if (attrName.startsWith(ATTR_DATA_BIND_PREFIX)) {
				return true;
			}
		}
		return false;
	}
	/** Recursively search the provided element for DOM elements that have a <code>data-*</code>
	 *  binding, storing the templates of data-foreach and data-if elements.
	 */
	private void findBindings(
			final Element e,
			final BindingResult result
	) {
		// Branch order decides the category: data-get or any data-bind-* attribute first, so such
		// an element also carrying data-foreach-bind is not templated; then loops; then data-if.
		// Typo names are checked only for elements in none of these.
		if (e.getNodeName().equals(ELEMENT_DATA_GET) || elementHasABindingAttribute(e)) {
			result.elements.add(e);
		} else if (e.getNodeName().equals(ELEMENT_DATA_FOREACH) || e.hasAttribute(ATTR_DATA_FOREACH_BIND)) {
			/// Parse the contents of the element and store them for later cloning
			result.elements.add(e);
			removeChildrenAndPutIntoTemplate(e, result.collectionTemplates);
		} else if (e.getNodeName().equals(ELEMENT_DATA_IF)) {
			result.elements.add(e);
			removeChildrenAndPutIntoTemplate(e, result.ifTemplates);
		} else {
			for (String typo : ELEMENT_TYPOS) {
				if (typo.equals(e.getNodeName())) {
					throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
						"%s appears to be a typo with element name '%s'",
						DocumentPrinter.printOnly(e), e.getNodeName()
					));
				}
			}
		}
		// The child list is live, so after a loop or data-if body moved into its template there is
		// nothing left to scan; bindings in the body are found when clones are bound.
		NodeList nodes = e.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element) {
				findBindings((Element) node, result);
			}
		}
	}
	/**
	 * Only the exact names data-format and data-default are rejected, since the valid forms carry
	 * a suffix.
	 */
	private void assertNoElementHasInvalidAttributes(final Element e) {
		for (String typo : ATTR_TYPOS) {
			if (e.hasAttribute(typo)) {
				throw new IllegalStateException(SafeStringFormatter.sf(
					"%s in %s unexpectedly had attribute '%s', typo?",
					DocumentPrinter.printOnly(e), getCssBox(), typo
				));
			}
		}
		final NodeList nodes = e.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);
			if (node instanceof Element) {
				assertNoElementHasInvalidAttributes((Element)node);
			}
		}
	}
	/**
	 * With a function attribute the value first goes through a story function call; then a format
	 * attribute applies a custom formatter or a String.format style pattern, and without one the
	 * value's toString, or "null", is returned.
	 */
	private String formatValue(
			final Element e,
			final String formatAttributeName,
			final String functionAttributeName,
			final String functionArgumentAttributeName,
			@Nullable Object value,
			final NoDuplicateBindings documentBindings,
			final RequiringHashMap<String, @Nullable Object> localData
	) {
		@Nullable Object originalValue = value; // Yeah the variable reuse gets a bit confusing
		if (e.hasAttribute(functionAttributeName)) {
			// functions need a loaded story database
			if (!gameContext.requireStoryDatabase().isLoaded()) {
				// Returns placeholder text instead of failing, so templates still render before
				// the database loads.
				return "(story db not loaded)";
			}
			final StoryEvaluationContext ctx = new StoryEvaluationContext(gameContext, RequiringHashMap.emptyMap());
			String function = NullUtils.expectNonNull(e.getAttribute(functionAttributeName));
			if (value == null) {
				throw new NullPointerException(SafeStringFormatter.sf(
					"cannot format null as a function '%s': %s",
					function, DocumentPrinter.printOnly(e)
				));
			}
			// The argument expression is evaluated through the per-apply memo and appended after a
			// space: a function attribute of abs with an argument evaluating to 3 gives "abs 3".
			if (e.hasAttribute(functionArgumentAttributeName)) {
				final String argumentExpression = NullUtils.expectNonNull(e.getAttribute(functionArgumentAttributeName));
				final boolean hasDefaultAttributeExpression = false;
				final String defaultAttributeExpression = "";
				final boolean allowDefaultValueOnError = false;
				final @Nullable Object defaultValueOnError = null;
				final EvaluationExpressionContextAndResult newContext = new EvaluationExpressionContextAndResult(
					argumentExpression,
					hasDefaultAttributeExpression,
					defaultAttributeExpression,
					allowDefaultValueOnError,
					defaultValueOnError,
					documentBindings,
					localData
				);
				final Object evaluatedArgument = evaluateExpression(newContext);
				function = SafeStringFormatter.sf("%s %s", function, evaluatedArgument);
			}
			value = BuiltinFunctions.functionCall(
				value,
				function,
				ctx,
				StoryString.Interpretation.WITHIN_BRACE
			);
		}

		if (e.hasAttribute(formatAttributeName)) {
			// Strings of digits with an optional dot and fraction, such as "12" or "3.5", become
			// Double first; "-1" or "1e3" stay strings.
			if (value instanceof String && ((String)value).matches("^[0-9]+\\.?[0-9]*$")) {
				try {
					value = Double.valueOf((String)value);
				} catch (IllegalArgumentException iae) {
					throw new IllegalArgumentException(SafeStringFormatter.sf("could not format %s as a value from %s: %s", value, formatAttributeName, iae.getMessage()));
				}
			}
			final String formatString = NullUtils.expectNonNull(e.getAttribute(formatAttributeName));
			// The value tr is rejected as a format, with a hint to use it as a function.
			if (formatString.equals("tr")) {
				throw new IllegalArgumentException(SafeStringFormatter.sf("data-format='%s' is not supported; did you mean data-function='%s'?", formatString, formatString));
			}
			try {
				// A custom formatter needs a Number value; otherwise the pattern goes to
				// SafeStringFormatter.stringFormat with the single value.
				CustomFormatString customFormatter = CustomFormatString.getLookup(formatString);
				if (customFormatter != null) {
					Number d = (Number) NullUtils.requireNonNull(value);
					return customFormatter.format(gameContext, d);
				} else {
					return SafeStringFormatter.stringFormat(formatString, value);
				}
			} catch (NullPointerException | IllegalFormatConversionException ex) {
				if (value != null && originalValue != null) {
					throw new IllegalArgumentException(SafeStringFormatter.sf(
						"could not format '%s' (%s, originally %s) as %s: %s",
						value,
						value.getClass().getSimpleName(),
						originalValue.getClass().getSimpleName(),
						e.getAttribute(formatAttributeName),
						ex.getMessage()
					), ex);
				} else {
					throw new IllegalArgumentException(SafeStringFormatter.sf(
						"could not format '%s' (%s, originally %s) as %s: %s",
						value,
						"null",
						"null",
						e.getAttribute(formatAttributeName),
						ex.getMessage()
					), ex);
				}
			}
		} else {
			// Without a format the text is the value's toString, and null becomes the literal
			// "null".
			if (value == null) {
				return "null";
			} else {
				return NullUtils.expectNonNull(value.toString());
			}
		}
	}
	/**
	 * Builds a binder for tests with a CssBox for a named file, empty application bindings and
	 * fresh properties.
	 */
	public static DocumentPropertiesBinder newTestInstance(
		final OniTestGame game
	) {
		final CssBox temp = new CssBox(game, new OniFilename("~doesNotExist.html"), new DirtyProperties());
		return new DocumentPropertiesBinder(game, RequiringHashMap.emptyMap(), temp);
	}
}
