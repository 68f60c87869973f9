/*
 * Holds the metadata stored alongside each save, such as version, name, pawn names, time, world
 * size, camera and control settings. Its main constructor collects these values from a
 * WorldSaveContext and from global game and asset state, then hands them to the base type through
 * a SaveGameMetadataAttributes record.
 */
package org.quamevo.adaptory.world.serialize;

import java.time.OffsetDateTime;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.records.generated.BaseSaveGameMetadata;
import org.quamevo.adaptory.records.generated.SaveGameMetadataAttributes;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public class SaveGameMetadata extends BaseSaveGameMetadata {
    public SaveGameMetadata(SaveGameMetadataAttributes attr) {
        super(attr);
    }

    /**
     * Arguments are positional, so their order must match the SaveGameMetadataAttributes
     * constructor exactly; the two false literals are fixed for every metadata built here. The
     * game day is computed from the world's current tick using the context's SimulationConfig. The
     * game version and the booth and demo flags are read from global state, not from the context,
     * so saves made with EmptyWorldSaveContext carry them too.
     */
    public SaveGameMetadata(String saveGameFileVersion, String name, RequiringList<String> pawnNames,
			OffsetDateTime saveDate, WorldSaveContext context) {
		this(new SaveGameMetadataAttributes(
                        false,
                        saveGameFileVersion,
                        OniTestGame.getVersion(),
                        name,
                        pawnNames,
                        context.getWorld().getTick(),
                        context.getWorld().getTimeManager().getTicksPerGameSecond(),
                        context.getWorld().getTimeManager().getGameDayFor(context.getWorld().getTick(), context.getSimulationConfig()),
                        saveDate,
                        context.isAutosave(),
                        context.getWorld().getWidth(),
                        context.getWorld().getHeight(),
                        context.getGameCamera().getMapPosition(),
                        context.getGameCamera().getCameraZoomPercent(),
                        false,
                        context.getSessionPlayTimeSeconds(),
                        context.getTotalPlayTimeSeconds(),
                        context.getSessionCount(),
                        OniAssetManager.isBooth(),
                        OniAssetManager.isDemo(),
                        context.getTotalAbsoluteDeltaX(),
                        context.getTotalAbsoluteDeltaY(),
                        context.getTotalAbsoluteDeltaZoom(),
                        context.getUserInterfaceStates(),
                        context.isControlsPaused(),
                        context.getControlsLayer(),
                        context.getControlsSpeed()
                ));
	}
}
