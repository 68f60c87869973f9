/*
 * Wraps a lazily created I18n for the application's controls and passes it to BuiltinFunctions for
 * pluralising, counting and week-span wording. The first getI18n call builds a PseudoI18n when the
 * locale is the pseudo locale. Otherwise it loads the translation file named after this object's
 * class. Later calls reuse that instance.
 */
package org.quamevo.gdx.i18n;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.Locale;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.stories.BuiltinFunctions;

/**
 * Gives access to the translations of the application's current locale.
 */
@NonNullByDefault
public class Dictionary {
	private final CoreApplication game;
	// loaded lazily on first use
	private @Nullable I18n i18n;

	public Dictionary(CoreApplication application) {
		this.game = NullUtils.requireNonNull(application);
	}

	public I18n getI18n() {
		// The instance is built only on first use and is never replaced here.
		if (this.i18n == null) {
			Locale locale = game.getControls().getLocale();
			if (locale.equals(SupportedLocales.PSEUDO_LOCALE)) {
				this.i18n = new PseudoI18n(this.game.getControls(), game.requireAssetManager());
			} else {
				// Passes this.getClass(), so a subclass loads a file named after its own simple
				// name instead of Dictionary.po.
				this.i18n = I18n.load(null, this.getClass(), this.game.requireAssetManager(), this.game.getControls());
			}
		}
		return NullUtils.expectConcurrentNonNull(this.i18n);
	}

	/**
	 * Loads the dictionary translations using default game controls.
	 * 
	 * @param assetManager
	 * @return
	 */
	public static I18n inbuiltEnglishDictionary(OniAssetManager assetManager) {
		// Uses a newly constructed GameControls, so the file is picked from that object's locale
		// rather than the application's, and it is always Dictionary.po because Dictionary.class
		// is passed.
		GameControls fakeControls = new GameControls();
		return I18n.load(null, Dictionary.class, assetManager, fakeControls);
	}

	public String plural(String thing) {
		return BuiltinFunctions.plural(thing, getI18n());
	}
	public String plural(UntranslatedString thing) {
		return BuiltinFunctions.plural(thing.getEnglish(), getI18n());
	}

	public String counted(long count, String thing) {
		return BuiltinFunctions.counted(count, thing, getI18n());
	}
	public String counted(long count, UntranslatedString thing) {
		return BuiltinFunctions.counted(count, thing.getEnglish(), getI18n());
	}
	
	public String toWeeks(LocalDate from, LocalDate to) {
		return BuiltinFunctions.toWeeks(from, to, getI18n());
	}
	public String toWeeks(OffsetDateTime from, OffsetDateTime to) {
		return BuiltinFunctions.toWeeks(from, to, getI18n());
	}
}
