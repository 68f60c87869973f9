/*
 * Starts the full, non-demo game by clearing the demo flag before handing the arguments to the
 * shared desktop start.
 */
package org.quamevo.adaptory.full;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;

@NonNullByDefault
public class DesktopLauncher {
	public static void main(String[] args) {
		OniAssetManager.setIsDemo(false);
		org.quamevo.adaptory.gdx.desktop.DesktopLauncher.actualMain(args);
	}
}
