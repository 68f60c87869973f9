/*
 * Turns a type's selection bounds id into translated outline shapes. The id, possibly overridden,
 * is looked up in the game type database, one cell of its bounds grid is chosen, and every shape
 * in that cell is translated into world space. A missing id or missing cell falls back to a single
 * unit square, the latter with a logged warning. The two getSelectionBoundsForArea overloads
 * differ in how they pick the cell and how they translate.
 */
package org.quamevo.adaptory.model.types;

import com.badlogic.gdx.math.Shape2D;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasTilesetType;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.types.generated.SelectionBounds;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.tilesets.TilesetResult;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.shapes.TranslatableRectangle;
import org.quamevo.gdx.shapes.TranslatableShape2D;

/**
 * Default methods for types that have a selectionBoundsId, which is used to
 * create selection outlines
 *
 */
@NonNullByDefault
public interface HasSelectionBoundsId {
	boolean hasSelectionBoundsId();
	@Nullable String getSelectionBoundsId();

	/**
	 * Fails through NullUtils.requireNonNull, labelled with the field name, when the type has no
	 * id; requireSelectionBounds builds on it and so needs an id too.
	 */
	default String requireSelectionBoundsId() {
		return NullUtils.requireNonNull("selectionBoundsId", getSelectionBoundsId());
	}

	default SelectionBounds requireSelectionBounds(GlobalGameTypeDatabase db) {
		return db.requireSelectionBounds(requireSelectionBoundsId());
	}

	/**
	 * Fall back to unit square when no bounds are defined or a tile is missing
	 */
	TranslatableRectangle FALLBACK_UNIT_SQUARE =
			new TranslatableRectangle(0, 0, 1, 1);

	/**
	 * Bounds index used for overridden or per-instance selection bounds
	 */
	IntPair DEFAULT_INDEX = IntPair.valueOf(0, 0);

	default <T extends LoadedType & HasTilesetType & HasWorldTileSize>
			RequiringList<Shape2D> getSelectionBoundsForArea(GlobalGameTypeDatabase db,
					@Nullable String overrideSelectionBoundsId, TilesetResult result,
					T objectType, WorldPoint location,
					Rotation rotation, TilesetType tileset) {
		String selectionBoundsId;
		if (overrideSelectionBoundsId != null) {
			selectionBoundsId = overrideSelectionBoundsId;
		} else {
			selectionBoundsId = getSelectionBoundsId();
		}
		RequiringList<TranslatableShape2D> bounds;
		if (selectionBoundsId != null) {
			SelectionBounds untranslated =
					db.requireSelectionBounds(selectionBoundsId);
			IntPair tilesetPosition;
			// An override id always reads cell DEFAULT_INDEX, whereas the type's own id reads the
			// cell the tileset result reports through getSelectionBoundsIndex.
			if (overrideSelectionBoundsId != null) {
				tilesetPosition = DEFAULT_INDEX;
			} else {
				tilesetPosition = result.getSelectionBoundsIndex();
			}
			bounds = untranslated.requireBounds().getOrNull(tilesetPosition);
			// A missing cell logs a warning and falls back instead of failing, so a tileset
			// position with no bounds entry still yields a selectable unit square.
			if (bounds == null) {
				GdxLog.newLog(HasSelectionBoundsId.class).warn(
						"missing tileset bounds at %s for %s for %s",
						tilesetPosition, tileset, this);
				bounds = RequiringArrayList.of(FALLBACK_UNIT_SQUARE);
			}
		} else {
			bounds = RequiringArrayList.of(FALLBACK_UNIT_SQUARE);
		}
		// Builds a fresh list sized to the cell, each shape translated with the tileset result,
		// object type, location, rotation and tileset.
		RequiringList<Shape2D> out = new RequiringArrayList<>(bounds.size());
		for (TranslatableShape2D shape : bounds) {
			Shape2D translated = shape.translate(result, objectType, location, rotation, tileset);
			out.add(translated);
		}
		return out;
	}

	/**
	 * Hook for per-instance ids; by default the instance is ignored and the type's own id is used.
	 */
	default @Nullable String getSelectionBoundsIdForInstance(HasSelectionBounds instance) {
		return getSelectionBoundsId();
	}

	/**
	 * Instance overload: the id comes from getSelectionBoundsIdForInstance, the cell is always
	 * DEFAULT_INDEX, and shapes are translated only by the draw area, so tileset data plays no
	 * part.
	 */
	default <T extends LoadedType & HasTilesetType & HasWorldTileSize>
	RequiringList<Shape2D> getSelectionBoundsForArea(HasSelectionBounds instance,
													 GlobalGameTypeDatabase db, WorldArea2F drawArea,
													 Rotation rotation) {
		@Nullable String selectionBoundsId = getSelectionBoundsIdForInstance(instance);
		RequiringList<TranslatableShape2D> bounds;
		if (selectionBoundsId != null) {
			SelectionBounds untranslated =
					db.requireSelectionBounds(selectionBoundsId);
			IntPair tilesetPosition = DEFAULT_INDEX;
			bounds = untranslated.requireBounds().getOrNull(tilesetPosition);
			if (bounds == null) {
				GdxLog.newLog(HasSelectionBoundsId.class).warn(
						"missing tileset bounds at %s for %s",
						tilesetPosition, this);
				bounds = RequiringArrayList.of(FALLBACK_UNIT_SQUARE);
			}
		} else {
			bounds = RequiringArrayList.of(FALLBACK_UNIT_SQUARE);
		}
		RequiringList<Shape2D> out = new RequiringArrayList<>(bounds.size());
		for (TranslatableShape2D shape : bounds) {
			Shape2D translated = shape.translate(drawArea);
			out.add(translated);
		}
		return out;
	}
}
