/*
 * Holds one immutable buff-effect record made of a pawn speed, a buff function, a real amount, a
 * demo amount and two trait-id lists, all read once from a PawnBuffEffectsAttributes bundle in the
 * constructor. Callers read the values through getters. They can list them by name through
 * toNamedAttributesMap and getNamedAttributeType, whose key sets match. Each newInstanceWith
 * method derives a changed copy by rebuilding an attributes bundle with one value swapped and
 * wrapping it in a new PawnBuffEffect. Value equality and hashing cover all six fields.
 */
package org.quamevo.adaptory.records.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffEffect;
import org.quamevo.adaptory.characters.PawnBuffEffectValue;
import org.quamevo.adaptory.characters.PawnBuffFunction;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.RestrictedByTraits;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public abstract class BasePawnBuffEffect
	implements
	Immutable,
	NamedAttributes,
	RestrictedByTraits,
	PawnBuffEffectValue
{
	/**
	 * All six fields are final and set only in the constructor, so a record with a different value
	 * has to come from one of the newInstanceWith methods.
	 */
	private final PawnSpeed speed;
	private final PawnBuffFunction function;
	private final float amount;
	
	private final float amountDemo;
	
	/**
	 * Both trait lists are stored as the references the attributes bundle returns; this class
	 * makes no copy of them.
	 */
	private final RequiringList<String> requiresTraitIds;
	
	private final RequiringList<String> unlessTraitIds;
	
	public BasePawnBuffEffect(
		PawnBuffEffectsAttributes attr)
	{
		this.speed = attr.getSpeed();
		this.function = attr.getFunction();
		this.amount = attr.getAmount();
		this.amountDemo = attr.getAmountDemo();
		this.requiresTraitIds = attr.getRequiresTraitIds();
		this.unlessTraitIds = attr.getUnlessTraitIds();
	}
	
	public PawnSpeed getSpeed()
	{
		return this.speed;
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
		// The two float amounts are autoboxed into Float values here, while getNamedAttributeType
		// reports float.class for the same keys, so a caller checking a value against the reported
		// type must allow for boxing.
		RequiringMap<String, @Nullable Object> buf =
			new RequiringHashMap<>();
		buf.putUnique("speed", this.getSpeed());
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
		// Keys are matched exactly and case-sensitively, so "amount" yields float.class but
		// "Amount" falls to the default and throws IllegalArgumentException naming it. Both list
		// attributes report the raw RequiringList class because the String element type is erased.
		return switch(attributeName)
		{
			case "speed" -> PawnSpeed.class;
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
	
	public PawnBuffEffect newInstanceWithSpeed(PawnSpeed speed)
	{
		// Every newInstanceWith method here passes false first and then the six values in field
		// order; only speed comes from the argument and the rest are read through the getters.
		final PawnBuffEffectsAttributes attr = new PawnBuffEffectsAttributes(
				false,
				speed,
				this.getFunction(),
				this.getAmount(),
				this.getAmountDemo(),
				this.getRequiresTraitIds(),
				this.getUnlessTraitIds());
		// A fresh object is returned on each call, even when the given speed equals the current
		// one, so copies should be compared with equals rather than ==.
		return new PawnBuffEffect(attr);
	}
	
	public PawnBuffEffect newInstanceWithFunction(PawnBuffFunction function)
	{
		final PawnBuffEffectsAttributes attr = new PawnBuffEffectsAttributes(
				false,
				this.getSpeed(),
				function,
				this.getAmount(),
				this.getAmountDemo(),
				this.getRequiresTraitIds(),
				this.getUnlessTraitIds());
		return new PawnBuffEffect(attr);
	}
	
	public PawnBuffEffect newInstanceWithAmount(float amount)
	{
		final PawnBuffEffectsAttributes attr = new PawnBuffEffectsAttributes(
				false,
				this.getSpeed(),
				this.getFunction(),
				amount,
				this.getAmountDemo(),
				this.getRequiresTraitIds(),
				this.getUnlessTraitIds());
		return new PawnBuffEffect(attr);
	}
	
	public PawnBuffEffect newInstanceWithAmountDemo(float amountDemo)
	{
		final PawnBuffEffectsAttributes attr = new PawnBuffEffectsAttributes(
				false,
				this.getSpeed(),
				this.getFunction(),
				this.getAmount(),
				amountDemo,
				this.getRequiresTraitIds(),
				this.getUnlessTraitIds());
		return new PawnBuffEffect(attr);
	}
	
	/**
	 * The given list is passed on as-is; this method does no copying of its own.
	 */
	public PawnBuffEffect newInstanceWithRequiresTraitIds(
		RequiringList<String> requiresTraitIds)
	{
		final PawnBuffEffectsAttributes attr = new PawnBuffEffectsAttributes(
				false,
				this.getSpeed(),
				this.getFunction(),
				this.getAmount(),
				this.getAmountDemo(),
				requiresTraitIds,
				this.getUnlessTraitIds());
		return new PawnBuffEffect(attr);
	}
	
	public PawnBuffEffect newInstanceWithUnlessTraitIds(
		RequiringList<String> unlessTraitIds)
	{
		final PawnBuffEffectsAttributes attr = new PawnBuffEffectsAttributes(
				false,
				this.getSpeed(),
				this.getFunction(),
				this.getAmount(),
				this.getAmountDemo(),
				this.getRequiresTraitIds(),
				unlessTraitIds);
		return new PawnBuffEffect(attr);
	}
	
	@Override
	public int hashCode()
	{
		// The constant 0 leads the hashed values; Objects.hash boxes the two floats and combines
		// all seven values in order, using the same six fields that equals compares.
		return Objects.hash(
				0,
				this.speed,
				this.function,
				this.amount,
				this.amountDemo,
				this.requiresTraitIds,
				this.unlessTraitIds);
	}
	
	@Override
	public boolean equals(@Nullable Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// The exact runtime class must match, so instances of two different subclasses are unequal
		// even when every field agrees.
		if (this.getClass() != obj.getClass())
		{
			return false;
		}
		final BasePawnBuffEffect other = (BasePawnBuffEffect)obj;
		// Reference fields go through Objects.equals and floats through primitive ==, so amounts
		// of 1.5f and 1.5f match but 1.5f and 1.50001f do not.
		return Objects.equals(this.speed, other.speed) &&
			Objects.equals(this.function, other.function) &&
			(this.amount == other.amount) &&
			(this.amountDemo == other.amountDemo) &&
			Objects.equals(this.requiresTraitIds, other.requiresTraitIds) &&
			Objects.equals(this.unlessTraitIds, other.unlessTraitIds);
	}
}
