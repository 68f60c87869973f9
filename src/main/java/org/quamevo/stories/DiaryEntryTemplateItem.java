/*
 * Represents one template entry read from YAML: its text, sort order, an optional named condition,
 * variable assignments, and eight trait and buff id lists. These lists filter on the pawn and on
 * its conversation partner. Every field is read in the constructor and never reassigned. Missing
 * keys become order 0, empty lists or a null condition, while "text" must be present. Each has*
 * method reports whether the matching list is non-empty.
 */
package org.quamevo.stories;

import java.util.Objects;
import java.util.function.BiConsumer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.yaml.WrappedYaml;

@NonNullByDefault
public class DiaryEntryTemplateItem {
	/**
	 * Defaults to 0 when the YAML has no "order" key.
	 */
	private final int order;
	private final String text;
	// A conditional.
	private final DiaryTemplateManager.@Nullable DiaryEntryTemplateRequires requires;
	// A list of brief expressions for setting any number of variables.
	private final RequiringList<DiaryEntryVariableSet> variableSets;
	// Trait and buff filters for the pawn and its conversation partner.
	private final RequiringList<String> //
			requiresTraitIds, unlessTraitIds, //
			requiresBuffIds, unlessBuffIds, //
			requiresConversationPartnerTraitIds, unlessConversationPartnerTraitIds, //
			requiresConversationPartnerBuffIds, unlessConversationPartnerBuffIds;

	/**
	 * Reads all keys once; only "text" is required, and every other key is optional.
	 */
	public DiaryEntryTemplateItem(WrappedYaml yaml) {
		this.order = yaml.getIntOrDefault("order", 0);
		this.text = yaml.requireString("text");

		this.requiresTraitIds = loadIds(yaml, "requiresTraitIds");
		this.unlessTraitIds = loadIds(yaml, "unlessTraitIds");
		this.requiresConversationPartnerTraitIds = loadIds(yaml,
				"requiresConversationPartnerTraitIds");
		this.unlessConversationPartnerTraitIds = loadIds(yaml,
				"unlessConversationPartnerTraitIds");
		this.requiresBuffIds = loadIds(yaml, "requiresBuffIds");
		this.unlessBuffIds = loadIds(yaml, "unlessBuffIds");
		this.requiresConversationPartnerBuffIds = loadIds(yaml,
				"requiresConversationPartnerBuffIds");
		this.unlessConversationPartnerBuffIds = loadIds(yaml,
				"unlessConversationPartnerBuffIds");

		this.variableSets = loadSets(yaml);
		this.requires = loadRequires(yaml);
	}

	/**
	 * An absent key yields an empty list, so the matching has* method returns false.
	 */
	private static RequiringList<String> loadIds(WrappedYaml yaml,
			String keyWithMany) {
		if (yaml.containsKey(keyWithMany)) {
			return yaml.requireStringList(keyWithMany);
		}
		else {
			return RequiringArrayList.emptyList();
		}
	}

	public int getOrder() {
		return this.order;
	}

	public String getText() {
		return this.text;
	}

	private static RequiringList<DiaryEntryVariableSet> loadSets(
			WrappedYaml yaml) {
		// A singular "set" key is rejected with a StoryDefinitionException naming the YAML, even
		// if "sets" is also present.
		if (yaml.containsKey("set")) {
			throw new StoryDefinitionException( //
					SafeStringFormatter.sf( //
							"unexpected 'set' in %s: did you mean 'sets'?", //
							yaml));
		}
		if (yaml.containsKey("sets")) {
			// Read as a linked map, so the variable sets keep the order they were written in. For
			// example, sets {a: x, b: a} yields a before b.
			var map = yaml.requireLinkedHashMap("sets");
			var result = new RequiringArrayList<DiaryEntryVariableSet>(
					map.size());
			map.forEach(new BiConsumer<Object, Object>() {
				@Override
				public void accept(Object key, Object value) {
					// Objects.toString turns non-string YAML keys and values into strings; a null
					// value becomes the text "null".
					var variableName = Objects.toString(key);
					var variableDefinition = Objects.toString(value);
					result.add(new DiaryEntryVariableSet(variableName,
							variableDefinition));
				}

			});
			return result;
		}
		else {
			return RequiringList.emptyList();
		}
	}

	public RequiringList<DiaryEntryVariableSet> getVariableSets() {
		return this.variableSets;
	}

	/**
	 * True when at least one trait id must be present on the pawn.
	 */
	public boolean hasRequiresTraitIds() {
		return !getRequiresTraitIds().isEmpty();
	}

	public RequiringList<String> getRequiresTraitIds() {
		return this.requiresTraitIds;
	}

	public boolean hasUnlessTraitIds() {
		return !getUnlessTraitIds().isEmpty();
	}

	public RequiringList<String> getUnlessTraitIds() {
		return this.unlessTraitIds;
	}

	public boolean hasRequiresConversationPartnerTraitIds() {
		return !getRequiresConversationPartnerTraitIds().isEmpty();
	}

	public RequiringList<String> getRequiresConversationPartnerTraitIds() {
		return this.requiresConversationPartnerTraitIds;
	}

	public boolean hasUnlessConversationPartnerTraitIds() {
		return !getUnlessConversationPartnerTraitIds().isEmpty();
	}

	public RequiringList<String> getUnlessConversationPartnerTraitIds() {
		return this.unlessConversationPartnerTraitIds;
	}

	public boolean hasRequiresBuffIds() {
		return !getRequiresBuffIds().isEmpty();
	}

	public RequiringList<String> getRequiresBuffIds() {
		return this.requiresBuffIds;
	}

	public boolean hasUnlessBuffIds() {
		return !getUnlessBuffIds().isEmpty();
	}

	public RequiringList<String> getUnlessBuffIds() {
		return this.unlessBuffIds;
	}

	public boolean hasRequiresConversationPartnerBuffIds() {
		return !getRequiresConversationPartnerBuffIds().isEmpty();
	}

	public RequiringList<String> getRequiresConversationPartnerBuffIds() {
		return this.requiresConversationPartnerBuffIds;
	}

	public boolean hasUnlessConversationPartnerBuffIds() {
		return !getUnlessConversationPartnerBuffIds().isEmpty();
	}

	public RequiringList<String> getUnlessConversationPartnerBuffIds() {
		return this.unlessConversationPartnerBuffIds;
	}

	private static DiaryTemplateManager.@Nullable DiaryEntryTemplateRequires //
			loadRequires(WrappedYaml yaml) {
		// Present only when a "requires" key exists; the name is resolved through
		// DiaryEntryTemplateRequires.lookup.
		if (yaml.containsKey("requires")) {
			return DiaryTemplateManager.DiaryEntryTemplateRequires
					.lookup(yaml.requireString("requires"));
		}
		else {
			return null;
		}
	}

	public DiaryTemplateManager.@Nullable DiaryEntryTemplateRequires getRequires() {
		return this.requires;
	}

	/**
	 * For callers that have already checked hasRequires; passes the null check to
	 * NullUtils.requireNonNull under the label "requires".
	 */
	public DiaryTemplateManager.DiaryEntryTemplateRequires requireRequires() {
		return NullUtils.requireNonNull("requires", getRequires());
	}

	public boolean hasRequires() {
		return getRequires() != null;
	}

	/**
	 * One variable assignment: a name and its expression, kept as unevaluated text.
	 */
	public static class DiaryEntryVariableSet {
		private final String variableName;
		private final String expression;

		public DiaryEntryVariableSet(String variableName, String expression) {
			this.variableName = variableName;
			this.expression = expression;
		}

		public String getVariableName() {
			return this.variableName;
		}

		public String getExpression() {
			return this.expression;
		}

		/**
		 * Builds one set per key in the map's keySet iteration order, fetching each value with
		 * require.
		 */
		public static RequiringList<DiaryEntryVariableSet> fromMap(
				StringStringMap map) {
			RequiringList<DiaryEntryVariableSet> result;
			result = new RequiringArrayList<DiaryEntryVariableSet>( //
					map.size());
			for (String key : map.keySet()) {
				result.add(new DiaryEntryVariableSet(key, map.require(key)));
			}
			return result;
		}
	}
}
