/*
 * Checks StoredMass and TargetSuppliedMass against one world built for the whole class, at the
 * start-up game's size and with its type databases force-reloaded. The setup sets command-line
 * options and Gdx.files only when they are not already set, because other tests in the same JVM
 * may have set them. One test changes a mass and checks its temperature; the other toggles filters
 * and checks the original target lists.
 */
package org.quamevo.adaptory.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.gdx.GameStarterState;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.app.CommandLineOptions;

/**
 * Masses held by buildings and pawns keep their temperature and their filters when changed.
 */
class StoredAndTargetSuppliedMassTest {

	/**
	 * Built once in loadTypes and shared by both tests, which only read its databases.
	 */
	private static World world;

	@BeforeAll
	static void loadTypes() {
		if (!CommandLineOptions.isInitialised()) {
			CommandLineOptions.initialise(new String[0]);
		}
		if (Gdx.files == null) {
			Gdx.files = new Lwjgl3Files();
		}
		world = new World(GameStarterState.STARTUP_GAME.getWorldWidth(),
				GameStarterState.STARTUP_GAME.getWorldHeight(), DatabaseLoadOption.FORCE_RELOAD,
				new NullGameStateResolver());
	}

	@Test
	void replacingTheMassKeepsTheTemperature() {
		// The expected 300 is 600 / 2, the starting ratio. The assertion requires it to stay 300
		// after the mass becomes 5, not to become 600 / 5 = 120.
		final StoredMass mass = new StoredMass(world.requireElement("water"), 2, 600);

		assertEquals(300, mass.replace(5).getTemperature(), 1e-9);
	}

	@Test
	void togglingAFilterLeavesTheOldTargetUnchanged() {
		final InputMassDefinition slot = world.requireBuildingType("storage-box").requireInputMassDefinition("storage");
		final ItemType berry = world.requireItemType("berry");
		final Element water = world.requireElement("water");
		final TargetSuppliedMass before = new TargetSuppliedMass(10, RequiringArrayList.of(water), RequiringArrayList.of(berry));

		// The results of both toggles are ignored. The assertions below require that toggling
		// leaves before's own lists as they were built: berry only and water only.
		before.toggleItemType(slot, world.requireItemType("seed"), world.getItemTypesDatabase());
		before.toggleElement(slot, world.requireElement("oxygen"), world.getElementsDatabase());

		assertEquals(List.of(berry), before.requireTargetItemTypes());
		assertEquals(List.of(water), before.requireTargetElements());
	}
}
