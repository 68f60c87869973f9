/*
 * Supplies the pawn-specific parts of the interpolated spine renderer. These are the pawn list and
 * its draw order, lookup of pawns by id in a snapshot, the spine entity used to draw a pawn, and
 * the matching of selections to pawns. Subclasses only decide which pawns are listed.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.spine.AbstractPawnSpineRenderedEntity;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.selection.SelectablePawn;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;

@NonNullByDefault
public abstract class AbstractPawnRenderer
		extends AbstractInterpolatedSpineRenderer<PawnRead> {
	public AbstractPawnRenderer(OniTestGame game) {
		super(game);
	}
	
	protected abstract List<PawnRead> getPawnsToDraw(WorldSnapshot world, WorldArea onScreen);
	
	/**
	 * Despite the name, the arguments are reversed in the isDead comparison, so a dead pawn sorts
	 * before a living one. Ties fall back to top-to-bottom position, then ascending id, giving a
	 * stable, deterministic order.
	 */
	private static final Comparator<PawnRead> ALIVE_THEN_TOP_TO_BOTTOM_THEN_ID_ASCENDING_ORDER =
			new Comparator<PawnRead>() {
		@Override
		public int compare(PawnRead o1, PawnRead o2) {
			int cmp = Boolean.compare(o2.isDead(), o1.isDead());
			if (cmp == 0) {
				cmp = Positionable.TOP_TO_BOTTOM_ORDER.compare(o1, o2);
			}
			if (cmp == 0) {
				cmp = UniqueId.ID_ASCENDING_ORDER.compare(o1, o2);
			}
			return cmp;
		}
	};
	
	@Override
	protected List<PawnRead> getSpineThingsToDraw(WorldSnapshot world, WorldArea onScreen) {
		final List<PawnRead> list = getPawnsToDraw(world, onScreen);
		// Sorts in place, so getPawnsToDraw must return a mutable list, and that same list is
		// handed on.
		Collections.sort(list, ALIVE_THEN_TOP_TO_BOTTOM_THEN_ID_ASCENDING_ORDER);
		return list;
	}
	
	@Override
	protected @Nullable PawnRead getModelFor(long id, WorldSnapshot world) {
		// Returns null when no pawn with this id exists in the snapshot.
		return world.getPawns().getById(id);
	}

	@Override
	public InterframeProgressableInterpolator<PawnRead> createInterframeInterpolator(SimulationConfig config) {
		// The interpolator resolves pawns by id in each snapshot through hasById and requireById
		// on the snapshot's pawn collection.
		return new InterframeProgressableInterpolator<PawnRead>() {
			@Override
			protected boolean doesObjectInstanceStillExist(WorldSnapshot world, long id) {
				return world.getPawns().hasById(id);
			}

			@Override
			protected PawnRead requireInstanceById(WorldSnapshot world, long id) {
				return world.getPawns().requireById(id);
			}
		};
	}
	
	@Override
	protected AbstractPawnSpineRenderedEntity getSpineRenderedEntity(PawnRead character) {
		return game.getSpineRenderedEntities().getPawnMain(character);
	}

	@Override
	protected WorldArea getMaximumOnScreenArea(NormalRenderFrameContext context) {
		return context.getOnScreenWithMaximumPawnBounds();
	}

	@Override
	public boolean doesSelectionRepresent(Selectable<?> preview, PawnRead character) {
		// Only a pawn selection can represent a pawn, and only when the ids match; any other
		// selection type gives false.
		if (preview instanceof SelectablePawn p) {
			return p.getId() == character.getId();
		}
		return false;
	}

	@Override
	protected boolean doesObjectInstanceStillExist(WorldSnapshot world, long id) {
		return world.getPawns().hasById(id);
	}

	@Override
	protected boolean isObjectTypeSelectable() {
		return true;
	}
}
