/*
 * Records, for each world point, the distinct points that flow into it. Entries are keyed by the
 * receiving point, so looking up a target answers whether a given source feeds it. The network
 * also holds the weights it was built with, and edge counts come from the weight graph rather than
 * from this map. A row-by-row dump to standard error shows, for each tile, which of its four
 * neighbours feed it.
 */
package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class MassPacketDirectionNetwork extends RequiringHashMap<WorldPoint, RequiringList<WorldPoint>> {
	private static final long serialVersionUID = 1L;

	private final AbstractMassPacketSimulation.MassPacketNetworkWeights weights;
	
	public MassPacketDirectionNetwork(AbstractMassPacketSimulation.MassPacketNetworkWeights weights) {
		this.weights = weights;
	}


	/**
	 * Creates the incoming list on first use and skips a source that is already present, so each
	 * source appears at most once per target.
	 */
	public void createReverseConnection(WorldPoint target, WorldPoint source) {
		if (!containsKey(target))  {
			putUnique(target, new RequiringArrayList<>());
		}
		if (!require(target).contains(source)) {
			require(target).add(source);
		}
	}

	public boolean hasFlowDirection(WorldPoint source, WorldPoint target) {
		// Checking containsKey first means a target with no entry answers false rather than going
		// through require.
		return containsKey(target) && require(target).contains(source);
	}

	public AbstractMassPacketSimulation.MassPacketNetworkWeights getWeights() {
		return weights;
	}

	public int getNumberOfEdges(WorldPoint source) {
		// Reads the count from the weights' graph, not from the incoming lists held in this map.
		return weights.getGraph().require(source).size();
	}


	public void printToStderr(World world) {
		System.err.println("network status froms:");
		for (int y = 0; y < world.getHeight(); y++) {
			for (int x = 0; x < world.getWidth(); x++) {
				WorldPoint p = new WorldPoint(x, y);
				// getOrDefault lets tiles with no incoming flow print four blanks.
				RequiringList<WorldPoint> froms = getOrDefault(p, RequiringArrayList.emptyList());
				String n = froms.contains(p.north()) ? "N" : " ";
				String s = froms.contains(p.south()) ? "S" : " ";
				String w = froms.contains(p.west()) ? "W" : " ";
				String e = froms.contains(p.east()) ? "E" : " ";
				// Example: a tile at (2,3) fed from its north and east neighbours prints "(2,3) N
				// E  " followed by the separator.
				System.err.print(SafeStringFormatter.stringFormat("(%s,%s) %s%s%s%s  ", x, y, n, s, w, e));
			}
			System.err.println();
		}
	}

}
