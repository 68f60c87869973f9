/*
 * Parses the launch arguments once into a process-wide singleton and answers queries about them.
 * Each CLIOption constant builds its commons-cli Option when the enum initialises: flags without a
 * type take no value, and those with a type take one argument. initialise must run exactly once
 * before instance() or the static helpers. It parses the arguments and, if --help is present,
 * prints usage and exits the process. The value getters read the parsed CommandLine and convert
 * the strings themselves.
 */
package org.quamevo.gdx.app;

import java.util.regex.Pattern;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class CommandLineOptions {
	public static final String EXE_NAME = "Adaptory";
	public static final int MAX_FPS_DEFAULT = 120;

	/**
	 * Each constant's long flag becomes its --name switch; a constructor given a type marks the
	 * flag as taking a value, written as --max-fps=60 or --max-fps 60.
	 */
	public static enum CLIOption {
		// general
		NEW_GAME("new-game", "starts up into a new game"),
		LOAD_GAME("load-game", "loads up save game <arg>", String.class),
		CONTINUE_GAME("continue-game", "load up into the most recent save game"),
		NO_DEV_CHECK("no-dev-check", "force the game to NOT be running on a dev machine"),
		SKIP_INTRODUCTION("skip-introduction", "skip the introduction text on a new game"),
		SKIP_LOGOS("skip-logos", "immediately skip logos after all assets have loaded when starting the app"),
		SKIP_TUTORIAL("skip-tutorial", "skip the tutorial text on a new game"),
		SKIP_PRELOAD("skip-preload", "turn off asset preloading at init"),
		SHOW_CLASS_PATH("show-class-path", "print out the class path at init"),

		// logging & error handling
		LOG_TO_CONSOLE("log-to-console", "log to console instead of disk"),
		LOG_TO_FILE("log-to-file", "log to the given file instead of the default", String.class),

		// graphics
		WINDOWED("windowed", "force the game to be launch windowed"),
		WINDOW_SIZE("window-size", "set the window size to <width>x<height> e.g. 1400x900", String.class),
		FULLSCREEN("fullscreen", "force the game to be launch fullscreen (may be windowed fullscreen)"),
		FULLSCREEN_SIZE("fullscreen-size", "set the fullscreen size to <width>x<height> e.g. 1400x900", String.class),
		ALLOW_EXCLUSIVE_WINDOWED_FULLSCREEN("allow-exclusive-windowed-fullscreen", "allow windowed fullscreen to become exclusive fullscreen (experimental)"),
		MONITOR("monitor", "use monitor number X", Integer.class),
		VSYNC("vsync", "force the game to use vsync"),
		/**
		 * MAX_FPS_DEFAULT is a compile-time constant, so it is available while the enum
		 * initialises and the help text reads "default 120".
		 */
		MAX_FPS("max-fps", SafeStringFormatter.sf("limit foreground FPS (default %s)", MAX_FPS_DEFAULT), Integer.class),

		// developer
		ENABLE_DEV("enable-dev", "enable developer commands by default"),
		EXPERIMENTAL_LOCALE("experimental-locale", "enable locale support (experimental!)"),
		RESET_PREFERENCES("reset-preferences", "reset ALL preferences to their defaults"),
		CONSOLE_EXEC("console-exec", "execute the given console commands after the game start, separated by ';'", String.class),
		TESTING_WORLD("testing-world", "generate the testing world instead of a normal world"),
		WORLD_SEED("world-seed", "seed for world generation", String.class),
		CONTRIB("contrib", "add folders for additional assets", String.class),
		CONTRIB_IGNORE("contrib-ignore", "ignore these folders for additional assets", String.class),

		// sounds
		SOUND_LEVEL("sound-level", "set the sound level to the given value (0..1)", Float.class),
		MUSIC_LEVEL("music-level", "set the music level to the given value (0..1)", Float.class),
		MOVIE_MODE("movie-mode", "turns off mouse cursor rendering"),

		// options
		PRIVACY("privacy", "do not send any crash or play statistics, regardless of options"),
		MESSAGE("message", "(ignored)", String.class),
		HELP("help", "prints this message")
		;

		private final Option option;
		private final String longFlag;

		private CLIOption(String longFlag, String description) {
			this.option = NullUtils.requireNonNull(Option.builder().longOpt(longFlag).desc(description).build());
			this.longFlag = longFlag;
		}

		private CLIOption(String shortFlag, String longFlag, String description) {
			this.option = NullUtils.requireNonNull(Option.builder().option(shortFlag).longOpt(longFlag).desc(description).build());
			this.longFlag = longFlag;
		}

		private CLIOption(String longFlag, String description, Class<?> type) {
			// Giving a Class only records a type on the Option; values are still read back as
			// strings and converted by getInt or getFloat.
			this.option = NullUtils.requireNonNull(Option.builder().longOpt(longFlag).desc(description).hasArg().type(type).build());
			this.longFlag = longFlag;
		}

		public Option getOption() {
			return option;
		}

		public String getLongFlag() {
			return longFlag;
		}

		public String toCommandLineFormat() {
			return "--" + longFlag;
		}
	}

	private final Options options;
	private final CommandLine cmd;
	private final String[] originalArgs;

	private CommandLineOptions(String[] args) {
		this.options = new Options();

		// add all options
		for (final CLIOption opt : CLIOption.values()) {
			// Every constant is registered before parsing, so only flags listed in CLIOption are
			// recognised.
			options.addOption(opt.getOption());
		}

		// parse
		final CommandLineParser parser = new DefaultParser();
		try {
			// This value is the parser's stopAtNonOption argument: false makes an unknown option
			// raise ParseException instead of ending option parsing, and that exception is
			// rethrown unchecked so startup stops.
			final boolean allowInvalidFlags = false;
			this.cmd = NullUtils.requireNonNull("parser.parse", parser.parse(options, args, allowInvalidFlags));
		} catch (final ParseException e) {
			throw new RuntimeException(e);
		}

		// The array is stored as given, so getOriginalArguments returns the same array the caller
		// passed in.
		this.originalArgs = args;
	}

	// SINGLETON
	private static @Nullable CommandLineOptions instance = null;

	/**
	 * Throws rather than returning null, so any caller that runs before initialise fails at once
	 * with CommandLineArgumentsNotInitialisedYetException.
	 */
	public static CommandLineOptions instance() {
		if (instance == null) {
			throw new CommandLineArgumentsNotInitialisedYetException("CLI not initialised yet");
		}
		return NullUtils.expectConcurrentNonNull(instance);
	}

	private static class CommandLineArgumentsNotInitialisedYetException extends IllegalStateException {
		private static final long serialVersionUID = 1;
		public CommandLineArgumentsNotInitialisedYetException(String message) {
			super(message);
		}
	}

	/**
	 * A second call throws until resetInstanceForTests clears the singleton. The instance is
	 * stored before possiblyPrintHelp runs because that method looks it up through instance().
	 */
	public static CommandLineOptions initialise(String[] args) {
		if (instance != null) {
			throw new IllegalStateException("already initialised: " + instance);
		}
		instance = new CommandLineOptions(args);
		possiblyPrintHelp();
		return instance();
	}

	private static void possiblyPrintHelp() {
		final CommandLineOptions cli = instance();
		if (cli.hasOption(CLIOption.HELP)) {
			final HelpFormatter formatter = new HelpFormatter();
			// Help lines show options that take a value as --name=<arg>.
			formatter.setLongOptSeparator("=");
			formatter.printHelp(EXE_NAME, cli.options);
			// The process ends here, so initialise never returns when --help is given.
			System.exit(0);
		}
	}

	public static boolean isInitialised() {
		return instance != null;
	}

	public static void resetInstanceForTests() {
		instance = null;
	}

	// VALUES
	public boolean hasOption(CLIOption option) {
		return cmd.hasOption(option.getOption());
	}

	public float getFloat(CLIOption option) {
		// Both numeric getters need the option to be present, because requireString throws
		// otherwise, and they let NumberFormatException escape on text such as "abc".
		return Float.valueOf(requireString(option));
	}

	public int getInt(CLIOption option) {
		return Integer.valueOf(requireString(option));
	}

	/**
	 * Returns null when the option was not given or takes no argument.
	 */
	public @Nullable String getString(CLIOption option) {
		return cmd.getOptionValue(option.getOption());
	}

	public String requireString(CLIOption option) {
		return NullUtils.requireNonNull("option %s", getString(option), option);
	}

	public String[] getOriginalArguments() {
		return originalArgs;
	}

	public @NonNull String[] getStringArray(CLIOption opt, String separator) {
		final String raw = requireString(opt);
		// The separator is quoted so characters like ';' or '.' match literally. For example,
		// "help;quit" split on ';' gives ["help", "quit"], and because String.split drops trailing
		// empty strings, "a;;" gives ["a"].
		return NullUtils.requireNonNullArray("getStringArray", raw.split(Pattern.quote(separator)));
	}

	// STATICS
	public static boolean shouldSkipIntroduction() {
		// The booth check comes first, so in that case the introduction is skipped even if the CLI
		// was never initialised.
		if (OniAssetManager.isBooth()) {
			return true;
		}

		final CommandLineOptions cli = instance();
		return cli.hasOption(CLIOption.SKIP_INTRODUCTION);
	}

	public static boolean shouldSkipTutorial() {
		final CommandLineOptions cli = instance();
		return cli.hasOption(CLIOption.SKIP_TUTORIAL);
	}
}
