/**
 * Treats every type in this package as non-null unless it is marked otherwise.
 */
@NonNullByDefault
package org.quamevo.adaptory.world.generation;

import org.eclipse.jdt.annotation.NonNullByDefault;
