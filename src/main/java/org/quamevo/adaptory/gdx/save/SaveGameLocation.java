/*
 * Manages the folder holding save files and the preferences file. The folder either defaults to a
 * per-OS location taken from environment or system properties, or is passed in. getSaveGames
 * lazily builds and caches a list of the newest .jsonz saves, at most 100, leaving out files that
 * fail to load; update rebuilds that list and the tooManyFiles flag. The class also picks file
 * handles for new or existing saves from a sanitised title and writes preferences as JSON into the
 * folder. Equality and hashing depend only on the root.
 */
package org.quamevo.adaptory.gdx.save;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.utils.UIUtils;
import com.google.gson.stream.JsonWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Comparator;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.FilenameExtensionFilter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.CurrentWorkingDirectory;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;

@NonNullByDefault
public class SaveGameLocation {
	
	public static final String PREFERENCES_FILE_JSON = "preferences.json";
	
	private static final GdxLog log = GdxLog.newLog(SaveGameLocation.class);
	
	/**
	 * Every save and preferences handle here is resolved as a child of this folder.
	 */
	private final FileHandle root;  // read-only

	private static final int DEFAULT_MAXIMUM_FILES = 100;
			
	/**
	 * Always equals DEFAULT_MAXIMUM_FILES; update applies that constant directly.
	 */
	private final int maximumFiles = DEFAULT_MAXIMUM_FILES;

	/**
	 * Name of the save folder within the platform-specific location.
	 */
	private static final String SAVE_FOLDER_NAME = "Adaptory";
	
	public SaveGameLocation() {
		this(getPlatformSpecificSaveGameLocation());
	}
	
	public static class CouldNotWorkOutSaveGameLocationException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public CouldNotWorkOutSaveGameLocationException(final String message) {
			super(message);
		}
		
		public CouldNotWorkOutSaveGameLocationException(final String message, final Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Windows uses USERPROFILE plus AppData\Roaming\Adaptory, and Mac uses user.home plus
	 * Library/Application Support/Adaptory. Linux uses XDG_LOCAL_HOME, falling back to user.home,
	 * plus Adaptory. A missing or blank base value, or any other OS, throws
	 * CouldNotWorkOutSaveGameLocationException.
	 */
	private static FileHandle getPlatformSpecificSaveGameLocation() {
		if (UIUtils.isWindows) {
			final String userProfile = System.getenv("USERPROFILE");
			if (userProfile != null && !userProfile.isBlank()) {
				final String path = CurrentWorkingDirectory.possiblyEndPathWithSeparator(userProfile) + "AppData\\Roaming\\" + SAVE_FOLDER_NAME;
				return NullUtils.requireNonNull(path, Gdx.files.absolute(path));
			} else {
				throw new CouldNotWorkOutSaveGameLocationException(SafeStringFormatter.sf("could not work out USERPROFILE: %s", userProfile));
			}
		} else if (UIUtils.isMac) {
			final String userHome = System.getProperty("user.home");
			if (userHome != null && !userHome.isBlank()) {
				final String path = CurrentWorkingDirectory.possiblyEndPathWithSeparator(userHome) + "Library/Application Support/" + SAVE_FOLDER_NAME;
				return NullUtils.requireNonNull(path, Gdx.files.absolute(path));
			} else {
				throw new CouldNotWorkOutSaveGameLocationException(SafeStringFormatter.sf("could not work out ~: %s", userHome));
			}
		} else if (UIUtils.isLinux) {
			String userProfile = System.getenv("XDG_LOCAL_HOME");
			if (userProfile == null || userProfile.isBlank()) {
				userProfile = System.getProperty("user.home");
			}

			if (userProfile != null && !userProfile.isBlank()) {
				final String path = CurrentWorkingDirectory.possiblyEndPathWithSeparator(userProfile) + SAVE_FOLDER_NAME;
				return NullUtils.requireNonNull(path, Gdx.files.absolute(path));
			} else {
				throw new CouldNotWorkOutSaveGameLocationException(SafeStringFormatter.sf("could not work out XDG_LOCAL_HOME: %s", userProfile));
			}
		} else {
			throw new CouldNotWorkOutSaveGameLocationException(SafeStringFormatter.sf("unknown OS"));
		}
	}
	
	public SaveGameLocation(final FileHandle root) {
		this.root = root;
	}
	
	/**
	 * Null until the first getSaveGames or update. Afterwards it holds the last built list, which
	 * is not refreshed when files change until update runs again.
	 */
	private @Nullable RequiringList<SaveGame> lastList = null;
	
	private boolean tooManyFiles = false;

	public RequiringList<SaveGame> getSaveGames() {
		if (this.lastList == null) {
			update();
		}
		
		return NullUtils.requireNonNull(this.lastList);
	}
	
	public void update() {
		RequiringMap<FileHandle, Long> allFiles = new RequiringHashMap<>();
		
		// Only .jsonz files are listed, so preferences.json is never read as a save. Each
		// modification time is read once, so the comparator sorts on fixed values.
		for (FileHandle file : root.list(new FilenameExtensionFilter(".jsonz"))) {
			file = NullUtils.expectNonNull(file);
			
			long lastModified = file.lastModified();
			allFiles.putUnique(file, lastModified);
		}
		
		// reverse sort by last modified
		RequiringList<FileHandle> sortedFiles = new RequiringArrayList<>(allFiles.keySet());
		
		sortedFiles.sort(new Comparator<FileHandle>() {

			@Override
			public int compare(FileHandle o1, FileHandle o2) {
				long m1 = allFiles.require(o1);
				long m2 = allFiles.require(o2);
				
				// Comparing m2 to m1 puts the most recently modified file first.
				return Long.compare(m2, m1);  // reverse sort 
			}
		});
		
		// Beyond 100 files only the newest 100 are kept and the flag is set, e.g. 130 files give
		// 100 loaded and isTooManyFiles true.
		if (sortedFiles.size() > DEFAULT_MAXIMUM_FILES) {
			sortedFiles = sortedFiles.first(DEFAULT_MAXIMUM_FILES);
			this.tooManyFiles = true;
			log.info("found more than %s files in %s", DEFAULT_MAXIMUM_FILES, root);
		} else {
			this.tooManyFiles = false;
		}
		
		RequiringList<SaveGame> result = new RequiringArrayList<>(sortedFiles.size());
		
		for (FileHandle file : sortedFiles) {
			// A file that fails to load, by IO or runtime error, is logged and left out, so the
			// list can be shorter than the files kept.
			try {
				result.add(new SaveGame(file));
			} catch (RuntimeException | IOException e) {
				log.warn("could not load %s: %s", file, e.getMessage());
				log.throwable(e);
			}
		}
		
		// The cached list is replaced only at the end, so an exception earlier in update leaves
		// the previous list in place.
		this.lastList = result;
	}
	
	public boolean isTooManyFiles() {
		return tooManyFiles;
	}
	
	public int getMaximumFiles() {
		return maximumFiles;
	}
	
	private static final int MAXIMUM_DUPLICATE_NAMES = 100;

	/**
	 * The title is sanitised by turning each disallowed character into an underscore and
	 * collapsing runs of underscores, e.g. "My: Base!!" becomes "My_ Base_".
	 */
	public FileHandle selectNewSaveGameLocation(final String title) {
		// cleanup
		final String safeTitle = title
				.replaceAll("[^A-Za-z0-9-_ ]", "_")
				.replaceAll("_+", "_");
			
		// Tries the bare name, then suffixes _1 to _99, e.g. "Base_1.jsonz" when "Base.jsonz"
		// exists. It throws once all 100 names are taken.
		for (int i = 0; i < MAXIMUM_DUPLICATE_NAMES; i++) {
			final FileHandle handle = root.child(safeTitle + (i == 0 ? "" : "_" + i) + ".jsonz");
			if (!handle.exists()) {
				return handle;
			}
		}
		
		throw new IllegalStateException(SafeStringFormatter.sf("could not find a unique title for '%s'", title));
	}
	
	/**
	 * Must check that it exists first.
	 */
	public FileHandle selectExistingSaveGameLocation(final String title) {
		// cleanup
		final String safeTitle = title
				.replaceAll("[^A-Za-z0-9-_ ]", "_")
				.replaceAll("_+", "_");
			
		// Uses the same sanitising as selectNewSaveGameLocation but no suffix, so it only reaches
		// the unsuffixed file; whether that file exists is not checked here.
		return NullUtils.requireNonNull(safeTitle, root.child(safeTitle + ".jsonz"));
	}
	
	public FileHandle getPreferencesLocation() {
		return NullUtils.requireNonNull(root.child(PREFERENCES_FILE_JSON));
	}
	

	public void writePreferences(RequiringPrefs preferences) throws IOException {
		FileHandle handle = getPreferencesLocation();
		// The folder is created first so the output stream can be opened on the very first write.
		handle.parent().mkdirs();
		
		// Try-with-resources closes the JSON writer, the character writer and the stream in
		// reverse order, even if serialisation throws. FileOutputStream replaces any earlier
		// preferences file.
		try (FileOutputStream fos = new FileOutputStream(handle.file());
			 Writer writer = new OutputStreamWriter(fos, StringFileLoader.CHARSET);
			 JsonWriter json1 = new JsonWriter(writer);) {
			
			final BetterJsonWriter json = new BetterJsonWriter(json1);
			
			preferences.serializeToJson(json);
		}
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("SaveGameLocation [root=%s]", root);
	}

	@Override
	public int hashCode() {
		// Hash and equality use only root, so two locations for one folder are equal even though
		// each keeps its own cached list.
		return Objects.hash(root);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact class check means a subclass instance never equals a plain SaveGameLocation.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SaveGameLocation other = (SaveGameLocation) obj;
		return Objects.equals(root, other.root);
	}
}
