/*
 * Works out, for one pawn, which errand its tool-using state is aimed at, which world area the
 * tool covers and which object lies there. getBoundsForUsingTool reads the pawn's state and its
 * first active goal, looks up the goal's errand ids in the world, and picks a case from the
 * state's ToolUsageTarget. Small private factories then build the result. A result keeps the
 * errand references and the area, but only the class and id of the target; matches later compares
 * a selected instance against these two values.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.ToolUsageTarget;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldArea;

/**
 * What a pawn is pointing its tool at: the errand that it is working on, the world area the tool
 * reaches and the object found there.
 */
@NonNullByDefault
public class UsingToolResult {
	private final @Nullable BaseTileErrandDocs tileErrand;
	private final @Nullable BaseSupplyErrandDocs supplyErrand;
	private final WorldArea area;
	private final Class<? extends UniqueId> targetKind;
	private final long targetId;

	private UsingToolResult(@Nullable BaseTileErrandDocs tileErrand, @Nullable BaseSupplyErrandDocs supplyErrand,
			WorldArea area, Class<? extends UniqueId> targetKind, UniqueId target) {
		this.tileErrand = tileErrand;
		this.supplyErrand = supplyErrand;
		this.area = area;
		this.targetKind = targetKind;
		// Only the id is kept, not the object. A different object of the same kind with the same
		// id therefore also matches.
		this.targetId = target.getId();
	}

	public @Nullable BaseTileErrandDocs getTileErrand() {
		return tileErrand;
	}

	public @Nullable BaseSupplyErrandDocs getSupplyErrand() {
		return supplyErrand;
	}

	public WorldArea getArea() {
		return area;
	}

	/**
	 * Whether a selected instance is the object the tool is aimed at: the same kind of model with
	 * the same id.
	 */
	public boolean matches(@Nullable Object instance) {
		// isInstance is false for null, so the cast runs only on a non-null instance of
		// targetKind. For example, kind BaseBuildingDocs with id 7 matches any building object
		// whose id is 7.
		return targetKind.isInstance(instance) && ((UniqueId) instance).getId() == targetId;
	}

	/**
	 * Null unless the pawn's state uses a tool and the pawn's first active goal has the errand that
	 * the state's tool target needs. A state without a target aims at its tile errand, else at its
	 * supply errand.
	 */
	public static @Nullable UsingToolResult getBoundsForUsingTool(CustomPawnImmutable pawn, PathfindableWorld world) {
		final RuntimeState state = pawn.getState();
		if (state == null || !state.isUsingTool() || !pawn.hasAnyActiveGoals()) {
			return null;
		}
		// A state without a target uses TILE_ERRAND_OR_SUPPLY_ERRAND, which tries the tile errand
		// first.
		final ToolUsageTarget usage = state.getUsingToolTarget() == null ? ToolUsageTarget.TILE_ERRAND_OR_SUPPLY_ERRAND : state.requireUsingToolTarget();
		// Only the first active goal counts; the guard above ensures there is at least one.
		final BasePawnGoalDocs goal = pawn.getAllActiveGoals().first();
		// An id of 0 means the goal has no tile errand, so no lookup is made. The supply errand
		// line below follows the same rule.
		final @Nullable BaseTileErrandDocs tileErrand = goal.getTileErrandId() == 0 ? null : world.getTileErrands().getById(goal.getTileErrandId());
		final @Nullable BaseSupplyErrandDocs supplyErrand = goal.getSupplyErrandId() == 0 ? null : world.getSupplyErrands().getById(goal.getSupplyErrandId());
		switch (usage) {
		case TILE_ERRAND:
			return tileErrand == null ? null : forTile(tileErrand);
		case TILE_ERRAND_BUILDING_TYPE:
			if (tileErrand == null || !tileErrand.hasBuildingType()) {
				return null;
			}
			// A null supply errand makes forBuildingErrand put the tile errand itself into the
			// result's tile errand slot.
			return forBuildingErrand(tileErrand, null);
		case TILE_ERRAND_DECONSTRUCT_BUILDING: {
			if (tileErrand == null || !tileErrand.hasTargetBuilding()) {
				return null;
			}
			final BaseBuildingDocs building = tileErrand.requireTargetBuilding();
			// The area is the target building's footprint at its own position and rotation, not
			// the errand's tile.
			final WorldArea area = building.requireBuildingType().getWorldBounds(building.getPosition(), building.getRotation());
			return new UsingToolResult(tileErrand, null, area, BaseBuildingDocs.class, building);
		}
		case SUPPLY_ERRAND:
			return supplyErrand == null ? null : forSupply(supplyErrand);
		case SUPPLY_ERRAND_ITEM:
			if (supplyErrand == null || !supplyErrand.hasTargetItem()) {
				return null;
			}
			return new UsingToolResult(null, supplyErrand, supplyErrand.requireTargetItem().getPosition().toWorldArea(), BaseItemDocs.class, supplyErrand.requireTargetItem());
		case SUPPLY_ERRAND_TARGET:
			if (supplyErrand == null) {
				return null;
			}
			// Checked in order: target errand, then target pawn, then the supply errand itself. A
			// target errand with a building type uses the footprint its building will cover.
			if (supplyErrand.hasTargetErrand()) {
				final BaseTileErrandDocs target = supplyErrand.requireTargetErrand();
				return target.hasBuildingType() ? forBuildingErrand(target, supplyErrand)
						: new UsingToolResult(null, supplyErrand, target.getPosition().toWorldArea(), BaseTileErrandDocs.class, target);
			}
			if (supplyErrand.hasTargetPawn()) {
				return new UsingToolResult(null, supplyErrand, supplyErrand.requireTargetPawn().getPosition().toWorldArea(), BasePawnDocs.class, supplyErrand.requireTargetPawn());
			}
			return forSupply(supplyErrand);
		case TILE_ERRAND_OR_SUPPLY_ERRAND:
			if (tileErrand != null) {
				return forTile(tileErrand);
			}
			return supplyErrand == null ? null : forSupply(supplyErrand);
		}
		// Reached only if usage matches none of the cases above.
		return null;
	}

	private static UsingToolResult forTile(BaseTileErrandDocs errand) {
		return new UsingToolResult(errand, null, errand.getPosition().toWorldArea(), BaseTileErrandDocs.class, errand);
	}

	private static UsingToolResult forSupply(BaseSupplyErrandDocs errand) {
		return new UsingToolResult(null, errand, errand.getPosition().toWorldArea(), BaseSupplyErrandDocs.class, errand);
	}

	/**
	 * The area the errand's building will cover once built.
	 */
	private static UsingToolResult forBuildingErrand(BaseTileErrandDocs errand, @Nullable BaseSupplyErrandDocs supplyErrand) {
		// An errand without a rotation is treated as unrotated.
		final Rotation rotation = errand.hasRotation() ? errand.requireRotation() : Rotation.NO_ROTATION;
		final WorldArea area = errand.requireBuildingType().getWorldBounds(errand.getPosition(), rotation);
		// When a supply errand is given, the tile errand slot stays null so the result reports the
		// supply errand. The tile errand still stays the target that matches checks against.
		return new UsingToolResult(supplyErrand == null ? errand : null, supplyErrand, area, BaseTileErrandDocs.class, errand);
	}
}
