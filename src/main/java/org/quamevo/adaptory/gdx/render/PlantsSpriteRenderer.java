/*
 * Draws one texture per visible plant, stretched over the world bounds that the plant's type gives
 * for that plant. Plant types without a texture file are skipped. It runs on every layer and
 * releases nothing on dispose.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;

@NonNullByDefault
public class PlantsSpriteRenderer extends NormalRenderer {

	public PlantsSpriteRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public @NonNull String getKey() {
		return "plants-sprite";
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		// Returns true for every layer, so plants are drawn whatever layer is being rendered.
		return true;
	}

	@Override
	public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		OniAssetManager assetManager = context.getAssetManager();
		WorldSnapshot world = context.getWorld();
		WorldArea onScreen = context.getOnScreen();
		
		for (PlantRead plant : world.getPlants(onScreen)) {
			PlantType type = plant.requirePlantType();
			if (!type.hasTextureFile()) {
				/* transparent texture for perf */
				continue;
			}
			
			// The plant type works out the drawn area from the individual plant, so two plants of
			// the same type can cover different areas.
			WorldArea drawArea = type.getWorldBounds(plant);
			
			OniFilename filename = type.requireTextureFile();
			// The texture is fetched through the frame's asset manager with linear filtering
			// applied, then drawn to fill drawArea.
			Texture tex = GdxGraphicsHelper.linearFilter(assetManager.getAsync(filename, Texture.class));
			
			batch.draw(tex, drawArea);
		}
	}

	@Override
	public void dispose() {
	}

}
