package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.generated.ActiveGameEventWrite;
import org.quamevo.adaptory.model.generated.AutomationNetworkWrite;
import org.quamevo.adaptory.model.generated.DiaryEntryWrite;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ItemWriteImpl;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.model.generated.MassPacketWriteImpl;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.ParticleWriteImpl;
import org.quamevo.adaptory.model.generated.PawnConversationWrite;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PawnWriteImpl;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.PlantWriteImpl;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.RelationshipWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWriteImpl;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWriteImpl;
import org.quamevo.adaptory.model.generated.WorldBuffWrite;
import org.quamevo.adaptory.paths.PathfindingCache;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SynchronizedRequiringHashMap;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.HasWorldChunks;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Keeps a sparse per-point list for each kind of placed object: pawns, items, plants, tile
 * errands, supply errands, mass packets and particles. Every add, remove and clear keeps three
 * things in step: the sparse map, that kind's lookup cache and the change layer of the chunk
 * holding the point.
 */
@SuppressWarnings("deprecation")
public class World extends CommonWorld
		implements HasWorldChunks<@NonNull WorldChunk> {


	/**
	 * Points with no pawns have no key, so the map holds only occupied points. Every list in it is
	 * non-empty, because removals drop a point's key once its list empties. Access goes through a
	 * synchronized wrapper around a plain RequiringHashMap.
	 */
	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull PawnWrite>> pawnSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull PawnWrite>> internalGetPawn() {
		// This returns the live map, not a copy, so changes made through it skip the lookup cache
		// and the change-layer marking done by the add and remove methods below.
		return pawnSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull PawnWrite> internalGetPawnsAt(@NonNull WorldPoint point) {
		// An empty point yields the shared RequiringArrayList.emptyList() rather than a new list
		// stored in the map. Callers must not add to the result expecting it to be kept.
		return NullUtils.expectNonNull(pawnSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddPawn(@NonNull PawnWriteImpl item) {
		// The item is filed under its current position. If the position later changes, the item
		// has to be removed under the old position first, because removal looks the item up by its
		// position at that moment.
		@NonNull WorldPoint point = item.getPosition();
		// A fresh list for a new point cannot already hold the item, so the duplicate check only
		// runs when the point already has a list.
		if (!pawnSparseMap.containsKey(point)) {
			pawnSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (pawnSparseMap.require(point).contains(item)) {
			// Adding the same item twice at one point is refused, where a duplicate is anything
			// the list's contains() reports. The item is then not added, and neither the cache nor
			// the chunk is touched.
			throw new IllegalStateException(SafeStringFormatter.sf("%s is already present at %s in %s", item, point, pawnSparseMap.require(point)));
		}
		
		// The map is updated before the lookup cache and the change layer, so both see the item
		// already stored at its point.
		pawnSparseMap.require(point).add(item);
		internalGetPawnLookupCache().updateWithAdded(item);
		getChangeLayerManager().markPawnsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemovePawn(@NonNull PawnWriteImpl item) {
		@NonNull WorldPoint point = item.getPosition();
		// require fails when nothing is stored at the item's current position. Removing from an
		// empty point therefore throws instead of returning false.
		@NonNull RequiringArrayList<@NonNull PawnWrite> list = pawnSparseMap.require(point);
		// This is false when the point has a list that does not contain this item. The cache
		// update and chunk marking below still run in that case.
		boolean result = list.remove(item);
		
		// Dropping the emptied list keeps the rule that every key in the map maps to a non-empty
		// list.
		if (list.isEmpty()) {
			pawnSparseMap.remove(point);
		}
		
		internalGetPawnLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markPawnsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearPawns(@NonNull WorldPoint point) {
		// The loop walks a copy of the list because the cache updates run while the map still
		// holds the live list. An empty point iterates the shared empty list and removes nothing.
		for (PawnWrite item : internalGetPawnsAt(point).copy()) {
			internalGetPawnLookupCache().updateWithRemoved(item);
		}
		
		// The whole list is dropped in one step after the cache is updated. The chunk is marked as
		// changed even when the point was already empty.
		pawnSparseMap.remove(point);
		getChangeLayerManager().markPawnsAsChanged(getChunkUnsafely(point));
	}

	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull ItemWrite>> itemSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull ItemWrite>> internalGetItem() {
		return itemSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull ItemWrite> internalGetItemsAt(@NonNull WorldPoint point) {
		return NullUtils.expectNonNull(itemSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddItem(@NonNull ItemWriteImpl item) {
		// The same position, duplicate and ordering rules as for pawns apply here and in the other
		// item methods below.
		@NonNull WorldPoint point = item.getPosition();
		if (!itemSparseMap.containsKey(point)) {
			itemSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (itemSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is already present at %s in %s", item, point, itemSparseMap.require(point)));
		}
		
		itemSparseMap.require(point).add(item);
		internalGetItemLookupCache().updateWithAdded(item);
		getChangeLayerManager().markItemsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemoveItem(@NonNull ItemWriteImpl item) {
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull ItemWrite> list = itemSparseMap.require(point);
		boolean result = list.remove(item);
		
		if (list.isEmpty()) {
			itemSparseMap.remove(point);
		}
		
		internalGetItemLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markItemsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearItems(@NonNull WorldPoint point) {
		// This copies before iterating, as for pawns, so that the lookup-cache updates work from a
		// fixed snapshot.
		for (ItemWrite item : internalGetItemsAt(point).copy()) {
			internalGetItemLookupCache().updateWithRemoved(item);
		}
		
		itemSparseMap.remove(point);
		getChangeLayerManager().markItemsAsChanged(getChunkUnsafely(point));
	}

	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull PlantWrite>> plantSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull PlantWrite>> internalGetPlant() {
		return plantSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull PlantWrite> internalGetPlantsAt(@NonNull WorldPoint point) {
		return NullUtils.expectNonNull(plantSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddPlant(@NonNull PlantWriteImpl item) {
		// Plants follow the same sparse-map rules. A plant must be removed while it still has the
		// position it was added with.
		@NonNull WorldPoint point = item.getPosition();
		if (!plantSparseMap.containsKey(point)) {
			plantSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (plantSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is already present at %s in %s", item, point, plantSparseMap.require(point)));
		}
		
		plantSparseMap.require(point).add(item);
		internalGetPlantLookupCache().updateWithAdded(item);
		getChangeLayerManager().markPlantsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemovePlant(@NonNull PlantWriteImpl item) {
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull PlantWrite> list = plantSparseMap.require(point);
		boolean result = list.remove(item);
		
		if (list.isEmpty()) {
			plantSparseMap.remove(point);
		}
		
		internalGetPlantLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markPlantsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearPlants(@NonNull WorldPoint point) {
		for (PlantWrite item : internalGetPlantsAt(point).copy()) {
			internalGetPlantLookupCache().updateWithRemoved(item);
		}
		
		plantSparseMap.remove(point);
		getChangeLayerManager().markPlantsAsChanged(getChunkUnsafely(point));
	}

	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull TileErrandWrite>> tileErrandSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull TileErrandWrite>> internalGetTileErrand() {
		return tileErrandSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull TileErrandWrite> internalGetTileErrandsAt(@NonNull WorldPoint point) {
		return NullUtils.expectNonNull(
				tileErrandSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddTileErrand(@NonNull TileErrandWriteImpl item) {
		// Tile errands are filed by position, with the same duplicate refusal and the same map,
		// cache, chunk update order.
		@NonNull WorldPoint point = item.getPosition();
		if (!tileErrandSparseMap.containsKey(point)) {
			tileErrandSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (tileErrandSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s is already present at %s in %s", item, point,
					tileErrandSparseMap.require(point)));
		}
		
		tileErrandSparseMap.require(point).add(item);
		internalGetTileErrandLookupCache().updateWithAdded(item);
		getChangeLayerManager().markTileErrandsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemoveTileErrand(@NonNull TileErrandWriteImpl item) {
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull TileErrandWrite> list =
				tileErrandSparseMap.require(point);
		boolean result = list.remove(item);
		
		if (list.isEmpty()) {
			tileErrandSparseMap.remove(point);
		}
		
		internalGetTileErrandLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markTileErrandsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearTileErrands(@NonNull WorldPoint point) {
		for (TileErrandWrite item : internalGetTileErrandsAt(point).copy()) {
			internalGetTileErrandLookupCache().updateWithRemoved(item);
		}
		
		tileErrandSparseMap.remove(point);
		getChangeLayerManager().markTileErrandsAsChanged(getChunkUnsafely(point));
	}

	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull SupplyErrandWrite>> supplyErrandSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull SupplyErrandWrite>> internalGetSupplyErrand() {
		return supplyErrandSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull SupplyErrandWrite> internalGetSupplyErrandsAt(@NonNull WorldPoint point) {
		return NullUtils.expectNonNull(
				supplyErrandSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddSupplyErrand(@NonNull SupplyErrandWriteImpl item) {
		// Supply errands are filed by position, with the same duplicate refusal and the same map,
		// cache, chunk update order.
		@NonNull WorldPoint point = item.getPosition();
		if (!supplyErrandSparseMap.containsKey(point)) {
			supplyErrandSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (supplyErrandSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s is already present at %s in %s", item, point,
					supplyErrandSparseMap.require(point)));
		}
		
		supplyErrandSparseMap.require(point).add(item);
		internalGetSupplyErrandLookupCache().updateWithAdded(item);
		getChangeLayerManager().markSupplyErrandsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemoveSupplyErrand(@NonNull SupplyErrandWriteImpl item) {
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull SupplyErrandWrite> list =
				supplyErrandSparseMap.require(point);
		boolean result = list.remove(item);
		
		if (list.isEmpty()) {
			supplyErrandSparseMap.remove(point);
		}
		
		internalGetSupplyErrandLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markSupplyErrandsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearSupplyErrands(@NonNull WorldPoint point) {
		for (SupplyErrandWrite item : internalGetSupplyErrandsAt(point).copy()) {
			internalGetSupplyErrandLookupCache().updateWithRemoved(item);
		}
		
		supplyErrandSparseMap.remove(point);
		getChangeLayerManager().markSupplyErrandsAsChanged(getChunkUnsafely(point));
	}

	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull MassPacketWrite>> massPacketSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull MassPacketWrite>> internalGetMassPacket() {
		return massPacketSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull MassPacketWrite> internalGetMassPacketsAt(@NonNull WorldPoint point) {
		return NullUtils.expectNonNull(
				massPacketSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddMassPacket(@NonNull MassPacketWriteImpl item) {
		// Mass packets are filed by their current position. A packet that moves must be removed
		// under its old point before it is added under the new one.
		@NonNull WorldPoint point = item.getPosition();
		if (!massPacketSparseMap.containsKey(point)) {
			massPacketSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (massPacketSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s is already present at %s in %s", item, point,
					massPacketSparseMap.require(point)));
		}
		
		massPacketSparseMap.require(point).add(item);
		internalGetMassPacketLookupCache().updateWithAdded(item);
		getChangeLayerManager().markMassPacketsAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemoveMassPacket(@NonNull MassPacketWriteImpl item) {
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull MassPacketWrite> list =
				massPacketSparseMap.require(point);
		boolean result = list.remove(item);
		
		if (list.isEmpty()) {
			massPacketSparseMap.remove(point);
		}
		
		internalGetMassPacketLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markMassPacketsAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearMassPackets(@NonNull WorldPoint point) {
		for (MassPacketWrite item : internalGetMassPacketsAt(point).copy()) {
			internalGetMassPacketLookupCache().updateWithRemoved(item);
		}
		
		massPacketSparseMap.remove(point);
		getChangeLayerManager().markMassPacketsAsChanged(getChunkUnsafely(point));
	}

	private final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull ParticleWrite>> particleSparseMap =
			new SynchronizedRequiringHashMap<>(new RequiringHashMap<>());
	@NonNullByDefault
	private final PathfindingCache pathfindingCacheUnlockedDoors;
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull ParticleWrite>> internalGetParticle() {
		return particleSparseMap;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public @NonNull RequiringArrayList<@NonNull ParticleWrite> internalGetParticlesAt(@NonNull WorldPoint point) {
		return NullUtils.expectNonNull(particleSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalAddParticle(@NonNull ParticleWriteImpl item) {
		// Particles follow the same rules: there is one list per occupied point, duplicates at a
		// point are refused, and the list is dropped when it empties.
		@NonNull WorldPoint point = item.getPosition();
		if (!particleSparseMap.containsKey(point)) {
			particleSparseMap.putUnique(point, new RequiringArrayList<>());
		} else if (particleSparseMap.require(point).contains(item)) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is already present at %s in %s", item, point, particleSparseMap.require(point)));
		}
		
		particleSparseMap.require(point).add(item);
		internalGetParticleLookupCache().updateWithAdded(item);
		getChangeLayerManager().markParticlesAsChanged(getChunkUnsafely(point));
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public boolean internalRemoveParticle(@NonNull ParticleWriteImpl item) {
		@NonNull WorldPoint point = item.getPosition();
		@NonNull RequiringArrayList<@NonNull ParticleWrite> list = particleSparseMap.require(point);
		boolean result = list.remove(item);
		
		if (list.isEmpty()) {
			particleSparseMap.remove(point);
		}
		
		internalGetParticleLookupCache().updateWithRemoved(item);
		getChangeLayerManager().markParticlesAsChanged(getChunkUnsafely(point));
		return result;
	}
	/**
	 * Internal use only. Do not use
	 */
	@Deprecated
	public void internalClearParticles(@NonNull WorldPoint point) {
		for (ParticleWrite item : internalGetParticlesAt(point).copy()) {
			internalGetParticleLookupCache().updateWithRemoved(item);
		}
		
		particleSparseMap.remove(point);
		getChangeLayerManager().markParticlesAsChanged(getChunkUnsafely(point));
	}


	/**
	 * Runs the self-checks of every cell and every world-level child collection, each given this
	 * world. The lookup-cache checks come last, after all children have been checked.
	 */
	public void assertValid() {
		for (WorldCellWritePermissions cell : getCells()) {
			cell.assertValid(this);
		}
		for (ActiveGameEventWrite child : getActiveGameEvents()) {
			child.assertValid(this);
		}
		for (AutomationNetworkWrite child : getAutomationNetworks()) {
			child.assertValid(this);
		}
		for (DiaryEntryWrite child : getDiaryEntries()) {
			child.assertValid(this);
		}
		for (ElectricityNetworkWrite child : getElectricityNetworks()) {
			child.assertValid(this);
		}
		for (RelationshipWrite child : getRelationships()) {
			child.assertValid(this);
		}
		for (PawnConversationWrite child : getPawnConversations()) {
			child.assertValid(this);
		}
		for (PawnGoalWrite child : getPawnGoals()) {
			child.assertValid(this);
		}
		for (PawnTraitWrite child : getPawnTraits()) {
			child.assertValid(this);
		}
		for (PendingGameEventWrite child : getPendingGameEvents()) {
			child.assertValid(this);
		}
		for (PossibleDiaryEntryWrite child : getPossibleDiaryEntries()) {
			child.assertValid(this);
		}
		for (WorldBuffWrite child : getWorldBuffs()) {
			child.assertValid(this);
		}
		// These run after the per-object checks, comparing the caches against the collections just
		// checked.
		assertAllChildrenLookupCachesAreValid();
		assertAllWorldListLookupCachesAreValid();
	}
}
