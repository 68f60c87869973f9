/*
 * Holds the UI application and the world snapshot that templates are rendered against, and loads
 * template documents for CssBoxTemplate. getDocument runs each loaded document through
 * HtmlI18nReparser before returning it. Loading failures surface as unchecked exceptions.
 */
package org.quamevo.gdx.ui.cssbox.templating;

import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.xml.DocumentLoader;
import org.quamevo.adaptory.xml.DocumentLoadingException;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.ui.cssbox.HtmlI18nReparser;
import org.w3c.dom.Document;

public class CssBoxTemplateContext {
	private final UserInterfaceApplication game;
	private final WorldSnapshot world;

	public CssBoxTemplateContext(final UserInterfaceApplication game, final WorldSnapshot initialWorld) {
		this.game = game;
		this.world = initialWorld;
	}

	public I18n getI18n() {
		return this.game.getI18n();
	}

	public UserInterfaceApplication getGame() {
		return this.game;
	}

	public WorldSnapshot getWorld() {
		return this.world;
	}

	/**
	 * Asks the world's time manager how many ticks one game day takes under the application's
	 * simulation config.
	 */
	public float getTicksPerDay() {
		return this.world.getTimeManager().getExpectedTicksForGameDays(1.0F,
				this.game.getSimulationConfig());
	}

	public GlobalGameTypeDatabase getGameTypesDatabase() {
		// Throws ClassCastException unless the application is an OniTestGame.
		return ((OniTestGame) this.game).getGameTypesDatabase();
	}

	public Document getDocument(final OniFilename filename) {
		try {
			final Document doc = DocumentLoader.load(filename);
			HtmlI18nReparser.reparseToI18n(doc, this.game);
			return doc;
		} catch (final DocumentLoadingException e) {
			throw new IllegalStateException(
					SafeStringFormatter.sf("could not load '%s': %s", filename, e.getMessage()), e);
		}
	}
}
