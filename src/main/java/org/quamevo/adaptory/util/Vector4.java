package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Four floats, as captured for a vec4 shader uniform; libGDX's Vector4 supplies the fields,
 * equality and the printed form.
 */
@NonNullByDefault
public class Vector4 extends com.badlogic.gdx.math.Vector4 {
	private static final long serialVersionUID = 1L;

	/**
	 * The values pass straight to the libGDX constructor; no fields are added.
	 */
	public Vector4(float x, float y, float z, float w) {
		super(x, y, z, w);
	}
}
