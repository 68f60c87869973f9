/**
 * Marks types in this package non-null by default for Eclipse null analysis.
 */
@NonNullByDefault
package org.quamevo.gdx.shapes;

import org.eclipse.jdt.annotation.NonNullByDefault;
