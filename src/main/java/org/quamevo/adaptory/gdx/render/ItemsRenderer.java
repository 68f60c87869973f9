/*
 * Draws every visible item in the world snapshot each frame: it filters out buried items and items
 * stored in a building without being displayed there, sorts the rest back to front by item-type
 * z-index, then picks a draw area and one of three texture algorithms per item. Loose items are
 * placed by a per-instance interpolator that smooths motion between ticks, while
 * displayed-in-building items are drawn inside their building's area. The area drawn for each item
 * is remembered by id so other code can query it later, and that cache is purged of vanished items
 * at most once per world tick. Selection and preview shaders wrap each item's draw.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.selection.SelectableItem;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.render.SharedTextureAtlas;
import org.quamevo.gdx.render.TextureAtlasLayer;
import org.quamevo.gdx.text.FontLayout;

@NonNullByDefault
public class ItemsRenderer extends NormalRenderer
		implements RendererUsingInterpolation<CustomItemImmutable>,
				RendersSelectableObjects<ItemRead> {
	private final InterframeProgressableInterpolator<ItemRead> interpolator;

	public ItemsRenderer(OniTestGame game) {
		super(game);

		// The interpolator only needs to know how to look items up by id in a snapshot, so both
		// hooks delegate to the world's item collection.
		this.interpolator = new InterframeProgressableInterpolator<ItemRead>() {

			@Override
			protected boolean doesObjectInstanceStillExist(WorldSnapshot world,
					long id) {
				return world.getItems().hasById(id);
			}

			@Override
			protected ItemRead requireInstanceById(WorldSnapshot world,
					long id) {
				return world.getItems().requireById(id);
			}
		};
	}

	@Override
	public String getKey() {
		return "items";
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		return true;
	}

	/**
	 * Later draws paint over earlier ones, so items whose type sorts as further back are drawn
	 * first.
	 */
	private static final Comparator<ItemRead> SORT_ITEMS_BY_ITEM_TYPE_ZINDEX = new Comparator<ItemRead>() {
		@Override
		public int compare(ItemRead o1, ItemRead o2) {
			return HasZIndex.compareBackToFront(o1.requireItemType(), o2.requireItemType());
		}
	};
	/**
	 * Offsets applied to the owning building's draw area when an item is shown inside it: the area
	 * is passed -0.1 through expand, then moved 0 in x and -0.585 in y.
	 */
	private static final float DISPLAYED_INSIDE_BUILDING_DX = 0f;
	private static final float DISPLAYED_INSIDE_BUILDING_DY = -0.585f;
	private static final float DISPLAYED_INSIDE_BUILDING_SCALE = -0.1f;

	private static final boolean DEBUG_RENDER_ITEM_STATE = true;

	@Override
	public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		OniAssetManager assetManager = context.getAssetManager();
		WorldSnapshot world = context.getWorld();
		WorldArea onScreen = context.getOnScreen();
		// Runs before drawing so the area cache never holds entries for items that are gone;
		// repeated calls within the same tick return early.
		cleanupDeletedObjects(world);

		// Must come before any getRenderedPosition call in this frame, since positions are lerped
		// relative to the frame the interpolator has just begun.
		interpolator.startNewFrame(world, onScreen);

		RequiringList<ItemRead> backToFrontItems = world.getItems(onScreen)
				.filter(new Predicate<ItemRead>() {
					@Override
					public boolean test(ItemRead item) {
						// Skip buried items, and items stored inside a building
						// that are not displayed there.
						if (item.isBuried()) {
							return false;
						}
						if (item.isStoredInsideBuilding() && !item.isDisplayedInsideBuilding()) {
							return false;
						}

						return true;
					}
				})
				.sortBy(SORT_ITEMS_BY_ITEM_TYPE_ZINDEX);
		float frameDeltaTime = Gdx.graphics.getDeltaTime();

		// Render all the item textures in one big atlas
		for (ItemRead item : backToFrontItems) {
			ItemType type = item.requireItemType();

			// figure out how we should be drawing this item right now
			final WorldArea2F drawArea;
			// An item displayed inside a building takes its position from the building rather than
			// from the interpolator, so it moves with the building and gets no inter-tick
			// smoothing.
			if (item.isDisplayedInsideBuilding()) {
				BuildingRead building = item.requireStoredInsideBuilding();

				drawArea = building.getDrawArea(game)
						.expand(DISPLAYED_INSIDE_BUILDING_SCALE)
						.add(DISPLAYED_INSIDE_BUILDING_DX, DISPLAYED_INSIDE_BUILDING_DY);
			} else {
				WorldPoint2F drawPoint = getRenderedPosition(world, item, frameDeltaTime);
				drawArea = InterframeProgressableInterpolator.getDrawAreaAfterSpacing(drawPoint, item, type);
			}
			// Recorded before drawing so the cache matches what was drawn this frame;
			// getLastRenderedArea reads it.
			lastRenderedAreas.put(item.getId(), drawArea);

			// Start drawing
			boolean useSelectedShader = shouldObjectBeRenderedAsSelectedActual(item);
			boolean usePreviewShader = shouldObjectBeRenderedAsSelectedNext(item);
			// The actual-selection shader takes precedence over the preview shader; the end calls
			// below follow the same branch so every start is paired with its own end.
			if (useSelectedShader) {
				batch.startSelectionActual(game);
			} else if (usePreviewShader) {
				batch.startSelectionPreview(game);
			}
			// An algorithm outside RAW, DROP and DEFAULT fails loudly rather than silently
			// skipping the item.
			switch (type.requireRenderingAlgorithm()) {
			case RAW:
				renderRaw(batch, assetManager, item, drawArea);
				break;
			case DROP:
				renderDrop(batch, assetManager, item, drawArea);
				break;
			case DEFAULT:
				renderDefault(batch, assetManager, item, drawArea);
				break;
			default:
				throw new IllegalStateException(
						SafeStringFormatter.sf("unknown rendering algorithm %s for %s",
								type.requireRenderingAlgorithm(), type));
			}
			if (useSelectedShader) {
				batch.endSelectionActual(game);
			} else if (usePreviewShader) {
				batch.endSelectionPreview(game);
			}

			// Start debug
			if (game.getControls().isDevMode()) {
				FontLayout font = game.getFontSmall();
				String s = "" + item.getStateLabel();
				font.draw(batch, Color.WHITE,
						s,
						drawArea.getBottomLeftWorldPoint2F(game).toCanvasPoint(game));
			}
		}
	}

	@SuppressWarnings("null")
	protected final WorldPoint2F getRenderedPosition(WorldSnapshot world, ItemRead character,
			float frameDeltaTime) {
		return interpolator.getNewInterframeLerpedPosition(game.getControls(), world.getTimeManager(),
				character,
				frameDeltaTime);
	}

	@Deprecated // Don't use the point version. Use the rectangle version.
	@Override
	@Nullable
	public WorldPoint2F getLastRenderedPosition(CustomItemImmutable character) {
		throw new UnsupportedOperationException("use getLastRenderedArea instead");
	}

	/**
	 * Keyed by item id; holds the area from the most recent frame in which each item was drawn.
	 */
	private final RequiringMap<Long, WorldArea2F> lastRenderedAreas = new RequiringHashMap<>();

	@Nullable
	public WorldArea2F getLastRenderedArea(CustomItemImmutable item) {
		// Returns null for an item that has not been drawn since it was last purged, or never
		// drawn at all.
		return lastRenderedAreas.getOrNull(item.getId());
	}

	public InterframeProgressableInterpolator<ItemRead> getInterpolator() {
		return interpolator;
	}

	/**
	 * Starts at -1 so the first call performs a cleanup unless the world tick is itself -1.
	 */
	private int lastCleanupTick = -1;
	private static final int DROP_SIZE = 128;

	public void cleanupDeletedObjects(WorldSnapshot world) {
		if (world.getTick() == lastCleanupTick) {
			return;
		}
		lastCleanupTick = world.getTick();

		// Purge the rendered areas of items that no longer exist
		Set<Long> ids = new HashSet<>(lastRenderedAreas.keySet());
		for (Long id : ids) {
			if (!doesObjectInstanceStillExist(world, id)) {
				lastRenderedAreas.remove(id);
			}
		}
	}

	private boolean doesObjectInstanceStillExist(WorldSnapshot world, long id) {
		return world.getItems().hasById(id);
	}

	private void renderDefault(BetterBatch batch, OniAssetManager assetManager,
			ItemRead item, WorldArea2F drawArea) {
		final OniFilename filename;
		// Falling takes priority over being displayed in a building, and both override the normal
		// texture.
		if (item.isFalling()) {
			filename = item.requireItemType()
					.requireFallingTextureFile();
		} else if (item.isDisplayedInsideBuilding()) {
			filename = item.requireItemType()
					.requireDisplayedInBuildingTextureFile();
		} else {
			filename = item.requireItemType()
					.requireTextureFile();
		}

		SharedTextureAtlas atlas = game.getSharedTextureAtlas();
		boolean linearFilter = true;
		// All items share the ITEMS atlas layer, so the renderer asks for a region instead of
		// loading a separate texture.
		TextureRegion tex = atlas.getTextureRegion(TextureAtlasLayer.ITEMS, filename, linearFilter);

		batch.draw(tex, drawArea);
	}

	private void renderRaw(BetterBatch batch, OniAssetManager assetManager,
			ItemRead item, WorldArea2F drawArea) {
		Element element = item.requirePrimaryElement();

		float bigMass = element.getMaxMass() * Element.BIG_MASS_MULTIPLIER; // everything at or above 20% of max mass is big
		// Mass and falling state together choose one of four textures; for example, if bigMass
		// works out to 200, a still item of mass 150 gets the small pile texture and one of 250
		// gets the big pile texture.
		boolean big = item.getMass() >= bigMass;

		final OniFilename assetFilename;

		if (item.isFalling()) {
			if (big) {
				assetFilename = element.requireRawBigFallingTexture();
			} else {
				assetFilename = element.requireRawSmallFallingTexture();
			}
		} else {
			if (big) {
				assetFilename = element.requireRawBigPileTexture();
			} else {
				assetFilename = element.requireRawSmallPileTexture();
			}
		}

		SharedTextureAtlas atlas = game.getSharedTextureAtlas();
		boolean linearFilter = true;
		TextureRegion tex = atlas.getTextureRegion(TextureAtlasLayer.ITEMS, assetFilename, linearFilter);

		batch.draw(tex, drawArea);
	}

	/**
	 * Locates two square DROP_SIZE cells inside the combined drop image: one tinted with the
	 * liquid colour and one drawn as an untinted border. Each offset is a tile index times 128, so
	 * DROP2 has its tint cell at (128, 0) and its border cell at (384, 0).
	 */
	private static class DropFilename implements Immutable {
		private final OniFilename combined;
		private final int tintX;
		private final int tintY;
		private final int borderX;
		private final int borderY;
		private final int width;
		private final int height;

		public DropFilename(OniFilename combined, int xTile, int yTile, int borderXTile, int borderYTile) {
			this.combined = combined;
			this.width = DROP_SIZE;
			this.height = DROP_SIZE;
			this.tintX = xTile * width;
			this.tintY = yTile * width;
			this.borderX = borderXTile * width;
			this.borderY = borderYTile * width;
		}

	}

	private void renderDrop(BetterBatch batch, OniAssetManager assetManager,
			ItemRead item, WorldArea2F drawArea) {
		DropFilename drop = getDropAssetFilenames(item);
		OniFilename combined = drop.combined;

		SharedTextureAtlas atlas = game.getSharedTextureAtlas();
		boolean linearFilter = true;
		TextureRegion full = atlas.getTextureRegion(TextureAtlasLayer.ITEMS, combined, linearFilter);
		Color color = item.requirePrimaryElement().requireLiquidShaderColor();

		// The sub-regions are offset from the atlas region's own origin, because the combined
		// image may sit anywhere inside the shared atlas texture.
		TextureRegion tintRegion = new TextureRegion(
				full.getTexture(),
				full.getRegionX() + drop.tintX,
				full.getRegionY() + drop.tintY,
				drop.width,
				drop.height);
		// The tint cell is drawn first in the element's liquid colour, and the uncoloured border
		// is drawn on top of it.
		batch.draw(tintRegion, drawArea, color);

		TextureRegion borderRegion = new TextureRegion(
				full.getTexture(),
				full.getRegionX() + drop.borderX,
				full.getRegionY() + drop.borderY,
				drop.width,
				drop.height);
		batch.draw(borderRegion, drawArea);
	}

	private static DropFilename getDropAssetFilenames(ItemRead item) {
		Element element = item.requirePrimaryElement();

		float bigMass = element.getMaxMass() * Element.BIG_MASS_MULTIPLIER; // everything at or above 20% of max mass is big
		double mass = item.getMass();

		// Thresholds are checked from largest to smallest, so the first match wins; with bigMass
		// 200, a mass of 300 or more gets DROP4, 200 to under 300 gets DROP3, 100 to under 200
		// gets DROP2, and below 100 gets DROP1.
		if (mass >= bigMass * 1.5) {
			return DROP4;
		} else if (mass >= bigMass) {
			return DROP3;
		} else if (mass >= bigMass * 0.5) {
			return DROP2;
		} else {
			return DROP1;
		}
	}

	private static final OniFilename DROP_COMBINED = new OniFilename(
			"items/drop combined.png");
	private static final DropFilename DROP1 = new DropFilename(DROP_COMBINED, 0, 0, 2, 0);
	private static final DropFilename DROP2 = new DropFilename(DROP_COMBINED, 1, 0, 3, 0);
	private static final DropFilename DROP3 = new DropFilename(DROP_COMBINED, 0, 1, 2, 1);
	private static final DropFilename DROP4 = new DropFilename(DROP_COMBINED, 1, 1, 3, 1);

	@Override
	public void dispose() {
	}

	@Override
	public boolean doesSelectionRepresent(Selectable<?> preview, ItemRead instance) {
		// Only a SelectableItem can match; it represents this instance when the ids are equal.
		if (preview instanceof SelectableItem i) {
			return i.getId() == instance.getId();
		}
		return false;
	}

}
