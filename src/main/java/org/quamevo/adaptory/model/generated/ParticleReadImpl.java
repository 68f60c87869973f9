/*
 * Holds a read-only view of one particle. At construction it copies every attribute value and both
 * modification counters out of a ParticleWrite, and it stays tied to the WorldCellSnapshot it sits
 * in. Callers read values through get, require and has accessors; the require forms throw
 * NullPointerException when the value is null. assertValid checks the stored values against a
 * WorldSnapshot. The named-attribute methods, toString, toNamedAttributesMap and serializeToJson
 * all expose the same twelve names. getFrom and requireFrom find the live particle in a snapshot
 * or a writable World by id alone, and equality, hashing and ordering also depend only on the id.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.model.CustomParticleSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseParticleDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldCellSnapshot;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * The id and the x and y position come from the superclass, and every other field is final and set
 * once in the constructor.
 */
@NonNullByDefault
public class ParticleReadImpl extends SharedProgressableObject<@NonNull WorldCellSnapshot> implements CustomParticleSnapshot, BaseParticleDocs, ParticleRead, Comparable<ParticleReadImpl> {

    private final ParticleType particleType;

    /**
     * Null when the particle carries no extra parameters; serializeToJson then writes no key for
     * it.
     */
    private final @Nullable StringFloatMap additionalFmodParameters;

    /**
     * Null means no destination, and assertValid then requires progressDone and progressLength
     * both to equal exactly -1234f.
     */
    private final @Nullable WorldPoint destination;

    /**
     * assertValid rejects Integer.MIN_VALUE (-2147483648) here as the reserved SET_AT_INIT marker.
     */
    private final int expiresAt;

    /**
     * assertValid requires this and each float below to be finite and not equal to
     * Float.MIN_VALUE.
     */
    private final float movementTilesPerGameSecond;

    private final float progressDone;

    private final float progressLength;

    private final float worldTileOffsetDx;

    private final float worldTileOffsetDy;

    public static final long NULL_ID = 0L;

    /**
     * Both counters hold the source's counts at the moment this view was built and do not change
     * afterwards in this object.
     */
    public final int modificationCount;

    public final int lowerFrequencyModificationCount;

    /**
     * The id goes to the superclass together with the cell. Each other field takes whatever the
     * matching getter of copy returns; no copy is made here, so the StringFloatMap and WorldPoint
     * are stored as the getters hand them over.
     */
    public ParticleReadImpl(@NonNull final WorldCellSnapshot cell, @NonNull final ParticleWrite copy) {
        super(cell, copy.getId());
        this.modificationCount = copy.internalGetModificationCount();
        this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
        this.particleType = copy.getParticleType();
        this.additionalFmodParameters = copy.getAdditionalFmodParameters();
        this.destination = copy.getDestination();
        this.expiresAt = copy.getExpiresAt();
        this.movementTilesPerGameSecond = copy.getMovementTilesPerGameSecond();
        this.progressDone = copy.getProgressDone();
        this.progressLength = copy.getProgressLength();
        this.worldTileOffsetDx = copy.getWorldTileOffsetDx();
        this.worldTileOffsetDy = copy.getWorldTileOffsetDy();
    }

    @Override
    public @NonNull ParticleType getLoadedType() {
        // Passes a format string, the model name and this particle to NullUtils.requireNonNull for
        // use in its failure message.
        return NullUtils.requireNonNull("%s should not have a null loadedType: %s", this.getParticleType(), this.getModelName(), this);
    }

    /** <b>TYPE</b>: the instance of ParticleType that determines what the Particle looks like and does.
    */
    @Override
    public ParticleType getParticleType() {
        return this.particleType;
    }

    /** <b>TYPE</b>: the instance of ParticleType that determines what the Particle looks like and does.
    */
    @Override
    public @NonNull ParticleType requireParticleType() {
        // Reads the field once into a local so the null test and the returned value use the same
        // reference.
        final ParticleType particleTypeValue = this.particleType;
        if (particleTypeValue == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "particleType", this));
        }
        return particleTypeValue;
    }

    public boolean hasParticleType() {
        return this.particleType != null;
    }

    @Override
    public @Nullable StringFloatMap getAdditionalFmodParameters() {
        return this.additionalFmodParameters;
    }

    @Override
    public @NonNull StringFloatMap requireAdditionalFmodParameters() {
        final StringFloatMap additionalFmodParametersValue = this.additionalFmodParameters;
        if (additionalFmodParametersValue == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "additionalFmodParameters", this));
        }
        return additionalFmodParametersValue;
    }

    @Override    public boolean hasAdditionalFmodParameters() {
        return this.additionalFmodParameters != null;
    }

    @Override
    public @Nullable WorldPoint getDestination() {
        return this.destination;
    }

    @Override
    public @NonNull WorldPoint requireDestination() {
        final WorldPoint destinationValue = this.destination;
        if (destinationValue == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "destination", this));
        }
        return destinationValue;
    }

    @Override    public boolean hasDestination() {
        return this.destination != null;
    }

    /** The world tick that this particle is expected to expire on.
    */
    @Override
    public int getExpiresAt() {
        return this.expiresAt;
    }

    /** The movement speed of this particle in tiles per game second.
    */
    @Override
    public float getMovementTilesPerGameSecond() {
        return this.movementTilesPerGameSecond;
    }

    @Override
    public float getProgressDone() {
        return this.progressDone;
    }

    @Override
    public float getProgressLength() {
        return this.progressLength;
    }

    @Override
    public float getWorldTileOffsetDx() {
        return this.worldTileOffsetDx;
    }

    @Override
    public float getWorldTileOffsetDy() {
        return this.worldTileOffsetDy;
    }

    /** The type of Spine skeleton to render this particle as.  The default implementation returns the same type as getLoadedType()
    */
    @Override
    public SpineRenderedType getSpineAnimationType() {
        // Returning the ParticleType works because it is a SpineRenderedType. Going through
        // requireParticleType means a null type throws NullPointerException here instead of
        // returning null.
        return this.requireParticleType();
    }

    /** The type of Spine skeleton to render this particle as.  The default implementation returns the same type as getLoadedType()
    */
    @Override
    public @NonNull SpineRenderedType requireSpineAnimationType() {
        // The base getSpineAnimationType already throws on a null type, so this check can only
        // fire when a subclass overrides it.
        final SpineRenderedType result = this.getSpineAnimationType();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "spineAnimationType", this));
        }
        return result;
    }

    /** StateWithSound that this particle should be in right now: the only state of its particle type.
    */
    @Override
    public StateWithSound getState0() {
        // Delegates to the particle type, so the particle holds no state field of its own.
        return this.requireParticleType().requireOnlyState();
    }

    /** StateWithSound that this particle should be in right now: the only state of its particle type.
    */
    @Override
    public @NonNull StateWithSound requireState0() {
        final StateWithSound result = this.getState0();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state0", this));
        }
        return result;
    }

    @Override
    public void assertValid(@NonNull final WorldSnapshot write) {
        // Checks run in order and the first failure stops the rest. An IllegalStateException
        // raised by any check is rethrown as WorldValidationException, so callers catch one
        // exception type.
        try {
            // Runs the superclass checks against the same snapshot before any particle-specific
            // field is examined.
            this.assertValidForWorld(write);

            this.requireParticleType().assertValid(write);
            // Float.MIN_VALUE in the checks below is the smallest positive float (about 1.4e-45),
            // not the most negative one, so values such as 0f or -1f pass the marker test.
            SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getExpiresAt(), "expiresAt value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, this.getMovementTilesPerGameSecond(), "movementTilesPerGameSecond should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getMovementTilesPerGameSecond(), "movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, this.getProgressDone(), "progressDone should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getProgressDone(), "progressDone value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, this.getProgressLength(), "progressLength should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getProgressLength(), "progressLength value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, this.getWorldTileOffsetDx(), "worldTileOffsetDx should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getWorldTileOffsetDx(), "worldTileOffsetDx value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, this.getWorldTileOffsetDy(), "worldTileOffsetDy should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getWorldTileOffsetDy(), "worldTileOffsetDy value cannot be the reserved SET_AT_INIT value");
            // Bounds are checked only when a destination is set.
            if (this.getDestination() != null) {
                SharedModelAssertions.assertValidWorldPoint(this, this.getDestination(), write, "destination: progressable destination is out-of-bounds");
            }
            // Both checks use exact float equality with -1234f, so -1234.0001f fails. A particle
            // built by ParticleSingleAttributes.newDefaultExpiryInstance has no destination and
            // -1234f in both fields, so it satisfies them.
            if (!this.hasDestination()) {
                SharedModelAssertions.assertEquals(this, this.getProgressDone(), -1234f, "progressDone: a progressable without a destination must not have a progress done");
            }
            if (!this.hasDestination()) {
                SharedModelAssertions.assertEquals(this, this.getProgressLength(), -1234f, "progressLength: a progressable without a destination must not have a progress length");
            }

            final ParticleType particleTypeToCheck = this.getParticleType();
            if (particleTypeToCheck != null) {
                particleTypeToCheck.assertValid(write);
            }
        } catch (final IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(final ParticleReadImpl o) {
        // Orders by id alone, which matches equals comparing only class and id; ids 7 and 3 sort
        // as 3, 7.
        return Long.compare(this.getId(), o.getId());
    }

    @Override
    public String toString() {
        // Prints id, x and y, then every field in declaration order; a null optional field appears
        // as the text null.
        final StringBuffer buf = new StringBuffer();

        buf.append("Particle[id=").append(this.getId());
        buf.append(",x=").append(this.getX()).append(",y=").append(this.getY());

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

    /** {@inheritDoc} */
    @Override
    @NonNullByDefault
    public RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Each of the twelve names is put exactly once through putUnique. Primitive values are
        // boxed, and null optional fields are passed in as null values.
        final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();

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

    /** {@inheritDoc} */
    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(final @NonNull String attributeName) {
        // Returns true for exactly the twelve names that getNamedAttributeValue and
        // getNamedAttributeType accept. Names match case-sensitively. Any other name gives false,
        // where those two methods throw IllegalArgumentException, and a null name makes the switch
        // throw NullPointerException.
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
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(final @NonNull String attributeName) {
        // Primitive attributes come back boxed: id as a Long, x, y and expiresAt as Integer, and
        // the other numbers as Float.
        switch (attributeName) {
            case "id":
                return this.getId();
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

    /** {@inheritDoc} */
    @Override
    public @NonNull Class<?> getNamedAttributeType (final @NonNull String attributeName) {

        // Lists the same names that hasNamedAttribute reports as present.
        switch (attributeName) {
            // Primitive attributes report the primitive class, such as long.class for id, even
            // though getNamedAttributeValue returns the boxed Long.
            case "id":
                return long.class;
            case "x":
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
    public @NonNull String getModelName() {
        // Appears in the failure messages of getLoadedType and the named-attribute lookups.
        return "Particle";
    }

    private @NonNull WorldCellReadPermissions getModelObjectContainer() {
        return this.getCell();
    }

    public @NonNull WorldSnapshot getWorld() {
        // Reaches the snapshot through the cell this particle was constructed with.
        return this.getCell().getWorld();
    }

    @Override
    @SuppressWarnings("null")
    public @Nullable ParticleRead getFrom(final @NonNull WorldSnapshot world) {
        // Looks the particle up again by id, so the result can be a different object holding that
        // snapshot's values; it is declared nullable.
        return world.getParticles().getById(this.getId());
    }

    @Override
    public @NonNull ParticleRead requireFrom(final @NonNull WorldSnapshot world) {
        // The same id lookup through requireById, declared to return non-null.
        return world.getParticles().requireById(this.getId());
    }

    @Override
    @SuppressWarnings("null")
    public @Nullable ParticleWrite getFrom(final @NonNull World world) {
        // The World overloads return the writable ParticleWrite with the same id rather than a
        // read view.
        return world.getParticles().getById(this.getId());
    }

    @Override
    public @NonNull ParticleWrite requireFrom(final @NonNull World world) {
        return world.getParticles().requireById(this.getId());
    }

    @Override
    @NonNullByDefault
    public void serializeToJson(final BetterJsonWriter writer) throws IOException {
        // Writes id, x and y, then particleType unconditionally, then each optional field only
        // when it is non-null, and then the six numbers always.
        // ParticleSingleAttributes.newInstance reads these keys back in any order.
        writer.beginObject();

        writer.name("id").value(this.getId());
        writer.name("x").value(this.getX());
        writer.name("y").value(this.getY());

        // Primitive values below are boxed for expectNonNull, so those calls cannot meet a null.
        final ParticleType particleTypeValue = NullUtils.expectNonNull(this.getParticleType());
        writer.name("particleType");
        particleTypeValue.serializeToJson(writer);
        // A null map writes no key at all, so a reader falls back to its own default for this
        // attribute.
        if (this.getAdditionalFmodParameters() != null) {
            final @Nullable StringFloatMap additionalFmodParametersValue = NullUtils.expectNonNull(this.getAdditionalFmodParameters());
            writer.name("additionalFmodParameters");
            additionalFmodParametersValue.serializeToJson(writer);
        }
        if (this.getDestination() != null) {
            final @Nullable WorldPoint destinationValue = NullUtils.expectNonNull(this.getDestination());
            writer.name("destination");
            destinationValue.serializeToJson(writer);
        }

        final int expiresAtValue = NullUtils.expectNonNull(this.getExpiresAt());
        writer.name("expiresAt");
        writer.value(expiresAtValue);

        final float movementTilesPerGameSecondValue = NullUtils.expectNonNull(this.getMovementTilesPerGameSecond());
        writer.name("movementTilesPerGameSecond");
        writer.value(movementTilesPerGameSecondValue);

        final float progressDoneValue = NullUtils.expectNonNull(this.getProgressDone());
        writer.name("progressDone");
        writer.value(progressDoneValue);

        final float progressLengthValue = NullUtils.expectNonNull(this.getProgressLength());
        writer.name("progressLength");
        writer.value(progressLengthValue);

        final float worldTileOffsetDxValue = NullUtils.expectNonNull(this.getWorldTileOffsetDx());
        writer.name("worldTileOffsetDx");
        writer.value(worldTileOffsetDxValue);

        final float worldTileOffsetDyValue = NullUtils.expectNonNull(this.getWorldTileOffsetDy());
        writer.name("worldTileOffsetDy");
        writer.value(worldTileOffsetDyValue);

        writer.endObject();
    }

    @Override
    public int internalGetModificationCount() {
        return this.modificationCount;
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return this.lowerFrequencyModificationCount;
    }

    @Override
    public int hashCode() {
        // Reduces the id modulo 23 before hashing, so ids such as 5 and 28 share a hash. Equal ids
        // still hash equally, which keeps hashing consistent with equals.
        return Objects.hash(this.getId() % 23L);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so a subclass instance never equals a
        // ParticleReadImpl with the same id.
        if (this.getClass() != obj.getClass())
            return false;
        final ParticleReadImpl other = (ParticleReadImpl) obj;
        return this.getId() == other.getId();
    }

}
