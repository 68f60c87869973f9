/*
 * Periodically works out, for each pawn, which other pawns it can reach by path within a
 * configured distance, and folds that into a per-pawn presence score that decays over time. A
 * worker task computes from a world snapshot: it records each pawn's state and builds the sets of
 * reachable neighbours. applyToWorld then runs against the live world, updating the activity
 * tracker and replacing each pawn's presence map. The run interval comes from the configured
 * presence window, and the same interval is passed to the tracker as the number of ticks each
 * update covers.
 */
package org.quamevo.adaptory.simulation;

import com.badlogic.gdx.math.MathUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnActivityTracker;
import org.quamevo.adaptory.concurrency.BasicForkJoinTask;
import org.quamevo.adaptory.concurrency.LongRunningWorldSimulation;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.game.LongFloatMap;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.paths.Path;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.records.generated.PawnPresenceMapsAttributes;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.LongSet;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class PawnActivitySimulation extends LongRunningWorldSimulation<PawnActivitySimulation.PawnActivitySimulationResults> implements OrderAwareSimulation<OniSimulations> {
	private static final boolean DEBUG = false;
	private static final GdxLog log = GdxLog.newLog(PawnActivitySimulation.class);
	private final OniTestGame game;
	public PawnActivitySimulation(OniTestGame game, WorldSnapshotManager snapshotManager, boolean forceBlocking) {
		super(snapshotManager, forceBlocking);
		this.game = game;
	}
	
	@Override
	public String getSimulationLabel() {
		return "activity";
	}
	
	@Override
	protected int getOnlyRunSimulationEveryTicks() {
		SimulationConfig config = game.getSimulationConfig();
		// Spreads the maximum tick window evenly over the target game-time window. Example: if the
		// target were 60 game seconds at 10 ticks per second with a 100-tick window, runs would be
		// 6 ticks apart; a fraction such as 6.9 is cut down to 6.
		float ticksPerUpdate = 
				(config.getTargetWindowForPawnPresenceInGameSeconds() * AbstractCommonWorld.DEFAULT_TICKS_PER_GAME_SECOND)
						/ config.getMaximumPawnPresenceTicksWindow();
		return (int) ticksPerUpdate;
	}
	/**
	 * Carries the worker's output to applyToWorld: each pawn's state, and for each pawn the set of
	 * other pawns it can reach.
	 */
	protected static class PawnActivitySimulationResults {
		private final RequiringMap<CustomPawnImmutable, @Nullable RuntimeState> latestStates;
		private final RequiringMap<CustomPawnImmutable, Set<CustomPawnImmutable>> nearbyAndAccessiblePawns;

		public PawnActivitySimulationResults(
				RequiringMap<CustomPawnImmutable, @Nullable RuntimeState> latestStates, 
				RequiringMap<CustomPawnImmutable, Set<CustomPawnImmutable>> nearbyAndAccessiblePawns) {
			this.latestStates = latestStates;
			this.nearbyAndAccessiblePawns= nearbyAndAccessiblePawns;
		}

		public RequiringMap<CustomPawnImmutable, @Nullable RuntimeState> getLatestStates() {
			return latestStates;
		}

		public RequiringMap<CustomPawnImmutable, Set<CustomPawnImmutable>> getNearbyAndAccessiblePawns() {
			return nearbyAndAccessiblePawns;
		}
	}

	@Override
	protected ForkJoinTask<PawnActivitySimulationResults> createWorker(WorldSnapshot world) {
		return new BasicForkJoinTask<PawnActivitySimulationResults>() {
			private static final long serialVersionUID = 1;
			@Override
			protected boolean exec() {
				RequiringMap<CustomPawnImmutable, @Nullable RuntimeState> latestStates = new RequiringHashMap<>();
				// Every pawn gets a state entry, even one off the network; applyToWorld uses these
				// keys to choose which pawns the tracker updates.
				for (PawnRead pawn : world.getPawns().inAnyOrder()) {
					latestStates.putUnique(pawn, pawn.getState());
				}
				
				PathfindingNetwork pathfinder = 
						world.getPathfindingNetworks().require(PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS);
				
				float nearbyLength = game.getSimulationConfig().getPawnNearbyDistanceInTiles();
				// A single impassability cache serves every pathfinding call in this run.
				TileImpassableCache cache = new TileImpassableCache(world, pathfinder.getOption());
				RequiringMap<CustomPawnImmutable, Set<CustomPawnImmutable>> nearbyAndAccessiblePawns = 
						new RequiringHashMap<>();
				
				for (PawnRead pawn : world.getPawns().inAnyOrder()) {
					// A pawn on a tile without a network gets no reachability entry, so its
					// presence map is left as it is this run.
					if (!pathfinder.hasNetworkAt(world, pawn.getPosition())) {
						continue;
					}
					Set<CustomPawnImmutable> nearby = new HashSet<>();
					for (PawnRead other : world.getPawns().inAnyOrder()) {
						if (other.equals(pawn)) {
							continue;
						}
						WorldPoint start = pawn.getPosition();
						WorldPoint end = other.getPosition();
						// The search is capped at the distance rounded up, then the exact path
						// length is compared with the unrounded distance: with 4.5 tiles, a 5-tile
						// path passes the cap but is rejected.
						int maxLength = MathUtils.ceil(nearbyLength);
						boolean recalculate = false; // use cached
						Path path = pathfinder.pathfind(cache, start, end, maxLength, recalculate);
						if (path != null && path.getTotalLength() <= nearbyLength) {
							nearby.add(other);
						}
					}
					nearbyAndAccessiblePawns.putUnique(pawn, nearby);
				}
				
				PawnActivitySimulationResults result = new PawnActivitySimulationResults(
						latestStates, nearbyAndAccessiblePawns);
				setRawResult(result);
				return true;
			}
		};
	}
	
	@Override
	protected void applyToWorld(
			World world, 
			PawnActivitySimulationResults result, 
			float lastExecutionSeconds,
			LatencyCounter latency) {
		RequiringMap<CustomPawnImmutable, @Nullable RuntimeState> latestStates = result.getLatestStates();
		
		PawnActivityTracker track = world.requirePawnActivityTracker();
		for (CustomPawnImmutable pawn : latestStates.keySet()) {
			// Each tracked pawn is told that one run interval's worth of ticks has passed.
			track.update(world, getOnlyRunSimulationEveryTicks(), pawn, game.getSimulationConfig());
		}
		
		int maximumTicksToTrack = game.getSimulationConfig().getMaximumPawnPresenceTicksWindow();
		RequiringMap<CustomPawnImmutable, Set<CustomPawnImmutable>> nearbyAndAccessiblePawns = 
				result.getNearbyAndAccessiblePawns();
		for (CustomPawnImmutable pawn : nearbyAndAccessiblePawns.keySet()) {
			PawnPresenceMap presence = pawn.requirePawnPresenceMap();
			Set<CustomPawnImmutable> currentlyAccessible = nearbyAndAccessiblePawns.require(pawn);
			// IDs of the pawns reachable right now, stored next to the scores.
			LongSet currentlyAccessibleResult = new LongSet(currentlyAccessible.size());
			for (CustomPawnImmutable other : currentlyAccessible) {
				currentlyAccessibleResult.add(other.getId());
			}
			// A new score map is built from the current scores and installed below as a fresh
			// PawnPresenceMap.
			LongFloatMap newPresence = new LongFloatMap(presence.getPresence());
			int ticksTracked = presence.getTicksWindow();
			// Once the window is full, every score decays by a factor of 1 - 1/max, and the count
			// is held at max - 1 so the increment below leaves it at max. Example: with max 100, a
			// score of 50 becomes 49.5, then 50.5 if the pawn is still reachable. Scores for pawns
			// that are no longer reachable keep shrinking toward zero.
			if (ticksTracked >= maximumTicksToTrack) {
				float delta = 1 - 1f/(float)maximumTicksToTrack;
				ticksTracked = maximumTicksToTrack - 1;
				
				for (Long key : newPresence.keySet()) {
					float value = Math.max(0, newPresence.require(key) * delta);
					newPresence.put(key, value);
				}
			}
			ticksTracked++;
			for (CustomPawnImmutable other : currentlyAccessible) {
				Long key = other.getId();
				float currentValue = newPresence.getOrDefault(key, 0f);
				currentValue += 1;
				// With this cap and the decay, a pawn that is reachable on every run settles at
				// exactly the window size.
				currentValue = Math.min(maximumTicksToTrack, currentValue);
				newPresence.put(key, currentValue);
			}
			
			PawnPresenceMapsAttributes attr = new PawnPresenceMapsAttributes(
					false, 
					ticksTracked, 
					newPresence, 
					currentlyAccessibleResult);
			PawnPresenceMap newPresenceMap = new PawnPresenceMap(attr);
			// Result keys come from the snapshot, so the writable pawn is looked up by id in the
			// live world.
			PawnWrite targetPawn = world.getPawns().requireById(pawn.getId());
			targetPawn.setPawnPresenceMap(newPresenceMap);
		}
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.PAWN_ACTIVITY;
	}
}
