/*
 * Loads personality templates from the story database's "template" collection and exposes their
 * diary entry templates by category and by event id, together with the named conditions a template
 * can require. A PersonalityTemplate selects one category section of its model by that category's
 * lookup key and wraps it in a DiaryEntryTemplateSet. The set turns one event's YAML into groups
 * of DiaryEntryTemplateItem. Condition names resolve through DiaryEntryTemplateRequires.lookup and
 * are evaluated against a StoryEvaluationContext and a pawn. The template methods build new
 * objects on each call rather than keeping earlier results.
 */
package org.quamevo.stories;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.CustomPossibleDiaryEntryImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.ResourcesWithIdMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.yaml.WrappedYaml;

@NonNullByDefault
public class DiaryTemplateManager {
	private final StoryDatabase storyDatabase;

	public DiaryTemplateManager(StoryDatabase storyDatabase) {
		this.storyDatabase = storyDatabase;
	}

	/**
	 * Builds a new map on every call, with one PersonalityTemplate per id in the collection; the
	 * ids come from keySet, so they are distinct.
	 */
	public RequiringMap<String, PersonalityTemplate> getPersonalityTemplates() {
		RequiringMap<String, PersonalityTemplate> result = new RequiringHashMap<>();
		String diaryEntrySource = "template";
		ResourcesWithIdMap<ModelCollectionInstance> personalityTemplateModels = storyDatabase
				.loadCollection(diaryEntrySource);
		for (String personalityTypeId : personalityTemplateModels.keySet()) {
			ModelCollectionInstance personalityTemplateModel = personalityTemplateModels.require(personalityTypeId);
			result.putUnique(personalityTypeId, new PersonalityTemplate(personalityTemplateModel));
		}
		return result;
	}

	/**
	 * Rebuilds the whole template map on each call before picking out the one id.
	 */
	public PersonalityTemplate requirePersonalityTemplate(String personalityTypeId) {
		return getPersonalityTemplates().require(personalityTypeId);
	}

	public static enum PersonalityTemplateCategory {
		MOODS("moods"), //mood templates
		EVENTS("events"), //events templates
		PAWN_BUFFS("pawn buffs"), //pawn buff events
		CONVERSATIONS("conversations"), //conversation events
		BACKSTORY("backstory");

		/**
		 * Top-level key of a personality template model under which this category's event
		 * templates sit; for example, PAWN_BUFFS reads the "pawn buffs" section.
		 */
		private final String lookupKey;

		PersonalityTemplateCategory(String lookupKey) {
			this.lookupKey = lookupKey;
		}

	}

	public static class PersonalityTemplate {
		private final ModelCollectionInstance model;

		public PersonalityTemplate(ModelCollectionInstance model) {
			this.model = model;
		}

		/**
		 * Returns a new set wrapping the category's YAML section when the model has that key;
		 * otherwise returns def unchanged, which may be null.
		 */
		public @Nullable DiaryEntryTemplateSet getTemplatesForOrDefault(PersonalityTemplateCategory selector,
				@Nullable DiaryEntryTemplateSet def) {
			if (model.containsKey(selector.lookupKey)) {
				return new DiaryEntryTemplateSet(model.requireYaml(selector.lookupKey));
			} else {
				return def;
			}
		}

		public @Nullable DiaryEntryTemplateSet getTemplatesFor(PersonalityTemplateCategory selector) {
			return getTemplatesForOrDefault(selector, null);
		}

		/**
		 * Fails, naming the category in the message, when the model has no section for it.
		 */
		public DiaryEntryTemplateSet requireTemplatesFor(PersonalityTemplateCategory category) {
			return NullUtils.requireNonNull("for category %s", getTemplatesFor(category), category);
		}
	}

	public static class DiaryEntryTemplateSet {
		private final WrappedYaml yaml;
		/**
		 * Checked before the YAML in getTemplatesFor; entries found here are returned as stored.
		 */
		private final RequiringMap<String, RequiringList<RequiringList<DiaryEntryTemplateItem>>> testTemplates = new RequiringHashMap<>();

		public DiaryEntryTemplateSet(WrappedYaml yaml) {
			this.yaml = yaml;
		}

		/**
		 * An event's YAML is read as a list of lists of maps: each inner list becomes one group
		 * and each map one DiaryEntryTemplateItem, keeping their order. For example, [[{a}, {b}],
		 * [{c}]] gives two groups of sizes 2 and 1. A fresh result is built on each call and is
		 * not stored, and null comes back when neither source has the event.
		 */
		@SuppressWarnings("unchecked")
		public @Nullable RequiringList<RequiringList<DiaryEntryTemplateItem>> getTemplatesFor(String specificEvent) {
			if (testTemplates.containsKey(specificEvent)) {
				return testTemplates.require(specificEvent);
			} else if (yaml.containsKey(specificEvent)) {
				// These unchecked casts throw ClassCastException if the event value or a group is
				// not a list, or if an item is not a map.
				List<?> templatesCollections = (List<?>) yaml.require(specificEvent);
				RequiringList<RequiringList<DiaryEntryTemplateItem>> result = new RequiringArrayList<>();
				for (Object templateCollection : templatesCollections) {
					List<?> specificTemplates = (List<?>) templateCollection;
					RequiringList<DiaryEntryTemplateItem> subResult = new RequiringArrayList<>();
					for (Object template : NullUtils.requireNonNull(specificTemplates)) {
						WrappedYaml asYaml = new WrappedYaml(
								NullUtils.requireNonNull((LinkedHashMap<String, Object>) template));
						subResult.add(new DiaryEntryTemplateItem(asYaml));
					}
					result.add(subResult);
				}
				return result;
			} else {
				return null;
			}
		}

		/**
		 * Unlike getTemplatesFor, this fails instead of returning null when the event is unknown.
		 */
		public RequiringList<RequiringList<DiaryEntryTemplateItem>> requireTemplatesFor(String specificEvent) {
			return NullUtils.requireNonNull(getTemplatesFor(specificEvent));
		}

		/**
		 * Checks only the YAML keys, not testTemplates.
		 */
		public boolean hasTemplatesForEvent(String specificEvent) {
			return yaml.containsKey(specificEvent);
		}

		/**
		 * Event ids are the top-level keys of this category's YAML section.
		 */
		public Set<String> getAllEventIds() {
			return NullUtils.expectNonNull(yaml.keySet());
		}
	}

	/**
	 * Conditions a diary entry template can require; each constant evaluates against the story
	 * context and the pawn the entry is for.
	 */
	public static enum DiaryEntryTemplateRequires {
		EVENT_HAPPENING_NOW {
			@Override
			public boolean evaluate(StoryEvaluationContext context, BasePawnDocs pawn) {
				// Both event conditions need a possible entry in the context and throw
				// StoryEvaluationException without one, rather than treating it as not happening.
				if (!context.hasPossible()) {
					throw new StoryEvaluationException(
							SafeStringFormatter.sf("tried to evaluate %s but have no possible in %s", this, context));
				}
				return eventIsHappening(context.requirePossible(), context.requireWorld());
			}
		},
		EVENT_HAPPENED {
			@Override
			public boolean evaluate(StoryEvaluationContext context, BasePawnDocs pawn) {
				if (!context.hasPossible()) {
					throw new StoryEvaluationException(
							SafeStringFormatter.sf("tried to evaluate %s but have no possible in %s", this, context));
				}
				// True when the possible's game event is not active in the world.
				return !eventIsHappening(context.requirePossible(), context.requireWorld());
			}
		},
		UNCOVERED_ARTEFACT {
			@Override
			public boolean evaluate(StoryEvaluationContext context, BasePawnDocs pawn) {
				// UNCOVERED_ARTEFACT and NOT_UNCOVERED_ARTEFACT split counts into zero and above
				// zero; a negative count would satisfy neither.
				return pawn.getArtefactsUncovered() > 0;
			}
		},
		NOT_UNCOVERED_ARTEFACT {
			@Override
			public boolean evaluate(StoryEvaluationContext context, BasePawnDocs pawn) {
				return pawn.getArtefactsUncovered() == 0;
			}
		};

		public abstract boolean evaluate(StoryEvaluationContext context, BasePawnDocs pawn);

		private static final RequiringMap<String, DiaryEntryTemplateRequires> lookup;

		static {
			// Runs after the enum constants are created, because they come first in textual order,
			// so values() is filled when the map is built.
			lookup = createLookup();
		}

		/**
		 * Matching is case-insensitive because the input is lowercased first, so "Event_Happened"
		 * and "EVENT_HAPPENED" both resolve; unknown names fail through require.
		 */
		public static DiaryEntryTemplateRequires lookup(String value) {
			String lowercase = StringUtil.lowercase(value);
			return lookup.require(lowercase);
		}

		private static RequiringMap<String, DiaryEntryTemplateRequires> createLookup() {
			RequiringMap<String, DiaryEntryTemplateRequires> result = new RequiringHashMap<>();
			for (DiaryEntryTemplateRequires f : values()) {
				result.putUnique(StringUtil.lowercase(f.name()), f);
				// Names containing underscores are also registered under their lowercased
				// camel-case form, so either spelling resolves to the same constant.
				if (f.name().contains("_")) {
					result.putUnique(StringUtil.lowercase(StringUtil.toCamelCase(f.name())), f);
				}
			}
			return result;
		}

		/**
		 * Returns false for a null possible; otherwise the possible must be a
		 * CustomPossibleDiaryEntryImmutable, and any other implementation throws
		 * ClassCastException.
		 */
		public static boolean eventIsHappening(@Nullable BasePossibleDiaryEntryDocs possible, PathfindableWorld world) {
			if (possible == null) {
				return false;
			}
			return ((CustomPossibleDiaryEntryImmutable) possible).isGameEventActive(world);
		}
	}
}
