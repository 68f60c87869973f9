/*
 * Describes an FMOD parameter: its name, id, value range, default and an optional map from labels
 * to values. The default methods build on getLabelledValues: requireLabelledValues throws with a
 * message when it is null, so check hasLabelledValues before calling getLabelledValue.
 */
package org.quamevo.fmod;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringMap;

@NonNullByDefault
public interface ParameterDescription {

	public String getName();
	public long getId();
	
	public float getMinimum();
	public float getMaximum();
	public float getDefaultValue();

	public @Nullable RequiringMap<String, Float> getLabelledValues();
	
	public default RequiringMap<String, Float> requireLabelledValues() {
		return NullUtils.requireNonNull("no labelled values", getLabelledValues());
	}
	
	public default float getLabelledValue(String label) {
		return requireLabelledValues().require(label);
	}
	
	public default boolean hasLabelledValues() {
		return getLabelledValues() != null;
	}
	
}
