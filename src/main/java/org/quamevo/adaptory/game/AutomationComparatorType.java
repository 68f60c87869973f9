/*
 * Kinds of value an automation comparison can test. Each kind falls into one argument category:
 * TIME is a range, ELEMENT a string and POWER_STORED an outside check.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum AutomationComparatorType implements WorldValidatableEnum {
  ELEMENT,
  LIGHT,
  MASS,
  POWER_STORED,
  TEMPERATURE,
  TIME;

  public boolean isRange() {
    return this == TIME;
  }

  public boolean isString() {
    return this == ELEMENT;
  }

  public boolean isOutside() {
    return this == POWER_STORED;
  }

  /**
   * This leaves LIGHT, MASS and TEMPERATURE as the plain number kinds.
   */
  public boolean isNumber() {
    return !isRange() && !isString() && !isOutside();
  }

  public boolean isElement() {
    return (this == ELEMENT);
  }
}
