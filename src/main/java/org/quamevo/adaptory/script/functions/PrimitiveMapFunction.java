/*
 * Builds an immutable primitive map from a flat script argument list.
 */
package org.quamevo.adaptory.script.functions;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.PrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.RequiringHashMap;

public class PrimitiveMapFunction {
    /**
     * Parses objects with RequiringHashMap.ofStringObjects into a string-keyed map, converts that
     * to a PrimitiveRequiringHashMap and returns its immutable form.
     */
    public static @NonNull ImmutablePrimitiveRequiringHashMap primitiveMap(Object... objects) {
        RequiringHashMap<@NonNull String, Object> in = RequiringHashMap.ofStringObjects(objects);
        return PrimitiveRequiringHashMap.createNew(in).toImmutableRequiringHashMap();
    }

    /**
     * Instance entry point for the primitiveMap binding, delegating to the static method.
     */
    public @NonNull ImmutablePrimitiveRequiringHashMap call(Object... objects) {
        return primitiveMap(objects);
    }
}
