package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface Renderer extends Disposable {
	
	/**
	 * Returns a key identifying this renderer
	 */
	public String getKey();
}
