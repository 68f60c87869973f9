/*
 * Derives element behaviour from the state flags, tags and temperature limits that an implementing
 * type supplies. Fuel status comes from the FUEL tag, and only gases and liquids get spring mass
 * ranges. The temperature spring range is centred on the default temperature and kept inside the
 * freeze and boil limits.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.CarryableType;
import org.quamevo.adaptory.game.ElementTag;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.MayBePowerGenerationFuel;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.FloatPair;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public interface ElementTypeMethods
		extends HasStringId, MayBePowerGenerationFuel, CarryableType {

	boolean isSolid();
	boolean isGas();
	boolean isLiquid();

	RequiringList<ElementTag> getTags();

	default boolean isFuel() {
		return getTags().contains(ElementTag.FUEL);
	}

	@Override
	default boolean isPowerGenerationFuel() {
		return isFuel();
	}

	default boolean isSpringElementable() {
		return isGas() || isLiquid();
	}

	default boolean isAffectedBySpaceExposure() {
		return isGas() || isLiquid();
	}

	/**
	 * Solids reach the exception, and getSpringMassAmplitudeRange inherits it because it returns
	 * this same range.
	 */
	default FloatPair getSpringMassConstantRange() {
		if (isLiquid()) {
			return FloatPair.valueOf(1, 3);
		} else if (isGas()) {
			return FloatPair.valueOf(0.1f, 0.3f);
		}
		else {
			throw new UnsupportedOperationException(SafeStringFormatter.sf("not supported for %s", this));
		}
	}

	default FloatPair getSpringMassFrequencyRange() {
		return FloatPair.valueOf(120, 480);
	}

	default FloatPair getSpringMassAmplitudeRange() {
		return getSpringMassConstantRange();
	}

	float getDefaultTemperature();

	boolean hasFreezesTo();
	float getFreezingPoint();
	boolean hasBoilsTo();
	float getBoilingPoint();

	/**
	 * Without a freeze target the lower limit is 0, and without a boil target the upper limit is
	 * Float.MAX_VALUE, later capped by Element.MAX_TEMPERATURE.
	 */
	default float getMinimumTemperature() {
		if (hasFreezesTo()) {
			return getFreezingPoint();
		} else {
			return 0;
		}
	}

	default float getMaximumTemperature() {
		if (hasBoilsTo()) {
			return getBoilingPoint();
		} else {
			return Float.MAX_VALUE;
		}
	}

	/**
	 * Takes the smaller gap from the default to either limit and keeps a third of it on each side:
	 * default 300, freezing 270 and boiling 400 (below the cap) give gaps 30 and 100, so thirds of
	 * 10 and a range of 290 to 310.
	 */
	default FloatPair getSpringTemperatureConstantRange() {
		float minimumTemperature = getMinimumTemperature();
		float maximumTemperature = Math.min(Element.MAX_TEMPERATURE, getMaximumTemperature());

		float leftRange = getDefaultTemperature() - minimumTemperature;
		float rightRange = maximumTemperature - getDefaultTemperature();
		float bothSidesRange = Math.min(leftRange, rightRange);

		float thirds = bothSidesRange / 3f;

		return FloatPair.valueOf(
				getDefaultTemperature() - thirds,
				getDefaultTemperature() + thirds
		);
	}

	default FloatPair getSpringTemperatureFrequencyRange() {
		return FloatPair.valueOf(120, 480);
	}

	/**
	 * Centres the width on zero, so a 290 to 310 constant range gives -10 to 10.
	 */
	default FloatPair getSpringTemperatureAmplitudeRange() {
		FloatPair range = getSpringTemperatureConstantRange();
		float width = range.getY() - range.getX();
		return FloatPair.valueOf(width / -2f, width / 2f);
	}

	default boolean isBuriedRendered() {
		return isSolid();
	}

}
