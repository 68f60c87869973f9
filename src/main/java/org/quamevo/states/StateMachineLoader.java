/*
 * Builds a StateMachineConfig from a YAML file and leaves the concrete event, command, state and
 * config types to subclasses through four factory methods. load walks each entry under the states
 * key and rejects common misspelt keys. It picks the single init state, turns entry, exec and exit
 * items into commands through createCommands, and records when triggers as event-to-label pairs.
 * After reading every state it checks that an init state exists, that each trigger target is
 * defined, and that the init state has no entry commands, then returns the filled config.
 */
package org.quamevo.states;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;
import org.quamevo.gdx.yaml.WrappedYaml;
import org.yaml.snakeyaml.constructor.DuplicateKeyException;

/**
 * @param <TState>
 * @param <TEvent>
 * @param <TCommand>
 *         loaded from a file like this:
 *         <p>
 *         <code>
 * states:
 *   START:
 *     init: True
 *     entry:
 *       - print hello start
 *       - safe print entry
 *       - doubly indented print entry
 *     exec:
 *       - print do
 *     exit:
 *       - print exit
 *     when:
 *       !test: S2
 *   S2:
 *     entry:
 *       - print hello s2
 *     exec:
 *     exit:
 *       - print bye s2
 *    </code>
 *         </p>
 *         <p>
 *         Having empty lists for entry, exec, or exit (like in this example) is perfectly valid: another way of showing
 *         the same empty list is
 *         <p>
 *         <code>
 * states:
 *   START:
 *     init: True
 *     entry:
 *       - print hello start
 *       - safe print entry
 *       - doubly indented print entry
 *     exec:
 *       - print do
 *     exit:
 *       - print exit
 *     when:
 *       !test: S2
 *   S2:
 *     entry:
 *       - print hello s2
 *     exit:
 *       - print bye s2
 *    </code>
 *         </p>
 */
@NonNullByDefault
public abstract class StateMachineLoader<@NonNull TState extends State<TEvent, TCommand>, @NonNull TEvent, @NonNull TCommand> {

    /**
     * A state with this label becomes init even without an init flag.
     */
    public static final String INIT_LABEL = "START";

    /**
     * Keys that look like mistakes for a real key. Finding one aborts loading with a hint naming
     * the intended key; for example, do suggests exec.
     */
    private final static Map<String, String> TYPO_KEYS = Map.ofEntries(Map.entry("enter", "entry"), Map.entry("do", "exec"), Map.entry("end", "exit"), Map.entry("if", "when"));

    public StateMachineConfig<TState> load(FileHandle file) throws IOException {
        WrappedYaml root;
        try {
            // Duplicate keys are rethrown with the file name attached.
            root = new WrappedYaml(file.reader(StringFileLoader.CHARSET_NAME));
        } catch (DuplicateKeyException e) {
            throw new IllegalStateException(SafeStringFormatter.sf("could not load %s: %s", file, e.getMessage()), e);
        }

        WrappedYaml states = root.requireYaml("states");
        RequiringHashMap<String, @NonNull TState> loadedStates = new RequiringHashMap<>();
        @Nullable
        TState init = null;
        // Every key under states must be a string; any other key type aborts loading.
        for (Object keyTest : states.keySet()) {
            if (keyTest instanceof String) {
                String key = (String) keyTest;
                WrappedYaml value = states.getYamlOrDefault(key, WrappedYaml.emptyYaml());


                for (String typo : TYPO_KEYS.keySet()) {
                    if (value.containsKey(typo)) {
                        throw new IllegalStateException(SafeStringFormatter.sf("unexpected key '%s' in %s: did you mean '%s'?", typo, key, TYPO_KEYS.get(typo)));
                    }
                }

                // Create the state.
                TState state = loadedStates.requireOrInit(key, createNewState(key));

                // Set init if needed.
                boolean isInit = value.containsKey("init") && Boolean.valueOf(value.get("init").toString());
                if (state.getLabel().equals(INIT_LABEL) || isInit) {
                    // Only one init state is allowed. A START state plus another state flagged
                    // init fails here, and so do two flagged states.
                    if (init != null) {
                        throw new IllegalStateException(SafeStringFormatter.sf("second init state %s found: already have init state %s", state, init));
                    }
                    init = state;
                }

                // Add entry commands if needed.
                if (value.containsKey("entry")) {
                    List<?> entry = (List<?>) value.get("entry");
                    // A key with no items, such as entry: followed by nothing, yields null and is
                    // skipped, so an empty list and an absent key behave the same. Null items are
                    // skipped too.
                    if (entry != null) {
                        for (Object item : entry) {
                            if (item != null) {
                                // One YAML item can expand to several commands when it is an
                                // include reference; root is passed so that the include table can
                                // be found.
                                for (TCommand c : createCommands(item, root)) {
                                    state.addEntry(c);
                                }
                            }
                        }
                    }
                }

                // Add exec commands if needed.
                if (value.containsKey("exec")) {
                    List<?> exec = (List<?>) value.get("exec");
                    if (exec != null) {
                        for (Object item : exec) {
                            if (item != null) {
                                for (TCommand c : createCommands(item, root)) {
                                    state.addExec(c);
                                }
                            }
                        }
                    }
                }

                // Add exit commands if needed.
                if (value.containsKey("exit")) {
                    List<?> exit = (List<?>) value.get("exit");
                    if (exit != null) {
                        for (Object item : exit) {
                            if (item != null) {
                                for (TCommand c : createCommands(item, root)) {
                                    state.addExit(c);
                                }
                            }
                        }
                    }
                }

                // Add triggers if needed.
                if (value.containsKey("when")) {
                    @SuppressWarnings("unchecked")
                    LinkedHashMap<?, ?> when = (LinkedHashMap<?, ?>) value.get("when");
                    if (when != null) {
                        for (Object whenTest : when.keySet()) {
                            if (whenTest != null) {
                                TEvent test = createNewEvent(NullUtils.expectNonNull(whenTest.toString()));
                                Object thenObj = when.get(whenTest);
                                if (thenObj == null) {
                                    throw new IllegalArgumentException(SafeStringFormatter.sf("Then for %s in %s cannot be null: %s", whenTest, value, thenObj));
                                }
                                @NonNull
                                String then = SafeStringFormatter.sf("%s", thenObj);
                                state.on(test, then);
                            }
                        }
                    }
                }

                // Stores the finished state under its label.
                loadedStates.put(state.getLabel(), state);
            } else {
                throw new IllegalArgumentException(SafeStringFormatter.sf("%s '%s' is not a string: in %s", keyTest.getClass(), keyTest, states.keySet()));
            }
        }

        // Checked after the loop because the init state can be any key.
        if (init == null) {
            throw new IllegalStateException(SafeStringFormatter.sf("no init state %s found", INIT_LABEL));
        }

        @SuppressWarnings("null")
        StateMachineConfig<TState> config = createNewStateMachineConfig(init);
        // Targets are checked against every loaded state, so a trigger may name a state defined
        // later in the file.
        for (TState state : loadedStates.values()) {
            for (String to : state.getAllNextStates()) {
                if (!loadedStates.containsKey(to)) {
                    throw new IllegalStateException(SafeStringFormatter.sf("%s has a transition to %s but that state is not defined: %s", state, to, loadedStates.sortedKeys()));
                }
            }
            config.add(state);
        }

        // StateMachine starts directly in the init state, and only trigger queues entry commands.
        // Init entry commands would therefore run only if a transition re-entered the state, so
        // they are rejected here rather than silently skipped.
        TState initState = config.getInit();
        if (!initState.getEntry().isEmpty()) {
            throw new IllegalStateException(SafeStringFormatter.sf("a state machine should not have an 'entry' task in its INIT as it may not be executed. Put it in 'exec' instead: %s", initState));
        }

        return config;
    }

    /**
     * Name of both the top-level include table and the item key that refers to an entry in it.
     */
    public static final String INCLUDE_KEY = ".includes";

    @SuppressWarnings("unchecked")
    public List<TCommand> createCommands(Object yamlObject, RequiringHashMap<String, Object> root) {
        if (yamlObject instanceof Map<?, ?>) {
            Map<?, ?> asMap = (Map<?, ?>) yamlObject;
            if (asMap.size() == 1) {
                Object key = asMap.keySet().iterator().next();
                if (key instanceof String) {
                    if (INCLUDE_KEY.equals(((String) key).trim())) {
                        Object value = asMap.get(INCLUDE_KEY);
                        HashMap<?, ?> includes = (HashMap<?, ?>) root.require(INCLUDE_KEY);
                        List<?> includedAsList = (List<?>) NullUtils.requireNonNull(includes.get(value));
                        List<@NonNull TCommand> result = new ArrayList<>();
                        for (Object itemInList : includedAsList) {
                            result.add(createNewCommand(NullUtils.requireNonNull(NullUtils.requireNonNull(itemInList).toString())));
                        }
                        return result;
                    }
                }
            }
        }

        return RequiringArrayList.of(createNewCommand(NullUtils.requireNonNull(yamlObject.toString())));
    }

    /**
     * load calls createNewState once per key, createNewEvent once per when key, createNewCommand
     * once per command item, and createNewStateMachineConfig once with the init state.
     */
    protected abstract TEvent createNewEvent(String string);

    protected abstract TCommand createNewCommand(String text);

    protected abstract TState createNewState(String key);

    protected abstract StateMachineConfig<TState> createNewStateMachineConfig(TState init);
}
