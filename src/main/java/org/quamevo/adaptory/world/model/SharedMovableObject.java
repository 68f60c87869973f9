/*
 * Base for world objects that sit in a cell: the position is read from the current cell and the
 * identity is a fixed id. Deletion is a one-way flag stored as a reason string. Once it is set,
 * getX, getY and getCell throw with that reason, and assertValidForWorld throws
 * WorldValidationException. Subclasses move the object with setCell and mark it deleted with
 * setAsDeleted, and every guarded accessor reads hasBeenDeleted first.
 */
package org.quamevo.adaptory.world.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.AbstractCommonWorld;

@NonNullByDefault
public abstract class SharedMovableObject<WorldCellType extends Positionable>
        implements Positionable, UniqueId, HasModelName, NamedAttributes,
        ManagedSoundableObject {
    /**
     * The cell is still held after deletion, but the guarded accessors refuse to return it.
     */
    private WorldCellType cell;
    /**
     * A non-null value means the object is deleted, and the same text becomes the message of every
     * later exception.
     */
    private @Nullable String lastDeletionReason = null;
    private final long id;

    public SharedMovableObject(WorldCellType cell, long id) {
        super();
        this.cell = cell;
        this.id = id;
    }

    @Override
    public int getX() {
        // A deleted object has no valid position, so callers get an exception that includes the
        // deletion reason instead of a stale coordinate.
        if (hasBeenDeleted()) {
            throw new IndexOutOfBoundsException(
                    SafeStringFormatter.sf("cannot get X for deleted %s id=%s: %s", getModelName(),
                            getId(), getLastDeletionReason()));
        }
        return cell.getX();
    }

    @Override
    public int getY() {
        if (hasBeenDeleted()) {
            throw new IndexOutOfBoundsException(SafeStringFormatter.sf(
                    "cannot get Y for deleted %s id=%s: %s", getModelName(), getId(),
                    getLastDeletionReason()));
        }
        return cell.getY();
    }

    @Override
    public long getId() {
        return id;
    }

    protected WorldCellType getCell() {
        if (hasBeenDeleted()) {
            throw new IllegalStateException(SafeStringFormatter.sf(
                    "cannot return cell Y for deleted %s id=%s: %s", getModelName(),
                    getId(), getLastDeletionReason()));
        }
        return cell;
    }

    /**
     * Still goes through getCell, so the deletion check applies here too.
     */
    @Deprecated
    public WorldCellType unsafelyGetInternalCell() {
        return getCell();
    }

    public void assertValidForWorld(AbstractCommonWorld world) {
        if (hasBeenDeleted()) {
            throw new WorldValidationException(
                    SafeStringFormatter.sf("%s id=%s has been deleted: %s", getModelName(), getId(),
                            getLastDeletionReason()));
        }
        // These calls run only after the deletion check above has passed, so they cannot throw for
        // a deleted object.
        int x = getX();
        int y = getY();
        // Both upper bounds are inclusive: in a world 100 wide, x = 100 passes and x = 101 fails.
        if (x >= 0 && y >= 0 && x <= world.getWidth() && y <= world.getHeight()) {
            return;
        }
        throw new WorldValidationException(SafeStringFormatter.sf("%s @ %d,%d out of bounds: %d,%d",
                this, x, y, world.getWidth(), world.getHeight()));
    }

    /**
     * Set the object's current cell.
     */
    protected void setCell(WorldCellType cell) {
        this.cell = cell;
    }

    /**
     * Any non-null string marks the object deleted, including an empty one, because only null is
     * tested.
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
