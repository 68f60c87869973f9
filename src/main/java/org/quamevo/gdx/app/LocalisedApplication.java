/*
 * Keeps the application's Dictionary in step with the current locale: one is built at
 * construction, and a fresh one replaces it whenever the controls report a locale change. getI18n
 * reads through the current dictionary on each call, so callers that ask again after a switch see
 * the new language. References already taken to an old Dictionary keep the old one.
 */
package org.quamevo.gdx.app;

import java.util.Locale;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.gdx.i18n.Dictionary;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.LocaleChangedCallback;

@NonNullByDefault
public abstract class LocalisedApplication extends CoreApplication {
	private Dictionary dictionary;
	
	public LocalisedApplication(final GameControls controls, final LatencyCounter startup) {
		super(controls, startup);
		this.dictionary = new Dictionary(this);
		
		// Automatically reconstruct the dictionary when the language changes
		controls.addLocaleChangedCallback(new UpdateLocalisedApplicationDictionary());
	}
	
	private class UpdateLocalisedApplicationDictionary implements LocaleChangedCallback {
		@Override
		public void onLocaleChanged(Locale newLocale) {
			LocalisedApplication.this.dictionary = new Dictionary(LocalisedApplication.this);
		}
	};
	
	@Override
	public Dictionary getDictionary() {
		return this.dictionary;
	}
	
	@Override
	public I18n getI18n() {
		return getDictionary().getI18n();
	}
	
	/** The inbuilt English dictionary, loaded through the asset manager */
	public I18n getInbuiltEnglishDictionary() {
		return Dictionary.inbuiltEnglishDictionary(requireAssetManager());
	}
}
