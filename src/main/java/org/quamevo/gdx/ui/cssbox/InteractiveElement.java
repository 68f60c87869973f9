/*
 * Wraps a DOM element captured during rendering so the input layer can hit-test, focus and query
 * it. Each instance pairs the element with its draw area at capture time, an optional scrollable
 * container, the owning ScreenInputElement, a cursor taken from CSS and a z-index. The constructor
 * tags the element with a unique-id attribute drawn from a shared static counter. Equality and
 * hashing use that id together with the parent, so wrappers made for the same DOM element under
 * the same parent compare equal. Static helpers decide from tag names and attributes whether an
 * element counts as interactive, and instance helpers read and write attributes, search
 * descendants and ancestors, and shift the area by the current scroll offset.
 */
package org.quamevo.gdx.ui.cssbox;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.xml.DocumentPrinter;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.input.ScreenInputElement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@NonNullByDefault
public class InteractiveElement implements HasZIndex {
  private static final GdxLog log = GdxLog.newLog(InteractiveElement.class);

  private final Element element;
  private final OffscreenCanvasArea originalDrawArea;
  public final @Nullable InternalScrollableArea internalScrollableArea;
  private final ScreenInputElement parent;
  /**
   * Copied from the element's unique-id attribute; together with parent it is the whole identity
   * used by hashCode, equals and refersToSameDOMElement.
   */
  private volatile String uniqueId;
  /**
   * Cursor taken from the element's CSS, or null when none was given; getMouseCursor falls back on
   * the tag name in that case.
   */
  private final @Nullable CssBoxMouseCursor cursor;

  public static final String ATTR_UNIQUE_ELEMENT_ID = StringUtil
      .lowercase("unique-captured-element-id");
  /**
   * Shared by every instance and only read and incremented in the constructor, so new ids run
   * uniq-0, uniq-1 and so on in creation order.
   */
  private static int uniqueElementIdCounter = 0;
  private final int zIndex;
  public static final int NO_Z_INDEX = 0;

  @Deprecated
  public static void resetUniqueElementIdCounter() {
    uniqueElementIdCounter = 0;
  }

  public InteractiveElement(
      ScreenInputElement parent,
      @Nullable InternalScrollableArea internalScrollableArea,
      Element element,
      OffscreenCanvasArea originalDrawArea,
      int zIndex) {
    // Delegates with a null cursor, so getMouseCursor picks a cursor from the tag name alone.
    this(parent, internalScrollableArea, element, originalDrawArea, null, zIndex);
  }

  public InteractiveElement(
      ScreenInputElement parent,
      @Nullable InternalScrollableArea internalScrollableArea,
      Element element,
      OffscreenCanvasArea originalDrawArea,
      @Nullable CssBoxMouseCursor cursor,
      int zIndex) {
    this.parent = parent;
    this.internalScrollableArea = internalScrollableArea;
    this.element = element;
    this.originalDrawArea = originalDrawArea;
    this.cursor = cursor;
    // An element that already carries the attribute, for instance from an earlier render of the
    // same document, keeps its id, so a wrapper rebuilt for it stays equal to the old one.
    if (!element.hasAttribute(ATTR_UNIQUE_ELEMENT_ID)) {
      element.setAttribute(
          ATTR_UNIQUE_ELEMENT_ID,
          SafeStringFormatter.sf("uniq-%s", uniqueElementIdCounter++));
    }
    uniqueId = NullUtils.expectNonNull(element.getAttribute(ATTR_UNIQUE_ELEMENT_ID));
    this.zIndex = zIndex;
  }

  public OffscreenCanvasArea getOriginalDrawArea() {
    return originalDrawArea;
  };

  /**
   * Returns the capture-time area when there is no scrollable container. Otherwise it shifts that
   * area by the container's current scroll offset and clips it to the container's visible area
   * when one is known. For example, an area at (10, 20) sized 30 by 40 with offset (5, -3) becomes
   * (15, 17) sized 30 by 40 before clipping. The result is nullable, and requireArea turns a null
   * into an exception.
   */
  public @Nullable OffscreenCanvasArea getArea() {
    InternalScrollableArea internal = internalScrollableArea;
    if (internal == null) {
      return originalDrawArea;
    }
    OffscreenCanvasArea unclipped =
        new OffscreenCanvasArea(
            originalDrawArea.x + internal.getCurrentOffsetX(),
            originalDrawArea.y + internal.getCurrentOffsetY(),
            originalDrawArea.width,
            originalDrawArea.height);
    OffscreenCanvasArea clipArea = internal.getCurrentClippedAreaAsOffscreenArea();
    if (clipArea == null) {
      return unclipped;
    }
    return unclipped.clip(clipArea);
  }

  /**
   * Same as getArea, but throws when getArea yields null, naming this element and its original
   * area.
   */
  public OffscreenCanvasArea requireArea() {
    return NullUtils.requireNonNull(
        "%s is clipped offscreen and has no draw area: %s",
        getArea(), this, originalDrawArea);
  }

  public Element getElement() {
    return element;
  }

  public String getTagName() {
    return NullUtils.expectNonNull(element.getTagName());
  }

  public ScreenInputElement getParent() {
    return parent;
  }

  public boolean canHaveTextSelection() {
    return canHaveTextSelection(element);
  }

  /**
   * Only an input whose type attribute is exactly text qualifies; other input types and any other
   * node name return false.
   */
  public static boolean canHaveTextSelection(Element element) {
    switch (element.getNodeName()) {
      case "input":
        return "text".equals(element.getAttribute("type"));

      default:
        return false;
    }
  }

  public boolean canHaveFocus() {
    String nodeName = element.getNodeName();
    // Every node name except body and label can take focus.
    return !(nodeName.equals("body") || nodeName.equals("label"));
  }

  public boolean canHaveActive() {
    // On top of the focus rule, an element whose tabindex is exactly -1 cannot become active.
    return canHaveFocus() && !"-1".equals(element.getAttribute("tabindex"));
  }

  /**
   * Node names treated as interactive whatever their attributes; the same list also decides which
   * clicks trigger a sound.
   */
  public static final List<String> INTERACTIVE_NODE_NAMES =
      RequiringArrayList.fromArray(
          new @NonNull String[] {
            "a",
            "button",
            "input",
            "label",
            "select",
            "toggle-button",
            "virtual-option",
            "virtual-range-thumb-child"
          });

  /**
   * Any of these attributes, with any value, makes an element interactive regardless of its tag.
   */
  public static final List<String> INTERACTIVE_CALLBACK_ATTRIBUTES =
      RequiringArrayList.fromArray(
          new @NonNull String[] {"onclick", "ondrag", "onscroll", "onmousemove", "interactive"});

  /**
   * Caps how many ancestors getFirstParentInteractiveElement climbs before it gives up.
   */
  private static final int MAXIMUM_CHILD_DEPTH = 20;

  /**
   * Checks for a title or tooltip attribute first, then the callback attributes, then the tag
   * name, and the first match wins; for example, a div with onclick counts as interactive.
   */
  public static boolean isInteractiveElement(Element e) {
    if (canHaveTooltip(e)) {
      return true;
    }
    for (String callbackAttributeName : INTERACTIVE_CALLBACK_ATTRIBUTES) {
      if (e.hasAttribute(callbackAttributeName)) {
        return true;
      }
    }
    return INTERACTIVE_NODE_NAMES.contains(e.getNodeName());
  }

  public static boolean canHaveTooltip(Element e) {
    return e.hasAttribute("title") || e.hasAttribute("tooltip");
  }

  /**
   * Text input is allowed exactly where text selection is, that is, on input elements of type
   * text.
   */
  public boolean canHaveTextInput() {
    return canHaveTextSelection();
  }

  public boolean hasAttribute(String name) {
    return getElement().hasAttribute(name);
  }

  public String getAttribute(String name) {
    return NullUtils.requireNonNull(getElement().getAttribute(name));
  }

  /**
   * Unlike getAttribute, a missing attribute throws IndexOutOfBoundsException with the tag name
   * and a printout of the element instead of returning a value.
   */
  public String requireAttribute(String name) {
    if (!getElement().hasAttribute(name)) {
      throw new IndexOutOfBoundsException(
          SafeStringFormatter.stringFormat(
              "%s has no attribute %s: %s",
              getElement().getTagName(), name, DocumentPrinter.printOnly(getElement())));
    }
    return NullUtils.requireNonNull(getElement().getAttribute(name));
  }

  public String getValue() {
    return this.getAttribute("value");
  }

  public void setValue(String string) {
    getElement().setAttribute("value", string);
    // Only clearing a text input drops the selection-start and selection-length attributes;
    // setting a non-empty value leaves them as they were.
    if (string.equals("") && getTagName().equals("input") && getAttribute("type").equals("text")) {
      resetSelection();
    }
  }

  public void clear() {
    setValue("");
  }

  public void resetSelection() {
    getElement().removeAttribute("selection-start");
    getElement().removeAttribute("selection-length");
  }

  public boolean isChecked() {
    return getElement().hasAttribute("checked");
  }

  /**
   * The DOM call returns all matching descendants in document order. The loop keeps only Element
   * nodes whose node name equals the argument exactly, so passing the DOM wildcard * yields an
   * empty list.
   */
  public RequiringList<Element> getElementsByTagName(String name) {
    RequiringList<Element> result = new RequiringArrayList<>();
    NodeList list = element.getElementsByTagName(name);
    for (int i = 0; i < list.getLength(); i++) {
      Node node = list.item(i);
      if (node instanceof Element && name.equals(node.getNodeName())) {
        result.add((Element) node);
      }
    }
    return result;
  }

  /**
   * How many levels below the element's direct children getChildrenAsElements descends: IMMEDIATE
   * stops at children, ONE adds grandchildren and TWO adds great-grandchildren.
   */
  public enum ChildrenDepth {
    IMMEDIATE(0),
    ONE(1),
    TWO(2);

    private int depth;

    private ChildrenDepth(int depth) {
      this.depth = depth;
    }

    public int getDepth() {
      return depth;
    }
  }

  public RequiringList<Element> getChildrenAsElements(ChildrenDepth depth) {
    return getChildrenAsElements(element, depth.getDepth());
  }

  /**
   * Collects element children in document order, placing each child's own descendants right after
   * it, down to depthToGo more levels; text and other non-element nodes are skipped.
   */
  private static RequiringList<Element> getChildrenAsElements(Element element, int depthToGo) {
    RequiringList<Element> result = new RequiringArrayList<>();
    NodeList list = element.getChildNodes();
    for (int i = 0; i < list.getLength(); i++) {
      Node node = list.item(i);
      if (node instanceof Element) {
        @SuppressWarnings("null")
        Element elementNode = NullUtils.requireNonNull("elementNode", (Element) node);
        result.add(elementNode);
        if (depthToGo > 0) {
          result.addAll(getChildrenAsElements(elementNode, depthToGo - 1));
        }
      }
    }
    return result;
  }

  /**
   * Returns the first descendant in document order that has both the tag and the exact attribute
   * value, or throws IndexOutOfBoundsException when none does.
   */
  public Element requireFirstElementByTagNameAndAttribute(
      String tagName, String attributeName, String attributeValue) {
    for (Element e : getElementsByTagName(tagName)) {
      if (e.getAttribute(attributeName).equals(attributeValue)) {
        return e;
      }
    }
    throw new IndexOutOfBoundsException(
        SafeStringFormatter.sf(
            "Could not find any input %s with %s=%s", tagName, attributeName, attributeValue));
  }

  /**
   * Returns the first descendant with the tag in document order, or throws
   * IndexOutOfBoundsException when there is none.
   */
  public Element requireFirstElementByTagName(String tagName) {
    for (Element e : getElementsByTagName(tagName)) {
      return e;
    }
    throw new IndexOutOfBoundsException(
        SafeStringFormatter.sf("Could not find any input %s", tagName));
  }

  /**
   * Goes through descendants with the tag in document order and returns the first one that some
   * wrapper in list holds, matching by object identity of the DOM element; returns null when none
   * of them is in the list.
   */
  public @Nullable InteractiveElement getFirstChildInteractiveElement(
      List<InteractiveElement> list, String tagName) {
    for (Element child : getElementsByTagName(tagName)) {
      for (InteractiveElement e : list) {
        if (e.getElement() == child) {
          return e;
        }
      }
    }
    return null;
  }

  public InteractiveElement requireFirstChildInteractiveElement(
      List<InteractiveElement> list, String tagName) {
    return NullUtils.requireNonNull(
        "expected %s to have child %s", getFirstChildInteractiveElement(list, tagName), this,
        tagName);
  }

  /**
   * Climbs ancestors one at a time and returns the wrapper in list for the first ancestor whose
   * node name is among tagNames. A matching ancestor with no wrapper is passed over and the climb
   * goes on. Reaching the top of the tree returns null, while climbing MAXIMUM_CHILD_DEPTH levels
   * without either outcome throws IllegalStateException.
   */
  public @Nullable InteractiveElement getFirstParentInteractiveElement(
      List<InteractiveElement> list, String... tagNames) {
    List<String> tagNamesAsList = RequiringArrayList.fromArray(tagNames);
    Node parent = getElement();
    for (int i = 0; i < MAXIMUM_CHILD_DEPTH; i++) {
      parent = parent.getParentNode();
      if (parent == null) {
        return null;
      }
      if (parent instanceof Element && tagNamesAsList.contains(parent.getNodeName())) {
        for (InteractiveElement interactive : list) {
          if (interactive.getElement() == parent) {
            return interactive;
          }
        }
      }
    }
    throw new IllegalStateException(
        SafeStringFormatter.sf(
            "expected to find a parent of %s but ran out of stack after %s parents", this,
            MAXIMUM_CHILD_DEPTH));
  }

  /**
   * Scans all descendants with the tag, not only direct children, and throws
   * DuplicateChildValuesException at the first value already seen; the message lists the values
   * collected up to that point.
   */
  public void assertNoChildrenElementsHaveTheSameValue(String tagName) {
    Set<String> optionValues = new HashSet<String>();
    NodeList options = getElement().getElementsByTagName(tagName);
    for (int i = 0; i < options.getLength(); i++) {
      Element option = (Element) options.item(i);
      String value = option.getAttribute("value");
      if (optionValues.contains(value)) {
        throw new DuplicateChildValuesException(
            SafeStringFormatter.sf(
                "had more than one <%s> with value='%s' in %s: %s", tagName, value, this,
                optionValues));
      }
      optionValues.add(value);
    }
  }

  public static class DuplicateChildValuesException extends BindingException {

    private static final long serialVersionUID = 1L;

    public DuplicateChildValuesException(String message) {
      super(message);
    }
  }

  /**
   * Checks value uniqueness among descendants with the tag first. It then returns the first child
   * or grandchild that carries a selected attribute, whatever its tag, or null if there is none.
   */
  public @Nullable Element getSelectedChild(String tagName) {
    assertNoChildrenElementsHaveTheSameValue(tagName);
    for (Element child : getChildrenAsElements(ChildrenDepth.ONE)) {
      if (child.hasAttribute("selected")) {
        return child;
      }
    }
    return null;
  }

  public boolean isCreatedFromADataTemplate() {
    return element.hasAttribute("data-set-from-cloned-template");
  }

  public boolean isVisibleOnScreen() {
    // Visibility comes wholly from the owning screen element, not from this element's area.
    return parent.isVisibleOnScreen();
  }

  /**
   * A flag that this class only stores; it is set and cleared through setHasChanged.
   */
  private boolean hasChanged = false;

  public boolean hasChanged() {
    return hasChanged;
  }

  public void setHasChanged(boolean b) {
    hasChanged = b;
  }

  @SuppressWarnings("null")
  @Override
  public String toString() {
    return SafeStringFormatter.sf(
        "InteractiveElement@%s [element=%s, area=%s, parent=%s]",
        Integer.toHexString(hashCode()), DocumentPrinter.printOnly(element), originalDrawArea,
        parent);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals and refersToSameDOMElement, so wrappers that are equal
    // also hash alike.
    return Objects.hash(parent, uniqueId);
  }

  /**
   * To test whether particular objects refer to the same DOM element, use
   * {@link #refersToSameDOMElement(Object)}.
   */
  @Deprecated
  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    InteractiveElement other = (InteractiveElement) obj;
    return Objects.equals(parent, other.parent) && Objects.equals(uniqueId, other.uniqueId);
  }

  /**
   * Compares the same way equals does, by parent and unique id, so wrappers built in separate
   * renders for one tagged DOM element match.
   */
  public boolean refersToSameDOMElement(@Nullable Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    InteractiveElement other = (InteractiveElement) obj;
    return Objects.equals(parent, other.parent) && Objects.equals(uniqueId, other.uniqueId);
  }

  public String getUniqueId() {
    return uniqueId;
  }

  public String getTextContent() {
    return NullUtils.expectNonNull(element.getTextContent());
  }

  public String getNodeName() {
    return getElement().getNodeName();
  }

  /**
   * A cursor from CSS always wins; without one, links get the hand cursor and all other elements
   * the default cursor.
   */
  public CssBoxMouseCursor getMouseCursor() {
    CssBoxMouseCursor localCursor = getCursor();
    if (localCursor != null) {
      return localCursor;
    }
    switch (getNodeName()) {
      case "a":
        return CssBoxMouseCursor.HAND;

      default:
        return CssBoxMouseCursor.DEFAULT;
    }
  }

  public @Nullable CssBoxMouseCursor getCursor() {
    return cursor;
  }

  @Override
  public int getZIndex() {
    return zIndex;
  }

  /**
   * Cursor kinds an element can request; mouseCursorId is null for DEFAULT and a name string for
   * the others.
   */
  public static enum CssBoxMouseCursor {
    DEFAULT(null),
    HAND("hand"),
    @Deprecated
    TEXT("text"),
    ;

    private final @Nullable String mouseCursorId;

    private CssBoxMouseCursor(@Nullable String mouseCursorId) {
      this.mouseCursorId = mouseCursorId;
    }

    public @Nullable String getMouseCursorId() {
      return mouseCursorId;
    }
  }

  /**
   * A click is audible for interactive tag names or an explicit sound attribute; interactivity
   * gained only through callback or tooltip attributes does not make a click audible.
   */
  public boolean triggersSoundableEventOnClick() {
    return INTERACTIVE_NODE_NAMES.contains(getNodeName()) || hasAttribute("sound");
  }
}
