/*
 * Resolves one attribute expression against the document bindings and per-element local data, with
 * fallbacks. evaluate first tries the expression as a plain key in the local data, then in the
 * document bindings, and only then runs it as a Groovy script. A null script result or a
 * ScriptException falls back to the default attribute expression if there is one, else to the
 * default value when that is allowed, else it throws BindingException.
 */
package org.quamevo.gdx.ui.cssbox;

import javax.script.ScriptException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.script.GroovyEngine;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class EvaluationExpressionContextAndResult {

	private final String expression;
	private final boolean hasDefaultAttributeExpression;
	/**
	 * Read only when hasDefaultAttributeExpression is true, and it must be non-null in that case.
	 */
	private final @Nullable String defaultAttributeExpression;
	private final boolean allowDefaultValueOnError;
	/**
	 * May itself be null, so a null return from evaluate does not show whether a fallback was
	 * used.
	 */
	private final @Nullable Object defaultValueOnError;
	private final NoDuplicateBindings documentBindings;
	/**
	 * Checked before documentBindings, so a local entry shadows a document binding of the same
	 * name.
	 */
	private final RequiringHashMap<String, @Nullable Object> localData;

	private final static GdxLog log = GdxLog.newLog(EvaluationExpressionContextAndResult.class);

	public EvaluationExpressionContextAndResult(final String expression,
			final boolean hasDefaultAttributeExpression, @Nullable final String defaultAttributeExpression,
			final boolean allowDefaultValueOnError, @Nullable final Object defaultValueOnError,
			final NoDuplicateBindings documentBindings, final RequiringHashMap<String, @Nullable Object> localData) {
		this.expression = expression;
		this.hasDefaultAttributeExpression = hasDefaultAttributeExpression;
		this.defaultAttributeExpression = defaultAttributeExpression;
		this.allowDefaultValueOnError = allowDefaultValueOnError;
		this.defaultValueOnError = defaultValueOnError;
		this.documentBindings = documentBindings;
		this.localData = localData;
	}

	public String getExpression() {
		return expression;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("\"%s\" (%s,%s,%s,%s,%s,%s)", expression, hasDefaultAttributeExpression,
				defaultAttributeExpression, allowDefaultValueOnError, defaultValueOnError, documentBindings.size(), localData.size());
	}

	public @Nullable Object evaluate() {
		@Nullable Object result;
		try {
			// For example, with local data {count=3}, the expression "count" returns 3 without
			// running Groovy.
			if (localData.containsKey(expression)) {
				result = localData.require(expression);
				return result;
			}
			if (documentBindings.containsKey(expression)) {
				result = documentBindings.require(expression);
				return result;
			}
			result = GroovyEngine.evalUnsafe(expression, this.documentBindings, this.localData);
			if (result != null) {
				return result;
			}
			// Reached only when the script returned null; whatever the default expression returns
			// is passed back, even null.
			if (hasDefaultAttributeExpression) {
				// A ScriptException thrown here is caught below, and that handler evaluates the
				// default once more before giving up.
				result = GroovyEngine.evalUnsafe(NullUtils.requireNonNull("expected non-null defaultAttributeExpression", defaultAttributeExpression), documentBindings, localData);
				return result;
			} else if (!allowDefaultValueOnError) {
				final String message = SafeStringFormatter.sf(
						"No default attribute found for missing expression '%s', result was '%s'. Bindings: %s, local: %s",
						expression, result, documentBindings.keySet(), localData.keySet());
				throw new BindingException(message);
			} else {
				return defaultValueOnError;
			}
		} catch (final ScriptException e) {
			if (!hasDefaultAttributeExpression) {
				if (allowDefaultValueOnError) {
					return this.defaultValueOnError;
				}
				final String message = SafeStringFormatter.sf(
						"Expression '%s' failed, with no default as backup. Bindings: %s, local: %s", expression,
						documentBindings.keySet(), localData.keySet());
				throw new BindingException(message, e);
			}
			try {
				// If the default also fails, the message carries the default's error while the
				// cause is the first failure.
				result = GroovyEngine.evalUnsafe(NullUtils.requireNonNull("expected non-null defaultAttributeExpression", defaultAttributeExpression), documentBindings, localData);
				return result;
			} catch (final ScriptException ex2) {
				throw new BindingException(
						SafeStringFormatter.sf("Could not evaluate default '%s': %s", this.defaultAttributeExpression, ex2.getMessage()), e);
			}
		} catch (NoClassDefFoundError e) {
			throw new BindingException(SafeStringFormatter.sf("could not evaluate '%s': %s", this.expression, e.getMessage()), e);
		}
	}

}
