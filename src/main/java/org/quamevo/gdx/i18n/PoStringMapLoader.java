/*
 * Loads a PO-format translation file as a PoStringMap through the libGDX asset manager. load reads
 * the whole file as text in the shared StringFileLoader charset and parses it, with no other
 * assets needed first. getDefault returns one shared, immutable map built from a one-entry PO
 * string.
 */
package org.quamevo.gdx.i18n;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;

public class PoStringMapLoader
		extends SynchronousAssetLoader<@NonNull PoStringMap, PoStringMapLoader.TemplateParameter> {

	public static class TemplateParameter extends AssetLoaderParameters<PoStringMap> {
		/**
		 * Private, so only code inside this class can create one; other callers pass null as the
		 * parameter.
		 */
		private TemplateParameter() {
		}
	}

	public static final String DEFAULT_PO_STRING_MAP_STRING = //
			"msgid \"loading...\"" + '\n' + //
					"msgstr \"loading...\"";

	public PoStringMapLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@SuppressWarnings("null")
	@Override
	public @NonNull PoStringMap load(AssetManager assetManager, String fileName, FileHandle file,
			TemplateParameter parameter) {
		String result = file.readString(StringFileLoader.CHARSET.name());
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Unexpected null reading file %s: %s", //
					file, result));
		}
		return new PoStringMap(result);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TemplateParameter parameter) {
		// Null tells the asset manager that nothing has to load before this file.
		return null;
	}

	/**
	 * Wrapped as immutable because this one instance is shared by every getDefault caller.
	 */
	public static final PoStringMap DEFAULT_PO_STRING_MAP = //
			new ImmutablePoStringMap(new PoStringMap(DEFAULT_PO_STRING_MAP_STRING));

	public static PoStringMap getDefault() {
		return DEFAULT_PO_STRING_MAP;
	}
}
