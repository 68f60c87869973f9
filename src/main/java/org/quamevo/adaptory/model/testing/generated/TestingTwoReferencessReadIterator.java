/*
 * Iterates the TestingTwoReferencesRead objects of a world snapshot, optionally limited to x/y
 * ranges and a predicate. The base iterator drives traversal through three hooks: per-cell lists,
 * an unordered view of the whole lookup cache, and lookup by unique ID. Filtering never changes an
 * iterator; it builds a new one with the same bounds and the predicates combined. The mass helpers
 * build on that to find, require or test for objects with an exact mass.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldCellContentsIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;

public class TestingTwoReferencessReadIterator extends AbstractWorldCellContentsIterator<@NonNull TestingTwoReferencesRead,@NonNull TestingWorldSnapshot> {

 public TestingTwoReferencessReadIterator(@NonNull TestingWorldSnapshot world) {
  super(world);
 }

 public TestingTwoReferencessReadIterator(@NonNull TestingWorldSnapshot world,int fromX,int toX) {
  super(world,fromX,toX);
 }

 public TestingTwoReferencessReadIterator(@NonNull TestingWorldSnapshot world,int fromX,int toX,int fromY,int toY) {
  super(world,fromX,toX,fromY,toY);
 }

 public TestingTwoReferencessReadIterator(@NonNull TestingWorldSnapshot world,@NonNull WorldArea area) {
  // Converts the area to end coordinates: x=10, width=5 gives fromX 10 and toX 15.
  this(world,area.x,area.x+area.width,area.y,area.y+area.height);

 }

 public TestingTwoReferencessReadIterator(@NonNull TestingWorldSnapshot world,int fromX,int toX,
  @NonNull Predicate<@NonNull TestingTwoReferencesRead> filter) {
  super(world,fromX,toX,filter);
 }

 public TestingTwoReferencessReadIterator(@NonNull TestingWorldSnapshot world,int fromX,int toX,int fromY,int toY,
  @NonNull Predicate<@NonNull TestingTwoReferencesRead> filter) {
  super(world,fromX,toX,fromY,toY,filter);
 }

 public TestingTwoReferencessReadIterator(@NonNull TestingWorldSnapshot world,@NonNull WorldArea area,
  @NonNull Predicate<@NonNull TestingTwoReferencesRead> filter) {
  this(world,area.x,area.x+area.width,area.y,area.y+area.height,filter);

 }

 public TestingTwoReferencessReadIterator(@NonNull TestingWorldSnapshot world,
  @NonNull Predicate<@NonNull TestingTwoReferencesRead> filter) {
  super(world,filter);
 }

 @Override
 protected @NonNull List<@NonNull TestingTwoReferencesRead> getItemsInCellWithPermissions(TestingWorldSnapshot world,
  int worldX, int worldY) {
  return world.getCell(worldX,worldY).getTestingTwoReferences();
 }

 @Override
 protected @NonNull Iterable<@NonNull TestingTwoReferencesRead> getQuickIterableInAnyOrder(@NonNull TestingWorldSnapshot world) {
  // Values of the snapshot's lookup cache, so order is not defined.
  return NullUtils.<@NonNull Iterable<@NonNull TestingTwoReferencesRead>>expectNonNull(world.internalGetTestingTwoReferencesLookupCache().values());
 }

 @Override
 protected @NonNull QueryByUniqueId<@NonNull TestingTwoReferencesRead> getLookupByUniqueIdInterface(TestingWorldSnapshot world) {
  return world.getTestingTwoReferencesReadLookupInterface();
 }

 @Override
 public @NonNull FilteredIterableResults<@NonNull TestingTwoReferencesRead> filter(
  @NonNull Predicate<@NonNull TestingTwoReferencesRead> filter) {
  return filterIntoNewIterator(filter);
 }

 public @NonNull TestingTwoReferencessReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull TestingTwoReferencesRead> filter) {
  // With no existing filter the new predicate is used alone; otherwise both are combined with and,
  // the existing filter tested first.
  if(this.filter == null) {
   return new TestingTwoReferencessReadIterator(world,fromX,toX,fromY,toY,filter);

  }
  final Predicate<@NonNull TestingTwoReferencesRead> chained = NullUtils.expectNonNull((NullUtils.requireNonNull(this.filter)).and(filter));
  return new TestingTwoReferencessReadIterator(world,fromX,toX,fromY,toY,chained);
 }

 @NonNullByDefault
 private static Predicate<TestingTwoReferencesRead> createPredicateForMass(final double mass) {
  return new Predicate<TestingTwoReferencesRead>(){
   @Override
   public boolean test(@NonNull TestingTwoReferencesRead t) {
    // Exact equality: NaN never matches, and 0.0 matches -0.0.
    return t.getMass() == mass;
   }
  };

 }

 public @NonNull TestingTwoReferencessReadIterator getAllWithMass(final double mass) {
  return filterIntoNewIterator(createPredicateForMass(mass));

 }

 @Nullable
 public TestingTwoReferencesRead getFirstWithMass(double mass) {
  TestingTwoReferencessReadIterator filtered = getAllWithMass(mass);
  // Returns null on no match instead of failing like requireFirstWithMass.
  if(filtered.isEmpty()) {
   return null;
  }
  return filtered.first();

 }

 public @NonNull TestingTwoReferencesRead requireFirstWithMass(double mass) {
  // The "mass" label is passed to first and only for their reporting; only additionally requires
  // exactly one match.
  return getAllWithMass(mass).first("mass");
 }

 public @NonNull TestingTwoReferencesRead requireOnlyWithMass(double mass) {
  return getAllWithMass(mass).only("mass");
 }

 public boolean hasAnyWithMass(double mass) {
  return getFirstWithMass(mass) != null;
 }

 @Override
 protected int getSizeFromWorld() {
  // The world-wide count is valid only for an unbounded, unfiltered iterator, so that is asserted
  // first.
  assertNoBoundsOrFilter();
  return world.getTestingTwoReferencesInWorld();
 }
}
