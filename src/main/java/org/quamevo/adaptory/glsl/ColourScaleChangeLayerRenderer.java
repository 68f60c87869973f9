/*
 * Base for renderers that turn each cell into a colour picked from a colour scale file. The
 * subclass names the file, prepareDrawToBatch fetches it from the asset manager, and getColorAt
 * implementations read it through requireColourScale, so they can only run after a prepare call
 * has set it. No extra textures are bound and texture bleed is zero.
 */
package org.quamevo.adaptory.glsl;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.NormalChangeLayerRenderer;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.color.ColourScale;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DisposableHelperMethods;

@NonNullByDefault
public abstract class ColourScaleChangeLayerRenderer<CL extends NormalChangeLayerRenderer.RenderChangeLayer<?>>
		extends
		SingleTextureGlslChangeLayerRenderer<CL>
		implements DisposableHelperMethods {

	private static final GdxLog log = GdxLog.newLog(ColourScaleChangeLayerRenderer.class);

	public ColourScaleChangeLayerRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	protected int getTextureBleedPixels() {
		return 0;
	}

	private @Nullable ColourScale scale;

	public ColourScale requireColourScale() {
		return NullUtils.requireNonNull(scale);
	}

	@Override
	protected void prepareDrawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		super.prepareDrawToBatch(batch, context);
		OniAssetManager assetManager = context.getAssetManager();

		// Reassigned on every prepare call instead of being loaded once.
		this.scale = assetManager.getAsync(colourScaleFilename, ColourScale.class);
	}

	protected abstract OniFilename getColourScaleFilename();

	/**
	 * This initialiser calls the abstract method while the object is still being built, before the
	 * subclass's own fields are set. The overrides shown only build an OniFilename from a literal,
	 * so they need no subclass field.
	 */
	private final OniFilename colourScaleFilename = getColourScaleFilename();

	@Override
	protected RequiringList<BoundTextureData> getAdditionalTextures() {
		return RequiringArrayList.emptyList();
	}

}
