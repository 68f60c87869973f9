package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum ElementTag {
    /** hard and durable **/
    ROCK,
    /** things that used to be alive **/
    ORGANIC,
    /** never alive **/
    INORGANIC,
    /**
     * Unlike the tags above, these carry no description of their own.
     */
    IRRITANT,
    CRYSTAL,
    METAL,
    /** powdery/crumbly/otherwise can fall **/
    LOOSE,
    FUEL,
}
