package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasStoredMassMatcher;
import org.quamevo.adaptory.game.OutputMassDefinitionConversionType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.HasImmutableWorldData;

@NonNullByDefault
public interface OutputMassDefinitionMethods extends HasStoredMassMatcher {
	
	
	/**
	 * Gets the target conversion element.
	 * 
	 * The hierarchy is this:
	 * 	
	 * 	1) In the power-generation context, the power-generation conversion element
	 * of the input item type, else of the input element, if either defines one.
	 * 
	 * 	2) Otherwise, the element defined by this output definition, if any.
	 * 
	 * 	3) Otherwise, the input element, which must be non-null.
	 * 
	 * @param context the conversion context
	 * @param inputElement the input element, may be null
	 * @param inputItemType the input item type, may be null
	 * @param world the world data
	 * @return the target element
	 */
	default Element getTargetConversionElement(final OutputMassDefinitionConversionType context,
			@Nullable final Element inputElement, @Nullable final ItemType inputItemType, final HasImmutableWorldData world) {
		// A context with a power-generation override returns early; DEFAULT, or POWER_GENERATION
		// with no override, falls through to steps 2 and 3.
		switch (context) {
			case DEFAULT -> {
				// handled below
			}
			// The item type's conversion element wins over the element's, so an item can override
			// what its material would produce.
			case POWER_GENERATION -> {
				if (inputItemType != null && inputItemType.hasPowerGenerationConversionElementId()) {
					final String id = inputItemType.requirePowerGenerationConversionElementId();
					return world.requireElement(id);
				}
				if (inputElement != null && inputElement.hasPowerGenerationConversionElementId()) {
					final String id = inputElement.requirePowerGenerationConversionElementId();
					return world.requireElement(id);
				}
			}
			// Any new enum constant must be added here, or every conversion in that context
			// throws.
			default -> throw new IllegalArgumentException(SafeStringFormatter.sf("unknown conversion context %s for %s", 
					context, this));
		}
		
		
		// An output element set on this definition overrides the input element in all contexts
		// except a power-generation override.
		if (hasElementId()) {
			return world.requireElement(requireElementId());
		}
		
		// since element ID is null, we must have a starting element
		// return output element is the input element, regardless of item type
		return NullUtils.requireNonNull("there was no input element, cannot output an output element", inputElement);
	}
	
	
}
