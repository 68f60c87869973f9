/*
 * Builds an Element from an in-memory property set to check a default that is derived from other
 * keys. Only four keys are given: phase, fixed, defaultTemperature and density. No key says
 * anything about movement, so hasMovement must come from the liquid phase combined with fixed
 * being true.
 */
package org.quamevo.adaptory.model.types.generated;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.RequiringProperties;

/**
 * Defaults that BaseElement.load derives from other keys of the same element file.
 */
class BaseElementTest {

	@Test
	void aFixedLiquidHasNoMovementByDefault() throws Exception {
		// Gdx.files is static and shared across tests, so it is set only when no earlier test has
		// set it.
		if (Gdx.files == null) {
			Gdx.files = new Lwjgl3Files();
		}
		Properties file = new Properties();
		file.setProperty("phase", "LIQUID");
		file.setProperty("fixed", "true");
		file.setProperty("defaultTemperature", "300");
		file.setProperty("density", "1");
		// The internal file handle is resolved through Gdx.files, which must already be set at
		// this point.
		Element element = new Element("fixed-liquid", Gdx.files.internal("game/elements/water.properties"),
				new RequiringProperties(file), null, new NullGameStateResolver());
		assertFalse(element.hasMovement());
	}
}
