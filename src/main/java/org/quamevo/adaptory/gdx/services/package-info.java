/**
 * Parameters, returns and fields in this package are non-null unless marked Nullable.
 */
@NonNullByDefault
package org.quamevo.adaptory.gdx.services;

import org.eclipse.jdt.annotation.NonNullByDefault;
