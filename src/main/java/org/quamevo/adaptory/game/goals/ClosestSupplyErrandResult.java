/*
 * Candidate for a supply errand, built by the errand finder with the pick-up tile nearest the pawn
 * and the drop-off tile nearest that pick-up tile. Its description names what is supplied and
 * where, and its current pawn is read from the errand at call time.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.CustomSupplyErrandImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public class ClosestSupplyErrandResult extends ClosestErrandResult implements Immutable {
	private final CustomSupplyErrandImmutable errand;
	private final WorldPoint nearestPointToPickUp;
	private final WorldPoint nearestPointToDropOff;
	
	public ClosestSupplyErrandResult(double distance, CustomSupplyErrandImmutable errand, WorldPoint nearestPointToPickUp, WorldPoint nearestPointToDropOff) {
		super(distance);
		this.errand = errand;
		this.nearestPointToPickUp = nearestPointToPickUp;
		this.nearestPointToDropOff = nearestPointToDropOff;
	}

	public CustomSupplyErrandImmutable getErrand() {
		return errand;
	}

	public WorldPoint getNearestPointToPickUp() {
		return nearestPointToPickUp;
	}

	public WorldPoint getNearestPointToDropOff() {
		return nearestPointToDropOff;
	}

	@Override
	public String describe(I18n i18n, @SuppressWarnings("unused") PathfindableWorld world) {
		// The place described is the supply errand's own position, not either tile stored here.
		WorldPoint p = errand.getPosition();
		if (errand.hasTargetItem()) {
			ItemType itemType = errand.requireTargetItem().getItemType();
			// Raw items are named by their primary element and others by their item type; an
			// errand with no item names only the place, as in "supply to (3,7)".
			if (itemType.isRaw()) {
				return i18n.tf("supply %s to %s", errand.requireTargetItem().getPrimaryElement().getLabel(), describePoint(p));
			} else {
				return i18n.tf("supply %s to %s", itemType.getLabel(), describePoint(p));	
			}
		} else {
			return i18n.tf("supply to %s", describePoint(p));	
		}
	}

	@Override
	public @Nullable BasePawnDocs getCurrentPawn() {
		return errand.getCurrentPawn();
	}
}
