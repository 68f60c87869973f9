/*
 * Holds the settings of one tileset type, read from a properties-style source: texture file names,
 * tile size, texture grid, scale, bleed, overbite and offset values, network overlay textures,
 * variant overlays, connective edge textures, state textures and a selection bounds id. The load
 * method fills each field from RequiringProperties, using the DEFAULT_ constants, literals or
 * other fields when a key is absent, and then checks the fields marked @NonNull. Callers read
 * values through get, require and has accessors; set methods also raise the CommonWorldDatabases
 * reload flag, while init methods only assign. assertValid checks file existence, finite floats,
 * the variant rule and the tile-count limits, and reports failures as WorldValidationException.
 * toNamedAttributesMap and getNamedAttributeType expose the same fields by attribute name, and the
 * nested loader builds concrete TilesetType objects from files.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.StringOniFilenameMap;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.TilesetTypeMethods;
import org.quamevo.adaptory.tilesets.TextureFileSelectionAlgorithm;
import org.quamevo.adaptory.tilesets.TileSelectionAlgorithm;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

public abstract class BaseTilesetType extends CommonLoadedType implements Disposable, TilesetTypeMethods, HasSelectionBoundsId, LoadedType, Immutable {

            /**
             * Main texture. load reads it first, with "/missing.png" when the key is absent. It is
             * the fallback for networkOverlayTextureFile, which in turn is the fallback for the
             * five networkOverlay*TextureFile fields, so this value can reach six other fields.
             */
            private OniFilename textureFile;
            /**
             * Kept as a plain String rather than an OniFilename; null when the key is absent.
             * assertValid does not check it, so no existence test runs for the mask.
             */
            private @Nullable String textureMaskFile;
            /**
             * Width and height come from required keys with no fallback in load. Neither load nor
             * assertValid checks that they are positive.
             */
            private int tileWidth;
            private int tileHeight;
            /**
             * Columns and rows the texture is split into. Each defaults to 1 when its key is
             * absent, and assertValid accepts at most 9; for example, 3 by 3 passes, while 10
             * columns fails.
             */
            private int textureTilesX;
            private int textureTilesY;
            /**
             * Scale factors default to the literal 1.0f, since there is no DEFAULT_ constant for
             * them. assertValid rejects NaN or infinite values but sets no sign or range limit.
             */
            private float textureScaleX;
            private float textureScaleY;
            /**
             * Integer bleed amounts, 0 by default; assertValid runs no check on them. The boolean
             * that follows defaults to true and is only stored, exported and offered through its
             * accessors here.
             */
            private int textureBleedX;
            private int textureBleedY;
            private boolean textureBleedAppliedToSpecialTexture;
            /**
             * Overbite and offset floats default to 0.0f. Their has-methods count only strictly
             * positive values, and assertValid requires each to be finite.
             */
            private float overbiteX;
            private float overbiteY;
            private float offsetX;
            private float offsetY;
            /**
             * Tile selection defaults to TileSelectionAlgorithm.SINGLE, and texture file selection
             * to TextureFileSelectionAlgorithm.DEFAULT. Both are enums read by dedicated
             * RequiringProperties methods.
             */
            private TileSelectionAlgorithm tileSelectionAlgorithm;
            private TextureFileSelectionAlgorithm textureFileSelectionAlgorithm;
            /**
             * Button and active textures are kept as Strings with the default "missing.png". They
             * are passed straight to the asset manager by loadButtonTexture and loadActiveTexture.
             */
            private String buttonTextureFile;
            private String activeTextureFile;
            /**
             * Defaults to getMissingTextureFile() when the key is absent. assertValid asserts its
             * existence without a has-guard, unlike the other file fields.
             */
            private OniFilename pendingTextureFile;
            /**
             * Defaults to textureFile and serves as the default for the five overlay fields
             * declared further down.
             */
            private OniFilename networkOverlayTextureFile;
            /**
             * Optional; null when absent. Its existence is checked only when it is set.
             */
            private @Nullable OniFilename specialTextureFile;
            private boolean automaticSpriteRotation;
            /**
             * Each of these five fields falls back to networkOverlayTextureFile. A file that sets
             * only textureFile=a.png therefore ends with a.png in all six overlay fields.
             */
            private OniFilename networkOverlayEmptyTextureFile;
            private OniFilename networkOverlayUnpoweredTextureFile;
            private OniFilename networkOverlayPoweredInsufficientTextureFile;
            private OniFilename networkOverlayPoweredSufficientTextureFile;
            private OniFilename networkOverlayEnabledTextureFile;
            /**
             * assertValid ties this flag to variantTextureFileOverlays: true requires the map to
             * be nonempty, false requires it to be empty.
             */
            private boolean hasVariantTextures;
            /**
             * Read from a required map key with no default and checked non-null after load. Its
             * emptiness must agree with hasVariantTextures.
             */
            private StringOniFilenameMap variantTextureFileOverlays;
            private boolean variantReplacesExistingTexture;
            /**
             * Map from String to String, read from a required key with no default. Only its
             * non-null state is checked.
             */
            private StringStringMap variantSelectionBoundsId;
            /**
             * Optional edge textures, one per compass side; null when absent. Their has-methods
             * and existence checks depend on that null.
             */
            private @Nullable OniFilename connectiveNorthTexture;
            private @Nullable OniFilename connectiveSouthTexture;
            private @Nullable OniFilename connectiveWestTexture;
            private @Nullable OniFilename connectiveEastTexture;
            /**
             * Eight per-side overbite floats, each 0.0f by default. Each has-method is true only
             * for values above zero, and assertValid requires each to be finite.
             */
            private float connectiveNorthOverbiteX;
            private float connectiveNorthOverbiteY;
            private float connectiveSouthOverbiteX;
            private float connectiveSouthOverbiteY;
            private float connectiveWestOverbiteX;
            private float connectiveWestOverbiteY;
            private float connectiveEastOverbiteX;
            private float connectiveEastOverbiteY;
            /**
             * Map from String keys to OniFilename, read with requireOniFilenameMap and no default.
             * assertValid does not check that its files exist.
             */
            private RequiringMap<String, OniFilename> states;
            /**
             * Optional; null when the key is absent, and then requireSelectionBoundsId throws.
             */
            private @Nullable String selectionBoundsId;
    
    

        
            /**
             * Used by load when textureTilesX is absent. One column is within the limit of 9 that
             * assertValid enforces.
             */
            public static final int DEFAULT_TEXTURE_TILES_X = 1;
        
        
            /**
             * Used by load when textureTilesY is absent. One row, within the same limit of 9.
             */
            public static final int DEFAULT_TEXTURE_TILES_Y = 1;
        
        
            /**
             * Bleed default for the X axis; no bleed unless the file sets one.
             */
            public static final int DEFAULT_TEXTURE_BLEED_X = 0;
        
        
            public static final int DEFAULT_TEXTURE_BLEED_Y = 0;
        
        
            /**
             * Default for textureBleedAppliedToSpecialTexture; true unless the file sets it to
             * false.
             */
            public static final boolean DEFAULT_TEXTURE_BLEED_APPLIED_TO_SPECIAL_TEXTURE = true;
        
        
            /**
             * The overbite and offset defaults below are all 0.0f, so the matching has-methods
             * return false when the key is absent.
             */
            public static final float DEFAULT_OVERBITE_X = 0.0f;
        
        
            public static final float DEFAULT_OVERBITE_Y = 0.0f;
        
        
            public static final float DEFAULT_OFFSET_X = 0.0f;
        
        
            public static final float DEFAULT_OFFSET_Y = 0.0f;
        
        
            /**
             * Same file name that getMissingTextureFile wraps, kept here as a String because
             * buttonTextureFile is a String.
             */
            public static final String DEFAULT_BUTTON_TEXTURE_FILE = "missing.png";
        
        
            public static final String DEFAULT_ACTIVE_TEXTURE_FILE = "missing.png";
        
        
            /**
             * Default for automaticSpriteRotation; true unless the file sets it to false.
             */
            public static final boolean DEFAULT_AUTOMATIC_SPRITE_ROTATION = true;
        
        
            /** If true, then variantTextureFileOverlays should be nonempty. Default: false. */
            public static final boolean DEFAULT_HAS_VARIANT_TEXTURES = false;
        
        
            /**
             * Default for variantReplacesExistingTexture; false unless the file sets it.
             */
            public static final boolean DEFAULT_VARIANT_REPLACES_EXISTING_TEXTURE = false;
        
        
        
        
            /**
             * All eight connective overbite defaults are 0.0f, so hasConnective*Overbite* returns
             * false for any side the file omits.
             */
            public static final float DEFAULT_CONNECTIVE_NORTH_OVERBITE_X = 0.0f;
        
        
            public static final float DEFAULT_CONNECTIVE_NORTH_OVERBITE_Y = 0.0f;
        
        
            public static final float DEFAULT_CONNECTIVE_SOUTH_OVERBITE_X = 0.0f;
        
        
            public static final float DEFAULT_CONNECTIVE_SOUTH_OVERBITE_Y = 0.0f;
        
        
            public static final float DEFAULT_CONNECTIVE_WEST_OVERBITE_X = 0.0f;
        
        
            public static final float DEFAULT_CONNECTIVE_WEST_OVERBITE_Y = 0.0f;
        
        
            public static final float DEFAULT_CONNECTIVE_EAST_OVERBITE_X = 0.0f;
        
        
            public static final float DEFAULT_CONNECTIVE_EAST_OVERBITE_Y = 0.0f;
        
        
        

    /**
     * Constructor that only takes the internal ID of this model.
     *
     * @param id the internal identifier for the model
     */
    @Deprecated
    @NonNullByDefault
    public BaseTilesetType(String id) {
      // No resolver is supplied, so a NullGameStateResolver is passed. No file or properties are
      // given, so values can come only from the init or set methods.
      super(id, new NullGameStateResolver());
    }


    /**
     * Initializes this model object.
     *
     * @param file the file, from which this model's key/values can be read
     * @param currentDatabase the current database, may be null
     * @param gameStateResolver the game state resolver
     * @throws IOException if the file cannot be opened or read
     */
    @NonNullByDefault
    public BaseTilesetType(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
      // Same as the four-argument constructor with the file type fixed to
      // LoadedFileType.PROPERTIES.
      this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    /**
     * Initializes this model object.
     *
     * @param file the file, from which this model's key/values can be read
     * @param fileType the type of file to use
     * @param currentDatabase the current database, may be null
     * @param gameStateResolver the game state resolver
     * @throws IOException if the file cannot be opened or read
     */
    @NonNullByDefault
    public BaseTilesetType(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
      // Passes all arguments to CommonLoadedType; the id is derived there from the file rather
      // than given.
      super(file, fileType, currentDatabase, gameStateResolver);
    }


    /**
     * Initializes this model object using an explicit name instead of auto-detecting the name from the file
     *
     * @param id the internal identifier for the model
     * @param file the file, from which this model's key/values can be read
     * @param fileType the type of file to use
     * @param currentDatabase the current database, may be null
     * @param gameStateResolver the game state resolver
     * @throws IOException if the file cannot be opened or read
     */
    @NonNullByDefault
    public BaseTilesetType(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
      // Like the previous constructor, but with the id given explicitly.
      super(id, file, fileType, currentDatabase, gameStateResolver);
    }


    /**
     * Initializes this model object using an explicit name and pre-loaded {@link RequiringProperties} instead of auto-detecting the name from the file.
     *
     * @param id the internal identifier for the model
     * @param file the file, from which this model's key/values can be read
     * @param prop this is a pre-loaded <tt>RequiringProperties</tt> object
     * @param currentDatabase the current database, may be null
     * @param gameStateResolver the game state resolver
     * @throws IOException if the file cannot be opened or read
     */
    @NonNullByDefault
    public BaseTilesetType(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
      // Takes an already parsed RequiringProperties, so no file type is needed; the file handle is
      // still passed on.
      super(id, file, prop, currentDatabase, gameStateResolver);
    }

    @Override
    @NonNullByDefault
    protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
        
        
        
        // textureFile
        {
          // Read first, because networkOverlayTextureFile uses this value as its default. With the
          // key absent the result is "/missing.png", which has a leading slash, while
          // getMissingTextureFile uses "missing.png".
          this.textureFile = prop
            .requireOniFilename("textureFile", OniFilename.valueOf("/missing.png"));
        }
        
        
        
        // networkOverlayTextureFile
        {
          // Must follow textureFile: the default passed here is this.textureFile as already read.
          // With textureFile=a.png and no overlay key, this becomes a.png; if this read ran first,
          // the default passed would be the still-unset field.
          this.networkOverlayTextureFile = prop
            .requireOniFilename("networkOverlayTextureFile", this.textureFile);
        }
        
        
        
        // networkOverlayEmptyTextureFile
        {
          // Falls back to networkOverlayTextureFile rather than to textureFile. With only
          // textureFile=a.png set, this gets a.png through two steps, and the next four reads work
          // the same way.
          this.networkOverlayEmptyTextureFile = prop
            .requireOniFilename("networkOverlayEmptyTextureFile", this.networkOverlayTextureFile);
        }
        
        
        
        // networkOverlayUnpoweredTextureFile
        {
          // Must stay after the networkOverlayTextureFile read for the same reason as the
          // empty-overlay read above.
          this.networkOverlayUnpoweredTextureFile = prop
            .requireOniFilename("networkOverlayUnpoweredTextureFile", this.networkOverlayTextureFile);
        }
        
        
        
        // networkOverlayPoweredInsufficientTextureFile
        {
          this.networkOverlayPoweredInsufficientTextureFile = prop
            .requireOniFilename("networkOverlayPoweredInsufficientTextureFile", this.networkOverlayTextureFile);
        }
        
        
        
        // networkOverlayPoweredSufficientTextureFile
        {
          this.networkOverlayPoweredSufficientTextureFile = prop
            .requireOniFilename("networkOverlayPoweredSufficientTextureFile", this.networkOverlayTextureFile);
        }
        
        
        
        // networkOverlayEnabledTextureFile
        {
          // Last link of the fallback chain. From here on, reads use constants, literals or null
          // as defaults.
          this.networkOverlayEnabledTextureFile = prop
            .requireOniFilename("networkOverlayEnabledTextureFile", this.networkOverlayTextureFile);
        }
        
        
        
        // activeTextureFile
        {
          // getString keeps the value as a String; no OniFilename conversion takes place, unlike
          // the texture reads above.
          this.activeTextureFile = prop
            .getString("activeTextureFile", DEFAULT_ACTIVE_TEXTURE_FILE);
        }
        
        
        
        // automaticSpriteRotation
        {
          // A missing key gives DEFAULT_AUTOMATIC_SPRITE_ROTATION, which is true.
          this.automaticSpriteRotation = prop
            .getBoolean("automaticSpriteRotation", DEFAULT_AUTOMATIC_SPRITE_ROTATION);
        }
        
        
        
        // buttonTextureFile
        {
          this.buttonTextureFile = prop
            .getString("buttonTextureFile", DEFAULT_BUTTON_TEXTURE_FILE);
        }
        
        
        
        // connectiveEastOverbiteX
        {
          this.connectiveEastOverbiteX = prop
            .getFloat("connectiveEastOverbiteX", DEFAULT_CONNECTIVE_EAST_OVERBITE_X);
        }
        
        
        
        // connectiveEastOverbiteY
        {
          this.connectiveEastOverbiteY = prop
            .getFloat("connectiveEastOverbiteY", DEFAULT_CONNECTIVE_EAST_OVERBITE_Y);
        }
        
        
        
        // connectiveEastTexture
        {
            // The null default is cast to a nullable OniFilename so the typed null matches the
            // getOniFilename parameter. An absent key leaves this null and makes
            // hasConnectiveEastTexture return false.
            this.connectiveEastTexture = prop
              .getOniFilename("connectiveEastTexture", (@Nullable OniFilename)null);
        }
        
        
        
        // connectiveNorthOverbiteX
        {
          this.connectiveNorthOverbiteX = prop
            .getFloat("connectiveNorthOverbiteX", DEFAULT_CONNECTIVE_NORTH_OVERBITE_X);
        }
        
        
        
        // connectiveNorthOverbiteY
        {
          this.connectiveNorthOverbiteY = prop
            .getFloat("connectiveNorthOverbiteY", DEFAULT_CONNECTIVE_NORTH_OVERBITE_Y);
        }
        
        
        
        // connectiveNorthTexture
        {
            // Same nullable pattern for the north edge; assertValid checks existence only when
            // this is set.
            this.connectiveNorthTexture = prop
              .getOniFilename("connectiveNorthTexture", (@Nullable OniFilename)null);
        }
        
        
        
        // connectiveSouthOverbiteX
        {
          this.connectiveSouthOverbiteX = prop
            .getFloat("connectiveSouthOverbiteX", DEFAULT_CONNECTIVE_SOUTH_OVERBITE_X);
        }
        
        
        
        // connectiveSouthOverbiteY
        {
          this.connectiveSouthOverbiteY = prop
            .getFloat("connectiveSouthOverbiteY", DEFAULT_CONNECTIVE_SOUTH_OVERBITE_Y);
        }
        
        
        
        // connectiveSouthTexture
        {
            this.connectiveSouthTexture = prop
              .getOniFilename("connectiveSouthTexture", (@Nullable OniFilename)null);
        }
        
        
        
        // connectiveWestOverbiteX
        {
          this.connectiveWestOverbiteX = prop
            .getFloat("connectiveWestOverbiteX", DEFAULT_CONNECTIVE_WEST_OVERBITE_X);
        }
        
        
        
        // connectiveWestOverbiteY
        {
          this.connectiveWestOverbiteY = prop
            .getFloat("connectiveWestOverbiteY", DEFAULT_CONNECTIVE_WEST_OVERBITE_Y);
        }
        
        
        
        // connectiveWestTexture
        {
            this.connectiveWestTexture = prop
              .getOniFilename("connectiveWestTexture", (@Nullable OniFilename)null);
        }
        
        
        
        // hasVariantTextures
        {
          // Only the flag is read here. Whether the overlay map agrees with it is checked later,
          // in assertValid.
          this.hasVariantTextures = prop
            .getBoolean("hasVariantTextures", DEFAULT_HAS_VARIANT_TEXTURES);
        }
        
        
        
        // offsetX
        {
          this.offsetX = prop
            .getFloat("offsetX", DEFAULT_OFFSET_X);
        }
        
        
        
        // offsetY
        {
          this.offsetY = prop
            .getFloat("offsetY", DEFAULT_OFFSET_Y);
        }
        
        
        
        // overbiteX
        {
          this.overbiteX = prop
            .getFloat("overbiteX", DEFAULT_OVERBITE_X);
        }
        
        
        
        // overbiteY
        {
          this.overbiteY = prop
            .getFloat("overbiteY", DEFAULT_OVERBITE_Y);
        }
        
        
        
        // pendingTextureFile
        {
            // The default comes from a method call rather than a constant, so a subclass that
            // overrides getMissingTextureFile changes what an absent key yields. The call runs on
            // a partly filled object, so an override should not read fields that load sets later.
            this.pendingTextureFile = prop
              .getOniFilename("pendingTextureFile", getMissingTextureFile());
        }
        
        
        
        // selectionBoundsId
        {
            // A typed null default. When the key is absent, hasSelectionBoundsId returns false and
            // requireSelectionBoundsId throws.
            this.selectionBoundsId = prop
              .getString("selectionBoundsId", (@Nullable String)null);
        }
        
        
        
        // specialTextureFile
        {
            this.specialTextureFile = prop
              .getOniFilename("specialTextureFile", (@Nullable OniFilename)null);
        }
        
        
        
        // states
        {
          // requireOniFilenameMap takes only the key, so there is no fallback map for states.
          this.states = prop
            .requireOniFilenameMap("states");
        }
        
        
        
        // textureBleedAppliedToSpecialTexture
        {
          this.textureBleedAppliedToSpecialTexture = prop
            .getBoolean("textureBleedAppliedToSpecialTexture", DEFAULT_TEXTURE_BLEED_APPLIED_TO_SPECIAL_TEXTURE);
        }
        
        
        
        // textureBleedX
        {
          this.textureBleedX = prop
            .getInt("textureBleedX", DEFAULT_TEXTURE_BLEED_X);
        }
        
        
        
        // textureBleedY
        {
          this.textureBleedY = prop
            .getInt("textureBleedY", DEFAULT_TEXTURE_BLEED_Y);
        }
        
        
        
        // textureFileSelectionAlgorithm
        {
          // A missing key gives the enum constant TextureFileSelectionAlgorithm.DEFAULT.
          this.textureFileSelectionAlgorithm = prop
            .getTextureFileSelectionAlgorithm("textureFileSelectionAlgorithm", TextureFileSelectionAlgorithm.DEFAULT);
        }
        
        
        
        // textureMaskFile
        {
            // A typed null default, so a file without a mask leaves this field null.
            this.textureMaskFile = prop
              .getString("textureMaskFile", (@Nullable String)null);
        }
        
        
        
        // textureScaleX
        {
          // A literal 1.0f default; with no key the texture is used at unit scale in X.
          this.textureScaleX = prop
            .getFloat("textureScaleX", 1.0f);
        }
        
        
        
        // textureScaleY
        {
          this.textureScaleY = prop
            .getFloat("textureScaleY", 1.0f);
        }
        
        
        
        // textureTilesX
        {
          // A missing key gives 1. assertValid later limits this to at most 9.
          this.textureTilesX = prop
            .getInt("textureTilesX", DEFAULT_TEXTURE_TILES_X);
        }
        
        
        
        // textureTilesY
        {
          this.textureTilesY = prop
            .getInt("textureTilesY", DEFAULT_TEXTURE_TILES_Y);
        }
        
        
        
        // tileHeight
        {
          // Width and height are the only integer keys read with requireInt and no default value.
          this.tileHeight = prop
            .requireInt("tileHeight");
        }
        
        
        
        // tileSelectionAlgorithm
        {
          // A missing key gives TileSelectionAlgorithm.SINGLE.
          this.tileSelectionAlgorithm = prop
            .getTileSelectionAlgorithm("tileSelectionAlgorithm", TileSelectionAlgorithm.SINGLE);
        }
        
        
        
        // tileWidth
        {
          this.tileWidth = prop
            .requireInt("tileWidth");
        }
        
        
        
        // variantReplacesExistingTexture
        {
          this.variantReplacesExistingTexture = prop
            .getBoolean("variantReplacesExistingTexture", DEFAULT_VARIANT_REPLACES_EXISTING_TEXTURE);
        }
        
        
        
        // variantSelectionBoundsId
        {
          // A required map with no default; the post-load non-null check covers it.
          this.variantSelectionBoundsId = prop
            .requireStringStringMap("variantSelectionBoundsId");
        }
        
        
        
        // variantTextureFileOverlays
        {
          // A required map with no default. Its emptiness must match hasVariantTextures when
          // assertValid runs.
          this.variantTextureFileOverlays = prop
            .requireStringOniFilenameMap("variantTextureFileOverlays");
        }
        
        
        
        // @NonNull getTextureFile()
        NullUtils.requireNonNull("@NonNull textureFile", textureFile);
        
        
        
        // @NonNull getNetworkOverlayTextureFile()
        NullUtils.requireNonNull("@NonNull networkOverlayTextureFile", networkOverlayTextureFile);
        
        
        
        // @NonNull getNetworkOverlayEmptyTextureFile()
        NullUtils.requireNonNull("@NonNull networkOverlayEmptyTextureFile", networkOverlayEmptyTextureFile);
        
        
        
        // @NonNull getNetworkOverlayUnpoweredTextureFile()
        NullUtils.requireNonNull("@NonNull networkOverlayUnpoweredTextureFile", networkOverlayUnpoweredTextureFile);
        
        
        
        // @NonNull getNetworkOverlayPoweredInsufficientTextureFile()
        NullUtils.requireNonNull("@NonNull networkOverlayPoweredInsufficientTextureFile", networkOverlayPoweredInsufficientTextureFile);
        
        
        
        // @NonNull getNetworkOverlayPoweredSufficientTextureFile()
        NullUtils.requireNonNull("@NonNull networkOverlayPoweredSufficientTextureFile", networkOverlayPoweredSufficientTextureFile);
        
        
        
        // @NonNull getNetworkOverlayEnabledTextureFile()
        NullUtils.requireNonNull("@NonNull networkOverlayEnabledTextureFile", networkOverlayEnabledTextureFile);
        
        
        
        // @NonNull getVariantTextureFileOverlays()
        NullUtils.requireNonNull("@NonNull variantTextureFileOverlays", variantTextureFileOverlays);
        
        
        
        // @NonNull getVariantSelectionBoundsId()
        NullUtils.requireNonNull("@NonNull variantSelectionBoundsId", variantSelectionBoundsId);
        
      }
    
    

    

    public @NonNull OniFilename getTextureFile() {
        return textureFile;
    }

    @Deprecated
    public void setTextureFile(@NonNull OniFilename textureFile) {
        this.textureFile = textureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    /**
     * Assigns without raising the reload flag, unlike setTextureFile.
     */
    public void initTextureFile(@NonNull OniFilename textureFile) {
        this.textureFile = textureFile;
    }

    /**
     * Throws NullPointerException with a message naming textureFile and this object when the value
     * is null; otherwise returns it unchanged.
     */
    public @NonNull OniFilename requireTextureFile() {
        @NonNull OniFilename textureFile = getTextureFile();
        if (textureFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureFile", this)); // if null, it is an error
        }
        return textureFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getTextureFile()} is not null
     */
    public boolean hasTextureFile() {
        // For this @NonNull field the result is false only when a null was assigned through set or
        // init, or when load never ran.
        return getTextureFile() != null;
    }


    /**
     * Null when the file gave no textureMaskFile key. Use hasTextureMaskFile before reading it
     * where null is not allowed.
     */
    public @Nullable String getTextureMaskFile() {
        return textureMaskFile;
    }

    @Deprecated
    public void setTextureMaskFile(@Nullable String textureMaskFile) {
        this.textureMaskFile = textureMaskFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTextureMaskFile(@Nullable String textureMaskFile) {
        this.textureMaskFile = textureMaskFile;
    }

    /**
     * Use this where a mask is required. With no textureMaskFile key, it throws
     * NullPointerException naming the field.
     */
    public @NonNull String requireTextureMaskFile() {
        String textureMaskFile = getTextureMaskFile();
        if (textureMaskFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureMaskFile", this)); // if null, it is an error
        }
        return textureMaskFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getTextureMaskFile()} is not null
     */
    public boolean hasTextureMaskFile() {
        return getTextureMaskFile() != null;
    }


    /**
     * Needed by {@link TilesetTypeMethods} interface
     */
    @Override
    public int getTileWidth() {
        // Value of the required tileWidth key; it is not range-checked, so 0 or negative values
        // are returned as stored.
        return tileWidth;
    }

    @Deprecated
    public void setTileWidth(int tileWidth) {
        // Like the other setters, this raises the reload flag. No range check is made here or in
        // assertValid.
        this.tileWidth = tileWidth;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    /**
     * Needed by {@link TilesetTypeMethods} interface
     */
    @Override
    public int getTileHeight() {
        return tileHeight;
    }

    @Deprecated
    public void setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
    }


    /**
     * Gets the number of columns of tiles to split the texture into
     *
     * Needed by {@link TilesetTypeMethods} interface
     */
    @Override
    public int getTextureTilesX() {
        // Default 1. assertValid accepts at most 9, so 9 passes and 10 fails.
        return textureTilesX;
    }

    @Deprecated
    public void setTextureTilesX(int textureTilesX) {
        // Stores any int. A value above 9 is only caught when assertValid runs, not here.
        this.textureTilesX = textureTilesX;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTextureTilesX(int textureTilesX) {
        this.textureTilesX = textureTilesX;
    }


    /**
     * Gets the number of rows of tiles to split the texture into
     *
     * Needed by {@link TilesetTypeMethods} interface
     */
    @Override
    public int getTextureTilesY() {
        // Default 1, with the same limit of 9 in assertValid as textureTilesX.
        return textureTilesY;
    }

    @Deprecated
    public void setTextureTilesY(int textureTilesY) {
        this.textureTilesY = textureTilesY;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTextureTilesY(int textureTilesY) {
        this.textureTilesY = textureTilesY;
    }


    /**
     * Default 1.0f. assertValid rejects NaN or infinity, but zero and negative scales pass.
     */
    public float getTextureScaleX() {
        return textureScaleX;
    }

    @Deprecated
    public void setTextureScaleX(float textureScaleX) {
        this.textureScaleX = textureScaleX;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTextureScaleX(float textureScaleX) {
        this.textureScaleX = textureScaleX;
    }


    public float getTextureScaleY() {
        return textureScaleY;
    }

    @Deprecated
    public void setTextureScaleY(float textureScaleY) {
        this.textureScaleY = textureScaleY;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTextureScaleY(float textureScaleY) {
        this.textureScaleY = textureScaleY;
    }


    /**
     * Default 0. There is no has-method, and assertValid makes no check on this value.
     */
    public int getTextureBleedX() {
        return textureBleedX;
    }

    @Deprecated
    public void setTextureBleedX(int textureBleedX) {
        this.textureBleedX = textureBleedX;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTextureBleedX(int textureBleedX) {
        this.textureBleedX = textureBleedX;
    }


    public int getTextureBleedY() {
        return textureBleedY;
    }

    @Deprecated
    public void setTextureBleedY(int textureBleedY) {
        this.textureBleedY = textureBleedY;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTextureBleedY(int textureBleedY) {
        this.textureBleedY = textureBleedY;
    }


    /**
     * default = true
     */
    public boolean isTextureBleedAppliedToSpecialTexture() {
        // Stored flag, default true. No other method here reads it besides toNamedAttributesMap.
        return textureBleedAppliedToSpecialTexture;
    }

    @Deprecated
    public void setTextureBleedAppliedToSpecialTexture(boolean textureBleedAppliedToSpecialTexture) {
        this.textureBleedAppliedToSpecialTexture = textureBleedAppliedToSpecialTexture;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTextureBleedAppliedToSpecialTexture(boolean textureBleedAppliedToSpecialTexture) {
        this.textureBleedAppliedToSpecialTexture = textureBleedAppliedToSpecialTexture;
    }


    public float getOverbiteX() {
        return overbiteX;
    }

    @Deprecated
    public void setOverbiteX(float overbiteX) {
        this.overbiteX = overbiteX;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initOverbiteX(float overbiteX) {
        this.overbiteX = overbiteX;
    }

    /**
     * Uses strictly greater than zero, so 0.0f and any negative value such as -2.0f both report
     * false. NaN also reports false, because every comparison with NaN is false.
     */
    public boolean hasOverbiteX() {
        return getOverbiteX() > 0.0f;
    }


    public float getOverbiteY() {
        return overbiteY;
    }

    @Deprecated
    public void setOverbiteY(float overbiteY) {
        this.overbiteY = overbiteY;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initOverbiteY(float overbiteY) {
        this.overbiteY = overbiteY;
    }

    /**
     * Same rule as hasOverbiteX: only a positive Y overbite reports true.
     */
    public boolean hasOverbiteY() {
        return getOverbiteY() > 0.0f;
    }


    public float getOffsetX() {
        return offsetX;
    }

    @Deprecated
    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * A negative offset such as -4.0f is stored and returned by getOffsetX, yet this reports
     * false; only values above zero count.
     */
    public boolean hasOffsetX() {
        return getOffsetX() > 0.0f;
    }


    public float getOffsetY() {
        return offsetY;
    }

    @Deprecated
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Same positive-only rule for the Y offset.
     */
    public boolean hasOffsetY() {
        return getOffsetY() > 0.0f;
    }


    public TileSelectionAlgorithm getTileSelectionAlgorithm() {
        return tileSelectionAlgorithm;
    }

    @Deprecated
    public void setTileSelectionAlgorithm(TileSelectionAlgorithm tileSelectionAlgorithm) {
        this.tileSelectionAlgorithm = tileSelectionAlgorithm;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTileSelectionAlgorithm(TileSelectionAlgorithm tileSelectionAlgorithm) {
        this.tileSelectionAlgorithm = tileSelectionAlgorithm;
    }

    /**
     * Throws NullPointerException naming the field when the algorithm is null. After load this
     * cannot happen with the SINGLE default unless a setter assigned null.
     */
    public @NonNull TileSelectionAlgorithm requireTileSelectionAlgorithm() {
        TileSelectionAlgorithm tileSelectionAlgorithm = getTileSelectionAlgorithm();
        if (tileSelectionAlgorithm == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tileSelectionAlgorithm", this)); // if null, it is an error
        }
        return tileSelectionAlgorithm;
    }

    /**
     * @return <tt>true</tt> if {@link #getTileSelectionAlgorithm()} is not null
     */
    public boolean hasTileSelectionAlgorithm() {
        return getTileSelectionAlgorithm() != null;
    }


    public TextureFileSelectionAlgorithm getTextureFileSelectionAlgorithm() {
        return textureFileSelectionAlgorithm;
    }

    @Deprecated
    public void setTextureFileSelectionAlgorithm(TextureFileSelectionAlgorithm textureFileSelectionAlgorithm) {
        this.textureFileSelectionAlgorithm = textureFileSelectionAlgorithm;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initTextureFileSelectionAlgorithm(TextureFileSelectionAlgorithm textureFileSelectionAlgorithm) {
        this.textureFileSelectionAlgorithm = textureFileSelectionAlgorithm;
    }

    /**
     * Throws NullPointerException naming the field when the algorithm is null, otherwise returns
     * it.
     */
    public @NonNull TextureFileSelectionAlgorithm requireTextureFileSelectionAlgorithm() {
        TextureFileSelectionAlgorithm textureFileSelectionAlgorithm = getTextureFileSelectionAlgorithm();
        if (textureFileSelectionAlgorithm == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureFileSelectionAlgorithm", this)); // if null, it is an error
        }
        return textureFileSelectionAlgorithm;
    }

    /**
     * @return <tt>true</tt> if {@link #getTextureFileSelectionAlgorithm()} is not null
     */
    public boolean hasTextureFileSelectionAlgorithm() {
        return getTextureFileSelectionAlgorithm() != null;
    }


    public String getButtonTextureFile() {
        return buttonTextureFile;
    }

    @Deprecated
    public void setButtonTextureFile(String buttonTextureFile) {
        this.buttonTextureFile = buttonTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initButtonTextureFile(String buttonTextureFile) {
        this.buttonTextureFile = buttonTextureFile;
    }

    /**
     * Throws NullPointerException naming the field when the button file is null; a file without
     * the key yields "missing.png" instead.
     */
    public @NonNull String requireButtonTextureFile() {
        String buttonTextureFile = getButtonTextureFile();
        if (buttonTextureFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buttonTextureFile", this)); // if null, it is an error
        }
        return buttonTextureFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getButtonTextureFile()} is not null
     */
    public boolean hasButtonTextureFile() {
        return getButtonTextureFile() != null;
    }


    public String getActiveTextureFile() {
        return activeTextureFile;
    }

    @Deprecated
    public void setActiveTextureFile(String activeTextureFile) {
        this.activeTextureFile = activeTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initActiveTextureFile(String activeTextureFile) {
        this.activeTextureFile = activeTextureFile;
    }

    public @NonNull String requireActiveTextureFile() {
        String activeTextureFile = getActiveTextureFile();
        if (activeTextureFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "activeTextureFile", this)); // if null, it is an error
        }
        return activeTextureFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getActiveTextureFile()} is not null
     */
    public boolean hasActiveTextureFile() {
        return getActiveTextureFile() != null;
    }


    /**
     * Defaults to getMissingTextureFile() when the key is absent, and assertValid requires that
     * the file exists.
     */
    public OniFilename getPendingTextureFile() {
        return pendingTextureFile;
    }

    @Deprecated
    public void setPendingTextureFile(OniFilename pendingTextureFile) {
        this.pendingTextureFile = pendingTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initPendingTextureFile(OniFilename pendingTextureFile) {
        this.pendingTextureFile = pendingTextureFile;
    }

    /**
     * Throws NullPointerException naming pendingTextureFile when the value is null; otherwise
     * returns it.
     */
    public @NonNull OniFilename requirePendingTextureFile() {
        OniFilename pendingTextureFile = getPendingTextureFile();
        if (pendingTextureFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "pendingTextureFile", this)); // if null, it is an error
        }
        return pendingTextureFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getPendingTextureFile()} is not null
     */
    public boolean hasPendingTextureFile() {
        return getPendingTextureFile() != null;
    }


    /**
     * Equals textureFile when the file gives no networkOverlayTextureFile key.
     */
    public @NonNull OniFilename getNetworkOverlayTextureFile() {
        return networkOverlayTextureFile;
    }

    @Deprecated
    public void setNetworkOverlayTextureFile(@NonNull OniFilename networkOverlayTextureFile) {
        this.networkOverlayTextureFile = networkOverlayTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initNetworkOverlayTextureFile(@NonNull OniFilename networkOverlayTextureFile) {
        this.networkOverlayTextureFile = networkOverlayTextureFile;
    }

    public @NonNull OniFilename requireNetworkOverlayTextureFile() {
        @NonNull OniFilename networkOverlayTextureFile = getNetworkOverlayTextureFile();
        if (networkOverlayTextureFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "networkOverlayTextureFile", this)); // if null, it is an error
        }
        return networkOverlayTextureFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getNetworkOverlayTextureFile()} is not null
     */
    public boolean hasNetworkOverlayTextureFile() {
        return getNetworkOverlayTextureFile() != null;
    }


    /**
     * Null when the file gave no specialTextureFile key.
     */
    public @Nullable OniFilename getSpecialTextureFile() {
        return specialTextureFile;
    }

    @Deprecated
    public void setSpecialTextureFile(@Nullable OniFilename specialTextureFile) {
        this.specialTextureFile = specialTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initSpecialTextureFile(@Nullable OniFilename specialTextureFile) {
        this.specialTextureFile = specialTextureFile;
    }

    /**
     * Throws NullPointerException naming specialTextureFile when no special texture is set.
     */
    public @NonNull OniFilename requireSpecialTextureFile() {
        OniFilename specialTextureFile = getSpecialTextureFile();
        if (specialTextureFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "specialTextureFile", this)); // if null, it is an error
        }
        return specialTextureFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getSpecialTextureFile()} is not null
     */
    public boolean hasSpecialTextureFile() {
        return getSpecialTextureFile() != null;
    }


    /**
     * default = true
     */
    public boolean isAutomaticSpriteRotation() {
        return automaticSpriteRotation;
    }

    @Deprecated
    public void setAutomaticSpriteRotation(boolean automaticSpriteRotation) {
        this.automaticSpriteRotation = automaticSpriteRotation;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initAutomaticSpriteRotation(boolean automaticSpriteRotation) {
        this.automaticSpriteRotation = automaticSpriteRotation;
    }


    /**
     * Equals networkOverlayTextureFile when the file gives no key of its own.
     */
    public @NonNull OniFilename getNetworkOverlayEmptyTextureFile() {
        return networkOverlayEmptyTextureFile;
    }

    @Deprecated
    public void setNetworkOverlayEmptyTextureFile(@NonNull OniFilename networkOverlayEmptyTextureFile) {
        this.networkOverlayEmptyTextureFile = networkOverlayEmptyTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initNetworkOverlayEmptyTextureFile(@NonNull OniFilename networkOverlayEmptyTextureFile) {
        this.networkOverlayEmptyTextureFile = networkOverlayEmptyTextureFile;
    }

    public @NonNull OniFilename requireNetworkOverlayEmptyTextureFile() {
        @NonNull OniFilename networkOverlayEmptyTextureFile = getNetworkOverlayEmptyTextureFile();
        if (networkOverlayEmptyTextureFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "networkOverlayEmptyTextureFile", this)); // if null, it is an error
        }
        return networkOverlayEmptyTextureFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getNetworkOverlayEmptyTextureFile()} is not null
     */
    public boolean hasNetworkOverlayEmptyTextureFile() {
        return getNetworkOverlayEmptyTextureFile() != null;
    }


    /**
     * Equals networkOverlayTextureFile when the file gives no key of its own.
     */
    public @NonNull OniFilename getNetworkOverlayUnpoweredTextureFile() {
        return networkOverlayUnpoweredTextureFile;
    }

    @Deprecated
    public void setNetworkOverlayUnpoweredTextureFile(@NonNull OniFilename networkOverlayUnpoweredTextureFile) {
        this.networkOverlayUnpoweredTextureFile = networkOverlayUnpoweredTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initNetworkOverlayUnpoweredTextureFile(@NonNull OniFilename networkOverlayUnpoweredTextureFile) {
        this.networkOverlayUnpoweredTextureFile = networkOverlayUnpoweredTextureFile;
    }

    public @NonNull OniFilename requireNetworkOverlayUnpoweredTextureFile() {
        @NonNull OniFilename networkOverlayUnpoweredTextureFile = getNetworkOverlayUnpoweredTextureFile();
        if (networkOverlayUnpoweredTextureFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "networkOverlayUnpoweredTextureFile", this)); // if null, it is an error
        }
        return networkOverlayUnpoweredTextureFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getNetworkOverlayUnpoweredTextureFile()} is not null
     */
    public boolean hasNetworkOverlayUnpoweredTextureFile() {
        return getNetworkOverlayUnpoweredTextureFile() != null;
    }


    /**
     * Equals networkOverlayTextureFile when the file gives no key of its own.
     */
    public @NonNull OniFilename getNetworkOverlayPoweredInsufficientTextureFile() {
        return networkOverlayPoweredInsufficientTextureFile;
    }

    @Deprecated
    public void setNetworkOverlayPoweredInsufficientTextureFile(@NonNull OniFilename networkOverlayPoweredInsufficientTextureFile) {
        this.networkOverlayPoweredInsufficientTextureFile = networkOverlayPoweredInsufficientTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initNetworkOverlayPoweredInsufficientTextureFile(@NonNull OniFilename networkOverlayPoweredInsufficientTextureFile) {
        this.networkOverlayPoweredInsufficientTextureFile = networkOverlayPoweredInsufficientTextureFile;
    }

    public @NonNull OniFilename requireNetworkOverlayPoweredInsufficientTextureFile() {
        @NonNull OniFilename networkOverlayPoweredInsufficientTextureFile = getNetworkOverlayPoweredInsufficientTextureFile();
        if (networkOverlayPoweredInsufficientTextureFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "networkOverlayPoweredInsufficientTextureFile", this)); // if null, it is an error
        }
        return networkOverlayPoweredInsufficientTextureFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getNetworkOverlayPoweredInsufficientTextureFile()} is not null
     */
    public boolean hasNetworkOverlayPoweredInsufficientTextureFile() {
        return getNetworkOverlayPoweredInsufficientTextureFile() != null;
    }


    /**
     * Equals networkOverlayTextureFile when the file gives no key of its own.
     */
    public @NonNull OniFilename getNetworkOverlayPoweredSufficientTextureFile() {
        return networkOverlayPoweredSufficientTextureFile;
    }

    @Deprecated
    public void setNetworkOverlayPoweredSufficientTextureFile(@NonNull OniFilename networkOverlayPoweredSufficientTextureFile) {
        this.networkOverlayPoweredSufficientTextureFile = networkOverlayPoweredSufficientTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initNetworkOverlayPoweredSufficientTextureFile(@NonNull OniFilename networkOverlayPoweredSufficientTextureFile) {
        this.networkOverlayPoweredSufficientTextureFile = networkOverlayPoweredSufficientTextureFile;
    }

    public @NonNull OniFilename requireNetworkOverlayPoweredSufficientTextureFile() {
        @NonNull OniFilename networkOverlayPoweredSufficientTextureFile = getNetworkOverlayPoweredSufficientTextureFile();
        if (networkOverlayPoweredSufficientTextureFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "networkOverlayPoweredSufficientTextureFile", this)); // if null, it is an error
        }
        return networkOverlayPoweredSufficientTextureFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getNetworkOverlayPoweredSufficientTextureFile()} is not null
     */
    public boolean hasNetworkOverlayPoweredSufficientTextureFile() {
        return getNetworkOverlayPoweredSufficientTextureFile() != null;
    }


    /**
     * Equals networkOverlayTextureFile when the file gives no key of its own.
     */
    public @NonNull OniFilename getNetworkOverlayEnabledTextureFile() {
        return networkOverlayEnabledTextureFile;
    }

    @Deprecated
    public void setNetworkOverlayEnabledTextureFile(@NonNull OniFilename networkOverlayEnabledTextureFile) {
        this.networkOverlayEnabledTextureFile = networkOverlayEnabledTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initNetworkOverlayEnabledTextureFile(@NonNull OniFilename networkOverlayEnabledTextureFile) {
        this.networkOverlayEnabledTextureFile = networkOverlayEnabledTextureFile;
    }

    public @NonNull OniFilename requireNetworkOverlayEnabledTextureFile() {
        @NonNull OniFilename networkOverlayEnabledTextureFile = getNetworkOverlayEnabledTextureFile();
        if (networkOverlayEnabledTextureFile == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "networkOverlayEnabledTextureFile", this)); // if null, it is an error
        }
        return networkOverlayEnabledTextureFile;
    }

    /**
     * @return <tt>true</tt> if {@link #getNetworkOverlayEnabledTextureFile()} is not null
     */
    public boolean hasNetworkOverlayEnabledTextureFile() {
        return getNetworkOverlayEnabledTextureFile() != null;
    }


    /**
     * If true, then variantTextureFileOverlays should be nonempty. Default: false.
     */
    public boolean hasVariantTextures() {
        // Returns the stored flag, not whether the overlay map has entries. assertValid is where
        // the two are compared.
        return hasVariantTextures;
    }

    @Deprecated
    public void setHasVariantTextures(boolean hasVariantTextures) {
        // Changing the flag without changing variantTextureFileOverlays to match will make
        // assertValid fail; for example, true with an empty map fails.
        this.hasVariantTextures = hasVariantTextures;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initHasVariantTextures(boolean hasVariantTextures) {
        this.hasVariantTextures = hasVariantTextures;
    }


    /**
     * Must be empty when hasVariantTextures is false and nonempty when it is true, as assertValid
     * checks.
     */
    public @NonNull StringOniFilenameMap getVariantTextureFileOverlays() {
        return variantTextureFileOverlays;
    }

    @Deprecated
    public void setVariantTextureFileOverlays(@NonNull StringOniFilenameMap variantTextureFileOverlays) {
        this.variantTextureFileOverlays = variantTextureFileOverlays;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initVariantTextureFileOverlays(@NonNull StringOniFilenameMap variantTextureFileOverlays) {
        this.variantTextureFileOverlays = variantTextureFileOverlays;
    }

    public @NonNull StringOniFilenameMap requireVariantTextureFileOverlays() {
        @NonNull StringOniFilenameMap variantTextureFileOverlays = getVariantTextureFileOverlays();
        if (variantTextureFileOverlays == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "variantTextureFileOverlays", this)); // if null, it is an error
        }
        return variantTextureFileOverlays;
    }

    /**
     * @return <tt>true</tt> if {@link #getVariantTextureFileOverlays()} is not null
     */
    public boolean hasVariantTextureFileOverlays() {
        // Tests only for null, not for emptiness; use the map's own contents to tell whether any
        // variant is listed.
        return getVariantTextureFileOverlays() != null;
    }


    /**
     * Default false. It is only stored and exported here, with no check against the other variant
     * fields.
     */
    public boolean isVariantReplacesExistingTexture() {
        return variantReplacesExistingTexture;
    }

    @Deprecated
    public void setVariantReplacesExistingTexture(boolean variantReplacesExistingTexture) {
        this.variantReplacesExistingTexture = variantReplacesExistingTexture;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initVariantReplacesExistingTexture(boolean variantReplacesExistingTexture) {
        this.variantReplacesExistingTexture = variantReplacesExistingTexture;
    }


    /**
     * Required map of String to String, which load checks is non-null.
     */
    public @NonNull StringStringMap getVariantSelectionBoundsId() {
        return variantSelectionBoundsId;
    }

    @Deprecated
    public void setVariantSelectionBoundsId(@NonNull StringStringMap variantSelectionBoundsId) {
        this.variantSelectionBoundsId = variantSelectionBoundsId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initVariantSelectionBoundsId(@NonNull StringStringMap variantSelectionBoundsId) {
        this.variantSelectionBoundsId = variantSelectionBoundsId;
    }

    public @NonNull StringStringMap requireVariantSelectionBoundsId() {
        @NonNull StringStringMap variantSelectionBoundsId = getVariantSelectionBoundsId();
        if (variantSelectionBoundsId == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "variantSelectionBoundsId", this)); // if null, it is an error
        }
        return variantSelectionBoundsId;
    }

    /**
     * @return <tt>true</tt> if {@link #getVariantSelectionBoundsId()} is not null
     */
    public boolean hasVariantSelectionBoundsId() {
        return getVariantSelectionBoundsId() != null;
    }


    /**
     * Null when the file gave no connectiveNorthTexture key.
     */
    public @Nullable OniFilename getConnectiveNorthTexture() {
        return connectiveNorthTexture;
    }

    @Deprecated
    public void setConnectiveNorthTexture(@Nullable OniFilename connectiveNorthTexture) {
        this.connectiveNorthTexture = connectiveNorthTexture;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveNorthTexture(@Nullable OniFilename connectiveNorthTexture) {
        this.connectiveNorthTexture = connectiveNorthTexture;
    }

    /**
     * Throws NullPointerException naming the field when there is no north texture; call
     * hasConnectiveNorthTexture first where absence is allowed.
     */
    public @NonNull OniFilename requireConnectiveNorthTexture() {
        OniFilename connectiveNorthTexture = getConnectiveNorthTexture();
        if (connectiveNorthTexture == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "connectiveNorthTexture", this)); // if null, it is an error
        }
        return connectiveNorthTexture;
    }

    /**
     * @return <tt>true</tt> if {@link #getConnectiveNorthTexture()} is not null
     */
    @Override
    public boolean hasConnectiveNorthTexture() {
        // Null-based test, overriding a declaration from an interface or the superclass.
        // assertValid uses it to skip the existence check for a missing north texture.
        return getConnectiveNorthTexture() != null;
    }


    public @Nullable OniFilename getConnectiveSouthTexture() {
        return connectiveSouthTexture;
    }

    @Deprecated
    public void setConnectiveSouthTexture(@Nullable OniFilename connectiveSouthTexture) {
        this.connectiveSouthTexture = connectiveSouthTexture;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveSouthTexture(@Nullable OniFilename connectiveSouthTexture) {
        this.connectiveSouthTexture = connectiveSouthTexture;
    }

    public @NonNull OniFilename requireConnectiveSouthTexture() {
        OniFilename connectiveSouthTexture = getConnectiveSouthTexture();
        if (connectiveSouthTexture == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "connectiveSouthTexture", this)); // if null, it is an error
        }
        return connectiveSouthTexture;
    }

    /**
     * @return <tt>true</tt> if {@link #getConnectiveSouthTexture()} is not null
     */
    @Override
    public boolean hasConnectiveSouthTexture() {
        // Null-based test for the south edge texture.
        return getConnectiveSouthTexture() != null;
    }


    public @Nullable OniFilename getConnectiveWestTexture() {
        return connectiveWestTexture;
    }

    @Deprecated
    public void setConnectiveWestTexture(@Nullable OniFilename connectiveWestTexture) {
        this.connectiveWestTexture = connectiveWestTexture;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveWestTexture(@Nullable OniFilename connectiveWestTexture) {
        this.connectiveWestTexture = connectiveWestTexture;
    }

    public @NonNull OniFilename requireConnectiveWestTexture() {
        OniFilename connectiveWestTexture = getConnectiveWestTexture();
        if (connectiveWestTexture == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "connectiveWestTexture", this)); // if null, it is an error
        }
        return connectiveWestTexture;
    }

    /**
     * @return <tt>true</tt> if {@link #getConnectiveWestTexture()} is not null
     */
    @Override
    public boolean hasConnectiveWestTexture() {
        // Null-based test for the west edge texture.
        return getConnectiveWestTexture() != null;
    }


    public @Nullable OniFilename getConnectiveEastTexture() {
        return connectiveEastTexture;
    }

    @Deprecated
    public void setConnectiveEastTexture(@Nullable OniFilename connectiveEastTexture) {
        this.connectiveEastTexture = connectiveEastTexture;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveEastTexture(@Nullable OniFilename connectiveEastTexture) {
        this.connectiveEastTexture = connectiveEastTexture;
    }

    public @NonNull OniFilename requireConnectiveEastTexture() {
        OniFilename connectiveEastTexture = getConnectiveEastTexture();
        if (connectiveEastTexture == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "connectiveEastTexture", this)); // if null, it is an error
        }
        return connectiveEastTexture;
    }

    /**
     * @return <tt>true</tt> if {@link #getConnectiveEastTexture()} is not null
     */
    @Override
    public boolean hasConnectiveEastTexture() {
        // Null-based test for the east edge texture.
        return getConnectiveEastTexture() != null;
    }


    public float getConnectiveNorthOverbiteX() {
        return connectiveNorthOverbiteX;
    }

    @Deprecated
    public void setConnectiveNorthOverbiteX(float connectiveNorthOverbiteX) {
        this.connectiveNorthOverbiteX = connectiveNorthOverbiteX;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveNorthOverbiteX(float connectiveNorthOverbiteX) {
        this.connectiveNorthOverbiteX = connectiveNorthOverbiteX;
    }

    /**
     * True only for values above zero; the 0.0f default and negative values report false.
     */
    public boolean hasConnectiveNorthOverbiteX() {
        return getConnectiveNorthOverbiteX() > 0.0f;
    }


    public float getConnectiveNorthOverbiteY() {
        return connectiveNorthOverbiteY;
    }

    @Deprecated
    public void setConnectiveNorthOverbiteY(float connectiveNorthOverbiteY) {
        this.connectiveNorthOverbiteY = connectiveNorthOverbiteY;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveNorthOverbiteY(float connectiveNorthOverbiteY) {
        this.connectiveNorthOverbiteY = connectiveNorthOverbiteY;
    }

    public boolean hasConnectiveNorthOverbiteY() {
        return getConnectiveNorthOverbiteY() > 0.0f;
    }


    public float getConnectiveSouthOverbiteX() {
        return connectiveSouthOverbiteX;
    }

    @Deprecated
    public void setConnectiveSouthOverbiteX(float connectiveSouthOverbiteX) {
        this.connectiveSouthOverbiteX = connectiveSouthOverbiteX;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveSouthOverbiteX(float connectiveSouthOverbiteX) {
        this.connectiveSouthOverbiteX = connectiveSouthOverbiteX;
    }

    public boolean hasConnectiveSouthOverbiteX() {
        return getConnectiveSouthOverbiteX() > 0.0f;
    }


    public float getConnectiveSouthOverbiteY() {
        return connectiveSouthOverbiteY;
    }

    @Deprecated
    public void setConnectiveSouthOverbiteY(float connectiveSouthOverbiteY) {
        this.connectiveSouthOverbiteY = connectiveSouthOverbiteY;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveSouthOverbiteY(float connectiveSouthOverbiteY) {
        this.connectiveSouthOverbiteY = connectiveSouthOverbiteY;
    }

    public boolean hasConnectiveSouthOverbiteY() {
        return getConnectiveSouthOverbiteY() > 0.0f;
    }


    public float getConnectiveWestOverbiteX() {
        return connectiveWestOverbiteX;
    }

    @Deprecated
    public void setConnectiveWestOverbiteX(float connectiveWestOverbiteX) {
        this.connectiveWestOverbiteX = connectiveWestOverbiteX;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveWestOverbiteX(float connectiveWestOverbiteX) {
        this.connectiveWestOverbiteX = connectiveWestOverbiteX;
    }

    public boolean hasConnectiveWestOverbiteX() {
        return getConnectiveWestOverbiteX() > 0.0f;
    }


    public float getConnectiveWestOverbiteY() {
        return connectiveWestOverbiteY;
    }

    @Deprecated
    public void setConnectiveWestOverbiteY(float connectiveWestOverbiteY) {
        this.connectiveWestOverbiteY = connectiveWestOverbiteY;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveWestOverbiteY(float connectiveWestOverbiteY) {
        this.connectiveWestOverbiteY = connectiveWestOverbiteY;
    }

    public boolean hasConnectiveWestOverbiteY() {
        return getConnectiveWestOverbiteY() > 0.0f;
    }


    public float getConnectiveEastOverbiteX() {
        return connectiveEastOverbiteX;
    }

    @Deprecated
    public void setConnectiveEastOverbiteX(float connectiveEastOverbiteX) {
        this.connectiveEastOverbiteX = connectiveEastOverbiteX;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveEastOverbiteX(float connectiveEastOverbiteX) {
        this.connectiveEastOverbiteX = connectiveEastOverbiteX;
    }

    public boolean hasConnectiveEastOverbiteX() {
        return getConnectiveEastOverbiteX() > 0.0f;
    }


    public float getConnectiveEastOverbiteY() {
        return connectiveEastOverbiteY;
    }

    @Deprecated
    public void setConnectiveEastOverbiteY(float connectiveEastOverbiteY) {
        this.connectiveEastOverbiteY = connectiveEastOverbiteY;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initConnectiveEastOverbiteY(float connectiveEastOverbiteY) {
        this.connectiveEastOverbiteY = connectiveEastOverbiteY;
    }

    public boolean hasConnectiveEastOverbiteY() {
        return getConnectiveEastOverbiteY() > 0.0f;
    }


    /**
     * Map from String keys to files, read from a required key.
     */
    public RequiringMap<String, OniFilename> getStates() {
        return states;
    }

    @Deprecated
    public void setStates(RequiringMap<String, OniFilename> states) {
        this.states = states;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initStates(RequiringMap<String, OniFilename> states) {
        this.states = states;
    }

    /**
     * Throws NullPointerException naming states when the map is null, which load's required read
     * does not leave behind unless something assigns null later.
     */
    public @NonNull RequiringMap<String, OniFilename> requireStates() {
        RequiringMap<String, OniFilename> states = getStates();
        if (states == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "states", this)); // if null, it is an error
        }
        return states;
    }

    /**
     * @return <tt>true</tt> if {@link #getStates()} is not null
     */
    public boolean hasStates() {
        return getStates() != null;
    }


    @Override
    public @Nullable String getSelectionBoundsId() {
        // Null when the file gave no selectionBoundsId key.
        return selectionBoundsId;
    }

    @Deprecated
    public void setSelectionBoundsId(@Nullable String selectionBoundsId) {
        this.selectionBoundsId = selectionBoundsId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    public void initSelectionBoundsId(@Nullable String selectionBoundsId) {
        this.selectionBoundsId = selectionBoundsId;
    }

    @Override
    public @NonNull String requireSelectionBoundsId() {
        String selectionBoundsId = getSelectionBoundsId();
        if (selectionBoundsId == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "selectionBoundsId", this)); // if null, it is an error
        }
        return selectionBoundsId;
    }

    /**
     * @return <tt>true</tt> if {@link #getSelectionBoundsId()} is not null
     */
    @Override
    public boolean hasSelectionBoundsId() {
        return getSelectionBoundsId() != null;
    }

    /**
     * Gets a file to draw when we don't have a texture file to work with
     * @return a file to draw when we don't have a texture file to work with
     */
    public OniFilename getMissingTextureFile() {
        // Calls OniFilename.valueOf("missing.png") on each call. load uses the result as the
        // pendingTextureFile default, so an override changes that default.
        return OniFilename.valueOf("missing.png");
    }

    /**
     * Gets a non-null file to draw when we don't have a texture file to work with
     * @return a non-null file to draw when we don't have a texture file to work with
     */
    public @NonNull OniFilename requireMissingTextureFile() {
        // Guards against an override returning null. The message uses "for" where the other
        // require methods use "in".
        OniFilename result = getMissingTextureFile();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "missingTextureFile", this)); // if null, it is an error
        }
        return result;
    }


    /**
     * Empty body: no resources are released by this method.
     */
    @Override
    public void dispose() {
    }


    /**
     * Returns null when buttonTextureFile is null; otherwise returns whatever the asset manager's
     * getAsync gives for that name and the Texture class.
     */
    public Texture loadButtonTexture(OniAssetManager assetManager) {
        if (buttonTextureFile == null) {
            return null;
        }
        return assetManager.getAsync(buttonTextureFile, Texture.class);
    }

    /**
     * Same pattern as loadButtonTexture, using activeTextureFile.
     */
    public Texture loadActiveTexture(OniAssetManager assetManager) {
        if (activeTextureFile == null) {
            return null;
        }
        return assetManager.getAsync(activeTextureFile, Texture.class);
    }

    /*=========================================
     * Assert-Valid Methods
     *=========================================*/

    @Override
    public void assertValid(@NonNull World write) {
        // Runs the superclass checks first. The World argument is used only for that call. Every
        // IllegalStateException raised by SharedModelAssertions is rethrown as
        // WorldValidationException, either by the inner try blocks around the not-null checks or
        // by the outer catch.
        super.assertValid(write);
        try {
            // getTextureFile()
            if (hasTextureFile()) {
                // Existence is asserted only when a value is present, so a null textureFile skips
                // this check and is reported by the not-null assertion that follows.
                SharedModelAssertions.assertExists(this, this.getTextureFile(), "textureFile should exist");
            }
            
                // The inner try wraps only this not-null assertion, so its failure is rethrown as
                // WorldValidationException right here.
                try {
                        // @NonNull getTextureFile()
                        SharedModelAssertions.assertNotNull(this, this.getTextureFile(),"@NonNull textureFile should not be null"); // cannot be null!
                } catch (IllegalStateException e) {
                       throw new WorldValidationException(e);
                }
            // getTextureScaleX()
            SharedModelAssertions.assertNotNaN(this, this.getTextureScaleX(), "textureScaleX should not be NaN or Infinity");
            // getTextureScaleY()
            SharedModelAssertions.assertNotNaN(this, this.getTextureScaleY(), "textureScaleY should not be NaN or Infinity");
            // getOverbiteX()
            SharedModelAssertions.assertNotNaN(this, this.getOverbiteX(), "overbiteX should not be NaN or Infinity");
            // getOverbiteY()
            SharedModelAssertions.assertNotNaN(this, this.getOverbiteY(), "overbiteY should not be NaN or Infinity");
            // getOffsetX()
            SharedModelAssertions.assertNotNaN(this, this.getOffsetX(), "offsetX should not be NaN or Infinity");
            // getOffsetY()
            SharedModelAssertions.assertNotNaN(this, this.getOffsetY(), "offsetY should not be NaN or Infinity");
            // getPendingTextureFile()
            SharedModelAssertions.assertExists(this, this.getPendingTextureFile(), "pendingTextureFile should exist");
            // getNetworkOverlayTextureFile()
            if (hasNetworkOverlayTextureFile()) {
                // Skipped when the field is null; the next not-null assertion reports that case
                // instead.
                SharedModelAssertions.assertExists(this, this.getNetworkOverlayTextureFile(), "networkOverlayTextureFile should exist");
            }
            
                try {
                        // @NonNull getNetworkOverlayTextureFile()
                        SharedModelAssertions.assertNotNull(this, this.getNetworkOverlayTextureFile(),"@NonNull networkOverlayTextureFile should not be null"); // cannot be null!
                } catch (IllegalStateException e) {
                       throw new WorldValidationException(e);
                }
            // @Nullable getSpecialTextureFile()
            if (hasSpecialTextureFile()) {
                // Optional file: with no specialTextureFile key the field is null and no existence
                // check runs.
                SharedModelAssertions.assertExists(this, this.getSpecialTextureFile(), "specialTextureFile should exist");
            }
            // getNetworkOverlayEmptyTextureFile()
            if (hasNetworkOverlayEmptyTextureFile()) {
                // Existence check for the empty-network overlay, which by default is the same file
                // as networkOverlayTextureFile.
                SharedModelAssertions.assertExists(this, this.getNetworkOverlayEmptyTextureFile(), "networkOverlayEmptyTextureFile should exist");
            }
            
                try {
                        // @NonNull getNetworkOverlayEmptyTextureFile()
                        SharedModelAssertions.assertNotNull(this, this.getNetworkOverlayEmptyTextureFile(),"@NonNull networkOverlayEmptyTextureFile should not be null"); // cannot be null!
                } catch (IllegalStateException e) {
                       throw new WorldValidationException(e);
                }
            // getNetworkOverlayUnpoweredTextureFile()
            if (hasNetworkOverlayUnpoweredTextureFile()) {
                SharedModelAssertions.assertExists(this, this.getNetworkOverlayUnpoweredTextureFile(), "networkOverlayUnpoweredTextureFile should exist");
            }
            
                try {
                        // @NonNull getNetworkOverlayUnpoweredTextureFile()
                        SharedModelAssertions.assertNotNull(this, this.getNetworkOverlayUnpoweredTextureFile(),"@NonNull networkOverlayUnpoweredTextureFile should not be null"); // cannot be null!
                } catch (IllegalStateException e) {
                       throw new WorldValidationException(e);
                }
            // getNetworkOverlayPoweredInsufficientTextureFile()
            if (hasNetworkOverlayPoweredInsufficientTextureFile()) {
                SharedModelAssertions.assertExists(this, this.getNetworkOverlayPoweredInsufficientTextureFile(), "networkOverlayPoweredInsufficientTextureFile should exist");
            }
            
                try {
                        // @NonNull getNetworkOverlayPoweredInsufficientTextureFile()
                        SharedModelAssertions.assertNotNull(this, this.getNetworkOverlayPoweredInsufficientTextureFile(),"@NonNull networkOverlayPoweredInsufficientTextureFile should not be null"); // cannot be null!
                } catch (IllegalStateException e) {
                       throw new WorldValidationException(e);
                }
            // getNetworkOverlayPoweredSufficientTextureFile()
            if (hasNetworkOverlayPoweredSufficientTextureFile()) {
                SharedModelAssertions.assertExists(this, this.getNetworkOverlayPoweredSufficientTextureFile(), "networkOverlayPoweredSufficientTextureFile should exist");
            }
            
                try {
                        // @NonNull getNetworkOverlayPoweredSufficientTextureFile()
                        SharedModelAssertions.assertNotNull(this, this.getNetworkOverlayPoweredSufficientTextureFile(),"@NonNull networkOverlayPoweredSufficientTextureFile should not be null"); // cannot be null!
                } catch (IllegalStateException e) {
                       throw new WorldValidationException(e);
                }
            // getNetworkOverlayEnabledTextureFile()
            if (hasNetworkOverlayEnabledTextureFile()) {
                SharedModelAssertions.assertExists(this, this.getNetworkOverlayEnabledTextureFile(), "networkOverlayEnabledTextureFile should exist");
            }
            
                try {
                        // @NonNull getNetworkOverlayEnabledTextureFile()
                        SharedModelAssertions.assertNotNull(this, this.getNetworkOverlayEnabledTextureFile(),"@NonNull networkOverlayEnabledTextureFile should not be null"); // cannot be null!
                } catch (IllegalStateException e) {
                       throw new WorldValidationException(e);
                }
            // Not guarded by a has-method. Only non-null is asserted here; emptiness is tested
            // further down against hasVariantTextures.
            try {
                    // @NonNull getVariantTextureFileOverlays()
                    SharedModelAssertions.assertNotNull(this, this.getVariantTextureFileOverlays(),"@NonNull variantTextureFileOverlays should not be null"); // cannot be null!
            } catch (IllegalStateException e) {
                   throw new WorldValidationException(e);
            }
            try {
                    // @NonNull getVariantSelectionBoundsId()
                    SharedModelAssertions.assertNotNull(this, this.getVariantSelectionBoundsId(),"@NonNull variantSelectionBoundsId should not be null"); // cannot be null!
            } catch (IllegalStateException e) {
                   throw new WorldValidationException(e);
            }
            // @Nullable getConnectiveNorthTexture()
            if (hasConnectiveNorthTexture()) {
                // Each connective texture is checked for existence only when its has-method
                // reports it present.
                SharedModelAssertions.assertExists(this, this.getConnectiveNorthTexture(), "connectiveNorthTexture should exist");
            }
            // @Nullable getConnectiveSouthTexture()
            if (hasConnectiveSouthTexture()) {
                SharedModelAssertions.assertExists(this, this.getConnectiveSouthTexture(), "connectiveSouthTexture should exist");
            }
            // @Nullable getConnectiveWestTexture()
            if (hasConnectiveWestTexture()) {
                SharedModelAssertions.assertExists(this, this.getConnectiveWestTexture(), "connectiveWestTexture should exist");
            }
            // @Nullable getConnectiveEastTexture()
            if (hasConnectiveEastTexture()) {
                SharedModelAssertions.assertExists(this, this.getConnectiveEastTexture(), "connectiveEastTexture should exist");
            }
            // getConnectiveNorthOverbiteX()
            SharedModelAssertions.assertNotNaN(this, this.getConnectiveNorthOverbiteX(), "connectiveNorthOverbiteX should not be NaN or Infinity");
            // getConnectiveNorthOverbiteY()
            SharedModelAssertions.assertNotNaN(this, this.getConnectiveNorthOverbiteY(), "connectiveNorthOverbiteY should not be NaN or Infinity");
            // getConnectiveSouthOverbiteX()
            SharedModelAssertions.assertNotNaN(this, this.getConnectiveSouthOverbiteX(), "connectiveSouthOverbiteX should not be NaN or Infinity");
            // getConnectiveSouthOverbiteY()
            SharedModelAssertions.assertNotNaN(this, this.getConnectiveSouthOverbiteY(), "connectiveSouthOverbiteY should not be NaN or Infinity");
            // getConnectiveWestOverbiteX()
            SharedModelAssertions.assertNotNaN(this, this.getConnectiveWestOverbiteX(), "connectiveWestOverbiteX should not be NaN or Infinity");
            // getConnectiveWestOverbiteY()
            SharedModelAssertions.assertNotNaN(this, this.getConnectiveWestOverbiteY(), "connectiveWestOverbiteY should not be NaN or Infinity");
            // getConnectiveEastOverbiteX()
            SharedModelAssertions.assertNotNaN(this, this.getConnectiveEastOverbiteX(), "connectiveEastOverbiteX should not be NaN or Infinity");
            // getConnectiveEastOverbiteY()
            SharedModelAssertions.assertNotNaN(this, this.getConnectiveEastOverbiteY(), "connectiveEastOverbiteY should not be NaN or Infinity");

            // With hasVariantTextures=true and an empty overlay map this fails. With false and one
            // entry, the next check fails instead; exactly one of the two checks runs.
            if (hasVariantTextures) {
                SharedModelAssertions.assertNotEmpty(this, this.getVariantTextureFileOverlays(), "variantTextureFileOverlays: {\"if\" => \"hasVariantTextures\", \"then\" => \"notEmpty\"}");
            }

            if (!hasVariantTextures) {
                SharedModelAssertions.assertIsEmpty(this, this.getVariantTextureFileOverlays(), "variantTextureFileOverlays: {\"if\" => \"!hasVariantTextures\", \"then\" => \"isEmpty\"}");
            }

            // Compares the int with 9.0 as a double, so 9 passes and 10 fails. The message refers
            // to TilesetType.MAXIMUM_TEXTURE_TILES_X.
            SharedModelAssertions.assertLessThanOrEqualTo(this, this.getTextureTilesX(), 9.0, "textureTilesX: {\"then\" => \"lessThanOrEqualTo TilesetType.MAXIMUM_TEXTURE_TILES_X\"}");
            SharedModelAssertions.assertLessThanOrEqualTo(this, this.getTextureTilesY(), 9.0, "textureTilesY: {\"then\" => \"lessThanOrEqualTo TilesetType.MAXIMUM_TEXTURE_TILES_Y\"}");

        } catch (IllegalStateException e) {
            // Outer catch for the assertions outside the inner try blocks, wrapping their
            // IllegalStateException the same way.
            throw new WorldValidationException(e);
        }
    }


    /**
     * AbstractLoader hooks that build concrete TilesetType objects. The two createNew overloads
     * match the file constructors, with and without an explicit id.
     */
    @NonNullByDefault
    public static class TilesetTypesLoader extends AbstractLoader<TilesetType> {
        @Override
        protected TilesetType createNew(FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
            // The id is left for the constructor chain to work out from the file.
            return new TilesetType(f, fileType, currentDatabase, gameStateResolver);
        }

        @Override
        protected TilesetType createNew(String id, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
            // The id is passed explicitly instead of being derived from the file name.
            return new TilesetType(id, f, fileType, currentDatabase, gameStateResolver);
        }
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Builds a new map on each call, with id first and then one entry per field. Primitive
        // values are boxed, for example an int tileWidth is stored as an Integer. Optional fields
        // such as textureMaskFile or connectiveEastTexture are stored even when null, since the
        // value type is @Nullable Object. Any new field needs a matching case in
        // getNamedAttributeType.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();

        // putUnique is used for each key, so each attribute name may appear only once in the map.
        buf.putUnique("id", this.getId());

        buf.putUnique("textureFile", this.getTextureFile());

        buf.putUnique("textureMaskFile", this.getTextureMaskFile());

        buf.putUnique("tileWidth", this.getTileWidth());

        buf.putUnique("tileHeight", this.getTileHeight());

        buf.putUnique("textureTilesX", this.getTextureTilesX());

        buf.putUnique("textureTilesY", this.getTextureTilesY());

        buf.putUnique("textureScaleX", this.getTextureScaleX());

        buf.putUnique("textureScaleY", this.getTextureScaleY());

        buf.putUnique("textureBleedX", this.getTextureBleedX());

        buf.putUnique("textureBleedY", this.getTextureBleedY());

        buf.putUnique("textureBleedAppliedToSpecialTexture", this.isTextureBleedAppliedToSpecialTexture());

        buf.putUnique("overbiteX", this.getOverbiteX());

        buf.putUnique("overbiteY", this.getOverbiteY());

        buf.putUnique("offsetX", this.getOffsetX());

        buf.putUnique("offsetY", this.getOffsetY());

        buf.putUnique("tileSelectionAlgorithm", this.getTileSelectionAlgorithm());

        buf.putUnique("textureFileSelectionAlgorithm", this.getTextureFileSelectionAlgorithm());

        buf.putUnique("buttonTextureFile", this.getButtonTextureFile());

        buf.putUnique("activeTextureFile", this.getActiveTextureFile());

        buf.putUnique("pendingTextureFile", this.getPendingTextureFile());

        buf.putUnique("networkOverlayTextureFile", this.getNetworkOverlayTextureFile());

        buf.putUnique("specialTextureFile", this.getSpecialTextureFile());

        buf.putUnique("automaticSpriteRotation", this.isAutomaticSpriteRotation());

        buf.putUnique("networkOverlayEmptyTextureFile", this.getNetworkOverlayEmptyTextureFile());

        buf.putUnique("networkOverlayUnpoweredTextureFile", this.getNetworkOverlayUnpoweredTextureFile());

        buf.putUnique("networkOverlayPoweredInsufficientTextureFile", this.getNetworkOverlayPoweredInsufficientTextureFile());

        buf.putUnique("networkOverlayPoweredSufficientTextureFile", this.getNetworkOverlayPoweredSufficientTextureFile());

        buf.putUnique("networkOverlayEnabledTextureFile", this.getNetworkOverlayEnabledTextureFile());

        buf.putUnique("hasVariantTextures", this.hasVariantTextures());

        buf.putUnique("variantTextureFileOverlays", this.getVariantTextureFileOverlays());

        buf.putUnique("variantReplacesExistingTexture", this.isVariantReplacesExistingTexture());

        buf.putUnique("variantSelectionBoundsId", this.getVariantSelectionBoundsId());

        buf.putUnique("connectiveNorthTexture", this.getConnectiveNorthTexture());

        buf.putUnique("connectiveSouthTexture", this.getConnectiveSouthTexture());

        buf.putUnique("connectiveWestTexture", this.getConnectiveWestTexture());

        buf.putUnique("connectiveEastTexture", this.getConnectiveEastTexture());

        buf.putUnique("connectiveNorthOverbiteX", this.getConnectiveNorthOverbiteX());

        buf.putUnique("connectiveNorthOverbiteY", this.getConnectiveNorthOverbiteY());

        buf.putUnique("connectiveSouthOverbiteX", this.getConnectiveSouthOverbiteX());

        buf.putUnique("connectiveSouthOverbiteY", this.getConnectiveSouthOverbiteY());

        buf.putUnique("connectiveWestOverbiteX", this.getConnectiveWestOverbiteX());

        buf.putUnique("connectiveWestOverbiteY", this.getConnectiveWestOverbiteY());

        buf.putUnique("connectiveEastOverbiteX", this.getConnectiveEastOverbiteX());

        buf.putUnique("connectiveEastOverbiteY", this.getConnectiveEastOverbiteY());

        buf.putUnique("states", this.getStates());

        buf.putUnique("selectionBoundsId", this.getSelectionBoundsId());

        return buf;
      }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
      // Its cases match the keys of toNamedAttributesMap, including id. Primitive fields report
      // primitive classes such as int.class, while the map holds boxed values; for example,
      // "tileWidth" gives int.class for an Integer entry.
      switch(attributeName) {
            case "id":
                return String.class;
            case "textureFile":
                return OniFilename.class;
            case "textureMaskFile":
                return String.class;
            case "tileWidth":
                return int.class;
            case "tileHeight":
                return int.class;
            case "textureTilesX":
                return int.class;
            case "textureTilesY":
                return int.class;
            case "textureScaleX":
                return float.class;
            case "textureScaleY":
                return float.class;
            case "textureBleedX":
                return int.class;
            case "textureBleedY":
                return int.class;
            case "textureBleedAppliedToSpecialTexture":
                return boolean.class;
            case "overbiteX":
                return float.class;
            case "overbiteY":
                return float.class;
            case "offsetX":
                return float.class;
            case "offsetY":
                return float.class;
            case "tileSelectionAlgorithm":
                return TileSelectionAlgorithm.class;
            case "textureFileSelectionAlgorithm":
                return TextureFileSelectionAlgorithm.class;
            case "buttonTextureFile":
                return String.class;
            case "activeTextureFile":
                return String.class;
            case "pendingTextureFile":
                return OniFilename.class;
            case "networkOverlayTextureFile":
                return OniFilename.class;
            case "specialTextureFile":
                return OniFilename.class;
            case "automaticSpriteRotation":
                return boolean.class;
            case "networkOverlayEmptyTextureFile":
                return OniFilename.class;
            case "networkOverlayUnpoweredTextureFile":
                return OniFilename.class;
            case "networkOverlayPoweredInsufficientTextureFile":
                return OniFilename.class;
            case "networkOverlayPoweredSufficientTextureFile":
                return OniFilename.class;
            case "networkOverlayEnabledTextureFile":
                return OniFilename.class;
            case "hasVariantTextures":
                return boolean.class;
            case "variantTextureFileOverlays":
                return StringOniFilenameMap.class;
            case "variantReplacesExistingTexture":
                return boolean.class;
            case "variantSelectionBoundsId":
                return StringStringMap.class;
            case "connectiveNorthTexture":
                return OniFilename.class;
            case "connectiveSouthTexture":
                return OniFilename.class;
            case "connectiveWestTexture":
                return OniFilename.class;
            case "connectiveEastTexture":
                return OniFilename.class;
            case "connectiveNorthOverbiteX":
                return float.class;
            case "connectiveNorthOverbiteY":
                return float.class;
            case "connectiveSouthOverbiteX":
                return float.class;
            case "connectiveSouthOverbiteY":
                return float.class;
            case "connectiveWestOverbiteX":
                return float.class;
            case "connectiveWestOverbiteY":
                return float.class;
            case "connectiveEastOverbiteX":
                return float.class;
            case "connectiveEastOverbiteY":
                return float.class;
            case "states":
                // Reports the raw RequiringMap class; the String and OniFilename type arguments
                // are not part of the result.
                return RequiringMap.class;
            case "selectionBoundsId":
                return String.class;
          default:
            // Any name not listed above, such as a misspelt attribute, throws
            // IllegalArgumentException naming that attribute.
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
      }
    }

    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
      // Returns a new empty map on each call, so none of this type's fields are offered as
      // untranslated text.
      RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
      return result;
    }

    /**
     * This instance, typed as the concrete TilesetType.
     */
    public abstract TilesetType getSelfInstance();
}
