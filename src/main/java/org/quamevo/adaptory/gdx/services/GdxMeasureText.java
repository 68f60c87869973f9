/*
 * Supplies a text measurer that reports a 1 by 1 size in every environment, whatever the text,
 * font name or font size.
 */
package org.quamevo.adaptory.gdx.services;

import org.eclipse.jdt.annotation.Nullable;
import org.graphper.def.FlatPoint;
import org.graphper.layout.MeasureText;

public class GdxMeasureText implements MeasureText {
    @Override
    public int order() {
        return -1000;
    }

    @Override
    public boolean envSupport() {
        return true;
    }

    @Override
    public FlatPoint measure(@Nullable String text, @Nullable String fontName, double fontSize) {
        return new FlatPoint(1, 1);
    }
}
