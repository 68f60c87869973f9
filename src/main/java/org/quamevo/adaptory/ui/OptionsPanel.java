/*
 * Mirrors the game's stored preferences into the dialog's template properties, lets the user edit
 * them in the rendered form, and writes back only those keys that have a matching element id in
 * the form. Save, change detection, reset and defaults all walk the same four preference-key
 * groups (boolean, float, integer, string), followed by the mass and temperature scales. Showing
 * the dialog reloads the stored values. Saving writes them, queues the game to apply them, and
 * offers a revert when the UI scale changed. While visible, the panel is updated every frame so
 * the template can read canResetCharli from the world snapshot.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.MassScale;
import org.quamevo.adaptory.game.TemperatureScale;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.util.Callbacks;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.ModalDialog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.ViewportResizeListener;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;
import org.quamevo.gdx.ui.cssbox.InteractiveElementList;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

/** The options panel.
 */
@NonNullByDefault
public class OptionsPanel extends ModalDialog implements ViewportResizeListener, RequiresWorldUpdateOnEveryFrame {
    private static final GdxLog log = GdxLog.newLog(OptionsPanel.class);

    private final OniTestGame game;
    /**
     * Obtained once in the constructor. It is read by reset and change detection, and written by
     * saveChanges and the Revert callback.
     */
    private final RequiringPrefs prefs;

    public OptionsPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum zindex) {
        super(game, scene, zindex);
        setPadding(0);

        this.game = game;
        this.prefs = game.requirePreferences();
        // Exposes the command-line option to the template as a boolean property.
        properties.put("experimentalLocale", CommandLineOptions.instance().hasOption(CommandLineOptions.CLIOption.EXPERIMENTAL_LOCALE));
        // Starts false until the first per-frame update replaces it with the value from the world
        // snapshot.
        properties.put("canResetCharli", false);

        this.game.addViewportResizeListener(this);
        // Called at once so the fullscreen size list is present before any real resize happens;
        // the -1 arguments are ignored by the handler.
        onViewportResized(-1, -1);

        // Registration alone does not cause updates; requiresUpdateOnFrame restricts them to
        // frames when the panel is visible.
        game.registerRequiresWorldUpdateOnEveryFrame(this);
    }

    @Override
    public boolean isAllowedMultipleInstancesRegistered() {
        return true;
    }

    @Override
    public void onViewportResized(int viewportWidth, int viewportHeight) {
        // Width and height are unused; the list is fetched fresh for the current monitor on every
        // call.
        properties.put("possibleFullscreenSizes", game.getAllSupportedFullscreenSizesForCurrentMonitor());
    }

    @Override
    protected boolean isVisibleAtCreation() {
        // Starts hidden, so the first call to resetToCurrentPreferences comes from
        // visibilityChanged when the panel is first shown.
        return false;
    }

    @Override
    public OniFilename getFilename() {
        return new OniFilename("ui/options.html");
    }

    @Override
    public String getFMODPanelName() {
        return "Options";
    }

    @Override
    protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
        super.addEventHandlers(css, game);

        // The handlers below need OniTestGame methods; a different application type would make
        // this cast throw ClassCastException.
        OniTestGame oniGame = (OniTestGame) game;
        css.addEventHandler("toggleOptionsPanel", new Callback() {
            @Override
            public boolean call() {
                getHideDialogCallback().call(true);
                return true;
            }
        });
        css.addEventHandler("toggleKeyBindingsPanel", new Callback() {
            @Override
            public boolean call() {
                oniGame.toggleKeyBindingsPanel(true);
                return true;
            }
        });
        // Overriding both call overloads sends the element variant to the no-argument one, so the
        // result is the same whichever form the template invokes.
        css.addEventHandler("anyChanges", new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                return call();
            }
            @Override
            public boolean call() {
                return isAnyChanges();
            }
        });
        css.addEventHandler("saveChanges", new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                return call();
            }
            @Override
            public boolean call() {
                return saveChanges();
            }
        });
        // The dialog is hidden whatever saveChanges returns, and the result is only passed back to
        // the caller.
        css.addEventHandler("saveChangesAndClose", new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                return call();
            }
            @Override
            public boolean call() {
                boolean result = saveChanges();
                getHideDialogCallback().call(true);
                return result;
            }
        });
        // Reloads the form from stored values and re-applies the stored preferences before hiding,
        // so the form and the game both match the stored preferences again.
        css.addEventHandler("ignoreChangesAndClose", new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                return call();
            }
            @Override
            public boolean call() {
                boolean result = ignoreChanges();
                getHideDialogCallback().call(true);
                return result;
            }
        });
        // Only fills the form with defaults; nothing is stored until the user saves.
        css.addEventHandler("applyDefaults", new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                return call();
            }
            @Override
            public boolean call() {
                applyDefaults();
                return true;
            }
        });

        css.addEventHandler("resetCharli", new Callback() {
            @Override
            public boolean call() {
                // Queued as a pending world action instead of acting on the world directly from
                // the UI handler.
                oniGame.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.CHARLI_RESET));
                return true;
            }
        });
    }

    @Override
    protected void visibilityChanged(boolean visible) {
        super.visibilityChanged(visible);

        if (visible) {
            // Reloading on every show means edits left unsaved when the dialog was last closed do
            // not reappear.
            resetToCurrentPreferences();
        }
    }

    /**
     * Callers check hasKey first, so the element is expected to exist here.
     */
    private static boolean requireCheckedValue(CssBox cssBox, String key) {
        InteractiveElement e = cssBox.getInteractiveElements().requireById(key);
        return e.isChecked();
    }

    /**
     * Unlike the require variants, this returns null when no element has the id, which lets
     * getCurrentUnsavedValue fall back to properties. Non-numeric text makes Float.valueOf throw
     * NumberFormatException.
     */
    private static @Nullable Float getFloatValue(CssBox cssBox, String key) {
        InteractiveElementList ie = cssBox.getInteractiveElements();
        if (ie.hasElementWithId(key)) {
            return Float.valueOf(ie.requireById(key).getValue());
        }
        return null;
    }

    private static float requireFloatValue(CssBox cssBox, String key) {
        InteractiveElement e = cssBox.getInteractiveElements().requireById(key);
        return Float.valueOf(e.getValue());
    }

    /**
     * The value is parsed with Integer.valueOf, so text such as "3.0" throws NumberFormatException
     * instead of being rounded.
     */
    private static int requireIntValue(CssBox cssBox, String key) {
        InteractiveElement e = cssBox.getInteractiveElements().requireById(key);
        return Integer.valueOf(e.getValue());
    }

    private static String requireStringValue(CssBox cssBox, String key) {
        InteractiveElement e = cssBox.getInteractiveElements().requireById(key);
        return e.getValue();
    }

    private static boolean hasKey(CssBox cssBox, String key) {
        return cssBox.getInteractiveElements().hasElementWithId(key);
    }

    private boolean saveChanges() {
        // Captured before any write so it can be compared afterwards and restored by Revert.
        float originalUiScale = prefs.get(RequiringPrefs.PreferenceKeyFloat.SCALE_FACTOR);

        CssBox cssBox = getCssBox();

        // Keys without a matching form element keep their stored value. For example, a boolean key
        // the template does not render is skipped.
        for (RequiringPrefs.PreferenceKeyBoolean key : RequiringPrefs.PreferenceKeyBoolean.values()) {
            String stringKey = key.getKeyName();
            if (hasKey(cssBox, stringKey)) {
                boolean checked = requireCheckedValue(cssBox, stringKey);
                prefs.put(key, checked);
            }
        }
        for (RequiringPrefs.PreferenceKeyFloat key : RequiringPrefs.PreferenceKeyFloat.values()) {
            String stringKey = key.getKeyName();
            if (hasKey(cssBox, stringKey)) {
                float value = requireFloatValue(cssBox, stringKey);
                prefs.put(key, value);
            }
        }
        for (RequiringPrefs.PreferenceKeyInteger key : RequiringPrefs.PreferenceKeyInteger.values()) {
            String stringKey = key.getKeyName();
            if (hasKey(cssBox, stringKey)) {
                int value = requireIntValue(cssBox, stringKey);
                prefs.put(key, value);
            }
        }
        for (RequiringPrefs.PreferenceKeyString key : RequiringPrefs.PreferenceKeyString.values()) {
            String stringKey = key.getKeyName();
            if (hasKey(cssBox, stringKey)) {
                String value = requireStringValue(cssBox, stringKey);
                prefs.put(key, value);
            }
        }
        // The form value must be the name of a MassScale constant, otherwise valueOf throws
        // IllegalArgumentException.
        if (hasMassScale()) {
            prefs.setMassScale(getMassScale());
        }
        if (hasTemperatureScale()) {
            prefs.setTemperatureScale(getTemperatureScale());
        }

        float newUiScale = prefs.get(RequiringPrefs.PreferenceKeyFloat.SCALE_FACTOR);

        // Applied before the confirm prompt so the user sees the new scale while deciding whether
        // to keep it.
        applyAnyChangesFromPreferences();
        // Uses exact float comparison: 1.0 to 1.25 triggers the prompt, while saving 1.0 again
        // does not.
        if (newUiScale != originalUiScale) {
            I18n i18n = game.getI18n();
            String title = i18n.tr("UI scale changed");
            String text = i18n.tr("The user interface scale has changed, do you want to keep these settings?");
            String yesTitle = i18n.tr("Keep");
            String noTitle = i18n.tr("Revert");
            // Keep needs no action because the new scale is already stored and applied.
            Callbacks.VoidVoidCallback yesCallback = new Callbacks.VoidVoidCallback() {
                @Override
                public void call() {
                    // do nothing...
                }
            };
            // Revert restores only the scale factor and leaves other saved changes in place. It
            // then re-applies the preferences and reloads the form so the form shows the old
            // scale.
            Callbacks.VoidVoidCallback noCallback = new Callbacks.VoidVoidCallback() {
                @Override
                public void call() {
                    prefs.put(RequiringPrefs.PreferenceKeyFloat.SCALE_FACTOR, originalUiScale);
                    applyAnyChangesFromPreferences();
                    resetToCurrentPreferences();
                }
            };
            CssBox.triggerConfirm(game, text, title, yesTitle, yesCallback, noTitle, noCallback);
        }

        log.info("Total playtime: %s hours", prefs.getGlobalPlaytimeHours());

        // Reloading from the just-saved values makes isAnyChanges return false straight after a
        // save.
        resetToCurrentPreferences();
        return true;
    }

    private void applyAnyChangesFromPreferences() {
        // The monitor index is updated at once, while applying the preferences is queued as a
        // pending runnable instead of being run inline.
        game.updateCurrentMonitorIndexInPreferences();
        game.addPendingRunnable(0L, new Runnable() {
            @Override
            public void run() {
                game.applyAnyChangesFromPreferences();
            }
        });
    }

    /**
     * Reloads the form before re-applying, so the game is brought back to the stored preferences
     * and not to the form's edits.
     */
    private boolean ignoreChanges() {
        resetToCurrentPreferences();
        applyAnyChangesFromPreferences();
        return true;
    }

    /**
     * Uses the same key filter as saveChanges and returns on the first difference. Floats are
     * compared exactly, and strings are compared with the form value as the receiver of equals.
     */
    protected boolean isAnyChanges() {
        CssBox cssBox = getCssBox();

        for (RequiringPrefs.PreferenceKeyBoolean key : RequiringPrefs.PreferenceKeyBoolean.values()) {
            String stringKey = key.getKeyName();
            if (hasKey(cssBox, stringKey)) {
                boolean checked = requireCheckedValue(cssBox, stringKey);
                if (checked != prefs.get(key)) {
                    return true;
                }
            }
        }
        for (RequiringPrefs.PreferenceKeyFloat key : RequiringPrefs.PreferenceKeyFloat.values()) {
            String stringKey = key.getKeyName();
            if (hasKey(cssBox, stringKey)) {
                float value = requireFloatValue(cssBox, stringKey);
                if (value != prefs.get(key)) {
                    return true;
                }
            }
        }
        for (RequiringPrefs.PreferenceKeyInteger key : RequiringPrefs.PreferenceKeyInteger.values()) {
            String stringKey = key.getKeyName();
            if (hasKey(cssBox, stringKey)) {
                int value = requireIntValue(cssBox, stringKey);
                if (value != prefs.get(key)) {
                    return true;
                }
            }
        }
        for (RequiringPrefs.PreferenceKeyString key : RequiringPrefs.PreferenceKeyString.values()) {
            String stringKey = key.getKeyName();
            if (hasKey(cssBox, stringKey)) {
                String value = requireStringValue(cssBox, stringKey);
                if (!value.equals(prefs.get(key))) {
                    return true;
                }
            }
        }
        if (hasMassScale()) {
            MassScale saved = prefs.getMassScale();
            MassScale latest = getMassScale();
            // Enum constants are compared by identity, which is reliable for enums.
            if (saved != latest) {
                return true;
            }
        }
        if (hasTemperatureScale()) {
            TemperatureScale saved = prefs.getTemperatureScale();
            TemperatureScale latest = getTemperatureScale();
            if (saved != latest) {
                return true;
            }
        }

        return false;
    }

    private boolean hasMassScale() {
        CssBox cssBox = getCssBox();
        return hasKey(cssBox, "massScale");
    }

    private MassScale getMassScale() {
        CssBox cssBox = getCssBox();
        String id = requireStringValue(cssBox, "massScale");
        return MassScale.valueOf(id);
    }

    private boolean hasTemperatureScale() {
        CssBox cssBox = getCssBox();
        return hasKey(cssBox, "temperatureScale");
    }

    private TemperatureScale getTemperatureScale() {
        CssBox cssBox = getCssBox();
        String id = requireStringValue(cssBox, "temperatureScale");
        return TemperatureScale.valueOf(id);
    }

    /**
     * Writes every key, including keys with no form element. markDirty then flags the properties
     * as changed so the template picks up the new values.
     */
    public void resetToCurrentPreferences() {
        for (RequiringPrefs.PreferenceKeyBoolean key : RequiringPrefs.PreferenceKeyBoolean.values()) {
            properties.put(key.getKeyName(), prefs.get(key));
        }
        for (RequiringPrefs.PreferenceKeyFloat key : RequiringPrefs.PreferenceKeyFloat.values()) {
            properties.put(key.getKeyName(), prefs.get(key));
        }
        for (RequiringPrefs.PreferenceKeyInteger key : RequiringPrefs.PreferenceKeyInteger.values()) {
            properties.put(key.getKeyName(), prefs.get(key));
        }
        for (RequiringPrefs.PreferenceKeyString key : RequiringPrefs.PreferenceKeyString.values()) {
            properties.put(key.getKeyName(), prefs.get(key));
        }
        // Enums are stored by name(), matching the valueOf lookups in getMassScale and
        // getTemperatureScale.
        properties.put("massScale", prefs.getMassScale().name());
        properties.put("temperatureScale", prefs.getTemperatureScale().name());
        properties.markDirty();
    }

    /**
     * Changes only the template properties; prefs stays untouched until saveChanges runs.
     */
    public void applyDefaults() {
        for (RequiringPrefs.PreferenceKeyBoolean key : RequiringPrefs.PreferenceKeyBoolean.values()) {
            properties.put(key.getKeyName(), key.getDefaultValue());
        }
        for (RequiringPrefs.PreferenceKeyFloat key : RequiringPrefs.PreferenceKeyFloat.values()) {
            properties.put(key.getKeyName(), key.getDefaultValue());
        }
        for (RequiringPrefs.PreferenceKeyInteger key : RequiringPrefs.PreferenceKeyInteger.values()) {
            properties.put(key.getKeyName(), key.getDefaultValue());
        }
        for (RequiringPrefs.PreferenceKeyString key : RequiringPrefs.PreferenceKeyString.values()) {
            properties.put(key.getKeyName(), key.getDefaultValue());
        }
        properties.put("massScale", MassScale.getDefault().name());
        properties.put("temperatureScale", TemperatureScale.getDefault().name());
        properties.markDirty();
    }

    @Override
    public void update(GameControls controls, WorldSnapshot world) {
        // Runs only while the panel is visible, because requiresUpdateOnFrame returns isVisible().
        properties.put("canResetCharli", world.canCharliEventsBeReset());
    }

    @Override
    public boolean requiresUpdateOnFrame() {
        return isVisible();
    }

    /**
     * Returns null while hidden. Otherwise it prefers the live form value and falls back to the
     * property set by reset or defaults; the result is null when neither holds a float for the
     * key.
     */
    public @Nullable Float getCurrentUnsavedValue(RequiringPrefs.PreferenceKeyFloat key) {
        if (!isVisible()) {
            return null;
        }
        @Nullable Float value = getFloatValue(getCssBox(), key.getKeyName());
        if (value == null) {
            value = properties.getFloatOrNull(key.getKeyName());
        }
        return value;
    }
}
