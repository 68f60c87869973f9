/*
 * A panel placed beside the selected-building panel where the player picks which item types and
 * elements a building's filter slot is supplied with. populateProperties finds that slot with
 * getFilterSlot and builds sorted lists of the matching elements and item types that have been
 * discovered. populatePropertiesEveryFrame refreshes the target supplied masses. The click
 * handlers read the building back from the "building" property and queue toggle commands on the
 * game instead of changing the building directly. populateProperties must therefore have run
 * before a click is handled.
 */
package org.quamevo.adaptory.ui.selected;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.TargetSuppliedMass;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.ListWithReverseCache;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class SelectedBuildingSupplyPanel extends SelectedPanel<BuildingRead> {

	private static final GdxLog log = GdxLog.newLog(SelectedBuildingSupplyPanel.class);

	private final OniTestGame game;
	private final MainScene scene;

	public SelectedBuildingSupplyPanel(OniTestGame game, MainScene scene) {
		super(game, scene, MainSceneDialogOrder.SELECTED_BUILDING_SUPPLY);
		this.game = game;
		this.scene = scene;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/selected/building-supply.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Selected building supply";
	}

	@Override
	protected boolean populatePropertiesEveryFrame(BuildingRead building, WorldSnapshot world, DirtyProperties properties) {
		BuildingType buildingType = building.requireBuildingType();

		InputMassDefinition slot = getFilterSlot(buildingType);
		if (slot == null) {
			return false;
		}

		properties.put("targetInputSuppliedMasses", building.requireTargetInputSuppliedMasses());
		return true;
	}

	@Override
	public ScreenArea getLatestPosition(Component component) {
		// place this panel next to the bottom left of the associated building panel
		SelectedBuildingPanel buildingPanel = scene.requireDialogManager().getSelectedBuilding();

		// The layout depends on the building panel's current area, so this panel follows it when
		// it moves.
		ScreenArea position = buildingPanel.getLatestPosition(buildingPanel);
		int ourWidth = component.getWidth();
		int ourHeight = component.getHeight();

		ScreenPoint bottomLeft = position.getBottomLeftPoint();
		// The panel's bottom-right corner is set at the building panel's bottom-left, then nudged.
		// For example, bottom-left (500, 300) and a 200x150 panel give x = 500-200+40 = 340 and y
		// = 300-150-8 = 142.
		int x = bottomLeft.getX() - ourWidth;
		int y = bottomLeft.getY() - ourHeight;

		// small adjustments to make it look better
		x += 40;
		y -= 8;

		return new ScreenArea(x, y, ourWidth, ourHeight);
	}

	/**
	 * Returns the first input definition, in definition order, that is suppliable and meets one of
	 * three conditions: its item types are modifiable, it takes one item at a time and has an item
	 * type pattern, or its elements are modifiable. It returns null at once when the building type
	 * reports no player-modifiable supply masses.
	 */
	protected static @Nullable InputMassDefinition getFilterSlot(final BuildingType buildingType) {
		if (!buildingType.hasAnyModifiableSuppliableMassesByPlayer()) {
			return null;
		}

		for (InputMassDefinition slot : buildingType.getInputMassDefinitions()) {
			if (slot.isSuppliable() && (
				slot.isSuppliableItemTypesModifiable() ||
				(slot.isOnlyOneItemAtATime() && slot.hasItemTypePattern()) || // priority items
				slot.isSuppliableElementsModifiable())) {
				return slot;
			}
		}

		return null;
	}

	/**
	 * Both flags are true, so both branches below always filter the lists to discovered entries.
	 */
	private static final boolean SUPPLY_ONLY_USES_DISCOVERED_ELEMENTS = true;
	private static final boolean SUPPLY_ONLY_USES_DISCOVERED_ITEM_TYPES = true;

	@Override
	protected boolean isUsesLowerFrequentlyModificationCount() {
		return true;
	}

	@Override
	protected void populateProperties(BuildingRead building, WorldSnapshot world, DirtyProperties properties) {
		BuildingType buildingType = building.requireBuildingType();
		properties.put("building", building);
		properties.put("buildingType", buildingType);

		properties.put("elements", world.getElementsDatabase());
		properties.put("itemTypes", world.getItemTypesDatabase());

		InputMassDefinition slot = getFilterSlot(buildingType);
		if (slot != null) {
			properties.put("slot", slot);

			RequiringList<Element> elements = TargetSuppliedMass.createFullListOfMatchingElements(slot, world.getElementsDatabase());
			// This is computed from the full list, before the discovered filter, so the template
			// can tell "nothing can ever match" apart from "nothing matching discovered yet".
			properties.put("canHaveMatchingElements", Boolean.valueOf(!elements.isEmpty()));
			if (SUPPLY_ONLY_USES_DISCOVERED_ELEMENTS) {
				// reminder that this filters from the full element list, does not remove from pre-existing list!
				elements = elements.keepOnly(world.getDiscoveredElements());
			}
			// Both the element list and the item type list are sorted ascending, giving the
			// template a stable order between updates.
			elements.sort(ListWithReverseCache.SORTED_LIST_IN_ASCENDING_ORDER);
			properties.put("matchingElements", elements);
			// A narrower list that keeps only the discovered elements matching the slot's own
			// element pattern, stored as a copy.
			properties.put("matchingSlotElements", elements.filter(e -> slot.requireElementPattern().matches(e)).copy());

			RequiringList<ItemType> itemTypes = TargetSuppliedMass.createFullListOfMatchingItemTypes(slot, world.getItemTypesDatabase());
			properties.put("canHaveMatchingItemTypes", Boolean.valueOf(!itemTypes.isEmpty()));
			if (SUPPLY_ONLY_USES_DISCOVERED_ITEM_TYPES) {
				// reminder that this filters from the full item type list, does not remove from pre-existing list!
				itemTypes = itemTypes.keepOnly(world.getDiscoveredItemTypes());
			}
			itemTypes.sort(ListWithReverseCache.SORTED_LIST_IN_ASCENDING_ORDER);
			properties.put("matchingItemTypes", itemTypes);
			// Same narrowing for item types, using the slot's item type pattern.
			properties.put("matchingSlotItemTypes", itemTypes.filter(it -> slot.requireItemTypePattern().matches(it)).copy());
		} else {
			// Without a slot, the slot-specific keys are removed so no lists are left over for
			// this building.
			properties.remove("slot");
			properties.remove("matchingElements");
			properties.remove("matchingSlotElements");
			properties.remove("matchingItemTypes");
			properties.remove("matchingSlotItemTypes");
		}

		// false leaves out the storage mass list, unlike the ABOUT tab, which passes true.
		boolean includeStorageMassList = false;
		SelectedPanel.updatePropertiesWithStoredMassLists(properties, building, includeStorageMassList);
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		super.addEventHandlers(css, application);

		// Each handler queues a world action and returns true. The item or element id comes from
		// the clicked element's item-type-id or element-id attribute.
		css.addEventHandler("toggleSelectTargetSuppliableItemType", new Callback() {
			@Override
			public boolean call(SafeInteractiveElementReference element) {
				BuildingRead building = requireSelectedBuilding();
				String itemTypeId = element.getAttribute("item-type-id");
				WorldActionCommand command = WorldActionCommand.newToggleBuildingTargetSuppliedItemType(building, itemTypeId);
				game.addPendingWorldAction(command);
				return true;
			}
		});

		css.addEventHandler("toggleSelectTargetSuppliableElement", new Callback() {
			@Override
			public boolean call(SafeInteractiveElementReference element) {
				BuildingRead building = requireSelectedBuilding();
				String elementId = element.getAttribute("element-id");
				WorldActionCommand command = WorldActionCommand.newToggleBuildingTargetSuppliedElement(building, elementId);
				game.addPendingWorldAction(command);
				return true;
			}
		});

		// The select-all toggles act on the whole list, so they read no attribute from the clicked
		// element.
		css.addEventHandler("toggleSelectAllSuppliableItemTypes", new Callback() {
			@Override
			public boolean call() {
				BuildingRead building = requireSelectedBuilding();
				WorldActionCommand command = WorldActionCommand.newToggleBuildingTargetSuppliedItemTypeSelectAll(building);
				game.addPendingWorldAction(command);
				return true;
			}
		});

		css.addEventHandler("toggleSelectAllSuppliableElements", new Callback() {
			@Override
			public boolean call() {
				BuildingRead building = requireSelectedBuilding();
				WorldActionCommand command = WorldActionCommand.newToggleBuildingTargetSuppliedElementSelectAll(building);
				game.addPendingWorldAction(command);
				return true;
			}
		});

	}

	/**
	 * Reads the building stored by populateProperties; it is null until that has run.
	 */
	private @Nullable BuildingRead getSelectedBuilding() {
		@Nullable
		BuildingRead building = (BuildingRead) getProperties().get("building");
		return building;
	}

	private BuildingRead requireSelectedBuilding() {
		// Fails, labelled "selectedBuilding", when no building has been put into the properties
		// yet.
		BuildingRead building = NullUtils.requireNonNull("selectedBuilding", getSelectedBuilding());
		return building;
	}

}
