/*
 * Holds one global FMOD Studio parameter as read when the system is built: its name, its id as a
 * long, its range, its default and optional step labels.
 */
package org.quamevo.fmod;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringHashMap;

@NonNullByDefault
public class ParameterDescriptionImpl implements ParameterDescription {
    private final String name;
    private final long id;
    private final float minimum;
    private final float maximum;
    private final float defaultValue;
    /**
     * Maps each label to its whole-number step value. It is null when the range is not
     * non-negative and integral, or when the first step had no label.
     */
    private final @Nullable RequiringHashMap<String, Float> labelledValues;


    public ParameterDescriptionImpl(String name, long id, float minimum, float maximum, float defaultValue, @Nullable RequiringHashMap<String, Float> labelledValues) {
        this.name = name;
        this.id = id;
        this.minimum = minimum;
        this.maximum = maximum;
        this.defaultValue = defaultValue;
        this.labelledValues = labelledValues;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public float getMinimum() {
        return minimum;
    }

    @Override
    public float getMaximum() {
        return maximum;
    }

    @Override
    public float getDefaultValue() {
        return defaultValue;
    }

    @Override
    public @Nullable RequiringHashMap<String, Float> getLabelledValues() {
        return labelledValues;
    }
}
