/*
 * An abstract world snapshot that is also a PathfindableWorld, built either from a database load
 * option or from existing world databases plus a game state resolver, and that lists the names of
 * all its pawns by mapping over getPawns.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public abstract class CommonWorldSnapshot extends AbstractCommonWorldSnapshot
    implements PathfindableWorld {

  public CommonWorldSnapshot(DatabaseLoadOption loadOption, GlobalGameStateResolver gameStateResolver) {
    super(loadOption, gameStateResolver);
  }

  public CommonWorldSnapshot(CommonWorldDatabases world, GlobalGameStateResolver gameStateResolver) {
    super(world, gameStateResolver);
  }

  @Override
  public RequiringList<String> getAllPawnNames() {
    return getPawns().map(pawn -> pawn.requireName());
  }
}
