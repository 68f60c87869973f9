package org.quamevo.adaptory.paths;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.paths.PathfindingNetwork.DoorState;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;

/**
 * The kinds of movement a pathfinding network covers. Each option other than UNOBSTRUCTED has its
 * own accessibility network id on every cell, computed by an AccessibilityNetworkSimulation.
 */
@NonNullByDefault
public enum PathfindingOption {
	/** Open tiles that are not liquid, moving in the four cardinal directions. */
	ANYWHERE(DoorState.DOORS_AS_IS, WorldTileAttributes.ANYWHERE_ACCESSIBILITY_NETWORK_ID, true, Offsets.CARDINAL_DX, Offsets.CARDINAL_DY),
	/** Along connected automation wires, including bridges up to three tiles long. */
	AUTOMATION_NETWORK(DoorState.DOORS_AS_IS, WorldTileAttributes.AUTOMATION_NETWORK_ACCESSIBILITY_NETWORK_ID, false, Offsets.WIRE_DX, Offsets.WIRE_DY),
	/** Along connected electricity wires, including bridges up to three tiles long. */
	ELECTRICITY_NETWORK(DoorState.DOORS_AS_IS, WorldTileAttributes.ELECTRICITY_NETWORK_ACCESSIBILITY_NETWORK_ID, false, Offsets.WIRE_DX, Offsets.WIRE_DY),
	/** Pawn movement with doors as they currently are. */
	PAWN(DoorState.DOORS_AS_IS, WorldTileAttributes.PAWN_ACCESSIBILITY_NETWORK_ID, true, Offsets.PAWN_DX, Offsets.PAWN_DY),
	/** Pawn movement where pawns may open any unlocked door. */
	PAWN_THROUGH_UNLOCKED_DOORS(DoorState.UNLOCKED_DOORS_ARE_PASSABLE, WorldTileAttributes.PAWN_THROUGH_DOORS_ACCESSIBILITY_NETWORK_ID, true, Offsets.PAWN_DX, Offsets.PAWN_DY),
	/** Pawn movement where even locked doors are passable. */
	PAWN_THROUGH_LOCKED_DOORS(DoorState.LOCKED_DOORS_ARE_PASSABLE, WorldTileAttributes.PAWN_THROUGH_LOCKED_DOORS_ACCESSIBILITY_NETWORK_ID, true, Offsets.PAWN_DX, Offsets.PAWN_DY),
	/** Reaching errands in line of sight; neighbours come from the errand raytraces, not offsets. */
	UNOBSTRUCTED(DoorState.DOORS_AS_IS, null, false, null, null);

	/**
	 * The offset arrays sit in a nested holder class because the enum constants above cannot name
	 * static fields of their own enum in their arguments. The holder is initialised separately, so
	 * its arrays already exist when the constants are built.
	 */
	private static final class Offsets {
		/**
		 * Each dx array is read in step with its dy array, index by index. For example, index 2 is
		 * (0, 1) and index 3 is (0, -1).
		 */
		static final int[] CARDINAL_DX = { 1, -1, 0, 0 };
		static final int[] CARDINAL_DY = { 0, 0, 1, -1 };

		/**
		 * Twelve wire offsets: the four cardinal directions at distances 1, 2 and 3, so a
		 * neighbour can be reached across a bridge up to three tiles long.
		 */
		static final int[] WIRE_DX = { 1, -1, 0, 0, 2, -2, 0, 0, 3, -3, 0, 0 };
		static final int[] WIRE_DY = { 0, 0, 1, -1, 0, 0, 2, -2, 0, 0, 3, -3 };

		/**
		 * Every move within two tiles on each axis except the two-by-two diagonals, nearest first:
		 * walking, stepping, jumping and dropping.
		 */
		static final int[] PAWN_DX = { 1, -1, 0, 0, 1, -1, 1, -1, 2, -2, 0, 0, 1, -1, 1, -1, 2, -2, 2, -2 };
		/**
		 * PAWN_DY lines up index by index with PAWN_DX. Twenty moves: the 5x5 square minus its
		 * centre gives 24, minus the four (±2, ±2) corners gives 20.
		 */
		static final int[] PAWN_DY = { 0, 0, 1, -1, 1, 1, -1, -1, 0, 0, 2, -2, 2, 2, -2, -2, 1, 1, -1, -1 };
	}

	private final DoorState doorState;
	private final @Nullable WorldTileAttributes tileChangedAttribute;
	private final boolean allowOneSizeNetworks;
	/**
	 * dx and dy are null only for UNOBSTRUCTED, whose neighbours do not come from offsets.
	 */
	private final int @Nullable [] dx;
	private final int @Nullable [] dy;

	PathfindingOption(DoorState doorState, @Nullable WorldTileAttributes tileChangedAttribute, boolean allowOneSizeNetworks,
			int @Nullable [] dx, int @Nullable [] dy) {
		this.doorState = doorState;
		this.tileChangedAttribute = tileChangedAttribute;
		this.allowOneSizeNetworks = allowOneSizeNetworks;
		this.dx = dx;
		this.dy = dy;
	}

	/**
	 * How doors count when deciding whether a tile is impassable.
	 */
	public DoorState isThroughDoors() {
		return doorState;
	}

	/**
	 * The cell attribute holding this option's accessibility network id; a change to it means
	 * paths of this option may have changed.
	 */
	public WorldTileAttributes getTileChangedAttribute() {
		// The field is copied to a local so the null check below also proves the returned value is
		// non-null.
		final WorldTileAttributes result = tileChangedAttribute;
		// This throws only for UNOBSTRUCTED. Callers that handle every option should check
		// isCalculatedWithAccessibilityNetworkSimulation first.
		if (result == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s has no accessibility network attribute", this));
		}
		return result;
	}

	/**
	 * True for every option except UNOBSTRUCTED.
	 */
	public boolean isCalculatedWithAccessibilityNetworkSimulation() {
		return tileChangedAttribute != null;
	}

	/**
	 * Whether a single accessible tile on its own counts as a network. A pawn shut in a one-tile
	 * pocket still needs a zone; a lone wire tile connects nothing.
	 */
	public boolean isAllowOneSizeNetworks() {
		return allowOneSizeNetworks;
	}

	/**
	 * This throws for UNOBSTRUCTED. The array returned is the shared static one, and PAWN and both
	 * door variants share the same arrays, so a change made through one option changes them all.
	 */
	public int[] requireDx() {
		final int @Nullable [] result = dx;
		if (result == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s has no neighbour offsets", this));
		}
		return result;
	}

	/**
	 * Same rule as requireDx: it throws for UNOBSTRUCTED and returns the shared array.
	 */
	public int[] requireDy() {
		final int @Nullable [] result = dy;
		if (result == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s has no neighbour offsets", this));
		}
		return result;
	}
}
