/*
 * Fixed map from each PathfindingOption to its own PathfindingNetwork, built once at construction.
 * Networks are not written out: serialisation emits the fixed string "_not serialized". Both
 * readers return the world's default networks from CommonWorld instead of restoring state.
 */
package org.quamevo.adaptory.paths;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.yaml.WrappedYaml;

@NonNullByDefault
public class PathfindingNetworkManager extends ImmutableRequiringHashMap<PathfindingOption, PathfindingNetwork> implements WorldSerializable {

	private static final long serialVersionUID = 1L;
	
	public PathfindingNetworkManager() {
		super(createUnderlyingMap());
	}
	
	/**
	 * Static because it runs before super; values() holds no duplicates, so putUnique adds exactly
	 * one fresh network per option.
	 */
	private static RequiringMap<PathfindingOption, PathfindingNetwork> createUnderlyingMap() {
		final RequiringMap<PathfindingOption, PathfindingNetwork> map = new RequiringHashMap<>();
		for (final PathfindingOption option : PathfindingOption.values()) {
			map.putUnique(option, new PathfindingNetwork(option));
		}
		return map;
	}
	
	@Override public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.value("_not serialized");
	}

	/**
	 * Ignores the YAML entirely.
	 */
	@Deprecated public static PathfindingNetworkManager serializeFromYaml(final World world, final WrappedYaml requireYaml) {
		return CommonWorld.getDefaultPathfindingNetworks(world);
	}

	public static PathfindingNetworkManager serializeFromJson(final World world, BetterJsonReader requireJson, final GlobalGameTypeDatabase types) throws IOException {
		// Consumes the single string written by serializeToJson, so the reader is left past this
		// value.
		requireJson.nextString();
		
		// The networks are not serialized; the defaults are rebuilt instead
		return CommonWorld.getDefaultPathfindingNetworks(world);
	}

}
