/*
 * Turns a story topic, either a game event or a pawn buff, into changes on the world's pawns and
 * into diary text written in each pawn's personality. The constructor looks up the topic's YAML by
 * id in the story collection that matches the topic's kind. applyToWriteable runs that YAML's
 * guarded first, set, last and "last 2" steps on every pawn. The diary path loads the pawn's
 * personality templates, filters each template group by traits, buffs and requirement expressions,
 * draws one group with the context's story random, and joins the group's texts sorted by order.
 * Static helpers build an evaluation context and a fresh evaluator for callers that have only a
 * pawn, a topic and the game.
 */
package org.quamevo.stories;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnEffectInstance;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.CustomPossibleDiaryEntryImmutable;
import org.quamevo.adaptory.model.generated.DiaryEntryWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.simulation.PawnTask;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.ResourcesWithIdMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.yaml.WrappedYaml;
import org.quamevo.gdx.yaml.WrappedYamlWithId;

/**
 * Each instance is bound to one topic and its YAML, and every method reads the topic, YAML, story
 * database and game through these final fields.
 */
@NonNullByDefault
public class StoryEventEvaluator {
    /**
     * The topic's story definition, or an empty YAML when the topic is a conversation topic or has
     * no entry in its collection.
     */
    private final WrappedYamlWithId yaml;
    /**
     * Decides which story collection supplies the YAML and which template category supplies event
     * text; its id is also the event lookup key.
     */
    private final DiaryEntryTopicType topic;
    private final StoryDatabase storyDatabase;
    private final OniTestGame game;
    private static final GdxLog log = GdxLog.newLog(StoryEventEvaluator.class);
    private final SimulationConfig simulationConfig;

    /**
     * Names of the story database collections searched for event and pawn-buff topics; if a
     * collection is absent, loadEventCollection throws.
     */
    public static final String EVENT_TRIGGER_STORY_COLLECTION = "eventTrigger";
    public static final String PAWN_BUFF_STORY_COLLECTION      = "pawnBuffData";
    private static final boolean DEBUG_LATENCY = false;

    /**
     * Takes YAML that has already been resolved, so the public constructors can compute it inside
     * their this(...) call, which Java requires to be the first statement.
     */
    private StoryEventEvaluator(WrappedYamlWithId yaml, DiaryEntryTopicType topic, @NonNull StoryDatabase storyDatabase, @NonNull OniTestGame game, @NonNull SimulationConfig simulationConfig) {
        this.yaml = yaml;
        this.topic = topic;
        this.storyDatabase = storyDatabase;
        this.game = game;
        this.simulationConfig = simulationConfig;
    }

    public StoryEventEvaluator(DiaryEntryTopicType topic, StoryDatabase storyDatabase, OniTestGame game, SimulationConfig simulationConfig) {
        // Arguments are evaluated left to right, so the YAML lookup runs before the requireNonNull
        // checks on topic and database.
        this(getTopicYamlFromStoryDb(topic, storyDatabase), NullUtils.requireNonNull(topic), NullUtils.requireNonNull(storyDatabase), NullUtils.requireNonNull(game), simulationConfig);
    }

    /**
     * Chooses the collection by the topic's runtime class. A conversation topic returns empty YAML
     * without touching the database, and any other unknown kind throws IllegalArgumentException.
     */
    private static WrappedYamlWithId getTopicYamlFromStoryDb(DiaryEntryTopicType topic, StoryDatabase storyDatabase) {
        ResourcesWithIdMap<ModelCollectionInstance> collection;
        if (topic instanceof GameEventType) {
            collection = loadEventCollection(storyDatabase, EVENT_TRIGGER_STORY_COLLECTION);
        } else if (topic instanceof PawnBuff) {
            collection = loadEventCollection(storyDatabase, PAWN_BUFF_STORY_COLLECTION);
        } else if (topic instanceof ConversationEventEvaluator.ConversationTopicTypeDoesNotResultInDiaryEntries) {
            return WrappedYamlWithId.emptyYaml();
        } else {
            throw new IllegalArgumentException(SafeStringFormatter.sf(
                "don't know how to load story data for topic '%s'", topic));
        }
        // A topic with no entry in its collection gets empty YAML rather than an error, so missing
        // story data only surfaces when a later step requires a key.
        @Nullable ModelCollectionInstance yaml = collection.getOrNull(topic.getId());
        if (yaml == null) {
            return WrappedYamlWithId.emptyYaml();
        }
        return yaml;
    }

    public StoryEventEvaluator(DiaryEntryTopicType topic, OniTestGame game) {
        // Takes the story database and simulation config from the game itself.
        this(topic, game.requireStoryDatabase(), game, game.getSimulationConfig());
    }

    /**
     * Checks that the collection exists before loading it, and fails with a
     * StoryDefinitionException that lists the collections that do exist.
     */
    private static ResourcesWithIdMap<ModelCollectionInstance> loadEventCollection(StoryDatabase database, String collectionNameSingular) {
        if (!database.hasCollection(collectionNameSingular)) {
            throw new StoryDefinitionException(SafeStringFormatter.sf(
                "a story database needs at least one %s defined: %s had collections %s",
                collectionNameSingular, database, database.getCollections()));
        }
        return database.loadCollection(collectionNameSingular);
    }

    /** Applies this event to the world, according to its 'using' key. */
    public void applyToWriteable(World world) {
        // Runs before any change is made, so a name clash aborts the event before any pawn has
        // been touched.
        assertThatNoCollectionsClobberGameDatabases(world);
        // Only "pawn" is supported; any other value throws UnsupportedOperationException naming
        // the event id.
        String using = yaml.requireString("using");
        switch (using) {
             case "pawn":
                applyToAllPawns(world);
                break;
             default:
                 throw new UnsupportedOperationException(SafeStringFormatter.sf(
                     "don't know how to apply event %s using %s", getEventId(), using));
        }
    }

    /**
     * Throws StoryDefinitionException on the first story collection whose name is also a world
     * database; for example, a story collection X alongside a world database X stops the event.
     */
    private void assertThatNoCollectionsClobberGameDatabases(CommonWorldDatabases world) {
        for (String collection : storyDatabase.getCollections()) {
            if (world.hasWorldDatabase(collection)) {
                throw new StoryDefinitionException(SafeStringFormatter.sf(
                    "cannot have a story collection '%s', it would clobber the same named world database", collection));
            }
        }
    }

    /**
     * Writes one entry per pawn, each with its own fresh context. Unlike addDiaryEntryFrom, this
     * path does not skip dead pawns.
     */
    public void createDiaryEntriesForAllPawns(World world) {
        for (PawnWrite pawn : world.getPawns()) {
            createDiaryEntryForPawn(pawn, world);
        }
    }

    /**
     * Pawns are processed one after another, each with its own context, in the order
     * world.getPawns returns them.
     */
    private void applyToAllPawns(World world) {
        for (PawnWrite pawn : world.getPawns()) {
            applyToPawn(pawn, world);
        }
    }

    private ReproducibleRandom getStoryRandom() {
        return game.getStoryRandom();
    }

    /**
     * Reads the list of attribute names under the given label and resolves each one on the pawn.
     * The step is skipped as soon as one of them resolves to true; a missing label gives an empty
     * list and so never skips. For example, with the list [a, b] where only b resolves to true,
     * the step is skipped.
     */
    private boolean shouldSkipGeneration(String label, PawnWrite pawn) {
        for (String anyAttribute : yaml.getStringListOrDefault(label, RequiringArrayList.emptyList())) {
            @Nullable Object resolved = pawn.getResolvedRuntimeAttributeValue(game, anyAttribute);
            if (isTrue(resolved)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a value equal to Boolean.TRUE counts; null, false, the string "true" and any other
     * object are false.
     */
    public static boolean isTrue(@Nullable Object resolved) {
        return resolved != null && resolved.equals(Boolean.TRUE);
    }

    /**
     * Runs the phases in a fixed order: first, set, last, "last 2". Each phase's skip list is
     * checked just before that phase, so changes made by an earlier phase can decide whether a
     * later one runs. One context is shared by all phases.
     */
    private void applyToPawn(PawnWrite pawn, World world) {
        LatencyCounter latency = LatencyCounter.ignored();
        StoryModelProxy proxy = storyDatabase.requireModel("pawn");
        StoryEvaluationContext context = new StoryEvaluationContext(game, RequiringHashMap.emptyMap(), proxy, pawn, world);
        latency.mark("prep");

        // A pawn whose "first unless any" list holds a true attribute skips only this phase; the
        // later phases are still checked on their own.
        if (!shouldSkipGeneration("first unless any", pawn)) {
            List<String> firstCommands = yaml.getStringListOrDefault("first", RequiringArrayList.emptyList());
            for (String command : firstCommands) {
                executeOnPawn(command, pawn, world, context);
            }
            latency.mark("first");
        }

        if (!shouldSkipGeneration("set unless any", pawn)) {
            // "set" is a list of maps. Each key names an attribute, and each value is a story
            // expression read within braces and evaluated against this pawn.
            List<WrappedYaml> setCommands = yaml.getYamlListOrDefault("set", RequiringArrayList.emptyList());
            for (WrappedYaml setCommand : setCommands) {
                for (String key : setCommand.keySet()) {
                    try {
                        // The expression is trimmed, so padding around it in the YAML does not
                        // reach the evaluator or the number parsers.
                        String setString = NullUtils.expectNonNull(setCommand.requireString(key).trim());
                        StoryString string = new StoryString(setString, StoryString.Interpretation.WITHIN_BRACE_UNTRANSLATED);
                        // Named attributes are typed, and the evaluated text is converted to the
                        // declared type; for example, "3" becomes int 3, while "3.5" for an int
                        // throws NumberFormatException, which the IllegalArgumentException branch
                        // below rewraps.
                        if (pawn.hasNamedAttribute(key)) {
                            Class<?> type = pawn.getNamedAttributeType(key);
                            if (type.equals(String.class)) {
                                String value = string.evaluateToString(context);
                                pawn.setNamedAttribute(key, value);
                            } else if (LoadedType.class.isAssignableFrom(type)) {
                                LoadedType resolvedInstance = string.evaluateToLoadedType(context);
                                pawn.setNamedAttribute(key, resolvedInstance);
                            } else if (type.equals(Float.class) || type.equals(float.class)) {
                                String value = string.evaluateToString(context);
                                float f = Float.valueOf(value);
                                pawn.setNamedAttribute(key, f);
                            } else if (type.equals(Integer.class) || type.equals(int.class)) {
                                String value = string.evaluateToString(context);
                                int i = Integer.valueOf(value);
                                pawn.setNamedAttribute(key, i);
                            } else {
                                // Attribute types other than String, LoadedType, float and int are
                                // rejected rather than stored as strings.
                                throw new UnsupportedOperationException(SafeStringFormatter.sf(
                                     "don't know how to evaluate %s for %s: %s", type, key, setString));
                            }
                        } else {
                            // Keys that are not named attributes are runtime attributes from the
                            // pawn story model. Model-instance attributes store the id of the
                            // evaluated instance, and all others store the evaluated string.
                            String value;
                            if (proxy.isRuntimeAttributeAModelInstance(key)) {
                                value = string.evaluateToModelInstance(context).getId();
                            } else {
                                value = string.evaluateToString(context);
                            }
                            proxy.setRuntimeAttributeValue(pawn, key, value);
                        }
                    } catch (IllegalStateException e) {
                        throw new IllegalStateException(SafeStringFormatter.sf(
                                "%s: could not set %s on %s: %s", setCommand, key, pawn.getModelName(), e.getMessage()), e);
                    } catch (StoryModelProxy.UndefinedRuntimeAttributeException e) {
                        throw new StoryModelProxy.UndefinedRuntimeAttributeException(SafeStringFormatter.sf(
                                "%s: could not set %s on %s: %s", setCommand, key, pawn.getModelName(), e.getMessage()), e);
                    } catch (StoryDefinitionException e) {
                        throw new StoryDefinitionException(SafeStringFormatter.sf(
                                "%s: could not set %s on %s: %s", setCommand, key, pawn.getModelName(), e.getMessage()), e);
                    } catch (IllegalArgumentException | NullPointerException | IndexOutOfBoundsException e) {
                        throw new IllegalArgumentException(SafeStringFormatter.sf(
                                "%s: could not set %s on %s: %s", setCommand, key, pawn.getModelName(), e.getMessage()), e);
                    }
                    // Marks are labelled per key, so time spent can be traced to a single
                    // attribute.
                    latency.mark("set:" + key);
                }
            }
            latency.mark(SafeStringFormatter.sf("set (%s)", setCommands.size()));
        }

        // Checked only after first and set have already changed the pawn, so data that still uses
        // this key fails with those changes in place.
        if (yaml.containsKey("add diary entry from")) {
            throw new UnsupportedOperationException("'add diary entry from' is no longer supported");
        }

        if (!shouldSkipGeneration("last unless any", pawn)) {
            List<String> commands = yaml.getStringListOrDefault("last", RequiringArrayList.emptyList());
            for (String command : commands) {
                executeOnPawn(command, pawn, world, context);
            }
            latency.mark("last");
        }

        // A second guarded batch after "last", with its own skip list that is checked after "last"
        // has run.
        if (!shouldSkipGeneration("last 2 unless any", pawn)) {
            List<String> commands = yaml.getStringListOrDefault("last 2", RequiringArrayList.emptyList());
            for (String command : commands) {
                executeOnPawn(command, pawn, world, context);
            }
            latency.mark("last 2");
        }
    }

    /**
     * Builds a context that carries the variables and the possible entry, and hands it to the
     * guarded diary-entry path.
     */
    private void addDiaryEntryTo(PawnWrite pawn, @Nullable PossibleDiaryEntryWrite possible, World world, String diaryEntrySource, RequiringMap<String, Object> variables) {
        StoryModelProxy proxy = storyDatabase.requireModel("pawn");
        StoryEvaluationContext context = new StoryEvaluationContext(game, variables, proxy, pawn, possible, world);
        context.getPossible();
        addDiaryEntryFrom(pawn, world, diaryEntrySource, context);
    }

    /**
     * The pawn comes from the possible entry, and its createdAt and expiresAt times become story
     * variables for the text.
     */
    public void addDiaryEntryFrom(PossibleDiaryEntryWrite possible, World world, String diaryEntrySource) {
        PawnWrite pawn = possible.requirePawn();
        RequiringHashMap<String, Object> variables = new RequiringHashMap<>();
        addPossibleDiaryEntryVariablesTo(possible, variables);
        addDiaryEntryTo(pawn, possible, world, diaryEntrySource, variables);
    }

    /**
     * Both callers pass a freshly created map, so these two keys are the first ones added.
     */
    private static void addPossibleDiaryEntryVariablesTo(
            BasePossibleDiaryEntryDocs possible, RequiringMap<String, Object> variables) {
        variables.putUnique("createdAt", possible.getCreatedAt());
        variables.putUnique("expiresAt", possible.getExpiresAt());
    }

    /**
     * Dead pawns, and pawns marked to be forced dead, silently get no entry.
     */
    private void addDiaryEntryFrom(PawnWrite pawn, World world, String diaryEntrySource, StoryEvaluationContext context) {
        if (pawn.isDead() || pawn.isForceDeath()) {
            return;
        }

        try {
            createDiaryEntryForPawn(pawn, world, context);
        } catch (StoryDefinitionException e) {
            throw new StoryDefinitionException(SafeStringFormatter.sf(
                "could not add diary entry for event '%s': %s", yaml, e.getMessage()), e);
        } catch (StoryEvaluationException e) {
            throw new StoryEvaluationException(SafeStringFormatter.sf(
                "could not add diary entry for event '%s': %s", yaml, e.getMessage()), e);
        }
    }

    /**
     * The command is first evaluated as a story string within braces, then run as a pawn task with
     * the context's story random. Only IllegalArgumentException from execution is turned into
     * StoryEvaluationException; evaluation errors pass through unchanged.
     */
    private void executeOnPawn(String command, PawnWrite pawn, World world, StoryEvaluationContext context) {
        StoryString asStoryString = new StoryString(command, StoryString.Interpretation.WITHIN_BRACE_UNTRANSLATED);
        String evaluated = asStoryString.evaluateToString(context);
        try {
            PawnTask.execute(new StringCommand(evaluated), pawn, world, game, context.getStoryRandom());
        } catch (IllegalArgumentException e) {
            throw new StoryEvaluationException(SafeStringFormatter.sf(
                "could not execute '%s' on %s: %s", command, pawn, e.getMessage()), e);
        }
    }

    /**
     * Uniform pick from the list; the only caller checks that the list is not empty before
     * calling.
     */
    private static <T> T getRandom(List<T> list, StoryEvaluationContext context) {
        return list.get(context.getStoryRandom().nextInt(list.size()));
    }

    /**
     * One evaluated template text paired with its order, the value resolved entries are sorted by.
     */
    public static class ResolvedDiaryEntryText {
        private final int order;
        private final String text;

        public ResolvedDiaryEntryText(int order, String text) {
            this.order = order;
            this.text = text;
        }

        public int getOrder() {
            return order;
        }

        public String getText() {
            return text;
        }

    }

    /**
     * Maps the topic kind to its template category. Any other kind throws
     * IllegalArgumentException, so only event and buff topics can produce diary text through
     * resolveDiaryEntryText.
     */
    private static DiaryTemplateManager.PersonalityTemplateCategory getTemplateCategoryForTopic(DiaryEntryTopicType topic) {
        if (topic instanceof GameEventType) {
            return DiaryTemplateManager.PersonalityTemplateCategory.EVENTS;
        } else if (topic instanceof PawnBuff) {
            return DiaryTemplateManager.PersonalityTemplateCategory.PAWN_BUFFS;
        }
        throw new IllegalArgumentException(SafeStringFormatter.sf("unknown topic type '%s': %s", topic.getClass().getSimpleName(), topic));
    }

    /**
     * Happy wins when both buffs are active, and a pawn with neither is neutral. Both buffs must
     * exist in the world for the lookup to succeed.
     */
    private static String getMoodSelector(BasePawnDocs pawn, StoryEvaluationContext context) {
        PawnBuff happy = context.requireWorld().requirePawnBuff("happy");
        PawnBuff sad = context.requireWorld().requirePawnBuff("sad");
        RequiringList<PawnBuff> activeBuffs = pawn.getBuffs().asAt(context.requireWorld());
        if (activeBuffs.contains(happy)) {
            return "happy";
        } else if (activeBuffs.contains(sad)) {
            return "sad";
        } else {
            return "neutral";
        }
    }

    /**
     * Template method: evaluate loads the pawn's personality template, lets the subclass collect
     * the entries, then sorts them. The pawn and context fields are handed back to the subclass as
     * parameters.
     */
    private static abstract class TextResolverStrategy {
        private final DiaryEntryTopicType topic;
        private final BasePawnDocs pawn;
        private final StoryEvaluationContext context;

        public TextResolverStrategy(DiaryEntryTopicType topic, BasePawnDocs pawn, StoryEvaluationContext context) {
            this.topic = topic;
            this.pawn = pawn;
            this.context = context;
        }

        protected abstract RequiringList<ResolvedDiaryEntryText> resolveEntriesWith(DiaryTemplateManager.PersonalityTemplate personalityTypeModel, BasePawnDocs pawn, StoryEvaluationContext context);

        public RequiringList<ResolvedDiaryEntryText> evaluate() {
            // A new template manager is built on each call from the context's story database.
            DiaryTemplateManager templates = new DiaryTemplateManager(context.requireStoryDatabase());
            String personalityType = pawn.requirePersonalityType().getId();
            DiaryTemplateManager.PersonalityTemplate personalityTypeModel = templates.requirePersonalityTemplate(personalityType);

            RequiringList<ResolvedDiaryEntryText> resolvedEntries = resolveEntriesWith(personalityTypeModel, pawn, context);

            // Sort by the 'order' attribute in the story data.
            Collections.sort(resolvedEntries, new Comparator<ResolvedDiaryEntryText>() {
                @Override
                public int compare(ResolvedDiaryEntryText o1, ResolvedDiaryEntryText o2) {
                    // Entries with equal order compare as equal, and Collections.sort is stable,
                    // so they keep the order they were added in, for example mood text before
                    // event text.
                    return Integer.compare(o1.getOrder(), o2.getOrder());
                }
            });
            return resolvedEntries;
        }
    }

    /**
     * Because this is true, the caller's allowEmptyResultsAfterFiltering flag alone decides
     * whether filtering down to nothing is allowed.
     */
    public static final boolean IGNORE_EMPTY_CONVERSATION_TOPICS_AFTER_FILTERING = true;

    /**
     * Collects mood text first, then event text, and joins the sorted texts with the personality's
     * count of "<br>\n" between them. For example, two entries A and B with a count of 2 give
     * "A<br>\n<br>\nB".
     */
    public String resolveDiaryEntryText(BasePawnDocs pawn, StoryEvaluationContext context) {
        List<ResolvedDiaryEntryText> resolvedEntries = new TextResolverStrategy(topic, pawn, context) {
            @Override
            protected RequiringList<ResolvedDiaryEntryText> resolveEntriesWith(
                    DiaryTemplateManager.PersonalityTemplate personalityTypeModel, BasePawnDocs pawn, StoryEvaluationContext context) {
                // False here means that templates filtered down to nothing throw
                // StoryEvaluationException rather than vanishing.
                final boolean allowEmptyResultsAfterFiltering = false;
                RequiringList<ResolvedDiaryEntryText> resolvedEntries = new RequiringArrayList<>();

                DiaryTemplateManager.DiaryEntryTemplateSet allMoods = personalityTypeModel.getTemplatesFor(DiaryTemplateManager.PersonalityTemplateCategory.MOODS);
                String selectMood = getMoodSelector(pawn, context);
                resolvedEntries.addAll(possiblyCreateResolvedTexts(selectMood, allMoods, context, allowEmptyResultsAfterFiltering));

                // Qualified so that it names the evaluator's own topic.
                DiaryTemplateManager.PersonalityTemplateCategory topicCategory = getTemplateCategoryForTopic(StoryEventEvaluator.this.topic);
                DiaryTemplateManager.DiaryEntryTemplateSet allEvents = personalityTypeModel.getTemplatesFor(topicCategory);
                String selectEvent = getEventId();
                resolvedEntries.addAll(possiblyCreateResolvedTexts(selectEvent, allEvents, context, allowEmptyResultsAfterFiltering));

                // Empty only when neither the mood set nor the topic set has templates for its
                // key, because filtered-out keys already threw.
                if (resolvedEntries.isEmpty()) {
                    throw new StoryDefinitionException(SafeStringFormatter.sf(
                        "could not find any diary entries for mood=%s event=%s pawn=%s", selectMood, selectEvent, pawn));
                }
                return resolvedEntries;
            }
        }.evaluate();
        StringBuffer buf = new StringBuffer();
        // The flag stops a separator from being added before the first entry.
        boolean first = true;
        for (ResolvedDiaryEntryText entry : resolvedEntries) {
            if (!first) {
                buf.append(StringUtil.repeat("<br>\n", pawn.requirePersonalityType().getNewlinesBetweenDiaryEntryRows()));
            }
            buf.append(entry.getText());
            first = false;
        }
        return NullUtils.expectNonNull(buf.toString());
    }

    /**
     * Resolves from the conversations category of the pawn's personality.
     */
    public @Nullable String resolveConversationText(BasePawnDocs pawn, StoryEvaluationContext context, List<String> possibleTopicKeys, boolean allowEmptyResultsAfterFiltering) {
        return resolveSpecificTemplateCategoryText(pawn, context, DiaryTemplateManager.PersonalityTemplateCategory.CONVERSATIONS, possibleTopicKeys, allowEmptyResultsAfterFiltering);
    }

    /**
     * Each topic key is resolved in turn and all results are sorted together by order. Only the
     * text of the lowest-order entry is returned, or null when nothing resolved, which includes
     * keys with no templates.
     */
    public @Nullable String resolveSpecificTemplateCategoryText(BasePawnDocs pawn, StoryEvaluationContext context, final DiaryTemplateManager.PersonalityTemplateCategory specificTemplateCategory, final List<String> possibleTopicKeys, final boolean allowEmptyResultsAfterFiltering) {
        RequiringList<ResolvedDiaryEntryText> resolvedEntries = new TextResolverStrategy(topic, pawn, context) {
            @Override
            protected RequiringList<ResolvedDiaryEntryText> resolveEntriesWith(DiaryTemplateManager.PersonalityTemplate personalityTypeModel,
                    BasePawnDocs pawn, StoryEvaluationContext context) {
                RequiringList<ResolvedDiaryEntryText> resolvedEntries = new RequiringArrayList<>();

                DiaryTemplateManager.DiaryEntryTemplateSet categoryTemplates = personalityTypeModel.getTemplatesFor(specificTemplateCategory);
                for (String possibleTopicKey : possibleTopicKeys) {
                    resolvedEntries.addAll(possiblyCreateResolvedTexts(possibleTopicKey, categoryTemplates, context, allowEmptyResultsAfterFiltering));
                }
                return resolvedEntries;
            }
        }.evaluate();

        if (resolvedEntries.isEmpty()) {
            return null;
        }
        return resolvedEntries.first().getText();
    }

    /**
     * Collects the trait ids of all the pawn's traits; duplicates collapse in the set.
     */
    private static final Set<String> getPawnTraitIds(CustomPawnImmutable pawn) {
        Set<String> result = new HashSet<>();
        for (BasePawnTraitDocs trait : pawn.getAllPawnTraits()) {
            result.add(trait.requireTrait().getId());
        }
        return result;
    }

    /**
     * Only buff instances whose source is a PawnBuff contribute ids; effects from other sources
     * are ignored.
     */
    private static final Set<String> getPawnBuffIds(CustomPawnImmutable pawn, PathfindableWorld world) {
        Set<String> result = new HashSet<>();
        for (PawnEffectInstance buff : pawn.getBuffs().getInstances(pawn, world)) {
            if (buff.getSource() instanceof PawnBuff b) {
                result.add(b.getId());
            }
        }
        return result;
    }

    /**
     * Returns the texts of one randomly chosen template group for the key. A null template set or
     * a key with no templates gives an empty result without an error. The context must hold a self
     * instance of type CustomPawnImmutable and a world, or the method throws.
     */
    private static RequiringList<ResolvedDiaryEntryText> possiblyCreateResolvedTexts(String lookupKey, DiaryTemplateManager.@Nullable DiaryEntryTemplateSet templates, StoryEvaluationContext context, boolean allowEmptyResultsAfterFiltering) {
        if (templates == null) {
            return RequiringList.emptyList();
        }
        if (context.getSelfInstance() == null) {
            throw new IllegalArgumentException(SafeStringFormatter.sf(
                    "we need a Pawn selfInstance to create diary entries: %s", context));
        }
        if (context.getWorld() == null) {
            throw new IllegalArgumentException(SafeStringFormatter.sf(
                    "we need a World to create diary entries: %s", context));
        }

        RequiringList<ResolvedDiaryEntryText> result = new RequiringArrayList<>();
        CustomPawnImmutable pawn = (CustomPawnImmutable) context.requireSelfInstance();
        Set<String> pawnTraits = getPawnTraitIds(pawn);
        Set<String> pawnBuffs = getPawnBuffIds(pawn, context.requireWorld());

        @Nullable CustomPawnImmutable conversationPartner = null;
        @Nullable Set<String> conversationPartnerTraits = null;
        @Nullable Set<String> conversationPartnerBuffs = null;
        // The conversation partner exists only when the variables hold "conversationPartner", and
        // it must be a CustomPawnImmutable.
        if (context.getVariables().containsKey("conversationPartner")) {
            conversationPartner = (CustomPawnImmutable) NullUtils.requireNonNull(context.getVariables().require("conversationPartner"));
            conversationPartnerTraits = getPawnTraitIds(conversationPartner);
            conversationPartnerBuffs = getPawnBuffIds(conversationPartner, context.requireWorld());
        }

        if (templates.hasTemplatesForEvent(lookupKey)) {
            RequiringList<RequiringList<DiaryEntryTemplateItem>> templatesCollections = templates.requireTemplatesFor(lookupKey);

            // Filter the diary entry templates for each event type by any traits.
            // We filter before choosing a random diary entry.

            RequiringList<RequiringList<DiaryEntryTemplateItem>> filteredByTraits = new RequiringArrayList<>();
            // Each group is filtered on its own, so a group keeps only the items that pass all of
            // their conditions.
            for (@NonNull RequiringList<DiaryEntryTemplateItem> templateCollection : templatesCollections) {
                RequiringList<DiaryEntryTemplateItem> localFiltered = new RequiringArrayList<>();

                for (DiaryEntryTemplateItem template : templateCollection) {
                    // Conditions are joined with AND. A requires list passes when any id matches,
                    // and an unless list passes when none match; for example, requires [x, y] with
                    // traits {y} passes, while unless [y] fails.
                    boolean passes = true;
                    if (template.hasRequiresTraitIds()) {
                        passes = passes && listContainsAny(pawnTraits, template.getRequiresTraitIds());
                    }
                    if (template.hasUnlessTraitIds()) {
                        passes = passes && !listContainsAny(pawnTraits, template.getUnlessTraitIds());
                    }
                    // Partner conditions throw StoryDefinitionException when there is no partner,
                    // even if the template has already failed an earlier check.
                    if (template.hasRequiresConversationPartnerTraitIds()) {
                        if (conversationPartnerTraits == null) {
                            throw new StoryDefinitionException(SafeStringFormatter.sf(
                                "%s requires a conversation partner, but we have none", template));
                        }
                        passes = passes && listContainsAny(conversationPartnerTraits, template.getRequiresConversationPartnerTraitIds());
                    }
                    if (template.hasUnlessConversationPartnerTraitIds()) {
                        if (conversationPartnerTraits == null) {
                            throw new StoryDefinitionException(SafeStringFormatter.sf(
                                "%s requires a conversation partner, but we have none", template));
                        }
                        passes = passes && !listContainsAny(conversationPartnerTraits, template.getUnlessConversationPartnerTraitIds());
                    }
                    if (template.hasRequiresBuffIds()) {
                        passes = passes && listContainsAny(pawnBuffs, template.getRequiresBuffIds());
                    }
                    if (template.hasUnlessBuffIds()) {
                        passes = passes && !listContainsAny(pawnBuffs, template.getUnlessBuffIds());
                    }
                    if (template.hasRequiresConversationPartnerBuffIds()) {
                        if (conversationPartnerBuffs == null) {
                            throw new StoryDefinitionException(SafeStringFormatter.sf(
                                "%s requires a conversation partner, but we have none", template));
                        }
                        passes = passes && listContainsAny(conversationPartnerBuffs, template.getRequiresConversationPartnerBuffIds());
                    }
                    if (template.hasUnlessConversationPartnerBuffIds()) {
                        if (conversationPartnerBuffs == null) {
                            throw new StoryDefinitionException(SafeStringFormatter.sf(
                                "%s requires a conversation partner, but we have none", template));
                        }
                        passes = passes && !listContainsAny(conversationPartnerBuffs, template.getUnlessConversationPartnerBuffIds());
                    }
                    // The requirement expression is evaluated only when every earlier check has
                    // passed, because && short-circuits.
                    if (template.hasRequires()) {
                        passes = passes && template.requireRequires().evaluate(context, pawn);
                    }

                    if (passes) {
                        localFiltered.add(template);
                    }
                }

                // Groups that end up empty are dropped, so the random pick below never lands on an
                // empty group.
                if (!localFiltered.isEmpty()) {
                    filteredByTraits.add(localFiltered);
                }
            }

            if (filteredByTraits.isEmpty()) {
                // Filtering to nothing returns empty only when the caller allows it; otherwise it
                // throws with the pawn's traits in the message.
                if (IGNORE_EMPTY_CONVERSATION_TOPICS_AFTER_FILTERING && allowEmptyResultsAfterFiltering) {
                    return RequiringArrayList.emptyList(); // just allow the conversation to not have any text
                }
                throw new StoryEvaluationException(SafeStringFormatter.sf(
                    "after filtering by traits (%s), found no diary templates for %s: %s", pawnTraits, lookupKey, context));
            }

            // The draw is uniform over groups, not over items; for example, groups with 3 and 1
            // surviving items are each chosen with probability 1/2, and every item of the chosen
            // group is used.
            RequiringList<DiaryEntryTemplateItem> specificTemplates = getRandom(filteredByTraits, context);

            for (DiaryEntryTemplateItem template : specificTemplates) {
                // Template text is read as a literal string with the template's variable sets, and
                // failures are rethrown with that text in the message.
                StoryString storyString = new StoryString(template.getText(), StoryString.Interpretation.LITERAL_STRING, template.getVariableSets());
                try {
                    String asText = storyString.evaluateToString(context);
                    result.add(new ResolvedDiaryEntryText(template.getOrder(), asText));
                } catch (StoryDefinitionException e) {
                    throw new StoryDefinitionException(SafeStringFormatter.sf(
                        "could not evaluate '%s'", template.getText()), e);
                }
            }
        }
        return result;
    }

    /**
     * Returns true on the first id of any found in ids; an empty list of ids to look for gives
     * false.
     */
    private static boolean listContainsAny(Set<String> ids, RequiringList<String> any) {
        for (String lookup : any) {
            if (ids.contains(lookup)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing possible entry counts as no event happening; otherwise the entry is cast to
     * CustomPossibleDiaryEntryImmutable and asked whether its game event is active in the world.
     */
    public static boolean eventIsHappening(@Nullable BasePossibleDiaryEntryDocs possible, PathfindableWorld world) {
        if (possible == null) {
            return false;
        }
        return ((CustomPossibleDiaryEntryImmutable)possible).isGameEventActive(world);
    }

    /**
     * Builds a context with no variables and no possible entry, then resolves the text and writes
     * the entry.
     */
    public void createDiaryEntryForPawn(PawnWrite pawn, World world) {
        StoryModelProxy proxy = storyDatabase.requireModel("pawn");
        StoryEvaluationContext context = new StoryEvaluationContext(game, RequiringHashMap.emptyMap(), proxy, pawn, world);
        createDiaryEntryForPawn(pawn, world, context);
    }

	/**
	 * Writes the entry with this topic, the resolved text, the world's current tick and the pawn.
	 * Dead pawns are not checked here.
	 */
	public void createDiaryEntryForPawn(PawnWrite pawn, World world, StoryEvaluationContext context) {
        String resolvedText = resolveDiaryEntryText(pawn, context);
        DiaryEntryWrite.newInstance(world, topic, resolvedText, world.getTick(), pawn);
	}

    /**
     * The topic id doubles as the lookup key for the event's templates.
     */
    private String getEventId() {
        return topic.getId();
    }

    /**
     * Resolves text with no possible entry and no variables.
     */
    public static String resolveDiaryEntryTextForPawn(DiaryEntryTopicType topic, BasePawnDocs pawn, PathfindableWorld world, OniTestGame game) {
        return resolveDiaryEntryTextForPawn(topic, pawn, null, world, game, RequiringHashMap.emptyMap());
    }

    /**
     * Takes the topic and pawn from the possible entry and exposes its createdAt and expiresAt
     * times as variables.
     */
    public static String resolveDiaryEntryTextForPossibleDiaryEntry(BasePossibleDiaryEntryDocs possible, PathfindableWorld world, OniTestGame game) {
        RequiringMap<String, Object> variables = new RequiringHashMap<>();
        addPossibleDiaryEntryVariablesTo(possible, variables);
        DiaryEntryTopicType topic = possible.requireTopic();
        BasePawnDocs pawn = possible.requirePawn();
        return resolveDiaryEntryTextForPawn(topic, pawn, possible, world, game, variables);
    }

    /**
     * Builds a fresh evaluator from the game on each call, with a context based on the story
     * database's pawn model.
     */
    public static String resolveDiaryEntryTextForPawn(DiaryEntryTopicType topic, BasePawnDocs pawn, @Nullable BasePossibleDiaryEntryDocs possible, PathfindableWorld world, OniTestGame game, RequiringMap<String, Object> variables) {
        StoryModelProxy selfModel = game.requireStoryDatabase().requireModel("pawn");
        BasePawnDocs selfInstance = pawn;
        StoryEvaluationContext context = new StoryEvaluationContext(game, variables, selfModel, selfInstance, possible, world);
        StoryEventEvaluator evaluator = new StoryEventEvaluator(topic, game);
        return evaluator.resolveDiaryEntryText(pawn, context);
    }

}
