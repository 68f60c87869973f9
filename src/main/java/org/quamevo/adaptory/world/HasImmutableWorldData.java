/*
 * Derives time-of-day values from the current world tick and the time manager, and fixes string
 * ids for common element and item type lookups. Implementers provide the tick, the time manager
 * and the three id lookups. Each time method pairs the tick, and a simulation config where it
 * takes one, before asking the time manager.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.HasTimeManager;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.simulation.SimulationConfig;

/**
 * this class is for generic world data like time.
 */
@NonNullByDefault
public interface HasImmutableWorldData extends HasTimeManager {

  /**
   * Reads the tick and the time manager once each and hands both, with the config, to the time
   * manager; getGameDay follows the same pattern.
   */
  public default float getDayFraction(SimulationConfig config) {
    int tick = getWorldTick();
    WorldTime time = getTimeManager();
    return time.getDayFraction(tick, config);
  }

  public default float getGameDay(SimulationConfig config) {
    int tick = getWorldTick();
    WorldTime time = getTimeManager();
    return time.getGameDayFor(tick, config);
  }

  public int getWorldTick();

  public boolean hasElement(String id);

  public Element requireElement(String id);

  /**
   * These helpers only fix the ids of common elements; requireElement decides what happens when an
   * id is missing.
   */
  public default Element requireElementOxygen() {
    return requireElement("oxygen");
  }
  
  public default Element requireElementCo2() {
    return requireElement("carbon-dioxide");
  }

  public default Element requireElementVacuum() {
    return requireElement("vacuum");
  }
  
  public default Element requireElementWater() {
    return requireElement("water");
  }

  public default Element requireElementMagma() {
    return requireElement("magma");
  }

  public ItemType requireItemType(String id);

  public default ItemType requireRawItemType() {
    return requireItemType("raw");
  }

  public default ItemType requireDropItemType() {
    return requireItemType("drop");
  }

  public default ItemType requireDataChipItemType() {
    return requireItemType("data-chip");
  }

  public default ItemType requireArtefactItemType() {
    return requireItemType("artefact");
  }

  /**
   * Liquid elements deconstruct to the drop item type; anything else, solids and gases alike,
   * deconstructs to raw.
   */
  public default ItemType requireItemTypeForDeconstructedElement(Element element) {
    if (element.isLiquid()) {
      return requireDropItemType();
    }
    return requireRawItemType();
  }

  /**
   * Converts the tick count to expected game seconds through the time manager, rather than
   * tracking elapsed real time.
   */
  public default float getCurrentGameSecond() {
    int tick = getWorldTick();
    return getTimeManager().getExpectedGameSecondsForTicks(tick);
  }

  /**
   * Each of the four trait checks passes the current tick and the config to the matching time
   * manager test.
   */
  public default boolean isMorningForTrait(SimulationConfig config) {
    return getTimeManager().isMorningForTrait(getWorldTick(), config);
  }

  public default boolean isAfternoonForTrait(SimulationConfig config) {
    return getTimeManager().isAfternoonForTrait(getWorldTick(), config);
  }

  public default boolean isEveningForTrait(SimulationConfig config) {
    return getTimeManager().isEveningForTrait(getWorldTick(), config);
  }

  public default boolean isNightForTrait(SimulationConfig config) {
    return getTimeManager().isNightForTrait(getWorldTick(), config);
  }
}
