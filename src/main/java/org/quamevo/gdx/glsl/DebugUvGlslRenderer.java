/*
 * A debug renderer that draws chunks through a UV fragment shader. Its nested shader names one
 * fixed image file for every bound texture slot and names the UV fragment shader file, each tagged
 * with the caller's unique shader index. The renderer supplies a solid chartreuse texture from the
 * game's asset manager as texture 0.
 */
package org.quamevo.gdx.glsl;

import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.gdx.color.Color;

public class DebugUvGlslRenderer extends GlslRenderer<DebugUvGlslRenderer.DebugUvShader> {
    public static class DebugUvShader extends OniGlslShader {
        @Override
        public @Nullable OniFilename getTextureFilename(int boundTextureIndex,
                int glslShaderUniqueIndex) {
            // The bound texture index is ignored, so every slot gets the same image name.
            return new OniFilename("badlogic.jpg", glslShaderUniqueIndex);
        }

        @Override
        public @NonNull OniFilename getFragmentShaderFile(int glslShaderUniqueIndex) {
            return new OniFilename("shaders/uv.fragment.glsl", glslShaderUniqueIndex);
        }
    }

    @Override
    protected @NonNull DebugUvShader createNewShader() {
        return new DebugUvShader();
    }

    @Override
    protected @NonNull Texture getTexture0(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
        OniAssetManager assetManager = context.getGame().requireAssetManager();
        return assetManager.getColourTexture(Color.CHARTREUSE);
    }

    @Override
    public @NonNull String getKey() {
        return "glDebugUv";
    }
}
