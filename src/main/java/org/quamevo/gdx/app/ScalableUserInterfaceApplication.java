/*
 * Supplies a user interface scaling factor, and DEFAULT gives a fixed factor of 1 when no
 * application-specific scaling applies.
 */
package org.quamevo.gdx.app;

import org.eclipse.jdt.annotation.NonNull;

public interface ScalableUserInterfaceApplication {

	public float getUserInterfaceScalingFactor();
	
	public static @NonNull ScalableUserInterfaceApplication DEFAULT =
			new ScalableUserInterfaceApplication() {
				@Override
				public float getUserInterfaceScalingFactor() {
					return 1f;
				}
			};
}
