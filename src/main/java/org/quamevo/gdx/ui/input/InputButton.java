/*
 * Maps mouse buttons to fixed codes 0 to 4 and back; valueOf(int) accepts only those codes and
 * throws IllegalArgumentException for any other.
 */
package org.quamevo.gdx.ui.input;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.SafeStringFormatter;

public enum InputButton {
	LEFT(0),
	RIGHT(1),
	MIDDLE(2),
	BACK(3),
	FORWARD(4);

	private int code;

	private InputButton(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Overloads the enum's valueOf(String); the switch repeats the codes passed to the
	 * constructors.
	 */
	public static @NonNull InputButton valueOf(int button) {
		switch (button) {
			case 0:
				return LEFT;
			case 1:
				return RIGHT;
			case 2:
				return MIDDLE;
			case 3:
				return BACK;
			case 4:
				return FORWARD;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Unknown button %s", button));
		}
	}
}
