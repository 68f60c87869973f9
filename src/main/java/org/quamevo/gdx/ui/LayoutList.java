/*
 * Arranges child components in a row or column, working out each visible child's screen rectangle
 * and then drawing the child into that rectangle, and sends mouse events to the children using the
 * same rectangles. Each relayout call refills laidOut and records lastArea; draw, mouseOver,
 * mouseDown and mousePress all read laidOut, so input is tested against the positions from the
 * most recent draw. Children are re-sorted by z-index after every add. The list's own width and
 * height come from its visible children, the spacing and the padding, and a parent uses that size
 * when placing the list. With MOVABLE alignment the positions come from the MovableComponent
 * subclass instead.
 */
package org.quamevo.gdx.ui;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.render.RenderMode;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.mouse.MouseInputElement;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;

/**
 * Lays out a set of components either horizontally or vertically.
 */
@NonNullByDefault
public class LayoutList extends Component implements InputProcessor, MouseInputElement, HasContextSensitiveUserInterfaceComponents
{
	/**
	 * Kept sorted by RENDER_ORDER_BY_ZINDEX by internalAddChild; getChildren returns this same
	 * list, so edits made through it skip both the sort and the parent link.
	 */
	private List<Component> children = new ArrayList<>();

	private Alignment alignment = Alignment.TOP_LEFT;
	private Stacking stacking = Stacking.VERTICAL;
	/**
	 * Spacing is added between children along the stacking axis, and for right or bottom
	 * alignments it is also subtracted once from the starting edge.
	 */
	private int spacingX = 0;
	private int spacingY = 0;

	public LayoutList()
	{
	}

	public LayoutList(final Alignment alignment, final Stacking stacking)
	{
		this();

		// Uses the setters so the MOVABLE check also applies during construction.
		this.setAlignment(alignment);
		this.setStacking(stacking);
	}

	public Alignment getAlignment()
	{
		return this.alignment;
	}

	public void setAlignment(final Alignment pos)
	{
		this.alignment = pos;

		// Only MovableComponent subclasses may use MOVABLE, because relayoutFromMovable asks this
		// object for every child's position.
		if (this.alignment == Alignment.MOVABLE && !(this instanceof MovableComponent))
		{
			throw new IllegalArgumentException(SafeStringFormatter.sf("cannot have LayoutList with alignment=%s that is not MovableComponent: %s", this.alignment, getClass().getSimpleName()));
		}
	}

	public Stacking getStacking()
	{
		return this.stacking;
	}

	public void setStacking(final Stacking stack)
	{
		this.stacking = stack;
	}

	public void clearChildren()
	{
		// Each child is disposed before the list is emptied; dispose on this list does the same
		// thing.
		for (final Component child : this.children)
		{
			child.dispose();
		}
		this.children.clear();
	}

	protected void internalAddChild(final Component child)
	{
		// Adding the list to itself is rejected, and so is any child already present according to
		// contains.
		if (child == this)
		{
			throw new IllegalArgumentException();
		}
		else if (this.children.contains(child))
		{
			throw new IllegalStateException(SafeStringFormatter.sf("child is already present: %s in %s", child, this.children));
		}

		this.children.add(child);
		child.setParent(this);
		// List.sort is stable, so children that compare equal keep their insertion order; adding A
		// (no z-index), then B (z-index), then C (no z-index) gives [A, C, B].
		this.children.sort(RENDER_ORDER_BY_ZINDEX);
	}

	/** Components without a z-index are ordered before those with one. */
	public static final Comparator<Component> RENDER_ORDER_BY_ZINDEX = new Comparator<>()
	{
		// Components that both have a z-index are ordered by HasZIndex.compareBackToFront; the
		// later entry in the list is drawn later by draw.
		@Override
		public int compare(final Component o1, final Component o2)
		{
			if (o1 instanceof final HasZIndex z1)
			{
				if (o2 instanceof final HasZIndex z2)
				{
					return HasZIndex.compareBackToFront(z1, z2);
				}
				else
				{
					return 1;
				}
			}
			else if (o2 instanceof final HasZIndex z2)
			{
				return -1;
			}
			else
			{
				return 0;
			}
		}
	};

	public void addChild(final Component child, final UserInterfaceApplication app)
	{
		addChild(child, app.getScreenInputProcessor());
	}

	public void addChild(final Component child, final ScreenInputProcessor processor)
	{
		internalAddChild(child);
		// The screen input processor also holds z-ordered children, so it is re-sorted after the
		// new child is linked in.
		processor.getChildren().resortByZIndex();
	}

	public void removeChild(final Component child)
	{
		// Removal requires both the parent link and membership in the list; unlike clearChildren,
		// the removed child is not disposed.
		if (child.getParent() != this)
		{
			throw new IllegalStateException(SafeStringFormatter.stringFormat("Tried to remove child %s but its parent %s was not %s", child, child.getParent(), this));
		}

		if (!this.children.contains(child))
		{
			throw new IllegalStateException(SafeStringFormatter.stringFormat("Child %s is not present in children of %s: %s", child, this, this.children));
		}

		child.setParent(null);
		this.children.remove(child);
	}

	public List<Component> getChildren()
	{
		return this.children;
	}

	@Override
	public void dispose()
	{
		clearChildren();
	}

	/**
	 * The two setBackground overloads keep background and backgroundColor mutually exclusive; if
	 * an image is set, it wins in the nested draw.
	 */
	private @Nullable OniFilename background = null;
	private @Nullable Color backgroundColor = null;
	private static final boolean DEBUG_RENDER_LAID_OUT_AREA = false;

	public void setBackground(final @Nullable OniFilename texture)
	{
		this.background = texture;
		this.backgroundColor = null;
	}

	public void setBackground(final Color color)
	{
		this.background = null;
		this.backgroundColor = color;
	}

	public @Nullable OniFilename getBackgroundImage()
	{
		return this.background;
	}

	/**
	 * Hook that both draw methods call before their visibility checks, so it runs even for a
	 * hidden list.
	 */
	protected void beforeDraw(final BetterBatch batch, final UserInterfaceApplication game)
	{
	}

	/**
	 * Top-level entry point: lays the list out against the whole viewport narrowed to 16:9 and
	 * draws only the children, without a background.
	 */
	public final void draw(final BetterBatch batch, final UserInterfaceApplication game)
	{
		if (this instanceof DialogManager)
		{
			throw new IllegalStateException();
		}

		beforeDraw(batch, game);

		if (!isVisible())
		{
			return;
		}
		else if (!game.isNormalGameUserInterfacesVisible())
		{
			return;
		}

		// The layout is recomputed on every frame, so viewport size changes take effect at the
		// next draw.
		ScreenArea newScreenArea = new ScreenArea(0, 0, game.getViewportWidth(), game.getViewportHeight());
		newScreenArea = newScreenArea.constrainHorizontalTo16By9(game.getHorizontalOffsetTo16By9());
		relayout(newScreenArea);

		// An image background is not allowed at top level; a colour background is simply not
		// painted on this path.
		if (this.background != null)
		{
			throw new IllegalArgumentException("Did not expect to get to a non-null background? Is this code still necessary?");
		}

		// draw children
		for (final LayoutReadyForDraw comp : this.laidOut)
		{
			comp.component.draw(batch, game, comp);
		}
	}

	/**
	 * The area a nested list lays out in: the parent's origin combined with this list's own
	 * computed size; subclasses may override it.
	 */
	protected ScreenArea getContainingScreenArea(final UserInterfaceApplication game, final ScreenArea parentArea)
	{
		return new ScreenArea(parentArea.x, parentArea.y, getWidth(), getHeight());
	}

	/**
	 * Called by a parent with the rectangle the parent computed for this list, which is then used
	 * as the origin of the list's own area.
	 */
	@Override
	public void draw(final BetterBatch batch, final UserInterfaceApplication game, final LayoutReadyForDraw comp)
	{
		beforeDraw(batch, game);

		if (comp.component != this)
		{
			throw new RuntimeException("I don't know how to draw a component that I'm not");
		}

		if (!isVisible())
		{
			return;
		}

		final ScreenArea newScreenArea = getContainingScreenArea(game, comp.location);
		relayout(newScreenArea);

		// draw background
		final CanvasArea drawArea = newScreenArea.toCanvasArea(game);
		// The background is an image from the asset manager or a texture built from the colour;
		// when neither is set, nothing is painted.
		Texture backgroundTexture = null;
		if (this.background != null)
		{
			backgroundTexture = game.requireAssetManager().getAsync(NullUtils.expectConcurrentNonNull(this.background), Texture.class);
		}
		else if (this.backgroundColor != null)
		{
			backgroundTexture = game.requireAssetManager().getColourTexture(NullUtils.expectConcurrentNonNull(this.backgroundColor));
		}

		if (backgroundTexture != null)
		{
			batch.draw(backgroundTexture, drawArea);
		}

		// Resets the batch to the default render mode after the background and before the children
		// are drawn.
		RenderMode.DEFAULT.apply(batch);

		// draw children
		for (final LayoutReadyForDraw comp1 : this.laidOut)
		{
			// Catches a TOP_RIGHT child that overflows to the left: with parent x=100, width 50,
			// no padding or spacing, a child 80 wide starts at 150-80=70, which is less than 100,
			// so this throws.
			if (this.alignment == Alignment.TOP_RIGHT && comp1.location.x < comp.location.x)
			{
				throw new RuntimeException("Did not expect a top-right component to have a left-side X less than the X of its parent");
			}

			comp1.component.draw(batch, game, comp1);
		}
	}

	/**
	 * Pairs a child with the rectangle computed for it; the same rectangle is used to draw the
	 * child and to hit-test mouse input.
	 */
	public static class LayoutReadyForDraw
	{
		public Component component;
		private ScreenArea location;

		public LayoutReadyForDraw(final Component component, final ScreenArea location)
		{
			this.component = component;
			this.location = location;
		}

		@Override
		public String toString()
		{
			return SafeStringFormatter.sf("LayoutReadyForDraw [component=%s, location=%s]", this.component, this.location);
		}

		public ScreenArea getScreenArea()
		{
			return this.location;
		}
	}

	/**
	 * Rebuilt by each relayout call; lastArea stays null until the first relayout, and the input
	 * handlers treat null as "not laid out yet".
	 */
	private List<LayoutReadyForDraw> laidOut = new ArrayList<>();
	private @Nullable ScreenArea lastArea = null;

	protected void relayout(final ScreenArea parentArea)
	{
		this.lastArea = parentArea;
		// Cleared first so that hidden or removed children from the previous frame leave no stale
		// entries.
		this.laidOut.clear();

		if (this.alignment == Alignment.MOVABLE)
		{
			relayoutFromMovable(parentArea);
		}
		else
		{
			relayoutFromAlignment(parentArea);
		}
	}

	/** @deprecated use relayout */
	@Deprecated
	public void internalRelayout(final ScreenArea parentArea)
	{
		relayout(parentArea);
	}

	/**
	 * Padding, spacing and stacking play no part here; each visible child is placed exactly where
	 * getLatestPosition says.
	 */
	private void relayoutFromMovable(final ScreenArea parentArea)
	{
		for (final Component child : this.children)
		{
			if (!child.isVisible())
			{
				continue;
			}

			if (this instanceof MovableComponent)
			{
				final MovableComponent mc = (MovableComponent) this;
				final ScreenArea result = mc.getLatestPosition(child);
				this.laidOut.add(new LayoutReadyForDraw(child, result));
			}
			else
			{
				throw new ClassCastException(SafeStringFormatter.stringFormat("component list with alignment=%s must be MovableComponent but was %s", this.alignment, this.getClass().getSimpleName()));
			}
		}
	}

	protected ScreenArea getTopLeftArea(final Component comp, final ScreenArea parentArea)
	{
		final int screenX = parentArea.x + getPadding().left;
		final int screenY = parentArea.y + getPadding().top;
		final int width = comp.getWidth();
		final int height = comp.getHeight();

		return new ScreenArea(screenX, screenY, width, height);
	}

	protected ScreenArea getBottomLeftArea(final Component comp, final ScreenArea parentArea)
	{
		final int screenX = parentArea.x + getPadding().left;
		final int screenY = parentArea.y + parentArea.height - getPadding().bottom - this.spacingY;
		final int width = comp.getWidth();
		final int height = comp.getHeight();

		return new ScreenArea(screenX, screenY - height, width, height);
	}

	protected ScreenArea getTopRightArea(final Component comp, final ScreenArea parentArea)
	{
		final int screenX = parentArea.x + parentArea.width - getPadding().right - this.spacingX;
		final int screenY = parentArea.y + getPadding().top;
		final int width = comp.getWidth();
		final int height = comp.getHeight();

		return new ScreenArea(screenX - width, screenY, width, height);
	}

	protected ScreenArea getBottomRightArea(final Component comp, final ScreenArea parentArea)
	{
		final int screenX = parentArea.x + parentArea.width - getPadding().right - this.spacingX;
		final int screenY = parentArea.y + parentArea.height - getPadding().bottom - this.spacingY;
		final int width = comp.getWidth();
		final int height = comp.getHeight();

		return new ScreenArea(screenX - width, screenY - height, width, height);
	}

	/**
	 * Ignores padding; with parent x=0, width 1280 and a child 200 wide, x=540. A child wider than
	 * the parent gets a negative offset, so it spills over both sides.
	 */
	protected ScreenArea getCenterCenterArea(final Component comp, final ScreenArea parentArea)
	{
		final int width = comp.getWidth();
		final int height = comp.getHeight();
		final int centerScreenX = parentArea.x + (parentArea.width - width) / 2;
		final int centerScreenY = parentArea.y + (parentArea.height - height) / 2;

		return new ScreenArea(centerScreenX, centerScreenY, width, height);
	}

	protected ScreenArea getSlightlyTopCenterArea(final Component comp, final ScreenArea parentArea)
	{
		final int width = comp.getWidth();
		final int height = comp.getHeight();
		final int centerScreenX = parentArea.x + (parentArea.width - width) / 2;
		// Divides the free height by 2.2 instead of 2, which places the child above centre: with
		// parent height 720 and child height 200, y=236 instead of 260.
		final int centerScreenY = parentArea.y + (int) ((parentArea.height - height) / 2.2f);

		return new ScreenArea(centerScreenX, centerScreenY, width, height);
	}

	protected ScreenArea getTopCenterArea(final Component comp, final ScreenArea parentArea)
	{
		final int screenY = parentArea.y + getPadding().top;
		final int width = comp.getWidth();
		final int height = comp.getHeight();
		final int centerScreenX = parentArea.x + (parentArea.width - width) / 2;

		return new ScreenArea(centerScreenX, screenY, width, height);
	}

	/**
	 * A cursor starts at the corner given by isLeft and isTop, inside the padding. Each visible
	 * child is placed relative to the cursor, and the cursor then moves along the stacking axis.
	 */
	private void relayoutFromAlignment(final ScreenArea parentArea)
	{
		// initial x/y positions are based on getAlignment
		int screenX;
		if (this.alignment.isLeft())
		{
			screenX = parentArea.x + getPadding().left;
		}
		else
		{ // right
			screenX = parentArea.x + parentArea.width - getPadding().right;
		}
		int screenY;

		if (this.alignment.isTop())
		{
			screenY = parentArea.y + getPadding().top;
		}
		else
		{ // bottom
			// The bottom start also subtracts spacingY: with y=0, height 720, bottom padding 10
			// and spacingY 5, the cursor starts at 705; a BOTTOM_LEFT child 40 high goes to y=665,
			// and the cursor moves to 660.
			screenY = parentArea.y + parentArea.height - getPadding().bottom - this.spacingY;
		}

		for (int i = 0; i < this.children.size(); i++)
		{
			final Component comp = this.children.get(i);
			if (!comp.isVisible())
			{
				continue;
			}

			final int width = comp.getWidth();
			final int height = comp.getHeight();
			// The centre alignments use these coordinates instead of the cursor: CENTER_CENTER
			// puts every child at the same spot, and TOP_CENTER follows the cursor only on the y
			// axis.
			final int centerScreenX = parentArea.x + (parentArea.width - width) / 2;
			final int centerScreenY = parentArea.y + (parentArea.height - height) / 2;

			// A child with a negative size is left out of laidOut, and the cursor does not move
			// past it.
			if (width < 0 || height < 0)
			{
				continue;
			}

			final Alignment ali = this.alignment;
			switch (ali)
			{
			case TOP_LEFT:
				this.laidOut.add(new LayoutReadyForDraw(comp, new ScreenArea(screenX, screenY, width, height)));
				break;
			case BOTTOM_LEFT:
				this.laidOut.add(new LayoutReadyForDraw(comp, new ScreenArea(screenX, screenY - height, width, height)));
				break;
			case TOP_RIGHT:
				this.laidOut.add(new LayoutReadyForDraw(comp, new ScreenArea(screenX - width, screenY, width, height)));
				break;
			case BOTTOM_RIGHT:
				this.laidOut.add(new LayoutReadyForDraw(comp, new ScreenArea(screenX - width, screenY - height, width, height)));
				break;
			case CENTER_CENTER:
				this.laidOut.add(new LayoutReadyForDraw(comp, new ScreenArea(centerScreenX, centerScreenY, width, height)));
				break;
			case TOP_CENTER:
				this.laidOut.add(new LayoutReadyForDraw(comp, new ScreenArea(centerScreenX, screenY, width, height)));
				break;
			// MOVABLE never reaches this switch, because relayout sends it to relayoutFromMovable;
			// any other alignment without a case throws.
			default:
				throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown alignment %s", this.alignment));
			}

			// increment next value based on getStacking
			switch (this.stacking)
			{
			// With TOP_RIGHT, a parent 300 wide at x=0, no padding and spacingX 10: a child 100
			// wide is placed at 200, the cursor moves to 190, and a next child 50 wide is placed
			// at 140.
			case HORIZONTAL:
				if (this.alignment.isLeft())
				{
					screenX += width + this.spacingX;
				}
				else
				{
					screenX -= width + this.spacingX;
				}
				break;
			case VERTICAL:
				if (this.alignment.isTop())
				{
					screenY += height + this.spacingY;
				}
				else
				{
					screenY -= height + this.spacingY;
				}
				break;
			default:
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * Horizontal stacking sums the widths plus spacing, and vertical stacking takes the widest
	 * child; padding is added last. Widths 30 and 40, spacingX 5 and padding 2 on each side give
	 * 30+45+4=79. Spacing is skipped only at index 0, so if the first child is hidden, the first
	 * visible child still adds spacingX.
	 */
	@Override
	public int getWidth()
	{
		int width = 0;
		for (int i = 0; i < this.children.size(); i++)
		{
			final Component comp = this.children.get(i);
			if (comp.isVisible())
			{
				switch (this.stacking)
				{
				case HORIZONTAL:
					width += comp.getWidth() + ((i == 0) ? 0 : this.spacingX);
					break;
				case VERTICAL:
					width = Math.max(width, comp.getWidth());
					break;
				default:
					throw new UnsupportedOperationException();
				}
			}
		}
		return width + getPadding().left + getPadding().right;
	}

	/**
	 * Mirror of getWidth: for example, vertical heights 20, 20 and 20 with spacingY 4 and no
	 * padding give 68.
	 */
	@Override
	public int getHeight()
	{
		int height = 0;
		for (int i = 0; i < this.children.size(); i++)
		{
			final Component comp = this.children.get(i);
			if (comp.isVisible())
			{
				switch (this.stacking)
				{
				case HORIZONTAL:
					height = Math.max(height, comp.getHeight());
					break;
				case VERTICAL:
					height += comp.getHeight() + ((i == 0) ? 0 : this.spacingY);
					break;
				default:
					throw new UnsupportedOperationException();
				}
			}
		}
		return height + getPadding().top + getPadding().bottom;
	}

	/**
	 * The children that last accepted a mouse-over and a mouse-down, kept so they can get mouseOut
	 * or mouseUp when another child takes over.
	 */
	private @Nullable MouseInputElement currentMouseOver = null;
	private @Nullable MouseInputElement currentMouseDown = null;

	@Override
	public boolean mouseMoved(final int screenX, final int screenY)
	{
		// Mouse input is ignored until the list has been laid out at least once.
		if (this.lastArea == null)
		{
			return false;
		}

		final ScreenPoint mouse = new ScreenPoint(screenX, screenY);

		return mouseOver(mouse);
	}

	@Override
	public boolean mouseOver(final ScreenPoint mouse)
	{
		// The first laidOut entry whose rectangle contains the point and whose mouseOver returns
		// true takes the hover; any previously hovered child gets mouseOut.
		for (final LayoutReadyForDraw laid : this.laidOut)
		{
			if (laid.component instanceof MouseInputElement)
			{
				final ScreenArea location = laid.getScreenArea();
				if (location.includes(mouse))
				{
					if (((MouseInputElement) laid.component).mouseOver(mouse))
					{
						if (this.currentMouseOver != null && this.currentMouseOver != laid.component)
						{
							this.currentMouseOver.mouseOut();
						}

						this.currentMouseOver = (MouseInputElement) laid.component;
						return true;
					}
				}
			}
		}

		// If no child accepted, every child is told mouseOut through this list's own mouseOut.
		mouseOut();
		return false;
	}

	/**
	 * Keyboard, drag, cancel and scroll events are never consumed here, so they fall through to
	 * other processors.
	 */
	@Override
	public boolean keyDown(final int keycode)
	{
		return false;
	}

	@Override
	public boolean keyUp(final int keycode)
	{
		return false;
	}

	@Override
	public boolean keyTyped(final char character)
	{
		return false;
	}

	@Override
	public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button)
	{
		if (this.lastArea == null)
		{
			return false;
		}

		final ScreenPoint mouse = new ScreenPoint(screenX, screenY);

		return mouseDown(mouse, pointer, button);
	}

	@Override
	public boolean mouseDown(final ScreenPoint mouse, final int pointer, final int button)
	{
		for (final LayoutReadyForDraw laid : this.laidOut)
		{
			if (laid.component instanceof MouseInputElement)
			{
				final ScreenArea location = laid.getScreenArea();
				if (location.includes(mouse))
				{
					if (((MouseInputElement) laid.component).mouseDown(mouse, pointer, button))
					{
						// A press moving to a different child releases the child that was pressed
						// before it.
						if (this.currentMouseDown != null && this.currentMouseDown != laid.component)
						{
							this.currentMouseDown.mouseUp();
						}
						this.currentMouseDown = (MouseInputElement) laid.component;
						return true;
					}
				}
			}
		}

		mouseUp();
		return false;
	}

	@Override
	public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button)
	{
		if (this.lastArea == null)
		{
			return false;
		}

		final ScreenPoint mouse = new ScreenPoint(screenX, screenY);

		return mousePress(mouse, pointer, button);
	}

	@Override
	public boolean mousePress(final ScreenPoint mouse, final int pointer, final int button)
	{
		for (final LayoutReadyForDraw laid : this.laidOut)
		{
			if (laid.component instanceof MouseInputElement)
			{
				final ScreenArea location = laid.getScreenArea();
				if (location.includes(mouse))
				{
					// Once a release is accepted, the pending pressed child gets mouseUp, even if
					// it is the same child, and the tracking is cleared.
					if (((MouseInputElement) laid.component).mousePress(mouse, pointer, button))
					{
						if (this.currentMouseDown != null)
						{
							this.currentMouseDown.mouseUp();
						}
						this.currentMouseDown = null;
						return true;
					}
				}
			}
		}

		mouseUp();
		return false;
	}

	@Override
	public boolean touchDragged(final int screenX, final int screenY, final int pointer)
	{
		return false;
	}

	@Override
	public boolean touchCancelled(final int screenX, final int screenY, final int pointer, final int button)
	{
		return false;
	}

	@Override
	public boolean scrolled(final float amountX, final float amountY)
	{
		return false;
	}

	@Override
	public void mouseOut()
	{
		// Notifies every MouseInputElement child, including ones that are hidden or not laid out,
		// not just the tracked one.
		for (final Component c : this.children)
		{
			if (c instanceof MouseInputElement)
			{
				((MouseInputElement) c).mouseOut();
			}
		}
		this.currentMouseOver = null;
	}

	@Override
	public void mouseUp()
	{
		// Only the tracked pressed child is released; other children get no call.
		if (this.currentMouseDown != null)
		{
			this.currentMouseDown.mouseUp();
		}
		this.currentMouseDown = null;
	}

	public boolean isEmpty()
	{
		return this.children.isEmpty();
	}

	public int getSpacingX()
	{
		return this.spacingX;
	}

	public void setSpacing(final int spacingX, final int spacingY)
	{
		setSpacingX(spacingX);
		setSpacingY(spacingY);
	}

	public void setSpacingX(final int spacingX)
	{
		this.spacingX = spacingX;
	}

	public int getSpacingY()
	{
		return this.spacingY;
	}

	public void setSpacingY(final int spacingY)
	{
		this.spacingY = spacingY;
	}

	@Override
	public List<Component> getContextSensitiveUserInterfaceComponents()
	{
		// Direct children come first; any child that implements the interface then adds its own
		// list, so nested LayoutLists contribute all their descendants.
		final List<Component> result = new ArrayList<>(getChildren());
		for (final Component c : getChildren())
		{
			if (c instanceof HasContextSensitiveUserInterfaceComponents)
			{
				final HasContextSensitiveUserInterfaceComponents l = (HasContextSensitiveUserInterfaceComponents) c;
				result.addAll(l.getContextSensitiveUserInterfaceComponents());
			}
		}

		return result;
	}
}
