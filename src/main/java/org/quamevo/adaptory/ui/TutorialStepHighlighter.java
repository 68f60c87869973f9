/*
 * Applies a tutorial step's highlights to the game: a list of UI element ids, and a world area
 * taken as the bounding box of the points the step selects from the current snapshot.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasTutorialStepHighlights;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class TutorialStepHighlighter {
	private final OniTestGame game;

	public TutorialStepHighlighter(OniTestGame game) {
		this.game = game;
	}

	public void highlight(WorldSnapshot world, @Nullable HasTutorialStepHighlights tutorial) {
		// Both highlights are cleared first, so a null tutorial or a step without highlights
		// leaves nothing from an earlier step.
		game.setHighlightedArea(null);
		game.setHighlightedUIElementIds(RequiringArrayList.emptyList());
		if (tutorial == null) {
			return;
		}
		if (tutorial.hasHighlightCssBoxElements()) {
			game.setHighlightedUIElementIds(tutorial.requireHighlightCssBoxElements());
		}
		if (tutorial.hasHighlightWorldArea()) {
			RequiringList<WorldPoint> points = tutorial.requireHighlightWorldArea().selectFromWorld(world);
			// With no selected points the area stays cleared; bounds are computed only from a
			// non-empty list.
			if (!points.isEmpty()) {
				WorldArea area = WorldArea.getMaximumBounds(points);
				game.setHighlightedArea(area);
			}
		}
	}
}
