/*
 * Asset loader that turns a texture path ending in the #9patch suffix into NinePatchSettings by
 * reading the texture's marker pixels. getDependencies strips the suffix and declares the plain
 * texture as a dependency. load then fetches that texture from an OniAssetManager and scans its
 * outer rows and columns for black pixels. getNinePatchFilename and removeNinePatchFilename add
 * and strip the suffix, and getDefault supplies an all-zero fallback.
 */
package org.quamevo.gdx.ui.nine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.Array;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.color.Color;

@Deprecated
public class NinePatchSettingsLoader extends SynchronousAssetLoader<NinePatchSettings, NinePatchSettingsLoader.TemplateParameter> {

    public static class TemplateParameter extends AssetLoaderParameters<NinePatchSettings> {
        /**
         * Private constructor, so only this loader's own code can create a parameter object.
         */
        private TemplateParameter() {
        }
    }

    public NinePatchSettingsLoader(final FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public @NonNull NinePatchSettings load(final AssetManager genericAssetManager, String fileName,
            final FileHandle file, final TemplateParameter parameter) {
        fileName = NullUtils.requireNonNull("fileName", fileName);
        // the settings are read from the already loaded texture that this asset depends on
        if (genericAssetManager instanceof OniAssetManager) {
            final OniAssetManager assetManager = (OniAssetManager) genericAssetManager;
            final OniFilename resolvedFileNameWithNinePatchFilename = new OniFilename(file);
            // If the internal path is ui/button.9.png#9patch, the texture is fetched as
            // ui/button.9.png; a path without the suffix throws IllegalArgumentException.
            final String actualPath = removeNinePatchFilename(resolvedFileNameWithNinePatchFilename.internalPath);
            final Texture texture = assetManager.getAsync(actualPath, Texture.class);
            return loadSettingsFromTexture(texture);
        } else {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("blocking to get a texture not supported for AssetManager %s: %s",
                    genericAssetManager.getClass().getSimpleName(), genericAssetManager));
        }
    }


    private @NonNull NinePatchSettings loadSettingsFromTexture(@NonNull final Texture texture) {
        final TextureData data = texture.getTextureData();
        // Texture data may not hold pixels yet, and preparing it first is needed before
        // consumePixmap can return them.
        if (!data.isPrepared()) {
            data.prepare();
        }
        final Pixmap pixmap = data.consumePixmap();
        final int width = pixmap.getWidth();
        final int height = pixmap.getHeight();
        // Markers are matched by exact equality with this packed value, so a near-black or partly
        // transparent pixel does not count as a marker.
        final int black = Color.BLACK.getRgba8888();

        final int ninePatchBorder = 1;

        final int top = 0;
        final int left = 0;
        final int bottom = height - 1;
        final int right = width - 1;

        int stretchLeft = 0;
        int stretchRight = 0;
        int stretchTop = 0;
        int stretchBottom = 0;
        // Each scan stops at the first black pixel and keeps that pixel's loop index; with no
        // black pixel the value stays 0. This scan reads from column 1 onward, so a first black
        // pixel at column 4 gives stretchLeft 3.
        for (int x = 0; x < width - 1; x++) {
            final int pixel = pixmap.getPixel(x + 1, top);
            if (pixel == black) {
                stretchLeft = x;
                break;
            }
        }


        // Mirror scan from the right: x=0 reads column width-1 itself, so with width 10 and the
        // first black pixel from the right at column 7, stretchRight is 2.
        for (int x = 0; x < width - 1; x++) {
            final int pixel = pixmap.getPixel(width - (x + 1), top);
            if (pixel == black) {
                stretchRight = x;
                break;
            }
        }
        // The same pair of scans runs down the left column: stretchTop counts from row 1,
        // stretchBottom from row height-1 upward.
        for (int y = 0; y < height - 1; y++) {
            final int pixel = pixmap.getPixel(left, y + 1);
            if (pixel == black) {
                stretchTop = y;
                break;
            }
        }
        for (int y = 0; y < height - 1; y++) {
            final int pixel = pixmap.getPixel(left, height - (y + 1));
            if (pixel == black) {
                stretchBottom = y;
                break;
            }
        }

        // The same four scans on the bottom row and right column give the content padding, with
        // the same indexing and the same zero default.
        int contentPaddingLeft = 0;
        int contentPaddingRight = 0;
        int contentPaddingTop = 0;
        int contentPaddingBottom = 0;
        for (int x = 0; x < width - 1; x++) {
            final int pixel = pixmap.getPixel(x + 1, bottom);
            if (pixel == black) {
                contentPaddingLeft = x;
                break;
            }
        }


        for (int x = 0; x < width - 1; x++) {
            final int pixel = pixmap.getPixel(width - (x + 1), bottom);
            if (pixel == black) {
                contentPaddingRight = x;
                break;
            }
        }
        for (int y = 0; y < height - 1; y++) {
            final int pixel = pixmap.getPixel(right, y + 1);
            if (pixel == black) {
                contentPaddingTop = y;
                break;
            }
        }
        for (int y = 0; y < height - 1; y++) {
            final int pixel = pixmap.getPixel(right, height - (y + 1));
            if (pixel == black) {
                contentPaddingBottom = y;
                break;
            }
        }
        return new NinePatchSettings(ninePatchBorder, width, height, stretchLeft, stretchRight, stretchTop, stretchBottom,
                contentPaddingLeft, contentPaddingRight, contentPaddingTop, contentPaddingBottom);
    }

    /**
     * Declaring the suffix-stripped texture as a dependency gets it loaded before load is called;
     * a fileName without #9patch throws IllegalArgumentException here.
     */
    @Override
    public Array<AssetDescriptor> getDependencies(final String fileName, final FileHandle file, final TemplateParameter parameter) {
        final String actualPath = removeNinePatchFilename(fileName);
        return Array.with(new AssetDescriptor<>(actualPath, Texture.class));
    }

    /**
     * Shared all-zero settings; getDefault always returns this same instance.
     */
    private static final @NonNull NinePatchSettings NO_STRETCH = new NinePatchSettings(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

    public static @NonNull NinePatchSettings getDefault() {
        return NO_STRETCH;
    }

    public static final @NonNull String LOADER_SUFFIX = "#9patch";

    public static @NonNull String getNinePatchFilename(final @NonNull String relativePath) {
        return relativePath + LOADER_SUFFIX;
    }

    /**
     * Only a trailing #9patch is removed: a#9patch becomes a, while a#9patch.png throws
     * IllegalArgumentException that carries the input.
     */
    public static @NonNull String removeNinePatchFilename(final @NonNull String relativePathWithNinePatch) {
        if (!relativePathWithNinePatch.endsWith(LOADER_SUFFIX)) {
            throw new IllegalArgumentException(relativePathWithNinePatch);
        }
        return NullUtils.expectNonNull(relativePathWithNinePatch.substring(0, relativePathWithNinePatch.length() - LOADER_SUFFIX.length()));
    }
}
