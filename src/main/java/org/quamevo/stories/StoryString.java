/*
 * Parses a story string once into alternating literal text and the contents of its ${...} blocks,
 * then evaluates it against a StoryEvaluationContext as display text, a single model instance or a
 * LoadedType. Each evaluation first applies the attached variable sets, then hands block contents
 * to BuiltinFunctions under an Interpretation that controls quote handling, dot-call chaining and
 * whether the leading literal is translated. The static splitBy helpers split on a delimiter only
 * outside ${...} and parentheses, and the nested exceptions report malformed or unconvertible
 * strings.
 */
package org.quamevo.stories;

import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * A story string, which may contain expressions written between <code>${...}</code>.
 * It can be evaluated with:
 * <ul>
 * <li> {@link #evaluateToString(StoryEvaluationContext)}
 * <li> {@link #evaluateToModelInstance(StoryEvaluationContext)}
 * <li> {@link #evaluateToLoadedType(StoryEvaluationContext)}
 * </ul>
 */
@NonNullByDefault
public class StoryString {
	private final String original;
	/**
	 * Built once by splitBraces in the constructor; always odd-sized, with literals at even
	 * indexes and block contents at odd indexes.
	 */
	private final RequiringList<String> parsed;
	/**
	 * Variable assignments replayed in list order at the start of every evaluate method, so each
	 * evaluation sees them freshly set.
	 */
	private final RequiringList<DiaryEntryTemplateItem.DiaryEntryVariableSet> sets;
	private final Interpretation interpretAs;
	
	public static final String EXCEPTION_CLOSING_BRACE = "could not find closing brace in %s";
	public static final String BRACE_OPEN = "${";
	public static final String BRACE_CLOSE = "}";

	public enum Interpretation {
		/**
		 * Treats the string as an expression, eg <code>_self.foo</code>
		 * is treated as an object property reference
		 * and <code>"a"</code> is treated as a literal string.
		 */
		WITHIN_BRACE,
		/**
		 * Treats the string as literal text, eg
		 * <code>literal text ${_self.foo} continues</code> only has the
		 * <code>${...}</code> parts evaluated.
		 */
		LITERAL_STRING,
		/**
		 * Like <code>WITHIN_BRACE</code>, but the first part of the string
		 * is not translated.
		 */
		WITHIN_BRACE_UNTRANSLATED,
		/**
		 * Like <code>LITERAL_STRING</code>, but the first part of the string
		 * is not translated.
		 */
		LITERAL_STRING_UNTRANSLATED;
		
		/**
		 * True only for the two WITHIN_BRACE values, so a whole string wrapped in double quotes is
		 * returned without its quotes.
		 */
		public boolean shouldReturnLiteralStringForQuotes() {
			return (this == WITHIN_BRACE) || (this == WITHIN_BRACE_UNTRANSLATED);
		}

		/**
		 * Same two values as above: text after a block that starts with a dot is then treated as a
		 * call on that block's result.
		 */
		public boolean shouldEvaluateDotsAsFunctionCall() {
			return (this == WITHIN_BRACE) || (this == WITHIN_BRACE_UNTRANSLATED);
		}

		/**
		 * True only for the translated variants, WITHIN_BRACE and LITERAL_STRING.
		 */
		public boolean shouldTranslateFirstString() {
			return (this == WITHIN_BRACE) || (this == LITERAL_STRING);
		}

		/**
		 * e.g. {@link #WITHIN_BRACE} or {@link #WITHIN_BRACE_UNTRANSLATED},
		 * depending on the current interpretation.
		 */
		public Interpretation getWithinBraceInterpretation() {
			// Keeps the translation flag while switching to the expression form.
			if (shouldTranslateFirstString()) {
				return WITHIN_BRACE;
			}
			return WITHIN_BRACE_UNTRANSLATED;
		}

		/**
		 * e.g. {@link #LITERAL_STRING} or {@link #LITERAL_STRING_UNTRANSLATED},
		 * depending on the current interpretation.
		 */
		public Interpretation getLiteralStringInterpretation() {
			// Keeps the translation flag while switching to the literal-text form.
			if (shouldTranslateFirstString()) {
				return LITERAL_STRING;
			}
			return LITERAL_STRING_UNTRANSLATED;
		}
	}
	
	public StoryString(String string, Interpretation interpretAs) {
		this(string, interpretAs, RequiringList.emptyList());
	}
	
	public StoryString(String string, Interpretation interpretAs, RequiringList<DiaryEntryTemplateItem.DiaryEntryVariableSet> sets) {
		original = string;
		this.interpretAs = interpretAs;
		// An unclosed ${ throws InvalidStoryStringException here, so a malformed string fails at
		// construction rather than at evaluation.
		parsed = splitBraces(string);
		this.sets = sets;
	}

	/**
	 * Sets each variable of {@link #sets} from its expression, before the string is evaluated.
	 */
	private void updateVariables(StoryEvaluationContext context) {
		for (DiaryEntryTemplateItem.DiaryEntryVariableSet variable : sets) {
			final String variableName = variable.getVariableName();
			final String expression = variable.getExpression();
			BuiltinFunctions.setVariableFromExpression(variableName, expression, context);
		}
	}
	
	public String evaluateToString(StoryEvaluationContext context) {
		updateVariables(context);
		if (interpretAs.shouldReturnLiteralStringForQuotes()) {
			// For example the original "abc" with a WITHIN_BRACE interpretation returns abc,
			// skipping translation and block evaluation.
			if (original.startsWith("\"") && original.endsWith("\"")) {
				return NullUtils.expectNonNull(original.substring(1, original.length() - 1));
			}
		}
		
		final I18n i18n = context.getDictionaryI18n();
		final StringBuffer buf = new StringBuffer(original.length());
		final String firstPart;
		if (interpretAs.shouldTranslateFirstString()) {
			// Only the leading literal is passed through the dictionary; literals after blocks are
			// appended as they stand.
			firstPart = i18n.tr(parsed.get(0));
		} else {
			firstPart = parsed.get(0);
		}
		buf.append(firstPart);
		
		final Object[] results = new Object[parsed.size() / 2];
		int i = 1;
		int resultIndex = 0;
		// Steps through odd indexes; because parsed is always odd-sized, i + 1 is always a valid
		// literal following the block.
		while (i < parsed.size()) {
			final Object result = BuiltinFunctions.evaluate(parsed.get(i), context, interpretAs);
			results[resultIndex] = result;
			final String next = NullUtils.expectNonNull(parsed.get(i + 1));
			final String nextTrim = next.trim();
			// E.g. "${x}.name" parses to ["", "x", ".name"]; the trimmed text after the dot
			// becomes a function call on x's result, and that following literal is not appended
			// itself.
			if (nextTrim.startsWith(".") && interpretAs.shouldEvaluateDotsAsFunctionCall()) {
				final String withoutDot = NullUtils.expectNonNull(nextTrim.substring(1));
				final Object newResult = BuiltinFunctions.functionCall(result, withoutDot, context, interpretAs);
				try {
					buf.append(BuiltinFunctions.toString(newResult));
				} catch (CannotDisplayModelObjectAsStringException e) {
					// Rethrows with the dot-call text and its result added to the message, keeping
					// the original as cause.
					throw new CannotDisplayModelObjectAsStringException(
							SafeStringFormatter.sf("could not print '%s' from '%s': %s'", next, newResult, e.getMessage()),
							e);
				}
			} else {
				// Untranslated results are translated here; every other value goes through
				// BuiltinFunctions.toString.
				if (result instanceof UntranslatedString) {
					buf.append(i18n.tr((UntranslatedString) result));
				} else {
					buf.append(BuiltinFunctions.toString(result));
				}
				buf.append(next);
			}
			i += 2;
			resultIndex++;
		}
		
		return NullUtils.expectNonNull(buf.toString());
	}
	
	public ModelCollectionInstance evaluateToModelInstance(StoryEvaluationContext context) {
		updateVariables(context);
		
		// Exactly one block surrounded by blank text is accepted: "  ${x} " parses to three parts
		// and passes, while "a ${x}" fails the whitespace check.
		if (parsed.size() != 3) {
			throw new CannotDisplayStringAsModelObjectException(
					SafeStringFormatter.sf("expected format '${}' with three parts, but got %s parts: '%s'", parsed.size(), parsed));
		} else if (!(parsed.require(0).isBlank() && parsed.require(2).isBlank())) {
			throw new CannotDisplayStringAsModelObjectException(
					SafeStringFormatter.sf("expected only whitespace, but got '%s' and '%s' in '%s'", parsed.get(0), parsed.get(2), original)); 
		}
		
		// Always evaluated as WITHIN_BRACE, whatever interpretation this string was built with.
		final Object result = BuiltinFunctions.evaluate(parsed.require(1), context, Interpretation.WITHIN_BRACE);
		if (result instanceof ModelCollectionInstance) {
			return (ModelCollectionInstance) result;
		} else if (result instanceof String && parsed.require(1).contains(".")) {
			// Pattern.quote is needed because String.split takes a regular expression, where an
			// unquoted dot matches any character.
			final String[] bits = parsed.require(1).split(Pattern.quote("."));
			String suggestedModelName = NullUtils.expectNonNull(bits[0]);
			final String suggestedAttributeName = NullUtils.expectNonNull(bits[1]);
			
			// if the first part is a runtime attribute of _self, suggest its type as the model name
			if (context.requireSelfModel().hasRuntimeAttribute(suggestedModelName)) {
				// When the first segment names a runtime attribute of _self, its declared type is
				// suggested as the model to define instead of the raw segment.
				suggestedModelName = context.requireSelfModel().getRuntimeAttributeType(suggestedModelName);
			}
			
			throw new CannotDisplayStringAsModelObjectException(
					SafeStringFormatter.sf(
							"expected a model instance for '%s', but got a String '%s'. did you mean to define a 'models/%s.yml' that defines '%s' " +
							"as a model instance, or do you need to use '.as(%s)' to cast it to a model instance?",
							original, result, suggestedModelName, suggestedAttributeName, suggestedAttributeName
							));
		}

		throw new CannotDisplayStringAsModelObjectException(
				SafeStringFormatter.sf("expected a model instance for '%s', but got %s: %s", original, result.getClass(), result));
	}
	
	public LoadedType evaluateToLoadedType(StoryEvaluationContext context) {
		updateVariables(context);
		
		// Only a string that is one whole ${...} is accepted; the markers are stripped directly
		// instead of using parsed.
		if (original.startsWith(BRACE_OPEN) && original.endsWith(BRACE_CLOSE)) {
			final String stripped = original.substring(BRACE_OPEN.length(), original.length() - BRACE_CLOSE.length());
			final Object result = BuiltinFunctions.evaluate(stripped, context, Interpretation.WITHIN_BRACE);
			if (result instanceof LoadedType) {
				return NullUtils.requireNonNull("loadedType", (LoadedType) result);
			}
			throw new ClassCastException(
					SafeStringFormatter.sf(
							"don't know how to cast %s %s (from '%s') into LoadedType",
							result.getClass().getSimpleName(),
							result,
							original
							));
		}
		
		throw new StoryDefinitionException(SafeStringFormatter.sf("don't know how to evaluate '%s'", original));
	}

	/**
	 * Splits a string into literal parts and the contents of its <code>${...}</code> blocks.
	 * The result alternates literal text and block contents, starting and ending with literal text.
	 * @param string
	 */
	public static RequiringList<String> splitBraces(String string) {
		// Example: "a ${x} b" gives ["a ", "x", " b"], "${x}" gives ["", "x", ""], and the empty
		// string gives [""].
		final RequiringList<String> result = new RequiringArrayList<>();

		// Records whether trailing literal text was added, so a string ending in a block still
		// gets a final empty literal.
		boolean addedLast = false;
		int i = 0;
		while (i < string.length()) {
			final int firstOpenBrace = string.indexOf(BRACE_OPEN, i);
			if (firstOpenBrace == -1) {
				result.add(NullUtils.expectNonNull(string.substring(i)));
				addedLast = true;
				break;
			}
			
			result.add(NullUtils.expectNonNull(string.substring(i, firstOpenBrace)));
			// Counts open ${ blocks so that nested blocks stay inside the outer one.
			int braceCount = 1;
			int nextClosedBrace = -1;
			int nextOpenBrace = -1;
			i = firstOpenBrace + BRACE_OPEN.length();
			// Searches for closing braces continue from here, and it moves past a close brace each
			// time an inner ${ is found before it.
			int nextClosedBraceLookFrom = i;
			while (i < string.length() && braceCount != 0) {
				nextOpenBrace = string.indexOf(BRACE_OPEN, i);
				nextClosedBrace = string.indexOf(BRACE_CLOSE, nextClosedBraceLookFrom);
				if (nextClosedBrace == -1) {
					throw new InvalidStoryStringException(SafeStringFormatter.stringFormat(EXCEPTION_CLOSING_BRACE, string));
				} else if (nextOpenBrace == -1) {
					braceCount--;
				} else if (nextOpenBrace < nextClosedBrace) {
					braceCount++;
					i = nextOpenBrace + 1;
					// For "${a${b}c}" the inner ${ is seen before the first }, so that } is
					// skipped as its match, and the block contents become "a${b}c".
					nextClosedBraceLookFrom = nextClosedBrace + 1;
				} else {
					braceCount--;
					i = nextClosedBrace + 1;
				}
				i++;
			}
			
			if (braceCount != 0) {
				throw new InvalidStoryStringException(SafeStringFormatter.stringFormat(EXCEPTION_CLOSING_BRACE, string));
			}
			
			// nextClosedBrace is the brace that brought the count to zero, so the block excludes
			// both markers.
			result.add(NullUtils.expectNonNull(string.substring(firstOpenBrace + BRACE_OPEN.length(), nextClosedBrace)));
			i = nextClosedBrace + 1;
		}
		
		if (!addedLast) {
			result.add("");
		}

		return result;
	}
	

	/**
	 * When you attempt to display a model object as a string, but it's impossible.
	 */
	public static class CannotDisplayModelObjectAsStringException extends InvalidStoryStringException {
		private static final long serialVersionUID = 1L;
		public CannotDisplayModelObjectAsStringException(String message) {
			super(message);
		}
		public CannotDisplayModelObjectAsStringException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	/**
	 * When you attempt to display a string, but it contains an untranslated literal.
	 */
	public static class CannotDisplayUntranslatedStringAsStringException extends InvalidStoryStringException {
		private static final long serialVersionUID = 1L;
		public CannotDisplayUntranslatedStringAsStringException(String message) {
			super(message);
		}
		public CannotDisplayUntranslatedStringAsStringException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	/**
	 * When you attempt to cast a string into a model object, but it's impossible.
	 */
	public static class CannotDisplayStringAsModelObjectException extends InvalidStoryStringException {
		private static final long serialVersionUID = 1L;
		public CannotDisplayStringAsModelObjectException(String message) {
			super(message);
		}
	}

	public static class InvalidStoryStringException extends StoryDefinitionException {
		private static final long serialVersionUID = 1L;
		public InvalidStoryStringException(String message) {
			super(message);
		}
		public InvalidStoryStringException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	public static class SplitByPipesParsingException extends IllegalArgumentException {
		private static final long serialVersionUID = 1L;
		public SplitByPipesParsingException(String message) {
			super(message);
		}
	}
	
	/**
	 * Any limit of zero or below means splitting continues through the whole string.
	 */
	public static final int NO_LIMIT = -1;
	
	/**
	 * equivalent to splitByPipes(s, NO_LIMIT)
	 */
	public static RequiringList<String> splitByPipes(String s) {
		return splitByPipes(s, NO_LIMIT);
	}
	
	/**
	 * limit=2 will cause a max of two elements to be returned (limit - 1 pipes will be parsed)
	 */
	public static RequiringList<String> splitByPipes(String s, int limit) {
		return splitBy(s, '|', limit);
	}
	
	public static RequiringList<String> splitByCommas(String s) {
		return splitByCommas(s, NO_LIMIT);
	}
	public static RequiringList<String> splitByCommas(String s, int limit) {
		return splitBy(s, ',', limit);
	}
	
	public static RequiringList<String> splitByPeriods(String s) {
		return splitByPeriods(s, NO_LIMIT);
	}
	public static RequiringList<String> splitByPeriods(String s, int limit) {
		return splitBy(s, '.', limit);
	}
	
	/**
	 * Returns an empty list for empty input, not a list holding one empty string. Example:
	 * splitBy("f(a,b),c", ',', NO_LIMIT) gives ["f(a,b)", "c"] because the first comma sits at
	 * depth one.
	 */
	public static RequiringList<String> splitBy(String s, char splitChar, int limit) {
		if (s.isEmpty()) {
			return RequiringArrayList.emptyList();
		}
		
		final RequiringList<String> result = new RequiringArrayList<>();

		int currentStartPosition = 0;
		int currentDepth = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == splitChar) {
				if (currentDepth == 0) {
					final String substring = NullUtils.expectNonNull(s.substring(currentStartPosition, i));
					result.add(substring);
					currentStartPosition = i + 1;
					
					// With limit 2, "a|b|c" stops after "a" and the remainder "b|c" becomes the
					// last element.
					if (limit > 0) {
						if (result.size() >= limit - 1) {
							break;
						}
					}
					
					continue;
				}
			} else if ((s.charAt(i) == '}') || (s.charAt(i) == ')')) {
				// A closing } or ) with nothing open is rejected instead of letting the depth go
				// negative.
				if (currentDepth == 0) {
					throw new SplitByPipesParsingException(
							SafeStringFormatter.sf("did not expect '%s' at i=%s, currentDepth=%s: in '%s'", s.charAt(i), i, currentDepth, s)
							);
				}
				currentDepth--;
				continue;
			} else if (i < (s.length() - 1) && s.substring(i, i + 2).equals(BRACE_OPEN)) {
				currentDepth++;
				// Only "${" opens a brace level; a lone '{' leaves the depth unchanged.
				i++; // skip the '{' of "${"
			} else if (i < (s.length() - 1) && s.substring(i, i + 1).equals("(")) {
				currentDepth++;
			}
		}
		
		// Text after the last delimiter is always added, and an unclosed level at the end is an
		// error.
		if (currentDepth == 0) {
			final String substring = NullUtils.expectNonNull(s.substring(currentStartPosition));
			result.add(substring);
		} else {
			throw new SplitByPipesParsingException(
					SafeStringFormatter.sf("unbalanced ${}s (currentDepth=%s): in '%s'", currentDepth, s)
					);
		}

		return result;
	}
	
	public String getOriginal() {
		return original;
	}

	public RequiringList<String> getParsed() {
		return parsed;
	}
	
	@Override
	public String toString() {
		return SafeStringFormatter.sf("StoryString [string=%s, parsed=%s, interpretAs=%s]", original, parsed, interpretAs);
	}
}
