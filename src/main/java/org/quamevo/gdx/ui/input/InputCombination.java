/*
 * Represents one key plus any of Shift, Control and Alt, compared by those four values, and
 * carries a display label built once in the constructor. getInputCombinationsFor expands a pressed
 * key into candidate combinations, ordered from the exact modifiers down to the bare key.
 * Instances are written to JSON and read back as an object with keyCode, shift, control and alt
 * fields.
 */
package org.quamevo.gdx.ui.input;

import com.badlogic.gdx.Input;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class InputCombination implements HasUntranslatedLabel, WorldSerializable {
	private final int keyCode;
	private final boolean inputShift;
	private final boolean inputControl;
	private final boolean inputAlt;
	private final UntranslatedString label;

	public enum SingleModifier {
		SHIFT,
		CONTROL,
		ALT;
	}

	public InputCombination(int keyCode) {
		this(keyCode, false, false, false);
	}

	/**
	 * Exactly one of the three flags ends up true, the one matching the given modifier.
	 */
	public InputCombination(SingleModifier modifier, int keyCode) {
		this(keyCode, modifier.equals(SingleModifier.SHIFT), modifier.equals(SingleModifier.CONTROL), modifier.equals(SingleModifier.ALT));
	}

	public InputCombination(int keyCode, boolean inputShift, boolean inputControl, boolean inputAlt) {
		this.label = createLabel(keyCode, inputShift, inputControl, inputAlt);
		this.keyCode = keyCode;
		this.inputShift = inputShift;
		this.inputControl = inputControl;
		this.inputAlt = inputAlt;
	}

	/**
	 * Prefixes always appear in the order Ctrl+, Alt+, Shift+, whatever the call order; e.g. key P
	 * with shift and control gives "Ctrl+Shift+P".
	 */
	private static UntranslatedString createLabel(int keyCode, boolean inputShift, boolean inputControl, boolean inputAlt) {
		String rawKey = getTranslatedKey(keyCode);
		String shift = inputShift ? "Shift+" : "";
		String ctrl = inputControl ? "Ctrl+" : "";
		String alt = inputAlt ? "Alt+" : "";
		return UntranslatedString.valueOf(ctrl + alt + shift + rawKey);
	}

	/**
	 * Three keys get fixed names. Every other code uses Input.Keys.toString, and a null name from
	 * it is passed to NullUtils.requireNonNull with the key code in the message.
	 */
	private static String getTranslatedKey(int keyCode) {
		switch (keyCode) {
			case Input.Keys.DEL:
				return "Delete";
			case Input.Keys.GRAVE:
				return "~";
			case Input.Keys.FORWARD_DEL:
				return "Backspace";
			default:
				return NullUtils.requireNonNull("no key found for %s", Input.Keys.toString(keyCode), keyCode);
		}
	}

	public int getKeyCode() {
		return keyCode;
	}

	public boolean isInputShift() {
		return inputShift;
	}

	public boolean isInputControl() {
		return inputControl;
	}

	public boolean isInputAlt() {
		return inputAlt;
	}

	@Override
	public UntranslatedString getLabel() {
		return label;
	}

	/**
	 * With no modifiers only the bare key is returned. Otherwise the exact combination comes
	 * first, followed by every subset of the pressed modifiers. E.g. Shift and Control on K gives
	 * Ctrl+Shift+K, Shift+K, Ctrl+K, K. Three modifiers give eight entries.
	 */
	public static RequiringList<InputCombination> getInputCombinationsFor(int keycode, boolean inputShift, boolean inputControl, boolean inputAlt) {
		if (!inputShift && !inputControl && !inputAlt) {
			return RequiringArrayList.of(new InputCombination(keycode, inputShift, inputControl, inputAlt));
		}

		RequiringList<InputCombination> result = new RequiringArrayList<>();
		result.add(new InputCombination(keycode, inputShift, inputControl, inputAlt));

		for (boolean shift : new boolean[] { inputShift, false }) {
			for (boolean ctrl : new boolean[] { inputControl, false }) {
				for (boolean alt : new boolean[] { inputAlt, false }) {
					InputCombination combo = new InputCombination(keycode, shift, ctrl, alt);

					// contains uses equals, so the repeats produced when a modifier is not pressed
					// (its two loop values are both false) are dropped.
					if (!result.contains(combo)) {
						result.add(combo);
					}
				}
			}
		}

		return result;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("<keyCode=%s, inputShift=%s, inputControl=%s, inputAlt=%s>", keyCode, inputShift, inputControl, inputAlt);
	}

	/**
	 * The label is left out of hashCode and equals, since it is derived from the four compared
	 * fields.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(inputAlt, inputControl, inputShift, keyCode);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (getClass() != obj.getClass())
			return false;
			
		InputCombination other = (InputCombination) obj;
		return inputAlt == other.inputAlt && inputControl == other.inputControl && inputShift == other.inputShift && keyCode == other.keyCode;
	}
	
	@Override
	public void serializeToJson(BetterJsonWriter json) throws IOException {
		json.beginObject();
		json.name("keyCode").value(keyCode);
		json.name("shift").value(inputShift);
		json.name("control").value(inputControl);
		json.name("alt").value(inputAlt);
		json.endObject();
	}

	/**
	 * Missing modifier fields stay false. keyCode is required, and its absence throws
	 * IllegalStateException only after the object has been closed.
	 */
	public static InputCombination serializeFromJson(BetterJsonReader json) throws IOException {
		Integer keyCode = null;
		boolean inputShift = false;
		boolean inputControl = false;
		boolean inputAlt = false;

		json.beginObject();

		while (json.hasNext()) {
			String key = json.nextName();

			switch (key) {
				case "keyCode":
					keyCode = json.nextInt();
					break;
				case "shift":
					inputShift = json.nextBoolean();
					break;
				case "control":
					inputControl = json.nextBoolean();
					break;
				case "alt":
					inputAlt = json.nextBoolean();
					break;
			}
		}

		json.endObject();

		if (keyCode == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("invalid keycode null"));
		}

		return new InputCombination(keyCode, inputShift, inputControl, inputAlt);
	}
}
