/*
 * Enumerates the function names a story template may call and resolves a name to a constant
 * case-insensitively. Each constant records whether it can be used inline and, for comparison
 * functions, which DefinedComparator it applies. The lookup table is built once, when the class is
 * initialised, from every constant's name. Names containing underscores are registered twice, once
 * in lowercase and once in lowercased camel-case form.
 */
package org.quamevo.stories;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.DefinedComparator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.StringUtil;

public enum DefinedFunction {

	// Grammar.
	AN, PLURAL, THE, LOWER, DOWNCASE, UPPER, UPCASE, CAPITALIZE, CAPITALIZE_EACH, UPCASE_FIRST, UPCASE_FIRST_EACH, TR,

	// Arrays.
	FIRST, FIRST_OR_NULL, SECOND, SECOND_OR_NULL, THIRD, THIRD_OR_NULL, //
	FOURTH, FOURTH_OR_NULL, FIFTH, FIFTH_OR_NULL, //
	SIXTH, SIXTH_OR_NULL, LAST, LAST_OR_NULL,

	ONLY, //
	COUNT, SIZE, ANY, EMPTY, NONE, RANDOM, OR, NOT_IN_USE_BY_ANOTHER, //
	SELECT, REJECT, WHERE, WHERE_NOT, //
	AS, HAS, //
	MAP, SORT, SORTED_BY, REVERSE, TO_CSV, TO_SENTENCE, //

	// Values.
	TRUE, FALSE, //

	// Dates.
	DAYS_TO_WORLD_TICKS, RELATIVE_DAY_CYCLE, TO_DAY_TIME, REMAINING_TIME, //

	// Times.
	SECONDS_TO_TIME, SECONDS_TO_MINUTES, //

	// Numbers.
	NUMBER_TO_WORDS, ROUND_UP_TO_1, ROUND_UP_TO_2, ROUND_UP_TO_3, ROUND_UP_TO_4,

	// Strings.
	RANDOM_SEED, FORMAT_DATE, STORY_DATA, FORMAT, //

	KEYBOARD_SHORTCUT, //

	// Comparators.
	EQ(DefinedComparator.EQ), EQUALS(DefinedComparator.EQ), NEQ(DefinedComparator.NEQ), NOT_EQUALS(DefinedComparator.NEQ), LT(DefinedComparator.LT), LESS_THAN(DefinedComparator.LT), GT(DefinedComparator.GT), GREATER_THAN(DefinedComparator.GT), LTE(DefinedComparator.LTE), GTE(DefinedComparator.GTE),

	// Booleans.
	EQUALS_ANY, NOT, //

	// Indirection.
	RANDOM_NAME_THATS_NOT_ME_OR, //
	OLDEST_ALIVE_NAME_OR, //
	NEWEST_ALIVE_NAME_OR, //
	SECOND_OLDEST_ALIVE_NAME_OR, //
	SECOND_NEWEST_ALIVE_NAME_OR, //

	// Custom functions.
	DESCRIBE, HAS_TRAIT,

	// Special block-mode functions.
	SWITCH(false), //
	IF(false), //
	UNLESS(false), //
	SET(false), //

	// Special not-a-function.
	_ELSE,

	;

	/**
	 * True only for constants built with the no-argument constructor; false for block-mode and
	 * comparator constants.
	 */
	public final boolean canInlineFunction;
	/**
	 * Set only for the comparison constants; null everywhere else.
	 */
	public final @Nullable DefinedComparator comparator;

	DefinedFunction() {
		this(true); // Inlinable by default.
	}

	DefinedFunction(boolean canInlineFunction) {
		this.canInlineFunction = canInlineFunction;
		this.comparator = null;
	}

	/**
	 * Comparator constants are never inlinable.
	 */
	DefinedFunction(DefinedComparator comparator) {
		this.canInlineFunction = false;
		this.comparator = comparator;
	}

	/**
	 * Lowercases the input first, so "Upcase_First" and "upcase_first" resolve alike; an unknown
	 * name gives null.
	 */
	public static @Nullable DefinedFunction lookup(String value) {
		var lowercase = StringUtil.lowercase(value);
		return lookup.get(lowercase);
	}

	/**
	 * Same as the other overload but returns def instead of null for an unknown name.
	 */
	public static @NonNull DefinedFunction lookup( //
			String value, @NonNull DefinedFunction def) {
		var lowercase = StringUtil.lowercase(value);
		return NullUtils.expectNonNull(lookup.getOrDefault(lowercase, def));
	}

	/**
	 * Enum constants are initialised before this static field, so values() is complete when
	 * createLookup runs.
	 */
	private static final RequiringHashMap<String, @NonNull DefinedFunction> //
	lookup = createLookup();

	private static RequiringHashMap<String, @NonNull DefinedFunction> createLookup() {
		var result = new RequiringHashMap<String, @NonNull DefinedFunction>();
		for (var f : values()) {
			result.putUnique(StringUtil.lowercase(f.name()), f);
			// Names with underscores gain a second key from their camel-case form, lowercased, so
			// a template can use either spelling.
			if (f.name().contains("_")) {
				result.putUnique(
						StringUtil.lowercase(StringUtil.toCamelCase(f.name())),
						f);
			}
		}
		return result;
	}
}
