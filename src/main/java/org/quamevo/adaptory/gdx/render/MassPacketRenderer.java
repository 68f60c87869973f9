/*
 * Draws the mass packets of one packet type each frame, placing each one at a smoothed position
 * between simulation runs and not at its raw tile position. The interpolator is the state shared
 * across frames: drawToBatch starts a new frame on it with the world and visible area, and then
 * asks it for each packet's position. createInterframeInterpolator supplies the interpolator's
 * starting-position rule and its lookups of packets by id in a world snapshot. The texture is
 * chosen by the packet's orientation, and dev mode adds a text label.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.MassPacketRead;
import org.quamevo.adaptory.model.generated.MassPacketsReadIterator;
import org.quamevo.adaptory.simulation.AbstractMassPacketSimulation;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;

@NonNullByDefault
public class MassPacketRenderer extends NormalRenderer
{
    private final MassPacketType massPacketType;
    private String rendererLabel = "init-packet";
    private final InterframeProgressableInterpolator<MassPacketRead> interpolator;

    public MassPacketRenderer(OniTestGame game, MassPacketType massPacketType)
    {
        super(game);
        this.massPacketType = massPacketType;
        // Replaces the placeholder label, so each packet type gets its own key, such as
        // "<id>-packet".
        rendererLabel = SafeStringFormatter.sf("%s-packet", massPacketType.getId());
        interpolator = createInterframeInterpolator(game.getSimulationConfig());
    }

    @Override
    public boolean rendersOnLayer(Layers layer)
    {
        // Returns true for every layer it is asked about.
        return true;
    }

    @Override
    public String getKey()
    {
        return rendererLabel;
    }

    /**
     * Builds the interpolator from the simulation config, which sets how many ticks pass between
     * mass packet simulation runs.
     */
    public InterframeProgressableInterpolator<MassPacketRead> createInterframeInterpolator(final SimulationConfig config)
    {
        return new InterframeProgressableInterpolator<>() {
            @Override
            public WorldPoint2F getInitialPosition(MassPacketRead packet)
            {
                WorldSnapshot world = getGame().requireLatestWorld();
                WorldTime timeManager = world.getTimeManager();
                GameControls controls = getGame().getControls();

                int snapshotTick = world.getTick();
                int expectedBetweenSims = config.onlyRunMassPacketSimulationEveryTicks;
                int ticksUntilNext = AbstractMassPacketSimulation.getTicksUntilNextSimulationRun(snapshotTick, expectedBetweenSims);
                // This is the fraction of the simulation interval still left before the next run.
                // For example, 2 ticks left out of every 4 gives 0.5.
                float interframeWallPercent = (float)ticksUntilNext / (float)expectedBetweenSims;

                float secondsBetweenSims = (float) (timeManager.getExpectedWallSecondsPerTick(controls) * expectedBetweenSims);
                // This scales that fraction into wall seconds. Continuing the example, 0.05
                // seconds per tick times 4 ticks gives 0.2 seconds, and 0.5 of that gives 0.1
                // seconds of extra progress for a packet as it first appears.
                float extraProgressFrameDelta = interframeWallPercent * secondsBetweenSims;

                return getSimpleInterpolatedPosition(packet, extraProgressFrameDelta);
            }

            @Override
            protected boolean doesObjectInstanceStillExist(WorldSnapshot world, long id)
            {
                // The interpolator calls this to ask whether a packet it is tracking by id is
                // still present in the given snapshot.
                return world.getMassPackets().hasById(id);
            }

            @Override
            protected MassPacketRead requireInstanceById(WorldSnapshot world, long id)
            {
                return world.getMassPackets().requireById(id);
            }
        };
    }

    private WorldPoint2F getRenderedPosition(WorldSnapshot world, MassPacketRead packet, float frameDeltaTime)
    {
        final boolean update = true;
        // Passes update=true together with the real frame delta. This is the per-frame path used
        // while drawing.
        return interpolator.getNewInterframeLerpedPosition(game.getControls(), world.getTimeManager(), packet, frameDeltaTime, update);
    }

    public WorldPoint2F getLastRenderedPosition(WorldSnapshot world, MassPacketRead packet)
    {
        final boolean update = false;
        final float frameDeltaTime = 0;
        // Passes update=false and a zero delta. Callers outside the draw loop use this to read a
        // packet's position with no frame time applied.
        return interpolator.getNewInterframeLerpedPosition(game.getControls(), world.getTimeManager(), packet, frameDeltaTime, update);
    }

    @Override
    public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context)
    {
        OniAssetManager assetManager = context.getAssetManager();
        WorldSnapshot world = context.getWorld();
        WorldArea onScreen = context.getOnScreenWithMaximumMassPacketBounds();
        // This call must come before any getRenderedPosition call in the loop below. It gives the
        // interpolator this frame's world and the area that the packets are queried from.
        interpolator.startNewFrame(world, onScreen);
        float frameDeltaTime = Gdx.graphics.getDeltaTime();

        // Only packets inside the query area and of this renderer's type are returned, so each
        // MassPacketRenderer draws just its own type.
        MassPacketsReadIterator packets = world
            .getMassPackets(onScreen)
            .getAllWithMassPacketType(massPacketType);
        for (MassPacketRead packet : packets)
        {
            WorldPoint2F pos = getRenderedPosition(world, packet, frameDeltaTime);
            boolean isVertical = packet.isVertical();

            float w = this.massPacketType.getTextureWidth();
            float h = this.massPacketType.getTextureHeight();
            // Adding half a cell moves the position to the centre of its cell. The margin then
            // spreads the texture's width and height around that centre. For example, a position
            // of (3,4) gives a centre of (3.5,4.5).
            WorldPoint2F packetCenter = pos.add(0.5f, 0.5f);
            WorldArea2F renderedTextureBounds = packetCenter.addMargin(w / 2, h / 2);

            Texture tex;
            if (isVertical)
                tex = assetManager.getAsync(massPacketType.requireTextureVerticalDefaultBase(), Texture.class);
            else tex = assetManager.getAsync(massPacketType.requireTextureHorizontalDefaultBase(), Texture.class);

            // The texture is fetched through getAsync on the asset manager each time a packet is
            // drawn.
            batch.draw(tex, renderedTextureBounds);
            if (game.getControls().isDevMode())
            {
                FontLayout font = game.getFontSmall();
                // The label shows the packet id, P while the packet is progressing, its raw
                // position, its interpolated position and the current world tick.
                String debug = SafeStringFormatter.stringFormat(
                    "%s %s pos=%s interp=%s tick=%s",
                    packet.getId(),
                    packet.isProgressing() ? "P" : "-",
                    packet.getPosition(),
                    getRenderedPosition(world, packet, frameDeltaTime),
                    world.getTick());
                font.draw(batch, Color.WHITE, debug, packetCenter.toCanvasPoint(game));
            }
        }
    }

    @Override
    public void dispose()
    {
        //TODO: clear stuff?
    }
}
