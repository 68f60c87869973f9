/*
 * Supplies a font selector that reports support for every environment and for every
 * font-and-character pair, and gives one fixed default font name.
 */
package org.quamevo.adaptory.gdx.services;

import org.eclipse.jdt.annotation.Nullable;
import org.graphper.layout.FontSelector;

public class GdxFontSelector implements FontSelector {
    @Override
    public int order() {
        return -1000;
    }

    @Override
    public boolean envSupport() {
        return true;
    }

    @SuppressWarnings("nls")
    @Override
    public boolean fontSupport(@Nullable String fontName, char c) {
        return true;
    }

    @SuppressWarnings("nls")
    @Override
    public String defaultFont() {
        return "Ignored";
    }
}
