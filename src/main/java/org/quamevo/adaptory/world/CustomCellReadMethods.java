/*
 * Read-side cell methods that take their world data from the cell's own world. They decide whether
 * a cell has a dig errand by combining its stored tile errands with the game's pending world
 * action commands at the same point. They also look up the electricity network that matches the
 * cell's accessibility network id.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.ElectricityNetworkRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public interface CustomCellReadMethods
    extends CommonWorldCellReadPermissions, CustomCellImmutableMethods, HasImmutableWorldData {

  @Override
  public default HasImmutableWorldData getImmutableWorldData() {
    return getWorld();
  }

  /**
   * Linear scan over the game's pending commands, matching both the action and this cell's
   * position.
   */
  private boolean doesPointHaveAPendingWorldAction(OniTestGame game, WorldAction action) {
    for (WorldActionCommand pending : game.getPendingWorldActionsCopy()) {
      if (pending.action.equals(action) && pending.getPoint().equals(getPosition())) {
        return true;
      }
    }
    return false;
  }

  /**
   * A stored DIG errand counts only while no CANCEL_DIG is pending here; otherwise a pending DIG
   * alone counts, e.g. no errand plus a queued DIG gives true.
   */
  public default boolean hasDigErrand(OniTestGame game) {
    for (TileErrandRead errand : getTileErrands()) {
      if (errand.getAction().equals(WorldAction.DIG)
          && !doesPointHaveAPendingWorldAction(game, WorldAction.CANCEL_DIG)) {
        return true;
      }
    }
    if (doesPointHaveAPendingWorldAction(game, WorldAction.DIG)) {
      // Having DIG and CANCEL_DIG pending at the same point is treated as a broken rule and
      // throws, rather than picking one.
      if (doesPointHaveAPendingWorldAction(game, WorldAction.CANCEL_DIG)) {
        throw new IllegalStateException(
            SafeStringFormatter.sf(
                "should never have both a DIG and CANCEL_DIG at the same point: %s", this));
      }
      return true;
    }
    return false;
  }

  public default @Nullable ElectricityNetworkRead getElectricityNetwork(WorldSnapshot world) {
    int accessibilityNetworkId = getElectricityNetworkAccessibilityNetworkId();
    // An id of zero means the cell is in no accessibility network, so there is nothing to look up
    // and null is returned.
    if (accessibilityNetworkId == 0) {
      return null;
    }
    return world.getElectricityNetworks().getFirstWithAccessibilityNetworkId(accessibilityNetworkId);
  }
}
