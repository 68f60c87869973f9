/*
 * Makes sure a relationship exists for every ordered pair of distinct pawns. Pawn ids are kept in
 * a set that persists between frames, so each pawn triggers the pairing scan only once. Each new
 * pawn adds candidate pairs in both directions, pairs already present among the world's
 * relationships are dropped, and the rest are created.
 */
package org.quamevo.adaptory.simulation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.RelationshipWrite;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.Pair;
import org.quamevo.adaptory.world.generated.World;

public class RelationshipsSimulation
		extends WorldSimulationWithCallback
		implements OrderAwareSimulation<@NonNull OniSimulations> {


	private final @NonNull SimulationConfig simulationConfig;
	
	public RelationshipsSimulation(@NonNull final SimulationConfig config) {
		this.simulationConfig = config;
	}

	@Override
	public @NonNull String getSimulationLabel() {
		return "relationships";
	}

	/**
	 * Ids are only ever added, so a pawn's pairs are generated on the first frame it is seen and
	 * never again.
	 */
	private final @NonNull Set<Long> pawnIdsRelationshipsCreated = new HashSet<>();
	
	@Override
	protected void doComputeBeforeCallback(
			final @NonNull World world,
			final float gameTimeSecondsPerExecutedSimulationFrame,
			final float realWorldSeconds,
			final @NonNull LatencyCounter latency,
			final @NonNull List<@NonNull WithWorldCallback> atEndOfSimulation) {

		latency.mark("start");
		final Set<Pair<@NonNull PawnWrite>> missing = new HashSet<>();

		final Set<@NonNull PawnWrite> fromsToLookup = new HashSet<>();

		for (final PawnWrite check : world.getPawns().inAnyOrder()) {
			final Long key = check.getId();

			if (pawnIdsRelationshipsCreated.contains(key)) {
				continue;
			}

			for (final PawnWrite from : world.getPawns().inAnyOrder()) {
				if (!from.equals(check)) {
					missing.add(new Pair<>(from, check));
				}
			}

			for (final PawnWrite to : world.getPawns().inAnyOrder()) {
				if (!to.equals(check)) {
					missing.add(new Pair<>(check, to));
				}
			}

			pawnIdsRelationshipsCreated.add(key);
			fromsToLookup.add(check);
		}
		latency.mark("populate");

		// If no pawn is new, the relationship list is not scanned.
		if (fromsToLookup.isEmpty()) {
			// an optimization, which avoids having to loop through all relationships unnecessarily.
			latency.mark("empty");
			return;
		}

		// For example, a new pawn C with existing pawns A and B gives (A,C), (B,C), (C,A) and
		// (C,B); if (A,C) already exists, only the other three are created.
		for (final RelationshipWrite rel : world.getRelationships()) {
			missing.remove(new Pair<>(rel.requireFromPawn(), rel.requireToPawn()));
		}
		latency.mark("missing");

		for (final Pair<@NonNull PawnWrite> needed : missing) {
			RelationshipWrite.newInstance(world, needed.x, needed.y);
		}
		latency.mark("needed");
	}

	@Override
	public @NonNull OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.RELATIONSHIPS;
	}

}
