/*
 * Builds a hidden, movable debug dialog for inspecting a pawn. The page is given a factory under
 * "newRuntimePropertiesIterator", which it calls to build an iterator over an object's runtime
 * properties against a story database. Callers choose the pawn with setSelectedPawn, and its
 * dialog order is given by whoever constructs it.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasRuntimeProperties;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.stories.RuntimePropertiesIterator;
import org.quamevo.stories.StoryDatabase;

@NonNullByDefault
public class DebugPawnsPanel extends MovableDialog {
	private static final GdxLog log = GdxLog.newLog(DebugPawnsPanel.class);

	@SuppressWarnings("null")
	public DebugPawnsPanel(
			final OniTestGame game,
			final OniTestGameScene<?> scene,
			final DialogOrderEnum order
	) {
		super(game, scene, order);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/debug-pawns.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Debug";
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	@Override
	protected void resetProperties(final DirtyProperties properties) {
		super.resetProperties(properties);

		// The lambda is cast to the private functional interface so the page receives a callable
		// object with a named call method. It creates a new iterator on each call.
		properties.put("newRuntimePropertiesIterator", (RuntimePropertiesIteratorCallback) (HasRuntimeProperties instance, StoryDatabase b) -> new RuntimePropertiesIterator(instance, b));
	}

	@Override
	protected ScreenArea getOriginalPosition(final Component component, final ScreenArea fullScreen) {
		return getCenterCenterArea(component, fullScreen);
	}

	@FunctionalInterface
	private interface RuntimePropertiesIteratorCallback {
		public RuntimePropertiesIterator call(HasRuntimeProperties instance, StoryDatabase database);
	}

	public void setSelectedPawn(@Nullable final PawnRead pawn) {
		// A null pawn removes the key entirely rather than storing null, so the page sees no
		// "pawn" property at all.
		if (pawn == null) {
			properties.remove("pawn");
		} else {
			properties.put("pawn", pawn);
		}
	}
}
