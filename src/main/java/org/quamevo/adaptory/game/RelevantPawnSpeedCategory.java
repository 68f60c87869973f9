/*
 * One of four pawn activities whose speed matters: walking, digging, building or researching. Each
 * carries a label, a verb and a PawnSpeed. The instance methods switch on the constant and call
 * the matching pawn accessor, either for speed effects or for the buffed speed multiplier at a
 * tick. The Ticked overloads take the tick from the world and then delegate.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.PawnEffectInstance;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public enum RelevantPawnSpeedCategory implements HasUntranslatedLabel {
	
	/**
	 * The verb is "run" even though the speed is WALKING_SPEED.
	 */
	WALKING_AT(
			UntranslatedString.valueOf("moving at"),
			UntranslatedString.valueOf("run"), PawnSpeed.WALKING_SPEED),
	DIGGING_AT(
			UntranslatedString.valueOf("digging at"),
			UntranslatedString.valueOf("dig"),
			PawnSpeed.DIGGING_SPEED),
	BUILDING_AT(
			UntranslatedString.valueOf("building at"),
			UntranslatedString.valueOf("build"),
			PawnSpeed.BUILDING_SPEED),
	/**
	 * Uses BUILDING_RESEARCHING_SPEED, and the methods below call the pawn's building-researching
	 * accessors for it.
	 */
	RESEARCHING_AT(
			UntranslatedString.valueOf("working at"),
			UntranslatedString.valueOf("do research"),
			PawnSpeed.BUILDING_RESEARCHING_SPEED);
	
	private final UntranslatedString label;
	private final UntranslatedString verb;
	private final PawnSpeed speed;
	
	private RelevantPawnSpeedCategory(
			final UntranslatedString label,
			final UntranslatedString verb,
			final PawnSpeed speed
			) {
		this.label = label;
		this.verb = verb;
		this.speed = speed;
	}
	
	/**
	 * WALKING_AT is the category used when none is chosen.
	 */
	public static RelevantPawnSpeedCategory getDefault() {
		return WALKING_AT;
	}
	
	/**
	 * Each case delegates to the pawn accessor for that activity at asAtTick. For example,
	 * DIGGING_AT returns pawn.getEffectsOnDiggingSpeed(asAtTick).
	 */
	public RequiringList<PawnEffectInstance> getEffectsOn(final CustomPawnImmutable pawn, final int asAtTick) {
		switch(this){
		case WALKING_AT: return pawn.getEffectsOnWalkingSpeed(asAtTick);
		case DIGGING_AT: return pawn.getEffectsOnDiggingSpeed(asAtTick);
		case BUILDING_AT: return pawn.getEffectsOnBuildingSpeed(asAtTick);
		case RESEARCHING_AT: return pawn.getEffectsOnBuildingResearchingSpeed(asAtTick);
		}
		// Reached only by a constant without a case. It also lets the method compile without a
		// default.
		throw new IllegalStateException(SafeStringFormatter.sf("unknown relevant speed %s", this));
	}
	/**
	 * Passes world.getTick() on, so this overload gives the same result as the int form at the
	 * current tick.
	 */
	public RequiringList<PawnEffectInstance> getEffectsOn(final CustomPawnImmutable pawn, final Ticked world) {
		return this.getEffectsOn(pawn, world.getTick());
	}
	
	/**
	 * Follows the same mapping as getEffectsOn, so adding a category means adding a case to both
	 * switches.
	 */
	public float getBuffedSpeedMultiplier(final CustomPawnImmutable pawn, final int asAtTick) {
		switch(this){
		case WALKING_AT: return pawn.getBuffedWalkingSpeedMultiplier(asAtTick);
		case DIGGING_AT: return pawn.getBuffedDiggingSpeedMultiplier(asAtTick);
		case BUILDING_AT: return pawn.getBuffedBuildingSpeedMultiplier(asAtTick);
		case RESEARCHING_AT: return pawn.getBuffedBuildingResearchingSpeedMultiplier(asAtTick);
		}
		throw new IllegalStateException(SafeStringFormatter.sf("unknown relevant speed %s", this));
	}
	
	/**
	 * Reads the tick from world and delegates to the int overload.
	 */
	public float getBuffedSpeedMultiplier(final CustomPawnImmutable pawn, final Ticked world) {
		return this.getBuffedSpeedMultiplier(pawn, world.getTick());
	}
	
	public PawnSpeed getSpeed() {
		return this.speed;
	}

	@Override
	public UntranslatedString getLabel() {
		return this.label;
	}
	
	public UntranslatedString getVerb() {
		return this.verb;
	}
}
