/*
 * Keeps a page's interactive elements in a sorted list and answers lookups over them. The order
 * comes from InteractiveElementTopToBottomComparator: lower z index first, then an area nested
 * inside another ahead of its container, then smaller area first. Every lookup is a linear scan in
 * that order, so the first match wins. The get methods return null or an empty list when nothing
 * matches, and the require methods throw IndexOutOfBoundsException instead.
 */
package org.quamevo.gdx.ui.cssbox;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SortedRequiringArrayList;
import org.quamevo.adaptory.xml.DocumentPrinter;
import org.w3c.dom.Element;

@NonNullByDefault
public class InteractiveElementList extends SortedRequiringArrayList<InteractiveElement> {
	
	private static final long serialVersionUID = 1L;
	
	public InteractiveElementList() {
		super();
	}
	
	public InteractiveElementList(Collection<InteractiveElement> list) {
		super(list);
	}
	
	@Override
	public Comparator<InteractiveElement> createComparator() {

		// A new comparator instance is returned on each call, and it holds no state.
		return new InteractiveElementTopToBottomComparator();
	}

	public boolean hasElementWithId(String id) {
		for (InteractiveElement e : this) {
			// If two elements share an id, only the first one in sorted order is ever found.
			if (e.getAttribute("id").equals(id)) {
				return true;
			}
		}
		return false;
	}
	
	public @Nullable InteractiveElement getById(String id) {
		for (InteractiveElement e : this) {
			if (e.getAttribute("id").equals(id)) {
				return e;
			}
		}
		return null;
	}

	public @Nullable InteractiveElement getForElement(Element element) {
		for (InteractiveElement i : this) {
			if (i.getElement().equals(element)) {
				return i;
			}
		}
		return null;
	}

	public InteractiveElement requireById(String id) {
		for (InteractiveElement e : this) {
			if (e.getAttribute("id").equals(id)) {
				return e;
			}
		}
		// Every id is collected only to build the failure message, so the caller can see which ids
		// were present.
		List<String> ids = this.map(e -> e.getAttribute("id"));
		throw new IndexOutOfBoundsException(SafeStringFormatter.sf("Could not find interactive element '%s' in %s elements: %s",
				id, size(), ids));
	}

	public InteractiveElement requireByTextContent(String text) {
		for (InteractiveElement e : this) {
			// Both sides are trimmed, so " OK " matches "OK". getByTextContent compares without
			// trimming.
			if (e.getTextContent().trim().equals(text.trim())) {
				return e;
			}
		}
		throw new IndexOutOfBoundsException(SafeStringFormatter.sf("Could not find interactive element with text content '%s' in %s elements: %s",
				text, size(), this));
	}

	public InteractiveElement requireForElement(Element element) {
		InteractiveElement result = getForElement(element);
		if (result != null) {
			return result;
		}
		throw new IndexOutOfBoundsException(SafeStringFormatter.sf("could not find interactive element for %s in %s",
				DocumentPrinter.printOnly(element), this));
	}

	public RequiringList<InteractiveElement> getByTagName(String tagName) {
		RequiringList<InteractiveElement> result = new RequiringArrayList<>();
		for (InteractiveElement i : this) {
			if (i.getElement().getTagName().equals(tagName)) {
				result.add(i);
			}
		}
		return result;
	}
	
	public RequiringList<InteractiveElement> getByTextContent(String textContent) {
		RequiringList<InteractiveElement> result = new RequiringArrayList<>();
		for (InteractiveElement i : this) {
			// This is an exact comparison, so surrounding whitespace in the element's text makes
			// it miss.
			if (i.getTextContent().equals(textContent)) {
				result.add(i);
			}
		}
		return result;
	}
	
	public RequiringList<InteractiveElement> getByClassName(String className) {
		// The class attribute is split into single-space tokens, so a name that contains a space
		// could never equal any token.
		if (className.contains(" ")) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("cannot search for class names with spaces: %s", className));
		}
		RequiringList<InteractiveElement> result = new RequiringArrayList<>();
		for (InteractiveElement i : this) {
			String classNames = i.getElement().getAttribute("class");
			String[] classes = classNames.split(" ");
			for (String cls : classes) {
				if (className.equals(cls)) {
					result.add(i);
					// Stopping at the first matching token adds an element only once, even for a
					// class attribute such as "btn btn".
					break;
				}
			}
		}
		return result;
	}



}
