/*
 * Base for callbacks that are invoked with an arbitrary payload. executeCallback checks the
 * payload's runtime type, calls the matching call overload and returns that overload's boolean
 * result. Subclasses override only the overloads they support. Every overload left as is throws
 * UnsupportedOperationException and names the payload.
 */
package org.quamevo.gdx.ui.cssbox;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;

@NonNullByDefault
public abstract class Callback {

	/**
	 * The checks run in order, so null goes to call() and each payload takes the first branch that
	 * matches. Integer and Long both end at call(Long), so Integer 5 becomes call(Long 5). A
	 * Boolean is unboxed for call(boolean). Any other type, such as a Double, throws
	 * IllegalArgumentException.
	 */
	public final boolean executeCallback(@Nullable Object anything) {
		if (anything == null) {
			return call();
		}

		if (anything instanceof TriggeredEvent) {
			return call((TriggeredEvent)anything);
		}

		if (anything instanceof SafeInteractiveElementReference) {
			return call((SafeInteractiveElementReference) anything);
		}
		
		if (anything instanceof String) {
			return call((String) anything);
		}
		
		if (anything instanceof Boolean) {
			return call(((Boolean) anything).booleanValue());
		}

		if (anything instanceof WorldPoint) {
			return call((WorldPoint) anything);
		}

		if (anything instanceof Long) {
			Long l = (Long) anything;
			return call(l.longValue());
		}

		if (anything instanceof Integer) {
			Integer i = (Integer) anything;
			return call(Long.valueOf(i.intValue()));
		}

		if (anything instanceof Long) {
			Long l = (Long) anything;
			return call(l.longValue());
		}

		if (anything instanceof List<?>) {
			return call((List<?>) anything);
		}

		throw new IllegalArgumentException(SafeStringFormatter.sf("Unknown object type '%s' for %s: %s", anything.getClass(), this, anything));
	}

	/**
	 * Declared boolean so the overloads can return its result, but it only ever throws.
	 */
	private boolean fail(Object e) {
		throw new UnsupportedOperationException(SafeStringFormatter.sf("call(%s) not implemented for %s: %s", (e.getClass().getSimpleName()), this, e));
	}
	
	public boolean call() {
		throw new UnsupportedOperationException(SafeStringFormatter.sf("click() not implemented for %s", this));
	}
	
	public boolean call(TriggeredEvent event) {
		return fail(event);
	}
	
	public boolean call(SafeInteractiveElementReference element) {
		return fail(element);
	}

	public boolean call(String value) {
		return fail(value);
	}

	public boolean call(boolean value) {
		return fail(value);
	}

	public boolean call(WorldPoint value) {
		return fail(value);
	}
	
	public boolean call(Long value) {
		return fail(value);
	}

	public boolean call(List<?> value) {
		return fail(value);
	}
}
