/*
 * Read-only view of a world buff as held in a WorldSnapshot. It exposes the buff type, alert id
 * and start time, is validated against a snapshot rather than a live World, and carries the
 * Immutable marker. The getters are redeclared here so their results are non-null under the
 * package's null-analysis defaults. WorldBuffReadImpl fills them from a WorldBuffWrite.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.model.generated.docs.BaseWorldBuffDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

@NonNullByDefault
public interface WorldBuffRead extends
        WorldValidatable<WorldSnapshot>,
        HasModificationCount, HasLowerFrequencyModificationCount, Immutable, BaseWorldBuffDocs, WorldBuffBuffsImplementation, UniqueId, HasModelName, NamedAttributes, WorldSerializable, WorldObjectReadOnlyMethods {
    
    @Override
    public @NonNull WorldBuffType getWorldBuffType();
    
    @Override
    public @NonNull WorldBuffType requireWorldBuffType();
    
    @Override
    public long getAlertId();
    
    @Override
    public int getStartedAt();
}
