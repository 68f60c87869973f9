package org.quamevo.adaptory.gdx;

import com.rollbar.api.payload.data.Data;
import com.rollbar.api.payload.data.Level;
import com.rollbar.notifier.filter.Filter;

import java.util.Map;

import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.app.DoNotSendExceptionToRollbar;

/**
 * Skips Rollbar reports without an error, with an error marked as not to be sent, or in dev mode;
 * otherwise adds additional game data to the report.
 */
public class RollbarFilter implements Filter {

	private final OniTestGame game;
	
	public RollbarFilter(OniTestGame game) {
		this.game = game;
	}
	
	@Override
	public boolean preProcess(Level level, @Nullable Throwable err, Map<String, Object> customValues,
			@Nullable String title) {
		
		// Returning true from preProcess drops the report; reports without a throwable are never
		// sent.
		if (err == null) {
			return true;
		}
		
		if (err instanceof DoNotSendExceptionToRollbar) {
			return true;
		}
		
		// Only the direct cause is checked, not deeper causes.
		if (err.getCause() != null && err.getCause() instanceof DoNotSendExceptionToRollbar) {
			return true;
		}
		
		// Dev mode drops every report that has an error.
		if (game.getControls().isDevMode()) {
			return true;
		}
		// Game data is only added to reports that will be sent.
		game.addAdditionalRollbarData(customValues);
				
		return false;
	}

	@Override
	public boolean postProcess(@Nullable Data paramData) {
		// false keeps every report after processing.
		return false;
	}

}
