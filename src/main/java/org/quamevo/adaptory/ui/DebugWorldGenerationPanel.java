/*
 * Builds a debug dialog that shows a world snapshot as images, one per world-generation value plus
 * the element and biome maps. resetProperties clears the cursor texts and, if the game already has
 * a world, calls updateTextures. That method stores the snapshot under "currentWorld" and then
 * rebuilds every texture. The mouse handlers turn a pointer offset into a cell coordinate of that
 * stored snapshot and print what lies there. The regenerate handler builds a fresh world of the
 * same size and sends it through updateTextures. Every handler reads "currentWorld", so it needs
 * updateTextures to have run first.
 */
package org.quamevo.adaptory.ui;

import java.util.function.Function;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.records.generated.WorldGenerationCellData;
import org.quamevo.adaptory.simulation.WorldIntArray;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generation.WorldGenerator;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Grayscale;
import org.quamevo.gdx.geometry.ElementOffsetPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.TriggeredEvent;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class DebugWorldGenerationPanel extends MovableDialog {
	private static final GdxLog log = GdxLog.newLog(DebugWorldGenerationPanel.class);

	@SuppressWarnings("null")
	public DebugWorldGenerationPanel(final OniTestGame game, final OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.DEBUG_WORLD_GENERATION);
		this.game = game;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/debug-world-generation.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Debug";
	}

	@Override
	protected void resetProperties(final DirtyProperties properties) {
		super.resetProperties(properties);

		properties.put("currentWorldCursor", "(nothing)");
		properties.put("currentBiomeCursor", "(nothing)");

		final WorldSnapshot current = game.getLatestWorld();
		// The old snapshot is removed first, so when the game has no world yet the page shows none
		// instead of a stale one.
		properties.remove("currentWorld");
		if (current != null) {
			updateTextures(current);
		}
	}

	private void updateTextures(final WorldSnapshot current) {
		// Stores the snapshot that the cursor and regenerate handlers later read back, together
		// with its hash code.
		properties.put("currentWorld", current);
		properties.put("hashCode", current.hashCode());

		// Each texture reads a single float from every cell's generation data; the lambdas only
		// choose which one.
		properties.put("temperatureTexture", generateBiomeTexture(current, (data) -> data.getTemperature()));
		properties.put("humidityTexture", generateBiomeTexture(current, (data) -> data.getHumidity()));
		properties.put("depthTexture", generateBiomeTexture(current, (data) -> data.getDepth()));
		properties.put("richnessTexture", generateBiomeTexture(current, (data) -> data.getRichness()));
		properties.put("weirdnessTexture", generateBiomeTexture(current, (data) -> data.getWeirdness()));
		properties.put("cavenessTexture", generateBiomeTexture(current, (data) -> data.getCaveness()));

		// current world
		properties.put("currentTexture", generateWorldTexture(current));
		properties.put("biomeTexture", generateWorldBiomeTexture(current));
	}

	/**
	 * Produces a width-by-height image with one pixel per cell. Each cell's float goes through
	 * Grayscale.colorf and is written as a packed RGBA8888 int. The generation data is fetched
	 * once per cell inside the loop.
	 */
	private WorldIntArray generateBiomeTexture(final WorldSnapshot world, final Function<WorldGenerationCellData, Float> callback) {
		final int width = world.getWidth();
		final int height = world.getHeight();
		final WorldIntArray result = new WorldIntArray(width, height);
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				final WorldGenerationCellData cell = world.getWorldGenerationData().get(x, y);
				final float value = callback.apply(cell);
				final int valueint = Grayscale.colorf(value).getRgba8888();
				result.setPrimitive(x, y, valueint);
			}
		}
		return result;
	}

	/**
	 * Colors each cell with its element's debug color, giving a map of what the world contains.
	 */
	private WorldIntArray generateWorldTexture(final WorldSnapshot world) {
		final int width = world.getWidth();
		final int height = world.getHeight();
		final WorldIntArray result = new WorldIntArray(width, height);
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				final Element e = world.getElementAt(x, y);
				final int value = e.getDebugColor().getRgba8888();
				result.setPrimitive(x, y, value);
			}
		}
		return result;
	}

	/**
	 * Colors each cell by its generated biome. requireBiome is used here, whereas the cursor text
	 * calls getBiome.
	 */
	private WorldIntArray generateWorldBiomeTexture(final WorldSnapshot world) {
		final int width = world.getWidth();
		final int height = world.getHeight();
		final WorldIntArray result = new WorldIntArray(width, height);
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				final WorldGenerationCellData cell = world.getWorldGenerationData().get(x, y);
				final Biome biome = cell.requireBiome();
				final int value = biome.getDebugColor().getRgba8888();
				result.setPrimitive(x, y, value);
			}
		}
		return result;
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	@Override
	protected void addEventHandlers(final AnimatedCssBox css, final UserInterfaceApplication application) {
		super.addEventHandlers(css, application);

		// Turns the pointer's offset inside the image into a fraction of the element's size and
		// scales it to world cells. For example, a 400-pixel-wide image over a 200-cell world with
		// the cursor at x 101 gives 0.2525, and 0.2525 × 200 = 50.5, which truncates to cell 50.
		css.addEventHandler("updateCurrentWorldCursor", new Callback() {
			@SuppressWarnings("unused")
			@Override
			public boolean call(final TriggeredEvent event) {
				final ElementOffsetPoint cursor = event.requireOffsetPoint();
				final WorldSnapshot world = (WorldSnapshot) properties.get("currentWorld");
				final float dx = cursor.getX() / event.getElement().requireArea().getWidth();
				final float dy = cursor.getY() / event.getElement().requireArea().getHeight();
				final int x = (int) (dx * world.getWidth());
				final int y = (int) (dy * world.getHeight());

				final WorldCellReadPermissions cell = world.getCell(x, y);
				final Element e = cell.getElement();
				final WorldGenerationCellData data = world.getWorldGenerationData().get(x, y);
				// Collects one line for the coordinate and element and one for the biome. Each
				// line is escaped before joining with "<br>\n", so values are shown as text inside
				// the HTML.
				final RequiringList<String> debug = new RequiringArrayList<String>();
				debug.add(SafeStringFormatter.sf("(%s,%s): %s", x, y, e));
				debug.add(SafeStringFormatter.sf("biome: %s", data.getBiome()));

				properties.put("currentWorldCursor", debug.map(s -> StringUtil.escape(s)).join("<br>\n"));
				return true;
			}
		});

		// Uses the same offset-to-cell mapping as the world cursor, but reports only the biome
		// from the generation data.
		css.addEventHandler("updateBiomeCursor", new Callback() {
			@SuppressWarnings("unused")
			@Override
			public boolean call(final TriggeredEvent event) {
				final ElementOffsetPoint cursor = event.requireOffsetPoint();
				final WorldSnapshot world = (WorldSnapshot) properties.get("currentWorld");
				final float dx = cursor.getX() / event.getElement().requireArea().getWidth();
				final float dy = cursor.getY() / event.getElement().requireArea().getHeight();
				final int x = (int) (dx * world.getWidth());
				final int y = (int) (dy * world.getHeight());

				final WorldGenerationCellData data = world.getWorldGenerationData().get(x, y);

				properties.put("currentBiomeCursor", SafeStringFormatter.sf("(%s,%s): %s", x, y, data.getBiome()));
				return true;
			}
		});

		css.addEventHandler("generateNewWorld", new Callback() {
			@SuppressWarnings("unused")
			@Override
			public boolean call() {
				// Takes its size and time manager from the snapshot currently on display, so the
				// new world matches it.
				WorldSnapshot snapshot = (WorldSnapshot) properties.get("currentWorld");

				final int width = snapshot.getWidth();
				final int height = snapshot.getHeight();

				// FORCE_RELOAD is passed as the database load option for the new world.
				World world = new World(width, height, snapshot.getTimeManager(), DatabaseLoadOption.FORCE_RELOAD, game.getGameStateResolver());

				final WorldGenerator gen = new WorldGenerator(game);
				// The result only feeds this panel's properties through updateTextures; nothing
				// here hands it back to the game.
				world = gen.generate(world, new ReproducibleRandom());
				snapshot = new WorldSnapshot(world);

				updateTextures(snapshot);
				return true;
			}
		});
	}

	private final OniTestGame game;

	@Override
	protected ScreenArea getOriginalPosition(final Component component, final ScreenArea fullScreen) {
		return getCenterCenterArea(component, fullScreen);
	}
}
