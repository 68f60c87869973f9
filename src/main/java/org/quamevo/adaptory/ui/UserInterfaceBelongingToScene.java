/*
 * Base layout list for UI tied to one scene. It keeps the game and scene so that visibility
 * requires both the scene being visible for that game and the component's own visible flag.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.Stacking;

@NonNullByDefault
public abstract class UserInterfaceBelongingToScene extends LayoutList {
	private final UserInterfaceApplication game;
	private final OniTestGameScene<?> scene;
	
	public UserInterfaceBelongingToScene(UserInterfaceApplication game, OniTestGameScene<?> scene) {
		// Defaults to top-center alignment with vertical stacking.
		this(Alignment.TOP_CENTER, Stacking.VERTICAL, game, scene);
	}
	
	public UserInterfaceBelongingToScene(Alignment alignment, Stacking stacking, UserInterfaceApplication game, OniTestGameScene<?> scene) {
		super(alignment, stacking);
		this.game = game;
		this.scene = scene;
	}
	
	@Override
	public boolean isVisible() {
		return scene.isVisible(game) && super.isVisible();
	}
}
