/*
 * Handles picking things in the world by clicking. Registered category selectors supply candidates
 * at a point or inside an area. Their results are joined and can be re-sorted for the active
 * overlay layer. Repeated clicks at one point cycle through the candidates. The last point,
 * candidate list and index are shared state guarded by one lock. doSelection commits the next
 * state worked out by lookupNextSelection and then plays an FMOD sound for the new pick or for a
 * reset, while getNextSelectionAt only previews it.
 */
package org.quamevo.adaptory.selection;

import java.util.Comparator;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODPlayer;
import org.quamevo.fmod.FMODPoint;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;

@NonNullByDefault
public class SelectionManager {
	private static final GdxLog log = GdxLog.newLog(SelectionManager.class);
	private final OniTestGame game;

	private final FMODPlayer fmodPlayer;

	/**
	 * Field initializers run before this body, so the lock exists by the time reset() sets the
	 * nothing-selected state (null point, index -1, null list).
	 */
	public SelectionManager(OniTestGame game) {
		this.game = game;
		this.fmodPlayer = game.getFMODPlayer();
		reset();
	}

	// kept sorted by category order
	private final RequiringList<SelectableCategory<?, ?>> selectors = new RequiringArrayList<>();

	/**
	 * Stateless, so one shared instance serves every addSelector call.
	 */
	private static final SelectorComparator ORDER_BY_SELECTION_CATEGORY = new SelectorComparator();

	private static final class SelectorComparator implements Comparator<SelectableCategory<?, ?>> {
		@Override
		public int compare(SelectableCategory<?, ?> o1, SelectableCategory<?, ?> o2) {
			return compareSelectableCategory(o1, o2);
		}
	}

	/**
	 * Orders by the declaration position of each selector's category-order constant, so categories
	 * declared earlier come first.
	 */
	private static int compareSelectableCategory(SelectableCategory<?, ?> o1, SelectableCategory<?, ?> o2) {
		final int r1 = o1.getCategoryOrder().ordinal();
		final int r2 = o2.getCategoryOrder().ordinal();
		return Integer.compare(r1, r2);
	}

	/**
	 * The whole list is re-sorted after each add, so the order of addSelector calls does not
	 * decide the order in which categories contribute candidates.
	 */
	public void addSelector(SelectableCategory<?, ?> s) {
		selectors.add(s);
		selectors.sort(ORDER_BY_SELECTION_CATEGORY);
	}

	/**
	 * Joins each selector's own sorted sublist in selector order, so the result is grouped by
	 * category before any overlay re-sort.
	 */
	public RequiringList<Selectable<?>> getSelectableItemsAt(WorldSnapshot world, WorldPoint2F point) {
		RequiringList<Selectable<?>> result = new RequiringArrayList<>();
		for (SelectableCategory<?, ?> select : selectors) {
			List<? extends Selectable<?>> sortedSublist = select.getSortedPossibleSelectablesAt(game, world, point);
			result.addAll(sortedSublist);
		}
		possiblySortForOverlayPriority(result);
		return result;
	}

	/**
	 * Same as getSelectableItemsAt, but asks each selector for an area instead of a point.
	 */
	public RequiringList<Selectable<?>> getPossibleSelectablesWithin(WorldSnapshot world, WorldArea2F area) {
		RequiringList<Selectable<?>> result = new RequiringArrayList<>();
		for (SelectableCategory<?, ?> select : selectors) {
			List<? extends Selectable<?>> sortedSublist = select.getSortedPossibleSelectablesWithin(world, area);
			result.addAll(sortedSublist);
		}
		possiblySortForOverlayPriority(result);
		return result;
	}

	/**
	 * With no overlay layer the grouped order is kept. Otherwise the sort has three keys: items
	 * that are priority for the layer first, then category order, then the category's own
	 * ordering. For example, a priority tile sorts ahead of a non-priority building even if
	 * buildings' category comes earlier.
	 */
	private void possiblySortForOverlayPriority(RequiringList<Selectable<?>> result) {
		final Layers layer = game.getControls().getLayer();
		if (layer == Layers.NONE) {
			return;
		}
		result.sort(new Comparator<Selectable<?>>() {
			@Override
			public int compare(Selectable<?> o1, Selectable<?> o2) {
				final int p1 = o1.isPrioritySelectableForOverlay(layer) ? 0 : 1;
				final int p2 = o2.isPrioritySelectableForOverlay(layer) ? 0 : 1;
				if (p1 != p2) {
					return Integer.compare(p1, p2);
				}
				final int c1 = o1.getCategoryOrder().ordinal();
				final int c2 = o2.getCategoryOrder().ordinal();
				if (c1 != c2) {
					return Integer.compare(c1, c2);
				}
				return o1.compareToSelectableWithinCategory(o2);
			}
		});
	}

	/**
	 * Guards lastWorldPoint, lastIndex and lastSelectionList. A null list with index -1 means
	 * nothing is selected.
	 */
	private final Object lock = new Object();
	private @Nullable WorldPoint2F lastWorldPoint;
	private int lastIndex;
	private @Nullable RequiringList<Selectable<?>> lastSelectionList = null;

	/**
	 * Registers the seven built-in selectors; addSelector sorts them into category order.
	 */
	public static SelectionManager createWithDefaultSelectors(OniTestGame game) {
		final SelectionManager manager = new SelectionManager(game);
		manager.addSelector(new SelectableBuilding.BuildingSelector(game));
		manager.addSelector(new SelectableBuilding.BuildingBackgroundSelector(game));
		manager.addSelector(new SelectableBuildTileErrand.BuildTileErrandSelector());
		manager.addSelector(new SelectableItem.ItemSelector());
		manager.addSelector(new SelectablePawn.PawnSelector());
		manager.addSelector(new SelectablePlant.PlantSelector());
		manager.addSelector(new SelectableTile.TileSelector());
		return manager;
	}

	/**
	 * Played when a selection is cleared, and used as a fallback whenever a selection-specific
	 * event cannot be resolved.
	 */
	public static final String EVENT_TRIGGERED_SOUND_RESET_PATH = "event:/UI/Select/Nothing";

	/**
	 * Plays only if the event resolves in FMOD. The world point is converted to an FMOD position
	 * for positional playback.
	 */
	private void possiblyTriggerSound(ResolvedEventAndParameters result, WorldPoint2F point) {
		final OptionalFMODEvent event = result.getEvent();
		if (event.isExistsInFmod()) {
			final FMODPoint pos = point.toFMODPoint(game);
			final boolean ignoreSeekSpeed = false;
			fmodPlayer.start(event.requireResolvedPath(), pos, ignoreSeekSpeed, result.getParameters());
		}
	}

	/**
	 * Which sound doSelection should play after committing a preview.
	 */
	private static enum SelectionSound {
		NONE, SELECTION_SPECIFIC_SOUND, RESET_SOUND,
	}

	/**
	 * A proposed next state: point, index, list, sound, and whether anything was or is selected.
	 * It has no effect until doSelection copies it into the fields.
	 */
	private static class SelectionPreviewResult {
		private final @Nullable WorldPoint2F point;
		private final int index;
		private final @Nullable RequiringList<Selectable<?>> list;
		private final SelectionSound sound;
		private final boolean somethingWasSelected;

		public SelectionPreviewResult(
				@Nullable WorldPoint2F point,
				int index,
				@Nullable RequiringList<Selectable<?>> list,
				SelectionSound sound, boolean somethingWasSelected) {
			this.point = point;
			this.index = index;
			this.list = list;
			this.sound = sound;
			this.somethingWasSelected = somethingWasSelected;
		}

		/**
		 * The sentinels match reset(). A reset sound is only requested when a previous selection
		 * is being cleared.
		 */
		private static SelectionPreviewResult forReset(boolean somethingWasSelected) {
			final SelectionSound sound = somethingWasSelected ? SelectionSound.RESET_SOUND : SelectionSound.NONE;
			return new SelectionPreviewResult(null, -1, null, sound, somethingWasSelected);
		}
	}

	/**
	 * Decides the next state without changing fields. synchronized is reentrant, so calls from
	 * doSelection and to getSelection under the same lock do not deadlock.
	 */
	private SelectionPreviewResult lookupNextSelection(@Nullable WorldSnapshot world,
			@Nullable WorldPoint2F worldPoint) {
		boolean somethingWasSelected = false;
		synchronized (lock) {
			// A missing world or point clears the selection. It reports true only if a point was
			// selected before.
			if (worldPoint == null || world == null) {
				final WorldPoint2F copyOfLastWorldPoint = lastWorldPoint;
				if (copyOfLastWorldPoint != null) {
					somethingWasSelected = true;
				}
				return SelectionPreviewResult.forReset(somethingWasSelected);
			}
			// New point: if the current selection also appears here, start just after it, wrapping
			// round. For example, with a list of 3 and the current item at index 2, newIndex 3
			// wraps to 0. The list may be empty, and index 0 is still proposed; readers check for
			// empty lists.
			if (!worldPoint.equals(lastWorldPoint)) {
				final RequiringList<Selectable<?>> list = getSelectableItemsAt(world, worldPoint);
				final Selectable<?> currentSelection = getSelection();
				if (currentSelection != null && list.contains(currentSelection)) {
					final int indexOf = list.requireIndexOf(currentSelection);
					int newIndex = indexOf+1;
					if (newIndex >= list.size()) {
						newIndex = 0;
					}
					return new SelectionPreviewResult(worldPoint, newIndex, list, SelectionSound.SELECTION_SPECIFIC_SOUND, true);
				}
				return new SelectionPreviewResult(worldPoint, 0, list, SelectionSound.SELECTION_SPECIFIC_SOUND, true);
			}
			// same location; check list
			final RequiringList<Selectable<?>> latestSelectionList = getSelectableItemsAt(world, worldPoint);
			// Same point but the candidates changed, such as an object moving or appearing, so
			// cycling restarts at the first item.
			if (!latestSelectionList.equals(lastSelectionList)) {
				return new SelectionPreviewResult(worldPoint, 0, latestSelectionList, SelectionSound.SELECTION_SPECIFIC_SOUND, true);
			}
			// same location, same list
			int newIndex = lastIndex + 1;
			// Stepping past the last item clears the selection. For example, with a list of 2 and
			// lastIndex 1, newIndex is 2, so this resets. Since the point then becomes null, the
			// next click at this spot starts again from index 0.
			if (newIndex >= latestSelectionList.size()) {
				return SelectionPreviewResult.forReset(true);
			}
			return new SelectionPreviewResult(lastWorldPoint, newIndex, lastSelectionList, SelectionSound.SELECTION_SPECIFIC_SOUND, true);
		}
	}

	/**
	 * Advances the selection state, and also fires off a sound for the new
	 * selection or for a reset of a previous selection.
	 * 
	 * @return <code>false</code> only if no world or point was given and nothing
	 *         was selected before; <code>true</code> otherwise
	 */
	public boolean doSelection(@Nullable WorldSnapshot world,
			@Nullable WorldPoint2F worldPoint) {
		synchronized (lock) {
			final SelectionPreviewResult preview = lookupNextSelection(world, worldPoint);
			// State is committed before any sound is chosen, because
			// getSelectionEventTriggeredSound reads the newly stored list and index.
			lastWorldPoint = preview.point;
			lastIndex = preview.index;
			lastSelectionList = preview.list;
			switch (preview.sound) {
				case NONE:
					break;
				case RESET_SOUND:
					// A reset sound needs a position, so clearing with a null point stays silent
					// even when RESET_SOUND was requested.
					if (worldPoint != null) {
						final ResolvedEventAndParameters result = getEventTriggeredSoundResetPath();
						possiblyTriggerSound(result, worldPoint);
					}
					break;
				case SELECTION_SPECIFIC_SOUND:
					// Both checks hold on every path that yields this sound; they are restated
					// here for the nullable parameters.
					if (world != null && worldPoint != null) {
						final ResolvedEventAndParameters result = getSelectionEventTriggeredSound(world);
						possiblyTriggerSound(result, worldPoint);
					}
					break;
				default:
					throw new IllegalStateException(
							SafeStringFormatter.sf("unknown sound %s for %s", preview.sound, preview));
			}
			return preview.somethingWasSelected;
		}
	}

	/**
	 * Runs the same lookup as doSelection but commits nothing, so the stored state and sounds are
	 * untouched. It returns null for a reset or an empty candidate list.
	 */
	public @Nullable Selectable<?> getNextSelectionAt(@Nullable WorldSnapshot world,
			@Nullable WorldPoint2F point) {
		final SelectionPreviewResult preview = lookupNextSelection(world, point);
		final RequiringList<Selectable<?>> list = preview.list;
		if (list == null || list.isEmpty()) {
			return null;
		}

		return list.get(preview.index);
	}

	/**
	 * An FMOD event together with the named parameter values passed when it starts.
	 */
	public static class ResolvedEventAndParameters {
		private final OptionalFMODEvent event;
		private final RequiringMap<String, Float> parameters;

		public ResolvedEventAndParameters(OptionalFMODEvent event, RequiringMap<String, Float> parameters) {
			this.event = event;
			this.parameters = parameters;
		}

		public OptionalFMODEvent getEvent() {
			return event;
		}

		public RequiringMap<String, Float> getParameters() {
			return parameters;
		}
	}

	/**
	 * Reads the committed item. An empty or null list, or an item whose event is not in FMOD,
	 * falls back to the reset sound, so clicking on nothing plays the reset sound.
	 */
	private ResolvedEventAndParameters getSelectionEventTriggeredSound(WorldSnapshot world) {
		synchronized (lock) {
			final RequiringList<Selectable<?>> copy = lastSelectionList;
			if (copy == null || copy.isEmpty()) {
				return getEventTriggeredSoundResetPath();
			}
			final Selectable<?> obj = copy.get(lastIndex);
			final String path = obj.getSelectionEventTriggeredSound(world);
			final OptionalFMODEvent event = new OptionalFMODEvent(path, fmodPlayer);
			if (event.isExistsInFmod()) {
				final RequiringMap<String, Float> parameters = resolveSelectionEventParameters(event, obj, world);
				return new ResolvedEventAndParameters(event, parameters);
			}
			return getEventTriggeredSoundResetPath();
		}
	}

	/**
	 * Parameters are worked out from the item's live instance in the given world snapshot, not
	 * from the selectable wrapper.
	 */
	private RequiringMap<String, Float> resolveSelectionEventParameters(OptionalFMODEvent event, Selectable<?> selected,
			WorldSnapshot world) {
		Object object = selected.requireSelectedInstance(world);
		return ProgressableSoundManager.resolveParametersFor(fmodPlayer, event, object, world);
	}

	/**
	 * The reset event takes no parameters.
	 */
	private ResolvedEventAndParameters getEventTriggeredSoundResetPath() {
		final String path = EVENT_TRIGGERED_SOUND_RESET_PATH;
		final RequiringMap<String, Float> parameters = RequiringHashMap.emptyMap();
		final OptionalFMODEvent event = new OptionalFMODEvent(path, fmodPlayer);
		return new ResolvedEventAndParameters(event, parameters);
	}

	/**
	 * Returns null both when nothing is selected and when the committed list is empty.
	 */
	public @Nullable Selectable<?> getSelection() {
		synchronized (lock) {
			final RequiringList<Selectable<?>> copy = lastSelectionList;
			if (copy == null || copy.isEmpty()) {
				return null;
			}
			return copy.get(lastIndex);
		}
	}

	public Selectable<?> requireSelection() {
		return NullUtils.requireNonNull(getSelection());
	}

	/**
	 * Returns -1 after reset().
	 */
	public int getLastSelectedIndex() {
		synchronized (lock) {
			return lastIndex;
		}
	}

	public @Nullable WorldPoint2F getSelectedPoint() {
		synchronized (lock) {
			return lastWorldPoint;
		}
	}

	public WorldPoint2F requireSelectedPoint() {
		return NullUtils.requireNonNull("selectedPoint", getSelectedPoint());
	}

	/**
	 * Clears the selection without sound. The next doSelection at any point is then handled as a
	 * new point.
	 */
	@Deprecated
	public void reset() {
		synchronized (lock) {
			lastWorldPoint = null;
			lastIndex = -1;
			lastSelectionList = null;
		}
	}

	@Deprecated
	public <R extends Positionable & HasModelName & UniqueId> void forceSelection(WorldSnapshot world, R o) {
		synchronized (lock) {
			// The search box is centred on the object's x,y and spans twice each radius in both
			// directions.
			final int indicatorRadiusX = MoreMathUtils.max(3, 1, 1);
			final int indicatorRadiusY = MoreMathUtils.max(3, 2, 2);
			final WorldArea2F area = new WorldArea2F(
					o.getX() - indicatorRadiusX,
					o.getY() - indicatorRadiusY,
					indicatorRadiusX * 2,
					indicatorRadiusY * 2);
			final RequiringList<Selectable<?>> possibleObjects = getPossibleSelectablesWithin(world, area);
			// Only SelectableById items can be matched. A match needs the instance fetched from
			// this world to equal the given object.
			for (Selectable<?> item : possibleObjects) {
				if (item instanceof SelectableById) {
					SelectableById<?, ?> obj = (SelectableById<?, ?>) item;
					final Positionable instance = obj.getFromWorld(world);
					if (instance != null && instance.equals(o)) {
						// Stores a one-item list at index 0 at the object's tile centre, so the
						// next click there finds a different list and restarts at 0.
						final WorldPoint2F center = instance.getPosition().getCenterOfTile();
						lastWorldPoint = center;
						lastSelectionList = RequiringArrayList.of(item);
						lastIndex = 0;
						return;
					}
				}
			}
			// Reached only when no candidate in the box matched the object.
			throw new InvalidForceSelectionOfObjectException(SafeStringFormatter.sf("could not find %s in %s", o, possibleObjects));
		}
	}

	public static final class InvalidForceSelectionOfObjectException extends IllegalArgumentException {
		private static final long serialVersionUID = 1L;

		public InvalidForceSelectionOfObjectException(String message) {
			super(message);
		}
	}

	/**
	 * Selects the tile at this point as if it had been clicked at its centre. The index is found
	 * by looking up a new SelectableTile for the point in the freshly built candidate list.
	 */
	public void forceTileSelection(WorldSnapshot world, WorldPoint point) {
		synchronized (lock) {
			final WorldPoint2F center = point.getCenterOfTile();
			lastWorldPoint = center;
			lastSelectionList = getSelectableItemsAt(world, center);
			lastIndex = NullUtils.expectNonNull(lastSelectionList).requireIndexOf(new SelectableTile(point));
		}
	}

	/**
	 * Returns the internal list itself, so callers that change it directly skip the category sort
	 * that addSelector keeps.
	 */
	public List<SelectableCategory<?, ?>> getSelectors() {
		return selectors;
	}

}
