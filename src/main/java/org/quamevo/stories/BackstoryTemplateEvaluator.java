/*
 * Resolves a pawn's backstory text by running a StoryEventEvaluator over the BACKSTORY personality
 * template category. It filters by a single topic label, passes no template variables, and uses a
 * topic type that never produces diary entries.
 */
package org.quamevo.stories;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class BackstoryTemplateEvaluator {

	private final OniTestGame game;

	public BackstoryTemplateEvaluator(OniTestGame game) {
		this.game = game;
	}

	public @Nullable String evaluateBackstoryTemplate(
			BasePawnDocs source, String topicLabel, World world) {
		var topic = new ConversationEventEvaluator.ConversationTopicTypeDoesNotResultInDiaryEntries();
		var ev = new StoryEventEvaluator(topic, game);
		// Empty map, so backstory templates see no extra variables such as the conversationPartner
		// binding that conversations add.
		var variables = RequiringHashMap.<String, Object> emptyMap();
		var sourceContext = new StoryEvaluationContext(
				game, variables, source, world);

		var category = DiaryTemplateManager.PersonalityTemplateCategory.BACKSTORY;
		// Passed as false here, while evaluateConversation passes true for the same flag on both
		// of its sides.
		boolean allowEmptyResultsAfterFiltering = false;
		return ev.resolveSpecificTemplateCategoryText(
				source, sourceContext, category, 
				RequiringArrayList.of(topicLabel),
				allowEmptyResultsAfterFiltering);
	}
}
