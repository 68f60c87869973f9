/*
 * Turns screen areas into hover tooltips for one scene. The holder registers with the
 * application's screen input processor, and on each mouse move it records the first stored area
 * containing the cursor, or clears its state on a miss. The tooltip system then asks whether a
 * simple tooltip is visible and for its text, which is translated through the game's I18n.
 * updateTooltipAreas replaces the whole area map; element tooltips and dropdowns are not offered,
 * the holder draws nothing, and it never captures mouse movement.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.ContextSensitiveUserInterfaceComponent;
import org.quamevo.gdx.ui.HasContextSensitiveUserInterfaceComponents;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.input.BlankScreenInputElement;
import org.quamevo.gdx.ui.input.ScreenInputElement;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;
import org.w3c.dom.Element;

@NonNullByDefault
public class GameTooltipHolder extends Component implements ContextSensitiveUserInterfaceComponent, ScreenInputElement, BlankScreenInputElement, HasContextSensitiveUserInterfaceComponents {
    public static final int DEFAULT_GAME_TOOLTIP_HOLDER_ZINDEX = 100;
    private final int zindex = DEFAULT_GAME_TOOLTIP_HOLDER_ZINDEX;
    private final UserInterfaceApplication game;
    private final OniTestGameScene<?> scene;
    private final ScreenInputProcessor processor;

    /**
     * Registration happens in the constructor; dispose removes it again.
     */
    public GameTooltipHolder(UserInterfaceApplication game, OniTestGameScene<?> scene) {
        this.game = game;
        this.scene = scene;
        this.processor = game.getScreenInputProcessor();
        this.processor.addChild(this);
    }

    @Override
    public void dispose() {
        this.processor.removeChild(this);
    }

    /**
     * Keys are screen-space areas; both hit testing and text lookup go through this map.
     */
    private final RequiringMap<ScreenArea, UntranslatedString> internalGameTooltips = new RequiringHashMap<ScreenArea, UntranslatedString>();

    /**
     * Area and cursor from the last mouseMoved that hit an area; both are null after a miss.
     */
    private @Nullable ScreenArea currentlyActiveTooltip = null;
    private @Nullable ScreenPoint currentlyActivePoint = null;

    /**
     * Clears before copying, so areas are replaced rather than merged; an active area missing from
     * the new map stays recorded but no longer counts as visible.
     */
    public void updateTooltipAreas(RequiringMap<ScreenArea, UntranslatedString> tooltips) {
        internalGameTooltips.clear();
        internalGameTooltips.putAllUnique(tooltips);
    }

    @Override
    public int getZIndex() {
        return zindex;
    }

    @Override
    public boolean shouldSimpleTooltipBeVisible() {
        return currentlyActiveTooltip != null && internalGameTooltips.containsKey(currentlyActiveTooltip);
    }

    /**
     * Only valid while shouldSimpleTooltipBeVisible is true, because the active area goes through
     * NullUtils.requireNonNull and then the map's require; the text is translated again on every
     * call.
     */
    @Override
    public String getSimpleTooltipText() {
        UntranslatedString english = internalGameTooltips.require(NullUtils.requireNonNull("currentlyActiveTooltip", this.currentlyActiveTooltip));
        I18n i18n = game.getI18n();
        return i18n.tr(english);
    }

    /**
     * Sentinel (-1, -1) returned wherever an offscreen canvas point is asked for but none applies.
     */
    private static final OffscreenCanvasPoint NO_OFFSCREEN_CANVAS_POINT_USED = new OffscreenCanvasPoint(-1.0f, -1.0f);
    private static final boolean GAME_TOOLTIPS_CAPTURE_MOUSE_MOVEMENT = false;

    @Override
    public OffscreenCanvasPoint getSimpleTooltipPoint() {
        return NO_OFFSCREEN_CANVAS_POINT_USED;
    }

    /**
     * Element tooltips and dropdowns always report not visible, and their getters throw
     * UnsupportedOperationException.
     */
    @Override
    public boolean shouldElementTooltipBeVisible() {
        return false;
    }

    @Override
    public @Nullable Element getElementTooltip() {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public OffscreenCanvasPoint getElementTooltipPoint() {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public boolean shouldElementDropdownBeVisible() {
        return false;
    }

    @Override
    public Element getElementDropdown() {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public Element getElementDropdownOriginal() {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public OffscreenCanvasPoint getElementDropdownPoint() {
        throw new UnsupportedOperationException("not supported");
    }

    /**
     * Ignores the argument and returns the cursor recorded by the last hit in mouseMoved.
     */
    @Override
    public ScreenPoint translate(OffscreenCanvasPoint point) {
        return NullUtils.requireNonNull("currentlyActivePoint", currentlyActivePoint);
    }

    @Override
    public OffscreenCanvasPoint translate(ScreenPoint point) {
        return NO_OFFSCREEN_CANVAS_POINT_USED;
    }

    /**
     * Spans the whole screen, matching getWidth and getHeight.
     */
    @Override
    public @Nullable ScreenArea getPositionOnScreen() {
        return game.getScreenArea();
    }

    @Override
    public boolean isVisibleOnScreen() {
        // Visible only while its own scene is the game's current scene.
        return game.requireCurrentScene().equals(scene);
    }

    @Override
    public boolean mouseMoved(ScreenInputProcessor state) {
        // Areas are tested in the map's key iteration order and the first one containing the
        // cursor wins, so overlapping areas get no other priority.
        ScreenPoint cursor = state.getCurrentMousePosition();

        for (ScreenArea area : internalGameTooltips.keySet()) {
            if (area.contains(cursor)) {
                this.currentlyActivePoint = cursor;
                this.currentlyActiveTooltip = area;
                return GAME_TOOLTIPS_CAPTURE_MOUSE_MOVEMENT;
            }
        }
        reset();
        return GAME_TOOLTIPS_CAPTURE_MOUSE_MOVEMENT;
    }

    private void reset() {
        currentlyActivePoint = null;
        currentlyActiveTooltip = null;

    }

    @Override
    public void mouseOut(ScreenInputProcessor state) {
        // Keeps the tooltip only when the reported position equals the recorded hover point; with
        // no recorded point, equals is false and reset runs.
        ScreenPoint cursor = state.getCurrentMousePosition();

        if (!cursor.equals(currentlyActivePoint)) {
            reset();
        }
    }

    @Override
    public boolean hasLastDrawArea() {
        return true;
    }

    @Override
    public void possiblyUpdateLatestTooltip() {
        // we mostly handle this on mouse moved or mouse out events
    }

    @Override
    public int getWidth() {
        return game.getScreenArea().getWidth();
    }

    @Override
    public int getHeight() {
        return game.getScreenArea().getHeight();
    }

    @Override
    public void draw(BetterBatch batch, UserInterfaceApplication game, LayoutList.LayoutReadyForDraw comp) {
        // we don't want this element to participate in all of the splendour of drawing things
    }

    /**
     * Lists only itself.
     */
    @Override
    public List<Component> getContextSensitiveUserInterfaceComponents() {
        return RequiringList.singletonList(this);
    }
}
