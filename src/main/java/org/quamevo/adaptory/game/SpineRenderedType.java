/*
 * Describes how a type is drawn with Spine: texture size, atlas and skeleton files that may be
 * null, extra skeletons, flip flags and animation timing. Default methods add has and require
 * helpers over each nullable value and scale the texture size by a PointTranslator's tile
 * dimensions to get the rendered size.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;

@NonNullByDefault
public interface SpineRenderedType extends HasSpineConfig, HasWorldTileSize {

	public float getTextureWidth();

	public float getTextureHeight();

    @Nullable OniFilename getAtlasFile();

    /**
     * Passes the possibly-null file to NullUtils.requireNonNull with a label naming the field;
     * hasAtlasFile is the check when absence is allowed.
     */
    public default OniFilename requireAtlasFile() {
		return NullUtils.requireNonNull("atlasFile", getAtlasFile());
	}

	public default boolean hasAtlasFile() {
		return getAtlasFile() != null;
	}

    @Nullable OniFilename getSkeletonFile();

    public default OniFilename requireSkeletonFile() {
		return NullUtils.requireNonNull("skeletonFile", getSkeletonFile());
	}

	public default boolean hasSkeletonFile() {
		return getSkeletonFile() != null;
	}

	/**
	 * Needs both files, so a type with only an atlas or only a skeleton reports false.
	 */
	public default boolean hasSpineFile() {
		return hasAtlasFile() && hasSkeletonFile();
	}

	public RequiringCollectionLoaders.AdditionalSkeletonDataCollection getAdditionalSkeletons();
	public boolean isFlipSkeletonWhenFacingLeft();
	public boolean isFlipAdditionalSkeletonWhenFacingLeft();
	public float getAnimationMixDuration();
	public float getAnimationTimeScale();
    public float getAdditionalHorizontalPosition();
    public float getAdditionalVerticalPosition();

	/**
	 * Scales by tile size: a texture width of 2 with a tile width of 32 gives 64.
	 */
	public default float getRenderedTextureWidthWith(PointTranslator game) {
		return getTextureWidth()*game.getTileWidth();
	}

	public default float getRenderedTextureHeightWith(PointTranslator game) {
		return getTextureHeight()*game.getTileHeight();
	}

    /**
     * Returns null unless overridden, so by default hasSingleTintSlotName is false.
     */
    public default @Nullable String getSingleTintSlotName() {
    	return null;
    }

    public default String requireSingleTintSlotName() {
		return NullUtils.requireNonNull("single tint slot name", getSingleTintSlotName());
	}

	public default boolean hasSingleTintSlotName() {
		return getSingleTintSlotName() != null;
	}
}
