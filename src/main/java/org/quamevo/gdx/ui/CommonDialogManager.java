/*
 * Builds the standard alert, confirm, dropdown and tooltip-holder children in its constructor,
 * each passed through addChild. Children that are Dialogs are also tracked in a list that is kept
 * sorted by z-index, and no two of them may share a z-index. The require methods hand out the
 * fixed children, and dispose releases the tracked dialogs before the superclass cleanup.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.render.GameTooltipHolder;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;

@NonNullByDefault
public class CommonDialogManager extends DialogManager {

	private final Alert alert;
	private final Confirm confirm;
	private final Dropdown dropdown;
	private final GameTooltipHolder gameTooltipHolder;

	public CommonDialogManager(UserInterfaceApplication game, OniTestGameScene<?> scene) {
		super(game, scene);
		this.alert = new Alert(game, scene);
		addChild(this.alert, game);
		this.confirm = new Confirm(game, scene);
		addChild(this.confirm, game);
		this.dropdown = new Dropdown(game, scene);
		addChild(this.dropdown, game);
		this.gameTooltipHolder = new GameTooltipHolder(game, scene);
		addChild(this.gameTooltipHolder, game);
	}

	/**
	 * Declared after the constructor but initialized before the constructor body runs, so the
	 * addChild calls there find the list ready.
	 */
	private final RequiringList<Dialog> childrenDialogs = new RequiringArrayList<>();

	@Override
	public void addChild(Component child, UserInterfaceApplication app) {
		super.addChild(child, app);
		if (child instanceof @NonNull Dialog d) {
			// Throws IllegalStateException when a dialog with an equal z-index is already tracked;
			// this runs after super.addChild has already taken the child.
			ensureNoExistingDialogHasTheSameZIndex(d);
			this.childrenDialogs.add(d);
			// Re-sorted after every addition, so getDialogs always returns the list in
			// RENDER_ORDER_BY_ZINDEX order.
			this.childrenDialogs.sort(RENDER_ORDER_BY_ZINDEX);
		}
	}

	private void ensureNoExistingDialogHasTheSameZIndex(Dialog newDialog) {
		for (Dialog d : this.childrenDialogs) {
			if (d.getZIndex() == newDialog.getZIndex()) {
				throw new IllegalStateException(
						SafeStringFormatter.sf("new dialog %s has the same z-index %s as existing child %s", newDialog,
								newDialog.getZIndex(), d));
			}
		}
	}

	@Override
	public void removeChild(Component child) {
		super.removeChild(child);
		if (child instanceof @NonNull Dialog d) {
			this.childrenDialogs.remove(d);
		}
	}

	public RequiringList<Dialog> getDialogs() {
		// Returns the live tracking list itself, so callers see later additions and removals.
		return this.childrenDialogs;
	}

	@Override
	public Alert requireAlert() {
		return NullUtils.requireNonNull("alert", this.alert);
	}

	@Override
	public Confirm requireConfirm() {
		return NullUtils.requireNonNull("confirm", this.confirm);
	}

	@Override
	public Dropdown requireDropdown() {
		return NullUtils.requireNonNull("dropdown", this.dropdown);
	}

	@Override
	public GameTooltipHolder requireGameTooltipHolder() {
		return NullUtils.requireNonNull("gameTooltipHolder", this.gameTooltipHolder);
	}

	@Override
	public void dispose() {
		// Tracked dialogs are disposed and the list emptied before the superclass dispose runs.
		for (Dialog dialog : this.childrenDialogs) {
			dialog.dispose();
		}
		this.childrenDialogs.clear();
		super.dispose();
	}

}
