/*
 * Serves as a ChangeLayer base class whose subclasses always report that their changes affect
 * neighbouring chunks. Because that method is final, subclasses cannot change the answer.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public abstract class NeighbourChangeLayer<@NonNull WorldTileAttributeType> extends
		ChangeLayer<WorldTileAttributeType> {

	public NeighbourChangeLayer(
			final AbstractChangeLayerManager<WorldTileAttributeType, ?, ?, ?> changedLayerManager) {
		super(changedLayerManager);
	}

	/**
	 * The value is fixed at true for every instance of every subclass.
	 */
	@Override
	public final boolean doesChangeLayerImpactNeighbouringChunks() {
		return true;
	}
}
