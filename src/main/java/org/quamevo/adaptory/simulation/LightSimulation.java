/*
 * Computes a per-cell light level, light hue and aurora flag from a world snapshot on a fork-join
 * worker, then copies those three grids onto the live world's cells in applyToWorld. The worker
 * builds the grids in a fixed order: cells with no non-solid cell nearby start dark, daylight is
 * cast down every column, emitting elements radiate, lit buildings radiate, and aurora flags are
 * set last. Each source adds its level, reduced by how much is absorbed along a straight line to
 * each target cell, and blends its hue by its share of the light. Buff ramp amounts persist in
 * linearLightEffects between runs, so daylight changes gradually as buffs start or end.
 */
package org.quamevo.adaptory.simulation;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.BasicForkJoinTask;
import org.quamevo.adaptory.concurrency.LongRunningWorldSimulation;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.WorldBuffRead;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.util.EllipseMask;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;

@NonNullByDefault
public class LightSimulation extends LongRunningWorldSimulation<LightSimulation.LightSimulationResult> implements OrderAwareSimulation<OniSimulations> {
	private final static GdxLog log = GdxLog.newLog(LightSimulation.class);
	
	private final SimulationConfig simulationConfig;
	
	/** Maximum distance, in tiles, that a light source is propagated. */
	public final static int MAX_LIGHT_EMISSION_TILES = 100;

	public LightSimulation(SimulationConfig config, WorldSnapshotManager snapshotManager, boolean forceBlocking) {
		super(snapshotManager, forceBlocking);
		this.simulationConfig = config;
	}
	
	@Override
	public String getSimulationLabel() {
		return "lights";
	}
	
	/**
	 * Ramp amount from 0 to 1 for each world buff type that is present or still fading out; it
	 * lives on the simulation rather than the worker, so each run continues from the previous
	 * run's values. Only calculateLatestLightEffectsFromWorldBuffs updates and prunes it.
	 */
	private final RequiringMap<WorldBuffType,Float> linearLightEffects = new RequiringHashMap<>();

	/**
	 * Yields the cells a source lights at a given ring distance; duplicates are allowed because
	 * applyLightLevelSource collects them into a set.
	 */
	private static interface CalculateLightNeighbours {
		List<WorldPoint> getLightNeighboursAtDistance(WorldPoint start, int distance);
	}
	
	/**
	 * Holds the three grids the worker produces and applyToWorld consumes, each sized to the
	 * snapshot's width and height.
	 */
	public static class LightSimulationResult {
		private final WorldFloatArray lightLevels;
		private final WorldFloatArray lightHues;
		private final WorldBooleanArray inAurora;

		public LightSimulationResult(WorldFloatArray lightLevels, WorldFloatArray lightHues, WorldBooleanArray inAurora) {
			this.lightLevels = lightLevels;
			this.lightHues = lightHues;
			this.inAurora = inAurora;
		}
		
		public WorldFloatArray getLightLevels() {
			return lightLevels;
		}
		
		public WorldFloatArray getLightHues() {
			return lightHues;
		}
		
		public WorldBooleanArray getInAurora() {
			return inAurora;
		}
	}
	
	/** Initial light level of cells that have no non-solid tile nearby. */
	public static final float DARKNESS_IN_SOLID = -1f;
	/**
	 * Hue weight returned when neither side carries usable light, so the blended hue does not
	 * matter.
	 */
	public static final float HUE_MIX_IRRELEVANT_RESULT = 0.5f;
	/**
	 * Always true, so mergeLightLevels always validates and writes its result.
	 */
	public static final boolean WORLD_DATA_IS_CHANGED_IN_SAME_TICK = true;
	
	/**
	 * Returns the share of the merged hue that comes from the new light. A negative existing level
	 * (the dark seed) yields 1, so a real source replaces the hue outright; a negative new level
	 * yields 0; otherwise the share is proportional, e.g. existing 3 and new 1 give 1 / (3 + 1) =
	 * 0.25. The both-zero case avoids dividing by zero.
	 */
	public static float getHueMixAmount(float existingLight, float newLight) {
		if (existingLight < 0f) {
			if (newLight < 0f) {
				return HUE_MIX_IRRELEVANT_RESULT;
			} else {
				return 1f;
			}
		} else if (newLight < 0f) {
			return 0f;
		} else {
			if (existingLight == 0f && newLight == 0f) {
				return HUE_MIX_IRRELEVANT_RESULT;
			}

			float raw = newLight / (existingLight + newLight);
			return MathUtils.clamp(raw, 0f, 1f);
		}
	}
	
	@Override
	protected ForkJoinTask<LightSimulationResult> createWorker(final WorldSnapshot world) {
		return new BasicForkJoinTask<LightSimulationResult>() {
			private static final long serialVersionUID = 1L;
			
			// Absorption added once at the start of each line and again per path step even through
			// empty space, so light always fades with distance.
			public static final double VACUUM_LIGHT_FALLOFF_FACTOR = 0.01;
			
			// Adds lightSourceLevel scaled by lightFactor to the cell and blends the hue by the
			// added amount's share. A zero source level is rejected, so callers must skip zero
			// emitters. On a cell holding the dark seed of -1 the hue is taken wholly from the
			// source while the level still starts from -1, e.g. -1 plus 3 gives 2.
			private static void mergeLightLevels(
					WorldFloatArray lightLevels,
					WorldFloatArray lightHues,
					
					WorldPoint position,
					
					float lightSourceLevel,
					float lightSourceHue,
					double lightFactor) {
				if (lightSourceLevel == 0f) {
					throw new IllegalArgumentException(SafeStringFormatter.sf("unexpected light level %s", lightSourceLevel));
				}
				
				float oldLight = lightLevels.getPrimitive(position);			
				float newLightAmount = (float)(lightSourceLevel * lightFactor);
				float newLight = (float)(oldLight + lightSourceLevel * lightFactor);
				
				float oldHue = lightHues.getPrimitive(position);
				float hueMix = getHueMixAmount(oldLight, newLightAmount);
				float newHue = Color.getMergedHue(oldHue, lightSourceHue, hueMix);

				if (WORLD_DATA_IS_CHANGED_IN_SAME_TICK) {
					if (newHue < 0f || newHue > 1f) {
						throw new IllegalStateException(SafeStringFormatter.sf("mix(%s,%s,%s) = %s", oldHue, lightSourceHue, hueMix, newHue));
					}
					lightLevels.setPrimitive(position, newLight);
					lightHues.setPrimitive(position, newHue);		
				}
			}

			
			// Lights the start cell at full strength, then visits rings at distances 1 up to
			// MAX_LIGHT_EMISSION_TILES - 1, scaling each target by the fraction not absorbed on
			// the way there.
			private void applyLightLevelSource(
					WorldFloatArray lightLevels,
					WorldFloatArray lightHues,
					WorldPoint start,
					float lightSourceLevel,
					float lightHue,
					CalculateLightNeighbours calculator) {
				mergeLightLevels(lightLevels, lightHues, start, lightSourceLevel, lightHue, 1.0);
				Set<WorldPoint> calculated = new HashSet<WorldPoint>();
				// Stops early once a whole ring is fully absorbed; a ring with no cell inside the
				// world also counts as absorbed, so the downward source stops as soon as it passes
				// the bottom edge.
				for (int d = 1; d < MAX_LIGHT_EMISSION_TILES; d++) {
					boolean allLightHasBeenAbsorbed = true;
					
					calculated.clear();
					// The set drops points the calculator lists twice, so no cell is lit twice by
					// one source at one distance.
					calculated.addAll(calculator.getLightNeighboursAtDistance(start, d));
					for (WorldPoint target : calculated) {
						if (world.isValidWithinBounds(target)) {
							double lightFactor = calculateLightFactorAbsorbedAt(start, target);
							// Exact comparison: only a factor clamped to exactly 1 counts as fully
							// absorbed.
							if (lightFactor != 1) {
								allLightHasBeenAbsorbed = false;
							}
							
							// A fully absorbed target still goes through the merge with factor 0,
							// which adds no light but can still shift its hue when its level is
							// the dark seed.
							mergeLightLevels(lightLevels, lightHues, target, lightSourceLevel, lightHue, 1.0 - (lightFactor));
						}
					}

					if (allLightHasBeenAbsorbed) {
						break;
					}
				}
			}
			
			private void applyRadiantLightLevelSource(
					WorldFloatArray lightLevels,
					WorldFloatArray hueLevels,
					
					WorldPoint start,
					float lightSourceLevel,
					float lightHue) {
				// Neighbours form the square ring at Chebyshev distance d; the rows and columns
				// share corners, e.g. d = 1 lists 12 points that the set reduces to 8.
				applyLightLevelSource(lightLevels, hueLevels, start, lightSourceLevel, lightHue, new CalculateLightNeighbours() {
					@Override
					public List<WorldPoint> getLightNeighboursAtDistance(WorldPoint start, int d) {
						List<WorldPoint> result = new ArrayList<>();
						for (int dx = -d; dx <= d; dx++) {
							result.add(new WorldPoint(start.x + dx, start.y - d)); // top
							result.add(new WorldPoint(start.x + dx, start.y + d)); // bottom
						}
						for (int dy = -d; dy <= d; dy++) {
							result.add(new WorldPoint(start.x - d, start.y - dy)); // left
							result.add(new WorldPoint(start.x + d, start.y + dy)); // right
						}
						return result;
					}
				});
			}
			
			private void applyDownwardLightLevelSource(
					WorldFloatArray lightLevels,
					WorldFloatArray hueLevels,
					
					WorldPoint start,
					float lightSourceLevel,
					float lightHue) {
				applyLightLevelSource(lightLevels, hueLevels, start, lightSourceLevel, lightHue, new CalculateLightNeighbours() {
					@Override
					public List<WorldPoint> getLightNeighboursAtDistance(WorldPoint start, int d) {
						// Light travels straight down one cell per ring, with y growing downward
						// from the top row at 0.
						return RequiringArrayList.of(new WorldPoint(start.x, start.y + d)); // bottom
					}
				});
			}
			
			// Advances each buff's ramp by the ticks elapsed since the last step: present buffs
			// rise toward 1, absent ones fall toward 0 and are dropped on reaching it. For a buff
			// that takes 100 ticks to apply, 10 elapsed ticks move its amount by 0.1. Returns the
			// shared field itself.
			private RequiringMap<WorldBuffType, Float> calculateLatestLightEffectsFromWorldBuffs(WorldSnapshot snapshot) {
				// Walk through which buffs are present, and which aren't, and track the effect.
				Set<WorldBuffType> found = new HashSet<>();
				for (WorldBuffRead buff : snapshot.getWorldBuffs()) {
					WorldBuffType type = buff.requireWorldBuffType();
					found.add(type);
					// New buffs start at 0 and already ramp up in the loop below within this same
					// call.
					if (!linearLightEffects.containsKey(type)) {
						linearLightEffects.putUnique(type, 0f);
					}
				}
				
				Set<WorldBuffType> toRemove = new HashSet<>();
				for (WorldBuffType previous : linearLightEffects.keySet()) {
					float effect = linearLightEffects.require(previous);
					float deltaEffect = getTicksSinceLastSimulationStep() * (1f / previous.getModifyDaylightLevelOverTicks());
					if (found.contains(previous)) {
						effect = Math.min(1, effect + deltaEffect);
						linearLightEffects.put(previous, effect);
					} else {
						effect = Math.max(0, effect - deltaEffect);
						linearLightEffects.put(previous, effect);
						
						if (effect <= 0) {
							toRemove.add(previous);
						}
					}
				}
				// Removal waits until after the loop because removing keys while iterating keySet
				// would break the iteration.
				linearLightEffects.removeAll(toRemove);
				return linearLightEffects;
			}
			
			@Override
			protected boolean exec() {				
				// Fresh grids per run; nothing from earlier runs carries over except the buff
				// ramps.
				WorldFloatArray lightLevels = new WorldFloatArray(world.getWidth(), world.getHeight());
				WorldFloatArray lightHues = new WorldFloatArray(world.getWidth(), world.getHeight());
				WorldBooleanArray inAurora = new WorldBooleanArray(world.getWidth(), world.getHeight());
								
				// Every cell starts with the default hue, giving hue mixing a defined base for
				// cells no source has touched yet.
				lightHues.setAll(simulationConfig.getDefaultLightHue());

				/* First step: cells that have no non-solid tile nearby start at DARKNESS_IN_SOLID. */
				
				EllipseMask mask = new EllipseMask(3, 5);
				for (int x = 0; x < world.getWidth(); x++) {
					for (int y = 0; y < world.getHeight(); y++) {
						// Only cells with solid elements throughout the mask get the -1 seed;
						// later sources add onto it.
						if (!hasNonSolidTileWithin(world, x, y, mask)	) { 
							lightLevels.setPrimitive(x, y, DARKNESS_IN_SOLID);
						}
					}	
				}
				
				/* Second step: Apply light levels downwards from the top of the map. */
				
				// Project light from the tops of the map as if it were solar; this may be a day/night cycle. 
				int tick = world.getTick();
				float daylightFraction = world.getTimeManager().getDaylightFraction(tick, simulationConfig);
				// Only a negative fraction is rejected; values above 1 pass straight into the lerp
				// below.
				if (daylightFraction < 0f) {
					// The daylight fraction is expected to be between 0 and 1.
					throw new IllegalStateException(SafeStringFormatter.sf("did not expect negative day fraction %s", daylightFraction));
				}

				float lightLevelMinimum = getSimulationConfig().lightLevelAtTopOfWorldMinimum;
				float lightLevelMaximum = getSimulationConfig().lightLevelAtTopOfWorldMaximum;
				RequiringMap<WorldBuffType,Float> effectsWithAmount = calculateLatestLightEffectsFromWorldBuffs(world);
				for (WorldBuffType buff : effectsWithAmount.keySet()) {
					float delta = effectsWithAmount.require(buff);
					// Each active buff pulls both bounds toward their multiplied values by its
					// ramp amount, and buffs compound in iteration order; e.g. minimum 10,
					// multiplier 0.5 and amount 0.4 give lerp(10, 5, 0.4) = 8.
					lightLevelMinimum = MathUtils.lerp(
							lightLevelMinimum,
							lightLevelMinimum * buff.getMultiplyMinimumDaylightLightLevel(),
							delta);
					lightLevelMaximum = MathUtils.lerp(
							lightLevelMaximum,
							lightLevelMaximum * buff.getMultiplyMaximumDaylightLightLevel(),
							delta);
				}

				// A daylight fraction of 0 gives the adjusted minimum and 1 gives the adjusted
				// maximum.
				float dayLightLevelAmount = MathUtils.lerp(lightLevelMinimum, lightLevelMaximum, daylightFraction);
				// With the day-night cycle off there is no daylight, though an aurora can still
				// raise it below.
				if (!getSimulationConfig().dayNightCycle) {
					dayLightLevelAmount = 0f;
				}
				
				// An aurora guarantees a minimum light level.
				if (isWorldInAurora(world)) {
					dayLightLevelAmount = Math.max(
							dayLightLevelAmount,
							getSimulationConfig().getLightLevelMinimumDuringAurora());
				}
	
				
				// Skipping near-zero daylight saves a pass over every column and keeps an exact
				// zero away from mergeLightLevels, which rejects it.
				if (!MoreMathUtils.isBasicallyZero(dayLightLevelAmount)) {
					float daylightHue = simulationConfig.getDefaultLightHue();
					for (int x = 0; x < world.getWidth(); x++) {
						// One downward source per column, starting at the top row with the default
						// hue.
						applyDownwardLightLevelSource(
								lightLevels,
								lightHues,
								new WorldPoint(x, 0),
								dayLightLevelAmount,
								daylightHue);
					}
				}
				
				/* Third step: Apply radiant light levels to the surrounding cells whenever an illuminated tile is found. */
				for (WorldCellReadPermissions cell : world.getCells()) {
					Element e = cell.getElement();
					// Each emitting element cell becomes its own radiant source with the default
					// hue, so overlapping sources add up.
					if (e.getLightEmission() > 0f) {
						WorldPoint start = cell.getPosition();
				
						float elementHue = simulationConfig.getDefaultLightHue();
						applyRadiantLightLevelSource(
								lightLevels,
								lightHues,
								start,
								e.getLightEmission(),
								elementHue);
					}
				}

				/* Fourth step: calculate all buildings that apply lighting to the area, based on whether they're ON or OFF.*/
				for (BuildingRead building : world.getBuildings().inAnyOrder()) {
					BuildingType buildingType = building.requireBuildingType();
				
					float lightEmission = buildingType.getLightEmission();
					if (lightEmission > 0f) {
						// Power-dependent lights scale with the building's consumed-power percent,
						// so a partly powered building gives proportionally less light.
						if (buildingType.isLightEmissionBasedOnPowerConsumedPercent()) {
							lightEmission *= building.getPowerConsumedPercent();
						}
						
						// Checked again because scaling by zero power leaves zero, which
						// mergeLightLevels would reject.
						if (lightEmission > 0f) {
							WorldPoint start = building.getPosition();
					
							float buildingHue = building.getLightHue();
							applyRadiantLightLevelSource(
									lightLevels,
									lightHues,
									start,
									lightEmission,
									buildingHue);
						}
					}
				}
				
				/* Fifth step: mark each column as in aurora from the top down to the first impassable tile. */
				TileImpassableCache cache = new TileImpassableCache(world, PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS);
				// Each column is flagged from the top row downward and stops at its first
				// impassable tile, so cells below a barrier stay outside the aurora; with no
				// aurora buff the grid is left as created.
				if (isWorldInAurora(world)) {
					for (int x = 0; x < world.getWidth(); x++) {
						for (int y = 0; y < world.getHeight(); y++) {
							boolean tileImpassable = cache.isTileImpassable(new WorldPoint(x, y));
							if (tileImpassable) {
								break;
							}
							inAurora.setPrimitive(x, y, true);
						}
					}
				}
				
				setRawResult(new LightSimulationResult(lightLevels, lightHues, inAurora));
				return true;
			}

			// Scans the mask centred on (x, y), skipping offsets outside the parent world, and
			// returns true at the first covered cell whose element is not solid; e.g. a mask 3
			// wide gives horizontal offsets -1 to 1.
			private static boolean hasNonSolidTileWithin(final WorldSnapshot world, final int x, final int y, final EllipseMask mask) {
				final int halfX = mask.getWidth()/2;
				final int halfY = mask.getHeight()/2;
				for (int dx = 0; dx < mask.getWidth(); dx++) {
					for (int dy = 0; dy < mask.getHeight(); dy++) {
						if (mask.getPrimitive(dx, dy)) {
							int px = x + dx - halfX;
							int py = y + dy - halfY;
							if (world.isValidWithinParentWorld(px, py)) {
								WorldCellReadPermissions cell = world.getCell(px, py);
								if (!cell.getElement().isSolid()) {
									return true;
								}
							}
						}
					}
				}
				return false;
			}
			
			// True when any active world buff's type applies an aurora.
			private static boolean isWorldInAurora(final WorldSnapshot world) {
				for (WorldBuffRead buff : world.getWorldBuffs()) {
					if (buff.requireWorldBuffType().isAppliesAurora()) {
						return true;
					}
				}
				return false;
			}
			
			/**
			 * A value between 0.0 and 1.0: 0% of the light is successfully absorbed or 100% of the light is successfully absorbed.
			 */
			private double calculateLightFactorAbsorbedAt(WorldPoint start, WorldPoint target) {
				// Absorption builds up along the line: each step adds the vacuum falloff and that
				// cell's absorption, the running total is scaled by the step's length, and a final
				// scaling by the distance to the target follows. With two unit steps through cells
				// absorbing 0.2 and a unit final distance: 0.01, then 0.22, then 0.43, so 57% of
				// the light arrives.
				List<WorldPoint> path = PathfindingNetwork.straightLinePath(world, start, target);
				
				double lightAbsorbed = VACUUM_LIGHT_FALLOFF_FACTOR;
				WorldPoint previousPoint = start;
				for (WorldPoint point : path) {
					lightAbsorbed += VACUUM_LIGHT_FALLOFF_FACTOR;
					lightAbsorbed += getLightAbsorptionFactorAt(point);
					// Factor in the distance between points.
					lightAbsorbed *= PathfindingNetwork.distance(previousPoint, point);
					previousPoint = point;
				}
				lightAbsorbed *= PathfindingNetwork.distance(previousPoint, target);

				// 0.0 means nothing absorbed, 1.0 means everything absorbed.
				lightAbsorbed = Math.min(1.0, lightAbsorbed);
				
				// Guards the documented 0 to 1 range after clamping.
				if (lightAbsorbed < 0f || lightAbsorbed > 1f) {
					throw new IllegalStateException(SafeStringFormatter.sf("factor of %s is out of bounds", lightAbsorbed));
				}
				
				return lightAbsorbed;
			}

			// Combines the cell's own absorption, mass times the element's absorption, with that
			// of each building affecting the point, using the type's factor for its impassable or
			// passable state, capping each stage at 1; e.g. mass 2 at 0.3 gives 0.6, plus a
			// building's 0.5 gives 1.1, capped to 1.
			private double getLightAbsorptionFactorAt(WorldPoint point) {
				WorldCellReadPermissions cell = world.getCell(point);
				Element e = cell.getElement();
				double mass = cell.getMass();
				
				double factor = Math.min(1.0, mass * e.getLightAbsorption());
				if (factor < 0.0 || factor > 1.0) {
					throw new IllegalStateException(SafeStringFormatter.sf("factor of %s is out of bounds", factor));
				}
				for (BaseBuildingDocs building : PathfindingNetwork.getBuildingsThatAffect(world, point)) {
					double localFactor;
					if (building.isImpassableState()) {
						localFactor = building.requireBuildingType().getLightAbsorptionFactor();
					} else {
						localFactor = building.requireBuildingType().getLightAbsorptionFactorWhenPassable();
					}
					factor += localFactor;
				}
				factor = Math.min(1.0, factor);
				
				if (factor < 0f || factor > 1f) {
					throw new IllegalStateException(SafeStringFormatter.sf("factor of %s after buildings is out of bounds", factor));
				}
				return factor;
			}
		};
	}

	protected SimulationConfig getSimulationConfig() {
		return simulationConfig;
	}

	@Override
	protected void applyToWorld(World target, LightSimulationResult result, float lastExecutionSeconds, LatencyCounter latency) {		
		// Writes the worker's three grids onto the live world cell by cell; each loop follows its
		// own grid's size, which is the size of the snapshot the worker read.
		WorldFloatArray data = result.getLightLevels();
		for (int x = 0; x < data.getWidth(); x++) {
			for (int y = 0; y < data.getHeight(); y++) {
				WorldCellWritePermissions cell = target.getCell(x, y);
				cell.setLightLevel(data.getPrimitive(x, y));
			}
		}

		WorldFloatArray lightHueData = result.getLightHues();
		for (int x = 0; x < lightHueData.getWidth(); x++) {
			for (int y = 0; y < lightHueData.getHeight(); y++) {
				WorldCellWritePermissions cell = target.getCell(x, y);
				cell.setLightHue(lightHueData.getPrimitive(x, y));
			}
		}
		
		WorldBooleanArray auroraData = result.getInAurora();
		for (int x = 0; x < auroraData.getWidth(); x++) {
			for (int y = 0; y < auroraData.getHeight(); y++) {
				WorldCellWritePermissions cell = target.getCell(x, y);
				cell.setInAurora(auroraData.getPrimitive(x, y));
			}
		}
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.LIGHT;
	}
}
