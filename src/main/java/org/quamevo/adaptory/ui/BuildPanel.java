/*
 * Drives the build menu dialog by pushing the selected category, building type and rotation into
 * the dialog's DirtyProperties, which the HTML template renders. The constructor keeps a sorted
 * copy of the buildable building types, and the template's event handlers route clicks into
 * setSelectedBuildingCategory and setSelectedBuildingType. Selecting a type also switches the game
 * layer, resets the rotation and queues a world action that counts the selection. Each frame,
 * update stores the newest world snapshot. When the unlocked research count changes, it clears the
 * UnlockedBuildingCache and reapplies the current selections so that their properties reflect the
 * new unlocks.
 */
package org.quamevo.adaptory.ui;

import java.util.Collections;
import java.util.Comparator;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.events.functions.NavigateToFunction;
import org.quamevo.adaptory.game.HasLocaleSortableWithCategoryThenLabel;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingCategory;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.ListWithReverseCache;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.mouse.MouseCursorSource;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.TriggeredEvent;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class BuildPanel extends OverlapUserInterfaceDialog implements MouseCursorSource, RequiresWorldUpdateOnEveryFrame {
	private static final GdxLog log = GdxLog.newLog(BuildPanel.class);

	private final OniTestGame game;
	private final WorldSnapshot initialWorld;
	private final ListWithReverseCache<BuildingType> buildableBuildingsList;
	/**
	 * Holds null exactly while no building type is selected: setSelectedBuildingType sets it to
	 * null or to the default, and the rotate methods only change it when it is already non-null.
	 */
	private @Nullable Rotation selectedRotation = null;
	private @Nullable BuildingType selectedBuildingType = null;
	private @Nullable BuildingCategory selectedBuildingCategory = null;

	public BuildPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order, WorldSnapshot initialWorld) {
		super(game, scene, order);
		this.game = game;
		this.initialWorld = initialWorld;
		// Seeded here so that cache lookups through requireLatestWorld already work before the
		// first per-frame update arrives.
		this.latestWorld = initialWorld;
		// Non-buildable types are removed from the list returned by copy(), not from the database
		// list the world snapshot holds.
		ListWithReverseCache<BuildingType> buildableBuildingsList = initialWorld.getBuildingTypesDatabase().copy();
		buildableBuildingsList.removeIf(new Predicate<BuildingType>() {
			@Override
			public boolean test(BuildingType t) {
				return !t.isBuildable();
			}
		});
		// Uses BuildingType's natural ordering, whereas the per-category lists in
		// UnlockedBuildingCache are sorted with a locale-aware comparator.
		Collections.sort(buildableBuildingsList);
		this.buildableBuildingsList = buildableBuildingsList;
		game.addMouseCursorSource(this);
		game.registerRequiresWorldUpdateOnEveryFrame(this);
	}

	@Override
	public void dispose() {
		game.removeMouseCursorSource(this);
		super.dispose();
	}

	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		return getBottomLeftArea(component, fullScreen);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/build-panel.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Build";
	}

	@Override
	protected void resetProperties(DirtyProperties properties) {
		super.resetProperties(properties);
		// fullVersion is always the inverse of isDemo, so the template can test either flag.
		properties.put("fullVersion", !OniAssetManager.isDemo());
		properties.put("isDemo", OniAssetManager.isDemo());
		properties.put("isBooth", OniAssetManager.isBooth());

		properties.put("buildingTypes", this.buildableBuildingsList);
		// Category list first, then both selections are cleared, which writes the NONE_SELECTED
		// placeholders and empty categoryBuildings the template expects.
		updateBuildingCategories();
		setSelectedBuildingType(null);
		setSelectedBuildingCategory(null);

		properties.put("simulationConfig", game.getSimulationConfig());

		// The cache object itself is exposed, so the template can ask it per category or type
		// whether to show the "new" marker.
		properties.put("unlockedBuildingsCache", this.unlockedBuildingsCache);
	}

	protected void updateBuildingCategories() {
		DirtyProperties properties = getProperties();
		// Comes from the lazily filled cache, so only categories with at least one unlocked
		// building appear.
		properties.put("buildingCategories", this.unlockedBuildingsCache.getCategoriesInOrder());
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		super.addEventHandlers(css, application);

		css.addEventHandler("removeBuildingType", new Callback() {
			@Override
			public boolean call() {
				setSelectedBuildingType(null);
				return true;
			}
		});

		css.addEventHandler("toggleBuildingType", new Callback() {
			@Override
			public boolean call(TriggeredEvent event) {
				// The element value carries the building type id, and the presence of the
				// "selected" attribute tells whether this click selected or deselected it.
				String value = event.getElement().getValue();
				boolean selected = event.getElement().hasAttribute("selected");
				game.unselectAllSelected(OniTestGame.DoNotUnselect.BUILDING_PANEL);
				if (selected) {
					// Looked up in the buildable list, so only ids that survived the constructor's
					// filter resolve.
					BuildingType type = buildableBuildingsList.requireForId(value);
					setSelectedBuildingType(type);
				} else { // deselected
					setSelectedBuildingType(null);
				}
				return false;
			}
		});

		css.addEventHandler("removeBuildingCategory", new Callback() {
			@Override
			public boolean call() {
				setSelectedBuildingCategory(null);
				setSelectedBuildingType(null);
				return true;
			}
		});

		css.addEventHandler("toggleBuildingCategory", new Callback() {
			@Override
			public boolean call(TriggeredEvent event) {
				String value = event.getElement().getValue();
				boolean selected = event.getElement().hasAttribute("selected");
				game.unselectAllSelected(OniTestGame.DoNotUnselect.BUILDING_PANEL);
				if (selected) {
					// Resolved against the world the panel was built with, not the latest
					// snapshot.
					BuildingCategory category = initialWorld.requireBuildingCategory(value);
					setSelectedBuildingCategory(category);
					// Switching category always drops the chosen building type, so a type from
					// another category never stays selected.
					setSelectedBuildingType(null);
				} else { // deselected
					setSelectedBuildingCategory(null);
					setSelectedBuildingType(null);
				}
				return false;
			}
		});

		css.addEventHandler("toggleInGameDatabaseForSelectedBuilding", new Callback() {
			@Override
			public boolean call() {
				// Fails through NullUtils when no building type is selected.
				final BuildingType buildingType = requireSelectedBuildingType();
				String pageId = buildingType.getId();
				return game.toggleInGameDatabase(pageId, true);
			}
		});

		css.addEventHandler("navigateTo", new Callback() {
			@Override
			public boolean call(String pageId) {
				return new NavigateToFunction(game).call(pageId);
			}
		});

		css.addEventHandler("rotateLeft", new Callback() {
			@Override
			public boolean call() {
				return toggleRotationCounterClockwise();
			}
		});

		css.addEventHandler("rotateRight", new Callback() {
			@Override
			public boolean call() {
				return toggleRotationClockwise();
			}
		});
	}

	public @Nullable BuildingCategory getSelectedBuildingCategory() {
		return selectedBuildingCategory;
	}

	public BuildingCategory requireSelectedBuildingCategory() {
		return NullUtils.requireNonNull("no buildingCategory selected", getSelectedBuildingCategory());
	}

	public boolean hasSelectedBuildingCategory() {
		return getSelectedBuildingCategory() != null;
	}

	/**
	 * Returns whether a category was selected before this call, not whether the value changed;
	 * passing the current category again rebuilds categoryBuildings from the cache.
	 */
	public boolean setSelectedBuildingCategory(@Nullable BuildingCategory category) {
		boolean somethingWasSelected = hasSelectedBuildingCategory();

		this.selectedBuildingCategory = category;
		if (category == null) {
			properties.remove("selectedCategory");
			properties.put("selectedCategoryId", "NONE_SELECTED");
			properties.put("hasSelectedCategory", false);
			properties.put("categoryBuildings", RequiringList.emptyList());
		} else {
			properties.put("selectedCategory", category);
			properties.put("selectedCategoryId", category.getId());
			properties.put("hasSelectedCategory", true);
			properties.put("categoryBuildings", getCategoryBuildings(category));
		}

		return somethingWasSelected;
	}

	private RequiringList<BuildingType> getCategoryBuildings(BuildingCategory category) {
		return this.unlockedBuildingsCache.getBuildingsInOrder(category);
	}

	public @Nullable BuildingType getSelectedBuildingType() {
		return selectedBuildingType;
	}

	public BuildingType requireSelectedBuildingType() {
		return NullUtils.requireNonNull("no buildingType selected", getSelectedBuildingType());
	}

	public boolean hasSelectedBuildingType() {
		return getSelectedBuildingType() != null;
	}

	/**
	 * Returns whether a type was selected before the call. Every non-null call resets the rotation
	 * to the default, refreshes tooltip and description properties and queues a selection-count
	 * world action.
	 */
	public boolean setSelectedBuildingType(@Nullable BuildingType type) {
		boolean somethingWasSelected = hasSelectedBuildingType();
		@Nullable
		BuildingType previouslySelectedBuildingType = this.selectedBuildingType;
		this.selectedBuildingType = type;
		if (type == null) {
			this.selectedRotation = null;
			properties.put("selected", false);
			properties.put("hasSelected", false);
			properties.put("selectedId", "NONE_SELECTED");
			properties.remove("buildTooltip");
			properties.remove("buildPanelDescription");
		} else {
			this.selectedRotation = Rotation.getDefault();
			properties.put("selected", type);
			properties.put("hasSelected", true);
			properties.put("selectedId", type.getId());
			if (type.hasBuildTooltip()) {
				properties.put("buildTooltip", type.requireBuildTooltip());
			} else {
				properties.remove("buildTooltip");
			}
			SimulationConfig config = game.getSimulationConfig();
			properties.put("buildPanelDescription", type.getBuildPanelDescription(config, game));

			// Evaluated against initialWorld before the seen-count action is queued; when it is
			// false the whole property set is marked dirty to force a re-render.
			boolean previouslyVisible = type.shouldBeRenderedAsNewInBuildPanel(this.initialWorld);
			// Mark seen
			WorldActionCommand command = WorldActionCommand.newBuildPanelIncrementBuildingTypeSelectionCount(type);
			game.addPendingWorldAction(command);
			if (!previouslyVisible) {
				// force re-render to de-render the 'new'
				properties.markDirty();
			}
		}
		// Change layer as well
		boolean shouldChangeLayer = previouslySelectedBuildingType != null && type == null; // click to deselect
		shouldChangeLayer = shouldChangeLayer || type != null; // click to select
		if (shouldChangeLayer) {
			Layers newLayer;
			if (type == null) {
				newLayer = Layers.NONE;
			} else {
				// Each selectable type must define the layer the build panel switches to, or this
				// require call fails.
				newLayer = type.requireBuildPanelChangesLayer();
			}
			game.setLayer(newLayer);
		}

		return somethingWasSelected;
	}

	/**
	 * Turns the selected rotation one clockwise step, or two for flip-limited types so that they
	 * only alternate between opposite orientations. It returns false when nothing is selected or
	 * the type is not rotatable.
	 */
	public boolean toggleRotationClockwise() {
		Rotation currentRotation = getSelectedRotation();
		// A null rotation means no building type is selected.
		if (currentRotation == null) {
			// nothing to rotate
			return false;
		}

		BuildingType buildingType = getSelectedBuildingType();
		if (buildingType != null && buildingType.isRotatable()) {
			Rotation newRotation = currentRotation.rotateClockwise();
			if (buildingType.isRotationIsLimitedToFlip()) {
				newRotation = newRotation.rotateClockwise();
			}
			this.selectedRotation = newRotation;
			return true;
		}
		return false;
	}

	/**
	 * Mirror of toggleRotationClockwise: one counter-clockwise step, or two steps for types
	 * limited to flipping.
	 */
	public boolean toggleRotationCounterClockwise() {
		Rotation currentRotation = getSelectedRotation();
		if (currentRotation == null) {
			// nothing to rotate
			return false;
		}

		BuildingType buildingType = getSelectedBuildingType();
		if (buildingType != null && buildingType.isRotatable()) {
			Rotation newRotation = currentRotation.rotateCounterClockwise();
			if (buildingType.isRotationIsLimitedToFlip()) {
				newRotation = newRotation.rotateCounterClockwise();
			}
			this.selectedRotation = newRotation;
			return true;
		}
		return false;
	}

	public @Nullable Rotation getSelectedRotation() {
		return selectedRotation;
	}

	public Rotation requireSelectedRotation() {
		return NullUtils.requireNonNull("selectedRotation", getSelectedRotation());
	}

	@Override
	public @Nullable
	String getDesiredMouseCursorId() {
		// Returning null asks for no particular cursor; the build cursor shows only while a type
		// is selected.
		if (getSelectedBuildingType() == null) {
			return null;
		}
		return WorldAction.BUILD.getMouseCursorId();
	}

	/**
	 * The sentinel differs from any real count the world reports, so the first update always
	 * builds the cache and reapplies selections.
	 */
	private int lastUnlockedResearchCount = Integer.MIN_VALUE;
	private @Nullable WorldSnapshot latestWorld;

	/**
	 * Always true, so getCategoriesInOrder always drops categories without unlocked buildings.
	 */
	public static final boolean HIDE_EMPTY_BUILDING_CATEGORIES = true;

	public WorldSnapshot requireLatestWorld() {
		return NullUtils.requireNonNull("latestWorld", latestWorld);
	}

	/**
	 * Inner class that reads the outer panel's game and latestWorld. It lazily fills a
	 * per-category list of unlocked buildings and an ordered category list, and it stays valid
	 * until clear() is called from update.
	 */
	public class UnlockedBuildingCache {
		private final RequiringMap<BuildingCategory, RequiringList<BuildingType>> cache = new RequiringHashMap<>();
		private final RequiringList<BuildingCategory> categoriesInOrder = new RequiringArrayList<>();

		/**
		 * Keeps only buildings unlocked in the given world and sorts them with a comparator built
		 * from the game's i18n, so the order follows the current locale.
		 */
		private RequiringList<BuildingType> calculateBuildingsInOrder(BuildingCategory category, PathfindableWorld world) {
			Comparator<? super HasLocaleSortableWithCategoryThenLabel> comparator =
					HasLocaleSortableWithCategoryThenLabel.createComparatorWithLocale(
							game.getI18n());
			return category.getBuildings()
					.filter(p -> p.isUnlocked(world))
					.sortBy(comparator);
		}

		public RequiringList<BuildingCategory> getCategoriesInOrder() {
			// An empty list doubles as "not computed", so when every category is filtered out the
			// computation repeats on each call.
			if (categoriesInOrder.isEmpty()) {
				PathfindableWorld world = requireLatestWorld();
				RequiringList<BuildingCategory> categories = world.getBuildingCategoriesInOrder();
				if (HIDE_EMPTY_BUILDING_CATEGORIES) {
					// The filter calls getBuildingsInOrder, which fills the per-category cache for
					// every category as a side effect.
					categories = categories
							.filter(c -> !getBuildingsInOrder(c).isEmpty())
							.copy();
				}
				categoriesInOrder.addAll(categories);
			}
			return categoriesInOrder;
		}

		public RequiringList<BuildingType> getBuildingsInOrder(BuildingCategory category) {
			// The containsKey check guarantees that putUnique never sees a duplicate key.
			if (!cache.containsKey(category)) {
				PathfindableWorld world = requireLatestWorld();
				cache.putUnique(category, calculateBuildingsInOrder(category, world));
			}
			return cache.require(category);
		}

		public void clear() {
			// Both collections are emptied so that the next access recomputes them against the
			// world stored by the latest update.
			cache.clear();
			categoriesInOrder.clear();
		}

		public boolean shouldBeRenderedAsNewInBuildPanel(BuildingCategory category) {
			PathfindableWorld world = requireLatestWorld();
			// Unlike setSelectedBuildingType, this reads the latest world rather than
			// initialWorld.
			return category.shouldBeRenderedAsNewInBuildPanel(world);
		}

		public boolean shouldBeRenderedAsNewInBuildPanel(BuildingType buildingType) {
			PathfindableWorld world = requireLatestWorld();
			return buildingType.shouldBeRenderedAsNewInBuildPanel(world);
		}
	}

	private final UnlockedBuildingCache unlockedBuildingsCache = new UnlockedBuildingCache();

	@Override
	public void update(GameControls controls, WorldSnapshot world) {
		// Stored before the research check so that cache rebuilds below see this frame's world.
		this.latestWorld = world;
		int unlocked = world.getUnlockedResearchNodeCount();
		// Example: a count going from 3 to 4 triggers one rebuild; later frames at 4 skip it.
		if (lastUnlockedResearchCount != unlocked) { // rebuild cached buildings when the unlocked research changes
			lastUnlockedResearchCount = unlocked;
			this.unlockedBuildingsCache.clear();
			updateBuildingCategories();
			// Reapplying the same selections refreshes categoryBuildings and the type's
			// description against the rebuilt cache. For a selected type this also resets the
			// rotation to the default.
			setSelectedBuildingCategory(getSelectedBuildingCategory());
			setSelectedBuildingType(getSelectedBuildingType());
			// Forces a full re-render even if no individual property value changed.
			getProperties().markDirty();
		}
	}

	@Override
	public boolean requiresUpdateOnFrame() {
		return true;
	}
}
