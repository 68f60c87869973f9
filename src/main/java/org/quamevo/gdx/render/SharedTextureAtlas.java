/*
 * Packs textures loaded through the asset manager into runtime atlases on demand, with one atlas
 * per layer for each filter mode, linear or nearest. A lookup goes from the outer class to the
 * matching SharedTextureAtlasData, which caches regions by name. On a miss it takes the pixels out
 * of the loaded texture, packs them with a lazily created PixmapPacker, refreshes the atlas, and
 * finds the new region. With hot reloading on, a changed file gets a name with a counter suffix,
 * so its new pixels are packed as a separate region instead of replacing the old one. dispose
 * releases every packer and atlas.
 */
package org.quamevo.gdx.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.ui.DisposableHelperMethods;

@NonNullByDefault
public class SharedTextureAtlas implements Disposable {

    /**
     * Filled for every layer in the constructor, so require succeeds for any layer until dispose
     * clears the map.
     */
    private final RequiringMap<TextureAtlasLayer, SharedTextureAtlasData> linear =
        new RequiringHashMap<>();

    private final RequiringMap<TextureAtlasLayer, SharedTextureAtlasData> nearest =
        new RequiringHashMap<>();

    /**
     * One packer and atlas pair; the filter flag fixed at construction decides both page texture
     * filtering and border duplication.
     */
    public static class SharedTextureAtlasData implements Disposable, DisposableHelperMethods {
        private final CoreApplication game;

        private final TextureAtlas atlas = new TextureAtlas();
        /**
         * Null until the first pack and again after dispose; getPageCount treats null as zero
         * pages.
         */
        private @Nullable PixmapPacker packer = null;
        private final boolean linearFilter;

        public SharedTextureAtlasData(CoreApplication game, boolean linearFilter) {
            this.game = game;
            this.linearFilter = linearFilter;
        }

        /**
         * Number of reloads seen for each internal path; an absent key means none, and the path is
         * used without a suffix.
         */
        private final RequiringMap<String, Integer> hotReloadedVirtualPathCounter =
            new RequiringHashMap<>();

        public TextureAtlas getAtlas() {
            return atlas;
        }

        /**
         * Time of the last reload check for each file, used to ask the asset manager at most once
         * per RECHECK_MS.
         */
        private final RequiringMap<OniFilename, Long> hotReloadingPathLastChecked = new RequiringHashMap<>();
        private static final long RECHECK_MS = 1000;

        /**
         * A file never checked is always due. Otherwise a file is due only when more than 1000 ms
         * have passed; for example, one checked at 5000 is next due at 5001 or later.
         */
        private boolean shouldCheckReload(OniFilename texture) {
            if (!hotReloadingPathLastChecked.containsKey(texture)) {
                return true;
            }

            long time = hotReloadingPathLastChecked.require(texture);
            return System.currentTimeMillis() > time + RECHECK_MS;
        }

        /**
         * Keyed by the name the region was packed under, including any reload suffix and the
         * "(colour)" key.
         */
        private final RequiringMap<String, TextureAtlas.AtlasRegion> regionCache = new RequiringHashMap<>();

        /**
         * Kept false, so the source texture stays owned by the asset manager after its pixels are
         * copied into the packer.
         */
        private static final boolean DISPOSE_TEXTURES_AFTER_PACKING = false;
        private static final int COLOUR_REGION_SIZE_PX = 2;
        /**
         * A one-pixel white border around the colour region that is trimmed off after packing, so
         * filtering at the region's edge only samples white.
         */
        private static final int ADDITIONAL_PADDING_FOR_FILTER_PX = 1;

        public TextureRegion getTextureRegion(OniFilename texture) {
            String path = texture.getInternalPath();

            if (game.getControls().isHotreloadingEnabled()) {
                if (shouldCheckReload(texture)) {
                    // The timestamp is stored before asking, so the next query waits a full second
                    // whatever the answer.
                    hotReloadingPathLastChecked.put(texture, System.currentTimeMillis());

                    if (game.requireAssetManager().shouldReload(texture)) {
                        // For example, the first reload of a path stores 1, and later lookups use
                        // "path#1"; a second reload moves to "path#2". Regions packed under
                        // earlier names stay in the cache and packer.
                        int index = hotReloadedVirtualPathCounter.getIntegerOrDefault(path, 0);
                        hotReloadedVirtualPathCounter.put(path, index + 1);
                    }
                }

                if (hotReloadedVirtualPathCounter.containsKey(path)) {
                    path = path + "#" + hotReloadedVirtualPathCounter.require(path);
                }
            }

            return getTextureRegion(texture, path);
        }

        /**
         * loadedPathName is both the cache key and the region name, while texture picks the
         * pixels; two names for the same file produce two packed copies.
         */
        public TextureRegion getTextureRegion(OniFilename texture, String loadedPathName) {
            TextureAtlas.AtlasRegion region = regionCache.getOrNull(loadedPathName);

            if (region == null) {
                PixmapPacker packer = getOrCreatePixmapPacker();
                Texture tex = game.requireAssetManager().getSync(texture, Texture.class);
                TextureData data = tex.getTextureData();

                // consumePixmap needs prepared texture data.
                if (!data.isPrepared()) {
                    data.prepare();
                }

                Pixmap pix = data.consumePixmap();
                // The packer copies the pixels onto a page, which is why the pixmap can be
                // disposed afterwards.
                packer.pack(loadedPathName, pix);

                // Refreshed after every pack so findRegion sees the new region and the page
                // texture holds the new pixels.
                updateAtlas();

                if (DISPOSE_TEXTURES_AFTER_PACKING) {
                    tex.dispose();
                }

                pix.dispose();

                region = atlas.findRegion(loadedPathName);

                if (region == null) {
                    throw new IllegalStateException(
                        SafeStringFormatter.sf(
                            "could not find region for '%s' after packing it into %s",
                            loadedPathName,
                            atlas
                        )
                    );
                }

                // Cached so later lookups under this name skip packing.
                regionCache.putUnique(loadedPathName, region);
            }

            return region;
        }

        private PixmapPacker getOrCreatePixmapPacker() {
            // Reads the nullable field into a local once, so the null check covers the value that
            // is returned.
            PixmapPacker packer = this.packer;

            if (packer == null) {
                this.packer = packer = createNewPacker(linearFilter);
            }

            return packer;
        }

        /** @return
         * a small solid white region, for drawing plain colours
         */
        public TextureRegion getColourRegion() {
            String path = "(colour)";
            TextureAtlas.AtlasRegion region = regionCache.getOrNull(path);

            if (region == null) {
                PixmapPacker packer = getOrCreatePixmapPacker();

                // Packs a 4 by 4 pixmap: 2 pixels of content plus 1 pixel of padding on each side.
                Pixmap pix = new Pixmap(COLOUR_REGION_SIZE_PX + 2 * ADDITIONAL_PADDING_FOR_FILTER_PX,
                        COLOUR_REGION_SIZE_PX + 2 * ADDITIONAL_PADDING_FOR_FILTER_PX,
                    Pixmap.Format.RGBA8888);
                pix.setColor(Color.WHITE);
                pix.fill();
                packer.pack(path, pix);

                updateAtlas();

                pix.dispose();

                region = atlas.findRegion(path);

                if (region == null) {
                    throw new IllegalStateException(
                        SafeStringFormatter.sf(
                            "could not find region for '%s' after packing it into %s",
                            path,
                            atlas
                        )
                    );
                }

                // Trims the padding from the packed region; for example, a region at (x, y) of
                // size 4 by 4 becomes (x+1, y+1) of size 2 by 2.
                region = new TextureAtlas.AtlasRegion(region.getTexture(),
                    region.getRegionX() + ADDITIONAL_PADDING_FOR_FILTER_PX,
                    region.getRegionY() + ADDITIONAL_PADDING_FOR_FILTER_PX,
                    region.getRegionWidth() - 2 * ADDITIONAL_PADDING_FOR_FILTER_PX,
                    region.getRegionHeight() - 2 * ADDITIONAL_PADDING_FOR_FILTER_PX);

                regionCache.putUnique(path, region);
            }

            return region;
        }

        private Texture.TextureFilter getMinFilter() {
            return linearFilter ? Texture.TextureFilter.Linear : Texture.TextureFilter.Nearest;
        }

        private Texture.TextureFilter getMagFilter() {
            return linearFilter ? Texture.TextureFilter.Linear : Texture.TextureFilter.Nearest;
        }

        private PixmapPacker createNewPacker(boolean linearFilter) {
            // 4096 by 4096 RGBA pages with 4 pixels between packed images.
            int pageWidth = 4096;
            int pageHeight = 4096;
            // Edge pixels are duplicated only for linear atlases, so linear sampling at a region
            // edge reads copies of that edge rather than a neighbouring image.
            boolean duplicateBorder = linearFilter;

            int padding = 4;
            Pixmap.Format pageFormat = Pixmap.Format.RGBA8888;
            return new PixmapPacker(pageWidth, pageHeight, pageFormat, padding, duplicateBorder);
        }

        @Override
        public void dispose() {
            // Nulling the packer makes getPageCount report zero and lets the next pack create a
            // new packer.
            possiblyDispose(packer);
            packer = null;
            possiblyDispose(atlas);
            regionCache.clear();
        }

        public void updateAtlas() {
            PixmapPacker packer = getOrCreatePixmapPacker();

            // Without mipmaps, the min filter is plain linear or nearest.
            boolean useMipMaps = false;
            packer.updateTextureAtlas(atlas, getMinFilter(), getMagFilter(), useMipMaps);
        }

        public int getRegionCount() {
            return atlas.getRegions().size;
        }

        public int getPageCount() {
            PixmapPacker packer = this.packer;

            if (packer == null) {
                return 0;
            }

            return packer.getPages().size;
        }

        /**
         * Empty means no packer exists yet, or it has no pages.
         */
        public boolean isEmpty() {
            return getPageCount() == 0;
        }
    }

    /**
     * Creates two data objects per layer, one linear and one nearest: 10 in total for the five
     * layers.
     */
    public SharedTextureAtlas(CoreApplication coreApplication) {
        for (TextureAtlasLayer layer : TextureAtlasLayer.values()) {
            linear.putUnique(layer, new SharedTextureAtlasData(coreApplication, true));
            nearest.putUnique(layer, new SharedTextureAtlasData(coreApplication, false));
        }
    }

    /** Retrieves an asset in an internal atlas.
     * @param layer
     * the atlas to use
     */
    public TextureRegion getTextureRegion(TextureAtlasLayer layer, OniFilename texture, boolean linearFilter) {
        SharedTextureAtlasData container = getAtlasData(layer, linearFilter);

        return container.getTextureRegion(texture);
    }

    /** Retrieves an asset in an internal atlas.
     * @param layer
     * the atlas to use
     * @param pathName
     *     the name to use for the region instead of the texture's path
     */
    public TextureRegion getTextureRegion(TextureAtlasLayer layer, OniFilename texture, boolean linearFilter, String pathName) {
        SharedTextureAtlasData container = getAtlasData(layer, linearFilter);

        return container.getTextureRegion(texture, pathName);
    }

    private SharedTextureAtlasData getAtlasData(TextureAtlasLayer layer, boolean linearFilter) {
        if (linearFilter) {
            return linear.require(layer);
        }

        return nearest.require(layer);
    }

    /**
     * Returns the live atlas; regions added by packing directly into the packer from
     * internalGetOrCreatePacker do not enter the region cache.
     */
    public TextureAtlas internalGetTextureAtlas(TextureAtlasLayer layer, boolean linearFilter) {
        return getAtlasData(layer, linearFilter).getAtlas();
    }

    /** @return
     * a small solid white region, for drawing plain colours
     */
    public TextureRegion getColourRegion(TextureAtlasLayer layer, boolean linearFilter) {
        SharedTextureAtlasData container = getAtlasData(layer, linearFilter);

        return container.getColourRegion();
    }

    public PixmapPacker internalGetOrCreatePacker(TextureAtlasLayer layer, boolean linearFilter) {
        SharedTextureAtlasData container = getAtlasData(layer, linearFilter);

        return container.getOrCreatePixmapPacker();
    }

    /**
     * Produces text such as "Linear: UI=12, FONTS=3 (2 pages), Nearest: (none)".
     */
    public String getDebugText() {
        var b = new StringBuilder();
        b.append("Linear: ").append(generateDebugTextForLayerMap(linear));
        b.append(", Nearest: ").append(generateDebugTextForLayerMap(nearest));
        return b.toString();
    }

    private static String generateDebugTextForLayerMap(RequiringMap<TextureAtlasLayer, SharedTextureAtlasData> map) {
        List<String> result = new ArrayList<>();

        for (TextureAtlasLayer layer : TextureAtlasLayer.values()) {
            SharedTextureAtlasData data = map.require(layer);

            if (!data.isEmpty()) {
                // Empty layers are skipped above, so the page suffix appears only when a layer
                // spans two or more pages.
                if (data.getPageCount() != 1) {
                    result.add(SafeStringFormatter.sf("%s=%s (%s pages)", layer, data.getRegionCount(), data.getPageCount()));
                } else {
                    result.add(SafeStringFormatter.sf("%s=%s", layer, data.getRegionCount()));
                }
            }
        }

        if (result.isEmpty()) {
            return "(none)";
        }

        return String.join(", ", result);
    }

    /**
     * Disposes every atlas of both filter modes and empties both maps, after which any layer
     * lookup through getAtlasData fails.
     */
    @Override
    public void dispose() {
        for (var data : linear.values()) {
            data.dispose();
        }

        linear.clear();

        for (var data : nearest.values()) {
            data.dispose();
        }

        nearest.clear();
    }
}
