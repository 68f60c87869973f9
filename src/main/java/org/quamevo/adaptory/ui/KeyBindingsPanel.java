/*
 * Edits key bindings on a working copy (currentValues) loaded from the saved preferences, and
 * writes that copy back only on save. Events from the dialog's page run save, discard,
 * reset-to-defaults and key capture. beginChangeKeyBinding installs a temporary input processor;
 * its next key other than a modifier or Escape is recorded by applyChangeKeyBinding, then
 * cancelChangeKeyBinding removes the processor. Each state change calls update, which republishes
 * the binding rows and capture flags as dialog properties for the page. A callback registered with
 * the game at construction keeps the view current, and dispose removes it once.
 */
package org.quamevo.adaptory.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.ModalDialog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.quamevo.gdx.ui.input.CustomKeyBindingsMap;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.gdx.ui.input.InputCombination;

@NonNullByDefault public class KeyBindingsPanel extends ModalDialog {
  private static final GdxLog log = GdxLog.newLog(KeyBindingsPanel.class);

  private static final boolean DEBUG = false;

  private final OniTestGame game;

  /**
   * Runs whenever the game fires its key-bindings-changed callbacks, including the trigger in
   * saveChanges, so the rows shown are rebuilt from the current working copy.
   */
  @SuppressWarnings("synthetic-access")
  private final UserInterfaceApplication.KeyBindingsChangedCallback callback = new UserInterfaceApplication.KeyBindingsChangedCallback() {
    @Override public void call(UserInterfaceApplication game) {
      update();
    }
  };
  /**
   * Guards the removal so that calling dispose more than once unregisters the callback only once.
   */
  private boolean disposedCallback = false;

  /** initialize */
  public KeyBindingsPanel(OniTestGame game, OniTestGameScene<?> scene,
      DialogOrderEnum zindex) {
    super(game, scene, zindex);
    this.game = game;

    this.game.addOnKeyBindingsChangedCallback(this.callback);

    // Fills currentValues before any later update, because update fails through requireNonNull
    // while the working copy is still null.
    discardLocalChanges();
  }

  @Override protected void visibilityChanged(boolean visible) {
    super.visibilityChanged(visible);
    // Each time the dialog is shown, edits left unsaved from an earlier showing are dropped and
    // the copy is reloaded from the preferences.
    if (visible) {
      discardLocalChanges();
    }
  }

  @Override public void dispose() {
    if (!this.disposedCallback) {
      this.game.removeOnKeyBindingsChangedCallback(this.callback);
      this.disposedCallback = true;
    }

    super.dispose();
  }

  @Override protected boolean isVisibleAtCreation() {
    return false;
  }

  /** {@inheritDoc} */
  @Override public OniFilename getFilename() {
    return new OniFilename("ui/key-bindings.html");
  }

  /** {@inheritDoc} */
  @Override public String getFMODPanelName() {
    return "Keybindings";
  }

  /** {@inheritDoc} */
  @Override protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
    super.addEventHandlers(css, this.game);
    // These two handlers only answer queries from the page; they change no state.
    css.addEventHandler("anyLocalChanges", new Callback() {
      @Override public boolean call(SafeInteractiveElementReference element) {
        return call();
      }

      @Override public boolean call() {
        return isAnyLocalChanges();
      }
    });
    css.addEventHandler("anyRemoteChanges", new Callback() {
      @Override public boolean call(SafeInteractiveElementReference element) {
        return call();
      }

      @Override public boolean call() {
        return isAnyRemoteChanges();
      }
    });
    css.addEventHandler("saveChanges", new Callback() {
      @Override public boolean call(SafeInteractiveElementReference element) {
        return call();
      }

      @Override public boolean call() {
        // Each action handler first ends any capture in progress, so the temporary input processor
        // is not left installed after the action.
        possiblyCancelChangeKeyBinding();
        return saveChanges();
      }
    });
    css.addEventHandler("saveChangesAndClose", new Callback() {
      @Override public boolean call(SafeInteractiveElementReference element) {
        return call();
      }

      @Override public boolean call() {
        possiblyCancelChangeKeyBinding();
        boolean result = saveChanges();
        // The dialog is hidden whatever saveChanges returned.
        getHideDialogCallback().call(true);
        return result;
      }
    });
    css.addEventHandler("ignoreChangesAndClose", new Callback() {
      @Override public boolean call(SafeInteractiveElementReference element) {
        return call();
      }

      @Override public boolean call() {
        possiblyCancelChangeKeyBinding();
        // Closing without saving reloads the working copy from the preferences, so the discarded
        // edits do not reappear the next time the dialog opens.
        boolean result = discardLocalChanges();
        getHideDialogCallback().call(true);
        return result;
      }
    });
    css.addEventHandler("applyDefaults", new Callback() {
      @Override public boolean call(SafeInteractiveElementReference element) {
        return call();
      }

      @Override public boolean call() {
        possiblyCancelChangeKeyBinding();
        applyDefaults();
        return true;
      }
    });

    css.addEventHandler("beginChangeKeyBinding1", new Callback() {
      @Override public boolean call(SafeInteractiveElementReference element) {
        // The element's value must be the exact name of an InputBehaviour constant, otherwise
        // valueOf throws IllegalArgumentException; the index picks the first or second combination
        // slot for that behaviour.
        String value = element.requireValue();
        InputBehaviour beh = InputBehaviour.valueOf(value);
        int index = 1;
        return beginChangeKeyBinding(beh, index);
      }
    });
    css.addEventHandler("beginChangeKeyBinding2", new Callback() {
      @Override public boolean call(SafeInteractiveElementReference element) {
        String value = element.requireValue();
        InputBehaviour beh = InputBehaviour.valueOf(value);
        int index = 2;
        return beginChangeKeyBinding(beh, index);
      }
    });
  }

  /**
   * One row for the page: a behaviour plus the translated labels of its first two input
   * combinations, either of which may be absent.
   */
  protected static class KeyBindingInputCombination implements Immutable {
    private final InputBehaviour behaviour;
    private final @Nullable String combinationLabel1;
    private final @Nullable String combinationLabel2;

    public KeyBindingInputCombination(InputBehaviour behaviour, @Nullable String combinationLabel1,
        @Nullable String combinationLabel2) {
      this.behaviour = behaviour;
      this.combinationLabel1 = combinationLabel1;
      this.combinationLabel2 = combinationLabel2;
    }

    public InputBehaviour getBehaviour() {
      return this.behaviour;
    }

    public String getCombinationLabel1() {
      String label = this.combinationLabel1;
      // An empty slot is shown as "-" rather than as null.
      return label == null ? "-" : label;
    }

    public String getCombinationLabel2() {
      String label = this.combinationLabel2;
      return label == null ? "-" : label;
    }

    public String getKey() {
      return this.behaviour.name();
    }

    public UntranslatedString getLabel() {
      return this.behaviour.getLabel();
    }

    public boolean isBindable() {
      return this.behaviour.isBindableInKeyBindings();
    }
  }

  @Override protected void resetProperties(DirtyProperties properties) {
    super.resetProperties(properties);

    // Puts the binding rows and capture state back after the base properties are reset.
    update();
  }

  /**
   * Capture state: changingKeyBinding is true exactly between beginChangeKeyBinding and
   * cancelChangeKeyBinding, which is when temporaryKeyCapture is installed; the behaviour is null
   * and the index is NO_INDEX whenever no capture is running.
   */
  private boolean changingKeyBinding = false;
  private @Nullable InputBehaviour changingKeyBindingBehaviour = null;
  private static final int NO_INDEX = -1;
  private int changingKeyBindingIndex = NO_INDEX; // 1-based

  /**
   * Modifier keys only set flags and are consumed; the flags build up until the capture ends, so
   * pressing Shift and then A records A with Shift. Releasing a modifier does not clear its flag.
   */
  private class TemporaryKeyCaptureAdapter extends InputAdapter {
    private boolean inputShift = false;
    private boolean inputAlt = false;
    private boolean inputControl = false;

    @Override public boolean keyDown(int keycode) {
      switch (keycode) {
        case Input.Keys.ALT_LEFT:
        case Input.Keys.ALT_RIGHT:
          this.inputAlt = true;
          return true;

        case Input.Keys.SHIFT_LEFT:
        case Input.Keys.SHIFT_RIGHT:
          this.inputShift = true;
          return true;

        case Input.Keys.CONTROL_LEFT:
        case Input.Keys.CONTROL_RIGHT:
          this.inputControl = true;
          return true;

        case Input.Keys.ESCAPE:
          // Escape ends the capture without binding anything and clears the modifier flags.
          return cancelChangeKeyBinding() && resetLocalInputModifiers();

        default:
          // Each call in this chain returns true, so all three run in order: store the
          // combination, end the capture, clear the flags; the key is then reported as consumed.
          return applyChangeKeyBinding(keycode, this.inputShift, this.inputControl, this.inputAlt,
              KeyBindingsPanel.this.changingKeyBindingIndex) && cancelChangeKeyBinding()
              && resetLocalInputModifiers();
      }
    }

    private boolean resetLocalInputModifiers() {
      this.inputShift = false;
      this.inputAlt = false;
      this.inputControl = false;
      return true;
    }
  };

  /**
   * A single instance is reused, so the same object added in beginChangeKeyBinding is the one
   * removed in cancelChangeKeyBinding.
   */
  private final InputProcessor temporaryKeyCapture = new TemporaryKeyCaptureAdapter();

  @SuppressWarnings("boxing") private boolean applyChangeKeyBinding(int keyCode, boolean inputShift,
      boolean inputControl, boolean inputAlt, int index) {
    if (!this.changingKeyBinding) {
      throw new IllegalStateException("not binding keys");
    }

    // Both values are set while a capture runs; requireNonNull fails if either is missing.
    CustomKeyBindingsMap values = NullUtils.requireNonNull("currentValues", this.currentValues);
    InputBehaviour beh = NullUtils.requireNonNull("inputBehaviour", this.changingKeyBindingBehaviour);
    InputCombination combination = new InputCombination(keyCode, inputShift, inputControl, inputAlt);

    // previousInput is whatever currently fills the chosen slot among the custom and default
    // inputs. With index 2 and only one existing input, no branch matches and null is passed.
    InputCombination previousInput = null;
    RequiringList<InputCombination> previousInputs = values.getCustomAndDefaultInputsFor(beh);
    if ((index == 1) && previousInputs.size() >= 1) {
      previousInput = previousInputs.first();
    } else if ((index == 2) && (previousInputs.size() >= 2)) {
      previousInput = previousInputs.second();
    }
    values.addKeyBinding(combination, beh, previousInput);

    update();

    return true;
  }

  /**
   * Rows follow the declaration order of InputBehaviour, skipping behaviours not visible in key
   * bindings, and each label is translated through the game's I18n.
   */
  @SuppressWarnings("null") private void update() {
    DirtyProperties properties = this.getProperties();
    I18n i18n = game.getI18n();

    RequiringList<KeyBindingInputCombination> inputCombinations = new RequiringArrayList<>();
    CustomKeyBindingsMap bindings = NullUtils.requireNonNull(this.currentValues);
    for (InputBehaviour behaviour : InputBehaviour.values()) {
      if (behaviour.isVisibleInKeyBindings()) {
        RequiringList<InputCombination> currently = bindings.getCustomAndDefaultInputsFor(behaviour);

        @Nullable String combinationLabel1;
        if (currently.size() >= 1) {
          combinationLabel1 = i18n.tr(currently.first().getLabel());
        } else {
          combinationLabel1 = null;
        }

        @Nullable String combinationLabel2;
        if (currently.size() >= 2) {
          combinationLabel2 = i18n.tr(currently.second().getLabel());
        } else {
          combinationLabel2 = null;
        }

        inputCombinations.add(
            new KeyBindingInputCombination(behaviour, combinationLabel1, combinationLabel2));
      }
    }

    // The list is wrapped in an immutable list before it is published to the page.
    properties.put("inputCombinations", new ImmutableRequiringArrayList<>(inputCombinations));
    properties.put("changingKeyBinding", this.changingKeyBinding);
    // The behaviour is null whenever no capture is running, which is why putOrRemove is used for
    // it.
    properties.putOrRemove("changingKeyBindingBehaviour", this.changingKeyBindingBehaviour);
    properties.put("changingKeyBindingIndex", this.changingKeyBindingIndex);
  }

  /**
   * The working copy the dialog edits; it is null only before the constructor's first
   * discardLocalChanges.
   */
  private @Nullable CustomKeyBindingsMap currentValues;

  /**
   * starts capturing a key for the given binding; selecting the binding already being changed
   * cancels the change instead
   */
  private boolean beginChangeKeyBinding(InputBehaviour behaviour, int index) {
    // Choosing the slot already being captured toggles the capture off. Choosing any other slot
    // ends the old capture first, so the processor is never added twice. For example, while slot 1
    // of a behaviour is being captured, choosing its slot 2 cancels and then starts capturing slot
    // 2.
    if (this.changingKeyBinding) {
      if (Objects.equals(this.changingKeyBindingBehaviour, behaviour)
          && index == this.changingKeyBindingIndex) {
        return cancelChangeKeyBinding();
      } else {
        cancelChangeKeyBinding();
      }
    }

    this.changingKeyBinding = true;
    this.changingKeyBindingBehaviour = behaviour;
    this.changingKeyBindingIndex = index;

    this.game.addTemporaryInputProcessor(this.temporaryKeyCapture);

    update();

    return true;
  }

  private boolean cancelChangeKeyBinding() {
    if (!this.changingKeyBinding) {
      // Throws when no capture is running; callers that may run while idle use
      // possiblyCancelChangeKeyBinding instead.
      throw new IllegalStateException("not binding keys");
    }

    this.changingKeyBinding = false;
    this.changingKeyBindingBehaviour = null;
    this.changingKeyBindingIndex = NO_INDEX;

    this.game.removeTemporaryInputProcessor(this.temporaryKeyCapture);

    update();

    return true;
  }

  private boolean possiblyCancelChangeKeyBinding() {
    if (this.changingKeyBinding) {
      cancelChangeKeyBinding();
    }
    // return true so the overall event won't fail just because we had nothing to do
    return true;
  }

  /** reloads the working copy from the saved preferences */
  private boolean discardLocalChanges() {
    // copyMap keeps edits away from the saved map until saveChanges copies them back.
    this.currentValues = this.game.requirePreferences()
        .internalGetKeyBindings()
        .copyMap();
    update();
    return true;
  }

  private boolean saveChanges() {
    log.info("saving changes");

    RequiringPrefs prefs = game.requirePreferences();
    CustomKeyBindingsMap current = prefs.internalGetKeyBindings();
    // Replaces the saved map's contents with the working copy, then flushes the preferences so the
    // change is written out.
    current.clear();
    current.putAll(currentValues);
    prefs.flush();

    // Notifies every registered listener, this panel's callback among them.
    game.triggerOnKeyBindingsChangedCallbacks();

    update();
    // Loads a fresh copy of the saved map so later edits don't touch it; the save path therefore
    // always returns true.
    return discardLocalChanges();
  }

  /** not API */
  public boolean internalClickApply() {
    return saveChanges();
  }

  private boolean applyDefaults() {
    log.info("applying defaults");

    // An empty map holds no custom bindings; the saved preferences stay unchanged until the next
    // save.
    this.currentValues = new CustomKeyBindingsMap();
    update();
    return true;
  }

  private boolean isAnyLocalChanges() {
    CustomKeyBindingsMap currentValues = NullUtils.requireNonNull(this.currentValues);
    CustomKeyBindingsMap remoteValues = this.game.requirePreferences().internalGetKeyBindings();
    // Any difference between the working copy and the saved map counts as a local change,
    // including edits that were since undone by hand only if they leave the two maps unequal.
    return !currentValues.equals(remoteValues);
  }

  /**
   * return true if the saved preferences hold any custom key bindings, or false if they don't
   */
  private boolean isAnyRemoteChanges() {
    return !game.requirePreferences().internalGetKeyBindings().isEmpty();
  }

  /** not API */
  public @Nullable CustomKeyBindingsMap internalGetCurrentValues() {
    // Returns the working copy itself, not a copy, and it may be null before it is first loaded.
    return this.currentValues;
  }
}
