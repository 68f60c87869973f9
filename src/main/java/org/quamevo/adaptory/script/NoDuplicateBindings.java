/*
 * Serves as the javax.script.Bindings map that GroovyEngine evaluates scripts against, keyed by
 * variable name, and also exposes its entries as named attributes. putUnique refuses the key
 * "this", which a script could not refer to, before passing the entry to the parent map. The
 * static helpers fill a map with shared constants and functions, and the factories create a new
 * map and add the constants first, then the functions. The overloads without a WorldTime build a
 * WorldTime(24) and a default SimulationConfig and derive the tick constants from those.
 */
package org.quamevo.adaptory.script;

import javax.script.Bindings;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.script.functions.CommonPrimitiveFunctions;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldTime;

/**
 * A {@link RequiringHashMap} which subscribes to the {@link Bindings} interface
 * so can be used safely in scripts
 */
public class NoDuplicateBindings extends RequiringHashMap<String, Object> implements Bindings, NamedAttributes {
	private static final long serialVersionUID = 1L;

	public NoDuplicateBindings() {
		super();
	}

	/**
	 * Starts out holding the entries of the given bindings; GroovyEngine uses this constructor to
	 * take a per-call copy.
	 */
	public NoDuplicateBindings(Bindings bindings) {
		super(bindings);
	}

	@Override
	public void putUnique(String key, Object value) {
		// The check runs before the parent's putUnique, so the map is left unchanged when this
		// throws. The message includes the value that was offered.
		if (key.equals("this")) {
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
					"Having '%s' in a bindings does not make sense, as it can't be referred to: %s", key, value));
		}
		super.putUnique(key, value);
	}

	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Copies each entry into a new map sized to this one. The keys come from keySet and so are
		// already distinct, which lets every putUnique call add a new key.
		RequiringMap<@NonNull String, @Nullable Object> result = new RequiringHashMap<>(size());
		for (String key : keySet()) {
			result.putUnique(NullUtils.requireNonNull(key), require(key));
		}
		return result;
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// Always throws, so callers through NamedAttributes cannot use this method on these
		// bindings.
		throw new UnsupportedOperationException("not sure this is useful");
	}

	/** Binding variables which are common and useful in almost all scenarios */
	@NonNullByDefault
	public static void addCommonConstants(NoDuplicateBindings bindings, WorldTime timeManager,
			SimulationConfig simulationConfig) {
		bindings.putUnique("C_TO_KELVIN", Element.C_TO_KELVIN);
		bindings.putUnique("DEFAULT_FALLING_SPEED", WorldTime.DEFAULT_FALLING_SPEED);
		// Derived from the given WorldTime and config as the number of ticks expected for 1.0 game
		// days.
		bindings.putUnique("TICKS_PER_DAY",
				timeManager.getExpectedTicksForGameDays(1.0f, simulationConfig));
		bindings.putUnique("TICKS_PER_SECOND", timeManager.getTicksPerGameSecond());
		bindings.putUnique("IS_DEMO", OniAssetManager.isDemo());
		bindings.putUnique("IS_BOOTH", OniAssetManager.isBooth());
	}

	/**
	 * Adds the common constants using a default {@link WorldTime} and
	 * {@link SimulationConfig}.
	 */
	@NonNullByDefault
	public static void addCommonConstants(NoDuplicateBindings bindings) {
		// New default instances are built on every call, so the tick constants follow these
		// defaults and not the settings of any running game.
		WorldTime timeManager = new WorldTime(24);
		SimulationConfig simulationConfig = new SimulationConfig();
		addCommonConstants(bindings, timeManager, simulationConfig);
	}

	/** @see #addCommonConstants(NoDuplicateBindings) */
	@NonNullByDefault
	public void addCommonConstants() {
		addCommonConstants(this);
	}

	/** Binding functions which are common and useful in almost all scenarios */
	@NonNullByDefault
	public static void addCommonFunctions(NoDuplicateBindings b) {
		CommonPrimitiveFunctions.apply(b);
	}

	/** @see #addCommonFunctions(NoDuplicateBindings) */
	@NonNullByDefault
	public void addCommonFunctions() {
		CommonPrimitiveFunctions.apply(this);
	}

	/**
	 * @deprecated Please provide a {@link WorldTime} and
	 *             {@link SimulationConfig} instead.
	 */
	@Deprecated
	@NonNullByDefault
	public static NoDuplicateBindings newWithCommonBindings() {
		NoDuplicateBindings b = new NoDuplicateBindings();
		addCommonConstants(b);
		addCommonFunctions(b);
		return b;
	}
	
	@NonNullByDefault
	public static NoDuplicateBindings newWithCommonBindings(WorldTime timeManager, SimulationConfig simulationConfig) {
		NoDuplicateBindings b = new NoDuplicateBindings();
		// Constants go in before functions here, matching the order in the deprecated overload
		// above.
		addCommonConstants(b, timeManager, simulationConfig);
		addCommonFunctions(b);
		return b;
	}
}
