/*
 * Draws three debug images of world generation and lets the user probe them with the cursor. The
 * first is a biome map over temperature (x) and depth (y) at a fixed humidity. The other two need
 * the game's latest world and are skipped without one: an element map and a sample generated
 * world, both for one chosen biome. Each image is a WorldIntArray of RGBA8888 debug colours. The
 * cursor handlers turn a pointer position back into a pixel and search the biome or element
 * database for the entry with that colour, using property keys shared with the ui/debug-biome.html
 * page.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.simulation.WorldIntArray;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generation.BiomeSelectionPoint;
import org.quamevo.adaptory.world.generation.BiomeSelector;
import org.quamevo.adaptory.world.generation.ElementMapSelector;
import org.quamevo.adaptory.world.generation.WorldElementGenerator;
import org.quamevo.adaptory.world.generation.WorldGenerator;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ElementOffsetPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.TriggeredEvent;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class DebugBiomePanel extends MovableDialog {
    @SuppressWarnings("unused")
    private static final GdxLog log = GdxLog.newLog(DebugBiomePanel.class);

    private final OniTestGame game;

    public DebugBiomePanel(OniTestGame game, OniTestGameScene<?> scene) {
        super(game, scene, MainSceneDialogOrder.DEBUG_BIOME);
        this.game = game;
    }

    @Override
    public OniFilename getFilename() {
        return new OniFilename("ui/debug-biome.html");
    }

    @Override
    public String getFMODPanelName() {
        return "Debug";
    }

    /**
     * The cursor readouts identify a biome or element only by its debug colour, so they rely on
     * those colours telling entries apart; these flags record that assumption.
     */
    public static final boolean BIOME_DEBUG_COLOURS_ARE_UNIQUE = true;
    public static final boolean ELEMENT_DEBUG_COLOURS_ARE_UNIQUE = true;

    @Override
    protected void resetProperties(DirtyProperties properties) {
        super.resetProperties(properties);

        // The same humidity value is both stored as "biomeZ" for the cursor readout and used to
        // draw the initial biome texture, so the two start out consistent.
        float biomeZ = 0.5f;

        properties.put("iterationCount", 0);
        properties.put("biomeZ", biomeZ);
        properties.put("sampleSeed", 12);

        properties.put("biomeCursor", "(none)");
        properties.put("elementMapCursor", "(none)");
        properties.put("sampleCursor", "(none)");

        // A 64 by 64 texture gives a step of 1/64 in temperature and depth per pixel.
        properties.put("biomeTexture", generateBiomeTexture(biomeZ, 64, 64));

        Biome firstBiome = game.requireBiomesDatabase().first();
        updateElementMapBiome(firstBiome);

        properties.put("biomes", game.requireBiomesDatabase());
    }

    /**
     * Stores the chosen biome first, so that updateSampleTexture can read it back. When no world
     * exists yet, the element map texture is left as it was, and only the sample dimensions are
     * refreshed.
     */
    private void updateElementMapBiome(Biome biome) {
        properties.put("elementMapBiome", biome);
        WorldSnapshot world = game.getLatestWorld();
        if (world != null) {
            properties.put("elementMapTexture", generateElementMapTexture(world, biome, 64, 64));
        }
        updateSampleTexture(world);
    }

    /**
     * The sample is always generated at 120 by 120 cells. The dimensions are published even
     * without a world, so the page can size its view before a texture exists.
     */
    private void updateSampleTexture(@Nullable WorldSnapshot world) {
        int seed = properties.requireInt("sampleSeed");
        Biome biome = (Biome) properties.require("elementMapBiome");

        int worldWidth = 120;
        int worldHeight = 120;
        properties.put("sampleWorldWidth", worldWidth);
        properties.put("sampleWorldHeight", worldHeight);

        if (world != null) {
            properties.put("sampleTexture", generateSampleTexture(world, biome, worldWidth, worldHeight, seed));
        }
    }

    /**
     * Scans every selection point of every biome and reports whether all three coordinates are
     * within delta of the given ones. This lets a texture pixel be marked as lying on a biome's
     * definition point rather than coloured by selection.
     */
    private boolean hasBiomeDefinitionPoint(float humidity, float temperature, float depth, float delta) {
        for (Biome biome : game.requireBiomesDatabase()) {
            for (BiomeSelectionPoint point : biome.getBiomePoints()) {
                if (MoreMathUtils.isBasicallyEqual(humidity, point.getHumidity(), delta)
                        && MoreMathUtils.isBasicallyEqual(temperature, point.getTemperature(), delta)
                        && MoreMathUtils.isBasicallyEqual(depth, point.getDepth(), delta)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pixel (x, y) samples temperature x/width and depth y/height at the given humidity, so both
     * axes cover 0 up to but excluding 1.
     */
    private WorldIntArray generateBiomeTexture(float humidity, int width, int height) {
        BiomeSelector selector = new BiomeSelector(game.requireBiomesDatabase());

        WorldIntArray result = new WorldIntArray(width, height);

        WorldGenerator.getFocusCenter(width, height);

        // The tolerance is one pixel's span on the coarser axis. For 64 by 64 it is 1/64, about
        // 0.0156, so a definition point at temperature 0.5 marks pixel x = 32 and any other pixel
        // within that distance.
        float delta = Math.max(1f / width, 1f / height);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                float dx = (float) x / width;
                float dy = (float) y / height;
                float temperature = dx;
                float depth = dy;
                float distance = Float.MAX_VALUE;

                int value;
                // Pixels close to a definition point are painted magenta instead of their biome
                // colour. updateBiomeCursor checks for this colour to label them.
                if (hasBiomeDefinitionPoint(humidity, temperature, depth, delta)) {
                    value = BIOME_POINT_DEBUG_COLOR;
                } else {
                    Biome biome = selector.select(temperature, depth, humidity, distance);
                    value = biome.getDebugColor().getRgba8888();
                }

                result.setPrimitive(x, y, value);
            }
        }
        return result;
    }

    /**
     * Samples the biome's element map over the unit square in both axes. Each pixel's element is
     * chosen by ElementMapSelector from the world's element database.
     */
    private WorldIntArray generateElementMapTexture(WorldSnapshot world, Biome biome, int width, int height) {
        ElementMapSelector selector = new ElementMapSelector(world.getElementsDatabase(),
                biome.requireElementMapPoints());

        WorldIntArray result = new WorldIntArray(width, height);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                float dx = (float) x / width;
                float dy = (float) y / height;
                Element e = selector.select(dx, dy);

                int value = e.getDebugColor().getRgba8888();

                result.setPrimitive(x, y, value);
            }
        }
        return result;
    }

    /**
     * Runs the real element generator for the chosen biome and seed on a small world of the given
     * size. It copies each cell's element debug colour into the texture, so a different seed in
     * "sampleSeed" gives a different sample.
     */
    private WorldIntArray generateSampleTexture(WorldSnapshot world, Biome biome, int width, int height, int seed) {
        WorldElementGenerator gen = new WorldElementGenerator(width, height, seed, biome, world.getElementsDatabase());

        WorldIntArray result = new WorldIntArray(width, height);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                Element e = gen.getElementAt(x, y);

                int value = e.getDebugColor().getRgba8888();

                result.setPrimitive(x, y, value);
            }
        }
        return result;
    }

    @Override
    protected boolean isVisibleAtCreation() {
        return false;
    }

    /**
     * Turns the pointer's offset into a fraction of the element's on-screen size, then scales it
     * to texture cells. For example, offset 100 on a 200-pixel-wide element over 64 columns gives
     * dx 0.5 and x = 32. It then resolves the stored colour back to an element.
     */
    private Element lookupElement(TriggeredEvent event, WorldIntArray data) {
        ElementOffsetPoint cursor = event.requireOffsetPoint();

        float dx = cursor.getX() / event.getElement().requireArea().getWidth();
        float dy = cursor.getY() / event.getElement().requireArea().getHeight();

        int x = (int) (dx * data.getWidth());
        int y = (int) (dy * data.getHeight());
        int elementColorInt = data.getPrimitive(x, y);

        return lookupElement(elementColorInt);
    }

    /**
     * The biome definition point colour. If a biome's own debug colour were also magenta, its
     * pixels would be reported as definition points.
     */
    private static final int BIOME_POINT_DEBUG_COLOR = Color.MAGENTA.getRgba8888();

    @Override
    protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
        super.addEventHandlers(css, application);

        DirtyProperties properties = getProperties();

        // A plain counter held in the properties. Each trigger adds one.
        css.addEventHandler("incrementIterationCount", new Callback() {
            @Override
            public boolean call() {
                int c = properties.requireInt("iterationCount");
                properties.put("iterationCount", c + 1);
                return true;
            }
        });

        // Reports the normalised pointer position together with the current "biomeZ" humidity. It
        // then names either a definition point or the biome whose debug colour fills that pixel.
        css.addEventHandler("updateBiomeCursor", new Callback() {
            @Override
            public boolean call(TriggeredEvent event) {
                ElementOffsetPoint cursor = event.requireOffsetPoint();

                WorldIntArray data = (WorldIntArray) properties.get("biomeTexture");

                float dx = cursor.getX() / event.getElement().requireArea().getWidth();
                float dy = cursor.getY() / event.getElement().requireArea().getHeight();
                float dz = properties.requireFloat("biomeZ");
                int x = (int) (dx * data.getWidth());
                int y = (int) (dy * data.getHeight());
                int biomeColorInt = data.getPrimitive(x, y);

                if (biomeColorInt == BIOME_POINT_DEBUG_COLOR) {
                    properties.put("biomeCursor",
                            SafeStringFormatter.stringFormat("(%.2f,%.2f,%.2f): definition point", dx, dy, dz));
                } else {
                    Biome biome = lookupBiome(biomeColorInt);
                    properties.put("biomeCursor", SafeStringFormatter.stringFormat("(%.2f,%.2f,%.2f): %s", dx, dy, dz, biome));
                }

                return true;
            }
        });

        // Redraws the biome texture at a new humidity. The no-argument form reuses the stored
        // "biomeZ". The string form parses the page's value with Float.valueOf, which throws on
        // non-numeric text, and does not write it back to "biomeZ".
        css.addEventHandler("updateBiomeZ", new Callback() {
            private boolean call(float humidity) {
                properties.put("biomeTexture", generateBiomeTexture(humidity, 64, 64));
                return true;
            }

            @Override
            public boolean call() {
                return call(properties.requireFloat("biomeZ"));
            }

            @Override
            public boolean call(String value) {
                float humidity = Float.valueOf(value);
                return call(humidity);
            }
        });

        // The coordinates are recomputed here only for the readout text. The element itself is
        // resolved through lookupElement from the same pointer event.
        css.addEventHandler("updateElementMapCursor", new Callback() {
            @Override
            public boolean call(TriggeredEvent event) {
                ElementOffsetPoint cursor = event.requireOffsetPoint();

                WorldIntArray data = (WorldIntArray) properties.get("elementMapTexture");

                float dx = cursor.getX() / event.getElement().requireArea().getWidth();
                float dy = cursor.getY() / event.getElement().requireArea().getHeight();
                Element e = lookupElement(event, data);
                properties.put("elementMapCursor", SafeStringFormatter.stringFormat("(%.2f,%.2f): %s", dx, dy, e));

                return true;
            }
        });

        // The no-argument form reapplies the current biome by its id, which redraws both
        // world-dependent textures, for instance once a world exists. The string form switches to
        // the biome with that id.
        css.addEventHandler("updateElementMapBiome", new Callback() {
            @Override
            public boolean call() {
                Biome biome = (Biome) properties.require("elementMapBiome");
                return call(biome.getId());
            }

            @Override
            public boolean call(String id) {
                Biome biome = game.requireBiome(id);
                updateElementMapBiome(biome);
                return true;
            }
        });

        // Unlike the redraw during reset, this requires a world to be present. It regenerates the
        // sample using whatever seed and biome are currently stored.
        css.addEventHandler("updateSampleTexture", new Callback() {
            @Override
            public boolean call() {
                updateSampleTexture(game.requireLatestWorld());
                return true;
            }
        });

        css.addEventHandler("updateSampleTextureCursor", new Callback() {
            @Override
            public boolean call(TriggeredEvent event) {
                ElementOffsetPoint cursor = event.requireOffsetPoint();

                WorldIntArray data = (WorldIntArray) properties.get("sampleTexture");

                float dx = cursor.getX() / event.getElement().requireArea().getWidth();
                float dy = cursor.getY() / event.getElement().requireArea().getHeight();
                Element e = lookupElement(event, data);
                properties.put("sampleCursor", SafeStringFormatter.stringFormat("(%.2f,%.2f): %s", dx, dy, e));

                return true;
            }
        });
    }

    /**
     * Finds the biome whose debug colour equals the pixel value by searching the game's biome
     * database.
     */
    private Biome lookupBiome(int rgba8888) {
        return game.requireBiomesDatabase().requireFirst(b -> b.getDebugColor().getRgba8888() == rgba8888);
    }

    /**
     * Resolves element colours against the latest world's element database, so it needs a world to
     * exist.
     */
    private Element lookupElement(int rgba8888) {
        return game.requireLatestWorld().getElementsDatabase()
                .requireFirst(e -> e.getDebugColor().getRgba8888() == rgba8888);
    }

    @Override
    protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
        return getCenterCenterArea(component, fullScreen);
    }
}
