/*
 * Reads one save file's metadata into an immutable value. The constructor loads it through
 * WorldSerializer and copies each field, wrapping IO failures in CannotLoadSaveGameException,
 * which callers can catch as an IOException. Instances can be sorted newest first by saveDate and
 * report whether the running build may open them. They also expose eight of their fields as named
 * attributes with matching types.
 */
package org.quamevo.adaptory.gdx.save;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.serialize.SaveGameMetadata;
import org.quamevo.adaptory.world.serialize.WorldSerializer;

@NonNullByDefault
public class SaveGame implements Immutable, NamedAttributes {
	
	/**
	 * Extends IOException, so the constructor's failure stays a checked IO error for callers.
	 */
	public static class CannotLoadSaveGameException extends IOException {
		
		private static final long serialVersionUID = 1L;

		public CannotLoadSaveGameException(String message) {
			super(message);
		}

		public CannotLoadSaveGameException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	public final FileHandle handle;
	
	public final String title;
	public final String pawns;
	public final String version;
	public final OffsetDateTime saveDate;
	public final boolean autosave;
	public final float day;
	public final boolean needsMigration;
	private final long totalPlayTimeSeconds;
	private final boolean booth;
	private final boolean demo;
	
	public SaveGame(final FileHandle file) throws CannotLoadSaveGameException	{
		try {
			final WorldSerializer ser = new WorldSerializer();
			final SaveGameMetadata metadata = ser.loadMetadataBasedOnFileExtension(file);
			
			this.handle = file;
			this.title = metadata.getTitle();
			this.version = metadata.getVersion();
			// Pawn names are sorted and joined with ", ", e.g. Zed and Ann give "Ann, Zed", so the
			// text does not depend on stored order.
			this.pawns = NullUtils.expectNonNull(metadata.getPawnNames().sorted().join(", "));
			this.day = metadata.getDay();
			this.saveDate = metadata.getSaveDate();
			this.autosave = metadata.isAutosave();
			this.needsMigration = metadata.isNeedsMigration();
			this.totalPlayTimeSeconds = metadata.getTotalPlayTimeSeconds();
			this.booth = metadata.isBooth();
			this.demo = metadata.isDemo();
		} catch (IOException e) {
			// Only IOException is wrapped here, with the file and the underlying message; runtime
			// failures propagate unchanged.
			throw new CannotLoadSaveGameException(SafeStringFormatter.sf("could not load %s: %s", file, e.getMessage()), e);
		}
	}

	public static final Comparator<? super SaveGame> LATEST_SAVE_GAMES_FIRST_COMPARATOR = new Comparator<>() {

		@Override
		public int compare(SaveGame o1, SaveGame o2) {
			// Negating compareTo puts the later saveDate first, so a sorted list starts with the
			// newest save.
			return -o1.saveDate.compareTo(o2.saveDate);
		}
	};
	
	public FileHandle getHandle() {
		return handle;
	}
	
	public String getAbsolutePath() {
		// Fails through expectNonNull, naming "absolutePath", if the file yields no absolute path.
		return NullUtils.expectNonNull("absolutePath", handle.file().getAbsolutePath());
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getPawns() {
		return pawns;
	}
	
	public String getVersion() {
		return version;
	}
	
	public boolean isAutosave() {
		return autosave;
	}

	public boolean isNeedsMigration() {
		return needsMigration;
	}

	public long getTotalPlayTimeSeconds() {
		return totalPlayTimeSeconds;
	}
	
	public boolean isBooth() {
		return booth;
	}
	
	public boolean isDemo() {
		return demo;
	}
	
	/**
	 * Centralise control of this here.
	 */
	public boolean canBeOpened() {
		// Version "2" always opens. Any other version is limited only in a demo build, where only
		// saves flagged as demo open, e.g. version "1" with demo false returns false there.
		switch (getVersion()) {
		case "2":
			return true;
		default:
			if (OniAssetManager.isDemo()) {
				return isDemo();
			} else {
				return true;
			}
		}
	}

	@Override
	public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
		// Each key is distinct, so putUnique never meets a duplicate. Booth and demo are left out
		// along with the handle.
		RequiringMap<String, @Nullable Object> result = new RequiringHashMap<>();
		result.putUnique("name", this.title);
		result.putUnique("pawns", this.pawns);
		result.putUnique("version", this.version);
		result.putUnique("saveDate", this.saveDate);
		result.putUnique("day", this.day);
		result.putUnique("autosave", this.autosave);
		result.putUnique("needsMigration", this.needsMigration);
		result.putUnique("totalPlayTimeSeconds", this.totalPlayTimeSeconds);
		
		// the handle is deliberately not included
		return result;
	}

	@Override
	public Class<?> getNamedAttributeType(final String attributeName) {
		// The types mirror the keys of toNamedAttributesMap, using primitive classes for the boxed
		// values. Any other name, including "booth" or "demo", throws.
		switch (attributeName) {
		case "name":
			return String.class;
		case "pawns":
			return String.class;
		case "version":
			return String.class;
		case "saveDate":
			return OffsetDateTime.class;
		case "day":
			return float.class;
		case "autosave":
			return boolean.class;
		case "needsMigration":
			return boolean.class;
		case "totalPlayTimeSeconds":
			return long.class;
		default:
			throw new IllegalStateException(SafeStringFormatter.sf("unknown attribute name %s", attributeName));
		}
	}
}
