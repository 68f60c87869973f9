/*
 * Zero and false defaults for primitive model attributes. The float and double defaults are typed
 * int, and the value 0 widens to 0.0 wherever it is assigned to a float or double.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface CommonModelAttributeMethods {

	boolean DEFAULT_PRIMITIVE_BOOLEAN = false;
	long DEFAULT_PRIMITIVE_LONG = 0;
	int DEFAULT_PRIMITIVE_INT = 0;
	int DEFAULT_PRIMITIVE_FLOAT = 0;
	int DEFAULT_PRIMITIVE_DOUBLE = 0;

}
