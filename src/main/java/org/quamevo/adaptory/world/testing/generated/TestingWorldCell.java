/*
 * Holds the state of one testing world cell: a stored mass with a doubled value derived from it, a
 * temperature kept by the parent world, lists of model entities owned by the cell, and a list of
 * log strings. Each setter that changes a stored field reports the change to the chunk from
 * getChunk, which is looked up in the world by this cell's position, so the cell must be attached
 * to its world before any setter runs. Mass drives massTimesTwo: setMass recomputes it through
 * calculateDerivedMassTimesTwo, and the JSON loader rejects a stored massTimesTwo so the loaded
 * value comes from mass. Validation checks the cell's own numbers first, then every owned entity
 * list and the sparse entities the world keeps at this position, turning IllegalStateException
 * into WorldValidationException. Loading from JSON checks that the stored coordinates match, then
 * fills mass, logs and each entity list, the lists only if they start empty.
 */
package org.quamevo.adaptory.world.testing.generated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.EmptyClassSingleAttributes;
import org.quamevo.adaptory.model.testing.generated.EmptyClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClassSingleAttributes;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClassSingleAttributes;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClassSingleAttributes;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClassSingleAttributes;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClassWrite;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourceSingleAttributes;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourceWrite;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClassWrite;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencesSingleAttributes;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencesWrite;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeleteSingleAttributes;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeleteWrite;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.serialize.SerializedVersion;
import org.quamevo.adaptory.world.testing.CommonTestingWorldCell;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Implements both the write-permission and immutable views of a testing world cell, so one object
 * can be handed out through either interface; forceCastToWorldCell turns a write-permission view
 * back into this class with a plain cast.
 */
public class TestingWorldCell
extends
    CommonTestingWorldCell<@NonNull TestingWorld>
implements
    TestingWorldCellWritePermissions,
    TestingWorldCellImmutable
{
    /**
     * Stored mass; assertValid requires it to be neither NaN nor negative. Changes go through
     * setMass so the chunk is told and massTimesTwo stays equal to twice this value.
     */
    private double mass;
    /**
     * Derived from mass and set only inside this class; for a mass of 3.5 it holds 7.0.
     */
    private double massTimesTwo;
    /**
     * The list object itself is what the internal setter compares, so swapping in a new list marks
     * the chunk while editing this one in place does not.
     */
    private @NonNull RequiringArrayList<@NonNull EmptyClassWrite> emptyClasses;
    /**
     * Each of the other owned-entity lists works the same way as emptyClasses: a plain getter and
     * an internal getter return the same object, and an internal setter compares by reference
     * before raising its own chunk mark.
     */
    private @NonNull RequiringArrayList<@NonNull OneToOneFromClassWrite> oneToOneFromClasses;
    private @NonNull RequiringArrayList<@NonNull OneToOneToClassWrite> oneToOneToClasses;
    private @NonNull RequiringArrayList<@NonNull OneToManyFromClassWrite> oneToManyFromClasses;
    private @NonNull RequiringArrayList<@NonNull OneToManyToClassWrite> oneToManyToClasses;
    private @NonNull RequiringArrayList<@NonNull TestingWorldValidateDeleteWrite> testingWorldValidateDeletes;
    private @NonNull RequiringArrayList<@NonNull TestingRelationshipSourceWrite> testingRelationshipSources;
    private @NonNull RequiringArrayList<@NonNull TestingTwoReferencesWrite> testingTwoReferences;
    /**
     * Log lines for this cell; setLogs replaces the whole list, and the loader builds a fresh one.
     */
    private @NonNull List<@NonNull String> logs;

    /**
     * Assigns every field directly without the setters, so building a cell raises no chunk mark
     * and does not need the cell to be reachable from the world yet. Lists are stored as given,
     * not copied, and massTimesTwo is taken as passed, so callers must supply twice mass to keep
     * the derived value in step.
     */
    @NonNullByDefault
    public TestingWorldCell(
            TestingWorld world,
            int worldX,
            int worldY,
            double mass,
            double massTimesTwo,
            @NonNull RequiringArrayList<EmptyClassWrite> emptyClasses,
            @NonNull RequiringArrayList<OneToOneFromClassWrite> oneToOneFromClasses,
            @NonNull RequiringArrayList<OneToOneToClassWrite> oneToOneToClasses,
            @NonNull RequiringArrayList<OneToManyFromClassWrite> oneToManyFromClasses,
            @NonNull RequiringArrayList<OneToManyToClassWrite> oneToManyToClasses,
            @NonNull RequiringArrayList<TestingWorldValidateDeleteWrite> testingWorldValidateDeletes,
            @NonNull RequiringArrayList<TestingRelationshipSourceWrite> testingRelationshipSources,
            @NonNull RequiringArrayList<TestingTwoReferencesWrite> testingTwoReferences,
            List<String> logs) {
        super(world, worldX, worldY);
        
        this.mass = mass;
        this.massTimesTwo = massTimesTwo;
        this.emptyClasses = emptyClasses;
        this.oneToOneFromClasses = oneToOneFromClasses;
        this.oneToOneToClasses = oneToOneToClasses;
        this.oneToManyFromClasses = oneToManyFromClasses;
        this.oneToManyToClasses = oneToManyToClasses;
        this.testingWorldValidateDeletes = testingWorldValidateDeletes;
        this.testingRelationshipSources = testingRelationshipSources;
        this.testingTwoReferences = testingTwoReferences;
        this.logs = logs;
    }

    /**
     * Creates a cell with default values: mass from createDefaultMass, massTimesTwo derived from
     * that same default so the two agree, empty entity lists, and logs from createDefaultLogs.
     */
    @NonNullByDefault
    public TestingWorldCell(
            TestingWorld world,
            int worldX,
            int worldY) {
        // Delegates to the full constructor, so the same direct assignments apply and no chunk
        // mark is raised here either.
        this(world,
                worldX,
                worldY,
                createDefaultMass(world),
                createDefaultMassTimesTwo(world),
                new RequiringArrayList<EmptyClassWrite>(),
                new RequiringArrayList<OneToOneFromClassWrite>(),
                new RequiringArrayList<OneToOneToClassWrite>(),
                new RequiringArrayList<OneToManyFromClassWrite>(),
                new RequiringArrayList<OneToManyToClassWrite>(),
                new RequiringArrayList<TestingWorldValidateDeleteWrite>(),
                new RequiringArrayList<TestingRelationshipSourceWrite>(),
                new RequiringArrayList<TestingTwoReferencesWrite>(),
                createDefaultLogs(world));
    }

    @Override
    public double getMass() {
        return mass;
    }

    @Override
    public void setMass(double mass) {
        // Skips all work when the value is unchanged. Because NaN != NaN is true in Java,
        // assigning NaN marks the chunk every time, while moving between 0.0 and -0.0 counts as no
        // change.
        if (this.mass != mass) {
            // Set the persisted value.
            this.mass = mass;
            // Mass raises two separate chunk marks, a plain one and a tracked one, both before the
            // derived value is updated.
            getChunk().markMassAsChanged();
            getChunk().markTrackedMassAsChanged();
    
            // Recalculate any derived values.
            double massTimesTwo = calculateDerivedMassTimesTwo(getMass());
            // Reads the freshly stored mass back through getMass, so for a mass of 2.25 this sets
            // massTimesTwo to 4.5 and raises that field's own mark only if it differs from the old
            // value.
            setMassTimesTwo(massTimesTwo);
        }
    }

    @Override
    public double getMassTimesTwo() {
        return massTimesTwo;
    }

    /**
     * Private so massTimesTwo changes only as a result of setMass; it uses the same equality guard
     * as setMass.
     */
    private void setMassTimesTwo(double massTimesTwo) {
        if (this.massTimesTwo != massTimesTwo) {
            this.massTimesTwo = massTimesTwo;
            getChunk().markMassTimesTwoAsChanged();
        }
    }

    @Override
    public double getTemperature() {
        // This is the value of the column from the parent world.
        return getWorld().getTemperature(getX(), getY());
    }

    /**
     * Unlike the other setters, this one raises no chunk mark itself and has no equality check.
     */
    @Override
    public void setTemperature(double temperature) {
        // This is the value of the column from the parent world, so the
        // change is stored there.
        getWorld().setTemperature(getX(), getY(), temperature);
    }

    /**
     * Returns the live list, not a copy; additions or removals on it bypass the chunk mark that
     * internalSetEmptyClasses raises.
     */
    @Override
    public @NonNull RequiringArrayList<@NonNull EmptyClassWrite> internalGetEmptyClasses() {
        return emptyClasses;
    }

    /**
     * Same object as internalGetEmptyClasses; the two differ only in which interface exposes them.
     */
    @Override
    public @NonNull RequiringArrayList<@NonNull EmptyClassWrite> getEmptyClasses() {
        return emptyClasses;
    }

    /**
     * Compares by reference before assigning, so passing a different list with the same contents
     * still marks the chunk, while passing the current list again does nothing.
     */
    @Override
    public void internalSetEmptyClasses(@NonNull RequiringArrayList<@NonNull EmptyClassWrite> emptyClasses) {
        boolean changed = this.emptyClasses != emptyClasses;
        this.emptyClasses = emptyClasses;
        if (changed) {
            getChunk().markEmptyClassesAsChanged();
        }
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull OneToOneFromClassWrite> internalGetOneToOneFromClasses() {
        return oneToOneFromClasses;
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull OneToOneFromClassWrite> getOneToOneFromClasses() {
        return oneToOneFromClasses;
    }

    @Override
    public void internalSetOneToOneFromClasses(@NonNull RequiringArrayList<@NonNull OneToOneFromClassWrite> oneToOneFromClasses) {
        // Same reference check as internalSetEmptyClasses, reported through the one-to-one-from
        // mark.
        boolean changed = this.oneToOneFromClasses != oneToOneFromClasses;
        this.oneToOneFromClasses = oneToOneFromClasses;
        if (changed) {
            getChunk().markOneToOneFromClassesAsChanged();
        }
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull OneToOneToClassWrite> internalGetOneToOneToClasses() {
        return oneToOneToClasses;
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull OneToOneToClassWrite> getOneToOneToClasses() {
        return oneToOneToClasses;
    }

    @Override
    public void internalSetOneToOneToClasses(@NonNull RequiringArrayList<@NonNull OneToOneToClassWrite> oneToOneToClasses) {
        boolean changed = this.oneToOneToClasses != oneToOneToClasses;
        this.oneToOneToClasses = oneToOneToClasses;
        if (changed) {
            getChunk().markOneToOneToClassesAsChanged();
        }
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull OneToManyFromClassWrite> internalGetOneToManyFromClasses() {
        return oneToManyFromClasses;
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull OneToManyFromClassWrite> getOneToManyFromClasses() {
        return oneToManyFromClasses;
    }

    @Override
    public void internalSetOneToManyFromClasses(@NonNull RequiringArrayList<@NonNull OneToManyFromClassWrite> oneToManyFromClasses) {
        // Same reference check, reported through the one-to-many-from mark; the pattern repeats
        // for each remaining list.
        boolean changed = this.oneToManyFromClasses != oneToManyFromClasses;
        this.oneToManyFromClasses = oneToManyFromClasses;
        if (changed) {
            getChunk().markOneToManyFromClassesAsChanged();
        }
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull OneToManyToClassWrite> internalGetOneToManyToClasses() {
        return oneToManyToClasses;
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull OneToManyToClassWrite> getOneToManyToClasses() {
        return oneToManyToClasses;
    }

    @Override
    public void internalSetOneToManyToClasses(@NonNull RequiringArrayList<@NonNull OneToManyToClassWrite> oneToManyToClasses) {
        boolean changed = this.oneToManyToClasses != oneToManyToClasses;
        this.oneToManyToClasses = oneToManyToClasses;
        if (changed) {
            getChunk().markOneToManyToClassesAsChanged();
        }
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull TestingWorldValidateDeleteWrite> internalGetTestingWorldValidateDeletes() {
        return testingWorldValidateDeletes;
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull TestingWorldValidateDeleteWrite> getTestingWorldValidateDeletes() {
        return testingWorldValidateDeletes;
    }

    @Override
    public void internalSetTestingWorldValidateDeletes(@NonNull RequiringArrayList<@NonNull TestingWorldValidateDeleteWrite> testingWorldValidateDeletes) {
        boolean changed = this.testingWorldValidateDeletes != testingWorldValidateDeletes;
        this.testingWorldValidateDeletes = testingWorldValidateDeletes;
        if (changed) {
            getChunk().markTestingWorldValidateDeletesAsChanged();
        }
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull TestingRelationshipSourceWrite> internalGetTestingRelationshipSources() {
        return testingRelationshipSources;
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull TestingRelationshipSourceWrite> getTestingRelationshipSources() {
        return testingRelationshipSources;
    }

    @Override
    public void internalSetTestingRelationshipSources(@NonNull RequiringArrayList<@NonNull TestingRelationshipSourceWrite> testingRelationshipSources) {
        boolean changed = this.testingRelationshipSources != testingRelationshipSources;
        this.testingRelationshipSources = testingRelationshipSources;
        if (changed) {
            getChunk().markTestingRelationshipSourcesAsChanged();
        }
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull TestingTwoReferencesWrite> internalGetTestingTwoReferences() {
        return testingTwoReferences;
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull TestingTwoReferencesWrite> getTestingTwoReferences() {
        return testingTwoReferences;
    }

    @Override
    public void internalSetTestingTwoReferences(@NonNull RequiringArrayList<@NonNull TestingTwoReferencesWrite> testingTwoReferences) {
        boolean changed = this.testingTwoReferences != testingTwoReferences;
        this.testingTwoReferences = testingTwoReferences;
        if (changed) {
            getChunk().markTestingTwoReferencesAsChanged();
        }
    }

    /**
     * Not a field of the cell: the world keeps these entities by position, and this asks for the
     * list at getPosition on each call, so there is no internal setter and no chunk mark for it
     * here.
     */
    @Override
    public @NonNull RequiringArrayList<@NonNull TestingSparseClassWrite> internalGetTestingSparseClasses() {
        return getWorld().internalGetTestingSparseClassesAt(getPosition());
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull TestingSparseClassWrite> getTestingSparseClasses() {
        // Delegates to the internal getter so both views see the world's list for this position.
        return internalGetTestingSparseClasses();
    }

    @Override
    public @NonNull List<@NonNull String> getLogs() {
        return logs;
    }

    @Override
    public void setLogs(@NonNull List<@NonNull String> logs) {
        // Reference comparison again; the loader always passes a new ArrayList, so loading logs
        // always marks the chunk once.
        if (this.logs != logs) {
            this.logs = logs;
            getChunk().markLogsAsChanged();
        }
    }

    /**
     * Plain downcast with no check; passing any other implementation of the write-permission
     * interface throws ClassCastException.
     */
    public static @NonNull TestingWorldCell forceCastToWorldCell(@NonNull TestingWorldCellWritePermissions cell) {
        return (TestingWorldCell) cell;
    }
    
    /**
     * The chunk is looked up from the world by position on every call instead of being held in a
     * field.
     */
    @Override
    public @NonNull TestingWorldChunk getChunk() {
        // This does not behave well if the Cell isn't attached to the Cells
        // in the world.
        return getWorld().getChunkUnsafely(getPosition());
    }

    /**
     * Returns a map of {@link String} names to {@link Object} values for any
     * named attributes. Does not include any relationship or collection fields.
     * Meant to be used for generic usage of types.
     * @return never <code>null</code>; may be empty
     */
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Only the three scalar attributes are added, boxed as Double. Temperature is read from
        // the world at call time, so the map is a snapshot: a mass of 1.5 gives mass 1.5,
        // massTimesTwo 3.0 and whatever temperature the world holds at this position.
        RequiringMap<@NonNull String, @Nullable Object> buf =
                new RequiringHashMap<>();
        
        buf.putUnique("mass", getMass());
        buf.putUnique("massTimesTwo", getMassTimesTwo());
        buf.putUnique("temperature", getTemperature());
        
        return buf;
    }

    /**
     * Returns the {@link Class} for a named attribute. Does not include any
     * relationship or collection fields.
     * @param attributeName The name of the attribute to return the type of
     * @return Never <code>null</code>
     * @throws IllegalArgumentException if an unknown attribute name is passed
     * in.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        // Every known attribute is a primitive double, so the result is double.class, not
        // Double.class, even though toNamedAttributesMap stores boxed values.
        switch (attributeName) {
        case "mass":
            return double.class;
        case "massTimesTwo":
            return double.class;
        case "temperature":
            return double.class;
        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("invalid argument %s", attributeName));
        }
    }

    /**
     * Throw an error if this model entity isn't in a valid state, such as
     * if it is violating domain rules or has NaN or infinite values.
     * @param world The world the model entity is a part of
     * @throws WorldValidationException if invalid; otherwise no-op. The
     * exception may contain details about the failure.
     */
    @Override
    public void assertValid(@NonNull TestingWorld world) {
        // Only IllegalStateException is translated into WorldValidationException; any other
        // exception from the assertions or from child entities propagates unchanged.
        try {
            // Checks run in order and validation stops at the first exception, so a bad mass is
            // reported even when an owned entity is also invalid.
            SharedModelAssertions.assertNotNaN(this, 
                    getMass(),
                    SafeStringFormatter.sf(
                            "%s at %s should not be NaN or Infinity",
                            "mass",
                            getPosition()));
            SharedModelAssertions.assertNotNaN(this, 
                    getMassTimesTwo(),
                    SafeStringFormatter.sf(
                            "%s at %s should not be NaN or Infinity",
                            "massTimesTwo",
                            getPosition()));
            // Temperature is validated here although it lives in the world, so a bad world value
            // at this position makes this cell fail.
            SharedModelAssertions.assertNotNaN(this, 
                    getTemperature(),
                    SafeStringFormatter.sf(
                            "%s at %s should not be NaN or Infinity",
                            "temperature",
                            getPosition()));
            
            // Mass must be zero or more: 0.0 passes and -0.5 fails. NaN has already been checked
            // above.
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, 
                    getMass(),
                    0.0,
                    "mass: \"greaterThanOrEqualTo 0\"");
            
            // Each owned entity validates itself against the same world, one list at a time in
            // field order.
            for (EmptyClassWrite emptyClass : internalGetEmptyClasses()) {
                emptyClass.assertValid(world);
            }
            for (OneToOneFromClassWrite oneToOneFromClass : internalGetOneToOneFromClasses()) {
                oneToOneFromClass.assertValid(world);
            }
            for (OneToOneToClassWrite oneToOneToClass : internalGetOneToOneToClasses()) {
                oneToOneToClass.assertValid(world);
            }
            for (OneToManyFromClassWrite oneToManyFromClass : internalGetOneToManyFromClasses()) {
                oneToManyFromClass.assertValid(world);
            }
            for (OneToManyToClassWrite oneToManyToClass : internalGetOneToManyToClasses()) {
                oneToManyToClass.assertValid(world);
            }
            for (TestingWorldValidateDeleteWrite testingWorldValidateDelete : internalGetTestingWorldValidateDeletes()) {
                testingWorldValidateDelete.assertValid(world);
            }
            for (TestingRelationshipSourceWrite testingRelationshipSource : internalGetTestingRelationshipSources()) {
                testingRelationshipSource.assertValid(world);
            }
            for (TestingTwoReferencesWrite testingTwoReferences : internalGetTestingTwoReferences()) {
                testingTwoReferences.assertValid(world);
            }
            // Sparse entities come from the world by position, so they are validated as part of
            // whichever cell sits at their position.
            for (TestingSparseClassWrite testingSparseClass : internalGetTestingSparseClasses()) {
                testingSparseClass.assertValid(world);
            }
        }
        catch (IllegalStateException e) {
            // The cause is kept so that the original message, which names the attribute and
            // position, reaches the caller.
            throw new WorldValidationException(e);
        }
    }

    /**
     * Reads one JSON object describing this cell into an existing cell at fixed coordinates.
     * Fields may come in any order and any may be missing, in which case the current value stays.
     * For example, {"x":3,"y":4,"mass":1.5} on the cell at 3,4 sets mass to 1.5 and massTimesTwo
     * to 3.0.
     */
    @NonNullByDefault
    protected void replaceFromSerializedJson(
            SerializedVersion version,
            BetterJsonReader json,
            GlobalGameTypeDatabase types)
                    throws IOException {
        json.beginObject();
        while (json.hasNext()) {
            String key = json.nextName();
            switch (key) {
                // The coordinates are only checked, never assigned: a cell at 3,4 that reads an x
                // of 5 throws IllegalStateException.
                case "x": {
                    int actualX = json.nextInt();
                    if (actualX != getX()) {
                        throw new IllegalStateException(SafeStringFormatter.sf(
                                "unserialized X did not match: %s != %s",
                                getX(),
                                actualX));
                    }
                    break;
                }
                case "y": {
                    int actualY = json.nextInt();
                    if (actualY != getY()) {
                        throw new IllegalStateException(SafeStringFormatter.sf(
                                "unserialized Y did not match: %s != %s",
                                getY(),
                                actualY));
                    }
                    break;
                }
                case "mass": {
                    double value = json.nextDouble();
                    // Goes through setMass, so the chunk is marked and massTimesTwo is recomputed
                    // from the loaded value.
                    setMass(value);
                    break;
                }
                case "massTimesTwo": {
                    // Derived values are never read from storage; if one is present, loading fails
                    // rather than accepting a value that could disagree with mass.
                    throw new IllegalStateException(SafeStringFormatter.sf(
                            "%s is derived and should not be present",
                            "massTimesTwo"));
                }
                case "emptyClasses": {
                    // Each entity list must start empty; a cell that already holds entries makes
                    // the load fail before the nested object is read.
                    if (!getEmptyClasses().isEmpty()) {
                        throw new IllegalStateException("collection should be empty before loading");
                    }
                    json.beginObject();
                    while (json.hasNext()) {
                        // Each key of the nested object is the entity id written as a number, so
                        // key "42" gives id 42. Its value holds that entity's attributes, which
                        // are parsed with the world and type database before the entity is created
                        // with this cell and that id.
                        long id = json.nextNameAsLong();
                        EmptyClassSingleAttributes attr =
                                EmptyClassSingleAttributes
                                        .newInstance(getWorld(), json, types);
                        EmptyClassWrite
                                .newInstance(this, id, attr);
                    }
                    json.endObject();
                    break;
                }
                case "oneToOneFromClasses": {
                    // Same empty check, id-keyed object and two-step parse as emptyClasses; each
                    // later list case repeats it with its own attribute and entity types.
                    if (!getOneToOneFromClasses().isEmpty()) {
                        throw new IllegalStateException("collection should be empty before loading");
                    }
                    json.beginObject();
                    while (json.hasNext()) {
                        long id = json.nextNameAsLong();
                        OneToOneFromClassSingleAttributes attr =
                                OneToOneFromClassSingleAttributes
                                        .newInstance(getWorld(), json, types);
                        OneToOneFromClassWrite
                                .newInstance(this, id, attr);
                    }
                    json.endObject();
                    break;
                }
                case "oneToOneToClasses": {
                    if (!getOneToOneToClasses().isEmpty()) {
                        throw new IllegalStateException("collection should be empty before loading");
                    }
                    json.beginObject();
                    while (json.hasNext()) {
                        long id = json.nextNameAsLong();
                        OneToOneToClassSingleAttributes attr =
                                OneToOneToClassSingleAttributes
                                        .newInstance(getWorld(), json, types);
                        OneToOneToClassWrite
                                .newInstance(this, id, attr);
                    }
                    json.endObject();
                    break;
                }
                case "oneToManyFromClasses": {
                    if (!getOneToManyFromClasses().isEmpty()) {
                        throw new IllegalStateException("collection should be empty before loading");
                    }
                    json.beginObject();
                    while (json.hasNext()) {
                        long id = json.nextNameAsLong();
                        OneToManyFromClassSingleAttributes attr =
                                OneToManyFromClassSingleAttributes
                                        .newInstance(getWorld(), json, types);
                        OneToManyFromClassWrite
                                .newInstance(this, id, attr);
                    }
                    json.endObject();
                    break;
                }
                case "oneToManyToClasses": {
                    if (!getOneToManyToClasses().isEmpty()) {
                        throw new IllegalStateException("collection should be empty before loading");
                    }
                    json.beginObject();
                    while (json.hasNext()) {
                        long id = json.nextNameAsLong();
                        OneToManyToClassSingleAttributes attr =
                                OneToManyToClassSingleAttributes
                                        .newInstance(getWorld(), json, types);
                        OneToManyToClassWrite
                                .newInstance(this, id, attr);
                    }
                    json.endObject();
                    break;
                }
                case "testingWorldValidateDeletes": {
                    if (!getTestingWorldValidateDeletes().isEmpty()) {
                        throw new IllegalStateException("collection should be empty before loading");
                    }
                    json.beginObject();
                    while (json.hasNext()) {
                        long id = json.nextNameAsLong();
                        TestingWorldValidateDeleteSingleAttributes attr =
                                TestingWorldValidateDeleteSingleAttributes
                                        .newInstance(getWorld(), json, types);
                        TestingWorldValidateDeleteWrite
                                .newInstance(this, id, attr);
                    }
                    json.endObject();
                    break;
                }
                case "testingRelationshipSources": {
                    if (!getTestingRelationshipSources().isEmpty()) {
                        throw new IllegalStateException("collection should be empty before loading");
                    }
                    json.beginObject();
                    while (json.hasNext()) {
                        long id = json.nextNameAsLong();
                        TestingRelationshipSourceSingleAttributes attr =
                                TestingRelationshipSourceSingleAttributes
                                        .newInstance(getWorld(), json, types);
                        TestingRelationshipSourceWrite
                                .newInstance(this, id, attr);
                    }
                    json.endObject();
                    break;
                }
                case "testingTwoReferences": {
                    if (!getTestingTwoReferences().isEmpty()) {
                        throw new IllegalStateException("collection should be empty before loading");
                    }
                    json.beginObject();
                    while (json.hasNext()) {
                        long id = json.nextNameAsLong();
                        TestingTwoReferencesSingleAttributes attr =
                                TestingTwoReferencesSingleAttributes
                                        .newInstance(getWorld(), json, types);
                        TestingTwoReferencesWrite
                                .newInstance(this, id, attr);
                    }
                    json.endObject();
                    break;
                }
                case "logs": {
                    // Logs differ from the entity lists: they are a JSON array of plain strings,
                    // collected into a new list and installed with one setLogs call.
                    if (!getLogs().isEmpty()) {
                        throw new IllegalStateException("collection should be empty before loading");
                    }
                    List<String> value = new ArrayList<>();
                    json.beginArray();
                    while (json.hasNext()) {
                        value.add(json.nextString());
                    }
                    json.endArray();
                    setLogs(value);
                    break;
                }
                default:
                    // Skip any unknown fields.
                    json.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader just after this cell's object for
        // whatever the caller reads next.
        json.endObject();
    }

    private static double calculateDerivedMassTimesTwo(double mass) {
        // Doubling in double arithmetic: 2.5 gives 5.0, and any value above half of
        // Double.MAX_VALUE overflows to Infinity.
        return 2.0 * mass;
    }

    private static double createDefaultMassTimesTwo(TestingWorld world) {
        // Applies the same doubling to the world's default mass, so a cell built by the short
        // constructor starts with massTimesTwo equal to twice its mass.
        return calculateDerivedMassTimesTwo(createDefaultMass(world));
    }

}
