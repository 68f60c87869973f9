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
import org.quamevo.adaptory.game.types.generated.MouseCursor;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

/** A mouse cursor image with its hot point offset.

WARNING: This is a generated file, do not edit.
*/
public abstract class BaseMouseCursor extends CommonLoadedType implements LoadedType, Immutable {
    
    /** The cursor image.
    
@see #getHotspotX()
@see #getHotspotY()*/
    private OniFilename path;
    
    /** X offset of cursor "hot" point, default 0 (no offset).
    
Typically cursor "hot" point is on the top left, although for other cursors like a crosshair the middle would make sense.
    
@see #getPath()
@see #getHotspotY()*/
    private int hotspotX;
    
    /** Y offset of cursor "hot" point, default 0 (no offset).
    
Typically cursor "hot" point is on the top left, although for other cursors like a crosshair the middle would make sense.
    
@see #getPath()
@see #getHotspotX()*/
    private int hotspotY;
    
    /** Whether this cursor is the fallback cursor, default false. */
    private boolean fallback;
    
    public static final int DEFAULT_HOTSPOT_X = 0;
    
    public static final int DEFAULT_HOTSPOT_Y = 0;
    
    public static final boolean DEFAULT_FALLBACK = false;
    
    /** @deprecated Use the other constructors. */
    @Deprecated
    @NonNullByDefault
    public BaseMouseCursor(final String id) {super(id,new NullGameStateResolver());}

    @NonNullByDefault
    public BaseMouseCursor(final FileHandle file, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
        this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }
    
    @NonNullByDefault
    public BaseMouseCursor(final FileHandle file, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }
    
    /** Load in the ID manually from some source other than the filename of the given filename.
    
    @param id Name to take-on instead of what the filename indicates.*/
    @NonNullByDefault
    public BaseMouseCursor(final String id, final FileHandle file, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }
    
    /** Construct from properties, without needing a real file in a real file-system.
    
    @param id Name to take-on instead of what the filename indicates.*/
    @NonNullByDefault
    public BaseMouseCursor(final String id, final FileHandle file, final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    @Override
    @NonNullByDefault
    protected void load(final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) {
        this.fallback = prop.getBoolean("fallback", DEFAULT_FALLBACK);
        this.hotspotX = prop.getInt("hotspotX", DEFAULT_HOTSPOT_X);
        this.hotspotY = prop.getInt("hotspotY", DEFAULT_HOTSPOT_Y);
        this.path = prop.requireOniFilename("path");
    }
    
    /** The cursor image.
    
@see #setHotspotX(int)
@see #setHotspotY(int)*/
    public OniFilename getPath() {
        return path;
    }
    
    /** The cursor image.
    
@see #setHotspotX(int)
@see #setHotspotY(int)*/
    @Deprecated
    public void setPath(final OniFilename path) {
        this.path = path;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /** The cursor image.
    
@see #setHotspotX(int)
@see #setHotspotY(int)*/
    public void initPath(final OniFilename path) {
        this.path = path;
    }
    /** Short-hand for cases where you know the attribute field exists in the database already. */
    public @NonNull OniFilename requirePath() {
        final OniFilename path = this.getPath();
        if(path == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "path", this));
        }
        return path;
    }
    
    /** If `getPath()` is not null, returns true.

@see #getPath()*/
    public boolean hasPath() {
        return this.getPath() != null;
    }
    /** X offset of cursor "hot" point, default 0 (no offset).
    
Typically cursor "hot" point is on the top left, although for other cursors like a crosshair the middle would make sense.
    
@see #setPath(OniFilename)
@see #setHotspotY(int)*/
    public int getHotspotX() {
        return hotspotX;
    }
    
    /** X offset of cursor "hot" point, default 0 (no offset).
    
Typically cursor "hot" point is on the top left, although for other cursors like a crosshair the middle would make sense.
    
@see #setPath(OniFilename)
@see #setHotspotY(int)*/
    @Deprecated
    public void setHotspotX(final int hotspotX) {
        this.hotspotX = hotspotX;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /** X offset of cursor "hot" point, default 0 (no offset).
    
Typically cursor "hot" point is on the top left, although for other cursors like a crosshair the middle would make sense.
    
@see #setPath(OniFilename)
@see #setHotspotY(int)*/
    public void initHotspotX(final int hotspotX) {
        this.hotspotX = hotspotX;
    }
    
    /** Y offset of cursor "hot" point, default 0 (no offset).
    
Typically cursor "hot" point is on the top left, although for other cursors like a crosshair the middle would make sense.
    
@see #setPath(OniFilename)
@see #setHotspotX(int)*/
    public int getHotspotY() {
        return hotspotY;
    }
    
    /** Y offset of cursor "hot" point, default 0 (no offset).
    
Typically cursor "hot" point is on the top left, although for other cursors like a crosshair the middle would make sense.
    
@see #setPath(OniFilename)
@see #setHotspotX(int)*/
    @Deprecated
    public void setHotspotY(final int hotspotY) {
        this.hotspotY = hotspotY;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /** Y offset of cursor "hot" point, default 0 (no offset).
    
Typically cursor "hot" point is on the top left, although for other cursors like a crosshair the middle would make sense.
    
@see #setPath(OniFilename)
@see #setHotspotX(int)*/
    public void initHotspotY(final int hotspotY) {
        this.hotspotY = hotspotY;
    }
    
    /** Returns the value of the 'fallback' attribute. */
    public boolean isFallback() {
        return fallback;
    }
    
    /** Sets the value of the 'fallback' attribute. */
    @Deprecated
    public void setFallback(final boolean fallback) {
        this.fallback = fallback;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /** Initialises the value of the 'fallback' attribute. */
    public void initFallback(final boolean fallback) {
        this.fallback = fallback;
    }
    
    @Override
    public void assertValid(final @NonNull World write) {
        super.assertValid(write);
        try {
            SharedModelAssertions.assertExists(this, this.getPath(), "path should exist");
        } catch (final IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }
    
    @NonNullByDefault
    public static class MouseCursorsLoader extends AbstractLoader<MouseCursor> {
    
        @Override
        protected MouseCursor createNew(final FileHandle f, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
            return new MouseCursor(f, fileType, currentDatabase, gameStateResolver);
        }
        
        @Override
        protected MouseCursor createNew(final String id, final FileHandle f, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
            return new MouseCursor(id, f, fileType, currentDatabase, gameStateResolver);
        }
    }
    
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        
        buf.putUnique("id", this.getId());
        buf.putUnique("path", this.getPath());
        buf.putUnique("hotspotX", this.getHotspotX());
        buf.putUnique("hotspotY", this.getHotspotY());
        buf.putUnique("fallback", this.isFallback());
        
        return buf;
    }
    
    @Override
    public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
        switch(attributeName) {
            case "id":
                return String.class;
            case "path":
                return OniFilename.class;
            case "hotspotX":
                return int.class;
            case "hotspotY":
                return int.class;
            case "fallback":
                return boolean.class;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
        }
    }
    
    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        final RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
        
        return result;
    }
}
