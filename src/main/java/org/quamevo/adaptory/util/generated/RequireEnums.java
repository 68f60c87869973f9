/*
 * Reads named constants out of a string-keyed map, one family of methods per supported type, each
 * built on a single strict reader that fetches the entry with requireString and converts it with
 * the type's static valueOf. The defaulting readers call containsKey first and fall back to the
 * caller's default only when the key is absent; a present but unconvertible value still throws.
 * The deprecated overloads accept a CommonWorldDatabases argument that none of them reads, and
 * either forward or repeat the same check. A last group turns an entry stored either as a List or
 * as a comma-separated String into a new RequiringList of constants, rejecting null or unknown
 * elements.
 */
package org.quamevo.adaptory.util.generated;

import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.characters.PawnBuffFunction;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.characters.PawnSpeedCategory;
import org.quamevo.adaptory.characters.RotatableSpineBoneValue;
import org.quamevo.adaptory.game.AutomationComparatorType;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.BuildingReplaceableTag;
import org.quamevo.adaptory.game.CharliMood;
import org.quamevo.adaptory.game.DragActionStrategy;
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.ElementPhase;
import org.quamevo.adaptory.game.ElementTag;
import org.quamevo.adaptory.game.GameEventContext;
import org.quamevo.adaptory.game.GameEventSelector;
import org.quamevo.adaptory.game.GameInitState;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.ItemRenderingAlgorithm;
import org.quamevo.adaptory.game.ItemTypePattern;
import org.quamevo.adaptory.game.ItemTypeTag;
import org.quamevo.adaptory.game.OutputMassDefinitionConversionType;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.OverlayIcon;
import org.quamevo.adaptory.game.PawnPattern;
import org.quamevo.adaptory.game.PipeNetworkType;
import org.quamevo.adaptory.game.RelevantPawnSpeedCategory;
import org.quamevo.adaptory.game.TargetSuppliedMassListInitialiser;
import org.quamevo.adaptory.game.ToolUsageTarget;
import org.quamevo.adaptory.game.TraitImpact;
import org.quamevo.adaptory.game.WikiContentGenerator;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldTilesSelector;
import org.quamevo.adaptory.game.goals.PawnStepType;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.tilesets.TextureFileSelectionAlgorithm;
import org.quamevo.adaptory.tilesets.TileSelectionAlgorithm;
import org.quamevo.adaptory.tilesets.TilesetSelectorType;
import org.quamevo.adaptory.util.DefinedComparator;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generation.BiomeGenerationAxis;

@NonNullByDefault
public interface RequireEnums extends RequiringMap<String, Object> {

	/**
	 * Strict reader and the only place where AutomationComparatorType values are converted; each
	 * overload below ends up here. The stored text goes to valueOf unchanged, so for an enum it
	 * must equal a constant name exactly, case included: text "abc" does not match a constant
	 * named ABC, and the IllegalArgumentException from valueOf reaches the caller uncaught.
	 */
	default AutomationComparatorType requireAutomationComparatorType(String key) {
		return AutomationComparatorType.valueOf(requireString(key));
	}

	/**
	 * The result is null only when the key is absent and def is null; a present key always goes
	 * through the strict reader, so a bad value throws rather than yielding def.
	 */
	default @Nullable AutomationComparatorType getAutomationComparatorType(String key,
			@Nullable AutomationComparatorType def) {
		if (containsKey(key)) {
			return requireAutomationComparatorType(key);
		}
		return def;
	}

	/**
	 * def is used only when containsKey is false, never as a fallback for a value that fails to
	 * convert.
	 */
	default AutomationComparatorType requireAutomationComparatorType(String key, AutomationComparatorType def) {
		if (containsKey(key)) {
			return requireAutomationComparatorType(key);
		}
		return def;
	}

	/**
	 * currentDatabase is never read; the call forwards to the two-argument getter, so any
	 * database, or null, gives the same result.
	 */
	@Deprecated
	default @Nullable AutomationComparatorType getAutomationComparatorType(String key,
			@Nullable AutomationComparatorType def, @Nullable CommonWorldDatabases currentDatabase) {
		return getAutomationComparatorType(key, def);
	}

	/**
	 * Ignores currentDatabase. This overload and requireAutomationComparatorType(key, def) both
	 * take a second reference argument of unrelated types, so a bare null literal there matches
	 * both and is a compile-time ambiguity; a cast picks one.
	 */
	@Deprecated
	default AutomationComparatorType requireAutomationComparatorType(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireAutomationComparatorType(key);
	}

	/**
	 * Repeats the containsKey check rather than calling requireAutomationComparatorType(key, def),
	 * so any change to the fallback rule there has to be copied here to keep the two alike.
	 */
	@Deprecated
	default AutomationComparatorType requireAutomationComparatorType(String key,
			@NonNull AutomationComparatorType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireAutomationComparatorType(key);
		}
		return def;
	}

	/**
	 * Parsing for BiomeGenerationAxis lives only here; the getter, the defaulting reader and the
	 * deprecated overloads all call this method, so a change to conversion reaches them all.
	 */
	default BiomeGenerationAxis requireBiomeGenerationAxis(String key) {
		return BiomeGenerationAxis.valueOf(requireString(key));
	}

	/**
	 * Example: with no entry for key and def null, the result is null; with an entry naming a
	 * valid constant, that constant is returned whatever def is.
	 */
	default @Nullable BiomeGenerationAxis getBiomeGenerationAxis(String key, @Nullable BiomeGenerationAxis def) {
		if (containsKey(key)) {
			return requireBiomeGenerationAxis(key);
		}
		return def;
	}

	default BiomeGenerationAxis requireBiomeGenerationAxis(String key,
			BiomeGenerationAxis def) {
		if (containsKey(key)) {
			return requireBiomeGenerationAxis(key);
		}
		return def;
	}

	/**
	 * Forwards to the two-argument getter; currentDatabase plays no part.
	 */
	@Deprecated
	default @Nullable BiomeGenerationAxis getBiomeGenerationAxis(String key, @Nullable BiomeGenerationAxis def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getBiomeGenerationAxis(key, def);
	}

	@Deprecated
	default BiomeGenerationAxis requireBiomeGenerationAxis(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireBiomeGenerationAxis(key);
	}

	@Deprecated
	default BiomeGenerationAxis requireBiomeGenerationAxis(String key,
			@NonNull BiomeGenerationAxis def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireBiomeGenerationAxis(key);
		}
		return def;
	}

	/**
	 * Only the valueOf step is added here; whatever requireString does for a missing or unsuitable
	 * entry happens first and reaches the caller unchanged.
	 */
	default BuildingLayer requireBuildingLayer(String key) {
		return BuildingLayer.valueOf(requireString(key));
	}

	default @Nullable BuildingLayer getBuildingLayer(String key, @Nullable BuildingLayer def) {
		if (containsKey(key)) {
			return requireBuildingLayer(key);
		}
		return def;
	}

	/**
	 * The choice rests on containsKey, not on the stored value, so a key that is present but names
	 * no BuildingLayer throws instead of returning def.
	 */
	default BuildingLayer requireBuildingLayer(String key, BuildingLayer def) {
		if (containsKey(key)) {
			return requireBuildingLayer(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable BuildingLayer getBuildingLayer(String key, @Nullable BuildingLayer def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getBuildingLayer(key, def);
	}

	/**
	 * Plain forward: the database argument takes no part in resolving the name.
	 */
	@Deprecated
	default BuildingLayer requireBuildingLayer(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireBuildingLayer(key);
	}

	@Deprecated
	default BuildingLayer requireBuildingLayer(String key,
			@NonNull BuildingLayer def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireBuildingLayer(key);
		}
		return def;
	}

	/**
	 * No trimming or case folding happens before valueOf, so stored text with surrounding spaces
	 * does not match even when the letters are right.
	 */
	default CardinalDirection requireCardinalDirection(String key) {
		return CardinalDirection.valueOf(requireString(key));
	}

	/**
	 * def is handed back as given, without any check, so a null def comes straight back when the
	 * key is absent.
	 */
	default @Nullable CardinalDirection getCardinalDirection(String key, @Nullable CardinalDirection def) {
		if (containsKey(key)) {
			return requireCardinalDirection(key);
		}
		return def;
	}

	default CardinalDirection requireCardinalDirection(String key, CardinalDirection def) {
		if (containsKey(key)) {
			return requireCardinalDirection(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable CardinalDirection getCardinalDirection(String key, @Nullable CardinalDirection def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getCardinalDirection(key, def);
	}

	@Deprecated
	default CardinalDirection requireCardinalDirection(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireCardinalDirection(key);
	}

	/**
	 * Same outcome as requireCardinalDirection(key, def): containsKey chooses between the strict
	 * reader and def, and currentDatabase is dropped.
	 */
	@Deprecated
	default CardinalDirection requireCardinalDirection(String key,
			@NonNull CardinalDirection def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireCardinalDirection(key);
		}
		return def;
	}

	/**
	 * This method keeps no cache; each call reads the map again, so a later change to the entry
	 * shows up on the next call.
	 */
	default CharliMood requireCharliMood(String key) {
		return CharliMood.valueOf(requireString(key));
	}

	/**
	 * A present key costs two map lookups: containsKey here, then requireString inside the strict
	 * reader.
	 */
	default @Nullable CharliMood getCharliMood(String key, @Nullable CharliMood def) {
		if (containsKey(key)) {
			return requireCharliMood(key);
		}
		return def;
	}

	default CharliMood requireCharliMood(String key, CharliMood def) {
		if (containsKey(key)) {
			return requireCharliMood(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable CharliMood getCharliMood(String key, @Nullable CharliMood def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getCharliMood(key, def);
	}

	/**
	 * Ignores currentDatabase and forwards to the one-argument reader, so it throws in exactly the
	 * same cases.
	 */
	@Deprecated
	default CharliMood requireCharliMood(String key, @Nullable CommonWorldDatabases currentDatabase) {
		return requireCharliMood(key);
	}

	@Deprecated
	default CharliMood requireCharliMood(String key,
			@NonNull CharliMood def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireCharliMood(key);
		}
		return def;
	}

	/**
	 * An empty stored string also throws, since no enum constant can have an empty name.
	 */
	default DefinedComparator requireDefinedComparator(String key) {
		return DefinedComparator.valueOf(requireString(key));
	}

	default @Nullable DefinedComparator getDefinedComparator(String key, @Nullable DefinedComparator def) {
		if (containsKey(key)) {
			return requireDefinedComparator(key);
		}
		return def;
	}

	/**
	 * def is non-null under the interface default, so null analysis flags a null argument here;
	 * getDefinedComparator is the overload for a fallback that may be null.
	 */
	default DefinedComparator requireDefinedComparator(String key, DefinedComparator def) {
		if (containsKey(key)) {
			return requireDefinedComparator(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable DefinedComparator getDefinedComparator(String key, @Nullable DefinedComparator def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getDefinedComparator(key, def);
	}

	@Deprecated
	default DefinedComparator requireDefinedComparator(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireDefinedComparator(key);
	}

	/**
	 * Repeats the body of the two-argument overload rather than calling it; changes must be made
	 * in both.
	 */
	@Deprecated
	default DefinedComparator requireDefinedComparator(String key,
			@NonNull DefinedComparator def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireDefinedComparator(key);
		}
		return def;
	}

	/**
	 * Each type resolves only its own names: text that names a constant of some other type, but no
	 * DragActionStrategy constant, makes valueOf throw here.
	 */
	default DragActionStrategy requireDragActionStrategy(String key) {
		return DragActionStrategy.valueOf(requireString(key));
	}

	/**
	 * A null result means only that the key was absent and def was null; a value that fails to
	 * parse never produces null here.
	 */
	default @Nullable DragActionStrategy getDragActionStrategy(String key, @Nullable DragActionStrategy def) {
		if (containsKey(key)) {
			return requireDragActionStrategy(key);
		}
		return def;
	}

	default DragActionStrategy requireDragActionStrategy(String key,
			DragActionStrategy def) {
		if (containsKey(key)) {
			return requireDragActionStrategy(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable DragActionStrategy getDragActionStrategy(String key, @Nullable DragActionStrategy def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getDragActionStrategy(key, def);
	}

	/**
	 * Same null-literal ambiguity with requireDragActionStrategy(key, def) as for the other
	 * deprecated single-database overloads; cast the null to choose.
	 */
	@Deprecated
	default DragActionStrategy requireDragActionStrategy(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireDragActionStrategy(key);
	}

	@Deprecated
	default DragActionStrategy requireDragActionStrategy(String key,
			@NonNull DragActionStrategy def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireDragActionStrategy(key);
		}
		return def;
	}

	/**
	 * Exceptions pass through unwrapped; for an enum, the valueOf message names the enum class and
	 * the rejected text but not the map key, so a caller wanting the key in the error has to catch
	 * and rethrow.
	 */
	default ElementPattern requireElementPattern(String key) {
		return ElementPattern.valueOf(requireString(key));
	}

	default @Nullable ElementPattern getElementPattern(String key, @Nullable ElementPattern def) {
		if (containsKey(key)) {
			return requireElementPattern(key);
		}
		return def;
	}

	/**
	 * The only path to def is an absent key.
	 */
	default ElementPattern requireElementPattern(String key, ElementPattern def) {
		if (containsKey(key)) {
			return requireElementPattern(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable ElementPattern getElementPattern(String key, @Nullable ElementPattern def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getElementPattern(key, def);
	}

	@Deprecated
	default ElementPattern requireElementPattern(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireElementPattern(key);
	}

	/**
	 * currentDatabase is unused; the logic matches requireElementPattern(key, def) line for line.
	 */
	@Deprecated
	default ElementPattern requireElementPattern(String key,
			@NonNull ElementPattern def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireElementPattern(key);
		}
		return def;
	}

	/**
	 * Callers can tell an absent entry from an invalid one: the defaulting readers return def only
	 * when the key is absent, while this reader throws on invalid text.
	 */
	default ElementPhase requireElementPhase(String key) {
		return ElementPhase.valueOf(requireString(key));
	}

	/**
	 * Delegates the whole conversion to the strict reader, so it accepts and rejects the same
	 * strings.
	 */
	default @Nullable ElementPhase getElementPhase(String key, @Nullable ElementPhase def) {
		if (containsKey(key)) {
			return requireElementPhase(key);
		}
		return def;
	}

	default ElementPhase requireElementPhase(String key, ElementPhase def) {
		if (containsKey(key)) {
			return requireElementPhase(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable ElementPhase getElementPhase(String key, @Nullable ElementPhase def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getElementPhase(key, def);
	}

	/**
	 * currentDatabase is unused; the result equals requireElementPhase(key).
	 */
	@Deprecated
	default ElementPhase requireElementPhase(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireElementPhase(key);
	}

	@Deprecated
	default ElementPhase requireElementPhase(String key,
			@NonNull ElementPhase def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireElementPhase(key);
		}
		return def;
	}

	/**
	 * Single-value reader; requireElementTagList parses the same names but also accepts a List or
	 * a comma-separated string, so "X,Y" fails here yet succeeds there when X and Y are both
	 * ElementTag constants.
	 */
	default ElementTag requireElementTag(String key) {
		return ElementTag.valueOf(requireString(key));
	}

	default @Nullable ElementTag getElementTag(String key, @Nullable ElementTag def) {
		if (containsKey(key)) {
			return requireElementTag(key);
		}
		return def;
	}

	/**
	 * Same containsKey gate as the getter, with a non-null def that keeps the result non-null.
	 */
	default ElementTag requireElementTag(String key, ElementTag def) {
		if (containsKey(key)) {
			return requireElementTag(key);
		}
		return def;
	}

	/**
	 * currentDatabase is not read; this forwards to getElementTag(key, def).
	 */
	@Deprecated
	default @Nullable ElementTag getElementTag(String key, @Nullable ElementTag def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getElementTag(key, def);
	}

	@Deprecated
	default ElementTag requireElementTag(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireElementTag(key);
	}

	@Deprecated
	default ElementTag requireElementTag(String key,
			@NonNull ElementTag def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireElementTag(key);
		}
		return def;
	}

	/**
	 * Nothing is cached, so reading the same key in a loop repeats both the map lookup and the
	 * name resolution on every pass.
	 */
	default GameEventContext requireGameEventContext(String key) {
		return GameEventContext.valueOf(requireString(key));
	}

	default @Nullable GameEventContext getGameEventContext(String key, @Nullable GameEventContext def) {
		if (containsKey(key)) {
			return requireGameEventContext(key);
		}
		return def;
	}

	/**
	 * Example: key absent and def = C gives C; key present with valid name N gives the constant N
	 * even though C was passed.
	 */
	default GameEventContext requireGameEventContext(String key,
			GameEventContext def) {
		if (containsKey(key)) {
			return requireGameEventContext(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable GameEventContext getGameEventContext(String key, @Nullable GameEventContext def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getGameEventContext(key, def);
	}

	/**
	 * Forwards to the one-argument reader; the extra argument is dropped.
	 */
	@Deprecated
	default GameEventContext requireGameEventContext(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireGameEventContext(key);
	}

	@Deprecated
	default GameEventContext requireGameEventContext(String key,
			@NonNull GameEventContext def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireGameEventContext(key);
		}
		return def;
	}

	/**
	 * The stored value must resolve to a GameEventSelector name; anything else throws from
	 * requireString or valueOf before a result exists.
	 */
	default GameEventSelector requireGameEventSelector(String key) {
		return GameEventSelector.valueOf(requireString(key));
	}

	/**
	 * With null as def this overload serves an optional setting: a null result can then only mean
	 * the key is absent.
	 */
	default @Nullable GameEventSelector getGameEventSelector(String key, @Nullable GameEventSelector def) {
		if (containsKey(key)) {
			return requireGameEventSelector(key);
		}
		return def;
	}

	default GameEventSelector requireGameEventSelector(String key, GameEventSelector def) {
		if (containsKey(key)) {
			return requireGameEventSelector(key);
		}
		return def;
	}

	/**
	 * Forwards to the two-argument getter; currentDatabase is ignored.
	 */
	@Deprecated
	default @Nullable GameEventSelector getGameEventSelector(String key, @Nullable GameEventSelector def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getGameEventSelector(key, def);
	}

	@Deprecated
	default GameEventSelector requireGameEventSelector(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireGameEventSelector(key);
	}

	@Deprecated
	default GameEventSelector requireGameEventSelector(String key,
			@NonNull GameEventSelector def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireGameEventSelector(key);
		}
		return def;
	}

	/**
	 * Strict reader for GameInitState; neither an absent key nor a bad value is handled here, both
	 * are left to requireString and valueOf.
	 */
	default GameInitState requireGameInitState(String key) {
		return GameInitState.valueOf(requireString(key));
	}

	default @Nullable GameInitState getGameInitState(String key, @Nullable GameInitState def) {
		if (containsKey(key)) {
			return requireGameInitState(key);
		}
		return def;
	}

	/**
	 * Behaves like getGameInitState except that def, and therefore the result, cannot be null.
	 */
	default GameInitState requireGameInitState(String key, GameInitState def) {
		if (containsKey(key)) {
			return requireGameInitState(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable GameInitState getGameInitState(String key, @Nullable GameInitState def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getGameInitState(key, def);
	}

	@Deprecated
	default GameInitState requireGameInitState(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireGameInitState(key);
	}

	/**
	 * The containsKey check is copied, not delegated, so it stays in step with the two-argument
	 * overload only by hand.
	 */
	@Deprecated
	default GameInitState requireGameInitState(String key,
			@NonNull GameInitState def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireGameInitState(key);
		}
		return def;
	}

	/**
	 * An entry that is present but maps to something requireString will not treat as text fails
	 * there, before valueOf is reached.
	 */
	default InputMassStrategy requireInputMassStrategy(String key) {
		return InputMassStrategy.valueOf(requireString(key));
	}

	default @Nullable InputMassStrategy getInputMassStrategy(String key, @Nullable InputMassStrategy def) {
		if (containsKey(key)) {
			return requireInputMassStrategy(key);
		}
		return def;
	}

	/**
	 * Example: an absent key with def D returns D; a present key with text that names no
	 * InputMassStrategy throws and D is never used.
	 */
	default InputMassStrategy requireInputMassStrategy(String key,
			InputMassStrategy def) {
		if (containsKey(key)) {
			return requireInputMassStrategy(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable InputMassStrategy getInputMassStrategy(String key, @Nullable InputMassStrategy def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getInputMassStrategy(key, def);
	}

	/**
	 * Drops currentDatabase and calls requireInputMassStrategy(key).
	 */
	@Deprecated
	default InputMassStrategy requireInputMassStrategy(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireInputMassStrategy(key);
	}

	@Deprecated
	default InputMassStrategy requireInputMassStrategy(String key,
			@NonNull InputMassStrategy def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireInputMassStrategy(key);
		}
		return def;
	}

	/**
	 * Conversion point for ItemRenderingAlgorithm; the other overloads reach this method and do no
	 * parsing of their own.
	 */
	default ItemRenderingAlgorithm requireItemRenderingAlgorithm(String key) {
		return ItemRenderingAlgorithm.valueOf(requireString(key));
	}

	/**
	 * Present but invalid text throws here too; only absence leads to def.
	 */
	default @Nullable ItemRenderingAlgorithm getItemRenderingAlgorithm(String key,
			@Nullable ItemRenderingAlgorithm def) {
		if (containsKey(key)) {
			return requireItemRenderingAlgorithm(key);
		}
		return def;
	}

	default ItemRenderingAlgorithm requireItemRenderingAlgorithm(String key, ItemRenderingAlgorithm def) {
		if (containsKey(key)) {
			return requireItemRenderingAlgorithm(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable ItemRenderingAlgorithm getItemRenderingAlgorithm(String key,
			@Nullable ItemRenderingAlgorithm def, @Nullable CommonWorldDatabases currentDatabase) {
		return getItemRenderingAlgorithm(key, def);
	}

	@Deprecated
	default ItemRenderingAlgorithm requireItemRenderingAlgorithm(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireItemRenderingAlgorithm(key);
	}

	/**
	 * Same fallback rule as requireItemRenderingAlgorithm(key, def), with currentDatabase ignored.
	 */
	@Deprecated
	default ItemRenderingAlgorithm requireItemRenderingAlgorithm(String key,
			@NonNull ItemRenderingAlgorithm def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireItemRenderingAlgorithm(key);
		}
		return def;
	}

	/**
	 * valueOf matches the whole string, so a longer text that merely starts with a constant name
	 * is rejected.
	 */
	default ItemTypePattern requireItemTypePattern(String key) {
		return ItemTypePattern.valueOf(requireString(key));
	}

	default @Nullable ItemTypePattern getItemTypePattern(String key, @Nullable ItemTypePattern def) {
		if (containsKey(key)) {
			return requireItemTypePattern(key);
		}
		return def;
	}

	/**
	 * def is returned by reference; no copy or validation is made.
	 */
	default ItemTypePattern requireItemTypePattern(String key, ItemTypePattern def) {
		if (containsKey(key)) {
			return requireItemTypePattern(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable ItemTypePattern getItemTypePattern(String key, @Nullable ItemTypePattern def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getItemTypePattern(key, def);
	}

	/**
	 * Forwards to the one-argument reader without reading currentDatabase.
	 */
	@Deprecated
	default ItemTypePattern requireItemTypePattern(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireItemTypePattern(key);
	}

	@Deprecated
	default ItemTypePattern requireItemTypePattern(String key,
			@NonNull ItemTypePattern def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireItemTypePattern(key);
		}
		return def;
	}

	/**
	 * Single ItemTypeTag; for several tags in one entry use requireItemTypeTagList, which splits
	 * on commas.
	 */
	default ItemTypeTag requireItemTypeTag(String key) {
		return ItemTypeTag.valueOf(requireString(key));
	}

	default @Nullable ItemTypeTag getItemTypeTag(String key, @Nullable ItemTypeTag def) {
		if (containsKey(key)) {
			return requireItemTypeTag(key);
		}
		return def;
	}

	/**
	 * A present key whose value is a comma-separated list throws here, because the full text is
	 * not one constant name.
	 */
	default ItemTypeTag requireItemTypeTag(String key, ItemTypeTag def) {
		if (containsKey(key)) {
			return requireItemTypeTag(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable ItemTypeTag getItemTypeTag(String key, @Nullable ItemTypeTag def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getItemTypeTag(key, def);
	}

	@Deprecated
	default ItemTypeTag requireItemTypeTag(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireItemTypeTag(key);
	}

	/**
	 * Repeats the containsKey check inline; keep it matching requireItemTypeTag(key, def).
	 */
	@Deprecated
	default ItemTypeTag requireItemTypeTag(String key,
			@NonNull ItemTypeTag def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireItemTypeTag(key);
		}
		return def;
	}

	/**
	 * The Layers type sits in the root package, but it is read the same way as the others: name
	 * text in, valueOf result out.
	 */
	default Layers requireLayers(String key) {
		return Layers.valueOf(requireString(key));
	}

	/**
	 * A present key never falls back to def, even when its text is blank.
	 */
	default @Nullable Layers getLayers(String key, @Nullable Layers def) {
		if (containsKey(key)) {
			return requireLayers(key);
		}
		return def;
	}

	default Layers requireLayers(String key, Layers def) {
		if (containsKey(key)) {
			return requireLayers(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable Layers getLayers(String key, @Nullable Layers def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getLayers(key, def);
	}

	/**
	 * Single-database overload; a bare null as the second argument is ambiguous with
	 * requireLayers(key, def), so cast it.
	 */
	@Deprecated
	default Layers requireLayers(String key, @Nullable CommonWorldDatabases currentDatabase) {
		return requireLayers(key);
	}

	@Deprecated
	default Layers requireLayers(String key, @NonNull Layers def,
			@Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireLayers(key);
		}
		return def;
	}

	/**
	 * The strict reader for this conversion type; the defaulting overloads call it only after
	 * containsKey reports the key present.
	 */
	default OutputMassDefinitionConversionType requireOutputMassDefinitionConversionType(String key) {
		return OutputMassDefinitionConversionType.valueOf(requireString(key));
	}

	default @Nullable OutputMassDefinitionConversionType getOutputMassDefinitionConversionType(String key,
			@Nullable OutputMassDefinitionConversionType def) {
		if (containsKey(key)) {
			return requireOutputMassDefinitionConversionType(key);
		}
		return def;
	}

	/**
	 * containsKey decides, so an entry stored with an empty value is still parsed and throws
	 * instead of returning def.
	 */
	default OutputMassDefinitionConversionType requireOutputMassDefinitionConversionType(String key,
			OutputMassDefinitionConversionType def) {
		if (containsKey(key)) {
			return requireOutputMassDefinitionConversionType(key);
		}
		return def;
	}

	/**
	 * Forwards to the two-argument getter; currentDatabase is ignored.
	 */
	@Deprecated
	default @Nullable OutputMassDefinitionConversionType getOutputMassDefinitionConversionType(String key,
			@Nullable OutputMassDefinitionConversionType def, @Nullable CommonWorldDatabases currentDatabase) {
		return getOutputMassDefinitionConversionType(key, def);
	}

	@Deprecated
	default OutputMassDefinitionConversionType requireOutputMassDefinitionConversionType(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireOutputMassDefinitionConversionType(key);
	}

	@Deprecated
	default OutputMassDefinitionConversionType requireOutputMassDefinitionConversionType(String key,
			@NonNull OutputMassDefinitionConversionType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireOutputMassDefinitionConversionType(key);
		}
		return def;
	}

	/**
	 * Distinct from OutputMassDefinitionConversionType and InputMassStrategy; each has its own
	 * reader, so a name valid for one of them may not be valid here.
	 */
	default OutputMassStrategy requireOutputMassStrategy(String key) {
		return OutputMassStrategy.valueOf(requireString(key));
	}

	default @Nullable OutputMassStrategy getOutputMassStrategy(String key, @Nullable OutputMassStrategy def) {
		if (containsKey(key)) {
			return requireOutputMassStrategy(key);
		}
		return def;
	}

	/**
	 * Returns def only for an absent key; every other path goes through valueOf.
	 */
	default OutputMassStrategy requireOutputMassStrategy(String key,
			OutputMassStrategy def) {
		if (containsKey(key)) {
			return requireOutputMassStrategy(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable OutputMassStrategy getOutputMassStrategy(String key, @Nullable OutputMassStrategy def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getOutputMassStrategy(key, def);
	}

	@Deprecated
	default OutputMassStrategy requireOutputMassStrategy(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireOutputMassStrategy(key);
	}

	/**
	 * Same result as requireOutputMassStrategy(key, def) for any currentDatabase.
	 */
	@Deprecated
	default OutputMassStrategy requireOutputMassStrategy(String key,
			@NonNull OutputMassStrategy def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireOutputMassStrategy(key);
		}
		return def;
	}

	/**
	 * The exception from valueOf, if any, is the caller's to handle; nothing here logs or
	 * recovers.
	 */
	default OverlayIcon requireOverlayIcon(String key) {
		return OverlayIcon.valueOf(requireString(key));
	}

	/**
	 * Nullable getter; the returned null carries no reason, only that the key was absent and def
	 * was null.
	 */
	default @Nullable OverlayIcon getOverlayIcon(String key, @Nullable OverlayIcon def) {
		if (containsKey(key)) {
			return requireOverlayIcon(key);
		}
		return def;
	}

	default OverlayIcon requireOverlayIcon(String key, OverlayIcon def) {
		if (containsKey(key)) {
			return requireOverlayIcon(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable OverlayIcon getOverlayIcon(String key, @Nullable OverlayIcon def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getOverlayIcon(key, def);
	}

	/**
	 * Drops currentDatabase and forwards.
	 */
	@Deprecated
	default OverlayIcon requireOverlayIcon(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireOverlayIcon(key);
	}

	@Deprecated
	default OverlayIcon requireOverlayIcon(String key,
			@NonNull OverlayIcon def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireOverlayIcon(key);
		}
		return def;
	}

	/**
	 * Converts the stored name to a PawnBuffFunction; every PawnBuffFunction overload routes
	 * through here.
	 */
	default PawnBuffFunction requirePawnBuffFunction(String key) {
		return PawnBuffFunction.valueOf(requireString(key));
	}

	default @Nullable PawnBuffFunction getPawnBuffFunction(String key, @Nullable PawnBuffFunction def) {
		if (containsKey(key)) {
			return requirePawnBuffFunction(key);
		}
		return def;
	}

	/**
	 * Non-null def gives a non-null result; a present key ignores def completely.
	 */
	default PawnBuffFunction requirePawnBuffFunction(String key,
			PawnBuffFunction def) {
		if (containsKey(key)) {
			return requirePawnBuffFunction(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable PawnBuffFunction getPawnBuffFunction(String key, @Nullable PawnBuffFunction def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getPawnBuffFunction(key, def);
	}

	/**
	 * currentDatabase is not read; this is requirePawnBuffFunction(key) under another signature.
	 */
	@Deprecated
	default PawnBuffFunction requirePawnBuffFunction(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requirePawnBuffFunction(key);
	}

	@Deprecated
	default PawnBuffFunction requirePawnBuffFunction(String key,
			@NonNull PawnBuffFunction def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requirePawnBuffFunction(key);
		}
		return def;
	}

	/**
	 * Case matters: text that matches a PawnPattern name except for letter case throws.
	 */
	default PawnPattern requirePawnPattern(String key) {
		return PawnPattern.valueOf(requireString(key));
	}

	default @Nullable PawnPattern getPawnPattern(String key, @Nullable PawnPattern def) {
		if (containsKey(key)) {
			return requirePawnPattern(key);
		}
		return def;
	}

	/**
	 * One containsKey call, then either the strict reader or def.
	 */
	default PawnPattern requirePawnPattern(String key, PawnPattern def) {
		if (containsKey(key)) {
			return requirePawnPattern(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable PawnPattern getPawnPattern(String key, @Nullable PawnPattern def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getPawnPattern(key, def);
	}

	@Deprecated
	default PawnPattern requirePawnPattern(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requirePawnPattern(key);
	}

	/**
	 * The fallback logic is written out again rather than delegated; keep it in step with
	 * requirePawnPattern(key, def).
	 */
	@Deprecated
	default PawnPattern requirePawnPattern(String key,
			@NonNull PawnPattern def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requirePawnPattern(key);
		}
		return def;
	}

	/**
	 * PawnSpeed and PawnSpeedCategory are parsed by separate readers, so a stored name must belong
	 * to the type being asked for.
	 */
	default PawnSpeed requirePawnSpeed(String key) {
		return PawnSpeed.valueOf(requireString(key));
	}

	/**
	 * def may be null here and is returned as is when the key is missing.
	 */
	default @Nullable PawnSpeed getPawnSpeed(String key, @Nullable PawnSpeed def) {
		if (containsKey(key)) {
			return requirePawnSpeed(key);
		}
		return def;
	}

	default PawnSpeed requirePawnSpeed(String key, PawnSpeed def) {
		if (containsKey(key)) {
			return requirePawnSpeed(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable PawnSpeed getPawnSpeed(String key, @Nullable PawnSpeed def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getPawnSpeed(key, def);
	}

	/**
	 * Forwards to the one-argument reader; the database argument has no effect.
	 */
	@Deprecated
	default PawnSpeed requirePawnSpeed(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requirePawnSpeed(key);
	}

	@Deprecated
	default PawnSpeed requirePawnSpeed(String key,
			@NonNull PawnSpeed def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requirePawnSpeed(key);
		}
		return def;
	}

	/**
	 * Strict reader for PawnSpeedCategory; a missing entry is left to requireString to report.
	 */
	default PawnSpeedCategory requirePawnSpeedCategory(String key) {
		return PawnSpeedCategory.valueOf(requireString(key));
	}

	default @Nullable PawnSpeedCategory getPawnSpeedCategory(String key, @Nullable PawnSpeedCategory def) {
		if (containsKey(key)) {
			return requirePawnSpeedCategory(key);
		}
		return def;
	}

	/**
	 * Example: key absent with def K returns K; key present with an unknown name throws, K unused.
	 */
	default PawnSpeedCategory requirePawnSpeedCategory(String key, PawnSpeedCategory def) {
		if (containsKey(key)) {
			return requirePawnSpeedCategory(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable PawnSpeedCategory getPawnSpeedCategory(String key, @Nullable PawnSpeedCategory def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getPawnSpeedCategory(key, def);
	}

	@Deprecated
	default PawnSpeedCategory requirePawnSpeedCategory(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requirePawnSpeedCategory(key);
	}

	/**
	 * Same behaviour as the two-argument overload; currentDatabase is ignored.
	 */
	@Deprecated
	default PawnSpeedCategory requirePawnSpeedCategory(String key,
			@NonNull PawnSpeedCategory def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requirePawnSpeedCategory(key);
		}
		return def;
	}

	/**
	 * The single place where PawnStepType names are resolved; the defaulting and deprecated
	 * variants all come back here.
	 */
	default PawnStepType requirePawnStepType(String key) {
		return PawnStepType.valueOf(requireString(key));
	}

	default @Nullable PawnStepType getPawnStepType(String key, @Nullable PawnStepType def) {
		if (containsKey(key)) {
			return requirePawnStepType(key);
		}
		return def;
	}

	/**
	 * A present key never yields def, however odd its value.
	 */
	default PawnStepType requirePawnStepType(String key, PawnStepType def) {
		if (containsKey(key)) {
			return requirePawnStepType(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable PawnStepType getPawnStepType(String key, @Nullable PawnStepType def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getPawnStepType(key, def);
	}

	/**
	 * currentDatabase is dropped before the call.
	 */
	@Deprecated
	default PawnStepType requirePawnStepType(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requirePawnStepType(key);
	}

	@Deprecated
	default PawnStepType requirePawnStepType(String key,
			@NonNull PawnStepType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requirePawnStepType(key);
		}
		return def;
	}

	/**
	 * Text with a trailing newline or space does not match, since valueOf compares the whole
	 * string.
	 */
	default PipeNetworkType requirePipeNetworkType(String key) {
		return PipeNetworkType.valueOf(requireString(key));
	}

	/**
	 * Returns null only through def; a present key always gives a constant or throws.
	 */
	default @Nullable PipeNetworkType getPipeNetworkType(String key, @Nullable PipeNetworkType def) {
		if (containsKey(key)) {
			return requirePipeNetworkType(key);
		}
		return def;
	}

	default PipeNetworkType requirePipeNetworkType(String key, PipeNetworkType def) {
		if (containsKey(key)) {
			return requirePipeNetworkType(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable PipeNetworkType getPipeNetworkType(String key, @Nullable PipeNetworkType def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getPipeNetworkType(key, def);
	}

	@Deprecated
	default PipeNetworkType requirePipeNetworkType(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requirePipeNetworkType(key);
	}

	/**
	 * Inline copy of the containsKey fallback; it must be kept matching
	 * requirePipeNetworkType(key, def).
	 */
	@Deprecated
	default PipeNetworkType requirePipeNetworkType(String key,
			@NonNull PipeNetworkType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requirePipeNetworkType(key);
		}
		return def;
	}

	/**
	 * Distinct from PawnSpeedCategory; each type needs names of its own constants.
	 */
	default RelevantPawnSpeedCategory requireRelevantPawnSpeedCategory(String key) {
		return RelevantPawnSpeedCategory.valueOf(requireString(key));
	}

	/**
	 * Same containsKey gate as the other getters; def may be null.
	 */
	default @Nullable RelevantPawnSpeedCategory getRelevantPawnSpeedCategory(String key,
			@Nullable RelevantPawnSpeedCategory def) {
		if (containsKey(key)) {
			return requireRelevantPawnSpeedCategory(key);
		}
		return def;
	}

	default RelevantPawnSpeedCategory requireRelevantPawnSpeedCategory(String key, RelevantPawnSpeedCategory def) {
		if (containsKey(key)) {
			return requireRelevantPawnSpeedCategory(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable RelevantPawnSpeedCategory getRelevantPawnSpeedCategory(String key,
			@Nullable RelevantPawnSpeedCategory def, @Nullable CommonWorldDatabases currentDatabase) {
		return getRelevantPawnSpeedCategory(key, def);
	}

	/**
	 * Forwards to requireRelevantPawnSpeedCategory(key) without using currentDatabase.
	 */
	@Deprecated
	default RelevantPawnSpeedCategory requireRelevantPawnSpeedCategory(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireRelevantPawnSpeedCategory(key);
	}

	@Deprecated
	default RelevantPawnSpeedCategory requireRelevantPawnSpeedCategory(String key,
			@NonNull RelevantPawnSpeedCategory def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireRelevantPawnSpeedCategory(key);
		}
		return def;
	}

	/**
	 * valueOf is given exactly what requireString returns; no mapping from alternative spellings
	 * is done.
	 */
	default RotatableSpineBoneValue requireRotatableSpineBoneValue(String key) {
		return RotatableSpineBoneValue.valueOf(requireString(key));
	}

	default @Nullable RotatableSpineBoneValue getRotatableSpineBoneValue(String key,
			@Nullable RotatableSpineBoneValue def) {
		if (containsKey(key)) {
			return requireRotatableSpineBoneValue(key);
		}
		return def;
	}

	/**
	 * Present key means strict parsing; def is only for absence.
	 */
	default RotatableSpineBoneValue requireRotatableSpineBoneValue(String key, RotatableSpineBoneValue def) {
		if (containsKey(key)) {
			return requireRotatableSpineBoneValue(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable RotatableSpineBoneValue getRotatableSpineBoneValue(String key,
			@Nullable RotatableSpineBoneValue def, @Nullable CommonWorldDatabases currentDatabase) {
		return getRotatableSpineBoneValue(key, def);
	}

	@Deprecated
	default RotatableSpineBoneValue requireRotatableSpineBoneValue(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireRotatableSpineBoneValue(key);
	}

	/**
	 * currentDatabase is not read; the logic repeats requireRotatableSpineBoneValue(key, def).
	 */
	@Deprecated
	default RotatableSpineBoneValue requireRotatableSpineBoneValue(String key,
			@NonNull RotatableSpineBoneValue def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireRotatableSpineBoneValue(key);
		}
		return def;
	}

	/**
	 * Resolves a TargetSuppliedMassListInitialiser name; the returned constant is what callers
	 * use, and nothing here checks it further.
	 */
	default TargetSuppliedMassListInitialiser requireTargetSuppliedMassListInitialiser(String key) {
		return TargetSuppliedMassListInitialiser.valueOf(requireString(key));
	}

	/**
	 * def comes back unchanged when the key is absent, null included.
	 */
	default @Nullable TargetSuppliedMassListInitialiser getTargetSuppliedMassListInitialiser(String key,
			@Nullable TargetSuppliedMassListInitialiser def) {
		if (containsKey(key)) {
			return requireTargetSuppliedMassListInitialiser(key);
		}
		return def;
	}

	default TargetSuppliedMassListInitialiser requireTargetSuppliedMassListInitialiser(String key,
			TargetSuppliedMassListInitialiser def) {
		if (containsKey(key)) {
			return requireTargetSuppliedMassListInitialiser(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable TargetSuppliedMassListInitialiser getTargetSuppliedMassListInitialiser(String key,
			@Nullable TargetSuppliedMassListInitialiser def, @Nullable CommonWorldDatabases currentDatabase) {
		return getTargetSuppliedMassListInitialiser(key, def);
	}

	/**
	 * Single-database overload; passing a bare null second argument is ambiguous with the def
	 * overload, so cast it.
	 */
	@Deprecated
	default TargetSuppliedMassListInitialiser requireTargetSuppliedMassListInitialiser(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireTargetSuppliedMassListInitialiser(key);
	}

	@Deprecated
	default TargetSuppliedMassListInitialiser requireTargetSuppliedMassListInitialiser(String key,
			@NonNull TargetSuppliedMassListInitialiser def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireTargetSuppliedMassListInitialiser(key);
		}
		return def;
	}

	/**
	 * Strict reader; its failure modes are those of requireString and valueOf, unchanged.
	 */
	default TextureFileSelectionAlgorithm requireTextureFileSelectionAlgorithm(String key) {
		return TextureFileSelectionAlgorithm.valueOf(requireString(key));
	}

	default @Nullable TextureFileSelectionAlgorithm getTextureFileSelectionAlgorithm(String key,
			@Nullable TextureFileSelectionAlgorithm def) {
		if (containsKey(key)) {
			return requireTextureFileSelectionAlgorithm(key);
		}
		return def;
	}

	/**
	 * A present key whose text fails to convert throws; it does not fall back to def.
	 */
	default TextureFileSelectionAlgorithm requireTextureFileSelectionAlgorithm(String key,
			TextureFileSelectionAlgorithm def) {
		if (containsKey(key)) {
			return requireTextureFileSelectionAlgorithm(key);
		}
		return def;
	}

	/**
	 * Forwards to the two-argument getter and ignores currentDatabase.
	 */
	@Deprecated
	default @Nullable TextureFileSelectionAlgorithm getTextureFileSelectionAlgorithm(String key,
			@Nullable TextureFileSelectionAlgorithm def, @Nullable CommonWorldDatabases currentDatabase) {
		return getTextureFileSelectionAlgorithm(key, def);
	}

	@Deprecated
	default TextureFileSelectionAlgorithm requireTextureFileSelectionAlgorithm(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireTextureFileSelectionAlgorithm(key);
	}

	@Deprecated
	default TextureFileSelectionAlgorithm requireTextureFileSelectionAlgorithm(String key,
			@NonNull TextureFileSelectionAlgorithm def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireTextureFileSelectionAlgorithm(key);
		}
		return def;
	}

	/**
	 * TileSelectionAlgorithm and TextureFileSelectionAlgorithm have separate readers, so names
	 * cannot be mixed between them.
	 */
	default TileSelectionAlgorithm requireTileSelectionAlgorithm(String key) {
		return TileSelectionAlgorithm.valueOf(requireString(key));
	}

	default @Nullable TileSelectionAlgorithm getTileSelectionAlgorithm(String key,
			@Nullable TileSelectionAlgorithm def) {
		if (containsKey(key)) {
			return requireTileSelectionAlgorithm(key);
		}
		return def;
	}

	/**
	 * Two map accesses when present: containsKey here and the lookup inside the strict reader.
	 */
	default TileSelectionAlgorithm requireTileSelectionAlgorithm(String key,
			TileSelectionAlgorithm def) {
		if (containsKey(key)) {
			return requireTileSelectionAlgorithm(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable TileSelectionAlgorithm getTileSelectionAlgorithm(String key,
			@Nullable TileSelectionAlgorithm def, @Nullable CommonWorldDatabases currentDatabase) {
		return getTileSelectionAlgorithm(key, def);
	}

	@Deprecated
	default TileSelectionAlgorithm requireTileSelectionAlgorithm(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireTileSelectionAlgorithm(key);
	}

	/**
	 * Same result as requireTileSelectionAlgorithm(key, def); currentDatabase is unused.
	 */
	@Deprecated
	default TileSelectionAlgorithm requireTileSelectionAlgorithm(String key,
			@NonNull TileSelectionAlgorithm def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireTileSelectionAlgorithm(key);
		}
		return def;
	}

	/**
	 * Strict reader for TilesetSelectorType; all of its overloads call this method.
	 */
	default TilesetSelectorType requireTilesetSelectorType(String key) {
		return TilesetSelectorType.valueOf(requireString(key));
	}

	default @Nullable TilesetSelectorType getTilesetSelectorType(String key,
			@Nullable TilesetSelectorType def) {
		if (containsKey(key)) {
			return requireTilesetSelectorType(key);
		}
		return def;
	}

	/**
	 * def must be non-null; use getTilesetSelectorType when the fallback may be null.
	 */
	default TilesetSelectorType requireTilesetSelectorType(String key, TilesetSelectorType def) {
		if (containsKey(key)) {
			return requireTilesetSelectorType(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable TilesetSelectorType getTilesetSelectorType(String key,
			@Nullable TilesetSelectorType def, @Nullable CommonWorldDatabases currentDatabase) {
		return getTilesetSelectorType(key, def);
	}

	/**
	 * Forwards without reading currentDatabase.
	 */
	@Deprecated
	default TilesetSelectorType requireTilesetSelectorType(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireTilesetSelectorType(key);
	}

	@Deprecated
	default TilesetSelectorType requireTilesetSelectorType(String key,
			@NonNull TilesetSelectorType def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireTilesetSelectorType(key);
		}
		return def;
	}

	/**
	 * Text must equal a ToolUsageTarget constant name exactly; partial or padded names throw.
	 */
	default ToolUsageTarget requireToolUsageTarget(String key) {
		return ToolUsageTarget.valueOf(requireString(key));
	}

	default @Nullable ToolUsageTarget getToolUsageTarget(String key, @Nullable ToolUsageTarget def) {
		if (containsKey(key)) {
			return requireToolUsageTarget(key);
		}
		return def;
	}

	/**
	 * Example: absent key with def T gives T; a present valid name N gives N regardless of T.
	 */
	default ToolUsageTarget requireToolUsageTarget(String key, ToolUsageTarget def) {
		if (containsKey(key)) {
			return requireToolUsageTarget(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable ToolUsageTarget getToolUsageTarget(String key, @Nullable ToolUsageTarget def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getToolUsageTarget(key, def);
	}

	@Deprecated
	default ToolUsageTarget requireToolUsageTarget(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireToolUsageTarget(key);
	}

	/**
	 * Copy of the two-argument fallback; currentDatabase is not used.
	 */
	@Deprecated
	default ToolUsageTarget requireToolUsageTarget(String key,
			@NonNull ToolUsageTarget def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireToolUsageTarget(key);
		}
		return def;
	}

	/**
	 * Each call parses afresh, so the result always reflects the current map entry.
	 */
	default TraitImpact requireTraitImpact(String key) {
		return TraitImpact.valueOf(requireString(key));
	}

	/**
	 * Nullable getter; only absence combined with a null def yields null.
	 */
	default @Nullable TraitImpact getTraitImpact(String key, @Nullable TraitImpact def) {
		if (containsKey(key)) {
			return requireTraitImpact(key);
		}
		return def;
	}

	default TraitImpact requireTraitImpact(String key, TraitImpact def) {
		if (containsKey(key)) {
			return requireTraitImpact(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable TraitImpact getTraitImpact(String key, @Nullable TraitImpact def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getTraitImpact(key, def);
	}

	/**
	 * Drops currentDatabase and calls requireTraitImpact(key).
	 */
	@Deprecated
	default TraitImpact requireTraitImpact(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireTraitImpact(key);
	}

	@Deprecated
	default TraitImpact requireTraitImpact(String key,
			@NonNull TraitImpact def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireTraitImpact(key);
		}
		return def;
	}

	/**
	 * Strict reader for WikiContentGenerator; invalid text surfaces as the valueOf exception.
	 */
	default WikiContentGenerator requireWikiContentGenerator(String key) {
		return WikiContentGenerator.valueOf(requireString(key));
	}

	default @Nullable WikiContentGenerator getWikiContentGenerator(String key,
			@Nullable WikiContentGenerator def) {
		if (containsKey(key)) {
			return requireWikiContentGenerator(key);
		}
		return def;
	}

	/**
	 * Present key goes to the strict reader; def covers only the absent case.
	 */
	default WikiContentGenerator requireWikiContentGenerator(String key,
			WikiContentGenerator def) {
		if (containsKey(key)) {
			return requireWikiContentGenerator(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable WikiContentGenerator getWikiContentGenerator(String key,
			@Nullable WikiContentGenerator def, @Nullable CommonWorldDatabases currentDatabase) {
		return getWikiContentGenerator(key, def);
	}

	@Deprecated
	default WikiContentGenerator requireWikiContentGenerator(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireWikiContentGenerator(key);
	}

	/**
	 * Kept identical in logic to requireWikiContentGenerator(key, def); currentDatabase is unused.
	 */
	@Deprecated
	default WikiContentGenerator requireWikiContentGenerator(String key,
			@NonNull WikiContentGenerator def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireWikiContentGenerator(key);
		}
		return def;
	}

	/**
	 * Single WorldAction; requireWorldActionList reads a list of them from the same kind of entry.
	 */
	default WorldAction requireWorldAction(String key) {
		return WorldAction.valueOf(requireString(key));
	}

	default @Nullable WorldAction getWorldAction(String key, @Nullable WorldAction def) {
		if (containsKey(key)) {
			return requireWorldAction(key);
		}
		return def;
	}

	/**
	 * A present comma-separated value throws here, because the whole text is taken as one name.
	 */
	default WorldAction requireWorldAction(String key, WorldAction def) {
		if (containsKey(key)) {
			return requireWorldAction(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable WorldAction getWorldAction(String key, @Nullable WorldAction def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getWorldAction(key, def);
	}

	/**
	 * Forwards to the one-argument reader; the extra argument is ignored.
	 */
	@Deprecated
	default WorldAction requireWorldAction(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireWorldAction(key);
	}

	@Deprecated
	default WorldAction requireWorldAction(String key,
			@NonNull WorldAction def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireWorldAction(key);
		}
		return def;
	}

	/**
	 * Strict reader for WorldStat; conversion happens only here.
	 */
	default WorldStat requireWorldStat(String key) {
		return WorldStat.valueOf(requireString(key));
	}

	default @Nullable WorldStat getWorldStat(String key, @Nullable WorldStat def) {
		if (containsKey(key)) {
			return requireWorldStat(key);
		}
		return def;
	}

	/**
	 * def is returned only when containsKey reports the key absent.
	 */
	default WorldStat requireWorldStat(String key, WorldStat def) {
		if (containsKey(key)) {
			return requireWorldStat(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable WorldStat getWorldStat(String key, @Nullable WorldStat def,
			@Nullable CommonWorldDatabases currentDatabase) {
		return getWorldStat(key, def);
	}

	/**
	 * currentDatabase has no effect; same as requireWorldStat(key).
	 */
	@Deprecated
	default WorldStat requireWorldStat(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireWorldStat(key);
	}

	@Deprecated
	default WorldStat requireWorldStat(String key,
			@NonNull WorldStat def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireWorldStat(key);
		}
		return def;
	}

	/**
	 * Last single-value reader; like the others it hands the stored text straight to valueOf.
	 */
	default WorldTilesSelector requireWorldTilesSelector(String key) {
		return WorldTilesSelector.valueOf(requireString(key));
	}

	/**
	 * A null def can come back unchanged when the key is missing.
	 */
	default @Nullable WorldTilesSelector getWorldTilesSelector(String key,
			@Nullable WorldTilesSelector def) {
		if (containsKey(key)) {
			return requireWorldTilesSelector(key);
		}
		return def;
	}

	default WorldTilesSelector requireWorldTilesSelector(String key,
			WorldTilesSelector def) {
		if (containsKey(key)) {
			return requireWorldTilesSelector(key);
		}
		return def;
	}

	@Deprecated
	default @Nullable WorldTilesSelector getWorldTilesSelector(String key,
			@Nullable WorldTilesSelector def, @Nullable CommonWorldDatabases currentDatabase) {
		return getWorldTilesSelector(key, def);
	}

	@Deprecated
	default WorldTilesSelector requireWorldTilesSelector(String key,
			@Nullable CommonWorldDatabases currentDatabase) {
		return requireWorldTilesSelector(key);
	}

	/**
	 * Inline fallback identical to requireWorldTilesSelector(key, def); currentDatabase is not
	 * read.
	 */
	@Deprecated
	default WorldTilesSelector requireWorldTilesSelector(String key,
			@NonNull WorldTilesSelector def, @Nullable CommonWorldDatabases currentDatabase) {
		if (containsKey(key)) {
			return requireWorldTilesSelector(key);
		}
		return def;
	}

	/**
	 * Despite its name this overload never treats an absent key as an error: it delegates to
	 * getBuildingLayerList, so both return def when containsKey is false. def is returned as the
	 * same instance, not a copy, so changes the caller makes to it are made to def.
	 */
	default RequiringList<BuildingLayer> requireBuildingLayerList(String key, RequiringList<BuildingLayer> def) {
		return getBuildingLayerList(key, def);
	}

	/**
	 * Must call the one-argument parser; calling requireBuildingLayerList(key, def) here would
	 * recurse without end, because that overload delegates straight back to this one.
	 */
	default RequiringList<BuildingLayer> getBuildingLayerList(String key, RequiringList<BuildingLayer> def) {
		if (containsKey(key)) {
			return requireBuildingLayerList(key);
		}
		return def;
	}

	/**
	 * Accepts the entry in two shapes. A List is read as it stands; a String is split on a literal
	 * comma (Pattern.quote keeps the separator from being read as a regex) with no trimming, so
	 * "X, Y" yields " Y" and fails. String.split drops trailing empty pieces, so "X,Y," gives two
	 * items, but "X,,Y" keeps an empty middle piece, and an empty string gives one empty piece;
	 * valueOf rejects both.
	 */
	default RequiringList<BuildingLayer> requireBuildingLayerList(String key) {
		// Whatever require does for a missing key happens here, before any parsing.
		Object obj = require(key);
		List<?> list;
		if (obj instanceof List<?> objList) {
			list = objList;
		} else if (obj instanceof String s) {
			list = RequiringArrayList.fromArray(s.split(Pattern.quote(",")));
		} else {
			// Any other stored type, such as a number or a map, is rejected with its class and
			// value in the message.
			throw new ClassCastException(SafeStringFormatter.sf("cannot cast %s to list: %s", obj.getClass(), obj));
		}
		// A new list sized to the input is built even when the entry is already a List, so this
		// method only reads the stored list; the result keeps input order and duplicates.
		RequiringList<BuildingLayer> result = new RequiringArrayList<>(list.size());
		for (Object item : list) {
			// A null element aborts the whole conversion rather than being skipped; the message
			// prints the entire list, not the position.
			if (item == null) {
				throw new NullPointerException(SafeStringFormatter.sf("unexpected null in %s", list));
			}
			// Elements are converted through toString, so a list may hold strings or any objects
			// whose toString text is a constant name; a non-matching element makes valueOf throw
			// and no list is returned.
			result.add(BuildingLayer.valueOf(item.toString()));
		}
		return result;
	}

	/**
	 * Delegates to getBuildingReplaceableTagList, so an absent key gives def rather than an
	 * exception.
	 */
	default RequiringList<BuildingReplaceableTag> requireBuildingReplaceableTagList(String key, RequiringList<BuildingReplaceableTag> def) {
		return getBuildingReplaceableTagList(key, def);
	}

	/**
	 * Calls the one-argument parser; going through the two-argument require overload instead would
	 * loop back here.
	 */
	default RequiringList<BuildingReplaceableTag> getBuildingReplaceableTagList(String key, RequiringList<BuildingReplaceableTag> def) {
		if (containsKey(key)) {
			return requireBuildingReplaceableTagList(key);
		}
		return def;
	}

	/**
	 * Example: a stored string "A,B", with A and B both BuildingReplaceableTag constants, becomes
	 * the list [A, B]; a stored List holding the strings "A" and "B" gives the same list.
	 */
	default RequiringList<BuildingReplaceableTag> requireBuildingReplaceableTagList(String key) {
		Object obj = require(key);
		List<?> list;
		if (obj instanceof List<?> objList) {
			list = objList;
		} else if (obj instanceof String s) {
			// The split result is wrapped as a list before the shared loop below, so both input
			// shapes are converted by the same code.
			list = RequiringArrayList.fromArray(s.split(Pattern.quote(",")));
		} else {
			throw new ClassCastException(SafeStringFormatter.sf("cannot cast %s to list: %s", obj.getClass(), obj));
		}
		RequiringList<BuildingReplaceableTag> result = new RequiringArrayList<>(list.size());
		for (Object item : list) {
			if (item == null) {
				throw new NullPointerException(SafeStringFormatter.sf("unexpected null in %s", list));
			}
			// No deduplication: "A,A" produces a two-element list.
			result.add(BuildingReplaceableTag.valueOf(item.toString()));
		}
		return result;
	}

	/**
	 * Same delegation as the other list readers: absent key returns def unchanged.
	 */
	default RequiringList<ElementTag> requireElementTagList(String key, RequiringList<ElementTag> def) {
		return getElementTagList(key, def);
	}

	/**
	 * def is returned by reference, with no copy, when the key is missing.
	 */
	default RequiringList<ElementTag> getElementTagList(String key, RequiringList<ElementTag> def) {
		if (containsKey(key)) {
			return requireElementTagList(key);
		}
		return def;
	}

	/**
	 * An empty List entry passes and gives an empty result, unlike an empty string, which splits
	 * into one empty name and throws.
	 */
	default RequiringList<ElementTag> requireElementTagList(String key) {
		Object obj = require(key);
		List<?> list;
		if (obj instanceof List<?> objList) {
			list = objList;
		} else if (obj instanceof String s) {
			list = RequiringArrayList.fromArray(s.split(Pattern.quote(",")));
		} else {
			// The message includes the offending value's class, which tells a List apart from a
			// String when debugging a config entry.
			throw new ClassCastException(SafeStringFormatter.sf("cannot cast %s to list: %s", obj.getClass(), obj));
		}
		RequiringList<ElementTag> result = new RequiringArrayList<>(list.size());
		for (Object item : list) {
			if (item == null) {
				throw new NullPointerException(SafeStringFormatter.sf("unexpected null in %s", list));
			}
			result.add(ElementTag.valueOf(item.toString()));
		}
		return result;
	}

	/**
	 * Forwards to getItemTypeTagList; absence yields def, not an error.
	 */
	default RequiringList<ItemTypeTag> requireItemTypeTagList(String key, RequiringList<ItemTypeTag> def) {
		return getItemTypeTagList(key, def);
	}

	default RequiringList<ItemTypeTag> getItemTypeTagList(String key, RequiringList<ItemTypeTag> def) {
		if (containsKey(key)) {
			return requireItemTypeTagList(key);
		}
		return def;
	}

	/**
	 * All-or-nothing: the first bad element throws, and the partly filled result is dropped with
	 * the exception.
	 */
	default RequiringList<ItemTypeTag> requireItemTypeTagList(String key) {
		Object obj = require(key);
		List<?> list;
		if (obj instanceof List<?> objList) {
			list = objList;
		} else if (obj instanceof String s) {
			// Splitting happens only for String entries; a List element that itself contains
			// commas is not split and must be a single constant name.
			list = RequiringArrayList.fromArray(s.split(Pattern.quote(",")));
		} else {
			throw new ClassCastException(SafeStringFormatter.sf("cannot cast %s to list: %s", obj.getClass(), obj));
		}
		RequiringList<ItemTypeTag> result = new RequiringArrayList<>(list.size());
		for (Object item : list) {
			if (item == null) {
				throw new NullPointerException(SafeStringFormatter.sf("unexpected null in %s", list));
			}
			result.add(ItemTypeTag.valueOf(item.toString()));
		}
		return result;
	}

	/**
	 * Delegates to getWorldActionList, so the two names behave the same.
	 */
	default RequiringList<WorldAction> requireWorldActionList(String key, RequiringList<WorldAction> def) {
		return getWorldActionList(key, def);
	}

	/**
	 * Only this getter checks containsKey; the one-argument parser below assumes the key is there
	 * and calls require.
	 */
	default RequiringList<WorldAction> getWorldActionList(String key, RequiringList<WorldAction> def) {
		if (containsKey(key)) {
			return requireWorldActionList(key);
		}
		return def;
	}

	/**
	 * Order is kept: "Y,X" yields [Y, X], so callers that care about sequence get it as stored.
	 */
	default RequiringList<WorldAction> requireWorldActionList(String key) {
		Object obj = require(key);
		List<?> list;
		if (obj instanceof List<?> objList) {
			list = objList;
		} else if (obj instanceof String s) {
			list = RequiringArrayList.fromArray(s.split(Pattern.quote(",")));
		} else {
			throw new ClassCastException(SafeStringFormatter.sf("cannot cast %s to list: %s", obj.getClass(), obj));
		}
		RequiringList<WorldAction> result = new RequiringArrayList<>(list.size());
		for (Object item : list) {
			if (item == null) {
				// The whole list is printed in the message, which can be long for large entries.
				throw new NullPointerException(SafeStringFormatter.sf("unexpected null in %s", list));
			}
			result.add(WorldAction.valueOf(item.toString()));
		}
		return result;
	}
}
