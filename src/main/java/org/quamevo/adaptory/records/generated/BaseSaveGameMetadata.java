package org.quamevo.adaptory.records.generated;

import java.io.IOException;
import java.time.OffsetDateTime;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.UserInterfaceStates;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.serialize.SaveGameMetadata;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * Represents the metadata of a save game file.
 */
@NonNullByDefault
public abstract class BaseSaveGameMetadata implements WorldSerializable, Immutable, NamedAttributes {
	private final String version;
	private final String publicVersion;
	private final String title;
	private final RequiringList<String> pawnNames;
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
	private final float totalAbsoluteDeltaX;
	private final float totalAbsoluteDeltaY;
	private final float totalAbsoluteDeltaZoom;
	private final UserInterfaceStates userInterfaceStates;
	private final boolean paused;
	private final Layers layer;
	private final float speed;

	/**
	 * Builds a new SaveGameMetadata.
	 * 
	 * @param attr
	 *            the attributes to create base instance from
	 */
	public BaseSaveGameMetadata(SaveGameMetadataAttributes attr) {
		// Fields are copied once from the attributes object and never reassigned afterwards, which
		// is what the Immutable marker relies on. Reference values are kept as the same objects
		// that attr returns.
		this.version = attr.getVersion();
		this.publicVersion = attr.getPublicVersion();
		this.title = attr.getTitle();
		this.pawnNames = attr.getPawnNames();
		this.tick = attr.getTick();
		this.ticksPerGameSecond = attr.getTicksPerGameSecond();
		this.day = attr.getDay();
		this.saveDate = attr.getSaveDate();
		this.autosave = attr.isAutosave();
		this.worldWidth = attr.getWorldWidth();
		this.worldHeight = attr.getWorldHeight();
		this.cameraPosition = attr.getCameraPosition();
		this.cameraZoom = attr.getCameraZoom();
		this.needsMigration = attr.isNeedsMigration();
		this.sessionPlayTimeSeconds = attr.getSessionPlayTimeSeconds();
		this.totalPlayTimeSeconds = attr.getTotalPlayTimeSeconds();
		this.sessionCount = attr.getSessionCount();
		this.booth = attr.isBooth();
		this.demo = attr.isDemo();
		this.totalAbsoluteDeltaX = attr.getTotalAbsoluteDeltaX();
		this.totalAbsoluteDeltaY = attr.getTotalAbsoluteDeltaY();
		this.totalAbsoluteDeltaZoom = attr.getTotalAbsoluteDeltaZoom();
		this.userInterfaceStates = attr.getUserInterfaceStates();
		this.paused = attr.isPaused();
		this.layer = attr.getLayer();
		this.speed = attr.getSpeed();
	}

	/**
	 * Gets the version.
	 * 
	 * @return the version
	 */
	public String getVersion() {
		return this.version;
	}

	/**
	 * Gets the publicVersion.
	 * 
	 * @return the publicVersion
	 */
	public String getPublicVersion() {
		return this.publicVersion;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Gets the pawnNames.
	 * 
	 * @return the pawnNames
	 */
	public RequiringList<String> getPawnNames() {
		return this.pawnNames;
	}

	/**
	 * Gets the tick.
	 * 
	 * @return the tick
	 */
	public int getTick() {
		return this.tick;
	}

	/**
	 * Gets the ticksPerGameSecond.
	 * 
	 * @return the ticksPerGameSecond
	 */
	public int getTicksPerGameSecond() {
		return this.ticksPerGameSecond;
	}

	/**
	 * Gets the day.
	 * 
	 * @return the day
	 */
	public float getDay() {
		return this.day;
	}

	/**
	 * Gets the saveDate.
	 * 
	 * @return the saveDate
	 */
	public OffsetDateTime getSaveDate() {
		return this.saveDate;
	}

	/**
	 * Gets the autosave.
	 * 
	 * @return the autosave
	 */
	public boolean isAutosave() {
		return this.autosave;
	}

	/**
	 * Gets the worldWidth.
	 * 
	 * @return the worldWidth
	 */
	public int getWorldWidth() {
		return this.worldWidth;
	}

	/**
	 * Gets the worldHeight.
	 * 
	 * @return the worldHeight
	 */
	public int getWorldHeight() {
		return this.worldHeight;
	}

	/**
	 * Gets the cameraPosition.
	 * 
	 * @return the cameraPosition
	 */
	public WorldPoint2F getCameraPosition() {
		return this.cameraPosition;
	}

	/**
	 * Gets the cameraZoom.
	 * 
	 * @return the cameraZoom
	 */
	public float getCameraZoom() {
		return this.cameraZoom;
	}

	/**
	 * Gets the needsMigration.
	 * 
	 * @return the needsMigration
	 */
	public boolean isNeedsMigration() {
		return this.needsMigration;
	}

	/**
	 * Gets the sessionPlayTimeSeconds.
	 * 
	 * @return the sessionPlayTimeSeconds
	 */
	public long getSessionPlayTimeSeconds() {
		return this.sessionPlayTimeSeconds;
	}

	/**
	 * Gets the totalPlayTimeSeconds.
	 * 
	 * @return the totalPlayTimeSeconds
	 */
	public long getTotalPlayTimeSeconds() {
		return this.totalPlayTimeSeconds;
	}

	/**
	 * Gets the sessionCount.
	 * 
	 * @return the sessionCount
	 */
	public int getSessionCount() {
		return this.sessionCount;
	}

	/**
	 * Gets the booth.
	 * 
	 * @return the booth
	 */
	public boolean isBooth() {
		return this.booth;
	}

	/**
	 * Gets the demo.
	 * 
	 * @return the demo
	 */
	public boolean isDemo() {
		return this.demo;
	}

	/**
	 * Gets the totalAbsoluteDeltaX.
	 * 
	 * @return the totalAbsoluteDeltaX
	 */
	public float getTotalAbsoluteDeltaX() {
		return this.totalAbsoluteDeltaX;
	}

	/**
	 * @return true if this has totalAbsoluteDeltaX, else false
	 */
	public boolean hasTotalAbsoluteDeltaX() {
		// Only a strictly positive value counts as present, so zero, negative values and NaN all
		// report false. For example 0.0f gives false and 0.5f gives true.
		return getTotalAbsoluteDeltaX() > 0;
	}

	/**
	 * Gets the totalAbsoluteDeltaY.
	 * 
	 * @return the totalAbsoluteDeltaY
	 */
	public float getTotalAbsoluteDeltaY() {
		return this.totalAbsoluteDeltaY;
	}

	/**
	 * @return true if this has totalAbsoluteDeltaY, else false
	 */
	public boolean hasTotalAbsoluteDeltaY() {
		// Same rule as hasTotalAbsoluteDeltaX: zero, negative values and NaN report false.
		return getTotalAbsoluteDeltaY() > 0;
	}

	/**
	 * Gets the totalAbsoluteDeltaZoom.
	 * 
	 * @return the totalAbsoluteDeltaZoom
	 */
	public float getTotalAbsoluteDeltaZoom() {
		return this.totalAbsoluteDeltaZoom;
	}

	/**
	 * @return true if this has totalAbsoluteDeltaZoom, else false
	 */
	public boolean hasTotalAbsoluteDeltaZoom() {
		// Same rule as hasTotalAbsoluteDeltaX: zero, negative values and NaN report false.
		return getTotalAbsoluteDeltaZoom() > 0;
	}

	/**
	 * Gets the userInterfaceStates.
	 * 
	 * @return the userInterfaceStates
	 */
	public UserInterfaceStates getUserInterfaceStates() {
		return this.userInterfaceStates;
	}

	/**
	 * Gets the paused.
	 * 
	 * @return the paused
	 */
	public boolean isPaused() {
		return this.paused;
	}

	/**
	 * Gets the layer.
	 * 
	 * @return the layer
	 */
	public Layers getLayer() {
		return this.layer;
	}

	/**
	 * Gets the speed.
	 * 
	 * @return the speed
	 */
	public float getSpeed() {
		return this.speed;
	}

	/**
	 * The map is declared with nullable values while the getters are non-null under
	 * NonNullByDefault, so the null-analysis warning raised by the boxed and generic puts is
	 * suppressed for this method only.
	 */
	@SuppressWarnings("null")
	@Override
	public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("version", getVersion());
		buf.putUnique("publicVersion", getPublicVersion());
		buf.putUnique("title", getTitle());
		buf.putUnique("pawnNames", getPawnNames());
		buf.putUnique("tick", getTick());
		buf.putUnique("ticksPerGameSecond", getTicksPerGameSecond());
		buf.putUnique("day", getDay());
		buf.putUnique("saveDate", getSaveDate());
		buf.putUnique("autosave", isAutosave());
		buf.putUnique("worldWidth", getWorldWidth());
		buf.putUnique("worldHeight", getWorldHeight());
		buf.putUnique("cameraPosition", getCameraPosition());
		buf.putUnique("cameraZoom", getCameraZoom());
		buf.putUnique("needsMigration", isNeedsMigration());
		buf.putUnique("sessionPlayTimeSeconds", getSessionPlayTimeSeconds());
		buf.putUnique("totalPlayTimeSeconds", getTotalPlayTimeSeconds());
		buf.putUnique("sessionCount", getSessionCount());
		buf.putUnique("booth", isBooth());
		buf.putUnique("demo", isDemo());
		buf.putUnique("totalAbsoluteDeltaX", getTotalAbsoluteDeltaX());
		buf.putUnique("totalAbsoluteDeltaY", getTotalAbsoluteDeltaY());
		buf.putUnique("totalAbsoluteDeltaZoom", getTotalAbsoluteDeltaZoom());
		buf.putUnique("userInterfaceStates", getUserInterfaceStates());
		buf.putUnique("paused", isPaused());
		buf.putUnique("layer", getLayer());
		buf.putUnique("speed", getSpeed());
		return buf;
	}

	@Override
	public Class<?> getNamedAttributeType(String attributeName) {
		// Returns the declared Java type of each key produced by toNamedAttributesMap. Primitive
		// fields report the primitive class, for example int.class for tick, even though the map
		// itself holds the boxed value. pawnNames reports only the raw RequiringList class, so the
		// String element type is not visible from here.
		switch (attributeName) {
		case "version":
			return String.class;
		case "publicVersion":
			return String.class;
		case "title":
			return String.class;
		case "pawnNames":
			return RequiringList.class;
		case "tick":
			return int.class;
		case "ticksPerGameSecond":
			return int.class;
		case "day":
			return float.class;
		case "saveDate":
			return OffsetDateTime.class;
		case "autosave":
			return boolean.class;
		case "worldWidth":
			return int.class;
		case "worldHeight":
			return int.class;
		case "cameraPosition":
			return WorldPoint2F.class;
		case "cameraZoom":
			return float.class;
		case "needsMigration":
			return boolean.class;
		case "sessionPlayTimeSeconds":
			return long.class;
		case "totalPlayTimeSeconds":
			return long.class;
		case "sessionCount":
			return int.class;
		case "booth":
			return boolean.class;
		case "demo":
			return boolean.class;
		case "totalAbsoluteDeltaX":
			return float.class;
		case "totalAbsoluteDeltaY":
			return float.class;
		case "totalAbsoluteDeltaZoom":
			return float.class;
		case "userInterfaceStates":
			return UserInterfaceStates.class;
		case "paused":
			return boolean.class;
		case "layer":
			return Layers.class;
		case "speed":
			return float.class;
		default:
			// Any name outside the fixed set is rejected with an exception instead of returning
			// null, so callers must only ask for keys this class defines.
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown attribute '%s'", attributeName));
		}
	}

	/**
	 * Builds a new SaveGameMetadata with the given version.
	 * 
	 * @param version
	 *            the version to include in the result
	 * 
	 * @return a new instance with the given version
	 */
	public SaveGameMetadata newInstanceWithVersion(String version) {
		// Every newInstanceWith method rebuilds the full attribute set, copying each field through
		// its getter except the one being replaced. The argument order must match the
		// SaveGameMetadataAttributes constructor exactly, because many neighbouring parameters
		// share a type (several booleans, floats and ints) and a swap would still compile. The
		// leading false is passed the same way by every copy method. Reference fields such as
		// pawnNames, cameraPosition and userInterfaceStates are passed through as the same
		// objects, not rebuilt.
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, version, getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		// Returns the concrete SaveGameMetadata subclass rather than this base type, so overrides
		// in the subclass take part in the new instance.
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given publicVersion.
	 * 
	 * @param publicVersion
	 *            the publicVersion to include in the result
	 * 
	 * @return a new instance with the given publicVersion
	 */
	public SaveGameMetadata newInstanceWithPublicVersion(String publicVersion) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), publicVersion, getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given title.
	 * 
	 * @param title
	 *            the title to include in the result
	 * 
	 * @return a new instance with the given title
	 */
	public SaveGameMetadata newInstanceWithTitle(String title) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), title, getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given pawnNames.
	 * 
	 * @param pawnNames
	 *            the pawnNames to include in the result
	 * 
	 * @return a new instance with the given pawnNames
	 */
	public SaveGameMetadata newInstanceWithPawnNames(RequiringList<String> pawnNames) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), pawnNames, getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given tick.
	 * 
	 * @param tick
	 *            the tick to include in the result
	 * 
	 * @return a new instance with the given tick
	 */
	public SaveGameMetadata newInstanceWithTick(int tick) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), tick, getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given ticksPerGameSecond.
	 * 
	 * @param ticksPerGameSecond
	 *            the ticksPerGameSecond to include in the result
	 * 
	 * @return a new instance with the given ticksPerGameSecond
	 */
	public SaveGameMetadata newInstanceWithTicksPerGameSecond(int ticksPerGameSecond) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), ticksPerGameSecond, getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given day.
	 * 
	 * @param day
	 *            the day to include in the result
	 * 
	 * @return a new instance with the given day
	 */
	public SaveGameMetadata newInstanceWithDay(float day) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), day, getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given saveDate.
	 * 
	 * @param saveDate
	 *            the saveDate to include in the result
	 * 
	 * @return a new instance with the given saveDate
	 */
	public SaveGameMetadata newInstanceWithSaveDate(OffsetDateTime saveDate) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), saveDate, isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given autosave.
	 * 
	 * @param autosave
	 *            the autosave to include in the result
	 * 
	 * @return a new instance with the given autosave
	 */
	public SaveGameMetadata newInstanceWithAutosave(boolean autosave) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), autosave, getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given worldWidth.
	 * 
	 * @param worldWidth
	 *            the worldWidth to include in the result
	 * 
	 * @return a new instance with the given worldWidth
	 */
	public SaveGameMetadata newInstanceWithWorldWidth(int worldWidth) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), worldWidth, getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given worldHeight.
	 * 
	 * @param worldHeight
	 *            the worldHeight to include in the result
	 * 
	 * @return a new instance with the given worldHeight
	 */
	public SaveGameMetadata newInstanceWithWorldHeight(int worldHeight) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), worldHeight, getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given cameraPosition.
	 * 
	 * @param cameraPosition
	 *            the cameraPosition to include in the result
	 * 
	 * @return a new instance with the given cameraPosition
	 */
	public SaveGameMetadata newInstanceWithCameraPosition(WorldPoint2F cameraPosition) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), cameraPosition, getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given cameraZoom.
	 * 
	 * @param cameraZoom
	 *            the cameraZoom to include in the result
	 * 
	 * @return a new instance with the given cameraZoom
	 */
	public SaveGameMetadata newInstanceWithCameraZoom(float cameraZoom) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), cameraZoom, isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given needsMigration.
	 * 
	 * @param needsMigration
	 *            the needsMigration to include in the result
	 * 
	 * @return a new instance with the given needsMigration
	 */
	public SaveGameMetadata newInstanceWithNeedsMigration(boolean needsMigration) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), needsMigration, getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given sessionPlayTimeSeconds.
	 * 
	 * @param sessionPlayTimeSeconds
	 *            the sessionPlayTimeSeconds to include in the result
	 * 
	 * @return a new instance with the given sessionPlayTimeSeconds
	 */
	public SaveGameMetadata newInstanceWithSessionPlayTimeSeconds(long sessionPlayTimeSeconds) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), sessionPlayTimeSeconds, getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given totalPlayTimeSeconds.
	 * 
	 * @param totalPlayTimeSeconds
	 *            the totalPlayTimeSeconds to include in the result
	 * 
	 * @return a new instance with the given totalPlayTimeSeconds
	 */
	public SaveGameMetadata newInstanceWithTotalPlayTimeSeconds(long totalPlayTimeSeconds) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), totalPlayTimeSeconds, getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given sessionCount.
	 * 
	 * @param sessionCount
	 *            the sessionCount to include in the result
	 * 
	 * @return a new instance with the given sessionCount
	 */
	public SaveGameMetadata newInstanceWithSessionCount(int sessionCount) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), sessionCount, isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given booth.
	 * 
	 * @param booth
	 *            the booth to include in the result
	 * 
	 * @return a new instance with the given booth
	 */
	public SaveGameMetadata newInstanceWithBooth(boolean booth) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), booth, isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given demo.
	 * 
	 * @param demo
	 *            the demo to include in the result
	 * 
	 * @return a new instance with the given demo
	 */
	public SaveGameMetadata newInstanceWithDemo(boolean demo) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), demo, getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given totalAbsoluteDeltaX.
	 * 
	 * @param totalAbsoluteDeltaX
	 *            the totalAbsoluteDeltaX to include in the result
	 * 
	 * @return a new instance with the given totalAbsoluteDeltaX
	 */
	public SaveGameMetadata newInstanceWithTotalAbsoluteDeltaX(float totalAbsoluteDeltaX) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), totalAbsoluteDeltaX, getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given totalAbsoluteDeltaY.
	 * 
	 * @param totalAbsoluteDeltaY
	 *            the totalAbsoluteDeltaY to include in the result
	 * 
	 * @return a new instance with the given totalAbsoluteDeltaY
	 */
	public SaveGameMetadata newInstanceWithTotalAbsoluteDeltaY(float totalAbsoluteDeltaY) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), totalAbsoluteDeltaY, getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given totalAbsoluteDeltaZoom.
	 * 
	 * @param totalAbsoluteDeltaZoom
	 *            the totalAbsoluteDeltaZoom to include in the result
	 * 
	 * @return a new instance with the given totalAbsoluteDeltaZoom
	 */
	public SaveGameMetadata newInstanceWithTotalAbsoluteDeltaZoom(float totalAbsoluteDeltaZoom) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), totalAbsoluteDeltaZoom, getUserInterfaceStates(), isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given userInterfaceStates.
	 * 
	 * @param userInterfaceStates
	 *            the userInterfaceStates to include in the result
	 * 
	 * @return a new instance with the given userInterfaceStates
	 */
	public SaveGameMetadata newInstanceWithUserInterfaceStates(UserInterfaceStates userInterfaceStates) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), userInterfaceStates, isPaused(), getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given paused.
	 * 
	 * @param paused
	 *            the paused to include in the result
	 * 
	 * @return a new instance with the given paused
	 */
	public SaveGameMetadata newInstanceWithPaused(boolean paused) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), paused, getLayer(), getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given layer.
	 * 
	 * @param layer
	 *            the layer to include in the result
	 * 
	 * @return a new instance with the given layer
	 */
	public SaveGameMetadata newInstanceWithLayer(Layers layer) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), layer, getSpeed());
		return new SaveGameMetadata(attr);
	}

	/**
	 * Builds a new SaveGameMetadata with the given speed.
	 * 
	 * @param speed
	 *            the speed to include in the result
	 * 
	 * @return a new instance with the given speed
	 */
	public SaveGameMetadata newInstanceWithSpeed(float speed) {
		SaveGameMetadataAttributes attr = new SaveGameMetadataAttributes(false, getVersion(), getPublicVersion(), getTitle(), getPawnNames(), getTick(), getTicksPerGameSecond(), getDay(), getSaveDate(), isAutosave(), getWorldWidth(), getWorldHeight(), getCameraPosition(), getCameraZoom(), isNeedsMigration(), getSessionPlayTimeSeconds(), getTotalPlayTimeSeconds(), getSessionCount(), isBooth(), isDemo(), getTotalAbsoluteDeltaX(), getTotalAbsoluteDeltaY(), getTotalAbsoluteDeltaZoom(), getUserInterfaceStates(), isPaused(), getLayer(), speed);
		return new SaveGameMetadata(attr);
	}

	@Override
	public void serializeToJson(BetterJsonWriter json) throws IOException {
		// Fields are written in declaration order inside a single JSON object. Each one is written
		// as a name followed by exactly one value, so a name without a matching value, or a value
		// without a name, would leave the object unbalanced.
		json.beginObject();
		String version = getVersion();
		json.name("version");
		json.value(version);
		String publicVersion = getPublicVersion();
		json.name("publicVersion");
		json.value(publicVersion);
		String title = getTitle();
		json.name("title");
		json.value(title);
		RequiringList<String> pawnNames = getPawnNames();
		json.name("pawnNames");
		// The list is written through the shared string-list helper rather than json.value,
		// because the writer takes one scalar per value call.
		WorldSerializable.serializeStringList(pawnNames, json);
		int tick = getTick();
		json.name("tick");
		json.value(tick);
		int ticksPerGameSecond = getTicksPerGameSecond();
		json.name("ticksPerGameSecond");
		json.value(ticksPerGameSecond);
		float day = getDay();
		json.name("day");
		json.value(day);
		OffsetDateTime saveDate = getSaveDate();
		json.name("saveDate");
		// The timestamp is written through SpecialWorldSerializer, with this object passed as the
		// owner, because OffsetDateTime does not serialize itself the way the world types below
		// do.
		SpecialWorldSerializer.serializeToJson(this, saveDate, json);
		boolean autosave = isAutosave();
		json.name("autosave");
		json.value(autosave);
		int worldWidth = getWorldWidth();
		json.name("worldWidth");
		json.value(worldWidth);
		int worldHeight = getWorldHeight();
		json.name("worldHeight");
		json.value(worldHeight);
		WorldPoint2F cameraPosition = getCameraPosition();
		json.name("cameraPosition");
		// Nested types write their own JSON representation directly after the name. This holds for
		// the camera position, the user interface states and the layer.
		cameraPosition.serializeToJson(json);
		float cameraZoom = getCameraZoom();
		json.name("cameraZoom");
		json.value(cameraZoom);
		boolean needsMigration = isNeedsMigration();
		json.name("needsMigration");
		json.value(needsMigration);
		long sessionPlayTimeSeconds = getSessionPlayTimeSeconds();
		json.name("sessionPlayTimeSeconds");
		// Play times are long values and are written as long without narrowing.
		json.value(sessionPlayTimeSeconds);
		long totalPlayTimeSeconds = getTotalPlayTimeSeconds();
		json.name("totalPlayTimeSeconds");
		json.value(totalPlayTimeSeconds);
		int sessionCount = getSessionCount();
		json.name("sessionCount");
		json.value(sessionCount);
		boolean booth = isBooth();
		json.name("booth");
		json.value(booth);
		boolean demo = isDemo();
		json.name("demo");
		json.value(demo);
		float totalAbsoluteDeltaX = getTotalAbsoluteDeltaX();
		json.name("totalAbsoluteDeltaX");
		json.value(totalAbsoluteDeltaX);
		float totalAbsoluteDeltaY = getTotalAbsoluteDeltaY();
		json.name("totalAbsoluteDeltaY");
		json.value(totalAbsoluteDeltaY);
		float totalAbsoluteDeltaZoom = getTotalAbsoluteDeltaZoom();
		json.name("totalAbsoluteDeltaZoom");
		json.value(totalAbsoluteDeltaZoom);
		UserInterfaceStates userInterfaceStates = getUserInterfaceStates();
		json.name("userInterfaceStates");
		userInterfaceStates.serializeToJson(json);
		boolean paused = isPaused();
		json.name("paused");
		json.value(paused);
		Layers layer = getLayer();
		json.name("layer");
		layer.serializeToJson(json);
		float speed = getSpeed();
		json.name("speed");
		json.value(speed);
		// The object is closed only after all fields have been written. An exception thrown
		// partway through leaves the writer with an open object.
		json.endObject();
	}

	/**
	 * Reads a new SaveGameMetadata from JSON.
	 * 
	 * @param json
	 *            the JSON to read the object from
	 * @param types
	 *            the type database
	 * 
	 * @return a new SaveGameMetadata
	 * @throws IOException
	 *             if the JSON could not be read
	 */
	public static SaveGameMetadata serializeFromJson(BetterJsonReader json, GlobalGameTypeDatabase types)
			throws IOException {
		// The actual field parsing lives in SaveGameMetadataAttributes, and this method only wraps
		// the result in a SaveGameMetadata. The type database is passed through unchanged for that
		// parsing.
		SaveGameMetadataAttributes attr = SaveGameMetadataAttributes.serializeFromJson(json, types);
		return new SaveGameMetadata(attr);
	}

}
