/*
 * Defines the mutable side of a TestingWorldValidateDelete: getting and setting the name,
 * validation against a writable TestingWorld, deletion through WorldDeletable2, and movement
 * methods. Its static factories are the creation path, and each routes to a
 * TestingWorldValidateDeleteWriteImpl built in the given cell from a
 * TestingWorldValidateDeleteSingleAttributes holder.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingWorldValidateDeleteDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;

@NonNullByDefault
public interface TestingWorldValidateDeleteWrite
extends WorldValidatable<TestingWorld>, BaseTestingWorldValidateDeleteDocs, TestingWorldValidateDeleteBuffsImplementation, HasModificationCount,
HasLowerFrequencyModificationCount, UniqueId, HasModelName, WriteableNamedAttributes, WorldDeletable2<TestingWorldValidateDeleteWrite, TestingWorld>,
MovableObjectReadWriteMethods, Positionable {

	/**
	 * Interface fields are implicitly public static final, and this one fills the leading boolean
	 * parameter of the attributes constructor.
	 */
	public boolean IGNORED_FIRST_ATTRIBUTE = false;

	@Override
	public String getName();
	public void setName(String name);
	/**
	 * In the read implementation this throws a NullPointerException on a null name, while getName
	 * returns the value as it is.
	 */
	@Override
	public @NonNull String requireName();

	/////////////////////////// creation methods ////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static @NonNull TestingWorldValidateDeleteWrite newInstance(@NonNull TestingWorldCellWritePermissions cell, String name) {
		// Wraps the single name in an attributes holder, so that every creation goes through the
		// attributes overload.
		TestingWorldValidateDeleteSingleAttributes attributes = new TestingWorldValidateDeleteSingleAttributes(IGNORED_FIRST_ATTRIBUTE, name);
		return newInstance(cell, attributes);
	}

	public static @NonNull TestingWorldValidateDeleteWrite newInstance(@NonNull TestingWorldCellWritePermissions cell, TestingWorldValidateDeleteSingleAttributes attributes) {
		// No id is passed here; the id is left to the implementation constructor.
		return new TestingWorldValidateDeleteWriteImpl(cell, attributes);
	}

	public static @NonNull TestingWorldValidateDeleteWrite newInstance(@NonNull TestingWorldCellWritePermissions cell, long id, TestingWorldValidateDeleteSingleAttributes attributes) {
		// Passes the caller's id straight to the implementation constructor, together with the
		// attributes.
		return new TestingWorldValidateDeleteWriteImpl(cell,id,attributes);
	}

}
