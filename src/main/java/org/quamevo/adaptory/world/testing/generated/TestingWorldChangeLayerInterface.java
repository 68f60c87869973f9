/*
 * Exposes the change grids of TestingWorldChangeLayerData through default methods, so an
 * implementing class only has to supply internalGetTopLevelChangeData() to get mark and reset
 * operations for all fourteen tracked properties. Each property gets a one-argument mark that
 * reads the current tick from the chunk's world, a two-argument mark that takes an explicit tick,
 * and a reset that always needs an explicit tick. Every default method fetches the data object on
 * each call and hands the chunk and tick to the matching method there, so the max-versus-overwrite
 * rules come from that class.
 */
package org.quamevo.adaptory.world.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface TestingWorldChangeLayerInterface {

  @Deprecated
  TestingWorldChangeLayerData internalGetTopLevelChangeData();

  /**
   * Reads the tick from chunk.getWorld().getTick() at call time, then defers to the two-argument
   * overload, so an implementation that overrides only that overload also changes this path.
   */
  default void markMassAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markMassAsChanged(chunk, worldTick);
  }

  /**
   * Passes the tick through unchanged; the data object keeps the larger of this tick and the
   * stored one, so marking with a tick older than one already stored has no effect.
   */
  default void markMassAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markMassChanged(chunk, worldTick);
  }

  /**
   * Takes no tick from the world; the caller supplies it and the stored value becomes exactly that
   * tick, even when it is lower than what was marked before.
   */
  default void resetMassAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetMassChanged(chunk, worldTick);
  }

  default void markMassTimesTwoAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markMassTimesTwoAsChanged(chunk, worldTick);
  }

  default void markMassTimesTwoAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markMassTimesTwoChanged(chunk, worldTick);
  }

  default void resetMassTimesTwoAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetMassTimesTwoChanged(chunk, worldTick);
  }

  default void markTemperatureAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markTemperatureAsChanged(chunk, worldTick);
  }

  default void markTemperatureAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markTemperatureChanged(chunk, worldTick);
  }

  default void resetTemperatureAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetTemperatureChanged(chunk, worldTick);
  }

  default void markEmptyClassesAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markEmptyClassesAsChanged(chunk, worldTick);
  }

  default void markEmptyClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markEmptyClassesChanged(chunk, worldTick);
  }

  default void resetEmptyClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetEmptyClassesChanged(chunk, worldTick);
  }

  /**
   * Same three-method pattern as mass, targeting a separate grid in the data object.
   */
  default void markOneToOneFromClassesAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markOneToOneFromClassesAsChanged(chunk, worldTick);
  }

  default void markOneToOneFromClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markOneToOneFromClassesChanged(chunk, worldTick);
  }

  default void resetOneToOneFromClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetOneToOneFromClassesChanged(chunk, worldTick);
  }

  default void markOneToOneToClassesAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markOneToOneToClassesAsChanged(chunk, worldTick);
  }

  default void markOneToOneToClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markOneToOneToClassesChanged(chunk, worldTick);
  }

  default void resetOneToOneToClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetOneToOneToClassesChanged(chunk, worldTick);
  }

  default void markOneToManyFromClassesAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markOneToManyFromClassesAsChanged(chunk, worldTick);
  }

  default void markOneToManyFromClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markOneToManyFromClassesChanged(chunk, worldTick);
  }

  default void resetOneToManyFromClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetOneToManyFromClassesChanged(chunk, worldTick);
  }

  default void markOneToManyToClassesAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markOneToManyToClassesAsChanged(chunk, worldTick);
  }

  default void markOneToManyToClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markOneToManyToClassesChanged(chunk, worldTick);
  }

  default void resetOneToManyToClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetOneToManyToClassesChanged(chunk, worldTick);
  }

  /**
   * The one-argument form reads the tick on every call, so two such marks for the same chunk
   * within one world tick store that tick once and the second leaves the value unchanged by the
   * max rule.
   */
  default void markTestingWorldValidateDeletesAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markTestingWorldValidateDeletesAsChanged(chunk, worldTick);
  }

  default void markTestingWorldValidateDeletesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markTestingWorldValidateDeletesChanged(chunk, worldTick);
  }

  default void resetTestingWorldValidateDeletesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetTestingWorldValidateDeletesChanged(chunk, worldTick);
  }

  default void markTestingRelationshipSourcesAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markTestingRelationshipSourcesAsChanged(chunk, worldTick);
  }

  default void markTestingRelationshipSourcesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markTestingRelationshipSourcesChanged(chunk, worldTick);
  }

  default void resetTestingRelationshipSourcesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetTestingRelationshipSourcesChanged(chunk, worldTick);
  }

  default void markTestingTwoReferencesAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markTestingTwoReferencesAsChanged(chunk, worldTick);
  }

  default void markTestingTwoReferencesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markTestingTwoReferencesChanged(chunk, worldTick);
  }

  default void resetTestingTwoReferencesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetTestingTwoReferencesChanged(chunk, worldTick);
  }

  default void markTestingSparseClassesAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markTestingSparseClassesAsChanged(chunk, worldTick);
  }

  default void markTestingSparseClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markTestingSparseClassesChanged(chunk, worldTick);
  }

  default void resetTestingSparseClassesAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetTestingSparseClassesChanged(chunk, worldTick);
  }

  /**
   * Each one-argument call costs a world lookup; callers marking several properties of one chunk
   * in the same tick can read the tick once and use the two-argument forms instead.
   */
  default void markTrackedMassAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markTrackedMassAsChanged(chunk, worldTick);
  }

  default void markTrackedMassAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markTrackedMassChanged(chunk, worldTick);
  }

  default void resetTrackedMassAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetTrackedMassChanged(chunk, worldTick);
  }

  default void markEmptyClassesNameAsChanged(TestingWorldChunk chunk) {
    int worldTick = chunk.getWorld().getTick();
    markEmptyClassesNameAsChanged(chunk, worldTick);
  }

  default void markEmptyClassesNameAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().markEmptyClassesNameChanged(chunk, worldTick);
  }

  /**
   * Like every reset here, goes through internalGetTopLevelChangeData(), so it lands in whichever
   * data object the implementation returns at that moment.
   */
  default void resetEmptyClassesNameAsChanged(TestingWorldChunk chunk, int worldTick) {
    internalGetTopLevelChangeData().resetEmptyClassesNameChanged(chunk, worldTick);
  }

}
