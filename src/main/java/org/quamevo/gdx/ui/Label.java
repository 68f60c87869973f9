/*
 * Component that draws one string in a fixed font and a settable colour, white by default, with a
 * black shadow offset by one unit under it. Its size is measured from the font for the current
 * text plus padding, so changing the text changes the size it reports.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;

public class Label extends Component {

    private final FontLayout font;

    private String text;

    public Label(final FontLayout font, final String text) {
        this.font = font;
        setText(text);
        // Zero horizontal padding and 4 vertical padding are set after the text, and they feed
        // into getWidth and getHeight.
        setPaddingX(0);
        setPaddingY(4);
    }

    @Override
    public int getWidth() {
        // The font's measured width for the current text is truncated by the cast and then padding
        // is added, so a width of 50.7 with no left or right padding reports 50.
        return (int)getFont().getWidth(getText()) + getPadding().left + getPadding().right;
    }

    @Override
    public int getHeight() {
        return (int)getFont().getHeight(getText()) + getPadding().top + getPadding().bottom;
    }

    private @NonNull Color color = Color.WHITE;

    public void setColor(@NonNull final Color c) {
        this.color = c;
    }

    public @NonNull Color getColor() {
        return this.color;
    }

    @Override
    public void draw(final BetterBatch batch,
            final UserInterfaceApplication game,
            LayoutList.LayoutReadyForDraw comp) {
        // The blend function is reset first, then the text is drawn at the area's top-left point
        // in canvas coordinates.
        batch.resetBlendFunction();

        final ScreenArea location = comp.getScreenArea();
        final CanvasPoint draw = location.getTopLeftPoint().toCanvasPoint(game);
        drawWithShadow(batch, getText(), new CanvasPoint(draw.x, draw.y));
    }

    protected void drawWithShadow(final BetterBatch batch, final String lineText, final CanvasPoint point) {
        drawWithShadow(batch, getColor(), lineText, point);
    }

    protected void drawWithShadow(final BetterBatch batch, final Color color, final String lineText, final CanvasPoint point) {
        // The black copy is drawn first, offset by -1 on both axes, so the coloured text lands on
        // top of it.
        getFont().draw(batch, Color.BLACK, lineText, point.add(-1f, -1f));
        getFont().draw(batch, color, lineText, point);
    }

    @Override
    public void dispose() {
    }

    public String getText() {
        return this.text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public FontLayout getFont() {
        return this.font;
    }

}
