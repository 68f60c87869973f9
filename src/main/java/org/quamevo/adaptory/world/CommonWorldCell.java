/*
 * Base for a cell at fixed world coordinates that keeps a reference to its world; all three are
 * set once at construction. The static createDefault methods supply the initial attribute values
 * for a new cell: the vacuum element, zero for numbers and network ids, false for flags, and an
 * empty log list. Of these, only createDefaultElement reads the World argument.
 */
package org.quamevo.adaptory.world;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class CommonWorldCell<@NonNull WorldType> implements WorldValidatable<WorldType>, Positionable {

	private final WorldType world;
	private final int worldX;
	private final int worldY;

	public CommonWorldCell(WorldType world, int worldX, int worldY) {
		this.world = world;
		this.worldX = worldX;
		this.worldY = worldY;
	}

	@Override
	public int getX() {
		return worldX;
	}

	@Override
	public int getY() {
		return worldY;
	}

	public static Element createDefaultElement(World world) {
		return world.requireElementVacuum();
	}

	public static double createDefaultMass(World world) {
		return 0;
	}

	public static double createDefaultTotalTemperature(World world) {
		return 0;
	}

	public static float createDefaultLightLevel(World world) {
		return 0;
	}

	public static float createDefaultLightHue(World world) {
		return 0;
	}

	public static float createDefaultMovementX(World world) {
		return 0;
	}

	public static float createDefaultMovementY(World world) {
		return 0;
	}

	public static boolean createDefaultIgnoreSimulation(World world) {
		return false;
	}

	public static boolean createDefaultLocallyChanged(World world) {
		return false;
	}

	public static boolean createDefaultSpaceExposure(World world) {
		return false;
	}

	public static boolean createDefaultHiddenByFogOfWar(World world) {
		return false;
	}

	public static boolean createDefaultInAurora(World world) {
		return false;
	}

	public static int createDefaultAnywhereAccessibilityNetworkId(World world) {
		return 0;
	}

	public static int createDefaultAutomationNetworkAccessibilityNetworkId(World world) {
		return 0;
	}

	public static int createDefaultElectricityNetworkAccessibilityNetworkId(World world) {
		return 0;
	}

	public static int createDefaultPawnAccessibilityNetworkId(World world) {
		return 0;
	}

	public static int createDefaultPawnThroughDoorsAccessibilityNetworkId(World world) {
		return 0;
	}

	public static int createDefaultPawnThroughLockedDoorsAccessibilityNetworkId(World world) {
		return 0;
	}

	/**
	 * A new list on each call, so no two cells share one log list.
	 */
	public static List<String> createDefaultLogs(World world) {
		return new ArrayList<>();
	}

	public WorldType getWorld() {
		return world;
	}

	@Override
	public String toString() {
		// For example, a subclass named Tile at (3, 7) prints as "[Tile @ 3,7]".
		return SafeStringFormatter.sf("[%s @ %s,%s]", getClass().getSimpleName(), worldX, worldY);
	}

}
