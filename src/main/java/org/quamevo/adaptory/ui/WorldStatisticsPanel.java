/*
 * Shows a movable, hidden-at-start dialog whose template file is ui/world-statistics.html and
 * which lists every world statistic. The constructor sets the template properties once and
 * registers for per-frame world updates. While the dialog is visible, each update replaces the
 * shown statistics with those of the latest world snapshot.
 */
package org.quamevo.adaptory.ui;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.WorldStatistics;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.MovableDialog;

@NonNullByDefault
public class WorldStatisticsPanel extends MovableDialog implements RequiresWorldUpdateOnEveryFrame {

	private final OniTestGame game;

	public WorldStatisticsPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.WORLD_STATISTICS);
		this.game = game;
		// Copies the enum values into a list and sorts it alphabetically by label for display.
		// Labels that compare equal keep their enum order, because Collections.sort is stable.
		List<WorldStat> sorted = new RequiringArrayList<>(WorldStat.values());
		Collections.sort(sorted, new Comparator<WorldStat>() {
			@Override
			public int compare(WorldStat o1, WorldStat o2) {
				return o1.getLabel().compareTo(o2.getLabel());
			}
		});
		properties.put("allWorldStats", sorted);
		// An empty statistics object gives the template something to read before the first world
		// update arrives.
		properties.put("stats", new WorldStatistics());
		setVisible(false);
		game.registerRequiresWorldUpdateOnEveryFrame(this);
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/world-statistics.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Debug";
	}

	@Override
	public boolean requiresUpdateOnFrame() {
		// Per-frame updates are requested only while the dialog is shown, so a hidden panel does
		// not copy statistics every frame.
		return isVisible();
	}

	@Override
	public void update(GameControls controls, WorldSnapshot world) {
		properties.put("stats", world.getWorldStatistics());
	}

	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		return getCenterCenterArea(component, fullScreen);
	}

}
