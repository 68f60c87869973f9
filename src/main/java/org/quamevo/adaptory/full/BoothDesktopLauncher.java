/*
 * Starts the full game in booth mode: it clears the demo flag and sets the booth flag, then runs
 * the shared desktop start.
 */
package org.quamevo.adaptory.full;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;

@NonNullByDefault
public class BoothDesktopLauncher {
	public static void main(String[] args) {
		OniAssetManager.setIsDemo(false);
		OniAssetManager.setIsBooth(true);
		org.quamevo.adaptory.gdx.desktop.DesktopLauncher.actualMain(args);
	}
}
