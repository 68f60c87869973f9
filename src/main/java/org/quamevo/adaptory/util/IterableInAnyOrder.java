package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNull;

public interface IterableInAnyOrder<T> {

	/**
	 * @return an iterable in arbitrary order (as opposed to natural order) which may improve performance
	 *
	 */
	default @NonNull Iterable<T> inAnyOrder() {
		throw new UnsupportedOperationException(SafeStringFormatter.sf("not implemented for %s", getClass().getSimpleName()));
	}

	/**
	 * Mutable static flag read by test settings; it is shared by the whole JVM.
	 */
	class Order {
		//test JVM setting.
		public static boolean INTEGRATION_TEST_ORDER = false;
	}
}
