/*
 * Decides whether world databases are loaded fresh or reused from a cache. FORCE_RELOAD never
 * reuses. CACHE_IN_TEST reuses only in the test environment, and it decides with static counters
 * and the last demo and booth flags, which all calls share.
 */
package org.quamevo.adaptory.world;

import java.util.Random;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public enum DatabaseLoadOption {
  /**
   * always reload the databases
   */
  FORCE_RELOAD,

  /**
   * this can be used in testing to cache the db results. occasionally, it reloads them, but don't
   * think about it too much.
   */
  CACHE_IN_TEST,
  ;

  private static final GdxLog log = GdxLog.newLog(DatabaseLoadOption.class);

  /**
   * Counts cache checks since the last demo or booth flag change; it is reset to zero when those
   * flags change.
   */
  private static int cacheCallCount = 0;

  private static final int DO_NOT_CACHE_FIRST_X_TESTS = 0;
  /**
   * Roughly one in this many cache checks, chosen at random, still reloads.
   */
  private static final int RESET_CACHES_EVERY_X_TESTS = 100;

  // just do it once
  private static boolean hasSwitchedToCacheVersions = false;

  /**
   * Flags seen on the previous check; a change in either forces a reload and restarts the counter.
   */
  private static boolean lastIsDemo = false;
  private static boolean lastIsBooth = false;

  public boolean shouldUseCachedDatabase() {
    switch (this) {
    case CACHE_IN_TEST:

      if (!OniAssetManager.isRunningInTestEnvironment()) {
        return false;
      }

      if (CommonWorldDatabases.isForceDatabasesToBeReloadedNextTime()) {
        return false;
      }

      cacheCallCount++;
      // With the limit at zero this branch is never taken, since the counter is at least one after
      // incrementing.
      if (cacheCallCount <= DO_NOT_CACHE_FIRST_X_TESTS) {
        return false;
      }

      boolean isDemo = OniAssetManager.isDemo();
      boolean isBooth = OniAssetManager.isBooth();
      if (lastIsDemo != isDemo || lastIsBooth != isBooth) {
        log.info("changed demo from %s to %s, booth from %s to %s", lastIsDemo, isDemo, lastIsBooth,
            isBooth);
        lastIsDemo = isDemo;
        lastIsBooth = isBooth;
        hasSwitchedToCacheVersions = false;
        cacheCallCount = 0;
        return false;
      }

      if (!hasSwitchedToCacheVersions) {
        log.info("switching to cached databases");
        hasSwitchedToCacheVersions = true;
      }

      Random r = new Random();
      // occasionally reload anyway
      if (r.nextInt(RESET_CACHES_EVERY_X_TESTS) == 0) {
        return false;
      }

      return true;
    case FORCE_RELOAD:
      return false;
    default:
      throw new IllegalStateException(
          SafeStringFormatter.sf("unknown option %s", this));
    }
  }
}
