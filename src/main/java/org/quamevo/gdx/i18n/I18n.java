/*
 * Translates English strings with a .po table that the asset manager loads from
 * locale/<language>/<ClassName>.po for the controls' current locale. The table is loaded in the
 * constructor. Each lookup first calls possiblyReload, which reloads whenever the controls' locale
 * differs from the one last loaded. A key missing here is looked up in the optional fallback
 * instance, and failing that the English is returned. tf and tfFallback translate a format string
 * and fill it through safeFormat.
 */
package org.quamevo.gdx.i18n;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.Locale;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.stories.BuiltinFunctions;

@NonNullByDefault
public class I18n {

	private final String translationFilename;
	private final OniAssetManager assetManager;
	private final GameControls controls;

	/**
	 * Set by blockUntilLoaded, which the constructor runs, so a constructed instance holds a table
	 * unless that load threw.
	 */
	private @Nullable PoStringMap loadedKeys = null;
	private static GdxLog log = GdxLog.newLog(I18n.class);
	/**
	 * Another I18n instance (presumably another language) to use as a fallback if
	 * the current one lacks a key.
	 */
	private final @Nullable I18n fallback;

	/**
	 * Loads immediately, so construction blocks on the asset manager and throws I18nLoadException
	 * for any load failure other than a missing file.
	 */
	private I18n(@Nullable I18n fallback, String translationFilename, GameControls controls,
			OniAssetManager assetManager) {
		this.fallback = fallback;
		this.translationFilename = translationFilename;
		this.controls = controls;
		this.assetManager = assetManager;

		this.blockUntilLoaded();
	}

	protected I18n(GameControls controls, OniAssetManager assetManager) {
		this(null, "pseudo", controls, assetManager);
	}

	/**
	 * Has the translation data been loaded?
	 */
	public boolean isLoaded() {
		return this.isLoaded;
	}

	/**
	 * Record of the last successful load: possiblyReload compares the controls' locale against
	 * lastLocale, and safeFormat formats in it.
	 */
	private @Nullable Locale lastLocale = null;
	private @Nullable OniFilename lastLoadedFile = null;

	private boolean isLoaded = false;

	private static final boolean RELOAD_I18N_FILES_IN_DEV_MODE = false;

	public static class I18nLoadException extends GdxRuntimeException {

		private static final long serialVersionUID = 1L;

		public I18nLoadException(String message, Throwable t) {
			super(message, t);
		}

	}

	/**
	 * Synchronously loads the translations for the current locale. If the
	 * translation file is missing, the asset manager's default map is used instead.
	 */
	public void blockUntilLoaded() {
		Locale locale = this.controls.getLocale();
		OniFilename translationFile = new OniFilename(getLocalisedFilenameFor(translationFilename, locale));

		try {
			PoStringMap loadedAsset = assetManager.getSyncFromAnyThread(translationFile, PoStringMap.class);
			PoStringMap source = new PoStringMap(loadedAsset);
			this.isLoaded = true;
			this.loadedKeys = source;
		} catch (GdxRuntimeException e) {
			// Only an exception whose message mentions a missing file is tolerated, and the asset
			// manager's default PoStringMap is used instead. Any other failure is wrapped and
			// rethrown before lastLocale is updated, so the next lookup tries the load again.
			if (e.getMessage().contains("File not found")) {
				log.warn("could not load %s: %s", translationFile, e.getMessage());
				PoStringMap def = this.assetManager.getDefault(PoStringMap.class);
				this.loadedKeys = new PoStringMap(def);
				this.isLoaded = true;
			} else {
				throw new I18nLoadException(
						SafeStringFormatter.stringFormat("could not load %s: %s", translationFile, e.getMessage()), e);
			}
		}

		this.lastLocale = locale;
		this.lastLoadedFile = translationFile;
	}

	/**
	 * Call before each translation to check that a reload may be needed
	 */
	public void possiblyReload() {
		// Locale.equals(null) is false, so an instance that has never loaded also reloads. If the
		// locale changes from fr to de, the next lookup reads locale/de/<name>.po.
		if (!controls.getLocale().equals(lastLocale)) {
			this.blockUntilLoaded();
		} else {
			OniFilename lastLoadedFile = this.lastLoadedFile;
			if (lastLoadedFile == null) {
				this.blockUntilLoaded();
			}
		}
	}

	public String tr(String english) {
		this.possiblyReload();
		PoStringMap loadedKeys = NullUtils.expectConcurrentNonNull(this.loadedKeys);
		// Lookup order is this table, then the fallback's whole chain, then the English itself. A
		// string that starts like an UntranslatedString's toString output is rejected only when no
		// table in the chain has it.
		if (loadedKeys.containsKey(english)) {
			return loadedKeys.require(english);
		}
		I18n fallbackCopy = this.fallback;
		if (fallbackCopy != null) {
			return fallbackCopy.tr(english);
		}
		if (english.startsWith(UntranslatedString.TO_STRING_START)) {
			throw new IllegalArgumentException(SafeStringFormatter
				.sf("do not try to translate '%s'", english));
		}
		return english;
	}
	
	public String tr(UntranslatedString english) {
		return tr(english.getEnglish());
	}

	private static final boolean DEV_CHECK = OniAssetManager.isRunningOnDevMachine()
			|| OniAssetManager.isRunningInTestEnvironment();

	public String tr(String english, String otherwiseEnglish) {
		// In dev and test runs a %1 in the key is rejected, because this overload returns the text
		// without formatting it.
		if (DEV_CHECK && english.contains("%1")) {
			throw new IllegalArgumentException(SafeStringFormatter
					.sf("unexpected '%1' in '%s', did you mean to use tf?", english));
		}
		this.possiblyReload();
		PoStringMap loadedKeys = NullUtils.expectConcurrentNonNull(this.loadedKeys);
		// Both keys are tried in this table before the fallback is consulted. If nothing matches
		// anywhere, otherwiseEnglish is returned, not english.
		if (loadedKeys.containsKey(english)) {
			return loadedKeys.require(english);
		} else if (loadedKeys.containsKey(otherwiseEnglish)) {
			return loadedKeys.require(otherwiseEnglish);
		}
		I18n fallbackCopy = this.fallback;
		if (fallbackCopy != null) {
			return fallbackCopy.tr(english, otherwiseEnglish);
		}
		return otherwiseEnglish;
	}

	/**
	 * Format string, with translation of {@link UntranslatedString}s
	 */
	public String tf(String english, Object @Nullable ... args) {
		@NonNull
		String format = tr(english);

		// replace UntranslatedStrings
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				@Nullable
				Object o = args[i];
				// Translations are written back into args, so an array the caller passed
				// explicitly has its UntranslatedString entries replaced by strings.
				if (o != null && o instanceof UntranslatedString) {
					UntranslatedString u = (UntranslatedString)o;
					args[i] = tr(u);
				}
			}
		}

		return this.safeFormat(format, args);
	}
	
	public String tf(UntranslatedString english, Object @Nullable ... args) {
		return tf(english.getEnglish(), args);
	}

	public String tfFallback(String english, String otherwiseEnglish, Object @Nullable ... args) {
		String format = tr(english, otherwiseEnglish);
		// UntranslatedString arguments are not translated here
		return safeFormat(format, args);
	}

	public boolean containsKey(String key) {
		this.possiblyReload();
		PoStringMap loadedKeys = NullUtils.expectConcurrentNonNull(this.loadedKeys);
		if (loadedKeys.containsKey(key)) {
			return true;
		}
		I18n fallbackCopy = this.fallback;
		if (fallbackCopy != null) {
			return fallbackCopy.containsKey(key);
		}
		return false;
	}
	
	public String plural(UntranslatedString english) {
		return BuiltinFunctions.plural(english.getEnglish(), this);
	}

	public String safeFormat(String format, Object @Nullable ... args) {
		try {
			// turn positional "%1" placeholders into "%1$s"
			String f = format;
			// For example, "%1 of %2" becomes "%1$s of %2$s", and a placeholder already followed
			// by $ is left alone. The first pattern needs a following character, so the second
			// pattern handles a placeholder at the very end.
			f = f.replaceAll("(%[0-9]+)([^$])", "$1\\$s$2");
			f = f.replaceAll("(%[0-9]+)$", "$1\\$s");
			Locale locale = NullUtils.requireNonNull("no locale loaded yet", this.getLastLocale());
			return NullUtils.expectNonNull(String.format(locale, f, args));
		} catch (IllegalArgumentException e) {
			// Dev and test runs fail loudly. Elsewhere the error is logged and the format string
			// is returned without any arguments filled in.
			if (OniAssetManager.isRunningOnDevMachine() || OniAssetManager.isRunningInTestEnvironment()) {
				throw new IllegalSafeFormatArgumentException(
						SafeStringFormatter.sf("invalid format string '%s', lastLocale=%s: %s", format, this.lastLocale,
								e.getMessage()),
						e);
			}
			log.error("invalid format string '%s', lastLocale=%s: %s", format, this.lastLocale, e.getMessage());
			log.throwable(e);
			return format;
		}
	}

	public static class IllegalSafeFormatArgumentException extends IllegalArgumentException {

		private static final long serialVersionUID = 1L;

		public IllegalSafeFormatArgumentException(String message, Throwable cause) {
			super(message, cause);
		}

	}

	/**
	 * Puts a translation directly into the loaded keys.
	 * 
	 * @param key   English of translation
	 * @param value translated text
	 */
	@Deprecated
	public void unsafelyPutKey(String key, String value) {
		// Writes into the current table only, so the next reload replaces the table and the entry
		// is lost.
		PoStringMap loadedKeys = NullUtils.expectConcurrentNonNull(this.loadedKeys);
		loadedKeys.put(key, value);
	}
	
	public static I18n load(
			@Nullable I18n fallback,
			Class<?> cls,
			OniAssetManager assetManager, 
			GameControls controls) {
		return new I18n(fallback, getRawPoFilenameFor(cls), controls, assetManager);
	}

	@Deprecated
	public static I18n load(
			Class<?> cls, 
			OniAssetManager assetManager, 
			GameControls controls) {
		return load(null, cls, assetManager, controls);
	}

	/**
	 * 
	 * @param cls a "point" in the application, usually you will use the class your
	 *            translation map will be used by (doesn't have to be, e.g. you
	 *            could have a "MainMenu" screen with one dictionary used by all
	 *            subscreens, with translations being passed to the subscreen
	 *            constructors)
	 * @return e.g. {@code MyLibgdxScreen.po}
	 */
	public static String getRawPoFilenameFor(Class<?> cls) {
		// Only the simple name is used, so classes with the same simple name in different packages
		// share one file.
		return NullUtils.expectNonNull(SafeStringFormatter.sf("%s.po", cls.getSimpleName()));
	}

	/**
	 * 
	 * @param poFilename {@link #getRawPoFilenameFor(Class)}
	 * @param locale
	 * @return e.g. {@code locale/fr/MyLibgdxScreen.po}
	 */
	public static String getLocalisedFilenameFor(String poFilename, Locale locale) {
		// Only the language part of the locale is used, so en_US and en_GB both read from
		// locale/en/.
		return NullUtils.expectNonNull(SafeStringFormatter.sf("locale/%s/%s", locale.getLanguage(), poFilename));
	}

	public @Nullable Locale getLastLocale() {
		return this.lastLocale;
	}
}
