/*
 * Configures a demo panel that drives the combined tint fragment shader with nine textures, fixed
 * lighting and caustic uniforms, and a set of debug and feature toggles. Texture indices 0 to 8
 * are resolved twice, once to a file path and once to a sampler name, and the two switches pair up
 * by index. Any index outside that range falls through to the inherited mapping in both methods.
 * The three toggles that default to on are subpixel diffuse triangles, caustics and the tileset;
 * every debug view starts off.
 */
package org.quamevo.glsl.demo;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.glsl.GlslDemoApplication;
import org.quamevo.glsl.GlslDemoPanel;
import org.quamevo.glsl.GlslShaderDrawContext;

public class CombinedTintPanel extends GlslDemoPanel {

    public CombinedTintPanel(GlslDemoApplication app) {
        super(app);
    }

    @Override
    public @NonNull String getShaderFragmentFilename() {
        return "shaders/combined-tint.fragment.new.glsl";
    }

    @Override
    protected void addAdditionalDefines(@NonNull RequiringMap<String, String> map) {
        // putUnique is given one key here, so the inherited defines are not added by this
        // override.
        map.putUnique("BLEED_PIXELS","2");
    }

    @Override
    protected void setShaderVariables(CapturableShaderProgram compiled,
            GlslShaderDrawContext<? extends UserInterfaceApplication> context) {
        // The inherited uniforms are set first, so a uniform of the same name set below is written
        // after it.
        super.setShaderVariables(compiled, context);

        compiled.possiblySetUniformi("i_tilesetTiles", 8, 8);
        compiled.possiblySetUniformi("i_textureIndexSubpixels", 2);

        compiled.possiblySetUniformf("u_ambientColor", 0.6f, 0.6f, 1f);
        // 1/4 evaluates to 0.25.
        compiled.possiblySetUniformf("f_ambientColorIntensity", 1f/4f);
        compiled.possiblySetUniformf("u_lightColor", 1f, 0.8f, 0.6f);
        compiled.possiblySetUniformf("f_lightColorIntensity", 4f);
        compiled.possiblySetUniformf("u_lightPos", 0.25f, 0.25f, 0.25f);
        // 1 - 1/8 evaluates to 0.875.
        compiled.possiblySetUniformf("f_lightLevelMultiplier", 1f-1f/8f);
        compiled.possiblySetUniformf("u_falloff", 0.4f, 3f, 20f);

        compiled.possiblySetUniformf("u_backgroundColor", Color.TRANSPARENT);
        compiled.possiblySetUniformf("f_causticPow", 16f);
        compiled.possiblySetUniformf("f_causticTimeMultiplier", 0.125f);

    }

    @Override
    public List<String> getPossibleDefineToggles() {
        // Keeps the inherited toggles and adds seventeen panel-specific names to them.
        return RequiringArrayList.fromMany(super.getPossibleDefineToggles(), RequiringArrayList.fromArray(
                "DEBUG_ONLY_UV",
                "DEBUG_ONLY_BLEED_UV",
                "DEBUG_ONLY_EDGE_DIFFUSE_INDEX",
                "DEBUG_ONLY_EDGE_SELECTOR_INDEX",
                "DEBUG_ONLY_TILESET",
                "DEBUG_ONLY_LIGHT_LEVEL",
                "DEBUG_ONLY_DIFFUSE",
                "DEBUG_ONLY_AMBIENT",
                "DEBUG_ONLY_DIFFUSE_AND_AMBIENT",
                "DEBUG_ONLY_DIFFUSE_AMBIENT_AND_LIGHT",
                "DEBUG_ONLY_DIFFUSE_AMBIENT_LIGHT_AND_CAUSTICS",
                "DEBUG_WITHOUT_MASKING",
                "HAS_SUBPIXEL_DIFFUSE_TRIANGLES",
                "HAS_CAUSTICS",
                "HAS_MOVEMENT",
                "HAS_TILESET",
                "LIGHTPOS_AT_MOUSE"
        ));
    }

    @Override
    public boolean getDefineToggleDefault(String key) {
        // Any key not listed here, including unknown keys and every DEBUG_ toggle, defaults to
        // false.
        switch (key) {
            case "HAS_CAUSTICS":
            case "HAS_TILESET":
            case "HAS_SUBPIXEL_DIFFUSE_TRIANGLES":
                return true;
            default:
                return false;
        }
    }

    @Override
    protected String getTextureFilename(int i) {
        // Each index must match the same index in getTextureSlotName, so that file and sampler
        // pair up; for example index 6 loads the dirt normal map into u_normals.
        switch (i) {
            case 0:
                return "texture-test/combined-dirt-shader/DIFFUSE_TRIANGLE_SELECTOR/3-2-2.png";

            case 1:
                return "texture-test/combined-dirt-shader/LIGHT/1-2-2.png";

            case 2:
                return "texture-test/combined-dirt-shader/OFFSET/2-2-2.png";

            case 3:
                return "texture-test/combined-dirt-shader/TILESET_INDEX/4-2-2.png";

            case 4:
                return "tilesets/autoblob.png";

            case 5:
                return "tilesets/autoblob-mask.png";

            case 6:
                return "ff/dirt-normal.png";

            case 7:
                return "ff/dirt-diffuse.png";

            case 8:
                return "ff/sand-diffuse.png";

            default:
                return super.getTextureFilename(i);
        }
    }

    @Override
    protected @NonNull String getTextureSlotName(int i) {
        // Reordering these cases without reordering getTextureFilename would bind images to the
        // wrong samplers.
        switch (i) {
            case 0:
                return "u_diffuseTriangleSelector";
            case 1:
                return "u_lightLevel";
            case 2:
                return "u_offset";
            case 3:
                return "u_tilesetIndex";
            case 4:
                return "u_tilesetTexture";
            case 5:
                return "u_tilesetMask";
            case 6:
                return "u_normals";
            case 7:
                return "u_diffuse0";
            case 8:
                return "u_diffuse1";
            default:
                return super.getTextureSlotName(i);
        }
    }

    @Override
    public String getTexture0Filename() {
        // This mask path is returned separately from the index-based table above, where index 0 is
        // the triangle selector image.
        return "texture-test/combined-dirt-shader/MASK/0-2-2.png";
    }
}
