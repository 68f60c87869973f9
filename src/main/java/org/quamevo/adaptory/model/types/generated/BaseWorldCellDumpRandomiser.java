/*
 * Holds a single loaded float, buildingChance, for a world cell dump randomiser; load reads it
 * from a RequiringProperties source and uses 1.0F when the key is absent. The constructors forward
 * to CommonLoadedType, and WorldCellDumpRandomisersLoader builds the concrete
 * WorldCellDumpRandomiser for an AbstractLoader. The value is available through getBuildingChance,
 * which implements WorldCellDumpRandomiserMethods, through a deprecated setter that also calls
 * forceDatabasesToBeReloadedNextTime, and through an init method that only assigns. assertValid
 * checks the float, and toNamedAttributesMap together with getNamedAttributeType expose it by
 * name.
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
import org.quamevo.adaptory.game.types.generated.WorldCellDumpRandomiser;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.WorldCellDumpRandomiserMethods;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

 /**
  * Subclasses implement getSelfInstance, returning themselves typed as WorldCellDumpRandomiser.
  */
 public abstract class BaseWorldCellDumpRandomiser
        extends CommonLoadedType
        implements WorldCellDumpRandomiserMethods, LoadedType, Immutable
{

    // these attributes all come from the loaded properties file
    private float buildingChance;



    @Deprecated
    @NonNullByDefault
    public BaseWorldCellDumpRandomiser(String id) {
        // Builds an instance from an id alone with a NullGameStateResolver, taking no file and no
        // properties source.
        super(id, new NullGameStateResolver());
    }

    @NonNullByDefault
    public BaseWorldCellDumpRandomiser(
            FileHandle file,
            @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        // Uses LoadedFileType.PROPERTIES as the assumed file type; the other constructors forward
        // their arguments unchanged.
        this(file, CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseWorldCellDumpRandomiser(
            FileHandle file,
            CommonLoadedType.LoadedFileType fileType,
            @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseWorldCellDumpRandomiser(
            String id,
            FileHandle file,
            CommonLoadedType.LoadedFileType fileType,
            @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseWorldCellDumpRandomiser(
            String id,
            FileHandle file,
            RequiringProperties prop,
            @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    @Override
    @NonNullByDefault
    protected void load(
            RequiringProperties prop,
            @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) {
        // The fallback is a literal with no public DEFAULT_ constant, so a file without the key
        // gives 1.0F; neither load nor assertValid here checks a range.
        buildingChance = prop.getFloat("buildingChance", 1.0F);
    }

    /*
     * properties for buildingChance
     */

    @Override
    public float getBuildingChance() {
        // Overrides the WorldCellDumpRandomiserMethods accessor, so callers that are typed against
        // that interface read this field.
        return buildingChance;
    }

    // setters also force the databases to be reloaded next time
    @Deprecated
    public void setBuildingChance(float buildingChance) {
        this.buildingChance = buildingChance;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Assigns without the reload request that setBuildingChance makes.
     */
    public void initBuildingChance(float buildingChance) {
        this.buildingChance = buildingChance;
    }


    @Override
    public void assertValid(@NonNull World world) {
        // The superclass validation runs first and outside the try, so only the
        // IllegalStateException from the check below is wrapped in WorldValidationException.
        super.assertValid(world);
        try {
            SharedModelAssertions.assertNotNaN(this, getBuildingChance(), "buildingChance should not be NaN or Infinity");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }


    @NonNullByDefault
    public static class WorldCellDumpRandomisersLoader extends AbstractLoader<WorldCellDumpRandomiser> {

        /**
         * Both overloads return the concrete subclass, which is why the loader's element type is
         * WorldCellDumpRandomiser rather than this abstract base.
         */
        @Override
        protected WorldCellDumpRandomiser createNew(
                FileHandle f,
                CommonLoadedType.LoadedFileType fileType,
                @Nullable CommonWorldDatabases currentDatabase,
                GlobalGameStateResolver gameStateResolver) throws IOException {

            return new WorldCellDumpRandomiser(f, fileType, currentDatabase, gameStateResolver);
        }

        @Override
        protected WorldCellDumpRandomiser createNew(
                String id,
                FileHandle f,
                CommonLoadedType.LoadedFileType fileType,
                @Nullable CommonWorldDatabases currentDatabase,
                GlobalGameStateResolver gameStateResolver) throws IOException {
            return new WorldCellDumpRandomiser(id, f, fileType, currentDatabase, gameStateResolver);
        }

    }

    /**
     * Holds "id" and "buildingChance".
     */
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Builds a new map on every call; the float is stored boxed as a Float, while
        // getNamedAttributeType reports float.class, and the two methods must change together
        // whenever an attribute is added.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("buildingChance", getBuildingChance());
        return buf;
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch (attributeName) {
            case "id":
                return String.class;
            case "buildingChance":
                return float.class;
        }
        // Any name other than id and buildingChance, for instance appliesAurora, throws
        // IllegalArgumentException here.
        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
    }

    @NonNullByDefault
    @Override
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        // There are no UntranslatedString attributes, so the map stays empty.
        RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();

        return result;
    }

    /**
     * This instance, typed as the concrete WorldCellDumpRandomiser.
     */
    public abstract WorldCellDumpRandomiser getSelfInstance();
}
