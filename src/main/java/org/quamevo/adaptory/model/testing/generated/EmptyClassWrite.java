/*
 * Mutable contract for an EmptyClass in a live TestingWorld. It adds setName, deletion through
 * WorldDeletable2 and read-write movement to the read-side contracts. Every static factory ends in
 * EmptyClassWriteImpl. The name overload wraps the name in EmptyClassSingleAttributes and forwards
 * to the attributes overload, and a third overload also takes an explicit id.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseEmptyClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;

@NonNullByDefault
public interface EmptyClassWrite
        extends
        WorldValidatable<TestingWorld>,
        BaseEmptyClassDocs,
        EmptyClassBuffsImplementation,
        HasModificationCount,
        HasLowerFrequencyModificationCount,
        UniqueId,
        HasModelName,
        WriteableNamedAttributes,
        WorldDeletable2<EmptyClassWrite, TestingWorld>,
        MovableObjectReadWriteMethods,
        Positionable {

    /**
     * Holds false, the same value the factories pass as the ignored first argument of
     * EmptyClassSingleAttributes.
     */
    public static final boolean IGNORED_FIRST_ATTRIBUTE = false;

    public String getName();

    public void setName(String name);

    public @NonNull String requireName();

    /**
     * Convenience form: wrapping the name lets it share the attributes overload's path, so a null
     * name is carried through unchanged.
     */
    static public @NonNull EmptyClassWrite newInstance(
           @NonNull TestingWorldCellWritePermissions cell, String name
    ) {
        EmptyClassSingleAttributes attributes = new EmptyClassSingleAttributes(
                false, name);
        return newInstance(cell, attributes);
    }

    static public @NonNull EmptyClassWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell,
            EmptyClassSingleAttributes attributes
    ) {
        return new EmptyClassWriteImpl(cell, attributes);
    }

    /**
     * Passes a caller-chosen id straight to EmptyClassWriteImpl instead of the two-argument path.
     */
    static public @NonNull EmptyClassWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell,
            long id,
            EmptyClassSingleAttributes attributes
    ) {
        return new EmptyClassWriteImpl(cell, id, attributes);
    }

}
