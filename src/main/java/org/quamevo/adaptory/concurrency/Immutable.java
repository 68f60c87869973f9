/*
 * Decides at runtime whether a class or instance counts as immutable, by searching a class's
 * interfaces and superclasses for the Immutable marker or Constable, and by accepting objects that
 * expose only read-only world, movable or progressable methods.
 */
package org.quamevo.adaptory.concurrency;

import java.lang.constant.Constable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.MovableObjectReadOnlyMethods;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.characters.ProgressableObjectReadOnlyMethods;
import org.quamevo.adaptory.characters.ProgressableObjectReadWriteMethods;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;

/**
 * Marker for immutable objects.
 *
 * See RuntimeImmutable
 */
@NonNullByDefault
public interface Immutable {

	@SuppressWarnings("null")
	static boolean isImmutable(Class<?> c) {

		if (c.equals(Immutable.class)) {
			return true;
		}

		if (c.isPrimitive()) {
			return true;
		}

		// Recursion covers interfaces of interfaces and the whole superclass chain, so String
		// passes through Constable, while Object ends at false.
		for (Class<?> i : c.getInterfaces()) {

			if (i.equals(Constable.class)) {
				return true;
			}
			if (i.equals(Immutable.class)) {
				return true;
			}

			if (isImmutable(i)) {
				return true;
			}

		}

		Class<?> sup = c.getSuperclass();
		if (sup != null) {
			return isImmutable(sup);
		}

		return false;
	}

	static boolean isImmutableInstance(Object o) {
		if (isImmutable(o.getClass())) {
			return true;
		}
		
		// The first read-only interface matched decides the answer; later pairs are not consulted.
		if (o instanceof WorldObjectReadOnlyMethods) {
			// not a read-write object
			return !(o instanceof WorldObjectReadWriteMethods);
		}
		if (o instanceof MovableObjectReadOnlyMethods) {
			return !(o instanceof MovableObjectReadWriteMethods);
		}
		if (o instanceof ProgressableObjectReadOnlyMethods) {
			return !(o instanceof ProgressableObjectReadWriteMethods);
		}
		
		return false;
	}

}
