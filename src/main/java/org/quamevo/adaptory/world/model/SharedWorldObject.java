/*
 * Base for objects tied to a whole world rather than a cell, holding that world and a fixed id.
 * Deletion is a one-way flag stored as a reason string. After deletion getWorld throws
 * IllegalStateException and assertValidForWorld throws WorldValidationException.
 */
package org.quamevo.adaptory.world.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.AbstractCommonWorld;

@NonNullByDefault
public abstract class SharedWorldObject<WorldType extends AbstractCommonWorld>
    implements UniqueId, HasModelName, NamedAttributes {
    private WorldType world;
    private @Nullable String lastDeletionReason = null;
    private final long id;

    public SharedWorldObject(WorldType world, long id) {
        super();
        this.world = world;
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Refuses to return the world once the object is deleted, and the exception message includes
     * the reason.
     */
    public WorldType getWorld() {
        if (hasBeenDeleted()) {
            throw new IllegalStateException(
                    SafeStringFormatter.sf("cannot return world for deleted %s id=%s: %s",
                            getModelName(), getId(), getLastDeletionReason()));
        }
        return world;
    }

    /**
     * Only deletion is checked here; unlike the movable base there is no bounds check, and the
     * world passed in is not compared with the stored one.
     */
    public void assertValidForWorld(AbstractCommonWorld world) {
        if (hasBeenDeleted()) {
            throw new WorldValidationException(
                    SafeStringFormatter.sf("%s id=%s has been deleted: %s", getModelName(), getId(),
                            getLastDeletionReason()));
        }
    }

    /**
     * Any non-null reason, even an empty one, marks the object deleted.
     */
    protected void setAsDeleted(String reason) {
        this.lastDeletionReason = reason;
    }

    public boolean hasBeenDeleted() {
        return lastDeletionReason != null;
    }

    public @Nullable String getLastDeletionReason() {
        return lastDeletionReason;
    }
}
