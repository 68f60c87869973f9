/*
 * Draws the contents of mass packets travelling through pipes of one network type, as a base
 * sprite with a tinted fill sprite over it that shrinks as the packet's mass falls. The
 * constructor takes the largest mass any input or output slot of the pipe building can store as
 * the full-packet reference. Each draw asks the subclass for the packets on screen and for the
 * packet renderer whose last rendered positions place them, so contents line up with where the
 * packets were drawn.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.PipeNetworkType;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.MassPacketRead;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;

@NonNullByDefault
public abstract class AbstractMassPacketContentsRenderer extends NormalRenderer {
	private final static GdxLog log = GdxLog.newLog(AbstractMassPacketContentsRenderer.class);

	private final MassPacketType massPacketType;
	private final BuildingType pipeBuildingType;
	/**
	 * Largest maximum stored mass over the pipe building's input and output slots for this
	 * network; always positive once constructed.
	 */
	private final double maximumStoredMassInPipeBuilding;
	private final PipeNetworkType pipeNetworkType;

	public AbstractMassPacketContentsRenderer(OniTestGame game, MassPacketType massPacketType, BuildingType pipeBuildingType, String rendererLabel) {
		super(game);

		this.massPacketType = massPacketType;
		this.pipeBuildingType = pipeBuildingType;
		this.rendererLabel = rendererLabel;

		this.pipeNetworkType = massPacketType.getPipeNetworkType();
		// Starting at 0 means a building with no matching slots, or only non-positive maxima,
		// fails the check below. For slots storing 1 and 10 the result is 10.
		double max = 0;
		for (InputMassDefinition slot : pipeBuildingType.getAllInputSlotsFor(pipeNetworkType.getInputStrategy())) {
			max = Math.max(max, slot.getMaximumStored());
		}
		for (OutputMassDefinition slot : pipeBuildingType.getAllOutputSlotsFor(pipeNetworkType.getOutputStrategy())) {
			max = Math.max(max, slot.getMaximumStored());
		}
		if (max <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("pipe building type %s had no maximum stored mass: %s", pipeBuildingType, max));
		}
		this.maximumStoredMassInPipeBuilding = max;
	}

	/**
	 * Maps the packet's pipe network to its draw layer: liquid to liquid pipes and gas to gas
	 * pipes. Any other network type throws.
	 */
	private static Layers getLayerForPipeNetwork(final MassPacketType massPacketType) {
		switch (massPacketType.requirePipeNetworkType()) {
			case LIQUID:
				return Layers.LIQUID_PIPES;
			case GAS:
				return Layers.GAS_PIPES;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown packet type %s: %s", massPacketType.requirePipeNetworkType(), massPacketType));
		}
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		return layer.equals(getLayerForPipeNetwork(massPacketType));
	}

	private String rendererLabel = "initializing...";

	@Override
	public String getKey() {
		return rendererLabel;
	}

	protected abstract Iterable<MassPacketRead> getPacketsOnScreen(NormalRenderFrameContext context);

	protected abstract MassPacketRenderer getPersistentMassPacketRenderer(final MainScene.MainSceneRenderers renderers);

	/**
	 * By default the position is the one the packet renderer last drew, so the contents follow the
	 * packet; subclasses may override this.
	 */
	protected WorldPoint2F getRenderedPosition(MassPacketRenderer massPacketRenderer, WorldSnapshot world, final MassPacketRead packet) {
		return massPacketRenderer.getLastRenderedPosition(world, packet);
	}

	@Override
	public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		final OniAssetManager assetManager = context.getAssetManager();
		final WorldSnapshot world = context.getWorld();
		final MainScene.MainSceneRenderers renderers = game.getMainScene().getRenderers();
		// Without the main scene renderers there are no packet positions to follow, so nothing is
		// drawn this frame.
		if (renderers == null) return;
		final MassPacketRenderer massPacketRenderer = getPersistentMassPacketRenderer(renderers);

		// Get packets in pipes
		final Iterable<MassPacketRead> packets = getPacketsOnScreen(context);

		for (MassPacketRead packet : packets) {
			final WorldPoint2F pos = getRenderedPosition(massPacketRenderer, world, packet);

			// Vertical textures are used only for moving packets; a stationary packet always uses
			// the horizontal textures.
			boolean isVertical = packet.isMoving() && packet.isVertical();

			float w = massPacketType.getTextureWidth();
			float h = massPacketType.getTextureHeight();

			// Half a tile is added to reach the packet's centre, then half the texture size on
			// each side gives a w by h box centred there.
			WorldPoint2F packetCenter = pos.add(0.5f, 0.5f);
			WorldArea2F renderedTextureBounds = packetCenter.addMargin(w / 2, h / 2);

			Element elementInPacket = packet.getElementInsidePacket(world);
			// A packet with no element inside draws nothing, not even its base texture.
			if (elementInPacket == null) continue;

			Color tint = getShaderColor(elementInPacket);

			Texture tex1;
			if (isVertical) {
				tex1 = assetManager.getAsync(massPacketType.requireTextureVerticalLayerBase(), Texture.class);
			} else {
				tex1 = assetManager.getAsync(massPacketType.requireTextureHorizontalLayerBase(), Texture.class);
			}
			tex1 = GdxGraphicsHelper.linearFilter(tex1);
			batch.draw(tex1, renderedTextureBounds);

			Texture tex2;
			if (isVertical) {
				tex2 = assetManager.getAsync(massPacketType.requireTextureVerticalLayerTint(), Texture.class);
			} else {
				tex2 = assetManager.getAsync(massPacketType.requireTextureHorizontalLayerTint(), Texture.class);
			}
			tex2 = GdxGraphicsHelper.linearFilter(tex2);
			// Fraction of the box to shave off the tint layer. A packet holding 2.5 of a maximum
			// 10 gives 0.75; with w = 1 the margin becomes 0.375 per side, leaving a 0.25-wide
			// fill. A packet above the maximum gives a negative fraction, and the fill grows past
			// the box.
			double reduceMassPercent = 1 - packet.getMass() / maximumStoredMassInPipeBuilding;
			float reduceMarginWidth = (float)MoreMathUtils.lerp(0, w / 2, reduceMassPercent);
			float reduceMarginHeight = (float)MoreMathUtils.lerp(0, w / 2, reduceMassPercent);
			// The per-type padding factors shift the shrunken fill by a share of the margin, so
			// the fill can sit toward one edge instead of in the centre.
			float additionalHorizontal = reduceMarginWidth * massPacketType.getContentsAdditionalHorizontalPadding();
			float additionalVertical = reduceMarginHeight * massPacketType.getContentsAdditionalVerticalPadding();
			batch.draw(
				tex2,
				renderedTextureBounds
					.addMargin(-reduceMarginWidth, -reduceMarginHeight)
				.add(additionalHorizontal, additionalVertical),
				tint
			);
		}
	}

	/**
	 * Both supported network types take the element's packet colour; any other type throws.
	 */
	private Color getShaderColor(Element e) {
		switch (massPacketType.requirePipeNetworkType()) {
			case LIQUID:
				return e.requirePacketColor();
			case GAS:
				return e.requirePacketColor();
		}
		throw new IllegalArgumentException(SafeStringFormatter.sf("unknown pipe network %s for %s", massPacketType.requirePipeNetworkType(), massPacketType));
	}

	/**
	 * Textures are fetched from the asset manager on each draw rather than held here, so there is
	 * nothing to release.
	 */
	@Override
	public void dispose() {

	}
}
