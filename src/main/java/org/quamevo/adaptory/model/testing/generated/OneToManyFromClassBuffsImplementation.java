/*
 * An empty marker interface that OneToManyFromClassRead extends.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface OneToManyFromClassBuffsImplementation {

}
