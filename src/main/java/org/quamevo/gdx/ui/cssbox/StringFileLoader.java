/*
 * Loads a whole file into a String for libGDX's AssetManager. load reads the file through the
 * static readString, which decodes it as UTF-8 and can also be called directly. load turns a null
 * read into a NullPointerException, the loader declares no dependencies, and getDefault supplies
 * fixed placeholder text.
 */
package org.quamevo.gdx.ui.cssbox;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.nio.charset.Charset;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * Loads a {@link String} from a file, read as UTF-8.
 */
public class StringFileLoader extends SynchronousAssetLoader<@NonNull String, StringFileLoader.TemplateParameter> {
	/**
	 * Parameters for this loader; carries no values.
	 */
	public static class TemplateParameter extends AssetLoaderParameters<String> {
		/**
		 * The constructor is private, so only StringFileLoader itself can create an instance.
		 */
		private TemplateParameter() {
		}
	}

	public final static Charset CHARSET = Charset.forName("UTF-8");
	/**
	 * readString passes the charset by name, so the name is taken from CHARSET to keep both
	 * constants in step.
	 */
	public final static String CHARSET_NAME = CHARSET.name();

	public StringFileLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public @NonNull String load(AssetManager assetManager, String fileName, FileHandle file, TemplateParameter parameter) {
		//
		// Get the file.
		//

		String result = readString(file);
		if (result == null) {
			// The message puts the file first; result is always null at this point.
			throw new NullPointerException(SafeStringFormatter.sf("Unexpected null reading file %s: %s", file, result));
		}
		return result;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TemplateParameter parameter) {
		// The AssetManager treats a null return as having no dependencies to load first.
		return null;
	}

	/**
	 * This can be called without an AssetManager; it decodes the whole file in one read.
	 */
	public static String readString(FileHandle handle) {
		return handle.readString(CHARSET_NAME);
	}

	public static String getDefault() {
		return "loading...";
	}
}
