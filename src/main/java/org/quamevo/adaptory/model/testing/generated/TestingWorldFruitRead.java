/*
 * Declares the read-only view of a fruit. It joins validation against a TestingWorldSnapshot, both
 * modification counts, the Immutable marker, named attributes and JSON serialization, and it
 * re-declares the name accessors. TestingWorldFruitReadImpl implements it as a copy taken from a
 * write object.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingWorldFruitDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

@NonNullByDefault
public interface TestingWorldFruitRead extends 
		WorldValidatable<TestingWorldSnapshot>, HasModificationCount, HasLowerFrequencyModificationCount, Immutable,
		BaseTestingWorldFruitDocs, TestingWorldFruitBuffsImplementation, UniqueId, HasModelName,
		NamedAttributes,
		WorldSerializable, WorldObjectReadOnlyMethods {
	
	/**
	 * Returns the stored name as is, so null is possible; the implementation returns whatever the
	 * write object held when it was copied.
	 */
	@Override
	String getName();
	
	/**
	 * Return the 'name' value of this TestingWorldFruit, throwing an exception
	 * if it is null.
	 * 
	 * @throws NullPointerException if 'name' is null
	 * @return name, never null
	 */
	@Override @NonNull String requireName();

}
