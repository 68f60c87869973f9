/*
 * Builds a two-line exchange between a source pawn and a target pawn.
 * getAllPossibleConversationSourceTopics gathers candidate topic ids from diary entries, buffs, a
 * forced buff, personality topics and "idle", and returns them as groups in order of preference.
 * evaluateConversation shuffles each group with the game's story random and asks a
 * StoryEventEvaluator for "<topic> ask" text until one resolves. It then resolves the target's
 * reply from "<topic> reply" or "fallback reply", with the chosen topic's diary entry as context.
 * Each side sees the other pawn as the variable conversationPartner, and a forced conversation
 * topic on the game narrows every candidate to that one id.
 */
package org.quamevo.stories;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.CustomPossibleDiaryEntryImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.simulation.PawnTask;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public class ConversationEventEvaluator {

	/**
	 * Holds both resolved lines and the topic id the source pawn chose.
	 */
	public static class ConversationResult {
		private final String topicId;
		private final String sourceText;
		private final String targetText;

		public ConversationResult(String sourceText, String targetText,
				String topicId) {
			this.sourceText = sourceText;
			this.targetText = targetText;
			this.topicId = topicId;
		}

		public String getSourceText() {
			return sourceText;
		}

		public String getTargetText() {
			return targetText;
		}

		public String getTopicId() {
			return this.topicId;
		}

		@Override
		public String toString() {
			// Prints only the identity-based hash and topic id, not the two texts.
			return SafeStringFormatter.stringFormat("ConversationResult@%x [topicId=%s]", //
					Objects.hashCode(this), this.topicId);
		}
	}

	/**
	 * Supplies the story random, the simulation config and the optional forced conversation topic.
	 */
	private final OniTestGame game;

	public ConversationEventEvaluator(OniTestGame game) {
		this.game = game;
	}

	// Topic type used only to evaluate conversation text; it never
	// produces diary entries.
	public static class ConversationTopicTypeDoesNotResultInDiaryEntries
			implements DiaryEntryTopicType {
		@Override
		public String getId() {
			return "conversation-topic-type";
		}

		@Override
		public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
			// Every attribute, importance and reload query throws; only getId and canReload
			// answer.
			throw new UnsupportedOperationException();
		}

		@Override
		public Class<?> getNamedAttributeType(String attributeName) {
			throw new UnsupportedOperationException();
		}

		@Override
		public float getDiaryEventImportance() {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean isTopicOnlyOccursOncePerPawn() {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean isStrictlyOnlyOneDiaryEntryPerPawn() {
			throw new UnsupportedOperationException();
		}

		@Override
		public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
			throw new UnsupportedOperationException();
		}

		@Override
		public @Nullable CharliEventType getPossibleCharliEventType() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void reload(@Nullable CommonWorldDatabases currentDatabase,
				GlobalGameStateResolver gameStateResolver) throws IOException {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean canReload() {
			return false;
		}
	}

	// Picks the first topic (shuffled within each group, groups in order)
	// that the source pawn can say something about, then resolves the
	// target pawn's reply. Returns null if either side has nothing to say.
	public @Nullable ConversationResult evaluateConversation(
			BasePawnDocs source, BasePawnDocs target, World world) {

		boolean allowEmptyResultsAfterFiltering = true;

		// One evaluator and one topic instance are shared by both the source and the target
		// resolution below.
		var topic = new ConversationTopicTypeDoesNotResultInDiaryEntries();
		var ev = new StoryEventEvaluator(topic, game);
		// Empty base map. Each side gets its own copy, so the source and the target can each bind
		// conversationPartner to the other pawn.
		var variables = new RequiringHashMap<String, Object>();

		@Nullable PossibleConversationTopicAndContext sourceChoseTopic //
				= null;
		@Nullable String resolvedSourceText = null;

		var possibleSourceTopics = getAllPossibleConversationSourceTopics(
				source, world);

		var sourceVariables = variables.copyMap();
		sourceVariables.putUnique("conversationPartner", target);
		for (var collection : possibleSourceTopics) {
			// Shuffles the group in place, so the topic order within a group changes while the
			// groups keep their preference order. With groups [[a,b],[c],[idle]], topic c is tried
			// only if both a and b resolve to null.
			Collections.shuffle(collection, game.getStoryRandom());
			for (var possibleSourceTopic : collection) {
				// The label is the topic id plus " ask"; a topic id "calm 2" gives "calm 2 ask".
				var topicLabel = SafeStringFormatter.sf("%s ask", //
						possibleSourceTopic.getTopicId());
				var possible = possibleSourceTopic.getPossible();
				// possible is null for buff, personality and idle topics, so their templates get
				// no diary entry in context.
				var sourceContext = new StoryEvaluationContext(
						game, sourceVariables, source, possible, world);
				resolvedSourceText = ev.resolveConversationText(source,
						sourceContext,
						RequiringArrayList.of(topicLabel),
						allowEmptyResultsAfterFiltering);
				if (resolvedSourceText != null) {
					sourceChoseTopic = possibleSourceTopic;
					break;
				}
			}
			// The inner break only leaves the group loop; this check stops scanning the remaining
			// groups.
			if (resolvedSourceText != null) {
				break;
			}
		}
		// Both are set together on success, so either being null means no topic produced source
		// text.
		if (resolvedSourceText == null || sourceChoseTopic == null) {
			return null;
		}

		// The source pawn has said something; now resolve the target
		// pawn's reply.

		List<String> possibleTargetReplies = new ArrayList<>();
		// The specific reply label comes first, followed by a generic "fallback reply". A chosen
		// topic "calm 2" offers ["calm 2 reply", "fallback reply"].
		possibleTargetReplies.add(
				SafeStringFormatter.sf("%s reply", sourceChoseTopic.getTopicId()));
		possibleTargetReplies.add("fallback reply");

		var targetVariables = variables.copyMap();
		// The target sees the source as its partner and shares the diary entry that the source
		// spoke about.
		targetVariables.putUnique("conversationPartner", source);
		var targetContext = new StoryEvaluationContext(
				game, targetVariables, target, sourceChoseTopic.getPossible(),
				world);

		var resolvedTargetText = ev.resolveConversationText(
				target, targetContext, possibleTargetReplies,
				allowEmptyResultsAfterFiltering);
		// If the target cannot reply, the whole exchange is dropped even though the source text
		// resolved.
		if (resolvedTargetText == null) {
			return null;
		}

		return new ConversationResult(resolvedSourceText,
				resolvedTargetText,
				sourceChoseTopic.getTopicId());
	}

	/**
	 * One preference level: its members are shuffled and tried in random order, while the outer
	 * list is tried in sequence.
	 */
	private static class EquallyWeightedPossibleConversationTopicsAndContext
			extends
			RequiringArrayList<PossibleConversationTopicAndContext> {
		private static final long serialVersionUID = 1L;

		public static EquallyWeightedPossibleConversationTopicsAndContext //
				singletonList(PossibleConversationTopicAndContext item) {
			var result = new EquallyWeightedPossibleConversationTopicsAndContext();
			result.add(item);
			return result;
		}
	}

	/**
	 * Pairs a topic id with the diary entry it came from; the entry is null for buff, personality
	 * and idle topics.
	 */
	private static class PossibleConversationTopicAndContext {
		private final String topicId;
		private final @Nullable CustomPossibleDiaryEntryImmutable possible;

		public PossibleConversationTopicAndContext(String topicId) {
			this(topicId, null);
		}

		public PossibleConversationTopicAndContext(String topicId,
				@Nullable CustomPossibleDiaryEntryImmutable possible) {
			this.topicId = topicId;
			this.possible = possible;
		}

		public String getTopicId() {
			return this.topicId;
		}

		public @Nullable CustomPossibleDiaryEntryImmutable getPossible() {
			return this.possible;
		}
	}

	/**
	 * With a forced topic set, only an exact id match passes; otherwise every topic passes.
	 */
	private boolean isValidTopicForGame(String topicId) {
		if (game.hasForceConversationTopic()) {
			return topicId.equals(game.getForceConversationTopic());
		}
		else {
			return true;
		}
	}

	// Returns groups of equally weighted topics in order of preference.
	// When pawnsPreferTalkingAboutDiaryEntriesAndBuffsInOrder is set, each
	// diary entry and buff gets its own group; otherwise they share one
	// group with the personality topics. "idle" always comes last.
	private RequiringList<EquallyWeightedPossibleConversationTopicsAndContext> //
	getAllPossibleConversationSourceTopics(
			BasePawnDocs pawn, PathfindableWorld world) {

		var result = new RequiringArrayList<EquallyWeightedPossibleConversationTopicsAndContext>();

		var separated //
				= game.getSimulationConfig()
				.pawnsPreferTalkingAboutDiaryEntriesAndBuffsInOrder;
		var unseparated //
				= new EquallyWeightedPossibleConversationTopicsAndContext();

		// The entries arrive sorted by importance, so in separated mode the singleton groups keep
		// that order.
		var possibleEntries = PawnTask.getPossibleDiaryEntriesSortedByImportance(
				pawn, world,
				PawnTask.TopicContext.CONVERSATION);
		for (var possible : possibleEntries) {
			var entry = possible
					.getPossibleDiaryEntry();
			var topic = entry.getTopic();
			var topicId = topic.getId();
			if (!isValidTopicForGame(topicId)) {
				continue;
			}
			var p = new PossibleConversationTopicAndContext(
					topicId, entry);
			if (separated) {
				result.add(
						EquallyWeightedPossibleConversationTopicsAndContext.singletonList(
								p));
			}
			else {
				unseparated.add(p);
			}
		}

		var possibleTopics //
				= new RequiringArrayList<DiaryEntryTopicType>();
		// Uses the buffs the pawn has at this world state, then puts the most important first so
		// separated groups prefer them.
		possibleTopics.addAll(pawn.getBuffs().asAt(world));
		possibleTopics.sort(
				DiaryEntryTopicType.HIGHEST_IMPORTANCE_FIRST_COMPARATOR);
		for (DiaryEntryTopicType topic : possibleTopics) {
			String topicId = topic.getId();
			if (!isValidTopicForGame(topicId)) {
				continue;
			}
			var p = new PossibleConversationTopicAndContext(topicId);
			if (separated) {
				result.add(EquallyWeightedPossibleConversationTopicsAndContext
						.singletonList(p));
			}
			else {
				unseparated.add(p);
			}
		}

		// Adds the forced topic when it names a buff in the database, whether or not the pawn
		// carries that buff. The equality test makes the isValidTopicForGame check redundant here.
		if (game.hasForceConversationTopic()) {
			for (PawnBuff buff : world.getPawnBuffsDatabase()) {
				if (buff.getId().equals(game.getForceConversationTopic())) {
					var p = new PossibleConversationTopicAndContext(
							buff.getId());
					if (separated) {
						result.add(EquallyWeightedPossibleConversationTopicsAndContext
								.singletonList(p));
					}
					else {
						unseparated.add(p);
					}
				}
			}
		}

		// Five equally weighted personality topics.
		var personalityId = pawn.requirePersonalityType().getId();
		// Only the suffixed ids that pass isValidTopicForGame are kept, so under a forced topic
		// this group can be empty.
		var partial = new EquallyWeightedPossibleConversationTopicsAndContext();
		// Ids are the personality id plus " 1" through " 5"; a personality "calm" gives "calm 1"
		// to "calm 5".
		for (String topicId : new @NonNull String[] {
				personalityId + " 1", //
				personalityId + " 2", //
				personalityId + " 3", //
				personalityId + " 4", //
				personalityId + " 5", //
		}) {
			if (isValidTopicForGame(topicId)) {
				partial.add(new PossibleConversationTopicAndContext(topicId));
			}
		}
		// In separated mode, personality topics form one group after the diary and buff
		// singletons. Otherwise every topic so far shares one group, and the shuffle mixes them
		// all.
		if (separated) {
			result.add(partial);
		}
		else {
			unseparated.addAll(partial);
			result.add(unseparated);
		}

		// Alone in the last group, so it is tried only after every other topic has failed.
		String topicId = "idle";
		if (isValidTopicForGame(topicId)) {
			result.add(EquallyWeightedPossibleConversationTopicsAndContext
					.singletonList(new PossibleConversationTopicAndContext(
							topicId)));
		}

		return result;
	}

}
