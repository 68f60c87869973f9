package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.HasLocaleSortableWithCategoryThenLabel;
import org.quamevo.adaptory.game.HasSpineConfig;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasTilesetType;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

public abstract class BaseBuildingType extends CommonLoadedType implements BuildingTypeMethods, RuntimeTagType, StateMachineType, HasLocaleSortableWithCategoryThenLabel, HasSelectionBoundsId, HasSpineConfig, HasStoredMassDefinitions, HasTilesetType, HasUntranslatedLabel, HasUntranslatedTooltip, HasWorldTileSize, HasZIndex, MayHaveWikiPage, MayRequireResearchNodes, TypeRuntimeTags, SpineRenderedType, LoadedType, Immutable {
  /**
   * Default maximum power charge rate.
   */
  public static final double DEFAULT_MAXIMUM_POWER_CHARGE_RATE = 0.0;

  /**
   * Default maximum power discharge rate.
   */
  public static final double DEFAULT_MAXIMUM_POWER_DISCHARGE_RATE = 0.0;

  /**
   * Default automatic power discharge rate.
   */
  public static final double DEFAULT_AUTOMATIC_POWER_DISCHARGE_RATE = 0.0;

  /**
   * Default for whether dead instances create automatic tile errands.
   */
  public static final boolean DEFAULT_DEAD_INSTANCES_CREATE_AUTOMATIC_TILE_ERRANDS = false;

  /**
   * Default animation mix duration.
   */
  public static final float DEFAULT_ANIMATION_MIX_DURATION = 0.2f;

  /**
   * Default for whether the skeleton is flipped when facing left.
   */
  public static final boolean DEFAULT_FLIP_SKELETON_WHEN_FACING_LEFT = true;

  /**
   * Default for whether the additional skeleton is flipped when facing left.
   */
  public static final boolean DEFAULT_FLIP_ADDITIONAL_SKELETON_WHEN_FACING_LEFT = false;

  /**
   * Creates this type from an id alone, with a null game state resolver.
   */
  @Deprecated
  @NonNullByDefault
  public BaseBuildingType(final String magicId) {
    super(magicId, new NullGameStateResolver());
  }

  /**
   * Use this when instantiating this type from a loaded properties type file!
   */
  @NonNullByDefault
  public BaseBuildingType(final FileHandle fileHandle, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    this(fileHandle, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
  }

  /**
   * Use this when instantiating this type from a loaded type file!
   */
  @NonNullByDefault
  public BaseBuildingType(final FileHandle fileHandle, final LoadedFileType fileType, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    super(fileHandle, fileType, currentDatabase, gameStateResolver);
  }

  /**
   * Creates this type with an explicit id from a loaded type file.
   */
  @NonNullByDefault
  public BaseBuildingType(final String magicId, final FileHandle fileHandle, final LoadedFileType fileType, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    super(magicId, fileHandle, fileType, currentDatabase, gameStateResolver);
  }

  /**
   * Creates this type with an explicit id from already loaded properties.
   */
  @NonNullByDefault
  public BaseBuildingType(final String magicId, final FileHandle fileHandle, final RequiringProperties prop, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    super(magicId, fileHandle, prop, currentDatabase, gameStateResolver);
  }
}
