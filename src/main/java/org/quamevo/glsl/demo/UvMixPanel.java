/*
 * Sets up a panel that runs the uv mix fragment shader and offers one extra toggle, RED_GREEN,
 * which starts off. It declares no textures or uniforms of its own.
 */
package org.quamevo.glsl.demo;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.glsl.GlslDemoApplication;
import org.quamevo.glsl.GlslDemoPanel;

public class UvMixPanel extends GlslDemoPanel {

    public UvMixPanel(GlslDemoApplication app) {
        super(app);
    }

    @Override
    public @NonNull String getShaderFragmentFilename() {
        return "shaders/uv-mix.fragment.glsl";
    }

    @Override
    public List<String> getPossibleDefineToggles() {
        return RequiringArrayList.<String>fromMany(super.getPossibleDefineToggles(), RequiringArrayList.fromArray(
                "RED_GREEN"
        ));
    }

    @Override
    public boolean getDefineToggleDefault(String key) {
        // RED_GREEN and every other key share the default branch, so all keys default to false.
        switch (key) {
            case "RED_GREEN":
            default:
                return false;
        }
    }

}
