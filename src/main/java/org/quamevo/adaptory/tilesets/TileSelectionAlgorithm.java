/*
 * Lists tile selection algorithms, each tagged with two flags: whether it draws subpixels and
 * whether it is internal or external. Only EXTERNAL_SUBPIXELS is subpixel, and only
 * MARCHING_SQUARES and EXTERNAL_SUBPIXELS are external. getAllValidTilesetResults lists the
 * texture grid cells an algorithm may select for a tileset type, and throws for algorithms it has
 * no rule for.
 */
package org.quamevo.adaptory.tilesets;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public enum TileSelectionAlgorithm {
	
	SINGLE(SubpixelState.NO, InternalState.INTERNAL),
	RANDOM_SINGLE(SubpixelState.NO, InternalState.INTERNAL),
	BLOB(SubpixelState.NO, InternalState.INTERNAL),
	
	BLOB_WITH_PADDING(SubpixelState.NO, InternalState.INTERNAL),
	BLOB_WITH_DIAGONALS(SubpixelState.NO, InternalState.INTERNAL), 
	
	TWO_EDGE_NOT_OUT_OF_BOUNDS(SubpixelState.NO, InternalState.INTERNAL),
	TWO_EDGE_OUT_OF_BOUNDS(SubpixelState.NO, InternalState.INTERNAL),
	TWO_EDGE_ONLY_SELF(SubpixelState.NO, InternalState.INTERNAL),
	TWO_EDGE_ONLY_SELF_WITH_REMAINING_MASS(SubpixelState.NO, InternalState.INTERNAL),
	MARCHING_SQUARES(SubpixelState.NO, InternalState.EXTERNAL),
	EXTERNAL_SUBPIXELS(SubpixelState.YES, InternalState.EXTERNAL),
	TILE_TOP(SubpixelState.NO, InternalState.INTERNAL),
	SHIP_TILE_CONNECTIVE(SubpixelState.NO, InternalState.INTERNAL),;
	
	private final SubpixelState subpixel;
	private final InternalState internal;
	
	private static enum SubpixelState {
		YES, NO;
	}
	private static enum InternalState {
		INTERNAL, EXTERNAL;
	}
	
	TileSelectionAlgorithm(SubpixelState subpixel, InternalState internal) {
		this.subpixel = subpixel;
		this.internal = internal;
	}
	
	public boolean isSubpixel() { return subpixel.equals(SubpixelState.YES); }
	public boolean isInternal() { return internal.equals(InternalState.INTERNAL); }
	
	/**
	 * Currently identical to isSubpixel, so exactly the subpixel algorithms bleed into subpixels.
	 */
	public boolean bleedsIntoSubpixels() {
		return this.isSubpixel();
	}

	/**
	 * Fills x in the outer loop, so cells come in column order: (0,0), (0,1) up to (0,height-1),
	 * then (1,0), and so on.
	 */
	private static RequiringList<IntPair> getIntPairsBetween(int width, int height) {
		RequiringList<IntPair> result = new RequiringArrayList<>(width*height);
		for (int x=0; x<width; x++) {
			for (int y=0; y<height; y++) {
				result.add(IntPair.valueOf(x, y));
			}
		}
		return result;
	}

	/**
	 * BLOB and BLOB_WITH_DIAGONALS use a 7x7 grid minus (0,6) and (1,6), giving 47 cells. The four
	 * TWO_EDGE variants give 16 cells, SINGLE one cell, and RANDOM_SINGLE takes its grid size from
	 * the tileset type's texture tile counts.
	 */
	public List<IntPair> getAllValidTilesetResults(TilesetType instance) {
		switch(this) {
		case SINGLE:
			return getIntPairsBetween(1, 1);
		case BLOB:
		case BLOB_WITH_DIAGONALS:
			return getIntPairsBetween(7, 7).without(IntPair.valueOf(0, 6), IntPair.valueOf(1, 6));
		case TWO_EDGE_NOT_OUT_OF_BOUNDS:
		case TWO_EDGE_ONLY_SELF:
		case TWO_EDGE_ONLY_SELF_WITH_REMAINING_MASS:
		case TWO_EDGE_OUT_OF_BOUNDS:
			return getIntPairsBetween(4, 4);
		case RANDOM_SINGLE:
			return getIntPairsBetween(instance.getTextureTilesX(), instance.getTextureTilesY());
		case BLOB_WITH_PADDING:
		case EXTERNAL_SUBPIXELS:
		case MARCHING_SQUARES:
		case TILE_TOP:
		case SHIP_TILE_CONNECTIVE:
		// These algorithms fall through to the exception below.
		default:
			break;
		}
		throw new IllegalStateException(SafeStringFormatter.sf("don't know how to calculate valid tilesets for %s", this));
	}
}
