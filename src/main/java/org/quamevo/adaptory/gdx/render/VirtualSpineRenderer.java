/*
 * Draws spine animations for virtual entities, which have no world id, and keeps one
 * VirtualSpineRendererInstance per entity in a map. Each draw call runs on the main thread and
 * first prunes instances whose entity no longer exists, at most once per world tick. It then adds
 * instances for newly listed entities. For each visible mapped entity it either loads the instance
 * (on its first visible frame) or updates and draws it at the entity's canvas point. Subclasses
 * supply entities through getEntitiesToRender and may adjust an instance before each update
 * through prepareToUpdate.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.characters.SingleAnimationCharacter;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.gdx.SpineRenderedEntity;
import org.quamevo.adaptory.gdx.ispine.GameWithSpineRenderer;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.ui.DisposableHelperMethods;

/**
 * This class is just for the rendering of an {@link AbstractVirtualSpineEntity} entity.  It does not know anything about the specific type.
 * It only works with {@link AbstractVirtualSpineEntity}'s.
 * 
 * @param <E> the type
 */
@NonNullByDefault
public abstract class VirtualSpineRenderer<E extends VirtualSpineRenderer.AbstractVirtualSpineEntity> extends NormalRendererWithShader implements DisposableHelperMethods {
	
	/**
	 * Keyed by the entity itself, so the entity's equals and hashCode decide whether a listed
	 * entity reuses an existing instance. Entries leave the map only through cleanupDeletedObjects
	 * or dispose.
	 */
	private final RequiringMap<E, VirtualSpineRendererInstance<E>> renderers = new RequiringHashMap<>();
	
	private static final boolean DEBUG_RENDER_CANVAS_POINT = false;
	
	public VirtualSpineRenderer(OniTestGame game) {
		super(game);
	}
	
	@Override
	public void dispose() {
		// The instances are released before the map is cleared, because after clear they are no
		// longer reachable for disposal.
		possiblyDisposeAllWithin(renderers.values());
		renderers.clear();
	}
	
	/**
	 * Called once per draw. Entities returned here get an instance if they lack one, but an entity
	 * dropped from a later list keeps rendering until doesEntityStillExist returns false for it.
	 */
	protected abstract RequiringList<E> getEntitiesToRender(OniTestGame game, NormalRenderFrameContext context);
	
	public static abstract class AbstractVirtualSpineEntity implements Positionable, UniqueId, MultiAnimationCharacter {
		
		private final OniSpineImageRenderer.VirtualSpineRenderedType spineAnimationType;
		
		public AbstractVirtualSpineEntity(String relativePath) {
			// The overrides below answer width and height queries by asking the entity on every
			// call, so a subclass can change its rendered size without a new type object.
			this.spineAnimationType = new OniSpineImageRenderer.VirtualSpineRenderedType(relativePath, -1f, -1f) {

				@Override
				public float getRenderedTextureWidthWith(PointTranslator game) {
					return AbstractVirtualSpineEntity.this.getRenderedTextureWidth(game);
				}

				@Override
				public float getRenderedTextureHeightWith(PointTranslator game) {
					return AbstractVirtualSpineEntity.this.getRenderedTextureHeight(game);
				}
			};
		}
		
		/**
		 * Builds a state named "virtual-" plus the animation name, e.g. "virtual-idle" for "idle",
		 * whose animation key and looping flag are the captured arguments.
		 */
		protected static RuntimeState createVirtualRuntimeState(final String animationName, final boolean animationLooping) {
			return new RuntimeState(SafeStringFormatter.sf("virtual-%s", animationName)) {
				
				@Override
				public @Nullable String getAnimationKey() {
					return animationName;
				};

				@Override
				public boolean isAnimationLooping() {
					return animationLooping;
				}
				
			}; 
		}
		
		public abstract float getRenderedTextureWidth(PointTranslator game);
	
		public abstract float getRenderedTextureHeight(PointTranslator game);
		
		public abstract StateWithSound getCurrentState();
	
		@Override
		public @Nullable StateWithSound getState0() {
			return getCurrentState();
		}
	
		@Override
		public @Nullable SpineRenderedType getSpineAnimationType() {
			return spineAnimationType;
		}
	
		/**
		 * @deprecated  using unsupported operation - virtual object validation must be performed elsewhere
		 */
		@Override
		@Deprecated
		public long getId() {
			// Virtual entities have no world id: existence is checked through
			// doesEntityStillExist, and instances are built with an ignored id, so this always
			// throws.
			throw new UnsupportedOperationException("not supported for virtual types");
		}
	
		@Override
		public final boolean isProcessingSpineEvents() {
			// Final, so no virtual entity can turn on spine event processing.
			return false;
		}
	
		/**
		 * Entities that return false here keep their instance but are neither loaded, updated nor
		 * drawn while hidden.
		 */
		public boolean isVisible(OniTestGame game, WorldSnapshot world) {
			return true;
		}
	
		@Override
		public final int getX() {
			// Both integer coordinates come from getPosition, so overriding getPosition also
			// changes these final getters.
			return getPosition().getX();
		}
	
		@Override
		public final int getY() {
			return getPosition().getY();
		}
	
		/**
		 * DEFAULT IMPLEMENTATION.
		 */
		@Override
		public WorldPoint getPosition() {
			return getPosition2F().toWorldPoint();
		}

		/**
		 * The 2D position.
		 */
		@Override
		public abstract WorldPoint2F getPosition2F();
	
		/**
		 * Always go this way rather than an entity id/id method
		 */
		public abstract boolean doesEntityStillExist(WorldSnapshot world);
		
		protected CanvasPoint getCanvasPoint(OniTestGame game) {
			// The draw loop anchors the animation at this point, which is taken from the
			// fractional position rather than the integer one.
			return getPosition2F().toCanvasPoint(game);
		}
	}
	
	/**
	 * These are the actual instances where rendering takes place.
	 * 
	 * @param <E2>  the type of virtual spine entity
	 */
	public static class VirtualSpineRendererInstance<E2 extends Positionable & UniqueId & SingleAnimationCharacter> extends SpineRenderedEntity<E2> {
		
		/**
		 * Handed to the superclass as the id, since virtual entities cannot supply one.
		 */
		private static final int IDS_ARE_IGNORED = -1;
		
		private final E2 entity;
		
		public VirtualSpineRendererInstance(GameWithSpineRenderer game, E2 entity) {
			super(game.getFMODPlayer(), game, IDS_ARE_IGNORED);
			this.entity = entity;
		}

		@Override
		public String getFMODDatabaseTypeId() {
			// This and getLoadedTypeId return the same fixed class name, so every virtual instance
			// shares one sound type id and one loaded type id whatever its entity.
			return VirtualSpineRenderer.class.getSimpleName();
		}

		@Override
		public String getLoadedTypeId() {
			return VirtualSpineRenderer.class.getSimpleName();
		}

		public E2 getEntity() {
			return entity;
		}

	}

	/**
	 * Allows subclasses to do updates to renderer.
	 */
	protected void prepareToUpdate(VirtualSpineRendererInstance<E> renderer, E entity, WorldSnapshot world) {}
	
	/**
	 * Do the rendering now.
	 */
	@Override
	public void drawToBatchWithShader(final BetterBatch batch, final NormalRenderFrameContext context, final CapturableShaderProgram shader) {
		// Fails unless on the main thread, since the renderer map and lastCleanupTick are changed
		// here without any locking.
		OniAssetManager.assertOnMainThread("%s is not thread-safe", getClass());
		
		final OniAssetManager assetManager = game.requireAssetManager();
		
		final @Nullable WorldSnapshot world = game.getLatestWorld();
		// With no world yet, nothing is pruned, created or drawn this frame.
		if (world == null) {
			return;
		}
		
		cleanupDeletedObjects(world);

		for (E entity : getEntitiesToRender(game, context)) {
			// The containsKey check keeps putUnique from seeing an existing key. It also lets a
			// list holding the same entity twice pass, because the second occurrence finds the
			// first one's entry.
			if (!renderers.containsKey(entity)) {
				final VirtualSpineRendererInstance<E> instance = new VirtualSpineRendererInstance<>(game, entity);
				renderers.putUnique(entity, instance);
			}
		}
		
		// Walks every mapped entity, not just this frame's list, so earlier entities still draw
		// while they exist.
		for (E entity : renderers.keySet()) {
			
			if (!entity.isVisible(game, world)) {
				continue;
			}
			
			final VirtualSpineRendererInstance<E> instance = renderers.require(entity);
			// On its first visible frame an instance is only loaded. Updating and drawing start on
			// the next visible frame, so each instance skips one frame.
			if (!instance.isLoaded()) {
				instance.load(instance.getEntity(), assetManager);
				continue;
			}
			
			final float gameWorldDeltaTime = batch.getGameWorldDeltaTime();
			
			// Any runtime failure is rethrown with the entity's description so the error names the
			// failing entity, and the original is kept as its cause.
			try {
				prepareToUpdate(instance, instance.getEntity(), world);
				instance.update(instance.getEntity(), world, gameWorldDeltaTime, game.getControls());
			} catch (RuntimeException e) {
				throw new RuntimeException(SafeStringFormatter.sf("could not render %s: %s", entity, e.getMessage()), e);
			}
			
			final CanvasPoint canvasPoint = instance.getEntity().getCanvasPoint(game);
			
			// Virtual entities are always drawn unflipped and without physics.
			final boolean spineHorizontalFlip = false;
			final boolean spineVerticalFlip = false;
			final boolean shouldPhysics = false;
			
			instance.draw(batch, game.getSpineSkeletonRenderer(), instance.getEntity(),
					canvasPoint, spineHorizontalFlip, spineVerticalFlip, shouldPhysics, gameWorldDeltaTime);
		}
	}

	/**
	 * Starts at -1, so the first draw prunes unless the world tick is also -1.
	 */
	private int lastCleanupTick = -1;
	
	/**
	 * Remove stuff from renderers which have been deleted from the model.
	 */
	private void cleanupDeletedObjects(final WorldSnapshot world) {
		// Several frames can share one world tick; pruning once per tick avoids repeating every
		// entity's existence check on each of those frames.
		if (world.getTick() == lastCleanupTick) {
			return;
		}
		
		lastCleanupTick = world.getTick();
		
		// Iterates a copy because entries are removed inside the loop. The instance is disposed
		// before removal, while require can still find it.
		for (E entity : renderers.copyMap().keySet()) {
			if (!entity.doesEntityStillExist(world)) {
				renderers.require(entity).dispose();
				renderers.remove(entity);
			}
		}
	}
}
