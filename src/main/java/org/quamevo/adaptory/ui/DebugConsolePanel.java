/*
 * A hidden-at-start debug console that runs typed commands and shows their output. Typed text goes
 * through the exec event to a ConsoleCommandExecutor, and each output line is appended to a
 * rolling log of at most MAXIMUM_LOG_LINES entries, shared with the page as "logs". The panel
 * registers itself for per-frame world updates but asks for them only while visible. While
 * visible, it passes each new world snapshot to the executor so commands act on the current world.
 * The input field is emptied whenever visibility changes.
 */
package org.quamevo.adaptory.ui;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.ui.console.ConsoleCommandExecutor;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.CssBoxOnDocumentRenderedCallback;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class DebugConsolePanel extends UserInterfaceDialog implements RequiresWorldUpdateOnEveryFrame {
    /**
     * This same list object is stored under "logs" once, in the constructor, and is then changed
     * in place.
     */
    private final RequiringArrayList<String> logs;
    private final OniTestGame game;
    private final ConsoleCommandExecutor executor;

    public static final int MAXIMUM_LOG_LINES = 8;
    public static final String INITIAL_MESSAGE = "This is the console, intended for debugging and development only. Press tilde (~) to close the console.";

    public DebugConsolePanel(OniTestGame game, OniTestGameScene<?> scene) {
        super(game, scene, MainSceneDialogOrder.DEBUG_CONSOLE);
        this.game = game;

        this.executor = new ConsoleCommandExecutor(game);

        this.logs = new RequiringArrayList<>();
        // The welcome text goes through the game's translation lookup before it becomes the first
        // log line.
        logs.add(game.getI18n().tr(INITIAL_MESSAGE));
        getProperties().put("logs", logs);

        game.registerRequiresWorldUpdateOnEveryFrame(this);
    }

    @Override
    protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
        return getTopLeftArea(component, fullScreen);
    }

    @Override
    protected boolean isVisibleAtCreation() {
        return false;
    }

    @Override
    public OniFilename getFilename() {
        return new OniFilename("ui/debug-console.html");
    }

    @Override
    public String getFMODPanelName() {
        return "Console";
    }

    @Override
    protected void addEventHandlers(final AnimatedCssBox css, UserInterfaceApplication game) {
        super.addEventHandlers(css, game);

        css.addEventHandler("exec", new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                // Surrounding whitespace is removed, and input that is empty or only whitespace
                // runs nothing and adds no log lines.
                String command = element.getValue().trim();
                if (!command.isBlank()) {
                    List<String> result = executor.exec(command);
                    for (String line : result) {
                        addLog(line);
                    }
                }
                return true;
            }
        });

        css.addEventHandler("clearConsole", new Callback() {
            @Override
            public boolean call() {
                clearConsole(css);
                return true;
            }
        });
    }

    /**
     * The console field is looked up by id and may be absent, so a missing element is skipped
     * rather than treated as an error.
     */
    private void clearConsole(CssBox css) {
        InteractiveElement text = css.getInteractiveElements().getById("console");
        if (text != null) {
            text.setValue("");
        }
    }

    /**
     * Runs on both showing and hiding, so the console always opens with an empty input line.
     */
    @Override
    protected void visibilityChanged(boolean visible) {
        super.visibilityChanged(visible);
        CssBox css = getCssBox();
        clearConsole(css);
    }

    /**
     * Drops the oldest lines until there is room. With 8 lines present, one is removed and the new
     * one makes 8 again. markDirty is needed because the list is mutated in place rather than put
     * again.
     */
    public void addLog(String line) {
        while (logs.size() >= MAXIMUM_LOG_LINES) {
            logs.remove(0);
        }
        logs.add(line);
        properties.markDirty();
    }

    /**
     * Focus is deferred until the document has been loaded and rendered, so the "console" element
     * exists. requireById therefore expects it to be present at that point.
     */
    public void focusOnTextInput() {
        getCssBox().addOnDocumentRenderedCallback(new CssBoxOnDocumentRenderedCallback() {
            @Override
            public void onDocumentLoadedAndRendered(CssBox css) {
                InteractiveElement text = css.getInteractiveElements().requireById("console");
                css.possiblySetFocus(game.getScreenInputProcessor(), text);
            }
        });
    }

    @Override
    public void update(GameControls controls, WorldSnapshot world) {
        executor.updateWorld(world);
    }

    /**
     * Ties per-frame world updates to visibility, so a hidden console does not hand snapshots to
     * the executor.
     */
    @Override
    public boolean requiresUpdateOnFrame() {
        return isVisible();
    }

}
