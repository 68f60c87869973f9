/*
 * Holds the settings of a world buff type: an FMOD snapshot path, an optional looping FMOD event,
 * two daylight multipliers, a tick count and two flags. load fills these from a
 * RequiringProperties source, using a fallback for each key that is absent. The constructors only
 * forward to CommonLoadedType, and WorldBuffTypesLoader builds the concrete WorldBuffType for an
 * AbstractLoader. Each attribute has a getter, a deprecated setter that also calls
 * CommonWorldDatabases.forceDatabasesToBeReloadedNextTime, and an init method that only assigns;
 * the two nullable attributes also get require and has checks. toNamedAttributesMap and
 * getNamedAttributeType expose the same attribute names, assertValid checks the float multipliers,
 * and serializeFromJson turns a saved id into the world's existing instance.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

 /**
  * Abstract because the concrete WorldBuffType supplies getSelfInstance, and both the loader and
  * serializeFromJson hand out WorldBuffType rather than this base type.
  */
 public abstract class BaseWorldBuffType
        extends CommonLoadedType
        implements LoadedType, Immutable
{

    // these attributes all come from the loaded properties file
    private @Nullable String fmodSnapshotPath;
    /**
     * Stays null when the file has no soundLoop key, which is the case that hasSoundLoop and
     * requireSoundLoop test for.
     */
    private @Nullable OptionalFMODEvent soundLoop;
    /**
     * The primitive attributes take their DEFAULT_ constant when the key is missing, so unlike the
     * two nullable fields they never hold null.
     */
    private boolean triggersBuildingEvent;
    private float multiplyMinimumDaylightLightLevel;
    private float multiplyMaximumDaylightLightLevel;
    private int modifyDaylightLevelOverTicks;
    private boolean appliesAurora;

    // these are just the default values used if nothing is specified in the loaded file
    public static final boolean DEFAULT_TRIGGERS_BUILDING_EVENT = false;
    public static final float DEFAULT_MULTIPLY_MINIMUM_DAYLIGHT_LIGHT_LEVEL = 1.0F;
    public static final float DEFAULT_MULTIPLY_MAXIMUM_DAYLIGHT_LIGHT_LEVEL = 1.0F;
    /**
     * load uses this as the fallback for modifyDaylightLevelOverTicks, so a file that omits the
     * key gets 7, while the multipliers fall back to 1.0F and both flags to false.
     */
    public static final int DEFAULT_MODIFY_DAYLIGHT_LEVEL_OVER_TICKS = 7;
    public static final boolean DEFAULT_APPLIES_AURORA = false;



    @Deprecated
    @NonNullByDefault
    public BaseWorldBuffType(String id) {
        // Builds an instance from an id alone with a NullGameStateResolver, taking no file and no
        // properties source.
        super(id, new NullGameStateResolver());
    }

    @NonNullByDefault
    public BaseWorldBuffType(
            FileHandle file,
            @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        // Assumes a properties file by passing LoadedFileType.PROPERTIES; a file of another type
        // must name its LoadedFileType through the next constructor.
        this(file, CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseWorldBuffType(
            FileHandle file,
            CommonLoadedType.LoadedFileType fileType,
            @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        // This and the remaining constructors only forward to the matching CommonLoadedType
        // constructor; the attribute values themselves are assigned in load.
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseWorldBuffType(
            String id,
            FileHandle file,
            CommonLoadedType.LoadedFileType fileType,
            @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseWorldBuffType(
            String id,
            FileHandle file,
            RequiringProperties prop,
            @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        // Variant that receives an already built RequiringProperties together with the id and the
        // file.
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    @Override
    @NonNullByDefault
    protected void load(
            RequiringProperties prop,
            @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) {
        // Each key is read on its own with its own fallback, so the order of these assignments
        // does not matter. For example, a file containing only appliesAurora=true gives
        // appliesAurora true, both multipliers 1.0F, a tick count of 7, triggersBuildingEvent
        // false, and both nullable fields null.
        appliesAurora = prop.getBoolean("appliesAurora", DEFAULT_APPLIES_AURORA);
        // No DEFAULT_ constant exists for this key; the typed null fallback leaves the path unset
        // when the key is absent, so hasFmodSnapshotPath then returns false.
        fmodSnapshotPath = prop.getString("fmodSnapshotPath", (@Nullable String) null);
        modifyDaylightLevelOverTicks = prop.getInt("modifyDaylightLevelOverTicks", DEFAULT_MODIFY_DAYLIGHT_LEVEL_OVER_TICKS);
        multiplyMaximumDaylightLightLevel = prop.getFloat("multiplyMaximumDaylightLightLevel", DEFAULT_MULTIPLY_MAXIMUM_DAYLIGHT_LIGHT_LEVEL);
        multiplyMinimumDaylightLightLevel = prop.getFloat("multiplyMinimumDaylightLightLevel", DEFAULT_MULTIPLY_MINIMUM_DAYLIGHT_LIGHT_LEVEL);
        // The gameStateResolver given to load is passed on only for this key; no other key uses
        // it.
        soundLoop = prop.getOptionalFMODEvent("soundLoop", (@Nullable OptionalFMODEvent) null, gameStateResolver);
        triggersBuildingEvent = prop.getBoolean("triggersBuildingEvent", DEFAULT_TRIGGERS_BUILDING_EVENT);
    }

    /*
     * properties for fmodSnapshotPath
     */

    public @Nullable String getFmodSnapshotPath() {
        return fmodSnapshotPath;
    }

    // setters also force the databases to be reloaded next time
    @Deprecated
    public void setFmodSnapshotPath(@Nullable String fmodSnapshotPath) {
        // Because every deprecated setter pairs the assignment with a reload request, code that
        // only needs to fill in a field should call the matching init method instead.
        this.fmodSnapshotPath = fmodSnapshotPath;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initFmodSnapshotPath(@Nullable String fmodSnapshotPath) {
        // Assigns only and makes no reload request; every attribute below follows the same split
        // between set and init.
        this.fmodSnapshotPath = fmodSnapshotPath;
    }

    public @NonNull String requireFmodSnapshotPath() {
        // Reads through the getter rather than the field, so an override of getFmodSnapshotPath
        // also governs this check and hasFmodSnapshotPath.
        @Nullable String fmodSnapshotPath = getFmodSnapshotPath();
        if (fmodSnapshotPath == null) {
            // Fails fast instead of returning null, so callers that treat the path as optional
            // should test hasFmodSnapshotPath first.
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "fmodSnapshotPath", this));
        }
        return fmodSnapshotPath;
    }

    public boolean hasFmodSnapshotPath() {
        return getFmodSnapshotPath() != null;
    }

    /*
     * properties for soundLoop
     */

    public @Nullable OptionalFMODEvent getSoundLoop() {
        return soundLoop;
    }

    @Deprecated
    public void setSoundLoop(@Nullable OptionalFMODEvent soundLoop) {
        this.soundLoop = soundLoop;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initSoundLoop(@Nullable OptionalFMODEvent soundLoop) {
        this.soundLoop = soundLoop;
    }

    public @NonNull OptionalFMODEvent requireSoundLoop() {
        @Nullable OptionalFMODEvent soundLoop = getSoundLoop();
        // Follows the same contract as requireFmodSnapshotPath: a null value, whether from an
        // absent soundLoop key or from an init or set call with null, raises NullPointerException.
        if (soundLoop == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "soundLoop", this));
        }
        return soundLoop;
    }

    public boolean hasSoundLoop() {
        return getSoundLoop() != null;
    }

    /*
     * properties for triggersBuildingEvent
     */

    public boolean isTriggersBuildingEvent() {
        // Primitive attributes have no require or has methods, because they cannot be null.
        return triggersBuildingEvent;
    }

    @Deprecated
    public void setTriggersBuildingEvent(boolean triggersBuildingEvent) {
        this.triggersBuildingEvent = triggersBuildingEvent;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initTriggersBuildingEvent(boolean triggersBuildingEvent) {
        this.triggersBuildingEvent = triggersBuildingEvent;
    }

    /*
     * properties for multiplyMinimumDaylightLightLevel
     */

    public float getMultiplyMinimumDaylightLightLevel() {
        return multiplyMinimumDaylightLightLevel;
    }

    @Deprecated
    public void setMultiplyMinimumDaylightLightLevel(float multiplyMinimumDaylightLightLevel) {
        this.multiplyMinimumDaylightLightLevel = multiplyMinimumDaylightLightLevel;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initMultiplyMinimumDaylightLightLevel(float multiplyMinimumDaylightLightLevel) {
        this.multiplyMinimumDaylightLightLevel = multiplyMinimumDaylightLightLevel;
    }

    /*
     * properties for multiplyMaximumDaylightLightLevel
     */

    public float getMultiplyMaximumDaylightLightLevel() {
        return multiplyMaximumDaylightLightLevel;
    }

    @Deprecated
    public void setMultiplyMaximumDaylightLightLevel(float multiplyMaximumDaylightLightLevel) {
        this.multiplyMaximumDaylightLightLevel = multiplyMaximumDaylightLightLevel;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initMultiplyMaximumDaylightLightLevel(float multiplyMaximumDaylightLightLevel) {
        this.multiplyMaximumDaylightLightLevel = multiplyMaximumDaylightLightLevel;
    }

    /*
     * properties for modifyDaylightLevelOverTicks
     */

    public int getModifyDaylightLevelOverTicks() {
        return modifyDaylightLevelOverTicks;
    }

    @Deprecated
    public void setModifyDaylightLevelOverTicks(int modifyDaylightLevelOverTicks) {
        this.modifyDaylightLevelOverTicks = modifyDaylightLevelOverTicks;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initModifyDaylightLevelOverTicks(int modifyDaylightLevelOverTicks) {
        this.modifyDaylightLevelOverTicks = modifyDaylightLevelOverTicks;
    }

    /*
     * properties for appliesAurora
     */

    public boolean isAppliesAurora() {
        return appliesAurora;
    }

    @Deprecated
    public void setAppliesAurora(boolean appliesAurora) {
        this.appliesAurora = appliesAurora;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initAppliesAurora(boolean appliesAurora) {
        this.appliesAurora = appliesAurora;
    }


    @Override
    public void assertValid(@NonNull World world) {
        // The superclass checks run first and outside the try, so their exceptions propagate
        // unwrapped; only failures of the checks below are converted.
        super.assertValid(world);
        try {

            // Only the two float attributes are checked here; the int tick count and the flags get
            // no validation, and the nullable fields may remain null.
            SharedModelAssertions.assertNotNaN(this, getMultiplyMinimumDaylightLightLevel(), "multiplyMinimumDaylightLightLevel should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, getMultiplyMaximumDaylightLightLevel(), "multiplyMaximumDaylightLightLevel should not be NaN or Infinity");
        } catch (IllegalStateException e) {
            // The IllegalStateException from SharedModelAssertions is kept as the cause of the
            // WorldValidationException.
            throw new WorldValidationException(e);
        }
    }


    /**
     * Factory used by AbstractLoader: one overload takes no id and one takes an explicit id, each
     * matching a constructor above, and both return the concrete WorldBuffType.
     */
    @NonNullByDefault
    public static class WorldBuffTypesLoader extends AbstractLoader<WorldBuffType> {

        @Override
        protected WorldBuffType createNew(
                FileHandle f,
                CommonLoadedType.LoadedFileType fileType,
                @Nullable CommonWorldDatabases currentDatabase,
                GlobalGameStateResolver gameStateResolver) throws IOException {

            return new WorldBuffType(f, fileType, currentDatabase, gameStateResolver);
        }

        @Override
        protected WorldBuffType createNew(
                String id,
                FileHandle f,
                CommonLoadedType.LoadedFileType fileType,
                @Nullable CommonWorldDatabases currentDatabase,
                GlobalGameStateResolver gameStateResolver) throws IOException {
            return new WorldBuffType(id, f, fileType, currentDatabase, gameStateResolver);
        }

    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Builds a new map on every call; the eight keys are all different, so the putUnique calls
        // never receive the same key twice. Any attribute added later needs a key here and a
        // matching case in getNamedAttributeType.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        // Can store a null value, both here and for soundLoop, which is why the map's value type
        // is declared @Nullable.
        buf.putUnique("fmodSnapshotPath", getFmodSnapshotPath());
        buf.putUnique("soundLoop", getSoundLoop());
        // Primitive values are boxed here, so a tick count of 7 is stored as an Integer, while
        // getNamedAttributeType reports int.class for the same key.
        buf.putUnique("triggersBuildingEvent", isTriggersBuildingEvent());
        buf.putUnique("multiplyMinimumDaylightLightLevel", getMultiplyMinimumDaylightLightLevel());
        buf.putUnique("multiplyMaximumDaylightLightLevel", getMultiplyMaximumDaylightLightLevel());
        buf.putUnique("modifyDaylightLevelOverTicks", getModifyDaylightLevelOverTicks());
        buf.putUnique("appliesAurora", isAppliesAurora());
        return buf;
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        // Reports primitive classes (boolean.class, not Boolean.class) for primitive fields.
        switch (attributeName) {
            // The cases cover exactly the keys that toNamedAttributesMap writes; fmodSnapshotPath
            // reports String.class even though its value may be null.
            case "id":
                return String.class;
            case "fmodSnapshotPath":
                return String.class;
            case "soundLoop":
                return OptionalFMODEvent.class;
            case "triggersBuildingEvent":
                return boolean.class;
            case "multiplyMinimumDaylightLightLevel":
                return float.class;
            case "multiplyMaximumDaylightLightLevel":
                return float.class;
            case "modifyDaylightLevelOverTicks":
                return int.class;
            case "appliesAurora":
                return boolean.class;
        }
        // Any other name, for instance buildingChance, ends here with IllegalArgumentException; a
        // null name never reaches this line, because switching on a null String throws
        // NullPointerException.
        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
    }

    @NonNullByDefault
    @Override
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        // None of this type's attributes is an UntranslatedString, so a new, empty map is returned
        // on every call.
        RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();

        return result;
    }

    @NonNullByDefault
    public static WorldBuffType serializeFromJson(
            World world,
            BetterJsonReader json,
            GlobalGameTypeDatabase types) throws IOException {
        // Only the id is read from the JSON; no attribute values are deserialized here.
        String id = LoadedType.serializeIdFromJson(json);
        // Before the lookup, the id may be swapped for the value that RemovedWorldTypes returns.
        id = RemovedWorldTypes.possiblyReplaceWorldBuffType(id);
        // Looks the id up in the world instead of constructing a WorldBuffType;
        // requireWorldBuffType decides what happens when the id is unknown.
        return world.requireWorldBuffType(id);
    }

    /**
     * This instance, typed as the concrete WorldBuffType.
     */
    public abstract WorldBuffType getSelfInstance();
}
