/*
 * Caches ColourScale assets by id, each loaded from scales/<id>.scale through the application's
 * asset manager. A scale is requested again whenever its id is not yet cached or the asset manager
 * reports that its file should be reloaded.
 */
package org.quamevo.gdx.color;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.gdx.app.UserInterfaceApplication;

@NonNullByDefault
public class ColorScaleManager {

	private final UserInterfaceApplication game;

	/**
	 * Keyed by the bare id, not the file path.
	 */
	private final RequiringMap<String, ColourScale> loaded = new RequiringHashMap<>();

	public ColorScaleManager(UserInterfaceApplication game) {
		this.game = game;
	}

	public ColourScale getScale(String id) {
		final OniFilename filename = new OniFilename("scales/" + id + ".scale");
		final OniAssetManager assetManager = game.requireAssetManager();
		if (!loaded.containsKey(id) || assetManager.shouldReload(filename)) {
			loaded.put(id, assetManager.getAsync(filename, ColourScale.class));
		}
		return loaded.require(id);
	}
}
