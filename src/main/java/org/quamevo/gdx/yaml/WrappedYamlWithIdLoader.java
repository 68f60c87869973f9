/*
 * Reads a YAML file into a WrappedYamlWithId for the libGDX AssetManager, or directly through the
 * static load method. The file name without its extension becomes the id. The file is read as text
 * in StringFileLoader's charset. Read and parse errors come out as a YAMLException naming the
 * file. A shared placeholder is supplied for use while the real asset is still loading.
 */
package org.quamevo.gdx.yaml;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;
import java.io.Reader;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;
import org.yaml.snakeyaml.error.YAMLException;

public class WrappedYamlWithIdLoader extends SynchronousAssetLoader<@NonNull WrappedYamlWithId, WrappedYamlWithIdLoader.TemplateParameter> {

	public static final String LOADING_YAML_ID = ".loading";

	/**
	 * The constructor is private, so code outside this class cannot create a parameter object;
	 * load ignores the parameter in any case.
	 */
	public static class TemplateParameter extends AssetLoaderParameters<WrappedYamlWithId> {
		// no parameters accepted
		private TemplateParameter() {}
	}

	public WrappedYamlWithIdLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public @NonNull WrappedYamlWithId load(AssetManager assetManager, String fileName, FileHandle file, TemplateParameter parameter) {
		return load(file);
	}

	public static @NonNull WrappedYamlWithId load(FileHandle file) {
		try {
			// Takes the id from the file name, so "hero.yml" gives "hero". Files with the same
			// base name in different folders therefore get the same id.
			String id = NullUtils.requireNonNull(file.nameWithoutExtension());
			// Lowercasing makes the check below match "YML" as well as "yml".
			String ext = StringUtil.lowercase(NullUtils.requireNonNull(file.extension()));

			if(ext.equals("yml")) {
				return loadYml(id, file);
			}

			// any other extension is also read as YAML
			return loadYml(id, file);
		} catch(IOException | YAMLException e) {
			// Both failure types are rethrown as a YAMLException whose message names the file; the
			// original exception is kept as the cause.
			throw new YAMLException(SafeStringFormatter.stringFormat("could not load '%s': %s", file, e.getMessage()), e);
		}
	}

	private static @NonNull WrappedYamlWithId loadYml(@NonNull String id, @NonNull FileHandle file) throws IOException {
		// The try-with-resources block closes the reader even when parsing throws.
		try(Reader reader = file.reader(StringFileLoader.CHARSET_NAME)) {
			return new WrappedYamlWithId(id, reader);
		}
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TemplateParameter parameter) {
		// Returning null tells the AssetManager that this asset depends on no other assets.
		return null;
	}

	public static WrappedYamlWithId getDefault() {
		return LOADING_YAML;
	}

	/**
	 * Placeholder returned by getDefault: an immutable wrapper around a single ".empty" → "true"
	 * entry, with the id ".loading".
	 */
	public static final @NonNull WrappedYamlWithId LOADING_YAML = new ImmutableYamlWithId(new WrappedYamlWithId(LOADING_YAML_ID, RequiringHashMap.<String, Object> of(".empty", "true")));

}
