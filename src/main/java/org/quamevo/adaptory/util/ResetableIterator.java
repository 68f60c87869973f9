/*
 * Declares one method, reset, that takes and returns nothing.
 */
package org.quamevo.adaptory.util;

public interface ResetableIterator {

    public void reset();

}
