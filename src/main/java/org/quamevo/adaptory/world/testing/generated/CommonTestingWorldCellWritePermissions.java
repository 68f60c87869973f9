/*
 * Write-side contract for a testing-world cell: besides getters and setters for mass and
 * temperature, it gives each model type a list plus add, remove and clear defaults that keep three
 * things in step. Each mutation changes the cell's own list, then tells the world's lookup cache
 * for that type, then marks that type as changed in the world's change layer manager for the chunk
 * holding this cell. Public add and remove only forward to their deprecated internal forms, so the
 * bookkeeping for each type sits in one place. Sparse classes differ: their storage is handed to
 * the world, not kept in a per-cell list. Logs are a bare list with no cache or change marking.
 */
package org.quamevo.adaptory.world.testing.generated;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.EmptyClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClassWrite;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourceWrite;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClassWrite;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClassWriteImpl;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencesWrite;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeleteWrite;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.world.testing.CommonTestingWorldCellMethods;

public interface CommonTestingWorldCellWritePermissions extends CommonTestingWorldCellMethods, CommonTestingWorldCellWriteImmutablePermissions, NamedAttributes, WorldValidatable<@NonNull TestingWorld> {
  /**
   * Here the world is a TestingWorld, whose lookup caches and change layer manager every default
   * below relies on.
   */
  @NonNull TestingWorld getWorld();

  @Override
  double getMass();

  /**
   * Abstract, so any change marking for mass rests with the implementation; the defaults in this
   * contract mark chunks only for list changes.
   */
  void setMass(double mass);

  @Override
  double getMassTimesTwo();

  @Override
  double getTemperature();

  void setTemperature(double temperature);

  @Deprecated
  @NonNull RequiringArrayList<@NonNull EmptyClassWrite> internalGetEmptyClasses();
  @Override
  @NonNull RequiringArrayList<@NonNull EmptyClassWrite> getEmptyClasses();
  /**
   * Replaces the whole list; being abstract, whether it touches the lookup cache or the change
   * marks is up to the implementation, unlike the add, remove and clear defaults.
   */
  @Deprecated
  void internalSetEmptyClasses(final @NonNull RequiringArrayList<@NonNull EmptyClassWrite> emptyClasses);

  @Deprecated
  default void internalAddEmptyClass(final @NonNull EmptyClassWrite item) {
    internalGetEmptyClasses().add(item);
    getWorld().internalGetEmptyClassLookupCache().updateWithAdded(item);
    getWorld().getChangeLayerManager().markEmptyClassesAsChanged(getChunk());
  }

  /**
   * Public entry point that forwards unchanged to the deprecated internal form, so both paths
   * update the list, the cache and the change mark alike.
   */
  default void addEmptyClass(final @NonNull EmptyClassWrite item) {
    internalAddEmptyClass(item);
  }

  @Deprecated
  default boolean internalRemoveEmptyClass(final @NonNull EmptyClassWrite item) {
    final boolean result = internalGetEmptyClasses().remove(item);
    getWorld().internalGetEmptyClassLookupCache().updateWithRemoved(item);
    getWorld().getChangeLayerManager().markEmptyClassesAsChanged(getChunk());
    return result;
  }

  default boolean removeEmptyClass(final @NonNull EmptyClassWrite item) {
    return internalRemoveEmptyClass(item);
  }

  /**
   * The cache gets the list before it is emptied, so it can see every item being dropped; if the
   * two calls were swapped it would be handed an empty list. One change mark covers the whole
   * clear, even when the list was already empty.
   */
  default void clearEmptyClasses() {
    getWorld().internalGetEmptyClassLookupCache().updateWithCleared(internalGetEmptyClasses());
    internalGetEmptyClasses().clear();
    getWorld().getChangeLayerManager().markEmptyClassesAsChanged(getChunk());
  }

  @Deprecated
  @NonNull RequiringArrayList<@NonNull OneToOneFromClassWrite> internalGetOneToOneFromClasses();
  @Override
  @NonNull RequiringArrayList<@NonNull OneToOneFromClassWrite> getOneToOneFromClasses();
  @Deprecated
  void internalSetOneToOneFromClasses(final @NonNull RequiringArrayList<@NonNull OneToOneFromClassWrite> oneToOneFromClasses);

  /**
   * Same three-step add as for empty classes, aimed at the one-to-one-from lookup cache and change
   * flag; each type has its own cache, so adding here leaves the other types' caches untouched.
   */
  @Deprecated
  default void internalAddOneToOneFromClass(final @NonNull OneToOneFromClassWrite item) {
    internalGetOneToOneFromClasses().add(item);
    getWorld().internalGetOneToOneFromClassLookupCache().updateWithAdded(item);
    getWorld().getChangeLayerManager().markOneToOneFromClassesAsChanged(getChunk());
  }

  default void addOneToOneFromClass(final @NonNull OneToOneFromClassWrite item) {
    internalAddOneToOneFromClass(item);
  }

  @Deprecated
  default boolean internalRemoveOneToOneFromClass(final @NonNull OneToOneFromClassWrite item) {
    final boolean result = internalGetOneToOneFromClasses().remove(item);
    getWorld().internalGetOneToOneFromClassLookupCache().updateWithRemoved(item);
    getWorld().getChangeLayerManager().markOneToOneFromClassesAsChanged(getChunk());
    return result;
  }

  default boolean removeOneToOneFromClass(final @NonNull OneToOneFromClassWrite item) {
    return internalRemoveOneToOneFromClass(item);
  }

  /**
   * As with empty classes, the cache reads the list before clear() empties it.
   */
  default void clearOneToOneFromClasses() {
    getWorld().internalGetOneToOneFromClassLookupCache().updateWithCleared(internalGetOneToOneFromClasses());
    internalGetOneToOneFromClasses().clear();
    getWorld().getChangeLayerManager().markOneToOneFromClassesAsChanged(getChunk());
  }

  /**
   * One-to-one-to classes follow the same layout: a deprecated internal list getter, a public
   * getter and a deprecated whole-list setter.
   */
  @Deprecated
  @NonNull RequiringArrayList<@NonNull OneToOneToClassWrite> internalGetOneToOneToClasses();
  @Override
  @NonNull RequiringArrayList<@NonNull OneToOneToClassWrite> getOneToOneToClasses();
  @Deprecated
  void internalSetOneToOneToClasses(final @NonNull RequiringArrayList<@NonNull OneToOneToClassWrite> oneToOneToClasses);

  @Deprecated
  default void internalAddOneToOneToClass(final @NonNull OneToOneToClassWrite item) {
    internalGetOneToOneToClasses().add(item);
    getWorld().internalGetOneToOneToClassLookupCache().updateWithAdded(item);
    getWorld().getChangeLayerManager().markOneToOneToClassesAsChanged(getChunk());
  }

  default void addOneToOneToClass(final @NonNull OneToOneToClassWrite item) {
    internalAddOneToOneToClass(item);
  }

  @Deprecated
  default boolean internalRemoveOneToOneToClass(final @NonNull OneToOneToClassWrite item) {
    // The result reflects only the list; the one-to-one-to cache is told of the removal in every
    // case.
    final boolean result = internalGetOneToOneToClasses().remove(item);
    getWorld().internalGetOneToOneToClassLookupCache().updateWithRemoved(item);
    getWorld().getChangeLayerManager().markOneToOneToClassesAsChanged(getChunk());
    return result;
  }

  default boolean removeOneToOneToClass(final @NonNull OneToOneToClassWrite item) {
    return internalRemoveOneToOneToClass(item);
  }

  default void clearOneToOneToClasses() {
    getWorld().internalGetOneToOneToClassLookupCache().updateWithCleared(internalGetOneToOneToClasses());
    internalGetOneToOneToClasses().clear();
    getWorld().getChangeLayerManager().markOneToOneToClassesAsChanged(getChunk());
  }

  @Deprecated
  @NonNull RequiringArrayList<@NonNull OneToManyFromClassWrite> internalGetOneToManyFromClasses();
  @Override
  @NonNull RequiringArrayList<@NonNull OneToManyFromClassWrite> getOneToManyFromClasses();
  @Deprecated
  void internalSetOneToManyFromClasses(final @NonNull RequiringArrayList<@NonNull OneToManyFromClassWrite> oneToManyFromClasses);

  /**
   * Each add calls getWorld() twice directly and once more inside getChunk(). All of these calls
   * must resolve to the same world for the list, the cache and the change mark to agree.
   */
  @Deprecated
  default void internalAddOneToManyFromClass(final @NonNull OneToManyFromClassWrite item) {
    internalGetOneToManyFromClasses().add(item);
    getWorld().internalGetOneToManyFromClassLookupCache().updateWithAdded(item);
    getWorld().getChangeLayerManager().markOneToManyFromClassesAsChanged(getChunk());
  }

  default void addOneToManyFromClass(final @NonNull OneToManyFromClassWrite item) {
    internalAddOneToManyFromClass(item);
  }

  @Deprecated
  default boolean internalRemoveOneToManyFromClass(final @NonNull OneToManyFromClassWrite item) {
    final boolean result = internalGetOneToManyFromClasses().remove(item);
    getWorld().internalGetOneToManyFromClassLookupCache().updateWithRemoved(item);
    getWorld().getChangeLayerManager().markOneToManyFromClassesAsChanged(getChunk());
    return result;
  }

  default boolean removeOneToManyFromClass(final @NonNull OneToManyFromClassWrite item) {
    return internalRemoveOneToManyFromClass(item);
  }

  default void clearOneToManyFromClasses() {
    // Cache before list: updateWithCleared must still see the items.
    getWorld().internalGetOneToManyFromClassLookupCache().updateWithCleared(internalGetOneToManyFromClasses());
    internalGetOneToManyFromClasses().clear();
    getWorld().getChangeLayerManager().markOneToManyFromClassesAsChanged(getChunk());
  }

  @Deprecated
  @NonNull RequiringArrayList<@NonNull OneToManyToClassWrite> internalGetOneToManyToClasses();
  @Override
  @NonNull RequiringArrayList<@NonNull OneToManyToClassWrite> getOneToManyToClasses();
  @Deprecated
  void internalSetOneToManyToClasses(final @NonNull RequiringArrayList<@NonNull OneToManyToClassWrite> oneToManyToClasses);

  /**
   * One-to-many-to items take the same path: list, then this type's lookup cache, then its change
   * flag on this cell's chunk.
   */
  @Deprecated
  default void internalAddOneToManyToClass(final @NonNull OneToManyToClassWrite item) {
    internalGetOneToManyToClasses().add(item);
    getWorld().internalGetOneToManyToClassLookupCache().updateWithAdded(item);
    getWorld().getChangeLayerManager().markOneToManyToClassesAsChanged(getChunk());
  }

  default void addOneToManyToClass(final @NonNull OneToManyToClassWrite item) {
    internalAddOneToManyToClass(item);
  }

  @Deprecated
  default boolean internalRemoveOneToManyToClass(final @NonNull OneToManyToClassWrite item) {
    final boolean result = internalGetOneToManyToClasses().remove(item);
    getWorld().internalGetOneToManyToClassLookupCache().updateWithRemoved(item);
    getWorld().getChangeLayerManager().markOneToManyToClassesAsChanged(getChunk());
    return result;
  }

  default boolean removeOneToManyToClass(final @NonNull OneToManyToClassWrite item) {
    return internalRemoveOneToManyToClass(item);
  }

  default void clearOneToManyToClasses() {
    getWorld().internalGetOneToManyToClassLookupCache().updateWithCleared(internalGetOneToManyToClasses());
    internalGetOneToManyToClasses().clear();
    getWorld().getChangeLayerManager().markOneToManyToClassesAsChanged(getChunk());
  }

  @Deprecated
  @NonNull RequiringArrayList<@NonNull TestingWorldValidateDeleteWrite> internalGetTestingWorldValidateDeletes();
  @Override
  @NonNull RequiringArrayList<@NonNull TestingWorldValidateDeleteWrite> getTestingWorldValidateDeletes();
  @Deprecated
  void internalSetTestingWorldValidateDeletes(final @NonNull RequiringArrayList<@NonNull TestingWorldValidateDeleteWrite> testingWorldValidateDeletes);

  @Deprecated
  default void internalAddTestingWorldValidateDelete(final @NonNull TestingWorldValidateDeleteWrite item) {
    // An item already in the list goes straight to add; nothing in this default checks for
    // duplicates first.
    internalGetTestingWorldValidateDeletes().add(item);
    getWorld().internalGetTestingWorldValidateDeleteLookupCache().updateWithAdded(item);
    getWorld().getChangeLayerManager().markTestingWorldValidateDeletesAsChanged(getChunk());
  }

  default void addTestingWorldValidateDelete(final @NonNull TestingWorldValidateDeleteWrite item) {
    internalAddTestingWorldValidateDelete(item);
  }

  @Deprecated
  default boolean internalRemoveTestingWorldValidateDelete(final @NonNull TestingWorldValidateDeleteWrite item) {
    // If the list did not hold the item, the result is false, yet the cache and the
    // validate-delete change flag are still updated.
    final boolean result = internalGetTestingWorldValidateDeletes().remove(item);
    getWorld().internalGetTestingWorldValidateDeleteLookupCache().updateWithRemoved(item);
    getWorld().getChangeLayerManager().markTestingWorldValidateDeletesAsChanged(getChunk());
    return result;
  }

  default boolean removeTestingWorldValidateDelete(final @NonNull TestingWorldValidateDeleteWrite item) {
    return internalRemoveTestingWorldValidateDelete(item);
  }

  default void clearTestingWorldValidateDeletes() {
    getWorld().internalGetTestingWorldValidateDeleteLookupCache().updateWithCleared(internalGetTestingWorldValidateDeletes());
    internalGetTestingWorldValidateDeletes().clear();
    getWorld().getChangeLayerManager().markTestingWorldValidateDeletesAsChanged(getChunk());
  }

  @Deprecated
  @NonNull RequiringArrayList<@NonNull TestingRelationshipSourceWrite> internalGetTestingRelationshipSources();
  @Override
  @NonNull RequiringArrayList<@NonNull TestingRelationshipSourceWrite> getTestingRelationshipSources();
  @Deprecated
  void internalSetTestingRelationshipSources(final @NonNull RequiringArrayList<@NonNull TestingRelationshipSourceWrite> testingRelationshipSources);

  @Deprecated
  default void internalAddTestingRelationshipSource(final @NonNull TestingRelationshipSourceWrite item) {
    internalGetTestingRelationshipSources().add(item);
    getWorld().internalGetTestingRelationshipSourceLookupCache().updateWithAdded(item);
    getWorld().getChangeLayerManager().markTestingRelationshipSourcesAsChanged(getChunk());
  }

  default void addTestingRelationshipSource(final @NonNull TestingRelationshipSourceWrite item) {
    internalAddTestingRelationshipSource(item);
  }

  @Deprecated
  default boolean internalRemoveTestingRelationshipSource(final @NonNull TestingRelationshipSourceWrite item) {
    // Returns true only when the cell's list actually held the item.
    final boolean result = internalGetTestingRelationshipSources().remove(item);
    getWorld().internalGetTestingRelationshipSourceLookupCache().updateWithRemoved(item);
    getWorld().getChangeLayerManager().markTestingRelationshipSourcesAsChanged(getChunk());
    return result;
  }

  default boolean removeTestingRelationshipSource(final @NonNull TestingRelationshipSourceWrite item) {
    return internalRemoveTestingRelationshipSource(item);
  }

  default void clearTestingRelationshipSources() {
    // Ordering matters here as in the other clears: the cache is handed the full list before it is
    // emptied.
    getWorld().internalGetTestingRelationshipSourceLookupCache().updateWithCleared(internalGetTestingRelationshipSources());
    internalGetTestingRelationshipSources().clear();
    getWorld().getChangeLayerManager().markTestingRelationshipSourcesAsChanged(getChunk());
  }

  @Deprecated
  @NonNull RequiringArrayList<@NonNull TestingTwoReferencesWrite> internalGetTestingTwoReferences();
  @Override
  @NonNull RequiringArrayList<@NonNull TestingTwoReferencesWrite> getTestingTwoReferences();
  @Deprecated
  void internalSetTestingTwoReferences(final @NonNull RequiringArrayList<@NonNull TestingTwoReferencesWrite> testingTwoReferences);

  @Deprecated
  default void internalAddTestingTwoReferences(final @NonNull TestingTwoReferencesWrite item) {
    internalGetTestingTwoReferences().add(item);
    getWorld().internalGetTestingTwoReferencesLookupCache().updateWithAdded(item);
    getWorld().getChangeLayerManager().markTestingTwoReferencesAsChanged(getChunk());
  }

  default void addTestingTwoReferences(final @NonNull TestingTwoReferencesWrite item) {
    internalAddTestingTwoReferences(item);
  }

  @Deprecated
  default boolean internalRemoveTestingTwoReferences(final @NonNull TestingTwoReferencesWrite item) {
    final boolean result = internalGetTestingTwoReferences().remove(item);
    getWorld().internalGetTestingTwoReferencesLookupCache().updateWithRemoved(item);
    getWorld().getChangeLayerManager().markTestingTwoReferencesAsChanged(getChunk());
    return result;
  }

  default boolean removeTestingTwoReferences(final @NonNull TestingTwoReferencesWrite item) {
    return internalRemoveTestingTwoReferences(item);
  }

  default void clearTestingTwoReferences() {
    // The cache sees the full list first; the list is then emptied and the chunk marked once.
    getWorld().internalGetTestingTwoReferencesLookupCache().updateWithCleared(internalGetTestingTwoReferences());
    internalGetTestingTwoReferences().clear();
    getWorld().getChangeLayerManager().markTestingTwoReferencesAsChanged(getChunk());
  }

  @Deprecated
  @NonNull RequiringArrayList<@NonNull TestingSparseClassWrite> internalGetTestingSparseClasses();
  @Override
  @NonNull RequiringArrayList<@NonNull TestingSparseClassWrite> getTestingSparseClasses();

  /**
   * Sparse classes are not stored in a cell list. The item is cast to TestingSparseClassWriteImpl
   * and handed to the world, so any other implementation of TestingSparseClassWrite fails with
   * ClassCastException before the cache or the change mark is touched.
   */
  @Deprecated
  default void internalAddTestingSparseClass(final @NonNull TestingSparseClassWrite item) {
    getWorld().internalAddTestingSparseClass((TestingSparseClassWriteImpl) item);
    getWorld().internalGetTestingSparseClassLookupCache().updateWithAdded(item);
    getWorld().getChangeLayerManager().markTestingSparseClassesAsChanged(getChunk());
  }

  default void addTestingSparseClass(final @NonNull TestingSparseClassWrite item) {
    internalAddTestingSparseClass(item);
  }

  @Deprecated
  default boolean internalRemoveTestingSparseClass(final @NonNull TestingSparseClassWrite item) {
    // The removal flag comes from the world, not from a cell list; the same cast applies here.
    final boolean result = getWorld().internalRemoveTestingSparseClass((TestingSparseClassWriteImpl) item);
    getWorld().internalGetTestingSparseClassLookupCache().updateWithRemoved(item);
    getWorld().getChangeLayerManager().markTestingSparseClassesAsChanged(getChunk());
    return result;
  }

  default boolean removeTestingSparseClass(final @NonNull TestingSparseClassWrite item) {
    return internalRemoveTestingSparseClass(item);
  }

  /**
   * Clearing is keyed by this cell's position and delegated wholly to the world; this default
   * makes no lookup-cache call itself before marking the chunk.
   */
  default void clearTestingSparseClasses() {
    getWorld().internalClearTestingSparseClasses(getPosition());
    getWorld().getChangeLayerManager().markTestingSparseClassesAsChanged(getChunk());
  }

  @NonNull
  List<@NonNull String> getLogs();
  
  void setLogs(@NonNull
  final List<@NonNull String> logs);

  /**
   * Appends directly to the list returned by getLogs, so that list must accept additions. Logs get
   * no cache update and no change mark.
   */
  default void addLog(final @NonNull String item) {
    getLogs().add(item);
  }

  default void clearLogs() {
    getLogs().clear();
  }

  /**
   * Looks up the chunk afresh on every call from this cell's x and y; every add, remove and clear
   * above uses it to choose which chunk's change flag is set.
   */
  default @NonNull TestingWorldChunk getChunk() {
    return getWorld().getChunkUnsafely(getX(), getY());
  }

  
}
