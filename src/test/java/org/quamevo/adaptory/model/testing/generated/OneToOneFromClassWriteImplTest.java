/*
 * Checks that a refused setTo on a one-to-one link leaves both ends of the existing link as they
 * were. It builds a one-cell testing world and links two sources to two distinct targets. It then
 * tries to point the first source at the target the second source already holds, and checks the
 * links in both directions afterwards.
 */
package org.quamevo.adaptory.model.testing.generated;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.world.testing.CommonTestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;
import org.quamevo.gdx.app.CommandLineOptions;

/**
 * setTo keeps both sides of the one-to-one link in step.
 */
class OneToOneFromClassWriteImplTest {

	@Test
	void refusedSetToLeavesTheCurrentLinkWhole() {
		// the world's databases are read through Gdx.files, as in StartupWorldTest
		if (!CommandLineOptions.isInitialised()) {
			CommandLineOptions.initialise(new String[0]);
		}
		if (Gdx.files == null) {
			Gdx.files = new Lwjgl3Files();
		}
		// A 1 by 1 world is enough, because all four linked objects are created in its single
		// cell.
		TestingWorld world = CommonTestingWorld.newTestInstance(1, 1);
		TestingWorldCellWritePermissions cell = world.getCell(0, 0);
		OneToOneFromClassWrite first = OneToOneFromClassWrite.newInstance(cell);
		OneToOneFromClassWrite second = OneToOneFromClassWrite.newInstance(cell);
		OneToOneToClassWrite firstTarget = OneToOneToClassWrite.newInstance(cell);
		OneToOneToClassWrite claimed = OneToOneToClassWrite.newInstance(cell);
		first.setTo(firstTarget);
		second.setTo(claimed);

		// claimed is already linked from second, so the move is refused with
		// IllegalStateException. The asserts after it show the refusal changed neither first's
		// forward link nor firstTarget's back link.
		assertThrows(IllegalStateException.class, () -> first.setTo(claimed));
		assertSame(firstTarget, first.getTo());
		assertSame(first, firstTarget.getFrom());
		// setting the current target again is still allowed
		first.setTo(firstTarget);
		// Setting a source to the target it already holds must keep the back link in place.
		assertSame(first, firstTarget.getFrom());
	}
}
