/*
 * Empty interface that both the fruit read and write interfaces extend.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface TestingWorldFruitBuffsImplementation {

}
