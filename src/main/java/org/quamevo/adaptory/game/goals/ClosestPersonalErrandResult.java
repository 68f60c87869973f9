/*
 * Candidate for a personal errand: pairs the score with the tile to walk to and the resolver that
 * carries out the errand. Its description is the resolver's translated verb, and it reports no
 * current pawn.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public class ClosestPersonalErrandResult extends ClosestErrandResult implements Immutable {
	
	private final PersonalErrandResolver resolver;
	/**
	 * Tile chosen as the place to go for this errand.
	 */
	private final WorldPoint nearestPoint;
	
	
	public ClosestPersonalErrandResult(double distance, WorldPoint nearestPoint, PersonalErrandResolver resolver) {
		super(distance);
		this.nearestPoint = nearestPoint;
		this.resolver = resolver;
	}
	
	public PersonalErrandResolver getResolver() {
		return resolver;
	}

	public WorldPoint getNearestPoint() {
		return nearestPoint;
	}

	@Override
	public String describe(I18n i18n, @SuppressWarnings("unused") PathfindableWorld world) {
		return i18n.tr(resolver.getVerb());
	}

	@Override
	public @Nullable BasePawnDocs getCurrentPawn() {
		return null;
	}
}
