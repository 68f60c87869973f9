/*
 * Periodically deletes particles whose expiry tick has passed, and trims each pawn's sent and
 * received conversations to the newest N. Separate limits for sent and received come from
 * SimulationConfig, which also sets how often the run happens. Each run goes particles first, then
 * conversations, and marks latency after each phase. A static flag makes a second cleanup that
 * starts while one is running throw instead of proceeding.
 */
package org.quamevo.adaptory.simulation;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.model.CustomPawnConversationImmutable;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.PawnConversationWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.logging.GdxLog;

/**
 * Removes expired particles and old pawn conversations.
 *
 */
@NonNullByDefault
public class CleanupSimulation extends WorldSimulationWithCallback implements OrderAwareSimulation<OniSimulations> {
	private static final GdxLog log = GdxLog.newLog(CleanupSimulation.class);

	/**
	 * Supplies the run frequency and the two conversation retention limits.
	 */
	private final SimulationConfig simulationConfig;

	public CleanupSimulation(SimulationConfig config) {
		super();
		this.simulationConfig = config;
	}

	@Override
	public String getSimulationLabel() {
		return "cleanup";
	}

	@Override
	protected int getOnlyRunSimulationEveryTicks() {
		return simulationConfig.onlyRunCleanupSimulationEveryTicks;
	}

	/**
	 * Set while a cleanup is running, to detect more than one running at once.
	 */
	private static boolean singleCleanupInstanceRunning = false;

	@Override
	protected void doComputeBeforeCallback(World world, float gameTimeSecondsPerExecutedSimulationFrame,
			float realWorldSeconds, LatencyCounter latency,
			List<WithWorldCallback> atEndOfSimulation) {
		// If cleanupParticles or cleanupPawnConversations throws, the flag is not reset, so every
		// later run also throws here.
		if (singleCleanupInstanceRunning) {
			throw new ConcurrentModificationException(
					SafeStringFormatter.sf("more than one %s running at once", this.getClass()));
		}
		singleCleanupInstanceRunning = true;
		cleanupParticles(world);
		latency.mark("particles");

		cleanupPawnConversations(world);
		latency.mark("pawn-conversations");

		singleCleanupInstanceRunning = false;
	}

	private void cleanupParticles(World world) {
		Set<Long> alreadyDeleted = new HashSet<>();
		// Iterates a copy so that deletions during the loop do not affect the sequence being
		// iterated.
		for (ParticleWrite particle : world.getParticles().copy()) {
			// The comparison is strict, so a particle with expiresAt 100 survives tick 100 and is
			// deleted at tick 101.
			if (world.getTick() > particle.getExpiresAt()) {
				Long key = NullUtils.expectNonNull(particle.getId());
				// A repeated id within one pass throws, so the same particle is never deleted
				// twice.
				if (alreadyDeleted.contains(key)) {
					throw new IllegalStateException(
							SafeStringFormatter.sf("tried to delete key=%s twice: %s", key, particle));
				}
				particle.deleteRecursively(world, "expired");
				alreadyDeleted.add(key);
			}
		}
	}

	private void cleanupPawnConversations(World world) {
		for (PawnWrite pawn : world.getPawns()) {
			FilteredIterableResults<PawnConversationWrite> ordered = pawn.getAllConversationsFrom();
			// Sorted latest first, so withoutFirst keeps the newest entries and deletes the rest.
			RequiringList<PawnConversationWrite> sorted = ordered.sortBy(CustomPawnConversationImmutable.LATEST_FIRST);
			// With a limit of 3 and 5 sent conversations, the 2 oldest are deleted. With 3 or
			// fewer, none are.
			for (PawnConversationWrite old : sorted.withoutFirst(simulationConfig.cleanupOldConversationsFrom)) {
				old.deleteRecursively(world, "cleanup from");
			}
		}

		// Received conversations are trimmed in a second pass with their own limit, after every
		// pawn's sent conversations have been trimmed.
		for (PawnWrite pawn : world.getPawns()) {
			FilteredIterableResults<PawnConversationWrite> ordered = pawn.getAllConversationsTo();
			RequiringList<PawnConversationWrite> sorted = ordered.sortBy(CustomPawnConversationImmutable.LATEST_FIRST);
			for (PawnConversationWrite old : sorted.withoutFirst(simulationConfig.cleanupOldConversationsTo)) {
				old.deleteRecursively(world, "cleanup to");
			}
		}
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.CLEANUP;
	}
}
