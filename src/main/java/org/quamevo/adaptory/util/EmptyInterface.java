/*
 * Interface that declares no methods; implementing it adds no behaviour.
 */
package org.quamevo.adaptory.util;

public interface EmptyInterface {
}
