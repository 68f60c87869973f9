/*
 * Cell-level methods that answer world-wide questions, such as time, tick, element lookups and
 * item type lookups, by forwarding each call to the one HasImmutableWorldData returned by
 * getImmutableWorldData. An implementer then supplies only that object, its buildings and the
 * inherited position and mass contracts.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasMass;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringArrayList;

/** get the data that only really matters when thinking of an entire cell. */
@NonNullByDefault
public interface CustomCellImmutableMethods extends HasMass, Positionable, HasImmutableWorldData {

  /**
   * Each default lookup below forwards here, so returning this cell itself would make them call
   * themselves forever.
   */
  HasImmutableWorldData getImmutableWorldData();

  @Override
  public default WorldTime getTimeManager() {
    return getImmutableWorldData().getTimeManager();
  }

  @Override
  public default int getWorldTick() {
    return getImmutableWorldData().getWorldTick();
  }

  @Override
  public default boolean hasElement(String id) {
    return getImmutableWorldData().hasElement(id);
  }

  @Override
  public default Element requireElement(String id) {
    return getImmutableWorldData().requireElement(id);
  }

  @Override
  public default ItemType requireItemType(String id) {
    return getImmutableWorldData().requireItemType(id);
  }

  public RequiringArrayList<@NonNull ? extends CustomBuildingImmutable> getBuildings();

  /**
   * Scans buildings in order and stops at the first whose type is a transmitter type; an empty
   * building list yields false.
   */
  public default boolean hasAnyTransmitterBuilding() {
    for (CustomBuildingImmutable b : getBuildings()) {
      if (b.requireBuildingType().isTransmitterBuildingType()) {
        return true;
      }
    }
    return false;
  }
}
