/*
 * Single-method callback whose reload may fail with an IOException.
 */
package org.quamevo.adaptory.gdx;

import java.io.IOException;

public interface ReloadCallback {
	void reload() throws IOException;
}
