/*
 * Builds up, while a box renderer walks a laid-out document, the collections the input layer
 * needs: interactive elements, elements bound to input behaviours, and captured elements keyed by
 * name. Each element box that opens calls startElementContents, which converts the box geometry
 * into canvas coordinates and records wrappers tied to the parent component. Each wrapper keeps
 * the scrollable area that was current when it was built, and subclasses change that area through
 * setInternalScrollableArea. The getters hand out the live collections, so their contents are
 * complete only once rendering has finished.
 */
package org.quamevo.gdx.ui.cssbox;

import cz.vutbr.web.css.CSSProperty;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.ElementBox;
import org.fit.cssbox.layout.LengthSet;
import org.fit.cssbox.layout.Viewport;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.xml.DocumentPrinter;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.ui.buffer.InteractiveBufferedComponent;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.w3c.dom.Element;

@NonNullByDefault
public abstract class InteractiveElementCapturingRenderer extends SizeCapturingBoxRenderer implements
    InteractiveElementCapturingRendererInterface, CapturedElementCapturingRendererInterface, BehaviouredElementCapturingRendererInterface {
  protected final OffscreenCanvasArea drawArea;
  protected @Nullable InternalScrollableArea internalScrollableArea;

  protected void setInternalScrollableArea(@Nullable InternalScrollableArea a) {
    internalScrollableArea = a;
  }

  protected OffscreenCanvasPoint drawAreaOffset =
      new OffscreenCanvasPoint(0f, 0f);
  private final RequiringList<InteractiveElement> interactiveElements =
      new RequiringArrayList<>();
  private final CapturedElementMap capturedElements = new CapturedElementMap();
  private final BehaviouredElementsMap behaviouredElements =
      new BehaviouredElementsMap();
  private final InteractiveBufferedComponent<?> parent;

  public InteractiveElementCapturingRenderer(
      InteractiveBufferedComponent<?> parent, OffscreenCanvasArea drawArea) {
    this.parent = parent;
    this.drawArea = drawArea;
  }

  @Override
  public void init(@Nullable Viewport vp) {
    // nothing to do here
  }

  @Override
  public void startElementContents(@Nullable ElementBox elem) {
    elem = NullUtils.expectNonNull("elem", elem);
    Element e = NullUtils.requireNonNull("element", elem.getElement());
    // An interactive element is recorded once, plus once more for each behaviour key it declares,
    // and all these records share the same area.
    if (InteractiveElement.isInteractiveElement(e)) {
      OffscreenCanvasArea area = getInteractiveElementBounds(elem);
      int zIndex = elem.getZIndex();
      InteractiveElement.CssBoxMouseCursor cursor = getCursorFor(elem);
      InteractiveElement captured =
          new InteractiveElement(parent, internalScrollableArea, e, area, cursor, zIndex);
      interactiveElements.add(captured);

      if (BehaviouredElement.isBehaviouredElement(e)) {
        List<InputBehaviour> keys = BehaviouredElement.getBehaviouredKeys(e);
        for (InputBehaviour key : keys) {
          BehaviouredElement behavioured =
              new BehaviouredElement(key, captured, area, parent);
          behaviouredElements.putUnique(key, behavioured);
        }
      }
    }

    // Captured elements are checked independently of interactivity, so one element can end up in
    // both collections.
    if (CapturedElement.isCapturedElement(e)) {
      String key = CapturedElement.getCapturedKey(e);
      OffscreenCanvasArea area = getInteractiveElementBounds(elem);
      CapturedElement captured = new CapturedElement(key, e, area, parent);

      // only block-level elements can be captured
      switch (elem.getDisplay()) {
        case BLOCK:
        case INLINE_BLOCK:
          break;

        default:
          throw new IllegalStateException(
              SafeStringFormatter.sf(
                  "cannot reliably capture an element with display=%s: %s",
                  elem.getDisplay(), DocumentPrinter.printOnly(e)));
      }

      // Reached only for BLOCK or INLINE_BLOCK boxes, because the switch throws for every other
      // display first, so a rejected element is never stored.
      capturedElements.putUnique(key, captured);
    }
  }

  /**
   * Converts CSSBox layout coordinates, which grow downward from the top, into canvas coordinates
   * that grow upward from drawArea's bottom edge. With drawArea at (0, 0) and height 600, content
   * at (40, 100), content offsets (10, 10) and box height 50, x is 0 + 40 - 10 = 30 and y is 0 +
   * 600 - 100 + 10 - 50 = 460.
   */
  private OffscreenCanvasArea getInteractiveElementBounds(ElementBox elem) {
    float x = drawArea.x + elem.getAbsoluteContentX() - elem.getContentOffsetX();
    float y = drawArea.y + drawArea.height - elem.getAbsoluteContentY()
        + elem.getContentOffsetY() - elem.getHeight();
    float width = elem.getWidth();
    float height = elem.getHeight();
    // For content-box sizing the margins are taken off; margins of left 5, right 5, top 3 and
    // bottom 2 turn a 100 by 50 box at (30, 460) into one 90 by 45 at (35, 462).
    if (isBoxSizingContentBox(elem)) {
      LengthSet margin = elem.getMargin();
      x += margin.left;
      y += margin.bottom;
      width -= margin.left + margin.right;
      height -= margin.top + margin.bottom;
    }
    return new OffscreenCanvasArea(x, y, width, height);
  }

  /**
   * Returns null when the style sets no cursor, so the element has no explicit cursor and
   * InteractiveElement falls back on its tag name.
   */
  private static InteractiveElement.@Nullable CssBoxMouseCursor getCursorFor(
      ElementBox elem) {
    // the cursor property only ever holds a Cursor
    CSSProperty.@Nullable Cursor c =
        (CSSProperty.Cursor) (Object) elem.getStyle().getProperty("cursor");
    if (c == null) {
      return null;
    }
    return getCursorFor(c);
  }

  private static InteractiveElement.@Nullable CssBoxMouseCursor getCursorFor(
      CSSProperty.Cursor c) {
    // AUTO, DEFAULT and INITIAL map to the default cursor, POINTER to the hand and TEXT to the
    // text cursor; any other CSS cursor value makes rendering fail with IllegalArgumentException.
    switch (c) {
      case AUTO:
      case DEFAULT:
      case INITIAL:
        return InteractiveElement.CssBoxMouseCursor.DEFAULT;

      case POINTER:
        return InteractiveElement.CssBoxMouseCursor.HAND;

      case TEXT:
        return InteractiveElement.CssBoxMouseCursor.TEXT;

      default:
        throw new IllegalArgumentException(
            SafeStringFormatter.stringFormat(
                "unknown cursor type '%s'", c));
    }
  }

  /**
   * Returns the live list rather than a copy, so elements captured later show up in it.
   */
  @Override
  public RequiringList<InteractiveElement> getInteractiveElements() {
    return interactiveElements;
  }

  @Override
  public CapturedElementMap getCapturedElements() {
    return capturedElements;
  }

  @Override
  public BehaviouredElementsMap getBehaviouredElements() {
    return behaviouredElements;
  }
}
