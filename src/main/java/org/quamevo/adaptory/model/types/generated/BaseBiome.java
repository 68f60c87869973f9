/*
 * Holds one biome's data-file attributes: selection points, debug and background colours, depth
 * and distance-from-ship override ranges, element map axes and points, blob generators,
 * inserted-between rules, cave and spring element ids, ambience sounds and a background texture
 * offset. The load override reads every key from a RequiringProperties and then rejects nulls in
 * the fields declared non-null. Each attribute has a getter, a deprecated setter that also calls
 * CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true), and an init method that only
 * assigns; most also have require and has helpers. assertValid checks the values against a World,
 * toNamedAttributesMap and getNamedAttributeType expose them by name, and BiomesLoader and
 * serializeFromJson yield Biome instances.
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
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generation.BiomeGenerationAxis;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * Abstract, so it is never constructed directly here; BiomesLoader and serializeFromJson both
 * produce objects of type Biome.
 */
public abstract class BaseBiome extends org.quamevo.adaptory.game.CommonLoadedType implements org.quamevo.adaptory.game.LoadedType, Immutable {

    /**
     * Read from the "biomePoints" key with no fallback value, so the data file must provide it or
     * the null check in load fails.
     */
    private RequiringCollectionLoaders.BiomeSelectionPointCollection biomePoints;
    private Color debugColor;
    private Color backgroundColor;
    /**
     * Together with overrideDepthFrom and overrideDepthTo this forms one switch-plus-range group;
     * the defaults are off with a range of 0 to 1.
     */
    private boolean overrideDepth;
    private float overrideDepthFrom;
    private float overrideDepthTo;
    /**
     * Defaults to BiomeGenerationAxis.RICHNESS when the key is absent, and elementMapY defaults to
     * WEIRDNESS, so a file that sets neither still has both axes.
     */
    private BiomeGenerationAxis elementMapX;
    private BiomeGenerationAxis elementMapY;
    /**
     * Like biomePoints, this is read with no fallback and must come from the data file.
     */
    private RequiringCollectionLoaders.ElementMapPointCollection elementMapPoints;
    /**
     * blobGenerators and insertedBetween fall back to the empty-map value of their collection
     * type, so an absent key leaves an empty collection, not null.
     */
    private RequiringCollectionLoaders.BiomeBlobGeneratorCollection blobGenerators;
    private RequiringCollectionLoaders.ConflictingBiomesCollection insertedBetween;
    /**
     * Second switch-plus-range group; its range defaults to 0 to 0, unlike the depth range's 0 to
     * 1.
     */
    private boolean overrideDistanceFromShip;
    private float overrideDistanceFromShipFrom;
    private float overrideDistanceFromShipTo;
    /**
     * Falls back to DEFAULT_CAVE_ELEMENT_ID, "vacuum", when the key is absent.
     */
    private String caveElementId;
    /**
     * Falls back to a one-entry list holding "water" when the key is absent.
     */
    private RequiringList<@NonNull String> springElementIds;
    /**
     * Both ambience sounds fall back to null, making them the only reference fields that may stay
     * null after load.
     */
    private @Nullable OptionalFMODEvent ambienceSound;
    private @Nullable OptionalFMODEvent ambienceOneShotSound;
    /**
     * Required from the data file; assertValid restricts each coordinate to the inclusive range 0
     * to 3.
     */
    private IntPair backgroundTextureOffset;

    /**
     * These constants are the fallback values load passes to the property readers for the override
     * flags and ranges and for the cave element id.
     */
    public static final boolean DEFAULT_OVERRIDE_DEPTH = false;
    public static final float DEFAULT_OVERRIDE_DEPTH_FROM = 0f;
    public static final float DEFAULT_OVERRIDE_DEPTH_TO = 1f;
    public static final boolean DEFAULT_OVERRIDE_DISTANCE_FROM_SHIP = false;
    public static final float DEFAULT_OVERRIDE_DISTANCE_FROM_SHIP_FROM = 0f;
    /**
     * With both distance defaults at 0, hasOverrideDistanceFromShipFrom and
     * hasOverrideDistanceFromShipTo return false for a biome that sets neither key.
     */
    public static final float DEFAULT_OVERRIDE_DISTANCE_FROM_SHIP_TO = 0f;
    public static final @NonNull String DEFAULT_CAVE_ELEMENT_ID = "vacuum";

    /**
     * Creates a biome with only an id, using a game state resolver that resolves nothing.
     */
    @Deprecated @NonNullByDefault public BaseBiome(String id) {
        super(id, new org.quamevo.adaptory.model.types.NullGameStateResolver());
    }

    /**
     * Assumes a properties-format file and forwards to the constructor that takes an explicit file
     * type.
     */
    @NonNullByDefault public BaseBiome(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, org.quamevo.adaptory.model.types.GlobalGameStateResolver gameStateResolver) throws IOException {
        this(file, org.quamevo.adaptory.game.CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    /**
     * Passes everything to the superclass; BiomesLoader's id-less createNew builds Biome with this
     * same argument list.
     */
    @NonNullByDefault public BaseBiome(FileHandle file, org.quamevo.adaptory.game.CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, org.quamevo.adaptory.model.types.GlobalGameStateResolver gameStateResolver) throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    /**
     * Same as the previous constructor but with an explicit id; BiomesLoader's id-taking createNew
     * uses this shape.
     */
    @NonNullByDefault public BaseBiome(String id, FileHandle file, org.quamevo.adaptory.game.CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, org.quamevo.adaptory.model.types.GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    /**
     * Takes properties that are already parsed instead of a file type, handing both the file and
     * the parsed properties to the superclass.
     */
    @NonNullByDefault public BaseBiome(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, org.quamevo.adaptory.model.types.GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    /**
     * Keys are read in alphabetical order, which is safe because no read uses another field's
     * value. currentDatabase may be null and is forwarded only to the four collection readers.
     * Fields read with a fallback get that value when the key is absent; biomePoints,
     * elementMapPoints and backgroundTextureOffset are read without one.
     */
    @Override @NonNullByDefault protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, org.quamevo.adaptory.model.types.GlobalGameStateResolver gameStateResolver) {
        // Both sound reads use a null fallback and are not included in the null checks below.
        ambienceOneShotSound = prop.getOptionalFMODEvent("ambienceOneShotSound", (@Nullable OptionalFMODEvent) null, gameStateResolver);
        ambienceSound = prop.getOptionalFMODEvent("ambienceSound", (@Nullable OptionalFMODEvent) null, gameStateResolver);
        backgroundColor = prop.requireColor("backgroundColor", Color.BLACK);
        backgroundTextureOffset = prop.requireIntPair("backgroundTextureOffset");
        biomePoints = prop.requireBiomeSelectionPointCollection("biomePoints", currentDatabase, gameStateResolver);
        blobGenerators = prop.requireBiomeBlobGeneratorCollection("blobGenerators", RequiringCollectionLoaders.BiomeBlobGeneratorCollection.emptyMap(), currentDatabase, gameStateResolver);
        caveElementId = prop.requireString("caveElementId", DEFAULT_CAVE_ELEMENT_ID);
        debugColor = prop.requireColor("debugColor", Color.MAGENTA);
        elementMapPoints = prop.requireElementMapPointCollection("elementMapPoints", currentDatabase, gameStateResolver);
        elementMapX = prop.requireBiomeGenerationAxis("elementMapX", BiomeGenerationAxis.RICHNESS);
        elementMapY = prop.requireBiomeGenerationAxis("elementMapY", BiomeGenerationAxis.WEIRDNESS);
        insertedBetween = prop.requireConflictingBiomesCollection("insertedBetween", RequiringCollectionLoaders.ConflictingBiomesCollection.emptyMap(), currentDatabase, gameStateResolver);
        // The four override values use plain getBoolean/getFloat with the DEFAULT_ constants; as
        // primitives they need no null check.
        overrideDepth = prop.getBoolean("overrideDepth", DEFAULT_OVERRIDE_DEPTH);
        overrideDepthFrom = prop.getFloat("overrideDepthFrom", DEFAULT_OVERRIDE_DEPTH_FROM);
        overrideDepthTo = prop.getFloat("overrideDepthTo", DEFAULT_OVERRIDE_DEPTH_TO);
        overrideDistanceFromShip = prop.getBoolean("overrideDistanceFromShip", DEFAULT_OVERRIDE_DISTANCE_FROM_SHIP);
        overrideDistanceFromShipFrom = prop.getFloat("overrideDistanceFromShipFrom", DEFAULT_OVERRIDE_DISTANCE_FROM_SHIP_FROM);
        overrideDistanceFromShipTo = prop.getFloat("overrideDistanceFromShipTo", DEFAULT_OVERRIDE_DISTANCE_FROM_SHIP_TO);
        springElementIds = prop.requireStringList("springElementIds", RequiringArrayList.of("water"));

        // Each non-null reference field is checked once all reads are done, with a label naming
        // the field, so a missing required key surfaces here at load time instead of on first use.
        // The two sounds are skipped because they are declared nullable.
        NullUtils.requireNonNull("@NonNull biomePoints", biomePoints);
        NullUtils.requireNonNull("@NonNull debugColor", debugColor);
        NullUtils.requireNonNull("@NonNull backgroundColor", backgroundColor);
        NullUtils.requireNonNull("@NonNull elementMapX", elementMapX);
        NullUtils.requireNonNull("@NonNull elementMapY", elementMapY);
        NullUtils.requireNonNull("@NonNull elementMapPoints", elementMapPoints);
        NullUtils.requireNonNull("@NonNull blobGenerators", blobGenerators);
        NullUtils.requireNonNull("@NonNull insertedBetween", insertedBetween);
        NullUtils.requireNonNull("@NonNull caveElementId", caveElementId);
        NullUtils.requireNonNull("@NonNull springElementIds", springElementIds);
        NullUtils.requireNonNull("@NonNull backgroundTextureOffset", backgroundTextureOffset);
    }

    public RequiringCollectionLoaders.@NonNull BiomeSelectionPointCollection getBiomePoints() {
        return biomePoints;
    }

    /**
     * Besides assigning, flags the world databases for reload on their next use; code that fills a
     * biome during construction should call initBiomePoints to avoid that flag.
     */
    @Deprecated public void setBiomePoints(RequiringCollectionLoaders.@NonNull BiomeSelectionPointCollection biomePoints) {
        this.biomePoints = biomePoints;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Assigns only, with no reload flag.
     */
    public void initBiomePoints(RequiringCollectionLoaders.@NonNull BiomeSelectionPointCollection biomePoints) {
        this.biomePoints = biomePoints;
    }

    /**
     * Returns the getter's value but throws NullPointerException, naming the field and this biome,
     * if it is null; after a successful load the check in load means this does not throw.
     */
    public RequiringCollectionLoaders.@NonNull BiomeSelectionPointCollection requireBiomePoints() {
        RequiringCollectionLoaders.@NonNull BiomeSelectionPointCollection result = getBiomePoints();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "biomePoints", this));
        }
        return result;
    }

    /**
     * True whenever the field holds any collection, including an empty one.
     */
    public boolean hasBiomePoints() {
        return getBiomePoints() != null;
    }

    public @NonNull Color getDebugColor() {
        return debugColor;
    }

    /**
     * Same reload flag as every deprecated setter in this class.
     */
    @Deprecated public void setDebugColor(@NonNull Color debugColor) {
        this.debugColor = debugColor;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initDebugColor(@NonNull Color debugColor) {
        this.debugColor = debugColor;
    }

    /**
     * Throws NullPointerException with a message naming debugColor and this biome when the field
     * is null.
     */
    public @NonNull Color requireDebugColor() {
        @NonNull Color result = getDebugColor();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "debugColor", this));
        }
        return result;
    }

    /**
     * After load this is true, since debugColor falls back to Color.MAGENTA and is then
     * null-checked.
     */
    public boolean hasDebugColor() {
        return getDebugColor() != null;
    }

    public @NonNull Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Assigns and flags the databases for reload; initBackgroundColor assigns without the flag.
     */
    @Deprecated public void setBackgroundColor(@NonNull Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initBackgroundColor(@NonNull Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public @NonNull Color requireBackgroundColor() {
        @NonNull Color result = getBackgroundColor();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "backgroundColor", this));
        }
        return result;
    }

    /**
     * After load this is true, since the fallback is Color.BLACK.
     */
    public boolean hasBackgroundColor() {
        return getBackgroundColor() != null;
    }

    /**
     * Read as a plain boolean, so false both when the key is absent and when it is set to false.
     */
    public boolean isOverrideDepth() {
        return overrideDepth;
    }

    /**
     * Changes only the flag; the range values stay as they were.
     */
    @Deprecated public void setOverrideDepth(boolean overrideDepth) {
        this.overrideDepth = overrideDepth;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initOverrideDepth(boolean overrideDepth) {
        this.overrideDepth = overrideDepth;
    }

    public float getOverrideDepthFrom() {
        return overrideDepthFrom;
    }

    /**
     * No ordering against overrideDepthTo is enforced, either here or in assertValid.
     */
    @Deprecated public void setOverrideDepthFrom(float overrideDepthFrom) {
        this.overrideDepthFrom = overrideDepthFrom;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initOverrideDepthFrom(float overrideDepthFrom) {
        this.overrideDepthFrom = overrideDepthFrom;
    }

    /**
     * True only for a strictly positive value: 0.25 gives true, while the default 0 and any
     * negative value give false. There is no matching has method for overrideDepthTo.
     */
    public boolean hasOverrideDepthFrom() {
        return getOverrideDepthFrom() > 0f;
    }

    public float getOverrideDepthTo() {
        return overrideDepthTo;
    }

    /**
     * Flags the databases for reload like the other setters.
     */
    @Deprecated public void setOverrideDepthTo(float overrideDepthTo) {
        this.overrideDepthTo = overrideDepthTo;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initOverrideDepthTo(float overrideDepthTo) {
        this.overrideDepthTo = overrideDepthTo;
    }

    public @NonNull BiomeGenerationAxis getElementMapX() {
        return elementMapX;
    }

    /**
     * Assigns and flags reload; initElementMapX does the same assignment without the flag.
     */
    @Deprecated public void setElementMapX(@NonNull BiomeGenerationAxis elementMapX) {
        this.elementMapX = elementMapX;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initElementMapX(@NonNull BiomeGenerationAxis elementMapX) {
        this.elementMapX = elementMapX;
    }

    /**
     * Throws NullPointerException naming elementMapX when the field is null.
     */
    public @NonNull BiomeGenerationAxis requireElementMapX() {
        @NonNull BiomeGenerationAxis result = getElementMapX();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "elementMapX", this));
        }
        return result;
    }

    /**
     * True after load because the axis falls back to RICHNESS.
     */
    public boolean hasElementMapX() {
        return getElementMapX() != null;
    }

    public @NonNull BiomeGenerationAxis getElementMapY() {
        return elementMapY;
    }

    /**
     * Assigns and flags reload; initElementMapY skips the flag.
     */
    @Deprecated public void setElementMapY(@NonNull BiomeGenerationAxis elementMapY) {
        this.elementMapY = elementMapY;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initElementMapY(@NonNull BiomeGenerationAxis elementMapY) {
        this.elementMapY = elementMapY;
    }

    public @NonNull BiomeGenerationAxis requireElementMapY() {
        @NonNull BiomeGenerationAxis result = getElementMapY();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "elementMapY", this));
        }
        return result;
    }

    /**
     * True after load because the axis falls back to WEIRDNESS.
     */
    public boolean hasElementMapY() {
        return getElementMapY() != null;
    }

    public RequiringCollectionLoaders.@NonNull ElementMapPointCollection getElementMapPoints() {
        return elementMapPoints;
    }

    /**
     * Replaces the whole collection reference and flags the databases for reload.
     */
    @Deprecated public void setElementMapPoints(RequiringCollectionLoaders.@NonNull ElementMapPointCollection elementMapPoints) {
        this.elementMapPoints = elementMapPoints;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initElementMapPoints(RequiringCollectionLoaders.@NonNull ElementMapPointCollection elementMapPoints) {
        this.elementMapPoints = elementMapPoints;
    }

    /**
     * Throws NullPointerException naming elementMapPoints when it is null.
     */
    public RequiringCollectionLoaders.@NonNull ElementMapPointCollection requireElementMapPoints() {
        RequiringCollectionLoaders.@NonNull ElementMapPointCollection result = getElementMapPoints();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "elementMapPoints", this));
        }
        return result;
    }

    /**
     * Only tests for a reference; an empty collection still counts.
     */
    public boolean hasElementMapPoints() {
        return getElementMapPoints() != null;
    }

    public RequiringCollectionLoaders.@NonNull BiomeBlobGeneratorCollection getBlobGenerators() {
        return blobGenerators;
    }

    /**
     * Replaces the whole collection and flags reload.
     */
    @Deprecated public void setBlobGenerators(RequiringCollectionLoaders.@NonNull BiomeBlobGeneratorCollection blobGenerators) {
        this.blobGenerators = blobGenerators;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initBlobGenerators(RequiringCollectionLoaders.@NonNull BiomeBlobGeneratorCollection blobGenerators) {
        this.blobGenerators = blobGenerators;
    }

    public RequiringCollectionLoaders.@NonNull BiomeBlobGeneratorCollection requireBlobGenerators() {
        RequiringCollectionLoaders.@NonNull BiomeBlobGeneratorCollection result = getBlobGenerators();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "blobGenerators", this));
        }
        return result;
    }

    /**
     * True after load even when the key was absent, because the fallback is an empty map.
     */
    public boolean hasBlobGenerators() {
        return getBlobGenerators() != null;
    }

    public RequiringCollectionLoaders.@NonNull ConflictingBiomesCollection getInsertedBetween() {
        return insertedBetween;
    }

    /**
     * Replaces the whole collection and flags reload.
     */
    @Deprecated public void setInsertedBetween(RequiringCollectionLoaders.@NonNull ConflictingBiomesCollection insertedBetween) {
        this.insertedBetween = insertedBetween;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initInsertedBetween(RequiringCollectionLoaders.@NonNull ConflictingBiomesCollection insertedBetween) {
        this.insertedBetween = insertedBetween;
    }

    public RequiringCollectionLoaders.@NonNull ConflictingBiomesCollection requireInsertedBetween() {
        RequiringCollectionLoaders.@NonNull ConflictingBiomesCollection result = getInsertedBetween();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "insertedBetween", this));
        }
        return result;
    }

    /**
     * True after load even when the key was absent, because the fallback is an empty map.
     */
    public boolean hasInsertedBetween() {
        return getInsertedBetween() != null;
    }

    /**
     * Read as a plain boolean; false when the key is absent.
     */
    public boolean isOverrideDistanceFromShip() {
        return overrideDistanceFromShip;
    }

    @Deprecated public void setOverrideDistanceFromShip(boolean overrideDistanceFromShip) {
        this.overrideDistanceFromShip = overrideDistanceFromShip;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initOverrideDistanceFromShip(boolean overrideDistanceFromShip) {
        this.overrideDistanceFromShip = overrideDistanceFromShip;
    }

    public float getOverrideDistanceFromShipFrom() {
        return overrideDistanceFromShipFrom;
    }

    /**
     * No ordering against overrideDistanceFromShipTo is enforced here or in assertValid.
     */
    @Deprecated public void setOverrideDistanceFromShipFrom(float overrideDistanceFromShipFrom) {
        this.overrideDistanceFromShipFrom = overrideDistanceFromShipFrom;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initOverrideDistanceFromShipFrom(float overrideDistanceFromShipFrom) {
        this.overrideDistanceFromShipFrom = overrideDistanceFromShipFrom;
    }

    /**
     * Strictly positive test: 0.5 gives true, while the default 0 or a negative value gives false.
     */
    public boolean hasOverrideDistanceFromShipFrom() {
        return getOverrideDistanceFromShipFrom() > 0f;
    }

    public float getOverrideDistanceFromShipTo() {
        return overrideDistanceFromShipTo;
    }

    @Deprecated public void setOverrideDistanceFromShipTo(float overrideDistanceFromShipTo) {
        this.overrideDistanceFromShipTo = overrideDistanceFromShipTo;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initOverrideDistanceFromShipTo(float overrideDistanceFromShipTo) {
        this.overrideDistanceFromShipTo = overrideDistanceFromShipTo;
    }

    /**
     * Same strictly positive test for the upper bound, so a range set as -1 to 0 reports false for
     * both has methods.
     */
    public boolean hasOverrideDistanceFromShipTo() {
        return getOverrideDistanceFromShipTo() > 0f;
    }

    public @NonNull String getCaveElementId() {
        return caveElementId;
    }

    /**
     * Assigns and flags reload; initCaveElementId skips the flag.
     */
    @Deprecated public void setCaveElementId(@NonNull String caveElementId) {
        this.caveElementId = caveElementId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initCaveElementId(@NonNull String caveElementId) {
        this.caveElementId = caveElementId;
    }

    public @NonNull String requireCaveElementId() {
        @NonNull String result = getCaveElementId();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "caveElementId", this));
        }
        return result;
    }

    /**
     * True after load, since the fallback is "vacuum".
     */
    public boolean hasCaveElementId() {
        return getCaveElementId() != null;
    }

    public @NonNull RequiringList<@NonNull String> getSpringElementIds() {
        return springElementIds;
    }

    /**
     * Replaces the list reference and flags reload.
     */
    @Deprecated public void setSpringElementIds(@NonNull RequiringList<@NonNull String> springElementIds) {
        this.springElementIds = springElementIds;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initSpringElementIds(@NonNull RequiringList<@NonNull String> springElementIds) {
        this.springElementIds = springElementIds;
    }

    /**
     * Empties the list object in place instead of replacing it, so any reference earlier obtained
     * from getSpringElementIds sees the list become empty; it then flags the databases for reload.
     */
    @Deprecated public void clearSpringElementIds() {
        requireSpringElementIds().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public @NonNull RequiringList<@NonNull String> requireSpringElementIds() {
        @NonNull RequiringList<@NonNull String> result = getSpringElementIds();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "springElementIds", this));
        }
        return result;
    }

    /**
     * True for any list reference, including an empty one.
     */
    public boolean hasSpringElementIds() {
        return getSpringElementIds() != null;
    }

    public @Nullable OptionalFMODEvent getAmbienceSound() {
        return ambienceSound;
    }

    /**
     * Accepts null, which hasAmbienceSound then reports as absent.
     */
    @Deprecated public void setAmbienceSound(@Nullable OptionalFMODEvent ambienceSound) {
        this.ambienceSound = ambienceSound;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initAmbienceSound(@Nullable OptionalFMODEvent ambienceSound) {
        this.ambienceSound = ambienceSound;
    }

    /**
     * Unlike most require methods here, this one can throw after a normal load, since the field
     * stays null when the ambienceSound key is absent; call hasAmbienceSound first when the sound
     * is optional.
     */
    public @NonNull OptionalFMODEvent requireAmbienceSound() {
        OptionalFMODEvent result = getAmbienceSound();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "ambienceSound", this));
        }
        return result;
    }

    public boolean hasAmbienceSound() {
        return getAmbienceSound() != null;
    }

    public @Nullable OptionalFMODEvent getAmbienceOneShotSound() {
        return ambienceOneShotSound;
    }

    @Deprecated public void setAmbienceOneShotSound(@Nullable OptionalFMODEvent ambienceOneShotSound) {
        this.ambienceOneShotSound = ambienceOneShotSound;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initAmbienceOneShotSound(@Nullable OptionalFMODEvent ambienceOneShotSound) {
        this.ambienceOneShotSound = ambienceOneShotSound;
    }

    /**
     * Throws NullPointerException naming ambienceOneShotSound when no one-shot sound was loaded or
     * set.
     */
    public @NonNull OptionalFMODEvent requireAmbienceOneShotSound() {
        OptionalFMODEvent result = getAmbienceOneShotSound();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "ambienceOneShotSound", this));
        }
        return result;
    }

    /**
     * False when load fell back to null for this key or when null was set afterwards.
     */
    public boolean hasAmbienceOneShotSound() {
        return getAmbienceOneShotSound() != null;
    }

    public @NonNull IntPair getBackgroundTextureOffset() {
        return backgroundTextureOffset;
    }

    /**
     * Assigns and flags reload; assertValid enforces the coordinate range, not this setter.
     */
    @Deprecated public void setBackgroundTextureOffset(@NonNull IntPair backgroundTextureOffset) {
        this.backgroundTextureOffset = backgroundTextureOffset;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initBackgroundTextureOffset(@NonNull IntPair backgroundTextureOffset) {
        this.backgroundTextureOffset = backgroundTextureOffset;
    }

    public @NonNull IntPair requireBackgroundTextureOffset() {
        @NonNull IntPair result = getBackgroundTextureOffset();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "backgroundTextureOffset", this));
        }
        return result;
    }

    public boolean hasBackgroundTextureOffset() {
        return getBackgroundTextureOffset() != null;
    }

    /**
     * Runs the superclass checks first, then the nested collections' own assertValid against the
     * same World, then the null, NaN and range checks. Each inner try turns a failed non-null
     * assertion's IllegalStateException into a WorldValidationException. The outer catch does the
     * same for IllegalStateException from the collection checks, the NaN checks and the range
     * checks.
     */
    @Override public void assertValid(@NonNull World write) {
        super.assertValid(write);
        try {
            getBiomePoints().assertValid(write);
            try {
                SharedModelAssertions.assertNotNull(this, getBiomePoints(), "@NonNull biomePoints should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getDebugColor(), "@NonNull debugColor should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getBackgroundColor(), "@NonNull backgroundColor should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            // Per their messages, the NaN checks reject both NaN and infinite values; the two
            // bounds are not compared to each other.
            SharedModelAssertions.assertNotNaN(this, getOverrideDepthFrom(), "overrideDepthFrom should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, getOverrideDepthTo(), "overrideDepthTo should not be NaN or Infinity");
            try {
                SharedModelAssertions.assertNotNull(this, getElementMapX(), "@NonNull elementMapX should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getElementMapY(), "@NonNull elementMapY should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            getElementMapPoints().assertValid(write);
            try {
                SharedModelAssertions.assertNotNull(this, getElementMapPoints(), "@NonNull elementMapPoints should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            getBlobGenerators().assertValid(write);
            try {
                SharedModelAssertions.assertNotNull(this, getBlobGenerators(), "@NonNull blobGenerators should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            // The inserted-between collection is validated against the World before its null
            // assertion.
            getInsertedBetween().assertValid(write);
            try {
                SharedModelAssertions.assertNotNull(this, getInsertedBetween(), "@NonNull insertedBetween should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            // Same NaN and infinity rule for the distance-from-ship range.
            SharedModelAssertions.assertNotNaN(this, getOverrideDistanceFromShipFrom(), "overrideDistanceFromShipFrom should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, getOverrideDistanceFromShipTo(), "overrideDistanceFromShipTo should not be NaN or Infinity");
            try {
                SharedModelAssertions.assertNotNull(this, getCaveElementId(), "@NonNull caveElementId should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getSpringElementIds(), "@NonNull springElementIds should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getBackgroundTextureOffset(), "@NonNull backgroundTextureOffset should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            // Each coordinate must lie in the inclusive range 0 to 3, compared after widening the
            // int to double: an offset of (2, 3) passes all four checks, while (4, 0) fails on the
            // x upper bound and (0, -1) on the y lower bound.
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, backgroundTextureOffset.getX(), 0.0, "backgroundTextureOffset.getX(): {\"then\" => \"greaterThanOrEqualTo 0\"}");
            SharedModelAssertions.assertLessThanOrEqualTo(this, backgroundTextureOffset.getX(), 3.0, "backgroundTextureOffset.getX(): {\"then\" => \"lessThanOrEqualTo 3\"}");
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, backgroundTextureOffset.getY(), 0.0, "backgroundTextureOffset.getY(): {\"then\" => \"greaterThanOrEqualTo 0\"}");
            SharedModelAssertions.assertLessThanOrEqualTo(this, backgroundTextureOffset.getY(), 3.0, "backgroundTextureOffset.getY(): {\"then\" => \"lessThanOrEqualTo 3\"}");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    /**
     * Provides AbstractLoader's two factory hooks, one letting Biome take its id from the file and
     * one passing an explicit id.
     */
    @NonNullByDefault public static class BiomesLoader extends AbstractLoader<Biome> {

        @Override protected Biome createNew(FileHandle f, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, org.quamevo.adaptory.model.types.GlobalGameStateResolver gameStateResolver) throws IOException {
            return new Biome(f, fileType, currentDatabase, gameStateResolver);
        }

        @Override protected Biome createNew(String id, FileHandle f, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, org.quamevo.adaptory.model.types.GlobalGameStateResolver gameStateResolver) throws IOException {
            return new Biome(id, f, fileType, currentDatabase, gameStateResolver);
        }

    }

    /**
     * Builds a new map on each call, keyed by the same names that getNamedAttributeType accepts,
     * id first. Primitive values are stored boxed, and the two sounds may be stored as null values
     * since the map's value type is nullable.
     */
    @Override public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("biomePoints", getBiomePoints());
        buf.putUnique("debugColor", getDebugColor());
        buf.putUnique("backgroundColor", getBackgroundColor());
        buf.putUnique("overrideDepth", isOverrideDepth());
        buf.putUnique("overrideDepthFrom", getOverrideDepthFrom());
        buf.putUnique("overrideDepthTo", getOverrideDepthTo());
        buf.putUnique("elementMapX", getElementMapX());
        buf.putUnique("elementMapY", getElementMapY());
        buf.putUnique("elementMapPoints", getElementMapPoints());
        buf.putUnique("blobGenerators", getBlobGenerators());
        buf.putUnique("insertedBetween", getInsertedBetween());
        buf.putUnique("overrideDistanceFromShip", isOverrideDistanceFromShip());
        buf.putUnique("overrideDistanceFromShipFrom", getOverrideDistanceFromShipFrom());
        buf.putUnique("overrideDistanceFromShipTo", getOverrideDistanceFromShipTo());
        buf.putUnique("caveElementId", getCaveElementId());
        buf.putUnique("springElementIds", getSpringElementIds());
        buf.putUnique("ambienceSound", getAmbienceSound());
        buf.putUnique("ambienceOneShotSound", getAmbienceOneShotSound());
        buf.putUnique("backgroundTextureOffset", getBackgroundTextureOffset());

        return buf;
    }

    /**
     * This must list the same names as toNamedAttributesMap. Any other name throws
     * IllegalArgumentException. springElementIds reports the raw RequiringList class, without its
     * element type.
     */
    @Override public @NonNull Class<@NonNull ? extends Object> getNamedAttributeType(@NonNull String attributeName) {
        // Primitive attributes report the primitive class, so "overrideDepth" yields boolean.class
        // even though toNamedAttributesMap stores a boxed Boolean for it.
        switch(attributeName) {
            case "id":
                return String.class;
            case "biomePoints":
                return RequiringCollectionLoaders.BiomeSelectionPointCollection.class;
            case "debugColor":
                return Color.class;
            case "backgroundColor":
                return Color.class;
            case "overrideDepth":
                return boolean.class;
            case "overrideDepthFrom":
                return float.class;
            case "overrideDepthTo":
                return float.class;
            case "elementMapX":
                return BiomeGenerationAxis.class;
            case "elementMapY":
                return BiomeGenerationAxis.class;
            case "elementMapPoints":
                return RequiringCollectionLoaders.ElementMapPointCollection.class;
            case "blobGenerators":
                return RequiringCollectionLoaders.BiomeBlobGeneratorCollection.class;
            case "insertedBetween":
                return RequiringCollectionLoaders.ConflictingBiomesCollection.class;
            case "overrideDistanceFromShip":
                return boolean.class;
            case "overrideDistanceFromShipFrom":
                return float.class;
            case "overrideDistanceFromShipTo":
                return float.class;
            case "caveElementId":
                return String.class;
            case "springElementIds":
                return RequiringList.class;
            case "ambienceSound":
                return OptionalFMODEvent.class;
            case "ambienceOneShotSound":
                return OptionalFMODEvent.class;
            case "backgroundTextureOffset":
                return IntPair.class;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
        }
    }

    /**
     * Returns a new, empty map on each call; none of this class's fields is an UntranslatedString.
     */
    @Override @NonNullByDefault public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
        return result;
    }

    /**
     * Does not build a Biome from the JSON: only the id is read, and the returned object is the
     * one already held in the given type database. Because the id passes through
     * RemovedWorldTypes.possiblyReplaceBiome first, the biome returned may have a different id
     * from the one stored in the JSON.
     */
    @NonNullByDefault public static Biome serializeFromJson(org.quamevo.gdx.json.BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        String id = LoadedType.serializeIdFromJson(json);
        id = RemovedWorldTypes.possiblyReplaceBiome(id);
        return types.requireBiome(id);
    }

}
