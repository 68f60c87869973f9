/*
 * Enumerates tags that describe a building type, each pairing a short label with an optional
 * longer tooltip, both held as UntranslatedString values. Blank lines split the constants into
 * three groups: mechanical behaviour such as power, passability and player controls; traits that
 * speak of the crew; and a ship-tile flag. Callers read the label directly. For the tooltip they
 * either test hasTooltip before getTooltip, or call requireTooltip where one must exist.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public enum BuildingTypeTag {
	/**
	 * Each constant passes the display label first and the tooltip second; the constructor allows
	 * a null tooltip, but every constant listed here supplies one, so requireTooltip succeeds for
	 * all of them.
	 */
	GENERATES_POWER(UntranslatedString.valueOf("generates power"), UntranslatedString.valueOf("can supply power to the connected power network")),
	CONSUMES_POWER(UntranslatedString.valueOf("consumes power"), UntranslatedString.valueOf("consumes power from the connected power network")),
	IMPASSABLE(UntranslatedString.valueOf("impassable"), UntranslatedString.valueOf("blocks explorers, liquids, gases, and light")),
	CLIMBABLE(UntranslatedString.valueOf("climbable"), UntranslatedString.valueOf("explorers can climb this building")),
	INTERNAL_CEILING(UntranslatedString.valueOf("has internal ceiling"), UntranslatedString.valueOf("explorers can walk on top of this building, even when it's open")),
	INTERNAL_FLOOR(UntranslatedString.valueOf("has internal floor"), UntranslatedString.valueOf("explorers can walk on the base of this building, even when it's open")),
	BLOCKS_SPACE_EXPOSURE(UntranslatedString.valueOf("blocks space exposure"), UntranslatedString.valueOf("prevents gases and liquids on space exposure tiles from gradually turning into vacuum")),
	REQUIRES_FOUNDATION(UntranslatedString.valueOf("requires foundation"), UntranslatedString.valueOf("will not work unless there is a solid tile directly below this building")),
	REQUIRES_CEILING(UntranslatedString.valueOf("requires ceiling"), UntranslatedString.valueOf("will not work unless there is a solid tile directly above this building")),
	REQUIRES_FOUNDATION_OR_CEILING(UntranslatedString.valueOf("requires foundation or ceiling"), UntranslatedString.valueOf("will not work unless there is a solid tile directly above or below this building")),
	BUILDABLE(UntranslatedString.valueOf("buildable"), UntranslatedString.valueOf("explorers can build this building")),
	DECONSTRUCTABLE(UntranslatedString.valueOf("deconstructable"), UntranslatedString.valueOf("explorers can deconstruct this building")),
	CAN_BE_TURNED_OFF(UntranslatedString.valueOf("can be turned off"), UntranslatedString.valueOf("explorers can turn this building off")),
	CAN_BE_LOCKED(UntranslatedString.valueOf("lockable"), UntranslatedString.valueOf("explorers can lock and unlock this building")),
	ASSIGNABLE(UntranslatedString.valueOf("assignable"), UntranslatedString.valueOf("can be assigned to a single explorer")),
	ROTATABLE(UntranslatedString.valueOf("rotatable"), UntranslatedString.valueOf("can be rotated when building")),
	AUTOMATABLE(UntranslatedString.valueOf("automatable"), UntranslatedString.valueOf("can be configured through the circuit network")),
	WRITES_AUTOMATION_SIGNAL(UntranslatedString.valueOf("sends circuit signal"), UntranslatedString.valueOf("sends a circuit signal through the connected circuit network")),
	CONFIGURABLE(UntranslatedString.valueOf("configurable"), UntranslatedString.valueOf("can be configured once built")),
	
	OXYGEN_GENERATOR(UntranslatedString.valueOf("oxygen generator"), UntranslatedString.valueOf("can generate oxygen for our crew")),
	AGRICULTURAL(UntranslatedString.valueOf("agricultural"), UntranslatedString.valueOf("nature lovers enjoy being around this")),
	ELECTRICAL(UntranslatedString.valueOf("electrical"), UntranslatedString.valueOf("electricians are more skilled at building and working with this")),
	PLUMBED(UntranslatedString.valueOf("plumbed"), UntranslatedString.valueOf("plumbers are more skilled at building and working with this")),
	
	REPLACEABLE_SHIP_TILE(UntranslatedString.valueOf("replaceable"), UntranslatedString.valueOf("can be built directly upon other ship tiles")),
	/**
	 * The lone semicolon closes the constant list, so tags can be added or reordered without
	 * touching a trailing separator.
	 */
	;
	private final UntranslatedString label;
	/**
	 * Nullable, so a tag may omit its tooltip; read it through hasTooltip or requireTooltip rather
	 * than assuming it is present.
	 */
	private final @Nullable UntranslatedString tooltip;
	
	private BuildingTypeTag(final UntranslatedString label, final @Nullable UntranslatedString tooltip) {
		this.label = label;
		this.tooltip = tooltip;
	}
	
	public UntranslatedString getLabel() {
		return label;
	}
	
	public @Nullable UntranslatedString getTooltip() {
		return tooltip;
	}
	
	public boolean hasTooltip() {
		return getTooltip() != null;
	}
	
	public UntranslatedString requireTooltip() {
		// Fails through NullUtils.requireNonNull, labelled "tooltip", when the tooltip is null;
		// use it only where an absent tooltip would be a bug.
		return NullUtils.requireNonNull("tooltip", getTooltip());
	}
}
