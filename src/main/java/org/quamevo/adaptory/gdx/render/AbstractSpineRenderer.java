/*
 * Draws Spine-animated world objects in two phases. During the chunk pass outside fog of war,
 * drawToBatchOutsideFogOfWar asks the subclass for the objects in each chunk and queues each
 * object's entity and rendered position in spineDataToDraw. It also records each object's last
 * canvas area and, in dev mode, draws debug labels. Later, doSpineDraw walks that queue, resolves
 * each model, picks a canvas point, wraps the draw in selection shaders, stores selection polygons
 * and clears the queue. prepareDrawToBatch prunes the id-keyed area and bounds caches of objects
 * that no longer exist.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Polygon;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.characters.HasSpineSkin;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.characters.SingleAnimationCharacter;
import org.quamevo.adaptory.characters.SkinComponents;
import org.quamevo.adaptory.game.HasProgressSpeedMultiplierWriteable;
import org.quamevo.adaptory.game.Mirrorable;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.gdx.BetterShapeDrawer;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.SpineRenderedEntity;
import org.quamevo.adaptory.gdx.spine.AttachedToAnotherSpineRenderedEntity;
import org.quamevo.adaptory.glsl.NormalFogOfWarChangeLayerRenderer;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;

@NonNullByDefault
public abstract class AbstractSpineRenderer<R extends Positionable & UniqueId & SingleAnimationCharacter>
		extends
			NormalFogOfWarChangeLayerRenderer<AbstractSpineRenderer.AbstractSpineChangeLayer, AbstractSpineRenderer.DataIsAlwaysRuntime>
		implements
			RendersSelectableObjects<R> {

	/**
	 * Per-chunk data holds nothing but an emptiness answer. The two shared instances below
	 * override isEmpty with fixed results and ignore the field.
	 */
	protected static class DataIsAlwaysRuntime implements NormalFogOfWarChangeLayerRenderer.MayBeEmpty {
		private boolean empty = false;

		@Override
		public boolean isEmpty() {
			return this.empty;
		}
	}

	/**
	 * Returned by createEmptyDataInstance, so a fresh data slot always reports empty.
	 */
	private final static DataIsAlwaysRuntime EMPTY_DATA = new DataIsAlwaysRuntime() {
		@Override
		public boolean isEmpty() {
			return true;
		}
	};

	/**
	 * Returned by calculateDataOutsideFogOfWar for every chunk, so computed chunks never report
	 * empty.
	 */
	private final static DataIsAlwaysRuntime FULL_DATA = new DataIsAlwaysRuntime() {
		@Override
		public boolean isEmpty() {
			return false;
		}
	};

	public AbstractSpineRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		return true;
	}

	/**
	 * Subclass hooks: the objects to draw inside an area, the Spine entity for an object, and its
	 * world position. The position hook is called once per object per chunk pass, with update set
	 * to true.
	 */
	protected abstract List<@NonNull R> getSpineThingsToDraw(WorldSnapshot world, WorldArea area);

	protected abstract SpineRenderedEntity<R> getSpineRenderedEntity(@NonNull R obj);

	protected abstract WorldPoint2F getRenderedPosition(WorldSnapshot world, @NonNull R obj, float deltaTime, boolean update);

	/**
	 * Filled by drawToBatchOutsideFogOfWar and emptied only at the end of doSpineDraw. doSpineDraw
	 * therefore has to run after the chunk pass each frame, or entries pile up and get drawn
	 * again.
	 */
	public List<SpineDataToDraw> spineDataToDraw = new ArrayList<>(); // this is persistent but only used after prepare
																		// step!

	public class SpineDataToDraw {
		private final SpineRenderedEntity<R> character;
		private final float characterX;
		private final float characterY;

		public SpineDataToDraw(SpineRenderedEntity<R> spine, float characterX, float characterY) {
			this.character = spine;
			this.characterX = characterX;
			this.characterY = characterY;
		}
	}

	/**
	 * The on-screen area widened by expand(1). It serves only as part of the cleanup cache key in
	 * prepareDrawToBatch.
	 */
	protected WorldArea getMaximumOnScreenArea(NormalRenderFrameContext context) {
		return context.getOnScreen().expand(1);
	}

	/**
	 * Canvas areas keyed by object id. They are written only when isObjectTypeSelectable is true,
	 * and stale ids are pruned by cleanupDeletedObjects.
	 */
	private final RequiringMap<Long, CanvasArea> lastRenderedAreas = new RequiringHashMap<>();

	public @Nullable CanvasArea getLastRenderedArea(@NonNull R obj) {
		return this.lastRenderedAreas.getOrNull(obj.getId());
	}

	/**
	 * Throws through NullUtils when no area is stored, for example before the object's first draw
	 * or after it moved off screen and its entry was removed.
	 */
	public CanvasArea requireLastRenderedArea(@NonNull R obj) {
		return NullUtils.requireNonNull(getLastRenderedArea(obj));
	}

	/**
	 * Selection polygons keyed by object id, taken from spine.draw for the main skeleton only.
	 */
	private final RequiringMap<Long, Polygon> lastRenderedSelectionBounds = new RequiringHashMap<>();

	public @Nullable Polygon getLastRenderedSelectionBounds(@NonNull R obj) {
		return this.lastRenderedSelectionBounds.getOrNull(obj.getId());
	}

	public Polygon requireLastRenderedSelectionBounds(R obj) {
		return NullUtils.requireNonNull(getLastRenderedSelectionBounds(obj));
	}

	/**
	 * Starts at -1 so the first cleanup never matches a tick of zero or above.
	 */
	private int lastCleanupTick = -1;
	private @Nullable WorldArea lastOnScreenWorldArea = null;
	private static final boolean DEBUG_RENDER_POSITIONS = false;

	/**
	 * Scans only once per distinct tick and area pair. Two calls in tick 5 with the same on-screen
	 * area scan once, while a camera move within tick 5 scans again.
	 */
	protected void cleanupDeletedObjects(WorldSnapshot world, WorldArea onScreen) {
		// still at the same location and the same tick?
		if (world.getTick() == this.lastCleanupTick && onScreen.equals(this.lastOnScreenWorldArea)) {
			return;
		}
		this.lastCleanupTick = world.getTick();
		this.lastOnScreenWorldArea = onScreen;

		// this is what we're trying to compare against (keys)
		Set<Long> ids = new HashSet<>(this.lastRenderedAreas.keySet());
		for (Long id : ids) {
			if (!doesObjectInstanceStillExist(world, id)) {
				this.lastRenderedAreas.remove(id);
				this.lastRenderedSelectionBounds.remove(id);
			}
		}

		// selection bounds may hold ids that have no rendered area
		Set<Long> ids1 = new HashSet<>(this.lastRenderedSelectionBounds.keySet());
		for (Long id : ids1) {
			if (!doesObjectInstanceStillExist(world, id)) {
				this.lastRenderedSelectionBounds.remove(id);
			}
		}
	}

	protected abstract boolean doesObjectInstanceStillExist(WorldSnapshot world, long id);

	protected abstract boolean isObjectTypeSelectable();

	@Override
	protected void prepareDrawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		// The superclass step runs first, then the caches are pruned for this frame's world.
		super.prepareDrawToBatch(batch, context);
		WorldSnapshot world = context.getWorld();
		WorldArea onScreenBounded = getMaximumOnScreenArea(context);

		cleanupDeletedObjects(world, onScreenBounded);
	}

	@Override
	protected void drawToBatchOutsideFogOfWar(BetterBatch batch, NormalRenderFrameContext context, ChunkArea chunkArea, DataIsAlwaysRuntime ignored) {
		WorldSnapshot world = context.getWorld();
		WorldArea withinAreaBounds = chunkArea.toWorldArea();

		// One frame delta is shared by every object drawn in this chunk.
		float frameDeltaTime = Gdx.graphics.getDeltaTime();

		for (R character : getSpineThingsToDraw(world, withinAreaBounds)) {
			boolean update = true; // FIXME? move out if too heavy?

			WorldPoint2F position = getRenderedPosition(world, character, frameDeltaTime, update);
			CanvasPoint canvasPoint = position.toCanvasPoint(this.game);
			SpineRenderedEntity<R> spine = getSpineRenderedEntity(character);
			// The area comes from the entity's previous draw. A null area removes the cached one,
			// so requireLastRenderedArea then throws for that object.
			if (isObjectTypeSelectable()) {
				@Nullable CanvasArea area = spine.getLastRenderedCanvasArea();
				if (area == null) { // when moving off screen
					this.lastRenderedAreas.remove(character.getId());
				} else {
					this.lastRenderedAreas.put(character.getId(), area);
				}
			}
			// The position is handed to the entity and also captured in the queue entry for
			// doSpineDraw.
			spine.updateLastRenderedPosition(position);
			this.spineDataToDraw.add(new SpineDataToDraw(spine, position.x, position.y));

			// draw some debugging when dev mode is on
			if (this.game.getControls().isDevMode()) {
				FontLayout font = this.game.getFontSmall();
				// canvasPoint is used only by the labels below. Each line subtracts lineHeight
				// from y, so the labels stack one after another from 150 units above the object.
				canvasPoint.y -= 150; // move up

				// for now, just show current animations and full skin name maybe
				if (character instanceof MultiAnimationCharacter msc) {
					// multi -> draw all tracks
					for (int i = 0; i < 8; i++) {
						@Nullable StateWithSound state = msc.getStateForTrack(i);
						if (state != null) {
							font.draw(batch, Color.WHITE, SafeStringFormatter.sf("%s=%s", i, state.getLabel()), canvasPoint);
							canvasPoint.y -= font.lineHeight;
						}
					}

					RequiringCollectionLoaders.AdditionalSkeletonDataCollection additionalSkeletons = character.requireSpineAnimationType().getAdditionalSkeletons();
					for (String key : additionalSkeletons.keySet()) {
						for (int i = 0; i < 2; i++) {
							@Nullable StateWithSound state = msc.getAdditionalStateForTrack(key, i);
							if (state != null) {
								font.draw(batch, Color.WHITE, SafeStringFormatter.sf("+%s %s=%s", key, i, state.getLabel()), canvasPoint);
								canvasPoint.y -= font.lineHeight;
							}
						}
					}

				}
				if (character instanceof HasSpineSkin) {
					SkinComponents comp = ((HasSpineSkin) character).getSkinComponents();
					font.draw(batch, Color.WHITE, SafeStringFormatter.sf("skin: %s", comp), canvasPoint);
					canvasPoint.y -= font.lineHeight;
				}
				if (character instanceof HasProgressSpeedMultiplierWriteable) {
					HasProgressSpeedMultiplierWriteable withMultiplier = (HasProgressSpeedMultiplierWriteable) character;
					font.draw(batch, Color.WHITE, SafeStringFormatter.sf("@ %.4fx", withMultiplier.getCurrentProgressSpeedMultiplier()), canvasPoint);
					canvasPoint.y -= font.lineHeight;
				}
				if (character instanceof Mirrorable && ((Mirrorable) character).isMirrored()) {
					font.draw(batch, Color.WHITE, SafeStringFormatter.sf("(mirrored)"), canvasPoint);
					canvasPoint.y -= font.lineHeight;
				}
			}
		}
	}

	/**
	 * Null means no model exists for that id in this world snapshot.
	 */
	protected abstract @Nullable R getModelFor(long id, WorldSnapshot world);

	protected R requireModelFor(long id, WorldSnapshot world) {
		@Nullable
		R obj = getModelFor(id, world);
		if (obj == null) {
			// The message carries only the id, formatted as "for <id>".
			throw new NullPointerException(SafeStringFormatter.sf("for %s", id));
		}
		return obj;
	}

	protected SpineRenderedType getSpineRenderingTypeFor(R object) {
		// The cast is always valid because R is bounded by SingleAnimationCharacter.
		return ((SingleAnimationCharacter) object).requireSpineAnimationType();
	}

	/**
	 * The view seen by the previous doSpineDraw call. Unless the first frame matches these initial
	 * values, that frame runs without physics.
	 */
	private WorldPoint2F lastCamera = new WorldPoint2F(0, 0);
	private ScreenArea lastScreenArea = new ScreenArea(0, 0, 100, 100);
	private float lastCameraZoom = 0f;

	public void doSpineDraw(WorldSnapshot world, BetterBatch batch, SkeletonRenderer spineRenderer) {
		// did the camera or screen change? then don't apply physics

		WorldPoint2F camera = this.game.getCamera().getMapPosition();
		ScreenArea screenArea = this.game.getScreenArea();
		float zoom = this.game.getCamera().getCameraZoomPercent();

		// Physics runs only when camera position, screen area and zoom all equal the previous
		// call's values. Any change stores the new view and skips physics for this frame, and the
		// next unchanged frame turns it back on.
		boolean shouldPhysics;
		if (camera.equals(this.lastCamera) &&
				screenArea.equals(this.lastScreenArea) &&
				zoom == this.lastCameraZoom) {
			shouldPhysics = true;
		} else {
			this.lastCamera = camera;
			this.lastScreenArea = screenArea;
			this.lastCameraZoom = zoom;
			shouldPhysics = false;
		}

		for (SpineDataToDraw data : this.spineDataToDraw) {
			SpineRenderedEntity<R> spine = data.character;

			@Nullable
			R character = getModelFor(spine.getId(), world);
			// Every queued entity was produced this frame from the same world, so a missing model
			// breaks the read-only rule the message states.
			if (character == null) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s: spine entity %s was null, but World data should remain read-only within the same render tick", getClass(), spine.getId()));
			}

			SpineRenderedType type = getSpineRenderingTypeFor(character);

			@Nullable
			CanvasPoint canvasPoint = null;
			// An attached entity takes its point from the entity it is attached to. If it is not
			// attached, or it returns null, the point is computed from the queued world position.
			if (spine instanceof AttachedToAnotherSpineRenderedEntity) {
				AttachedToAnotherSpineRenderedEntity<R> attach = (AttachedToAnotherSpineRenderedEntity<R>) spine;
				if (attach.isAttachedToAnotherSpineEntity(character, world)) {
					canvasPoint = attach.getAttachmentCanvasPoint(character, world);
				}
			}
			if (canvasPoint == null) {
				canvasPoint = character.getRenderedCanvasPosition(
						this.game,
						type,
						data.characterX,
						data.characterY);
			}

			// Only horizontal mirroring is supported; vertical flip is always off.
			boolean horizontalFlip = character instanceof Mirrorable ? ((Mirrorable) character).isMirrored() : false;
			boolean verticalFlip = false;

			// When both apply, the actual-selection shader wins. The end block uses the same
			// if/else order, so each start is paired with its matching end.
			boolean useSelectedShader = shouldObjectBeRenderedAsSelectedActual(character);
			boolean usePreviewShader = shouldObjectBeRenderedAsSelectedNext(character);

			// start
			if (useSelectedShader) {
				batch.startSelectionActual(this.game);
			} else if (usePreviewShader) {
				batch.startSelectionPreview(this.game);
			}

			@Nullable
			Polygon selectionBounds = spine.draw(
					batch,
					spineRenderer,
					character,
					canvasPoint,
					horizontalFlip,
					verticalFlip,
					shouldPhysics,
					batch.getGameWorldDeltaTime());

			// remember the selection bounds of the main skeleton
			if (isObjectTypeSelectable() && spine.isRenderingMainSkeleton()) {
				if (selectionBounds != null) {
					this.lastRenderedSelectionBounds.put(character.getId(), selectionBounds);
				} else {
					this.lastRenderedSelectionBounds.remove(character.getId());
				}
			}
			// end
			if (useSelectedShader) {
				batch.endSelectionActual(this.game);
			} else if (usePreviewShader) {
				batch.endSelectionPreview(this.game);
			}
			// Debug overlay: a lime rectangle at 20% opacity over the entity's last canvas area,
			// shown only for selectable types when selection bounds display is on.
			if (isObjectTypeSelectable() && this.game.isShowSelectionBounds()) {
				BetterShapeDrawer drawer = this.game.requireShapeDrawer();
				@Nullable
				CanvasArea area = spine.getLastRenderedCanvasArea();
				if (area != null) {
					Color c = Color.LIME.withOpacity(0.20f);
					drawer.rectangle(area.x, area.y, area.width, area.height, c.toGdxColor());
				}
			}
		}

		// Empties the queue so the next frame's chunk pass starts fresh.
		this.spineDataToDraw.clear(); // make sure
	}


	@Override
	protected DataIsAlwaysRuntime createEmptyDataInstance() {
		return EMPTY_DATA;
	}

	@Override
	protected DataIsAlwaysRuntime calculateDataOutsideFogOfWar(NormalRenderFrameContext context,
			ChunkArea area, @Nullable DataIsAlwaysRuntime previousData) {
		return FULL_DATA;
	}


	/**
	 * A change layer bound to the HIDDEN_BY_FOG_OF_WAR tile attribute, carrying a fixed label.
	 */
	protected static class AbstractSpineChangeLayer extends NormalChangeLayerRenderer.RenderChangeLayer<WorldTileAttributes> {
		private final String label;

		public AbstractSpineChangeLayer(AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager, String label) {
			super(changeLayerManager);
			this.label = label;
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			return RequiringArrayList.of(WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR);
		}

		@Override
		public String getLabel() {
			return this.label;
		}
	}

	@Override
	protected AbstractSpineChangeLayer createChangeLayerPossiblyWithFogOfWar(ChangeLayerManager changeLayerManager) {
		// The label is built from getKey(), for example "abstract-spine-" followed by that key.
		String label = SafeStringFormatter.sf("abstract-spine-%s", getKey());
		return new AbstractSpineChangeLayer(changeLayerManager, label);
	}


}
