/*
 * A clickable box that stacks an optional image above an optional label inside padding, over a
 * solid colour background. The mouse callbacks set hover and pressed flags, and draw reads them to
 * pick the background and nudge the content by one pixel. A left-button press calls click, which
 * does nothing here and is meant to be overridden. getWidth and getHeight feed the layout, and
 * draw also uses getHeight to position its content.
 */
package org.quamevo.gdx.ui;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.mouse.MouseInputElement;
import org.quamevo.gdx.text.FontLayout;

/**
 * A clickable button with an optional image and label.
 */
public class Button extends Component implements MouseInputElement {
	private FontLayout font;
	private String label;
	protected ColourTexture texture; // normal button
	protected ColourTexture textureHover; // on mouseover
	protected @Nullable Texture image = null;
	private int imageWidth;
	private int imageHeight;

	public int paddingLeft = 12;
	public int paddingRight = 12;
	public int paddingTop = 12;
	public int paddingBottom = 8;
	
	protected boolean isMouseOver = false;
	protected boolean isMouseDown = false;

	public Button(FontLayout font, String label, Texture image, int imageWidth, int imageHeight) {
		this(font, label);
		this.setImage(image, imageWidth, imageHeight);
	}

	public Button(FontLayout font, String label) {
		this.font = font;
		this.label = label;
	}
	
	/**
	 * Creates the two colour textures lazily on first use. dispose nulls them, so a later
	 * getTexture call builds fresh ones.
	 */
	protected void initTextures() {
		if (this.texture == null) { 
			this.texture = new ColourTexture(new Color(0.5f,0.5f,1f,1f));
		}
		if (this.textureHover == null) { 
			this.textureHover = new ColourTexture(new Color(0.8f,0.5f,1f,1f));
		}
	}

	public void setImage(Texture image, int imageWidth, int imageHeight) {
		this.image = image;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		if (this.image == null && this.label == null) {
			throw new IllegalArgumentException(
					"Cannot have a button with both a null image and label; what would it display?");
		}
	}

	@Override
	public int getWidth() {
		// Width is the wider of image and label plus the horizontal padding. For example, an image
		// 32 wide and a label 50 wide give 50 + 12 + 12 = 74.
		final int imageWidth = this.image == null ? 0 : this.imageWidth;
		final int labelWidth = this.label == null ? 0 : (int) this.font.getWidth(this.label);

		return Math.max(imageWidth, labelWidth) + paddingLeft + paddingRight;
	}

	@Override
	public int getHeight() {
		final int imageHeight = this.image == null ? 0 : this.imageHeight;
		// The label counts as 1.5 times the font height, and it adds to the image height. For
		// example, with font height 20 and image height 32, the result is 32 + 30 + 12 + 8 = 82.
		final int labelHeight = this.label == null ? 0 : (int) (this.font.getHeight(this.label) * 1.5f);

		return imageHeight + labelHeight + paddingTop + paddingBottom;
	}

	public void setLabelPadding(int d) {
		setLabelPadding(d, d, d, d);
	}

	public void setLabelPadding(int top, int right, int bottom, int left) {
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;
		this.paddingLeft = left;
	}
	
	protected Texture getTexture() {
		initTextures();
		return isMouseOver ? textureHover : texture; // hover
	}

	@Override
	public void draw(BetterBatch batch, UserInterfaceApplication game, LayoutList.LayoutReadyForDraw comp) {
		final Texture localImage = this.image;
		final String localLabel = this.label;

		final int imageWidth = localImage == null ? 0 : this.imageWidth;
		final int labelWidth = localLabel == null ? 0 : (int) this.font.getWidth(localLabel);

		// The narrower of image and label is shifted right by half the width difference. For
		// example, a label 50 wide and an image 32 wide give an image offset of 9 and a label
		// offset of 0.
		final int imageCenterOffset = labelWidth > imageWidth ? (labelWidth - imageWidth) / 2 : 0;
		final int labelCenterOffset = imageWidth > labelWidth ? (imageWidth - labelWidth) / 2 : 0;
		
		ScreenArea location = comp.getScreenArea();
		CanvasArea drawArea = location.toCanvasArea(game);

		batch.draw(getTexture(), drawArea);

		int labelOffset = 0;
		if (localImage != null) {
			// This is the clicked/mousedown effect.
			CanvasArea area = new CanvasArea(drawArea.x + paddingLeft + imageCenterOffset + (isMouseDown ? 1 : 0), drawArea.y - paddingTop
					+ this.getHeight() - this.imageHeight + (isMouseDown  ? -1 : 0), imageWidth, imageHeight);
			batch.draw(localImage, area);
			// Lowers the label point by the image height, so the text goes below the image instead
			// of overlapping it.
			labelOffset = -this.imageHeight;
		}

		if (localLabel != null) {
			CanvasPoint point = new CanvasPoint(drawArea.x + paddingLeft + labelCenterOffset + (isMouseDown ? 1 : 0), drawArea.y - paddingTop + this.getHeight()
					+ labelOffset + (isMouseDown ? -1 : 0));
			this.font.draw(batch, Color.WHITE, localLabel, point);
		}
	}

	@Override
	public void dispose() {
		// Each field is nulled after disposal, so a repeated dispose call skips what is already
		// released.
		if (this.texture != null) {
			possiblyDispose(this.texture);
			this.texture = null;
		}
		if (this.textureHover != null) {
			possiblyDispose(this.textureHover);
			this.textureHover = null;
		}
		if (this.image != null) {
			possiblyDispose(this.image);
			this.image = null;
		}
	}

	@Override
	public boolean mouseOver(ScreenPoint point) {
		isMouseOver = true;
		return true;
	}

	@Override
	public void mouseOut() {
		isMouseOver = false;
	}

	@Override
	public boolean mouseDown(ScreenPoint point, int pointer, int button) {
		// Only the left button sets the pressed state; any other button returns false.
		if (button == Buttons.LEFT) {
			this.isMouseDown = true;
			return true;
		}
		return false;
	}

	@Override
	public void mouseUp() {
		this.isMouseDown = false;
	}

	@Override
	public boolean mousePress(ScreenPoint point, int pointer, int button) {
		if (button == Buttons.LEFT) {
			click(point);
			// Clears the pressed flag itself after click, independently of mouseUp.
			this.isMouseDown = false;
			return true;
		}
		return false;
	}

	public void click(ScreenPoint point) {
		// basic usage is for parent to override this method to act on the
		// button click
	}

	public String getLabel() {
		return this.label;
	}

}
