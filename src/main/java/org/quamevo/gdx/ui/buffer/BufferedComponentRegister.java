/*
 * Contract for adding a buffered component to, and removing it from, an owner that tracks them.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface BufferedComponentRegister {

	void registerBufferedComponent(BufferedComponent<?> c);
	void unregisterBufferedComponent(BufferedComponent<?> c);

}
