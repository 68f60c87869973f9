/*
 * Stores the user's key bindings as overrides of the defaults that each InputBehaviour declares; a
 * combination present here replaces whatever it did by default. Lookups merge these entries with
 * InputBehaviour.getDefaultInputs and skip defaults whose combination is a key here. Rebinding
 * marks the old combination with OVERRIDE_DEFAULT_BEHAVIOUR so that it stops counting as a
 * default. The map is written to and read from JSON as an array of objects, each holding a key and
 * a value.
 */
package org.quamevo.gdx.ui.input;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/** key -> behaviour */
@NonNullByDefault
public class CustomKeyBindingsMap extends RequiringHashMap<InputCombination, InputBehaviour>
		implements WorldSerializable {

	private static final long serialVersionUID = 1L;

	public CustomKeyBindingsMap() {
		super();
	}

	public CustomKeyBindingsMap(final int initialCapacity) {
		super(initialCapacity);
	}

	public CustomKeyBindingsMap(final Map<InputCombination, InputBehaviour> wrap) {
		super(wrap);
	}

	/**
	 * Scans every entry, so the cost grows with the map size; several combinations can map to one
	 * behaviour, and all of them are returned.
	 */
	public RequiringList<InputCombination> getCustomInputsFor(final InputBehaviour behaviour) {
		final RequiringList<InputCombination> result = new RequiringArrayList<>();

		for (final InputCombination key : this.keySet()) {
			final InputBehaviour b = require(key);
			if (behaviour.equals(b)) {
				result.add(key);
			}
		}

		return result;
	}

	public RequiringList<InputCombination> getCustomAndDefaultInputsFor(final InputBehaviour behaviour) {

		// Custom entries come first, then defaults; for example, if a behaviour defaults to A and
		// B, C is bound to it, and B is rebound elsewhere, the result is C, then A. A default that
		// is also bound here to the same behaviour is listed only once.
		final RequiringList<InputCombination> result = getCustomInputsFor(behaviour);

		// add any default map settings not overridden
		final RequiringList<InputCombination> defaults = behaviour.getDefaultInputs();
		for (final InputCombination def : defaults) {
			if (this.containsKey(def)) {
				// ignore, was overridden
				continue;
			}
			result.add(def);
		}

		return result;
	}

	public void addKeyBinding(final InputCombination inputCombination, final InputBehaviour behaviour,
			final @Nullable InputCombination previousInput) {
		// Without this marker, the previous combination would be absent from the map and would
		// again count as a default input in getCustomAndDefaultInputsFor.
		if (previousInput != null) {
			// the previous input no longer triggers its default behaviour
			this.put(previousInput, InputBehaviour.OVERRIDE_DEFAULT_BEHAVIOUR);
		}
		// Placed after the marker so that when previousInput equals inputCombination, the new
		// behaviour wins.
		this.put(inputCombination, behaviour);
	}

	public void removeKeyBinding(final InputCombination inputCombination) {
		// Removing an entry, including an override marker, lets that combination fall back to any
		// behaviour that lists it among its defaults.
		this.remove(inputCombination);
	}

	public void resetAllKeyBindings() {
		// Leaves only the defaults from each InputBehaviour in effect.
		this.clear();
	}

	@Override
	public CustomKeyBindingsMap copyMap() {
		// Built through the wrapping constructor so the copy keeps the CustomKeyBindingsMap type.
		return new CustomKeyBindingsMap(this);
	}

	@Override
	public void serializeToJson(final BetterJsonWriter json) throws IOException {
		// Written as an array of objects, each with "key" and "value" fields, which is the exact
		// shape serializeFromJson expects.
		json.beginArray();
		for (final InputCombination key : this.keySet()) {
			final InputBehaviour value = require(key);
			json.beginObject();
			json.name("key");
			key.serializeToJson(json);
			json.name("value");
			value.serializeToJson(json);
			json.endObject();
		}
		json.endArray();
	}

	public static CustomKeyBindingsMap serializeFromJson(final BetterJsonReader json) throws IOException {
		final RequiringMap<InputCombination, InputBehaviour> result = new RequiringHashMap<>();

		json.beginArray();
		while (json.hasNext()) {
			// Key and value may come in either order within each object, but both are required,
			// and any other field name aborts loading with IllegalStateException.
			InputCombination resultKey = null;
			InputBehaviour resultValue = null;
			json.beginObject();
			while (json.hasNext()) {
				final String key = json.nextName();
				switch (key) {
					case "key":
						resultKey = InputCombination.serializeFromJson(json);
						break;

					case "value":
						resultValue = InputBehaviour.serializeFromJson(json);
						break;

					default:
						throw new IllegalStateException(SafeStringFormatter.sf("unknown key %s", key));
				}
			}
			json.endObject();

			if ((resultKey == null) || (resultValue == null)) {
				throw new IllegalStateException(
						SafeStringFormatter.sf("invalid key binding %s/%s", resultKey, resultValue));
			}
			// A combination that appears twice keeps the value from its last occurrence.
			result.put(resultKey, resultValue);
		}
		json.endArray();
		return new CustomKeyBindingsMap(result);
	}
}
