package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * <p>Represents a hint as to how mass is taken in from the world.</p>
 * 
 *
 */
@NonNullByDefault
public enum InputMassStrategy {
	/**
	 * The boolean marks strategies that run with no user interaction; only absorbed and piped or
	 * ducted input is automatic.
	 */
	ABSORBED(UntranslatedString.valueOf("absorbed"), true),
	SUPPLIED(UntranslatedString.valueOf("supplied"), false),
	CARRIED(UntranslatedString.valueOf("carried"), false),
	CONTAINED(UntranslatedString.valueOf("contained"), false),
	LIQUID_PIPED_IN(UntranslatedString.valueOf("piped in"), true),
	GAS_PIPED_IN(UntranslatedString.valueOf("ducted in"), true);

	private final UntranslatedString label;
	private final UntranslatedString verb;
	private final boolean automatic;

	/**
	 * The verb always equals the label; no constant has a separate verb.
	 */
	private InputMassStrategy(UntranslatedString label, boolean automatic) {
		this.label = label;
		this.verb = label;
		this.automatic = automatic;
	}

	public UntranslatedString getLabel() {
		return label;
	}

	public UntranslatedString getVerb() {
		return verb;
	}

	/**
	 * @return if <code>true</code>, components that maintain this state SHOULD automatically go to this step with no
	 * 			user interaction
	 */
	public boolean isAutomatic() {
		return automatic;
	}
}
