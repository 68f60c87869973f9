/*
 * Renders the contents of mass packets of one given MassPacketType carried by a given pipe
 * building type. Its key is the packet type id followed by "-packets". It selects packets in the
 * on-screen area widened by the maximum mass packet bounds and keeps only those of its own type.
 * It also hands the base class the long-lived MassPacketRenderer registered for that type.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.MassPacketRead;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;

@NonNullByDefault
public class MassPacketContentsRenderer extends AbstractMassPacketContentsRenderer {

	private final MassPacketType massPacketType;

	public MassPacketContentsRenderer(OniTestGame game, MassPacketType massPacketType, BuildingType pipeBuildingType) {
		super(game, massPacketType, pipeBuildingType,
				SafeStringFormatter.sf("%s-packets", massPacketType.getId()));
		this.massPacketType = massPacketType;
	}

	@Override
	protected Iterable<MassPacketRead> getPacketsOnScreen(NormalRenderFrameContext context) {
		WorldSnapshot world = context.getWorld();
		WorldArea area = context.getOnScreenWithMaximumMassPacketBounds();
		// Filtering happens after the area query, so packets of every type in the area are fetched
		// and then those of other types are dropped.
		return world.getMassPackets(area)
				.filter(packet -> packet.getMassPacketType().equals(massPacketType));
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("%s (%s)", super.toString(), getKey());
	}

	@Override
	protected MassPacketRenderer getPersistentMassPacketRenderer(MainScene.MainSceneRenderers renderers) {
		// Fails fast if no MassPacketRenderer has been registered for this packet type, rather
		// than handing a null to the base class.
		return NullUtils.requireNonNull(renderers.getMassPacketRenderer(massPacketType));
	}

}
