/*
 * Boots the desktop game: it parses the command-line options, sets up logging to disk, builds the
 * window configuration, finds the FMOD sound banks and runs the game. actualMain is the entry
 * point for the launchers, and it times each startup stage with a StartupLatencyCounter that run
 * keeps marking. In run, the memory stack, the FMOD system and the game-loading thread are opened
 * in that order and closed in reverse once the window's application returns. Any throwable that
 * escapes startup is logged and printed, and the process exits with code -1.
 */
package org.quamevo.adaptory.gdx.desktop;

import static org.quamevo.adaptory.util.SafeStringFormatter.stringFormat;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.DesktopWindowListener;
import org.quamevo.adaptory.gdx.LoadGameAfterApplicationStartsThread;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.fmod.FMODStudioSystemImpl;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.CurrentWorkingDirectory;
import org.quamevo.gdx.app.LogToDisk;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.app.ServiceLoaderTest;
import org.quamevo.gdx.desktop.app.DelegatedWindowListener;
import org.quamevo.gdx.desktop.app.ThreadAwareLwjgl3Application;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.logging.slf4j.Slf4jGdxLogger;
import org.lwjgl.system.MemoryStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NonNullByDefault
public class DesktopLauncher {
	private static final boolean SUPER_MEMORY_DEBUG_MODE = false;
	private static final GdxLog log = GdxLog.newLog(DesktopLauncher.class);
	
	/**
	 * The Lwjgl3 application constructor runs the window loop and does not return until the window
	 * closes.
	 */
	public static class DesktopApplication extends ThreadAwareLwjgl3Application {
		public DesktopApplication(
				final OniTestGame game,
				final Lwjgl3ApplicationConfiguration config) {
			super(game, config);
		}
	}
	
	/**
	 * Returns the first existing folder out of the contributor folder given on the command line
	 * (if any), then the app's own path, each joined to banksFolder; for example "/opt/app" plus
	 * "banks/" gives "/opt/app/banks/". It throws if banksFolder lacks the trailing separator or
	 * if no candidate exists.
	 */
	private static String getBanksPath(final String banksFolder) {
		if (!banksFolder.endsWith(File.separator)) {
			throw new IllegalArgumentException(stringFormat("expected '%s' at the end of %s", File.separator, banksFolder));
		}
		
		final List<String> search = new ArrayList<String>();
		if (CommandLineOptions.instance().hasOption(CommandLineOptions.CLIOption.CONTRIB)) {
			search.add(CommandLineOptions.instance().requireString(CommandLineOptions.CLIOption.CONTRIB));
		}
		
		search.add(CurrentWorkingDirectory.getCalculatedAbsolutePathToApp());
		
		for (final String s : search) {
			final String path = CurrentWorkingDirectory.possiblyEndPathWithSeparator(s) + banksFolder;
			if (new File(path).exists()) {
				return path;
			}
		}
		
		throw new RuntimeException(stringFormat("could not find banks, looked in: %s", search));
	}
	
	/**
	 * Uses the MAX_FPS option when it is given; otherwise the frame rate is capped at 120.
	 */
	private static int getForegroundFps() {
		final CommandLineOptions cli = CommandLineOptions.instance();
		if (cli.hasOption(CommandLineOptions.CLIOption.MAX_FPS)) {
			return cli.getInt(CommandLineOptions.CLIOption.MAX_FPS);
		} else {
			return 120;
		}
	}
	
	private void run(final LatencyCounter startup) throws IOException {
		OniAssetManager.assertNotRunningInTestEnvironment();
				
		final Lwjgl3ApplicationConfiguration config;
		{
			config = new Lwjgl3ApplicationConfiguration();
			
			// The window starts at the preference defaults, not at any size the user has saved.
			final int defaultWidth = RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_WIDTH.getDefaultValue();
			final int defaultHeight = RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_HEIGHT.getDefaultValue();
			config.setWindowedMode(defaultWidth, defaultHeight);
			config.setTitle("Loading...");
			
			{
				final CommandLineOptions cli = CommandLineOptions.instance();
				// Vsync is on only when the VSYNC flag is present.
				config.useVsync(cli.hasOption(CommandLineOptions.CLIOption.VSYNC));
				config.setForegroundFPS(getForegroundFps());
			}
			// Lwjgl3 applies the idle rate when the window is unfocused or minimised.
			config.setIdleFPS(15);
			
			config.setWindowIcon(
					"adaptory icon@128.png",
					"adaptory icon@64.png",
					"adaptory icon@48 sharp.png",
					"adaptory icon@32 sharp.png",
					"adaptory icon@16 sharp.png");
		}
		
		final GameControls controls = new GameControls();
		final SimulationConfig simulationConfig = new SimulationConfig();
		
		log.info("cwd: %s", CurrentWorkingDirectory.getCalculatedAbsolutePathToApp());
		log.info("cwd strategy: %s", CurrentWorkingDirectory.getStrategyUsed());
		
		// prefer a platform-specific subfolder of the banks folder, if present
		String banksRelativePath = getBanksPath("banks" + File.separator);
		// "Desktop/" is tried first; the empty prefix then keeps the base folder, which
		// getBanksPath has already shown to exist. For example, "/opt/app/banks/Desktop/" is used
		// if it is a directory.
		for (final String prefix : new String[] { "Desktop" + File.separator, "" }) {
			final String testPath = banksRelativePath + prefix;
			if (new File(testPath).exists() && new File(testPath).isDirectory()) {
				banksRelativePath = testPath;
				break;
			}
		}
		log.info("using banks folder %s", banksRelativePath);
		
		// Every bank is named from the chosen folder, with the strings bank first.
		RequiringList<File> banks = (RequiringList<File>) RequiringArrayList.of(
				new File(banksRelativePath + "Main.strings.bank"),
				new File(banksRelativePath + "Main.bank"),
				new File(banksRelativePath + "Ambience.bank"),
				new File(banksRelativePath + "Buildings.bank"),
				new File(banksRelativePath + "Events.bank"),
				new File(banksRelativePath + "Items.bank"),
				new File(banksRelativePath + "Music.bank"),
				new File(banksRelativePath + "Pawns.bank"),
				new File(banksRelativePath + "SFX.bank"),
				new File(banksRelativePath + "UI.bank"));
		// Full builds copy the list and add the full music bank on top of the demo set.
		if (!OniAssetManager.isDemo()) {
			banks = (RequiringList<File>) new RequiringArrayList<File>(banks);
			banks.add(new File(banksRelativePath + "Music.full.bank"));
		}
		
		final Logger logger = LoggerFactory.getLogger(DesktopLauncher.class);
		logger.info("logging with slf4j");
		
		// Silences info-level logging from two CSS parser classes by their logger names.
		Slf4jGdxLogger.disableInfoLoggingForName("cz.vutbr.web.csskit.antlr4.SimplePreparator");
		Slf4jGdxLogger.disableInfoLoggingForName("cz.vutbr.web.domassign.DeclarationTransformerImpl");
		
		ServiceLoaderTest.testServiceLoading();
		log.info("service loading passed");
		
		// The pushed memory stack stays open for the whole game run and is popped when this block
		// exits.
		try (final MemoryStack stack = NullUtils.expectNonNull(MemoryStack.stackPush())) {
			log.info("created memory stack %s@0x%s", stack.getSize(), Long.toHexString(stack.getAddress()));
			
			// Both limits go to the FMOD system below, which also receives the stack and the bank
			// list.
			final int maxChannels = 64; // 64 channels (not samples!)
			final int maxEventInstances = 64;
			final boolean liveUpdate = true;
			// if liveUpdate is true, FMOD's live update tool can be used
			// to view the tree of FMOD banks + errors etc.
			try (FMODStudioSystemImpl system =
					new FMODStudioSystemImpl(
							stack,
							maxChannels,
							liveUpdate,
							banks,
							maxEventInstances)) {
				startup.mark("FMODStudioSystemImpl");
				
				log.info("loaded %s FMOD buses", system.getAllBuses().size());
				log.info("loaded %s FMOD events", system.getAllEventPaths().size());
				log.info("loaded %s FMOD snapshots", system.getAllSnapshotPaths().size());
								
				final OniTestGame game = new OniTestGame(controls, system, simulationConfig, startup);
				startup.mark("OniTestGame");
				
				// The load thread starts before the window opens, and it is closed only after the
				// application returns.
				try (final LoadGameAfterApplicationStartsThread loadThread = new LoadGameAfterApplicationStartsThread(game)) {
					loadThread.start();
					startup.mark("LoadGameAfterApplicationStartsThread");
					
					final DesktopWindowListener listener = game.createDesktopWindowListener();
					// Window events go to the game through the delegating listener, which must be
					// set before the application is built.
					config.setWindowListener(new DelegatedWindowListener(listener));
					
					try {
						new DesktopApplication(game, config);
					} catch (final Throwable t) {
						// Failures while the application runs go to the game's own handler, so
						// they do not reach actualMain's exit path.
						game.handle(t);
					}
				}
			}
		}
	}
	
	public static class DesktopLauncherException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public DesktopLauncherException(final String message, final Throwable cause) {
			super(message, cause);
		}
		
		public DesktopLauncherException(final Throwable cause) {
			super(cause);
		}
	}
	
	/**
	 * Logs each startup mark with the time passed since this class was first loaded, and allows
	 * frame to be called only once.
	 */
	private static class StartupLatencyCounter extends LatencyCounter {
		private static final GdxLog log = GdxLog.newLog(StartupLatencyCounter.class);
		
		private boolean hasCompleted = false;
		
		@Override
		public void frame() {
			// A second call throws, since startup timing finishes exactly once.
			if (hasCompleted) {
				throw new IllegalStateException("StartupLatencyCounter has already completed once");
			} else {
				hasCompleted = true;
			}
			
			final String currentFrame = getCurrentFrameAsText();
			// Empty frame text is not logged.
			if (!currentFrame.isEmpty()) {
				log.info("%s", getCurrentFrameAsText());
			}
			
			super.frame();
		}
		
		/**
		 * Set when the class is initialised, which happens at the first StartupLatencyCounter
		 * created in actualMain.
		 */
		private static final long startupInitAtMs = System.currentTimeMillis();
		
		@Override
		public void mark(final String label, final long ms) {
			// For example, a mark made 350 ms after class load with ms = 40 logs "[+350ms] label:
			// 40ms".
			log.info("[+%sms] %s: %sms", System.currentTimeMillis() - startupInitAtMs, label, ms);
			super.mark(label, ms);
		}
	}
	
	/**
	 * The steps run in order (options, disk logging, launcher, run) because later steps read the
	 * parsed options.
	 */
	public static void actualMain (final String[] arg) {
		try {
			final StartupLatencyCounter startup = new StartupLatencyCounter();
			
			CommandLineOptions.initialise(NullUtils.expectNonNull(arg));
			startup.mark("CommandLineOptions");
			
			LogToDisk.updateLog();
			startup.mark("LogToDisk");
						
			final DesktopLauncher launcher = new DesktopLauncher();
			startup.mark("DesktopLauncher");
			launcher.run(startup);
		} catch (final Throwable t) {
			log.error("Could not start game");
			log.throwable(t);
			
			final String message = NullUtils.expectNonNull(stringFormat("Could not start game: %s", t.getMessage()));
			new DesktopLauncherException(message, t).printStackTrace();
			System.exit(-1);
		}
	}
}
