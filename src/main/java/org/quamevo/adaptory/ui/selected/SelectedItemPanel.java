/*
 * Shows a selected item: the item itself, whether its type is the world's raw or drop type, and,
 * for seeds, the plant type they grow. Because populatePropertiesEveryFrame always returns true,
 * the panel is visible whenever an item is selected. One click handler opens the in-game database
 * page for the item's type.
 */
package org.quamevo.adaptory.ui.selected;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class SelectedItemPanel extends SelectedPanel<ItemRead> {
	
	private final OniTestGame game;
	
	public SelectedItemPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.SELECTED_ITEM);
		
		this.game = game;
	}
	
	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/selected/item.html");
	}
	
	@Override
	public String getFMODPanelName() {
		return "Selected item";
	}
	
	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		super.addEventHandlers(css, application);
		
		css.addEventHandler("toggleInGameDatabaseForSelectedItem", new Callback() {

			@Override
			public boolean call() {
				// The item is read back from the "item" property that populateProperties stores.
				ItemRead item = requireSelectedItem();
				ItemType itemType = item.requireItemType();
				String pageId = itemType.getId();
				// The database page id is the item type's id.
				game.toggleInGameDatabase(pageId, true);
				
				return true;
			}
			
		});
	}
	
	@Override
	protected boolean populatePropertiesEveryFrame(ItemRead object, WorldSnapshot world, DirtyProperties properties) {
		return true;
	}
	
	protected ItemRead requireSelectedItem() {
		return (ItemRead) properties.get("item");
	}
	
	@Override
	protected void populateProperties(ItemRead item, WorldSnapshot world, DirtyProperties properties) {
		properties.put("item", item);
		
		// isRaw is true when the item's type equals either the world's raw item type or its drop
		// item type.
		boolean isRaw = item.requireItemType().equals(world.requireRawItemType()) || item.requireItemType().equals(world.requireDropItemType());
		properties.put("isRaw", isRaw);
		
		// For a non-seed, plantType is removed so a plant type from a previously selected seed
		// doesn't remain.
		if (item.requireItemType().isSeed()) {
			properties.put("plantType", world.requirePlantType(item.requireItemType().requirePlantTypeCreatedId()));
		} else {
			properties.remove("plantType");
		}
	}
}
