/*
 * Deletes every item of a collection against a world by iterating the list returned by copy() and
 * calling deleteRecursively on each item with the given reason, then returns that same list.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public interface DeleteAllRecursivelyIterator<@NonNull P extends WorldDeletable2<P, WorldType>, @NonNull WorldType extends AbstractCommonWorld> {

  default RequiringList<P> deleteAllRecursively(WorldType world, String reason) {
    RequiringList<P> copy = copy();
    for (P item : copy) {
      NullUtils.expectNonNull(item).deleteRecursively(world, reason);
    }
    return copy;
  }

  public RequiringList<P> copy();

  @Deprecated
  default RequiringList<P> deleteAll(WorldType world, String reason) {
    // The deprecated variant differs only by calling delete instead of deleteRecursively on each
    // item.
    RequiringList<P> copy = copy();
    for (P item : copy) {
      NullUtils.expectNonNull(item).delete(world, reason);
    }
    return copy;
  }
}
