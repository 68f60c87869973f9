/*
 * Maps UI sound attribute strings to FMOD event paths. Each constant pairs one attribute value
 * with one event path, and lookup resolves an attribute string to its constant through a table
 * built once from all constants, falling back to a default that the caller passes in.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;

@NonNullByDefault
public enum CssBoxSoundableEvent
{

	SILENT("silent", "event:/UI/Silent"),
	CLICK("click", "event:/UI/Click"),
	OPEN("open", "event:/UI/Open"),
	CLOSE("close", "event:/UI/Close"),
	CLOSE_WARNING("closeWarning", "event:/UI/Close warning"),
	YES("yes", "event:/UI/Yes"),
	NO("no", "event:/UI/No"),
	DELETE("delete", "event:/UI/Delete"),
	DISABLED("disabled", "event:/UI/Disabled"),
	TUTORIAL_CLOSE("tutorialClose", "event:/UI/Tutorial/Close"),
	ROTATE_CLOCKWISE("rotateClockwise", "event:/UI/Rotate clockwise"),
	ROTATE_COUNTER_CLOCKWISE("rotateCounterClockwise", "event:/UI/Rotate counter clockwise"),
	COPY("copy", "event:/UI/Copy"),
	TEXT_INPUT_FAILURE("textInputFailure", "event:/UI/Text input/Failure"),
	XX_UNUSED("xx-unused", "event:/UI/Unused"),
	;



	private final String soundAttribute;
	private final String fmodEvent;

	private CssBoxSoundableEvent(String soundAttribute, String fmodEvent)
	{
		this.soundAttribute = soundAttribute;
		this.fmodEvent = fmodEvent;
	}

	public String getSoundAttribute()
	{
		return soundAttribute;
	}

	public String getFMODEventPath()
	{
		return fmodEvent;
	}


	/**
	 * Keyed by attribute string; all attribute strings in the constants are distinct, so each key
	 * maps to exactly one constant.
	 */
	private static final RequiringMap<String, CssBoxSoundableEvent> soundAttributeLookup = createLookup();

	private static RequiringMap<String, CssBoxSoundableEvent> createLookup()
	{
		RequiringMap<String, CssBoxSoundableEvent> result = new RequiringHashMap<>();

		for(CssBoxSoundableEvent sound : CssBoxSoundableEvent.values())
			result.putUnique(sound.getSoundAttribute(), sound);

		return result;
	}

	/**
	 * Returns def for any string not in the table, e.g. "yes" gives YES while "beep" gives the
	 * default passed in.
	 */
	public static CssBoxSoundableEvent lookup(String soundAttribute, CssBoxSoundableEvent def)
	{
		return soundAttributeLookup.getOrDefault(soundAttribute, def);
	}
}
