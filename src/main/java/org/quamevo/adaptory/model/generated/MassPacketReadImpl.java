/*
 * Read-only snapshot of one mass packet. The constructor copies every attribute and both
 * modification counters from a MassPacketWrite once, and every getter then returns those stored
 * values. Beyond the getters it offers world validation, lookup of the matching object in another
 * world by id, access to attributes by name, and JSON output whose attribute keys match those read
 * by MassPacketSingleAttributes.newInstance. Ordering, equality and hashing all depend on the id
 * alone, so two snapshots of the same packet taken at different times compare equal.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.model.CustomMassPacketSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseMassPacketDocs;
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
 * The cell and the id go to SharedProgressableObject, which supplies getId, getX, getY and
 * getCell; this class adds the packet-specific attributes.
 */
@NonNullByDefault
public class MassPacketReadImpl extends SharedProgressableObject<@NonNull WorldCellSnapshot>
        implements CustomMassPacketSnapshot, BaseMassPacketDocs, MassPacketRead, Comparable<MassPacketReadImpl> {
    private final MassPacketType massPacketType;
    private final int depthFromSink;
    /**
     * Null means the packet has no destination; hasDestination, requireDestination, assertValid
     * and serializeToJson all branch on that.
     */
    private final @Nullable WorldPoint destination;
    private final double mass;
    private final float movementTilesPerGameSecond;
    /**
     * Both progress fields are expected to hold the -1234 marker from MassPacketWrite whenever
     * destination is null, as assertValid checks.
     */
    private final float progressDone;
    private final float progressLength;


    public static final long NULL_ID = 0;
    /**
     * Copied from the write object when the snapshot is built and never updated afterwards.
     */
    public final int modificationCount;
    public final int lowerFrequencyModificationCount;

    /**
     * Each value is read from copy exactly once, so later setter calls on copy do not change this
     * snapshot.
     */
    public MassPacketReadImpl(@NonNull WorldCellSnapshot cell, @NonNull MassPacketWrite copy) {
        super(cell, copy.getId());
        modificationCount = copy.internalGetModificationCount();
        lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
        massPacketType = copy.getMassPacketType();
        depthFromSink = copy.getDepthFromSink();
        destination = copy.getDestination();
        mass = copy.getMass();
        movementTilesPerGameSecond = copy.getMovementTilesPerGameSecond();
        progressDone = copy.getProgressDone();
        progressLength = copy.getProgressLength();
    }

    @Override
    public @NonNull MassPacketType getLoadedType() {
        // Returns the same value as getMassPacketType, passed through NullUtils.requireNonNull
        // with the model name and this object as arguments for the failure message.
        return NullUtils.requireNonNull("%s should not have a null loadedType: %s", getMassPacketType(), getModelName(),
                this);
    }

    @Override
    public MassPacketType getMassPacketType() {
        return massPacketType;
    }
    @Override
    public @NonNull MassPacketType requireMassPacketType() {
        // Copying the field into a local lets the null analysis treat the returned value as
        // non-null after the check; a null type throws NullPointerException with text such as
        // "massPacketType was null for MassPacket[id=...]".
        MassPacketType massPacketTypeTemp = massPacketType;
        if (massPacketTypeTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "massPacketType", this));
        }
        return massPacketTypeTemp;
    }


    public boolean hasMassPacketType() {
        return massPacketType != null;
    }

    @Override
    public int getDepthFromSink() {
        return depthFromSink;
    }
    @Override
    public @Nullable WorldPoint getDestination() {
        return destination;
    }
    @Override
    public @NonNull WorldPoint requireDestination() {
        // Same pattern as requireMassPacketType: a packet without a destination throws here
        // instead of returning null.
        @Nullable WorldPoint destinationTemp = destination;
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
    public double getMass() {
        return mass;
    }
    @Override
    public float getMovementTilesPerGameSecond() {
        return movementTilesPerGameSecond;
    }
    @Override
    public float getProgressDone() {
        return progressDone;
    }
    @Override
    public float getProgressLength() {
        return progressLength;
    }

    @Override
    public void assertValid(@NonNull WorldSnapshot write) {
        // Any IllegalStateException from the checks below is rethrown wrapped in
        // WorldValidationException, while other exception types pass through unchanged; the first
        // check that fails ends validation, so the checks after it do not run.
        try {
            // Validate base object definition.
            assertValidForWorld(write);

            // Validate properties.
            requireMassPacketType().assertValid(write);
            // Each attribute is compared with the reserved value for its type: Integer.MIN_VALUE
            // for the int, and Double.MIN_VALUE or Float.MIN_VALUE for the floating types, which
            // are the smallest positive values rather than the most negative ones.
            SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getDepthFromSink(),
                "depthFromSink value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getMass(), "mass should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getMass(),
                "mass value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getMovementTilesPerGameSecond(), "movementTilesPerGameSecond should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getMovementTilesPerGameSecond(),
                "movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getProgressDone(), "progressDone should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressDone(),
                "progressDone value cannot be the reserved SET_AT_INIT value");
            SharedModelAssertions.assertNotNaN(this, getProgressLength(), "progressLength should not be NaN or Infinity");
            SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressLength(),
                "progressLength value cannot be the reserved SET_AT_INIT value");

            // Example: a mass of 2.5 passes both checks, while 0.0 or -1.0 fails the greater-than
            // check first.
            SharedModelAssertions.assertGreaterThan(this, getMass(), 0.0, "mass: \"greaterThan 0\"");
            SharedModelAssertions.assertIsNotBasicallyZero(this, getMass(), "mass: \"isNotBasicallyZero\"");
            SharedModelAssertions.assertNotNull(this, getDestination(),
                "destination: \"notNull\"");
            // The bounds check runs only for a non-null destination, so it is never handed null.
            if ((getDestination() != null)) {
                SharedModelAssertions.assertValidWorldPoint(this, getDestination(), write,
                    "destination: progressable destination is out-of-bounds");
            }
            // Without a destination, progress must keep its -1234 "unset" marker.
            if((!hasDestination())) {
                SharedModelAssertions.assertEquals(this, getProgressDone(), -1234.0F,
                    "progressDone: a progressable without a destination must not have a progress done");
            }
            if((!hasDestination())) {
                SharedModelAssertions.assertEquals(this, getProgressLength(), -1234.0F,
                    "progressLength: a progressable without a destination must not have a progress length");
            }
            @Nullable MassPacketType type = getMassPacketType();
            if (type != null) {
                type.assertValid(write);
            }
        } catch (IllegalStateException e){
            throw new WorldValidationException(e);
        }

    }

    @Override
    public int compareTo(MassPacketReadImpl o) {
        // Orders snapshots by ascending id; Long.compare returns the sign directly, so ids far
        // apart, such as 1 and Long.MAX_VALUE, compare correctly where a subtraction could
        // overflow.
        return Long.compare(this.getId(), o.getId());
    }

    @Override
    public String toString() {
        // Produces text such as MassPacket[id=7,x=3,y=4,massPacketType=...,destination=null,...];
        // a missing destination prints as the word null.
        StringBuffer buf = new StringBuffer();
        buf.append("MassPacket[id=").append(getId());
        buf.append(",x=").append(getX()).append(",y=").append(getY());
        buf.append(",massPacketType=").append(getMassPacketType());
        buf.append(",depthFromSink=").append(getDepthFromSink());
        buf.append(",destination=").append(getDestination());
        buf.append(",mass=").append(getMass());
        buf.append(",movementTilesPerGameSecond=").append(getMovementTilesPerGameSecond());
        buf.append(",progressDone=").append(getProgressDone());
        buf.append(",progressLength=").append(getProgressLength());
        buf.append("]");
        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Holds the same ten keys that hasNamedAttribute accepts, with primitives boxed and a
        // missing destination stored as a null value.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("x", getX());
        buf.putUnique("y", getY());
        buf.putUnique("massPacketType", (Object) getMassPacketType());
        buf.putUnique("depthFromSink", getDepthFromSink());
        buf.putUnique("destination", getDestination());
        buf.putUnique("mass", (Object) getMass());
        buf.putUnique("movementTilesPerGameSecond", getMovementTilesPerGameSecond());
        buf.putUnique("progressDone", getProgressDone());
        buf.putUnique("progressLength", getProgressLength());
        return buf;
    }

    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(@NonNull String attributeName) {
        // Must list exactly the names handled by getNamedAttributeValue and getNamedAttributeType,
        // because those two throw on any other name instead of returning false; callers can check
        // here first.
        switch (attributeName) {
            case "id":
                return true;
            case "x":
            case "y":
                return true;

            case "massPacketType":
                return true;

            case "depthFromSink":
                return true;

            case "destination":
                return true;

            case "mass":
                return true;

            case "movementTilesPerGameSecond":
                return true;
            case "progressDone":
                return true;
            case "progressLength":
                return true;

            default:
                return false;
        }
    }

    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        // Primitive attributes come back boxed, for example id as a Long and mass as a Double; an
        // unknown name throws IllegalArgumentException naming both the attribute and the model.
        switch (attributeName) {
            case "id":
                return getId();
            case "x":
                return getX();
            case "y":
                return getY();

            case ("massPacketType"):
                return  getMassPacketType();

            case ("depthFromSink"):
                return  getDepthFromSink();

            case ("destination"):
                return  getDestination();

            case ("mass"):
                return (Object) getMass();

            case ("movementTilesPerGameSecond"):
                return  getMovementTilesPerGameSecond();

            case ("progressDone"):
                return  getProgressDone();

            case ("progressLength"):
                return  getProgressLength();

            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
                        attributeName, getModelName()));
        }
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        // Numeric attributes report primitive classes such as int.class and float.class, not the
        // boxed classes of the values getNamedAttributeValue returns.
        switch (attributeName) {
            case "id":
                return long.class;
            case "x":
                return int.class;
            case "y":
                return int.class;
            case "massPacketType":
                return MassPacketType.class;

            case "depthFromSink":
                return int.class;

            case "destination":
                return WorldPoint.class;

            case "mass":
                return double.class;

            case "movementTilesPerGameSecond":
                return float.class;

            case "progressDone":
                return float.class;

            case "progressLength":
                return float.class;

            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
                        attributeName, getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName() {
        // This name appears in the failure messages of getLoadedType and the name-based attribute
        // lookups.
        return "MassPacket";
    }

    private @NonNull WorldCellReadPermissions getModelObjectContainer() {
        return getCell();
    }

    public @NonNull WorldSnapshot getWorld() {
        // Reaches the world through the cell passed to the constructor.
        return getCell().getWorld();
    }

    @Override
    public @Nullable MassPacketRead getFrom(@NonNull WorldSnapshot world) {
        // Looks up the entry with this id in the given world or snapshot, so a snapshot can find
        // its counterpart there; the require variants differ only in calling requireById instead
        // of getById.
        return world.getMassPackets().getById(getId());
    }

    @Override
    public @NonNull MassPacketRead requireFrom(@NonNull WorldSnapshot world) {
        return world.getMassPackets().requireById(getId());
    }

    @Override
    public @Nullable MassPacketWrite getFrom(@NonNull World world) {
        return world.getMassPackets().getById(getId());
    }

    @Override
    public @NonNull MassPacketWrite requireFrom(@NonNull World world) {
        return world.getMassPackets().requireById(getId());
    }

    /**
     * Writes this mass packet as a JSON object.
     *
     * @param writer the writer the JSON object is written to
     * @throws IOException if the writer fails
     */
    @Override
    @NonNullByDefault
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        // id, x and y are written along with the attributes;
        // MassPacketSingleAttributes.newInstance reads them as unknown keys and skips them when it
        // reads the object back.
        writer.beginObject();
        writer.name("id").value(getId());
        writer.name("x").value(getX());
        writer.name("y").value(getY());
        MassPacketType massPacketTypeValue = NullUtils.expectNonNull(getMassPacketType());
        writer.name("massPacketType");
        massPacketTypeValue.serializeToJson(writer);
        // The primitive is boxed for the expectNonNull call and unboxed again by intValue; the
        // same pattern repeats for mass and the three float attributes.
        int depthFromSinkValue = NullUtils.expectNonNull(getDepthFromSink()).intValue();
        writer.name("depthFromSink");
        writer.value(depthFromSinkValue);
        // A missing destination is left out of the object entirely rather than written as JSON
        // null; on reading, the absent key leaves the reader's default of DEFAULT_DESTINATION,
        // which is null.
        if (getDestination() != null) {
            @Nullable WorldPoint destinationValue = NullUtils.expectNonNull(getDestination());
            writer.name("destination");
            destinationValue.serializeToJson(writer);
        }
        double massValue = NullUtils.expectNonNull(getMass()).doubleValue();
        writer.name("mass");
        writer.value(massValue);
        float movementTilesPerGameSecondValue = NullUtils.expectNonNull(getMovementTilesPerGameSecond()).floatValue();
        writer.name("movementTilesPerGameSecond");
        writer.value(movementTilesPerGameSecondValue);
        float progressDoneValue = NullUtils.expectNonNull(getProgressDone()).floatValue();
        writer.name("progressDone");
        writer.value(progressDoneValue);
        float progressLengthValue = NullUtils.expectNonNull(getProgressLength()).floatValue();
        writer.name("progressLength");
        writer.value(progressLengthValue);
        writer.endObject();
    }


    @Override
    public int internalGetModificationCount() {
        return modificationCount;
    }
    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return lowerFrequencyModificationCount;
    }

    @Override
    public int hashCode() {
        // Equal ids give equal remainders, so this stays consistent with equals; the remainder
        // keeps the hash within -22 to 22.
        return Objects.hash(this.getId() % 23L);
    }

    /**
     * @param obj an object that may or may not be the correct class or have a matching ID
     * @return true if and only if the objects have the same id and are of the same class
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class comparison means an instance of a subclass never equals a
        // MassPacketReadImpl, even with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        MassPacketReadImpl other = (MassPacketReadImpl) obj;
        // Only the ids are compared, so snapshots of one packet taken before and after a change
        // are equal.
        return this.getId() == other.getId();
    }


}
