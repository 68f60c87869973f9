package org.quamevo.gdx.ui.cssbox;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.xml.BetterElement;
import org.quamevo.adaptory.xml.DocumentLoader;
import org.quamevo.adaptory.xml.DocumentLoadingException;
import org.quamevo.adaptory.xml.DocumentPrinter;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.gdx.ui.NotValidHtmlException;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Rewrites a loaded document in place, adding the virtual elements, attributes and callbacks the UI needs,
 * and throws an error if the document cannot be used.
 */
@NonNullByDefault
public class HtmlReparser {
	/**
	 * virtual tag added to each <select> element
	 */
	public static final String TAG_VIRTUAL_ARROW = "virtual-arrow";

	/**
	 * Marks an input already wrapped, so a second reparse of the same document does not wrap it in
	 * another container.
	 */
	private static final String ATTR_HAS_CREATED_VIRTUAL_THUMB = "data-has-created-virtual-thumb";

	public static Document load(final OniFilename filename) throws DocumentLoadingException {
		final Document document = DocumentLoader.load(filename);
		reparse(document);
		return document;
	}

	public static Document parse(final String html, URL resourceName) throws DocumentLoadingException {
		final Document document = DocumentLoader.parse(html, resourceName);
		reparse(document);
		return document;
	}

	/**
	 * The passes run in a fixed order: bindings go on options first so the selected-option pass
	 * skips bound selects, selected is settled before select.value is copied from it, and the
	 * checks run only once every rewrite is done.
	 */
	public static Document reparse(final Document document) {
		stripAnyComments(document);
		addBodyModal(document);
		addSelectedBindingsToSelectValues(document);
		addMissingSelectedToOptions(document);
		addSelectValues(document);
		addSelectVirtualArrows(document);
		addVirtualRangeThumbs(document);
		addTabsCallbacks(document);
		addDialogAttributes(document);

		checkOptionsDoNotHaveDataBindSelected(document);
		checkLinksDoNotAHrefToGroovy(document);
		checkInputElementsHaveIds(document);
		checkAllTabsHaveIds(document);

		return document;
	}

	/**
	 * For 'select' elements with 'value' bindings, copy them to the select 'options' as 'data-bind-selected' with values set.
	 *
	 * @param document the document to mutate
	 */
	private static void addSelectedBindingsToSelectValues(final Document document) {
		for (final Element select : iterable(document.getElementsByTagName("select"))) {
			if (select.hasAttribute("data-bind-value")) {
				final String parameterName = select.getAttribute("data-bind-value");
				for (final Element option : iterable(select.getElementsByTagName("option"))) {
					if (	option.hasAttribute("value")
						&&	!option.hasAttribute("data-bind-selected")
						&&	!option.hasAttribute("data-bind-value")
					) {
						// Only options with a value and no binding of their own get one; each
						// option's binding compares the bound expression, turned into a string,
						// with that option's value.
						option.setAttribute("data-bind-selected", "true");
						option.setAttribute( "data-bind-selected-if",
							SafeStringFormatter.sf("('' + (%s)).equals('%s')", parameterName, option.getAttribute("value"))
						);
					}
				}
			}
		}
	}

	private static void stripAnyComments(final Document document) {
		stripAnyComments(document.getDocumentElement());
	}

	private static void stripAnyComments(final Element element) {
		final NodeList children = element.getChildNodes();
		// Comments are removed and elements recursed into; text and other nodes are kept as they
		// are.
		for (int i = 0; i < children.getLength(); i++) {
			final Node node = children.item(i);
			if (node instanceof Element childElement) {
				stripAnyComments(childElement);
			} else if (node instanceof Comment c) {
				element.removeChild(c);
				// the child list is live, so step back to not skip the following node
				i--;
			}
		}
	}

	private static void addTabsCallbacks(final Document document) {
		for (final Element tabs : iterable(document.getElementsByTagName("tabs"))) {
			@Nullable BetterElement openTab = null;
			final BetterElement betterTabs = new BetterElement(tabs);
			// default all the tab buttons to a callback if not defined explicitly (via onclick: ...)
			for (final BetterElement tabList : betterTabs.getElementsWithTagName("tablist")) {
				for (final BetterElement tabButton : tabList.getElementsWithTagName("button")) {
					// The first button is the default; any later button marked open replaces it,
					// so the last one marked open wins.
					if (openTab == null  ||  tabButton.hasAttribute("open")) {
						openTab = tabButton;
					}
					// Open is cleared on every button here and set again on just one below, so at
					// most one button per tabs stays open.
					tabButton.removeAttribute("open");
					// A button with no for attribute fails the whole reparse, since the second
					// loop uses for to find its tab.
					if (tabButton.getAttribute("for").isBlank()) {
						throw new ValidHtmlButNotGoodHtmlToReparseException(SafeStringFormatter.sf("all tab buttons need a for='...' set"));
					}
					if (!tabButton.hasAttribute("onclick")) {
						tabButton.setAttribute("onclick", "internal:selectTab");
					}
				}
			}
			// only the last tab button marked open (or else the first tab button) keeps the open="open" attribute
			if (openTab == null) {
				throw new ValidHtmlButNotGoodHtmlToReparseException(SafeStringFormatter.sf("a <tablist> needs at least one tab button"));
			}
			openTab.setAttribute("open", "open");
			// copy the open state of each tab button onto its content tab
			for (final BetterElement tabList : betterTabs.getElementsWithTagName("tablist")) {
				for (final BetterElement tabButton : tabList.getElementsWithTagName("button")) {
					final boolean isOpen = tabButton.hasAttribute("open");
					final String id = tabButton.getAttribute("for");
					// The target id is looked up inside this tabs element, and must name a <tab>.
					final Element tabContent = betterTabs.requireElementWithId(id);
					if (!tabContent.getTagName().equals("tab")) {
						throw new ValidHtmlButNotGoodHtmlToReparseException(SafeStringFormatter.sf("expected <%s> but was <%s>", "tab", tabContent.getTagName()));
					}
					if (isOpen) {
						tabContent.setAttribute("open", "open");
					} else {
						tabContent.removeAttribute("open");
					}
				}
			}
		}
	}

	/** if <select> elements are missing a virtual-arrow then add one */
	private static void addSelectVirtualArrows(final Document document) {
		for (final Element select : iterable(document.getElementsByTagName("select"))) {
			// The arrow counts when it is any descendant, not only a direct child, so an arrow
			// nested deeper also stops a new one being added.
			if (!hasChild(select, TAG_VIRTUAL_ARROW)) {
				final Element newChild = document.createElement(TAG_VIRTUAL_ARROW);
				if (select.getChildNodes().getLength() == 0) {
					select.appendChild(newChild);
				} else {
					// The arrow always goes first among the select's children, before any text or
					// options.
					select.insertBefore(newChild, select.getChildNodes().item(0));
				}
			}
		}
	}

	/** does 'e' have any descendant element with the given tag name? */
	private static boolean hasChild(final Element e, final String string) {
		// Returns on the first match; the loop body never runs twice.
		for (final Element child: iterable(e.getElementsByTagName(string))) {
			return true;
		}
		return false;
	}

	private static void addDialogAttributes(final Document document) {
		for (final Element div: iterable(document.getElementsByTagName("div"))) {
			if (div.hasAttribute("dialog")) {
				final String type = div.getAttribute("dialog");
				// prevent nested onclick events from firing (bubbling prevention) and allow absorbing clicks (for
				// blocking clicks on modal backgrounds)
				addUniqueAttribute(div, "onscroll", "groovy:return true;");
				addUniqueAttribute(div, "onclick", "groovy:return true;");
				// Any dialog value other than static or movable is rejected, including an empty
				// one.
				switch (type) {
					case "static":
						break;
					case "movable":
						addUniqueAttribute(div, "ondrag", "groovy:return moveDialogOnDrag(e);");
						addUniqueAttribute(div, "ondragend", "groovy:return endMoveDialogOnDrag();");
						break;
					default:
						throw new IllegalStateException(SafeStringFormatter.sf("unknown dialog type '%s'", type));
				}
			}
		}
	}

	private static void addUniqueAttribute(final Element div, final String name, final String value) {
		// Setting the same value again is allowed, so a second reparse of a dialog does not fail.
		if (div.hasAttribute(name)  &&  !div.getAttribute(name).equals(value)) {
			throw new IllegalStateException(SafeStringFormatter.sf("element already has attribute '%s': %s", name, DocumentPrinter.printOnly(div)));
		}
		div.setAttribute(name, value);
	}

	/** give all <body modal> elements click and onscroll callbacks to swallow the click so they don't go to the canvas beneath */
	private static void addBodyModal(final Document document) {
		for (final Element body : iterable(document.getElementsByTagName("body"))) {
			if (body.hasAttribute("modal")) {
				// Existing handlers are left alone, unlike dialogs, where a different one is an
				// error.
				if (!body.hasAttribute("onclick")) {
					body.setAttribute("onclick", "groovy:return true;");
				}
				if (!body.hasAttribute("onscroll")) {
					body.setAttribute("onscroll", "groovy:return true;");
				}
			}
		}
	}

	/** if there's no default 'selected' attribute for the select element, match the option with this 'value' attribute of the select element */
	private static void addMissingSelectedToOptions(final Document document) {
		SELECTS: for (final Element select : iterable(document.getElementsByTagName("select"))) {
			final NodeList options = select.getElementsByTagName("option");
			if (options.getLength() == 0) {
				continue;
			}
			final String value = select.getAttribute("value");
			// default to having a 'selected' attribute if for some reason select.value can't be matched to 'option[value]'
			@Nullable String selectedValue = "selected";
			// options[value=??].get(0)
			@Nullable Element firstOptionWithSameValue = null;
			// options.get(0)
			@Nullable Element firstOptionWithAnyValue = null;
			// option[selected=??].get(0)
			@Nullable Element originalSelected = null;
			for (final Element option : iterable(options)) {
				if (option.hasAttribute("data-bind-selected")) {
					continue SELECTS;
				}
			}
			for (final Element option : iterable(options)) {
				// A select with any bound option is left as it is, including any selected
				// attributes already on its options.
				if (option.hasAttribute("data-bind-selected")) {
					continue SELECTS;
				}
				// If select has no value attribute, value is empty, so this matches the first
				// option whose value is empty or missing.
				if (firstOptionWithSameValue == null  &&  option.getAttribute("value").equals(value)) {
					firstOptionWithSameValue = option;
				}
				if (firstOptionWithAnyValue == null) {
					firstOptionWithAnyValue = option;
				}
				if (originalSelected == null  &&  option.hasAttribute("selected")) {
					originalSelected = option;
					// The first option's selected attribute value is kept and moved to the chosen
					// option, so selected='x' stays 'x'.
					selectedValue = option.getAttribute("selected");
				}
				// Every option loses selected so exactly one is left with it after this loop.
				option.removeAttribute("selected");
			}
			final Element finalSelectedOption;
			// Order of choice: the option matching select.value, then the first one marked
			// selected, then the first option.
			if (firstOptionWithSameValue != null) {
				finalSelectedOption = firstOptionWithSameValue;
			} else if (originalSelected != null) {
				finalSelectedOption = originalSelected;
			} else if (firstOptionWithAnyValue != null) {
				finalSelectedOption = firstOptionWithAnyValue;
			} else {
				throw new IllegalStateException(
					SafeStringFormatter.sf("could not find any selectable <options> for %s", select)
				);
			}
			if (selectedValue == null) {
				throw new IllegalStateException(
					SafeStringFormatter.sf("unexpected null selectedValue for %s", select)
				);
			}
			finalSelectedOption.setAttribute("selected", selectedValue);
		}
	}

	/** if there's no select.value, match the value to the first option.selected */
	private static void addSelectValues(final Document document) {
		for (final Element select : iterable(document.getElementsByTagName("select"))) {
			if (!select.hasAttribute("value")) {
				for (final Element option : iterable(select.getElementsByTagName("option"))) {
					// skip 'option' elements whose parent is a 'data-' element
					if (option.getParentNode().getNodeName().startsWith("data-")) {
						continue;
					}
					if (option.hasAttribute("selected")) {
						// An option with no value attribute gives an empty select value.
						select.setAttribute("value", option.getAttribute("value"));
						break;
					}
				}
			}
		}
	}

	/** wraps each <input type=range> in a virtual container with a draggable virtual thumb
	 *
	 * the result looks like:
	 *
	 * <virtual-range-container>
	 *   <virtual-range-thumb style='left:x%'><virtual-range-thumb-child for='id'/></virtual-range-thumb>
	 *   <input type=range id='id'/>
	 * </virtual-range-container>
	 */
	private static void addVirtualRangeThumbs(final Document document) {
		for (final Element input : iterable(document.getElementsByTagName("input"))) {
			final String type = input.getAttribute("type");
			if ("range".equals(type)  &&  !input.hasAttribute(ATTR_HAS_CREATED_VIRTUAL_THUMB)) {
				// Set before the id check so the mark is on the input even when the check throws.
				input.setAttribute(ATTR_HAS_CREATED_VIRTUAL_THUMB, "1");
				final String id = input.getAttribute("id");
				if (id.isBlank()) {
					throw new ValidHtmlButNotGoodHtmlToReparseException(SafeStringFormatter.stringFormat("<input type=range> should have an id='' attribute so we can add virtual thumbs: %s", input));
				}
				final Element virtualRangeContainer = document.createElement("virtual-range-container");
				{
					// Class and style are copied, not moved, so the input keeps its own as well.
					for (final String attributeToCopy: List.of("class", "style")) {
						if (input.hasAttribute(attributeToCopy)) {
							virtualRangeContainer.setAttribute(attributeToCopy, input.getAttribute(attributeToCopy));
						}
					}
					// Container, input and thumb all get tabindex -1; an input with any other
					// tabindex is refused.
					virtualRangeContainer.setAttribute("tabindex", "-1");
					if (input.hasAttribute("tabindex")  &&  !"-1".equals(input.getAttribute("tabindex"))) {
						throw new ValidHtmlButNotGoodHtmlToReparseException(SafeStringFormatter.stringFormat("expected <input type=range> to not have a tabindex: %s", DocumentPrinter.print(input)));
					}
					input.setAttribute("tabindex", "-1");
				}
				final Element virtualRangeThumb = document.createElement("virtual-range-thumb");
				{
					virtualRangeThumb.setAttribute("tabindex", "-1");
					// <virtual-range-thumb><virtual-range-thumb-child ondrag=updateInputRangeValue(e) /></virtual-range-thumb>
					final Element virtualRangeThumbChild = document.createElement("virtual-range-thumb-child");
					virtualRangeThumbChild.setAttribute("for", id);
					final String generatedCallbackString = SafeStringFormatter.sf("groovy:return %s(e);", "updateInputRangeValue");
					virtualRangeThumbChild.setAttribute("ondrag", generatedCallbackString);
					virtualRangeThumbChild.setAttribute("ondragend", "internal:triggerOnChange");
					virtualRangeThumb.appendChild(virtualRangeThumbChild);
				}
				// <virtual-range-container><virtual-range-thumb/></virtual-range-container>
				virtualRangeContainer.appendChild(virtualRangeThumb);
				// <virtual-range-container><virtual-range-thumb/><input type=range/></virtual-range-container>
				replaceChildWithAContainer(virtualRangeContainer, input);
				// <virtual-range-container><virtual-range-thumb style=left:x%/><input type=range value=n/></virtual-range-container>
				setInputRangePositionBasedOnValue(input);
			}
		}
	}

	/** sets the <virtual-range-thumb> left position based on the <input type=range> value, i.e. from e.g.:
	 * <p>
	 * {@code <virtual-range-container><virtual-range-thumb><virtual-range-thumb-child/></virtual-range-thumb><input type=range/></virtual-range-container>}
	 * <p>
	 * sets the style of 'virtual-range-thumb' to {@code left:?%;}
	 */
	public static void setInputRangePositionBasedOnValue(final Element inputRange) {
		final Element virtualRangeContainer = getParentElement(inputRange, "virtual-range-container");
		final Element virtualRangeThumb  	=  getChildElement(virtualRangeContainer, "virtual-range-thumb");
		// Replaces the thumb's whole style, so any other style on it is lost.
		virtualRangeThumb.setAttribute("style", SafeStringFormatter.stringFormat("left:%s;", getRangeLeftValue(inputRange)));
	}

	public static InteractiveElement getInputRangeForVirtualThumbChild(
		final InteractiveElementList elements,
		final InteractiveElement virtualRangeThumbChild
	) {
		final String id = virtualRangeThumbChild.requireAttribute("for");
		return elements.requireById(id);
	}

	private static Element getParentElement(final Element node, final String expectedNodeName) {
		// Throws a ClassCastException if the parent is the document itself rather than an element.
		final Element parent = (Element) node.getParentNode();
		if (!parent.getNodeName().equals(expectedNodeName)) {
			throw new IllegalStateException(
				SafeStringFormatter.stringFormat(
					"expected parent of %s to be a <%s>, but was <%s>: %s",
					node,
					expectedNodeName,
					parent.getNodeName(),
					parent
				)
			);
		}
		return parent;
	}

	private static Element getChildElement(final Element node, final String desiredNodeName) {
		final NodeList nodes = node.getChildNodes();
		// Only direct children are searched; the first match is returned.
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node child = nodes.item(i);
			if (child instanceof Element) {
				if (child.getNodeName().equals(desiredNodeName)) {
					return (Element) child;
				}
			}
		}
		throw new IllegalStateException(
			SafeStringFormatter.stringFormat(
				"found no child of %s to be a <%s> (%s children)",
				  node,
				  desiredNodeName,
				  nodes.getLength()
			)
		);
	}

	public static String getRangeLeftValue(final Element inputRange) {
		final double min  = Double.valueOf(getAttributeOrDefault(inputRange, "min"  , "0"));
		final double max  = Double.valueOf(getAttributeOrDefault(inputRange, "max"  , "100"));
		// A missing or blank value defaults to min, so the thumb starts at 0%.
		final double value = Double.valueOf(getAttributeOrDefault(inputRange, "value", Double.toString(min)));
		// Example: min 0, max 200, value 50 gives 0.25, formatted as 25.00%.
		final double percent = MoreMathUtils.progress(min, max, value);
		return NullUtils.expectNonNull(SafeStringFormatter.stringFormat("%.2f%%", percent * 100));
	}

	/** calculates the value of a provided {@link OffscreenCanvasPoint} based on a {@code <inputRange>}'s x coordinate
	 *
	 * <p>
	 * Note: This does not internally translate the point into element-space! It is expected that the location being
	 * tested is already translated into the same coordinate space as the bounds of {@code inputRange.requireArea()}.
	 */
	public static double getValueOfMousePointBasedOnElementBounds(final InteractiveElement inputRange, final OffscreenCanvasPoint canvasPoint) {
		final Element element = inputRange.getElement();
		final double  min = Double.valueOf(getAttributeOrDefault(element, "min" ,  "0"));
		final double  max = Double.valueOf(getAttributeOrDefault(element, "max" ,"100"));
		// A missing step uses a very small step, so the value is close to unrounded.
		final double step = Double.valueOf(getAttributeOrDefault(element, "step","0.000001"));
		final OffscreenCanvasPoint leftPoint  = inputRange.requireArea().getTopLeftPoint();
		final OffscreenCanvasPoint rightPoint = inputRange.requireArea().getTopRightPoint();
		// Only x is used; a point outside the left and right edges gives a percent outside 0 to 1,
		// which the rounding call rejects.
		final double percent = MoreMathUtils.progress(leftPoint.x, rightPoint.x, canvasPoint.x);
		final double result = InputRangeNearestStepValueCalculator.roundValueToStep(min, max, step, percent);
		return result;
	}

	public static boolean isIntegerRange(final InteractiveElement inputRange) {
		final Element element = inputRange.getElement();
		// A step of 0.5 is not integer; a missing step, or any step without a dot such as 1e-3,
		// counts as integer.
		return !getAttributeOrDefault(element, "step", "1").contains(".");
	}

	private static String getAttributeOrDefault(final Element element, final String attributeName, final String defaultValue) {
		final String attributeValue;
		if (element.hasAttribute(attributeName)) {
			final String value = element.getAttribute(attributeName);
			// A blank attribute is treated the same as a missing one.
			if (value.isBlank()) {
				attributeValue = defaultValue;
			} else {
				attributeValue = element.getAttribute(attributeName);
			}
		} else {
			attributeValue =  defaultValue;
		}
		return attributeValue;
	}

	private static void replaceChildWithAContainer(final Element container, final Element containedChild) {
		// Insert before removing, since the input's position is needed to place the container.
		containedChild.getParentNode().insertBefore(container, containedChild);
		containedChild.getParentNode().removeChild(containedChild);
		container.appendChild(containedChild);
	}

	/* <option> objects shouldn't have attributes 'data-bind--selected' */
	private static void checkOptionsDoNotHaveDataBindSelected(final Document doc) {
		// Note the double dash; this is not the data-bind-selected name set on options above.
		final String attrDataBindSelected = "data-bind--selected";
		for (final Element option: iterable(doc.getElementsByTagName("option"))) {
			if (option.hasAttribute(attrDataBindSelected)) {
				throw new NotValidHtmlException(
					SafeStringFormatter.stringFormat(
						"<option> element should not have %s attribute: %s",
						attrDataBindSelected,
						DocumentPrinter.printOnly(option)
					)
				);
			}
		}
	}

	/** All 'input' elements (except radio and checkbox) that have a bound 'value' attribute must have an ID or a bound ID */
	private static void checkInputElementsHaveIds(final Document document) {
		final String boundAttributeName = DocumentPropertiesBinder.getInlineBindingAttributeNameFor("value");
		final String boundIdName = DocumentPropertiesBinder.getInlineBindingAttributeNameFor("id");
		for (final Element input: iterable(document.getElementsByTagName("input"))) {
			// Radio and checkbox inputs are exempt even when bound with no id.
			if (input.hasAttribute(boundAttributeName)  &&  (!input.hasAttribute("id") && !input.hasAttribute(boundIdName))) {
				if (!"radio".equals(input.getAttribute("type")) && !"checkbox".equals(input.getAttribute("type"))) {
					throw new ValidHtmlButNotGoodHtmlToReparseException(
						SafeStringFormatter.sf(
							"<input %s> has no ID attribute, and will lose user changes every time the document is rebound: %s",
							boundAttributeName,
							DocumentPrinter.printOnly(input)
						)
					);
				}
			}
		}
	}

	/** sanity check after reparsing to make sure errors don't wander farther than needed */
	public static void sanityCheck(final Document doc) {
		// Public and not part of reparse; callers run it themselves.
		for (final Element select : iterable(doc.getElementsByTagName("select"))) {
			final List<Element> selectedOptions = new ArrayList<>();
			for (final Element option : iterable(select.getElementsByTagName("option"))) {
				if (	option.hasAttribute("selected")
				) {
					selectedOptions.add(option);
				}
			}
			// One or no selected option is accepted; the whole document is printed to stderr
			// before failing.
			if (selectedOptions.size() >= 2) {
				try {
					System.err.println(DocumentPrinter.print(doc));
				} catch (Exception e) {
					new RuntimeException(e).printStackTrace();
				}
				throw new NotValidHtmlException(SafeStringFormatter.sf("too many selected options in %s: %s", select, selectedOptions));
			}
		}
	}

	/** anchor hrefs with a "groovy:..." href won't do anything */
	private static void checkLinksDoNotAHrefToGroovy(final Document doc) {
		for(final Element element: iterable(doc.getElementsByTagName("a"))) {
			// A missing href is read as empty and passes.
			final String href = element.getAttribute("href");
			if (href.startsWith("groovy:")) {
				throw new ValidHtmlButNotGoodHtmlToReparseException(SafeStringFormatter.sf("<a> element href to '%s' won't do anything: %s", href, DocumentPrinter.printOnly(element)));
			}
		}
	}

	private static void checkAllTabsHaveIds(final Document doc) {
		for (final Element element : iterable(doc.getElementsByTagName("tabs"))) {
			if (!element.hasAttribute("id")) {
				throw new ValidHtmlButNotGoodHtmlToReparseException(
					SafeStringFormatter.sf("<tabs> needs an id attribute: %s", DocumentPrinter.printOnly(element))
				);
			}
		}
	}

	/** create an iterable over the elements of a {@link NodeList} so it can be used in a for-each loop */
	private static Iterable<Element> iterable(final NodeList node) {
		return new Iterable<>() {
			@Override
			public Iterator<Element> iterator() {
				// Reads the list live at each step; lists from getElementsByTagName change as
				// elements are added or moved.
				return new Iterator<>() {
					private int index = 0;
					@Override
					public boolean hasNext() {
						return index < node.getLength();
					}

					@Override
					public Element next() {
						// Assumes each node is an Element, which holds for tag-name lists.
						Element result = ((Element) node.item(index));
						index++;
						return result;
					}
				};
			}
		};
	}
}
