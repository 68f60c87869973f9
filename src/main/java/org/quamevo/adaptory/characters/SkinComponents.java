/*
 * A list of skin component names that adds nothing beyond RequiringArrayList. Its constructors
 * forward to the matching parent constructors: empty, from a collection or iterable, with an
 * initial capacity, or from an array.
 */
package org.quamevo.adaptory.characters;

import java.util.Collection;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringArrayList;

/**
 * A list of component names that should be applied as a skin.
 *
 */
@NonNullByDefault
public class SkinComponents extends RequiringArrayList<String> {
    private static final long serialVersionUID = 1L;

    public SkinComponents() {
        super();
    }

    public SkinComponents(Collection<String> collection) {
        super(collection);
    }

    public SkinComponents(int size) {
        super(size);
    }

    public SkinComponents(Iterable<String> iterable) {
        super(iterable);
    }

    public SkinComponents(@NonNull String[] list) {
        super(list);
    }
}
