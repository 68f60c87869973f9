/**
 * Makes non-null the default for the types in the records package.
 */
@NonNullByDefault
package org.quamevo.adaptory.records;

import org.eclipse.jdt.annotation.NonNullByDefault;
