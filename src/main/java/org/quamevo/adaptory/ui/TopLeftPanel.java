/*
 * Drives the top-left overlay from ui/top-left.html by pushing flags and resource-counter data
 * into its DirtyProperties and routing the markup's toggle events to the game's dialogs. The
 * constructor seeds the visibility flags and registers the panel for per-frame world updates. Each
 * update refreshes those flags and the oxygen value. It rebuilds the resource lists and tooltips
 * only when the counter is shown and the world reports a new counter tick. Lists and tooltips
 * share the sorted key union of the accessible and reserved maps, so both show the same keys in id
 * order.
 */
package org.quamevo.adaptory.ui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogManager;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.quamevo.stories.BuiltinFunctions;

@NonNullByDefault
public class TopLeftPanel extends OverlapUserInterfaceDialog implements RequiresWorldUpdateOnEveryFrame {
	private final OniTestGame game;

	public TopLeftPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
		super(game, scene, order);
		this.game = game;
		// Seeds the visibility flags before the first update, so the markup has values to bind to
		// from the start.
		updateFromControls(game.getControls());
		game.registerRequiresWorldUpdateOnEveryFrame(this);
	}

	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		return getTopLeftArea(component, fullScreen);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/top-left.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Top left";
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		super.addEventHandlers(css, game);
		css.addEventHandler("toggleEscapeMenu", new Callback() {
			@Override
			public boolean call() {
				// The result is whatever the game's escape-menu toggle returns; the other handlers
				// here always return true.
				return game.toggleEscapeMenu(true);
			}
		});
		css.addEventHandler("toggleInGameDatabase", new Callback() {
			@Override
			public boolean call() {
				// Uses the requiring accessor, so a click relies on the main scene having a dialog
				// manager, while updateFromControls tolerates its absence.
				game.getMainScene().requireDialogManager().getInGameDatabase().toggleVisible(true);
				return true;
			}
		});
		css.addEventHandler("togglePriorities", new Callback() {
			@Override
			public boolean call() {
				game.getMainScene().requireDialogManager().getPriorities().toggleVisible(true);
				return true;
			}
		});
		css.addEventHandler("toggleResearch", new Callback() {
			@Override
			public boolean call() {
				game.getMainScene().requireDialogManager().getResearch().toggleVisible(true);
				return true;
			}
		});
		css.addEventHandler("toggleResourceCounterVisible", new Callback() {
			@Override
			public boolean call() {
				game.getUserInterfaceStates().toggleResourceCounterVisible();
				return true;
			}
		});
	}

	private int lastTick = -2; // Set it to something it isn't to trigger on first run.

	@Override
	protected void resetProperties(DirtyProperties properties) {
		super.resetProperties(properties);
		properties.put("isBooth", Boolean.valueOf(OniAssetManager.isBooth()));
		properties.put("isDemo", Boolean.valueOf(OniAssetManager.isDemo()));
	}

	private void updateFromControls(GameControls controls) {
		DirtyProperties properties = getProperties();
		// The dialog manager may be null; every dialog flag then falls back to false instead of
		// failing.
		MainSceneDialogManager dm = game.getMainScene().getDialogManager();
		properties.put("escapeMenuVisible", Boolean.valueOf(dm != null && dm.getEscapeMenu().isVisible()));
		properties.put("inGameDatabaseVisible", Boolean.valueOf(dm != null && dm.getInGameDatabase().isVisible()));
		properties.put("prioritiesPanelVisible", Boolean.valueOf(dm != null && dm.getPriorities().isVisible()));
		properties.put("researchPanelVisible", Boolean.valueOf(dm != null && dm.getResearch().isVisible()));
		properties.put("resourceCounterVisible", Boolean.valueOf(isResourceCounterVisible()));
	}

	private boolean isResourceCounterVisible() {
		return game.getUserInterfaceStates().isResourceCounterVisible();
	}

	@Override
	public void update(GameControls controls, WorldSnapshot world) {
		updateFromControls(controls);
		// While the counter is hidden the data is left as is and rebuilt on the first visible
		// frame whose tick differs from the stored one.
		if (isResourceCounterVisible() && world.getResourceCountersLastUpdatedAt() != this.lastTick) {
			DirtyProperties properties = getProperties();
			// The tick is stored only inside this branch, so if no counter update happened while
			// hidden, the existing data is still current and is reused.
			this.lastTick = world.getResourceCountersLastUpdatedAt();
			// The union means an element with only reserved mass still gets a row.
			properties.put("elements", sortedUnionedKeys(world.getMassAccessible(), world.getMassReserved()));
			properties.put("massAccessible", world.getMassAccessible());
			properties.put("massReserved", world.getMassReserved());
			properties.put("itemTypes", sortedUnionedKeys(world.getItemTypesAccessible(), world.getItemTypesReserved()));
			properties.put("itemTypesAccessible", world.getItemTypesAccessible());
			properties.put("itemTypesReserved", world.getItemTypesReserved());
			I18n i18n = game.getI18n();
			properties.put("massTooltips", calculateTooltipsFor(i18n, world.getMassAccessible(), world.getMassReserved()));
			properties.put("itemTypesTooltips", calculateTooltipsFor(i18n, world.getItemTypesAccessible(), world.getItemTypesReserved()));
		}
		// Runs every frame, outside the tick check, keyed by the world's oxygen element.
		properties.putOrRemove("oxygenAbsorbable", world.getGasAbsorbableByPawns().getOrNull(world.requireElementOxygen()));
	}
	
	@Override
	public boolean requiresUpdateOnFrame() {
		return true;
	}
	
	@SafeVarargs
	private static <T extends HasStringId> List<T> sortedUnionedKeys(RequiringMap<T, ?> ... maps) {
		Set<T> result = new HashSet<>(maps[0].size() + 2);
		for (RequiringMap<T, ?> map : maps) {
			result.addAll(map.keySet());
		}
		List<T> sorted = new ArrayList<>(result);
		sorted.sort(HasStringId.ID_ASCENDING_COMPARATOR);
		return sorted;
	}
	
	/**
	 * Builds one tooltip per key of the union, counting a side that lacks the key as 0. Item types
	 * with a unit mass are shown in units, everything else in kilograms.
	 */
	private static <T extends HasStringId> RequiringMap<T, String> calculateTooltipsFor(I18n i18n, RequiringMap<T, Double> accessible, RequiringMap<T, Double> reserved) {
		List<T> allKeys = sortedUnionedKeys(accessible, reserved);
		RequiringMap<T, String> result = new RequiringHashMap<>(allKeys.size());
		for (T key : allKeys) {
			Locale locale = i18n.getLastLocale();
			double accessibleMass = accessible.getOrDefault(key, Double.valueOf(0)).doubleValue();
			double reservedMass = reserved.getOrDefault(key, Double.valueOf(0)).doubleValue();
			String tooltip;
			// Example: an item type with unit mass 2 and 5 kg reserved passes 2.5 to roundUpTo
			// with 2 digits and uses the template without "kg".
			if (key instanceof ItemType it && it.hasUnitMass()) {
				String reservedString = BuiltinFunctions.roundUpTo(reservedMass / it.getUnitMass(), 2, locale);
				String accessibleString = BuiltinFunctions.roundUpTo(accessibleMass / it.getUnitMass(), 2, locale);
				tooltip = i18n.tf(UntranslatedString.valueOf("%1 reserved / %2 accessible"), reservedString, accessibleString);
			} else {
				String reservedString = BuiltinFunctions.roundUpTo(reservedMass, 2, locale);
				String accessibleString = BuiltinFunctions.roundUpTo(accessibleMass, 2, locale);
				tooltip = i18n.tf(UntranslatedString.valueOf("%1 kg reserved / %2 kg accessible"), reservedString, accessibleString);
			}
			// Each key occurs once in allKeys, since it came from a set, so putUnique never sees a
			// repeat here.
			result.putUnique(key, tooltip);
		}
		return result;
	}

	public static final int HEIGHT = 60;
}
