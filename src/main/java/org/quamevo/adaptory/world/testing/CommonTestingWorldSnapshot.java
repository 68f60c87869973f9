/*
 * Abstract snapshot base that forwards both constructors to AbstractCommonWorldSnapshot and fixes
 * the change layer manager type to TestingWorldChangeLayerManager. Its single override makes the
 * snapshot report no pawns.
 */
package org.quamevo.adaptory.world.testing;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.AbstractCommonWorldSnapshot;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.HasChangeLayerManager;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.testing.generated.TestingWorldChangeLayerManager;

@NonNullByDefault
public abstract class CommonTestingWorldSnapshot extends AbstractCommonWorldSnapshot implements HasChangeLayerManager<TestingWorldChangeLayerManager> {
	public CommonTestingWorldSnapshot(
			@NonNull DatabaseLoadOption loadOption,
			@NonNull GlobalGameStateResolver gameStateResolver) {
		super(loadOption, gameStateResolver);
	}

	public CommonTestingWorldSnapshot(
			@NonNull CommonWorldDatabases world,
			@NonNull GlobalGameStateResolver gameStateResolver) {
		super(world, gameStateResolver);
	}

	/**
	 * Callers always get an empty list, so any loop over pawn names in these snapshots does
	 * nothing.
	 */
	@Override
	public @NonNull RequiringList<@NonNull String> getAllPawnNames() {
		return RequiringArrayList.emptyList();
	}
}
