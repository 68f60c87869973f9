/*
 * Builds a 64 by 64 generated test world and passes the shader one flat array of xyz vertices for
 * two closed squares. The same method supplies both the VERTEX_COUNT define and the v_polygon
 * uniform, so both stay in step when the data changes. The class is abstract and supplies no
 * shader file of its own.
 */
package org.quamevo.glsl.demo;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generation.WorldGenerator;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.glsl.GlslDemoApplication;
import org.quamevo.glsl.GlslDemoPanel;
import org.quamevo.glsl.GlslShaderDrawContext;

public abstract class TestLiquidWorld extends GlslDemoPanel {

    private final @NonNull World world;
    private final @NonNull OniTestGame mockGame;

    public TestLiquidWorld(GlslDemoApplication app) {
        super(app);
        int worldSize = 64;
        World world = World.newTestInstance(worldSize, worldSize);
        this.mockGame = OniTestGame.mockGame();
        WorldGenerator gen = new WorldGenerator(mockGame);
        // ReproducibleRandom is created with no arguments here.
        this.world = gen.generate(world, new ReproducibleRandom());

    }

    public float[] constructWorldPolygonData() {
        // two closed squares; each repeats its first vertex at the end
        float[] data = new float[]{
                0.1f, 0.1f, 1.0f,
                0.5f, 0.1f, 1.0f,
                0.5f, 0.5f, 1.0f,
                0.1f, 0.5f, 1.0f,
                0.1f, 0.1f, 1.0f,

                0.2f, 0.2f, 1.0f,
                0.4f, 0.2f, 1.0f,
                0.4f, 0.4f, 1.0f,
                0.2f, 0.4f, 1.0f,
                0.2f, 0.2f, 1.0f,
        };

        int extraPoints = 0;
        // With extraPoints at 0 the length is 30 + 3 * 0 = 30, so the copy matches the literal
        // data.
        float[] withLotsOfExtraPoints  = new float[data.length + (3 * extraPoints)];
        System.arraycopy(data, 0, withLotsOfExtraPoints, 0, data.length);
        for (int i = 0; i < extraPoints; i++) {
            // Each extra point takes three floats, placed after the literal data; point i starts
            // at data.length + 3i.
            withLotsOfExtraPoints[(i*3) + data.length] = 0.75f;
            withLotsOfExtraPoints[(i*3) + data.length + 1] = 0.5f;
            withLotsOfExtraPoints[(i*3) + data.length + 2] = 0f;
        }

        return withLotsOfExtraPoints;
    }

    @Override
    protected void setShaderVariables(CapturableShaderProgram compiled,
            GlslShaderDrawContext<? extends UserInterfaceApplication> context) {
        super.setShaderVariables(compiled, context);
        float[] polygon = constructWorldPolygonData();
        compiled.possiblySetUniform3fv("v_polygon", polygon);
    }

    @Override
    protected void addAdditionalDefines(@NonNull RequiringMap<String, String> map) {
        super.addAdditionalDefines(map);
        // 30 floats / 3 gives a VERTEX_COUNT of 10, which includes the repeated closing vertex of
        // each square.
        map.putUnique("VERTEX_COUNT",
                String.valueOf(
                        constructWorldPolygonData().length / 3
                )
        );
    }

}
