/*
 * Builds an error screen from an HTML page that shares this panel's properties map. setThrowable
 * fills that map with a cleaned and trimmed stack trace, how long ago the last autosave was, and
 * whether the preferences allow sending data. It clears the trace keys when given null. The page's
 * systemExit event ends the process.
 */
package org.quamevo.adaptory.ui;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Instant;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.OniTestSaveGameManager;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.Stacking;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.HasCssBox;

@NonNullByDefault
public class ErrorScreenPanel extends UserInterfaceBelongingToScene implements HasCssBox {
	@SuppressWarnings("null")
	public ErrorScreenPanel(
			final OniTestGame game,
			final OniTestGameScene<?> scene) {
		super(Alignment.TOP_RIGHT, Stacking.VERTICAL, game, scene);

		this.game = game;
		// The properties field initializer has already run at this point, since field initializers
		// run right after the superclass constructor. The page therefore gets the same map that
		// setThrowable writes into.
		this.cssBox = new CssBox(game, "ui/error.html", properties);

		this.cssBox.addEventHandler("systemExit", new Callback() {
			@Override
			public boolean call() {
				System.exit(0);
				// System.exit does not return, but Java still needs call to return or throw, so
				// the throw satisfies the boolean return.
				throw new IllegalStateException("impossible");
			}
		});

		addChild(cssBox, game);
	}

	@Override
	public CssBox getCssBox() {
		return cssBox;
	}

	/**
	 * Tabs become two spaces, and the project package prefix is shortened, so "\tat
	 * org.quamevo.adaptory.ui.X.y" becomes "  at $.ui.X.y". A null throwable yields a fixed
	 * placeholder.
	 */
	public static String printStackTrace(@Nullable final Throwable e) {
		if (e == null) {
			return "[no trace]";
		} else {
			final StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			final String message = writer.toString();

			return NullUtils.expectNonNull(message
					.replace("\t", "  ")
					.replace("org.quamevo.adaptory.", "$."));
		}
	}

	public void setThrowable(@Nullable final Throwable e) {
		if (e == null) {
			properties.remove("throwable");
			properties.remove("throwableString");
		} else {
			properties.put("throwable", e);
			final String possiblyTooLong = printStackTrace(e);
			// Caps the displayed trace at 4000 characters through StringUtil.trimTo, while the
			// full throwable is stored under "throwable".
			final int limitTo = 4000;
			properties.put("throwableString", StringUtil.trimTo(possiblyTooLong, limitTo));
		}

		// Both lookups touch other game state. If either throws a RuntimeException, placeholder
		// values are written so the screen still renders.
		try {
			properties.put("lastAutosaveString", getLastAutosaveString());
			properties.put("mixpanelEnabled", isCrashSubmitted());
		} catch (final RuntimeException ex) {
			properties.put("lastAutosaveString", "(error)");
			properties.put("mixpanelEnabled", false);
		}
	}

	private boolean isCrashSubmitted() {
		final RequiringPrefs prefs = game.getPreferences();
		// Missing preferences count as not allowed.
		if (prefs == null) {
			return false;
		} else {
			return prefs.isAllowedToSendMixpanel();
		}
	}

	private String getLastAutosaveString() {
		final OniTestSaveGameManager saveManager = game.getSaveGameManager();
		if (!saveManager.isEverAutosaved()) {
			return "never";
		} else {
			final Instant autosave = game.getSaveGameManager().getLastAutosaveAt();
			final Instant now = Instant.now();
			final long autosaveSecond = autosave.getEpochSecond();
			final long nowSecond = now.getEpochSecond();
			// Integer division truncates, so an autosave 150 seconds ago gives 2 and reads "2
			// minutes ago". A gap under 60 seconds reads "0 minutes ago".
			final long minutes = (nowSecond - autosaveSecond) / 60;
			return SafeStringFormatter.stringFormat("%d minutes ago", minutes);
		}
	}

	private final CssBox cssBox;
	private final DirtyProperties properties = new DirtyProperties();
	private final OniTestGame game;
}
