/*
 * Keeps a game's save state: where saves go, the world tick of the last successful save, and when
 * the last autosave started. saveToFilePossiblyOverwriting serializes the game's latest world
 * snapshot, records that snapshot's tick and runs the registered success callbacks.
 * triggerAutosave chooses the next rotating slot from the preferences and runs that same save on a
 * new background thread. It returns at once, after recording the slot and time. The save location
 * stays null until afterCreate runs, so requireSaveGameLocation, and therefore triggerAutosave,
 * must not be called before it.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.time.Instant;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.save.SaveGameLocation;
import org.quamevo.adaptory.ui.AbstractSaveLoadGamePanel;
import org.quamevo.adaptory.util.Callbacks;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializer;
import org.quamevo.gdx.app.HasAfterCreate;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.CssBox;

@NonNullByDefault
public class OniTestSaveGameManager implements HasAfterCreate {
	private static final GdxLog log = GdxLog.newLog(OniTestSaveGameManager.class);

	private final OniTestGame game;
	/**
	 * Tells a real autosave time apart from the construction time that lastAutosaveAt starts with.
	 */
	private boolean everAutosaved = false;
	private Instant lastAutosaveAt = NullUtils.expectNonNull(Instant.now());

	public OniTestSaveGameManager(OniTestGame game) {
		this.game = game;
		// Holds the -1 sentinel until a save records a world tick.
		this.gameLastSavedAtTick = GAME_NOT_SAVED_YET;
	}

	/** Game save location; null until set in afterCreate */
	private @Nullable SaveGameLocation saveGameLocation;

	public @Nullable SaveGameLocation getSaveGameLocation() {
		return this.saveGameLocation;
	}

	/** Return save game location, throwing an exception if as of yet unknown */
	public SaveGameLocation requireSaveGameLocation() {
		return NullUtils
			.requireNonNull("saveGameLocation", getSaveGameLocation());
	}

	public void setSaveGameLocation(SaveGameLocation saveGameLocation) {
		this.saveGameLocation = saveGameLocation;
	}

	private int gameLastSavedAtTick;
	private static final int GAME_NOT_SAVED_YET = -1;

	public int getGameLastSavedAtTick() {
		return this.gameLastSavedAtTick;
	}

	public void setGameLastSavedAtTick(int gameLastSavedAtTick) {
		this.gameLastSavedAtTick = gameLastSavedAtTick;
	}

	private final RequiringList<Callbacks.VoidVoidCallback> callbacksOnSave = new RequiringArrayList<>();

	public void addSuccessfulSaveCallback(Callbacks.VoidVoidCallback callback) {
		this.callbacksOnSave.add(callback);
	}

	/**
	 * Callbacks run in the order they were added, on whichever thread finished the save; for
	 * autosaves that is the background thread, not the render thread.
	 */
	public void triggerOnSuccessfulSave() {
		for (Callbacks.VoidVoidCallback callback : this.callbacksOnSave) {
			callback.call();
		}
	}

	/**
	 * Returns false, writing nothing and changing no state, when the world is not playable; the
	 * tick and the callbacks update only after write returns without throwing, and an IOException
	 * passes to the caller.
	 */
	public boolean saveToFilePossiblyOverwriting(FileHandle file, String name, boolean autosave) throws IOException {
		log.info("Saving to %s... (%s)", file, autosave ? "autosave" : "normal");
		WorldSerializer ser = new WorldSerializer();
		WorldSnapshot world = game.requireLatestWorld();
		if (!world.isPlayableWorld()) {
			log.info("Skipping save: not playable world");
			return false;
		}
		ser.write(world, file, name, new AbstractSaveLoadGamePanel.OniWorldSaveContext(autosave, world, this.game,
			this.game.getSimulationConfig()));
		// The tick comes from the snapshot that was written, not from the game, which may have
		// advanced during a background save.
		setGameLastSavedAtTick(world.getTick());
		triggerOnSuccessfulSave();
		return true;
	}

	public FileHandle triggerAutosave() throws IOException {
		RequiringPrefs prefs = this.game.requirePreferences();
		int maximumSlots = prefs.get(RequiringPrefs.PreferenceKeyInteger.MAXIMUM_AUTOSAVE_SLOTS);
		int lastSlot = prefs.get(RequiringPrefs.PreferenceKeyInteger.LAST_AUTOSAVE_SLOT);
		/* rotates through the slots */
		int newSlotNumber = ((lastSlot + 1) % maximumSlots);
		String autosaveName = SafeStringFormatter.sf("autosave%s", newSlotNumber);
		// The target file is resolved on the calling thread before the worker starts, so the
		// worker and the return value use the same handle.
		FileHandle location = requireSaveGameLocation().selectExistingSaveGameLocation(autosaveName);

		/* save the game in the background */
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					saveToFilePossiblyOverwriting(location, autosaveName, true);
					log.info("Autosave complete");
					log.info("Total playtime: %s hours", prefs.getGlobalPlaytimeHours());
				} catch (IOException e) {
					log.throwable(e);
					// The alert is posted with Gdx.app.postRunnable because libGDX UI work must
					// run on the render thread, not on this worker.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							String message = SafeStringFormatter
								.sf("Could not autosave to '%s': %s", location, e.getMessage());
							CssBox.triggerAlert(game, message, "Autosave failed");
						}
					});
				}
			}
		}).start();

		/* mark the slot as used */
		prefs.put(RequiringPrefs.PreferenceKeyInteger.LAST_AUTOSAVE_SLOT, newSlotNumber);
		// The slot and the time are recorded as soon as the thread starts, so they advance even if
		// the save later fails or is skipped because the world is not playable.
		this.lastAutosaveAt = NullUtils.expectNonNull(Instant.now());
		this.everAutosaved = true;
		return location;
	}

	public boolean hasSaveGameLocation() {
		return this.saveGameLocation != null;
	}

	@Override
	public void afterCreate() {
		// Until this runs, getSaveGameLocation returns null and hasSaveGameLocation returns false.
		setSaveGameLocation(new SaveGameLocation());
	}

	public Instant getLastAutosaveAt() {
		return this.lastAutosaveAt;
	}

	public boolean isEverAutosaved() {
		return this.everAutosaved;
	}
}
