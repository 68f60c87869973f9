/*
 * Builds the same 64 by 64 generated test world as the single-polygon variant. It passes the two
 * squares to the shader as separate xyz vertex arrays, each with its own uniform and vertex count
 * define. Unlike that variant, neither square repeats its first vertex at the end.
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

public abstract class TestLiquidWorld2 extends GlslDemoPanel {

    private final @NonNull World world;
    private final @NonNull OniTestGame mockGame;

    public TestLiquidWorld2(GlslDemoApplication app) {
        super(app);
        int worldSize = 64;
        World world = World.newTestInstance(worldSize, worldSize);
        this.mockGame = OniTestGame.mockGame();
        WorldGenerator gen = new WorldGenerator(mockGame);
        this.world = gen.generate(world, new ReproducibleRandom());

    }

    public float[][] constructWorldPolygonData() {
        float[] outerSquare = new float[]{
                0.1f, 0.1f, 1.0f,
                0.5f, 0.1f, 1.0f,
                0.5f, 0.5f, 1.0f,
                0.1f, 0.5f, 1.0f,
        };

        float[] innerSquare = new float[]{
                0.2f, 0.2f, 1.0f,
                0.4f, 0.2f, 1.0f,
                0.4f, 0.4f, 1.0f,
                0.2f, 0.4f, 1.0f,
        };

        // Index 0 is the outer square and index 1 is the inner one; both shader methods rely on
        // this order.
        return new float[][] {outerSquare, innerSquare};
    }

    @Override
    protected void setShaderVariables(CapturableShaderProgram compiled,
            GlslShaderDrawContext<? extends UserInterfaceApplication> context) {
        super.setShaderVariables(compiled, context);
        float[][] polygons = constructWorldPolygonData();

        // The pairing of polygons[0] with v_polygon1 must match VERTEX_COUNT1 below.
        compiled.possiblySetUniform3fv("v_polygon1", polygons[0]);
        compiled.possiblySetUniform3fv("v_polygon2", polygons[1]);
    }

    @Override
    protected void addAdditionalDefines(@NonNull RequiringMap<String, String> map) {
        super.addAdditionalDefines(map);

        float[][] polygons = constructWorldPolygonData();
        // Each square has 12 floats, so 12 / 3 gives 4 for both counts.
        map.putUnique("VERTEX_COUNT1",
                String.valueOf(
                        polygons[0].length / 3
                )
        );
        map.putUnique("VERTEX_COUNT2",
                String.valueOf(
                        polygons[1].length / 3
                )
        );
    }

}
