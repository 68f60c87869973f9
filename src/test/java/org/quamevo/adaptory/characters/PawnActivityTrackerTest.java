/*
 * Feeds a tracker of per-pawn activity counts with update calls for one proxied pawn, then reads
 * back today's and yesterday's activity. Each test gets a fresh tracker built on a test world
 * clock, so no counts carry over between tests. The copy tests check two things: a round trip
 * through an immutable copy and back keeps counting in the same day, and a snapshot keeps the
 * entries it held when it was taken.
 */
package org.quamevo.adaptory.characters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.world.WorldTime;

/**
 * The tracker counts a pawn's ticks per state for today and yesterday, as the activity simulation
 * updates it.
 */
class PawnActivityTrackerTest {

	private final SimulationConfig config = new SimulationConfig();
	private final PawnActivityTracker tracker = new PawnActivityTracker(WorldTime.newTestInstance());
	/** A pawn that answers only its id, all the tracker asks of it. */
	private final BasePawnDocs pawn = (BasePawnDocs) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { BasePawnDocs.class }, (proxy, method, args) -> 7L);

	@Test
	void aCopyKeepsCountingTheSameDay() {
		tracker.update(0, 5, pawn, null, config);
		PawnActivityTracker copy = tracker.toImmutableCopy().toMutableCopy();
		copy.update(1, 5, pawn, null, config);
		// An empty yesterday shows that the mutable copy kept its source's current day and did not
		// start a new one after the round trip.
		assertTrue(copy.getYesterdayActivity(pawn).isEmpty());
	}

	@Test
	void aSnapshotKeepsTheCountsItWasTakenWith() {
		tracker.update(0, 5, pawn, null, config);
		PawnActivityTracker snapshot = tracker.toImmutableCopy();
		// Before this line the tracker holds one entry for today, from the null-state update. This
		// non-null state goes to the live tracker only, and the snapshot must still report that
		// single entry.
		tracker.update(1, 5, pawn, new RuntimeState(true), config);
		assertEquals(1, snapshot.getTodayActivity(pawn).size());
	}

	@Test
	void aPawnUpdatedOnlyWithinOneTickHasNoActivityYet() {
		// With both tick arguments equal, the update covers no time, so no state gets a count.
		tracker.update(0, 0, pawn, null, config);
		assertTrue(tracker.getTodayActivity(pawn).isEmpty());
	}
}
