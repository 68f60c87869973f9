/*
 * Keeps the user's typed preferences, keyed by four enums that each carry a default, along with
 * key bindings and mass and temperature scales. Each kind of value lives in its own map that holds
 * only values that were set or loaded, and a read of a missing key returns the enum default. Every
 * setter writes the whole object at once through the save game location, and serialization writes
 * only values that differ from their defaults. One shared instance is built through getInstance:
 * it is cleared, then loaded from the preferences file unless the reset option is given, and then
 * command line overrides are applied.
 */
package org.quamevo.gdx.app;

import com.badlogic.gdx.files.FileHandle;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.MassScale;
import org.quamevo.adaptory.game.TemperatureScale;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestSaveGameManager;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.gdx.save.SaveGameLocation;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.Sizeable;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.app.CommandLineOptions.CLIOption;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;
import org.quamevo.gdx.ui.input.CustomKeyBindingsMap;

@NonNullByDefault
public class RequiringPrefs implements WorldSerializable, Sizeable {

	private static final GdxLog log = GdxLog.newLog( RequiringPrefs.class );

	private interface PreferenceKeyLabel {
		@Nullable public abstract  String name();
		
		/**
		 * The JSON key is the constant name, lowercased and then passed to toCamelCase, so
		 * renaming a constant changes its stored key, and old files will then log that entry as
		 * unknown and skip it.
		 */
		public default String getKeyName() {
			return StringUtil.toCamelCase( StringUtil.lowercase( NullUtils.expectNonNull( name() ) ) );
		}
	}

	public enum PreferenceKeyBoolean implements PreferenceKeyLabel {
		ALLOWED_TO_SEND_MIXPANEL( true ),
		ALLOWED_TO_SEND_ROLLBAR( true ),
		AUTOSAVE_ENABLED( true ),
		BACKGROUND_STAR_MOVEMENT( true ),
		CAPTURE_MOUSE( false ),
		CHARLI_ANIMATIONS( true ),
		CHARLI_AUTOMATICALLY_OPEN_PENDING_EVENTS_ON_CLOSE( true ),
		CHARLI_PASSIVE_ON_NEW_GAME( false ),
		/**
		 * The default is worked out again on every call, so hasChanged and serialization compare
		 * against the booth-specific default whenever the asset manager reports booth mode.
		 */
		CONTINUOUS_MUSIC( false ) {
			@Override
			public boolean getDefaultValue() {
				if( OniAssetManager.isBooth() ) {
					return true;
				} else {
					return super.getDefaultValue();
				}
			}
		},
		DAY_NIGHT_MUSIC( true ),
		DISPLAYED_WELCOME_DATA_COLLECTION( false ),
		FPS_PANEL( true ),
		FULLSCREEN( true ),
		OVERRIDE_DIARY_FONT( false ),
		PAWN_NAMES( true ),
		SKIP_LOGOS( false ),
		SYSTEM_CURSOR( false ),
		UI_ANIMATIONS( true ),
		WINDOWED_FULLSCREEN( false );
			
		private final boolean defaultValue;

		private PreferenceKeyBoolean( final boolean value ) {
			this.defaultValue = value;
		}
		
		public boolean getDefaultValue() {
			return this.defaultValue;
		}
	}
	
	public enum PreferenceKeyFloat implements PreferenceKeyLabel {
		CAMERA_SCROLL_MULTIPLIER( 1f ),
		EDGE_SCROLL_MULTIPLIER( 1f ),
		GLOBAL_SOUND_LEVEL( 1f ),
		HORIZONTAL_OFFSET_TO_16_9( 0f ),
		SCALE_FACTOR( 1f ),
		SCROLL_Y_MULTIPLIER( 1f ),
		SOUND_AMBIENCE_LEVEL( 1f ),
		SOUND_MUSIC_LEVEL( 1f ),
		SOUND_SFX_LEVEL( 1f ),
		SOUND_UI_LEVEL( 1f ),
		SOUND_VOICES_LEVEL( 1f ),
		GLOBAL_PLAYTIME_HOURS( 0f );
		
		private final float defaultValue;

		private PreferenceKeyFloat( final float value ) {
			this.defaultValue = value;
		}
		
		public float getDefaultValue() {
			return this.defaultValue;
		}
	}
	
	public enum PreferenceKeyInteger implements PreferenceKeyLabel {
		AUTOSAVE_PERIOD_MINUTES( 10 ),
		LAST_AUTOSAVE_SLOT( -1 ),
		MAXIMUM_AUTOSAVE_SLOTS( 4 ),
		MONITOR( -1 ),
		STARTUP_COUNT( 0 ),					
		WINDOW_MODE_WIDTH( 1440 ),
		WINDOW_MODE_HEIGHT( 960 );

		private final int defaultValue;

		private PreferenceKeyInteger( final int value ) {
			this.defaultValue = value;
		}
		
		public int getDefaultValue() {
			return this.defaultValue;
		}
	}
	
	public enum PreferenceKeyString implements PreferenceKeyLabel {
		DISTINCT_ID( "" ), // cannot be null
		FULLSCREEN_SIZE( "" ),
		LOCALE( "en" ); // cannot be null
		
		private final String defaultValue;

		private PreferenceKeyString( final String value ) {
			// Rejects a null default so that get on a string key can never return null.
			this.defaultValue = NullUtils.requireNonNull( value );
		}
		
		public String getDefaultValue() {
			return this.defaultValue;
		}
	}
	
	/**
	 * Preference keys that can be overridden on command line at startup time,
	 * mapped to the command line option providing the value.
	 */
	private static final RequiringHashMap<PreferenceKeyLabel,CLIOption> SETTABLE_OPTIONS_FROM_COMMAND_LINE =
			RequiringHashMap.of( PreferenceKeyFloat.GLOBAL_SOUND_LEVEL, CLIOption.SOUND_LEVEL,
							     PreferenceKeyFloat.SOUND_UI_LEVEL, CLIOption.SOUND_LEVEL,
							     PreferenceKeyFloat.SOUND_MUSIC_LEVEL, CLIOption.MUSIC_LEVEL );
	
	/**
	 * A key is missing from these maps until it is put or loaded, and get then falls back to the
	 * enum default; a stored value that equals its default is kept in memory but is not written
	 * out.
	 */
	private final RequiringMap<PreferenceKeyBoolean,Boolean> booleanValues = new RequiringHashMap<>();
	private final RequiringMap<PreferenceKeyFloat,Float> floatValues = new RequiringHashMap<>();
	private final RequiringMap<PreferenceKeyInteger,Integer> intValues = new RequiringHashMap<>();
	private final RequiringMap<PreferenceKeyString,String> stringValues = new RequiringHashMap<>();
	private final CustomKeyBindingsMap keyBindings = new CustomKeyBindingsMap();
	
	private MassScale massScale = MassScale.getDefault();
	private TemperatureScale temperatureScale = TemperatureScale.getDefault();

	/**
	 * Shared by every getInstance call; internalRemoveLatestInstance resets it so that the next
	 * getInstance builds a fresh instance.
	 */
	private static @Nullable RequiringPrefs instance;
	private final SaveGameLocation saveGameLocation;

	@Deprecated
	public static void internalRemoveLatestInstance() {
		instance = null;
	}

	@Deprecated
	public static @Nullable RequiringPrefs internalGetLatestInstance() {
		return instance;
	}

	/**
	 * The first call fixes the save game location for the shared instance, and a later call with a
	 * location that is not equal throws IllegalStateException instead of returning prefs tied to
	 * another location.
	 */
	public static RequiringPrefs getInstance( final SaveGameLocation location ) {
		if( instance == null ) {
			instance = new RequiringPrefs( location );
		}
		final RequiringPrefs localInstance = NullUtils.expectConcurrentNonNull( instance );
		if( !localInstance.saveGameLocation.equals( location ) ) {
			throw new IllegalStateException( SafeStringFormatter.sf( "mismatched save game locations: %s, %s", location,
					localInstance.saveGameLocation ) );
		}
		return localInstance;
	}

	public static RequiringPrefs getInstance( final HasSaveGameManager sgm ) {
		return getInstance( sgm.getSaveGameManager().requireSaveGameLocation() );
	}

	/**
	 * Returns null when the app has no save game manager or its manager has no location yet, so
	 * callers can run before a location exists.
	 */
	public static @Nullable RequiringPrefs possiblyGetInstance( final UserInterfaceApplication app ) {
		if( app instanceof HasSaveGameManager hsgm ) {
			final OniTestSaveGameManager sgm = hsgm.getSaveGameManager();
			if( sgm.hasSaveGameLocation() ) {
				return getInstance( sgm.requireSaveGameLocation() );
			}
		}
		return null;
	}

	/**
	 * A null location, as passed by newTestInstance, is replaced with a default-constructed
	 * SaveGameLocation.
	 */
	private RequiringPrefs( final @Nullable SaveGameLocation saveGameLocation ) {
		final var cli = CommandLineOptions.instance();
		if( saveGameLocation == null ) {
			this.saveGameLocation = new SaveGameLocation();
		} else {
			this.saveGameLocation = saveGameLocation;
		}
		// Starts from all defaults, so any key that is absent from the file or skipped by a reset
		// keeps its enum default.
		this.clear();
		
		// With the reset option nothing is loaded, and the file on disk is left as it is unless a
		// command line override below causes a flush.
		if( cli.hasOption(CLIOption.RESET_PREFERENCES) ) {
			if( !OniAssetManager.isRunningInTestEnvironment() ) {
				log.info( "resetting preferences" );
			}
		} else {
			final FileHandle handle = this.saveGameLocation.getPreferencesLocation();

			if( handle.exists() ) {
				if( !OniAssetManager.isRunningInTestEnvironment() ) {
					log.info( "loading preferences from %s", handle );
				}
				try {
					// Loaded values are stored directly without flushing, so loading leaves the
					// file untouched.
					loadFromFile( handle );
				} catch( IOException e ) {
					// A read failure aborts construction, so getInstance throws and the shared
					// instance stays unset.
					throw new RuntimeException( e );
				}
			} else {
				if( !OniAssetManager.isRunningInTestEnvironment() ) {
					log.info( "no preferences exist: using default" );
				}
			}
		}

		// command line options override loaded values
		for( final PreferenceKeyLabel key : SETTABLE_OPTIONS_FROM_COMMAND_LINE.keySet() ) {
			final CLIOption opt = SETTABLE_OPTIONS_FROM_COMMAND_LINE.require( key );
			if( cli.hasOption( opt ) ) {
				if( key instanceof PreferenceKeyFloat ) {
					final float f = cli.getFloat( opt );
					this.put( (PreferenceKeyFloat)key, f );
					log.info( "setting CLI option %s to %s", key, f );
				} else {
					throw new IllegalStateException( SafeStringFormatter.sf( "unknown type %s for %s", key.getClass(), key ) );
				}
			}
		}
	}

	/**
	 * Set at construction and moved forward only by getGlobalPlaytimeHours, not by flush, so it
	 * marks the last time playtime was added up.
	 */
	private long preferencesLastSavedToDiskMs = System.currentTimeMillis();
	private static final float MS_PER_SECOND = 1000f;
	private static final float SECONDS_PER_HOUR = 3600f;

	/**
	 * Updates the total playtime (all games) in this {@link RequiringPrefs} ({@link PreferenceKeyFloat#GLOBAL_PLAYTIME_HOURS})
	 * using current clock time.
	 */
	public float getGlobalPlaytimeHours() {
		// Adds the time elapsed since the previous call, or since construction, to the stored
		// total, then stores and flushes it: for example 5,400,000 ms divided by 3,600,000 adds
		// 1.5 hours, and a second call made at once adds about 0.
		long currentTime = System.currentTimeMillis();
		long msSinceLastSave = currentTime - preferencesLastSavedToDiskMs;
		float previousHours = get( PreferenceKeyFloat.GLOBAL_PLAYTIME_HOURS );
		float newHours = previousHours + (msSinceLastSave / ( MS_PER_SECOND * SECONDS_PER_HOUR) );
		put( PreferenceKeyFloat.GLOBAL_PLAYTIME_HOURS, newHours );
		preferencesLastSavedToDiskMs = currentTime;
		return newHours;
	}

	private static final boolean SAVE_DEFAULT_PREFERENCES = false;
	
	/**
	 * A write failure is only logged, so the in-memory value stays changed while the file keeps
	 * the older contents.
	 */
	public void flush() {
		try {
			this.saveGameLocation.writePreferences( this );
		} catch( IOException e ) {
			log.throwable( e );
		}
	}

	/**
	 * Every put rewrites the whole preferences file, so setting several keys in a row writes it
	 * once per key.
	 */
	public void put( final PreferenceKeyBoolean key, final boolean value ) {
		this.booleanValues.put( key, value );
		this.flush();
	}

	public void put( final PreferenceKeyFloat key, final float value ) {
		this.floatValues.put( key, value );
		this.flush();
	}

	public void put( final PreferenceKeyInteger key, final int value ) {
		this.intValues.put( key, value );
		this.flush();
	}
	
	public void put( final PreferenceKeyString key, final String value ) {
		NullUtils.requireNonNull( value );
		this.stringValues.put( key, value );
		this.flush();
	}

	/**
	 * Returns the stored value if there is one, otherwise the enum default.
	 */
	public boolean get( final PreferenceKeyBoolean key ) {
		return this.booleanValues.getOrDefault( key, key.getDefaultValue() );
	}

	public float get( final PreferenceKeyFloat key ) {
		return this.floatValues.getOrDefault( key, key.getDefaultValue() );
	}
	
	public int get( final PreferenceKeyInteger key ) {
		return this.intValues.getOrDefault( key, key.getDefaultValue() );
	}
	
	public String get( final PreferenceKeyString key ) {
		return this.stringValues.getOrDefault( key, key.getDefaultValue() );
	}

	/**
	 * Compares the value in effect with the default, so a stored value equal to the default counts
	 * as unchanged and is left out of serialization.
	 */
	public boolean hasChanged( final PreferenceKeyBoolean key ) {
		return this.get( key ) != key.getDefaultValue();
	}

	/**
	 * Uses exact float inequality: 0.5f reports changed, while a value set back to exactly 1f does
	 * not.
	 */
	public boolean hasChanged( final PreferenceKeyFloat key ) {
		return this.get( key ) != key.getDefaultValue();
	}
	
	public boolean hasChanged( final PreferenceKeyInteger key ) {
		return this.get( key ) != key.getDefaultValue();
	}
	
	public boolean hasChanged( final PreferenceKeyString key ) {
		return !this.get( key ).equals( key.getDefaultValue() );
	}
	
	public boolean hasMassScaleChanged() {
		return !this.getMassScale().equals( MassScale.getDefault() );
	}
	
	public boolean hasTemperatureScaleChanged() {
		return !this.getTemperatureScale().equals( TemperatureScale.getDefault() );
	}
	
	/**
	 * Clears memory only and does not flush, so the file still holds the old values until the next
	 * put or setter.
	 */
	public void clear() {
		this.booleanValues.clear();
		this.intValues.clear();
		this.floatValues.clear();
		this.stringValues.clear();
		this.keyBindings.clear();
		this.massScale = MassScale.getDefault();
		this.temperatureScale = TemperatureScale.getDefault();
	}

	/**
	 * Privacy mode comes only from the command line and is not stored as a preference.
	 */
	public static boolean isPrivacyModeEnabled() {
		final CommandLineOptions instance = CommandLineOptions.instance();
		if( instance.hasOption( CLIOption.PRIVACY ) ) {
			return true;
		}
		return false;
	}

	/**
	 * Because DISPLAYED_WELCOME_DATA_COLLECTION defaults to false, both data-sending checks stay
	 * false until that flag has been set, whatever their own flags hold.
	 */
	private boolean isCanUseDataCollection() {
		return !isPrivacyModeEnabled() && this.get( PreferenceKeyBoolean.DISPLAYED_WELCOME_DATA_COLLECTION );
	}

	public boolean isAllowedToSendMixpanel() {
		return this.isCanUseDataCollection() && this.get( PreferenceKeyBoolean.ALLOWED_TO_SEND_MIXPANEL );
	}

	public boolean isAllowedToSendRollbar() {
		return this.isCanUseDataCollection() && this.get( PreferenceKeyBoolean.ALLOWED_TO_SEND_ROLLBAR );
	}

	public boolean isContinuousMusic() {
		return this.get( PreferenceKeyBoolean.CONTINUOUS_MUSIC );
	}

	public boolean isCharliPassiveOnNewGame() {
		return this.get( PreferenceKeyBoolean.CHARLI_PASSIVE_ON_NEW_GAME );
	}

	public void setCharliPassiveOnNewGame( final boolean value ) {
		this.put( PreferenceKeyBoolean.CHARLI_PASSIVE_ON_NEW_GAME, value );
	}

	public boolean isUiAnimationsEnabled() {
		return this.get( PreferenceKeyBoolean.UI_ANIMATIONS );
	}

	public void setUiAnimationsEnabled( final boolean value ) {
		this.put( PreferenceKeyBoolean.UI_ANIMATIONS, value );
	}

	public boolean isFpsPanelVisible() {
		return this.get( PreferenceKeyBoolean.FPS_PANEL );
	}

	public void setFpsPanelVisible( final boolean value ) {
		this.put( PreferenceKeyBoolean.FPS_PANEL, value );
	}

	/**
	 * Key bindings are always written first, then the changed values of each enum in declaration
	 * order, then the scales only if they differ from their defaults.
	 */
	@Override
	public void serializeToJson( final BetterJsonWriter json ) throws IOException {
		json.beginObject();
		
		json.name( "keybindings" );
		keyBindings.serializeToJson( json );
		for( final PreferenceKeyBoolean key : PreferenceKeyBoolean.values() ) {
			if( hasChanged(key) ) {
				json.name( key.getKeyName() ).value( this.get(key) );
			}
		}

		for( final PreferenceKeyFloat key : PreferenceKeyFloat.values() ) {
			if( hasChanged(key) ) {
				json.name( key.getKeyName() ).value( this.get(key) );
			}
		}

		for( final PreferenceKeyInteger key : PreferenceKeyInteger.values() ) {
			if( hasChanged(key) ) {
				json.name( key.getKeyName() ).value( this.get(key) );
			}
		}

		for( final PreferenceKeyString key : PreferenceKeyString.values() ) {
			if( hasChanged(key) ) {
				json.name( key.getKeyName() ).value( this.get(key) );
			}
		}

		if( this.hasMassScaleChanged() ) {
			json.name( "massScale" );
			massScale.serializeToJson( json );
		}

		if( this.hasTemperatureScaleChanged() ) {
			json.name( "temperatureScale" );
			temperatureScale.serializeToJson( json );
		}

		json.endObject();
	}
	
	/**
	 * Fills the maps and fields directly without flushing, and a name that appears twice keeps the
	 * later value because put overwrites.
	 */
	private void loadFromFile( FileHandle handle ) throws IOException {
		try( final JsonReader jsonReader = new JsonReader( handle.reader( StringFileLoader.CHARSET_NAME ) ) ) {
			final BetterJsonReader json = new BetterJsonReader( jsonReader );
			json.beginObject();
			// The label lets a matched key jump straight to the next entry, so the unknown-key
			// warning and skipValue are reached only when no enum key name matches.
			nextEntry:
			while( json.hasNext() ) {
				final String name = json.nextName();
				switch( name ) {
					case "keybindings": {
						// Replaces all current bindings with those in the file instead of merging
						// them.
						final CustomKeyBindingsMap map = CustomKeyBindingsMap.serializeFromJson( json );
						this.keyBindings.clear();
						this.keyBindings.putAll( map );
						break;
					}
					case "massScale":
						massScale = MassScale.serializeFromJson( json );
						break;
					case "temperatureScale":
						temperatureScale = TemperatureScale.serializeFromJson( json );
						break;
					default:
						for( final PreferenceKeyBoolean key : PreferenceKeyBoolean.values() ) {
							if( key.getKeyName().equals(name) ) {
								this.booleanValues.put( key, json.nextBoolean() );
								continue nextEntry;
							}
						}
						for( final PreferenceKeyFloat key : PreferenceKeyFloat.values() ) {
							if( key.getKeyName().equals(name) ) {
								this.floatValues.put( key, json.nextFloat() );
								continue nextEntry;
							}
						}
						for( final PreferenceKeyInteger key : PreferenceKeyInteger.values() ) {
							if( key.getKeyName().equals(name) ) {
								this.intValues.put( key, json.nextInt() );
								continue nextEntry;
							}
						}
						for( final PreferenceKeyString key : PreferenceKeyString.values() ) {
							if( key.getKeyName().equals(name) ) {
								this.stringValues.put( key, json.nextString() );
								continue nextEntry;
							}
						}
						log.warn( "unknown pref key %s", name );
						// Skips the unknown value so the reader stays aligned on the next name.
						json.skipValue();
				}
			}
			json.endObject();
		}
	}

	/**
	 * Counts every enum key whether or not it is set, which is 19 + 12 + 7 + 3 = 41, plus the
	 * number of bindings; with 5 bindings the result is 46.
	 */
	@Override
	public int count() {
		return PreferenceKeyBoolean.values().length +
			   PreferenceKeyFloat.values().length + 
			   PreferenceKeyInteger.values().length +
			   PreferenceKeyString.values().length +
			   keyBindings.size();
	}

	/**
	 * Writes the same UI_ANIMATIONS key as setUiAnimationsEnabled.
	 */
	public void setUserInterfaceAnimations( boolean value ) {
		put( PreferenceKeyBoolean.UI_ANIMATIONS, value );
	}

	/**
	 * Creates a new instance for tests, using a default save game location.
	 */
	public static RequiringPrefs newTestInstance() {
		// Does not touch the shared instance, but it still reads command line options and loads
		// the preferences file at the default location if one exists.
		return new RequiringPrefs( null );
	}

	/**
	 * Returns the live map, so changes made to it are saved only when a later put or setter
	 * flushes.
	 */
	public CustomKeyBindingsMap internalGetKeyBindings() {
		return keyBindings;
	}

	public int getStartupCount() {
		return this.get( PreferenceKeyInteger.STARTUP_COUNT );
	}

	/**
	 * Reads the value in effect and stores it plus one, so from the default 0 the first call
	 * stores 1 and writes it to disk.
	 */
	public void incrementStartupCount() {
		this.put( PreferenceKeyInteger.STARTUP_COUNT, this.getStartupCount() + 1 );
	}

	public boolean isSkipLogos() {
		return this.get( PreferenceKeyBoolean.SKIP_LOGOS );
	}

	public MassScale getMassScale() {
		return massScale;
	}

	/**
	 * Flushes at once, as the typed puts do.
	 */
	public void setMassScale( final MassScale massScale ) {
		this.massScale = massScale;
		flush();
	}

	public TemperatureScale getTemperatureScale() {
		return temperatureScale;
	}

	public void setTemperatureScale( final TemperatureScale temperatureScale ) {
		this.temperatureScale = temperatureScale;
		flush();
	}
}
