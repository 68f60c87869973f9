/*
 * Turns a CSSBox layout into lists of draw commands for the game UI. Each render hook converts box
 * geometry into canvas areas, mirroring the layout's downward y axis into upward-growing canvas y.
 * It then appends colour, text, texture or generated-image commands, or spine entries. All output
 * goes to the top entry of a stack of per-region draw results. The constructor pushes a root
 * entry. An element with a custom overflow pushes its own entry when its contents start and pops
 * it when they finish, and the popped entry is attached to its parent as an internal scrollable.
 * getDrawResult succeeds only once the stack is back to the root.
 */
package org.quamevo.gdx.ui.cssbox;

import static org.quamevo.adaptory.util.NullUtils.expectNonNull;
import static org.quamevo.adaptory.util.NullUtils.requireNonNull;
import static org.quamevo.adaptory.util.SafeStringFormatter.sf;
import static org.quamevo.adaptory.util.StringUtil.isNonPrintable;
import static org.quamevo.adaptory.util.StringUtil.safeSubstring;
import static org.quamevo.gdx.math.MoreMathUtils.progress;
import static org.quamevo.gdx.ui.cssbox.jstyleparser.CustomCSSProperty.CustomCSSProperties.X_BACKGROUND_PATCH_SCALE;
import static org.quamevo.gdx.ui.cssbox.jstyleparser.CustomCSSProperty.CustomCSSProperties.X_METER_BAR_BACKGROUND;
import static org.quamevo.gdx.ui.cssbox.jstyleparser.CustomCSSProperty.CustomCSSProperties.X_METER_BAR_OPTIMUM;
import static org.quamevo.gdx.ui.cssbox.jstyleparser.CustomCSSProperty.CustomCSSProperties.X_METER_BAR_WARNING;
import static org.quamevo.gdx.ui.cssbox.jstyleparser.CustomCSSProperty.CustomCSSProperties.X_OVERFLOW;
import static org.quamevo.gdx.ui.cssbox.jstyleparser.CustomCSSProperty.CustomCSSProperties.X_SELECTION_BACKGROUND;
import static org.quamevo.gdx.ui.cssbox.jstyleparser.CustomCSSProperty.CustomCSSProperties.X_SELECTION_COLOR;
import static org.quamevo.gdx.ui.cssbox.jstyleparser.CustomCSSProperty.CustomCSSProperties.X_TEXT_SHADOW_COLOR;
import static org.quamevo.gdx.ui.cssbox.jstyleparser.CustomCSSProperty.CustomCSSProperties.X_TEXT_SHADOW_OFFSET;

import com.badlogic.gdx.math.MathUtils;
import com.google.common.base.Objects;

import cz.vutbr.web.css.CSSProperty;
import cz.vutbr.web.css.TermColor;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.css.BackgroundDecoder;
import org.fit.cssbox.layout.BackgroundImage;
import org.fit.cssbox.layout.BlockReplacedBox;
import org.fit.cssbox.layout.Box;
import org.fit.cssbox.layout.ContentImage;
import org.fit.cssbox.layout.ElementBox;
import org.fit.cssbox.layout.InlineBlockReplacedBox;
import org.fit.cssbox.layout.InlineReplacedBox;
import org.fit.cssbox.layout.LengthSet;
import org.fit.cssbox.layout.ListItemBox;
import org.fit.cssbox.layout.Rectangle;
import org.fit.cssbox.layout.ReplacedBox;
import org.fit.cssbox.layout.ReplacedImage;
import org.fit.cssbox.layout.TextBox;
import org.fit.cssbox.layout.Viewport;
import org.fit.cssbox.render.BackgroundImageImage;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.FloatPair;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.ui.buffer.DrawColorCommand;
import org.quamevo.gdx.ui.buffer.DrawCommand;
import org.quamevo.gdx.ui.buffer.DrawGeneratedImageCommand;
import org.quamevo.gdx.ui.buffer.DrawInternalScrollable;
import org.quamevo.gdx.ui.buffer.DrawInternalSpine;
import org.quamevo.gdx.ui.buffer.DrawResult;
import org.quamevo.gdx.ui.buffer.DrawTextCommand;
import org.quamevo.gdx.ui.buffer.DrawTextureCommand;
import org.quamevo.gdx.ui.buffer.VirtualGLContext;
import org.quamevo.gdx.ui.cssbox.jstyleparser.CustomNodeParser;
import org.w3c.dom.Element;

/**
 * Relies on drawArea, drawAreaOffset, internalScrollableArea and the box-sizing checks, which it
 * inherits rather than declares. Every render hook takes a nullable box and unwraps it with
 * expectNonNull before use.
 */
@NonNullByDefault
public final class OniGameBoxRenderer
    extends InteractiveElementCapturingRenderer
    implements InteractiveElementDrawRendererInterface {

    private static final GdxLog log = GdxLog.newLog(OniGameBoxRenderer.class);
    /**
     * Supplies the user-interface scaling factor that multiplies every background patch scale.
     */
    private final UserInterfaceApplication app;
    /**
     * Passed through to the background image renderer for each background image; not used
     * otherwise here.
     */
    private final VirtualGLContext glContext;

    /**
     * Text colour for selected text when X_SELECTION_COLOR is not set.
     */
    public static final Color DEFAULT_SELECTION_TEXT_COLOR = Color.WHITE;
    /**
     * Highlight drawn behind selected text when X_SELECTION_BACKGROUND is not set. It is fully
     * opaque and is also the default meter fill.
     */
    public static final Color DEFAULT_SELECTION_BACKGROUND_COLOR = new Color(
            0.12941177f,
            0.62352943f,
            1f,
            1f);
    public static final Color DEFAULT_METER_BAR_BACKGROUND =
        DEFAULT_SELECTION_BACKGROUND_COLOR;
    public static final Color DEFAULT_METER_BAR_OPTIMUM = Color.YELLOW;
    public static final Color DEFAULT_METER_BAR_WARNING = Color.RED;
    /**
     * Widths in canvas units of the vertical markers drawn at a meter's optimum and warning
     * positions; only their height follows the meter area.
     */
    public static final float DEFAULT_METER_BAR_OPTIMUM_WIDTH = 1;
    public static final float DEFAULT_METER_BAR_WARNING_WIDTH = 1;

    /**
     * Draws the background-image patches of each element, receiving this renderer so its output
     * lands on the same draw stack.
     */
    private final CssBoxBackgroundImageRenderer backgroundImageRenderer;
    /**
     * Index 0 is the root entry pushed by the constructor, and the last entry receives new
     * commands. Exactly one entry must remain when getDrawResult is called.
     */
    private final RequiringList<InternalDrawResultForCssBoxInstance> drawResultStack
        = new RequiringArrayList<>();
    private final CssBox cssBox;
    /**
     * Cached command list of the top stack entry, reassigned on every push and pop. It is null
     * only until the constructor's push, which is why addDrawCommand checks it.
     */
    private @Nullable RequiringList<DrawCommand> currentDrawCommandList = null;

    /**
     * Reads the custom X_ properties (overflow, colours, text shadow offset, patch scale) from
     * boxes.
     */
    private final CustomNodeParser customCss = new CustomNodeParser();

    public OniGameBoxRenderer(
        UserInterfaceApplication app,
        NinePatchRenderer ninePatchRenderer,
        VirtualGLContext context,
        OffscreenCanvasArea drawArea,
        CssBox parent) {

        // super must run first because drawStackPush reads the inherited drawArea and
        // drawAreaOffset. cssBox is assigned before the push because the root entry and its
        // scrollable area are built from it.
        super(parent, drawArea);
        this.app = app;
        this.glContext = context;
        this.backgroundImageRenderer = new CssBoxBackgroundImageRenderer(ninePatchRenderer);
        cssBox = parent;

        // The root's content bounds truncate the draw area to whole units, so 640.7 by 480.2
        // becomes 640 by 480.
        final DimensionInt contentBounds = new DimensionInt(
            (int) drawArea.width,
            (int) drawArea.height);

        // Root entry: no element, and the original area is the draw area itself.
        drawStackPush(contentBounds, drawArea, null);
    }

    /**
     * Nothing is prepared here; every render hook computes positions from the box it is given.
     */
    @Override
    public void init(
        @Nullable final Viewport vp) {
    }

    /**
     * Reads the z-index from the three concrete replaced-box classes; any other ReplacedBox type
     * throws IllegalArgumentException. renderImage calls this before its size check, so such a box
     * throws even with zero area.
     */
    private int getDrawCommandZIndex(
        final ReplacedBox elem) {

        if (elem instanceof BlockReplacedBox brb) {
            return brb.getZIndex();
        } else if (elem instanceof InlineReplacedBox irb) {
            return irb.getZIndex();
        } else if (elem instanceof InlineBlockReplacedBox ibrb) {
            return ibrb.getZIndex();
        } else {
            throw new IllegalArgumentException(sf(
                "unexpected elem class %s: %s", elem.getClass(), elem));
        }
    }

    /**
     * Appends to the top entry's list. A zero z-index is just appended; any other value is
     * appended and then the whole list is re-sorted by z-index. List.sort is stable, so commands
     * with equal z-index keep the order the hooks add them in. Zero-index appends do not re-sort:
     * after [5], adding a 0 gives [5, 0] until the next nonzero insert sorts it to [0, 5].
     */
    public void addDrawCommand(final DrawCommand drawCommand) {
        final RequiringList<DrawCommand> currentDrawCommandList_final =
            expectNonNull(
                "unexpected empty stack",
                currentDrawCommandList);

        final int zIndex = drawCommand.getZIndex();

        if (zIndex == 0) {
            currentDrawCommandList_final.add(drawCommand);
        } else {
            // manually sort
            currentDrawCommandList_final.add(drawCommand);
            currentDrawCommandList_final.sort(HasZIndex.Z_INDEX_COMPARATOR);
        }
    }

    /**
     * Only areas with positive width and height produce output. Texture images become a linearly
     * filtered DrawTextureCommand. Generated images become a DrawGeneratedImageCommand carrying
     * the CssBox properties. Spine images are not commands but are added, without a z-index, to
     * the top entry's spine list. Any other ContentImage type throws.
     */
    private void renderImage(
        final ReplacedBox rb,
        final ContentImage imageFromDecoder,
        final OffscreenCanvasArea drawArea_final) {

        final int zIndex = getDrawCommandZIndex(rb);
        if (drawArea_final.getWidth() > 0 && drawArea_final.getHeight() > 0) {
            if (imageFromDecoder instanceof @NonNull OniContentImage) {
                final OniContentImage img = (OniContentImage)imageFromDecoder;
                final OniFilename filename = img.getFilename();
                final boolean linearFilter = true;
                // An absent DOM attribute reads as an empty string, so the empty check selects the
                // unrotated command. A present value that is not a float makes Float.valueOf throw
                // NumberFormatException.
                final String rotationString =
                    rb.getContentObj().getOwner().getElement().getAttribute("rotation");

                if (!rotationString.isEmpty()) {
                    final float rot = Float.valueOf(rotationString);
                    addDrawCommand(
                        new DrawTextureCommand(
                            drawArea_final,
                            filename,
                            linearFilter,
                            zIndex,
                            rot));
                } else {
                    addDrawCommand(
                        new DrawTextureCommand(
                            drawArea_final,
                            filename,
                            linearFilter,
                            zIndex));
                }
            } else if (imageFromDecoder instanceof @NonNull GeneratedImageContentImage) {
                final GeneratedImageContentImage gci = (GeneratedImageContentImage)imageFromDecoder;
                final DirtyProperties properties = cssBox.internalGetProperties();

                addDrawCommand(
                    new DrawGeneratedImageCommand(
                        drawArea_final,
                        gci,
                        properties,
                        zIndex));
            } else if (imageFromDecoder instanceof @NonNull OniSpineImage) {
                final OniSpineImage spineImage = (OniSpineImage)imageFromDecoder;
                this.getCurrentStackInternalSpines().add(
                    new DrawInternalSpine(drawArea_final, spineImage));
            } else {
                throw new IllegalArgumentException(
                    sf(
                        "unknown image type to draw %s: %s",
                        imageFromDecoder.getClass(),
                        imageFromDecoder));
            }
        }
    }

    /**
     * Returns the element's outer box in canvas coordinates. x is the content x minus the content
     * offset, shifted by drawArea and the inherited offset. y mirrors the layout axis: the box top
     * is taken from the draw area's top and the height subtracted again, giving the lower edge.
     * Example: drawArea (0,0,800,200), zero offset, content at (10,20), content offset 5 on both
     * axes and height 30 give x=5, y=200-20+5-30=155.
     */
    private OffscreenCanvasArea getElementBackgroundDrawAreaWithMargin(
        final ElementBox elem) {

        float x = this.drawAreaOffset.x + drawArea.x
            + elem.getAbsoluteContentX()
            - elem.getContentOffsetX();

        float y = this.drawAreaOffset.y + drawArea.y
            + drawArea.height
            - elem.getAbsoluteContentY()
            + elem.getContentOffsetY()
            - elem.getHeight();

        float width = elem.getWidth();
        float height = elem.getHeight();

        // For content-box sizing the margins are removed. The left and bottom margins move the
        // origin inward (bottom, because y grows upward here) and the size shrinks by both margins
        // of each axis. Margins of 2 turn (5,155) into (7,157) and a 30-high box into 26. Other
        // sizing keeps the full box.
        if (isBoxSizingContentBox(elem)) {
            final LengthSet margin = elem.getMargin();
            x += margin.left;
            y += margin.bottom;

            width -= margin.left + margin.right;
            height -= margin.top + margin.bottom;
        }

        return new OffscreenCanvasArea(x, y, width, height);
    }

    /**
     * The custom property is a percentage, so 150 gives a factor of 1.5; without it the factor is
     * DEFAULT_BACKGROUND_PATCH_SCALE.
     */
    private float getBackgroundPatchScale(
        final ElementBox elem) {

        final Float sp =
            customCss.getBackgroundPatchScale(
                elem,
                X_BACKGROUND_PATCH_SCALE);

        if (sp == null) {
            return DEFAULT_BACKGROUND_PATCH_SCALE;
        } else {
            return sp * 0.01f; // percent
        }
    }

    @Override
    public void renderElementBackground(
        @Nullable ElementBox elem) {

        // Decorations are emitted in a fixed order over one shared margin area: background colour,
        // background images, meter bars, replaced-content image, then bottom, top, left and right
        // borders. With equal z-indexes later steps follow earlier ones in the command list.
        elem = expectNonNull(elem);

        final cz.vutbr.web.csskit.Color bg = elem.getBgcolor();
        final OffscreenCanvasArea marginArea =
            getElementBackgroundDrawAreaWithMargin(
                elem);

        // STEP 1a: Fill in background color
        if (bg != null) {
            // No fill is emitted for an empty area or a fully transparent colour.
            if (marginArea.getWidth() > 0 && marginArea.getHeight() > 0) {
                final Color color = new Color(bg);

                if (color.getAlpha() > 0) {
                    addDrawCommand(
                        new DrawColorCommand(
                            marginArea,
                            color));
                }
            }

        }

        // STEP 1b: Render background image
        final BackgroundDecoder decoder = new BackgroundDecoder(elem);
        // Each background image must be a BackgroundImageImage, otherwise IllegalArgumentException
        // is thrown. The patch scale is multiplied by the UI scaling factor, so 150% at a factor
        // of 2 gives 3.
        if (decoder.getBackgroundImages() != null) {
            for (BackgroundImage img: decoder.getBackgroundImages()) {
                if (img instanceof BackgroundImageImage) {
                    final BackgroundImageImage bi =
                        (BackgroundImageImage)img;

                    float scalePercent = getBackgroundPatchScale(elem);
                    scalePercent *= app.getUserInterfaceScalingFactor();

                    final DirtyProperties prop = this.cssBox.internalGetProperties();
                    backgroundImageRenderer.renderBackgroundImage(
                        glContext,
                        this,
                        requireNonNull("bi", bi),
                        prop,
                        marginArea,
                        scalePercent);
                } else {
                    throw new IllegalArgumentException(
                        sf(
                            "Cannot support images of type %s: %s",
                            img.getClass().getName(),
                            img));
                }
            }
        }

        // STEP 1c: if <meter /> element, then render that alongside the meter
        possiblyDrawMeterElement(elem);

        // STEP 2: possibly render image
        if (elem instanceof ReplacedBox) {
            // Images of replaced elements are drawn here, in the same margin area, since
            // renderReplacedContent does nothing.
            final ReplacedBox rb = (ReplacedBox)elem;
            if (rb.getContentObj() instanceof ReplacedImage) {
                final ReplacedImage ri = (ReplacedImage)rb.getContentObj();
                renderImage(
                    rb,
                    ri.getImage(),
                    marginArea);
            }
        }

        // Borders are strips inside marginArea: top and right hug the upper and right edges, and
        // left and right span its full height. For border-box sizing the bottom, left and right
        // strips move down by border.bottom; marginArea y=155 with a 2-unit bottom border puts the
        // bottom strip at 153 instead of 155. A side whose colour lookup returns null is not
        // drawn.
        final LengthSet border = elem.getBorder();

        // STEP 3: Fill in CSS borders
        // Bottom
        if (border.bottom > 0) {
            final TermColor color = getTermColor(elem, "border-bottom-color");

            if (color != null) {
                final Color c = new Color(color.getValue());

                if (c.getAlpha() > 0) {
                    final float x = marginArea.x;
                    final float y = marginArea.y
                        - (isBoxSizingBorderBox(elem) ? border.bottom : 0);
                    final float width = marginArea.width;
                    final float height = border.bottom;

                    final OffscreenCanvasArea area =
                        new OffscreenCanvasArea(x, y, width, height);

                    if (area.getWidth() > 0 && area.getHeight() > 0) {
                        addDrawCommand(
                            new DrawColorCommand(
                                area,
                                c));
                    }
                }
            }
        }

        // Top
        if (border.top > 0) {
            final TermColor color = getTermColor(elem, "border-top-color");

            if (color != null) {
                final Color c =
                    new Color(color.getValue());

                if (c.getAlpha() > 0) {
                    final float x = marginArea.x;
                    // The strip ends at marginArea's upper edge: y=155, height 30 and border.top 3
                    // give a strip from 182 to 185. Unlike the other sides it is not shifted for
                    // border-box sizing.
                    final float y = marginArea.y + marginArea.height - border.top;
                    final float width = marginArea.width;
                    final float height = border.top;
                    final OffscreenCanvasArea area =
                        new OffscreenCanvasArea(x, y, width, height);

                    if (area.getWidth() > 0 && area.getHeight() > 0) {
                        addDrawCommand(
                            new DrawColorCommand(
                                area,
                                c));
                    }
                }
            }
        }

        // Left
        if (border.left > 0) {
            final TermColor color = getTermColor(elem, "border-left-color");

            if (color != null) {
                final Color c =
                    new Color(color.getValue());

                if (c.getAlpha() > 0) {
                    final float x = marginArea.x;
                    final float y = marginArea.y
                        - (isBoxSizingBorderBox(elem) ? border.bottom : 0);
                    final float width = border.left;
                    final float height = marginArea.height;
                    final OffscreenCanvasArea area =
                        new OffscreenCanvasArea(x, y, width, height);

                    if (area.getWidth() > 0 && area.getHeight() > 0) {
                        addDrawCommand(
                            new DrawColorCommand(
                                area,
                                c));
                    }
                }
            }
        }

        // Right
        if (border.right > 0) {
            final TermColor color = getTermColor(elem, "border-right-color");

            if (color != null) {
                final Color c =
                    new Color(color.getValue());

                if (c.getAlpha() > 0) {
                    final float x = marginArea.x + marginArea.width - border.right;
                    final float y = marginArea.y
                        - (isBoxSizingBorderBox(elem) ? border.bottom : 0);
                    final float width = border.right;
                    final float height = marginArea.height;
                    final OffscreenCanvasArea area =
                        new OffscreenCanvasArea(x, y, width, height);

                    if (area.getWidth() > 0 && area.getHeight() > 0) {
                        addDrawCommand(
                            new DrawColorCommand(
                                area,
                                c));
                    }
                }
            }
        }

        // TODO: border radii
    }

    /**
     * Returns the specified value of the named property as a TermColor; callers treat null as no
     * colour and skip that side.
     */
    private static @Nullable TermColor getTermColor(
        final ElementBox elem,
        final String cssName) {

        return elem.getStyle().getSpecifiedValue(TermColor.class, cssName);
    }

    /**
     * A factor of 1, meaning 100%, used when an element sets no patch scale.
     */
    private static final float DEFAULT_BACKGROUND_PATCH_SCALE = 1;
    private static final boolean SCALE_BACKGROUND_PATCH_SCALE_TO_UI_SCALE = true;

    /**
     * Size constants are fractions of the line height; offsets are multiples of the resulting
     * bullet width, rounded to whole units in renderMarker.
     */
    private static final float BULLET_SIZE = 1f / 3f;
    private static final float BULLET_OFFSET_X = -2.5f;
    private static final float BULLET_OFFSET_Y = 0.75f;
    private static final float BULLET_IMAGE_SIZE = 0.9f;
    private static final float BULLET_IMAGE_OFFSET_X = -1.25f;
    private static final float BULLET_IMAGE_OFFSET_Y = -2.25f;

    /**
     * Every decoration line is one unit thick, and the underline sits this many units below the
     * text's descent.
     */
    private static final float TEXT_DECORATION_THICKNESS = 1f;
    private static final float TEXT_DECORATION_OFFSET = 2f;

    private void possiblyDrawMeterElement(
        final ElementBox elem) {

        final Element e = elem.getElement();
        // Only elements whose DOM node name is exactly "meter" are handled.
        if (e.getNodeName().equals("meter")) {
            final OffscreenCanvasArea area =
                getElementBackgroundDrawAreaWithMargin(
                    elem);

            // Defaults are min 0, max 1 and value 0. Optimum and warning default to min-1, so when
            // absent they fail the "> min" tests below and no marker is drawn.
            final float min = getAttributeOrDefault(e, "min", 0f);
            final float max = getAttributeOrDefault(e, "max", 1f);
            final float value = getAttributeOrDefault(e, "value", 0f);
            final float optimum = getAttributeOrDefault(e, "optimum", min - 1);
            final float warning = getAttributeOrDefault(e, "warning", min - 1);

            // The fill is drawn only when value lies within [min, max] inclusive. Its width is the
            // area width times the progress fraction clamped to [0, 1], so it never leaves the
            // meter area.
            if (value >= min && value <= max) {
                final float barWidthPercent =
                    MathUtils.clamp(
                        progress(min, max, value),
                        0f,
                        1f);
                final OffscreenCanvasArea barArea =
                    new OffscreenCanvasArea(
                        area.x,
                        area.y,
                        area.width * barWidthPercent,
                        area.height);

                if (barArea.getWidth() > 0 && barArea.getHeight() > 0) {
                    @Nullable Color barBackground =
                        customCss.getColor(
                            elem,
                            X_METER_BAR_BACKGROUND);

                    if (barBackground == null) {
                        barBackground = DEFAULT_METER_BAR_BACKGROUND;
                    }

                    addDrawCommand(
                        new DrawColorCommand(
                            barArea,
                            barBackground));
                }
            }

            // The marker is a one-unit vertical line at the clamped progress position. An optimum
            // equal to or below min draws nothing, and one above max lands on the right edge.
            if (optimum > min) {
                final float barWidthPercent =
                    MathUtils.clamp(
                        progress(min, max, optimum),
                        0f,
                        1f);
                final OffscreenCanvasArea barArea =
                    new OffscreenCanvasArea(
                        area.x + area.width * barWidthPercent,
                        area.y,
                        DEFAULT_METER_BAR_OPTIMUM_WIDTH,
                        area.height);

                if (barArea.getWidth() > 0 && barArea.getHeight() > 0) {
                    @Nullable Color barBackground =
                        customCss.getColor(
                            elem,
                            X_METER_BAR_OPTIMUM);

                    if (barBackground == null) {
                        barBackground = DEFAULT_METER_BAR_OPTIMUM;
                    }

                    addDrawCommand(
                        new DrawColorCommand(
                            barArea,
                            barBackground));
                }
            }

            // Same rule as the optimum marker, with the warning colour and width.
            if (warning > min) {
                final float barWidthPercent =
                    MathUtils.clamp(
                        progress(min, max, warning),
                        0f,
                        1f);
                final OffscreenCanvasArea barArea =
                    new OffscreenCanvasArea(
                        area.x + area.width * barWidthPercent,
                        area.y,
                        DEFAULT_METER_BAR_WARNING_WIDTH,
                        area.height);

                if (barArea.getWidth() > 0 && barArea.getHeight() > 0) {
                    @Nullable Color barBackground =
                        customCss.getColor(
                            elem,
                            X_METER_BAR_WARNING);

                    if (barBackground == null) {
                        barBackground = DEFAULT_METER_BAR_WARNING;
                    }

                    addDrawCommand(
                        new DrawColorCommand(
                            barArea,
                            barBackground));
                }
            }
        }
    }

    /**
     * Uses hasAttribute rather than an empty-string test, so a present but empty attribute reaches
     * Float.valueOf and throws NumberFormatException instead of falling back to def.
     */
    private static float getAttributeOrDefault(
        final Element e,
        final String attrName,
        final float def) {

        if (e.hasAttribute(attrName)) {
            return (Float.valueOf(e.getAttribute(attrName)));
        } else {
            return def;
        }
    }

    /**
     * Circle, disc and square are drawn as a shape; null and every other style give false.
     */
    private static boolean isFixedBullet(
        final CSSProperty.@Nullable ListStyleType e) {

        return (e == CSSProperty.ListStyleType.CIRCLE
            || e == CSSProperty.ListStyleType.DISC
            || e == CSSProperty.ListStyleType.SQUARE) ? true : false;
    }

    /**
     * Every style that is not a shape counts as text, including NONE, which renderMarker has
     * already filtered out before this is reached.
     */
    private static boolean isTextBullet(
        final CSSProperty.@Nullable ListStyleType e) {

        return !isFixedBullet(requireNonNull(e));
    }

    /* TEXT_BULLET={NONE,DECIMAL,DECIMAL_ZERO,LOWER_ALPHA,LOWER_GREEK,LOWER_LATIN,
     * LOWER_ROMAN,UPPER_ALPHA,UPPER_LATIN,UPPER_ROMAN}; */
    @Override
    public void renderMarker(
        @Nullable ListItemBox elem) {

        // Draws a list marker in one of three ways, tried in order: marker image, filled square
        // for shape styles, or text. Positions start at the item's top-left in canvas coordinates,
        // computed like the background area but without subtracting the height. They then move by
        // rounded multiples of the bullet width. The visual context must be an
        // OniGameVisualContext, or the cast throws.
        elem = expectNonNull(elem);

        if (elem.getStyleType() == CSSProperty.ListStyleType.NONE) {
            // ignore
            return;
        }

        final OniGameVisualContext ctx = (OniGameVisualContext)elem.getVisualContext();

        final Color color = new Color(ctx.getColor());
        // Marker images must be OniContentImage. A line height of 16 gives a bullet 14.4 units
        // square, moved round(-18.0) = -18 in x and round(-32.4) = -32 in y. That places it left
        // of the content and below the item's top edge.
        if (elem.getMarkerImage() != null) {
            final OniContentImage img =
                (OniContentImage)elem.getMarkerImage().getImage();
            final float bulletWidth = elem.getLineHeight() * BULLET_IMAGE_SIZE;

            final OffscreenCanvasArea area =
                new OffscreenCanvasArea(
                    this.drawAreaOffset.x +
                    drawArea.x +
                    elem.getAbsoluteContentX() -
                    elem.getContentOffsetX() +
                    MathUtils.round(bulletWidth * BULLET_IMAGE_OFFSET_X),
                    this.drawAreaOffset.y +
                    drawArea.y +
                    drawArea.height -
                    elem.getAbsoluteContentY() +
                    elem.getContentOffsetY() +
                    MathUtils.round(bulletWidth * BULLET_IMAGE_OFFSET_Y),
                    bulletWidth,
                    bulletWidth);

            if (area.getWidth() > 0 && area.getHeight() > 0) {
                final OniFilename filename = img.getFilename();

                addDrawCommand(
                    new DrawTextureCommand(
                        area,
                        filename));
            }
        } else if (isFixedBullet(elem.getStyleType())) {
            // Circle, disc and square all become the same filled square in the text colour, a
            // third of the line height. A 24-unit line gives an 8-unit square moved -20 in x and
            // -18 in y; the vertical move reuses the image offset constant.
            final float bulletWidth = elem.getLineHeight() * BULLET_SIZE;
            final OffscreenCanvasArea area =
                new OffscreenCanvasArea(
                    this.drawAreaOffset.x +
                    drawArea.x +
                    elem.getAbsoluteContentX() -
                    elem.getContentOffsetX() +
                    MathUtils.round(bulletWidth * BULLET_OFFSET_X),
                    this.drawAreaOffset.y +
                    drawArea.y +
                    drawArea.height -
                    elem.getAbsoluteContentY() +
                    elem.getContentOffsetY() +
                    MathUtils.round(bulletWidth * BULLET_IMAGE_OFFSET_Y),
                    bulletWidth,
                    bulletWidth);

            if (area.getWidth() > 0
                && area.getHeight() > 0
                && color.getAlpha() > 0) {
                addDrawCommand(
                    new DrawColorCommand(
                        area,
                        color));
            }
        } else if (isTextBullet(elem.getStyleType())) {
            // Text bullets end at the content's left edge because their own width is subtracted
            // from x. They are lowered by half the leading.
            final String text = getListItemText(elem);
            final FontLayout font = ctx.getCurrentFontLayout();

            final float alignBulletToBaseline =
                getExtraHeightToAlignToBaseline(elem);

            final OffscreenCanvasPoint point = new OffscreenCanvasPoint(
                this.drawAreaOffset.x + drawArea.x + elem.getAbsoluteContentX() - font.getWidth(text),
                this.drawAreaOffset.y + drawArea.y + drawArea.height - elem.getAbsoluteContentY() - alignBulletToBaseline);

            drawText(ctx, point, elem, text);
        }
    }

    /**
     * Half the leading between line height and font height: a 24-unit line with a 16-unit font
     * gives 4. Used to lower marker text and to place the selection box.
     */
    private static float getExtraHeightToAlignToBaseline(
        final ElementBox elem) {

        final OniGameVisualContext ctx = (OniGameVisualContext)elem.getVisualContext();
        final float fontHeight = ctx.getFontHeight();
        final float lineHeight = elem.getLineHeight();
        final float alignBulletToBaseline = (lineHeight - fontHeight) / 2f;

        return alignBulletToBaseline;
    }

    /**
     * Same formula as the ElementBox overload, using the text box's own line height and visual
     * context.
     */
    private static float getExtraHeightToAlignToBaseline(
        final TextBox elem) {

        final OniGameVisualContext ctx = (OniGameVisualContext)elem.getVisualContext();
        final float fontHeight = ctx.getFontHeight();
        final float lineHeight = elem.getLineHeight();
        final float alignBulletToBaseline = (lineHeight - fontHeight) / 2f;

        return alignBulletToBaseline;
    }

    /**
     * Every list style, decimal or not, yields "N. " from the item number; item 3 gives "3. ".
     */
    private static String getListItemText(
        final ListItemBox elem) {

        switch (elem.getStyleType()) {
            default:
                return sf("%d. ", elem.getItemNumber());
        }
    }

    private void drawText(
        final OniGameVisualContext ctx,
        final OffscreenCanvasPoint point,
        final ListItemBox elem,
        final String text) {

        // Non-printable text draws nothing, not even its shadow. When X_TEXT_SHADOW_OFFSET is set,
        // a shadow copy in X_TEXT_SHADOW_COLOR (black by default) is added before the main text,
        // so it comes first among equal z-indexes. Each copy is skipped when its colour is fully
        // transparent.
        if (!isNonPrintable(text)) {
            final FontLayout font = ctx.getCurrentFontLayout();
            final @Nullable FloatPair textShadow =
                customCss.getDimensions(
                    elem,
                    X_TEXT_SHADOW_OFFSET,
                    drawArea);

            if (textShadow != null) {
                @Nullable Color color =
                    customCss.getColor(
                        elem,
                        X_TEXT_SHADOW_COLOR);

                if (color == null) {
                    color = Color.BLACK;
                }

                if (color.getAlpha() > 0) {
                    final OffscreenCanvasPoint shadowPoint =
                        new OffscreenCanvasPoint(
                            point.x + textShadow.x,
                            point.y + textShadow.y);

                    addDrawCommand(
                        new DrawTextCommand(
                            shadowPoint,
                            text,
                            font,
                            color));
                }
            }

            final Color color = new Color(ctx.getColor());

            if (color.getAlpha() > 0) {
                addDrawCommand(
                    new DrawTextCommand(
                        point,
                        text,
                        font,
                        color));
            }
        }
    }

    public static final int CURSOR_BLINK_MS = 500;

    /**
     * Draws a text box in layers. The layers are: optional shadow, decorations, the clipped text,
     * the selection background and selected text, a blinking cursor after the selection, and the
     * part after the selection again. Selection and cursor come from "selection-start",
     * "selection-length" and "focus" on the nearest non-anonymous parent element. The text is
     * clipped to that parent's content width.
     */
    @Override
    public void renderTextContent(
        @Nullable TextBox text) {

        text = expectNonNull(text);

        final OniGameVisualContext ctx = (OniGameVisualContext)text.getVisualContext();
        final FontLayout font = ctx.getCurrentFontLayout();
        // Top-left of the text in canvas coordinates, y mirrored from the draw area's top. It is
        // advanced later past the unselected and selected parts.
        OffscreenCanvasPoint point = new OffscreenCanvasPoint(
            this.drawAreaOffset.x + drawArea.x + text.getAbsoluteContentX(),
            this.drawAreaOffset.y + drawArea.y + drawArea.height - text.getAbsoluteContentY());
        final @Nullable FloatPair textShadow =
            customCss.getDimensions(
                text,
                X_TEXT_SHADOW_OFFSET,
                drawArea);

        if (textShadow != null) {
            @Nullable Color color =
                customCss.getColor(
                    text,
                    X_TEXT_SHADOW_COLOR);

            if (color == null) {
                color = Color.BLACK;
            }

            final OffscreenCanvasPoint shadowPoint =
                new OffscreenCanvasPoint(
                    point.x + textShadow.x,
                    point.y + textShadow.y);

            // The shadow is built from the box's whole text, before the clipping below. It is
            // skipped when that text is non-printable or the colour is transparent.
            final String string = text.getText();
            if (!isNonPrintable(string) && color.getAlpha() > 0) {
                addDrawCommand(
                    new DrawTextCommand(
                        shadowPoint,
                        text.getText(),
                        font,
                        color));
            }
        }

        // Decorations span the text box width. Overline sits at point.y, underline at point.y
        // minus the descent and the 2-unit offset, and line-through halfway between. With point.y
        // 100 and a descent of 4 that gives 100, 94 and 97; other decoration values are skipped.
        for (final CSSProperty.TextDecoration textDecoration : ctx.getTextDecoration()) {
            final OffscreenCanvasArea area;

            switch (textDecoration) {
                case OVERLINE:
                    area = new OffscreenCanvasArea(
                        point.x,
                        point.y,
                        text.getWidth(),
                        TEXT_DECORATION_THICKNESS);
                    break;
                case UNDERLINE:
                    area = new OffscreenCanvasArea(
                        point.x,
                        point.y - text.getBelowBaseline() - TEXT_DECORATION_OFFSET,
                        text.getWidth(),
                        TEXT_DECORATION_THICKNESS);
                    break;
                case LINE_THROUGH:
                    final float overlineY = point.y;
                    final float underlineY = point.y - text.getBelowBaseline() - TEXT_DECORATION_OFFSET;
                    final float averageY = (overlineY + underlineY) / 2f;
                    area = new OffscreenCanvasArea(
                        point.x,
                        averageY,
                        text.getWidth(),
                        TEXT_DECORATION_THICKNESS);
                    break;
                default:
                    continue;
            }

            final Color color = new Color(ctx.getColor());
            if (color.getAlpha() > 0) {
                addDrawCommand(
                    new DrawColorCommand(
                        area,
                        color));
            }
        }

        final int selectionStart;
        final int selectionLength;
        final boolean hasCursor;

        final @Nullable Element parent =
            getParentDOMElement(text);

        // A selectable parent without "selection-start" has no selection. With it, both start and
        // length must parse as integers, or Integer.valueOf throws NumberFormatException. The
        // cursor needs a "focus" attribute; non-selectable parents get neither selection nor
        // cursor.
        if (parent != null && InteractiveElement.canHaveTextSelection(parent)) {
            if (parent.getAttribute("selection-start").isEmpty()) {
                selectionStart = 0;
                selectionLength = 0;
                hasCursor = parent.hasAttribute("focus");
            } else {
                selectionStart = Integer.valueOf(parent.getAttribute("selection-start"));
                selectionLength = Integer.valueOf(parent.getAttribute("selection-length"));
                hasCursor = parent.hasAttribute("focus");
            }
        } else {
            // nothing selected
            selectionStart = 0;
            selectionLength = 0;
            hasCursor = false;
        }

        // Text must have a non-anonymous parent box, whose content width bounds the drawn text.
        final ElementBox parentBox = requireNonNull(
            "could not find a parent Box",
            getParentNonAnonymous(text));

        // text shouldn't be bigger than the parent box
        final float targetWidth = parentBox.getContentWidth();

        final @NonNull String clippedText;

        // When the selection start equals the text length, characters are dropped from the front
        // so the end stays visible; otherwise from the back. Empty text with no selection also
        // takes the front branch, since 0 equals its length.
        if (selectionStart == text.getText().length()) {
            // if the cursor is all the way to the right, clip from the left
            clippedText = clipTextUntilItFitsWithin(
                text.getText(),
                font,
                targetWidth,
                true);
        } else {
            clippedText = clipTextUntilItFitsWithin(
                text.getText(),
                font,
                targetWidth,
                false);
        }

        // The widths of the part before the selection and of the selected part move the drawing
        // point. endText is drawn from where the selection ends.
        final String beforeText =
            safeSubstring(
                clippedText,
                0,
                selectionStart);
        final String selectedText =
            safeSubstring(
                clippedText,
                selectionStart,
                selectionStart + selectionLength);
        final String endText =
            safeSubstring(
                clippedText,
                selectionStart + selectionLength);

        final float beforeWidth = font.getWidth(beforeText);
        final float selectedWidth = font.getWidth(selectedText);
        final float height = text.getLineHeight();

        Color selectionColor =
            customCss.getColor(
                text,
                X_SELECTION_COLOR);

        Color selectionBackground =
            customCss.getColor(
                text,
                X_SELECTION_BACKGROUND);

        // Unset selection colours fall back to the class defaults.
        if (selectionColor == null) {
            selectionColor = DEFAULT_SELECTION_TEXT_COLOR;
        }

        if (selectionBackground == null) {
            selectionBackground = DEFAULT_SELECTION_BACKGROUND_COLOR;
        }

        final Color color = new Color(ctx.getColor());
        // The clipped text is drawn first in the normal color. The selection background and
        // the selected text are then drawn over it.
        if (!isNonPrintable(clippedText) && color.getAlpha() > 0) {
            addDrawCommand(
                new DrawTextCommand(
                    point,
                    clippedText,
                    font,
                    color));
        }

        point = point.add(beforeWidth, 0);

        final float alignToBaseline = getExtraHeightToAlignToBaseline(text);

        // The highlight is one line high and ends half the leading below point.y. point.y 100,
        // line height 24 and a 16-unit font give a box from 80 to 104.
        if (!isNonPrintable(selectedText)) {
            final OffscreenCanvasArea selectionBox = new OffscreenCanvasArea(
                point.x,
                point.y - height + alignToBaseline,
                selectedWidth,
                height);

            if (selectionBackground.getAlpha() > 0) {
                addDrawCommand(
                    new DrawColorCommand(
                        selectionBox,
                        selectionBackground));
            }

            if (selectionColor.getAlpha() > 0) {
                addDrawCommand(
                    new DrawTextCommand(
                        point,
                        selectedText,
                        font,
                        selectionColor));
            }
        }

        point = point.add(selectedWidth, 0);

        // The cursor is a "|" glyph in the normal text colour at the end of the selection, which
        // is the selection start when the length is 0.
        if (hasCursor && isCursorBlinking()) {
            if (color.getAlpha() > 0) {
                addDrawCommand(
                    new DrawTextCommand(
                        point,
                        "|",
                        font,
                        color));
            }
        }

        // The part after the selection is drawn again, starting where the selection ends, over the
        // first full-text pass.
        if (!isNonPrintable(endText) && color.getAlpha() > 0) {
            addDrawCommand(
                new DrawTextCommand(
                    point,
                    endText,
                    font,
                    color));
        }
    }

    /**
     * Removes one character per pass from the chosen end until the font width is within
     * targetWidth, measuring at most text.length() times. If only three characters of "hello" fit,
     * clipping from the front gives "llo" and from the back "hel". If not even one character fits,
     * or the text is empty, the result is "".
     */
    private String clipTextUntilItFitsWithin(
        final String text,
        final FontLayout font,
        final float targetWidth,
        final boolean clipFromFront) {

        String newText = text;
        // max out at this loop
        for (int i = 0; i < text.length(); ++i) {
            if (font.getWidth(newText) <= targetWidth) {
                return expectNonNull(newText);
            }

            if (clipFromFront) {
                newText = newText.substring(1, newText.length());
            } else {
                newText = newText.substring(0, newText.length() - 1);
            }
        }

        return "";
    }

    /**
     * Uses whole seconds of wall-clock time: even seconds show the cursor. So 4300 ms shows it and
     * 5300 ms hides it, one second on and one off.
     */
    private boolean isCursorBlinking() {
        return (System.currentTimeMillis() / 1000) % 2 == 0;
    }

    /**
     * Does nothing; replaced images are emitted from renderElementBackground.
     */
    @Override
    public void renderReplacedContent(
        @Nullable ReplacedBox box) {

    }

    @Override
    public void close() throws IOException {}

    /**
     * Walks up to the first element whose node name does not start with uppercase "X". It returns
     * null at a box with no parent or no DOM element. The test is case-sensitive and matches any
     * name beginning with X.
     */
    private @Nullable Element getParentDOMElement(
        Box box) {

        final ElementBox parent = box.getParent();
        if (parent == null) {
            return null;
        }

        final Element e = parent.getElement();
        if (e == null) {
            return null;
        }

        if (e.getNodeName().startsWith("X")) {
            // ignore anonymous boxes
            return getParentDOMElement(parent);
        }

        return e;
    }

    /**
     * Same walk as getParentDOMElement, returning the box instead of its element.
     */
    private @Nullable ElementBox getParentNonAnonymous(
        Box box) {

        final ElementBox parent = box.getParent();
        if (parent == null) {
            return null;
        }

        final Element e = parent.getElement();
        if (e == null) {
            return null;
        }

        if (e.getNodeName().startsWith("X")) {
            // ignore anonymous boxes
            return getParentNonAnonymous(parent);
        }

        return parent;
    }

    /**
     * Reads the custom X_OVERFLOW property, not the standard overflow. Null means the element
     * draws into its parent's entry; any value gives it its own draw stack entry.
     */
    private CSSProperty.@Nullable Overflow getElementOverflow(
        final ElementBox elem) {

        final CSSProperty.Overflow overflow =
            customCss.getOverflow(
                elem,
                X_OVERFLOW);

        return overflow;
    }

    /**
     * Unions the absolute bounds of the direct children in [startChild, endChild) that are
     * displayed, visible and non-empty. valid makes the first accepted child seed all four edges,
     * so the zero initial values do not leak in; with no such child the result is (0,0,0,0).
     * Children at (10,10,20,5) and (5,30,10,10) give (5,10,25,30).
     */
    private Rectangle computeAbsoluteBoundsOfChildren(
        final ElementBox elem) {

        final int startChild = elem.getStartChild();
        final int endChild = elem.getEndChild();
        float rx1 = 0, ry1 = 0, rx2 = 0, ry2 = 0;
        boolean valid = false;

        for (int i = startChild; i < endChild; i++) {
            final Box sub = elem.getSubBox(i);
            final Rectangle sb = sub.getAbsoluteBounds();
            if (sub.isDisplayed() && sub.isVisible() &&
                    sb.width > 0 && sb.height > 0) {
                if (sb.x < rx1 || !valid) {
                    rx1 = sb.x;
                }
                if (sb.y < ry1 || !valid) {
                    ry1 = sb.y;
                }
                if (sb.x + sb.width > rx2 || !valid) {
                    rx2 = sb.x + sb.width;
                }
                if (sb.y + sb.height > ry2 || !valid) {
                    ry2 = sb.y + sb.height;
                }
                valid = true;
            }
        }

        return new Rectangle(rx1, ry1, rx2 - rx1, ry2 - ry1);
    }

    /**
     * HIDDEN sizes the content from the padding bounds for border-box sizing and from the border
     * bounds otherwise. SCROLL and AUTO use the children's union plus the padding on each axis.
     * Any other value throws IllegalStateException. Sizes are truncated to integers before the
     * push.
     */
    @Override
    public void startElementContents(
        @Nullable ElementBox elem) {

        super.startElementContents(elem);

        elem = expectNonNull(elem);

        final CSSProperty.Overflow overflow = getElementOverflow(elem);

        // Elements without X_OVERFLOW push nothing and keep drawing into the current entry.
        if (overflow != null) {
            final float contentWidth;
            final float contentHeight;

            switch (overflow) {
                case HIDDEN:
                    final Rectangle bounds;
                    if (isBoxSizingBorderBox(elem)) {
                        bounds = elem.getAbsolutePaddingBounds();
                    } else {
                        bounds = elem.getAbsoluteBorderBounds();
                    }
                    contentWidth = bounds.width;
                    contentHeight = bounds.height;
                    break;
                case SCROLL:
                case AUTO:
                    final Rectangle childrenBounds =
                        computeAbsoluteBoundsOfChildren(elem);
                    final LengthSet padding = elem.getPadding();

                    // TODO: margins too?
                    contentWidth = childrenBounds.width + padding.left + padding.right;
                    contentHeight = childrenBounds.height + padding.top + padding.bottom;
                    break;
                default:
                    throw new IllegalStateException(
                        sf(
                            "unknown overflow %s for %s",
                            overflow,
                            elem));
            }

            final DimensionInt contentBounds = new DimensionInt(
                (int)contentWidth,
                (int)contentHeight);

            // The element's margin area is the region the new entry stands for; drawStackPop later
            // clips the scrollable to it.
            final OffscreenCanvasArea drawArea =
                getElementBackgroundDrawAreaWithMargin(
                    elem);

            drawStackPush(contentBounds, drawArea, elem);
        }
    }

    /*
     * elements with an overflow pushed their own draw stack entry
     * in startElementContents, so pop it again here
     */
    @Override
    public void finishElementContentsAfterDimensionCapture(
            @Nullable ElementBox elem) {

        // Pops only when startElementContents pushed. Both decide by calling getElementOverflow on
        // the same element, so its X_OVERFLOW value must not change in between. super runs while
        // the element's own entry is still on top.
        elem = expectNonNull(elem);
        super.finishElementContentsAfterDimensionCapture(elem);

        if (getElementOverflow(elem) != null) {
            drawStackPop();
        }
    }

    /**
     * One draw stack entry: its own command, spine and scrollable lists, the area it was opened
     * for, and the offset used while it is on top. The root entry has no element.
     */
    public static class InternalDrawResultForCssBoxInstance
        extends DrawResultForCssBoxInstance {

        private final @Nullable Element element;

        private final OffscreenCanvasArea originalDrawArea;
        private final OffscreenCanvasPoint drawAreaOffset;

        /**
         * Entries are not timed: execution time -1 and a latency counter that ignores samples.
         */
        private static final long INTERNAL_EXECUTION_MS = -1;
        private static final LatencyCounter INTERNAL_LATENCY_COUNTER =
            LatencyCounter.ignored();

        public static final String ATTR_REPRESENTS = "represents";

        /**
         * Value of the element's "represents" attribute; null when the attribute is absent or for
         * the root.
         */
        private final @Nullable String representedValue;

        public InternalDrawResultForCssBoxInstance(
                final CssBox cssBox,
                final DimensionInt contentBounds,
                final OffscreenCanvasArea originalDrawArea,
                final OffscreenCanvasPoint drawAreaOffset,
                final @Nullable ElementBox elem) {

            super(
                INTERNAL_EXECUTION_MS,
                cssBox,
                new RequiringArrayList<>(),
                contentBounds,
                new RequiringArrayList<>(),
                new RequiringArrayList<>(),
                false,
                INTERNAL_LATENCY_COUNTER);
            this.element = (elem == null) ? null : elem.getElement();
            this.representedValue = getElementRepresentedValue(element);
            this.originalDrawArea = originalDrawArea;
            this.drawAreaOffset = drawAreaOffset;
        }

        /**
         * Two entries match only when both are of this class and three things are equal: the
         * superclass represents-reference, the DOM element and the represented value. Guava's
         * Objects.equal treats two nulls as equal, so two root entries with equal references
         * match.
         */
        @Override
        public boolean represents(
                final DrawResult other) {

            if (other instanceof InternalDrawResultForCssBoxInstance) {
                final InternalDrawResultForCssBoxInstance c = (InternalDrawResultForCssBoxInstance)other;

                return Objects.equal(this.getRepresentsReference(), c.getRepresentsReference())
                    && Objects.equal(this.element, c.element)
                    && Objects.equal(this.representedValue, c.representedValue);
            }

            return false;
        }

        /**
         * A present but empty attribute yields "", which differs from null when represents
         * compares values.
         */
        private static @Nullable String getElementRepresentedValue(
                final @Nullable Element e) {

            if (e == null) {
                return null;
            }

            if (e.hasAttribute(ATTR_REPRESENTS)) {
                return e.getAttribute(ATTR_REPRESENTS);
            } else {
                return null;
            }
        }

        /**
         * Root entries print as "<root>." with an empty class.
         */
        @Override
        public String toString() {
            final String elementName = (element == null) ? "<root>" : expectNonNull(element).getTagName();
            final String className = (element == null) ? "" : expectNonNull(element).getAttribute("class");
            return sf(
                    "<%s.%s: originalDrawArea=%s, representedValue=%s>",
                    elementName,
                    className,
                    originalDrawArea,
                    representedValue);
        }
    }

    /**
     * The new offset cancels originalDrawArea's position, so later x values become drawArea.x plus
     * the distance from the region's left edge, and y is measured within a canvas
     * contentBounds.height tall. Example: drawArea (0,0,800,600), zero offset, a region at
     * (100,300) 50 high with 120-high content gives offset (-100,-230). A point at the region's
     * top, normally y 350, becomes 120, the top of that canvas.
     */
    protected void drawStackPush(
            final DimensionInt contentBounds,
            final OffscreenCanvasArea originalDrawArea,
            final @Nullable ElementBox elem) {

        final OffscreenCanvasPoint drawAreaOffset =
            new OffscreenCanvasPoint(
                this.drawAreaOffset.x + drawArea.x - originalDrawArea.x,
                this.drawAreaOffset.y + drawArea.y - originalDrawArea.y - originalDrawArea.height + contentBounds.height);
            final InternalDrawResultForCssBoxInstance newResult = new InternalDrawResultForCssBoxInstance(
            cssBox,
            contentBounds,
            originalDrawArea,
            drawAreaOffset,
            elem);

        // The new scrollable area is chained to the current one, so drawStackPop can restore it
        // with getParent.
        final @Nullable InternalScrollableArea parentScrollableArea = this.internalScrollableArea;
        final InternalScrollableArea internalScrollableArea =
            new InternalScrollableAreaImpl(
                    parentScrollableArea,
                    cssBox,
                    newResult);
        // The entry must be on the stack before the cached command list and offset are refreshed,
        // because both are read from the top entry.
        this.drawResultStack.add(newResult);

        currentDrawCommandList = getCurrentStackCommands();
        this.drawAreaOffset = getCurrentStack().drawAreaOffset;
        this.setInternalScrollableArea(internalScrollableArea);
    }

    /**
     * Closes the top region and attaches it to its parent as a DrawInternalScrollable. Removing
     * the root entry throws IllegalStateException, with the stack already emptied.
     */
    protected void drawStackPop() {

        final InternalDrawResultForCssBoxInstance latest =
            this.drawResultStack.remove(this.drawResultStack.size() - 1);

        if (this.drawResultStack.isEmpty()) {
            throw new IllegalStateException(
                    sf(
                        "ran out of draw stack after removing %s from %s",
                        latest,
                        drawResultStack));
        }

        // TODO: support other alignments
        final boolean isVerticalAlignTop = true;
        final DimensionInt internalBounds = latest.getContentBounds();

        if (isVerticalAlignTop) {
            // Aligns content to the top. When the content is shorter than the region, the visible
            // rectangle is raised by the difference, since y grows upward. A region
            // (100,300,200,50) with 200 by 30 content gives (100,320,200,30), whose top stays at
            // 350; larger content is cut to the region's size.
            final float extraOffsetForVerticalThatIsntTallEnough =
                Math.max(0, latest.originalDrawArea.height - internalBounds.height);
            final OffscreenCanvasArea overflowArea =
                new OffscreenCanvasArea(
                    latest.originalDrawArea.x,
                    latest.originalDrawArea.y + extraOffsetForVerticalThatIsntTallEnough,
                    Math.min(latest.originalDrawArea.width, internalBounds.width),
                    Math.min(latest.originalDrawArea.height, internalBounds.height));

             final DrawInternalScrollable internalScrollable =
                 new DrawInternalScrollable(
                        overflowArea,
                        latest);

            // Attaches to the entry now on top, the parent, then restores the cached command list,
            // offset and scrollable area to that parent.
            this.getCurrentStack().getInternalScrollables().add(internalScrollable);

            currentDrawCommandList = getCurrentStackCommands();
            drawAreaOffset = this.getCurrentStack().drawAreaOffset;
            this.setInternalScrollableArea(
                requireNonNull("unexpectedly ran out of stack", this.internalScrollableArea).getParent());
        } else {
            throw new UnsupportedOperationException(
                "TODO !isVerticalAlignTop");
        }
    }

    /**
     * The entry that currently receives new commands.
     */
    protected InternalDrawResultForCssBoxInstance getCurrentStack() {
        return drawResultStack.last();
    }

    protected RequiringList<DrawCommand> getCurrentStackCommands() {
        return getCurrentStack().getCommands();
    }

    protected RequiringList<DrawInternalSpine> getCurrentStackInternalSpines() {
        return getCurrentStack().getInternalSpines();
    }

    /**
     * Valid only once every overflow push has been popped. The remaining root entry holds all
     * commands drawn outside overflow regions, with nested regions attached as scrollables.
     */
    @Override
    public DrawResult getDrawResult() {
        if (drawResultStack.size() != 1) {
            throw new IllegalStateException(
                sf(
                    "expected final draw result stack to have size=1 but was %s: %s",
                    drawResultStack.size(),
                    drawResultStack));
        }

        return drawResultStack.only();
    }
}
