/*
 * Defines each named input action the game reacts to, with its display label, its default key
 * combinations, whether the key-bindings screen shows it and lets it be rebound, and whether a
 * modal background captures it. At class initialisation two static maps are built from all
 * constants. One maps each default combination to the actions it triggers. The other maps a string
 * key derived from each constant name to that action. getInputBehavioursFor turns a pressed
 * combination into actions, checking the custom bindings in prefs before the defaults, and
 * getKeyLabel goes the other way to show the key for an action.
 */
package org.quamevo.gdx.ui.input;

import com.badlogic.gdx.Input;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public enum InputBehaviour implements HasUntranslatedLabel, WorldSerializable {
	/**
	 * ESCAPE keeps visibility true from the labelled constructor but overrides bindability to
	 * false, so it is listed on the key-bindings screen yet cannot be rebound.
	 */
	ESCAPE(UntranslatedString.valueOf("Close window"), new InputCombination(Input.Keys.ESCAPE)) {
		@Override
		public boolean isBindableInKeyBindings() {
			return false;
		}
	},

	ENTER(UntranslatedString.valueOf("Accept"), new InputCombination(Input.Keys.ENTER), new InputCombination(Input.Keys.NUMPAD_ENTER)),

	CAMERA_NORTH(UntranslatedString.valueOf("Camera up"), new InputCombination(Input.Keys.W), new InputCombination(Input.Keys.DPAD_UP)),
	CAMERA_SOUTH(UntranslatedString.valueOf("Camera down"), new InputCombination(Input.Keys.S), new InputCombination(Input.Keys.DPAD_DOWN)),
	CAMERA_WEST(UntranslatedString.valueOf("Camera left"), new InputCombination(Input.Keys.A), new InputCombination(Input.Keys.DPAD_LEFT)),
	CAMERA_EAST(UntranslatedString.valueOf("Camera right"), new InputCombination(Input.Keys.D), new InputCombination(Input.Keys.DPAD_RIGHT)),

	CAMERA_ZOOM_OUT_FIXED(UntranslatedString.valueOf("Camera zoom out"), new InputCombination(InputCombination.SingleModifier.SHIFT, Input.Keys.PERIOD)),
	CAMERA_ZOOM_IN_FIXED(UntranslatedString.valueOf("Camera zoom in"), new InputCombination(InputCombination.SingleModifier.SHIFT, Input.Keys.COMMA)),

	CONSOLE(UntranslatedString.valueOf("Open console"), new InputCombination(Input.Keys.GRAVE)),
	PAUSE(UntranslatedString.valueOf("Pause"), new InputCombination(Input.Keys.SPACE)),
	SPEED_1(UntranslatedString.valueOf("Speed x1"), new InputCombination(Input.Keys.NUM_1)),
	SPEED_2(UntranslatedString.valueOf("Speed x2"), new InputCombination(Input.Keys.NUM_2)),
	SPEED_4(UntranslatedString.valueOf("Speed x4"), new InputCombination(Input.Keys.NUM_3)),
	/**
	 * Constants given only combinations go through the unlabelled constructor, which sets the
	 * "[not bindable]" label and bindable false; this override keeps the action off the
	 * key-bindings screen.
	 */
	SPEED_0_1(new InputCombination(InputCombination.SingleModifier.SHIFT, Input.Keys.NUM_1)) {
		@Override
		public boolean isVisibleInKeyBindings() {
			return false;
		}
	},
	SPEED_10(new InputCombination(InputCombination.SingleModifier.SHIFT, Input.Keys.NUM_3)) {
		@Override
		public boolean isVisibleInKeyBindings() {
			return false;
		}
	},
	/**
	 * QUICK_START_NEW_GAME and DEBUG_RELOAD share Alt+R as a default, so the default map lists
	 * both actions for that combination, in declaration order.
	 */
	QUICK_START_NEW_GAME(new InputCombination(InputCombination.SingleModifier.ALT, Input.Keys.R)),

	AUTO_SAVE(UntranslatedString.valueOf("Autosave"), new InputCombination(InputCombination.SingleModifier.CONTROL, Input.Keys.S)),

	/**
	 * FULL_SCREEN is the only constant passed NOT_CAPTURED; every other constant gets CAPTURED
	 * through the constructor chain.
	 */
	FULL_SCREEN(UntranslatedString.valueOf("Fullscreen"), ModalBackgroundCapture.NOT_CAPTURED, new InputCombination(Input.Keys.F5), new InputCombination(InputCombination.SingleModifier.ALT, Input.Keys.ENTER)),

	LAYER_BREATHABILITY(UntranslatedString.valueOf("Breathability overlay"), new InputCombination(Input.Keys.F1)),
	LAYER_POWER(UntranslatedString.valueOf("Power overlay"), new InputCombination(Input.Keys.F2)),
	LAYER_TEMPERATURE(UntranslatedString.valueOf("Temperature overlay"), new InputCombination(Input.Keys.F3)),
	LAYER_PIXELS(new InputCombination(InputCombination.SingleModifier.SHIFT, Input.Keys.F3)) {
		@Override
		public boolean isVisibleInKeyBindings() {
			return false;
		}
	},
	LAYER_ACCESSIBILITY(new InputCombination(InputCombination.SingleModifier.SHIFT, Input.Keys.F4)) {
		@Override
		public boolean isVisibleInKeyBindings() {
			return false;
		}
	},
	LAYER_LIQUID_PIPES(UntranslatedString.valueOf("Liquid network overlay"), new InputCombination(Input.Keys.F6)),
	LAYER_GAS_PIPES(UntranslatedString.valueOf("Gas network overlay"), new InputCombination(Input.Keys.F7)),
	LAYER_LIGHT(UntranslatedString.valueOf("Light overlay"), new InputCombination(Input.Keys.F8)),
	LAYER_AUTOMATION(UntranslatedString.valueOf("Automation overlay"), new InputCombination(Input.Keys.F9)),


	WORLD_ACTION_DIG(UntranslatedString.valueOf("Dig"), new InputCombination(Input.Keys.G)),
	WORLD_ACTION_CANCEL(UntranslatedString.valueOf("Cancel"), new InputCombination(Input.Keys.C)),
	WORLD_ACTION_DECONSTRUCT_ALL(UntranslatedString.valueOf("Deconstruct"), new InputCombination(Input.Keys.X)),
	WORLD_ACTION_HARVEST(UntranslatedString.valueOf("Harvest"), new InputCombination(Input.Keys.H)),
	WORLD_ACTION_URGENT_PRIORITY(UntranslatedString.valueOf("Urgent priority"), new InputCombination(Input.Keys.P)),
	WORLD_ACTION_NORMAL_PRIORITY(UntranslatedString.valueOf("Normal priority"), new InputCombination(InputCombination.SingleModifier.SHIFT, Input.Keys.P)),
	WORLD_ACTION_MOVE(UntranslatedString.valueOf("Move explorer"), new InputCombination(Input.Keys.M)),
	WORLD_ACTION_ROTATE(UntranslatedString.valueOf("Rotate clockwise"), new InputCombination(Input.Keys.R)),
	WORLD_ACTION_ROTATE_COUNTERCLOCKWISE(UntranslatedString.valueOf("Rotate counter-clockwise"), new InputCombination(InputCombination.SingleModifier.SHIFT, Input.Keys.R)),
	SELECTED_BUILDING_COPY(UntranslatedString.valueOf("Copy blueprint"), new InputCombination(Input.Keys.O)),
	SELECTED_BUILDING_DECONSTRUCT(UntranslatedString.valueOf("Deconstruct building"), new InputCombination(Input.Keys.DEL), new InputCombination(Input.Keys.FORWARD_DEL),
			new InputCombination(Input.Keys.DEL)),
	IN_GAME_DATABASE(UntranslatedString.valueOf("In-game database"), new InputCombination(InputCombination.SingleModifier.CONTROL, Input.Keys.I)),
	PRIORITIES(UntranslatedString.valueOf("Priorities"), new InputCombination(InputCombination.SingleModifier.CONTROL, Input.Keys.P)),
	RESEARCH(UntranslatedString.valueOf("Research tree"), new InputCombination(InputCombination.SingleModifier.CONTROL, Input.Keys.R)),
	CAMERA_HOME(UntranslatedString.valueOf("Camera  home"), new InputCombination(InputCombination.SingleModifier.CONTROL, Input.Keys.H)),
	DEBUG_RELOAD(new InputCombination(InputCombination.SingleModifier.ALT, Input.Keys.R)) {
		@Override
		public boolean isVisibleInKeyBindings() {
			return false;
		}
	},
	DEBUG_INFO(new InputCombination(InputCombination.SingleModifier.SHIFT, Input.Keys.F8)) {
		@Override
		public boolean isVisibleInKeyBindings() {
			return false;
		}
	},
	DEBUG_RESET_UI_SCALE(new InputCombination(InputCombination.SingleModifier.CONTROL, Input.Keys.NUM_0)) {
		@Override
		public boolean isVisibleInKeyBindings() {
			return false;
		}
	},
	DEBUG_SANDBOX(new InputCombination(Input.Keys.F10)) {
		@Override
		public boolean isVisibleInKeyBindings() {
			return false;
		}
	},
	DEBUG_DEV_MODE(new InputCombination(Input.Keys.F12)) {
		@Override
		public boolean isVisibleInKeyBindings() {
			return false;
		}
	},
	/**
	 * Declares no default inputs, so no default combination maps to it; it is the only constant
	 * whose isOverrideDefaultBehaviour returns true.
	 */
	OVERRIDE_DEFAULT_BEHAVIOUR {
		@Override
		public boolean isOverrideDefaultBehaviour() {
			return true;
		}
	};

	private final UntranslatedString label;
	private final boolean bindableInKeyBindings;
	private final boolean capturedByModalBackground;
	/**
	 * Holds the default combinations in declared order; the first one supplies firstDefaultInput
	 * and the fallback key label.
	 */
	private final RequiringList<InputCombination> defaultInputs;

	/**
	 * Names the capture flag as a constant; the constructors taking it unwrap captured and store
	 * the plain boolean.
	 */
	private enum ModalBackgroundCapture {
		NOT_CAPTURED(false),
		CAPTURED(true);

		private final boolean captured;

		ModalBackgroundCapture(boolean captured) {
			this.captured = captured;
		}
	}

	/**
	 * Every constructor ends in the last one. Unlabelled gives label "[not bindable]", bindable
	 * false and captured true; label only gives bindable true and captured true.
	 */
	InputBehaviour(@NonNull InputCombination... defaultInputs) {
		this(UntranslatedString.valueOf("[not bindable]"), false, ModalBackgroundCapture.CAPTURED, defaultInputs);
	}

	InputBehaviour(UntranslatedString label, @NonNull InputCombination... defaultInputs) {
		this(label, true, ModalBackgroundCapture.CAPTURED, defaultInputs);
	}

	InputBehaviour(UntranslatedString label, ModalBackgroundCapture capturedByModalBackground, @NonNull InputCombination... defaultInputs) {
		this(label, true, capturedByModalBackground.captured, defaultInputs);
	}

	InputBehaviour(UntranslatedString label, boolean bindableInKeyBindings, ModalBackgroundCapture capturedByModalBackground,
			@NonNull InputCombination... defaultInputs) {
		this(label, bindableInKeyBindings, capturedByModalBackground.captured, defaultInputs);
	}

	InputBehaviour(UntranslatedString label, boolean bindableInKeyBindings, boolean capturedByModalBackground, @NonNull InputCombination... defaultInputs) {
		this.label = label;
		this.bindableInKeyBindings = bindableInKeyBindings;
		this.capturedByModalBackground = capturedByModalBackground;
		this.defaultInputs = RequiringArrayList.fromArray(defaultInputs);
	}

	@Override
	public UntranslatedString getLabel() {
		return label;
	}

	/**
	 * Returns false for every constant except OVERRIDE_DEFAULT_BEHAVIOUR.
	 */
	public boolean isOverrideDefaultBehaviour() {
		return false;
	}

	public RequiringList<InputCombination> getDefaultInputs() {
		return defaultInputs;
	}

	public boolean isCapturedByModalBackground() {
		return capturedByModalBackground;
	}

	/**
	 * Walks all constants in declaration order, creating a list for a combination the first time
	 * it is seen and appending after that, so several actions can share one key, e.g. Alt+R yields
	 * [QUICK_START_NEW_GAME, DEBUG_RELOAD].
	 */
	private static RequiringMap<InputCombination, RequiringList<InputBehaviour>> createDefaultKeycodeInputBehaviours() {
		RequiringMap<InputCombination, RequiringList<InputBehaviour>> result = new RequiringHashMap<>();

		for (InputBehaviour ib : values()) {
			for (InputCombination combination : ib.getDefaultInputs()) {
				if (!result.containsKey(combination)) {
					result.putUnique(combination, new RequiringArrayList<>());
				}

				result.require(combination).add(ib);
			}
		}

		return result;
	}


	/**
	 * Enum constants are initialised before static fields, so values() is complete when this runs;
	 * for the same reason the enum constructors cannot use these maps.
	 */
	private static final RequiringMap<InputCombination, RequiringList<InputBehaviour>> defaultKeycodeInputBehaviours = createDefaultKeycodeInputBehaviours();

	/**
	 * A custom binding for this exact combination wins and yields a one-element list. Otherwise
	 * the defaults are used, and a combination with no default gives an empty list. Null prefs
	 * skips the custom bindings, so Alt+R then returns both default actions.
	 */
	public static RequiringList<InputBehaviour> getInputBehavioursFor(InputCombination combination, @Nullable RequiringPrefs prefs) {

		if (prefs != null) {
			CustomKeyBindingsMap bindings = prefs.internalGetKeyBindings();
			@Nullable InputBehaviour found = bindings.getOrNull(combination);

			if (found != null) {
				return RequiringArrayList.of(found);
			}
		}

		return defaultKeycodeInputBehaviours.getOrDefault(combination, RequiringArrayList.<InputBehaviour> emptyList());
	}

	/**
	 * Each key is the constant name, lower-cased and then passed through
	 * StringUtil.toHyphenCaseFromSnakeCase, and is added with putUnique.
	 */
	private static RequiringMap<String, InputBehaviour> createLookup() {
		RequiringMap<String, InputBehaviour> result = new RequiringHashMap<>();

		for (InputBehaviour ib : values()) {
			String key = NullUtils.expectNonNull(ib.name());
			key = StringUtil.lowercase(key);
			key = StringUtil.toHyphenCaseFromSnakeCase(key);
			result.putUnique(key, ib);
		}

		return result;
	}

	private static final RequiringMap<String, InputBehaviour> lookup = createLookup();

	/**
	 * Keys here are the derived strings from createLookup, not the constant names that valueOf and
	 * serializeFromJson expect.
	 */
	public static boolean hasLookup(String key) {
		return lookup.containsKey(key);
	}

	public static InputBehaviour requireLookup(String key) {
		return lookup.require(key);
	}

	/**
	 * Reads only the declared defaults and ignores custom bindings; OVERRIDE_DEFAULT_BEHAVIOUR
	 * declares none.
	 */
	public InputCombination firstDefaultInput() {
		return defaultInputs.first();
	}

	/**
	 * Uses the first custom key bound to this action when prefs is given and has one; otherwise it
	 * uses the label of the first default combination.
	 */
	public UntranslatedString getKeyLabel(@Nullable RequiringPrefs prefs) {
		if (prefs != null) {
			CustomKeyBindingsMap bindings = prefs.internalGetKeyBindings();
			@Nullable InputCombination found = bindings.getFirstKeyFor(this);

			if (found != null) {
				return found.getLabel();
			}
		}

		return getDefaultInputs().first().getLabel();
	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		WorldSerializable.serializeEnum(this, writer);
	}

	/**
	 * valueOf resolves the constant name itself (e.g. "CAMERA_HOME"), and Enum.valueOf throws
	 * IllegalArgumentException for a name that matches no constant.
	 */
	public static InputBehaviour serializeFromJson(BetterJsonReader json) throws IOException {
		String value = WorldSerializable.unserializeEnum(json);
		return valueOf(value);
	}

	/**
	 * Visibility and bindability read the same flag; constants override one of the two methods to
	 * make them differ.
	 */
	public boolean isVisibleInKeyBindings() {
		return bindableInKeyBindings;
	}

	public boolean isBindableInKeyBindings() {
		return bindableInKeyBindings;
	}
}
