/*
 * Runs a background loop that reports play statistics to Mixpanel while the game runs. When the
 * game has a Mixpanel instance, each step checks whether the current interval has passed since the
 * last report. If it has, the step adds the elapsed play time to a counter, sends a Playing event,
 * and doubles the interval up to a cap. Every step then sleeps half a second. sendEvent is public
 * and static, and it builds the same scene, world, fps and playtime properties for any event name.
 */
package org.quamevo.gdx.mixpanel;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.NumericArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.StoppableThread;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class MixpanelPlayerStatisticsThread extends StoppableThread {
	
	private final static GdxLog log = GdxLog.newLog(MixpanelPlayerStatisticsThread.class);
	private final OniTestGame game;
	private final long threadStartedAt;
	
	@Override
	public String getThreadName() {
		return "MixpanelPlayerStatistics";
	}
	
	/**
	 * Starts at -1, so the first check compares the clock with 9,999 ms; any real clock value is
	 * larger, and the first report goes out on the first step.
	 */
	private long lastUpdateSent = -1;
	/**
	 * The factor by which {@link #sendUpdateEveryMs} is increased after
	 * each update is sent.
	 */
	public static final float SEND_UPDATE_BACKOFF_FACTOR = 2f;
	public static final long INITIAL_SEND_UPDATE_EVERY_MS = 10_000l;
	public static final long MAXIMUM_UPDATE_INTERVAL_MS = 300_000l;
	/**
	 * After the first report the gaps are 20, 40, 80 and 160 s, then 320 s capped to 300 s, and
	 * 300 s from then on.
	 */
	private long sendUpdateEveryMs = INITIAL_SEND_UPDATE_EVERY_MS;
	private final static long SLEEP_EVERY_MS = 500;
	
	public MixpanelPlayerStatisticsThread(OniTestGame game) {
		super(game);
		this.game = game;
		threadStartedAt = System.currentTimeMillis();
	}
	
	@Override
	public void step() {
		if (game.getMixpanel() != null) {
			long currentTime = System.currentTimeMillis();
			if (currentTime > this.lastUpdateSent + sendUpdateEveryMs) {
				sendUpdate();
				// Set only after sendUpdate, because sendUpdate reads the old value to measure the
				// time played since the previous report.
				lastUpdateSent = currentTime;
				sendUpdateEveryMs *= SEND_UPDATE_BACKOFF_FACTOR;
				// cap the update interval to prevent it increasing indefinitely
				sendUpdateEveryMs = Math.min(MAXIMUM_UPDATE_INTERVAL_MS, sendUpdateEveryMs);
				log.info("next update: %s sec", sendUpdateEveryMs / 1000);
			}
		}
		try {
			// Limits the checks to about two per second; an interrupt is only logged and the step
			// returns normally.
			Thread.sleep(SLEEP_EVERY_MS);
		} catch (InterruptedException e) {
			log.warn("%s", e.getMessage());
		}
	}
	
	private void sendUpdate() {
		Mixpanel mixpanel = game.getMixpanel();
		if (mixpanel == null) {
			return;
		}
		// Measures from the later of the last report and the thread start, so the first report
		// (lastUpdateSent = -1) counts from the thread start. For example, 45,300 ms adds 45
		// seconds, because integer division drops the remaining 300 ms.
		long timeSpentPlayingSinceLastUpdateMs = System.currentTimeMillis() - Math.max(lastUpdateSent, threadStartedAt);
		mixpanel.increment("Play time (seconds)", timeSpentPlayingSinceLastUpdateMs / 1000);
		sendEvent(game, "Playing");
	}
	
	public static void sendEvent(OniTestGame game, String eventName) {
		Mixpanel mixpanel = game.getMixpanel();
		if (mixpanel == null) {
			return;
		}
		// Null until a world is loaded; then only the scene, if any, and the global playtime are
		// sent.
		@Nullable
		WorldSnapshot world = game.getLatestWorld();
		@SuppressWarnings("null")
		@Nullable
		RequiringHashMap<String, @Nullable Object> props = new RequiringHashMap<>();
		/*
		 * the world may not be loaded yet,
		 * in which case we don't have many props.
		 */
		{
			OniTestGameScene<?> scene = game.getCurrentScene();
			if (scene != null) {
				props.putUnique("scene", scene.getId());
			}
		}
		if (world != null) {
			props.putUnique("tick", world.getTick());
			@SuppressWarnings("null")
			NumericArrayList<Integer> fps = game.getCapturedFpsData();
			props.putUnique("fps.min", fps.min(-1));
			props.putUnique("fps.average", fps.mean(-1d));
			props.putUnique("fps.max", fps.max(-1));
			props.putUnique("fps.slow", game.getSlowFramePerSecondCounter().getSlowestFramesPerSecond());
			@SuppressWarnings("null")
			RequiringHashMap<WorldStat, Number> stats = world.getWorldStatistics().toMap();
			// Each world statistic becomes one property named by its label.
			for (@SuppressWarnings("null")
			WorldStat stat : stats.keySet()) {
				props.putUnique(stat.getLabel(), stats.require(stat));
			}
		}
		props.putUnique("playtime.global.hours", game.requirePreferences().getGlobalPlaytimeHours());
		mixpanel.event(eventName, props);
	}
	
}
