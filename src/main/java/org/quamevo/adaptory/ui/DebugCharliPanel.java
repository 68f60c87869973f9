/*
 * Shows the animation state labels of the game's single charli type and tracks which one the user
 * has picked. On reset, the label list is rebuilt from the type's spine configuration. The page's
 * selectState and resetState events set or clear the selection. Every change goes through
 * setSelectedStateLabel, which keeps the field and the "selectedStateLabel" and
 * "hasSelectedStateLabel" properties in step, so other code can query the selection through the
 * public getters.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.CharliType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class DebugCharliPanel extends MovableDialog {
    @SuppressWarnings("unused")
    private static final GdxLog log = GdxLog.newLog(DebugCharliPanel.class);

    private final OniTestGame game;
    private @Nullable String selectedStateLabel;

    public DebugCharliPanel(OniTestGame game, OniTestGameScene<?> scene) {
        super(game, scene, MainSceneDialogOrder.DEBUG_CHARLI);
        this.game = game;

        // Starts with no selection, which also writes "hasSelectedStateLabel" as false so the page
        // sees a defined value from the beginning.
        setSelectedStateLabel(null);
    }

    @Override
    public OniFilename getFilename() {
        return new OniFilename("ui/debug-charli.html");
    }

    @Override
    public String getFMODPanelName() {
        return "Debug";
    }

    @Override
    protected void resetProperties(DirtyProperties properties) {
        super.resetProperties(properties);

        CharliType charli = game.requireOnlyCharliType();

        properties.put("states", getAllStateLabels(charli.requireSpineConfig()));
    }

    /**
     * Copies the configuration's keys into a new list and orders them ignoring case. For example,
     * "run", "Idle" and "jump" become Idle, jump, run.
     */
    private static RequiringList<String> getAllStateLabels(RequiringCollectionLoaders.RuntimeStateCollection collection) {
        RequiringList<String> result = new RequiringArrayList<>(collection.keySet());
        result.sort(String.CASE_INSENSITIVE_ORDER);
        return result;
    }


    @Override
    protected boolean isVisibleAtCreation() {
        return false;
    }

    @Override
    protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
        super.addEventHandlers(css, game);
        // The page passes the chosen label as a string. It is stored as given, without checking it
        // against the listed states.
        css.addEventHandler("selectState", new Callback() {
            @Override
            public boolean call(String s) {
                setSelectedStateLabel(s);
                return true;
            }

        });
        css.addEventHandler("resetState", new Callback() {
            @Override
            public boolean call() {
                setSelectedStateLabel(null);
                return true;
            }
        });
    }

    @Override
    protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
        return getCenterCenterArea(component, fullScreen);
    }

    public boolean hasSelectedStateLabel() {
        return getSelectedStateLabel() != null;
    }

    @SuppressWarnings("null")
    public @Nullable String getSelectedStateLabel() {
        return selectedStateLabel;
    }

    /**
     * For callers that need a selection to exist. With none selected, it fails through
     * NullUtils.requireNonNull, naming the field.
     */
    public String requireSelectedStateLabel() {
        return NullUtils.requireNonNull("selectedStateLabel", getSelectedStateLabel());
    }

    /**
     * putOrRemove is given the label, which may be null for no selection, and a boolean flag, so
     * the page can test for a selection without looking at the label itself.
     */
    public void setSelectedStateLabel(@Nullable String selectedStateLabel) {
        this.selectedStateLabel = selectedStateLabel;
        getProperties().putOrRemove("selectedStateLabel", selectedStateLabel);
        getProperties().putOrRemove("hasSelectedStateLabel", selectedStateLabel != null);
    }
}
