/*
 * Draws a laser spine animation for each pawn around the screen that is using a tool, stretching
 * it from an attachment bone on the pawn's own skeleton to the area being worked on.
 * getEntitiesToRender builds one LaserSpineEntity per pawn on each call. The entity's isVisible
 * looks up the pawn's tool use and the canvas point of the pawn's "laser-attachment" bone and
 * caches both, and getCurrentState, getPosition2F and prepareToUpdate all read that cache.
 * prepareToUpdate then moves the laser skeleton's corner and source bones onto the target area.
 * isVisible therefore has to run and return true before position or bone updates are asked for, or
 * those calls throw.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.gdx.SpineToCanvasUtils;
import org.quamevo.adaptory.gdx.spine.AbstractPawnSpineRenderedEntity;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public class NewLaserRenderer
		extends VirtualSpineRenderer<NewLaserRenderer.LaserSpineEntity> {

	private static final boolean LASER_PREFERS_TO_USE_BOUNDS_OF_SELECTABLE_OBJECT = true;

	/**
	 * Tool result and attachment point are captured together in one isVisible call, so the
	 * animation state and the position always come from the same lookup.
	 */
	private static class LastAttachmentData {

		private final UsingToolResult lastToolResult;
		private final CanvasPoint lastSource;

		public LastAttachmentData(UsingToolResult lastToolResult,
				CanvasPoint lastSource) {
			this.lastToolResult = lastToolResult;
			this.lastSource = lastSource;
		}

		public UsingToolResult getLastToolResult() {
			return lastToolResult;
		}

		public CanvasPoint getLastSource() {
			return lastSource;
		}
	}

	public static class LaserSpineEntity extends AbstractVirtualSpineEntity {

		private final OniTestGame game;
		private final long pawnId;

		/**
		 * Animation states picked by getCurrentState; fallback covers no cached data, no errand
		 * and any tile action other than dig, build or deconstruct.
		 */
		private final RuntimeState digging;
		private final RuntimeState building;
		private final RuntimeState deconstructing;
		private final RuntimeState supplying;
		private final RuntimeState fallback;

		/**
		 * The laser's own texture is sized to exactly one tile in each direction.
		 */
		private static final int TILES_WIDE = 1;
		private static final int TILES_HIGH = 1;

		/**
		 * Null when the pawn is not using a tool, or when no attachment point could be found.
		 */
		private @Nullable LastAttachmentData lastAttachmentData;

		public LaserSpineEntity(OniTestGame game, long pawnId, String relativePath) {
			super(relativePath);
			this.game = game;
			this.pawnId = pawnId;

			this.digging = createVirtualRuntimeState("dig", true);
			this.building = createVirtualRuntimeState("build", true);
			this.deconstructing = createVirtualRuntimeState("deconstruct", true);
			this.supplying = createVirtualRuntimeState("supply", true);
			this.fallback = createVirtualRuntimeState("only animation", true);
		}

		@Override
		public StateWithSound getCurrentState() {
			// Copied to a local so the null check and the reads below see the same value even if
			// isVisible replaces the field in between.
			@Nullable LastAttachmentData lastAttachmentData = this.lastAttachmentData;
			if (lastAttachmentData == null) {
				return fallback;
			}
			UsingToolResult using = lastAttachmentData.getLastToolResult();
			BaseTileErrandDocs usingTileErrand = using.getTileErrand();
			BaseSupplyErrandDocs usingSupplyErrand = using.getSupplyErrand();
			// A supply errand wins over a tile errand when the tool result carries both.
			if (usingSupplyErrand != null) {
				return supplying;
			}

			if (usingTileErrand != null) {
				switch (usingTileErrand.requireAction()) {
				case DIG:
					return digging;
				case BUILD:
					return building;
				case DECONSTRUCT:
					return deconstructing;
				default:
					return fallback;
				}
			}

			return fallback;
		}

		@Override
		public float getRenderedTextureWidth(PointTranslator game) {
			return game.getTileWidth() * (float) TILES_WIDE;
		}

		@Override
		public float getRenderedTextureHeight(PointTranslator game) {
			return game.getTileHeight() * (float) TILES_HIGH;
		}

		@Override
		public boolean doesEntityStillExist(WorldSnapshot world) {
			return world.getPawns().hasById(this.pawnId);
		}

		@Override
		public WorldPoint2F getPosition2F() {
			LastAttachmentData data = this.lastAttachmentData;
			// Throws when no attachment data is cached, which is the case before any isVisible
			// call or after one that returned false.
			if (data == null) {
				throw new NullPointerException(
						SafeStringFormatter.sf(
								"unexpected null data for a visible entity: %s", data));
			}
			return data.getLastSource().toWorldPoint2F(game);
		}

		@Override
		public int hashCode() {
			// Equality and hash rest on pawnId alone, so two entities built for the same pawn in
			// different calls compare equal whatever attachment data each has cached.
			return Objects.hash(pawnId);
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LaserSpineEntity other = (LaserSpineEntity) obj;
			return Objects.equals(this.pawnId, other.pawnId);
		}

		/**
		 * Recomputes and overwrites the cached attachment data on every call; each hidden outcome
		 * clears it to null so an old attachment point is not reused.
		 */
		@Override
		public boolean isVisible(OniTestGame game, WorldSnapshot world) {
			PawnRead pawn = world.getPawns().requireById(this.pawnId);
			UsingToolResult lastToolResult =
					UsingToolResult.getBoundsForUsingTool(pawn, world);
			AbstractPawnSpineRenderedEntity spine = game.getSpineRenderedEntities().getPawnMain(pawn);
			Skeleton skeleton = spine.getSpineSkeleton();
			boolean visible;
			// Hidden when the pawn's spine has no skeleton or the pawn is not using a tool.
			if (skeleton == null || lastToolResult == null) {
				this.lastAttachmentData = null;
				visible = false;
			} else {
				@SuppressWarnings("null")
				String boneName = "laser-attachment";
				Bone bone = skeleton.findBone(boneName);
				// A skeleton lacking the "laser-attachment" bone is treated as an error rather
				// than as a hidden laser.
				if (bone == null) {
					throw new NullPointerException(
						SafeStringFormatter.sf("could not find bone '%s' in %s",
							boneName, skeleton));
				}
				CanvasPoint bonePoint = SpineToCanvasUtils.getCanvasPointFor(pawn, bone, game);
				// A bone that cannot be placed on the canvas also hides the laser.
				if (bonePoint == null) {
					this.lastAttachmentData = null;
					visible = false;
				} else {
					visible = true;
					this.lastAttachmentData =
							new LastAttachmentData(lastToolResult, bonePoint);
				}
			}
			return visible;
		}
	}

	public NewLaserRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public String getKey() {
		return "new-laser";
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		return true;
	}

	@SuppressWarnings("null")
	@Override
	protected RequiringList<LaserSpineEntity> getEntitiesToRender(
			OniTestGame game,
			NormalRenderFrameContext context) {
		WorldSnapshot world = context.getWorld();
		// Pawns are gathered from the on-screen area widened by the maximum pawn bounds, and every
		// one gets the same laser skeleton file.
		WorldArea area = context.getOnScreenWithMaximumPawnBounds();
		String relativePath = "/pawn3/laser-test.json";
		return world.getPawns(area).map((pawn) -> new LaserSpineEntity(game, pawn.getId(),
				relativePath));
	}

	@SuppressWarnings("null")
	@Override
	protected void prepareToUpdate(
			VirtualSpineRendererInstance<LaserSpineEntity> renderer,
			LaserSpineEntity entity,
			WorldSnapshot world) {
		// Without a laser skeleton there is nothing to pose yet, so no attachment data is needed.
		Skeleton skeleton = renderer.getSpineSkeleton();
		if (skeleton == null) {
			return;
		}
		LastAttachmentData data = entity.lastAttachmentData;
		// Expects isVisible to have stored attachment data for this entity first; without it this
		// throws.
		if (data == null) {
			throw new IllegalStateException("should never happen");
		}
		UsingToolResult lastToolResult = data.getLastToolResult();
		// prefer the bounds of a matching selectable object over the raw tool area
		WorldArea2F area = lastToolResult.getArea().toWorldArea2F();
		RequiringList<Selectable<?>> possible = game
				.getSelectionManager()
				.getPossibleSelectablesWithin(world, area);
		// Only the first selectable whose selected instance matches the tool result is used; when
		// none matches, the raw tool area stays as the target.
		for (Selectable<?> obj : possible) {
			if (lastToolResult.matches(obj.getSelectedInstance(world))) {
				area = obj.getSelectedBoundingBox(game, world);
				break;
			}
		}
		// The four corners of the chosen area are the targets for the laser's four corner bones.
		WorldPoint2F targetTopLeft = area.getTopLeftWorldPoint2F(game);
		WorldPoint2F targetTopRight = area.getTopRightWorldPoint2F(game);
		WorldPoint2F targetBottomLeft = area.getBottomLeftWorldPoint2F(game);
		WorldPoint2F targetBottomRight = area.getBottomRightWorldPoint2F(game);
		Bone bone;
		Vector2 relative;

		// Each bone's target is converted to a point relative to the entity's position, which is
		// the cached attachment point, and written into the bone's x and y; a bone the skeleton
		// lacks is skipped without error.
		bone = skeleton.findBone("top left");
		if (bone != null) {
			relative = SpineToCanvasUtils.getSkeletonPointFor(entity.getPosition2F(), skeleton, bone,
					targetTopLeft);
			bone.setX(relative.x);
			bone.setY(relative.y);
		}

		bone = skeleton.findBone("top right");
		if (bone != null) {
			relative = SpineToCanvasUtils.getSkeletonPointFor(entity.getPosition2F(), skeleton, bone,
					targetTopRight);
			bone.setX(relative.x);
			bone.setY(relative.y);
		}

		bone = skeleton.findBone("bottom left");
		if (bone != null) {
			relative = SpineToCanvasUtils.getSkeletonPointFor(entity.getPosition2F(), skeleton, bone,
					targetBottomLeft);
			bone.setX(relative.x);
			bone.setY(relative.y);
		}

		bone = skeleton.findBone("bottom right");
		if (bone != null) {
			relative = SpineToCanvasUtils.getSkeletonPointFor(entity.getPosition2F(), skeleton, bone,
					targetBottomRight);
			bone.setX(relative.x);
			bone.setY(relative.y);
		}

		// The "source" bone is aimed at the cached attachment point, the same world point that
		// getPosition2F returns.
		bone = skeleton.findBone("source");
		if (bone != null) {
			relative = SpineToCanvasUtils.getSkeletonPointFor(entity.getPosition2F(), skeleton, bone,
					data.getLastSource().toWorldPoint2F(game));
			bone.setX(relative.x);
			bone.setY(relative.y);
		}
	}

	@SuppressWarnings("null")
	private static final OniFilename VERTEX_FILE = new OniFilename("shaders/laser.vertex.glsl");

	@SuppressWarnings("null")
	private static final OniFilename FRAGMENT_FILE = new OniFilename("shaders/laser.fragment.glsl");

	@Override
	protected OniFilename getVertexFile() {
		return VERTEX_FILE;
	}

	@Override
	protected OniFilename getFragmentFile() {
		return FRAGMENT_FILE;
	}
}
