/*
 * Wraps a WorldGenerationCellDataAttributes record by handing it unchanged to the base class
 * constructor.
 */
package org.quamevo.adaptory.records.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class WorldGenerationCellData extends BaseWorldGenerationCellData {
	public WorldGenerationCellData(WorldGenerationCellDataAttributes attr) {
		super(attr);
	}

}
