/*
 * Exposes an object's attributes as a name-to-value map that implementers build; the default
 * methods all read through toNamedAttributesMap.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface NamedAttributes {

  public RequiringMap<String, @Nullable Object> toNamedAttributesMap();

  /**
   * An unknown name goes to the map's require, while a known name holding null returns null;
   * requireNamedAttributeValue also rejects that null.
   */
  public default @Nullable Object getNamedAttributeValue(String attributeName) {
    return toNamedAttributesMap().require(attributeName);
  }
  
  public default boolean hasNamedAttribute(String name) {
    return toNamedAttributesMap().containsKey(name);
  }

  public Class<?> getNamedAttributeType(String attributeName);
  
  public default Object requireNamedAttributeValue(String attributeName) {
    return NullUtils.requireNonNull("attribute %s on %s was null", getNamedAttributeValue(attributeName), attributeName, this);
  }

}
