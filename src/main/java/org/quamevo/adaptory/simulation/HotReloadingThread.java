/*
 * Reloads the world's resource databases, the game and its asset manager as a step of the
 * simulation loop. Each pass calls shouldReload, which combines two triggers: a 3000 ms timer that
 * runs only while hot reloading is enabled, and a static flag that any code can raise through
 * requestHotReload.
 */
package org.quamevo.adaptory.simulation;

import java.io.IOException;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.ResourceListWithReverseCache;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class HotReloadingThread extends WorldSimulationWithCallback
{
    private final OniTestGame game;
    private final GameControls controls;
    /**
     * This is the minimum gap between timer reloads: with lastCheck at 10000, a check at 13000 is
     * not due (13000 > 13000 is false), but one at 13001 is.
     */
    private static final long RECHECK_MS = 3000;

    public HotReloadingThread(final OniTestGame game, final GameControls controls, final SimulationConfig config)
    {
        super();
        this.game = game;
        this.controls = controls;

    }

    @Override
    protected void doComputeBeforeCallback(final World world,
            final float gameTimeSecondsPerExecutedSimulationFrame,
            final float realWorldSeconds,
            final LatencyCounter latency,
            final List<WithWorldCallback> atEndOfSimulation)
    {
        if (shouldReload())
        {
            if (controls.isHotreloadingEnabled())
            {
                // Only timer-mode reloads print this; a requested reload while hot reloading is
                // off prints nothing.
                System.out.println("Reloading...");
            }
            try
            {
                final GlobalGameStateResolver resolver = game.getGameStateResolver();
                // The databases are reloaded before game.reload and the asset manager, all using
                // the one resolver fetched above.
                for (final ResourceListWithReverseCache<? extends LoadedType> db : world.getAllWorldDatabases())
                {
                    db.reload(controls, world, resolver);
                }

                game.reload();

                final OniAssetManager assetManager = game.getAssetManager();
                if (assetManager != null)
                {
                    assetManager.reload(controls, resolver);
                }
            }
            catch (final IOException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * lastCheck starts at zero, so the first call with hot reloading enabled reloads at once.
     */
    private long lastCheck = 0;
    /**
     * The flag is static, so a request is shared by every instance and is consumed by the first
     * shouldReload that reaches it.
     */
    private static boolean requestHotReloadFromGame = false;

    public boolean shouldReload()
    {
        // When the timer fires, the request flag is left set, so a pending request still causes
        // another reload on a later call.
        if (controls.isHotreloadingEnabled() && System.currentTimeMillis() > lastCheck + RECHECK_MS)
        {
            lastCheck = System.currentTimeMillis();
            return true;
        }
        else if (requestHotReloadFromGame)
        {
            requestHotReloadFromGame = false;
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void requestHotReload()
    {
        requestHotReloadFromGame = true;
    }

    @Override
    public String getSimulationLabel()
    {
        return "reload";
    }

}
