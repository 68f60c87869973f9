/*
 * Holds configuration values, loaded from a Java Properties file, a YAML map or a parsed query
 * string, in a string-keyed map, and converts entries on demand into numbers, colours, file
 * handles, lists, typed maps and game records. Numeric getters pass their text through
 * possiblyExecuteScript, so a value may be a named constant or a spaced arithmetic expression run
 * by Groovy. The get variants return a default when the key is absent; the require variants either
 * convert or throw. The loaded FileHandle is kept so that file-valued keys resolve relative to it.
 * YAML text is parsed through two static request caches, one keyed by contents and one keyed by
 * handle.
 */
package org.quamevo.adaptory.util;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffEffect;
import org.quamevo.adaptory.characters.PawnBuffEffectCategory;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.GameLength;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.records.generated.PawnBuffEffectCategoriesAttributes;
import org.quamevo.adaptory.records.generated.PawnBuffEffectsAttributes;
import org.quamevo.adaptory.script.GroovyEngine;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.util.generated.RequireEnums;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.util.generated.RequiringMapLoaders;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.WorldRequiringPropertiesLoader;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.shapes.Shape2DFromMap;
import org.quamevo.gdx.shapes.TilesetSelectionBoundsMap;
import org.quamevo.gdx.shapes.TranslatableShape2D;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;
import org.quamevo.gdx.yaml.WrappedYaml;
import org.quamevo.glsl.polyblob.PolygonVariableHeightVertexCollection;
import org.quamevo.glsl.polyblob.PolygonWithVariableHeight;
import org.yaml.snakeyaml.Yaml;

/**
 * A swiss army knife holding a Properties file or YAML properties structure where you don't have to use
 * null checks: we'll make sure it's non-null, or throw an unchecked {@link IndexOutOfBoundsException}
 */
public class RequiringProperties extends RequiringHashMap<@NonNull String,@NonNull Object> 
		implements RequireEnums, RequiringCollectionLoaders, RequiringMapLoaders, 
		WorldRequiringPropertiesLoader {

	private static final long serialVersionUID = 1L;


	private static final @NonNull GdxLog log = GdxLog.newLog(RequiringProperties.class);


	/**
	 * When true, the map keys built by the cast, map and string-map loaders are interned, so
	 * repeated keys read from many files share one String instance.
	 */
	private static final boolean INTERN_STRING_KEYS = true;

	/**
	 * The file these properties came from, or null when built from a map, a Properties object
	 * without a file, or parse; requireFileHandle and requireOniFilename need it non-null.
	 */
	private final @Nullable FileHandle file;

	/**
	 * Comma-separated list of sibling file names whose entries are merged into a Properties-file
	 * load.
	 */
	public static final @NonNull String INCLUDES_KEY = "includes";

	public RequiringProperties() {
		super();
		this.file = null;
	}

	public RequiringProperties(int size) {
		super(size);
		this.file = null;
	}

	/**
	 * Judged only by a case-insensitive ".yml" suffix; ".yaml" does not count.
	 */
	public static boolean doesFileHandleAppearToBeYml(@NonNull FileHandle file) {
		return StringUtil.lowercase(file.name()).endsWith(".yml");
	}

	/**
	 * Loads most files as a {@link Properties} file; however
	 * if the filename ends in ".yml" then we throw {@link IOException}
	 * @param file
	 * @throws IOException if it can't read it
	 */
	public RequiringProperties(@NonNull FileHandle file) throws IOException {
		// The handle is stored before any check, so that it is set even though the constructor may
		// still throw below.
		this.file = file;
		
		// YAML files go through loadFromYaml instead; Properties parsing would read them as flat
		// key/value lines.
		if (doesFileHandleAppearToBeYml(file)) {
			throw new IOException(SafeStringFormatter.sf("filename %s appears to be a .yml, don't load it as a RequiringProperties", file));
		}

		if (!file.exists()) {
			throw new FileNotFoundException(SafeStringFormatter.sf("%s does not exist [%s]", file, file.file().getAbsolutePath()));
		}

		// Reads with the same charset that the YAML loader uses, not the ISO-8859-1 default of
		// Properties.load(InputStream).
		Reader fs = file.reader(StringFileLoader.CHARSET_NAME);
		Properties prop = new Properties();
		prop.load(fs);
		// The Properties API keys are Objects, so each one is checked to be a String before it
		// enters this String-keyed map.
		for (Object key : prop.keySet()) {
			if (key instanceof String s) {
				Object val = prop.get(key);
				put(s, val);
			} else {
				throw new IllegalStateException(SafeStringFormatter.sf("unexpected key type %s in %s: %s", key.getClass(), file, key));
			}
		}

		//if we have subfiles
		if (this.containsKey(INCLUDES_KEY)) {
			// Only the main file's "includes" entry is followed; an included file's own "includes"
			// is skipped because that key already exists, so nesting is one level deep. The
			// "includes" entry itself stays in the map.
			String[] includes = this.requireString(INCLUDES_KEY).split(",");

			for (String include : includes) {
				String includeTrim = include.trim();
				Properties prop1 = new Properties();
				// Each name is trimmed and resolved next to the main file, so "a.properties,
				// b.properties" reads both siblings.
				FileHandle toInclude = file.sibling(includeTrim);
				if (!toInclude.exists()) {
					throw new FileNotFoundException(SafeStringFormatter.sf("could not find '%s' as a relative '%s' to '%s'", toInclude, includeTrim, file));
				}
				Reader fs2 = toInclude.reader(StringFileLoader.CHARSET_NAME);
				prop1.load(fs2);
				for (Object key : prop1.keySet()) {
					// Keys already present win: main-file values override included ones, and among
					// includes the earlier file in the list wins, e.g. if both a and b define
					// speed, a's value is kept.
					if (!this.containsKey(key)) {
						if (key instanceof String s) {
							Object val = prop1.get(key);
							put(s, val);
						} else {
							throw new IllegalStateException(SafeStringFormatter.sf("unexpected key type %s in %s: %s", key.getClass(), file, key));
						}
					}
				}
				fs2.close();
			}
		}
		// The main reader is closed only after all includes have been merged.
		fs.close();
	}

	/**
	 * Attempts to construct an object from a YAML {@code Map<String,Object>}
	 * @param linked YAML {@code Map<String,Object>}
	 */
	@NonNullByDefault
	public RequiringProperties(@Nullable FileHandle file, Map<String,Object> linked) {
		super(linked);
		this.file = file;
	}
	
	@Deprecated
	@NonNullByDefault
	public <K,V> RequiringProperties(Map<String,Object> linked) {
		this(null, linked);
	}

	@Deprecated
	public RequiringProperties(@NonNull Properties initial) {
		this(null, initial);
	}


	/**
	 * Copies each entry of the Properties object into this map; a non-String key aborts with
	 * IllegalArgumentException.
	 */
	@SuppressWarnings("null")
	public RequiringProperties(@Nullable FileHandle file, Properties initial) {
		super(initial.size());
		this.file = file;
		for (Object key : initial.keySet()) {
			if (key instanceof String s) {
				this.put(s, initial.get(key));
			} else {
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown key type %s in %s: %s", key.getClass(), initial, key));
			}
		}
	}

	/**
	 * Ensures that {@link #file} is maintained when we transfer this
	 * to a {@link ReadOnlyProperties}
	 * @return
	 */
	public @NonNull ReadOnlyProperties toReadOnly() {
		// Passing the file along keeps relative file resolution working on the read-only copy.
		return new ReadOnlyProperties(file, this);
	}

	/**
	 * Shared bindings for every expression evaluated by possiblyExecuteScript, filled once in the
	 * static initializer with the common constants.
	 */
	private static final @NonNull NoDuplicateBindings GROOVY_BINDINGS;

	private static final boolean CONVERT_CAST_LISTS_INTO_ANONYMOUS_CAST_MAPS = true;

	static {
		// Runs when the class is initialised, so the bindings exist before any numeric getter can
		// evaluate an expression.
		GROOVY_BINDINGS = createRequiringPropertiesGroovyBindings();
	}

	private static @NonNull NoDuplicateBindings createRequiringPropertiesGroovyBindings() {
		NoDuplicateBindings b = new NoDuplicateBindings();
		b.addCommonConstants();
		return b;
	}

	/**
	 * Turns a raw value into the text that a numeric parser reads: a binding name maps to the
	 * bound value, a string with a spaced arithmetic operator is evaluated by Groovy, and anything
	 * else comes back unchanged.
	 */
	public static @NonNull String possiblyExecuteScript(String string) {
		// An exact binding name is replaced by its bound value without running a script.
		if (GROOVY_BINDINGS.containsKey(string)) {
			return GROOVY_BINDINGS.requireString(string);
		}
		// Only an operator with a space on each side triggers evaluation: "2 * 3" returns "6",
		// while "2*3" or "-5" are returned unchanged and parsed directly.
		if (string.matches(".* [+\\-\\*/] .*")) {
			try {
				// The expression is prefixed with "return" so the script yields the value; a null
				// result is rejected and a ScriptException becomes an IllegalArgumentException.
				Object result = GroovyEngine.evalSafe("return " + string, GROOVY_BINDINGS);
				if (result == null) {
					throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect '%s' to return null", string));
				}
				String s = result.toString();
				if (s == null) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat("How did toString on %s return null?", s));
				}
				return s;
			} catch (ScriptException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return string;
	}

	@Override
	public float requireFloat(@NonNull String key) {
		// The stored object's toString is used, so a YAML number and a Properties string both end
		// up as text before parsing; a value like "1.5 + 1" becomes 2.5.
		return Float.parseFloat(possiblyExecuteScript(this.require(key).toString()));
	}

	public float requireFloat(@NonNull String key, Float def) {
		if (this.containsKey(key)) {
			return requireFloat(key);
		} else {
			return def;
		}
	}

	@Override
	public double requireDouble(@NonNull String key) {
		return Double.parseDouble(possiblyExecuteScript(this.require(key).toString()));
	}

	@Override
	public int requireInt(@NonNull String key) {
		return Integer.parseInt(possiblyExecuteScript(this.require(key).toString()));
	}

	@Override
	public long requireLong(@NonNull String key) {
		return Long.parseLong(possiblyExecuteScript(this.require(key).toString()));
	}


	@Override
	@NonNullByDefault
	public String requireString(String key) {
		// Any stored type is accepted and turned into text; the null check only guards against a
		// toString that returns null.
		String string = this.require(key).toString();
		if (string == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("toString should never return null: %s", string));
		}
		return string;
	}

	@NonNullByDefault
	public String requireString(String key, String def) {
		if (this.containsKey(key)) {
			return requireString(key);
		} else {
			return def;
		}
	}

	@NonNullByDefault
	public UntranslatedString requireUntranslatedString(String key) {
		String string = this.require(key).toString();
		if (string == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("toString should never return null: %s", string));
		}
		return UntranslatedString.valueOf(string);
	}

	@NonNullByDefault
	public UntranslatedString requireUntranslatedString(String key, UntranslatedString def) {
		if (this.containsKey(key)) {
			return requireUntranslatedString(key);
		} else {
			return def;
		}
	}

	@NonNullByDefault
	public @Nullable UntranslatedString getUntranslatedString(String key, @Nullable UntranslatedString def) {
		if (this.containsKey(key)) {
			return requireUntranslatedString(key);
		} else {
			return def;
		}
	}

	/**	
	 * Parses the value following the rules of {@link IntPair#valueOf(String)}
	 * @param key
	 * @return
	 */
	@NonNullByDefault
	public IntPair requireIntPair(String key) {
		return IntPair.valueOf(requireString(key));
	}

	/**	
	 * Parses the value following the rules of {@link IntPair#valueOf(String)},
	 * or returns the default if the key is not defined
	 * @param key
	 * @return
	 */
	public IntPair requireIntPair(String key, IntPair def) {
		if (this.containsKey(key)) {
			return requireIntPair(key);
		} else {
			return def;
		}
	}

	/**	
	 * Parses the value following the rules of {@link FloatPair#valueOf(String)}
	 * @param key
	 * @return
	 */
	@NonNullByDefault
	public FloatPair requireFloatPair(String key) {
		return FloatPair.valueOf(requireString(key));
	}

	@Override
	@NonNullByDefault
	public boolean requireBoolean(String key) {
		String s = StringUtil.lowercase(this.require(key).toString());
		// Only the first character counts: "yes", "true", "1" and "T" give true; everything else,
		// including "on", gives false. An empty value throws StringIndexOutOfBoundsException.
		// getBoolean uses a narrower test that only accepts a leading t.
		if (s.charAt(0) == 'y' || s.charAt(0) == 't' || s.charAt(0) == '1') {
			return true;
		} else {
			return false;
		}
	}

	@NonNullByDefault
	public Color requireColor(String key, Color def) {
		if (this.containsKey(key)) {
			return requireColor(key);
		} else {
			return def;
		}
	}

	/**
	 * Makes sure that there's a color at that key
	 * @param key
	 * @return
	 */
	@NonNullByDefault
	public Color requireColor(String key) {
		// Accepts four forms: "#" hex, three comma parts, four comma parts, or a lighten/darken
		// function call.
		String value = requireString(key);
		if (value.startsWith("#")) {
			return Color.valueOf(value);
		}

		// The comma split decides the form: "255,128,0" has three parts and "255,128,0,0.5" has
		// four; a function call like "darken('#112233', 0.1)" splits into two parts and falls to
		// the default branch.
		String[] bits = value.split(",");
		switch(bits.length) {
		case 3:
			return parseColor3(bits);
		// The four-part form scales the RGB integers to 0..1 but reads alpha as a float as
		// written, so "255,128,0,0.5" gives about 1.0, 0.502, 0, 0.5.
		case 4:
			return parseColor4(bits);
		default:
			/*
			 * Could be a function
			 */
			Pattern pattern = Pattern.compile("([a-z]+)\\('(.+?)', (.+?)\\)");
			Matcher m = pattern.matcher(value);
			if (m.find()) {
				String function = m.group(1);
				String input = m.group(2);
				String arg = m.group(3);
				Color cinput = Color.valueOf(input);
				try {
					Float farg = Float.valueOf(arg);
					switch (function) {
					case "lighten":
						return cinput.lighten(farg);
					case "darken":
						return cinput.darken(farg);
					default:
						throw new IllegalArgumentException(SafeStringFormatter.sf("unknown color function '%s' for '%s'", function, value));
					}
				} catch (RuntimeException e) {
					throw new IllegalArgumentException(SafeStringFormatter.sf("cannot convert function '%s' to a color", value));
				}
			}

			throw new IllegalArgumentException(SafeStringFormatter.sf("cannot convert '%s' to a color", value));
		}
	}

	@NonNullByDefault
	public InlineScript requireInlineScript(String key) {
		String value = requireString(key);
		return InlineScript.valueOf(value);
	}

	@NonNullByDefault
	public InlineScript requireInlineScript(String key, InlineScript def) {
		if (this.containsKey(key)) {
			return requireInlineScript(key);
		} else {
			return def;
		}
	}

	@NonNullByDefault
	public InlineScript requireInlineScript(String key, String def) {
		if (this.containsKey(key)) {
			return requireInlineScript(key);
		} else {
			return InlineScript.valueOf(def);
		}
	}

	@NonNullByDefault
	public RequiringList<String> requireStringList(String key, RequiringList<String> def) {
		return NullUtils.requireNonNull(getStringList(key, def));
	}

	/**
	 * Returns a list value as strings, or a string split along a comma
	 * @param key
	 * @return
	 */
	@Override
	@NonNullByDefault
	public RequiringList<String> requireStringList(String key) {
		// A YAML list turns each element into text; any other value is read as text and split on
		// commas.
		Object o = this.require(key);
		if (o instanceof List<?> list) {
			RequiringList<String> result = new RequiringArrayList<>(list.size());
			for (Object item : list) {
				result.add(NullUtils.expectNonNull(NullUtils.requireNonNull(item).toString()));
			}
			return result;
		}
		// The split does not trim, so "a, b" yields "a" and " b".
		@NonNull String[] bits = NullUtils.expectNonNullArray(this.requireString(key).split(","));
		return RequiringArrayList.fromArray(bits);
	}

	@NonNullByDefault
	public RequiringList<UntranslatedString> requireUntranslatedStringList(String key) {
		RequiringList<String> stringList = requireStringList(key);
		RequiringList<UntranslatedString> result = new RequiringArrayList<>(stringList.size());
		for (String s : stringList) {
			result.add(UntranslatedString.valueOf(s));
		}
		return result;
	}

	@NonNullByDefault
	public RequiringList<UntranslatedString> requireUntranslatedStringList(String key, RequiringList<UntranslatedString> def) {
		if (this.containsKey(key)) {
			return requireUntranslatedStringList(key);
		} else {
			return def;
		}
	}


	@NonNullByDefault
	public RequiringList<IntPair> requireIntPairList(String key) {
		RequiringList<String> raw = requireStringList(key);
		return raw.map(s -> IntPair.valueOf(s));
	}	

	@NonNullByDefault
	public @Nullable RequiringList<IntPair> getIntPairList(String key, @Nullable RequiringList<IntPair> def) {
		if (this.containsKey(key)) {
			return requireIntPairList(key);
		} else {
			return def;
		}
	}	



	@NonNullByDefault
	public RequiringList<InlineScript> requireInlineScriptList(String key) {
		RequiringList<String> raw = requireStringList(key);
		return raw.map(s -> InlineScript.valueOf(s));
	}	

	@NonNullByDefault
	public RequiringList<InlineScript> requireInlineScriptList(String key, RequiringList<InlineScript> def) {
		if (this.containsKey(key)) {
			return requireInlineScriptList(key);
		} else {
			return def;
		}
	}	

	@NonNullByDefault
	public RequiringList<PawnBuffEffect> requirePawnBuffEffectList(String key, RequiringList<PawnBuffEffect> def) {
		return getPawnBuffEffectList(key, def);
	}	

	@NonNullByDefault
	public RequiringList<PawnBuffEffect> getPawnBuffEffectList(String key, RequiringList<PawnBuffEffect> def) {
		if (this.containsKey(key)) {
			return requirePawnBuffEffectList(key);
		} else {
			return def;
		}
	}	


	@NonNullByDefault
	public RequiringList<PawnBuffEffect> requirePawnBuffEffectList(String key) {
		// Expects a YAML list of maps; each map is wrapped and deserialised into its generated
		// attributes record before the PawnBuffEffect is built, and a non-list or non-map entry
		// fails with ClassCastException.
		List<?> list = (List<?>) this.require(key);
		RequiringArrayList<PawnBuffEffect> result = new RequiringArrayList<>(list.size());
		for (Object item : list) {
			// Only a LinkedHashMap element is accepted by this cast, which matches what the YAML
			// loader produces for mappings.
			WrappedYaml yaml = new WrappedYaml((LinkedHashMap<@NonNull String, Object>) NullUtils.requireNonNull(item));
			PawnBuffEffectsAttributes attr = PawnBuffEffectsAttributes.serializeFromYaml(yaml);
			result.add(new PawnBuffEffect(attr));
		}
		return result;
	}

	@NonNullByDefault
	public RequiringList<PawnBuffEffectCategory> requirePawnBuffEffectCategoryList(String key, RequiringList<PawnBuffEffectCategory> def) {
		return getPawnBuffEffectCategoryList(key, def);
	}	

	@NonNullByDefault
	public RequiringList<PawnBuffEffectCategory> getPawnBuffEffectCategoryList(String key, RequiringList<PawnBuffEffectCategory> def) {
		if (this.containsKey(key)) {
			return requirePawnBuffEffectCategoryList(key);
		} else {
			return def;
		}
	}	

	@NonNullByDefault
	public RequiringList<PawnBuffEffectCategory> requirePawnBuffEffectCategoryList(String key) {
		List<?> list = (List<?>) this.require(key);
		RequiringArrayList<PawnBuffEffectCategory> result = new RequiringArrayList<>(list.size());
		for (Object item : list) {
			WrappedYaml yaml = new WrappedYaml((LinkedHashMap<@NonNull String, Object>) NullUtils.requireNonNull(item));
			PawnBuffEffectCategoriesAttributes attr = PawnBuffEffectCategoriesAttributes.serializeFromYaml(yaml);
			result.add(new PawnBuffEffectCategory(attr));
		}
		return result;
	}

	public @NonNull RequiringList<@NonNull StringStringMap> requireStringStringMapList(@NonNull String key) {
		// Expects a list of maps; every key and value of each child map is converted to text, and
		// a null child, key or value fails.
		Object o = this.require(key);
		List<?> list = (List<?>) o;
		RequiringList<@NonNull StringStringMap> result = new RequiringArrayList<>(list.size());
		for (Object child : list) {
			Map<?,?> childMap = (Map<?,?>) NullUtils.requireNonNull("child", child);
			StringStringMap map = new StringStringMap(childMap.size());
			for (Object childKey : childMap.keySet()) {
				@NonNull String keyAsString = NullUtils.expectNonNull(NullUtils.requireNonNull("child key", childKey).toString());
				@NonNull String valueAsString = NullUtils.expectNonNull(NullUtils.requireNonNull("child value", childMap.get(childKey)).toString());
				// Interning applies only to the keys; the values are stored as built.
				if (INTERN_STRING_KEYS) {
					keyAsString = NullUtils.expectNonNull(keyAsString.intern());
				}

				map.putUnique(keyAsString, valueAsString);
			}
			result.add(map);
		}

		return result;
	}

	/**
	 * The three integers are passed as written to the int-argument Color constructor, with no
	 * scaling to 0..1 here.
	 */
	private @NonNull Color parseColor3(String[] bits) {
		return new Color(
				Integer.parseInt(bits[0]),
				Integer.parseInt(bits[1]), 
				Integer.parseInt(bits[2])
				);
	}

	/**
	 * Divides the RGB integers by 255 but not the alpha, which is expected already in 0..1.
	 */
	private @NonNull Color parseColor4(String[] bits) {
		return new Color(
				Integer.parseInt(bits[0]) / 255f, 
				Integer.parseInt(bits[1]) / 255f, 
				Integer.parseInt(bits[2]) / 255f, 
				Float.parseFloat(bits[3])
				);
	}
	
	/**
	 * Returns the color at that key, or the default if the key is not defined
	 * @param key
	 * @return
	 */
	public @NonNull Color getColor(@NonNull String key, @NonNull Color def) {
		if (this.containsKey(key)) {
			return requireColor(key);
		} else {
			return def;
		}
	}

	public int getInt(@NonNull String key, int def) {
		if (this.containsKey(key)) {
			return requireInt(key);
		} else {
			return def;
		}
	}
	
	public float getFloat(@NonNull String key, float def) {
		if (this.containsKey(key)) {
			return requireFloat(key);
		} else {
			return def;
		}
	}
	
	public double getDouble(@NonNull String key, double def) {
		if (this.containsKey(key)) {
			return requireDouble(key);
		} else {
			return def;
		}
	}
	
	public String getString(@NonNull String key, String def) {
		if (this.containsKey(key)) {
			return requireString(key);
		} else {
			return def;
		}
	}
	
	public boolean getBoolean(@NonNull String key, boolean def) {
		if (this.containsKey(key)) {
			// Unlike requireBoolean, only a leading "t" (any case) is true here, so "yes" or "1"
			// read as false.
			return StringUtil.lowercase(requireString(key)).startsWith("t");
		} else {
			return def;
		}
	}

	
	public @Nullable Integer getIntegerOrNull(@NonNull String key) {
		if (this.containsKey(key)) {
			Object o = require(key);
			// These OrNull getters skip possiblyExecuteScript: a Number is narrowed (2.7 becomes
			// 2), a String is parsed strictly ("2.7" throws), and any other type fails its cast.
			if (o instanceof Number i) {
				return i.intValue();
			}
			if (o instanceof String s) {
				return Integer.valueOf(s);
			}

			return (Integer)o;
		} else {
			return null;
		}
	}
	
	public @Nullable Boolean getBooleanOrNull(@NonNull String key) {
		if (this.containsKey(key)) {
			Object o = require(key);
			if (o instanceof Boolean b) {
				return b.booleanValue();
			}
			if (o instanceof String s) {
				return Boolean.valueOf(s);
			}

			return (Boolean)o;
		} else {
			return null;
		}
	}
	
	public @Nullable Float getFloatOrNull(@NonNull String key) {
		if (this.containsKey(key)) {
			Object o = require(key);
			if (o instanceof Number i) {
				return i.floatValue();
			}
			if (o instanceof String s) {
				return Float.valueOf(s);
			}

			return (Float)o;
		} else {
			return null;
		}
	}
	
	public @Nullable Double getDoubleOrNull(@NonNull String key) {
		if (this.containsKey(key)) {
			Object o = require(key);
			if (o instanceof Number i) {
				return i.doubleValue();
			}
			if (o instanceof String s) {
				return Double.valueOf(s);
			}

			return (Double)o;
		} else {
			return null;
		}
	}

	
	@NonNullByDefault
	public GameLength requireGameLength(String key, GameLength def) {
		return getGameLength(key, def);
	}	

	@NonNullByDefault
	public GameLength getGameLength(String key, GameLength def) {
		if (this.containsKey(key)) {
			// The text must match an enum constant name exactly, including case.
			return GameLength.valueOf(requireString(key));
		} else {
			return def;
		}
	}	

	public IntPair getIntPair(@NonNull String key, IntPair def) {
		if (this.containsKey(key)) {
			return requireIntPair(key);
		} else {
			return def;
		}
	}

	public @NonNull FloatPair getFloatPair(@NonNull String key, @NonNull FloatPair def) {
		if (this.containsKey(key)) {
			return requireFloatPair(key);
		} else {
			return def;
		}
	}

	/*
	 * This can be null
	 */
	public @Nullable RequiringList<@NonNull String> getStringList(@NonNull String key, @Nullable RequiringList<@NonNull String> def) {
		if (this.containsKey(key)) {
			return requireStringList(key);
		} else {
			return def;
		}
	}

	public @NonNull RequiringList<@NonNull StringStringMap> getStringStringMapList(@NonNull String key, @NonNull RequiringList<@NonNull StringStringMap> def) {
		if (this.containsKey(key)) {
			return requireStringStringMapList(key);
		} else {
			return def;
		}
	}

	/**
	 * Returns the {@link FileHandle} relative to the file these properties were
	 * loaded from; the properties must have been loaded from a {@link FileHandle}.
	 * <p> 
	 * A single leading {@code /} resolves the rest of the path with the
	 * {@link Files.FileType} of the loaded file, falling back to {@code /assets/};
	 * it will not resolve to the absolute (OS-specific) {@link FileHandle#file()}
	 *  
	 * @param f references from the properties file
	 * @return {@link FileHandle}
	 */
	@NonNullByDefault
	public FileHandle requireFileHandle(String f) {
		String filename = requireString(f);
		FileHandle resolved;
		// A leading slash resolves from the root of the loaded file's FileType, e.g.
		// "/sprites/a.png" is looked up as "sprites/a.png" and then as "/assets/sprites/a.png";
		// only this path checks that the file exists.
		if (filename.startsWith("/")) {
			filename = filename.substring(1);
			// Both branches throw when this instance has no loaded file.
			Files.FileType fileType = NullUtils.requireNonNull("file", this.file).type();
			resolved = Gdx.files.getFileHandle(filename, fileType);
			if (!resolved.exists()) {
				resolved = Gdx.files.getFileHandle("/assets/" + filename, fileType);
				if (!resolved.exists()) {
					throw new GdxRuntimeException(SafeStringFormatter.sf("could not resolve '%s' from %s %s: %s", filename, fileType, file, resolved));
				}
			}
		} else {
			// A relative name resolves beside the loaded file: for "data/x.yml", "a.png" becomes
			// "data/a.png", without any existence check.
			resolved = NullUtils.requireNonNull("file", this.file).parent().child(filename);
		}

		return NullUtils.requireNonNull("resolved from %s", resolved, f);
	}

	/**
	 * Gives the default value if the key is not defined
	 * @param f filename to search for under the relative file
	 * @param def default if the key is not defined
	 * @return
	 */
	public @NonNull FileHandle getFileHandle(@NonNull String f, @NonNull FileHandle def) {
		if (this.containsKey(f)) {
			return requireFileHandle(f);
		}
		return def;
	}

	/**
	 * Resolves the {@link OniFilename} relative to the loaded file, or from the
	 * root if it starts with {@code /}
	 * @param key
	 * @return
	 */
	public @NonNull OniFilename requireOniFilename(@NonNull String key) {
		String relativeOrAbsolute = requireString(key);
		// A leading slash is dropped and the rest is treated as a root name; otherwise the name is
		// joined to the loaded file's directory.
		if (relativeOrAbsolute.startsWith("/")) {
			String withoutSlash = NullUtils.expectNonNull(relativeOrAbsolute.substring(1));
			return new OniFilename(withoutSlash);
		}
		return new OniFilename(NullUtils.requireNonNull("file", file).parent()).child(relativeOrAbsolute);
	}

	/**
	 * Returns the default value if this key is not defined
	 * @param key
	 * @param def
	 * @return
	 */
	public @NonNull OniFilename requireOniFilename(@NonNull String key, @NonNull OniFilename def) {
		if (this.containsKey(key)) {
			return requireOniFilename(key);
		}
		return def;
	}

	/**
	 * Returns the default value if this key is not defined
	 * @param key
	 * @param def
	 * @return
	 */
	public @NonNull OniFilename requireOniFilename(@NonNull String key, @NonNull String def) {
		if (this.containsKey(key)) {
			return requireOniFilename(key);
		}
		return new OniFilename(def);
	}

	public OniFilename getOniFilename(@NonNull String key, OniFilename def) {
		if (this.containsKey(key)) {
			return requireOniFilename(key);
		}
		return def;
	}

	public @NonNull OniFilename getOniFilename(@NonNull String key, @NonNull String def) {
		if (this.containsKey(key)) {
			return requireOniFilename(key);
		}
		return new OniFilename(def);
	}

	public RequiringMap<@NonNull String, @NonNull String> requireStringMap(@NonNull String prefix) {
		// Values are returned as the text the cast map produced, for either flat dotted keys or a
		// nested map.
		return requireCastMap(prefix, new RequiringPropertiesCastMap.CastCallback<String>() {

			@Override
			public @NonNull String convert(@NonNull String value) {
				return value;
			}
		});
	}

	public RequiringMap<@NonNull String, @NonNull Boolean> requireBooleanMap(@NonNull String prefix) {
		return requireCastMap(prefix, new RequiringPropertiesCastMap.CastCallback<Boolean>() {

			@Override
			public @NonNull Boolean convert(@NonNull String value) {
				return NullUtils.expectNonNull(Boolean.valueOf(value));
			}
		});
	}

	@NonNullByDefault
	public RequiringMap<String, FloatPair> requireFloatPairMap(String prefix) {
		// A scalar entry is parsed by FloatPair.valueOf, while a nested map entry such as {x: 1,
		// y: 2} is read from its x and y keys.
		return requireCastMap(prefix, new RequiringPropertiesCastMap.CastCallback<FloatPair>() {

			@Override
			public FloatPair convert(String value) {
				return FloatPair.valueOf(value);
			}

			// Called by castMap for map-valued entries, so both inline and structured pairs are
			// accepted.
			@Override
			public FloatPair convert(String key, RequiringMap<String, Object> map) {
				return new FloatPair(map.requireFloat("x"), map.requireFloat("y"));
			}

		});
	}

	@NonNullByDefault
	public RequiringMap<@NonNull String, @NonNull OniFilename> requireOniFilenameMap(@NonNull String prefix) {
		return requireCastMap(prefix, new RequiringPropertiesCastMap.CastCallback<OniFilename>() {

			@Override
			public OniFilename convert(@NonNull String value) {
				return new OniFilename(value);
			}
		});
	}

	/**
	 * Copies a nested YAML map into a RequiringMap so that converters can use the require methods;
	 * a non-String key fails this cast with ClassCastException.
	 */
	@NonNullByDefault
	private static RequiringMap<String, Object> createFromCastMap(Map<?,?> map) {
		RequiringMap<String, Object> result = new RequiringHashMap<>();
		for (Object k : map.keySet()) {
			String keyString = (String) k;
			keyString = NullUtils.expectNonNull(keyString);
			if (INTERN_STRING_KEYS) {
				keyString = NullUtils.expectNonNull(keyString.intern());
			}

			result.putUnique(keyString, map.get(k));
		}
		return result;
	}

	@NonNullByDefault
	private static RequiringList<?> createFromCastList(List<?> list) {
		return new RequiringArrayList<>(list);
	}

	@Override
	@NonNullByDefault
	public <@NonNull T> RequiringMap<String,T> requireCastMap(String prefix, RequiringPropertiesCastMap.CastCallback<T> converter) {
		// Three input shapes give the same result: a nested map keeps its keys, a list gets keys
		// "anon-0", "anon-1" and so on in order, and a missing key collects flat entries like
		// "colors.red=..." as key "red".
		if (this.containsKey(prefix)) {
			Object uncastMap = this.require(prefix);
			if (uncastMap instanceof Map<?,?> castMap) {
				return castMap(prefix, converter, castMap);

			} else if (uncastMap instanceof List<?> castList) {
				RequiringMap<String,Object> anonymousMap = new RequiringHashMap<>();
				int index = 0;
				for (Object obj : castList) {
					if (obj == null) {
						throw new NullPointerException(SafeStringFormatter.sf("unexpected null in %s", prefix));
					}
					// The synthetic keys follow list order, so the third element becomes "anon-2".
					String key = SafeStringFormatter.sf("anon-%s", index++);
					key = NullUtils.expectNonNull(key.intern());
					anonymousMap.putUnique(key, obj);
				}
				return castMap(prefix, converter, anonymousMap);

			} else {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load '%s': unknown class to cast %s", prefix, uncastMap.getClass()));
			}
		} else {
			// The dot is part of the prefix, so "colors.red" matches "colors" but "colorsX" does
			// not; with no matching keys the result is an empty map and no exception.
			String prefixDot = SafeStringFormatter.sf("%s.", prefix);
			RequiringHashMap<String,@NonNull T> result = new RequiringHashMap<>();
			for (String key : keySet()) {
				if (key.startsWith(prefixDot)) {
					String mapKey = NullUtils.expectNonNull(key.substring(prefixDot.length()));
					if (INTERN_STRING_KEYS) {
						mapKey = NullUtils.expectNonNull(mapKey.intern());
					}
					// Flat entries always go through the string form of the converter, since
					// Properties values are text.
					T castValue = converter.convert(this.requireString(key));
					result.putUnique(mapKey, castValue);
				}
			}
			
			return result;
		}
	}

	@NonNullByDefault
	private <@NonNull T> RequiringMap<String, T> castMap(String prefix, RequiringPropertiesCastMap.CastCallback<T> converter, Map<?,?> castMap) {
		// Each nested value picks a converter overload by shape: maps and lists use the key-aware
		// form, and any other value goes through its toString; null keys or values throw.
		RequiringMap<String,@NonNull T> result = new RequiringHashMap<>();
		for (Object k : castMap.keySet()) {
			if (k == null) { 
				throw new NullPointerException(SafeStringFormatter.sf("unexpected null key in %s for map '%s'", this, prefix));
			}
			@NonNull String key = NullUtils.expectNonNull(k.toString());
			if (INTERN_STRING_KEYS) {
				key = NullUtils.expectNonNull(key.intern());
			}
			Object uncast = castMap.get(k);
			if (uncast == null) { 
				throw new NullPointerException(SafeStringFormatter.sf("unexpected null value %s in %s for map '%s'", uncast, this, prefix));
			}
			T castValue;
			if (uncast instanceof Map<?,?> castMapValue) {
				castValue = converter.convert(key, createFromCastMap(castMapValue));
			} else if (uncast instanceof List<?> castListValue) {
				castValue = converter.convert(key, createFromCastList(castListValue));
			} else {
				// Scalars such as YAML numbers or booleans reach the converter as text, e.g. 3
				// becomes "3".
				castValue = converter.convert(NullUtils.expectNonNull(uncast.toString()));
			}
			result.putUnique(key, castValue);
		}
		return result;
	}

	@Override
	@NonNullByDefault
	public <@NonNull T> RequiringList<T> requireCastList(String prefix, RequiringPropertiesCastMap.CastCallback<T> converter) {
		// Accepts a list, or a LinkedHashMap whose values are taken in insertion order with their
		// keys dropped; a missing key gives an empty list, unlike requireCastMap, which falls back
		// to dotted keys.
		if (this.containsKey(prefix)) {
			Object uncastMap = this.require(prefix);
			if (uncastMap instanceof List<?> castList) {
				RequiringList<Object> anonymousList = new RequiringArrayList<>();
				for (Object obj : castList) {
					if (obj == null) {
						throw new NullPointerException(SafeStringFormatter.sf("unexpected null in %s", prefix));
					}
					anonymousList.add(obj);
				}
				return castList(prefix, converter, anonymousList);

			} else if (uncastMap instanceof LinkedHashMap<?,?> linked) {
				Collection<?> values = linked.values();
				RequiringList<?> anonymousList = new RequiringArrayList<>(values);
				return castList(prefix, converter, anonymousList);

			} else {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load '%s': unknown class to cast %s", prefix, uncastMap.getClass()));
			}
		} else {
			// There is no dotted-key fallback for lists.
			return RequiringArrayList.emptyList();
		}
	}

	@NonNullByDefault
	private <@NonNull T> RequiringList<T> castList(String prefix, RequiringPropertiesCastMap.CastCallback<T> converter, List<?> anonymousList) {
		RequiringList<@NonNull T> result = new RequiringArrayList<>();
		int index = 0;
		// Elements are converted in order; nested maps and lists get an id "anon-N" that matches
		// their position.
		for (Object uncast : anonymousList) {
			if (uncast == null) { 
				throw new NullPointerException(SafeStringFormatter.sf("unexpected null value %s in %s for map '%s'", uncast, this, prefix));
			}
			// The index advances only after a successful conversion, and any failure aborts the
			// whole list.
			String id = SafeStringFormatter.sf("anon-%s", index);
			T castValue;
			if (uncast instanceof Map<?,?> castMapValue) {
				castValue = converter.convert(id, createFromCastMap(castMapValue));
			} else if (uncast instanceof List<?> castListValue) {
				castValue = converter.convert(id, createFromCastList(castListValue));
			} else {
				castValue = converter.convert(NullUtils.expectNonNull(uncast.toString()));
			}
			result.add(castValue);
			index++;
		}
		return result;
	}

	@NonNullByDefault
	public TilesetSelectionBoundsMap requireTilesetSelectionBoundsMap(String key) {
		// Keys are IntPair strings; each value is a list of shape maps, and each map becomes a
		// TranslatableShape2D.
		Object uncastMap = this.require(key);
		Map<?,?> castMap = (Map<?, ?>) uncastMap;

		RequiringHashMap<IntPair,RequiringList<TranslatableShape2D>> result = new RequiringHashMap<>();
		for (Object k : castMap.keySet()) {
			if (k == null) { 
				throw new NullPointerException(SafeStringFormatter.sf("unexpected null key in %s for map '%s'", this, key));
			}
			IntPair keyValue = IntPair.valueOf(k.toString());
			Object uncast = castMap.get(k);
			if (uncast == null) { 
				throw new NullPointerException(SafeStringFormatter.sf("unexpected null value %s in %s for map '%s'", uncast, this, key));
			}
			RequiringList<TranslatableShape2D> value = new RequiringArrayList<>();
			// A value that is not a list is stored as an empty shape list, not rejected.
			if (uncast instanceof List<?> castList) {
				for (Object o : castList) {
					if (o == null) {
						throw new NullPointerException(SafeStringFormatter.sf("unexpected null list object '%s' in %s", o, this));
					}
					if (o instanceof Map<?,?> wrapped) {
						RequiringHashMap<String, Object> easierMethods = new RequiringHashMap<>(wrapped.size());
						for (Object wrappedKey : wrapped.keySet()) {
							if (wrappedKey == null) {
								throw new NullPointerException(SafeStringFormatter.sf("unexpected null key '%s' in %s", wrappedKey, this));
							}
							easierMethods.putUnique(NullUtils.expectNonNull(wrappedKey.toString()), NullUtils.requireNonNull(wrapped.get(wrappedKey)));
						}
						// Shape maps are copied with text keys and non-null values before
						// Shape2DFromMap reads them.
						TranslatableShape2D shape = Shape2DFromMap.valueOf(easierMethods);
						value.add(shape);
					} else {
						throw new IllegalStateException(SafeStringFormatter.sf("don't know how to translate type %s into a map for %s: %s", o.getClass(), key, this));
					}
				}					
			}
			
			result.putUnique(keyValue, value);
		}

		return new TilesetSelectionBoundsMap(result);
	}

	@Override
	@NonNullByDefault
	public RequiringMap<String, Object> requireMap(String key) {
		// Returns a copy with text keys, interned if enabled, and rejects null keys or values; a
		// missing key throws IndexOutOfBoundsException that lists the keys present.
		if (this.containsKey(key)) {
			Map<?,?> map = (Map<?,?>) this.require(key);
			RequiringMap<String,Object> result = new RequiringHashMap<>();
			for (Object k : map.keySet()) {
				if (k == null) {
					throw new NullPointerException();
				}
				String keyString = NullUtils.requireNonNull(k.toString());		
				if (INTERN_STRING_KEYS) {
					keyString = NullUtils.expectNonNull(keyString.intern());
				}
				Object value = NullUtils.requireNonNull("for %s", map.get(k), k);
				result.putUnique(keyString, value);
			}
			return result;

		} else {
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("could not find '%s' in %s", key, this.keySet()));
		}
	}




	/**
	 * Turns YAML text into RequiringProperties; the cache key is the text and the FileHandle is
	 * passed along as the input used to build the result.
	 */
	@NonNullByDefault
	public static class StringToRequiringPropertiesCache extends RequestCacheMap<String,FileHandle,RequiringProperties> {

		public StringToRequiringPropertiesCache() {
			super(true);
		}

		@Override
		protected RequiringProperties createResult(FileHandle file, String s) {
			Yaml yaml = WrappedYaml.createNewYamlLoader();
			// Empty text and YAML that loads to null (for example, comments only) both throw the
			// loader's own exception type, so a caller can tell an empty file from a parse error.
			if (s.isEmpty()) {
				throw new CommonLoadedType.CannotLoadYamlFileException(SafeStringFormatter.sf("'%s' was empty as a string", file));
			}
			Object o = yaml.load(s);
			if (o == null) {
				throw new CommonLoadedType.CannotLoadYamlFileException(SafeStringFormatter.sf("'%s' was empty", file));
			}
			// Only a top-level mapping is accepted; a top-level list or scalar is rejected.
			if (o instanceof Map) {
				// get the object as yaml
				return new RequiringProperties(
						file,
						new RequiringHashMap((Map)o)
						);
			} else {
				throw new CommonLoadedType.CannotLoadYamlFileException(SafeStringFormatter.sf("don't know how to convert %s into a requiring properties: %s", o.getClass().getSimpleName(), o));
			}
		}

		/**
		 * Keys compare by string contents.
		 */
		@Override
		public int compare(@NonNull String o1, @NonNull String o2) {
			return o1.compareTo(o2);
		}

	}

	private static final @NonNull StringToRequiringPropertiesCache stringToRequiringPropertiesCache = new StringToRequiringPropertiesCache();

	/**
	 * Second-level cache keyed by FileHandle; a miss rereads the file and goes through the
	 * contents cache.
	 */
	@NonNullByDefault
	public static class FileHandleToRequiringPropertiesCache extends RequestCacheMap<FileHandle,RequestCacheMap.IgnoredInput,RequiringProperties> {

		public FileHandleToRequiringPropertiesCache() {
			super(true);
		}

		@Override
		protected RequiringProperties createResult(RequestCacheMap.IgnoredInput ignored, FileHandle file) {
			return RequiringProperties.forceLoadFromYaml(file);
		}

		@Override
		public int compare(@NonNull FileHandle o1, @NonNull FileHandle o2) {
			// Handles compare by path string, so two handles with the same path are treated as one
			// key.
			return o1.path().compareTo(o2.path());
		}

	}

	private static final @NonNull FileHandleToRequiringPropertiesCache fileHandleToRequiringPropertiesCache = new FileHandleToRequiringPropertiesCache();

	/**
	 * Ensures the cache notice is logged once per run, not once per load.
	 */
	private static boolean hasPrintedCacheWarning = false;

	/**
	 * Uses the YAML reader to load a RequiringProperties from
	 * a {@link Map} Java object in the file; in a test environment
	 * the result is cached per {@link FileHandle}
	 * @param file
	 * @return
	 */
	public static @NonNull RequiringProperties loadFromYaml(@NonNull FileHandle file) {
		// The handle cache is used only in a test environment; at other times each call rereads
		// the file, though the contents cache is still consulted.
		if (OniAssetManager.isRunningInTestEnvironment()) {
			if (!hasPrintedCacheWarning) {
				hasPrintedCacheWarning = true;
				log.info("using FileHandle cache for RequiringProperties");
			}
			return fileHandleToRequiringPropertiesCache.get(RequestCacheMap.IgnoredInput.instance(), file);				
		} else {
			return forceLoadFromYaml(file);
		}
	}

	private static @NonNull RequiringProperties forceLoadFromYaml(@NonNull FileHandle file) {
		// The file is read fully as text before the contents cache is consulted.
		String s = file.readString(StringFileLoader.CHARSET_NAME);
		return stringToRequiringPropertiesCache.get(file, s);
	}

	@NonNullByDefault
	public static RequiringProperties parse(String query, String equals, String separator) {
		// Both delimiters are quoted, so characters like "." or "|" are literal: parse("a=1&b=2",
		// "=", "&") gives {a: "1", b: "2"}.
		String[] queryBits = query.split(Pattern.quote(separator));
		RequiringProperties prop = new RequiringProperties(queryBits.length);
		for (String queryBit : queryBits) {
			// The limit of 2 keeps later delimiters in the value, so "a=b=c" gives key "a" with
			// value "b=c"; a segment with no delimiter, including an empty query, throws
			// IndexOutOfBoundsException.
			String [] args = queryBit.split(Pattern.quote(equals), 2);
			if (args.length != 2) {
				throw new IndexOutOfBoundsException(SafeStringFormatter.sf("not enough key,value pairs for '%s' in '%s'", queryBit, query));
			}
			prop.put(args[0], args[1]);
		}
		return prop;
	}

	/**
	 * Converts a large block of text into a list of x,y points, one per line
	 * @param key
	 * @return
	 */
	public PolygonVariableHeightVertexCollection requirePolygonVariableHeightVertexCollection(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase) {
		PolygonVariableHeightVertexCollection result = new PolygonVariableHeightVertexCollection();

		// Each line holds "x,y"; the values are trimmed, so "\r\n" endings and padding do no harm,
		// and anything after the second comma is ignored.
		String[] lines = requireString(key).trim().split("\n");
		for (String line : lines) {
			try {
				String[] bits = line.split(Pattern.quote(","));
				float x = PolygonWithVariableHeight.SpecialVariable.parseString(bits[0].trim());
				float y = PolygonWithVariableHeight.SpecialVariable.parseString(bits[1].trim());
				result.add(new FloatPair(x, y));
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("could not parse '%s': %s", line, e.getMessage()), e);
			}
		}
		return result;
	}

	@NonNullByDefault
	public @Nullable AutomationComparator getAutomationComparator(String key, @Nullable AutomationComparator def) {
		if (this.containsKey(key)) {
			return requireAutomationComparator(key);
		} else {
			return def;
		}
	}	

	@NonNullByDefault
	public AutomationComparator requireAutomationComparator(String key) {
		String value = requireString(key);
		return AutomationComparator.valueOf(value);
	}


	@Override
	public @Nullable FileHandle getLoadedFileHandle() {
		return file;
	}
	
	/**
	 * Shared by every instance: it collects every FMOD path ever requested through
	 * requireOptionalFMODEvent, and duplicates collapse.
	 */
	private static final Set<String> allRequestedFMODPaths = new HashSet<>();
	
	/**
	 * Returns the live set, not a copy.
	 */
	public static Set<String> getAllRequestedFMODPaths() {
		return allRequestedFMODPaths;
	}
	
	public @NonNull OptionalFMODEvent requireOptionalFMODEvent(@NonNull String key, @NonNull GlobalGameStateResolver gameStateResolver) {
		String originalPath = requireString(key);
		// The path is recorded before the event is built, so it is recorded even when construction
		// fails.
		allRequestedFMODPaths.add(originalPath);
		return new OptionalFMODEvent(originalPath, gameStateResolver.getFMODPlayer());
	}
	
	public @Nullable OptionalFMODEvent getOptionalFMODEvent(@NonNull String key, @Nullable OptionalFMODEvent def, @NonNull GlobalGameStateResolver gameStateResolver) {
		if (!this.containsKey(key)) {
			return def;
		}
		return requireOptionalFMODEvent(key, gameStateResolver);
	}
}
