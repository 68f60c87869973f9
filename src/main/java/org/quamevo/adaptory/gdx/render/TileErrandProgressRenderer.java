package org.quamevo.adaptory.gdx.render;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldActionVisibleProgressType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldArea;

/**
 * Shows the progress of tile errands that are under way. Errands whose action shows the world's
 * research progress show it while a pawn works on them; the others show their own completion once
 * started and until complete.
 */
@NonNullByDefault
public class TileErrandProgressRenderer extends AbstractProgressRenderer<TileErrandRead> {

	public static final Color PROGRESS_COLOR = Color.valueOf("8AE2F2");

	public TileErrandProgressRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public String getKey() {
		return "tile-errand-progress";
	}

	@Override
	protected Color getProgressColor() {
		return PROGRESS_COLOR;
	}

	@Override
	protected List<TileErrandRead> getProgressableObjectsWithin(WorldSnapshot world, WorldArea area) {
		return world.getTileErrands(area)
			.filter(errand -> isShowingProgress(world, errand))
			.copy();
	}

	private static boolean isShowingProgress(WorldSnapshot world, TileErrandRead errand) {
		if (showsResearchProgress(errand)) {
			// Research-progress errands show only while a pawn works on them and a research node
			// is current, which is what lets getCompletion require that node.
			return errand.hasCurrentPawn() && world.hasCurrentResearchNode();
		}
		// Errands with no completion yet, or already complete, get no bar.
		return errand.getCompletion() > 0 && !errand.isCompleted();
	}

	@Override
	protected float getCompletion(WorldSnapshot world, TileErrandRead errand) {
		if (showsResearchProgress(errand)) {
			// This relies on isShowingProgress having checked hasCurrentResearchNode for the same
			// world; nothing here guards the require call.
			return world.requireCurrentResearchNode().getResearchProgress(world);
		}
		return (float) errand.getCompletion();
	}

	private static boolean showsResearchProgress(TileErrandRead errand) {
		return errand.requireAction().getVisibleProgressType() == WorldActionVisibleProgressType.WORLD_CURRENT_RESEARCH_PROGRESS;
	}
}
