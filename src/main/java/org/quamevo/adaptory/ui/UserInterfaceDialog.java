/*
 * Abstract movable-dialog base that only forwards the game, its scene and the dialog order to
 * MovableDialog, adding no behaviour of its own.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.MovableDialog;

@NonNullByDefault
public abstract class UserInterfaceDialog extends MovableDialog {
	public UserInterfaceDialog(UserInterfaceApplication game, OniTestGameScene<?> scene, DialogOrderEnum order) {
		super(game, scene, order);
	}
}
