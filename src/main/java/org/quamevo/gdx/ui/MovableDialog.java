package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.TriggeredEvent;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public abstract class MovableDialog extends Dialog implements MovableComponent {
	private final UserInterfaceApplication game;
	
	public MovableDialog(UserInterfaceApplication game,
						 OniTestGameScene<?> scene,
						 int zindex) {
		super(Alignment.MOVABLE, game, scene, zindex);
		this.game = game;
		resetDrag();
	}

	public MovableDialog(UserInterfaceApplication game,
						 OniTestGameScene<?> scene,
						 DialogOrderEnum zindex) {
		this(game, scene, zindex.getZIndex());
	}

	private @Nullable ScreenPoint moveDialogDragStartedAt = null;

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
		super.addEventHandlers(css, game);

		css.addEventHandler("moveDialogOnDrag", new Callback() {
			@Override
			public boolean call(TriggeredEvent e) /* onDrag */ {
				// Each drag event adds only the delta since the previous event, so the first event
				// of a drag just records its start point and moves nothing.
				ScreenPoint lastPoint = moveDialogDragStartedAt;
				ScreenPoint currentPoint = e.requirePoint().translate(css);

				if (lastPoint != null) {
					int dx = currentPoint.x - lastPoint.x;
					int dy = currentPoint.y - lastPoint.y;
					
					dragDx += dx;
					dragDy += dy;
				}

				// Remember this point so the next drag event measures from here rather than from
				// where the drag began.
				moveDialogDragStartedAt = currentPoint;
				return true;
			}
		});

		css.addEventHandler("endMoveDialogOnDrag", new Callback() { @Override public boolean call() /* onEndDrag */ {
			// Forgetting the last point stops the next drag from jumping by the distance the mouse
			// moved between drags.
			moveDialogDragStartedAt = null;
			return true;
		}});
	}

	private int dragDx = 0;
	private int dragDy = 0;

	protected void resetDrag() {
		dragDx = 0;
		dragDy = 0;
	}

	/**
	 * Unlike the deprecated overload, keeps the dragged position unless resetPosition is true.
	 */
	public void updateFilename(OniFilename filename, boolean resetPosition, boolean skipAnimation) {
		super.updateFilename(filename);
		if (resetPosition) {
			resetDrag();
		}
		// Re-showing a visible dialog with animation off makes the new content appear without an
		// animation.
		if (skipAnimation && isVisible()) {
			setVisible(true, false);
		}

	}

	@Override	// Component
	@Deprecated
	protected void updateFilename(OniFilename filename) {
		super.updateFilename(filename);
		resetDrag();
	}
	
	@Override // VisibleComponent
	protected void visibilityChanged(boolean visible) {
		super.visibilityChanged(visible);
		if (!visible) {
			resetDrag();
		}
	}

	@Override
	@Deprecated
	public ScreenArea getLatestPosition(Component component) {
		ScreenArea fullScreen = game.getUserInterfaceScreenArea();
		ScreenArea originalPosition = getOriginalPosition(component, fullScreen);
		return originalPosition.move(dragDx, dragDy);
	}

	/**
	 * @param component
	 * @param fullScreen the full area of this screen. You can also get that any time from {@link UserInterfaceApplication#getUserInterfaceScreenArea()}
	 * @return a position where {@link #getLatestPosition(Component)} would return the same thing if no drags had previously occurred.
	 */
	protected abstract ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen);

	/**
	 * @param cssboxArea an area, as returned by {@link #getLatestPosition(Component)}
	 * @return an area larger than cssboxArea in which the mouse may keep interacting with this movable dialog
	 */
	public ScreenArea getMouseMovableInteractionAreaOnScreen(ScreenArea cssboxArea) {
		// For example, a 200x100 box becomes a larger area, so a fast drag that leaves the box
		// still moves the dialog.
		return cssboxArea.expand(400, 400);
	}
}
