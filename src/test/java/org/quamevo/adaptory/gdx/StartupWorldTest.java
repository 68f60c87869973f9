package org.quamevo.adaptory.gdx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.game.types.generated.MouseCursor;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.app.CommandLineOptions;

/**
 * Builds the start-up world from the shipped type definitions the way GameStarterAndStopper does
 * for {@link GameStarterState#STARTUP_GAME}, and loads the global types that OniTestGame loads
 * before the main menu.
 */
@SuppressWarnings("deprecation")
class StartupWorldTest {

	@Test
	void startupWorldIsBuiltFromShippedDefinitions() throws IOException {
		if (!CommandLineOptions.isInitialised()) {
			CommandLineOptions.initialise(new String[0]);
		}
		// ResourceFinder and the loaders read files through Gdx.files; the desktop backend's
		// implementation needs no window.
		if (Gdx.files == null) {
			Gdx.files = new Lwjgl3Files();
		}

		final GlobalGameTypeDatabase types = GlobalGameTypeDatabase.newTestInstance();
		types.loadTypes();
		final MouseCursor hand = types.requireMouseCursor("hand");
		assertTrue(hand.requirePath().exists(new GameControls()));
		assertFalse(types.requireMusicTracksDatabase().isEmpty());
		// InGameDatabasePanel opens it when MainScene builds its dialogs for the start-up world.
		types.requireWikiPage("root");

		final World world = new World(GameStarterState.STARTUP_GAME.getWorldWidth(),
				GameStarterState.STARTUP_GAME.getWorldHeight(), DatabaseLoadOption.FORCE_RELOAD,
				new NullGameStateResolver());
		assertEquals("default", world.requireDifficultyLevel().getId());
		// MainScene.createCombinedRenderers needs these when it builds its renderers.
		world.requireMassPacketType("liquid");
		world.requireMassPacketType("gas");
		for (final MassPacketType packetType : world.getMassPacketTypesDatabase()) {
			world.requireBuildingType(packetType.requirePipeBuildingTypeId());
		}
		world.assertDatabasesAreValid();
	}

	@Test
	void shippedDefaultsFollowTheKeysTheyAreDerivedFrom() {
		if (!CommandLineOptions.isInitialised()) {
			CommandLineOptions.initialise(new String[0]);
		}
		if (Gdx.files == null) {
			Gdx.files = new Lwjgl3Files();
		}
		final World world = new World(1, 1, DatabaseLoadOption.FORCE_RELOAD, new NullGameStateResolver());
		// water sets liquidShaderColor and packetColor but no debugColor
		final Element water = world.requireElement("water");
		assertEquals(water.getLiquidShaderColor(), water.getDebugColor());
		// berry-bush sets fruitGrowthSize but neither automaticallyDropsFruitAtGrowth nor overgrownAtGrowth
		final PlantType berryBush = world.requirePlantType("berry-bush");
		assertEquals(berryBush.getAutomaticallyDropsFruitAtGrowth() - berryBush.getFruitGrowthSize(), berryBush.getOvergrownAtGrowth());
	}
}
