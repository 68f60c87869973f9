package org.quamevo.gdx.text;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.OffscreenBatch;
import org.quamevo.gdx.i18n.PseudoI18n;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.TextureAtlasLayer;
import org.quamevo.gdx.ui.DisposableHelperMethods;

/** Class for getting information about specific fonts (width sizes and so forth). Wraps a sized BitmapFont into an immutable class. When a
 * bitmap font is needed, they request it to be generated using a FreeTypeFontGenerator. The font is also configured to render
 * additional characters added by Oni (defined in this class). */
@NonNullByDefault
@Immutable
public class FontLayout implements Disposable, DisposableHelperMethods {
    private static final GdxLog log = GdxLog.newLog(FontLayout.class);

    public static final boolean GENERATE_ALL_FONTS_AT_INIT = false;

    // TODO - remove all this nullable stuff...
    private @Nullable BitmapFont font = null;
    private @Nullable ThreadSafeTextWidthCalculator widthCalculator = null;
    private final GlyphLayout glyphLayout = new GlyphLayout();

    public final int lineHeight;
    private final int pixelSize;
    private final String name;
    private final boolean bold;
    private final boolean italic;

    /** Additional double open curly quotes. */
    public static final String OPEN_DOUBLE_QUOTE = "“";
    /** Additional double close curly quotes. */
    public static final String CLOSE_DOUBLE_QUOTE = "”";
    /** Additional en dash. */
    public static final String ENDASH = "–";
    /** Additional em dash. */
    public static final String EMDASH = "—";
    /** Additional checkmark. */
    public static final String CHECKMARK = "✓";
    /** Additional black diamond character. */
    public static final String BLACK_DIAMOND = "◆";
    /** Additional bullet point. */
    public static final String BULLET = "•";
    /** Additional single smart quote (left single quote). */
    public static final String LEFT_SINGLE_QUOTE = "‘";
    /** Additional single smart quote (right single quote, also serves as prime). */
    public static final String RIGHT_SINGLE_QUOTE = "’";
    /** Additional horizontal ellipsis. */
    public static final String HORIZONTAL_ELLIPSIS = "…";
    /** Additional trademark character (TM). */
    public static final String TRADEMARK = "™";

    /** The additional characters the font should render */
    public static final String ADDITIONAL_CHARS =
        OPEN_DOUBLE_QUOTE + CLOSE_DOUBLE_QUOTE + ENDASH + EMDASH +
        CHECKMARK + BLACK_DIAMOND + BULLET + LEFT_SINGLE_QUOTE + RIGHT_SINGLE_QUOTE + HORIZONTAL_ELLIPSIS + TRADEMARK +
        getCharactersFromPseudoLocalization();

    private static String getCharactersFromPseudoLocalization() {
        String s = "";
        for (char v : PseudoI18n.LESS_LATIN_ACCENT_MAP.values()) {
            s += v;
        }
        return s;
    }

    private static final boolean CHECK_CALCULATED_WIDTHS = false;

    private static final boolean CHECK_CALCULATED_HEIGHTS = false;

    private static final boolean CHECK_IN_MAIN_THREAD = false;

    /** This flag applies if we're doing all the width calculations ourselves (with a {@link ThreadSafeTextWidthCalculator}). This is
     * a new technique in order to be testable safely. The problem with using the GlyphLayout from libgdx is that it can only be used
     * from the main thread. */
    private static final boolean USE_THREADSAFE_TEXT_WIDTH_CALCULATOR = true;

    /** Turn this flag on to enable a series of tricks which will hopefully make our fonts scan more clearly at small size. That
     * means turning off linear filtering */
    private static final boolean TWEAKED_FONT_RENDERING = true;

    /** The generator should never be null in normal usage. However we use a mock class that is only used in testing to get around
     * the difficulty of generating I FreeTypeFontGenerator when a particular font file cannot be found. */
    private final FreeTypeFontGenerator generator;
    private final CoreApplication app;

    /** Measures text with libgdx's GlyphLayout, which can only be used on the main thread. */
    private class LibgdxTextWidthCalculator implements ThreadSafeTextWidthCalculator {
        @Override
        public float getWidth(String text) {
            return FontLayout.this.calculateWidth(text);
        }

        @Override
        public float getHeight(String text) {
            return FontLayout.this.calculateHeightUsingGlyphLayout(text);
        }
    }

    public FontLayout(CoreApplication app, String name, FreeTypeFontGenerator generator, int pixelSize, boolean bold, boolean italic) {
        this.app = app;
        // The generated font size is twice the requested pixel size, so a 12 pixel font is
        // generated at 24 and reports lineHeight 24.
        this.lineHeight = pixelSize * 2;
        this.pixelSize = pixelSize;
        this.name = name;
        this.bold = bold;
        this.italic = italic;
        this.generator = generator;
    }

    /** Only used for mock classes. */
    @Deprecated
    public FontLayout(String name, int pixelSize, boolean bold, boolean italic) {
        // This constructor leaves app, generator and font null and installs the estimating
        // calculator, so only getWidth and getHeight work; anything that generates or draws the
        // font fails.
        this.app = (@NonNull CoreApplication) null;
        this.lineHeight = pixelSize * 2;
        this.pixelSize = pixelSize;
        this.name = name;
        this.bold = bold;
        this.italic = italic;
        this.generator = (@NonNull FreeTypeFontGenerator) null;
        // Because widthCalculator is set here, ensureWidthCalculatorIsGenerated never tries to
        // generate a font for a mock.
        this.widthCalculator = ThreadSafeTextWidthCalculator.mockInstance(lineHeight);
        this.font = (@NonNull BitmapFont) null;
    }

    /**
     * @return A string consisting of every character that this font has an image for. This is mostly useful for testing all
     *         characters.
     */
    public static String getPossibleCharacters() {
        // A fresh FreeTypeFontParameter supplies the default character set, matching the base that
        // generateBitmapFont extends.
        return new FreeTypeFontParameter().characters + ADDITIONAL_CHARS;
    }

    public void ensureFontIsGenerated() {
        if (font == null) {
            // Generating also replaces the width calculator, so asking for the font resets
            // measurements to the generated glyphs.
            this.generateBitmapFont();
        }
    }

    private void ensureWidthCalculatorIsGenerated() {
        if (widthCalculator == null) {
            // Both the font and the calculator come from one generation step; the mock constructor
            // is the only way to have a calculator without a font.
            this.generateBitmapFont();
        }
    }

    public BitmapFont getBitmapFont() {
        ensureFontIsGenerated();
        return NullUtils.expectConcurrentNonNull(font);
    }

    private ThreadSafeTextWidthCalculator getWidthCalculator() {
        ensureWidthCalculatorIsGenerated();
        return NullUtils.expectConcurrentNonNull(widthCalculator);
    }

    private void generateBitmapFont() {
        // Generation must run on the main thread; getWidth and getHeight reach this path on first
        // use, so the first measurement of a real font must happen there too.
        OniAssetManager.assertOnMainThread("can only generate bitmap fonts on main thread");
        log.info("generating %s%s%s @ %spt", this.name, this.bold ? " bold" : "", this.italic ? " italic" : "", this.pixelSize);

        FreeTypeFontParameter params = new FreeTypeFontParameter();
        // The most important piece of information is the font size we will generate
        params.size = this.lineHeight;
        // We add our Oni-specific characters to the list
        params.characters = params.characters + ADDITIONAL_CHARS;
        // The glyphs are rendered once.
        params.renderCount = 1;
        // Darken the font a little bit.
        params.gamma = 1.42f;

        // Linear filtering stays off so small text keeps hard pixel edges, and the shared packer
        // is requested with that setting.
        boolean linearFilter = false;

        if (USE_SHARED_FONT_TEXTURE_ATLAS) {
            TextureAtlasLayer layer = TextureAtlasLayer.FONTS;
            // Glyphs are packed into the application's shared atlas on the fonts layer instead of
            // a texture owned by this font.
            params.packer = app.getSharedTextureAtlas().internalGetOrCreatePacker(layer, linearFilter);
        }

        // The font is assigned before the calculator is built from it, and the same extended
        // character list is passed so every generated glyph gets measured.
        BitmapFont font = NullUtils.requireNonNull("generated font", this.generator.generateFont(params));
        this.font = font;
        ThreadSafeTextWidthCalculator widthCalculator = new ThreadSafeTextWidthCalculatorFromBitmapFont(font, params.characters);
        this.widthCalculator = widthCalculator;
    }

    private static final boolean USE_SHARED_FONT_TEXTURE_ATLAS = true;

    private static final boolean CACHE_STRING_WIDTHS = true;

    private static final int CACHE_STRING_WIDTHS_MAXIMUM_LENGTH = 10;

    private RequiringHashMap<String, Float> quickWidthCache = new RequiringHashMap<>();
    private static final float NOT_CALCULATED = Float.MIN_VALUE;

    public float getWidth(String string) {
        // Empty text returns 0 without touching the calculator, so measuring an empty string never
        // triggers font generation.
        if (string.isEmpty()) {
            return 0f;
        }
        return getWidthCalculator().getWidth(string);
    }

    private float calculateWidth(String string) {
        // Reads the font field directly without generating it, and shares one GlyphLayout, so this
        // only works on the main thread after generation.
        this.glyphLayout.setText(this.font, string);
        return this.glyphLayout.width;
    }

    private float calculatedLineHeight = Float.MIN_VALUE;

    public float getHeight(String string) {
        // The first string measured fixes the height for every later call; a multi-line first
        // string would make all heights multi-line.
        if (calculatedLineHeight == Float.MIN_VALUE) {
            this.calculatedLineHeight = this.calculateHeight(string);
        }
        return calculatedLineHeight;
    }

    private float calculateHeight(String string) {
        return getWidthCalculator().getHeight(string);
    }

    private float calculateHeightUsingGlyphLayout(String string) {
        this.glyphLayout.setText(this.font, string);
        return this.glyphLayout.height;

    }

    @Override
    public void dispose() {
        // After dispose, the next draw or measurement regenerates the font on demand.
        possiblyDispose(this.font);
        this.font = null;
        this.widthCalculator = null;
    }

    @Override
    public String toString() {
        List<String> attributes = new ArrayList<>();
        attributes.add(this.getName());
        if (bold) {
            attributes.add("bold");
        }
        if (italic) {
            attributes.add("italic");
        }
        attributes.add(SafeStringFormatter.sf("lineHeight=%s", lineHeight));
        attributes.add(SafeStringFormatter.sf("pixelSize=%s", pixelSize));

        return SafeStringFormatter.sf("FontLayout [%s]", String.join(" ", attributes));
    }

    @Override
    public int hashCode() {
        // The font instance is part of equality and hash, so the value changes when the font is
        // generated or disposed; do not keep a FontLayout as a key across those.
        return Objects.hash(bold, font, italic, lineHeight, name, pixelSize);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FontLayout other = (FontLayout) obj;
        return bold == other.bold && Objects.equals(font, other.font) && italic == other.italic && lineHeight == other.lineHeight &&
            Objects.equals(name, other.name) && pixelSize == other.pixelSize;
    }

    public String getName() {
        return name;
    }

    /** @return A list FontQuery that will successfully return this FontLayout. Useful for construction of Fonts a testing. */
    public List<FontQuery> validQueries() {
        List<FontQuery> result = new ArrayList<>();
        // First 6 queries have the bold flag attached to them
        result.add(new FontQuery(this.getName(), this.pixelSize, this.bold, this.italic));
        result.add(new FontQuery(this.getName(), null, this.bold, this.italic));
        result.add(new FontQuery(null, this.pixelSize, this.bold, this.italic)); // no name
        result.add(new FontQuery(this.getName(), this.pixelSize, this.bold, null));
        result.add(new FontQuery(this.getName(), null, this.bold, null));
        result.add(new FontQuery(null, this.pixelSize, this.bold, null)); // no name

        // The second 6 queries have no bold flag attached
        result.add(new FontQuery(this.getName(), this.pixelSize, null, this.italic));
        result.add(new FontQuery(this.getName(), null, null, this.italic));
        result.add(new FontQuery(null, this.pixelSize, null, this.italic)); // no name
        result.add(new FontQuery(this.getName(), this.pixelSize, null, null));
        result.add(new FontQuery(this.getName(), null, null, null));
        result.add(new FontQuery(null, this.pixelSize, null, null)); // no name
        return result;
    }

    public static FontLayout mockFontLayout() {
        return mockFontLayout(12);
    }

    public static FontLayout mockFontLayout(String name) {
        return mockFontLayout(name, 12);
    }

    public static FontLayout mockFontLayout(int size) {
        return mockFontLayout("mockFont", size);
    }

    public static FontLayout mockFontLayout(String name, int size) {
        return new MockedFontLayout(name, size, false, false);
    }

    @Deprecated
    private static class MockedFontLayout extends FontLayout {

        public MockedFontLayout(String name, int pixelSize, boolean bold, boolean italic) {
            super(name, pixelSize, bold, italic);
        }
    }

    public void draw(BetterBatch batch, Color color, String label, CanvasPoint point) {
        batch.draw(this.getBitmapFont(), color, label, point);
    }

    public void draw(OffscreenBatch batch, Color color, String label, OffscreenCanvasPoint point) {
        batch.draw(this.getBitmapFont(), color, label, point);
    }

    public void drawCentered(BetterBatch batch, Color color, String label, CanvasArea area) {
        CanvasArea centeredArea = this.getCenteredArea(label, area);
        // The centered area's y is its bottom edge, so the draw point adds the height to get the
        // top-left corner the batch expects.
        CanvasPoint topLeft = new CanvasPoint(centeredArea.x, centeredArea.y + centeredArea.height);
        draw(batch, color, label, topLeft);
    }

    public CanvasArea getCenteredArea(String label, CanvasArea area) {
        FontLayout font = this;
        float textHeight = font.getHeight(label);
        float textWidth = font.getWidth(label);

        // x,y denote the top-left corner of the text
        float x = area.x + (area.width - textWidth) / 2;
        // Vertical centering measures from the top: with area y 0, height 100 and text height 20,
        // the top is 100 - 40 = 60 and the returned area starts at 40.
        float y = area.y + area.height - (area.height - textHeight) / 2;

        return new CanvasArea(x, y - textHeight, textWidth, textHeight);
    }

}
