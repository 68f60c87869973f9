package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.HasUntranslatedQuote;
import org.quamevo.adaptory.game.ItemTypeTag;
import org.quamevo.adaptory.game.MayBePlantableType;
import org.quamevo.adaptory.game.MayBePowerGenerationFuel;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public interface ItemTypeMethods extends HasStringId, HasUntranslatedQuote, HasSelectionBoundsId, MayHaveWikiPage,
		MayBePlantableType, MayBePowerGenerationFuel {
	
	/**
	 * Gets the ID of the primary element of this item type.
	 * 
	 * @return the ID if there is a default primary element for this item type, else null
	 */
	@Nullable
	String getDefaultPrimaryElementId();
	
	/**
	 * Gets the ID of the primary element of this item type.
	 * 
	 * @return the ID of the default primary element
	 * 
	 * Requires the default primary element ID to be non-null;
	 * check {@link #hasDefaultPrimaryElement()} before calling.
	 * 
	 * @see #getDefaultPrimaryElement(HasImmutableWorldData)
	 * @see #hasDefaultPrimaryElement()
	 */
	default String requireDefaultPrimaryElementId() {
		// Throws via NullUtils when the ID is null, so callers that cannot be sure must use
		// hasDefaultPrimaryElement() or getDefaultPrimaryElement(world) instead.
		return NullUtils.requireNonNull("defaultPrimaryElementId", getDefaultPrimaryElementId());
	}
	
	
	/**
	 * Checks if this item type has a default primary element.
	 * 
	 * @return true if the default primary element ID is not null
	 */
	default boolean hasDefaultPrimaryElement() {
		return getDefaultPrimaryElementId() != null;
	}
	
	
	/**
	 * Gets the default primary element of this item type.
	 * 
	 * @return the constant element instance, or null if there is none
	 * @see #getDefaultPrimaryElementId()
	 * @see #hasDefaultPrimaryElement()
	 */
	default @Nullable Element getDefaultPrimaryElement(HasImmutableWorldData world) {
		// The check comes first so a missing ID yields null rather than the failure inside
		// requireDefaultPrimaryElement.
		return hasDefaultPrimaryElement() ? requireDefaultPrimaryElement(world) : null;
	}
	
	
	/**
	 * Gets the default primary element of this item type.
	 * 
	 * @return the constant element instance
	 * Requires the default primary element ID to be non-null;
	 * check {@link #hasDefaultPrimaryElement()} before calling.
	 * @see #requireDefaultPrimaryElementId()
	 * @see #hasDefaultPrimaryElement()
	 */
	default Element requireDefaultPrimaryElement(HasImmutableWorldData world) {
		// Fails twice over: once if the ID is null, and again in world.requireElement if the ID
		// names no element in the world.
		return world.requireElement(requireDefaultPrimaryElementId());
	}
	
	
	
	/**
	 * Gets the selection bounds ID for this item type when in "falling" state.
	 * Only used for items of the raw item type.
	 * 
	 * @return the selection bounds ID, or null if one is not specified
	 */
	@Nullable
	String getSelectionBoundsFallingId();
	
	
	/**
	 * Only the raw item type distinguishes a falling state; every other type uses the plain
	 * selection bounds even while falling.
	 */
	@Override
	default @Nullable String getSelectionBoundsIdForInstance(final HasSelectionBounds instance) {
		// The only instance kind supported here is CustomItemImmutable; any other
		// HasSelectionBounds throws ClassCastException rather than returning null.
		if (instance instanceof CustomItemImmutable item) {
			final ItemType itemType = item.requireItemType();
			if (itemType.isRaw()) {
				// The falling ID may be null, in which case the falling raw item gets no bounds ID
				// at all rather than falling back to getSelectionBoundsId().
				return item.isFalling() ? getSelectionBoundsFallingId() : getSelectionBoundsId();
			}
			return getSelectionBoundsId();
		} else {
			throw new ClassCastException(SafeStringFormatter.sf("unknown item instance type %s: %s", 
					instance.getClass(), instance));
		}
	}
	
	
	
	/**
	 * Tags determine special qualities of this item type.
	 * See {@link org.quamevo.adaptory.game.ItemTypeTag ItemTypeTag} for details.
	 * @return a list of tags applicable to this item type; may be empty
	 */
	RequiringList<ItemTypeTag> getTags();
	
	
	/**
	 * Is {@link #getTags()} including {@link org.quamevo.adaptory.game.ItemTypeTag#SEED ItemTypeTag.SEED}
	 * @return true if {@link #getTags()} includes {@link org.quamevo.adaptory.game.ItemTypeTag#SEED ItemTypeTag.SEED}
	 */
	default boolean isSeed() {
		return getTags().contains(ItemTypeTag.SEED);
	}
	
	
	
	/**
	 * Gets whether this item type can be an animal's food.
	 * 
	 * @return true if {@link #getTags()} includes {@link org.quamevo.adaptory.game.ItemTypeTag#FOOD ItemTypeTag.FOOD}
	 */
	default boolean isFood() {
		return getTags().contains(ItemTypeTag.FOOD);
	}
	
	
	
	/**
	 * Returns whether instances of this item can be used as fuel,
	 * such as with generators.
	 * 
	 * @return true if this item type can be used as fuel
	 */
	default boolean isFuel() {
		return getTags().contains(ItemTypeTag.FUEL);
	}
	
	
	/**
	 * Storability and the wiki page both derive from this flag.
	 */
	boolean isCarryable();
	
	/**
	 * Can this item type be stored? Storable item types are those that are carryable.
	 * @return true or false
	 */
	default boolean isStorable() {
		return isCarryable();
	}
	
	
	/**
	 * Checks whether this item type is the "raw" item type.
	 * @return true if ID is "raw"
	 */
	default boolean isRaw() {
		// Matched by exact, case-sensitive string ID, so renaming the "raw" type in data breaks
		// this and the falling-bounds logic.
		return getId().equals("raw");
	}
	
	
	
	@Override
	default boolean hasWikiPage() {
		// Only storable items get a wiki page, and Discord relics and relics are excluded even
		// when storable; team relics are not excluded here.
		return isStorable() && !isDiscordRelic() && !isRelic();
	}
	
	
	/**
	 * Gets whether this is a Discord relic.
	 * @return true if this item has the {@link org.quamevo.adaptory.game.ItemTypeTag#DISCORD_RELIC ItemTypeTag.DISCORD_RELIC tag}
	 */
	default boolean isDiscordRelic() {
		return getTags().contains(ItemTypeTag.DISCORD_RELIC);
	}
	
	
	/**
	 * Gets whether this is an Adaptory team relic.
	 * @return true if this item has the {@link org.quamevo.adaptory.game.ItemTypeTag#TEAM_RELIC ItemTypeTag.TEAM_RELIC tag}
	 */
	default boolean isTeamRelic() {
		return getTags().contains(ItemTypeTag.TEAM_RELIC);
	}
	
	
	/**
	 * Gets whether this is a relic.
	 * @return true if this item has the {@link org.quamevo.adaptory.game.ItemTypeTag#RELIC ItemTypeTag.RELIC tag}
	 */
	default boolean isRelic() {
		return getTags().contains(ItemTypeTag.RELIC);
	}
	
	
	@Override
	default boolean isPowerGenerationFuel() {
		// Power-generation fuel is the same thing as the FUEL tag; there is no separate flag.
		return isFuel();
	}
	
	
	/**
	 * Gets whether this item type creates a plant type.
	 * 
	 * @return true if a plant type ID is defined for this item type
	 */
	public boolean hasPlantTypeCreatedId();
	
	
	/**
	 * Gets the plant type created by this item type.
	 * 
	 * Check {@link #hasPlantTypeCreatedId()} first.
	 * 
	 * @return the plant type ID
	 */
	public String requirePlantTypeCreatedId();
	
	
	/**
	 * Gets the plant type created by this item type.
	 * @return the plant type instance, or null if there is none
	 * @see #hasPlantTypeCreatedId()
	 * @see #requirePlantTypeCreatedId()
	 */
	public default @Nullable PlantType getPlantTypeCreated(PathfindableWorld world) {
		if (hasPlantTypeCreatedId()) {
			return world.requirePlantType(requirePlantTypeCreatedId());
		} else {
			return null;
		}
	}
	
	
	/**
	 * Checks whether this is an item type used for debugging purposes only.
	 * 
	 * @return true if this is a debug item type
	 */
	default boolean isDebugItemType() {
		// Any ID with the "debug-" prefix counts, so this is a naming convention that data files
		// must follow.
		return getId().startsWith("debug-");
	}
	
	
	
	/**
	 * Validates that an item is dissolvable by element simulation.
	 * 
	 * @param itemType the item's type (used in the exception message)
	 * @param def the output definition
	 * @param rule the rule
	 * @throws WorldValidationException if the output strategy is not {@link OutputMassStrategy#DROPPED}
	 */
	default void assertConfigurationIsDissolvableByElementSimulation(final Object itemType, 
			final OutputMassDefinition def, final String rule) {
		if (!(def.getStrategy() == OutputMassStrategy.DROPPED)) {
			throw new WorldValidationException(SafeStringFormatter.sf(
					"%s is not a valid output strategy: in %s",
					def.getStrategy(), itemType));
		}
	}
	
	
	/**
	 * Lookup is by exact ID; every other ID, including unknown ones, is treated as common.
	 */
	static final RequiringList<String> EXCEPTIONAL_ITEM_TYPES = RequiringArrayList.fromArray(new @NonNull String[] {
			"crashing-ship",
			"launching-ship"
			});
	
	default boolean isCommonItemType() {
		return !EXCEPTIONAL_ITEM_TYPES.contains(getId());
	}
	
	
	/**
	 * %1 is filled with the translated quote by getTranslatedQuoteString, so the relic's own quote
	 * becomes the inscription.
	 */
	UntranslatedString DISCORD_RELIC_QUOTE = UntranslatedString.valueOf("""
		 A mysterious object that seems to have been treasured by this planet's past inhabitants. Inscribed with an enigmatic message: "%1".""");
	
	
	/**
	 * Gets the "in-universe" quote explaining the item in-game.
	 * @return the translated string
	 */
	default String getTranslatedQuoteString(final I18n i18n) {
		if (isDiscordRelic()) {
			// The inner quote is translated before substitution, so both strings go through i18n.
			return i18n.tf(DISCORD_RELIC_QUOTE, i18n.tr(getQuote()));
		} else {
			return i18n.tr(getQuote());
		}
	}
	
	
	/**
	 * Checks whether this is an plantable item type.
	 * @return true if this item type is a seed
	 */
	@Override
	default boolean isPlantableType() {
		// Plantability for item types is the SEED tag; PlantTypeMethods defines it differently,
		// via a seed item type.
		return isSeed();
	}
	
	
	
	/**
	 * Only relics qualify; Discord and team relics count only if they also carry the RELIC tag.
	 */
	default boolean isDisplayableInDisplayStand() {
		return isRelic();
	}
}
