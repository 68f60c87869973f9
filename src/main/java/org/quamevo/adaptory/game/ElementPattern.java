/*
 * Sorts game elements into named patterns and tests elements and pipe network types against them.
 * Each pattern has a general label and a shorter instance label. Most patterns test phase or
 * property flags on the element, three compare its id with a fixed string, and one checks for the
 * rock tag. filter applies matches(Element) to a list, and the static lookup finds a pattern from
 * a string.
 */
package org.quamevo.adaptory.game;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.LookupEnum;
import org.quamevo.adaptory.util.Matchable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public enum ElementPattern implements Matchable<Element>, HasUntranslatedLabel {
    /**
     * The first string is the label for the whole pattern, returned by getLabel. The second names
     * one matching thing and is returned by getInstanceLabel, e.g. "any rock" versus "rock".
     */
    OXYGEN(UntranslatedString.valueOf("oxygen"), UntranslatedString.valueOf("oxygen")),
    CO2(UntranslatedString.valueOf("carbon dioxide"), UntranslatedString.valueOf("carbon dioxide")),
    WATER(UntranslatedString.valueOf("water"), UntranslatedString.valueOf("water")),
    ANY_SOLID_FUEL(UntranslatedString.valueOf("any solid fuel"), UntranslatedString.valueOf("solid fuel")),
    ANY_SOLID(UntranslatedString.valueOf("any solid"), UntranslatedString.valueOf("solid")),
    ANY_FIXED_SOLID(UntranslatedString.valueOf("any fixed solid"), UntranslatedString.valueOf("fixed solid")),
    ANY_WARM_SOLID(UntranslatedString.valueOf("any warm solid"), UntranslatedString.valueOf("warm solid")),
    ANY_NON_SOLID(UntranslatedString.valueOf("any non-solid"), UntranslatedString.valueOf("non-solid")),
    ANY_LIQUID(UntranslatedString.valueOf("any liquid"), UntranslatedString.valueOf("liquid")),
    ANY_SOLID_OR_LIQUID(UntranslatedString.valueOf("any solid or liquid"), UntranslatedString.valueOf("solid")),
    ANY_GAS(UntranslatedString.valueOf("any gas"), UntranslatedString.valueOf("gas")),
    ANY_GAS_OR_VACUUM(UntranslatedString.valueOf("any gas or vacuum"), UntranslatedString.valueOf("gas")),
    ANY_ROCK(UntranslatedString.valueOf("any rock"), UntranslatedString.valueOf("rock")),
    ANY_ELEMENT(UntranslatedString.valueOf("any element"), UntranslatedString.valueOf("element"));

    private final UntranslatedString label;
    private final UntranslatedString instanceLabel;

    ElementPattern(UntranslatedString label, UntranslatedString instanceLabel) {
        this.label = label;
        this.instanceLabel = instanceLabel;
    }

    @Override
    public UntranslatedString getLabel() {
        return label;
    }

    public UntranslatedString getInstanceLabel() {
        return instanceLabel;
    }

    /**
     * True only for ANY_ELEMENT, the one pattern that matches every element and every pipe network
     * type.
     */
    public boolean isEverything() {
        return this.equals(ANY_ELEMENT);
    }

    @Override
    public boolean matches(Element e) {
        // Each constant has its own case here, so the default exception is reached only if a
        // constant is added without a case.
        switch (this) {
            case ANY_ELEMENT:
                return true;
            case ANY_SOLID:
                return e.isSolid();
            case ANY_NON_SOLID:
                return !e.isSolid();
            case ANY_FIXED_SOLID:
                return e.isSolid() && e.isFixed();
            case ANY_WARM_SOLID:
                // Needs both the solid flag and a default temperature inside the warm band, e.g. a
                // solid at 300 K matches but one at 330 K does not.
                return e.isSolid() && isWarmTemperature(e.getDefaultTemperature());
            case ANY_SOLID_OR_LIQUID:
                return e.isSolid() || e.isLiquid();
            case ANY_GAS:
                return e.isGas();
            case ANY_GAS_OR_VACUUM:
                return e.isGas() || e.isVacuum();
            case ANY_LIQUID:
                return e.isLiquid();
            case CO2:
                // Id patterns compare exact, case-sensitive strings and ignore the element's phase
                // flags.
                return e.getId().equals("carbon-dioxide");
            case OXYGEN:
                return e.getId().equals("oxygen");
            case WATER:
                return e.getId().equals("water");
            case ANY_SOLID_FUEL:
                return e.isSolid() && e.isFuel();
            case ANY_ROCK:
                // Uses the element's tag set rather than its phase, so isSolid plays no part in
                // whether an element counts as rock.
                return e.getTags().contains(ElementTag.ROCK);
            default:
                throw new IllegalStateException(SafeStringFormatter.sf("unknown element pattern '%s'", this));
        }
    }

    // between 10 and 50 degrees Celsius, in Kelvin
    private static boolean isWarmTemperature(float temp) {
        // Both bounds are inclusive, so exactly 283.15 and 323.15 count as warm.
        return temp >= 283.15F
                && temp <= 323.15F;
    }

    /**
     * Every pattern has a case here; the default is reached only if a new constant is added
     * without one. Solid patterns never match a pipe network.
     */
    public boolean matches(PipeNetworkType pipeNetworkType) {
        switch (this) {
            case ANY_ELEMENT:
                return true;
            case ANY_SOLID:
            case ANY_SOLID_FUEL:
            case ANY_FIXED_SOLID:
            case ANY_WARM_SOLID:
            case ANY_ROCK:
                return false;
            case ANY_NON_SOLID:
                return pipeNetworkType.equals(PipeNetworkType.GAS)
                        || pipeNetworkType.equals(PipeNetworkType.LIQUID);
            case ANY_GAS:
            case ANY_GAS_OR_VACUUM:
            case CO2:
            case OXYGEN:
                return pipeNetworkType.equals(PipeNetworkType.GAS);
            case ANY_LIQUID:
            case ANY_SOLID_OR_LIQUID:
            case WATER:
                return pipeNetworkType.equals(PipeNetworkType.LIQUID);
            default:
                throw new IllegalStateException(SafeStringFormatter.sf("unknown element pattern '%s'", this));
        }
    }

    /**
     * Keeps matching elements in input order and adds them to a new list sized to the input. An
     * empty input gives an empty list.
     */
    public RequiringList<Element> filter(List<Element> input) {
        RequiringList<Element> result = new RequiringArrayList<>(input.size());
        for (Element e : input) {
            if (matches(e)) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * Built once from all constants when the class initialises. containsKey asks it whether a
     * string has an entry.
     */
    public static final LookupEnum<ElementPattern> lookup = new LookupEnum<>(values());
    public static boolean containsKey(String value) {
        return lookup.containsKey(value);
    }
}
