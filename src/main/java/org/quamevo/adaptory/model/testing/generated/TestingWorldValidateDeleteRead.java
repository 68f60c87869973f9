/*
 * Declares the read-only view of a TestingWorldValidateDelete for use with TestingWorldSnapshot.
 * It covers validation, modification counts, named attributes, serialization, reading the position
 * and access to the name.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.MovableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingWorldValidateDeleteDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/**
 * Immutable is among the parents, and the implementation shown keeps every field final.
 */
@NonNullByDefault
public interface TestingWorldValidateDeleteRead
extends WorldValidatable<TestingWorldSnapshot>, HasModificationCount, HasLowerFrequencyModificationCount, Immutable,
BaseTestingWorldValidateDeleteDocs, TestingWorldValidateDeleteBuffsImplementation, UniqueId, HasModelName, NamedAttributes,
WorldSerializable, MovableObjectReadOnlyMethods, Positionable {

	@Override
	public String getName();

	/**
	 * TestingWorldValidateDeleteReadImpl throws a NullPointerException naming the object when the
	 * name is null, while getName returns the value as it is.
	 */
	@Override
	public @NonNull String requireName();

}
