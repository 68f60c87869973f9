/*
 * Defines categories of item types, each with a phrase label such as "any food" and a singular
 * instance label such as "food". matches tests an ItemType by the single ItemType flag each
 * constant maps to, so a pattern can be used wherever a Matchable<ItemType> is expected.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.Matchable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * <p>Represents an <i>"item pattern"</i> that matches a category of {@link ItemType}s.</p>
 * 
 */
@NonNullByDefault
public enum ItemTypePattern implements Matchable<ItemType>, HasUntranslatedLabel {
	ANY_STORABLE_ITEM(UntranslatedString.valueOf("any item"), UntranslatedString.valueOf("item")),
	ANY_FOOD(UntranslatedString.valueOf("any food"), UntranslatedString.valueOf("food")),
	ANY_FUEL(UntranslatedString.valueOf("any fuel"), UntranslatedString.valueOf("fuel")),
	ANY_SEED(UntranslatedString.valueOf("any seed"), UntranslatedString.valueOf("seed")),
	ANY_RELIC(UntranslatedString.valueOf("any relic"), UntranslatedString.valueOf("relic")),
	;

	private final UntranslatedString label;
	private final UntranslatedString instanceLabel;

	private ItemTypePattern(UntranslatedString label, UntranslatedString instanceLabel) {
		this.label = label;
		this.instanceLabel = instanceLabel;
	}

	/**
	 * @return the description, like "any food"
	 */
	@Override
	public UntranslatedString getLabel() {
		return label;
	}

	/**
	 * @return the instance description, like "food"
	 */
	public UntranslatedString getInstanceLabel() {
		return instanceLabel;
	}

	/**
	 * Only ANY_SEED counts as specific; every other constant returns false.
	 */
	public boolean isSpecific() {
		switch (this) {
		case ANY_STORABLE_ITEM:
			return false;
		case ANY_FOOD:
			return false;
		case ANY_FUEL:
			return false;
		case ANY_SEED:
			return true;
		case ANY_RELIC:
			return false;
		// Reached only when a constant exists without a case here, which surfaces as an
		// IllegalStateException when the method is called. matches carries the same guard, so a
		// new constant needs a case in both switches.
		default:
			throw new IllegalStateException(SafeStringFormatter.sf(
					"unknown pattern '%s'", this));
		}
	}

	@Override
	public boolean matches(ItemType itemType) {
		switch (this) {
		case ANY_STORABLE_ITEM:
			return itemType.isStorable();
		case ANY_FOOD:
			return itemType.isFood();
		case ANY_FUEL:
			return itemType.isFuel();
		case ANY_SEED:
			return itemType.isSeed();
		case ANY_RELIC:
			return itemType.isRelic();
		default:
			throw new IllegalStateException(SafeStringFormatter.sf(
					"unknown pattern '%s'", this));
		}
	}
}
