/*
 * Picks an Element for each world cell by sampling two Perlin noise fields, one per biome axis,
 * and handing the resulting pair to an ElementMapSelector built from the biome's element map
 * points. The constructor builds both noise sources once and stores them keyed by the biome's X
 * and Y axes. getElementAt looks the axes up again on each call and samples both sources at the
 * same cell. Each source divides coordinates by the world size, shifts the raw noise up by 0.5 and
 * clamps it into 0..1, so the selector always receives values in that range.
 */
package org.quamevo.adaptory.world.generation;

import de.articdive.jnoise.core.api.functions.Interpolation;
import de.articdive.jnoise.core.api.modifiers.NoiseModifier;
import de.articdive.jnoise.core.api.pipeline.NoiseSource;
import de.articdive.jnoise.core.api.transformers.SimpleTransformer;
import de.articdive.jnoise.generators.noisegen.perlin.PerlinNoiseGenerator;
import de.articdive.jnoise.pipeline.JNoise;

import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.types.generated.ElementsDatabase;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;

public class WorldElementGenerator {
    private final int worldWidth;
    private final int worldHeight;
    private final int seed;
    private final Biome biome;
    /**
     * Holds one pipeline per axis, filled once in the constructor and only read afterwards.
     */
    private final RequiringMap<BiomeGenerationAxis, NoiseSource> noise;
    private ElementMapSelector elementSelector;

    public WorldElementGenerator(int worldWidth, int worldHeight, int seed, Biome biome,
            ElementsDatabase elementsDatabase) {
        super();
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
        this.biome = biome;
        this.seed = seed;
        // The selector turns a pair of 0..1 noise values into an Element using the biome's element
        // map points.
        this.elementSelector = new ElementMapSelector(elementsDatabase, biome.requireElementMapPoints());
        // This must run after the seed and world size fields are set, because each pipeline reads
        // the seed while it is built and divides by the world size on every sample.
        this.noise = createNoiseSources(biome);
    }

    private RequiringMap<BiomeGenerationAxis, NoiseSource> createNoiseSources(Biome biome) {
        // Sized for the two axes the biome defines.
        RequiringMap<BiomeGenerationAxis, NoiseSource> map = new RequiringHashMap<>(2);
        BiomeGenerationAxis axisX = biome.requireElementMapX();
        map.putUnique(axisX, createNoiseSource(biome, axisX));
        BiomeGenerationAxis axisY = biome.requireElementMapY();
        map.putUnique(axisY, createNoiseSource(biome, axisY));
        return map;
    }

    /**
     * Each axis is seeded with its hashCode plus the world seed, so the same world seed gives the
     * same field for that axis on every run, and the two axes differ whenever their hash codes
     * differ.
     */
    private NoiseSource createNoiseSource(Biome biome, BiomeGenerationAxis axis) {

        // Construct a new JNoise instance.
        NoiseSource noise = JNoise.newBuilder()
                // Normalise x and y to the world size.
                .addSimpleTransformer(new SimpleTransformer() {

                    @Override
                    public double transformX(double x) {
                        // Divides by the world width, so cell 50 of a 100-wide world samples at
                        // 0.5 whatever the world size.
                        return x / worldWidth;
                    }

                    @Override
                    public double transformY(double y) {
                        return y / worldHeight;
                    }

                    @Override
                    public double transformZ(double z) {
                        // Z and W pass through unchanged because only two-dimensional samples are
                        // taken.
                        return z;
                    }

                    @Override
                    public double transformW(double w) {
                        return w;
                    }
                })
                .perlin(PerlinNoiseGenerator.newBuilder()
                        .setInterpolation(Interpolation.LINEAR)
                        .setSeed(axis.hashCode() + seed)
                        .build())
                .scale(16)
                .addModifier(new NoiseModifier() {

                    @Override
                    public double apply(double result) {
                        // Moves a raw result of zero to the middle of the range the following
                        // clamp keeps: -0.2 becomes 0.3, and 0.7 becomes 1.2, which the clamp then
                        // cuts to 1.
                        return result + (0.5);
                    }
                })
                .clamp(0, 1)
                // Wrap it all up
                .build();

        return noise;
    }

    public Element getElementAt(int x, int y) {
        BiomeGenerationAxis axisX = biome.requireElementMapX();
        BiomeGenerationAxis axisY = biome.requireElementMapY();
        // Both fields are sampled at the same integer cell, so neighbouring cells get nearby
        // values and neighbouring elements.
        double noiseX = noise.require(axisX).evaluateNoise(x, y);
        double noiseY = noise.require(axisY).evaluateNoise(x, y);
        // Narrowed to float for the selector; both values already lie in 0..1.
        return elementSelector.select((float) noiseX, (float) noiseY);
    }
}
