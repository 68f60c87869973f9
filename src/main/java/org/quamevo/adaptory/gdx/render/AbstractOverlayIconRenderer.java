/*
 * Draws an overlay icon over each candidate object that has one, and records where each icon went.
 * The icon comes from the object's runtime state, or, if that yields none, from the
 * HasRuntimeOverlayIcon hook. Every drawToBatch call clears and refills two maps: screen tooltip
 * areas, read through getGameTooltipAreas, and world click areas keyed by object id. Those maps
 * therefore describe only the most recent frame. Subclasses choose the candidate objects and may
 * replace the tooltip text.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.util.Collection;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasRuntimeOverlayIcon;
import org.quamevo.adaptory.game.HasStateMachine;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.OverlayIcon;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.render.SharedTextureAtlas;
import org.quamevo.gdx.render.TextureAtlasLayer;

@NonNullByDefault
public abstract class AbstractOverlayIconRenderer<
		T extends UniqueId & HasLoadedType<Type> & Positionable & Rotatable & HasStateMachine<?, ?, ?>,
		Type extends LoadedType & HasWorldTileSize>
		extends NormalRenderer
		implements GameTooltipRenderer {
	
	/**
	 * In world units. Used to offset CENTER_CENTER icons and to size the bounce height, while
	 * NEW_OVERLAY_ICON_SIZE sets the drawn width and height.
	 */
	private static final float OVERLAY_ICON_SIZE = 0.6f;
	private static final float NEW_OVERLAY_ICON_SIZE = 0.75f;

	public AbstractOverlayIconRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public void dispose() { }
	
	private final RequiringMap<ScreenArea, UntranslatedString> overlayTooltipsFromLastDraw = new RequiringHashMap<>();
	
	/**
	 * Object ID to the clickable area of its overlay icon.
	 */
	private final RequiringMap<Long, WorldArea2F> objectIdsFromLastDraw = new RequiringHashMap<>();

	/**
	 * Bounce phase in radians, kept within [0, 2π) by the modulo in drawToBatch.
	 */
	private float animationBounceDelta = 0f;
	private static final float ANIMATION_BOUNCE_CYCLE = 2 * MathUtils.PI;
	private static final float ANIMATION_BOUNCE_SPEED = 2f;

	@Override
	public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		boolean uiAnimations = game.requirePreferences().isUiAnimationsEnabled();

		// The phase advances even when UI animations are off. At speed 2, a real-world delta of
		// 0.016 s adds 0.032 rad.
		animationBounceDelta = (animationBounceDelta + ANIMATION_BOUNCE_SPEED * context.getRealWorldDeltaTime())
				% ANIMATION_BOUNCE_CYCLE;

		// Both maps are cleared before the loop, so objects that left the screen or lost their
		// icon stop showing tooltips and taking clicks.
		overlayTooltipsFromLastDraw.clear();
		objectIdsFromLastDraw.clear();

		final SharedTextureAtlas atlases = game.getSharedTextureAtlas();
		final WorldSnapshot world = context.getWorld();
		final WorldArea onScreen = context.getOnScreen();

		for (final T object : getObjectsToPossiblyRender(world, onScreen)) {
			@Nullable
			OverlayIcon overlayIcon = null;
			
			@Nullable
			final RuntimeState state = object.getState();
			// A state-supplied icon takes precedence; the runtime hook below is asked only when
			// there is no state or the state has no icon.
			if (state != null) {
				overlayIcon = state.getOverlayIcon();
			}
			
			if (overlayIcon == null && object instanceof HasRuntimeOverlayIcon custom) {
				overlayIcon = custom.getRuntimeOverlayIcon(world);
			}
			
			if (overlayIcon != null) {
				final WorldArea objectArea = object.getLoadedType().getWorldBounds(object);
				final OverlayIconDrawResult result = getDrawArea(objectArea, overlayIcon.getPosition(), uiAnimations);

				final boolean linearFilter = true;
				final TextureRegion tex = atlases.getTextureRegion(TextureAtlasLayer.OVERLAYS, overlayIcon.getTexture(), linearFilter);
				batch.draw(tex, result.getDrawArea());

				// The tooltip is keyed by the icon's tooltip area converted to screen space, which
				// for a bouncing icon is its resting position.
				overlayTooltipsFromLastDraw.put(result.getTooltipArea().toScreenArea(game), getOverlayTooltipText(overlayIcon));

				// Clicks are resolved in world space by object id, using the fixed clickable area
				// rather than the animated draw area.
				objectIdsFromLastDraw.put(object.getId(), result.getClickableArea());
			}
		}
	}
	
	protected UntranslatedString getOverlayTooltipText(OverlayIcon overlayIcon) {
		return overlayIcon.getTooltip();
	}

	/**
	 * Holds three areas separately because a bouncing icon is drawn at a moving position while its
	 * tooltip and click areas stay still.
	 */
	private static class OverlayIconDrawResult {
		private final WorldArea2F drawArea;
		private final WorldArea2F tooltipArea;
		private final WorldArea2F clickableArea;
		
		public OverlayIconDrawResult(WorldArea2F drawArea, WorldArea2F tooltipArea, WorldArea2F clickableArea) {
			super();
			this.drawArea = drawArea;
			this.tooltipArea = tooltipArea;
			this.clickableArea = clickableArea;
		}

		/**
		 * For static positions, where all three areas coincide.
		 */
		public OverlayIconDrawResult(WorldArea2F drawArea) {
			this(drawArea, drawArea, drawArea);
		}
		
		public WorldArea2F getDrawArea() {
			return drawArea;
		}

		public WorldArea2F getTooltipArea() {
			return tooltipArea;
		}

		public WorldArea2F getClickableArea() {
			return clickableArea;
		}
	}

	/**
	 * @return (draw area, tooltip area, clickable area)
	 */
	private OverlayIconDrawResult getDrawArea(WorldArea objectArea, OverlayIcon.OverlayIconPosition position, boolean uiAnimations) {
		// Positions are derived from the object's world bounds. For ON_TOP_OF_BOUNDS and
		// BOUNCING_VERTICALLY, the icon is centred horizontally (x = centre − 0.375). Its y is
		// bounds.y − 0.1875, so a quarter of the icon extends past that edge.
		final WorldPoint2F objectCenter = objectArea.getMiddleCenterPoint();

		switch (position) {
		case CENTER_CENTER: {
			final float x = objectCenter.x - OVERLAY_ICON_SIZE / 2f;
			final float y = objectCenter.y - OVERLAY_ICON_SIZE / 2f;
			final WorldArea2F drawArea = new WorldArea2F(x, y, NEW_OVERLAY_ICON_SIZE, NEW_OVERLAY_ICON_SIZE);
			return new OverlayIconDrawResult(drawArea);
		}
		case ON_TOP_OF_BOUNDS: {
			final float x = objectCenter.x - NEW_OVERLAY_ICON_SIZE / 2f;
			final float y = objectArea.y - NEW_OVERLAY_ICON_SIZE / 4f;
			final WorldArea2F drawArea = new WorldArea2F(x, y, NEW_OVERLAY_ICON_SIZE, NEW_OVERLAY_ICON_SIZE);
			return new OverlayIconDrawResult(drawArea);
		}
		case BOUNCING_VERTICALLY: {
			final float x = objectCenter.x - NEW_OVERLAY_ICON_SIZE / 2f;
			final float y = objectArea.y - NEW_OVERLAY_ICON_SIZE / 4f;
			
			final WorldArea2F tooltipArea = new WorldArea2F(x, y, NEW_OVERLAY_ICON_SIZE, NEW_OVERLAY_ICON_SIZE);
			final WorldArea2F drawArea;
			if (uiAnimations) {
				// bounceMax is 0.6 / 8 = 0.075. Because of the abs of sin, dy swings between 0 at
				// phase 0 or π and 0.075 at π/2. The icon therefore completes two bounces per 2π
				// cycle.
				final float bounceMax = OVERLAY_ICON_SIZE / 8f;
				final float dy = bounceMax * Math.abs(MathUtils.sin(animationBounceDelta));
				drawArea = tooltipArea.add(0f, -dy);
			} else {
				drawArea = tooltipArea;
			}
			
			// Hit testing uses the unanimated area so a click near the icon does not depend on its
			// current bounce offset.
			final WorldArea2F clickableArea = tooltipArea;
			return new OverlayIconDrawResult(drawArea, tooltipArea, clickableArea);
		}
		default:
			// Reached only for an enum constant this switch does not handle.
			throw new IllegalStateException(SafeStringFormatter.sf("unknown icon position %s", position));
		}
	}

	/**
	 * Candidates need not all carry icons; objects with no icon are skipped in drawToBatch.
	 */
	protected abstract Collection<T> getObjectsToPossiblyRender(WorldSnapshot world, WorldArea onScreen);

	@Override
	public Map<ScreenArea, UntranslatedString> getGameTooltipAreas() {
		// Returns the live map, not a copy, so its contents change on the next draw.
		return overlayTooltipsFromLastDraw;
	}
	
	public RequiringMap<Long, WorldArea2F> getObjectIdsFromLastDraw() {
		return objectIdsFromLastDraw;
	}
}
