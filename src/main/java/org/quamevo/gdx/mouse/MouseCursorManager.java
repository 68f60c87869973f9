/*
 * Tracks which game mouse cursor is shown and, optionally, the libGDX hardware cursors built for
 * each one. updateCursors rebuilds the cursor set from a cursor database and picks the entry
 * marked as fallback. setCursor only records the next choice. renderCursor, called each frame,
 * applies that choice to the window only when it differs from the cursor already set. Keeping
 * current and next values apart means the window cursor changes at most once per render.
 */
package org.quamevo.gdx.mouse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Disposable;

import java.util.Collection;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.types.generated.MouseCursor;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.CoreApplication;

public class MouseCursorManager implements Disposable {
	
	private final @NonNull GameControls controls;
	private final @NonNull CoreApplication game;
	/**
	 * Null when hardware cursors were not created or after dispose; in that case only the
	 * MouseCursor values are tracked.
	 */
	private @Nullable RequiringHashMap<@NonNull MouseCursor, @NonNull Cursor> loadedCursors = null;
	private Cursor currentGdxCursor;
	private Cursor nextGdxCursor;
	private MouseCursor currentMouseCursor;
	private MouseCursor nextMouseCursor;
	private @Nullable Cursor fallbackGdxCursor;
	private @Nullable MouseCursor fallbackMouseCursor;
	
	public MouseCursorManager(CoreApplication game) {
		this.game = game;
		this.controls = NullUtils.requireNonNull("must have controls", game.getControls());
	}
	
	public void updateCursors(Collection<@NonNull MouseCursor> database,
			boolean createGdxCursors) {
		// Releases the previous hardware cursors and nulls the map, so with createGdxCursors false
		// the map stays null afterwards.
		this.dispose();
		this.fallbackMouseCursor = null;
		if (createGdxCursors) {
			this.loadedCursors = new RequiringHashMap<>();
			this.fallbackGdxCursor = null;
		}
		for (MouseCursor mc : database) {
			if (createGdxCursors) {
				Pixmap pixmap = new Pixmap(mc.requirePath().toFileHandle(controls));
				Cursor cursor = Gdx.graphics.newCursor(pixmap, mc.getHotspotX(), mc.getHotspotY());
				// A null cursor stops the whole update with an exception, so no partial cursor set
				// counts as finished.
				if (cursor == null) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat("could not load cursor '%s': not supported by gdx", mc));
				}
				// The pixmap is no longer needed once the cursor has been created from it.
				pixmap.dispose();
				NullUtils.requireNonNull(this.loadedCursors).putUnique(mc, cursor);
				// If several entries are marked as fallback, the last one in the collection wins.
				if (mc.isFallback()) {
					this.nextGdxCursor = cursor;
					this.fallbackGdxCursor = cursor;
				}
			}
			if (mc.isFallback()) {
				this.nextMouseCursor = mc;
				this.fallbackMouseCursor = mc;
			}
		}
	}
	
	/**
	 * A null argument selects the fallback cursor. The hardware cursor is looked up only when
	 * hardware cursors were loaded.
	 */
	public void setCursor(final @Nullable MouseCursor cursor) {
		
		RequiringHashMap<@NonNull MouseCursor, @NonNull Cursor> localLoadedCursors = loadedCursors;
		if (cursor == null) {
			this.nextMouseCursor = this.fallbackMouseCursor;
			if (localLoadedCursors != null) {
				this.nextGdxCursor = this.fallbackGdxCursor;
			}
		} else {
			this.nextMouseCursor = cursor;
			if (localLoadedCursors != null) {
				this.nextGdxCursor = localLoadedCursors.require(cursor);
			}
		}
	}
	
	public void renderCursor() {
		// Clearing currentGdxCursor means that once the override ends, the next render sees a
		// difference and reapplies the chosen cursor.
		if (game.isOverrideMouseCursorWithSystemCursor()) {
			Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
			this.currentGdxCursor = null;
			return;
		}
		if (this.currentGdxCursor != this.nextGdxCursor) {
			if (this.nextGdxCursor == null) {
				// currentGdxCursor follows to null here too, so choosing the same cursor again sets it.
				Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
			} else {
				Gdx.graphics.setCursor(this.nextGdxCursor);
			}
			this.currentGdxCursor = this.nextGdxCursor;
		}
		// Updated on every render, even without hardware cursors, but not while the system cursor
		// override is active.
		this.currentMouseCursor = this.nextMouseCursor;
	}
	
	@Override
	public void dispose() {
		RequiringHashMap<@NonNull MouseCursor, @NonNull Cursor> localLoadedCursors = this.loadedCursors;
		if (localLoadedCursors != null) {
			for (Cursor c : localLoadedCursors.values()) {
				c.dispose();
			}
		}
		this.loadedCursors = null;
	}
	
	public MouseCursor getCurrentMouseCursor() {
		return this.currentMouseCursor;
	}
	
	public MouseCursor getNextMouseCursor() {
		return this.nextMouseCursor;
	}
	
	public MouseCursor getFallbackMouseCursor() {
		return this.fallbackMouseCursor;
	}
	
}
