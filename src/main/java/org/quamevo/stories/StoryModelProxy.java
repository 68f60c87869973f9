package org.quamevo.stories;

import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasRuntimeProperties;
import org.quamevo.adaptory.game.HasRuntimePropertiesWriteable;
import org.quamevo.adaptory.game.ImmutableRuntimeProperties;
import org.quamevo.adaptory.game.RuntimeProperties;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.WriteableNamedAttributes;

/**
 * <p>
This class is designed to make it easier to write model code in Java. It gives
access to the runtime attributes defined by a model, and to their values on
model instances.
</p>

<p>
A runtime attribute must not have the same name as a normally-defined attribute
of the instance. See {@link RuntimeAttributeShadowsStronglyTypedAttributeException}.
</p>
 */
@NonNullByDefault
public class StoryModelProxy {
	
	/**
	 * Maps runtime attribute names to type names; its id is the model name used in messages.
	 */
	private final ModelCollectionInstance model;
	private final WeakTypedDatabase types;
	
	/**
	 * Both arguments are kept as given, and every lookup reads them live.
	 */
	public StoryModelProxy(WeakTypedDatabase types, ModelCollectionInstance model) {
		this.types = types;
		this.model = model;
	}
	
	public Set<String> getAttributeNames() {
		return model.keySet();
	}

	public boolean hasRuntimeAttribute(String attributeName) {
		return model.containsKey(attributeName);
	}

	/**
	 * The model maps each runtime attribute name to the name of its type. An unknown name throws
	 * instead of returning null, and the message lists the defined names.
	 */
	public String getRuntimeAttributeType(String attributeName) {
		if (!hasRuntimeAttribute(attributeName)) {
			throw new UndefinedRuntimeAttributeException(SafeStringFormatter.sf("no such runtime attribute '%s' defined for model %s, defined attributes: %s", attributeName, getModelName(), model.keySet()));
		}
		
		return model.requireString(attributeName);
	}
	
	public boolean isRuntimeAttributeAModelInstance(String attributeName) {
		final String typeName = getRuntimeAttributeType(attributeName);
		return types.isTypeAModelInstanceType(typeName);
	}

	public String getModelName() {
		return model.getId();
	}

	/**
	 * This does not return false for an attribute the model does not define; it throws. It returns
	 * false only when the attribute is defined but has no value on this instance.
	 */
	public boolean hasRuntimeAttributeValue(WriteableNamedAttributes instance, String attributeName) {
		final RuntimeProperties prop = getRuntimePropertiesFor(instance, attributeName);
		
		return prop.containsKey(attributeName);
	}
	
	/**
	 * Returns null only when the attribute is defined but unset; an undefined or shadowing
	 * attribute throws.
	 */
	public @Nullable String getRuntimeAttributeValue(WriteableNamedAttributes instance, String attributeName) {
		final RuntimeProperties prop = getRuntimePropertiesFor(instance, attributeName);
		
		return prop.get(attributeName);
	}
	
	public @Nullable String getRuntimeAttributeReadOnlyValue(NamedAttributes instance, String attributeName) {
		final ImmutableRuntimeProperties prop = getReadOnlyRuntimePropertiesFor(instance, attributeName);
		
		return prop.get(attributeName);
	}

	public @Nullable String getReadOnlyRuntimeAttributeValue(NamedAttributes instance, String attributeName) {
		final ImmutableRuntimeProperties prop = getReadOnlyRuntimePropertiesFor(instance, attributeName);
		
		return prop.get(attributeName);
	}
	
	/**
	 * @return The resolved runtime attribute value, or null if it does not exist.
	 */
	public @Nullable Object getReadOnlyResolvedRuntimeAttributeValue(NamedAttributes instance, String attributeName) {
		// The value is read before the type, so an undefined attribute fails in the properties
		// lookup. A null string is still passed to resolve when no value is set.
		final String asString = getReadOnlyRuntimeAttributeValue(instance, attributeName);
		final String typeName = getRuntimeAttributeType(attributeName);
		
		return types.resolve(typeName, asString);
	}
	
	public @Nullable ModelCollectionInstance getReadOnlyResolvedRuntimeAttributeValueAsCollectionInstance(NamedAttributes instance, String attributeName) {
		// The cast throws ClassCastException if the attribute's type resolves to something other
		// than a model instance; a null result passes through.
		return (ModelCollectionInstance) getReadOnlyResolvedRuntimeAttributeValue(instance, attributeName);
	}

	/**
	 * @return The resolved runtime attribute value, or null if it does not exist.
	 */
	public @Nullable Object getResolvedRuntimeAttributeValue(WriteableNamedAttributes instance, String attributeName) {
		final String asString = getRuntimeAttributeValue(instance, attributeName);
		final String typeName = getRuntimeAttributeType(attributeName);
		
		return types.resolve(typeName, asString);
	}
	
	/**
	 * @return The resolved runtime attribute value, or null if it does not exist.
	 */
	public @Nullable Object getResolvedReadOnlyRuntimeAttributeValue(NamedAttributes instance, String attributeName) {
		final String asString = getRuntimeAttributeReadOnlyValue(instance, attributeName);
		final String typeName = getRuntimeAttributeType(attributeName);
		
		return types.resolve(typeName, asString);
	}

	public @Nullable ModelCollectionInstance getResolvedRuntimeAttributeValueAsCollectionInstance(WriteableNamedAttributes instance, @NonNull String attributeName) {
		// Same as the read-only variant: a null result passes through, but a value of another type
		// throws ClassCastException.
		return (ModelCollectionInstance) getResolvedRuntimeAttributeValue(instance, attributeName);
	}
	
	/**
	 * Resolves a string value, as stored in the runtime properties, into a model instance
	 * of the type declared for the given attribute.
	 * 
	 * @param attributeName The name of the runtime attribute whose type is used to resolve the value
	 * @param valueFromRuntimeProperties The string value to resolve
	 */
	public ModelCollectionInstance resolveModelInstanceValue(String attributeName, String valueFromRuntimeProperties) {
		final String collectionName = getRuntimeAttributeType(attributeName);
		// Unlike the getters, this never returns null: a value that does not resolve throws.
		return NullUtils.requireNonNull((ModelCollectionInstance) types.resolve(collectionName, valueFromRuntimeProperties));
	}
	
	/**
	 * Throws UndefinedRuntimeAttributeException,
	 * RuntimeAttributeShadowsStronglyTypedAttributeException or StoryEvaluationException before
	 * anything is written. The properties are changed only after every check has passed.
	 */
	public void setRuntimeAttributeValue(WriteableNamedAttributes instance, String attributeName, String value) {
		final RuntimeProperties prop = getRuntimePropertiesFor(instance, attributeName);
		
		final String targetType = getRuntimeAttributeType(attributeName);
		// The type check sees the untrimmed value, but only the trimmed form is stored. For
		// example, " 12 " is checked as given and then saved as "12".
		if (!types.canBeCastTo(targetType, value)) {
			throw new StoryEvaluationException(SafeStringFormatter.sf("%s.%s expected a type %s but got '%s' (%s)", getModelName(), attributeName, targetType, value, getValueClass(value)));
		}

		// we're not putting value, we're putting the trimmed (canonical) string
		final String canonicalString = value.trim();
		
		prop.put(attributeName, canonicalString);
	}

	private static String getValueClass(@Nullable Object o) {
		if (o == null) {
			return "null";
		}
		return NullUtils.expectNonNull(o.getClass().getSimpleName());
	}
	
	/**
	 * Checks run in a fixed order: an undefined attribute is reported before a shadowing one, and
	 * both are reported before a missing properties capability. Reordering them changes which
	 * exception a caller sees for the same bad input.
	 */
	private RuntimeProperties getRuntimePropertiesFor(WriteableNamedAttributes instance, String attributeName) {
		if (!hasRuntimeAttribute(attributeName)) {
			throw new UndefinedRuntimeAttributeException(SafeStringFormatter.sf("no such attribute '%s' defined for model %s", attributeName, getModelName()));
		}
		
		// a runtime property may not shadow an attribute already defined on the model instance
		if (instance.hasNamedAttribute(attributeName)) {
			throw new RuntimeAttributeShadowsStronglyTypedAttributeException(SafeStringFormatter.sf("model '%s' already has a predefined attribute '%s', and cannot have a runtime property with the same name", getModelName(), attributeName));
		}
		
		// An instance that only offers read-only runtime properties is rejected here even for
		// reads through the writeable getters; callers holding such an instance must use the
		// read-only methods instead.
		if (!(instance instanceof HasRuntimePropertiesWriteable)) {
			throw new StoryEvaluationException(SafeStringFormatter.sf("model '%s' does not have runtime properties (writeable), so cannot set %s", getModelName(), attributeName));
		}
		final HasRuntimePropertiesWriteable w = (HasRuntimePropertiesWriteable) instance;
		
		return w.requireRuntimeProperties();
	}
	
	/**
	 * This mirrors getRuntimePropertiesFor but needs only HasRuntimeProperties, so it accepts
	 * instances that cannot be written. Keep its three checks in step with the writeable version.
	 */
	private ImmutableRuntimeProperties getReadOnlyRuntimePropertiesFor(NamedAttributes instance, String attributeName) {
		if (!hasRuntimeAttribute(attributeName)) {
			throw new UndefinedRuntimeAttributeException(SafeStringFormatter.sf("no such attribute '%s' defined for model %s", attributeName, getModelName()));
		}
		
		// a runtime property may not shadow an attribute already defined on the model instance
		if (instance.hasNamedAttribute(attributeName)) {
			throw new RuntimeAttributeShadowsStronglyTypedAttributeException(SafeStringFormatter.sf("model '%s' already has a predefined attribute '%s', and cannot have a runtime property with the same name", getModelName(), attributeName));
		}
		
		if (!(instance instanceof HasRuntimeProperties)) {
			throw new StoryEvaluationException(SafeStringFormatter.sf("model '%s' does not have runtime properties (read-only), so cannot set %s", getModelName(), attributeName));
		}
		final HasRuntimeProperties w = (HasRuntimeProperties) instance;
		
		return w.requireRuntimePropertiesReadOnly();
	}

	public static final class UndefinedRuntimeAttributeException extends StoryEvaluationException {
		private static final long serialVersionUID = 1L;
		public UndefinedRuntimeAttributeException(String message) {
			super(message);
		}
		public UndefinedRuntimeAttributeException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	public static final class RuntimeAttributeShadowsStronglyTypedAttributeException extends IllegalStateException {
		private static final long serialVersionUID = 1L;
		public RuntimeAttributeShadowsStronglyTypedAttributeException(String message) {
			super(message);
		}
	}
}
