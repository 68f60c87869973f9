/*
 * Candidate for a personal errand that needs an item. Besides the score, walk target and resolver,
 * it records which item to take and how much mass to pick up. Its description is the resolver's
 * translated verb, and it reports no current pawn.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public class ClosestPersonalSupplyErrandResult extends ClosestErrandResult implements Immutable{
	
	private final CustomItemImmutable targetItem;
	private final PersonalErrandResolver resolver;
	private final WorldPoint nearestPoint;
	/**
	 * Amount to take from targetItem, as given by whoever built the result; the item itself is not
	 * consulted here.
	 */
	private final double massToPickUp;
	
	
	public ClosestPersonalSupplyErrandResult(double distance, WorldPoint nearestPoint, CustomItemImmutable targetItem, PersonalErrandResolver resolver, double  massToPickUp) {
		super(distance);
		this.nearestPoint = nearestPoint;
		this.resolver = resolver;
		this.targetItem = targetItem;
		this.massToPickUp = massToPickUp;
	}
	
	public PersonalErrandResolver getResolver() {
		return resolver;
	}

	public WorldPoint getNearestPoint() {
		return nearestPoint;
	}

	public CustomItemImmutable getTargetItem() {
		return targetItem;
	}
	

	public double getMassToPickUp() {
		return massToPickUp;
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
