/*
 * Mutable model object for one particle that sits in a world cell, holding its effect type,
 * optional sound parameters, optional destination with progress values, expiry, speed and offset
 * within the tile. Construction copies a ParticleSingleAttributes bundle and registers the
 * particle with its cell's world, while delete and setPosition remove it from that world or move
 * it within it. Every setter compares the new value with the old one and, only on a real change,
 * raises two modification counters that other code reads through the internalGet methods. The
 * named-attribute methods expose the same fields by string name for generic access. assertValid
 * checks the field rules and rethrows IllegalStateException as WorldValidationException.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.model.CustomParticleWrite;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseParticleDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldChunk;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class ParticleWriteImpl extends SharedProgressableObject<@NonNull WorldCell>
                                              implements CustomParticleWrite, BaseParticleDocs, ParticleWrite, Comparable<ParticleWriteImpl> {


    private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

    /** 
     * <p>The pre-defined visual and sound effect type of this particle.
     */
    private ParticleType particleType;

    /**
     * Optional extra sound parameters; null means none, and requireAdditionalFmodParameters throws
     * NullPointerException in that case.
     */
    private @Nullable StringFloatMap additionalFmodParameters;

    /** 
     * <p>The world position this particle is progressing towards. Without a
     * destination, progressDone and progressLength must stay at -1234.
     */
    private @Nullable WorldPoint destination;

    /**
     * assertValid rejects Integer.MIN_VALUE here because that value is reserved as the SET_AT_INIT
     * marker.
     */
    private int expiresAt;

    /**
     * assertValid rejects NaN, infinity and Float.MIN_VALUE (the reserved SET_AT_INIT marker)
     * here, and applies the same rules to the other float fields.
     */
    private float movementTilesPerGameSecond;

    /**
     * Without a destination, assertValid compares this exactly with -1234f, so any nearby value
     * such as -1234.5f fails validation.
     */
    private float progressDone;

    private float progressLength;

    /** 
     * <p>dx location within the world tile that the particle resides in.
     */
    private float worldTileOffsetDx;

    /** 
     * <p>dy location within the world tile that the particle resides in.
     */
    private float worldTileOffsetDy;

    public static final long NULL_ID = 0L;

    /** 
     * Creates a particle with a newly generated id.
     */
    @Deprecated
    public ParticleWriteImpl(@NonNull WorldCell cell, ParticleSingleAttributes attributes) {
        // Delegates with a fresh id from IdGenerator.next(); world registration happens in the
        // protected constructor.
        this(cell, IdGenerator.next(), attributes);
    }

    /** 
     * Creates a particle with a newly generated id.
     */
    @Deprecated
    public ParticleWriteImpl(@NonNull WorldCellWritePermissions cell, ParticleSingleAttributes attributes) {
        // forceCastToWorldCell turns the permission view into the concrete WorldCell that the
        // protected constructor takes.
        this(WorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
    }

    /** 
     * Creates a particle with the given id.
     */
    @Deprecated
    public ParticleWriteImpl(@NonNull WorldCellWritePermissions cell, long id, ParticleSingleAttributes attributes) {
        this(WorldCell.forceCastToWorldCell(cell), id, attributes);
    }

    /**
     * All public constructors funnel here: the base class receives the cell and id, the fields are
     * copied one by one from the attribute bundle, and the particle is added to the world at the
     * end.
     */
    protected ParticleWriteImpl(@NonNull WorldCell cell, long id, ParticleSingleAttributes attributes) {
        super(cell, id);
        // Sets the cell's ignore-simulation flag to false before the particle is attached to it.
        cell.setIgnoreSimulation(false);
        this.particleType = attributes.particleType;
        this.additionalFmodParameters = attributes.additionalFmodParameters;
        this.destination = attributes.destination;
        this.expiresAt = attributes.expiresAt;
        this.movementTilesPerGameSecond = attributes.movementTilesPerGameSecond;
        this.progressDone = attributes.progressDone;
        this.progressLength = attributes.progressLength;
        this.worldTileOffsetDx = attributes.worldTileOffsetDx;
        this.worldTileOffsetDy = attributes.worldTileOffsetDy;
        // Registration comes after every field is assigned, so the world receives a fully
        // populated particle; by Java rules, fields declared in a subclass are not yet initialised
        // when this call runs.
        cell.getWorld().internalAddParticle(this);
    }

    @Override
    public @NonNull ParticleType getLoadedType() {
        // Uses the particle type as the loaded type and hands NullUtils.requireNonNull a message
        // that names the model and this particle.
        return NullUtils.requireNonNull("%s should not have a null loadedType: %s", getParticleType(), this.getModelName(), this);
    }

    /**
     * Marks the chunk of whatever cell the particle holds at call time, so the chunk that gets
     * marked depends on when this runs; setPosition relies on that.
     */
    private void markParticlesAsChanged() {
        WorldChunk chunk = getCell().getChunk();
        chunk.getWorld().getChangeLayerManager().markParticlesAsChanged(chunk);
    }

    @Override
    public ParticleType getParticleType() {
        return this.particleType;
    }

    @Override
    public void setParticleType(ParticleType particleType) {
        // Objects.equals treats two nulls as equal, so setting null over null counts as no change
        // and leaves both counters untouched.
        boolean changed = !Objects.equals(this.particleType, particleType);
        this.particleType = particleType;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull ParticleType requireParticleType() {
        ParticleType particleTypeTemp = this.particleType;
        if (particleTypeTemp == null) {
            // Gives callers a NullPointerException that names the field and the particle, instead
            // of a bare null.
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "particleType", this));
        }
        return particleTypeTemp;
    }

    public boolean hasParticleType() {
        return this.particleType != null;
    }

    @Override
    public  @Nullable StringFloatMap getAdditionalFmodParameters() {
        return this.additionalFmodParameters;
    }

    @Override
    public void setAdditionalFmodParameters(@Nullable StringFloatMap additionalFmodParameters) {
        boolean changed = !Objects.equals(this.additionalFmodParameters, additionalFmodParameters);
        this.additionalFmodParameters = additionalFmodParameters;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull StringFloatMap requireAdditionalFmodParameters() {
        @Nullable StringFloatMap additionalFmodParametersTemp = this.additionalFmodParameters;
        if (additionalFmodParametersTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "additionalFmodParameters", this));
        }
        return additionalFmodParametersTemp;
    }

    @Override
    public boolean hasAdditionalFmodParameters() {
        return additionalFmodParameters != null;
    }

    @Override
    public  @Nullable WorldPoint getDestination() {
        return this.destination;
    }

    @Override
    public void setDestination(@Nullable WorldPoint destination) {
        boolean changed = !Objects.equals(this.destination, destination);
        this.destination = destination;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull WorldPoint requireDestination() {
        @Nullable WorldPoint destinationTemp = this.destination;
        if (destinationTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "destination", this));
        }
        return destinationTemp;
    }

    @Override
    public boolean hasDestination() {
        return destination != null;
    }

    @Override
    public int getExpiresAt() {
        return this.expiresAt;
    }

    @Override
    public void setExpiresAt(int expiresAt) {
        // Plain int comparison: setting 7 over 7 changes nothing, while 7 over 8 raises each
        // counter once.
        boolean changed =  this.expiresAt != expiresAt;
        this.expiresAt = expiresAt;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getMovementTilesPerGameSecond() {
        return this.movementTilesPerGameSecond;
    }

    @Override
    public void setMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
        // With floats, != makes NaN differ from itself, so setting NaN again counts as a change
        // each time; 0.0f and -0.0f compare equal and do not.
        boolean changed =  this.movementTilesPerGameSecond != movementTilesPerGameSecond;
        this.movementTilesPerGameSecond = movementTilesPerGameSecond;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getProgressDone() {
        return this.progressDone;
    }

    @Override
    public void setProgressDone(float progressDone) {
        boolean changed =  this.progressDone != progressDone;
        this.progressDone = progressDone;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getProgressLength() {
        return this.progressLength;
    }

    @Override
    public void setProgressLength(float progressLength) {
        boolean changed =  this.progressLength != progressLength;
        this.progressLength = progressLength;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getWorldTileOffsetDx() {
        return this.worldTileOffsetDx;
    }

    @Override
    public void setWorldTileOffsetDx(float worldTileOffsetDx) {
        boolean changed =  this.worldTileOffsetDx != worldTileOffsetDx;
        this.worldTileOffsetDx = worldTileOffsetDx;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getWorldTileOffsetDy() {
        return this.worldTileOffsetDy;
    }

    @Override
    public void setWorldTileOffsetDy(float worldTileOffsetDy) {
        boolean changed =  this.worldTileOffsetDy != worldTileOffsetDy;
        this.worldTileOffsetDy = worldTileOffsetDy;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public SpineRenderedType getSpineAnimationType() {
        // The particle type doubles as the spine rendering type, so an unset type raises
        // NullPointerException here instead of returning null.
        return requireParticleType();
    }

    @Override
    public @NonNull SpineRenderedType requireSpineAnimationType() {
        // Both this check and getSpineAnimationType throw NullPointerException for a missing type,
        // so callers see a single kind of exception.
        SpineRenderedType result = getSpineAnimationType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "spineAnimationType", this));
        }
        return result;
    }

    @Override
    public StateWithSound getState0() {
        // requireParticleType throws first when no type is set; which state is returned is left to
        // the type's requireOnlyState.
        return requireParticleType().requireOnlyState();
    }

    @Override
    public @NonNull StateWithSound requireState0() {
        StateWithSound result = getState0();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state0", this));
        }
        return result;
    }

    @Override
    @NonNullByDefault
    public ParticleWrite delete(World world, String reason) {
        // assertCanDelete runs first, so deleting a particle a second time fails before the world
        // is touched.
        assertCanDelete(world);
        WorldCellWritePermissions container = getModelObjectContainer();
        // The particle leaves the world before it is marked deleted, while it still reports its
        // cell.
        container.getWorld().internalRemoveParticle(this);
        setAsDeleted(reason);
        return this;
    }

    @Override
    public void assertValid(@NonNull World write) {
        try {
            assertValidForWorld(write);
            // A missing particle type throws NullPointerException here, which the catch block
            // below does not convert.
            requireParticleType().assertValid(write);
            SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getExpiresAt(), "expiresAt value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getMovementTilesPerGameSecond(), "movementTilesPerGameSecond should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getMovementTilesPerGameSecond(), "movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getProgressDone(), "progressDone should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressDone(), "progressDone value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getProgressLength(), "progressLength should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressLength(), "progressLength value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getWorldTileOffsetDx(), "worldTileOffsetDx should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getWorldTileOffsetDx(), "worldTileOffsetDx value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getWorldTileOffsetDy(), "worldTileOffsetDy should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getWorldTileOffsetDy(), "worldTileOffsetDy value cannot be the reserved SET_AT_INIT value");
            // The bounds check runs only for a set destination; the two checks below cover the
            // case with no destination.
            if (this.getDestination() != null) {
                SharedModelAssertions.assertValidWorldPoint(this, getDestination(), write, "destination: progressable destination is out-of-bounds");
            }
            if (!this.hasDestination()) {
                // Example: with no destination, a progressDone of 0.5 fails, while -1234 in both
                // progress fields passes.
                SharedModelAssertions.assertEquals(this, getProgressDone(), -1234f, "progressDone: a progressable without a destination must not have a progress done");
            }
            if (!this.hasDestination()) {
                SharedModelAssertions.assertEquals(this, getProgressLength(), -1234f, "progressLength: a progressable without a destination must not have a progress length");
            }
            ParticleType type = this.getParticleType();
            if (type != null) {
                type.assertValid(write);
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is rewrapped; other exception types pass through
            // unchanged.
            throw new WorldValidationException(e);
        }
    }

    /**
     * Stops a second delete call with WorldValidationException before it can remove the particle
     * from the world again.
     */
    protected void assertCanDelete(@NonNull World write) {
        if (hasBeenDeleted()) {
            throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
        }
    }

    @Override
    public int compareTo(ParticleWriteImpl other)
    {
        // Orders by id alone, in line with equals: ids 3 and 10 put 3 first, whatever the position
        // or type.
        return Long.compare(this.getId(), other.getId());
    }

    @Override
    public String toString()
    {
        // particleType,additionalFmodParameters,destination,expiresAt,movementTilesPerGameSecond,progressDone,progressLength,worldTileOffsetDx,worldTileOffsetDy
        StringBuffer buf = new StringBuffer();
        buf.append("Particle[");
        buf.append("id=").append(getId());
        // A deleted particle prints DELETED for both coordinates instead of calling getX and getY.
        if (this.hasBeenDeleted()) {
            buf.append(",x=DELETED");
            buf.append(",y=DELETED");
        } else {
            buf.append(",x=").append(this.getX());
            buf.append(",y=").append(this.getY());
        }
        buf.append(",particleType=").append(this.getParticleType());
        buf.append(",additionalFmodParameters=").append(this.getAdditionalFmodParameters());
        buf.append(",destination=").append(this.getDestination());
        buf.append(",expiresAt=").append(this.getExpiresAt());
        buf.append(",movementTilesPerGameSecond=").append(this.getMovementTilesPerGameSecond());
        buf.append(",progressDone=").append(this.getProgressDone());
        buf.append(",progressLength=").append(this.getProgressLength());
        buf.append(",worldTileOffsetDx=").append(this.getWorldTileOffsetDx());
        buf.append(",worldTileOffsetDy=").append(this.getWorldTileOffsetDy());
        buf.append("]");
        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Uses the same twelve names that hasNamedAttribute accepts; unlike toString, x and y are
        // read even for a deleted particle.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", this.getId());
        buf.putUnique("x", this.getX());
        buf.putUnique("y", this.getY());
        buf.putUnique("particleType", this.getParticleType());
        buf.putUnique("additionalFmodParameters", this.getAdditionalFmodParameters());
        buf.putUnique("destination", this.getDestination());
        buf.putUnique("expiresAt", this.getExpiresAt());
        buf.putUnique("movementTilesPerGameSecond", this.getMovementTilesPerGameSecond());
        buf.putUnique("progressDone", this.getProgressDone());
        buf.putUnique("progressLength", this.getProgressLength());
        buf.putUnique("worldTileOffsetDx", this.getWorldTileOffsetDx());
        buf.putUnique("worldTileOffsetDy", this.getWorldTileOffsetDy());
        return buf;
    }

    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(@NonNull String attributeName) {
        // Must stay in step with getNamedAttributeValue, getNamedAttributeType and
        // toNamedAttributesMap; a name outside the twelve listed returns false instead of
        // throwing.
        switch (attributeName) {
            case "id":
                return true;
            case "x":
            case "y":
                return true;
            case "particleType":
                return true;
            case "additionalFmodParameters":
                return true;
            case "destination":
                return true;
            case "expiresAt":
                return true;
            case "movementTilesPerGameSecond":
                return true;
            case "progressDone":
                return true;
            case "progressLength":
                return true;
            case "worldTileOffsetDx":
                return true;
            case "worldTileOffsetDy":
                return true;
            default:
               return false;
        }
    }

    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        // Primitive fields come back boxed, for example expiresAt 40 as an Integer and
        // progressDone 0.5f as a Float.
        switch (attributeName) {
            case "id":
                return getId();
            case "x":
                return this.getX();
            case "y":
                return this.getY();
            case "particleType":
                return this.getParticleType();
            case "additionalFmodParameters":
                return this.getAdditionalFmodParameters();
            case "destination":
                return this.getDestination();
            case "expiresAt":
                return this.getExpiresAt();
            case "movementTilesPerGameSecond":
                return this.getMovementTilesPerGameSecond();
            case "progressDone":
                return this.getProgressDone();
            case "progressLength":
                return this.getProgressLength();
            case "worldTileOffsetDx":
                return this.getWorldTileOffsetDx();
            case "worldTileOffsetDy":
                return this.getWorldTileOffsetDy();
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
        }
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        // Reports primitive fields as their primitive class, so a caller learns that expiresAt is
        // int even though getNamedAttributeValue returns an Integer.
        switch (attributeName) {
            case "id":
                return long.class;
            case "x":
                return int.class;
            case "y":
                return int.class;
            case "particleType":
                return ParticleType.class;
            case "additionalFmodParameters":
                return StringFloatMap.class;
            case "destination":
                return WorldPoint.class;
            case "expiresAt":
                return int.class;
            case "movementTilesPerGameSecond":
                return float.class;
            case "progressDone":
                return float.class;
            case "progressLength":
                return float.class;
            case "worldTileOffsetDx":
                return float.class;
            case "worldTileOffsetDy":
                return float.class;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
        }
    }

    @Override
    public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
        // Only the nine data fields can be set; id, x and y reach the default branch and throw
        // IllegalArgumentException, so position changes go through setPosition.
        switch (name) {
            case "particleType":
                // Attributes that must not be null reject null before the cast; nullable
                // attributes pass null on to their setter.
                value = NullUtils.requireNonNull(value);
                setParticleType((ParticleType)value);
                break;
            case "additionalFmodParameters":
                setAdditionalFmodParameters((@Nullable StringFloatMap)value);
                break;
            case "destination":
                setDestination((@Nullable WorldPoint)value);
                break;
            case "expiresAt":
                value = NullUtils.requireNonNull(value);
                setExpiresAt((Integer)value);
                break;
            case "movementTilesPerGameSecond":
                value = NullUtils.requireNonNull(value);
                // The cast needs a boxed Float exactly: a Double such as 1.5 throws
                // ClassCastException instead of being converted.
                setMovementTilesPerGameSecond((Float)value);
                break;
            case "progressDone":
                value = NullUtils.requireNonNull(value);
                setProgressDone((Float)value);
                break;
            case "progressLength":
                value = NullUtils.requireNonNull(value);
                setProgressLength((Float)value);
                break;
            case "worldTileOffsetDx":
                value = NullUtils.requireNonNull(value);
                setWorldTileOffsetDx((Float)value);
                break;
            case "worldTileOffsetDy":
                value = NullUtils.requireNonNull(value);
                setWorldTileOffsetDy((Float)value);
                break;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, this.getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName()
    {
        // This name appears in the exception messages of the named-attribute methods and of
        // getLoadedType.
        return "Particle";
    }

    @Override
    public @NonNull ParticleWrite getSelfInstance()
    {
        return this;
    }

    /**
     * Returns the current cell as its write-permission view; delete uses it to reach the world.
     */
    private @NonNull WorldCellWritePermissions getModelObjectContainer() {
        return getCell();
    }

    protected @NonNull World getWorld() {
        return getCell().getWorld();
    }

    @Override
    public @Nullable ParticleRead getFrom(@NonNull WorldSnapshot world)
    {
        // Looks up by id alone, so the result carries that snapshot's state for the same particle,
        // not this object's fields.
        return world.getParticles().getById(this.getId());
    }

    @Override
    public @NonNull ParticleRead requireFrom(@NonNull WorldSnapshot world)
    {
        return world.getParticles().requireById(this.getId());
    }

    @Override
    public @Nullable ParticleWrite getFrom(@NonNull World world)
    {
        return world.getParticles().getById(this.getId());
    }

    @Override
    public @NonNull ParticleWrite requireFrom(@NonNull World world)
    {
        return world.getParticles().requireById(this.getId());
    }

    /** 
     * Changes the position of this model object in the world.
     */
    @Override
    public void setPosition(@NonNull WorldPoint p)
    {
        // Captured before the move because the old cell is needed for both the removal and the
        // error message.
        WorldCell startingCell = this.getCell();
        // Marks the starting chunk while the particle still points at its old cell.
        markParticlesAsChanged();
        WorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
        // A false result means the world did not hold this particle; the move then stops with
        // IllegalStateException, after the old chunk has already been marked.
        if (!startingCell.getWorld().internalRemoveParticle(this)) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
        }
        // The cell changes after removal and before re-adding, so the world sees the particle in
        // its new cell when it is added back.
        setCell(dest);
        dest.getWorld().internalAddParticle(this);
        // Marks the destination chunk, now reached through the updated cell; if both cells share a
        // chunk, that chunk is marked twice.
        markParticlesAsChanged();
    }

    @NonNullByDefault
    public void internalRepopulateReverseReferences(World world) {
    
    }

    // Misc tracking
    public int modificationCount = 0;
    /**
     * Every setter in this class raises both counters together, and only on a real value change;
     * the fields are public, so outside code can change them too.
     */
    @Override public int internalGetModificationCount() { return modificationCount; }
    private void incrementModificationCount() { modificationCount++; }
    public int lowerFrequencyModificationCount = 0;
    @Override public int internalGetLowerFrequencyModificationCount() { return lowerFrequencyModificationCount; }
    private void incrementLowerFrequencyModificationCount() { lowerFrequencyModificationCount++; }

    @Override
    public int hashCode() {
        // Hashes only the id modulo 23, so equal ids always give equal hashes as equals requires;
        // ids 5 and 28 both reduce to 5 and share a hash, and -5 keeps its sign.
        return Objects.hash(getId() % 23);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance with the same id is not equal to a
        // ParticleWriteImpl.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ParticleWriteImpl other = (ParticleWriteImpl) obj;
        // Identity rests on the id alone; position and field values play no part, matching
        // compareTo.
        return this.getId() == other.getId();
    }

}
