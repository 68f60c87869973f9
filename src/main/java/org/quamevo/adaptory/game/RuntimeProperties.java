/*
 * Wraps the runtime property map of a HasRuntimePropertiesWriteable in a copy-on-write view. Reads
 * use the inherited map, while put and clear never change this object: they copy its entries,
 * change the copy and install a new RuntimeProperties on the owning instance. Each mutator first
 * checks that the instance still holds the properties object it held when this view was built.
 */
package org.quamevo.adaptory.game;

import java.util.ConcurrentModificationException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.stories.ModelCollectionInstance;
import org.quamevo.stories.StoryModelProxy;

@Immutable
public class RuntimeProperties extends ImmutableRuntimeProperties {

	private static final long serialVersionUID = 1l;

	private final HasRuntimePropertiesWriteable instance;
	/**
	 * Captured at construction and compared by identity with !=, not equals.
	 */
	private final ImmutableRuntimeProperties immutablePropertiesAtInit;

	public RuntimeProperties(HasRuntimePropertiesWriteable instance) {
		super();
		this.instance = instance;
		immutablePropertiesAtInit = instance.getInternalRuntimeProperties();
	}

	public RuntimeProperties(HasRuntimePropertiesWriteable instance, RequiringMap<String, String> original) {
		super(original);
		this.instance = instance;
		immutablePropertiesAtInit = instance.getInternalRuntimeProperties();
	}

	/**
	 * Reads the key's string with the inherited requireString and lets parentModel resolve key and
	 * string into a model instance.
	 */
	public ModelCollectionInstance requireModelInstance(@NonNull StoryModelProxy parentModel, @NonNull String key) {
		return parentModel.resolveModelInstanceValue(key, requireString(key));
	}


	private void assertRuntimePropertiesIsStillReferringToSameInstance() {
		final ImmutableRuntimeProperties current = instance.getInternalRuntimeProperties();
		if (current != immutablePropertiesAtInit) {
			// Identity hashes tell two distinct property objects apart even when their text
			// matches.
			throw new ConcurrentModificationException(SafeStringFormatter.stringFormat("cannot modify RuntimeProperties because the target instance properties has changed: %s @ %x != %s @ %x for %s", current, System.identityHashCode(current), immutablePropertiesAtInit, System.identityHashCode(immutablePropertiesAtInit), instance));
		}
	}

	@Override
	public String put(String key, String value) {
		assertRuntimePropertiesIsStillReferringToSameInstance();

		// The replacement holds every previous entry plus the new pair, so later reads must go
		// through the instance, not this object.
		RequiringHashMap<String, String> copy = new RequiringHashMap<>(this);
		copy.put(key, value);
		instance.setInternalRuntimeProperties(new RuntimeProperties(instance, copy));
		return value;
	}

	@Override
	public void clear() {
		assertRuntimePropertiesIsStillReferringToSameInstance();

		RequiringHashMap<String, String> copy = new RequiringHashMap<>(this);
		copy.clear();
		instance.setInternalRuntimeProperties(new RuntimeProperties(instance, copy));
	}


}
