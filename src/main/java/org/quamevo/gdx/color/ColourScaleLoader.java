package org.quamevo.gdx.color;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.RequiringProperties;

/**
 * Loads a ColourScale as a libGDX asset from a properties file whose keys are numeric values and
 * whose entries are colours. It hands the parsed file to ColourScale.construct. Loading is
 * synchronous, and the loader declares no dependencies on other assets.
 */
public class ColourScaleLoader extends SynchronousAssetLoader<@NonNull ColourScale, ColourScaleLoader.ColourScaleParameter> {

	public static class ColourScaleParameter extends AssetLoaderParameters<ColourScale> {
		private ColourScaleParameter() {
			super();
		}
	}

	public ColourScaleLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public @NonNull ColourScale load(AssetManager assetManager, String fileName, FileHandle file, ColourScaleParameter parameter) {
		try {
			// An IOException from reading the file is rethrown unchecked, since the overridden
			// load declares no checked exceptions.
			RequiringProperties prop = new RequiringProperties(file);
			return ColourScale.construct(prop);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ColourScaleParameter parameter) {
		return null;
	}
}
