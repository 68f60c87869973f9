/*
 * Holds one selection-bounds definition: a required TilesetSelectionBoundsMap plus horizontal and
 * vertical texture tile counts, filled by load from a RequiringProperties source. Getters expose
 * the fields. Each set* method also flags the world databases for reload, while each init* method
 * only assigns. assertValid requires the bounds to be present and non-empty and reports failures
 * as WorldValidationException. The nested loader builds concrete SelectionBounds objects, and
 * toNamedAttributesMap and getNamedAttributeType describe the same four named attributes.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.SelectionBounds;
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
import org.quamevo.gdx.shapes.TilesetSelectionBoundsMap;

/**
 * Abstract because getSelfInstance must be supplied by a subclass; the nested loader builds
 * SelectionBounds, so that is the concrete type expected here.
 */
public abstract class BaseSelectionBounds extends CommonLoadedType implements LoadedType, Immutable {

    private int textureTilesX;
    /**
     * Same value as the literal fallback passed to getInt in load, so the constant and the loading
     * default agree only while both stay 1.
     */
    public static final int DEFAULT_TEXTURE_TILES_X = 1;

    private int textureTilesY;
    public static final int DEFAULT_TEXTURE_TILES_Y = 1;

    /**
     * Assigned only by load, setBounds or initBounds; until one of them runs it holds null.
     */
    private TilesetSelectionBoundsMap bounds;

    @Deprecated
	@NonNullByDefault
    public BaseSelectionBounds(final String id) {
        // Takes only an id and passes a NullGameStateResolver in place of a caller-supplied
        // resolver; no file or properties are given.
        super(id, new NullGameStateResolver());
    }

    @NonNullByDefault
    public BaseSelectionBounds(final FileHandle file, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver)
            throws java.io.IOException {
        // Defaults the file type to PROPERTIES and delegates to the four-argument constructor.
        this(file, CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseSelectionBounds(final FileHandle file,
                              final CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase,
                              final GlobalGameStateResolver gameStateResolver)
            throws java.io.IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseSelectionBounds(final String id, final FileHandle file, final CommonLoadedType.LoadedFileType fileType,
                              final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver)
            throws java.io.IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseSelectionBounds(final String id, final FileHandle file, final RequiringProperties prop,
                              final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver)
            throws java.io.IOException {
        // Variant for callers that already hold parsed properties and an explicit id.
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    @Override
    @NonNullByDefault
    protected void load(final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) {
        // Only bounds uses the require form, while both tile counts fall back to 1 when absent;
        // for example, a file with just a bounds entry yields textureTilesX = 1 and textureTilesY
        // = 1.
        bounds = prop.requireTilesetSelectionBoundsMap("bounds");
		textureTilesX = prop.getInt("textureTilesX", 1);
		textureTilesY = prop.getInt("textureTilesY", 1);
		
		// Checks bounds again after reading so that a null value fails here with the "@NonNull
		// bounds" message rather than being kept in the field.
		NullUtils.requireNonNull("@NonNull bounds", bounds);

    }

    public int getTextureTilesX() {
        return textureTilesX;
    }

    /**
     * Replace the backing field and force databases to be reloaded (if some previous get()'s need recalculation, you should load in that logic before calling this)
     */
    @Deprecated
    public void setTextureTilesX(final int textureTilesX) {
       this.textureTilesX = textureTilesX;
       // Passes true to a static method of CommonWorldDatabases, so the reload request applies to
       // the databases globally and not only to this object.
       CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true); //TODO broadcast through interesting channel
    }

    /**
     * Assign with no additional logic or effects
     */
    public void initTextureTilesX(final int textureTilesX) {
        // Plain assignment with no reload request, for setting up values before anything derived
        // from them exists.
        this.textureTilesX = textureTilesX;
    }

    public int getTextureTilesY() {
        return textureTilesY;
    }

    /**
     * Replace the backing field and force databases to be reloaded (if some previous get()'s need recalculation, you should load in that logic before calling this)
     */
    @Deprecated
    public void setTextureTilesY(final int textureTilesY) {
       this.textureTilesY = textureTilesY;
       CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true); //TODO broadcast through interesting channel
    }

    /**
     * Assign with no additional logic or effects
     */
    public void initTextureTilesY(final int textureTilesY) {
        this.textureTilesY = textureTilesY;
    }

    public @NonNull TilesetSelectionBoundsMap getBounds() {
        return bounds;
    }

    /**
     * Replace the backing field and force databases to be reloaded (if some previous get()'s need recalculation, you should load in that logic before calling this)
     */
    @Deprecated
    public void setBounds(final @NonNull TilesetSelectionBoundsMap bounds) {
       this.bounds = bounds;
       CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true); //TODO broadcast through interesting channel
    }

    /**
     * Assign with no additional logic or effects
     */
    public void initBounds(final @NonNull TilesetSelectionBoundsMap bounds) {
        this.bounds = bounds;
    }

    /**
     * Unlike getBounds, which returns the field as it stands, this throws a NullPointerException
     * whose message names the attribute and this object when the field is null; hasBounds lets
     * callers test first.
     */
    public @NonNull TilesetSelectionBoundsMap requireBounds() {
        final @NonNull TilesetSelectionBoundsMap bounds = getBounds();

        if(bounds == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "bounds", this));
        }

        return bounds;
    }
    public boolean hasBounds() {
        return getBounds() != null;
    }

    @Override
    public void assertValid(final @NonNull World write) {
        // Superclass checks run first and sit outside the try below, so their exceptions are not
        // wrapped here.
        super.assertValid(write);

        try {
            
            //custom validation from type file
			try {
				// The null check runs before the emptiness check, so a missing map is reported as
				// null rather than as empty. An IllegalStateException from it becomes a
				// WorldValidationException at once.
				SharedModelAssertions.assertNotNull(this, getBounds(), "@NonNull bounds should not be null");
			} catch(final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			
			//generated validation based on attributes (and nested attributes for submaps)
			SharedModelAssertions.assertNotEmpty(this, getBounds(), "bounds: {\"then\" => \"notEmpty\"}");
        } catch(final IllegalStateException e) {
            // Wraps an IllegalStateException from the emptiness check the same way, so callers of
            // assertValid see only WorldValidationException from this method's own checks.
            throw new WorldValidationException(e);
        }
    }

    /**
     * Factory for the concrete SelectionBounds type: the two overloads match the file-based
     * constructors with and without an explicit id.
     */
    @NonNullByDefault
    public static class SelectionBoundssLoader extends AbstractLoader<SelectionBounds> {

        @Override
        protected SelectionBounds createNew(FileHandle f, final CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase,
                                           final GlobalGameStateResolver gameStateResolver)
                                  throws java.io.IOException {
            return new SelectionBounds(f, fileType, currentDatabase, gameStateResolver);
        }

        @Override
        protected SelectionBounds createNew(String id, FileHandle f, final CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase,
                                           final GlobalGameStateResolver gameStateResolver)
                                  throws java.io.IOException {
            return new SelectionBounds(id, f, fileType, currentDatabase, gameStateResolver);
        }
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
    	// putUnique is used for every key and the four names are distinct. The keys must match the
    	// names accepted by getNamedAttributeType.
    	final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
                
        buf.putUnique("id", this.getId());
        
		// The int getter result is autoboxed to Integer when stored in the map.
		buf.putUnique("textureTilesX", this.getTextureTilesX());
		
		buf.putUnique("textureTilesY", this.getTextureTilesY());
		
		buf.putUnique("bounds", this.getBounds());
		
		return buf;
    }
    
    @Override
    public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
    	// Must list the same attribute names as toNamedAttributesMap; any other name throws.
    	switch(attributeName) {
    		case "id":
    		return String.class;
    		case "textureTilesX":
    		// Reports the primitive int.class, even though the map built by toNamedAttributesMap
    		// holds boxed Integer values.
    		return int.class;
    		case "textureTilesY":
    		return int.class;
    		case "bounds":
    		return TilesetSelectionBoundsMap.class;
    		default:
    		// Any name other than the four listed cases, including one that differs only in case,
    		// lands here.
    		throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
    	}
    }

    @NonNullByDefault
	@Override
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
    	// Returns an empty map because none of this type's attributes are untranslated strings.
    	final RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
        
        return result;
    }

    /**
     * This instance, typed as the concrete SelectionBounds.
     */
    public abstract SelectionBounds getSelfInstance();
}
