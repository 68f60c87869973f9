/*
 * Builds and draws per-chunk sprite data for objects such as buildings in areas outside the fog of
 * war. calculateDataOutsideFogOfWar asks subclass hooks for the object types and objects in the
 * chunk, widened by optional padding. It groups them by type and position, sorts the types back to
 * front and then by id, and resolves one tileset result per object into a grid cell; variant
 * overlays are appended after each type's normal entries. drawToBatchOutsideFogOfWar later walks
 * that grid and draws connective neighbour pieces, then each sprite with tint, rotation and
 * selection shaders. getDrawAreaOf turns an object's tile bounds and tileset settings into the
 * float area a sprite covers.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasStateLabel;
import org.quamevo.adaptory.game.HasStateMachine;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.HasTilesetType;
import org.quamevo.adaptory.game.HasTilesetVariants;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.glsl.NormalFogOfWarChangeLayerRenderer;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.simulation.WorldUnserializedTypeArray;
import org.quamevo.adaptory.tilesets.TilesetResult;
import org.quamevo.adaptory.tilesets.TilesetSelector;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.TextureAtlasLayer;

@NonNullByDefault
public abstract class SpriteRenderer<T extends LoadedType & HasTilesetType & HasWorldTileSize & HasZIndex,
                                     R extends HasLoadedType<T> & Positionable & Rotatable & HasStateLabel,
                                     CL extends NormalChangeLayerRenderer.RenderChangeLayer<?>>
extends NormalFogOfWarChangeLayerRenderer<CL, SpriteRenderer.SpriteTilesetResultData>
implements RendersSelectableObjects<R> {
	/**
	 * A new list is built on each call from the building, connectivity, state and fog-of-war
	 * attributes; nothing in this class reads it.
	 */
	public static RequiringList<WorldTileAttributes> getDefaultSpriteBuildingAttributes() {
		return RequiringArrayList.of(
				WorldTileAttributes.BUILDINGS, 
				WorldTileAttributes.BUILDINGS_CONNECTIVITY,
				WorldTileAttributes.BUILDINGS_STATE,
				WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR);
	}
	
	/**
	 * One resolved draw for one object at one point. The type and instance drive selection,
	 * rotation and tint; the tileset and result drive texture lookup. The variant flag decides
	 * whether connective pieces are drawn.
	 */
	protected static class CalculatedTilesetResult<T, R> {
		private final T objectType;
		private final R objectInstance;
		private final WorldPoint point;
		private final TilesetType tileset;
		private final TilesetResult tilesetResult;
		private final boolean isVariantTexture;
		
		public CalculatedTilesetResult(T objectType, R objectInstance, WorldPoint point, TilesetType tileset, TilesetResult tilesetResult, boolean isVariantTexture) {
			this.objectType = objectType;
			this.objectInstance = objectInstance;
			this.point = point;
			this.tileset = tileset;
			this.tilesetResult = tilesetResult;
			this.isVariantTexture = isVariantTexture;
		}
		
		public T getObjectType() {
			return objectType;
		}
		
		public R getObjectInstance() {
			return objectInstance;
		}
		
		public TilesetType getTileset() {
			return tileset;
		}
		
		public TilesetResult getTilesetResult() {
			return tilesetResult;
		}
		
		public WorldPoint getPoint() {
			return point;
		}
		
		public boolean isVariantTexture() {
			return isVariantTexture;
		}		
	}

	/**
	 * All draw entries that landed in one grid cell, kept in insertion order, which is also the
	 * order drawToBatchOutsideFogOfWar draws them in.
	 */
	protected static class CalculatedTilesetResults<T, R> {
		private final RequiringList<CalculatedTilesetResult<T, R>> tilesetResults;

		public CalculatedTilesetResults() {
			this.tilesetResults = new RequiringArrayList<>();
		}
		
		public RequiringList<CalculatedTilesetResult<T, R>> getTilesetResults() {
			return tilesetResults;
		}
	}
	
	/**
	 * A grid whose empty flag clears on the first set call, even when the value stored is null,
	 * and never returns to true.
	 */
	public static abstract class EmptyableWorldUnserializedTypeArray<@Nullable D> extends WorldUnserializedTypeArray<D> implements NormalFogOfWarChangeLayerRenderer.MayBeEmpty {
		private boolean empty = true;
		
		public EmptyableWorldUnserializedTypeArray(int width, int height) {
			super(width, height);
		}
		
		@Override
		public boolean isEmpty() {
			return empty;
		}
		
		/**
		 * Sets the value and marks this array as no longer empty.
		 */
		@Override
		public final void set(int x, int y, @Nullable D value) {
			// Both set overloads route through here, and being final they cannot be overridden to
			// skip clearing the flag.
			super.set(x, y, value);
			empty = false;
		}
		
		@Override
		public final void set(WorldPoint p, @Nullable D value) {
			set(p.getX(), p.getY(), value);
		}
	}
	
	/**
	 * Per-chunk grid with one cell per tile of the chunk plus the extra padding on each side; each
	 * cell holds a result list or null.
	 */
	protected static class SpriteTilesetResultData extends EmptyableWorldUnserializedTypeArray<@Nullable CalculatedTilesetResults> implements NormalFogOfWarChangeLayerRenderer.MayBeEmpty {
		public SpriteTilesetResultData(int width, int height) {
			super(width, height);
		}

		@Override
		protected Class<? extends @Nullable CalculatedTilesetResults> getInstanceClass() {
			return CalculatedTilesetResults.class;
		}
		
	}

	private static final GdxLog log = GdxLog.newLog(SpriteRenderer.class);
	
	public SpriteRenderer(OniTestGame game) {
		super(game);
	}
	
	/**
	 * A null return marks an object as invisible; both the calculate and variant phases skip it.
	 */
	protected abstract @Nullable TilesetType getTilesetType(OniTestGame game, T objectType, R object);
	
	protected abstract TilesetSelector<T> getTilesetSelectorFor(T objectType);
	
	/**
	 * Objects of one type, listed per position, plus a separate map from objects carrying a
	 * tileset variant to their position for the overlay pass.
	 */
	private class ObjectsToRenderResult extends RequiringHashMap<WorldPoint, List<R>> {
		private static final long serialVersionUID = 1L;

		private final RequiringMap<R, WorldPoint> textureVariants = new RequiringHashMap<>();

		public void registerTextureVariant(R object, WorldPoint point) {
			this.textureVariants.putUnique(object, point);
		}
	}
	
	private class ObjectTypesToRenderResult extends RequiringHashMap<T, ObjectsToRenderResult> {
		private static final long serialVersionUID = 1L;
	}
	
	@Override
	protected @NonNull SpriteTilesetResultData createEmptyDataInstance() {
		// Placeholder data of size 1x1 whose isEmpty is overridden to report empty even if
		// something is later set into it.
		return new SpriteTilesetResultData(1, 1) {
			@Override
			public boolean isEmpty() {
				return true;
			}
		};
	}
		
	/**
	 * Additional number of tiles to add to the north side of the on-screen area.
	 * 
	 * @return a non-negative padding value
	 */
	protected int getAdditionalOnScreenBoundsNorth() {
		return 0;
	}
	
	/**
	 * Each padding hook defaults to zero. Raising them widens both the object search and the grid:
	 * for example west 1 and east 1 on a chunk 16 tiles wide give a grid 18 wide.
	 */
	protected int getAdditionalOnScreenBoundsWest() {
		return 0;
	}
	
	protected int getAdditionalOnScreenBoundsSouth() {
		return 0;
	}
	
	protected int getAdditionalOnScreenBoundsEast() {
		return 0;
	}

	
	/**
	 * Gathers, per object type, the objects to draw within the padded area, grouped by position,
	 * and records the ones with variant overlays.
	 */
	private ObjectTypesToRenderResult getObjectTypesWithin(OniAssetManager assetManager, WorldSnapshot world, WorldArea onScreen) {
		ObjectTypesToRenderResult result = new ObjectTypesToRenderResult();

		WorldArea onScreenWithAdditionalBounds = onScreen.expand(
				getAdditionalOnScreenBoundsNorth(),
				getAdditionalOnScreenBoundsSouth(),
				getAdditionalOnScreenBoundsWest(),
				getAdditionalOnScreenBoundsEast());
		// clip yields null when the padded area does not overlap the world; nothing is drawn then.
		WorldArea validOnScreen = onScreenWithAdditionalBounds.clip(world.getParentWorldArea());
		if (validOnScreen == null) {
			return new ObjectTypesToRenderResult();
		}
		// Types are found using the unclipped padded area, while objects are fetched using the
		// clipped one.
		Set<T> objectTypes = getObjectTypesWithin(world, onScreenWithAdditionalBounds);
		if (objectTypes.isEmpty()) {
			return new ObjectTypesToRenderResult();
		}
		
		RequiringMap<T, List<R>> calculatedObjects = getObjectsOfTypesWithin(objectTypes, world, validOnScreen);
		
		for (T objectType : objectTypes) {
			ObjectsToRenderResult resultForObjectType = new ObjectsToRenderResult();
			result.putUnique(objectType, resultForObjectType);
			
			// getObjectsOfTypesWithin must return an entry for every type found above, since each
			// one is fetched with require.
			List<R> objects = calculatedObjects.require(objectType);
			for (R object : objects) {
				TilesetType tileset = this.getTilesetType(game, objectType, object);
				WorldPoint point = object.getPosition();

				// Get texture variants.
				boolean renderedWithVariant = false;
				
				// Registering an overlay needs all three: a tileset with variant textures, an
				// object implementing HasTilesetVariants, and a variant actually set on it.
				if (tileset != null && tileset.hasVariantTextures()) {
					if (object instanceof HasTilesetVariants objVariant) {
						if (objVariant.hasTilesetVariant()) {	
							resultForObjectType.registerTextureVariant(object, point);
							renderedWithVariant = true;
						}
					}
				}

				// A variant object still goes into the normal list unless its tileset says the
				// variant replaces the texture, so an additive overlay is drawn on top of the base
				// sprite.
				if (renderedWithVariant) {
					if (tileset == null) {
						continue;
					}
					if (tileset.isVariantReplacesExistingTexture()) {
						continue;
					}
				}
				
				// Several objects of one type can share a position, so each position keeps a list.
				if (!resultForObjectType.containsKey(point)) {
					resultForObjectType.putUnique(point, new ArrayList<>());
				}
				resultForObjectType.require(point).add(object);
			}
		}

		return result;
	}

	/**
	 * Orders types back to front by z index and breaks ties by ascending string id, so types
	 * sharing a z index still get a fixed draw order.
	 */
	private final Comparator<T> Z_INDEX_THEN_ID_COMPARATOR = new Comparator<T>() {
		@Override
		public int compare(T o1, T o2) {
			int c = HasZIndex.compareBackToFront(o1, o2);
			if (c == 0) {
				c = HasStringId.compareAscending(o1, o2);
			}
			return c;
		}
	};

	public static final int EXTRA_TEXTURE_PADDING = 1;
	
	/**
	 * Returns the list for a grid cell, creating and storing it on first use. Only cells that
	 * receive an entry are set, so a chunk with nothing drawable keeps the grid's empty flag.
	 */
	private static <T, R> CalculatedTilesetResults<T, R> possiblyInitialise(SpriteTilesetResultData result, int dx, int dy) {
		// The grid stores the raw CalculatedTilesetResults type, so the generic view needs an
		// unchecked cast.
		CalculatedTilesetResults<T, R> value = (CalculatedTilesetResults<T, R>) result.get(dx, dy);
		if (value == null) {
			value = new CalculatedTilesetResults<>();
			result.set(dx, dy, value);
		}
		return value;
	}
	
	/**
	 * previousData is not used; each call rebuilds the whole grid from the current world snapshot.
	 */
	@Override
	protected SpriteTilesetResultData calculateDataOutsideFogOfWar(NormalRenderFrameContext context, ChunkArea area, @Nullable SpriteTilesetResultData previousData) {
		int extraNorth = getAdditionalOnScreenBoundsNorth();
		int extraSouth = getAdditionalOnScreenBoundsSouth();
		int extraWest = getAdditionalOnScreenBoundsWest();
		int extraEast = getAdditionalOnScreenBoundsEast();
		WorldArea chunkAreaAsWorldArea = area.toWorldArea();
		// Grid size is the chunk size plus the padding: a chunk 16x16 with north 2 and the rest 0
		// gives a grid 16 wide and 18 high.
		SpriteTilesetResultData returnValue = new SpriteTilesetResultData(
				area.getChunkWidth() + extraWest + extraEast,
				area.getChunkHeight() + extraNorth + extraSouth);
		
		OniAssetManager assetManager = context.getAssetManager();
		WorldSnapshot world = context.getWorld();
		ObjectTypesToRenderResult objectTypes = getObjectTypesWithin(assetManager, world, chunkAreaAsWorldArea);
		// Entries are appended per cell in this type order, and each cell is drawn in list order,
		// so lower-sorted types end up underneath within a cell.
		List<@NonNull T> sortedObjectTypes = new ArrayList<>(objectTypes.keySet());
		sortedObjectTypes.sort(Z_INDEX_THEN_ID_COMPARATOR);
		
		for (@NonNull T objectType : sortedObjectTypes) {
			TilesetSelector<T> tilesetSelector = getTilesetSelectorFor(objectType);

			for (@NonNull WorldPoint point : objectTypes.require(objectType).keySet()) {
				List<R> objects = objectTypes.require(objectType).require(point);
				for (R obj : objects) {					
					TilesetType tileset = this.getTilesetType(game, objectType, obj);
					if (tileset == null) {
						// Invisible object.
						continue;
					}
					TilesetResult result;
					
					// Objects with a state machine config get their index from the object itself;
					// the others are resolved from a texture file, an optional special file and
					// the object type.
					if (objectHasStateMachine(obj)) {
						result = tilesetSelector.getIndex(tileset, obj, point, world);
					}
					else {
						@NonNull OniFilename textureFile = getTextureFileToUse(tileset, obj, world);
						@Nullable OniFilename specialTextureFile = getSpecialTextureFileToUse(tileset, obj);
					
						result = tilesetSelector.calculateTilesetIndex(
								tileset, 
								textureFile,
								specialTextureFile,
								objectType,
								point,
								world);
					}
					
					// Converts the world position to grid coordinates by subtracting the chunk
					// origin and adding the padding. With a chunk origin x of 32 and west padding
					// 1, an object at x 31 lands in column 0.
					int dx = point.getX() - chunkAreaAsWorldArea.getX() + extraWest;
					int dy = point.getY() - chunkAreaAsWorldArea.getY() + extraNorth;
					
					boolean isVariantTexture = false;					
					CalculatedTilesetResult<T, R> output = new CalculatedTilesetResult<T, R>(objectType, obj, point, tileset, result, isVariantTexture);
					
					CalculatedTilesetResults<T, R> list = possiblyInitialise(returnValue, dx, dy);
					list.getTilesetResults().add(output);
				}
			}
			
			// Overlays for this type are added after all of its normal entries, so in a shared
			// cell an overlay draws over the base sprites of its own type.
			RequiringMap<R, WorldPoint> textureVariants = objectTypes.require(objectType).textureVariants;
			for (R obj : textureVariants.keySet()) {
				WorldPoint point = textureVariants.require(obj);
				HasTilesetVariants objVariants = (HasTilesetVariants) obj;
				String variantId = objVariants.requireTilesetVariant();
				TilesetType tileset = this.getTilesetType(game, objectType, obj);
				if (tileset == null) {
					// Invisible object.
					continue;
				}
				
				// The overlay file is looked up by the object's variant id in the tileset's
				// overlay map; both the map and the entry are required.
				OniFilename variantFilename = tileset.requireVariantTextureFileOverlays().require(variantId);

				// The overlay result is a single region with width and height 1, so getDrawAreaOf
				// adds nothing to the object's own bounds for it.
				InternalVariantTilesetResult result = new InternalVariantTilesetResult(variantFilename);
				
				int dx = point.getX() - chunkAreaAsWorldArea.getX() + extraWest;
				int dy = point.getY() - chunkAreaAsWorldArea.getY() + extraNorth;
				boolean isVariantTexture = true;
				
				CalculatedTilesetResult<T, R> output = new CalculatedTilesetResult<>(objectType, obj, point, tileset, result, isVariantTexture);
				
				CalculatedTilesetResults<T, R> list = possiblyInitialise(returnValue, dx, dy);
				list.getTilesetResults().add(output);
			}
		}
		return returnValue;
	}

	@Override
	protected void drawToBatchOutsideFogOfWar(BetterBatch batch, NormalRenderFrameContext context, ChunkArea area, SpriteTilesetResultData data) {
		OniAssetManager assetManager = context.getAssetManager();
		WorldSnapshot world = context.getWorld();
		
		// Cells are visited column by column, so across cells the draw order follows x first and
		// then y.
		for (int dx = 0; dx < data.getWidth(); dx++) {
			for (int dy = 0; dy < data.getHeight(); dy++) {
				@Nullable CalculatedTilesetResults<T, R> calculated = data.get(dx, dy);
				if (calculated == null) {
					continue;
				}
				for (CalculatedTilesetResult<T, R> item : calculated.getTilesetResults()) {
					WorldPoint point = item.getPoint();
					T objectType = item.getObjectType();
					R objectInstance = item.getObjectInstance();
					TilesetType tileset = item.getTileset();
					// Normal entries always draw connective pieces, and a variant entry draws them
					// only when the variant replaces the texture. A replaced object has only its
					// overlay entry, and an additive one already drew them via its base entry, so
					// the pieces are not drawn twice.
					boolean needToDrawConnectiveTiles = !(item.isVariantTexture()) || tileset.isVariantReplacesExistingTexture();
					
					if (needToDrawConnectiveTiles) {
						// Draw connective tile parts towards neighbouring connective buildings.
						possiblyDrawConnectiveTiles(batch, assetManager, tileset, point, world);
					}
						
					TilesetResult result = item.getTilesetResult();

					// Actual selection wins over preview; the end call below checks the same
					// flags, so each begin is paired with its end.
					boolean useSelectedShader = shouldObjectBeRenderedAsSelectedActual(objectInstance);
					boolean usePreviewShader = shouldObjectBeRenderedAsSelectedNext(objectInstance);
					if (useSelectedShader) {
						batch.startSelectionActual(game);
					}
					else if (usePreviewShader) {
						batch.startSelectionPreview(game);
					}
					// Uses the per-object tint overload; the per-type overload is not called here.
					Color textureTint = getTextureTintToUse(tileset, objectInstance);
					drawResult(batch, assetManager, tileset, result, point, objectInstance.getRotation(), objectType, textureTint);
					if (useSelectedShader) {
						batch.endSelectionActual(game);
					}
					else if (usePreviewShader) {
						batch.endSelectionPreview(game);
					}
				}
			}
		}		
	}

	/**
	 * Both getTextureFileToUse overloads are abstract, but only this one without the object type
	 * is called in this class.
	 */
	protected abstract OniFilename getTextureFileToUse(TilesetType tileset, R object, WorldSnapshot world);
	
	private class InternalVariantTilesetResult extends TilesetResult {
		public InternalVariantTilesetResult(OniFilename variantFilename) {
			super(variantFilename, 0, 0, 1, 1, "internal-variant");
		}
	}
	
	/**
	 * By default no special texture file is passed to the tileset selector.
	 */
	protected @Nullable OniFilename getSpecialTextureFileToUse(TilesetType tileset, R object) {
		return null;
	}
	
	protected Color getTextureTintToUse(TilesetType tileset, R object) {
		return BetterBatch.NO_TINT;
	}
	
	protected abstract OniFilename getTextureFileToUse(TilesetType tileset, T objectType, R object, WorldSnapshot world);
		
	protected Color getTextureTintToUse(TilesetType tileset, T objectType) {
		return BetterBatch.NO_TINT;
	}
	
	/**
	 * For each side whose tileset has a connective texture, the piece is drawn on the neighbouring
	 * tile, shifted by that side's overbite, and only when the neighbour holds a connective
	 * building.
	 */
	private void possiblyDrawConnectiveTiles(BetterBatch batch, OniAssetManager assetManager, TilesetType tileset, WorldPoint point, WorldSnapshot world) {
		if (tileset.hasConnectiveNorthTexture()) {
			WorldPoint neighbour = point.north();
			if (isTilesetConnective(world, neighbour)) {
				WorldPoint2F pos = neighbour.toWorldPoint2F().add(tileset.getConnectiveNorthOverbiteX(), tileset.getConnectiveNorthOverbiteY());
				draw1x1Texture(batch, assetManager, tileset.requireConnectiveNorthTexture(), pos);
			}
		}
		if (tileset.hasConnectiveSouthTexture()) {
			WorldPoint neighbour = point.south();
			if (isTilesetConnective(world, neighbour)) {
				WorldPoint2F pos = neighbour.toWorldPoint2F().add(tileset.getConnectiveSouthOverbiteX(), tileset.getConnectiveSouthOverbiteY());
				draw1x1Texture(batch, assetManager, tileset.requireConnectiveSouthTexture(), pos);
			}
		}
		if (tileset.hasConnectiveWestTexture()) {
			WorldPoint neighbour = point.west();
			if (isTilesetConnective(world, neighbour)) {
				WorldPoint2F pos = neighbour.toWorldPoint2F().add(tileset.getConnectiveWestOverbiteX(), tileset.getConnectiveWestOverbiteY());
				draw1x1Texture(batch, assetManager, tileset.requireConnectiveWestTexture(), pos);
			}
		}
		if (tileset.hasConnectiveEastTexture()) {
			WorldPoint neighbour = point.east();
			if (isTilesetConnective(world, neighbour)) {
				WorldPoint2F pos = neighbour.toWorldPoint2F().add(tileset.getConnectiveEastOverbiteX(), tileset.getConnectiveEastOverbiteY());
				draw1x1Texture(batch, assetManager, tileset.requireConnectiveEastTexture(), pos);
			}
		}
	}
	
	private void draw1x1Texture(BetterBatch batch, OniAssetManager assetManager, OniFilename filename, WorldPoint2F point) {
		boolean linearFilter = true;
		// Pieces come from the shared atlas's buildings layer with linear filtering and fill
		// exactly one tile.
		TextureRegion tex = game.getSharedTextureAtlas().getTextureRegion(TextureAtlasLayer.BUILDINGS, filename, linearFilter);
		CanvasArea area1x1 = point.toCanvasArea(game);
		batch.draw(tex, area1x1);
	}
	
	/**
	 * Neighbours outside the world count as not connective, so no pieces are drawn past the map
	 * edge. Otherwise one connective building at the point is enough.
	 */
	private boolean isTilesetConnective(WorldSnapshot world, WorldPoint point) {
		if (!world.isValidWithinBounds(point)) {
			return false;
		}
		for (BuildingRead building : world.getBuildingsAt(point)) {
			if (building.requireBuildingType().isTilesetConnective()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Implementing HasStateMachine is not enough; the object also needs a non-null state machine
	 * config.
	 */
	private boolean objectHasStateMachine(HasLoadedType<T> obj) {
		if (obj instanceof HasStateMachine<?, ?, ?> withStateMachine) {
			if (withStateMachine.getStateMachineConfig() != null) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Draws nothing when the asset manager has no region for this result.
	 */
	private void drawResult(BetterBatch batch, OniAssetManager assetManager, TilesetType tileset, TilesetResult result, WorldPoint point, Rotation rotation, T objectType, Color tint) {
		TextureRegion region = assetManager.getTextureRegion(tileset, result);
		if (region == null) {
			return;
		}

		WorldArea2F area = getDrawAreaOf(objectType, point, rotation, tileset, result);		
		CanvasArea canvasArea = area.toCanvasArea(game);
		
		float rotationDeg;
		// Sprites turn only when the tileset enables automatic rotation; the draw area still comes
		// from the rotated world bounds either way.
		if (tileset.isAutomaticSpriteRotation()) {
			rotationDeg = rotation.getCounterClockwiseDegrees();
		}
		else {
			rotationDeg = 0f;
		}
		// An identity check against NO_TINT picks the untinted draw overload.
		if (tint == BetterBatch.NO_TINT) {
			batch.draw(region, canvasArea, rotationDeg);
		}
		else {
			batch.draw(region, canvasArea, tint, rotationDeg);
		}
	}
	
	/**
	 * Example: bounds x 10, y 5, 2x1, result width 3 and height 1 give w 4 and h 1. An extra north
	 * bound makes y 4 and h 2. With overbite 0.25, offset 0 and scale 1, the area is x 9.75, y
	 * 3.75, width 4.5, height 2.5.
	 */
	public static <T extends LoadedType & HasTilesetType & HasWorldTileSize> WorldArea2F getDrawAreaOf(T objectType, WorldPoint point, Rotation rotation, TilesetType tileset, TilesetResult result) {
		// This bounding box is used for positioning the tile sprite.
		WorldArea objectArea = objectType.getWorldBounds(point, rotation);
		int x = objectArea.x;
		int y = objectArea.y;
		// A result wider or taller than one tile extends the area by its size minus one; a 1x1
		// result leaves the bounds unchanged.
		int w = objectArea.width + result.getWidth() - 1;
		int h = objectArea.height + result.getHeight() - 1;

		TilesetSelector.ExtraTilesetBounds extra = result.getExtraTextureBounds();
		// North and west extras move the origin back one tile and grow the size; south and east
		// extras only grow it.
		if (extra.isNorth()) {
			y -= 1;
			h += 1;
		}
		if (extra.isSouth()) {
			h += 1;
		}
		if (extra.isWest()) {
			x -= 1;
			w += 1;
		}
		if (extra.isEast()) {
			w += 1;
		}

		WorldArea2F withSpecialTilesetBounds = new WorldArea2F(x, y, w, h);
		
		// Overbite moves the origin back and adds twice its amount to each size, so the sprite
		// overhangs on both sides. Scale applies only to the tile size and leaves the origin in
		// place.
		float sx = withSpecialTilesetBounds.x - tileset.getOverbiteX() + tileset.getOffsetX();
		float sy = withSpecialTilesetBounds.y - tileset.getOverbiteY() + tileset.getOffsetY();
		float sw = withSpecialTilesetBounds.width * tileset.getTextureScaleX() + 2 * tileset.getOverbiteX();
		float sh = withSpecialTilesetBounds.height * tileset.getTextureScaleY() + 2 * tileset.getOverbiteY();
		
		WorldArea2F area = new WorldArea2F(sx, sy, sw, sh);
		
		return area;
	}
	
	/**
	 * Called with the padded area before it is clipped to the world.
	 */
	protected abstract Set<T> getObjectTypesWithin(WorldSnapshot world, WorldArea onScreen);
	
	/**
	 * Called with the padded area clipped to the world; the map must hold a list for every type
	 * passed in.
	 */
	protected abstract RequiringMap<T, List<R>> getObjectsOfTypesWithin(Collection<T> objectTypes, WorldSnapshot world, WorldArea onScreen);
}
