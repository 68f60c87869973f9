/*
 * Reads per-image nine-patch layout data from a YAML tree and wraps it into draw results for
 * offscreen (virtual) or onscreen (actual) textures. A static loader keeps one YAML tree shared by
 * all callers. The instance turns one entry of that tree into NinePatchSettings. The overloads
 * chain from a filename to its internal path, then to the settings, then to a static factory that
 * pairs them with a canvas area and a scale.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.ui.nine.NinePatchOffscreenCanvasAreas;
import org.quamevo.gdx.ui.nine.NinePatchOnscreenCanvasAreas;
import org.quamevo.gdx.ui.nine.NinePatchSettings;
import org.quamevo.gdx.yaml.WrappedYaml;
import org.quamevo.gdx.yaml.WrappedYamlWithId;

@NonNullByDefault
public class NinePatchRenderer {
    
    private final WrappedYamlWithId ninePatchData;
    
    public static final OniFilename NINE_PATCH_DATA_FILE = new OniFilename("generated/9patch.yml");
    
    public NinePatchRenderer(WrappedYamlWithId ninePatchData) {
        this.ninePatchData = ninePatchData;
    }
    
    /**
     * Static, so every instance and caller sees the same loaded tree until a later load replaces
     * it.
     */
    private static @Nullable WrappedYamlWithId cachedLoadedNinePatchData = null;
    public static WrappedYamlWithId loadNinePatchData(DatabaseLoadOption loadOption, OniAssetManager assetManager) {
        // The first call always loads; later calls reuse the cached tree unless the load option
        // says not to use the cached database, in which case the file is read again and replaces
        // the cache.
        if (cachedLoadedNinePatchData == null || !loadOption.shouldUseCachedDatabase()) {
            cachedLoadedNinePatchData = assetManager.getSyncFromAnyThread(NINE_PATCH_DATA_FILE, WrappedYamlWithId.class);
        }
        // Returns the static field rather than the local load result, so the value is checked for
        // null once more on the way out.
        return NullUtils.expectConcurrentNonNull(cachedLoadedNinePatchData);
    }
    
    /**
     * Looks up the entry keyed by the given path; an empty entry fails at once and the message
     * lists every key the data does hold, to help spot a mistyped path.
     */
    public NinePatchSettings loadSettingsFor(String filename) {
        WrappedYaml data = this.ninePatchData.requireYaml(filename);
        if (data.isEmpty()) {
            throw new IllegalStateException(SafeStringFormatter.sf("no data found for '%s' in %s", filename, this.ninePatchData.keySet()));
        }
        
        // Reads width, height and border from the entry itself; the four stretch and four padding
        // values come from its nested "stretch" and "padding" maps, each keyed left, right, top
        // and bottom.
        int width = data.requireInt("width");
        int height = data.requireInt("height");
        
        WrappedYaml stretch = data.requireYaml("stretch");
        WrappedYaml padding = data.requireYaml("padding");
        int ninePatchBorder = data.requireInt("border");
        
        int stretchLeft = stretch.requireInt("left");
        int stretchRight = stretch.requireInt("right");
        int stretchTop = stretch.requireInt("top");
        int stretchBottom = stretch.requireInt("bottom");
        
        int paddingLeft = padding.requireInt("left");
        int paddingRight = padding.requireInt("right");
        int paddingTop = padding.requireInt("top");
        int paddingBottom = padding.requireInt("bottom");
        
        // Argument order matters: border first, then width and height, then stretch left, right,
        // top and bottom, then padding in the same order.
        return new NinePatchSettings(ninePatchBorder, width, height, stretchLeft, stretchRight, stretchTop, stretchBottom, 
                paddingLeft, paddingRight, paddingTop, paddingBottom);
    }
    
    /**
     * Static factory: the arguments go straight into the draw result, though the filename moves
     * from first to third place in the constructor call.
     */
    public static NinePatchOffscreenCanvasAreas.NinePatchOffscreenDrawResult fromVirtualTexture(OniFilename filename, OffscreenCanvasArea area, NinePatchSettings patch, float scalePercent) {
        return new NinePatchOffscreenCanvasAreas.NinePatchOffscreenDrawResult(area, patch, filename, scalePercent);
    }
    
    /**
     * The settings key is the separate relative path, which need not equal the texture filename.
     */
    public NinePatchOffscreenCanvasAreas.NinePatchOffscreenDrawResult fromVirtualTexture(OniFilename filename, String relativePath, OffscreenCanvasArea area, float scalePercent) {
        NinePatchSettings patch = loadSettingsFor(relativePath);
        return fromVirtualTexture(filename, area, patch, scalePercent);
    }
    
    public static NinePatchOnscreenCanvasAreas.NinePatchOnscreenDrawResult fromActualTexture(OniFilename filename, CanvasArea area, NinePatchSettings patch, float scalePercent) {
        return new NinePatchOnscreenCanvasAreas.NinePatchOnscreenDrawResult(area, patch, filename, scalePercent);
    }
    
    public NinePatchOnscreenCanvasAreas.NinePatchOnscreenDrawResult fromActualTexture(OniFilename filename, String relativePath, CanvasArea area, float scalePercent) {
        NinePatchSettings patch = loadSettingsFor(relativePath);
        return fromActualTexture(filename, area, patch, scalePercent);
    }
    
    /**
     * Uses the filename's internal path as the YAML key, so the data must be keyed by that exact
     * path.
     */
    public NinePatchOnscreenCanvasAreas.NinePatchOnscreenDrawResult fromActualTexture(OniFilename filename, CanvasArea area, float scalePercent) {
        String relativePath = filename.getInternalPath();
        return fromActualTexture(filename, relativePath, area, scalePercent);
    }
    
}
