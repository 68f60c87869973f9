/*
 * Holds loaded game types produced by an AbstractLoader from a ResourceFinder and adds reload, id
 * lookup, world validation and removal helpers on top of ListWithReverseCache. A flag records
 * whether rebuildReverseCache has run since the constructor finished loading; the override at the
 * bottom sets it.
 */
package org.quamevo.adaptory.util;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
/**
 * A list of loaded types read through a {@link ResourceFinder}, which tracks whether it has been modified since
 * loading.
 */
public class ResourceListWithReverseCache<T extends LoadedType> extends ListWithReverseCache<T>
    implements WorldValidatable<World> {

  private static final long serialVersionUID = 1L;

  public ResourceListWithReverseCache(AbstractLoader<T> loader, ResourceFinder finder,
      @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
    addAll(loader.loadFromFinder(finder, currentDatabase, gameStateResolver));
    // Cleared after addAll so the list starts out unmodified whatever the load itself did to the
    // reverse cache.
    hasModifiedSinceLoad = false;
  }

  /**
   * Builds a list with no current database passed to the loader.
   */
  public static <T extends LoadedType> ResourceListWithReverseCache<T> newInstanceWithoutLoadedTypes(
      @NonNull AbstractLoader<T> loader, ResourceFinder finder, GlobalGameStateResolver gameStateResolver)
      throws IOException {
    return new ResourceListWithReverseCache<>(loader, finder, null, gameStateResolver);
  }

  /**
   * Reloads without a current database.
   */
  public void reloadWithoutLoadedTypes(GameControls controls, GlobalGameStateResolver gameStateResolver)
      throws IOException {
    reload(controls, null, gameStateResolver);
  }

  /**
   * Reloads items in place; the list keeps the same members and order, and items whose canReload()
   * is false are left as they were. In dev mode first() is read for the log line, so the list must
   * not be empty then.
   */
  public void reload(GameControls controls, @Nullable CommonWorldDatabases currentDatabase,
      GlobalGameStateResolver gameStateResolver) throws IOException {
    if (controls.isDevMode()) {
      System.out.println(SafeStringFormatter.sf("Reloading %s resource list...", first().getClass()));
    }
    for (int i = 0; i < size(); i++) {
      T item = get(i);
      if (item == null) {
        throw new NullPointerException("Somehow we have a null item loaded");
      }

      if (item.canReload()) {
        item.reload(currentDatabase, gameStateResolver);
      }
    }
  }

  @SafeVarargs
  public final void add(T... elements) {
    for (T t : elements) {
      add(t);
    }
  }

  /**
   * Ids are gathered into a set, so items sharing an id yield one entry.
   */
  public Set<String> getAllIds() {
    Set<String> result = new HashSet<>(size());
    for (@NonNull
    T x : this) {
      result.add(x.getId());
    }
    return result;
  }

  /**
   * Stops at the first invalid item and rethrows with its class name and id prefixed, keeping the
   * original exception as the cause.
   */
  @Override
  public void assertValid(World world) {
    for (@NonNull
    T t : this) {
      try {
        t.assertValid(world);
      } catch (IllegalStateException | WorldValidationException e) {
        throw new WorldValidationException(
            SafeStringFormatter.sf("%s %s is not valid: %s", t.getClass().getSimpleName(), t.getId(), e.getMessage()), e);
      }
    }
  }

  @Deprecated
  public void unsafelyRemove(String... ids) {
    List<String> idList = RequiringArrayList.fromArray(ids);
    removeIf(new Predicate<T>() {

      @Override
      public boolean test(T t) {
        return idList.contains(NullUtils.requireNonNull(t).getId());
      }

    });
  }

  private boolean hasModifiedSinceLoad = false;

  /**
   * Whether the reverse cache has been rebuilt since this list was loaded.
   */
  public boolean hasModifiedSinceLoad() {
    return hasModifiedSinceLoad;
  }

  /**
   * Keeps only items whose id is listed. Throws when ids were given yet nothing remained, meaning
   * none matched; with no ids the list is emptied without error, which unsafelyRemoveAll relies
   * on.
   */
  @Deprecated
  public void unsafelyRemoveAllExcept(String... ids) {
    List<String> idList = RequiringArrayList.fromArray(ids);
    keepOnly(idList);
    if (ids.length > 0 && isEmpty()) {
      throw new IllegalStateException(SafeStringFormatter.sf("%s is now empty", this));
    }
  }

  @Deprecated
  public void unsafelyRemoveAll() {
    unsafelyRemoveAllExcept();
  }

  @Override
  public void rebuildReverseCache() {
    super.rebuildReverseCache();
    hasModifiedSinceLoad = true;
  }


}
