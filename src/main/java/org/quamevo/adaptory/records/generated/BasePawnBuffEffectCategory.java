/*
 * Holds one immutable buff-effect record keyed by a pawn speed category rather than a single
 * speed. Like the single-speed record, it also holds a buff function, an amount, a demo amount and
 * two trait-id lists, and the constructor reads all six once from a
 * PawnBuffEffectCategoriesAttributes bundle. Getters expose the values, and toNamedAttributesMap
 * and getNamedAttributeType describe them under one matching key set. Each newInstanceWith method
 * builds a fresh bundle with one value replaced and wraps it in a new PawnBuffEffectCategory. The
 * class declares no equals or hashCode of its own.
 */
package org.quamevo.adaptory.records.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffEffectCategory;
import org.quamevo.adaptory.characters.PawnBuffEffectValue;
import org.quamevo.adaptory.characters.PawnBuffFunction;
import org.quamevo.adaptory.characters.PawnSpeedCategory;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.RestrictedByTraits;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public abstract class BasePawnBuffEffectCategory
	implements
	Immutable,
	NamedAttributes,
	RestrictedByTraits,
	PawnBuffEffectValue
{
	/**
	 * These fields are final and set only by the constructor; a record with a different value
	 * needs a new object from a newInstanceWith method.
	 */
	private final PawnSpeedCategory category;
	private final PawnBuffFunction function;
	private final float amount;
	
	private final float amountDemo;
	
	/**
	 * The trait lists are kept as the same references the bundle returns; no copy is made here.
	 */
	private final RequiringList<String> requiresTraitIds;
	
	private final RequiringList<String> unlessTraitIds;
	
	public BasePawnBuffEffectCategory(
		PawnBuffEffectCategoriesAttributes attr)
	{
		this.category = attr.getCategory();
		this.function = attr.getFunction();
		this.amount = attr.getAmount();
		this.amountDemo = attr.getAmountDemo();
		this.requiresTraitIds = attr.getRequiresTraitIds();
		this.unlessTraitIds = attr.getUnlessTraitIds();
	}
	
	public PawnSpeedCategory getCategory()
	{
		return this.category;
	}
	
	@Override
	public PawnBuffFunction getFunction()
	{
		return this.function;
	}
	
	@Override
	public float getAmount()
	{
		return this.amount;
	}
	
	@Override
	public float getAmountDemo()
	{
		return this.amountDemo;
	}
	
	@Override
	public RequiringList<String> getRequiresTraitIds()
	{
		return this.requiresTraitIds;
	}
	
	@Override
	public RequiringList<String> getUnlessTraitIds()
	{
		return this.unlessTraitIds;
	}
	
	@Override
	public RequiringMap<String, @Nullable Object> toNamedAttributesMap()
	{
		// The float amounts enter the map boxed as Float, while getNamedAttributeType reports
		// float.class for those keys, so type checks must account for boxing.
		RequiringMap<String, @Nullable Object> buf =
			new RequiringHashMap<>();
		// The key "category" takes the place of the "speed" key used by the single-speed effect
		// record; the other five keys are the same in both.
		buf.putUnique("category", this.getCategory());
		buf.putUnique("function", this.getFunction());
		buf.putUnique("amount", this.getAmount());
		buf.putUnique("amountDemo", this.getAmountDemo());
		buf.putUnique("requiresTraitIds", this.getRequiresTraitIds());
		buf.putUnique("unlessTraitIds", this.getUnlessTraitIds());
		return buf;
	}
	
	@Override
	public Class<?> getNamedAttributeType(String attributeName)
	{
		// Matching is exact and case-sensitive: "category" returns PawnSpeedCategory.class, while
		// "speed" or "Category" throw IllegalArgumentException with the name quoted in the
		// message.
		return switch(attributeName)
		{
			case "category" -> PawnSpeedCategory.class;
			case "function" -> PawnBuffFunction.class;
			case "amount" -> float.class;
			case "amountDemo" -> float.class;
			case "requiresTraitIds" -> RequiringList.class;
			case "unlessTraitIds" -> RequiringList.class;
			default -> throw new IllegalArgumentException(
					SafeStringFormatter.sf(
						"unknown attribute '%s'",
						attributeName));
		};
	}
	
	public PawnBuffEffectCategory newInstanceWithCategory(
		PawnSpeedCategory category)
	{
		// Every newInstanceWith method here passes false first and then the six values in field
		// order; only the category comes from the argument and the rest are read through the
		// getters.
		final PawnBuffEffectCategoriesAttributes attr =
			new PawnBuffEffectCategoriesAttributes(
				false,
				category,
				this.getFunction(),
				this.getAmount(),
				this.getAmountDemo(),
				this.getRequiresTraitIds(),
				this.getUnlessTraitIds());
		// A new object is returned on each call, even when the argument equals the current
		// category.
		return new PawnBuffEffectCategory(attr);
	}
	
	public PawnBuffEffectCategory newInstanceWithFunction(
		PawnBuffFunction function)
	{
		final PawnBuffEffectCategoriesAttributes attr =
			new PawnBuffEffectCategoriesAttributes(
				false,
				this.getCategory(),
				function,
				this.getAmount(),
				this.getAmountDemo(),
				this.getRequiresTraitIds(),
				this.getUnlessTraitIds());
		return new PawnBuffEffectCategory(attr);
	}
	
	public PawnBuffEffectCategory newInstanceWithAmount(float amount)
	{
		final PawnBuffEffectCategoriesAttributes attr =
			new PawnBuffEffectCategoriesAttributes(
				false,
				this.getCategory(),
				this.getFunction(),
				amount,
				this.getAmountDemo(),
				this.getRequiresTraitIds(),
				this.getUnlessTraitIds());
		return new PawnBuffEffectCategory(attr);
	}
	
	public PawnBuffEffectCategory newInstanceWithAmountDemo(float amountDemo)
	{
		final PawnBuffEffectCategoriesAttributes attr =
			new PawnBuffEffectCategoriesAttributes(
				false,
				this.getCategory(),
				this.getFunction(),
				this.getAmount(),
				amountDemo,
				this.getRequiresTraitIds(),
				this.getUnlessTraitIds());
		return new PawnBuffEffectCategory(attr);
	}
	
	/**
	 * The list argument is passed on unchanged; this method makes no copy of it.
	 */
	public PawnBuffEffectCategory newInstanceWithRequiresTraitIds(
		RequiringList<String> requiresTraitIds)
	{
		final PawnBuffEffectCategoriesAttributes attr =
			new PawnBuffEffectCategoriesAttributes(
				false,
				this.getCategory(),
				this.getFunction(),
				this.getAmount(),
				this.getAmountDemo(),
				requiresTraitIds,
				this.getUnlessTraitIds());
		return new PawnBuffEffectCategory(attr);
	}
	
	public PawnBuffEffectCategory newInstanceWithUnlessTraitIds(
		RequiringList<String> unlessTraitIds)
	{
		final PawnBuffEffectCategoriesAttributes attr =
			new PawnBuffEffectCategoriesAttributes(
				false,
				this.getCategory(),
				this.getFunction(),
				this.getAmount(),
				this.getAmountDemo(),
				this.getRequiresTraitIds(),
				unlessTraitIds);
		return new PawnBuffEffectCategory(attr);
	}
}
