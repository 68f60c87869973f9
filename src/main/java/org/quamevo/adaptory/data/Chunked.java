/*
 * Shared chunk size for implementers: 8 wide by 8 high.
 */
package org.quamevo.adaptory.data;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface Chunked {
	int CHUNK_WIDTH = 8;
	int CHUNK_HEIGHT = 8;
}
