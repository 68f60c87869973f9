/*
 * Turns the expressions written inside story strings, such as "player.children.random.name", into
 * values. evaluate resolves the head of an expression by trying, in turn, exact variables,
 * simulation config, attributes and relationships of the self instance, world queries, quoted and
 * brace literals, named functions and constructs, numbers, story collections, variable paths,
 * world databases, bracketed lists, pipe choices and comma lists; if none matches, it throws
 * listing the names it knows. functionCall applies one dotted step to a value and hands the
 * remaining steps to chain, which feeds each result into the next call. Constructs such as set,
 * if, unless and switch are parsed by constructCall, and the remaining static helpers compare
 * values loosely and render numbers, times and words through the context's I18n dictionary.
 */
package org.quamevo.stories;

import com.badlogic.gdx.math.MathUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnDoing;
import org.quamevo.adaptory.characters.TileErrandDescribe;
import org.quamevo.adaptory.concurrency.HasTimeManager;
import org.quamevo.adaptory.game.HasNamedRelationships;
import org.quamevo.adaptory.game.HasRuntimeProperties;
import org.quamevo.adaptory.game.HasRuntimePropertiesWriteable;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.CustomTileErrandImmutable;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.ui.CssBoxHyperlinker;
import org.quamevo.adaptory.util.DefinedComparator;
import org.quamevo.adaptory.util.ListWithReverseCache;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.ResourcesWithIdMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SimpleListMethods;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.PoStringMap;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.stories.StoryString.CannotDisplayModelObjectAsStringException;
import org.quamevo.stories.StoryString.CannotDisplayUntranslatedStringAsStringException;
import org.quamevo.stories.StoryString.Interpretation;
import org.quamevo.stories.StoryString.InvalidStoryStringException;

/**
 * Holds only static members. The shared state is the logger, NULL_OBJECT and the constant tables;
 * everything an evaluation reads or writes, such as variables, world, random source and
 * dictionary, comes from the StoryEvaluationContext passed into each call.
 */
public class BuiltinFunctions {
	private static final GdxLog log = GdxLog.newLog(BuiltinFunctions.class);

	/**
	 * Holds a raw argument text such as "1, 100". evaluate returns it instead of a list when
	 * commas are not read as lists. random takes its numbers from it, asSimpleList exposes its
	 * pieces as a list, and toString joins them back with ", ".
	 */
	@NonNullByDefault
	private static class FunctionArgument {
		public final String original;
		public final RequiringList<String> arguments;

		public FunctionArgument(String str) {
			this.original = str;
			// Splitting on runs of commas and spaces turns "1, 100" into "1" and "100". Trailing
			// separators leave no empty piece, but a leading separator yields an empty first
			// piece.
			@NonNull String[] allBits = NullUtils.expectNonNullArray(str.split("[, ]+"));
			this.arguments = new RequiringArrayList<>(allBits);
		}
	}

	/**
	 * Reads commas as list separators, so a top-level "a, b" evaluates to a two-element list
	 * rather than a FunctionArgument.
	 */
	public static @NonNull Object evaluate(String function, StoryEvaluationContext context, Interpretation interpretAs) {
		return evaluate(function, context, interpretAs, true);
	}

	/*
	 * evaluate a function or variable. for example, "player.children".
	 */
	public static @NonNull Object evaluate(String function, StoryEvaluationContext context, Interpretation interpretAs, boolean interpretCommasAsLists) {
		// Each branch below returns as soon as it recognises the expression, so the order decides
		// precedence: a variable named like a function or collection shadows it, and numbers are
		// only tried after function names. Arguments of inline functions are evaluated recursively
		// with interpretCommasAsLists false, so that "1, 100" stays one FunctionArgument.
		log.debug("evaluate: '%s' on '%s'", function, context);
		// A blank expression evaluates to an empty string before any lookup, so empty braces never
		// fail.
		if (function.isBlank()) {
			return "";
		}
		String strip = function.trim();

		RequiringMap<String, Object> variables = context.getVariables();
		// An exact match on a story variable wins first. Runtime variables written by set are only
		// consulted when no story variable has the same name.
		if (variables.containsKey(strip)) {
			return NullUtils.requireNonNull(variables.require(strip));
		}
		RequiringMap<String, Object> runtimeVariables = context.getRuntimeVariables();
		if (runtimeVariables.containsKey(strip)) {
			return NullUtils.requireNonNull(runtimeVariables.require(strip));
		}

		// The whole text after the prefix goes to the simulation config as one query, so no dotted
		// steps are applied to its result here.
		if (strip.startsWith("simulationConfig.")) {
			return querySimulationConfig(strip, context);
		}

		// if we are a builtin type with this named attribute, query it directly
		if (context.getSelfInstance() != null && context.getSelfInstance() instanceof NamedAttributes) {
			// Only the part before the first period is checked against the self instance's
			// attributes. queryModelInstance then walks the whole path from the self instance, so
			// "name.upper" reads name and then upper-cases it.
			NamedAttributes attr = (NamedAttributes) context.requireSelfInstance();
			final @NonNull String[] bits = NullUtils.expectNonNullArray(function.split(Pattern.quote("."), 2));
			if (attr.hasNamedAttribute(bits[0])) {
				return queryModelInstance(attr, function, context, interpretAs);
			}
		}
		// Only expressions starting with "world." are handled here; queryWorld walks the text
		// after that prefix step by step over a WorldProxy.
		if (context.hasWorld()) {
			final @NonNull String[] bits = NullUtils.expectNonNullArray(function.split(Pattern.quote("."), 2));
			switch (bits[0]) {
			case "world":
				return queryWorld(bits[1], context, interpretAs);
			default:
				// pass
			}
		}
		if (context.getSelfInstance() != null && context.getSelfInstance() instanceof HasNamedRelationships) {
			// if we are a thing with named relationships
			HasNamedRelationships attr = (HasNamedRelationships) context.requireSelfInstance();
			final @NonNull String[] bits = NullUtils.expectNonNullArray(function.split(Pattern.quote("."), 2));
			// Relationship names are resolved against the current world, so this branch needs a
			// world in the context, and requireWorld fails without one.
			if (attr.hasNamedRelationship(context.requireWorld(), bits[0])) {
				return queryModelInstance(attr, function, context, interpretAs);
			}
		}
		if (context.getSelfModel() != null) {
			StoryModelProxy model = context.requireSelfModel();
			Object instance = context.requireSelfInstance();
			final @NonNull String[] bits = NullUtils.expectNonNullArray(function.split(Pattern.quote("."), 2));
			// Runtime attributes declared on the self model are read from the self instance, which
			// must therefore be present whenever a self model is set.
			if (model.hasRuntimeAttribute(bits[0])) {
				return queryModelInstance(instance, function, context, interpretAs);
			}
		}

		// A list written as "x","y" has a quote directly followed by a comma, so it skips this
		// branch and reaches the comma-list handling further down. Text with no such pair but with
		// a comma, whitespace and then a quote, such as "x" , "y", could be read either way and is
		// rejected below.
		if (strip.startsWith("\"") && strip.endsWith("\"") && !strip.contains("\",")) {
			// we probably have a string. if we have a list of strings, we prefer that interpretation.
			if (strip.matches("^.*,[ \n\r\t]+\".*$")) {
				// but sometimes, people write lists of strings with different formatting. so we should raise an error instead of treating it as a list.
				throw new StoryDefinitionException(SafeStringFormatter.sf("avoid using commas and string constants together; parsing quickly becomes ambiguous. try using ',' with no prefix spaces: '%s'", strip));
			} else {
				return PoStringMap.stripQuotes(strip);
			}
		} else if (strip.startsWith("${") && !strip.contains("},")) {
			// we probably have a StoryString. if we have lists of StoryStrings, we prefer that interpretation.
			if (strip.matches("^.*,[ \n\r\t]+" + Pattern.quote("${") + ".*$")) {
				// but sometimes, people write lists of strings with different formatting. so we should raise an error instead of treating it as a list.
				throw new StoryDefinitionException(SafeStringFormatter.sf("avoid using commas and braces together; parsing quickly becomes ambiguous. try using ',' with no prefix spaces: '%s'", strip));
			} else {
				// The nested StoryString is parsed with the within-brace interpretation derived
				// from interpretAs, and its text result is returned.
				StoryString sub = new StoryString(strip, interpretAs.getWithinBraceInterpretation());
				return sub.evaluateToString(context);
			}
		}

		// parse as a function name followed by arguments
		@NonNull String[] bits = NullUtils.expectNonNullArray(strip.split(" ", 2));
		// Only the first space separates the name from its arguments: "random 1, 100" gives the
		// name "random" and the argument text "1, 100".
		@NonNull String functionName = NullUtils.expectNonNull(bits[0].trim());
		DefinedFunction fn = DefinedFunction.lookup(functionName);
		if (fn != null) {
			// Inline functions evaluate their argument text first and then apply the function to
			// it as a target. "random 1, 100" evaluates "1, 100" into a FunctionArgument, and the
			// RANDOM step draws a number from it.
			if (fn.canInlineFunction) {
				Object target;
				// A function written without arguments, such as a bare "true", receives
				// placeholder text as its target; functions that ignore their target accept it.
				if (bits.length == 1) {
					// if we just have the function name, assume it has no arguments
					target = "<no arguments>";
				} else {
					target = evaluate(bits[1], context, interpretAs, false);
				}
				return functionCall(target, functionName, context, interpretAs);
			} else {
				try {
					// Non-inline functions are language constructs. Both exception types are
					// rethrown with the whole expression prepended, keeping the original as the
					// cause.
					return constructCall(strip, context, interpretAs);
				} catch (StoryDefinitionException e) {
					throw new StoryDefinitionException(SafeStringFormatter.sf("could not evaluate '%s': %s", strip, e.getMessage()), e);
				} catch (StoryEvaluationException e) {
					throw new StoryEvaluationException(SafeStringFormatter.sf("could not evaluate '%s': %s", strip, e.getMessage()), e);
				}
			}
		}

		// maybe we have a function call with brackets, e.g. "fn(abc)"
		@NonNull String[] bitsByBrackets = NullUtils.expectNonNullArray(strip.split("[()]", 3));
		// Splitting at most three times on brackets separates "first(list).name" into the name
		// "first", the argument "list" and the trailing ".name", which is chained onto the call's
		// result.
		@NonNull String bracketFunctionName = NullUtils.expectNonNull(bitsByBrackets[0].trim());
		DefinedFunction bracketFn = DefinedFunction.lookup(bracketFunctionName);
		if (bracketFn != null && bracketFn.canInlineFunction) {
			if (bracketFn.canInlineFunction) {
				// The bracketed argument is evaluated with commas kept as a FunctionArgument, then
				// the named function is applied to that value.
				Object directResult = functionCall(evaluate(bitsByBrackets[1], context, interpretAs, false), bracketFunctionName, context, interpretAs);
				switch (bitsByBrackets.length) {
				case 2:
					return directResult;
				case 3:
					// chain skips the first element of this split, so only the steps after the
					// first period of the trailing text are applied.
					@NonNull RequiringList<@NonNull String> functionSplitByDots = StoryString.splitByPeriods(bitsByBrackets[2], 2);
					return chain(directResult, functionSplitByDots, context, interpretAs);
				default:
					throw new StoryDefinitionException(SafeStringFormatter.sf("too many dots in '%s': %s", function, bitsByBrackets.length));
				}
			} else {
				return constructCall(strip, context, interpretAs);
			}
		}

		// Integers are tried before doubles, so "3" becomes Integer 3 and "3.5" becomes Double
		// 3.5. This matters because basicallyEqual and basicallyGreaterThan treat the two types
		// differently.
		if (StringUtil.isInteger(strip)) {
			// fallback; this is probably an integer
			return NullUtils.expectNonNull(Integer.valueOf(strip));
		}
		if (StringUtil.isDouble(strip)) {
			// fallback; this is probably a double
			return NullUtils.expectNonNull(Double.valueOf(strip));
		}
		// Root collections are addressed by their plural name. The bare plural returns the whole
		// collection; a plural followed by a period walks the rest of the path with
		// queryCollection.
		for (String collectionName : context.requireStoryDatabase().getCollections()) {
			// check if it is a root collection
			String plural = context.requireStoryDatabase().plural(collectionName);
			if (strip.startsWith(SafeStringFormatter.sf("%s.", plural))) {
				@NonNull ResourcesWithIdMap<ModelCollectionInstance> collection = context.requireStoryDatabase().loadCollection(collectionName);
				return queryCollection(collection, strip, context, interpretAs);
			} else if (strip.equals(plural)) {
				@NonNull ResourcesWithIdMap<ModelCollectionInstance> collection = context.requireStoryDatabase().loadCollection(collectionName);
				return collection;
			}
		}
		// A path that begins with a variable name and a period, such as "player.children", takes
		// the variable as the starting value and applies the remainder through chain. functionCall
		// splits the remainder again, so deeper paths are handled one step at a time.
		for (String key : context.getVariables().keySet()) {
			// check if it is a simple variable ('player')
			if (strip.startsWith(SafeStringFormatter.sf("%s.", key))) {
				Object variable = NullUtils.requireNonNull(context.getVariables().require(key));
				@NonNull RequiringList<@NonNull String> functionSplitByDots = StoryString.splitByPeriods(strip, 2);
				return chain(variable, functionSplitByDots, context, interpretAs);
			}
		}
		for (String key : context.getRuntimeVariables().keySet()) {
			// check if it is a simple variable ('player')
			if (strip.startsWith(SafeStringFormatter.sf("%s.", key))) {
				Object variable = NullUtils.requireNonNull(context.getRuntimeVariables().require(key));
				@NonNull RequiringList<@NonNull String> functionSplitByDots = StoryString.splitByPeriods(strip, 2);
				return chain(variable, functionSplitByDots, context, interpretAs);
			}
		}

		@NonNull RequiringList<@NonNull String> functionSplitByDots = StoryString.splitByPeriods(strip, 2);
		// if it is a query on a database, it is like the collection case above:
		String possibleWorldDatabaseName = functionSplitByDots.first();
		// World databases are sorted by id before chaining. Positional steps such as first, and
		// random with a given seed, therefore select from the same order each time.
		if (context.hasWorld() && context.requireWorld().hasWorldDatabase(possibleWorldDatabaseName)) {
			RequiringList<@NonNull ? extends LoadedType> database = context.requireWorld().requireWorldDatabase(possibleWorldDatabaseName);
			Collections.sort(database, new Comparator<@NonNull LoadedType>() {
				@Override
				public int compare(@NonNull LoadedType o1, @NonNull LoadedType o2) {
					return o1.getId().compareTo(o2.getId());
				}
			});
			return chain(database, functionSplitByDots, context, interpretAs);
		}
		// A bracketed list such as "[a, b].random" evaluates each element between the opening
		// bracket and the first closing bracket, and "[]" gives an empty list. Steps after the
		// first period then apply to the list.
		if (strip.startsWith("[") && strip.contains("]")) {
			// a forced list, e.g. [a, b].random
			@NonNull RequiringList<@NonNull String> argumentSplitByDots = StoryString.splitByPeriods(strip, 2);
			String forcedList = argumentSplitByDots.first().substring(1, argumentSplitByDots.first().indexOf("]"));
			RequiringList<@NonNull Object> result;
			if (forcedList.equals("")) {
				result = RequiringArrayList.emptyList();
			} else {
				// Elements are split on every comma, so no single element can itself contain a
				// comma.
				String[] allBits = forcedList.split(Pattern.quote(","));
				result = new RequiringArrayList<>(allBits.length);
				for (String bit : allBits) {
					result.add(evaluate(bit.strip(), context, interpretAs));
				}
			}
			return chain(result, argumentSplitByDots, context, interpretAs);
		}
		// Text after "~" holds alternatives separated by pipes, such as "~hello|hi". One is chosen
		// with the story random source, and only a choice containing "${" is evaluated further as
		// a literal StoryString.
		if (strip.startsWith("~")) {
			RequiringList<@NonNull String> pipeBits = StoryString.splitByPipes(NullUtils.expectNonNull(strip.substring(1)));
			String asText = pipeBits.requireRandom(context.getStoryRandom());
			if (asText.contains("${")) {
				// this is a list of strings that have braces in them.
				StoryString sub = new StoryString(asText, Interpretation.LITERAL_STRING);
				return sub.evaluateToString(context);
			} else {
				return asText;
			}
		}
		// Commas are tried last, so literals, functions and bracketed lists that contain commas
		// are recognised first.
		if (strip.contains(",")) {
			// commas come last
			if (interpretCommasAsLists) {
				// list of: CC, AA, BB
				String[] allBits = strip.split(Pattern.quote(","));
				RequiringList<Object> result = new RequiringArrayList<>(allBits.length);
				for (String bit : allBits) {
					// Each element is evaluated on its own with commas still read as lists, so "1,
					// 2" yields the Integers 1 and 2.
					result.add(evaluate(bit.strip(), context, interpretAs));
				}
				return result;
			} else {
				// argument for: random(1, 100)
				return new FunctionArgument(strip);
			}
		}

		// The failure message lists, sorted, every name that could have matched, including the
		// self instance's attributes and relationships and the self model's runtime attributes
		// when those exist.
		String definedVariables = SafeStringFormatter.sf("%s", sortCollection(RequiringList.union(context.getVariables().keySet(), context.getRuntimeVariables().keySet())));
		String builtinAttributes = "";
		if (context.getSelfInstance() != null && context.getSelfInstance() instanceof NamedAttributes) {
			NamedAttributes attr = (NamedAttributes) context.requireSelfInstance();
			builtinAttributes = SafeStringFormatter.sf(", %s defined attributes: %s", attr.getClass().getSimpleName(), sortCollection(attr.toNamedAttributesMap().keySet()));
		}
		String builtinRelationships = "";
		if (context.getSelfInstance() != null && context.getSelfInstance() instanceof HasNamedRelationships) {
			HasNamedRelationships attr = (HasNamedRelationships) context.requireSelfInstance();
			builtinRelationships = SafeStringFormatter.sf(", %s defined relationships: %s", attr.getClass().getSimpleName(), sortCollection(attr.toNamedRelationshipsMap(context.requireWorld()).keySet()));
		}
		String runtimeAttributes = "";
		if (context.getSelfModel() != null) {
			runtimeAttributes = SafeStringFormatter.sf(", %s runtime attributes: %s", context.requireSelfModel().getModelName(), sortCollection(context.requireSelfModel().getAttributeNames()));
		}
		throw new StoryDefinitionException(SafeStringFormatter.sf("unknown key to evaluate '%s', variables: %s, known collections: %s%s%s%s, known variables: %s", function, definedVariables, context.requireStoryDatabase().getCollections(), builtinAttributes, builtinRelationships, runtimeAttributes, context.getVariables().keySet()));
	}

	private static @NonNull Object querySimulationConfig(String strip, StoryEvaluationContext context) {
		// query a value from the simulation config
		@NonNull String query = NullUtils.expectNonNull(strip.substring("simulationConfig.".length()));
		// "simulationConfig.a.b" queries "a.b"; the remainder is not split further here.
		return context.getSimulationConfig().query(query);
	}

	private static <K extends Comparable<K>> List<K> sortCollection(Collection<K> in) {
		// Sorting a new list leaves the caller's collection, often a map's key set, untouched;
		// elements use their natural order.
		ArrayList<K> result = new ArrayList<K>(in);
		Collections.sort(result);
		return result;
	}

	private static @NonNull Object chain(@NonNull Object result, @NonNull String[] functionSplitByDots, final StoryEvaluationContext context, Interpretation interpretAs) {
		// Wraps the array in a RequiringArrayList so both overloads share one walk; used where the
		// step list comes from a plain split.
		return chain(result, RequiringArrayList.fromArray(functionSplitByDots), context, interpretAs);
	}

	/*
	 * a.b => for function "b": 
	 * result => result
	 *
	 * a.b.c => for function "b": 
	 * result => call '.c' on result
	 */
	private static @NonNull Object chain(@NonNull Object result, @NonNull RequiringList<@NonNull String> functionSplitByDots, final @NonNull StoryEvaluationContext context, Interpretation interpretAs) {
		// Element zero is the step that already produced result, so only later elements are
		// applied. For "children.first" the caller has already evaluated "children", and this
		// calls functionCall(result, "first"). A single-element split returns result unchanged.
		if (functionSplitByDots.size() > 1) {
			for (int i = 1; i < functionSplitByDots.size(); i++) {
				result = functionCall(result, functionSplitByDots.get(i), context, interpretAs);
			}
			return result;
		} else {
			return result;
		}
	}

	private static @NonNull String[] functionSplitWithArguments(@NonNull String function) {
		// Splits on spaces, brackets and commas, and drops trailing empty pieces. "select(self,
		// other)" gives "select", "self", "", "other"; the empty piece lies between the comma and
		// the space.
		return NullUtils.expectNonNullArray(function.split("[ (,)]"));
	}

	private static @NonNull String[] functionSplitWithArguments(@NonNull String function, int max) {
		// With a limit of two only the first separator splits, so "plural 3" gives "plural" and
		// "3", and any later separators stay inside the second piece.
		return NullUtils.expectNonNullArray(function.split("[ (,)]", max));
	}
	
	/*
	 * evaluate a child access. for example, "child" in "player.child".
	 */
	public static @NonNull Object functionCall(@NonNull Object target, @NonNull String function, @NonNull StoryEvaluationContext context, @NonNull Interpretation interpretAs) {
		// Evaluates one step of a path against target. When function holds more periods, the first
		// segment is dispatched here and the rest goes to chain, which calls back into this method
		// for each later segment.
		if (function.isEmpty()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("cannot function call '%s'", function));
		}
		log.debug("call: '%s' on '%s'", function, target);
		// NULL_OBJECT comes from the OrNull steps and from missing relationships. Any further step
		// on it throws here, so "firstOrNull.name" on an empty list fails at this point rather
		// than later.
		if (target.equals(NULL_OBJECT)) {
			throw new NullPointerException(SafeStringFormatter.sf("tried to call '%s' on the special null object: %s", function, target));
		}

		// All four splits are made before dispatch because different cases need different forms:
		// the dot split for chaining, the space split for the format argument, the full argument
		// split for most functions, and the two-part split for functions whose single argument may
		// contain separators.
		RequiringList<@NonNull String> functionSplitByDots = StoryString.splitByPeriods(function, 2);
		@NonNull String[] functionSplitBySpaces = NullUtils.expectNonNullArray(function.split(Pattern.quote(" "), 2));
		@NonNull String[] functionSplitWithArguments = functionSplitWithArguments(functionSplitByDots.first());
		@NonNull String[] functionSplitWithArgumentsMaxTwo = functionSplitWithArguments(functionSplitByDots.first(), 2);
		// Names that are not predefined functions map to _ELSE, which treats the step as a member,
		// attribute or key lookup on target.
		DefinedFunction fn = DefinedFunction.lookup(functionSplitWithArguments[0], DefinedFunction._ELSE);
		switch (fn) {
		case AN:
			// an, plural and the take the English text, so untranslated strings are accepted and
			// translated inside the helper.
			Object result = an(toEnglishString(target), context);
			return chain(result, functionSplitByDots, context, interpretAs);
		case PLURAL:
			if (functionSplitWithArgumentsMaxTwo.length == 2) {
				// A count argument such as "plural 1" returns the singular translation, and any
				// other count the plural. The count must be an integer literal, since
				// Integer.valueOf throws on other text.
				int value = Integer.valueOf(functionSplitWithArgumentsMaxTwo[1]);
				result = plural(toEnglishString(target), context, value);
			} else {
				result = plural(toEnglishString(target), context);
			}
			return chain(result, functionSplitByDots, context, interpretAs);
		case THE:
			result = the(toEnglishString(target), context);
			return chain(result, functionSplitByDots, context, interpretAs);
		case LOWER:
		case DOWNCASE:
			result = StringUtil.lowercase(toString(target));
			return chain(result, functionSplitByDots, context, interpretAs);
		case UPPER:
		case UPCASE:
			result = StringUtil.uppercase(toString(target));
			return chain(result, functionSplitByDots, context, interpretAs);
		case CAPITALIZE:
			result = StringUtil.capitalize(toString(target));
			return chain(result, functionSplitByDots, context, interpretAs);
		case CAPITALIZE_EACH:
			result = StringUtil.capitalizeEach(toString(target));
			return chain(result, functionSplitByDots, context, interpretAs);
		case UPCASE_FIRST:
			result = StringUtil.upcaseFirst(toString(target));
			return chain(result, functionSplitByDots, context, interpretAs);
		case UPCASE_FIRST_EACH:
			result = StringUtil.upcaseFirstEach(toString(target));
			return chain(result, functionSplitByDots, context, interpretAs);
		case TR:
			result = context.getDictionaryI18n().tr(toEnglishString(target));
			return chain(result, functionSplitByDots, context, interpretAs);
		case FIRST:
			result = asSimpleList(target).first();
			return chain(result, functionSplitByDots, context, interpretAs);
		case FIRST_OR_NULL:
			// The OrNull steps return NULL_OBJECT instead of throwing on a short list. The marker
			// is a non-null value, and any later step on it fails in functionCall.
			result = asSimpleList(target).firstOrNull();
			if (result == null) {
				result = NULL_OBJECT;
			}
			return chain(result, functionSplitByDots, context, interpretAs);
		case SECOND:
			result = asSimpleList(target).second();
			return chain(result, functionSplitByDots, context, interpretAs);
		case SECOND_OR_NULL:
			result = asSimpleList(target).secondOrNull();
			if (result == null) {
				result = NULL_OBJECT;
			}
			return chain(result, functionSplitByDots, context, interpretAs);
		case THIRD:
			result = asSimpleList(target).third();
			return chain(result, functionSplitByDots, context, interpretAs);
		case THIRD_OR_NULL:
			result = asSimpleList(target).thirdOrNull();
			if (result == null) {
				result = NULL_OBJECT;
			}
			return chain(result, functionSplitByDots, context, interpretAs);
		case FOURTH:
			result = asSimpleList(target).fourth();
			return chain(result, functionSplitByDots, context, interpretAs);
		case FOURTH_OR_NULL:
			result = asSimpleList(target).fourthOrNull();
			if (result == null) {
				result = NULL_OBJECT;
			}
			return chain(result, functionSplitByDots, context, interpretAs);
		case FIFTH:
			result = asSimpleList(target).fifth();
			return chain(result, functionSplitByDots, context, interpretAs);
		case FIFTH_OR_NULL:
			result = asSimpleList(target).fifthOrNull();
			if (result == null) {
				result = NULL_OBJECT;
			}
			return chain(result, functionSplitByDots, context, interpretAs);
		case SIXTH:
			result = asSimpleList(target).sixth();
			return chain(result, functionSplitByDots, context, interpretAs);
		case SIXTH_OR_NULL:
			result = asSimpleList(target).sixthOrNull();
			if (result == null) {
				result = NULL_OBJECT;
			}
			return chain(result, functionSplitByDots, context, interpretAs);
		case LAST:
			result = asSimpleList(target).last();
			return chain(result, functionSplitByDots, context, interpretAs);
		case LAST_OR_NULL:
			result = asSimpleList(target).lastOrNull();
			if (result == null) {
				result = NULL_OBJECT;
			}
			return chain(result, functionSplitByDots, context, interpretAs);
		case ONLY:
			result = asSimpleList(target).only();
			return chain(result, functionSplitByDots, context, interpretAs);
		case COUNT:
		case SIZE:
			// count and size give the number of elements after conversion by asSimpleList, so a
			// ResourcesWithIdMap counts its entries and an empty string counts as zero.
			result = asSimpleList(target).size();
			return chain(result, functionSplitByDots, context, interpretAs);
		case ANY:
			// any is true for a non-empty list and empty is true for an empty one. Both go through
			// asSimpleList, so a target that is not a list fails there.
			result = !asSimpleList(target).isEmpty();
			return chain(result, functionSplitByDots, context, interpretAs);
		case EMPTY:
			result = asSimpleList(target).isEmpty();
			return chain(result, functionSplitByDots, context, interpretAs);
		case NONE:
			asSimpleList(target); // for the side effect of throwing a good exception
			// none yields an empty list once the target has passed the list conversion.
			result = RequiringArrayList.emptyList();
			return chain(result, functionSplitByDots, context, interpretAs);
		case RANDOM:
			// A FunctionArgument, which evaluate only builds from text containing a comma, makes
			// random draw a number. Any other target is converted to a list, and one element is
			// picked by index with the story random source.
			if (target instanceof FunctionArgument) {
				return random((FunctionArgument) target, context);
			}
			SimpleListMethods<?> list = asSimpleList(target);
			if (list.isEmpty()) {
				// An empty list cannot supply an element, so the step fails, naming itself and the
				// target.
				throw new StoryEvaluationException("%s: tried to select a random item from an empty list: %s", function, target);
			} else {
				int size = list.size();
				int index = context.getStoryRandom().nextInt(size);
				result = NullUtils.requireNonNull(list.get(index));
				return chain(result, functionSplitByDots, context, interpretAs);
			}
		case NOT_IN_USE_BY_ANOTHER:
			// The full argument split is passed, so the attribute name is the first argument, as
			// in "notInUseByAnother(attr)".
			result = notInUseByAnother(target, functionSplitWithArguments, context);
			return chain(result, functionSplitByDots, context, interpretAs);
		case OR:
			// or returns the list itself when it is non-empty, and otherwise the evaluated first
			// argument.
			result = or(asSimpleList(target), functionSplitWithArguments, context, interpretAs);
			return chain(result, functionSplitByDots, context, interpretAs);
		case SELECT:
			result = select(asSimpleList(target), functionSplitWithArguments, context, interpretAs);
			return chain(result, functionSplitByDots, context, interpretAs);
		case REJECT:
			result = reject(asSimpleList(target), functionSplitWithArguments, context, interpretAs);
			return chain(result, functionSplitByDots, context, interpretAs);
		case WHERE:
			result = where(asSimpleList(target), functionSplitWithArguments, context);
			return chain(result, functionSplitByDots, context, interpretAs);
		case WHERE_NOT:
			result = whereNot(asSimpleList(target), functionSplitWithArguments, context);
			return chain(result, functionSplitByDots, context, interpretAs);
		case HAS:
			result = has(target, functionSplitWithArguments, context);
			return chain(result, functionSplitByDots, context, interpretAs);
		case MAP:
			result = map(asSimpleList(target), functionSplitWithArguments, context, interpretAs);
			return chain(result, functionSplitByDots, context, interpretAs);
		case SORT:
			result = asSimpleList(target).sorted();
			return chain(result, functionSplitByDots, context, interpretAs);
		case SORTED_BY:
			// The first argument names the attribute to sort by, and a leading "-" reverses the
			// order, as in "sortedBy(-createdAt)". When target is already a RequiringList,
			// asSimpleList returns that same object, so the sort reorders target itself.
			String query = functionSplitWithArguments[1];
			RequiringList<?> sorted = asSimpleList(target);
			sortByQuery(sorted, query, context);
			return chain(sorted, functionSplitByDots, context, interpretAs);
		case REVERSE:
			// Strings are reversed character by character; every other value is reversed as a
			// list.
			if (target instanceof String) {
				String s = (String) target;
				result = StringUtil.reverse(s);
				return chain(result, functionSplitByDots, context, interpretAs);
			}
			
			result = asSimpleList(target).reversed();
			return chain(result, functionSplitByDots, context, interpretAs);
		case TO_CSV:
			// Each element passes through toString, so a list containing a model instance or an
			// untranslated string throws instead of being joined.
			List<@NonNull String> strings = asSimpleList(target).stream().map(t -> toString(NullUtils.requireNonNull(t))).toList();
			result = NullUtils.expectNonNull(String.join(", ", strings));
			return chain(result, functionSplitByDots, context, interpretAs);
		case TO_SENTENCE:
			strings = asSimpleList(target).stream().map(t -> toString(NullUtils.requireNonNull(t))).toList();
			@NonNull String sentence;
			// Joins with English punctuation: no elements give "", ["a"] gives "a", ["a", "b"]
			// gives "a and b", and ["a", "b", "c"] gives "a, b, and c".
			switch (strings.size()) {
			case 0:
				sentence = "";
				break;
			case 1:
				sentence = NullUtils.expectNonNull(strings.get(0));
				break;
			case 2:
				sentence = NullUtils.expectNonNull(SafeStringFormatter.stringFormat("%s and %s", strings.get(0), strings.get(1)));
				break;
			default:
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < strings.size() - 2; i++) {
					buf.append(strings.get(i)).append(", ");
				}
				buf.append(strings.get(strings.size() - 2)).append(", and ").append(strings.get(strings.size() - 1));
				sentence = NullUtils.expectNonNull(buf.toString());
			}
			return chain(sentence, functionSplitByDots, context, interpretAs);
		case AS:
			// The target's text is used as an id and the first argument as the collection name;
			// castAs loads the matching entry.
			result = castAs(toString(target), functionSplitWithArguments, context);
			return chain(result, functionSplitByDots, context, interpretAs);
		case TRUE:
			result = NullUtils.expectNonNull(Boolean.TRUE);
			return chain(result, functionSplitByDots, context, interpretAs);
		case FALSE:
			result = NullUtils.expectNonNull(Boolean.FALSE);
			return chain(result, functionSplitByDots, context, interpretAs);
		case DAYS_TO_WORLD_TICKS:
			// The time steps read the target through asFloat or asLong, so numeric strings are
			// accepted as well as Number values.
			float number = asFloat(target);
			Integer ticks = daysToWorldTicks(number, context);
			return chain(ticks, functionSplitByDots, context, interpretAs);
		case RELATIVE_DAY_CYCLE:
			number = asFloat(target);
			String relativeDay = relativeDayCycle(number, context);
			return chain(relativeDay, functionSplitByDots, context, interpretAs);
		case TO_DAY_TIME:
			number = asFloat(target);
			String dayTime = toDayTime(number, context.getDictionaryI18n());
			return chain(dayTime, functionSplitByDots, context, interpretAs);
		case REMAINING_TIME:
			number = asFloat(target);
			String remaining = remainingTime(number, context);
			return chain(remaining, functionSplitByDots, context, interpretAs);
		case SECONDS_TO_TIME:
			long seconds = asLong(target);
			String timeString = secondsToTime(seconds, context.getDictionaryI18n());
			return chain(timeString, functionSplitByDots, context, interpretAs);
		case SECONDS_TO_MINUTES:
			seconds = asLong(target);
			String minutesString = secondsToMinutes(seconds, context.getDictionaryI18n());
			return chain(minutesString, functionSplitByDots, context, interpretAs);
		case NUMBER_TO_WORDS:
			int count = asInt(target);
			String words = numberToWords(count, context);
			return chain(words, functionSplitByDots, context, interpretAs);
		case ROUND_UP_TO_1:
			number = asFloat(target);
			// The digit count is fixed by the step name; roundUpTo decides whether trailing digits
			// are shown.
			String roundedTo1 = roundUpTo(number, 1, context);
			return chain(roundedTo1, functionSplitByDots, context, interpretAs);
		case ROUND_UP_TO_2:
			number = asFloat(target);
			String roundedTo2 = roundUpTo(number, 2, context);
			return chain(roundedTo2, functionSplitByDots, context, interpretAs);
		case ROUND_UP_TO_3:
			number = asFloat(target);
			String roundedTo3 = roundUpTo(number, 3, context);
			return chain(roundedTo3, functionSplitByDots, context, interpretAs);
		case ROUND_UP_TO_4:
			number = asFloat(target);
			String roundedTo4 = roundUpTo(number, 4, context);
			return chain(roundedTo4, functionSplitByDots, context, interpretAs);
		case RANDOM_SEED:
			// Returns the seed of the story random source as text; the target is ignored.
			String seed = context.getStoryRandom().getSeed().toString();
			return chain(seed, functionSplitByDots, context, interpretAs);
		case FORMAT_DATE:
			OffsetDateTime time = asOffsetDateTime(target);
			// The second part of the two-part split is the format name or pattern, so "formatDate
			// time" uses "HH:mm". A step with no argument fails on the missing element.
			String formattedDate = formatDate(time, functionSplitWithArgumentsMaxTwo[1], context);		
			return chain(formattedDate, functionSplitByDots, context, interpretAs);
		case FORMAT:
			// Everything after the first space is the format, and the result is returned without
			// chaining: "format %.2f" on 3.14159 returns "3.14".
			result = format(toString(target), functionSplitBySpaces[1]);
			return result;
		case KEYBOARD_SHORTCUT:
			String behaviour = toString(target);
			// The target's text must be the exact name of an InputBehaviour value; its key label
			// is read from the context's preferences.
			InputBehaviour beh = InputBehaviour.valueOf(behaviour);
			result = beh.getKeyLabel(context.getRequiringPrefs());
			return chain(result, functionSplitByDots, context, interpretAs);
		case STORY_DATA:
			// Looks up the story-database entry that has the same id, in the collection that the
			// loaded type names.
			if (target instanceof LoadedTypeWithStoryData) {
				LoadedTypeWithStoryData storyData = (LoadedTypeWithStoryData) target;
				String singularCollectionName = storyData.getSingularCollectionDataName();
				String id = storyData.getId();
				result = context.requireStoryDatabase().loadCollection(singularCollectionName).require(id);
				return chain(result, functionSplitByDots, context, interpretAs);
			} else {
				throw new StoryDefinitionException("don't know how to query story data for '%s': %s", target.getClass().getSimpleName(), target);
			}
		case EQ:
		case EQUALS:
		case NEQ:
		case NOT_EQUALS:
		case LT:
		case LESS_THAN:
		case GT:
		case GREATER_THAN:
		case LTE:
		case GTE:
			// The right-hand side is the first argument, evaluated as an expression, and the
			// comparator comes from the enum entry. "gt(3)" compares target with Integer 3, and
			// "eq(player)" compares it with the player variable.
			Object right = evaluate(functionSplitWithArguments[1], context, interpretAs);
			result = comparison(target, NullUtils.requireNonNull("no comparator specified", fn.comparator), right);
			return chain(result, functionSplitByDots, context, interpretAs);
		case EQUALS_ANY:
			// Passes the whole first segment, brackets included, because equalsAny parses its
			// comma-separated alternatives itself.
			result = equalsAny(target, functionSplitByDots.first(), context, interpretAs);
			return chain(result, functionSplitByDots, context, interpretAs);
		case NOT:
			// not yields true exactly when target is falsey by basicallyEqual: false, 0, "false",
			// NULL_OBJECT or an empty collection.
			boolean isFalse = isFalsey(target);
			return chain(Boolean.valueOf(isFalse), functionSplitByDots, context, interpretAs);
		case SWITCH:
		case IF:
		case UNLESS:
		case SET:
			// These constructs are valid only at the start of an expression, where evaluate sends
			// them to constructCall.
			throw new StoryDefinitionException("cannot call construct '%s' as a function: '%s' on %s", fn, function, target);
		case RANDOM_NAME_THATS_NOT_ME_OR:
			// Falls back to the evaluated argument only when the target holds nobody but self.
			// Otherwise it returns the name of a random element other than self.
			Object listWithoutSelf = functionCall(target, "reject(self)", context, interpretAs);
			SimpleListMethods<?> others = asSimpleList(listWithoutSelf);
			if (others.isEmpty()) {
				// The fallback is the rest of the step after the first separator, evaluated in the
				// context rather than on target.
				return evaluate(functionSplitWithArgumentsMaxTwo[1], context, interpretAs);
			} else {
				return functionCall(listWithoutSelf, "random.name", context, interpretAs);
			}
		case OLDEST_ALIVE_NAME_OR:
			// The fallback is used when the target has no alive pawns, and otherwise the name
			// comes from the target after filtering alive pawns.
			SimpleListMethods<?> pawns = asSimpleList(functionCall(target, "where(alive)", context, interpretAs));
			if (pawns.isEmpty()) {
				return evaluate(functionSplitWithArgumentsMaxTwo[1], context, interpretAs);
			} else {
				// where(alive) is evaluated once for the emptiness test and again in this path.
				// Sorting ascending by createdAt puts the oldest first.
				return functionCall(target, "where(alive).sortedBy(createdAt).first.name", context, interpretAs);
			}
		case NEWEST_ALIVE_NAME_OR:
			pawns = asSimpleList(functionCall(target, "where(alive)", context, interpretAs));
			if (pawns.isEmpty()) {
				return evaluate(functionSplitWithArgumentsMaxTwo[1], context, interpretAs);
			} else {
				// The "-" prefix reverses the createdAt order, so first is the newest alive pawn.
				return functionCall(target, "where(alive).sortedBy(-createdAt).first.name", context, interpretAs);
			}
		case SECOND_OLDEST_ALIVE_NAME_OR:
			pawns = asSimpleList(functionCall(target, "where(alive)", context, interpretAs));
			// Fewer than two alive pawns in the target means there is no second one, so the
			// fallback argument is used.
			if (pawns.size() < 2) {
				return evaluate(functionSplitWithArgumentsMaxTwo[1], context, interpretAs);
			} else {
				// With at least two alive pawns, second in ascending createdAt order is the second
				// oldest.
				return functionCall(target, "where(alive).sortedBy(createdAt).second.name", context, interpretAs);
			}
		case SECOND_NEWEST_ALIVE_NAME_OR:
			pawns = asSimpleList(functionCall(target, "where(alive)", context, interpretAs));
			if (pawns.size() < 2) {
				return evaluate(functionSplitWithArgumentsMaxTwo[1], context, interpretAs);
			} else {
				return functionCall(target, "where(alive).sortedBy(-createdAt).second.name", context, interpretAs);
			}
		case DESCRIBE:
			// Errands and pawns are described from the current world, so a world is needed for
			// them. Strings pass through unchanged, and any other type throws.
			if (target instanceof CustomTileErrandImmutable) {
				CustomTileErrandImmutable errand = (CustomTileErrandImmutable) target;
				result = TileErrandDescribe.describe(context.getDictionaryI18n(), context.requireWorld(), errand);
			} else if (target instanceof CustomPawnImmutable) {
				CustomPawnImmutable pawn = (CustomPawnImmutable) target;
				result = PawnDoing.describe(pawn, context.requireWorld());
			} else if (target instanceof String) {
				result = target;
			} else {
				throw new StoryEvaluationException("don't know how to describe %s '%s'", target.getClass().getSimpleName(), target);
			}
			return chain(result, functionSplitByDots, context, interpretAs);
		case HAS_TRAIT:
			// The target string is the trait id, checked against the self instance rather than the
			// target. The result is returned without chaining.
			if (target instanceof String) {
				String arg = (String) target;
				return hasTrait(arg, context);
			} else {
				throw new StoryDefinitionException(SafeStringFormatter.stringFormat("expected function argument for %s", target));
			}
		case _ELSE:
			// The checks below run in a fixed order, and the first that recognises the step wins:
			// named attributes, named relationships, ids in a root collection, read-only then
			// writable runtime properties, model collection instances, evaluatable objects,
			// reverse-cached lists, hyperlinkers and linked maps.
			if (target instanceof NamedAttributes) {
				// there is a special case for this function. if the child already has this attribute, we currently just de-reference it.
				NamedAttributes attr = (NamedAttributes) target;
				String q = functionSplitByDots.first();
				// Only the first dotted segment is the member name; later segments go to chain.
				if (attr.hasNamedAttribute(q)) {
					result = attr.requireNamedAttributeValue(q);
					return chain(result, functionSplitByDots, context, interpretAs);
				}
			}
			if (target instanceof HasNamedRelationships) {
				// there is also a special case for relationships
				HasNamedRelationships relationships = (HasNamedRelationships) target;
				String q = functionSplitByDots.first();
				if (relationships.hasNamedRelationship(context.requireWorld(), q)) {
					@Nullable Object relationship = relationships.getNamedRelationshipValue(context.requireWorld(), q);
					// A declared relationship that has no value becomes NULL_OBJECT, so the step
					// still yields a non-null result.
					if (relationship == null) {
						result = NULL_OBJECT;
					} else {
						result = relationship;
					}
					return chain(result, functionSplitByDots, context, interpretAs);
				}
			}
			if (target instanceof ResourcesWithIdMap<?>) {
				// there is also a special case for root collections
				ResourcesWithIdMap<?> map = (ResourcesWithIdMap<?>) target;
				String q = functionSplitByDots.first();
				@NonNull RequiringList<@NonNull String> ids = map.getAllIds();
				// A step equal to an id in the collection selects that entry.
				if (ids.contains(q)) {
					result = NullUtils.requireNonNull((HasStringId) map.require(q));
					return chain(result, functionSplitByDots, context, interpretAs);
				}
			}
			if (target instanceof HasRuntimeProperties) {
				// there is also a special case for runtime properties. if the child already has this attribute, we just de-reference it.
				HasRuntimeProperties r = (HasRuntimeProperties) target;
				@NonNull String collectionModelName = r.getCollectionModelName();
				StoryModelProxy modelType = context.requireStoryDatabase().requireModel(collectionModelName);
				String q = functionSplitByDots.first();
				// The runtime attribute must be declared on the model that the target names. Its
				// resolved value must be non-null, or the step throws with the model and attribute
				// names.
				if (modelType.hasRuntimeAttribute(q)) {
					result = modelType.getResolvedReadOnlyRuntimeAttributeValue(r, q);
					result = NullUtils.requireNonNull("expected %s.%s to not be null but was %s", result, collectionModelName, q, result);
					return chain(result, functionSplitByDots, context, interpretAs);
				}
			}
			if (target instanceof HasRuntimePropertiesWriteable) {
				// there is also a special case for runtime properties. if the child already has this attribute, we just de-reference it.
				HasRuntimePropertiesWriteable w = (HasRuntimePropertiesWriteable) target;
				@NonNull String collectionModelName = w.getCollectionModelName();
				StoryModelProxy modelType = context.requireStoryDatabase().requireModel(collectionModelName);
				String q = functionSplitByDots.first();
				if (modelType.hasRuntimeAttribute(q)) {
					result = modelType.getResolvedRuntimeAttributeValue(w, q);
					result = NullUtils.requireNonNull("expected %s.%s to not be null but was %s", result, collectionModelName, q, result);
					return chain(result, functionSplitByDots, context, interpretAs);
				}
			}
			if (target instanceof ModelCollectionInstance) {
				// look up the attribute through the story model if there is one, otherwise fall back to the instance's own keys
				ModelCollectionInstance instance = (ModelCollectionInstance) target;
				String collectionModelName = instance.getSingularCollectionName();
				String q = functionSplitByDots.first();
				// Attributes declared on the story model take priority over raw keys. For
				// attributes whose type is a model instance, the stored value must be a string id,
				// which the model resolves into the referenced instance.
				if (context.requireStoryDatabase().hasModel(collectionModelName)) {
					StoryModelProxy modelType = context.requireStoryDatabase().requireModel(collectionModelName);
					if (modelType.hasRuntimeAttribute(q)) {
						modelType.getRuntimeAttributeType(q);
						result = instance.require(q);
						if (modelType.isRuntimeAttributeAModelInstance(q)) {
							if (result instanceof String) {
								result = modelType.resolveModelInstanceValue(q, (String) result);
								return chain(result, functionSplitByDots, context, interpretAs);
							} else {
								throw new StoryEvaluationException(SafeStringFormatter.sf("%s.%s returned a %s '%s', but expected a string", collectionModelName, q, result.getClass(), result));
							}
						} else {
							result = NullUtils.requireNonNull(result);
							return chain(result, functionSplitByDots, context, interpretAs);
						}
					}
				}
				// Without a declared attribute, a key stored on the instance is returned as is.
				// "id" falls back to the instance id only when the step is exactly "id", with
				// nothing after it.
				if (instance.containsKey(q)) {
					result = NullUtils.requireNonNull(instance.require(q));
					return chain(result, functionSplitByDots, context, interpretAs);
				} else if (function.equals("id")) {
					// fallback to this...
					result = instance.getId();
					return chain(result, functionSplitByDots, context, interpretAs);
				}
			}
			if (target instanceof StoryEvaluatable) {
				// there is also a special case for evaluatable objects. they provide their own methods
				StoryEvaluatable evaluatable = (StoryEvaluatable) target;
				String functionName = functionSplitWithArguments[0];
				// The single optional parameter is evaluated and turned into text before the
				// object handles the call, so evaluatable objects receive either a string or null.
				String param = functionSplitWithArguments.length >= 2 ? functionSplitWithArguments[1] : null;
				if (param != null) {
					param = toString(evaluate(param, context, interpretAs));
				}
				result = evaluatable.evaluate(functionName, context, param);
				return chain(result, functionSplitWithArguments, context, interpretAs);
			}
			if (target instanceof ListWithReverseCache<?>) {
				// there is also a special case for lists with a reverse id cache
				ListWithReverseCache<?> reverseCache = (ListWithReverseCache<?>) target;
				// The step names an id cached in the list, and the matching element becomes the
				// result.
				if (reverseCache.containsId(functionSplitWithArguments[0])) {
					result = reverseCache.requireForId(functionSplitWithArguments[0]);
					return chain(result, functionSplitWithArguments, context, interpretAs);
				}
			}
			if (target instanceof CssBoxHyperlinker) {
				// call a function on a hyperlinker
				CssBoxHyperlinker hyperlink = (CssBoxHyperlinker) target;
				String functionName = functionSplitWithArguments[0];
				Object arg;
				// A hyperlinker call takes at most one evaluated argument and returns its result
				// directly, without applying later steps.
				if (functionSplitWithArguments.length > 1) {
					String arg0 = functionSplitWithArguments[1];
					arg = evaluate(arg0, context, interpretAs);
					return (hyperlink).call(functionName, context.requireWorld(), arg);
				}
				return (hyperlink).call(functionName, context.requireWorld());
			}
			if (target instanceof LinkedHashMap<?, ?>) {
				LinkedHashMap<?, ?> linkedMap =  (LinkedHashMap<?, ?>) target;
				// A linked map is read by key using the step name; a key that is present with a
				// null value throws.
				if (linkedMap.containsKey(functionSplitWithArguments[0])) {
					result = NullUtils.requireNonNull("key %s in %s returned null", linkedMap.get(functionSplitWithArguments[0]), functionSplitWithArguments[0], linkedMap);
					return chain(result, functionSplitWithArguments, context, interpretAs);
				}
			}
			if (function.isBlank()) {
				throw new StoryDefinitionException(SafeStringFormatter.sf("did not expect blank function '%s' on '%s', did you pass the correct Interpretation?", function, target));
			}
			// Reached when no member lookup recognised the step; the message names the target's
			// class and value.
			throw new StoryDefinitionException(SafeStringFormatter.sf("unknown function call or member to evaluate '%s' on %s %s", function, target.getClass(), target));
		default:
			throw new StoryDefinitionException("unknown predefined function %s", fn);
		}
	}

	private static boolean equalsAny(@NonNull Object target, @NonNull String query, StoryEvaluationContext context, Interpretation interpretAs) {
		// The alternatives sit between the first "(" and the last ")", so nested brackets inside
		// them are kept. Each is evaluated and compared with basicallyEqual, returning at the
		// first match: target 3 with "equalsAny(1, 3)" evaluates 1, finds no match, then evaluates
		// 3 and returns true.
		int startBracket = query.indexOf('(');
		int endBracket = query.lastIndexOf(')');
		if (startBracket == -1 || endBracket == -1 || !(endBracket > startBracket)) {
			throw new StoryDefinitionException(SafeStringFormatter.sf("unbalanced brackets for query '%s'", query));
		}

		String arguments = NullUtils.expectNonNull(query.substring(startBracket + 1, endBracket));
		RequiringList<@NonNull String> split = StoryString.splitByCommas(arguments);
		for (String compare : split) {
			Object evaluated = evaluate(compare.trim(), context, interpretAs);
			if (basicallyEqual(target, evaluated)) {
				return true;
			}
		}
		return false;
	}

	private static void sortByQuery(RequiringList<?> result, @NonNull String query, final StoryEvaluationContext context) {
		// The comparator reads the query on every comparison, and a leading "-" inverts the sign,
		// so "-createdAt" sorts the largest value first.
		result.sort(new Comparator<Object>() {
			@Override
			public int compare(Object o1, Object o2) {
				@NonNull String queryWithoutNegative;
				int multiplyBy;
				if (query.startsWith("-")) {
					queryWithoutNegative = NullUtils.expectNonNull(query.substring(1));
					multiplyBy = -1;
				} else {
					queryWithoutNegative = query;
					multiplyBy = 1;
				}
				return multiplyBy * basicallyCompare(o1, o2, queryWithoutNegative);
			}
		});
	}

	private static int basicallyCompare(Object o1, Object o2, @NonNull String query) {
		// Both items must expose named attributes. Their attribute values are compared with
		// basicallyEqual and basicallyGreaterThan, giving 0, 1 or -1.
		if (o1 instanceof NamedAttributes && o2 instanceof NamedAttributes) {
			NamedAttributes n1 = (NamedAttributes) o1;
			NamedAttributes n2 = (NamedAttributes) o2;
			Object a1 = n1.getNamedAttributeValue(query);
			Object a2 = n2.getNamedAttributeValue(query);
			if (basicallyEqual(a1, a2)) {
				return 0;
			} else if (basicallyGreaterThan(a1, a2)) {
				return 1;
			} else {
				return -1; // this is LESS_THAN
			}
		} else {
			throw new StoryDefinitionException(SafeStringFormatter.sf("don't know how to compare '%s' on %s <=> %s", query, o1.getClass().getSimpleName(), o2.getClass().getSimpleName()));
		}
	}
	
	private static void requireArguments(@NonNull String functionName, int count, Object target, @NonNull String[] arguments) {
		// count includes the function name at index zero of the split, so a count of 2 demands one
		// argument.
		if (arguments.length < count) {
			throw new StoryDefinitionException(SafeStringFormatter.sf("could not apply #%s to '%s': not enough arguments. expected %s, had %s: %s", functionName, target, count, arguments.length, Arrays.toString(arguments)));
		}
	}

	private static @NonNull Object castAs(String id, @NonNull String[] arguments, StoryEvaluationContext context) {
		// The weak-typed database returns null for an unknown collection or id, which becomes an
		// evaluation failure naming both.
		requireArguments("castAs", 2, id, arguments);
		String modelCollectionName = arguments[1];
		ModelCollectionInstance result = (ModelCollectionInstance) context.requireStoryDatabase().getWeakTypedDatabase().valueOf(modelCollectionName, id);
		if (result == null) {
			throw new StoryEvaluationException(SafeStringFormatter.sf("could not cast '%s' from %s: null", id, Arrays.toString(arguments)));
		} else {
			return result;
		}
	}

	/**
	 * Keeps the candidates from target that no pawn in the world holds under the given attribute.
	 * It starts from a new map or list built from target and removes every pawn's value. Runtime
	 * attributes are read from the pawns' runtime property maps and removed by id from a
	 * ResourcesWithIdMap; other attributes are removed from a list. Only a self model named "pawn"
	 * is supported in either branch.
	 */
	@SuppressWarnings("unchecked")
	private static @NonNull Object notInUseByAnother(@NonNull Object target, @NonNull String[] arguments, StoryEvaluationContext context) {
		// just filter out, and return, a collection of attributes that are not in use by another of the same within this world.
		requireArguments("notInUseByAnother", 2, target, arguments);
		String attributeName = arguments[1];
		PathfindableWorld world = context.requireWorld();
		StoryModelProxy selfProxy = context.requireSelfModel();
		// The kind of attribute decides the container: runtime attributes require target to be a
		// ResourcesWithIdMap, and other attributes require a List.
		if (selfProxy.hasRuntimeAttribute(attributeName)) {
			switch (context.requireSelfModel().getModelName()) {
			case "pawn":
				RequiringList<@NonNull ? extends BasePawnDocs> instances = world.getPawns().copy(); // copy to avoid concurrent modification
				ResourcesWithIdMap<?> unusedInstances = new ResourcesWithIdMap<>(asResourcesWithIdMap(target));
				for (BasePawnDocs pawn : instances) {
					if (pawn instanceof PawnWrite) {
						PawnWrite child = (PawnWrite) pawn;
						String childAttributeValue = child.requireRuntimeProperties().get(attributeName);
						unusedInstances.remove(childAttributeValue);
					} else if (pawn instanceof PawnRead) {
						PawnRead child = (PawnRead) pawn;
						String childAttributeValue = child.requireRuntimePropertiesReadOnly().get(attributeName);
						unusedInstances.remove(childAttributeValue);
					} else {
						// Every pawn must be one of the two generated pawn views; any other
						// implementation cannot be read here.
						throw new IllegalStateException();
					}
				}
				return unusedInstances;
			default:
				throw new StoryDefinitionException(SafeStringFormatter.sf("don't know how to get a collection of %s from the world. self model: %s", context.requireSelfModel().getModelName(), context.requireSelfModel()));
			}
		} else {
			switch (context.requireSelfModel().getModelName()) {
			case "pawn":
				RequiringList<@NonNull ? extends BasePawnDocs> instances = world.getPawns().copy(); // copy to avoid concurrent modification
				List<LoadedType> unusedInstances = new RequiringArrayList<>(asLoadedTypeList(target));
				for (BasePawnDocs pawn : instances) {
					NamedAttributes child = (NamedAttributes) pawn;
					Object value = child.getNamedAttributeValue(attributeName);
					// Pawns with no value for the attribute hold nothing, so they remove nothing.
					if (value == null) {
						continue;
					}
					if (value instanceof LoadedType) {
						LoadedType childAttributeValue = (LoadedType) value;
						unusedInstances.remove(childAttributeValue);
					} else if (value instanceof String) {
						String s = (String) value;
						unusedInstances.remove(s);
					} else {
						throw new StoryDefinitionException(SafeStringFormatter.sf("%s %s was not a LoadedType or String: %s", attributeName, value, value.getClass()));
					}
				}
				return unusedInstances;
			default:
				throw new StoryDefinitionException(SafeStringFormatter.sf("don't know how to get a collection of %s from the world. self model: %s", context.requireSelfModel().getModelName(), context.requireSelfModel()));
			}		
		}
	}

	private static @NonNull Object or(@NonNull SimpleListMethods<?> collection, @NonNull String[] arguments, StoryEvaluationContext context, Interpretation interpretAs) {
		// A non-empty collection is returned unchanged, and an empty one is replaced by the
		// evaluated argument, as in "or(fallback)".
		requireArguments("or", 2, collection, arguments);
		if (collection.isEmpty()) {
			String collectionName = arguments[1];
			return evaluate(collectionName, context, interpretAs);
		} else {
			return collection;
		}
	}

	private static @NonNull Object reject(@NonNull SimpleListMethods<?> collection, @NonNull String[] arguments, StoryEvaluationContext context, Interpretation interpretAs) {
		return selectOrReject("reject", true, collection, arguments, context, interpretAs);
	}

	private static @NonNull Object select(@NonNull SimpleListMethods<?> collection, @NonNull String[] arguments, StoryEvaluationContext context, Interpretation interpretAs) {
		return selectOrReject("select", false, collection, arguments, context, interpretAs);
	}

	/*
	 * reject <=> removeIfEqual==T
	 * select <=> removeIfEqual==F
	 */
	private static @NonNull RequiringArrayList<?> selectOrReject(@NonNull String functionName, boolean removeIfEqual, @NonNull final SimpleListMethods<?> collection, @NonNull String[] arguments, StoryEvaluationContext context, Interpretation interpretAs) {
		// Arguments after the name are the values to match. "self" becomes the self instance,
		// "${...}" text is evaluated into a loaded type, and other text is matched as is. The
		// predicate answers removeIfEqual for a matching item and the opposite otherwise, so for
		// items a, b and c with ids, "select(b)" removes a and c and "reject(b)" removes b.
		requireArguments("select", 2, collection, arguments);
		final @NonNull RequiringList<@NonNull Object> toRemove = withoutFirst(arguments);
		for (int i = 0; i < toRemove.size(); i++) {
			if (toRemove.get(i) instanceof String) {
				String s = (String) toRemove.get(i);
				// match either a string, or allow substitution of a StoryString, e.g. #select(${otherPawn})
				if ("self".equals(s)) {
					// Replacing "self" by the instance lets the id comparison below match it.
					toRemove.set(i, context.requireSelfInstance());
				} else if (s.startsWith("${")) {
					StoryString localString = new StoryString(s, interpretAs.getWithinBraceInterpretation());
					// The brace text must evaluate to a loaded type, whose id is then matched.
					Object evaluated = localString.evaluateToLoadedType(context);
					toRemove.set(i, evaluated);
				}
			}
		}

		@SuppressWarnings("null")
		@NonNull RequiringArrayList<?> result = genericRemoveIf(functionName, collection, arguments, context, new Predicate<Object>() {
			@Override
			public boolean test(Object t) {
				for (Object o : toRemove) {
					// An item with an id matches either an argument with the same id or an
					// argument equal to the id itself, so both an object and its id string select
					// it.
					if (t instanceof HasStringId) {
						HasStringId withStringId = (HasStringId) t;
						if (o instanceof HasStringId) {
							HasStringId oId = (HasStringId) o;
							if (basicallyEqual(oId.getId(), withStringId.getId())) {
								return removeIfEqual;
							}
						}
						if (basicallyEqual(o, withStringId.getId())) {
							return removeIfEqual;
						}
					} else if (basicallyEqual(o, t)) {
						return removeIfEqual;
					}
				}
				// An item that matches no argument gets the opposite answer, so select removes it
				// and reject keeps it.
				return !removeIfEqual;
			}});
		return result;
	}

	@SuppressWarnings("unchecked")
	private static @NonNull RequiringArrayList<?> genericRemoveIf(@NonNull String functionName, @NonNull SimpleListMethods<?> collection, @NonNull String[] arguments, StoryEvaluationContext context, @NonNull Predicate<Object> predicate) {
		// Removal runs on a new RequiringArrayList built from the collection, so the result is a
		// separate list. A ResourcesWithIdMap is turned into a list of its entries this way, and
		// other list types throw.
		if (collection instanceof RequiringList<?>) {
			RequiringArrayList<?> result = new RequiringArrayList<>(collection);
			((RequiringList<Object>) result).removeIf(predicate);
			return result;
		} else if (collection instanceof ResourcesWithIdMap<?>) {
			// convert the map into a list
			RequiringArrayList<? extends HasStringId> result = new RequiringArrayList<>((ResourcesWithIdMap<?>) collection);
			result.removeIf(predicate);
			return result;
		} else {
			throw new StoryDefinitionException("could not apply #%s to a %s %s: %s", functionName, collection.getClass(), collection, Arrays.toString(arguments));
		}
	}

	private static <T> @NonNull RequiringList<@NonNull T> withoutFirst(@NonNull T[] array) {
		// Drops index zero, which holds the function name in an argument split.
		RequiringList<@NonNull T> result = new RequiringArrayList<>();
		for (int i = 1; i < array.length; i++) {
			result.add(array[i]);
		}
		return result;
	}

	/*
	 * #map
	 */
	private static @NonNull Object map(@NonNull SimpleListMethods<?> collection, @NonNull String[] arguments, StoryEvaluationContext context, Interpretation interpretAs) {
		// only() demands exactly one argument, which is walked as a path on every item:
		// "map(name)" on pawns gives the list of their names.
		requireArguments("map", 2, collection, arguments);
		String mapValue = withoutFirst(arguments).only();
		return NullUtils.requireNonNull(collection.copy().stream().map(item -> queryModelInstance(NullUtils.requireNonNull(item), mapValue, context, interpretAs)).toList());
	}
	
	/*
	 * #where
	 */
	private static @NonNull Object where(@NonNull SimpleListMethods<?> collection, @NonNull String[] arguments, final StoryEvaluationContext context) {
		// The predicate returns true to remove. Items are kept when their named attribute is
		// truthy by basicallyEqual, such as true or 1, and "where(self)" keeps only the self
		// instance. Items without named attributes throw.
		final String query = arguments[1]; // function(arguments)
		return genericRemoveIf("where", collection, arguments, context, new Predicate<Object>() {
			@Override
			public boolean test(Object t) {
				if (query.trim().equals("self")) {
					return !basicallyEqual(t, context.requireSelfInstance());
				} else if (t instanceof NamedAttributes) {
					NamedAttributes n = (NamedAttributes) t;
					return !basicallyEqual(n.getNamedAttributeValue(query), true);
				} else {
					throw new StoryDefinitionException("don't know how to evaluate %s on %s as a boolean", query, t);
				}
			}});
	}
	
	/*
	 * #whereNot
	 */
	private static @NonNull Object whereNot(@NonNull SimpleListMethods<?> collection, @NonNull String[] arguments, final StoryEvaluationContext context) {
		// The inverse of where: items whose attribute is truthy, or the self instance for "self",
		// are removed.
		final String query = arguments[1]; // function(arguments)
		return genericRemoveIf("where", collection, arguments, context, new Predicate<Object>() {
			@Override
			public boolean test(Object t) {
				if (query.trim().equals("self")) {
					return basicallyEqual(t, context.requireSelfInstance());
				} else if (t instanceof NamedAttributes) {
					NamedAttributes n = (NamedAttributes) t;
					return basicallyEqual(n.getNamedAttributeValue(query), true);
				} else {
					throw new StoryDefinitionException("don't know how to evaluate %s on %s as a boolean", query, t);
				}
			}});
	}
	
	/**
	 * No equals override, so the single NULL_OBJECT instance compares equal only to itself;
	 * toString gives a visible marker if it is ever printed.
	 */
	@NonNullByDefault
	private static class NullObject {
		@Override
		public String toString() {
			return "<<Null Object>>";
		}
	}

	/*
	 * special result used in place of null, for example for a missing relationship or an empty #firstOrNull.
	 */
	public static final @NonNull NullObject NULL_OBJECT = new NullObject();

	/**
	 * List.contains compares with equals, so boxed types must match: Integer 0, Float 0, Double 0
	 * and Long 0 each match, while "false" is the only listed string.
	 */
	private static final @NonNull List<@NonNull Object> CONSIDERED_FALSEY = List.of(false, 0, 0.0f, 0.0d, 0L, "false", NULL_OBJECT);

	/**
	 * These keys are looked up in the dictionary. Their translations supply "|"-separated rule
	 * lists and formats, so each language can override the English defaults given at the call
	 * sites.
	 */
	public static final String AN_RULES_LIST = "(prefixes for an)"; // the list of prefixes of strings to give "an"
	public static final String A_RULES_LIST = "(prefixes for a)"; // prefixes that take "a" even though they match an "an" prefix
	public static final String PLURAL_SUFFIXES_1 = "(plural suffixes 1)";
	public static final String PLURAL_RULE_1 = "(plural rule 1)";
	public static final String PLURAL_SUFFIXES_2 = "(plural suffixes 2)";
	public static final String PLURAL_RULE_2 = "(plural rule 2)";
	public static final String PLURAL_SUFFIXES_3 = "(plural suffixes 3)";
	public static final String PLURAL_RULE_3 = "(plural rule 3)";
	public static final String PLURAL_SUFFIXES_4 = "(plural suffixes 4)";
	public static final String PLURAL_RULE_4 = "(plural rule 4)";

	public static final String PLURAL_RULE_DEFAULT = "(plural rule default)";

	/**
	 * Compares with false through basicallyEqual. false, zero numbers, "false" with or without
	 * surrounding spaces, NULL_OBJECT and empty collections or maps count as falsey; "", "0" and
	 * non-empty collections do not.
	 */
	public static boolean isFalsey(Object value) {
		return basicallyEqual(false, value); // this matches a simulationConfig or an evaluated value
	}
	
	public static boolean isTruey(Object value) {
		return !isFalsey(value);
	}

	/**
	 * Tries strict equality, then each ordering of the two values, so the rules written for an
	 * Integer or Boolean on the left also apply when it is on the right. 3 and " 3" are equal
	 * after trimming, 3 and 3.0 are equal within the MoreMathUtils tolerance, and true equals any
	 * non-empty collection. object1 must not be null, and an Integer compared with non-numeric
	 * text throws NumberFormatException.
	 */
	public static boolean basicallyEqual(Object object1, Object object2) {
		if (object1.equals(object2)) {
			return true;
		}
		Object[][] toTest = {{object1, object2}, {object2, object1}};
		for (Object[] test : toTest) {
			Object first = test[0];
			Object second = test[1];

			// the order of these tests matters

			if (first instanceof Integer) {
				Integer firstInt = (Integer) first;
				if (second instanceof String) {
					String secondString = (String) second;
					// The first type pair that applies returns its answer at once, so an Integer
					// against a String never reaches the Boolean rules.
					return firstInt.equals(Integer.valueOf(secondString.trim()));
				} else if (second instanceof Double) {
					Double secondDouble = (Double) second;
					return MoreMathUtils.isBasicallyEqual(secondDouble.doubleValue(), firstInt.doubleValue());
				} else if (second instanceof Float) {
					Float secondFloat = (Float) second;
					return MoreMathUtils.isBasicallyEqual(secondFloat.floatValue(), firstInt.floatValue());
				}
			}
			if (first instanceof Boolean) {
				// try and convert TO a boolean. empty collections and maps, and falsey values, are false.
				boolean isFalse;
				if (second instanceof Collection<?>) {
					Collection<?> collection = (Collection<?>) second;
					isFalse = collection.isEmpty();
				} else if (second instanceof Map<?, ?>) {
					Map<?, ?> map = (Map<?, ?>) second;
					isFalse = map.isEmpty();
				} else if (second instanceof String) {
					String secondString = (String) second;
					isFalse = CONSIDERED_FALSEY.contains(secondString.trim());
				} else {
					isFalse = CONSIDERED_FALSEY.contains(second); 
				}
				// The answer is whether the boolean matches the other value's truthiness: true
				// with [x] is equal, and false with [] is equal.
				return ((Boolean) first).booleanValue() == (!isFalse);
			}
		}
		// Pairs that no rule covers, such as a Double with a String, are unequal.
		return false;
	}

	/**
	 * Converts a value into a list for the list steps. An existing RequiringList is returned as
	 * the same object, so steps that reorder it affect the original. Other lists and id maps are
	 * added into new lists, and SimpleListMethods go through copy(). An empty string is an empty
	 * list, an Integer becomes a one-element list, a FunctionArgument gives its pieces, and
	 * anything else, including non-empty text, throws.
	 */
	private static @NonNull RequiringList<?> asSimpleList(Object o) {
		if (o instanceof RequiringList<?>) {
			RequiringList<?> list = (RequiringList<?>) o;
			return NullUtils.requireNonNull(list);
		} else if (o instanceof List<?>) {
			List<?> asList = (List<?>) o;
			RequiringArrayList<Object> result = new RequiringArrayList<>(asList.size());

			// add each element
			result.addAll(asList);

			return result;
		} else if (o instanceof ResourcesWithIdMap<?>) {
			ResourcesWithIdMap<?> map = (ResourcesWithIdMap<?>) o;
			RequiringArrayList<Object> result = new RequiringArrayList<>(map.size());
			// Map entries are read by position, keeping the map's order.
			for (int i = 0; i < map.size(); i++) {
				result.add(map.get(i));
			}
			return result;
		} else if (o instanceof SimpleListMethods<?>) {
			SimpleListMethods<?> simpleList = (SimpleListMethods<?>) o;
			return simpleList.copy();
		} else if (o instanceof String) {
			String s = (String) o;
			if (s.isEmpty()) {
				// an empty string can be used as an empty collection
				return RequiringArrayList.emptyList();
			}
		} else if (o instanceof Integer) {
			Integer i = (Integer) o;
			return RequiringArrayList.of(i);
		} else if (o instanceof FunctionArgument) {
			FunctionArgument function = (FunctionArgument) o;
			return function.arguments;
		}
		throw new StoryDefinitionException("could not cast %s '%s' into a list", o.getClass(), o);
	}

	private static @NonNull ResourcesWithIdMap<?> asResourcesWithIdMap(Object o) {
		if (o instanceof ResourcesWithIdMap<?>) {
			return (ResourcesWithIdMap<?>) o;
		}
		throw new IllegalArgumentException(SafeStringFormatter.sf("could not cast %s '%s' into a ResourcesWithIdMap", o.getClass(), o));
	}

	@SuppressWarnings("unchecked")
	private static @NonNull List<LoadedType> asLoadedTypeList(Object o) {
		if (o instanceof List<?>) {
			return (List<LoadedType>) o;
		}
		throw new IllegalArgumentException(SafeStringFormatter.sf("could not cast %s '%s' into a ResourcesWithIdMap", o.getClass(), o));
	}

	/*
	 * ModelCollectionInstances must not be shown as strings; they are object references. this throws a CannotDisplayModelObjectAsStringException instead.
	 */
	@NonNullByDefault
	public static String toString(Object o) {
		// Lists and FunctionArguments are joined with ", " after each element is converted the
		// same way, so a list that contains a model instance also throws.
		if (o instanceof ModelCollectionInstance) {
			throw new CannotDisplayModelObjectAsStringException(SafeStringFormatter.sf("can not convert %s into a string", o));
		} else if (o instanceof List<?>) {
			// lists are shown as comma-separated values
			List<?> list = (List<@NonNull ?>) o;
			return toStringList(list);
		} else if (o instanceof FunctionArgument) {
			FunctionArgument fa = (FunctionArgument) o;
			return toStringList(fa.arguments);
		} else if (o instanceof UntranslatedString) {
			UntranslatedString s = (UntranslatedString) o;
			throw new CannotDisplayUntranslatedStringAsStringException(SafeStringFormatter.sf("cannot convert %s into a string", s));
		}
		return NullUtils.expectNonNull(o.toString());
	}
	
	/**
	 * Untranslated strings yield their English text instead of throwing, for helpers that
	 * translate the result themselves; other values go through toString.
	 */
	@NonNullByDefault
	public static String toEnglishString(Object o) {
		if (o instanceof UntranslatedString) {
			UntranslatedString str = (UntranslatedString) o;
			return str.getEnglish();
		} else {
			return toString(o);
		}
	}

	/**
	 * Converts element by element: [1, "a"] becomes "1, a", and an empty list gives "".
	 */
	public static @NonNull String toStringList(List<@NonNull ?> list) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (i != 0) {
				buf.append(", ");
			}
			buf.append(toString(list.get(i)));
		}
		return NullUtils.expectNonNull(buf.toString());
	}

	/**
	 * The target is the relationship label, checked on the self instance rather than on the
	 * target; a self instance without named relationships gives false.
	 */
	private static @NonNull Object has(@NonNull Object label, @NonNull String[] arguments, StoryEvaluationContext context) {
		Object instance = context.requireSelfInstance();
		if (instance instanceof HasNamedRelationships) {
			HasNamedRelationships cast = (HasNamedRelationships) instance;
			return cast.hasNamedRelationshipValue(context.requireWorld(), toString(label)); 
		}
		return false;
	}
	
	private static @NonNull String format(@NonNull Object target, @NonNull String format) {
		// The whole format must match, so "%5d" and "%.2f" work while "%s" throws. Numeric strings
		// are parsed first, so "3.7" with "%d" becomes 3 and prints "3".
		if (format.matches("%.*d")) {
			return SafeStringFormatter.stringFormat(format, asInt(target));
		} else if (format.matches("%.*f")) {
			return SafeStringFormatter.stringFormat(format, asFloat(target));
		} else {
			throw new StoryDefinitionException(SafeStringFormatter.sf("unknown format '%s' for '%s'", format, target));
		}
	}

	private static @NonNull String formatDate(OffsetDateTime time, @NonNull String string, StoryEvaluationContext context) {
		try {
			// "time" and "dateTime" are shorthand names. Anything else must be a DateTimeFormatter
			// pattern, and an invalid one becomes a StoryDefinitionException.
			switch (string) {
			case "time":
				string = "HH:mm";
				break;
			case "dateTime":
				string = "yyyy-MM-dd HH:mm:ss";
				break;
			default:
				// other inputs are currently passed through unchanged
			}
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern(string);
			return NullUtils.expectNonNull(formatter.format(time));
		} catch (IllegalArgumentException e) {
			throw new StoryDefinitionException(SafeStringFormatter.sf("could not format with '%s': %s", string, e.getMessage()), e);
		}
	}

	private static int asInt(@NonNull Object target) {
		if (target instanceof Number) {
			Number n = (Number) target;
			return n.intValue();
		} else if (target instanceof String) {
			String s = (String) target;
			// Text is parsed as a float and truncated toward zero, so "3.9" gives 3 and "-3.9"
			// gives -3.
			return Float.valueOf(s).intValue();
		} else {
			throw new ClassCastException(SafeStringFormatter.sf("could not cast %s '%s' to int", target.getClass(), target));	
		}
	}

	private static long asLong(@NonNull Object target) {
		if (target instanceof Number) {
			Number n = (Number) target;
			return n.longValue();
		} else if (target instanceof String) {
			String s = (String) target;
			// Text must be a whole number; "3.5" throws NumberFormatException.
			return Long.valueOf(s);
		} else {
			throw new ClassCastException(SafeStringFormatter.sf("could not cast %s '%s' to long", target.getClass(), target));	
		}
	}

	private static float asFloat(@NonNull Object target) {
		if (target instanceof Number) {
			Number n = (Number) target;
			return n.floatValue();
		} else if (target instanceof String) {
			String s = (String) target;
			return Float.valueOf(s);
		} else {
			throw new ClassCastException(SafeStringFormatter.sf("could not cast %s '%s' to float", target.getClass(), target));
		}
	}

	private static OffsetDateTime asOffsetDateTime(@NonNull Object target) {
		if (target instanceof OffsetDateTime) {
			OffsetDateTime dt = (OffsetDateTime) target;
			return dt;
		} else if (target instanceof String) {
			String s = (String) target;
			// Text must be in the ISO offset date-time form that OffsetDateTime.parse expects.
			return OffsetDateTime.parse(s);
		} else {
			throw new ClassCastException(SafeStringFormatter.sf("could not cast %s '%s' to an OffsetDateTime", target.getClass(), target));
		}
	}

	private static OniFilename asOniFilename(@NonNull Object target) {
		// Only an OniFilename passes; text and every other type throw ClassCastException.
		if (target instanceof OniFilename) {
			OniFilename f = (OniFilename) target;
			return f;
		} else if (target instanceof String) {
			String s = (String) target;
			throw new ClassCastException(SafeStringFormatter.sf("could not cast %s '%s' to an OniFilename", target.getClass(), target));
		} else {
			throw new ClassCastException(SafeStringFormatter.sf("could not cast %s '%s' to an OniFilename", target.getClass(), target));
		}
	}

	/**
	 * A dictionary entry "{an <word>}" overrides the rules. Otherwise the translated word takes
	 * "an" when it starts with a listed "an" prefix (vowels by default), unless it also starts
	 * with an "a" exception (none by default). "apple" gives "an apple", and with "uni" as an
	 * exception, "unicorn" gives "a unicorn".
	 */
	@NonNullByDefault
	public static String an(String english, StoryEvaluationContext ctx) {
		// prioritize an explicit "{an blah}" entry
		I18n dict = ctx.getDictionaryI18n();
		String directCheck = SafeStringFormatter.sf("{an %s}", english);
		if (dict.containsKey(directCheck)) {
			return dict.tr(directCheck);
		}

		// fallback to the simple prefix rules
		String[] anPrefixes = dict.tr(AN_RULES_LIST, "a|e|i|o|u|A|E|I|O|U").split(Pattern.quote("|"));
		String[] aPrefixes = dict.tr(A_RULES_LIST, "").split(Pattern.quote("|"));
		String translatedValue = dict.tr(english);
		boolean shouldUseAn = false; // default to "a"
		l1:	for (String anPrefix : anPrefixes) {
			// Empty prefixes are skipped, since every string starts with the empty string and an
			// empty rule translation splits into one empty prefix.
			if (!anPrefix.isEmpty() && translatedValue.startsWith(anPrefix)) {
				for (String aPrefix : aPrefixes) {
					if (!aPrefix.isEmpty() && translatedValue.startsWith(aPrefix)) {
						continue l1;
					}
				}
				shouldUseAn = true;
				break; // now say an, below
			}
		}
		if (shouldUseAn) {
			// Both articles go through tf with the word as argument, so a language can reorder or
			// replace them.
			return dict.tf("an %1", translatedValue);
		} else {
			return dict.tf("a %1", translatedValue);
		}
	}

	/**
	 * Takes the dictionary from the context and applies the plural rules below.
	 */
	@NonNullByDefault
	public static String plural(String english, StoryEvaluationContext ctx) {
		I18n dict = ctx.getDictionaryI18n();
		return plural(english, dict);
	}

	@NonNullByDefault
	public static String plural(String englishThing, StoryEvaluationContext ctx, int count) {
		I18n dict = ctx.getDictionaryI18n();
		return plural(englishThing, dict, count);
	}

	/**
	 * A count of exactly 1 gives the translated singular. 0, negatives and every other count give
	 * the plural, so counted(0, "week") reads "0 weeks".
	 */
	@NonNullByDefault
	public static String plural(String englishThing, I18n i18n, long count) {
		if (count == 1) {
			return i18n.tr(englishThing);
		} else {
			return plural(englishThing, i18n);
		}
	}

	/**
	 * A "{plural <word>}" entry overrides everything. Otherwise the four suffix rules are tried in
	 * order, and the first suffix that ends the translated word decides. With the defaults,
	 * "berry" gives "berries", "bus" gives "buses" and "box" gives "boxes", and a word that
	 * matches none, like "cat", gives "cats".
	 */
	@NonNullByDefault
	public static String plural(String english, I18n dict) {
		// prioritize an explicit "{plural blah}" entry
		String directCheck = SafeStringFormatter.sf("{plural %s}", english);
		if (dict.containsKey(directCheck)) {
			return dict.tr(directCheck);
		}

		// fallback to the simple plural rule engine
		String translated = dict.tr(english);
		String[] SUFFIX_1 = dict.tr(PLURAL_SUFFIXES_1, "y").split(Pattern.quote("|"));
		String[] SUFFIX_2 = dict.tr(PLURAL_SUFFIXES_2, "s").split(Pattern.quote("|"));
		String[] SUFFIX_3 = dict.tr(PLURAL_SUFFIXES_3, "_not defined_").split(Pattern.quote("|"));
		String[] SUFFIX_4 = dict.tr(PLURAL_SUFFIXES_4, "x").split(Pattern.quote("|"));
		for (String suffix : SUFFIX_1) {
			if (translated.endsWith(suffix)) {
				String withoutSuffix = translated.substring(0, translated.length() - suffix.length());
				// The matched suffix is cut off, and the rest is formatted through the rule key,
				// with "%sies" as the fallback format.
				return dict.tfFallback(PLURAL_RULE_1, "%sies", withoutSuffix);
			}
		}
		for (String suffix : SUFFIX_2) {
			if (translated.endsWith(suffix)) {
				String withoutSuffix = translated.substring(0, translated.length() - suffix.length());
				return dict.tfFallback(PLURAL_RULE_2, "%sses", withoutSuffix);
			}
		}
		for (String suffix : SUFFIX_3) {
			if (translated.endsWith(suffix)) {
				String withoutSuffix = translated.substring(0, translated.length() - suffix.length());
				return dict.tfFallback(PLURAL_RULE_3, "%ss", withoutSuffix);
			}
		}
		for (String suffix : SUFFIX_4) {
			if (translated.endsWith(suffix)) {
				String withoutSuffix = translated.substring(0, translated.length() - suffix.length());
				return dict.tfFallback(PLURAL_RULE_4, "%sxes", withoutSuffix);
			}
		}
		return dict.tfFallback(PLURAL_RULE_DEFAULT, "%ss", translated);
	}

	/**
	 * A "{the <word>}" entry wins; otherwise "the" is placed before the translated word through a
	 * translatable format.
	 */
	@NonNullByDefault
	public static String the(String english, StoryEvaluationContext ctx) {
		// prioritize an explicit "{the blah}" entry
		I18n dict = ctx.getDictionaryI18n();
		String directCheck = SafeStringFormatter.sf("{the %s}", english);
		if (dict.containsKey(directCheck)) {
			return dict.tr(directCheck);
		}

		// fallback to a simple "the" prefix
		String translatedValue = dict.tr(english);
		return dict.tf("the %s", translatedValue);
	}
	
	@NonNullByDefault
	public static String counted(long count, String englishThing, StoryEvaluationContext ctx) {
		I18n dict = ctx.getDictionaryI18n();
		return counted(count, englishThing, dict);
	}

	@NonNullByDefault
	public static String counted(long count, String englishThing, I18n i18n) {
		return SafeStringFormatter.sf("%s %s", count, plural(englishThing, i18n, count));
	}

	/**
	 * A direct entry such as "(numberToWords) 7" wins. Otherwise tens and units are looked up
	 * separately, so 21 uses the entries for 20 and 1, joined by the translatable two-part format.
	 * If either entry is missing, the digits are returned, so 21 becomes "21".
	 */
	@NonNullByDefault
	public static String numberToWords(int count, StoryEvaluationContext ctx) {
		I18n dict = ctx.getDictionaryI18n();
		String key = SafeStringFormatter.sf("(numberToWords) %s", count);
		if (dict.containsKey(key)) {
			return dict.tr(key);
		}
		// Integer division splits the number: 21 gives a = 2 and b = 1. Above 99, a has more than
		// one digit, so 120 looks up 120 and 0.
		int a = count / 10;
		int b = count % 10;
		String keyA = SafeStringFormatter.sf("(numberToWords) %s", a * 10);
		String keyB = SafeStringFormatter.sf("(numberToWords) %s", b);
		String format = dict.tr("(numberToWords) n+n format", "%s %s");
		if (dict.containsKey(keyA) && dict.containsKey(keyB)) {
			return SafeStringFormatter.sf(format, dict.tr(keyA), dict.tr(keyB));
		}
		return SafeStringFormatter.sf("%s", count);
	}

	/**
	 * Uses the context's locale for grouping and the decimal separator.
	 */
	@NonNullByDefault
	public static String roundUpTo(double value, int digits, StoryEvaluationContext ctx) {
		return roundUpTo(value, digits, ctx.getLocale());
	}

	/*
	 * format with grouping, e.g. "1,000", rounding to the given number of digits. example: value=0.502000002, digits=2 => "0.50".
	 */
	@NonNullByDefault
	public static String roundUpTo(double value, int digits, @Nullable Locale locale) {
		// Whole values such as 2.0 print as "2", with grouping and no decimals. Otherwise, if
		// rounding to the requested digits leaves the value unchanged within delta, the short
		// pattern drops trailing zeros, so 2.5 with 2 digits prints "2.5". If not, every digit
		// place is shown, so 1.0049 prints "1.00". DecimalFormat's default half-even rounding
		// applies.
		NumberFormat nf = NumberFormat.getInstance(locale);
		if (value == (long) value) {
			return NullUtils.requireNonNull(nf.format((long) value));
		}
		String format, formatAllDigits;
		double digitDivisor;
		double delta;
		// Only 1 to 4 digits are supported. Each case pairs a short and a full pattern with the
		// rounding step and the tolerance for deciding whether the value is already round.
		switch (digits) {
		case 1:
			format = "#,##0.#";
			formatAllDigits = "#,##0.0";
			digitDivisor = 0.1;
			delta = 0.00001;
			break;
		case 2:
			format = "#,##0.##";
			formatAllDigits = "#,##0.00";
			digitDivisor = 0.01;
			delta = 0.000001;
			break;
		case 3:
			format = "#,##0.###";
			formatAllDigits = "#,##0.000";
			digitDivisor = 0.001;
			delta = 0.0000001;
			break;
		case 4:
			format = "#,##0.####";
			formatAllDigits = "#,##0.0000";
			digitDivisor = 0.0001;
			delta = 0.00000001;
			break;
		default:
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown digits %s", digits));
		}
		double rounded = MoreMathUtils.roundToNearest(value, digitDivisor);
		boolean canUseSimpleFormat = MoreMathUtils.isBasicallyEqual(rounded, value, delta);
		String formatToUse = canUseSimpleFormat ? format : formatAllDigits;
		// A pattern can only be applied when the locale's number format is a DecimalFormat;
		// otherwise the call throws.
		if (nf instanceof DecimalFormat) {
			DecimalFormat df = (DecimalFormat) nf;
			df.applyPattern(formatToUse);
			return NullUtils.requireNonNull(df.format(value));
		} else {
			throw new IllegalStateException(SafeStringFormatter.sf("don't know how to format a non-decimal %s: %s", nf.getClass(), nf));
		}
	}

	/**
	 * The overloads reduce date-times to local dates and contexts to their dictionary before
	 * formatting.
	 */
	@NonNullByDefault
	public static String toWeeks(LocalDate from, LocalDate to, StoryEvaluationContext ctx) {
		I18n dict = ctx.getDictionaryI18n();
		return toWeeks(from, to, dict);
	}

	@NonNullByDefault
	public static String toWeeks(OffsetDateTime from, OffsetDateTime to, StoryEvaluationContext ctx) {
		return toWeeks(NullUtils.expectNonNull(from.toLocalDate()), NullUtils.expectNonNull(to.toLocalDate()), ctx);
	}

	@NonNullByDefault
	public static String toWeeks(OffsetDateTime from, OffsetDateTime to, I18n dict) {
		return toWeeks(NullUtils.expectNonNull(from.toLocalDate()), NullUtils.expectNonNull(to.toLocalDate()), dict);
	}

	@NonNullByDefault
	public static String toWeeks(LocalDate from, LocalDate to, I18n dict) {
		long days = to.toEpochDay() - from.toEpochDay();
		@NonNull String directDaysKey = SafeStringFormatter.sf("(toWeeks) %s days", days);
		if (dict.containsKey(directDaysKey)) {
			return dict.tr(directDaysKey);
		}
		
		if (days < 0) {
			// symmetric formatting
			String formatted = toWeeks(to, from, dict);
			return dict.tf("%s ago", formatted);
		}
		long weeks = days / 7;
		long weekdays = days % 7;
		if (weekdays == 0) {
			return counted(weeks, "week", dict);
		} else if (weeks >= 1) { 
			return SafeStringFormatter.sf("%s, %s", counted(weeks, "week", dict), counted(weekdays, "day", dict));
		} else {
			return counted(days, "day", dict);
		}
	}
	
	/**
	 * The expected tick count for the days is truncated to an int, dropping any fraction of a
	 * tick.
	 */
	public static @NonNull Integer daysToWorldTicks(float worldDays, StoryEvaluationContext context) {
		return (int) context.requireWorld().getTimeManager().getExpectedTicksForGameDays(worldDays, context.getSimulationConfig());
	}

	/*
	 * translate a day fraction into a "HH:mm" time of day.
	 */
	@NonNullByDefault
	public static String toDayTime(float dayFraction, I18n i18n) {
		// A fraction of 0 maps to 12:00 and 0.25 to 18:00. Minutes are floored, so 0.1 becomes 0.6
		// of a day, 864 minutes, "14:24".
		float actualFraction = MoreMathUtils.fract(dayFraction + 0.5f); // offset by half a day, so a fraction of 0 is midday
		int minutes = MathUtils.floor(actualFraction * 24 * 60);
		int hours = minutes / 60;
		int min = minutes % 60;
		String hourString = SafeStringFormatter.stringFormat("%02d", hours);
		String minuteString = SafeStringFormatter.stringFormat("%02d", min);
		return i18n.tf("(toDayTime) %1:%2", hourString, minuteString);
	}
	
	/*
	 * turn ticks into something like "2 days". translated.
	 */
	@NonNullByDefault
	public static String remainingTime(float ticks, StoryEvaluationContext ctx) {
		// Reads the world's time manager and the simulation config from the context.
		return remainingTime(ticks, ctx.getDictionaryI18n(), ctx.requireWorld(), ctx.getSimulationConfig());
	}

	/*
	 * turn ticks into something like "2 days". translated.
	 */
	@NonNullByDefault
	public static String remainingTime(float ticks, I18n i18n, HasTimeManager world, SimulationConfig config) {
		// Thresholds are derived from the ticks in one game day. With 2400 ticks per day, or 100
		// per hour, 0 gives "now", 50 gives "< 1 hour", 350 gives "3.5 hours" and 3600 gives "1.5
		// days"; from half a day upward the result is in days with one decimal.
		if (ticks <= 0) {
			return i18n.tr("(remainingTime) now", "now");
		}

		float ticksPerDay = world.getTimeManager().getExpectedTicksForGameDays(1, config);
		float ticksPerHour = ticksPerDay / 24;
		if (ticks < ticksPerHour * 1) {
			return i18n.tr("(remainingTime) < 1 hour", "< 1 hour");
		} else if (ticks < 0.5f * ticksPerDay) {
			String hoursString = SafeStringFormatter.stringFormat("%.1f", ticks / ticksPerHour);
			return i18n.tf("(remainingTime) %1 hours", hoursString);
		}
		String daysString = SafeStringFormatter.stringFormat("%.1f", ticks / ticksPerDay);
		return i18n.tf("(remainingTime) %1 days", daysString);
	}
	
	/*
	 * get seconds as a "2:24:59" time.
	 */
	@NonNullByDefault
	public static String secondsToTime(long seconds, I18n i18n) {
		// Negative input is formatted as its absolute value with a leading "-". 3725 seconds gives
		// "1:02:05": hours are not padded, while minutes and seconds are padded to two digits.
		if (seconds < 0) {
			return SafeStringFormatter.sf("-%s", secondsToTime(-seconds, i18n));
		}
		long hours = seconds / (60 * 60);
		seconds = seconds - (hours * 60 * 60);
		long minutes = seconds / 60;
		seconds = seconds - (minutes * 60);
		String hourString = SafeStringFormatter.stringFormat("%d", hours);
		String minuteString = SafeStringFormatter.stringFormat("%02d", minutes);
		String secondsString = SafeStringFormatter.stringFormat("%02d", seconds);
		return i18n.tf("(secondsToTime) %1:%2:%3", hourString, minuteString, secondsString);
	}
	
	/*
	 * get seconds as a "17:13" time.
	 */
	@NonNullByDefault
	public static String secondsToMinutes(long seconds, I18n i18n) {
		// Minutes are not capped at 59: 3725 seconds gives "62:05", and 59 gives "0:59".
		if (seconds < 0) {
			return SafeStringFormatter.sf("-%s", secondsToMinutes(-seconds, i18n));
		}
		long minutes = seconds / 60;
		seconds = seconds - (minutes * 60);
		String minuteString = SafeStringFormatter.stringFormat("%d", minutes);
		String secondsString = SafeStringFormatter.stringFormat("%02d", seconds);
		return i18n.tf("(secondsToMinutes) %1:%2", minuteString, secondsString);
	}
	
	/*
	 * turn ticks into something like "yesterday" (day-today).
	 */
	public static @NonNull String relativeDayCycle(float worldTick, StoryEvaluationContext ctx) {
		// Compares whole game days after flooring, so the time of day does not matter: a current
		// day of 10.7 and a target of 9.2 give a difference of -1, "yesterday". Differences of -5
		// to -14 give "the other day" and smaller ones "a long time ago"; more than one day ahead
		// logs a warning and gives "in the future".
		I18n dict = ctx.getDictionaryI18n();
		int currentTick = ctx.requireWorld().getTick();
		float currentDay = ctx.requireWorld().getTimeManager().getGameDayFor(currentTick, ctx.getSimulationConfig());
		float targetDay = ctx.requireWorld().getTimeManager().getGameDayFor(worldTick, ctx.getSimulationConfig());

		int roundedCurrentDay = MathUtils.floor(currentDay);
		int roundedTargetDay = MathUtils.floor(targetDay);
		int daysDifference = roundedTargetDay - roundedCurrentDay;
		
		if (daysDifference < -14) {
			return dict.tr("(relativeDayCycle) a long time ago", "a long time ago");
		} else if (daysDifference < -4) {
			return dict.tr("(relativeDayCycle) the other day", "the other day");
		} else if (daysDifference == -4) {
			return dict.tr("(relativeDayCycle) four days ago", "four days ago");
		} else if (daysDifference == -3) {
			return dict.tr("(relativeDayCycle) three days ago", "three days ago");
		} else if (daysDifference == -2) {
			return dict.tr("(relativeDayCycle) two days ago", "two days ago");
		} else if (daysDifference == -1) {
			return dict.tr("(relativeDayCycle) yesterday", "yesterday");
		} else if (daysDifference == 0) {
			return dict.tr("(relativeDayCycle) today", "today");
		} else if (daysDifference == 1) {
			return dict.tr("(relativeDayCycle) tomorrow", "tomorrow");
		} else {
			log.warn("unexpected relativeDayCycle in the future: currentTick=%s currentDay=%s targetDay=%s daysDifference=%s context=%s", currentTick, currentDay, targetDay, daysDifference, ctx);
			return dict.tr("(relativeDayCycle) in the future", "in the future");
		}
	}

	/**
	 * One argument draws up to that bound, and two draw between them. Integer arguments use
	 * nextInt; if either argument is not an integer literal, both are read as doubles, so "1, 2.5"
	 * draws a double. Other argument counts throw.
	 */
	public static @NonNull Number random(FunctionArgument arg, StoryEvaluationContext ctx) {
		List<@NonNull String> list = arg.arguments;
		switch (list.size()) {
		case 1:
			String arg1 = BuiltinFunctions.toString(list.get(0)).trim();
			if (StringUtil.isInteger(arg1)) {
				// random(length) => 0...length
				return ctx.getStoryRandom().nextInt(Integer.valueOf(arg1));
			} else {
				// random(length) => 0...length
				return ctx.getStoryRandom().nextDouble(Double.valueOf(arg1));
			}
		case 2:
			String minArg = BuiltinFunctions.toString(list.get(0)).trim();
			String maxArg = BuiltinFunctions.toString(list.get(1)).trim();
			if (StringUtil.isInteger(minArg) && StringUtil.isInteger(maxArg)) {
				// random(min, max) => min...max
				return ctx.getStoryRandom().nextInt(Integer.valueOf(minArg), Integer.valueOf(maxArg));
			} else {
				// random(min, max) => min...max
				return ctx.getStoryRandom().nextDouble(Double.valueOf(minArg), Double.valueOf(maxArg));
			}
		default:
			throw new StoryDefinitionException("incorrect number of arguments for random: %s", list.size());
		}
	}

	/**
	 * The trait id is checked on the self instance, which must be a pawn; any other self instance
	 * throws.
	 */
	public static @NonNull Boolean hasTrait(@NonNull String arg, StoryEvaluationContext ctx) {
		if (ctx.requireSelfInstance() instanceof BasePawnDocs) {
			BasePawnDocs pawn = (BasePawnDocs) ctx.requireSelfInstance();
			return pawn.hasTraitWithId(arg);
		} else {
			throw new StoryEvaluationException(SafeStringFormatter.sf("could not hasTrait on %s", ctx.requireSelfInstance()));
		}
	}

	/*
	 * set an evaluated variable
	 */
	@NonNullByDefault
	public static void setVariableFromExpression(String variableName, String expression, StoryEvaluationContext context) {
		// The expression is evaluated as if written within braces, and the result is stored as a
		// runtime variable. Later evaluations in the same context find it by exact name, unless a
		// story variable with the same name shadows it.
		Interpretation interpretAs = StoryString.Interpretation.WITHIN_BRACE;
		Object result = evaluate(expression, context, interpretAs);
		context.getRuntimeVariables().put(variableName, result);
	}

	/*
	 * language constructs: set, switch, if and unless.
	 */
	@NonNullByDefault
	private static Object constructCall(String query, final StoryEvaluationContext context, Interpretation interpretAs) {
		// The first line names the construct. "set x 3" splits into the variable "x" and the
		// expression "3", stores it and prints nothing. For if, unless and switch, the condition
		// is the text inside the first bracket pair, found by counting nested brackets, and the
		// body is everything after the closing bracket and one following character.
		@NonNull String[] newlines = NullUtils.expectNonNullArray(query.split("\n"));
		@NonNull String[] languageConstructToUse = functionSplitWithArguments(NullUtils.expectNonNull(newlines[0].trim()), 2);
		DefinedFunction fn = DefinedFunction.lookup(languageConstructToUse[0], DefinedFunction._ELSE);
		if (fn.equals(DefinedFunction.SET)) {
			String[] bits = functionSplitWithArguments(languageConstructToUse[1], 2);
			String variableName = bits[0];
			String expression = bits[1];
			setVariableFromExpression(variableName, expression, context);
			return "";
		}

		// For "if (x) yes" the scan starts after the "(" and stops just past the matching ")", so
		// expr is "x" and rest, skipping the space, is "yes". Nested brackets, as in "if (f(a))
		// yes", stay inside expr.
		int balance = 1;
		int startIndex = query.indexOf("(") + 1;
		if (query.contains("(")) {
			// Nothing but whitespace may precede the opening bracket after the construct name, so
			// "if x (y)" is rejected.
			String beforeBracket = languageConstructToUse[1].substring(0, languageConstructToUse[1].indexOf("("));
			if (!beforeBracket.isBlank()) {
				throw new StoryDefinitionException(SafeStringFormatter.sf("expected 'if (expr)' with brackets, not '%s'", query));
			}
		}
		int c = startIndex;
		while (balance != 0 && c < query.length()) {
			switch (query.charAt(c)) {
			case '(':
				balance += 1;
				break;
			case ')':
				balance -= 1;
				break;
			}
			c += 1;
		}
		// Running out of text before the brackets balance means the condition was never closed.
		if (balance != 0) {
			throw new StoryDefinitionException(SafeStringFormatter.sf("unbalanced brackets in construct call '%s': balance = %s", query, balance));
		} // else we are at the end of the expression
		String expr = NullUtils.expectNonNull(query.substring(startIndex, c - 1));
		String rest = NullUtils.expectNonNull(query.substring(c + 1));
		switch (fn) {
		case SWITCH:
			return switchCall(query, newlines, expr, context, interpretAs);
		case IF:
			return ifCall(query, rest, newlines, expr, true, context, interpretAs);
		case UNLESS:
			return ifCall(query, rest, newlines, expr, false, context, interpretAs);
		default:
			throw new StoryDefinitionException(SafeStringFormatter.sf("unknown language construct '%s' in query '%s'", fn, query));
		}
	}

	/**
	 * Expects "switch (expr)" on the first line, followed by case lines of the form "keys: value".
	 * Keys are separated by commas or spaces, and "else" matches anything. The value is evaluated
	 * once, each case key is evaluated and compared with basicallyEqual, and the first matching
	 * case's value is returned. Values of non-matching cases are still parsed, and no match
	 * throws, listing every value tried.
	 */
	private static @NonNull Object switchCall(@NonNull String query, @NonNull String[] newlines, @NonNull String expr, final StoryEvaluationContext context, Interpretation interpretAs) {
		// evaluate the expression, then find the first case line that matches it

		if (newlines.length < 2) {
			throw new StoryDefinitionException(SafeStringFormatter.sf("expected at least one switch(x) case: statement in '%s'", query));
		}
		if (!newlines[0].contains("switch (")) {
			throw new StoryDefinitionException(SafeStringFormatter.sf("expected syntax 'switch (' in %s", newlines[0]));
		}
		if (!newlines[0].contains(")")) {
			throw new StoryDefinitionException(SafeStringFormatter.sf("expected syntax 'switch (...)' in first line %s", newlines[0]));
		}

		Object valueToSwitch = evaluate(expr, context, interpretAs);
		// Collects every evaluated case key, solely for the message when nothing matches.
		List<Object> comparisonsTried = new ArrayList<>();
		for (int i = 1; i < newlines.length; i++) { // for each case
			if (!newlines[i].contains(":")) {
				throw new StoryDefinitionException(SafeStringFormatter.sf("expected case syntax 'key: value' in '%s', part of '%s'", newlines[i], query));
			}
			@NonNull String[] bits = NullUtils.expectNonNullArray(newlines[i].split(Pattern.quote(":"), 2));
			// Keys are split like a FunctionArgument, so "1, 2: small" matches when the value
			// equals 1 or 2.
			FunctionArgument arg = new FunctionArgument(NullUtils.expectNonNull(bits[0].trim()));
			boolean basicallyEqual = false;
			for (String test : arg.arguments) {
				if (basicallyEqual) {
					break;
				}
				if (test.trim().equals("else")) {
					basicallyEqual = true;
				} else {
					Object comparisonValue = evaluate(test, context, interpretAs);
					comparisonsTried.add(comparisonValue);
					basicallyEqual = basicallyEqual(valueToSwitch, comparisonValue);
				}
			}
			StoryString result = null;
			@NonNull String rest = NullUtils.expectNonNull(bits[1].trim());
			int z = 0;
			// Each failed parse appends one more line, so at most MAX_SWITCH_LENGTH attempts are
			// made to complete a single case value.
			while (z < MAX_SWITCH_LENGTH) {
				try {
					// consume the following lines without a ':' into this case's value, and skip over them
					int newI = i;
					// A following line belongs to this case's value unless it contains ":" or is a
					// lone "}". i moves past the consumed lines only after the value parses.
					for (int j = i + 1; j < newlines.length; j++) {
						if (newlines[j].contains(":")) {
							break;
						} else if (newlines[j].trim().equals("}")) {
							break;
						}
						rest += newlines[j];
						newI ++;
					}
					// Parsing here only checks that the value is complete; the matching case is
					// re-parsed below for output.
					result = new StoryString(rest, interpretAs.getWithinBraceInterpretation());
					i = newI;
					break;
				} catch (InvalidStoryStringException e) {
					// the value may be unbalanced across lines; append the next line and try again
					i ++;
					if (i >= newlines.length) {
						throw new StoryDefinitionException(SafeStringFormatter.sf("ran out of lines trying to complete switch '%s'", query));
					} else {
						rest += "\n" + newlines[i];
					}
				}
				z ++;
			}
			if (result == null) {
				throw new StoryDefinitionException(SafeStringFormatter.sf("switch statement was too long: %s", query));
			}
			// The matched value is re-parsed as a literal string. If it evaluates to a model
			// object that cannot be shown as text, the model instance is returned instead.
			if (basicallyEqual) {
				StoryString string = new StoryString(result.getOriginal(), interpretAs.getLiteralStringInterpretation());
				try {
					return string.evaluateToString(context);
				} catch (CannotDisplayModelObjectAsStringException e) {
					return string.evaluateToModelInstance(context);
				}
			}
		}
		throw new StoryDefinitionException(SafeStringFormatter.sf("found no matching switch key for %s '%s' in %s", valueToSwitch.getClass(), valueToSwitch, comparisonsTried));
	}

	/**
	 * if runs the body when the condition is basically equal to true, and unless when it is
	 * basically equal to false, so unless fires for any falsey value such as 0 or an empty list.
	 * The body is evaluated as a literal StoryString, and a skipped body yields "".
	 */
	private static @NonNull Object ifCall(@NonNull String query, @NonNull String text, @NonNull String[] newlines, @NonNull String expr, boolean compareValue, final StoryEvaluationContext context, Interpretation interpretAs) {
		Object condition = evaluate(expr, context, interpretAs);
		if (basicallyEqual(condition, compareValue)) {
			StoryString str = new StoryString(text, Interpretation.LITERAL_STRING);
			return str.evaluateToString(context);
		} else {
			return "";
		}
	}

	@NonNullByDefault
	public static Boolean comparison(Object left, DefinedComparator cmp, Object right) {
		return cmp.doComparison(left, right);
	}

	/**
	 * Matches unsigned decimal numbers only: "12" and "1.5" are numeric, while "-1", "1." and
	 * "1e3" are not.
	 */
	private static final Pattern NUMBER_REGEXP = Pattern.compile("^[0-9]+(|\\.[0-9]+)$");
	/**
	 * Bounds how many attempts one switch case gets to pull in further lines while its value fails
	 * to parse.
	 */
	private static final int MAX_SWITCH_LENGTH = 100;

	public static boolean isNumeric(String str) {
		return NUMBER_REGEXP.matcher(str).find();
	}

	/**
	 * Numbers compare by value across Double, Float and Integer. Text beside an Integer, or beside
	 * a Double on the left, is parsed as a number. Two numeric strings compare as numbers, so "10"
	 * is greater than "9", while other strings compare lexicographically. Other combinations give
	 * false.
	 */
	public static boolean basicallyGreaterThan(Object left, Object right) {
		// basically in order of likely comparisons
		if (left instanceof Double) {
			Double leftDouble = (Double) left;
			if (right instanceof Double) {
				Double rightDouble = (Double) right;
				return leftDouble > rightDouble;
			} else if (right instanceof Float) {
				Float rightFloat = (Float) right;
				return leftDouble > rightFloat;
			} else if (right instanceof Integer) {
				Integer rightInteger = (Integer) right;
				return leftDouble > rightInteger;
			} else {
				return leftDouble > Double.valueOf(right.toString());
			}
		} else if (left instanceof Integer) {
			Integer leftInteger = (Integer) left;
			if (right instanceof Integer) {
				Integer rightInteger = (Integer) right;
				return leftInteger > rightInteger;
			} else if (right instanceof Number) {
				Number rightNumber = (Number) right;
				return leftInteger.doubleValue() > rightNumber.doubleValue();
			} else {
				return leftInteger > Integer.valueOf(right.toString());
			}
		} else if (right instanceof Integer) {
			Integer rightInteger = (Integer) right;
			return Integer.valueOf(left.toString()) > rightInteger;
		} else if (left instanceof String && right instanceof String) {
			String leftString = (String) left;
			String rightString = (String) right;
			if (isNumeric(leftString) && isNumeric(rightString)) {
				return Double.valueOf(leftString) > Double.valueOf(rightString);
			} else {
				return leftString.compareTo(rightString) > 0;
			}
		}
		return false;
	}

	private static @NonNull Object queryCollection(@NonNull ResourcesWithIdMap<ModelCollectionInstance> collection, @NonNull String query, StoryEvaluationContext context, Interpretation interpretAs) {
		// The first element is the collection's plural name, already resolved by evaluate, so the
		// walk starts from the second. Each step's result must be non-null.
		RequiringList<@NonNull String> queryBits = StoryString.splitByPeriods(query);
		// the first bit is the collection name itself, so skip it
		@NonNull Object target = collection;
		for (int i = 1; i < queryBits.size(); i++) {
			target = NullUtils.requireNonNull(functionCall(target, queryBits.get(i), context, interpretAs));
		}
		return target;
	}

	private static @NonNull Object queryModelInstance(@NonNull Object selfInstance, @NonNull String query, StoryEvaluationContext context, Interpretation interpretAs) {
		// Unlike queryCollection, every element is applied, starting from the given instance,
		// because the first element is itself an attribute of that instance.
		RequiringList<@NonNull String> queryBits = StoryString.splitByPeriods(query);
		@NonNull Object target = selfInstance;
		for (String queryBit : queryBits) {
			target = NullUtils.requireNonNull(functionCall(target, queryBit, context, interpretAs));
		}
		return target;
	}

	@NonNullByDefault
	private static Object queryWorld(String query, StoryEvaluationContext context, Interpretation interpretAs) {
		RequiringList<String> queryBits = StoryString.splitByPeriods(query);
		@NonNull Object target = new WorldProxy(context.requireWorld(), context.getSimulationConfig());
		try {
			for (String queryBit : queryBits) {
				target = NullUtils.requireNonNull(functionCall(target, queryBit, context, interpretAs));
			}
			return target;
		} catch (StoryDefinitionException e) {
			throw new StoryDefinitionException(SafeStringFormatter.sf("could not query '%s' on world: %s", query, e.getMessage()), e);
		} catch (StoryEvaluationException e) {
			throw new StoryEvaluationException(SafeStringFormatter.sf("could not query '%s' on world: %s", query, e.getMessage()), e);
		} catch (RuntimeException e) {
			throw new StoryEvaluationException(SafeStringFormatter.sf("could not query '%s' on world: %s", query, e.getMessage()), e);
		}
	}
}
