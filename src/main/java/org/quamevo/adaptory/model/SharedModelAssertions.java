/*
 * Static checks used to validate model and world objects. Each method tests one condition and, on
 * failure, throws an exception whose message combines the rule text, the offending values and the
 * object being checked. Most throw IllegalStateException, while the id, matcher and uniqueness
 * checks throw WorldValidationException. Nothing is returned or recorded, so success shows only as
 * a normal return, and a run of checks stops at the first failure. The compound checks
 * (starts-with-any, world points, bounds) are built by calling the simpler checks in order.
 */
package org.quamevo.adaptory.model;

import java.util.Collection;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.Contains;
import org.quamevo.adaptory.util.Countable;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.Matchable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.ResourceListWithReverseCache;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.StorageAgnosticWorldCellIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldDatabases;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.math.MoreMathUtils;

/**
 * Some general assertions that don't rely on any injected dependencies
 */
public class SharedModelAssertions {
	/**
	 * The test is written as a negated >= so that NaN fails. Any comparison with NaN is false, so
	 * 1.0 >= NaN is false and the check throws.
	 */
	public static void assertGreaterThanOrEqualTo(
			final Object object,
			final double actual,
			final double expected,
			final String rule) {

		if (!(actual >= expected)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s was not >= %s for %s", rule, actual, expected, object));
		}
	}

	/**
	 * This uses the same NaN-rejecting form, and equal values fail: 2.0 > 2.0 is false, so it
	 * throws.
	 */
	public static void assertGreaterThan(
			final Object object,
			final double actual,
			final double expected,
			final String rule) {

		if (!(actual > expected)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s was not > %s for %s", rule, actual, expected, object));
		}
	}

	/**
	 * Negated <= rejects NaN on either side as well as any actual above expected.
	 */
	public static void assertLessThanOrEqualTo(
			final Object object,
			final double actual,
			final double expected,
			final String rule) {

		if (!(actual <= expected)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s was not <= %s for %s", rule, actual, expected, object));
		}
	}

	/**
	 * This is strict, so equal values fail: 3.0 < 3.0 is false, so it throws.
	 */
	public static void assertLessThan(
			final Object object,
			final double actual,
			final double expected,
			final String rule) {

		if (!(actual < expected)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s was not < %s for %s", rule, actual, expected, object));
		}
	}

	public static void assertIsTrue(
			final Object object,
			final boolean b,
			final String rule) {

		if (!b) {
			// Only a false b reaches this line, so the message always prints false and the rule
			// text carries the meaning.
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s was not true for %s", rule, b, object));
		}
	}

	public static void assertIsFalse(
			final Object object,
			final boolean b,
			final String rule) {

		if (b) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s was not false for %s", rule, b, object));
		}
	}

	public static void assertIsNull(
			final Object object,
			final Object b,
			final String rule) {

		if (b != null) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s was not null for %s", rule, b, object));
		}
	}

	public static void assertNotNull(
			final Object object,
			final Object b,
			final String rule) {

		// The value printed here is always null, so only the rule text and object identify what
		// was missing.
		if (b == null) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s was null for %s", rule, b, object));
		}
	}

	public static void assertEquals(
			final Object object,
			final Object a,
			final Object b,
			final String rule) {

		// Numbers of different boxed classes throw before any comparison. For example, Integer 1
		// against Long 1L fails with both class names, even though the values match.
		if (a instanceof Number && b instanceof Number) {
			/* numbers of different types are rejected rather than compared */
			if (!a.getClass().equals(b.getClass())) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s: a %s can never equal a %s", rule,
						a.getClass(), b.getClass()));
			}
		}

		// This comparison handles null: two nulls are equal, and a null against a non-null is
		// unequal. Otherwise the left operand's equals decides.
		boolean equal = false;
		if (a == null) {
			equal = (b == null);
		} else {
			equal = a.equals(b);
		}

		if (!equal) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s: %s was not equal to %s for %s", rule, a, b, object));
		}
	}

	public static void assertNotEquals(
			final Object object,
			final Object a,
			final Object b,
			final String rule) {

		// This also throws for mismatched number classes, so Integer 1 against Long 2 fails here
		// even though the two are unequal.
		if (a instanceof Number && b instanceof Number) {
			/* numbers of different types are rejected rather than compared */
			if (!a.getClass().equals(b.getClass())) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s: a %s can never equal a %s", rule, a.getClass(),
						b.getClass()));
			}
		}

		boolean equal = false;
		if (a == null) {
			equal = (b == null);
		} else {
			equal = a.equals(b);
		}

		if (equal) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s: %s was equal to %s for %s", rule, a, b, object));
		}
	}

	public static void assertNotNaN(
			final Object object,
			final float value,
			final String rule) {

		// Besides NaN, this also rejects positive and negative infinity.
		if ((Float.isNaN(value) || Float.isInfinite(value))) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s: %s was NaN or infinite for %s", rule, value, object));
		}
	}

	public static void assertNotNaN(
			final Object object,
			final double value,
			final String rule) {

		// This double overload also rejects NaN and both infinities.
		if ((Double.isNaN(value) || Double.isInfinite(value))) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s: %s was NaN or infinite for %s", rule, value, object));
		}
	}

	public static void assertExists(
			final Object object,
			final OniFilename value,
			final String rule) {

		// A new GameControls is built on every call and passed to the file name's exists check.
		if (!value.exists(new GameControls())) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s: %s did not exist for %s", rule, value, object));
		}
	}

	public static void assertStartsWith(
			final Object object,
			final String value,
			final String test,
			final String rule) {

		if (!value.startsWith(test)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s: %s does not start with %s for %s", rule, value, test, object));
		}
	}

	public static void assertNotStartsWith(
			final Object object,
			final String value,
			final String test,
			final String rule) {

		if (value.startsWith(test)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s: %s started with %s for %s", rule, value, test, object));
		}
	}

	public static void assertNotStartsWithAnyOf(
			final Object object,
			final String value,
			final Collection<String> tests,
			final String rule) {

		// Prefixes are checked in iteration order and the first match throws. An empty collection
		// passes.
		for (final String test : tests) {
			assertNotStartsWith(object, value, test, rule);
		}
	}

	public static void assertSameLocation(
			final Object object,
			final Positionable value,
			final Positionable test,
			final String rule) {

		// Positions are compared with equals, so the outcome depends on the position type's
		// equality and not on identity.
		if (!value.getPosition().equals(test.getPosition())) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s: %s was not the same location %s for %s", rule, value, test, object));
		}
	}

	public static void assertIsValid(
			final Object object,
			final WorldValidatable<@NonNull World> value,
			final @NonNull World write,
			final String rule) {

		// The work is delegated to the value's own assertValid against the given world, so any
		// failure comes from that method with its own message.
		value.assertValid(write);
	}

	public static void assertValidWorldPoint(
			final Object object,
			final @Nullable WorldPoint point,
			final @NonNull World world,
			final String rule) {

		// Null is checked first with a fixed rule text, so the caller's rule appears only when the
		// point exists but is invalid. requireNonNull then converts the nullable reference for the
		// world call.
		assertNotNull(object, point, "world point must not be null");
		assertIsTrue(object, world.isValid(NullUtils.requireNonNull(point)), rule);
	}

	public static void assertValidWorldPoint(
			final Object object,
			final @Nullable WorldPoint point,
			final @NonNull WorldSnapshot world,
			final String rule) {

		assertNotNull(object, point, "world point must not be null");
		// This is the same two-step check, but validity is judged by the snapshot against its
		// parent world.
		assertIsTrue(object, world.isValidWithinParentWorld(NullUtils.requireNonNull(point)), rule);
	}

	/**
	 * The overloads for Collection, Countable and Map let callers pass any of these types without
	 * converting it.
	 */
	public static void assertIsEmpty(
			final Object object,
			final @NonNull Collection<?> collection,
			final String rule) {

		if (!collection.isEmpty()) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s was not empty for %s", rule, collection, object));
		}
	}

	public static void assertIsEmpty(
			final Object object,
			final @NonNull Countable<?> collection,
			final String rule) {

		if (!collection.isEmpty()) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s was not empty for %s", rule, collection, object));
		}
	}

	public static void assertIsEmpty(
			final Object object,
			final @NonNull Map<?, ?> collection,
			final String rule) {

		if (!collection.isEmpty()) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s was not empty for %s", rule, collection, object));
		}
	}

	public static void assertNotEmpty(
			final Object object,
			final @NonNull Collection<?> collection,
			final String rule) {

		if (collection.isEmpty()) {
			// The size is added to the message, and on this path it is always zero.
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s (size %s) was empty for %s", rule, collection, collection.size(), object));
		}
	}

	public static void assertNotEmpty(
			final Object object,
			final @NonNull Countable<?> collection,
			final String rule) {

		if (collection.isEmpty()) {
			// Countable reports its size through count(), not size().
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s (size %s) was empty for %s", rule, collection, collection.count(), object));
		}
	}

	public static void assertNotEmpty(
			final Object object,
			final @NonNull Map<?, ?> collection,
			final String rule) {

		if (collection.isEmpty()) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s (size %s) was empty for %s", rule, collection, collection.size(), object));
		}
	}

	/**
	 * contains uses the collection's own lookup, so the matching rules depend on the collection
	 * type. A hash-based set, for example, needs a consistent hashCode as well as equals.
	 */
	public static <T> void assertContains(
			final Object object,
			final @NonNull Collection<T> collection,
			final @NonNull T thing,
			final String rule) {

		if (!collection.contains(thing)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s should contain %s for %s", rule, collection, thing, object));
		}
	}

	public static <T> void assertContains(
			final Object object,
			final @NonNull Contains<T> collection,
			final @NonNull T thing,
			final String rule) {

		if (!collection.contains(thing)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s should contain %s for %s", rule, collection, thing, object));
		}
	}

	/**
	 * This overload lets world cell iterators be checked the same way as collections, using the
	 * iterator's own contains.
	 */
	public static <T> void assertContains(
			final Object object,
			final @NonNull StorageAgnosticWorldCellIterator<? extends T> collection,
			final @NonNull T thing,
			final String rule) {

		if (!collection.contains(thing)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s should contain %s for %s", rule, collection, thing, object));
		}
	}

	public static <T> void assertNotContains(
			final Object object,
			final @NonNull Collection<T> collection,
			final @NonNull T thing,
			final String rule) {

		if (collection.contains(thing)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s should not contain %s for %s", rule, collection, thing, object));
		}
	}

	/**
	 * This is a plain substring check: 'water-tank' contains 'tank' passes, while 'tank' contains
	 * 'water' throws.
	 */
	public static <T> void assertContains(
			final Object object,
			final @NonNull String collection,
			final @NonNull String thing,
			final String rule) {

		if (!collection.contains(thing)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s should contain %s for %s", rule, collection, thing, object));
		}
	}

	public static <T> void assertNotContains(
			final Object object,
			final @NonNull String collection,
			final @NonNull String thing,
			final String rule) {

		if (collection.contains(thing)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s should not contain %s for %s", rule, collection, thing, object));
		}
	}

	public static <T> void assertSizeGreaterThan(
			final Object object,
			final @NonNull Collection<T> collection,
			final int count,
			final String rule) {

		// The check is strict: with count 2, a collection of size 2 throws and one of size 3
		// passes.
		if (collection.size() <= count) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s size must be greater than %s", rule, collection, count, object));
		}
	}

	public static void assertNotVacuum(
			final Object object,
			final Element e,
			final String rule) {

		if (e.isVacuum()) {
			// This message puts the checked object before the element, which is the reverse of the
			// value-then-object order used by most checks here.
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s: %s cannot be a vacuum element: %s", rule, object, e));
		}
	}

	public static void assertIsNotBasicallyZero(
			final Object object,
			final double value,
			final String rule) {

		// The zero test is left to MoreMathUtils.isBasicallyZero instead of comparing against 0.0
		// directly.
		if (MoreMathUtils.isBasicallyZero(value)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s: %s cannot be basicallyZero: %s", rule, object, value));
		}
	}

	public static void assertIsBasicallyZero(
			final Object object,
			final double value,
			final String rule) {

		// This is the inverse of the check above and uses the same isBasicallyZero test.
		if (!MoreMathUtils.isBasicallyZero(value)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"%s: %s must be basicallyZero: %s", rule, object, value));
		}
	}

	public static void assertEachIdIsAValid(
			final Object object,
			final Collection<String> ids,
			final WorldDatabases databases,
			final String databaseName,
			final String rule) {

		// The named database is looked up once before the loop, even when ids is empty.
		final ResourceListWithReverseCache<? extends LoadedType> db = databases.requireWorldDatabase(databaseName);
		for (final String id : ids) {
			// Ids are checked in iteration order, and the first unknown id throws, naming that id
			// and the database.
			if (db.containsId(id)) {
				continue;
			}

			throw new WorldValidationException(SafeStringFormatter.sf(
					"%s: '%s' is not a valid %s in %s", rule, id, databaseName, object));
		}
	}

	/**
	 * Because the method is generic over the tested value, the Matchable and the value must agree
	 * on type at compile time.
	 */
	@NonNullByDefault
	public static <V> void assertMatches(
			final Object object,
			final V test,
			final Matchable<V> tester,
			final String rule) {

		if (!tester.matches(test)) {
			throw new WorldValidationException(SafeStringFormatter.sf(
					"%s: '%s' does not match %s in %s", rule, test, tester, object));
		}
	}

	@NonNullByDefault
	public static void assertWithinBounds(
			final Object object,
			final RequiringList<IntPair> points,
			final int minX, final int maxX,
			final int minY, final int maxY,
			final String rule) {

		// Bounds are inclusive on both ends. With minX 0 and maxX 9, x 9 passes and x 10 throws.
		// Each pair is checked x before y, so the first failing coordinate decides the message.
		for (final IntPair pair : points) {
			assertGreaterThanOrEqualTo(object, pair.getX(), minX, rule);
			assertLessThanOrEqualTo(object, pair.getX(), maxX, rule);
			assertGreaterThanOrEqualTo(object, pair.getY(), minY, rule);
			assertLessThanOrEqualTo(object, pair.getY(), maxY, rule);
		}
	}

	@NonNullByDefault
	public static <T> void assertIsUnique(
			final Object object,
			final RequiringList<T> objects,
			final String rule) {

		// Uniqueness is judged only by comparing sizes. If unique() returns 2 elements for a list
		// of 3, the sizes differ and the check throws, but the message does not say which element
		// repeated.
		final RequiringList<T> uniq = objects.unique();
		if (uniq.size() != objects.size()) {
			throw new WorldValidationException(SafeStringFormatter.sf(
					"%s: '%s' was not unique in %s", rule, objects, object));
		}
	}
}
