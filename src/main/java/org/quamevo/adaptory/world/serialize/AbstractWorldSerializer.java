/*
 * Saves a world snapshot to an archive and reads it back as a world. The archive holds two JSON
 * documents: world.json, with the format version, the IdGenerator state and the world, and
 * metadata.json, with SaveGameMetadata built from a WorldSaveContext. Every write overload ends in
 * the FileHandle one, which supplies an EmptyWorldSaveContext when no context or game is given.
 * Loading accepts only the jsonz extension. EntireWorldLoader parses world.json and hands the
 * world value to the subclass's serializeFromJson. If a game is given, metadata.json is read
 * afterwards and its camera, UI, session and control values are applied to that game.
 */
package org.quamevo.adaptory.world.serialize;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.IOException;
import java.time.OffsetDateTime;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.ui.AbstractSaveLoadGamePanel;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.adaptory.world.AbstractCommonWorldSnapshot;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.json.ZippedJsonReader;
import org.quamevo.gdx.json.ZippedJsonWriter;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public abstract class AbstractWorldSerializer<R extends AbstractCommonWorldSnapshot & WorldSerializable, W extends AbstractCommonWorld> {

    /**
     * Holds constant strings only. It is abstract and has a private constructor, so it can be
     * neither instantiated nor subclassed outside this class.
     */
    public static abstract class OldVersionKeys {
        private OldVersionKeys() {
        }

        public static final String VERSION_BEFORE_SAVE_GAME_METADATA_WITH_BOOTH_AND_DEMO = "2";
    }

    /**
     * Unchecked exception. load wraps every RuntimeException from loading in it, adding the file
     * to the message and keeping the cause.
     */
    public static class WorldSerializationException extends IllegalStateException {
        private static final long serialVersionUID = 1L;

        public WorldSerializationException(String message) {
            super(message);
        }

        public WorldSerializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private static final GdxLog log = GdxLog.newLog(AbstractWorldSerializer.class);

    /**
     * Written as the "version" key of world.json and passed to SaveGameMetadata as its file
     * version, so both documents of one save carry the same value.
     */
    public static final String CURRENT_VERSION_JSON = "3";
    public static final String WORLD_FILENAME_JSON = "world.json";
    public static final String METADATA_FILENAME_JSON = "metadata.json";
    /**
     * load and loadMetadataBasedOnFileExtension compare against the literal "jsonz", not this
     * constant, so changing it here does not change which files they accept.
     */
    public static final String DEFAULT_FILE_EXTENSION = "jsonz";

    /**
     * Carries the load arguments into the ZippedJsonReader callback, which receives only the JSON
     * reader.
     */
    private class EntireWorldLoader implements ZippedJsonReader.AcceptJsonReader<W> {
        private final DatabaseLoadOption loadOption;
        private final GlobalGameStateResolver gameStateResolver;
        private final GlobalGameTypeDatabase types;

        public EntireWorldLoader(DatabaseLoadOption loadOption,
                GlobalGameStateResolver gameStateResolver,
                GlobalGameTypeDatabase types) {
            this.loadOption = loadOption;
            this.gameStateResolver = gameStateResolver;
            this.types = types;
        }

        @Override
        public W call(BetterJsonReader json) throws IOException {
            @Nullable
            W result = null;
            @Nullable
            SerializedVersion version = null;
            json.beginObject();
            while (json.hasNext()) {
                final String name = json.nextName();
                switch (name) {
                case "version":
                    version = new SerializedVersion(json.nextString());
                    break;
                case "idGenerator":
                    IdGenerator.getInstance().loadFromJson(json);
                    break;
                case "world":
                    // A world cannot be parsed without knowing its format version, so a file with
                    // "world" before "version" fails here.
                    if (version == null) {
                        throw new IllegalStateException("no version found");
                    }
                    // Rejects a second "world" key instead of silently replacing the world already
                    // built.
                    if (result != null) {
                        throw new IllegalStateException(SafeStringFormatter.sf("already found world %s", result));
                    }
                    result = serializeFromJson(version, json, loadOption, gameStateResolver, types);
                    break;
                default:
                    // Unknown keys are skipped whole, so extra fields in a file do not break
                    // loading.
                    json.skipValue();
                    break;
                }
            }
            json.endObject();
            // Covers an empty object and a file that has a version but no world.
            if (result == null) {
                throw new IllegalStateException("found no world");
            }
            return result;
        }
    }

    /**
     * Writes the keys in the order version, idGenerator, world, which meets EntireWorldLoader's
     * rule that version precedes world.
     */
    private class EntireWorldSerializer implements WorldSerializable {

        private final R snapshot;

        public EntireWorldSerializer(R snapshot) {
            this.snapshot = snapshot;
        }

        @Override
        public void serializeToJson(BetterJsonWriter writer) throws IOException {
            writer.beginObject();
            writer.name("version").value(CURRENT_VERSION_JSON);
            writer.name("idGenerator");
            IdGenerator.getInstance().serializeToJson(writer);
            writer.name("world");
            snapshot.serializeToJson(writer);
            writer.endObject();
        }
    }

    /**
     * The metadata takes the current time and the snapshot's pawn names. The two documents are
     * keyed by their entry file names. The elapsed time is logged only after a successful write.
     */
    public void write(R world, FileHandle f, String saveGameName, WorldSaveContext context) throws IOException {
        long startTimeMs = System.currentTimeMillis();
        final AbstractWorldSerializer<R, W>.EntireWorldSerializer wrap = new EntireWorldSerializer(world);
        final String version = CURRENT_VERSION_JSON;
        final RequiringList<String> pawnNames = world.getAllPawnNames();
        final OffsetDateTime time = NullUtils.expectNonNull(OffsetDateTime.now());
        final SaveGameMetadata metadata = new SaveGameMetadata(version, saveGameName,
                pawnNames,
                time,
                context);
        final RequiringMap<String, WorldSerializable> jsons = RequiringHashMap.of(WORLD_FILENAME_JSON, wrap, METADATA_FILENAME_JSON, metadata);
        // Creates any missing parent directories so that saving into a new folder does not fail.
        f.parent().mkdirs();
        try {
            final ZippedJsonWriter writer = new ZippedJsonWriter();
            File file = NullUtils.expectNonNull(f.file());
            writer.write(file, jsons);
        } catch (IOException e) {
            throw new IOException(SafeStringFormatter.sf("could not write '%s' to %s: %s", saveGameName, f, e.getMessage()), e);
        }
        long elapsedMs = System.currentTimeMillis() - startTimeMs;
        log.info("Saving '%s' took %s ms", f, elapsedMs);
    }

    public void write(R world, FileHandle f, String saveGameName) throws IOException {
        write(world, f, saveGameName, new EmptyWorldSaveContext(world));
    }

    public void write(R world, File f, String saveGameName, WorldSaveContext context) throws IOException {
        write(world, toFileHandle(f), saveGameName, context);
    }

    /**
     * With a game, the save is marked as not an autosave. The world is cast to WorldSnapshot, so
     * passing a game with any other snapshot type throws ClassCastException.
     */
    public void write(R world, File f, String saveGameName, @Nullable OniTestGame game) throws IOException {
        final WorldSaveContext context;
        if (game == null) {
            context = new EmptyWorldSaveContext(world);
        } else {
            boolean autosave = false;
            context = new AbstractSaveLoadGamePanel.OniWorldSaveContext(autosave, (WorldSnapshot) world, game, game.getSimulationConfig());
        }
        write(world, toFileHandle(f), saveGameName, context);
    }

    public void write(R world, File f, String saveGameName) throws IOException {
        write(world, toFileHandle(f), saveGameName, new EmptyWorldSaveContext(world));
    }

    /**
     * Called with the reader positioned at the value of the "world" key. It must consume exactly
     * that value, because the caller's loop then continues with the next key.
     */
    protected abstract W serializeFromJson(SerializedVersion version, BetterJsonReader reader, DatabaseLoadOption loadOption,
            GlobalGameStateResolver gameStateResolver,
            GlobalGameTypeDatabase types) throws IOException
    ;

    /**
     * The extension is lowercased, so "save.JSONZ" loads like "save.jsonz". Both an unknown
     * extension and any parse error are RuntimeExceptions and come out as
     * WorldSerializationException. A plain IOException is passed through unwrapped.
     */
    public W load(FileHandle f, DatabaseLoadOption loadOption,
            GlobalGameStateResolver gameStateResolver,
            @Nullable OniTestGame game,
            GlobalGameTypeDatabase types
            ) throws IOException {

        long startTimeMs = System.currentTimeMillis();
        W result;
        try {
            final String extension = StringUtil.lowercase(f.extension());
            switch (extension) {
            case "jsonz":

                result = loadJson(f, loadOption, gameStateResolver, game, types);
                long elapsedMs = System.currentTimeMillis() - startTimeMs;
                log.info("Loading '%s' took %s ms", f, elapsedMs);
                break;
            default:
                throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown file extension %s for %s", extension, f));
            }
        } catch (RuntimeException e) {
            throw new WorldSerializationException(SafeStringFormatter.sf("could not load '%s': %s", f, e.getMessage()), e);
        }
        return result;
    }

    /**
     * The archive is opened twice, first for world.json and then, only when a game is given, for
     * metadata.json. The world is fully built before any game state changes.
     */
    private W loadJson(FileHandle f, DatabaseLoadOption loadOption, GlobalGameStateResolver gameStateResolver, @Nullable OniTestGame game,
            GlobalGameTypeDatabase types) throws IOException {

        final AbstractWorldSerializer<R, W>.EntireWorldLoader process = new EntireWorldLoader(loadOption, gameStateResolver, types);
        W result = ZippedJsonReader.loadJsonz(f, WORLD_FILENAME_JSON, process);
        if (game != null) {
            final SaveGameMetadata metadata = loadMetadataJson(f);
            updateGameFromMetadata(game, metadata);
        }
        return result;
    }

    /**
     * Applies, in order: camera position and zoom, a replacement of the UI states, a new session
     * seeded with the saved play time, session count and delta totals, and finally the paused
     * flag, layer and speed.
     */
    private void updateGameFromMetadata(OniTestGame game, final SaveGameMetadata metadata) {
        game.getCamera().setMapPosition(metadata.getCameraPosition());
        game.getCamera().setCameraZoomPercent(metadata.getCameraZoom());
        game.getUserInterfaceStates().replace(metadata.getUserInterfaceStates());
        game.startNewSession(metadata.getTotalPlayTimeSeconds(),
                metadata.getSessionCount(),
                metadata.getTotalAbsoluteDeltaX(),
                metadata.getTotalAbsoluteDeltaY(),
                metadata.getTotalAbsoluteDeltaZoom());
        boolean paused = metadata.isPaused();
        log.info("Save game metadata paused = %s", paused);
        game.getControls().setPaused(paused);
        game.getControls().setLayer(metadata.getLayer());
        game.getControls().setSpeed(metadata.getSpeed());
    }

    public W load(File f, DatabaseLoadOption loadOption,
            GlobalGameStateResolver gameStateResolver,
            @Nullable OniTestGame game,
            GlobalGameTypeDatabase types
            ) throws IOException {
        return load(toFileHandle(f), loadOption, gameStateResolver, game, types);
    }

    /**
     * Takes the state resolver and type database from the game, so game must not be null here.
     */
    public W load(File f, DatabaseLoadOption loadOption, OniTestGame game) throws IOException {
        return load(toFileHandle(f), loadOption, game.getGameStateResolver(), game, game.getGameTypesDatabase());
    }

    /**
     * Uses GlobalGameTypeDatabase.RESOLVING_NOT_PERMITTED instead of a caller-supplied database,
     * so metadata can be read with no game type data and without loading the world.
     */
    public SaveGameMetadata loadMetadataJson(FileHandle jsonz) throws IOException {
        final GlobalGameTypeDatabase types = GlobalGameTypeDatabase.RESOLVING_NOT_PERMITTED;
        return ZippedJsonReader.loadJsonz(jsonz, METADATA_FILENAME_JSON, new ZippedJsonReader.AcceptJsonReader<SaveGameMetadata>() {
            @Override
            public SaveGameMetadata call(BetterJsonReader json) throws IOException {
                return SaveGameMetadata.serializeFromJson(json, types);
            }
        });
    }

    public SaveGameMetadata loadMetadataJson(File jsonz) throws IOException {
        return loadMetadataJson(toFileHandle(jsonz));
    }

    /**
     * Unlike load, this neither logs timing nor wraps runtime failures. An unknown extension
     * escapes as UnsupportedOperationException.
     */
    public SaveGameMetadata loadMetadataBasedOnFileExtension(FileHandle file) throws IOException {
        final SaveGameMetadata result;
        final String extension = StringUtil.lowercase(NullUtils.requireNonNull(file.extension()));
        switch (extension) {
        case "jsonz":
            result = loadMetadataJson(file);
            break;
        default:
            throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown file extension %s for %s", extension, file));
        }
        return result;
    }

    /**
     * Resolves relative Files against the working directory through getAbsolutePath before making
     * an absolute libGDX handle.
     */
    private static FileHandle toFileHandle(File f) {
        return NullUtils.requireNonNull(Gdx.files.absolute(f.getAbsolutePath()));
    }

}
