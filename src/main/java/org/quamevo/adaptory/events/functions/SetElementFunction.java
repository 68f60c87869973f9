/*
 * Overwrites one cell at (x, y) with the given element, mass and total temperature, writing them
 * in that order with no checks on the numbers.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;

public class SetElementFunction {
	public static final String FUNCTION_NAME = "setElement";
	
	private final @NonNull World world;
	
	public SetElementFunction(@NonNull World world) {
		this.world = world;
	}

	public void call(int x, int y, @NonNull Element element, double mass, double totalTemp) {
		WorldCellWritePermissions cell = world.getCell(x, y);
		cell.setElement(element);
		cell.setMass(mass);
		cell.setTotalTemperature(totalTemp);
	}
}
