/*
 * Maps each TestingWorldTileAttributes constant onto the matching per-attribute method or field of
 * TestingWorldChangeLayerData, so the generic AbstractChangeLayerManager can work through one
 * attribute-keyed API. invalidateLayers marks an attribute as changed for a chunk at a world tick,
 * resetLayers resets that mark, and getModifiableLastChangedIntArray hands back the attribute's
 * backing array for direct access. All three switches cover the same constants in enum order. A
 * constant without a case falls to the default and throws IllegalArgumentException.
 */
package org.quamevo.adaptory.world.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;

@NonNullByDefault
public class TestingWorldChangeLayerManager extends AbstractChangeLayerManager<TestingWorldTileAttributes, TestingWorldChangeLayerData, TestingWorld, TestingWorldChunk> implements TestingWorldChangeLayerInterface
{

    /**
     * Passes the world to the base class; this class declares no fields, so each switch method
     * acts only on the data object handed to it.
     */
    public TestingWorldChangeLayerManager(TestingWorld world)
    {
        super(world);
    }

    /**
     * Builds a fresh data object sized in chunks rather than cells; the caller picks the width and
     * height.
     */
    @Override
    protected TestingWorldChangeLayerData createNewChangeLayerData(int chunksWide, int chunksHigh)
    {
        return new TestingWorldChangeLayerData(chunksWide, chunksHigh);
    }

    /**
     * Convenience overload that stamps the change with the tick of the chunk's own world at the
     * moment of the call, then runs the same switch as the five-argument form, so both paths
     * record the same data for a given tick.
     */
    @Override
    public void invalidateLayers(TestingWorldChangeLayerData topLevelChangedData, TestingWorldTileAttributes attr, TestingWorldChunk chunk, String reason)
    {
        int worldTick = chunk.getWorld().getTick();
        invalidateLayers(topLevelChangedData, attr, chunk, reason, worldTick);
    }

    @Override
    public void invalidateLayers(TestingWorldChangeLayerData topLevelChangedData, TestingWorldTileAttributes attr, TestingWorldChunk chunk, String reason, int worldTick)
    {
        // One case per enum constant; switching on a null attr throws NullPointerException before
        // any case is tried.
        switch (attr)
        {
            case MASS:
                topLevelChangedData.markMassChanged(chunk, worldTick);
                break;
            case MASS_TIMES_TWO:
                topLevelChangedData.markMassTimesTwoChanged(chunk, worldTick);
                break;
            case TEMPERATURE:
                topLevelChangedData.markTemperatureChanged(chunk, worldTick);
                break;
            case EMPTY_CLASSES:
                topLevelChangedData.markEmptyClassesChanged(chunk, worldTick);
                break;
            case ONE_TO_ONE_FROM_CLASSES:
                topLevelChangedData.markOneToOneFromClassesChanged(chunk, worldTick);
                break;
            case ONE_TO_ONE_TO_CLASSES:
                topLevelChangedData.markOneToOneToClassesChanged(chunk, worldTick);
                break;
            case ONE_TO_MANY_FROM_CLASSES:
                topLevelChangedData.markOneToManyFromClassesChanged(chunk, worldTick);
                break;
            case ONE_TO_MANY_TO_CLASSES:
                topLevelChangedData.markOneToManyToClassesChanged(chunk, worldTick);
                break;
            case TESTING_WORLD_VALIDATE_DELETES:
                topLevelChangedData.markTestingWorldValidateDeletesChanged(chunk, worldTick);
                break;
            case TESTING_RELATIONSHIP_SOURCES:
                topLevelChangedData.markTestingRelationshipSourcesChanged(chunk, worldTick);
                break;
            case TESTING_TWO_REFERENCES:
                topLevelChangedData.markTestingTwoReferencesChanged(chunk, worldTick);
                break;
            case TESTING_SPARSE_CLASSES:
                topLevelChangedData.markTestingSparseClassesChanged(chunk, worldTick);
                break;
            case TRACKED_MASS:
                topLevelChangedData.markTrackedMassChanged(chunk, worldTick);
                break;
            case EMPTY_CLASSES_NAME:
                topLevelChangedData.markEmptyClassesNameChanged(chunk, worldTick);
                break;
            // Reached only by a constant with no case above, so adding an attribute means adding a
            // case here, in resetLayers and in getModifiableLastChangedIntArray.
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown attribute '%s'", attr));
        }
    }

    /**
     * Mirrors invalidateLayers case for case, but calls each attribute's reset method for the
     * chunk at the given tick instead of its mark method.
     */
    @Override
    public void resetLayers(TestingWorldChangeLayerData topLevelChangedData, TestingWorldTileAttributes attr, TestingWorldChunk chunk, String reason, int worldTick)
    {
        switch (attr)
        {
            case MASS:
                topLevelChangedData.resetMassChanged(chunk, worldTick);
                break;
            case MASS_TIMES_TWO:
                topLevelChangedData.resetMassTimesTwoChanged(chunk, worldTick);
                break;
            case TEMPERATURE:
                topLevelChangedData.resetTemperatureChanged(chunk, worldTick);
                break;
            case EMPTY_CLASSES:
                topLevelChangedData.resetEmptyClassesChanged(chunk, worldTick);
                break;
            case ONE_TO_ONE_FROM_CLASSES:
                topLevelChangedData.resetOneToOneFromClassesChanged(chunk, worldTick);
                break;
            case ONE_TO_ONE_TO_CLASSES:
                topLevelChangedData.resetOneToOneToClassesChanged(chunk, worldTick);
                break;
            case ONE_TO_MANY_FROM_CLASSES:
                topLevelChangedData.resetOneToManyFromClassesChanged(chunk, worldTick);
                break;
            case ONE_TO_MANY_TO_CLASSES:
                topLevelChangedData.resetOneToManyToClassesChanged(chunk, worldTick);
                break;
            case TESTING_WORLD_VALIDATE_DELETES:
                topLevelChangedData.resetTestingWorldValidateDeletesChanged(chunk, worldTick);
                break;
            case TESTING_RELATIONSHIP_SOURCES:
                topLevelChangedData.resetTestingRelationshipSourcesChanged(chunk, worldTick);
                break;
            case TESTING_TWO_REFERENCES:
                topLevelChangedData.resetTestingTwoReferencesChanged(chunk, worldTick);
                break;
            case TESTING_SPARSE_CLASSES:
                topLevelChangedData.resetTestingSparseClassesChanged(chunk, worldTick);
                break;
            case TRACKED_MASS:
                topLevelChangedData.resetTrackedMassChanged(chunk, worldTick);
                break;
            case EMPTY_CLASSES_NAME:
                topLevelChangedData.resetEmptyClassesNameChanged(chunk, worldTick);
                break;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown attribute '%s'", attr));
        }
    }

    /**
     * Returns the data object's own field, not a copy, so any write into the returned arrays
     * changes localData directly.
     */
    @Override
    protected int[][] getModifiableLastChangedIntArray(TestingWorldChangeLayerData localData, TestingWorldTileAttributes attr)
    {
        switch (attr)
        {
            case MASS:
                return localData.massChanged;
            case MASS_TIMES_TWO:
                return localData.massTimesTwoChanged;
            case TEMPERATURE:
                return localData.temperatureChanged;
            case EMPTY_CLASSES:
                return localData.emptyClassesChanged;
            case ONE_TO_ONE_FROM_CLASSES:
                return localData.oneToOneFromClassesChanged;
            case ONE_TO_ONE_TO_CLASSES:
                return localData.oneToOneToClassesChanged;
            case ONE_TO_MANY_FROM_CLASSES:
                return localData.oneToManyFromClassesChanged;
            case ONE_TO_MANY_TO_CLASSES:
                return localData.oneToManyToClassesChanged;
            case TESTING_WORLD_VALIDATE_DELETES:
                return localData.testingWorldValidateDeletesChanged;
            case TESTING_RELATIONSHIP_SOURCES:
                return localData.testingRelationshipSourcesChanged;
            case TESTING_TWO_REFERENCES:
                return localData.testingTwoReferencesChanged;
            case TESTING_SPARSE_CLASSES:
                return localData.testingSparseClassesChanged;
            case TRACKED_MASS:
                return localData.trackedMassChanged;
            case EMPTY_CLASSES_NAME:
                return localData.emptyClassesNameChanged;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown attribute '%s'", attr));
        }
    }

    /**
     * values() builds a new array on every call, so the base class receives a copy it can alter
     * without affecting the enum; TestingWorldTileAttributes.ALL_VALUES is the shared list that is
     * not copied.
     */
    @Override
    protected @NonNull TestingWorldTileAttributes[] getAllWorldTileAttributeValues()
    {
        return TestingWorldTileAttributes.values();
    }
}
