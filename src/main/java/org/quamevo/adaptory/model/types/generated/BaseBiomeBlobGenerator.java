/*
 * Holds the settings of one biome blob generator: the element id it places, the element pattern it
 * replaces, a float weight and a minimum and maximum point count. load fills these from a
 * properties source, with defaults for the optional keys. After loading, values change either
 * through the init methods, which only store the value, or through the deprecated setters, which
 * also tell CommonWorldDatabases to reload next time. assertValid checks the loaded values against
 * a World. The named-attribute methods expose the same five values plus the id by their
 * property-file key names, and the nested loader builds concrete BiomeBlobGenerator instances from
 * files.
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
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.BiomeBlobGenerator;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

public abstract class BaseBiomeBlobGenerator extends CommonLoadedType implements LoadedType, Immutable {
    /**
     * Read from the "weight" key with a fallback of 1.0f, and the only value that assertValid
     * passes to assertNotNaN.
     */
    private float weight;

    /**
     * Read from "minimumPointsGenerated", defaulting to DEFAULT_MINIMUM_POINTS_GENERATED (15);
     * load does not compare it with the maximum.
     */
    private int minimumPointsGenerated;

    private int maximumPointsGenerated;

    /**
     * Taken with requireString, so load has no default for it, unlike the numeric keys.
     */
    private String elementId;

    private ElementPattern replacePattern;

    /**
     * Used by load when the matching key is absent, giving a default range of 15 to 20 points.
     */
    public static final int DEFAULT_MINIMUM_POINTS_GENERATED = 15;
    public static final int DEFAULT_MAXIMUM_POINTS_GENERATED = 20;

    /**
     * Takes only an id and a NullGameStateResolver, with no file or properties, so the fields of
     * this class are set afterwards through the init methods.
     */
    @Deprecated
    @NonNullByDefault
    public BaseBiomeBlobGenerator(String id) {
        super(id, new NullGameStateResolver());
    }

    /**
     * Delegates with LoadedFileType.PROPERTIES, so callers that pass no file type get the
     * properties format.
     */
    @NonNullByDefault
    public BaseBiomeBlobGenerator(FileHandle file, @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver)
            throws IOException {
        this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseBiomeBlobGenerator(FileHandle file, LoadedFileType fileType,
            @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
                    throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    /**
     * Same as the file-type constructor but with the id given by the caller instead of derived by
     * the superclass.
     */
    @NonNullByDefault
    public BaseBiomeBlobGenerator(String id, FileHandle file, LoadedFileType fileType,
            @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
            throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    /**
     * Takes already-parsed properties, so no file format choice is needed here.
     */
    @NonNullByDefault
    public BaseBiomeBlobGenerator(String id, FileHandle file, RequiringProperties prop,
            @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
            throws IOException {
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    /**
     * Reads required keys with require* calls and optional keys with explicit defaults; with no
     * numeric keys present the result is weight 1.0, minimum 15, maximum 20.
     */
    @Override
    @NonNullByDefault
    protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) {
        elementId = prop.requireString("elementId");
        maximumPointsGenerated = prop.getInt("maximumPointsGenerated", DEFAULT_MAXIMUM_POINTS_GENERATED);
        minimumPointsGenerated = prop.getInt("minimumPointsGenerated", DEFAULT_MINIMUM_POINTS_GENERATED);
        // ElementPattern.ANY_SOLID is passed to requireElementPattern along with the key name.
        replacePattern = prop.requireElementPattern("replacePattern", ElementPattern.ANY_SOLID);
        weight = prop.getFloat("weight", 1.0f);

        // Guards both object fields right after reading, so a null fails during load rather than
        // later in a getter or in assertValid.
        NullUtils.requireNonNull("@NonNull elementId", elementId); //$NON-NLS-1$
        NullUtils.requireNonNull("@NonNull replacePattern", replacePattern); //$NON-NLS-1$
    }

    public float getWeight() {
        return weight;
    }

    /**
     * Stores the value and then forces the world databases to reload next time, so data built from
     * the old value is not reused.
     */
    @Deprecated
    public void setWeight(float weight) {
        this.weight = weight;
        // Invalidate the databases so they are reloaded with the new value.
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Stores the value without touching the databases, unlike setWeight; the other init methods
     * follow the same pattern.
     */
    public void initWeight(float weight) {
        this.weight = weight;
    }

    public int getMinimumPointsGenerated() {
        return minimumPointsGenerated;
    }

    @Deprecated
    public void setMinimumPointsGenerated(int minimumPointsGenerated) {
        this.minimumPointsGenerated = minimumPointsGenerated;
        // Invalidate the databases so they are reloaded with the new value.
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initMinimumPointsGenerated(int minimumPointsGenerated) {
        this.minimumPointsGenerated = minimumPointsGenerated;
    }

    public int getMaximumPointsGenerated() {
        return maximumPointsGenerated;
    }

    @Deprecated
    public void setMaximumPointsGenerated(int maximumPointsGenerated) {
        this.maximumPointsGenerated = maximumPointsGenerated;
        // Invalidate the databases so they are reloaded with the new value.
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initMaximumPointsGenerated(int maximumPointsGenerated) {
        this.maximumPointsGenerated = maximumPointsGenerated;
    }

    public @NonNull String getElementId() {
        return elementId;
    }

    @Deprecated
    public void setElementId(@NonNull String elementId) {
        this.elementId = elementId;
        // Invalidate the databases so they are reloaded with the new value.
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initElementId(@NonNull String elementId) {
        this.elementId = elementId;
    }

    /**
     * Fails with a message naming the field and this object instead of returning null, for callers
     * that cannot handle a missing id.
     */
    public @NonNull String requireElementId() {
        @NonNull
        String elementId = getElementId();
        if (elementId == null)
        {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "Did not expect null %s in %s", "elementId", this)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return elementId;
    }

    /**
     * True once load or initElementId has stored a non-null id.
     */
    public boolean hasElementId() {
        return getElementId() != null;
    }
    public @NonNull ElementPattern getReplacePattern() {
        return replacePattern;
    }

    @Deprecated
    public void setReplacePattern(@NonNull ElementPattern replacePattern) {
        this.replacePattern = replacePattern;
        // Invalidate the databases so they are reloaded with the new value.
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initReplacePattern(@NonNull ElementPattern replacePattern) {
        this.replacePattern = replacePattern;
    }

    public @NonNull ElementPattern requireReplacePattern() {
        @NonNull
        ElementPattern replacePattern = getReplacePattern();
        if (replacePattern == null)
        {
            throw new NullPointerException(SafeStringFormatter.stringFormat(
                    "Did not expect null %s in %s", "replacePattern", this)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return replacePattern;
    }

    public boolean hasReplacePattern() {
        return getReplacePattern() != null;
    }

    /**
     * Runs the superclass checks first, then checks the weight and the two object fields. Any
     * IllegalStateException from SharedModelAssertions is rethrown as WorldValidationException, so
     * callers see one exception type.
     */
    @Override
    public void assertValid(@NonNull World write) {
        super.assertValid(write);
        try {
            SharedModelAssertions.assertNotNaN(this, getWeight(),
                    "weight should not be NaN or Infinity"); //$NON-NLS-1$
            try {
                SharedModelAssertions.assertNotNull(this, getElementId(),
                        "@NonNull elementId should not be null"); //$NON-NLS-1$
            } catch (IllegalStateException e) {
                // The inner catches wrap their failure immediately, so the outer catch never sees
                // the null-check exceptions a second time.
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getReplacePattern(),
                        "@NonNull replacePattern should not be null"); //$NON-NLS-1$
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    /**
     * Plugs into AbstractLoader by supplying the two factory methods it calls, one that lets the
     * constructor derive the id and one that takes the id from the caller.
     */
    @NonNullByDefault
    public static class BiomeBlobGeneratorsLoader extends AbstractLoader<BiomeBlobGenerator> {
        @Override
        protected BiomeBlobGenerator createNew(FileHandle f, LoadedFileType fileType,
                @Nullable CommonWorldDatabases currentDatabase,
                GlobalGameStateResolver gameStateResolver)
                throws IOException {
            // Builds the concrete BiomeBlobGenerator rather than this abstract class, passing
            // every argument through unchanged.
            return new BiomeBlobGenerator(f, fileType, currentDatabase, gameStateResolver);
        }

        @Override
        protected BiomeBlobGenerator createNew(final String id, FileHandle f,
                LoadedFileType fileType,
                @Nullable CommonWorldDatabases currentDatabase,
                GlobalGameStateResolver gameStateResolver)
                throws IOException {
            return new BiomeBlobGenerator(id, f, fileType, currentDatabase, gameStateResolver);
        }
    }

    /**
     * Builds a new map on each call with the id and the five fields under their property key
     * names. With defaults this gives weight 1.0, minimumPointsGenerated 15 and
     * maximumPointsGenerated 20; the six keys are distinct, so each putUnique call adds a new
     * entry.
     */
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("weight", getWeight());
        buf.putUnique("minimumPointsGenerated", getMinimumPointsGenerated());
        buf.putUnique("maximumPointsGenerated", getMaximumPointsGenerated());
        buf.putUnique("elementId", getElementId());
        buf.putUnique("replacePattern", getReplacePattern());
        return buf;
    }

    /**
     * Gives the type for each key that toNamedAttributesMap writes; both methods have to be
     * changed together when an attribute is added.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch (attributeName) {
        case "id":
            return String.class;
        case "weight":
            // A primitive class literal, float.class rather than Float.class, matching the field's
            // declared type.
            return float.class;
        case "minimumPointsGenerated":
            return int.class;
        case "maximumPointsGenerated":
            return int.class;
        case "elementId":
            return String.class;
        case "replacePattern":
            return ElementPattern.class;
        // Any name outside the six known keys, including a different letter case, ends here.
        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
                    "unknown attribute '%s'", attributeName)); //$NON-NLS-1$
        }
    }

    /**
     * Returns a fresh empty map, since none of the fields here holds an UntranslatedString.
     */
    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        RequiringMap<String, RequiringList<UntranslatedString>> result =
                new RequiringHashMap<String, RequiringList<UntranslatedString>>();
        return result;
    }

}
