package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.SingleAnimationCharacter;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldTileSizeInstance;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.WorldArea2F;

/**
 * A model whose draw area is the area its Spine renderer last drew it in, so selection follows
 * what is on screen. Until it has been drawn, its tile bounds are used.
 */
@NonNullByDefault
public interface UsesDrawAreaFromSpineRenderer<R extends Positionable & UniqueId & SingleAnimationCharacter>
		extends HasSelectionBounds, WorldTileSizeInstance {

	/**
	 * This model as the read version that its renderer keys its draw areas by.
	 */
	R getModelInstanceAsReadVersion();

	/**
	 * The renderer of the main scene that draws this instance.
	 */
	AbstractSpineRenderer<R> getRendererFromScene(R instance, MainScene.MainSceneRenderers renderers);

	@Override
	Rotation getRotation();

	@Override
	default WorldArea2F getDrawArea(OniTestGame game) {
		// Renderers are null until the main scene has set them up; the tile bounds are used then.
		final MainScene.@Nullable MainSceneRenderers renderers = game.getMainScene().getRenderers();
		if (renderers != null) {
			final R instance = getModelInstanceAsReadVersion();
			// The area is null while this renderer has not yet drawn the instance.
			final @Nullable CanvasArea area = getRendererFromScene(instance, renderers).getLastRenderedArea(instance);
			if (area != null) {
				return area.toWorldArea2F(game);
			}
		}
		// The fallback takes size-type bounds from position and rotation, widened to float world
		// units.
		return getWorldTileSizeType().getWorldBounds(getPosition(), getRotation()).toWorldArea2F();
	}
}
