/*
 * Describes one selection from a tileset image: the file, the cell position and span in tile
 * units, a debug string, a special flag, an optional override index for selection bounds checks,
 * and extra texture bounds. getTextureRegionFromTexture turns the tile units into pixels using the
 * tileset type's tile size. Equality and hashing cover every field except debug.
 */
package org.quamevo.adaptory.tilesets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class TilesetResult {

	private final OniFilename filename;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	/**
	 * Transient and left out of equals and hashCode, so two results that differ only in debug text
	 * compare equal.
	 */
	private final transient String debug;
	/** use this when the resulting tileset shouldn't be used when sampling the game world during tileset checks */
	private final @Nullable IntPair overrideSelectionBoundsId;
	private final TilesetSelector.ExtraTilesetBounds extraTextureBounds;
	
	private final boolean special;

	public TilesetResult(OniFilename filename, int x, int y, int width, int height, String debug) {
		this(filename, x, y, width, height, debug, false);
	}

	public TilesetResult(OniFilename filename, int x, int y, int width, int height, String debug, boolean special) {
		this(filename, x, y, width, height, debug, special, null, TilesetSelector.ExtraTilesetBounds.none());
	}

	public TilesetResult(OniFilename filename, int x, int y, int width, int height, String debug, boolean special, @Nullable IntPair overrideSelectionBoundsId, TilesetSelector.ExtraTilesetBounds extraTextureBounds) {
		this.filename = filename;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.debug = debug;
		this.special = special;
		this.overrideSelectionBoundsId = overrideSelectionBoundsId;
		this.extraTextureBounds = extraTextureBounds;
		// Runs after every field is assigned so the message's toString shows the rejected values;
		// x and y must be at least 0, width and height at least 1.
		if (x < 0 || y < 0 || width <= 0 || height <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("invalid bounds for %s", this));
		}
	}

	public OniFilename getFilename() {
		return filename;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Position within the tileset image file
	 */
	public IntPair getTilesetTexturePosition() {
		return IntPair.valueOf(getX(), getY());
	}

	/**
	 * Position used in selection bounding checks. Normally just the same as {@code getTilesetTexturePosition()} except
	 * when an override selection bounds id has been given
	 */
	public IntPair getSelectionBoundsIndex() {
		// Copied into a local so the null check and the return read the same value under null
		// analysis.
		@Nullable IntPair override = overrideSelectionBoundsId;
		if (override != null) {
			return override;
		} else {
			return IntPair.valueOf(x, y);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getDebug() {
		return debug;
	}

	public TilesetSelector.ExtraTilesetBounds getExtraTextureBounds() {
		return extraTextureBounds;
	}

	public TextureRegion getTextureRegionFromTexture(Texture tex, TilesetType tilesetType) {

		int tileWidth = tilesetType.getTileWidth();
		int tileHeight = tilesetType.getTileHeight();

		int tilesetX = this.x;
		int tilesetY = this.y;
		int tilesetWidth = width;
		int tilesetHeight = height;

		// With 16x16 tiles, x=2, y=1, width=1, height=1, this gives the pixel region (32, 16, 16,
		// 16).
		int x = tilesetX * tileWidth;
		int y = tilesetY * tileHeight;
		int w = tilesetWidth * tileWidth;
		int h = tilesetHeight * tileHeight;
		return new TextureRegion(tex, x, y, w, h);
	}

	public boolean isSpecial() {
		return special;
	}

	public @Nullable IntPair getOverrideSelectionBoundsId() {
		return overrideSelectionBoundsId;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("TilesetResult [filename=%s, x=%s, y=%s, width=%s, height=%s, debug=%s, overrideSelectionBoundsId=%s, extraTextureBounds=%s, special=%s]", filename, x, y, width, height, debug, overrideSelectionBoundsId, extraTextureBounds, special);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, leaving out debug, so equal results hash alike.
		return Objects.hash(extraTextureBounds, filename, height, overrideSelectionBoundsId, special, width, x, y);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		TilesetResult other = (TilesetResult) obj;
		return Objects.equals(extraTextureBounds, other.extraTextureBounds) && Objects.equals(filename, other.filename) && height == other.height && Objects.equals(overrideSelectionBoundsId, other.overrideSelectionBoundsId) && special == other.special && width == other.width && x == other.x && y == other.y;
	}
}
