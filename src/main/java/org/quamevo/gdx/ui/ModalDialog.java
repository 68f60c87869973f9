/*
 * A dialog that starts hidden, opens centred on the full screen and reports itself modal. By
 * default it pauses the game whenever it becomes visible and, on hiding, restores whatever pause
 * state the game had when it opened.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;

@NonNullByDefault
public abstract class ModalDialog extends MovableDialog
{
	private final @Nullable UserInterfaceApplication game;

	public ModalDialog(final UserInterfaceApplication game, final OniTestGameScene<?> scene, final DialogOrderEnum zindex)
	{
		super(game, scene, zindex);
		this.game = game;
	}

	public ModalDialog(final UserInterfaceApplication game, final OniTestGameScene<?> scene, final int zindex)
	{
		super(game, scene, zindex);
		this.game = game;
	}

	@Override
	protected boolean isVisibleAtCreation()
	{
		return false;
	}

	@Override
	protected ScreenArea getOriginalPosition(final Component component, final ScreenArea fullScreen)
	{
		return getCenterCenterArea(component, fullScreen);
	}

	@Override
	public boolean isModal()
	{
		return true;
	}

	/**
	 * The first flag stops a hide before any show from changing the pause state;
	 * overrideResetGamePauseOnVisibilityClose clears it so that the next hide leaves the game
	 * paused.
	 */
	private boolean hasChangedVisibilityAtLeastOnce = false;
	private boolean gameWasPausedWhenOpened = false;

	public boolean isGamePausedWhenOpened()
	{
		return true;
	}

	@Override
	protected void visibilityChanged(final boolean visible)
	{
		super.visibilityChanged(visible);

		if (isGamePausedWhenOpened())
		{
			if (this.game != null)
			{
				if (visible)
				{
					// The pause state is recorded before pausing, so a game that was already
					// paused stays paused after the dialog closes.
					this.gameWasPausedWhenOpened = this.game.getControls().isPaused();
					this.game.setGamePaused(true, "ModalDialog");
				}
				else if (this.hasChangedVisibilityAtLeastOnce)
				{
					this.game.setGamePaused(this.gameWasPausedWhenOpened, "ModalDialog resume");
				}
				this.hasChangedVisibilityAtLeastOnce = true;
			}
		}
	}

	public void overrideResetGamePauseOnVisibilityClose()
	{
		this.hasChangedVisibilityAtLeastOnce = false;
	}
}
