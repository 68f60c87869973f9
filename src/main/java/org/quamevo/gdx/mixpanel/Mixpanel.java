/*
 * Sends analytics to Mixpanel under one anonymous player id that is kept in preferences. init
 * reads or creates that id and sends a profile update with platform and build details. It then
 * adds one to the Startups counter and sends a Startup event. Later increment and event calls turn
 * their arguments into JSON messages and pass each one to asyncDeliver. asyncDeliver posts each
 * message on a new thread, so the caller does not wait on the network.
 */
package org.quamevo.gdx.mixpanel;

import com.badlogic.gdx.scenes.scene2d.utils.UIUtils;
import com.mixpanel.mixpanelapi.ClientDelivery;
import com.mixpanel.mixpanelapi.MessageBuilder;
import com.mixpanel.mixpanelapi.MixpanelAPI;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.logging.GdxLog;
import org.json.JSONObject;

@NonNullByDefault
public class Mixpanel {
	
	private static final GdxLog log = GdxLog.newLog(Mixpanel.class);
	
	@SuppressWarnings("null")
	private final MessageBuilder messageBuilder;
	@SuppressWarnings("null")
	private final MixpanelAPI api;
	private final String distinctId;
	
	/**
	 * Private, so instances come only from init, which resolves the id before the constructor
	 * runs.
	 */
	private Mixpanel(
			String distinctId,
			@SuppressWarnings("hiding") MessageBuilder messageBuilder) {
		this.distinctId = distinctId;
		log.info("mixpanel anonymous id: %s", distinctId);
		this.messageBuilder = messageBuilder;
		api = new MixpanelAPI();
	}
	
	public static Mixpanel init(
			RequiringPrefs prefs,
			String token,
			String environmentLabel,
			String version) {
		
		@NonNull
		String distinctId = getDistinctId(prefs);
		MessageBuilder messageBuilder = new MessageBuilder(token);
		Mixpanel result = new Mixpanel(distinctId, messageBuilder);
		{
			RequiringHashMap<String, @Nullable Object> props = getUserInformationNotPersonallyIdentifying();
			
			// all of this information is static
			// for dynamic information, include it in 'event' properties
			props.putUnique("env", environmentLabel);
			props.putUnique("version", version);
			// A UUID string starts with a block of eight hex digits, and that block becomes the
			// short display name.
			props.putUnique("$name", distinctId.substring(0, 8));
			
			// The profile properties are sent before the startup counter and event below, each on
			// its own thread, so they may arrive in any order.
			result.asyncDeliver(NullUtils.expectNonNull(messageBuilder.set(distinctId, asJson(props))));
		}
		
		result.increment("Startups", 1);
		result.event("Startup");
		return result;
	}
	
	/**
	 * Builds a people-increment message that adds count to the numeric profile property named by
	 * string, for example increment("Startups", 1).
	 */
	public void increment(final String string, final long count) {
		Map<String, Long> props = new HashMap<>();
		props.put(string, count);
		asyncDeliver(NullUtils.expectNonNull(this.messageBuilder.increment(this.distinctId, props)));
	}
	
	private static RequiringHashMap<String, @Nullable Object> getUserInformationNotPersonallyIdentifying() {
		RequiringHashMap<String, @Nullable Object> result = new RequiringHashMap<>();
		result.putUnique("isAndroid", UIUtils.isAndroid);
		result.putUnique("isIos", UIUtils.isIos);
		result.putUnique("isLinux", UIUtils.isLinux);
		result.putUnique("isMac", UIUtils.isMac);
		result.putUnique("isWindows", UIUtils.isWindows);
		result.putUnique("isBooth", OniAssetManager.isBooth());
		result.putUnique("isDemo", OniAssetManager.isDemo());
		result.putUnique("os.name", System.getProperty("os.name"));
		result.putUnique("java.runtime.name", System.getProperty("java.runtime.name"));
		result.putUnique("uptime", CoreApplication.getUptimeInSeconds());
		return result;
	}
	
	/**
	 * Copies every entry into a new JSONObject, reading each value through require for the keys of
	 * the map's own key set.
	 */
	private static JSONObject asJson(RequiringMap<String, @Nullable Object> map) {
		JSONObject props = new JSONObject();
		for (String key : map.keySet()) {
			props.put(key, map.require(key));
		}
		return props;
	}
	
	public void event(final String string) {
		this.event(string, null);
	}
	
	/**
	 * When properties is null, null is passed to the builder, so the event carries no custom
	 * properties.
	 */
	public void event(
			final String string,
			final @Nullable RequiringHashMap<String, @Nullable Object> properties) {
		
		final JSONObject props;
		if (properties == null) {
			props = null;
		} else {
			props = asJson(properties);
		}
		final JSONObject event = NullUtils.expectNonNull(this.messageBuilder.event(this.distinctId, string, props));
		asyncDeliver(event);
	}
	
	/**
	 * Each call starts a separate thread for one message. An IOException is only logged, so that
	 * message is dropped and not retried.
	 */
	private void asyncDeliver(final JSONObject event) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ClientDelivery delivery = new ClientDelivery();
				delivery.addMessage(event);
				try {
					api.deliver(delivery);
				} catch (IOException e) {
					log.warn("could not contact mixpanel: %s", e.getMessage());
				}
			}
		}).start();
		
	}
	
	/**
	 * If the stored id still equals the key's default, a random UUID is stored in its place. Later
	 * runs then read back the same id. The value is read from prefs after the put, so the returned
	 * id is always the stored one.
	 */
	private static String getDistinctId(RequiringPrefs prefs) {
		final RequiringPrefs.PreferenceKeyString key = RequiringPrefs.PreferenceKeyString.DISTINCT_ID;
		if (prefs.get(key).equals(key.getDefaultValue())) {
			prefs.put(key, NullUtils.expectNonNull(UUID.randomUUID().toString()));
		}
		return prefs.get(key);
	}
	
	public void stopAndDispose() {
		log.info("disposing Mixpanel");
	}
	
}
