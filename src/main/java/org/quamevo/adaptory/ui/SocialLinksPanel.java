/*
 * Top-right panel for social links, stacked vertically with no padding, whose only child is a
 * CssBox built from ui/social-links.html with its own DirtyProperties. Through its base class it
 * shows only while its scene is visible, and getCssBox hands the box out to callers.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.Stacking;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.HasCssBox;

public class SocialLinksPanel extends UserInterfaceBelongingToScene implements HasCssBox {
	private final @NonNull CssBox cssBox;
	private final @NonNull DirtyProperties properties = new DirtyProperties();
	private final @NonNull OniTestGame game;
	
	public SocialLinksPanel(@NonNull  OniTestGame game, @NonNull OniTestGameScene scene) {
		super(Alignment.TOP_RIGHT, Stacking.VERTICAL, game, scene);
		setPadding(0);
		this.game = game;
		this.cssBox = new CssBox(game, "ui/social-links.html", properties);
		addChild(this.cssBox, game);
	}
	
	@Override
	public CssBox getCssBox() {
		return cssBox;
	}
}
