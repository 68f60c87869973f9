/*
 * Read-side contract for one cell of the testing world: it exposes the cell's scalar values, one
 * list per model type held in the cell, and the cell's log lines. Every model element is typed by
 * its Read interface. The owning world is reached through getWorld, which here yields a
 * TestingWorldSnapshot, the same type given to WorldValidatable. Only getters are declared: no
 * setter, add or remove method appears in this contract.
 */
package org.quamevo.adaptory.world.testing.generated;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.EmptyClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClassRead;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourceRead;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClassRead;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencesRead;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeleteRead;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.world.testing.CommonTestingWorldCellMethods;

public interface CommonTestingWorldCellReadPermissions extends CommonTestingWorldCellMethods, NamedAttributes, WorldValidatable<@NonNull TestingWorldSnapshot> {
  /**
   * Returns the snapshot type, matching the WorldValidatable argument; the write-side contract in
   * this package returns TestingWorld from the same method name instead.
   */
  @NonNull TestingWorldSnapshot getWorld();

  double getMass();

  double getMassTimesTwo();

  double getTemperature();

  /**
   * Each model type appears as a pair with the same element type: a deprecated internalGet form
   * and a public get form. The deprecation marks the internal form as not meant for general
   * callers.
   */
  @Deprecated
  @NonNull ImmutableRequiringArrayList<@NonNull EmptyClassRead> internalGetEmptyClasses();
  @NonNull ImmutableRequiringArrayList<@NonNull EmptyClassRead> getEmptyClasses();

  @Deprecated
  @NonNull ImmutableRequiringArrayList<@NonNull OneToOneFromClassRead> internalGetOneToOneFromClasses();
  @NonNull ImmutableRequiringArrayList<@NonNull OneToOneFromClassRead> getOneToOneFromClasses();

  @Deprecated
  @NonNull ImmutableRequiringArrayList<@NonNull OneToOneToClassRead> internalGetOneToOneToClasses();
  @NonNull ImmutableRequiringArrayList<@NonNull OneToOneToClassRead> getOneToOneToClasses();

  @Deprecated
  @NonNull ImmutableRequiringArrayList<@NonNull OneToManyFromClassRead> internalGetOneToManyFromClasses();
  @NonNull ImmutableRequiringArrayList<@NonNull OneToManyFromClassRead> getOneToManyFromClasses();

  @Deprecated
  @NonNull ImmutableRequiringArrayList<@NonNull OneToManyToClassRead> internalGetOneToManyToClasses();
  @NonNull ImmutableRequiringArrayList<@NonNull OneToManyToClassRead> getOneToManyToClasses();

  @Deprecated
  @NonNull ImmutableRequiringArrayList<@NonNull TestingWorldValidateDeleteRead> internalGetTestingWorldValidateDeletes();
  @NonNull ImmutableRequiringArrayList<@NonNull TestingWorldValidateDeleteRead> getTestingWorldValidateDeletes();

  @Deprecated
  @NonNull ImmutableRequiringArrayList<@NonNull TestingRelationshipSourceRead> internalGetTestingRelationshipSources();
  @NonNull ImmutableRequiringArrayList<@NonNull TestingRelationshipSourceRead> getTestingRelationshipSources();

  @Deprecated
  @NonNull ImmutableRequiringArrayList<@NonNull TestingTwoReferencesRead> internalGetTestingTwoReferences();
  @NonNull ImmutableRequiringArrayList<@NonNull TestingTwoReferencesRead> getTestingTwoReferences();

  @Deprecated
  @NonNull ImmutableRequiringArrayList<@NonNull TestingSparseClassRead> internalGetTestingSparseClasses();
  @NonNull ImmutableRequiringArrayList<@NonNull TestingSparseClassRead> getTestingSparseClasses();

  /**
   * Logs are a plain java.util.List of strings, not one of the requiring list types used for model
   * elements.
   */
  @NonNull
  List<@NonNull String> getLogs();
}
