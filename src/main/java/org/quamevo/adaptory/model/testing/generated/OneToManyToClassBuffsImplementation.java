/*
 * An empty interface that OneToManyToClassRead extends, adding no methods.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface OneToManyToClassBuffsImplementation {



}
