/*
 * Defines the outcomes of checking whether a world action can apply, each paired with a short
 * untranslated label for display. OK is the single passing outcome, and every other constant names
 * a reason for refusal.
 */
package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public enum CanApplyWorldActionResult {
	/**
	 * OK is the only constant that isPass accepts. It still carries a label, like every other
	 * constant.
	 */
	OK(UntranslatedString.valueOf("ok")),
	OUTSIDE_OF_WORLD(UntranslatedString.valueOf("out of bounds")),
	FOG_OF_WAR(UntranslatedString.valueOf("not discovered yet")),

	NO_ERRANDS_TO_CANCEL(UntranslatedString.valueOf("nothing to cancel")),
	DIG_ERRAND_ALREADY_PRESENT(UntranslatedString.valueOf("already digging")),
	TILE_IS_NOT_SOLID(UntranslatedString.valueOf("can only dig solid tiles")),

	/**
	 * These three constants share one label text, so a label cannot be mapped back to a single
	 * constant. Compare the constants themselves, not their labels.
	 */
	BUILDING_ALREADY_PRESENT_ON_LAYER(UntranslatedString.valueOf("building space occupied")),
	PLANT_ALREADY_PRESENT(UntranslatedString.valueOf("building space occupied")),
	PENDING_BUILDING_ALREADY_PRESENT_ON_LAYER(UntranslatedString.valueOf("building space occupied")),
	BUILDING_REQUIRES_FOUNDATION(UntranslatedString.valueOf("requires foundation")),
	BUILDING_REQUIRES_CEILING(UntranslatedString.valueOf("requires ceiling")),
	LIQUID_POINT_OVERLAP(UntranslatedString.valueOf("cannot overlap liquid points")),
	GAS_POINT_OVERLAP(UntranslatedString.valueOf("cannot overlap gas points")),
	CONDUCTIVE_POINT_OVERLAP(UntranslatedString.valueOf("cannot overlap power points")),
	AUTOMATION_POINT_OVERLAP(UntranslatedString.valueOf("cannot overlap circuit points")),

	NO_BUILDINGS_TO_DECONSTRUCT(UntranslatedString.valueOf("nothing to deconstruct")),

	HARVEST_ERRAND_ALREADY_PRESENT(UntranslatedString.valueOf("already harvesting")),
	NOT_ENOUGH_GROWTH_TO_HARVEST(UntranslatedString.valueOf("not enough growth to harvest")),
	NO_PLANTS_TO_HARVEST(UntranslatedString.valueOf("nothing to harvest")),

	NO_ERRANDS_OR_BUILDINGS_TO_PRIORITISE(UntranslatedString.valueOf("no errands or buildings to prioritise")),

	PAWN_CANNOT_BE_HERE(UntranslatedString.valueOf("cannot get here")),
	PAWN_CANNOT_BE_MOVED(UntranslatedString.valueOf("cannot move")),

	NO_LAUNCHABLE_SHIP(UntranslatedString.valueOf("missing required building")),
	;

	/**
	 * This is the label passed to the constructor. Each constant keeps it unchanged.
	 */
	private final UntranslatedString label;

	CanApplyWorldActionResult(UntranslatedString label) {
		this.label = label;
	}

	/**
	 * Enum constants are singletons, so identity comparison is enough. Any result other than OK
	 * counts as a failure.
	 */
	public boolean isPass() {
		return this == OK;
	}

	/**
	 * True if the reason the action cannot apply should be shown on the action itself.
	 */
	public boolean isAFailureDisplayedInlineToUser() {
		// Returns true for every constant, OK included, so the answer never depends on which
		// result it is called on.
		return true;
	}

	public UntranslatedString getLabel() {
		return label;
	}

}
