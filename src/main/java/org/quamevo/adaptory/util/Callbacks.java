/*
 * Groups single-method functional interfaces, named after their return and argument types, so
 * lambdas can be passed as actions, predicates, suppliers and converters. The class is abstract
 * and holds only these nested interfaces. @NonNullByDefault makes parameters and results non-null
 * unless a member says otherwise. The nullable-result suppliers and the varargs predicate with
 * @Nullable elements are the exceptions.
 */
package org.quamevo.adaptory.util;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public abstract class Callbacks {

	@FunctionalInterface
	public static interface VoidVoidCallback {
		void call();
	}

	@FunctionalInterface
	public static interface BooleanCallback {
		boolean call();
	}

	/**
	 * Lets a boolean-returning lambda do I/O, because call declares the checked IOException.
	 */
	@FunctionalInterface
	public static interface BooleanCallbackThrowingIOException {
		boolean call() throws IOException;
	}

	@FunctionalInterface
	public static interface ObjectCallback {
		Object call();
	}

	@FunctionalInterface
	public static interface NullableObjectCallback {
		@Nullable
		Object call();
	}

	/**
	 * Unlike ObjectCallback, the result may be null, so callers must check it before use.
	 */
	@FunctionalInterface
	public static interface NullableTypedObjectCallback<T> {
		@Nullable
		T call();
	}

	@FunctionalInterface
	public static interface NonNullTypedObjectCallback<T> {
		@NonNull
		T call();
	}

	@FunctionalInterface
	public static interface ObjectStringCallback {
		Object call(String s);
	}

	@FunctionalInterface
	public static interface TypedStringCallback<T> {
		T call(String s);
	}

	/**
	 * Generic one-argument function from A to R; the parameter is named s even though A need not
	 * be a String.
	 */
	@FunctionalInterface
	public static interface TypedTypeCallback<A, R> {
		R call(A s);
	}

	@FunctionalInterface
	public static interface ObjectIntCallback {
		Object call(int i);
	}

	@FunctionalInterface
	public static interface ObjectObjectCallback {
		Object call(Object o);
	}

	/**
	 * Returns a boxed Float, so an implementation may hand back any Float instance the caller then
	 * unboxes.
	 */
	@FunctionalInterface
	public static interface FloatObjectCallback {
		Float call(Object o);
	}

	@FunctionalInterface
	public static interface VoidBooleanCallback {
		void call(boolean o);
	}

	@FunctionalInterface
	public static interface VoidObjectCallback {
		void call(Object o);
	}

	@FunctionalInterface
	public static interface VoidDoubleCallback {
		void call(double o);
	}

	@FunctionalInterface
	public static interface VoidStringCallback {
		void call(String o);
	}

	@FunctionalInterface
	public static interface VoidStringsCallback {
		void call(String... o);
	}

	@FunctionalInterface
	public static interface VoidObjectsCallback {
		void call(Object... o);
	}

	/**
	 * Predicate over any number of non-null arguments, decided in one call.
	 */
	@FunctionalInterface
	public static interface ClickManyAnythingsBooleanCallback {
		boolean call(Object... o);
	}

	/**
	 * Same shape as the previous predicate, but elements of the varargs array may be null.
	 */
	@FunctionalInterface
	public static interface ClickManyNullableAnythingsBooleanCallback {
		boolean call(@Nullable Object... o);
	}

	@FunctionalInterface
	public static interface TypedCallback<T> {
		void call(T t);
	}

	@FunctionalInterface
	public static interface TypedListCallback<T> {
		void call(List<T> t);
	}

	@FunctionalInterface
	public static interface TypedSetCallback<T> {
		void call(Set<T> t);
	}

	/**
	 * Maps a typed value to a String.
	 */
	@FunctionalInterface
	public static interface StringTypedCallback<T> {
		String call(T t);
	}
}
