/*
 * Common base for ranked errand candidates: holds the score under which the candidate was queued,
 * and requires a readable description and the pawn currently holding the errand, if any.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public abstract class ClosestErrandResult {
	private final double distance;
	
	public ClosestErrandResult(double distance) {
		super();
		this.distance = distance;
	}

	public double getDistance() {
		return distance;
	}
	
	public abstract String describe(I18n i18n, PathfindableWorld world);
	
	/**
	 * Formats a point as its coordinates in parentheses; x 3 and y 7 give "(3,7)".
	 */
	public static String describePoint(WorldPoint p) {
		return SafeStringFormatter.sf("(%s,%s)", p.getX(), p.getY());
	}

	public abstract @Nullable BasePawnDocs getCurrentPawn();
}
