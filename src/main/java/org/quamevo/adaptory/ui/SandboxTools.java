/*
 * Keeps the sandbox dialog's current choices: an element, temperature, mass, building type, item
 * type, particle type, plant type or point of interest, plus two mark flags. All of this state
 * lives in the inherited properties map. Each selection key holds either a chosen id (or a Double)
 * or a "none" sentinel, and the constructor also publishes the sorted choice lists. Event handlers
 * from the HTML view resolve the ids they receive and route them through the public setters. Other
 * code reads the choices back through the getters, which resolve ids against the world or game
 * passed in. The setters clear conflicting choices: element, temperature and mass may be combined,
 * but a building, item, particle, plant or point-of-interest choice clears every other selection
 * and both mark flags.
 */
package org.quamevo.adaptory.ui;

import java.lang.constant.Constable;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.PointOfInterest;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class SandboxTools extends MovableDialog {
	/**
	 * Fixed temperature choices for the dialog; the selectTemperature handler parses the chosen
	 * text back with Double.valueOf, so each value must come back as numeric text.
	 */
	public static final List<Double> DEBUG_TEMPERATURES = RequiringArrayList
			.of(-100d, 0d, 20d, 100d, 500d, 4000d);
	public static final List<Double> DEBUG_MASSES = RequiringArrayList
			.of(1d, 10d, 100d, 1000d, 10000d);
	/**
	 * Each KEY_SELECTED_* key holds either a chosen value or its matching NO_* sentinel, and every
	 * sentinel is the same text "none"; the getters compare against the sentinel to return null.
	 */
	private final static String KEY_ELEMENTS = "elements";
	private final static String KEY_SELECTED_ELEMENT = "selectedElement";
	private final static String NO_ELEMENT_SELECTED = "none";
	private final static String KEY_TEMPERATURES = "temperatures";
	private final static String KEY_SELECTED_TEMPERATURE = "selectedTemperature";
	private final static String NO_TEMPERATURE_SELECTED = "none";
	private final static String KEY_MASSES = "masses";
	private final static String KEY_SELECTED_MASS = "selectedMass";
	private final static String NO_MASS_SELECTED = "none";
	private final static String KEY_BUILDING_TYPES = "buildingTypes";
	private final static String KEY_SELECTED_BUILDING_TYPE = "selectedBuildingType";
	private final static String NO_BUILDING_TYPE_SELECTED = "none";
	private final static String KEY_ITEM_TYPES = "itemTypes";
	private final static String KEY_SELECTED_ITEM_TYPE = "selectedItemType";
	private final static String NO_ITEM_TYPE_SELECTED = "none";
	private static final String KEY_PARTICLE_TYPES = "particleTypes";
	private static final String KEY_SELECTED_PARTICLE_TYPE = "selectedParticleType";
	private static final String NO_PARTICLE_TYPE_SELECTED = "none";
	private static final String KEY_PLANT_TYPES = "plantTypes";
	private static final String KEY_SELECTED_PLANT_TYPE = "selectedPlantType";
	private static final String NO_PLANT_TYPE_SELECTED = "none";
	private static final String KEY_SELECTED_MARK_POI = "selectedMarkPoi";
	private static final String KEY_SELECTED_MARK_POI_REQUIRES = "selectedMarkPoiRequires";
	private static final String KEY_POIS = "pointsOfInterest";
	private static final String KEY_SELECTED_POI = "selectedPointOfInterest";
	private static final String NO_POI_SELECTED = "none";

	public SandboxTools(final OniTestGame game,
			final OniTestGameScene<?> scene, final WorldSnapshot initialWorld) {
		super(game, scene, MainSceneDialogOrder.SANDBOX_TOOLS);
		setPadding(0);

		// The lists come from the initial world's databases, sorted, and are not refreshed by this
		// class; the point-of-interest list comes from the game instead of the world.
		this.properties.put(KEY_ELEMENTS,
				initialWorld.getElementsDatabase().toSortedList());
		// Each sentinel is also published under the constant's own name, so whatever reads these
		// properties can compare a selection against the same text.
		this.properties.put("NO_ELEMENT_SELECTED", NO_ELEMENT_SELECTED);
		this.properties.put(KEY_TEMPERATURES, DEBUG_TEMPERATURES);
		this.properties.put("NO_TEMPERATURE_SELECTED", NO_TEMPERATURE_SELECTED);
		this.properties.put(KEY_MASSES, DEBUG_MASSES);
		this.properties.put("NO_MASS_SELECTED", NO_MASS_SELECTED);
		this.properties.put(KEY_BUILDING_TYPES,
				initialWorld.getBuildingTypesDatabase().toSortedList());
		this.properties.put("NO_BUILDING_TYPE_SELECTED",
				NO_BUILDING_TYPE_SELECTED);
		this.properties.put(KEY_ITEM_TYPES,
				initialWorld.getItemTypesDatabase().toSortedList());
		this.properties.put("NO_ITEM_TYPE_SELECTED", NO_ITEM_TYPE_SELECTED);
		this.properties.put(KEY_PARTICLE_TYPES,
				initialWorld.getParticleTypesDatabase().toSortedList());
		this.properties.put("NO_PARTICLE_TYPE_SELECTED",
				NO_PARTICLE_TYPE_SELECTED);
		this.properties.put(KEY_PLANT_TYPES,
				initialWorld.getPlantTypesDatabase().toSortedList());
		this.properties.put("NO_PLANT_TYPE_SELECTED", NO_PLANT_TYPE_SELECTED);
		this.properties.put(KEY_POIS, game.requirePointOfInterestsDatabase()
				.toSortedList());
		this.properties.put("NO_POI_SELECTED", NO_POI_SELECTED);

		// Writes every selection key and both flags, so each key holds a value before any getter
		// reads it with a require call.
		unselectAll();
		setVisible(false);
	}

	@Override
	protected ScreenArea getOriginalPosition(final Component component,
			final ScreenArea fullScreen) {
		return getTopLeftAreaBelowTopLeftPanel(component, fullScreen);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/sandbox-tools.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Sandbox";
	}

	@Override
	protected void addEventHandlers(final AnimatedCssBox css,
			final UserInterfaceApplication uiGame) {
		// The handlers need the game-specific world and point-of-interest lookups, so the generic
		// application is cast to OniTestGame once and captured by every callback.
		final OniTestGame game = (OniTestGame) uiGame;
		super.addEventHandlers(css, game);

		css.addEventHandler("selectElement", new Callback() {
			@Override
			public boolean call(final String id) {
				final @Nullable Element resolved;
				// A blank id clears the selection; otherwise the id is resolved against the latest
				// world at click time, not the world given to the constructor.
				if (id.isBlank()) {
					resolved = null;
				} else {
					resolved = game.requireLatestWorld().requireElement(id);
				}
				setSelectedElement(resolved);
				return true;
			}
		});
		css.addEventHandler("selectTemperature", new Callback() {
			@Override
			public boolean call(final String selectedValue) {
				final @Nullable Double resolved;
				if (selectedValue.isBlank()) {
					resolved = null;
				} else {
					// Double.valueOf throws NumberFormatException on non-numeric text; "20.0"
					// becomes 20.0 and is stored as a Double, not as text.
					resolved = Double.valueOf(selectedValue);
				}
				setSelectedTemperature(resolved);
				return true;
			}
		});
		css.addEventHandler("selectMass", new Callback() {
			@Override
			public boolean call(final String selectedValue) {
				final @Nullable Double resolved;
				if (selectedValue.isBlank()) {
					resolved = null;
				} else {
					resolved = Double.valueOf(selectedValue);
				}
				setSelectedMass(resolved);
				return true;
			}
		});
		css.addEventHandler("selectBuildingType", new Callback() {
			@Override
			public boolean call(final String id) {
				final @Nullable BuildingType resolved;
				if (id.isBlank()) {
					resolved = null;
				} else {
					resolved = game.requireLatestWorld()
							.requireBuildingType(id);
				}
				setSelectedBuildingType(resolved);
				return true;
			}
		});
		css.addEventHandler("selectItemType", new Callback() {
			@Override
			public boolean call(final String id) {
				final @Nullable ItemType resolved;
				if (id.isBlank()) {
					resolved = null;
				} else {
					resolved = game.requireLatestWorld().requireItemType(id);
				}
				setSelectedItemType(resolved);
				return true;
			}
		});
		css.addEventHandler("selectParticleType", new Callback() {
			@Override
			public boolean call(final String id) {
				final @Nullable ParticleType resolved;
				if (id.isBlank()) {
					resolved = null;
				} else {
					// Particle and plant types are resolved through their databases here, while
					// the matching getters use the world's requireParticleType and
					// requirePlantType.
					resolved = game.requireLatestWorld()
							.getParticleTypesDatabase().requireForId(id);
				}
				setSelectedParticleType(resolved);
				return true;
			}
		});
		css.addEventHandler("selectPlantType", new Callback() {
			@Override
			public boolean call(final String id) {
				final @Nullable PlantType resolved;
				if (id.isBlank()) {
					resolved = null;
				} else {
					resolved = game.requireLatestWorld()
							.getPlantTypesDatabase().requireForId(id);
				}
				setSelectedPlantType(resolved);
				return true;
			}
		});
		css.addEventHandler("selectPointOfInterest", new Callback() {
			@Override
			public boolean call(final String id) {
				final @Nullable PointOfInterest resolved;
				if (id.isBlank()) {
					resolved = null;
				} else {
					// Points of interest come from the game's database rather than the world,
					// matching the list published in the constructor.
					resolved = game.requirePointOfInterestsDatabase()
							.requireForId(id);
				}
				setSelectedPoi(resolved);
				return true;
			}
		});
		// The mark flags only set their own property; unlike the typed setters, they clear no
		// other selection.
		css.addEventHandler("selectMarkPoi", new Callback() {
			@Override
			public boolean call(final boolean value) {
				setSelectMarkPoi(value);
				return true;
			}
		});
		css.addEventHandler("selectMarkPoiRequires", new Callback() {
			@Override
			public boolean call(final boolean value) {
				setSelectMarkPoiRequires(value);
				return true;
			}
		});
		css.addEventHandler("extractMarkPoi", new Callback() {
			@Override
			public boolean call() {
				// The extraction is queued on the game as a pending world action rather than
				// applied to the world directly.
				game.addPendingWorldAction(
						WorldActionCommand.newDebugExtractMarkPoi());
				return true;
			}
		});
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	/**
	 * Every setter here receives null or false, so none of the clearing cascades run and this
	 * amounts to ten plain writes; it always returns true.
	 */
	public boolean unselectAll() {
		setSelectedElement(null);
		setSelectedTemperature(null);
		setSelectedMass(null);
		setSelectedBuildingType(null);
		setSelectedItemType(null);
		setSelectedParticleType(null);
		setSelectedPlantType(null);
		setSelectedPoi(null);
		setSelectMarkPoi(false);
		setSelectMarkPoiRequires(false);
		return true;
	}

	private static @Nullable String idOrNull(
			final @Nullable HasStringId obj) {
		if (obj == null) {
			return null;
		} else {
			return obj.getId();
		}
	}

	/**
	 * Returns its argument unchanged; its Constable return type makes setSelectedThing pick the
	 * Constable overload, so a Double is stored as a Double.
	 */
	private static @Nullable Constable objectOrNull(
			final @Nullable Constable obj) {
		if (obj == null) {
			return null;
		} else {
			return obj;
		}
	}

	public void setSelectedElement(final @Nullable Element element) {
		setSelectedThing(SandboxTools.idOrNull(element), KEY_SELECTED_ELEMENT,
				NO_ELEMENT_SELECTED);
		// The cascade runs only for a non-null argument, and every nested call passes null or
		// false, so calls between setters stop after one level. For example, choosing element X
		// runs setSelectedBuildingType(null), which stores the sentinel and cascades no further.
		if (element != null) {
			setSelectedBuildingType(null);
			setSelectedItemType(null);
			setSelectedParticleType(null);
			setSelectedPlantType(null);
			setSelectMarkPoi(false);
			setSelectMarkPoiRequires(false);
			setSelectedPoi(null);
		}
	}

	public void setSelectedTemperature(final @Nullable Double temperature) {
		setSelectedThing(SandboxTools.objectOrNull(temperature),
				KEY_SELECTED_TEMPERATURE, NO_TEMPERATURE_SELECTED);
		// Temperature clears the exclusive kinds but leaves element and mass, so the three can be
		// chosen together.
		if (temperature != null) {
			setSelectedBuildingType(null);
			setSelectedItemType(null);
			setSelectedParticleType(null);
			setSelectedPlantType(null);
			setSelectMarkPoi(false);
			setSelectMarkPoiRequires(false);
			setSelectedPoi(null);
		}
	}

	public void setSelectedMass(final @Nullable Double mass) {
		setSelectedThing(SandboxTools.objectOrNull(mass), KEY_SELECTED_MASS,
				NO_MASS_SELECTED);
		if (mass != null) {
			setSelectedBuildingType(null);
			setSelectedItemType(null);
			setSelectedParticleType(null);
			setSelectedPlantType(null);
			setSelectMarkPoi(false);
			setSelectMarkPoiRequires(false);
			setSelectedPoi(null);
		}
	}

	public void setSelectedBuildingType(
			final @Nullable BuildingType buildingType) {
		setSelectedThing(SandboxTools.idOrNull(buildingType),
				KEY_SELECTED_BUILDING_TYPE, NO_BUILDING_TYPE_SELECTED);
		// Unlike element, temperature and mass, a building type also clears those three, so it
		// stands alone.
		if (buildingType != null) {
			setSelectedItemType(null);
			setSelectedParticleType(null);
			setSelectedPlantType(null);
			setSelectedElement(null);
			setSelectedTemperature(null);
			setSelectedMass(null);
			setSelectMarkPoi(false);
			setSelectMarkPoiRequires(false);
			setSelectedPoi(null);
		}
	}

	public void setSelectedItemType(final @Nullable ItemType itemType) {
		setSelectedThing(SandboxTools.idOrNull(itemType),
				KEY_SELECTED_ITEM_TYPE, NO_ITEM_TYPE_SELECTED);
		if (itemType != null) {
			setSelectedBuildingType(null);
			setSelectedParticleType(null);
			setSelectedPlantType(null);
			setSelectedElement(null);
			setSelectedTemperature(null);
			setSelectedMass(null);
			setSelectMarkPoi(false);
			setSelectMarkPoiRequires(false);
			setSelectedPoi(null);
		}
	}

	public void setSelectedParticleType(
			final @Nullable ParticleType particleType) {
		setSelectedThing(SandboxTools.idOrNull(particleType),
				KEY_SELECTED_PARTICLE_TYPE, NO_PARTICLE_TYPE_SELECTED);
		if (particleType != null) {
			setSelectedBuildingType(null);
			setSelectedPlantType(null);
			setSelectedItemType(null);
			setSelectedElement(null);
			setSelectedTemperature(null);
			setSelectedMass(null);
			setSelectMarkPoi(false);
			setSelectMarkPoiRequires(false);
			setSelectedPoi(null);
		}
	}

	public void setSelectedPlantType(final @Nullable PlantType plantType) {
		setSelectedThing(SandboxTools.idOrNull(plantType),
				KEY_SELECTED_PLANT_TYPE, NO_PLANT_TYPE_SELECTED);
		if (plantType != null) {
			setSelectedBuildingType(null);
			setSelectedParticleType(null);
			setSelectedItemType(null);
			setSelectedElement(null);
			setSelectedTemperature(null);
			setSelectedMass(null);
			setSelectMarkPoi(false);
			setSelectMarkPoiRequires(false);
			setSelectedPoi(null);
		}
	}

	/**
	 * Stored as a Boolean so isSelectedMarkPoi can read it back with requireBoolean.
	 */
	private void setSelectMarkPoi(final boolean value) {
		getProperties().put(KEY_SELECTED_MARK_POI, Boolean.valueOf(value));
	}

	private void setSelectMarkPoiRequires(final boolean value) {
		getProperties().put(KEY_SELECTED_MARK_POI_REQUIRES,
				Boolean.valueOf(value));
	}

	public void setSelectedPoi(final @Nullable PointOfInterest p) {
		setSelectedThing(SandboxTools.idOrNull(p), KEY_SELECTED_POI,
				NO_POI_SELECTED);
		if (p != null) {
			setSelectedElement(null);
			setSelectedTemperature(null);
			setSelectedMass(null);
			setSelectedBuildingType(null);
			setSelectedItemType(null);
			setSelectedParticleType(null);
			setSelectedPlantType(null);
			setSelectMarkPoi(false);
			setSelectMarkPoiRequires(false);
		}
	}

	/**
	 * When the argument is an id from idOrNull, Java picks this overload because String is more
	 * specific than Constable; both overloads store the sentinel for null.
	 */
	private void setSelectedThing(final @Nullable String value,
			final String selectedKey, final String notSelectedValue) {
		if (value == null) {
			getProperties().put(selectedKey, notSelectedValue);
		} else {
			getProperties().put(selectedKey, value);
		}
	}

	/**
	 * A non-null value is stored as the object itself, which is why getSelectedTemperature and
	 * getSelectedMass cast it back to Double.
	 */
	private void setSelectedThing(final @Nullable Constable value,
			final String selectedKey, final String notSelectedValue) {
		if (value == null) {
			getProperties().put(selectedKey, notSelectedValue);
		} else {
			getProperties().put(selectedKey, value);
		}
	}

	public @Nullable Element getSelectedElement(final WorldSnapshot world) {
		// Only the id is stored, so the element object is looked up again in the world passed in
		// each time this is called.
		final String id = this.properties.requireString(KEY_SELECTED_ELEMENT);
		if (id.equals(NO_ELEMENT_SELECTED)) {
			return null;
		} else {
			return world.requireElement(id);
		}
	}

	public @Nullable Double getSelectedTemperature(final WorldSnapshot world) {
		final Object obj = getProperties()
				.require(KEY_SELECTED_TEMPERATURE);
		// The stored value is either the sentinel String or a Double; a Double never equals a
		// String, so the cast is reached only when a Double was stored.
		if (obj.equals(NO_TEMPERATURE_SELECTED)) {
			return null;
		} else {
			return (Double) obj;
		}
	}

	public @Nullable Double getSelectedMass(final WorldSnapshot world) {
		final Object obj = getProperties().require(KEY_SELECTED_MASS);
		if (obj.equals(NO_MASS_SELECTED)) {
			return null;
		} else {
			return (Double) obj;
		}
	}

	public @Nullable BuildingType getSelectedBuildingType(
			final WorldSnapshot world) {
		final String id = this.properties
				.requireString(KEY_SELECTED_BUILDING_TYPE);
		if (id.equals(NO_BUILDING_TYPE_SELECTED)) {
			return null;
		} else {
			return world.requireBuildingType(id);
		}
	}

	public @Nullable ItemType getSelectedItemType(final WorldSnapshot world) {
		final String id = this.properties
				.requireString(KEY_SELECTED_ITEM_TYPE);
		if (id.equals(NO_ITEM_TYPE_SELECTED)) {
			return null;
		} else {
			return world.requireItemType(id);
		}
	}

	public @Nullable ParticleType getSelectedParticleType(
			final WorldSnapshot world) {
		final String id = this.properties
				.requireString(KEY_SELECTED_PARTICLE_TYPE);
		if (id.equals(NO_PARTICLE_TYPE_SELECTED)) {
			return null;
		} else {
			return world.requireParticleType(id);
		}
	}

	public @Nullable PlantType getSelectedPlantType(
			final WorldSnapshot world) {
		final String id = this.properties
				.requireString(KEY_SELECTED_PLANT_TYPE);
		if (id.equals(NO_PLANT_TYPE_SELECTED)) {
			return null;
		} else {
			return world.requirePlantType(id);
		}
	}

	public @Nullable PointOfInterest getSelectedPointOfInterest(
			final OniTestGame game) {
		final String id = this.properties.requireString(KEY_SELECTED_POI);
		if (id.equals(NO_POI_SELECTED)) {
			return null;
		} else {
			// Resolved through the game's point-of-interest database, the same source the setter's
			// handler uses.
			return game.requirePointOfInterestsDatabase().requireForId(id);
		}
	}

	/**
	 * The flag key always exists after construction because unselectAll writes it as a Boolean.
	 */
	public boolean isSelectedMarkPoi() {
		return getProperties().requireBoolean(KEY_SELECTED_MARK_POI);
	}

	public boolean isSelectedMarkPoiRequires() {
		return getProperties().requireBoolean(KEY_SELECTED_MARK_POI_REQUIRES);
	}
}
