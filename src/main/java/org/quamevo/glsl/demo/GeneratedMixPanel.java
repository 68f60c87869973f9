/*
 * Sets up a panel whose sampler u_generated, at index 0, is filled with a random texture built at
 * runtime and rebuilt after more than 100 ms have passed. A single cached texture is kept, and its
 * timestamp is updated in createNewTexture0. Every other index defers to the inherited behaviour.
 */
package org.quamevo.glsl.demo;

import com.badlogic.gdx.graphics.Texture;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.glsl.GlslDemoApplication;
import org.quamevo.glsl.GlslDemoPanel;
import org.quamevo.glsl.GlslShader;
import org.quamevo.glsl.GlslShaderDrawContext;

public class GeneratedMixPanel extends GlslDemoPanel {

    public GeneratedMixPanel(GlslDemoApplication app) {
        super(app);
    }

    @Override
    public @NonNull String getShaderFragmentFilename() {
        return "shaders/generated-mix.fragment.glsl";
    }

    @Override
    public List<String> getPossibleDefineToggles() {
        return RequiringArrayList.<String>fromMany(super.getPossibleDefineToggles(), RequiringArrayList.fromArray(
                "RED_GREEN"
        ));
    }

    @Override
    public boolean getDefineToggleDefault(String key) {
        switch (key) {
            case "RED_GREEN":
            default:
                return false;
        }
    }

    @Override
    protected @NonNull String getTextureSlotName(int i) {
        switch (i) {
            case 0:
                return "u_generated";
        }
        // Indices other than 0 fall out of the switch and use the inherited slot name.
        return super.getTextureSlotName(i);
    }

    @Override
    protected boolean isTextureGeneratedAtRuntime(int boundTextureIndex) {
        if (boundTextureIndex == 0) {
            return true;
        }

        return super.isTextureGeneratedAtRuntime(boundTextureIndex);
    }

    /**
     * Holds the one live generated texture; it is disposed before it is replaced.
     */
    private Texture previousTexture = null;
    /**
     * Starts at 0, and the null check on previousTexture forces creation on the first call anyway.
     */
    private long textureLastGeneratedAt = 0;

    @Override
    protected Texture generateRuntimeTexture(int boundTextureIndex, GlslShaderDrawContext<? extends UserInterfaceApplication> context) {
        if (boundTextureIndex == 0) {

            // regenerate the random texture at most every 100 ms
            long timeSinceLastTexture = System.currentTimeMillis() - textureLastGeneratedAt;
            // Example: generated at 1000 ms, a call at 1080 ms sees 80 and reuses the texture,
            // while a call at 1101 ms sees 101 and builds a new one.
            if (previousTexture == null || timeSinceLastTexture > 100) {
                if (previousTexture != null) {
                    // The returned texture can be disposed on a later call, so callers should not
                    // keep it between calls.
                    previousTexture.dispose();
                }
                previousTexture = createNewTexture0();
            }

            return previousTexture;
        }
        return super.generateRuntimeTexture(boundTextureIndex, context);
    }

    protected Texture createNewTexture0() {
        // Subclasses overriding this must still update the timestamp, or every call after the
        // first 100 ms would rebuild the texture.
        textureLastGeneratedAt = System.currentTimeMillis();
        return GlslShader.createRandomTexture();
    }

}
