/*
 * Produces a short text that describes what a pawn is currently thinking about, using the first
 * source that applies. Buffs active at the world's current tick come first, then the topics of the
 * pawn's possible diary entries, then an idle thought from the pawn's personality story data, and
 * finally the literal "nothing". Text from a buff or an event is evaluated as a story string. Its
 * random source is seeded from the pawn's id, so the randomness comes from the pawn and not from
 * the context's default source.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.ui.cssbox.GameContextNecessaryForStoryEvaluation;
import org.quamevo.stories.DiaryEntryTemplateItem.DiaryEntryVariableSet;
import org.quamevo.stories.ModelCollectionInstance;
import org.quamevo.stories.StoryDatabase;
import org.quamevo.stories.StoryEvaluationContext;
import org.quamevo.stories.StoryString;

/**
 * See what Pawns are thinking about.
 */
@NonNullByDefault
public class PawnThinking {
    /**
     * Whether an idle Pawn should fall back to their personality data to decide what they're thinking about.
     */
    private static final boolean IDLE_PAWNS_THINK_FALLBACK_TO_PERSONALITY_DATA = true;

    public static String describe(
        final GameContextNecessaryForStoryEvaluation game,
        final CustomPawnImmutable pawn,
        final PathfindableWorld world) {
        // Only buffs active at the current tick are considered. When several have thinking text,
        // list order decides which one wins.
        final RequiringList<PawnBuff> activeBuffs = pawn.requireBuffs().asAt(world.getTick());
        for (final PawnBuff buff : activeBuffs) {
            if (!buff.hasThinkingText()) {
                continue;
            }

            final RequiringList<DiaryEntryVariableSet> sets = DiaryEntryVariableSet.fromMap(buff.requireThinkingSets());
            return evaluateAsStoryString(buff.requireThinkingText(), sets, game, pawn, world);
        }

        // Reached only when no active buff has thinking text. The first diary entry whose topic
        // has thinking text wins.
        for (final BasePossibleDiaryEntryDocs entry : pawn.getAllPossibleDiaryEntries()) {
            final DiaryEntryTopicType topic = entry.requireTopic();
            if (topic instanceof GameEventType) {
                final GameEventType event = (GameEventType) topic;

                if (!event.hasThinkingText()) {
                    continue;
                }

                final RequiringList<DiaryEntryVariableSet> sets = DiaryEntryVariableSet.fromMap(event.requireThinkingSets());
                return evaluateAsStoryString(event.requireThinkingText(), sets, game, pawn, world);
            } else if (topic instanceof PawnBuff) {
                final PawnBuff buff = (PawnBuff) topic;

                if (!buff.hasThinkingText()) {
                    continue;
                }

                final RequiringList<DiaryEntryVariableSet> sets = DiaryEntryVariableSet.fromMap(buff.requireThinkingSets());
                return evaluateAsStoryString(buff.requireThinkingText(), sets, game, pawn, world);
            }

            // A topic that is neither a game event nor a buff stops the whole description with an
            // exception, but only if no earlier entry has already returned text.
            throw new IllegalStateException(SafeStringFormatter.sf("don't know how to think about topic %s: %s", topic.getClass().getSimpleName(), topic));
        }

        if (IDLE_PAWNS_THINK_FALLBACK_TO_PERSONALITY_DATA) {
            final @Nullable StoryDatabase db = game.getStoryDatabase();

            // Without a loaded story database the personality fallback is skipped and the result
            // is "nothing".
            if (db != null && db.isLoaded()) {
                final PersonalityType personalityType = pawn.getPersonalityType();
                if (personalityType != null) {
                    final ModelCollectionInstance storyData = personalityType.getStoryData(db);
                    if (storyData != null) {
                        // A missing "idle thoughts" list falls back to an empty one, which also
                        // leads to "nothing".
                        final RequiringList<String> thoughts =
                            storyData.getStringListOrDefault("idle thoughts", RequiringArrayList.emptyList());
                        if (!thoughts.isEmpty()) {
                            // Every N days, change your thought. Find the current thought.
                            final SimulationConfig config = game.getSimulationConfig();
                            final float daysBetweenThoughts = config.getPawnsChangeIdleThoughtsEveryWorldDays();
                            // The cast truncates toward zero, so the day interval must convert to
                            // at least one tick, or the division below throws ArithmeticException.
                            final int ticksBetweenThoughts = (int) world.getTimeManager().getExpectedTicksForGameDays(
                                daysBetweenThoughts, config);
                            // Integer division picks the period the tick falls in, and the modulo
                            // cycles through the thoughts. For example, with 1000 ticks per
                            // change, tick 3500 and three thoughts: 3500 / 1000 = 3 and 3 % 3 = 0,
                            // so the first thought comes back.
                            final int index = world.getTick() / ticksBetweenThoughts % thoughts.size();
                            return thoughts.get(index);
                        }
                    }
                }
            }
        }

        return "nothing";
    }

    /**
     * A new generator is built from the pawn's id on every call, so each evaluation for a pawn
     * starts from the same seed instead of from shared random state.
     */
    private static ReproducibleRandom getConsistentRandomSourceFor(final BasePawnDocs pawn) {
        return new ReproducibleRandom(pawn.getId());
    }

    private static String evaluateAsStoryString(
        final String storyString,
        final RequiringList<DiaryEntryVariableSet> sets,
        final GameContextNecessaryForStoryEvaluation game,
        final BasePawnDocs pawn,
        final PathfindableWorld world) {
        final ReproducibleRandom random = getConsistentRandomSourceFor(pawn);
        final StoryString s = new StoryString(storyString, StoryString.Interpretation.WITHIN_BRACE, sets);
        // No extra variables are supplied, so the text can draw only on the variable sets and on
        // what the context provides.
        final RequiringMap<String, Object> variables = RequiringHashMap.emptyMap();
        // Override the random so that Pawns will use a consistent source of random for their thoughts.
        final StoryEvaluationContext context = new StoryEvaluationContext(game, variables, pawn, world) {
            @Override
            public ReproducibleRandom getStoryRandom() {
                return random;
            }
        };
        return s.evaluateToString(context);
    }
}
