/*
 * Carries a saved game's metadata as an immutable record: version strings, title, pawn names, tick
 * counters, play time, camera state, interface state and speed. serializeFromJson fills locals
 * with defaults and reads one JSON object into them key by key. It then checks that each
 * reference-typed value is non-null and passes all of them to the constructor. Only version,
 * publicVersion and pawnNames lack defaults, so a save missing any of those three keys is
 * rejected, while any other key may be absent.
 */
package org.quamevo.adaptory.records.generated;

import java.io.IOException;
import java.time.OffsetDateTime;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.UserInterfaceStates;
import org.quamevo.adaptory.gdx.OniGameCamera;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.json.BetterJsonReader;

@NonNullByDefault
public class SaveGameMetadataAttributes implements CommonModelAttributeMethods {
	private final String version;
	private final String publicVersion;
	private final String title;
	private final RequiringList<String> pawnNames;
	/**
	 * tick, ticksPerGameSecond and day are kept as separate values, and nothing here derives one
	 * of them from another.
	 */
	private final int tick;
	private final int ticksPerGameSecond;
	private final float day;
	private final OffsetDateTime saveDate;
	private final boolean autosave;
	private final int worldWidth;
	private final int worldHeight;
	private final WorldPoint2F cameraPosition;
	private final float cameraZoom;
	private final boolean needsMigration;
	private final long sessionPlayTimeSeconds;
	private final long totalPlayTimeSeconds;
	private final int sessionCount;
	private final boolean booth;
	private final boolean demo;
	/**
	 * The three totalAbsoluteDelta values are stored as read, and nothing here keeps them
	 * non-negative.
	 */
	private final float totalAbsoluteDeltaX;
	private final float totalAbsoluteDeltaY;
	private final float totalAbsoluteDeltaZoom;
	private final UserInterfaceStates userInterfaceStates;
	private final boolean paused;
	private final Layers layer;
	private final float speed;

	/**
	 * Stores each argument as given with no checks, so a caller who builds one directly bypasses
	 * the null checks in serializeFromJson.
	 */
	public SaveGameMetadataAttributes(boolean ignoredFirstAttribute, String version, String publicVersion, String title, RequiringList<String> pawnNames, int tick, int ticksPerGameSecond, float day, OffsetDateTime saveDate, boolean autosave, int worldWidth, int worldHeight, WorldPoint2F cameraPosition, float cameraZoom, boolean needsMigration, long sessionPlayTimeSeconds, long totalPlayTimeSeconds, int sessionCount, boolean booth, boolean demo, float totalAbsoluteDeltaX, float totalAbsoluteDeltaY, float totalAbsoluteDeltaZoom, UserInterfaceStates userInterfaceStates, boolean paused, Layers layer, float speed) {
		this.version = version;
		this.publicVersion = publicVersion;
		this.title = title;
		this.pawnNames = pawnNames;
		this.tick = tick;
		this.ticksPerGameSecond = ticksPerGameSecond;
		this.day = day;
		this.saveDate = saveDate;
		this.autosave = autosave;
		this.worldWidth = worldWidth;
		this.worldHeight = worldHeight;
		this.cameraPosition = cameraPosition;
		this.cameraZoom = cameraZoom;
		this.needsMigration = needsMigration;
		this.sessionPlayTimeSeconds = sessionPlayTimeSeconds;
		this.totalPlayTimeSeconds = totalPlayTimeSeconds;
		this.sessionCount = sessionCount;
		this.booth = booth;
		this.demo = demo;
		this.totalAbsoluteDeltaX = totalAbsoluteDeltaX;
		this.totalAbsoluteDeltaY = totalAbsoluteDeltaY;
		this.totalAbsoluteDeltaZoom = totalAbsoluteDeltaZoom;
		this.userInterfaceStates = userInterfaceStates;
		this.paused = paused;
		this.layer = layer;
		this.speed = speed;
	}

	
	public String getVersion() { return this.version; }
	
	public String getPublicVersion() { return this.publicVersion; }
	
	public String getTitle() { return this.title; }
	
	/**
	 * Returns the same list instance the record was built with.
	 */
	public RequiringList<String> getPawnNames() { return this.pawnNames; }
	
	public int getTick() { return this.tick; }
	
	public int getTicksPerGameSecond() { return this.ticksPerGameSecond; }
	
	public float getDay() { return this.day; }
	
	public OffsetDateTime getSaveDate() { return this.saveDate; }
	
	public boolean isAutosave() { return this.autosave; }
	
	public int getWorldWidth() { return this.worldWidth; }
	
	public int getWorldHeight() { return this.worldHeight; }
	
	public WorldPoint2F getCameraPosition() { return this.cameraPosition; }
	
	public float getCameraZoom() { return this.cameraZoom; }
	
	public boolean isNeedsMigration() { return this.needsMigration; }
	
	public long getSessionPlayTimeSeconds() { return this.sessionPlayTimeSeconds; }
	
	public long getTotalPlayTimeSeconds() { return this.totalPlayTimeSeconds; }
	
	public int getSessionCount() { return this.sessionCount; }
	
	public boolean isBooth() { return this.booth; }
	
	public boolean isDemo() { return this.demo; }
	
	public float getTotalAbsoluteDeltaX() { return this.totalAbsoluteDeltaX; }
	
	public float getTotalAbsoluteDeltaY() { return this.totalAbsoluteDeltaY; }
	
	public float getTotalAbsoluteDeltaZoom() { return this.totalAbsoluteDeltaZoom; }
	
	public UserInterfaceStates getUserInterfaceStates() { return this.userInterfaceStates; }
	
	public boolean isPaused() { return this.paused; }
	
	public Layers getLayer() { return this.layer; }
	
	public float getSpeed() { return this.speed; }
	

	/**
	 * Expects the reader at the start of an object and leaves it just after the matching end. Key
	 * order inside the object does not matter, and a key that appears twice keeps its last value.
	 */
	static public SaveGameMetadataAttributes serializeFromJson(BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		// A null start marks a required key: version, publicVersion and pawnNames must appear in
		// the JSON, or the checks below throw.
		String version = null;
		String publicVersion = null;
		// Defaults for missing keys: an object holding only version, publicVersion and pawnNames
		// ["p1"] yields title "unnamed", 24 ticks per game second, camera zoom 0.4 and speed 1.0.
		String title = "unnamed";
		RequiringList<String> pawnNames = null;
		int tick = 0;
		int ticksPerGameSecond = 24;
		float day = 0.0f;
		// A missing saveDate becomes OffsetDateTime.MIN, the earliest value that type can hold,
		// which compares before every other date.
		OffsetDateTime saveDate = OffsetDateTime.MIN;
		boolean autosave = false;
		int worldWidth = 0;
		int worldHeight = 0;
		// Without a cameraPosition key, every record refers to this one shared constant instance.
		WorldPoint2F cameraPosition = OniGameCamera.INITIAL_MAP_POSITION;
		float cameraZoom = 0.4f;
		boolean needsMigration = false;
		long sessionPlayTimeSeconds = 0L;
		long totalPlayTimeSeconds = 0L;
		int sessionCount = 0;
		boolean booth = false;
		boolean demo = false;
		float totalAbsoluteDeltaX = 0f;
		float totalAbsoluteDeltaY = 0f;
		float totalAbsoluteDeltaZoom = 0f;
		// Unlike the camera default, a new UserInterfaceStates is created on each call, so records
		// read without this key do not share one.
		UserInterfaceStates userInterfaceStates = new UserInterfaceStates();
		boolean paused = false;
		Layers layer = GameControls.DEFAULT_LAYER;
		float speed = 1.0f;
		
		json.beginObject();
		while (json.hasNext()) {
			String jsonKey = json.nextName();
			switch (jsonKey) {
				case "version":
					version = json.nextString();
					break;
				case "publicVersion":
					publicVersion = json.nextString();
					break;
				case "title":
					title = json.nextString();
					break;
				case "pawnNames":
					pawnNames = WorldSerializable.unserializeStringList(json);
					break;
				case "tick":
					tick = json.nextInt();
					break;
				case "ticksPerGameSecond":
					ticksPerGameSecond = json.nextInt();
					break;
				case "day":
					day = json.nextFloat();
					break;
				case "saveDate":
					// Nested values such as saveDate, cameraPosition, userInterfaceStates and
					// layer go to their own readers. Each of those must consume exactly its value,
					// so that the loop resumes at the next key.
					saveDate = SpecialWorldSerializer.unserializeOffsetDateTime(json);
					break;
				case "autosave":
					autosave = json.nextBoolean();
					break;
				case "worldWidth":
					worldWidth = json.nextInt();
					break;
				case "worldHeight":
					worldHeight = json.nextInt();
					break;
				case "cameraPosition":
					cameraPosition = WorldPoint2F.serializeFromJson(json, types);
					break;
				case "cameraZoom":
					cameraZoom = json.nextFloat();
					break;
				case "needsMigration":
					needsMigration = json.nextBoolean();
					break;
				case "sessionPlayTimeSeconds":
					sessionPlayTimeSeconds = json.nextLong();
					break;
				case "totalPlayTimeSeconds":
					totalPlayTimeSeconds = json.nextLong();
					break;
				case "sessionCount":
					sessionCount = json.nextInt();
					break;
				case "booth":
					booth = json.nextBoolean();
					break;
				case "demo":
					demo = json.nextBoolean();
					break;
				case "totalAbsoluteDeltaX":
					totalAbsoluteDeltaX = json.nextFloat();
					break;
				case "totalAbsoluteDeltaY":
					totalAbsoluteDeltaY = json.nextFloat();
					break;
				case "totalAbsoluteDeltaZoom":
					totalAbsoluteDeltaZoom = json.nextFloat();
					break;
				case "userInterfaceStates":
					userInterfaceStates = UserInterfaceStates.serializeFromJson(json, types);
					break;
				case "paused":
					paused = json.nextBoolean();
					break;
				case "layer":
					layer = Layers.serializeFromJson(json, types);
					break;
				case "speed":
					speed = json.nextFloat();
					break;
				// An unrecognized key is skipped along with its whole value, so extra fields in a
				// save do not stop the read.
				default:
					json.skipValue();
			}
		}
		json.endObject();
		

		
		// Primitive fields need no check. The reference fields other than version, publicVersion
		// and pawnNames start non-null, so their checks fire only when a nested reader or
		// nextString returned null.
		if (version == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "version"));
		}
		
		if (publicVersion == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "publicVersion"));
		}
		
		if (title == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "title"));
		}
		
		if (pawnNames == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "pawnNames"));
		}
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		if (saveDate == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "saveDate"));
		}
		
		
		
		
		if (cameraPosition == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "cameraPosition"));
		}
		
		
		
		
		
		
		
		
		
		if (userInterfaceStates == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "userInterfaceStates"));
		}
		
		
		
		if (layer == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "layer"));
		}
		
		// Arguments must follow the constructor's declared order. Many neighbours share a type,
		// such as the three float deltas or the two int world sizes, so swapping two of them still
		// compiles.
		return new SaveGameMetadataAttributes(false, version, publicVersion, title, pawnNames, tick, ticksPerGameSecond, day, saveDate, autosave, worldWidth, worldHeight, cameraPosition, cameraZoom, needsMigration, sessionPlayTimeSeconds, totalPlayTimeSeconds, sessionCount, booth, demo, totalAbsoluteDeltaX, totalAbsoluteDeltaY, totalAbsoluteDeltaZoom, userInterfaceStates, paused, layer, speed);
	}
	
}
