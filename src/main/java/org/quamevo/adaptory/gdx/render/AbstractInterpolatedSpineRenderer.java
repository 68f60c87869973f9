/*
 * Renders spine-animated characters at positions interpolated between simulation ticks, and
 * remembers the last position drawn for each character so other code can query it. The
 * subclass-supplied interpolator computes each position. Every call to getRenderedPosition stores
 * its result in a map keyed by character. On each cleanup call the interpolator is told a new
 * frame has started, and once per world tick the map drops characters whose ids no longer exist.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.ProgressableObjectReadOnlyMethods;
import org.quamevo.adaptory.characters.SingleAnimationCharacter;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public abstract class AbstractInterpolatedSpineRenderer<R extends Positionable & UniqueId & SingleAnimationCharacter & ProgressableObjectReadOnlyMethods & HasLoadedType<?>> extends AbstractSpineRenderer<R> implements RendererUsingInterpolation<R> {

	private final InterframeProgressableInterpolator<R> interpolator;

	public AbstractInterpolatedSpineRenderer(OniTestGame game) {
		super(game);
		// The abstract factory runs inside this constructor, so a subclass implementation must not
		// rely on its own instance fields, which are not yet assigned at that point.
		interpolator = createInterframeInterpolator(game.getSimulationConfig());
	}

	public abstract InterframeProgressableInterpolator<R> createInterframeInterpolator(SimulationConfig config);

	@Override
	protected final WorldPoint2F getRenderedPosition(WorldSnapshot world, @NonNull R character, float frameDeltaTime, boolean update) {
		WorldPoint2F result = interpolator.getNewInterframeLerpedPosition(game.getControls(), world.getTimeManager(), character, frameDeltaTime, update);
		// Stored so getLastRenderedPosition can return it later; every call overwrites the entry,
		// whatever the update flag.
		lastRenderedPositions.put(character, result);
		return result;
	}

	// Keys are removed once their objects no longer exist in the world.
	private final RequiringMap<R, WorldPoint2F> lastRenderedPositions = new RequiringHashMap<>();

	@Override
	public @Nullable WorldPoint2F getLastRenderedPosition(R character) {
		// Yields null for a character not rendered since it was last pruned, or never rendered at
		// all.
		return lastRenderedPositions.getOrNull(character);
	}

	private int lastCleanupTick = -1;

	@Override
	protected void cleanupDeletedObjects(WorldSnapshot world, WorldArea onScreen) {
		super.cleanupDeletedObjects(world, onScreen);
		// The interpolator is advanced on every call, even when the world tick has not changed.
		interpolator.startNewFrame(world, onScreen);

		// Several frames can share one tick, so the map is pruned only once per tick instead of
		// being rescanned each frame.
		if (world.getTick() == lastCleanupTick) return;
		lastCleanupTick = world.getTick();
		// Existence is checked by unique id.
		Set<R> keys = new HashSet<>(lastRenderedPositions.keySet());
		// Iterating over a copy of the keys lets entries be removed from the map inside the loop.
		for (R key : keys) {
			if (!doesObjectInstanceStillExist(world, ((UniqueId)key).getId())) {
				lastRenderedPositions.remove(key);
			}
		}
	}
}
