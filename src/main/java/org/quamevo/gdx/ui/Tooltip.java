/*
 * Backs tooltips with a CssBox built from ui/tooltip.html. Its content is kept under one property
 * key, "textOrElement", as either a String or a DOM Element. The setters write that key, removing
 * it for null, and also record the value in a typed field for readers. The location and z-index
 * given by setLocation are only stored and handed back.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.w3c.dom.Element;

/** A little panel with text in it, used for tooltips */
@NonNullByDefault
public class Tooltip extends CssBox implements ContextSensitiveComponent {
	private ScreenArea location = new ScreenArea(0, 0, 0, 0);
	private int zIndex = 0;

	private @Nullable Element currentTooltipElement = null;
	private @Nullable String currentTooltipString = null;

	public Tooltip(UserInterfaceApplication game) {
		// The box starts with placeholder text and left alignment until a caller sets real
		// content.
		super(game, new OniFilename("ui/tooltip.html"), new DirtyProperties());
		resetProperties(internalGetProperties());
	}

	private void resetProperties(DirtyProperties properties) {
		setText("loading...");
		setShouldBeAlignedRight(false);
	}

	/** set the text */
	public void setText(@Nullable String string) {
		if (string == null) {
			// A null argument removes the key, after which requireTextOrElementValue throws.
			internalGetProperties().remove("textOrElement");
		} else {
			internalGetProperties().put("textOrElement", string);
		}
		currentTooltipString = null;
		currentTooltipString = string;
	}
	
	/** set the element */
	public void setElement(@Nullable Element element) {
		if (element == null) {
			internalGetProperties().remove("textOrElement");
		} else {
			internalGetProperties().put("textOrElement", element);
		}
		currentTooltipElement = element;
		// Element content replaces any string, so the string field is cleared; the properties are
		// then marked dirty to flag the change.
		currentTooltipString = null;
		internalGetProperties().markDirty();
	}

	public @Nullable Object getTextOrElementValue() {
		// Returns whichever value was stored last, a String or an Element, so callers must check
		// its type.
		return internalGetProperties().get("textOrElement");
	}

	public Object requireTextOrElementValue() {
		return NullUtils.requireNonNull("textOrElement", getTextOrElementValue());
	}

	@Override
	public void setLocation(ScreenArea location, int zIndex) {
		this.location = location;
		this.zIndex = zIndex;
	}

	@Override
	public ScreenArea getLocation() {
		return location;
	}

	/** Stores whether the tooltip should be aligned to the right. */
	@Override
	public void setShouldBeAlignedRight(boolean b) {
		// Kept as a Boolean property in the box's properties rather than as a field.
		internalGetProperties().put("shouldBeAlignedRight", b);
	}

	/** The element to show, if the tooltip content is HTML / nodeset  */
	public @Nullable Element getCurrentTooltipElement() {
		return currentTooltipElement;
	}

	/** The string to show, if the tooltip content is text / string  */
	public @Nullable String getCurrentTooltipString() {
		return currentTooltipString;
	}

	@Override
	public int getZIndex() {
		return this.zIndex;
	}
}
