/*
 * Button that flips a selected flag on each click and picks one of four textures from its hover
 * and selection state. Subclasses are notified of each change through onSelected.
 */
package org.quamevo.gdx.ui;

import com.badlogic.gdx.graphics.Texture;

import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.text.FontLayout;

public class ToggleButton extends Button {

	private boolean isSelected = false;

	public ToggleButton(FontLayout font, String label) {
		super(font, label);
	}

	public boolean isSelected() {
		return isSelected;
	}

	/** Sets whether the button is selected */
	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	private ColourTexture textureToggle;
	private ColourTexture textureToggleHover;

	@Override
	protected void initTextures() {
		// The base textures are set up first because the hover blend below reads textureHover.
		super.initTextures();

		// The null checks create each texture only once, even though getTexture calls this on
		// every call.
		if (textureToggle == null) {
			textureToggle = new ColourTexture(new Color(0.8f, 0.3f, 1, 1));
		}

		if (textureToggleHover == null) {
			textureToggleHover = new ColourTexture(Color.lerp(textureToggle.getColour(), textureHover.getColour()));
		}
	}

	@Override
	protected Texture getTexture() {
		initTextures();
		// Hover is tested first: selected and hovered gives textureToggleHover, and hovered alone
		// gives textureHover.
		if (isMouseOver) {
			if (isSelected) {
				return textureToggleHover;
			}
			return textureHover;
		}
		if (isSelected) {
			return textureToggle;
		}
		return texture;
	}

	@Override
	public void click(ScreenPoint point) {
		// setSelected itself never calls onSelected, so only clicks fire the hook.
		setSelected(!isSelected());
		onSelected(isSelected());
	}

	public void onSelected(boolean selected) {}
}
