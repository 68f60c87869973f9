/*
 * Exposes a type's runtime-state collection, returned by getSpineConfig, and its
 * StateMachineConfig; hasStateMachineConfig is true when that config is non-null.
 */
package org.quamevo.adaptory.game;

import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.states.StateMachineConfig;

public interface StateMachineType {

    public RequiringCollectionLoaders.RuntimeStateCollection getSpineConfig();

    public StateMachineConfig getStateMachineConfig();

    public default boolean hasStateMachineConfig() {
        return getStateMachineConfig() != null;
    }

}
