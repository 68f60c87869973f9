/*
 * Holds a category of points of interest as two InlineScript bounds: the minimum and the maximum
 * number of such points per world, read from a properties-style file. The constructors pass the
 * file, file type and resolver to CommonLoadedType, and the overridden load reads both scripts
 * from the RequiringProperties it is given. After that, the getters, the deprecated setters (which
 * also flag the databases for reload) and the init methods (which do not) all work on the same two
 * fields. assertValid, toNamedAttributesMap and getNamedAttributeType deal with these fields under
 * the names id, minimumPoisPerWorld and maximumPoisPerWorld, and the nested loader builds the
 * concrete PointOfInterestCategory subclass.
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
import org.quamevo.adaptory.game.types.generated.PointOfInterestCategory;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.PointOfInterestCategoryMethods;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

abstract public class BasePointOfInterestCategory extends CommonLoadedType implements PointOfInterestCategoryMethods, LoadedType, Immutable {

    /**
     * When the properties lack the key, load falls back to InlineScript.ZERO, so a category with
     * no stated minimum gets the zero script.
     */
    private InlineScript minimumPoisPerWorld;
    /**
     * Read in load with no fallback value, so unlike the minimum it must be supplied by the
     * properties.
     */
    private InlineScript maximumPoisPerWorld;

    @Deprecated
    @NonNullByDefault
    public BasePointOfInterestCategory(String id) {
        // Takes only an id and passes a NullGameStateResolver instead of a caller-supplied
        // resolver; no file or properties are given, so nothing here assigns the two scripts.
        super(id, new NullGameStateResolver());
    }

    @NonNullByDefault
    public BasePointOfInterestCategory(FileHandle file, @Nullable CommonWorldDatabases currentDatabase,
                                       GlobalGameStateResolver gameStateResolver) throws IOException {
        // Assumes the PROPERTIES file type and forwards to the four-argument constructor.
        this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BasePointOfInterestCategory(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase,
                                       GlobalGameStateResolver gameStateResolver) throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BasePointOfInterestCategory(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase,
                                       GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BasePointOfInterestCategory(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase,
                                       GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    @Override
    @NonNullByDefault
    protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
        maximumPoisPerWorld = prop.requireInlineScript("maximumPoisPerWorld");
        minimumPoisPerWorld = prop.requireInlineScript("minimumPoisPerWorld", InlineScript.ZERO);

        // These run only after both reads, so a null from either read fails here with a message
        // naming the field, the minimum being checked first.
        NullUtils.requireNonNull("@NonNull minimumPoisPerWorld", minimumPoisPerWorld);
        NullUtils.requireNonNull("@NonNull maximumPoisPerWorld", maximumPoisPerWorld);
    }

    public @NonNull InlineScript getMinimumPoisPerWorld() {
        return minimumPoisPerWorld;
    }

    @Deprecated
    public void setMinimumPoisPerWorld(@NonNull InlineScript minimumPoisPerWorld) {
        this.minimumPoisPerWorld = minimumPoisPerWorld;
        // Besides assigning, this flags the world databases to be reloaded next time, which is its
        // only difference from initMinimumPoisPerWorld below.
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initMinimumPoisPerWorld(@NonNull InlineScript minimumPoisPerWorld) {
        this.minimumPoisPerWorld = minimumPoisPerWorld;
    }
    
    public @NonNull InlineScript requireMinimumPoisPerWorld() {
        @NonNull InlineScript minimumPoisPerWorld = getMinimumPoisPerWorld();
        // The @NonNull annotation is not checked at runtime, so a field that was never assigned
        // still reaches this test and yields an error naming both the field and this object.
        if (minimumPoisPerWorld == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "minimumPoisPerWorld", this));
        }
        return minimumPoisPerWorld;
    }

    public boolean hasMinimumPoisPerWorld() {
        // True once the field holds any non-null script, including the ZERO fallback from load.
        return getMinimumPoisPerWorld() != null;
    }
    public @NonNull InlineScript getMaximumPoisPerWorld() {
        return maximumPoisPerWorld;
    }

    @Deprecated
    public void setMaximumPoisPerWorld(@NonNull InlineScript maximumPoisPerWorld) {
        this.maximumPoisPerWorld = maximumPoisPerWorld;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initMaximumPoisPerWorld(@NonNull InlineScript maximumPoisPerWorld) {
        this.maximumPoisPerWorld = maximumPoisPerWorld;
    }
    
    public @NonNull InlineScript requireMaximumPoisPerWorld() {
        @NonNull InlineScript maximumPoisPerWorld = getMaximumPoisPerWorld();
        if (maximumPoisPerWorld == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "maximumPoisPerWorld", this));
        }
        return maximumPoisPerWorld;
    }

    public boolean hasMaximumPoisPerWorld() {
        return getMaximumPoisPerWorld() != null;
    }


    @Override
    public void assertValid(@NonNull World write) {
        // The base-class checks run before this class's own null checks.
        super.assertValid(write);
        try {
            // Each check has its own catch, so the first null script found ends validation with a
            // WorldValidationException that wraps the IllegalStateException from
            // SharedModelAssertions.
            try {
                SharedModelAssertions.assertNotNull(this, getMinimumPoisPerWorld(), "@NonNull minimumPoisPerWorld should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getMaximumPoisPerWorld(), "@NonNull maximumPoisPerWorld should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    
    }

    @NonNullByDefault
    public static class PointOfInterestCategorysLoader extends AbstractLoader<PointOfInterestCategory> {

        @Override
        protected PointOfInterestCategory createNew(FileHandle f, LoadedFileType t, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
                throws IOException {
            return new PointOfInterestCategory(f, t, currentDatabase, gameStateResolver);
        }

        @Override
        protected PointOfInterestCategory createNew(String id, FileHandle f, LoadedFileType t, @Nullable CommonWorldDatabases currentDatabase,
                                          GlobalGameStateResolver gameStateResolver) throws IOException {
            return new PointOfInterestCategory(id, f, t, currentDatabase, gameStateResolver);
        }
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Each key is put once through putUnique.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        // These keys match the names that getNamedAttributeType accepts, so every entry in the map
        // has a type it can report.
        buf.putUnique("id", getId());
        buf.putUnique("minimumPoisPerWorld", getMinimumPoisPerWorld());
        buf.putUnique("maximumPoisPerWorld", getMaximumPoisPerWorld());
        return buf;
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch (attributeName) {
            case "id": return String.class;
            case "minimumPoisPerWorld": return InlineScript.class;
            case "maximumPoisPerWorld": return InlineScript.class;
            default: {
                // Any name not listed is rejected rather than given a default
                // type.
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
            }
        }
    }

    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        // No field of this class is an UntranslatedString, so the map is returned empty.
        RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();

        return result;
    }
}
