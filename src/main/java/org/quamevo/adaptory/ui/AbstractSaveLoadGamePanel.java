/*
 * Modal dialog base for saving, overwriting, loading and deleting save games. UI elements trigger
 * the named event handlers registered in addEventHandlers, which pass work to the game's save game
 * manager. The save and delete handlers go through runWithAlertOnException, which shows failures
 * as alerts. Deletion takes two events in order: setTargetSaveForDelete stores a path, and
 * deleteTargetSave later deletes it. showDialog refreshes the template properties "files",
 * "tooManyFiles" and "maximumFiles" before the panel is shown. OniWorldSaveContext gives the world
 * serializer the snapshot together with live game state.
 */
package org.quamevo.adaptory.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.UserInterfaceStates;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.save.SaveGame;
import org.quamevo.adaptory.gdx.save.SaveGameLocation;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.ui.callbacks.QuickLoadGameCallback;
import org.quamevo.adaptory.util.Callbacks;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSaveContext;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.graphics.GameCamera;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.ModalDialog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public abstract class AbstractSaveLoadGamePanel extends ModalDialog {
    private static final GdxLog log = GdxLog.newLog(AbstractSaveLoadGamePanel.class);

    /**
     * Kept as the concrete game type so handlers and subclasses can reach the save game manager,
     * i18n and controls.
     */
    protected final OniTestGame game;

    /**
     * Absolute path of the save game selected for deletion, awaiting confirmation.
     */
    private @Nullable String targetSaveForDeletion = null;

    /**
     * The panel starts hidden, without animation. Only showDialog fills the save list, so it must
     * be called before the panel's contents are meaningful.
     */
    public AbstractSaveLoadGamePanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
        super(game, scene, order);
        hideDialog(false);
        this.game = game;
    }

    @Override
    public String getFMODPanelName() {
        return "Save game";
    }

    @Override
    protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
        // Inherited handlers are registered first, then the save and load actions below.
        super.addEventHandlers(css, application);

        css.addEventHandler("loadGame", new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                String filename = element.requireAttribute("data-filename");
                // The filename comes from the element's data-filename attribute. A blank value and
                // the literal text "null" are both rejected before a file handle is built.
                if (filename.isBlank() || filename.equals("null")) {
                    throw new IllegalStateException(SafeStringFormatter.sf("cannot load a blank filename '%s'", filename));
                }

                FileHandle handle = NullUtils.requireNonNull(filename, Gdx.files.absolute(filename));
                // Loading is queued on the game with a zero delay instead of running inside the
                // click handler. The handler therefore returns true at once, before the load
                // happens.
                game.addPendingRunnable(0L, new Runnable() {
                    @Override
                    public void run() {
                        new QuickLoadGameCallback(game, handle).call();
                    }
                });
                return true;
            }
        });

        css.addEventHandler("saveNewGame", new Callback() {
            @Override
            public boolean call() {
                return runWithAlertOnException(() -> {
                    // A blank title typed by the user falls back to the localized default title.
                    // The save location then picks a new file for that name.
                    String name = css.getInteractiveElements().requireById("new-save-title").getValue();
                    if (name.isBlank()) {
                        name = getDefaultTitle();
                    }

                    FileHandle file = game.getSaveGameManager().requireSaveGameLocation().selectNewSaveGameLocation(name);
                    return saveToFilePossiblyOverwriting(file, name);
                });
            }
        });

        css.addEventHandler("overwriteGame", new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                return runWithAlertOnException(() -> {
                    // Overwriting reuses the existing file's absolute path and keeps the displayed
                    // name from data-name, instead of asking for a new title.
                    String absolutePath = element.requireAttribute("data-filename");
                    if (absolutePath.isBlank() || absolutePath.equals("null")) {
                        throw new IllegalArgumentException(SafeStringFormatter.sf("cannot save to '%s'", absolutePath));
                    }

                    FileHandle file = NullUtils.requireNonNull(absolutePath, Gdx.files.absolute(absolutePath));
                    String name = element.requireAttribute("data-name");

                    return saveToFilePossiblyOverwriting(file, name);
                });
            }
        });

        css.addEventHandler("setTargetSaveForDelete", new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                return runWithAlertOnException(() -> {
                    String absolutePath = element.requireAttribute("data-filename");
                    if (absolutePath.isBlank() || absolutePath.equals("null")) {
                        throw new IllegalArgumentException(SafeStringFormatter.sf("cannot save to '%s'", absolutePath));
                    }

                    // This is only the first step of deletion: the path is remembered and nothing
                    // is deleted until deleteTargetSave fires.
                    targetSaveForDeletion = absolutePath;
                    return true;
                });
            }
        });

        css.addEventHandler("deleteTargetSave", new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                return runWithAlertOnException(() -> {
                    I18n i18n = game.getI18n();
                    // Fails, and so shows an alert through the wrapper, if no target was set
                    // earlier. The target is not cleared afterwards, so it stays set after
                    // deletion.
                    String filename = NullUtils.requireNonNull("targetSaveForDeletion", targetSaveForDeletion);
                    log.info("deleting %s", filename);

                    if (filename.isBlank() || filename.equals("null")) {
                        throw new IllegalStateException(SafeStringFormatter.sf("cannot load a blank filename '%s'", filename));
                    }

                    FileHandle handle = NullUtils.requireNonNull(filename, Gdx.files.absolute(filename));
                    // FileHandle.delete returns false rather than throwing when the file is not
                    // removed, so both outcomes get their own alert.
                    boolean result = handle.delete();

                    if (result) {
                        log.info("Delete successful");
                        CssBox.triggerAlert(game, i18n.tr("Save game deleted"), i18n.tr("Save game deleted"));
                    } else {
                        log.info("Delete was not successful");
                        CssBox.triggerAlert(game, i18n.tf("Could not delete '%1$s'", filename), i18n.tr("Could not delete save game"));
                    }

                    // The list is refreshed whether or not deletion succeeded, so the panel
                    // matches what is on disk.
                    refreshSaveGameList();
                    return true;
                });
            }
        });

        css.addEventHandler("closeDialog", new Callback() {
            @Override
            public boolean call() {
                hideDialog(true);
                return true;
            }
        });
    }

    /**
     * Catches runtime and I/O failures from a handler. In the test environment the failure is
     * rethrown, wrapped, so tests fail loudly. Otherwise it is logged and shown as a "Save failed"
     * alert carrying the exception message, and false is returned to the event system.
     */
    private boolean runWithAlertOnException(Callbacks.BooleanCallbackThrowingIOException callback) {
        try {
            return callback.call();
        } catch (RuntimeException | IOException e) {
            if (OniAssetManager.isRunningInTestEnvironment()) {
                throw new RuntimeException(e);
            }

            log.throwable(e);
            CssBox.triggerAlert(game, NullUtils.requireNonNull("message", e.getMessage()), "Save failed");
            return false;
        }
    }

    /**
     * The world snapshot, autosave flag and simulation config are fixed at construction. Camera,
     * UI states, play time, session count, camera deltas and controls are read from the game each
     * time they are requested, so they reflect the moment of serialization.
     */
    public static class OniWorldSaveContext implements WorldSaveContext {
        private final boolean autosave;
        private final WorldSnapshot world;
        private final OniTestGame game;
        private final SimulationConfig simulationConfig;

        public OniWorldSaveContext(boolean autosave, WorldSnapshot world, OniTestGame game, SimulationConfig simulationConfig) {
            this.autosave = autosave;
            this.world = world;
            this.game = game;
            this.simulationConfig = simulationConfig;
        }

        @Override
        public boolean isAutosave() {
            return autosave;
        }

        @Override
        public AbstractCommonWorld getWorld() {
            return world;
        }

        @Override
        public GameCamera getGameCamera() {
            return game.getCamera();
        }

        @Override
        public SimulationConfig getSimulationConfig() {
            return simulationConfig;
        }

        @Override
        public UserInterfaceStates getUserInterfaceStates() {
            return game.getUserInterfaceStates();
        }

        @Override
        public long getSessionPlayTimeSeconds() {
            return game.getSessionPlayTimeSeconds();
        }

        @Override
        public long getTotalPlayTimeSeconds() {
            return game.getTotalPlayTimeSeconds();
        }

        @Override
        public int getSessionCount() {
            return game.getSessionCount();
        }

        @Override
        public float getTotalAbsoluteDeltaX() {
            return game.getTotalAbsoluteDeltaX();
        }

        @Override
        public float getTotalAbsoluteDeltaY() {
            return game.getTotalAbsoluteDeltaY();
        }

        @Override
        public float getTotalAbsoluteDeltaZoom() {
            return game.getTotalAbsoluteDeltaZoom();
        }

        @Override
        public boolean isControlsPaused() {
            return game.getControls().isPaused();
        }

        @Override
        public Layers getControlsLayer() {
            return game.getControls().getLayer();
        }

        @Override
        public float getControlsSpeed() {
            return game.getControls().getSpeed();
        }
    }

    /**
     * Always saves as a non-autosave, since the panel only handles manual saves. A failing save
     * throws IOException before the success alert, so the wrapper shows the failure instead.
     * Otherwise the alert is shown and the dialog hidden whatever boolean the manager returns.
     */
    private boolean saveToFilePossiblyOverwriting(FileHandle file, String name) throws IOException {
        I18n i18n = game.getI18n();

        boolean autosave = false;
        boolean result = game.getSaveGameManager().saveToFilePossiblyOverwriting(file, name, autosave);
        CssBox.triggerAlert(game, i18n.tr("Save successful"), i18n.tr("Game saved"));
        hideDialog(true);
        return result;
    }

    /**
     * The list is refreshed before the panel becomes visible, so the first frame shows current
     * files.
     */
    public boolean showDialog(boolean withAnimation) {
        refreshSaveGameList();
        setVisible(true, withAnimation);
        return true;
    }

    public boolean hideDialog(boolean withAnimation) {
        setVisible(false, withAnimation);
        return true;
    }

    /**
     * Rescans the save location, then publishes the files newest first, plus the too-many flag and
     * the limit, as template properties. The panel calls it on show and after deletion.
     */
    public void refreshSaveGameList() {
        SaveGameLocation location = game.getSaveGameManager().requireSaveGameLocation();
        location.update();
        log.info("found %s save games in %s", location.getSaveGames().size(), location);
        properties.put("files", location.getSaveGames().sortBy(SaveGame.LATEST_SAVE_GAMES_FIRST_COMPARATOR));
        properties.put("tooManyFiles", location.isTooManyFiles());
        properties.put("maximumFiles", location.getMaximumFiles());
    }

    public String getDefaultTitle() {
        return game.getI18n().tr("New game");
    }

    /**
     * Rescans the location and keeps only saves that can be opened. Returns null when none remain;
     * otherwise returns the newest one by the same ordering the list uses.
     */
    public static @Nullable SaveGame getMostRecentPlayableSaveGame(OniTestGame game) {
        SaveGameLocation location = game.getSaveGameManager().requireSaveGameLocation();
        location.update();
        RequiringList<SaveGame> list = location.getSaveGames();
        list = list.filter((t) -> t.canBeOpened()).copy();
        if (list.isEmpty()) {
            return null;
        }

        return list.sortBy(SaveGame.LATEST_SAVE_GAMES_FIRST_COMPARATOR).first();
    }
}
