/*
 * Simulates loose items by running a state machine per item: items stored inside a building are
 * filtered out, and each remaining item's state machine issues string commands that exec splits
 * into a verb and an argument tail and sends to one handler. Handlers look at cells inside the
 * write bounds (passability, bounds edges, fog of war, contents) and return ItemEvents that go
 * back into the state machine. Creations and deletions are mostly queued with atEndOfSimulation or
 * getAtEndOfSimulation and run later against the whole World, so their events are reported before
 * the objects exist. The fallback snapshot is compared with the live world to detect raw items
 * whose solid cell has just been dug out.
 */
package org.quamevo.adaptory.simulation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.game.ContainedItem;
import org.quamevo.adaptory.game.ItemEvent;
import org.quamevo.adaptory.game.ItemExecState;
import org.quamevo.adaptory.game.ItemStateMachine;
import org.quamevo.adaptory.game.MeteorTile;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.paths.OrdinalDirection;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.SortedDistanceLookup;
import org.quamevo.adaptory.util.Filterable;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCallback;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.states.StateMachine;

/**
 * Binds the generic state-machine task to items: ItemWrite models, ItemExecState states, ItemEvent
 * inputs and StringCommand outputs.
 */
@NonNullByDefault
public class ItemTask extends StateMachineTask<ItemWrite, ItemExecState, ItemEvent, StringCommand> {

	private static final GdxLog log = GdxLog.newLog(ItemTask.class);

	private static final long serialVersionUID = 1;

	public ItemTask(
		final WorldCellAllWriteIterator bounds, 
		final WorldSnapshot fallbackWorld,
		final StateMachineTaskContext context) {
		super(bounds, fallbackWorld, context);
	}

	@Override
	protected FilteredIterableResults<ItemWrite> getAllChildrenModels(WorldCellAllWriteIterator cells) {
		// Returns every item in the cells, stored ones included; getModelsToSimulate narrows this
		// set.
		return cells.getItems();
	}

	@Override
	protected Filterable<ItemWrite> getModelsToSimulate(WorldCellAllWriteIterator cells) {
		return getAllChildrenModels(cells)
			.filter(new Predicate<ItemWrite>() {
				
				@Override
				public boolean test(ItemWrite t) {
					// Items stored inside a building get no commands or steps, so only loose items
					// move, fall or drop contents.
					if (t.isStoredInsideBuilding()) {
						return false;
					}
					return true;
				}
			});
	}

	@Override
	protected StateMachine<ItemEvent, StringCommand, ItemExecState> createNewStateMachine(
		StateMachine<ItemEvent, StringCommand, ItemExecState> previous,
		StateMachine.Transition<ItemEvent, StringCommand, ItemExecState> transition) {
		return new ItemStateMachine(previous, transition);
	}

	@Override
	protected void setStateMachine(ItemWrite write, StateMachine<ItemEvent, StringCommand, ItemExecState> stateMachine) {
		// The cast relies on the machine being an ItemStateMachine, which is what
		// createNewStateMachine builds.
		write.setStateMachine((ItemStateMachine) stateMachine);
		
	}
	
	@Override
	protected List<ItemEvent> exec(
		StringCommand command, 
		WorldCellAllWriteIterator bounds,
		ItemWrite item,
		StateVariables stateVariables,
		ExecState inEntryOrExit) {
		// The split limit of 2 keeps the whole argument tail in one piece, so "createItem typeA
		// 12.5 elemB" gives bits ["createItem", "typeA 12.5 elemB"]; a verb that reads bits[1] but
		// arrives without a space throws ArrayIndexOutOfBoundsException.
		final String[] bits = command.getCommand().split(" ", 2);
		switch (bits[0]) {
			case "checkBoundsAbove": {
				return checkBoundsAbove(item, bounds);
			}
			case "checkBuried": {
				return checkBuried(item, bounds);
			}
			case "checkContents": {
				return checkContents(item, bounds);
			}
			case "createItem": {
				return createItem(item, bounds, bits[1]);
			}
			case "createPendingGameEvent": {
				return createPendingGameEvent(item, bounds, bits[1]);
			}
			case "checkPosition": {
				return checkPosition(item, bounds);
			}
			case "createBuilding": {
				return createBuilding(item, bounds, bits[1]);
			}
			case "createParticle": {
				return createParticle(item, bounds, bits[1]);
			}
			case "createParticleIfSomethingBelow": {
				return createParticleIfSomethingBelow(item, bounds, bits[1]);
			}
			case "deleteItem": {
				return deleteItem(item, bounds);
			}
			case "dropContents": {
				return dropContents(item, bounds);
			}
			case "moveAnySupplyErrands": {
				return moveAnySupplyErrands(item, bounds);
			}
			case "possiblyCreateParticle": {
				return possiblyCreateParticle(item, bounds, bits[1]);
			}
			case "possiblyIncrementUnburyStatistic": {
				return possiblyIncrementUnburyStatistic(item, bounds);
			}
			case "setBuried": {
				return setBuried(item, bounds, bits[1]);
			}
			case "setState": {
				return setState(item, bounds, bits[1]);
			}
			case "setStateIfNotAlready": {
				return setStateIfNotAlready(item, bounds, bits[1]);
			}
			case "startFall": {
				return startFall(item, bounds, stateVariables);
			}
			case "startFly": {
				return startFly(item, bounds, stateVariables);
			}
			case "startPushingOut": {
				return startPushingOut(item, bounds);
			}
			case "step": {
				return step(item, bounds);
			}
			default: {
				// An unrecognised verb fails at once rather than producing no events.
				throw new IllegalArgumentException(SafeStringFormatter.sf("Unknown command '%s'", command.getCommand()));
			}
		}
	}	
	
	@Override
	protected StringCommand createStepCommand() {
		// The step command reaches step(), which only emits ItemEvent.step so the state machine
		// can advance on time alone.
		return new StringCommand("step");
	}
	
	private List<ItemEvent> createItem(
		final ItemWrite item,
		final WorldCellAllWriteIterator bounds,
		final String string) {
		// The position is captured now, so the new item appears where this item was when the
		// command ran, even if it moves before the end-of-simulation callback.
		WorldPoint point = item.getPosition();
		getAtEndOfSimulation().add(new WorldSimulationWithCallback.WithWorldCallback() {	
			@Override
			public void call(World world) {
				// The argument reads "typeId [mass [elementId]]": "typeA 2.5" gives mass 2.5 with
				// the type's default primary element, while "typeA" alone also takes the type's
				// default mass; a malformed mass throws NumberFormatException when the callback
				// runs.
				String[] bits = string.split(" ");
				String itemTypeId = bits[0];
				ItemType itemType = world.requireItemType(itemTypeId);
				double mass;
				if (bits.length > 1) {
					mass = Double.valueOf(bits[1]);
				}
				else {
					mass = itemType.getDefaultMass();
				}
				
				String elementId;
				if (bits.length > 2) {
					elementId = bits[2];
				}
				else {
					elementId = itemType.requireDefaultPrimaryElementId();
				}
				
				WorldCellWritePermissions cell = world.getCell(point);
				Element primaryElement = world.requireElement(elementId);
				ItemWrite.newDefaultTemperatureInstance(cell, itemType, mass, primaryElement);
			}
		});
		// The created event is returned immediately, although the item only exists once the queued
		// callback has run.
		return singleton(ItemEvent.createdItem);
	}

	private List<ItemEvent> createPendingGameEvent(
		final ItemWrite item,
		final WorldCellAllWriteIterator bounds,
		final String eventId) {
		// The event type is resolved inside the callback, so an unknown id fails at the end of
		// simulation rather than during this command.
		getAtEndOfSimulation().add(new WorldSimulationWithCallback.WithWorldCallback() {	
			@Override
			public void call(World world) {
				GameEventType event = world.requireGameEventType(eventId);
				PendingGameEventWrite.newInstance(world, event, -1);
			}
		});		
		return singleton(ItemEvent.createdPendingGameEvent);
	}

	private List<ItemEvent> createBuilding(
		final ItemWrite item,
		final WorldCellAllWriteIterator bounds,
		final String buildingTypeId) {
		atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {	
			@Override
			public void call(World world) {
				// Unlike createItem, the position and temperature are read when the callback runs,
				// so they reflect the item's state at that moment.
				WorldPoint point = item.getPosition();
				final BuildingType buildingType = world.requireBuildingType(buildingTypeId);
				final WorldCellWritePermissions cell = world.getCell(point);
				double mass = buildingType.getMass();
				double temp = item.getTemperature();
				Element element = item.getPrimaryElement();
				// The last argument is mass times the item's temperature, matching the
				// total-temperature values passed to other constructors: a building mass of 10 at
				// temperature 300 gives 3000.
				BuildingWrite.newInstance(
					cell,
					buildingType,
					mass,
					element,
					mass * temp);
			}
		});
		return singleton(ItemEvent.createdBuilding);
	}


	/**
	 * Search order for startPushingOut: the item's own tile first, then the four orthogonal
	 * neighbours (S, E, W, N), then the four diagonals; the first in-bounds passable tile wins.
	 */
	public static final List<IntPair> ITEM_PUSH_DIRECTIONS = RequiringArrayList.fromArray(new @NonNull IntPair[] {
		new IntPair(0, 0), // current position
		OrdinalDirection.SOUTH.toIntPair(),
		OrdinalDirection.EAST.toIntPair(),
		OrdinalDirection.WEST.toIntPair(),
		OrdinalDirection.NORTH.toIntPair(),
		OrdinalDirection.SOUTH_EAST.toIntPair(),
		OrdinalDirection.SOUTH_WEST.toIntPair(),
		OrdinalDirection.NORTH_EAST.toIntPair(),
		OrdinalDirection.NORTH_WEST.toIntPair()});

	private static final boolean CREATED_PARTICLE_USES_ADDITIONAL_HORIZONTAL_POSITION = true;

	private static final boolean INCREMENT_UNBURY_STATISTIC_UNLESS_FOG_OF_WAR = true;

	private List<ItemEvent> possiblyCreateParticle(
		ItemWrite write, 
		WorldCellAllWriteIterator bounds, 
		String particleTypeId) {
		// Only particles on the item's own tile are considered, matched by the raw id string, so
		// the particle is created at most once per tile.
		for (ParticleWrite particle : bounds.getParticles().getAt(write.getPosition())) {
			if (particle.requireParticleType().getId().equals(particleTypeId)) {
				return emptyList();
			}
		}
		return createParticle(write, bounds, particleTypeId);
	}

	private List<ItemEvent> createParticle(ItemWrite write, WorldCellAllWriteIterator bounds, String particleTypeId) {
		final WorldPoint position = write.getPosition();
		final WorldCellWritePermissions cell = bounds.getCell(position);
		
		// The two placeholder strings are replaced by the item type's impact or dissolve particle
		// id; any other string is used as a particle type id directly.
		switch (particleTypeId) {
			case "itemType.impactParticleTypeId": {
				particleTypeId = write.requireItemType().requireImpactParticleTypeId();
				break;
			}
			case "itemType.dissolveParticleTypeId": {
				particleTypeId = write.requireItemType().requireDissolveParticleTypeId();
				break;
			}			
		}
		
		ParticleType particleType = bounds.requireParticleType(particleTypeId);
		ParticleWrite particle = ParticleWrite.newDefaultExpiryInstance(cell, bounds, particleType);
		float worldTileOffsetDx = 0;
		float worldTileOffsetDy = 0;
		// Only the horizontal offset is shifted by the item type's additional horizontal position;
		// the vertical offset stays 0.
		if (CREATED_PARTICLE_USES_ADDITIONAL_HORIZONTAL_POSITION) {
			worldTileOffsetDx += write.requireItemType().getAdditionalHorizontalPosition();
		}
		particle.setWorldTileOffsetDx(worldTileOffsetDx);
		particle.setWorldTileOffsetDy(worldTileOffsetDy);
		// The new particle can play its sound straight away, using the whole world rather than
		// just these bounds.
		particle.possiblyPlaySound(context.getSoundManager(), bounds.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator());
		return singleton(ItemEvent.createdParticle);
	}
	

	private List<ItemEvent> createParticleIfSomethingBelow(ItemWrite write, WorldCellAllWriteIterator bounds,
		String particleTypeId) {
		// work out whether the item is resting on something
		ItemEvent position = checkPosition(write, bounds).only();
		switch (position) {
			// Resting on something or lying inside an impassable tile both create the particle;
			// nothingUnder yields no events.
			case somethingUnder:
			case inImpassable: {
				return createParticle(write, bounds, particleTypeId);
			}
			default: {
				return emptyList();
			}
		}
	}

	
	private List<ItemEvent> startPushingOut(ItemWrite item, WorldCellAllWriteIterator write) {
		// Candidates outside the write bounds or on impassable tiles are skipped; the loop stops
		// at the first usable one.
		for (IntPair d : ITEM_PUSH_DIRECTIONS) {
			final WorldPoint point = item.getPosition().add(d);
			if (write.isWithinBounds(point) && (!isTileImpassable(point))) {
				// When the item's own tile is passable, offset (0,0) is chosen and the move
				// targets the current position.
				item.startMoveProgress(point, item.requireItemType().getPushingOutSpeed());
				return singleton(ItemEvent.startedMove);
			}
		}
		return singleton(ItemEvent.noPossiblePushLocation);
	}
	
	private List<ItemEvent> moveAnySupplyErrands(ItemWrite item, WorldCellAllWriteIterator write) {
		// Each errand targeting this item is moved to the item's position; the command itself
		// emits no events.
		for (final SupplyErrandWrite supply : write.getSupplyErrands().copy()) {
			if (supply.hasTargetItem() && supply.requireTargetItem().equals(item)) {
				supply.setPosition(item.getPosition());
			}
		}
		return emptyList();
	}
	
	private boolean isItemARawSolidThatHasJustBeenDugOut(ItemWrite item, WorldCellAllWriteIterator write) {
		// Only raw item types can count as freshly dug out; everything else returns false.
		if (!item.requireItemType().isRaw()) {
			return false;
		}
		WorldSnapshot fallback = getFallbackWorld();
		final WorldPoint point = item.getPosition();
		// The fallback snapshot gives the cell's earlier contents, which must be the item's own
		// element; if the live cell now holds a different element, the item was just dug out of it
		// and true is returned.
		final WorldCellReadPermissions beforeDigCell = fallback.getCell(point);
		// raw item sits in space where it was originally solid.
		if (!beforeDigCell.getElement().equals(item.requirePrimaryElement())) {
			return false;
		}

		final World actualWorld = write.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator();
		final WorldCellWritePermissions actualCell = actualWorld.getCell(point);
		if (!actualCell.getElement().equals(beforeDigCell.getElement())) {
			return true;
		}
		return false;
	}
	
	private RequiringList<ItemEvent> checkPosition(ItemWrite item, WorldCellAllWriteIterator write) {
		// An item on an impassable tile reports inImpassable, unless it is a just-dug raw solid,
		// in which case it falls through to the check below it.
		if (isTileImpassable(item)) {
			if (!isItemARawSolidThatHasJustBeenDugOut(item, write)) {
				return singleton(ItemEvent.inImpassable);
			}
		}
		
		final WorldPoint below = item.getPosition().south();
		
		// A tile below outside the bounds counts as somethingUnder, so an item on the lower edge
		// of the bounds rests there instead of falling.
		if (write.isWithinBounds(below)) {
			if (isTileImpassable(below)) {
				return singleton(ItemEvent.somethingUnder);
			}
			return singleton(ItemEvent.nothingUnder);
		}
		else {
			return singleton(ItemEvent.somethingUnder);
		}
	}

	private RequiringList<ItemEvent> checkBoundsAbove(ItemWrite item, WorldCellAllWriteIterator write) {
		final WorldPoint above = item.getPosition().north();
		// Emits nothing when the tile above is within bounds; the event appears only at the upper
		// edge.
		if (!write.isWithinBounds(above)) {
			return singleton(ItemEvent.outOfBoundsAbove);
		}
		return emptyList();
	}

	private List<ItemEvent> checkBuried(ItemWrite item, WorldCellAllWriteIterator write) {
		// Three outcomes: buried and still enclosed by an impassable tile, buried but the tile has
		// become passable, or never flagged as buried.
		if (item.isBuried()) {
			if (isTileImpassable(item)) {
				return singleton(ItemEvent.currentlyBuried);
			}
			return singleton(ItemEvent.noLongerBuried);
		}
		else {
			return singleton(ItemEvent.notCurrentlyBuried);
		}
	}

	private List<ItemEvent> setBuried(ItemWrite item, WorldCellAllWriteIterator write, String value) {
		// Boolean.valueOf gives true only for "true", ignoring case; any other argument clears the
		// flag.
		boolean b = Boolean.valueOf(value);
		item.setBuried(b);
		return emptyList();
	}

	private List<ItemEvent> possiblyIncrementUnburyStatistic(ItemWrite item, WorldCellAllWriteIterator write) {
		if (item.isBuried()) {
			// The statistic counts only the first unbury, while the unbury count is raised on each
			// call made while buried.
			if (item.getUnburyCount() == 0) {
				if (INCREMENT_UNBURY_STATISTIC_UNLESS_FOG_OF_WAR) {
					// items unburied under fog of war are not counted
					WorldCellWritePermissions cell = write.getCell(item.getPosition());
					// Returning here also leaves the unbury count at 0, so an item uncovered under
					// fog of war can still be counted on a later call once the fog is gone.
					if (cell.isHiddenByFogOfWar()) {
						return emptyList();
					}
				}
				// The statistic label is the type id plus "sUnburied", e.g. id "gem" gives
				// "gemsUnburied"; types with no matching WorldStat label are not counted.
				final @NonNull String possibleStatName = SafeStringFormatter.sf("%ssUnburied", item.requireItemType().getId());
				if (WorldStat.hasLabel(possibleStatName)) {
					final WorldStat key = WorldStat.lookup(possibleStatName);
					// World statistics are shared beyond these bounds, so the increment goes
					// through the iterator's locking callback.
					write.lockWorldStatistics(new WorldCallback() {
						
						@Override
						public void call(World world) {
							world.requireWorldStatistics().increment(key, 1);
						}
					});
				}
			}
			item.setUnburyCount(item.getUnburyCount() + 1);
			return singleton(ItemEvent.incrementedUnburyCount);
		}
		return emptyList();
	}

	private List<ItemEvent> checkContents(ItemWrite item, WorldCellAllWriteIterator write) {
		// Either meteor tiles or contained items count as contents.
		if (!item.hasMeteorContents() && !item.hasContainedItemContents()) {
			return singleton(ItemEvent.doesNotContainContents);
		}
		return singleton(ItemEvent.containsContents);
	}

	/**
	 * Accepts an offset from the meteor's position when the target cell is unfilled, in bounds and
	 * passable, and every point on the straight line from the meteor to it is either filled
	 * earlier in this drop or also in bounds and passable.
	 */
	private class MeteorExplodeCheck implements Predicate<IntPair> {
		
		private final WorldPoint meteorStart;
		private final Set<WorldPoint> pointsAlreadyModified;
		private final WorldCellAllWriteIterator bounds;
		private final WorldSnapshot fallbackWorld;

		public MeteorExplodeCheck(WorldCellAllWriteIterator bounds, WorldSnapshot fallbackWorld, WorldPoint meteorStart,
			Set<WorldPoint> pointsAlreadyModified) {
			this.bounds = bounds;
			this.fallbackWorld = fallbackWorld;
			this.meteorStart = meteorStart;
			this.pointsAlreadyModified = pointsAlreadyModified;
		}

		@Override
		public boolean test(final IntPair t) {
			// Check that we don't hit anything that was created earlier in this
			// loop.
			final WorldPoint point = meteorStart.add(t);
			// Cells already filled by this drop are rejected as targets, though the path check
			// below lets the line pass through them.
			if (pointsAlreadyModified.contains(point)) {
				return false;
			}

			if (!(isValidAndNotSolidAndNotImpassable(point, bounds, fallbackWorld))) {
				return false;
			}
			final List<WorldPoint> steps = PathfindingNetwork.straightLinePath(bounds, meteorStart, point);
			for (WorldPoint p : steps) {
				if (pointsAlreadyModified.contains(p)) {
					continue;
				}

				if (!isValidAndNotSolidAndNotImpassable(p, bounds, fallbackWorld)) {
					return false;
				}
			}
			return true;
		}		
		
		/**
		 * Returns whether the specified point is within the bounds of the
		 * specified iterator and its tile is not impassable.
		 */
		private boolean isValidAndNotSolidAndNotImpassable(
			final WorldPoint p,
			final WorldCellAllWriteIterator world,
			final WorldSnapshot fallbackWorld) {
			if (!world.isWithinBounds(p)) {
				return false;
			}

			return !isTileImpassable(p);
		}

	}
	
	private List<ItemEvent> dropContents(
		final ItemWrite item,
		final WorldCellAllWriteIterator bounds) {
		
		// Shared by every meteor tile of one drop, so each tile lands in a different cell.
		final Set<WorldPoint> pointsAlreadyModified = new HashSet<>();
		final WorldPoint meteorStart = item.getPosition();

		boolean foundContents = false;
		if (item.hasMeteorContents()) {
			foundContents = true;
			for (MeteorTile t : item.requireMeteorContents()) {
				// Offsets up to distance 5 are tried in the order getLinearDistanceLookupPairs
				// returns them; when none is accepted, that tile is skipped and its mass is not
				// placed.
				int maximumDistance = 5;
				final @Nullable IntPair targetDx = SortedDistanceLookup.getLinearDistanceLookupPairs(maximumDistance)
					.filter(new MeteorExplodeCheck(bounds, getFallbackWorld(), meteorStart, pointsAlreadyModified))
					.firstOrNull();
				if (targetDx == null) {
					continue;
				}
				final WorldPoint target = meteorStart.add(targetDx);
				final WorldCellWritePermissions cell = bounds.getCell(target);
				// The target cell's element, mass and total temperature are overwritten with the
				// tile's values.
				cell.addLog("meteorExplode");
				cell.setElement(t.getPrimaryElement());
				cell.setMass(t.getMass());
				cell.setTotalTemperature(t.getTotalTemperature());
				pointsAlreadyModified.add(target);
			}
		}

		if (item.hasContainedItemContents()) {
			foundContents = true;
			final ItemType itemType = item.requireItemType();
			// Contained items are created right away in the item's own cell; only the optional
			// container building waits for the end of simulation.
			WorldCellWritePermissions cell = bounds.getCell(item.getPosition());
			RequiringList<ItemWrite> createdItems = new RequiringArrayList<>();
			for (ContainedItem t : item.requireContainedItemContents()) {
				ItemWrite newItem = ItemWrite.newInstance(
					cell,
					t.getItemType(),
					t.getMass(),
					t.getPrimaryElement(),
					t.getTotalTemperature());
				createdItems.add(newItem);
			}
			if (itemType.hasDropContentsIntoNewBuildingId()) {
				final WorldPoint position = item.getPosition();
				final double itemMass = item.getMass();
				final double itemTotalTemp = item.getTotalTemperature();
				final Element itemElement = item.getPrimaryElement(); 
				// The item's mass, temperature, element and position are captured now, so the
				// building takes the item's current values even if the item is deleted before the
				// callback runs.
				atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
					
					@Override
					public void call(World world) {
						final WorldCellWritePermissions cell = world.getCell(position);
						final BuildingType buildingType = world.requireBuildingType(itemType.requireDropContentsIntoNewBuildingId());
						final BuildingWrite container = BuildingWrite.newInstance(cell, buildingType, itemMass, itemElement, itemTotalTemp);
						// Marking the new items as stored makes getModelsToSimulate skip them from
						// then on.
						for (ItemWrite newItem : createdItems) {
							newItem.setStoredInsideBuilding(container);
						}
					}
				});
			}
		}

		// An item with neither kind of contents throws here, after any earlier branch has done its
		// work.
		if (!foundContents) {
			throw new IllegalStateException(SafeStringFormatter.sf(
				"%s did not have a valid contents drop definition: %s",
				item.requireItemType(),
				item));
		}

		return singleton(ItemEvent.droppedContents);
	}

	private List<ItemEvent> deleteItem(final ItemWrite item, final WorldCellAllWriteIterator write) {
		atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
			
			@Override
			public void call(World world) {
				// Deletion is deferred to the end of simulation, while itemDeleted is reported
				// immediately.
				item.deleteRecursively(world, "item-deleted");
			}
		});
		return singleton(ItemEvent.itemDeleted);
	}

	private List<ItemEvent> step(ItemWrite item, WorldCellAllWriteIterator write) {
		return singleton(ItemEvent.step);
	}

	private List<ItemEvent> setStateIfNotAlready(ItemWrite item, WorldCellAllWriteIterator write, String value) {
		// The argument is looked up in the item type's spine configuration; when the item already
		// has that state, changeState is skipped and no events are returned.
		final @NonNull RuntimeState newState = item.requireItemType().getSpineConfig().require(value);
		if (!item.requireState().equals((newState))) {
			return setState(item, write, value);
		}
		return emptyList();
	}

	private List<ItemEvent> setState(ItemWrite item, WorldCellAllWriteIterator write, String value) {
		final @NonNull RuntimeState newState = item.requireItemType().getSpineConfig().require(value);		
		// Returns no events; the state change itself is recorded with the SIMULATION reason and
		// may use the sound manager.
		item.changeState(
			newState,
			getSoundManager(),
			write.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(),
			StateChangeReason.SIMULATION);
		return emptyList();
	}

	private List<ItemEvent> startFall(ItemWrite item, WorldCellAllWriteIterator write,
		StateVariables stateVariables) {
		stateVariables.getRemainingGameSeconds(); // unused
		// Starts a move to one row further in y (getY() + 1) at the type's falling speed, then
		// zeroes the remaining game seconds.
		item.startMoveProgress(
			item.getX(), item.getY() + 1, item.requireItemType().getFallingSpeed());
		stateVariables.setRemainingGameSeconds(0);
		return singleton(ItemEvent.startedMove);
	}
	
	private List<ItemEvent> startFly(ItemWrite item, WorldCellAllWriteIterator write,
		StateVariables stateVariables) {
		stateVariables.getRemainingGameSeconds(); // unused
		// Moves one row the other way in y (getY() - 1), using the same falling speed as
		// startFall.
		item.startMoveProgress(
			item.getX(), item.getY() - 1, item.requireItemType().getFallingSpeed());
		stateVariables.setRemainingGameSeconds(0);
		return singleton(ItemEvent.startedMove);
	}
}
