/*
 * Describes a spring whose mass and temperature each follow a sine wave over game seconds, with
 * mass also scaled by the building's runtime state. Configurations come from an
 * underscore-separated text form, a fixed sandbox string, or random draws from the ranges of an
 * element picked from the biome at a building's position. The bound getters clamp mass at zero but
 * leave temperature signed.
 */
package org.quamevo.adaptory.game;

import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.records.generated.BaseSpringConfiguration;
import org.quamevo.adaptory.records.generated.SpringConfigurationsAttributes;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class SpringConfiguration extends BaseSpringConfiguration {

	public SpringConfiguration(SpringConfigurationsAttributes attr) {
		super(attr);
	}

	/**
	 * Computes constant + sin(gameSecond * 2π / frequency) * amplitude, so frequency is the length
	 * of one cycle in game seconds. With constant 1, frequency 100, amplitude 0.1 and gameSecond
	 * 25, the angle is π/2, giving 1.1. A zero frequency returns the constant and avoids a
	 * division by zero that would make the sine NaN.
	 */
	public static double calculatePeriod(float constant, float frequency, float amplitude, float gameSecond) {
		if(frequency == 0) {
			return constant;
		}
		return constant + Math.sin(gameSecond*(2*Math.PI/frequency))*amplitude;
	}

	/**
	 * The multiplier scales the whole wave, constant included: a multiplier of 2 turns a range of
	 * 0.9 to 1.1 into 1.8 to 2.2.
	 */
	public double getCurrentMass(float gameSecond, SimulationConfig config, @Nullable RuntimeState buildingState) {
		final float multiplier = getMassMultiplier(config, buildingState);
		return calculatePeriod(getPeriodConstant(), getPeriodFrequency(), getPeriodAmplitude(), gameSecond)*multiplier;
	}

	private static float getMassMultiplier(SimulationConfig config, @Nullable RuntimeState state) {
		if(state == null) {
			return 1f;
		}
		// Amplified is tested first, so a state that is both amplified and reduced uses the
		// amplified multiplier.
		if(state.isAmplified()) {
			return config.getSpringAmplifiedMassMultiplier();
		}
		else if(state.isReduced()) {
			return config.getSpringReducedMassMultiplier();
		}
		else {
			return 1f;
		}
	}

	public double getCurrentTemperature(float gameSecond) {
		return calculatePeriod(getTemperatureConstant(), getTemperatureFrequency(), getTemperatureAmplitude(), gameSecond);
	}

	/**
	 * Parses
	 * element_periodConstant_periodFrequency_periodAmplitude_tempConstant_tempFrequency_tempAmplitude,
	 * while the attribute constructor takes frequency before constant. The element id cannot
	 * contain an underscore, since every underscore splits a field, and parts after the seventh
	 * are ignored.
	 */
	public static SpringConfiguration valueOf(String s) {
		try {
			final String[] bits = s.split(Pattern.quote("_"));
			final String primaryElementId = NullUtils.expectNonNull(bits[0]);
	
			final float periodConstant = Float.valueOf(bits[1]);
			final float periodFrequency = Float.valueOf(bits[2]);
			final float periodAmplitude = Float.valueOf(bits[3]);
			final float tempConstant = Float.valueOf(bits[4]);
			final float tempFrequency = Float.valueOf(bits[5]);
			final float tempAmplitude = Float.valueOf(bits[6]);
	
			SpringConfigurationsAttributes attr = new SpringConfigurationsAttributes(
					false,
					primaryElementId,
					periodFrequency, periodConstant, periodAmplitude,
					tempFrequency, tempConstant, tempAmplitude);
	
			return new SpringConfiguration(attr);
		}
		catch (RuntimeException e) {
			throw new RuntimeException(SafeStringFormatter.sf("could not parse '%s': %s", s, e.getMessage()), e);
		}
	}

	public static SpringConfiguration getSandboxConfiguration() {
		// Parses as element water, mass constant 1, cycle 100, amplitude 0.1, temperature constant
		// 300, cycle 100, amplitude 10, so mass spans 0.9 to 1.1 and temperature 290 to 310.
		return SpringConfiguration.valueOf("water_1_100_0.1_300_100_10");
	}

	/**
	 * Both ends are clamped at zero and then ordered, so constant 1 with amplitude 2 gives 0 and
	 * 3, and amplitude -0.1 gives 0.9 and 1.1.
	 */
	public float getMassMin() {
		final float min = Math.max(0f, getPeriodConstant() - getPeriodAmplitude());
		final float max = Math.max(0f, getPeriodConstant()+getPeriodAmplitude());
		return Math.min(min, max);
	}

	public float getMassMax() {
		final float min = Math.max(0f, getPeriodConstant() - getPeriodAmplitude());
		final float max = Math.max(0f, getPeriodConstant()+getPeriodAmplitude());
		return Math.max(min, max);
	}

	/**
	 * Returns the cycle length that calculatePeriod divides by; zero means the mass never varies,
	 * as hasPeriodicMass reports.
	 */
	public float getMassPeriod() {
		return getPeriodFrequency();
	}

	public boolean hasPeriodicMass() {
	    return getPeriodFrequency() != 0;
	}

	/**
	 * Unlike mass these bounds are not clamped: constant 5 with amplitude 10 gives a minimum of
	 * -5.
	 */
	public float getTemperatureMin() {
		final float min = getTemperatureConstant() - getTemperatureAmplitude();
		final float max = getTemperatureConstant() + getTemperatureAmplitude();
		return Math.min(min, max);
	}

	public float getTemperatureMax() {
		final float min = getTemperatureConstant() - getTemperatureAmplitude();
		final float max = getTemperatureConstant() + getTemperatureAmplitude();
		return Math.max(min, max);
	}

	public float getTemperaturePeriod() {
		return getTemperatureFrequency();
	}

	public boolean hasPeriodicTemperature() {
        return getTemperatureFrequency() != 0;
	}


    /**
     * Picks a random spring element from the biome at the building's position and draws six values
     * from that element's ranges, throwing IllegalStateException when the biome lists no spring
     * elements. All draws use r in a fixed order, so reordering them changes the spring produced
     * from the same random sequence.
     */
    public static SpringConfiguration createSpringConfiguration(World world, BuildingWrite building, OniTestGame game, ReproducibleRandom r) {
        final Biome biome = world.getBiomeAt(building.getPosition(), game.getGameTypesDatabase());
        final RequiringList<String> possibleElementIds = biome.getSpringElementIds();
        if(possibleElementIds.isEmpty()) {
            throw new IllegalStateException(SafeStringFormatter.sf("cannot add a spring %s: biome %s has no spring elements", building, biome));
        }
        final String id = possibleElementIds.requireRandom(r);
        Element e = world.requireElement(id);

        final float massConstant = e.getSpringMassConstantRange().random(r);
        final float massFrequency = e.getSpringMassFrequencyRange().random(r);
        final float massAmplitude = e.getSpringMassAmplitudeRange().random(r);

        final float tempConstant = e.getSpringTemperatureConstantRange().random(r);
        final float tempFrequency = e.getSpringTemperatureFrequencyRange().random(r);
        final float tempAmplitude = e.getSpringTemperatureAmplitudeRange().random(r);

        SpringConfigurationsAttributes attr = new SpringConfigurationsAttributes(
                false,
                id,
                massFrequency, massConstant, massAmplitude,
                tempFrequency, tempConstant, tempAmplitude);

        return new SpringConfiguration(attr);
    }
}
