package org.quamevo.adaptory.game;

import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * Where a building's output mass goes; the flag marks strategies that need no further action.
 */
public enum OutputMassStrategy {
	/** Releases it into thin air (emits it). */
	EMITTED(UntranslatedString.valueOf("emitted"), true),
	/** Stores it in the building's internal store. */
	STORED(UntranslatedString.valueOf("stored"), false),
	/** Moves it onto the ground within the world. */
	DROPPED(UntranslatedString.valueOf("dropped"), true),
	/** Moves it into the building's nearby liquid network. */
	LIQUID_PIPED_OUT(UntranslatedString.valueOf("piped out"), true),
	/** Moves it into the building's nearby gas network. */
	GAS_PIPED_OUT(UntranslatedString.valueOf("ducted out"), true);

	private final UntranslatedString label;
	private final UntranslatedString verb;
	private final boolean automatic;

	private OutputMassStrategy(UntranslatedString label, boolean automatic) {
		this.label = label;
		// The verb is always the same string as the label.
		this.verb = label;
		this.automatic = automatic;
	}

	public UntranslatedString getLabel() {
		return this.label;
	}

	public UntranslatedString getVerb() {
		return this.verb;
	}

	/**
	 * True for every strategy except STORED.
	 */
	public boolean isAutomatic() {
		return this.automatic;
	}

	public boolean isEmitted() {
		return this == EMITTED;
	}
}
