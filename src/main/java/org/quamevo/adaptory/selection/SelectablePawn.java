/*
 * Wraps a pawn id as a selectable and provides PawnSelector, which gathers pawns near an area from
 * the snapshot. The selection sound depends on the pawn's state at the moment it is requested.
 */
package org.quamevo.adaptory.selection;

import java.util.function.Predicate;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PawnsReadIterator;
import org.quamevo.adaptory.model.generated.PawnsWriteIterator;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;

@Immutable
@NonNullByDefault
public class SelectablePawn extends SelectableById<PawnRead, PawnWrite> {

	public SelectablePawn(long id) {
		super(id);
	}

	public SelectablePawn(PawnRead pawn) {
		this(pawn.getId());
	}

	@Override
	public SelectableOrder getCategoryOrder() {
		return SelectableOrder.PAWN;
	}

	@Override
	public boolean isPrioritySelectableForOverlay(Layers layer) {
		return false;
	}

	@Override
	protected HasSelectionBounds getSelectionBounds(PawnRead instance, WorldSnapshot world) {
		return instance;
	}

	@Override
	protected PawnsReadIterator getWorldList(WorldSnapshot world) {
		return world.getPawns();
	}

	@Override
	protected PawnsWriteIterator getWorldList(World world) {
		return world.getPawns();
	}

	public static class PawnSelector implements SelectableCategory<PawnRead, SelectablePawn> {

		@Override
		public SelectableOrder getCategoryOrder() {
			return SelectableOrder.PAWN;
		}

		@Override
		public RequiringList<SelectablePawn> getPossibleSelectablesWithin(WorldSnapshot world, WorldArea2F area) {
			// The area is widened with expand(1, 2) before rounding out to cells, so the query can
			// return pawns beyond the area itself. getPossibleSelectablesAt later keeps only those
			// whose bounds contain the point.
			WorldArea expanded = area.expand(1, 2).roundedOut();

			RequiringList<SelectablePawn> result = new RequiringArrayList<>();
			for (PawnRead pawn : world.getPawns(expanded).filter(new Predicate<PawnRead>() {
				@Override
				public boolean test(PawnRead t) {
					// Fog of war is the only filter, so dead pawns still pass.
					if (t.isEntirelyCoveredByFogOfWar(world)) {
						return false;
					}
					return true;
				}
			})) {
				result.add(new SelectablePawn(pawn));
			}

			return result;
		}

	}

	@Override
	public String getSelectionEventTriggeredSound(WorldSnapshot world) {
		// Checks run in the order dead, happy, sad. A dead pawn with a happy buff still gets the
		// dead sound, and a pawn with both buffs gets the happy one. With none of these, the
		// neutral event is returned.
		PawnRead pawn = requireSelectedInstance(world);

		if (pawn.isDead()) {
			return "event:/Pawns/Pawn/Expressions/Select pawn (dead)";
		}
		if (pawn.hasActiveBuff("happy")) {
			return "event:/Pawns/Pawn/Expressions/Select pawn (happy)";
		}
		if (pawn.hasActiveBuff("sad")) {
			return "event:/Pawns/Pawn/Expressions/Select pawn (sad)";
		}
		return "event:/Pawns/Pawn/Expressions/Select pawn (neutral)";
	}

}
