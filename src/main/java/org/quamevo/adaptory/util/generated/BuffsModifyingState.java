/*
 * Recomputes a pawn's mood, eyes, breathing, mouth, arms, thought and emote states from the buffs
 * that apply at the world's current tick, and validates buff definitions. applyBuffsModifyingState
 * runs one resolver per aspect in a fixed order and joins the events they return. Each resolver
 * looks at the buffs flagged for its aspect and takes the new state of the one with the highest
 * priority. If no buff applies, it falls back to the pawn's default state. It writes the state
 * onto the pawn and reports a change event only when that state differs from the current one.
 * assertBuffActuallyHasNewStates checks that each aspect a buff flags also names a state to switch
 * to.
 */
package org.quamevo.adaptory.util.generated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.PawnEvent;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.types.generated.BasePawnBuff;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;

// Buffs modifying states
public class BuffsModifyingState {

/**
 * Each resolver calls only its own aspect's setter, so this order sets the order of events in the
 * result. The list holds between zero and seven events, at most one per aspect.
 */
public static List<PawnEvent> applyBuffsModifyingState(final @NonNull PawnWrite pawn, final @NonNull World world) {
	// A fresh ArrayList is needed because the resolvers return singleton or empty lists, which
	// cannot be appended to.
	final List<PawnEvent> result = new ArrayList<>();
	result.addAll(applyMoodFromBuffs(pawn, world));
	result.addAll(applyEyesFromBuffs(pawn, world));
	result.addAll(applyBreathingFromBuffs(pawn, world));
	result.addAll(applyMouthFromBuffs(pawn, world));
	result.addAll(applyArmsFromBuffs(pawn, world));
	result.addAll(applyThoughtFromBuffs(pawn, world));
	result.addAll(applyEmoteFromBuffs(pawn, world));
	return result;
}

/**
 * Picks the mood state of the flagged buff with the strictly highest priority. On a tie, the buff
 * that asAt yields first wins. For example, priorities 2 then 7 select the 7 buff, while 5 then 5
 * keep the first buff.
 */
public static List<PawnEvent> applyMoodFromBuffs(final PawnWrite pawn, final @NonNull World world) {
		@Nullable String         highestPriorityState = null;
		// Starting at Integer.MIN_VALUE lets any larger priority win the first comparison. A buff
		// whose priority is exactly Integer.MIN_VALUE is never selected.
		int                      highestPriority      = Integer.MIN_VALUE;
		// Only the buffs that asAt returns for the current tick take part, so the result follows
		// the tick rather than every buff the pawn holds.
		for (final PawnBuff buff : pawn.requireBuffs().asAt(world.getTick())) {
			// Both conditions must hold. A high priority on a buff that does not flag mood is
			// ignored, whatever its value.
			if (buff.isModifiesPawnMoodState() && buff.getNewMoodPriority() > highestPriority) {
				highestPriorityState = buff.getNewMoodState();
				highestPriority      = buff.getNewMoodPriority();
			}
		}

		final @NonNull RuntimeState newState;
		// Null means either that no buff flagged mood, or that the winning buff had no state name,
		// which assertBuffActuallyHasNewStates rejects. In both cases the default applies, so the
		// mood reverts once the last such buff stops applying.
		if (highestPriorityState == null) {
			newState = pawn.requireDefaultMoodState();
		} else {
			// The winning buff supplies only a state name. The pawn turns that name into the
			// RuntimeState object that is stored.
			newState = pawn.requireRuntimeState(highestPriorityState);
		}

		// Comparing before writing leaves the pawn untouched and emits nothing when buffs keep the
		// same state, so moodChanged marks only real changes.
		if (!newState.equals(pawn.requireMoodState())) {
			pawn.setMoodState(newState);
			return Collections.singletonList(PawnEvent.moodChanged);
		} else {
			return Collections.emptyList();
		}
	}

/**
 * Same selection as applyMoodFromBuffs, using the eyes flag, priority and state, the default eyes
 * state, and eyesChanged.
 */
public static List<PawnEvent> applyEyesFromBuffs(final PawnWrite pawn, final @NonNull World world) {
		@Nullable String         highestPriorityState = null;
		int                      highestPriority      = Integer.MIN_VALUE;
		for (final PawnBuff buff : pawn.requireBuffs().asAt(world.getTick())) {
			if (buff.isModifiesPawnEyesState() && buff.getNewEyesPriority() > highestPriority) {
				highestPriorityState = buff.getNewEyesState();
				highestPriority      = buff.getNewEyesPriority();
			}
		}

		final @NonNull RuntimeState newState;
		if (highestPriorityState == null) {
			newState = pawn.requireDefaultEyesState();
		} else {
			newState = pawn.requireRuntimeState(highestPriorityState);
		}

		if (!newState.equals(pawn.requireEyesState())) {
			pawn.setEyesState(newState);
			return Collections.singletonList(PawnEvent.eyesChanged);
		} else {
			return Collections.emptyList();
		}
	}

/**
 * Same selection as applyMoodFromBuffs, using the breathing flag, priority and state, and
 * breathingChanged.
 */
public static List<PawnEvent> applyBreathingFromBuffs(final PawnWrite pawn, final @NonNull World world) {
		@Nullable String         highestPriorityState = null;
		int                      highestPriority      = Integer.MIN_VALUE;
		for (final PawnBuff buff : pawn.requireBuffs().asAt(world.getTick())) {
			if (buff.isModifiesPawnBreathingState() && buff.getNewBreathingPriority() > highestPriority) {
				highestPriorityState = buff.getNewBreathingState();
				highestPriority      = buff.getNewBreathingPriority();
			}
		}

		final @NonNull RuntimeState newState;
		if (highestPriorityState == null) {
			newState = pawn.requireDefaultBreathingState();
		} else {
			newState = pawn.requireRuntimeState(highestPriorityState);
		}

		if (!newState.equals(pawn.requireBreathingState())) {
			pawn.setBreathingState(newState);
			return Collections.singletonList(PawnEvent.breathingChanged);
		} else {
			return Collections.emptyList();
		}
	}

/**
 * Same selection as applyMoodFromBuffs, using the mouth flag, priority and state, the default
 * mouth state, and mouthChanged.
 */
public static List<PawnEvent> applyMouthFromBuffs(final PawnWrite pawn, final @NonNull World world) {
		@Nullable String         highestPriorityState = null;
		int                      highestPriority      = Integer.MIN_VALUE;
		for (final PawnBuff buff : pawn.requireBuffs().asAt(world.getTick())) {
			if (buff.isModifiesPawnMouthState() && buff.getNewMouthPriority() > highestPriority) {
				highestPriorityState = buff.getNewMouthState();
				highestPriority      = buff.getNewMouthPriority();
			}
		}

		final @NonNull RuntimeState newState;
		if (highestPriorityState == null) {
			newState = pawn.requireDefaultMouthState();
		} else {
			newState = pawn.requireRuntimeState(highestPriorityState);
		}

		if (!newState.equals(pawn.requireMouthState())) {
			pawn.setMouthState(newState);
			return Collections.singletonList(PawnEvent.mouthChanged);
		} else {
			return Collections.emptyList();
		}
	}

/**
 * Same selection as applyMoodFromBuffs, using the arms flag, priority and state, and armsChanged.
 */
public static List<PawnEvent> applyArmsFromBuffs(final PawnWrite pawn, final @NonNull World world) {
		@Nullable String         highestPriorityState = null;
		int                      highestPriority      = Integer.MIN_VALUE;
		for (final PawnBuff buff : pawn.requireBuffs().asAt(world.getTick())) {
			if (buff.isModifiesPawnArmsState() && buff.getNewArmsPriority() > highestPriority) {
				highestPriorityState = buff.getNewArmsState();
				highestPriority      = buff.getNewArmsPriority();
			}
		}

		final @NonNull RuntimeState newState;
		if (highestPriorityState == null) {
			newState = pawn.requireDefaultArmsState();
		} else {
			newState = pawn.requireRuntimeState(highestPriorityState);
		}

		if (!newState.equals(pawn.requireArmsState())) {
			pawn.setArmsState(newState);
			return Collections.singletonList(PawnEvent.armsChanged);
		} else {
			return Collections.emptyList();
		}
	}

/**
 * Same selection as applyMoodFromBuffs, using the thought flag, priority and state, the default
 * thought state, and thoughtChanged.
 */
public static List<PawnEvent> applyThoughtFromBuffs(final PawnWrite pawn, final @NonNull World world) {
		@Nullable String         highestPriorityState = null;
		int                      highestPriority      = Integer.MIN_VALUE;
		for (final PawnBuff buff : pawn.requireBuffs().asAt(world.getTick())) {
			if (buff.isModifiesPawnThoughtState() && buff.getNewThoughtPriority() > highestPriority) {
				highestPriorityState = buff.getNewThoughtState();
				highestPriority      = buff.getNewThoughtPriority();
			}
		}

		final @NonNull RuntimeState newState;
		if (highestPriorityState == null) {
			newState = pawn.requireDefaultThoughtState();
		} else {
			newState = pawn.requireRuntimeState(highestPriorityState);
		}

		if (!newState.equals(pawn.requireThoughtState())) {
			pawn.setThoughtState(newState);
			return Collections.singletonList(PawnEvent.thoughtChanged);
		} else {
			return Collections.emptyList();
		}
	}

/**
 * Same selection as applyMoodFromBuffs, using the emote flag, priority and state, and
 * emoteChanged.
 */
public static List<PawnEvent> applyEmoteFromBuffs(final PawnWrite pawn, final @NonNull World world) {
		@Nullable String         highestPriorityState = null;
		int                      highestPriority      = Integer.MIN_VALUE;
		for (final PawnBuff buff : pawn.requireBuffs().asAt(world.getTick())) {
			if (buff.isModifiesPawnEmoteState() && buff.getNewEmotePriority() > highestPriority) {
				highestPriorityState = buff.getNewEmoteState();
				highestPriority      = buff.getNewEmotePriority();
			}
		}

		final @NonNull RuntimeState newState;
		if (highestPriorityState == null) {
			newState = pawn.requireDefaultEmoteState();
		} else {
			newState = pawn.requireRuntimeState(highestPriorityState);
		}

		// As with the other aspects, the emote is written only when it changed, which keeps
		// repeated calls at the same tick free of events.
		if (!newState.equals(pawn.requireEmoteState())) {
			pawn.setEmoteState(newState);
			return Collections.singletonList(PawnEvent.emoteChanged);
		} else {
			return Collections.emptyList();
		}
	}

/**
 * Throws WorldValidationException for the first aspect, checked from mood to emote, whose flag is
 * set but whose new state is null. The message starts with rule and names the buff. The method
 * returns normally for a buff that flags no aspect.
 */
public static void assertBuffActuallyHasNewStates(final BasePawnBuff buff, final boolean debug, final String rule) {
	if (buff.isModifiesPawnMoodState() && buff.getNewMoodState() == null) {
		throw new WorldValidationException(SafeStringFormatter.sf("%s: buff '%s' modifies mood but has no new state", rule, buff));
	}
	if (buff.isModifiesPawnEyesState() && buff.getNewEyesState() == null) {
		throw new WorldValidationException(SafeStringFormatter.sf("%s: buff '%s' modifies eyes but has no new state", rule, buff));
	}
	if (buff.isModifiesPawnBreathingState() && buff.getNewBreathingState() == null) {
		throw new WorldValidationException(SafeStringFormatter.sf("%s: buff '%s' modifies breathing but has no new state", rule, buff));
	}
	if (buff.isModifiesPawnMouthState() && buff.getNewMouthState() == null) {
		throw new WorldValidationException(SafeStringFormatter.sf("%s: buff '%s' modifies mouth but has no new state", rule, buff));
	}
	if (buff.isModifiesPawnArmsState() && buff.getNewArmsState() == null) {
		throw new WorldValidationException(SafeStringFormatter.sf("%s: buff '%s' modifies arms but has no new state", rule, buff));
	}
	if (buff.isModifiesPawnThoughtState() && buff.getNewThoughtState() == null) {
		throw new WorldValidationException(SafeStringFormatter.sf("%s: buff '%s' modifies thought but has no new state", rule, buff));
	}
	if (buff.isModifiesPawnEmoteState() && buff.getNewEmoteState() == null) {
		// Emote is the last check, so a buff with several bad aspects reports only the earliest of
		// them in this order.
		throw new WorldValidationException(SafeStringFormatter.sf("%s: buff '%s' modifies emote but has no new state", rule, buff));
	}
}

}
