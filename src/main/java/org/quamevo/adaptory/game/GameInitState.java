/*
 * Lists the start-up states of a world, ending with the state treated as normal play, and ties
 * each to one GameEventSelector. A static map built at class load turns a selector back into its
 * state. Per-state checks decide blackout, pausing and CHARLI availability. Saved states are read
 * by name, with WELCOME_DIALOG_SHOWN given as the default name for older saves.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public enum GameInitState implements WorldSerializable {
    INIT(GameEventSelector.WORLD_STATE_INIT),
    NEW_SEED_SET(GameEventSelector.WORLD_STATE_NEW_SEED_SET),
    PAWNS_GENERATED(GameEventSelector.WORLD_STATE_PAWNS_GENERATED),
    PAWNS_SELECTED(GameEventSelector.WORLD_STATE_PAWNS_SELECTED),
    WELCOME_DIALOG_SHOWN(GameEventSelector.WORLD_STATE_WELCOME_DIALOG_SHOWN),
    TUTORIAL_STEPS_ADDED(GameEventSelector.WORLD_STATE_TUTORIAL_STEPS_ADDED),
    START_GAME_DIARY_TRIGGERED(GameEventSelector.WORLD_STATE_START_GAME_DIARY_TRIGGERED)
    ;

    /**
     * The final start-up step doubles as the normal playing state.
     */
    public static GameInitState getPlayingState() {
        return START_GAME_DIARY_TRIGGERED;
    }

    private final GameEventSelector selector;

    GameInitState(GameEventSelector selector) {
        this.selector = selector;
    }

    public GameEventSelector getSelector() {
        return selector;
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        WorldSerializable.serializeEnum(this, writer);
    }

    /**
     * Held as a name string because unserializeEnum returns a name, which valueOf then turns into
     * a constant. An unknown name makes valueOf throw IllegalArgumentException.
     */
    private static final String DEFAULT_FOR_OLD_SAVES = NullUtils.expectNonNull(WELCOME_DIALOG_SHOWN.toString());
    public static GameInitState serializeFromJson(World world, BetterJsonReader json,
            GlobalGameTypeDatabase types)
            throws IOException {
        return valueOf(WorldSerializable.unserializeEnum(json, DEFAULT_FOR_OLD_SAVES));
    }

    private static final RequiringHashMap<GameEventSelector, GameInitState> lookupSelector = createSelectorLookup();
    /**
     * Runs during class initialisation, after all constants exist. Each constant's selector
     * becomes a key, so selectors must stay distinct for every state to be reachable.
     */
    private static RequiringHashMap<GameEventSelector, GameInitState> createSelectorLookup() {
        RequiringHashMap<GameEventSelector, GameInitState> result = new RequiringHashMap<>();
        for (GameInitState s : values()) {
            GameEventSelector selector = s.getSelector();
            result.put(selector, s);
        }
        return result;
    }
    public static boolean hasSelector(GameEventSelector s) {
        return lookupSelector.containsKey(s);
    }
    /**
     * require is given a selector that may have no state, so call hasSelector first when the
     * selector may belong to another event.
     */
    public static GameInitState lookup(GameEventSelector s) {
        return lookupSelector.require(s);
    }

    /**
     * True for the last three states, while canPlayerPause is true only for the last two.
     * WELCOME_DIALOG_SHOWN therefore blacks out the screen but cannot be paused.
     */
    public boolean shouldBlackout() {
        return this == WELCOME_DIALOG_SHOWN || this == TUTORIAL_STEPS_ADDED || this == START_GAME_DIARY_TRIGGERED;
    }

    public boolean canPlayerPause() {
        return this == START_GAME_DIARY_TRIGGERED || this == TUTORIAL_STEPS_ADDED;
    }

    /**
     * Available from PAWNS_SELECTED onward. Every constant is listed, so the default throws only
     * for a new constant left out.
     */
    public boolean isCharliAvailable() {
        switch (this) {
            case INIT:
            case NEW_SEED_SET:
            case PAWNS_GENERATED:
                return false;
            case PAWNS_SELECTED:
            case START_GAME_DIARY_TRIGGERED:
            case TUTORIAL_STEPS_ADDED:
            case WELCOME_DIALOG_SHOWN:
                return true;
            default:
                throw new IllegalStateException(SafeStringFormatter.sf("unknown CHARLI state for %s", this));
        }
    }
}
