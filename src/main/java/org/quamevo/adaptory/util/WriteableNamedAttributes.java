/*
 * Extends NamedAttributes with a setter that stores any value, including null, under a string key.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface WriteableNamedAttributes extends NamedAttributes {

	public void setNamedAttribute(String key, @Nullable Object o);

}
