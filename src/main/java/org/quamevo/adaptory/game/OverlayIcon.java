/*
 * Defines a fixed set of status icons, each pairing a texture path, a placement mode and an
 * untranslated tooltip text. The constants are set at class load and only read through getters, so
 * a new status needs a new constant with all three values. Several constants share one texture, so
 * the texture alone does not identify the status, and code that needs the status must keep the
 * enum value.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public enum OverlayIcon {
	/**
	 * NO_FOUNDATION and PLANT_REQUIRES_FOUNDATION use the same image and differ only in tooltip.
	 * The same holds for the two ceiling constants.
	 */
	NO_FOUNDATION(new OniFilename("/icons/no foundation.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Missing a foundation")),
	NO_CEILING(new OniFilename("/icons/no ceiling.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Not under a ceiling")),
	NO_CONNECTION(new OniFilename("/icons/no connection.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString
					.valueOf("Not connected to a power network")),
	NO_CIRCUIT_CONNECTION(
			new OniFilename("/icons/no circuit connection.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString
					.valueOf("Not connected to a circuit network")),
	NOT_CONFIGURED(new OniFilename("/icons/not configured.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Not configured")),
	NOT_ACCESSIBLE(new OniFilename("/icons/not accessible.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Not accessible")),
	/**
	 * Both network connection faults share the bad connection image, so only the tooltip tells
	 * liquid from gas.
	 */
	BAD_LIQUID_NETWORK_CONNECTION(
			new OniFilename("/icons/bad connection.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString
					.valueOf("Not connected properly to the liquid network")),
	BAD_GAS_NETWORK_CONNECTION(
			new OniFilename("/icons/bad connection.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString
					.valueOf("Not connected properly to the gas network")),
	PLANT_REQUIRES_FOUNDATION(
			new OniFilename("/icons/no foundation.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf(
					"This plant will only grow above a foundation")),
	PLANT_REQUIRES_CEILING(new OniFilename("/icons/no ceiling.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString
					.valueOf("This plant will only grow under a ceiling")),
	/**
	 * These four research-related constants share the missing building image.
	 */
	MISSING_RESEARCH_DEPENDENCY(
			new OniFilename("/icons/missing building.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Missing a research dependency")),
	NEEDS_RESEARCH_DESK(new OniFilename("/icons/missing building.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Needs a research desk")),
	NEEDS_MAINFRAME(new OniFilename("/icons/missing building.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Needs a mainframe")),
	NEEDS_ANALYSER(new OniFilename("/icons/missing building.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Needs a research analyser")),
	SOLAR_FLARE(new OniFilename("/icons/solar flare.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Temporarily shut down by solar flare")),
	BLOCKED(new OniFilename("/icons/blocked.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Blocked by high pressure")),
	NO_POWER(new OniFilename("/icons/no power.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Not enough power")),
	NEEDS_SUPPLY(new OniFilename("/icons/no supply.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Not enough resources supplied")),
	IN_FLOOD(new OniFilename("/icons/flooding.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("In flood")),
	IN_DROUGHT(new OniFilename("/icons/drought.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("In drought")),
	TURNED_OFF(new OniFilename("/icons/turned off.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Turned off")),
	LOCKED(new OniFilename("/icons/locked.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS, UntranslatedString.valueOf("Locked")),

	/**
	 * Has the same tooltip as NOT_CONFIGURED but a gray image, so the two can be told apart only
	 * by texture.
	 */
	NOT_CONFIGURED_INFO(new OniFilename("/icons/not configured gray.png"),
			OverlayIconPosition.ON_TOP_OF_BOUNDS,
			UntranslatedString.valueOf("Not configured")),
	/**
	 * READY is the only constant placed with BOUNCING_VERTICALLY, and every other constant sits on
	 * top of the bounds.
	 */
	READY(new OniFilename("/icons/waiting.png"),
			OverlayIconPosition.BOUNCING_VERTICALLY,
			UntranslatedString.valueOf("Ready"));

	/**
	 * Placement modes an icon can carry. These constants have no behaviour of their own.
	 */
	public static enum OverlayIconPosition {
		CENTER_CENTER,
		ON_TOP_OF_BOUNDS,
		BOUNCING_VERTICALLY,
	}

	/**
	 * Texture paths are rooted at /icons and contain spaces.
	 */
	private final OniFilename texture;
	private final OverlayIconPosition position;
	/**
	 * Kept untranslated: getTooltip hands back the UntranslatedString itself and leaves
	 * translation to the caller.
	 */
	private final UntranslatedString tooltip;

	private OverlayIcon(OniFilename texture,
			OverlayIconPosition position, UntranslatedString tooltip) {
		this.texture = texture;
		this.position = position;
		this.tooltip = tooltip;
	}

	public OniFilename getTexture() {
		return this.texture;
	}

	public OverlayIconPosition getPosition() {
		return this.position;
	}

	public UntranslatedString getTooltip() {
		return this.tooltip;
	}

}
