package org.quamevo.adaptory.world.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.generated.ActiveGameEventWrite;
import org.quamevo.adaptory.model.generated.ActiveGameEventsWriteIterator;
import org.quamevo.adaptory.model.generated.AutomationNetworkWrite;
import org.quamevo.adaptory.model.generated.AutomationNetworksWriteIterator;
import org.quamevo.adaptory.model.generated.DiaryEntryWrite;
import org.quamevo.adaptory.model.generated.DiaryEntrysWriteIterator;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWrite;
import org.quamevo.adaptory.model.generated.ElectricityNetworksWriteIterator;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ItemsWriteIterator;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.model.generated.MassPacketsWriteIterator;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.ParticlesWriteIterator;
import org.quamevo.adaptory.model.generated.PawnConversationWrite;
import org.quamevo.adaptory.model.generated.PawnConversationsWriteIterator;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnGoalsWriteIterator;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PawnsWriteIterator;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.PlantsWriteIterator;
import org.quamevo.adaptory.model.generated.RelationshipWrite;
import org.quamevo.adaptory.model.generated.RelationshipsWriteIterator;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandsWriteIterator;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandsWriteIterator;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.HasWorldChunks;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

public class World extends CommonWorld implements HasWorldChunks<@NonNull WorldChunk> {

	@NonNullByDefault
	public PawnsWriteIterator getPawnsBetween(final int fromX, final int toX) {
		// Bounds only the x axis, so every y value in the world is included. fromX and toX go to
		// the iterator unchecked.
		return new PawnsWriteIterator(this, fromX, toX);
	}

	@Override
	@NonNullByDefault
	public PawnsWriteIterator getPawnsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		// Bounds both axes, with each upper bound one past the last tile, as the single-tile
		// overloads below rely on.
		return new PawnsWriteIterator(this, fromX, toX, fromY, toY);
	}

	@NonNullByDefault
	public PawnsWriteIterator getPawns(final WorldArea area) {
		// The area becomes a start-inclusive, end-exclusive range by adding width and height to
		// the origin. For example, x = 10 with width = 3 gives 10..13, which covers columns 10, 11
		// and 12. A width or height of zero yields equal bounds, which covers no tiles. The sum is
		// plain int arithmetic and can overflow near Integer.MAX_VALUE.
		return getPawnsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	@NonNullByDefault
	public PawnsWriteIterator getPawns(final WorldArea area, final Predicate<PawnWrite> filter) {
		// Same area-to-range conversion as the unfiltered overload, with the filter passed through
		// unchanged to the five-argument constructor.
		return getPawnsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	@Override
	@NonNullByDefault
	public PawnsWriteIterator getPawnsAt(final int x, final int y) {
		// A single tile is asked for as the range from x to x + 1 on each axis, so the upper
		// bounds passed to getPawnsBetween are exclusive. For example, the point (4, 7) becomes x
		// 4..5 and y 7..8, which covers only tile (4, 7). If x or y is Integer.MAX_VALUE, the + 1
		// wraps to Integer.MIN_VALUE and the range comes out reversed.
		return getPawnsBetween(x, x + 1, y, y + 1);
	}

	@Override
	@NonNullByDefault
	public PawnsWriteIterator getPawnsAt(final WorldPoint p) {
		// Delegates to the int overload, so the same exclusive-bound and overflow behaviour
		// applies.
		return getPawnsAt(p.x, p.y);
	}

	@NonNullByDefault
	public PawnsWriteIterator getPawns(final Predicate<PawnWrite> filter) {
		// Walks every pawn with no spatial bound and keeps only those the filter accepts.
		return new PawnsWriteIterator(this, filter);
	}

	@NonNullByDefault
	public PawnsWriteIterator getPawns(final int fromX, final int toX, final Predicate<PawnWrite> filter) {
		// Bounds only the x axis, and applies the filter to each pawn in that band.
		return new PawnsWriteIterator(this, fromX, toX, filter);
	}

	@NonNullByDefault
	public PawnsWriteIterator getPawnsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<PawnWrite> filter) {
		return new PawnsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	@NonNullByDefault
	public PawnsWriteIterator getPawnsAt(final int x, final int y, final Predicate<PawnWrite> filter) {
		// Same single-tile range as the unfiltered getPawnsAt: x to x + 1 and y to y + 1, with the
		// upper bounds exclusive.
		return getPawnsBetween(x, x + 1, y, y + 1, filter);
	}

	@Override
	@NonNullByDefault
	public ItemsWriteIterator getItems() {
		return new ItemsWriteIterator(this);
	}

	@NonNullByDefault
	public ItemsWriteIterator getItemsBetween(final int fromX, final int toX) {
		return new ItemsWriteIterator(this, fromX, toX);
	}

	@Override
	@NonNullByDefault
	public ItemsWriteIterator getItemsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new ItemsWriteIterator(this, fromX, toX, fromY, toY);
	}

	@NonNullByDefault
	public ItemsWriteIterator getItems(final WorldArea area) {
		// Area-to-range conversion as for pawns: the origin is inclusive and the origin plus width
		// or height is exclusive.
		return getItemsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	@NonNullByDefault
	public ItemsWriteIterator getItems(final WorldArea area, final Predicate<ItemWrite> filter) {
		return getItemsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	@Override
	@NonNullByDefault
	public ItemsWriteIterator getItemsAt(final int x, final int y) {
		// Single tile as x..x + 1 and y..y + 1. The + 1 overflows at Integer.MAX_VALUE.
		return getItemsBetween(x, x + 1, y, y + 1);
	}

	@Override
	@NonNullByDefault
	public ItemsWriteIterator getItemsAt(final WorldPoint p) {
		return getItemsAt(p.x, p.y);
	}

	@NonNullByDefault
	public ItemsWriteIterator getItems(final Predicate<ItemWrite> filter) {
		return new ItemsWriteIterator(this, filter);
	}

	@NonNullByDefault
	public ItemsWriteIterator getItems(final int fromX, final int toX, final Predicate<ItemWrite> filter) {
		// Bounds only the x axis, and the filter is applied to each item.
		return new ItemsWriteIterator(this, fromX, toX, filter);
	}

	@NonNullByDefault
	public ItemsWriteIterator getItemsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<ItemWrite> filter) {
		return new ItemsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	@NonNullByDefault
	public ItemsWriteIterator getItemsAt(final int x, final int y, final Predicate<ItemWrite> filter) {
		// Same one-tile range as the unfiltered getItemsAt, with the filter passed through.
		return getItemsBetween(x, x + 1, y, y + 1, filter);
	}

	@Override
	@NonNullByDefault
	public PlantsWriteIterator getPlants() {
		return new PlantsWriteIterator(this);
	}

	@NonNullByDefault
	public PlantsWriteIterator getPlantsBetween(final int fromX, final int toX) {
		return new PlantsWriteIterator(this, fromX, toX);
	}

	@Override
	@NonNullByDefault
	public PlantsWriteIterator getPlantsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new PlantsWriteIterator(this, fromX, toX, fromY, toY);
	}

	@NonNullByDefault
	public PlantsWriteIterator getPlants(final WorldArea area) {
		// Area-to-range conversion: origin inclusive, origin plus size exclusive. A zero-size area
		// gives an empty range.
		return getPlantsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	@NonNullByDefault
	public PlantsWriteIterator getPlants(final WorldArea area, final Predicate<PlantWrite> filter) {
		return getPlantsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	@NonNullByDefault
	public PlantsWriteIterator getPlantsAt(final int x, final int y) {
		// Single tile as x..x + 1 and y..y + 1. This overload is not marked @Override, unlike the
		// WorldPoint form below.
		return getPlantsBetween(x, x + 1, y, y + 1);
	}

	@Override
	@NonNullByDefault
	public PlantsWriteIterator getPlantsAt(final WorldPoint p) {
		return getPlantsAt(p.x, p.y);
	}

	@NonNullByDefault
	public PlantsWriteIterator getPlants(final Predicate<PlantWrite> filter) {
		return new PlantsWriteIterator(this, filter);
	}

	@NonNullByDefault
	public PlantsWriteIterator getPlants(final int fromX, final int toX, final Predicate<PlantWrite> filter) {
		return new PlantsWriteIterator(this, fromX, toX, filter);
	}

	@NonNullByDefault
	public PlantsWriteIterator getPlantsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<PlantWrite> filter) {
		return new PlantsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	@NonNullByDefault
	public PlantsWriteIterator getPlantsAt(final int x, final int y, final Predicate<PlantWrite> filter) {
		// Same one-tile range as the unfiltered getPlantsAt, with the filter passed through.
		return getPlantsBetween(x, x + 1, y, y + 1, filter);
	}

	@Override
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrands() {
		return new TileErrandsWriteIterator(this);
	}

	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsBetween(final int fromX, final int toX) {
		return new TileErrandsWriteIterator(this, fromX, toX);
	}

	@Override
	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new TileErrandsWriteIterator(this, fromX, toX, fromY, toY);
	}

	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrands(final WorldArea area) {
		// Area-to-range conversion: origin inclusive, origin plus size exclusive.
		return getTileErrandsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrands(final WorldArea area, final Predicate<TileErrandWrite> filter) {
		return getTileErrandsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsAt(final int x, final int y) {
		// Single tile as x..x + 1 and y..y + 1. The + 1 overflows at Integer.MAX_VALUE.
		return getTileErrandsBetween(x, x + 1, y, y + 1);
	}

	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsAt(final WorldPoint p) {
		return getTileErrandsAt(p.x, p.y);
	}

	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrands(final Predicate<TileErrandWrite> filter) {
		return new TileErrandsWriteIterator(this, filter);
	}

	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrands(final int fromX, final int toX, final Predicate<TileErrandWrite> filter) {
		return new TileErrandsWriteIterator(this, fromX, toX, filter);
	}

	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<TileErrandWrite> filter) {
		return new TileErrandsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	@NonNullByDefault
	public TileErrandsWriteIterator getTileErrandsAt(final int x, final int y, final Predicate<TileErrandWrite> filter) {
		// Same one-tile range as the unfiltered getTileErrandsAt, with the filter passed through.
		return getTileErrandsBetween(x, x + 1, y, y + 1, filter);
	}

	@Override
	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrands() {
		return new SupplyErrandsWriteIterator(this);
	}

	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsBetween(final int fromX, final int toX) {
		return new SupplyErrandsWriteIterator(this, fromX, toX);
	}

	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new SupplyErrandsWriteIterator(this, fromX, toX, fromY, toY);
	}

	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrands(final WorldArea area) {
		// Area-to-range conversion: origin inclusive, origin plus size exclusive.
		return getSupplyErrandsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrands(final WorldArea area, final Predicate<SupplyErrandWrite> filter) {
		return getSupplyErrandsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsAt(final int x, final int y) {
		// Single tile as x..x + 1 and y..y + 1. The + 1 overflows at Integer.MAX_VALUE.
		return getSupplyErrandsBetween(x, x + 1, y, y + 1);
	}

	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsAt(final WorldPoint p) {
		return getSupplyErrandsAt(p.x, p.y);
	}

	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrands(final Predicate<SupplyErrandWrite> filter) {
		return new SupplyErrandsWriteIterator(this, filter);
	}

	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrands(final int fromX, final int toX, final Predicate<SupplyErrandWrite> filter) {
		return new SupplyErrandsWriteIterator(this, fromX, toX, filter);
	}

	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<SupplyErrandWrite> filter) {
		return new SupplyErrandsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	@NonNullByDefault
	public SupplyErrandsWriteIterator getSupplyErrandsAt(final int x, final int y, final Predicate<SupplyErrandWrite> filter) {
		// Same one-tile range as the unfiltered getSupplyErrandsAt, with the filter passed
		// through.
		return getSupplyErrandsBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public MassPacketsWriteIterator getMassPackets() {
		return new MassPacketsWriteIterator(this);
	}

	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsBetween(final int fromX, final int toX) {
		return new MassPacketsWriteIterator(this, fromX, toX);
	}

	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new MassPacketsWriteIterator(this, fromX, toX, fromY, toY);
	}

	@NonNullByDefault
	public MassPacketsWriteIterator getMassPackets(final WorldArea area) {
		// Area-to-range conversion: origin inclusive, origin plus size exclusive.
		return getMassPacketsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	@NonNullByDefault
	public MassPacketsWriteIterator getMassPackets(final WorldArea area, final Predicate<MassPacketWrite> filter) {
		return getMassPacketsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsAt(final int x, final int y) {
		// Single tile as x..x + 1 and y..y + 1. The + 1 overflows at Integer.MAX_VALUE.
		return getMassPacketsBetween(x, x + 1, y, y + 1);
	}

	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsAt(final WorldPoint p) {
		return getMassPacketsAt(p.x, p.y);
	}

	@NonNullByDefault
	public MassPacketsWriteIterator getMassPackets(final Predicate<MassPacketWrite> filter) {
		return new MassPacketsWriteIterator(this, filter);
	}

	@NonNullByDefault
	public MassPacketsWriteIterator getMassPackets(final int fromX, final int toX, final Predicate<MassPacketWrite> filter) {
		return new MassPacketsWriteIterator(this, fromX, toX, filter);
	}

	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<MassPacketWrite> filter) {
		return new MassPacketsWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	@NonNullByDefault
	public MassPacketsWriteIterator getMassPacketsAt(final int x, final int y, final Predicate<MassPacketWrite> filter) {
		// Same one-tile range as the unfiltered getMassPacketsAt, with the filter passed through.
		return getMassPacketsBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public ParticlesWriteIterator getParticles() {
		return new ParticlesWriteIterator(this);
	}

	@NonNullByDefault
	public ParticlesWriteIterator getParticlesBetween(final int fromX, final int toX) {
		return new ParticlesWriteIterator(this, fromX, toX);
	}

	@NonNullByDefault
	public ParticlesWriteIterator getParticlesBetween(final int fromX, final int toX, final int fromY, final int toY) {
		return new ParticlesWriteIterator(this, fromX, toX, fromY, toY);
	}

	@NonNullByDefault
	public ParticlesWriteIterator getParticles(final WorldArea area) {
		// Area-to-range conversion: origin inclusive, origin plus size exclusive.
		return getParticlesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}

	@NonNullByDefault
	public ParticlesWriteIterator getParticles(final WorldArea area, final Predicate<ParticleWrite> filter) {
		return getParticlesBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	@NonNullByDefault
	public ParticlesWriteIterator getParticlesAt(final int x, final int y) {
		// Single tile as x..x + 1 and y..y + 1. The + 1 overflows at Integer.MAX_VALUE.
		return getParticlesBetween(x, x + 1, y, y + 1);
	}

	@NonNullByDefault
	public ParticlesWriteIterator getParticlesAt(final WorldPoint p) {
		return getParticlesAt(p.x, p.y);
	}

	@NonNullByDefault
	public ParticlesWriteIterator getParticles(final Predicate<ParticleWrite> filter) {
		return new ParticlesWriteIterator(this, filter);
	}

	@NonNullByDefault
	public ParticlesWriteIterator getParticles(final int fromX, final int toX, final Predicate<ParticleWrite> filter) {
		return new ParticlesWriteIterator(this, fromX, toX, filter);
	}

	@NonNullByDefault
	public ParticlesWriteIterator getParticlesBetween(final int fromX, final int toX, final int fromY, final int toY, final Predicate<ParticleWrite> filter) {
		return new ParticlesWriteIterator(this, fromX, toX, fromY, toY, filter);
	}

	@NonNullByDefault
	public ParticlesWriteIterator getParticlesAt(final int x, final int y, final Predicate<ParticleWrite> filter) {
		// Same one-tile range as the unfiltered getParticlesAt, with the filter passed through.
		return getParticlesBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public ActiveGameEventsWriteIterator getActiveGameEvents() {
		return new ActiveGameEventsWriteIterator(this);
	}

	/**
	 * Each call builds a new underlying iterator, so two calls never share iteration state.
	 */
	@NonNullByDefault
	public FilteredIterator<@NonNull ActiveGameEventWrite> getActiveGameEvents(final Predicate<ActiveGameEventWrite> filter) {
		// These collections have no iterator constructor that takes a filter. The filter is
		// applied instead by wrapping a fresh unfiltered iterator in FilteredIterator, so the
		// return type is FilteredIterator rather than the collection's own iterator type.
		return new FilteredIterator<>(getActiveGameEvents(), filter);
	}

	@NonNullByDefault
	public AutomationNetworksWriteIterator getAutomationNetworks() {
		return new AutomationNetworksWriteIterator(this);
	}

	@NonNullByDefault
	public FilteredIterator<@NonNull AutomationNetworkWrite> getAutomationNetworks(final Predicate<AutomationNetworkWrite> filter) {
		// The filter wraps a new unfiltered iterator, because these networks have no spatial or
		// filtered constructor.
		return new FilteredIterator<>(getAutomationNetworks(), filter);
	}

	@NonNullByDefault
	public DiaryEntrysWriteIterator getDiaryEntries() {
		return new DiaryEntrysWriteIterator(this);
	}

	@NonNullByDefault
	public FilteredIterator<@NonNull DiaryEntryWrite> getDiaryEntries(final Predicate<DiaryEntryWrite> filter) {
		// The filter wraps a new unfiltered iterator. The type name DiaryEntrysWriteIterator is
		// used exactly as declared.
		return new FilteredIterator<>(getDiaryEntries(), filter);
	}

	@NonNullByDefault
	public ElectricityNetworksWriteIterator getElectricityNetworks() {
		return new ElectricityNetworksWriteIterator(this);
	}

	@NonNullByDefault
	public FilteredIterator<@NonNull ElectricityNetworkWrite> getElectricityNetworks(final Predicate<ElectricityNetworkWrite> filter) {
		// The filter wraps a new unfiltered iterator over all electricity networks.
		return new FilteredIterator<>(getElectricityNetworks(), filter);
	}

	@NonNullByDefault
	public RelationshipsWriteIterator getRelationships() {
		return new RelationshipsWriteIterator(this);
	}

	@NonNullByDefault
	public FilteredIterator<@NonNull RelationshipWrite> getRelationships(final Predicate<RelationshipWrite> filter) {
		// The filter wraps a new unfiltered iterator over all relationships.
		return new FilteredIterator<>(getRelationships(), filter);
	}

	@NonNullByDefault
	public PawnConversationsWriteIterator getPawnConversations() {
		return new PawnConversationsWriteIterator(this);
	}

	@NonNullByDefault
	public FilteredIterator<@NonNull PawnConversationWrite> getPawnConversations(final Predicate<PawnConversationWrite> filter) {
		// The filter wraps a new unfiltered iterator over all pawn conversations.
		return new FilteredIterator<>(getPawnConversations(), filter);
	}

	@NonNullByDefault
	public PawnGoalsWriteIterator getPawnGoals() {
		return new PawnGoalsWriteIterator(this);
	}

	@NonNullByDefault
	public FilteredIterator<@NonNull PawnGoalWrite> getPawnGoals(final Predicate<PawnGoalWrite> filter) {
		// The filter wraps a new unfiltered iterator over all pawn goals.
		return new FilteredIterator<>(getPawnGoals(), filter);
	}
}
