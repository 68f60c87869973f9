@NonNullByDefault
package org.quamevo.graph;

import org.eclipse.jdt.annotation.NonNullByDefault;
