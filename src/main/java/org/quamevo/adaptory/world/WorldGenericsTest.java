/*
 * Empty interface with no members; it declares nothing to implement.
 */
package org.quamevo.adaptory.world;

public interface WorldGenericsTest {

}
