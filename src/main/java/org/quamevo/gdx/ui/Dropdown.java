/*
 * Movable dialog, hidden at creation, that shows a DOM element as its contents at a position set
 * from outside through setLocation. The contents and the right-alignment flag are stored in the
 * box's properties, and a change of contents marks them dirty and resets scrolling. Its hideDialog
 * handler is replaced so that hiding it also resets the dropdown of the CSS box holding the
 * select, which must have been set beforehand with setCssBoxContainingSelect.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.w3c.dom.Element;

@NonNullByDefault
public class Dropdown extends MovableDialog implements ContextSensitiveComponent {

    /**
     * Starts as an empty area at the origin until setLocation runs; getOriginalPosition and
     * getLocation both return it.
     */
    private ScreenArea location = new ScreenArea(0, 0, 0, 0);

    private final UserInterfaceApplication game;

    /**
     * Last element passed to setContents, compared by reference to detect a change.
     */
    private @Nullable Element lastElement;

    public Dropdown(final UserInterfaceApplication game,
            final OniTestGameScene<?> scene) {
        super(game, scene, DEFAULT_DROPDOWN_CSSBOX_ZINDEX);
        this.game = game;
    }

    @Override
    protected boolean isVisibleAtCreation() {
        return false;
    }

    @Override
    public OniFilename getFilename() {
        return new OniFilename("ui/dropdown.html");
    }

    @Override
    public String getFMODPanelName() {
        return "Dropdown";
    }

    @Override
    protected ScreenArea getOriginalPosition(final Component component, final ScreenArea screenArea) {
        // set by setLocation
        return this.location;
    }

    @Override
    protected void addEventHandlers(final AnimatedCssBox css, final UserInterfaceApplication game) {
        super.addEventHandlers(css, game);

        // The super call above must run first so that the base hideDialog handler exists to be
        // removed; if it is absent, IllegalStateException is thrown.
        if (!css.removeEventHandler("hideDialog")) {
            throw new IllegalStateException(SafeStringFormatter.sf("expected hideDialog to exist"));
        }
        css.addEventHandler("hideDialog", new HideDialogCallback(this) {

            private void resetElementDropdown() {
                // Fails through requireNonNull if no select box has been set.
                requireCssBoxContainingSelect().internalResetElementDropdown();
            }

            @Override
            public boolean call() {
                // The reset runs only after the base hide reports success, which it always does.
                final boolean b = super.call();
                if (b) {
                    resetElementDropdown();
                }
                return b;
            }

            @Override
            public boolean call(final boolean withAnimation) {
                final boolean b = super.call(withAnimation);
                if (b) {
                    resetElementDropdown();
                }
                return b;
            }

        });
    }

    private void possiblyResetInternalScroll() {
        requireCssBox().possiblyResetInternalScroll();
    }

    public void setContents(@Nullable final Element element) {
        // A null element removes the contents key rather than storing null.
        if (element == null) {
            getProperties().remove("contents");
        } else {
            getProperties().put("contents", element);
        }

        // This is identity, not equals. Passing the same element twice leaves the properties clean
        // and keeps the scroll position the second time. A different element, or null after an
        // element, marks them dirty and resets scrolling.
        final boolean changed = this.lastElement != element;
        this.lastElement = element;

        if (changed) {
            getProperties().markDirty();

            possiblyResetInternalScroll();
        }
    }

    public Element getContentsValue() {
        return (Element) getProperties().get("contents");
    }

    @Override
    public void setShouldBeAlignedRight(final boolean b) {
        getProperties().put("shouldBeAlignedRight", b);
    }

	private @Nullable CssBox cssBoxContainingSelect = null;

    public @Nullable CssBox getCssBoxContainingSelect() {
        return this.cssBoxContainingSelect;
    }

    public CssBox requireCssBoxContainingSelect() {
        return NullUtils.requireNonNull(getCssBoxContainingSelect());
    }

    public void setCssBoxContainingSelect(@Nullable final CssBox css) {
        this.cssBoxContainingSelect = css;
    }

    @Override
    public void onViewportResized(int viewportWidth, int viewportHeight) {
        // go ahead and resize right now
        getCssBox().onViewportResized(viewportWidth, viewportHeight);
    }

    /**
     * Applied to every area given to setLocation, moving it by -8 and -15 through move.
     */
    private static final ScreenPoint UNSCALED_OFFSET = new ScreenPoint(-8, -15);

    @Override
    public void setLocation(final ScreenArea location, int zIndex) {
        // Stores the shifted area, so getLocation returns the offset position rather than the one
        // passed in.
        this.location = location.move(this.game, UNSCALED_OFFSET.x, UNSCALED_OFFSET.y);
    }

    @Override
    public ScreenArea getLocation() {
        return this.location;
    }

}
