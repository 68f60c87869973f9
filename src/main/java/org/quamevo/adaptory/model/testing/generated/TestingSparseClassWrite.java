/*
 * Declares the mutable, live-world view of a testing sparse class, with name accessors and
 * setters, its inherited capabilities and static factories. Every factory builds a
 * TestingSparseClassWriteImpl in the given cell. The name-only form first wraps the name in
 * TestingSparseClassSingleAttributes, and the id form passes an explicit id to the implementation.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingSparseClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;

@NonNullByDefault
public interface TestingSparseClassWrite extends WorldValidatable<TestingWorld>, BaseTestingSparseClassDocs, TestingSparseClassBuffsImplementation,
        HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName,
        WriteableNamedAttributes,
        WorldDeletable2<TestingSparseClassWrite, TestingWorld>,
        MovableObjectReadWriteMethods, Positionable {

    /**
     * The value for the leading flag of TestingSparseClassSingleAttributes, which that class does
     * not store.
     */
    public static final boolean IGNORED_FIRST_ATTRIBUTE = false;

    @Override
    String getName();

    void setName(String name);

    @Override
    @NonNull
    String requireName();

    public static @NonNull TestingSparseClassWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell, String name) {
        return newInstance(cell, new TestingSparseClassSingleAttributes(false, name));
    }

    public static @NonNull TestingSparseClassWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell,
            TestingSparseClassSingleAttributes attributes) {
        return new TestingSparseClassWriteImpl(cell, attributes);
    }

    /**
     * Passes a caller-chosen id to the implementation instead of using the constructor that takes
     * only the cell and attributes.
     */
    public static @NonNull TestingSparseClassWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell, long id,
            TestingSparseClassSingleAttributes attributes) {
        return new TestingSparseClassWriteImpl(cell, id, attributes);
    }

}
