/*
 * Keeps one Spine-rendered entity per world id in six maps: pawn main bodies, pawn main bodies
 * drawn behind buildings, pawn thoughts, buildings, plants and particles. The get methods create
 * entries lazily, and update drives them once per frame against a WorldSnapshot. Each per-map pass
 * disposes and drops entries whose id no longer resolves, loads entries that are not yet loaded,
 * and updates the rest. A periodic cleanup sweep also removes keys the snapshot lacks.
 * getLoadStatus and getDebugString summarise the map sizes and loading progress.
 */
package org.quamevo.adaptory.gdx;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.spine.AbstractPawnSpineRenderedEntity;
import org.quamevo.adaptory.gdx.spine.BuildingSpineRenderedEntity;
import org.quamevo.adaptory.gdx.spine.ParticleSpineRenderedEntity;
import org.quamevo.adaptory.gdx.spine.PawnSpineRenderedEntityMain;
import org.quamevo.adaptory.gdx.spine.PawnSpineRenderedEntityMainBehindBuildings;
import org.quamevo.adaptory.gdx.spine.PawnSpineRenderedEntityThoughts;
import org.quamevo.adaptory.gdx.spine.PlantSpineRenderedEntity;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ParticleRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public class SpineRenderedEntities {

	/**
	 * Passed to every entity constructor in the get methods; update takes its own game argument
	 * and uses that one for the asset manager and controls.
	 */
	private final OniTestGame game;

	/**
	 * Each map is keyed by world id, and the entity built for a key gets the same id. The update
	 * passes look the snapshot up by entity id, while the cleanup sweep looks it up by key.
	 */
	public final RequiringMap<Long, PawnSpineRenderedEntityMain> pawnMains = new RequiringHashMap<>();
	public final RequiringMap<Long, PawnSpineRenderedEntityMainBehindBuildings> pawnMainsBehindBuildings = new RequiringHashMap<>();
	public final RequiringMap<Long, PawnSpineRenderedEntityThoughts> pawnThoughts = new RequiringHashMap<>();
	public final RequiringMap<Long, BuildingSpineRenderedEntity> buildings = new RequiringHashMap<>();
	public final RequiringMap<Long, PlantSpineRenderedEntity> plants = new RequiringHashMap<>();
	public final RequiringMap<Long, ParticleSpineRenderedEntity> particles = new RequiringHashMap<>();

	public SpineRenderedEntities(final OniTestGame game) {
		this.game = game;
	}

	/**
	 * Number of update calls since the last cleanup sweep; update explains how it wraps.
	 */
	private int cleanupFrameCount = 0;

	private static final int CLEANUP_EVERY_FRAMES = 100;

	/**
	 * Runs the six per-map passes in a fixed order, then the cleanup sweep when the frame counter
	 * allows. Each pass touches only its own map.
	 */
	public void update(final OniTestGame game, final WorldSnapshot world, final float gameWorldDeltaTime) {

		updatePawnMains(game, world, gameWorldDeltaTime);
		this.updatePawnMainsBehindBuildings(game, world, gameWorldDeltaTime);
		this.updatePawnThoughts(game, world, gameWorldDeltaTime);
		this.updateBuildings(game, world, gameWorldDeltaTime);
		this.updatePlants(game, world, gameWorldDeltaTime);
		this.updateParticles(game, world, gameWorldDeltaTime);

		// The post-increment compares the old value. Calls see 0 through 101, and the one that
		// sees 101 runs the sweep and resets the counter to 0. So the first sweep happens on the
		// 102nd call, and then every 102 calls.
		if (cleanupFrameCount++ > CLEANUP_EVERY_FRAMES) {
			cleanupFrameCount = 0;
			cleanupSpineRenderedEntities(world);
		}
	}

	/**
	 * Checks every pawn main entity against the snapshot and takes one of three paths. If the pawn
	 * is gone from the world, the entity is disposed and queued for removal. If it is not loaded
	 * yet, it is loaded from the PawnRead with the asset manager and gets no update this frame.
	 * Otherwise it is updated with the snapshot, delta time and controls.
	 */
	private void updatePawnMains(final OniTestGame game, final WorldSnapshot world, final float gameWorldDeltaTime) {
		// Removals are collected and applied after the loop, so the key set is never changed while
		// it is being iterated.
		final List<Long> keysToRemove = new ArrayList<>();

		for (final Long key : this.pawnMains.keySet()) {
			final AbstractPawnSpineRenderedEntity pawn = this.pawnMains.require(key);
			final PawnRead character = world.getPawns().getById(pawn.getId());
			// A null lookup means the pawn has left the world; disposing happens while the entity
			// is still held in the map.
			if (character == null) {
				pawn.dispose();
				keysToRemove.add(key);
				continue;
			}

			// Loading and updating never happen in the same pass. A freshly created entity is
			// loaded on its first pass and first updated on the next one.
			if (!pawn.isLoaded()) {
				pawn.load(character, game.requireAssetManager());
				continue;
			}

			pawn.update(character, world, gameWorldDeltaTime, game.getControls());
		}

		this.pawnMains.removeAll(keysToRemove);
	}

	/**
	 * Same three-way pass as updatePawnMains, for the behind-buildings entities. These also use
	 * pawn ids, so one pawn can have an entry here, in pawnMains and in pawnThoughts at the same
	 * time.
	 */
	private void updatePawnMainsBehindBuildings(final OniTestGame game, final WorldSnapshot world, final float gameWorldDeltaTime) {
		final List<Long> keysToRemove = new ArrayList<>();

		for (final Long key : this.pawnMainsBehindBuildings.keySet()) {
			final AbstractPawnSpineRenderedEntity pawn = this.pawnMainsBehindBuildings.require(key);
			final PawnRead character = world.getPawns().getById(pawn.getId());
			if (character == null) {
				pawn.dispose();
				keysToRemove.add(key);
				continue;
			}

			if (!pawn.isLoaded()) {
				pawn.load(character, game.requireAssetManager());
				continue;
			}

			pawn.update(character, world, gameWorldDeltaTime, game.getControls());
		}

		this.pawnMainsBehindBuildings.removeAll(keysToRemove);
	}

	/**
	 * Same pass for thought entities, also resolved through the snapshot's pawns.
	 */
	private void updatePawnThoughts(final OniTestGame game, final WorldSnapshot world, final float gameWorldDeltaTime) {
		final List<Long> keysToRemove = new ArrayList<>();

		for (final Long key : this.pawnThoughts.keySet()) {
			final AbstractPawnSpineRenderedEntity pawn = this.pawnThoughts.require(key);
			final PawnRead character = world.getPawns().getById(pawn.getId());
			if (character == null) {
				pawn.dispose();
				keysToRemove.add(key);
				continue;
			}

			if (!pawn.isLoaded()) {
				pawn.load(character, game.requireAssetManager());
				continue;
			}

			pawn.update(character, world, gameWorldDeltaTime, game.getControls());
		}

		this.pawnThoughts.removeAll(keysToRemove);
	}

	/**
	 * Same pass for buildings, resolved through the snapshot's buildings. The building type was
	 * fixed when the entity was created, so only the instance data is passed here.
	 */
	private void updateBuildings(final OniTestGame game, final WorldSnapshot world, final float gameWorldDeltaTime) {
		final List<Long> keysToRemove = new ArrayList<>();

		for (final Long key : this.buildings.keySet()) {
			final SpineRenderedEntity<BuildingRead> spineBuilding = this.buildings.require(key);
			final BuildingRead building = world.getBuildings().getById(spineBuilding.getId());
			if (building == null) {
				spineBuilding.dispose();
				keysToRemove.add(key);
				continue;
			}

			if (!spineBuilding.isLoaded()) {
				spineBuilding.load(building, game.requireAssetManager());
				continue;
			}

			spineBuilding.update(building, world, gameWorldDeltaTime, game.getControls());
		}

		this.buildings.removeAll(keysToRemove);
	}

	/**
	 * Same pass for plants, resolved through the snapshot's plants.
	 */
	private void updatePlants(final OniTestGame game, final WorldSnapshot world, final float gameWorldDeltaTime) {
		final List<Long> keysToRemove = new ArrayList<>();

		for (final Long key : this.plants.keySet()) {
			final SpineRenderedEntity<PlantRead> spinePlant = this.plants.require(key);
			final PlantRead plant = world.getPlants().getById(spinePlant.getId());
			if (plant == null) {
				spinePlant.dispose();
				keysToRemove.add(key);
				continue;
			}

			if (!spinePlant.isLoaded()) {
				spinePlant.load(plant, game.requireAssetManager());
				continue;
			}

			spinePlant.update(plant, world, gameWorldDeltaTime, game.getControls());
		}

		this.plants.removeAll(keysToRemove);
	}

	/**
	 * Same pass for particles, resolved through the snapshot's particles.
	 */
	private void updateParticles(final OniTestGame game, final WorldSnapshot world, final float gameWorldDeltaTime) {
		final List<Long> keysToRemove = new ArrayList<>();

		for (final Long key : this.particles.keySet()) {
			final SpineRenderedEntity<ParticleRead> spineParticle = this.particles.require(key);
			final ParticleRead particle = world.getParticles().getById(spineParticle.getId());
			if (particle == null) {
				spineParticle.dispose();
				keysToRemove.add(key);
				continue;
			}

			if (!spineParticle.isLoaded()) {
				spineParticle.load(particle, game.requireAssetManager());
				continue;
			}

			spineParticle.update(particle, world, gameWorldDeltaTime, game.getControls());
		}

		this.particles.removeAll(keysToRemove);
	}

	/**
	 * Drops every entry whose key the latest snapshot no longer has, testing the map key with
	 * hasById rather than the entity's id. Each loop first copies the key set into a list, so
	 * remove can change the map during the loop. All three pawn maps are checked against the same
	 * pawns collection.
	 */
	protected void cleanupSpineRenderedEntities(final WorldSnapshot latestWorld) {
		for (final Long key : new RequiringArrayList<>(this.pawnMains.keySet())) {
			if (!latestWorld.getPawns().hasById(key)) {
				this.pawnMains.remove(key);
			}
		}
		for (final Long key : new RequiringArrayList<>(this.pawnMainsBehindBuildings.keySet())) {
			if (!latestWorld.getPawns().hasById(key)) {
				this.pawnMainsBehindBuildings.remove(key);
			}
		}
		for (final Long key : new RequiringArrayList<>(this.pawnThoughts.keySet())) {
			if (!latestWorld.getPawns().hasById(key)) {
				this.pawnThoughts.remove(key);
			}
		}
		for (final Long key : new RequiringArrayList<>(this.buildings.keySet())) {
			if (!latestWorld.getBuildings().hasById(key)) {
				this.buildings.remove(key);
			}
		}
		for (final Long key : new RequiringArrayList<>(this.plants.keySet())) {
			if (!latestWorld.getPlants().hasById(key)) {
				this.plants.remove(key);
			}
		}
		for (final Long key : new RequiringArrayList<>(this.particles.keySet())) {
			if (!latestWorld.getParticles().hasById(key)) {
				this.particles.remove(key);
			}
		}
	}

	/**
	 * Get-or-create by pawn id. A missing entry is built unloaded and stored, so the next update
	 * loads it and the one after updates it. Later calls for the same pawn return that same
	 * instance.
	 */
	public PawnSpineRenderedEntityMain getPawnMain(final PawnRead pawn) {
		final long id = pawn.getId();
		final Long key = NullUtils.expectNonNull(Long.valueOf(id));
		if (!this.pawnMains.containsKey(key)) {
			final PawnSpineRenderedEntityMain entity = new PawnSpineRenderedEntityMain(this.game, id);
			this.pawnMains.put(key, entity);
		}
		return this.pawnMains.require(key);
	}

	public PawnSpineRenderedEntityThoughts getPawnThoughts(final PawnRead pawn) {
		final long id = pawn.getId();
		final Long key = NullUtils.expectNonNull(Long.valueOf(id));
		if (!this.pawnThoughts.containsKey(key)) {
			final PawnSpineRenderedEntityThoughts entity = new PawnSpineRenderedEntityThoughts(this.game, id);
			this.pawnThoughts.put(key, entity);
		}
		return this.pawnThoughts.require(key);
	}

	/**
	 * Same get-or-create for the behind-buildings map; it neither creates nor reads the pawnMains
	 * entry for the pawn.
	 */
	public PawnSpineRenderedEntityMainBehindBuildings getPawnMainBehindBuildings(final PawnRead pawn) {
		final long id = pawn.getId();
		final Long key = NullUtils.expectNonNull(Long.valueOf(id));
		if (!this.pawnMainsBehindBuildings.containsKey(key)) {
			final PawnSpineRenderedEntityMainBehindBuildings entity = new PawnSpineRenderedEntityMainBehindBuildings(this.game, id);
			this.pawnMainsBehindBuildings.put(key, entity);
		}
		return this.pawnMainsBehindBuildings.require(key);
	}

	/**
	 * The building type is read only when the entry is first created. If a building with the same
	 * id later reports another type, the existing entity is returned unchanged.
	 */
	public BuildingSpineRenderedEntity getBuilding(final BuildingRead building) {
		final long id = building.getId();
		final Long key = NullUtils.expectNonNull(Long.valueOf(id));
		if (!this.buildings.containsKey(key)) {
			final BuildingSpineRenderedEntity entity = new BuildingSpineRenderedEntity(this.game, building.requireBuildingType(), id);
			this.buildings.put(key, entity);
		}
		return this.buildings.require(key);
	}

	/**
	 * Same rule as getBuilding: the plant type is captured once, at creation.
	 */
	public PlantSpineRenderedEntity getPlant(final PlantRead plant) {
		final long id = plant.getId();
		final Long key = NullUtils.expectNonNull(Long.valueOf(id));
		if (!this.plants.containsKey(key)) {
			final PlantSpineRenderedEntity entity = new PlantSpineRenderedEntity(this.game, plant.requirePlantType(), id);
			this.plants.put(key, entity);
		}
		return this.plants.require(key);
	}

	/**
	 * The particle type is likewise captured only on creation.
	 */
	public ParticleSpineRenderedEntity getParticle(final ParticleRead particle) {
		final long id = particle.getId();
		final Long key = NullUtils.expectNonNull(Long.valueOf(id));
		if (!this.particles.containsKey(key)) {
			final ParticleSpineRenderedEntity entity = new ParticleSpineRenderedEntity(this.game, particle.requireParticleType(), id);
			this.particles.put(key, entity);
		}
		return this.particles.require(key);
	}

	/**
	 * Counts only pawnMains, buildings, plants and particles, giving e.g. "3 pawns, 5 buildings, 0
	 * plants, 2 particles". The thought and behind-buildings maps are not counted.
	 */
	public String getDebugString() {
		return SafeStringFormatter.sf("%s pawns, %s buildings, %s plants, %s particles", this.pawnMains.size(), this.buildings.size(), this.plants.size(), this.particles.size());
	}

	/**
	 * Accumulator for loading progress: how many entities exist and how many of them are still
	 * waiting to load.
	 */
	public static class SpineRenderedLoadData {
		private int entities;
		private int waiting;

		public SpineRenderedLoadData(final int entities, final int waiting) {
			this.entities = entities;
			this.waiting = waiting;
		}

		public SpineRenderedLoadData() {
			this(0, 0);
		}

		/**
		 * Adds both counts field by field, so (4 entities, 1 waiting) plus (6, 2) leaves (10, 3).
		 */
		public void add(final SpineRenderedLoadData other) {
			this.entities += other.entities;
			this.waiting += other.waiting;
		}

		public int getEntities() {
			return this.entities;
		}

		public int getWaiting() {
			return this.waiting;
		}

		@Override
		public String toString() {
			return SafeStringFormatter.sf("SpineRenderedLoadData [entities=%s, waiting=%s]", this.entities, this.waiting);
		}

	}

	/**
	 * Sums all six maps, including the two the debug string leaves out. A waiting count of 0 means
	 * every tracked entity reports loaded.
	 */
	public SpineRenderedLoadData getLoadStatus() {
		final SpineRenderedLoadData result = new SpineRenderedLoadData();
		result.add(getLoadStatus(this.buildings));
		result.add(getLoadStatus(this.particles));
		result.add(getLoadStatus(this.pawnMains));
		result.add(getLoadStatus(this.pawnMainsBehindBuildings));
		result.add(getLoadStatus(this.pawnThoughts));
		result.add(getLoadStatus(this.plants));
		return result;
	}

	/**
	 * Counts the entries in one map and how many of them report isLoaded false. An empty map
	 * yields (0, 0).
	 */
	private SpineRenderedLoadData getLoadStatus(final RequiringMap<Long, ? extends SpineRenderedEntity<?>> map) {
		final int entities = map.size();
		int waiting = 0;
		for (final SpineRenderedEntity<?> entity : map.values()) {
			if (!entity.isLoaded()) {
				waiting++;
			}
		}
		return new SpineRenderedLoadData(entities, waiting);
	}

}
