/*
 * Draws the game's loading screen each frame: a star background, a timed sequence of logos that
 * fade in and out one after another in the middle of the screen, a pulsing final logo, a progress
 * message and bar, a startup tip and, in booth mode on the first load, a kiosk hint. Elapsed time
 * lives in loadingSeconds, which render advances by the batch's real-world delta. Every logo's
 * alpha and the answer of haveAllLogosBeenSufficientlyRendered are read from that time. The fade
 * schedules are built once at class load by chained GradualFadeInAndOutCreator calls, so their
 * declaration order fixes the on-screen order. The tip is picked from the tips document by startup
 * count and cached on first use.
 */
package org.quamevo.adaptory.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.TileErrandProgressRenderer;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.progress.ProgressBar;
import org.quamevo.adaptory.xml.DocumentLoader;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.app.LocalisedApplication;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.ui.cssbox.HtmlI18nReparser;
import org.quamevo.gdx.ui.cssbox.HtmlReparser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@NonNullByDefault
public class LoadingScreenAssets {
    private static final GdxLog log = GdxLog.newLog(LoadingScreenAssets.class);

    private final CoreApplication app;

    private static final OniFilename DUDE = new OniFilename("ui/loading/dude@2x.png");
    private static final OniFilename CODE = new OniFilename("ui/loading/code@2x.png");
    private static final OniFilename FMOD = new OniFilename("ui/loading/fmod@2x.png");
    private static final OniFilename INDIEIO = new OniFilename("ui/loading/indieio@2x.png");
    private static final OniFilename BACKGROUND = new OniFilename("ff/background/loading stars.jpg");
    private static final OniFilename STORMCLOAK = new OniFilename("ui/loading/stormcloak@4x.png");
    private static final OniFilename ADAPTORY = new OniFilename("ui/loading/adaptory@2x.png");

    /**
     * Resources used to render the loading screen.
     */
    public static final List<OniFilename> LOADING_SCREEN_ASSETS = RequiringArrayList.of(CODE, DUDE, FMOD,
            BACKGROUND, STORMCLOAK, INDIEIO);

    /**
     * Collection of tips to show on loading screen.
     */
    public static final OniFilename LOADING_TEXT = new OniFilename("/tips.html");

    public LoadingScreenAssets(CoreApplication app) {
        this.app = app;
    }

    /**
     * Seconds this screen has been shown, summed from per-frame real-world deltas; it drives every
     * fade and the logo-done check.
     */
    private float loadingSeconds = 0;

    private static final float LOGOS_ON_SCREEN_LENGTH = 0.75f; // seconds

    private static final float LOGOS_FADE_LENGTH = 0.75f;

    private static class GradualFadeInAndOut {
        private final float fadeInStarts;
        private final float fadeInEnds;
        private final float fadeOutStarts;
        private final float fadeOutEnds;

        /**
         * A logo fades in, then stays at full opacity, then fades out. This is a datatype for storing timestamp
         * constraints for that action, and a method for fetching that action.
         */
        public GradualFadeInAndOut(float fadeInStarts, float fadeInEnds, float fadeOutStarts, float fadeOutEnds) {
            // The four timestamps must be non-decreasing in order: fade-in start, fade-in end,
            // fade-out start, fade-out end. Any other order is rejected with
            // IllegalArgumentException.
            if (fadeInStarts > fadeInEnds)
                throw new IllegalArgumentException();
            if (fadeInEnds > fadeOutStarts)
                throw new IllegalArgumentException();
            if (fadeOutStarts > fadeOutEnds)
                throw new IllegalArgumentException();

            this.fadeInStarts = fadeInStarts;
            this.fadeInEnds = fadeInEnds;
            this.fadeOutStarts = fadeOutStarts;
            this.fadeOutEnds = fadeOutEnds;
        }

        /**
         * Interpolation.fade eases both ends smoothly and maps 0 to 0, 0.5 to 0.5 and 1 to 1.
         */
        private static final Interpolation FADE = Interpolation.fade;

        /**
         * Returns 0 outside the schedule, 1 strictly inside the plateau, and an eased ramp on each
         * edge. For example, FADE_2 fades in from 3.0 to 3.75, so at 3.375 a = 0.375 / 0.75 = 0.5,
         * and the result is 0.5.
         */
        private float getAlpha(float seconds) {
            if (seconds < fadeInStarts || seconds > fadeOutEnds)
                return 0;

            if (seconds > fadeInEnds && seconds < fadeOutStarts) {
                return 1;
            }

            // At exactly fadeOutStarts (or fadeInEnds in the branch below) the ramp gives a = 1,
            // which matches the plateau, so there is no jump.
            if (seconds >= fadeOutStarts) {
                float fadeOutLength = fadeOutEnds - fadeOutStarts;

                float a = 1 - (seconds - fadeOutStarts) / fadeOutLength;
                return MathUtils.clamp( FADE.apply(a), 0, 1);
            } else if (seconds >= fadeInStarts) {
                float fadeInLength = fadeInEnds - fadeInStarts;

                float a = (seconds - fadeInStarts) / fadeInLength;
                return MathUtils.clamp( FADE.apply(a), 0, 1);
            }

            // Reached only when seconds is NaN, because every comparison above is then false.
            throw new IllegalArgumentException(SafeStringFormatter.sf("%s for %s", seconds, this));
        }

        @Override
        public String toString() {
            return SafeStringFormatter.sf("GradualFadeInAndOut [fadeInStarts=%s, fadeInEnds=%s, fadeOutStarts=%s, fadeOutEnds=%s]", fadeInStarts, fadeInEnds, fadeOutStarts, fadeOutEnds);
        }
    }

    /**
     * The static currentStart is shared state: each getNext call begins where the previous
     * schedule left off. The FADE_ constants therefore depend on being initialised in declaration
     * order, and any further call would shift every later schedule.
     */
    private static class GradualFadeInAndOutCreator {
        private static float currentStart = 0;

        private static final float FADE_OUT_OVERLAP = 0.5f;

        public static GradualFadeInAndOut getNext(float fadeInLength, float screenLength, float fadeOutLength) {
            float fadeInStart = currentStart;
            float fadeInEnd = fadeInStart + fadeInLength;
            float fadeOutStart = fadeInEnd + screenLength;
            float fadeOutEnd = fadeOutStart + fadeOutLength;
            // The next logo starts fading in halfway through this one's fade-out. For example,
            // 3.375 − 0.5 × 0.75 = 3.0.
            currentStart = fadeOutEnd - (FADE_OUT_OVERLAP * fadeOutLength);
            return new GradualFadeInAndOut(fadeInStart, fadeInEnd, fadeOutStart, fadeOutEnd);
        }
    }

    /**
     * Resulting schedules in seconds (fade-in start, full-opacity start, fade-out start, end):
     * FADE_1 0, 0.75, 2.625, 3.375; FADE_2 3.0, 3.75, 4.5, 5.25; FADE_3 4.875, 5.625, 6.375,
     * 7.125; FADE_4 6.75, 7.5, 8.25, 9.0. FADE_FINAL starts at 8.625 and is fully in at 9.375.
     */
    private static final GradualFadeInAndOut FADE_1 = GradualFadeInAndOutCreator.getNext(LOGOS_FADE_LENGTH, LOGOS_ON_SCREEN_LENGTH * 2.5f, LOGOS_FADE_LENGTH);
    private static final GradualFadeInAndOut FADE_2 = GradualFadeInAndOutCreator.getNext(LOGOS_FADE_LENGTH, LOGOS_ON_SCREEN_LENGTH,     LOGOS_FADE_LENGTH);
    private static final GradualFadeInAndOut FADE_3 = GradualFadeInAndOutCreator.getNext(LOGOS_FADE_LENGTH, LOGOS_ON_SCREEN_LENGTH,     LOGOS_FADE_LENGTH);
    private static final GradualFadeInAndOut FADE_4 = GradualFadeInAndOutCreator.getNext(LOGOS_FADE_LENGTH, LOGOS_ON_SCREEN_LENGTH,     LOGOS_FADE_LENGTH);
    /**
     * The huge screen length puts the fade-out far beyond any reachable loadingSeconds, so the
     * final logo stays at full opacity. The sums stay below Float.MAX_VALUE, so the constructor's
     * ordering checks still pass.
     */
    private static final GradualFadeInAndOut FADE_FINAL = GradualFadeInAndOutCreator.getNext(LOGOS_FADE_LENGTH, 3.062541E38f,       LOGOS_FADE_LENGTH);
    /**
     * The logo-done check uses this schedule's fadeOutStarts (8.25 s), so it does not wait for the
     * final logo.
     */
    private static final GradualFadeInAndOut LAST_RELEVANT_FADE_OUT = FADE_4;

    private static final Color TEXT_COLOR = Color.WHITE;
    private static final Color TEXT_SHADOW = Color.BLACK.withOpacity(0.9f);

    private void renderInMiddle(BetterBatch batch, OniFilename filename, GradualFadeInAndOut fader, float embiggen) {
        renderInMiddle(batch, filename, fader, embiggen, 1);
    }

    /**
     * Nothing is drawn when the combined alpha is zero or below. Width is a quarter of the screen
     * width times embiggen; for example, 1920 px and embiggen 1.6 give 480 × 1.6 = 768 px. Height
     * follows the texture's aspect ratio.
     */
    private void renderInMiddle(BetterBatch batch, OniFilename filename, GradualFadeInAndOut fader, float embiggen, float additionalAlpha) {
        float alpha = additionalAlpha * fader.getAlpha(loadingSeconds);
        if (alpha <= 0)
            return;

        ScreenArea screenArea = app.getScreenArea();
        OniAssetManager assetManager = app.requireAssetManager();
        Texture tex = assetManager.getAsync(filename, Texture.class);

        float width = tex.getWidth();
        float height = tex.getHeight();
        float aspectRatio = height / width;
        int targetWidth = (int) ((screenArea.getWidth() / 4) * embiggen);
        int targetHeight = (int) (targetWidth * aspectRatio);
        // The centre is taken from an area with the screen's origin but only 90% of its height, so
        // logos sit off the true centre toward the origin side.
        ScreenPoint middle = new ScreenArea(screenArea.getX(), screenArea.getY(), screenArea.getWidth(), (int)(screenArea.getHeight() * 0.9)).getCenterPoint();
        ScreenArea area = new ScreenArea(middle.x - targetWidth / 2, middle.y - targetHeight / 2, targetWidth, targetHeight);

        GdxGraphicsHelper.linearFilter(tex);
        batch.setColor(new Color(1, 1, 1, alpha));
        batch.draw(tex, area);
    }

    /**
     * Null until a tip has been chosen and cached by getLoadingTip.
     */
    private @Nullable RequiringList<String> loadingTip = null;
    public static final String TIP_NEWLINE_CHARACTER = "\\n";

    /**
     * Collects the text of every li element in document order, after the two reparse passes over
     * the tips document. An IOException is logged and replaced by a single default tip. A document
     * with no li elements yields an empty list.
     */
    private static RequiringList<String> loadAllTips(LocalisedApplication game) {
        try {
            Document html = DocumentLoader.load(LOADING_TEXT);
            HtmlReparser.reparse(html);
            HtmlI18nReparser.reparseToI18n(html, game);

            NodeList items = html.getElementsByTagName("li");
            RequiringList<String> tips = new RequiringArrayList<>();

            for (int i = 0; i < items.getLength(); i++) {
                Element e = (Element) items.item(i);
                tips.add(e.getTextContent());
            }

            return tips;
        } catch (IOException e) {
            log.throwable(e);
            return RequiringArrayList.of(DEFAULT_TIP);
        }
    }

    public static RequiringList<String> internalLoadAllTips(LocalisedApplication game) {
        return loadAllTips(game);
    }

    private static final String DEFAULT_TIP = UntranslatedString.valueOf("loading...").getEnglish();

    private static final int FORCE_TIP_0_FOR_FIRST_N = -1;

    /**
     * The chosen tip is cached, except when preferences are null: then the default is returned
     * uncached, so later frames try again. A non-localised app caches the default tip.
     */
    private RequiringList<String> getLoadingTip(OniAssetManager assetManager) {
        RequiringList<String> tip = loadingTip;

        if (tip == null) {
            if (app instanceof LocalisedApplication ) {
                LocalisedApplication game = (LocalisedApplication) app;

                RequiringPrefs prefs = game.getPreferences();

                if (prefs == null) {
                    return RequiringArrayList.of(DEFAULT_TIP);
                }

                RequiringList<String> tips = loadAllTips(game);
                int count = prefs.getStartupCount();

                int index;

                if (count < FORCE_TIP_0_FOR_FIRST_N) {
                    index = 0;
                } else {
                    // Cycles through the tips by startup count. For example, count 7 with 5 tips
                    // selects tip 2.
                    index = count % tips.size();
                }

                log.info("Startup %s, selecting tip %s of %s", count, index, tips.size());

                String tipWithNewlines = tips.get(index);
                // Pattern.quote makes the split match the two-character backslash-n sequence
                // literally rather than as a regex escape. Each piece is then drawn on its own
                // line.
                String[] split = tipWithNewlines.split(Pattern.quote(TIP_NEWLINE_CHARACTER));
                tip = RequiringArrayList.fromArray(split);
            } else {
                tip = RequiringArrayList.of(DEFAULT_TIP);
            }

            loadingTip = tip;
        }

        return tip;
    }

    public void render(BetterBatch batch, boolean firstLoad) {
        OniAssetManager assetManager = app.requireAssetManager();
        // Time is advanced before the size check below, so it keeps passing even on frames where
        // nothing is drawn.
        loadingSeconds += batch.getRealWorldDeltaTime();

        if (app instanceof OniTestGame) {
            OniTestGame game = (OniTestGame) app;

            if (game.isLoadedAtLeastOnceGame()) {
                // Jumping to at least 100 s puts every timed logo past its fade-out (FADE_4 ends
                // at 9.0) and FADE_FINAL fully in. Later loads therefore skip the logo sequence,
                // and the logo-done check returns true.
                loadingSeconds = Math.max(100f, loadingSeconds);
            }
        }

        int margin = 80;

        // Draws nothing when the viewport is 160 px or less in either dimension.
        if (app.getViewportWidth() <= margin * 2 || app.getViewportHeight() <= margin * 2) {
            return;
        }

        ScreenArea screenArea = app.getScreenArea();
        FontLayout font = app.getFontMedium();

        Texture tex = assetManager.getAsync(BACKGROUND, Texture.class);
        GdxGraphicsHelper.linearFilter(tex);
        batch.draw(tex, screenArea);

        renderInMiddle(batch, STORMCLOAK, FADE_1, 1.6f);
        renderInMiddle(batch, CODE, FADE_2, 0.96000004f);
        renderInMiddle(batch, INDIEIO, FADE_3, 0.8f);
        renderInMiddle(batch, FMOD, FADE_4, 0.48000002f);

        // Pulse for the final logo: the sine is mapped into [0, 1], the cube root pushes it toward
        // 1, and lerp narrows it to [0.7, 1]. For example, 0.125 becomes 0.5 and then 0.85.
        double alpha = (Math.sin(loadingSeconds * 1.5) + 1) / 2; // s-curve [0-1]
        alpha = Math.pow(alpha, .333);
        float clampedAlpha = MathUtils.lerp(0.7f, 1.0f, (float) alpha);

        renderInMiddle(batch, DUDE, FADE_FINAL, 0.4f, clampedAlpha);

        ProgressBar progressBar = app.getLoadingProgress();
        float progressAlpha = (float) progressBar.getCurrentProgress();

        int bottomY1 = screenArea.getHeight() - 300;
        // The anchor y is the larger of height − 300 and 60% of the height. For example, 1080
        // gives max(780, 648) = 780, and 600 gives max(300, 360) = 360.
        int bottomY2 = (int) (screenArea.getHeight() * 0.6f);

        ScreenPoint renderBottomCenter = new ScreenPoint(screenArea.getWidth() / 2, Math.max(bottomY1, bottomY2));

        // At full progress a fixed label replaces the task name in the message.
        boolean progressIsDone = progressAlpha >= 1.0f;

        String message = SafeStringFormatter.stringFormat("%s... %.0f%%", progressIsDone ? "Loading game" : progressBar.getCurrentTask(), (progressAlpha * 100), progressBar.internalGetCurrentProgress(), progressBar.internalGetTotalWork());

        int textWidth = (int) font.getWidth(message);
        ScreenPoint textTopLeft = new ScreenPoint(renderBottomCenter.getX() - textWidth / 2, renderBottomCenter.getY() + margin / 2);
        CanvasPoint point = textTopLeft.toCanvasPoint(app);
        // The shadow is drawn first, then the text offset by (−1, 1), so one pixel of shadow shows
        // on the opposite side.
        font.draw(batch, TEXT_SHADOW, message, point);
        font.draw(batch, TEXT_COLOR, message, point.add(-1f, 1f));
        // Resets the tint that renderInMiddle leaves on the batch.
        batch.setColor(Color.WHITE);

        int barVerticalSpacing = 24;

        // The bar is 30% of the screen width and 24 px tall, placed margin px past the anchor.
        int barWidth = (int) (screenArea.getWidth() * 0.3);
        ScreenArea barArea = new ScreenArea(renderBottomCenter.getX() - barWidth / 2, renderBottomCenter.getY() + margin, barWidth, barVerticalSpacing);

        // Three layers are drawn: half-opacity white, then the shadow colour, then the progress
        // colour. Each layer uses a rect from expand with negative amounts, so the earlier layers
        // show as frames. The last width is scaled by progress; for example, 0.4 fills 40% of the
        // inner width.
        ColourTexture tex1 = assetManager.getColourTexture(TEXT_COLOR.withOpacity(0.5f));
        batch.draw(tex1, barArea);
        barArea = barArea.expand(-1, -1);

        ColourTexture tex2 = assetManager.getColourTexture(TEXT_SHADOW);
        batch.draw(tex2, barArea);
        barArea = barArea.expand(-2, -2);

        barArea = new ScreenArea(barArea.x, barArea.y, (int) (barArea.width * progressAlpha), barArea.height);

        ColourTexture tex3 = assetManager.getColourTexture(TileErrandProgressRenderer.PROGRESS_COLOR.withOpacity(0.9f));
        batch.draw(tex3, barArea);
        int textPosition = renderBottomCenter.getY() + margin;

        int tipVerticalSpacing = 4;

        I18n i18n = app.getI18n();

        RequiringList<String> messages = getLoadingTip(assetManager);
        // Tips start 24 + 24 + 4 = 52 px past the bar's top edge, which is 28 px past its far
        // edge.
        textPosition += barVerticalSpacing + barVerticalSpacing + tipVerticalSpacing;

        for (String tipText : messages) {
            int tipWidth = (int) font.getWidth(tipText);
            int tipHeight = (int) font.getHeight(tipText);
            ScreenPoint tipTopLeft = new ScreenPoint((screenArea.width - tipWidth) / 2, textPosition);
            CanvasPoint tipPoint = tipTopLeft.toCanvasPoint(app);

            font.draw(batch, TEXT_SHADOW, tipText, tipPoint);
            font.draw(batch, TEXT_COLOR, tipText, tipPoint.add(-1f, 1f));
            // Each tip line advances 1.8 times its own height.
            textPosition += (int) (tipHeight*1.8);
        }

        // The kiosk hint appears only in booth mode on the first load, one more 52 px gap past the
        // last tip line.
        if (OniAssetManager.isBooth() && firstLoad) {
            UntranslatedString tip = UntranslatedString.valueOf("KIOSK MODE: You can press Shift+Escape to access the game's Options.");
            String kioskMessage = i18n.tr(tip);
            int kioskWidth = (int) font.getWidth(kioskMessage);
            textPosition += barVerticalSpacing + barVerticalSpacing + tipVerticalSpacing;
            ScreenPoint kioskTopLeft = new ScreenPoint((screenArea.width - kioskWidth) / 2, textPosition);
            CanvasPoint kioskPoint = kioskTopLeft.toCanvasPoint(app);
            font.draw(batch, TEXT_SHADOW, kioskMessage, kioskPoint);
            font.draw(batch, TEXT_COLOR, kioskMessage, kioskPoint.add(-1f, 1f));
        }
    }

    /**
     * True at once when the preferences or the command line ask to skip logos. Otherwise true once
     * loadingSeconds reaches FADE_4's fade-out start, 8.25 s.
     */
    public boolean haveAllLogosBeenSufficientlyRendered() {
        RequiringPrefs prefs = app.getPreferences();

        if (prefs != null) {
            if (prefs.isSkipLogos())
                return true;
        }

        CommandLineOptions cli = CommandLineOptions.instance();

        if (cli.hasOption(CommandLineOptions.CLIOption.SKIP_LOGOS)) {
            return true;
        }

        return loadingSeconds >= LAST_RELEVANT_FADE_OUT.fadeOutStarts;
    }
}
