/*
 * Builds a debug dialog that lists every value of the layer enum and marks the one currently
 * selected in the game controls. The constructor registers the panel for per-frame world updates.
 * Each frame it is visible, update copies the current layer into the page properties. Clicking an
 * entry in the page fires the toggleLayer event, which turns that layer on or off through the
 * application.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class DebugLayersPanel extends MovableDialog implements RequiresWorldUpdateOnEveryFrame {
	private static final GdxLog log = GdxLog.newLog(DebugLayersPanel.class);

	@SuppressWarnings("null")
	public DebugLayersPanel(final OniTestGame game, final OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.DEBUG_LAYERS);
		// The field is assigned before registration, so it is already set whenever update runs and
		// reads it.
		this.game = game;

		game.registerRequiresWorldUpdateOnEveryFrame(this);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/debug-layers.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Debug";
	}

	@Override
	protected void resetProperties(final DirtyProperties properties) {
		super.resetProperties(properties);

		properties.put("currentLayer", game.getControls().getLayer());
		properties.put("layers", Layers.values());
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	@Override
	protected void addEventHandlers(final AnimatedCssBox css, final UserInterfaceApplication game) {
		super.addEventHandlers(css, game);

		// The event id must match an enum constant name exactly; Enum.valueOf throws
		// IllegalArgumentException for any other string. The call goes through the application
		// passed to this method, which shadows the game field here.
		css.addEventHandler("toggleLayer", new Callback() {
			@SuppressWarnings("unused")
			@Override
			public boolean call(final String id) {
				final Layers layer = Layers.valueOf(id);
				game.toggleLayer(layer);
				return true;
			}
		});
	}

	@Override
	protected ScreenArea getOriginalPosition(final Component component, final ScreenArea fullScreen) {
		return getCenterCenterArea(component, fullScreen);
	}

	private final OniTestGame game;

	@Override
	public boolean requiresUpdateOnFrame() {
		return isVisible();
	}

	@Override
	public void update(final GameControls controls, final WorldSnapshot world) {
		// Reads the layer from the game's controls rather than from the controls argument, then
		// rewrites the same key that resetProperties seeds.
		properties.put("currentLayer", game.getControls().getLayer());
	}
}
