package org.quamevo.adaptory.gdx.render;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.PipeNetworkType;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.BuildingsReadIterator;
import org.quamevo.adaptory.model.generated.MassPacketRead;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;

@NonNullByDefault
public class PipeContentsRenderer extends AbstractMassPacketContentsRenderer {

	@SuppressWarnings("unused")
	private static final GdxLog log = GdxLog.newLog(PipeContentsRenderer.class);
	
	private final MassPacketType massPacketType;
	/**
	 * Only buildings of this type are scanned for contents.
	 */
	private final BuildingType pipeBuildingType;
	/**
	 * Taken from the packet type at construction; its input and output strategies pick which
	 * storage slots are summed.
	 */
	private final PipeNetworkType pipeNetworkType;

	public PipeContentsRenderer(OniTestGame game, MassPacketType massPacketType, BuildingType pipeBuildingType) {
		// The key passed to the base class is built from the packet type id, giving for example
		// "water-pipe-contents" for an id of "water".
		super(
				game,
				massPacketType,
				pipeBuildingType,
				SafeStringFormatter.sf("%s-pipe-contents", massPacketType.getId())
				);
		this.massPacketType = massPacketType;
		this.pipeBuildingType = pipeBuildingType;
		this.pipeNetworkType = massPacketType.getPipeNetworkType();
	}
	
	@Override
	protected WorldPoint2F getRenderedPosition(MassPacketRenderer massPacketRenderer, WorldSnapshot world,
			MassPacketRead packet) {
		// Ignores the renderer and world and uses the packet's own float position.
		return packet.getPosition2F();
	}
	
	@Override
	protected MassPacketRenderer getPersistentMassPacketRenderer(MainScene.MainSceneRenderers renderers) {
		// Assumes the scene holds a mass packet renderer for this packet type.
		return NullUtils.requireNonNull(renderers.getMassPacketRenderer(massPacketType));
	}
	
	/**
	 * Element and mass left over in one pipe; when built by
	 * getContainedMassNotCurrentlyMovingWithMassPackets the mass is positive and not basically
	 * zero.
	 */
	public static class RemainingPipeContents implements Immutable {

		private final Element element;
		private final double mass;

		public RemainingPipeContents(Element element, double mass) {
			this.element = element;
			this.mass = mass;
		}

		public Element getElement() {
			return element;
		}

		public double getMass() {
			return mass;
		}
		
	}

	/**
	 * Gets the contained mass that doesn't correspond to existing (i.e.
	 * rendered) mass packets.
	 * 
	 * <p>
	 * i.e. allows rendering while mass packets are flying in/out.
	 * </p>
	 * 
	 * @return null if no remaining mass or if all mass is in mass packets.
	 */
	public static @Nullable RemainingPipeContents getContainedMassNotCurrentlyMovingWithMassPackets(
			WorldSnapshot world, BuildingRead building, PipeNetworkType pipeNetworkType, MassPacketType massPacketType){
		// Sums every input and output slot chosen by the network's strategies; the element kept is
		// that of the last non-empty slot read, output slots after input slots.
		double totalMass = 0;
		@Nullable Element pipedElement = null;
		for (InputMassDefinition slot : building.requireStoredMassDefinitionType()
				.getAllInputSlotsFor(pipeNetworkType.getInputStrategy())) {
			StoredMass current = building.getInputMass(slot);
			if (current != null) {
				totalMass += current.getMass();
				pipedElement = current.getPrimaryElement();
			}
		}
		for (OutputMassDefinition slot : building.requireStoredMassDefinitionType()
				.getAllOutputSlotsFor(pipeNetworkType.getOutputStrategy())) {
			StoredMass current = building.getOutputMass(slot);
			if (current != null) {
				totalMass += current.getMass();
				pipedElement = current.getPrimaryElement();
			}
		}
		// A total that is not basically zero means at least one slot was read, so pipedElement has
		// been assigned by the time it is required below.
		if (MoreMathUtils.isBasicallyZero(totalMass)) {
			/* nothing is stored, in fact */
			return null;
		}
		
		/* we'll draw a fake mass packet at this location though if there's some stored mass */
		double massBeingRemovedWithPackets = 0;
		/* perhaps some other packets are already at this location. */
		for (MassPacketRead existingPacket : world.getMassPacketsAt(building.getPosition())) {
			if (existingPacket.getMassPacketType().equals(massPacketType)) {
				massBeingRemovedWithPackets += existingPacket.getMass();
			}
		}
		// Example: 10 stored in an input slot and 5 in an output slot make 15; a same-type packet
		// of 12 at the tile leaves 3 to draw.
		double remainingMass = totalMass - massBeingRemovedWithPackets;
		// The near-zero test comes before the sign test, so a tiny negative rounding remainder
		// returns null instead of throwing.
		if (MoreMathUtils.isBasicallyZero(remainingMass)) {
			/* no mass to render, it's all in packets */
			return null;
		} else if (remainingMass < 0) {
			throw new IllegalStateException(SafeStringFormatter.sf("unexpected negative mass %s: %s - %s", remainingMass, totalMass, massBeingRemovedWithPackets));
		}
		return new RemainingPipeContents(
				NullUtils.requireNonNull("expected an element to have been found", pipedElement), 
				remainingMass);
	}
	
	@Override
	protected Iterable<MassPacketRead> getPacketsOnScreen(NormalRenderFrameContext context) {
		WorldSnapshot world = context.getWorld();
		// Uses the on-screen area widened by the maximum mass packet bounds rather than the bare
		// screen area.
		WorldArea area = context.getOnScreenWithMaximumMassPacketBounds();
		BuildingsReadIterator pipes = world.getBuildings(area).getAllWithBuildingType(pipeBuildingType);
		// Sized for one entry per pipe; pipes with nothing left over add none.
		List<MassPacketRead> result = new ArrayList<>(pipes.size());

		for (BuildingRead building : pipes) {
			/* now figure out the remaining mass */
			RemainingPipeContents remaining = getContainedMassNotCurrentlyMovingWithMassPackets(
					world, building, pipeNetworkType, massPacketType);
			if (remaining == null) {
				continue;
			}
			
			MassPacketRead virtual = new MassPacketRead() {
				@Override
				public MassPacketType getLoadedType() {
					return massPacketType;
				}
				
				@Override
				public float getLerpedY(float extraProgressFrameDelta) {
					return 0;
				}
				
				@Override
				public float getLerpedX(float extraProgressFrameDelta) {
					return 0;
				}
				
				@Override
				public boolean isProgressing() {
					return false;
				}
				
				@Override
				public float getMovementTilesPerGameSecond() {
					return 0;
				}
				
				@Override
				public void serializeToJson(BetterJsonWriter writer) throws IOException {
					throw new UnsupportedOperationException();
				}
				
				@Override
				public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
					throw new UnsupportedOperationException();
				}
				
				@Override
				public Class<?> getNamedAttributeType(String attributeName) {
					throw new UnsupportedOperationException();
				}
				
				@Override
				public int getY() {
					return building.getY();
				}
				
				@Override
				public int getX() {
					return building.getX();
				}
				
				@Override
				public long getId() {
					throw new UnsupportedOperationException();
				}
				
				@Override
				public MassPacketType requireMassPacketType() {
					return massPacketType;
				}
				
				@Override
				public WorldPoint requireDestination() {
					throw new UnsupportedOperationException();
				}
				
				@Override
				public float getProgressLength() {
					return 0;
				}
				
				@Override
				public float getProgressDone() {
					return 0;
				}
				
				@Override
				public MassPacketType getMassPacketType() {
					return massPacketType;
				}
				
				@Override
				public double getMass() {
					return remaining.getMass();
				}
				
				@Override
				public @Nullable WorldPoint getDestination() {
					return null;
				}
				
				@Override
				public int getDepthFromSink() {
					// Returns -1 for the sink depth.
					return -1;
				}
				
				@Override
				public boolean isMoving() {
					return false;
				}
				
				@Override
				public @Nullable Element getElementInsidePacket(PathfindableWorld world) {
					return remaining.getElement();
				}
				
				@Override
				public @Nullable MassPacketRead getFrom(WorldSnapshot world) {
					throw new UnsupportedOperationException();
				}
				
				@Override
				public MassPacketRead requireFrom(WorldSnapshot world) {
					throw new UnsupportedOperationException();
				}
				
				@Override
				public @Nullable MassPacketWrite getFrom(World world) {
					throw new UnsupportedOperationException();
				}
				
				@Override
				public MassPacketWrite requireFrom(World world) {
					throw new UnsupportedOperationException();
				}
				
				@Override
				public int internalGetModificationCount() {
					return 0;
				}
				
				@Override
				public int internalGetLowerFrequencyModificationCount() {
					return 0;
				}
			};
			
			result.add(virtual);
			
		}
		return result;
	}
}
