/*
 * Shows several lines of text by making each line its own Label child of a LayoutList, so the
 * list's stacking lays them out. Each setText call clears the old children before adding new ones.
 */
package org.quamevo.gdx.ui;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.text.FontLayout;

@NonNullByDefault
public class MultilineLabel extends LayoutList {
	private FontLayout font;

	public MultilineLabel(FontLayout font, String... lines) {
		this(Alignment.TOP_LEFT, Stacking.VERTICAL, font);
		setText(lines);
	}

	public MultilineLabel(Alignment alignment, Stacking stacking, FontLayout font) {
		super(alignment, stacking);
		this.font = font;
	}

	public void setText(String s) {
		// String.split drops trailing empty pieces, so "a\nb\n" makes two labels, while "" still
		// makes one empty label.
		setText(s.split("\n"));
	}

	public void setText(String[] lines) {
		clearChildren();
		for (String line : lines) {
			internalAddChild(new Label(font, line));
		}
	}

	public void setText(List<String> lines) {
		clearChildren();
		for (String line : lines) {
			internalAddChild(new Label(font, line));
		}
	}

	public void setColor(Color c) {
		for (Component line : getChildren()) {
			((Label) line).setColor(c);
		}
	}
}
