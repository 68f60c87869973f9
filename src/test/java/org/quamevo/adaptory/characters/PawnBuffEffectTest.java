/*
 * Checks that a speed buff and a speed-category buff each report the second of their two amounts
 * as effective while the global demo flag is set. The flag is static state on the asset manager
 * and other tests share it. The test saves it first and restores it in a finally block, so later
 * tests see the value they started with.
 */
package org.quamevo.adaptory.characters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.records.generated.PawnBuffEffectCategoriesAttributes;
import org.quamevo.adaptory.records.generated.PawnBuffEffectsAttributes;
import org.quamevo.adaptory.util.RequiringArrayList;

/**
 * A buff, by speed or by speed category, takes its demo amount when the game runs as its demo.
 */
class PawnBuffEffectTest {

	@SuppressWarnings("deprecation")
	@Test
	void theDemoTakesTheDemoAmount() {
		// The amounts are 0.8 and 0.5, and only 0.5 is expected back in demo mode.
		PawnBuffEffect effect = new PawnBuffEffect(new PawnBuffEffectsAttributes(false, PawnSpeed.WALKING_SPEED,
				PawnBuffFunction.MULTIPLY_DELTA, 0.8f, 0.5f, RequiringArrayList.emptyList(), RequiringArrayList.emptyList()));
		PawnBuffEffectCategory category = new PawnBuffEffectCategory(new PawnBuffEffectCategoriesAttributes(false,
				PawnSpeedCategory.MOVING_AT, PawnBuffFunction.MULTIPLY_DELTA, 0.8f, 0.5f, RequiringArrayList.emptyList(),
				RequiringArrayList.emptyList()));
		boolean wasDemo = OniAssetManager.isDemo();
		try {
			OniAssetManager.setIsDemo(true);
			assertEquals(0.5f, effect.getEffectiveAmount());
			assertEquals(0.5f, category.getEffectiveAmount());
		} finally {
			OniAssetManager.setIsDemo(wasDemo);
		}
	}
}
