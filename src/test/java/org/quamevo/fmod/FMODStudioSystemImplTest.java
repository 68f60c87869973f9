/*
 * Both tests open an FMOD Studio system inside try-with-resources, with a LWJGL MemoryStack, and
 * close the system before the stack is popped. The first test loads eleven banks and checks the
 * bus count, the event and snapshot lookups, and a global parameter looked up by name. The second
 * test loads two banks and asks to start the music event with a parameter map, expecting an
 * FMODException. It then starts the same event without parameters and expects an instance back.
 */
package org.quamevo.fmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.lwjgl.system.MemoryStack;

/**
 * Opens FMOD Studio on the game's banks the way DesktopLauncher does (the build runs the tests
 * with the FMOD stand-in of stubs/fmod on LWJGL's library path).
 */
class FMODStudioSystemImplTest {

	@Test
	void loadsTheGamesBanksAndGlobalParameters() {
		final List<File> banks = new ArrayList<>();
		for (final String name : new String[] { "Main.strings", "Main", "Ambience", "Buildings", "Events", "Items",
				"Music", "Pawns", "SFX", "UI", "Music.full" }) {
			// Paths are relative to the working directory, so the tests must run from the folder
			// that holds banks.
			banks.add(new File("banks", name + ".bank"));
		}
		try (MemoryStack stack = MemoryStack.stackPush();
				FMODStudioSystemImpl system = new FMODStudioSystemImpl(stack, 64, true, banks, 64)) {
			assertEquals(6, system.getAllBuses().size());
			assertTrue(system.hasEvent("event:/Music/Main menu"));
			assertTrue(system.hasSnapshot("snapshot:/Game Is Paused"));
			// A snapshot path is not found as an event, so hasEvent and hasSnapshot look in
			// separate sets.
			assertFalse(system.hasEvent("snapshot:/Game Is Paused"));
			// listed by FMOD_Studio_System_GetParameterDescriptionList on the system's handle
			assertTrue(system.hasGlobalParameter("Music Volume"));
			assertEquals("Music Volume", system.getGlobalParameterByName("Music Volume").getName());
		}
	}

	@Test
	void anInstanceThatFailsToStartGivesBackItsPointer() {
		final List<File> banks = List.of(new File("banks", "Main.strings.bank"), new File("banks", "Music.bank"));
		try (MemoryStack stack = MemoryStack.stackPush();
				FMODStudioSystemImpl system = new FMODStudioSystemImpl(stack, 64, false, banks, 1)) {
			final EventDescription music = system.getEvent("event:/Music/Main menu");
			assertThrows(FMODException.class, () -> music.start2DInstance(false, Map.of("Progression", 1f), true));
			// The failed start above must not stop the same description from starting a plain
			// instance afterwards.
			assertNotNull(music.start2DInstance(false));
		}
	}
}
