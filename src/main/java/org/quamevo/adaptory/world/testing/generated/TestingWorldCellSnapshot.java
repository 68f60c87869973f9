/*
 * Holds a frozen copy of one testing-world cell, built from a live TestingWorldCell. The
 * constructor copies the two mass values and the log lines, and wraps each entity in a read-only
 * Impl whose owner is this snapshot. Temperature and sparse-class entries are not stored here:
 * each call looks them up in the owning TestingWorldSnapshot at this cell's x and y. assertValid
 * checks the numeric attributes first and then hands each contained entity to its own assertValid.
 * serializeToJson writes the coordinates, the mass, one id-keyed object per entity group and the
 * logs as an array.
 */
package org.quamevo.adaptory.world.testing.generated;

import java.io.IOException;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.EmptyClassRead;
import org.quamevo.adaptory.model.testing.generated.EmptyClassReadImpl;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClassReadImpl;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClassReadImpl;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClassReadImpl;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClassReadImpl;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourceRead;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourceReadImpl;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClassRead;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencesRead;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencesReadImpl;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeleteRead;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeleteReadImpl;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.testing.CommonTestingWorldCell;
import org.quamevo.gdx.json.BetterJsonWriter;

public class TestingWorldCellSnapshot extends CommonTestingWorldCell<@NonNull TestingWorldSnapshot> implements TestingWorldCellReadPermissions, TestingWorldCellImmutable, Immutable {

	/**
	 * Copied from the source cell once in the constructor, so later changes to that cell do not
	 * show here.
	 */
	private final double mass;
	/**
	 * Copied as the cell reported it, not recomputed from mass, so the snapshot matches the live
	 * cell's value.
	 */
	private final double massTimesTwo;
	private final @NonNull ImmutableRequiringArrayList<@NonNull EmptyClassRead> emptyClasses;
	private final @NonNull ImmutableRequiringArrayList<@NonNull OneToOneFromClassRead> oneToOneFromClasses;
	private final @NonNull ImmutableRequiringArrayList<@NonNull OneToOneToClassRead> oneToOneToClasses;
	private final @NonNull ImmutableRequiringArrayList<@NonNull OneToManyFromClassRead> oneToManyFromClasses;
	private final @NonNull ImmutableRequiringArrayList<@NonNull OneToManyToClassRead> oneToManyToClasses;
	private final @NonNull ImmutableRequiringArrayList<@NonNull TestingWorldValidateDeleteRead> testingWorldValidateDeletes;
	private final @NonNull ImmutableRequiringArrayList<@NonNull TestingRelationshipSourceRead> testingRelationshipSources;
	private final @NonNull ImmutableRequiringArrayList<@NonNull TestingTwoReferencesRead> testingTwoReferences;

	/**
	 * Either the shared empty list or an ImmutableRequiringArrayList built from the cell's log
	 * strings.
	 */
	private final @NonNull List<@NonNull String> logs;

	/**
	 * The world is passed to the superclass along with x and y, and getTemperature and the
	 * sparse-class lookups depend on it. Each entity group follows the same pattern: an empty
	 * source gives RequiringArrayList.emptyList(), otherwise every item is wrapped in order and
	 * the result is frozen.
	 */
	public TestingWorldCellSnapshot(final @NonNull TestingWorldSnapshot world, final int x, final int y,
									final @NonNull TestingWorldCell cell) {
		super(world, x, y);
		mass = cell.getMass();
		massTimesTwo = cell.getMassTimesTwo();

		// Skipping allocation for empty groups means most cells share one empty list instead of
		// each holding its own.
		if (cell.getEmptyClasses().isEmpty()) {
			emptyClasses = RequiringArrayList.emptyList();
		} else {
			// This local shadows the field, so the assignment below must use this.emptyClasses to
			// set the field rather than the local.
			final var emptyClasses = new RequiringArrayList<@NonNull EmptyClassRead>();
			for (final var item : cell.getEmptyClasses()) {
				// Each wrapper gets this snapshot as its owner, so it resolves its cell through
				// the snapshot and never through the live cell.
				emptyClasses.add(new EmptyClassReadImpl(this, item));
			}
			// copyImmutable freezes the collected wrappers, which keeps the list in the source
			// cell's iteration order.
			this.emptyClasses = emptyClasses.copyImmutable();
		}
		if (cell.getOneToOneFromClasses().isEmpty()) {
			oneToOneFromClasses = RequiringArrayList.emptyList();
		} else {
			final var oneToOneFromClasses = new RequiringArrayList<@NonNull OneToOneFromClassRead>();
			for (final var item : cell.getOneToOneFromClasses()) {
				oneToOneFromClasses.add(new OneToOneFromClassReadImpl(this, item));
			}
			this.oneToOneFromClasses = oneToOneFromClasses.copyImmutable();
		}
		if (cell.getOneToOneToClasses().isEmpty()) {
			oneToOneToClasses = RequiringArrayList.emptyList();
		} else {
			final var oneToOneToClasses = new RequiringArrayList<@NonNull OneToOneToClassRead>();
			for (final var item : cell.getOneToOneToClasses()) {
				oneToOneToClasses.add(new OneToOneToClassReadImpl(this, item));
			}
			this.oneToOneToClasses = oneToOneToClasses.copyImmutable();
		}
		if (cell.getOneToManyFromClasses().isEmpty()) {
			oneToManyFromClasses = RequiringArrayList.emptyList();
		} else {
			final var oneToManyFromClasses = new RequiringArrayList<@NonNull OneToManyFromClassRead>();
			for (final var item : cell.getOneToManyFromClasses()) {
				oneToManyFromClasses.add(new OneToManyFromClassReadImpl(this, item));
			}
			this.oneToManyFromClasses = oneToManyFromClasses.copyImmutable();
		}
		if (cell.getOneToManyToClasses().isEmpty()) {
			oneToManyToClasses = RequiringArrayList.emptyList();
		} else {
			final var oneToManyToClasses = new RequiringArrayList<@NonNull OneToManyToClassRead>();
			for (final var item : cell.getOneToManyToClasses()) {
				oneToManyToClasses.add(new OneToManyToClassReadImpl(this, item));
			}
			this.oneToManyToClasses = oneToManyToClasses.copyImmutable();
		}
		if (cell.getTestingWorldValidateDeletes().isEmpty()) {
			testingWorldValidateDeletes = RequiringArrayList.emptyList();
		} else {
			final var testingWorldValidateDeletes = new RequiringArrayList<@NonNull TestingWorldValidateDeleteRead>();
			for (final var item : cell.getTestingWorldValidateDeletes()) {
				testingWorldValidateDeletes.add(new TestingWorldValidateDeleteReadImpl(this, item));
			}
			this.testingWorldValidateDeletes = testingWorldValidateDeletes.copyImmutable();
		}
		if (cell.getTestingRelationshipSources().isEmpty()) {
			testingRelationshipSources = RequiringArrayList.emptyList();
		} else {
			final var testingRelationshipSources = new RequiringArrayList<@NonNull TestingRelationshipSourceRead>();
			for (final var item : cell.getTestingRelationshipSources()) {
				testingRelationshipSources.add(new TestingRelationshipSourceReadImpl(this, item));
			}
			this.testingRelationshipSources = testingRelationshipSources.copyImmutable();
		}
		if (cell.getTestingTwoReferences().isEmpty()) {
			testingTwoReferences = RequiringArrayList.emptyList();
		} else {
			final var testingTwoReferences = new RequiringArrayList<@NonNull TestingTwoReferencesRead>();
			for (final var item : cell.getTestingTwoReferences()) {
				testingTwoReferences.add(new TestingTwoReferencesReadImpl(this, item));
			}
			this.testingTwoReferences = testingTwoReferences.copyImmutable();
		}
		// The strings are wrapped directly, with no per-item conversion, because a String needs no
		// snapshot wrapper.
		final List<String> list = cell.getLogs();
		if (list.isEmpty()) {
			logs = RequiringArrayList.emptyList();
		} else {
			logs = new ImmutableRequiringArrayList<>(list);
		}
	}

	@Override
	public double getMass() {
		return mass;
	}

	@Override
	public double getMassTimesTwo() {
		return massTimesTwo;
	}

	/**
	 * Temperature is kept per position by the world snapshot and not by the cell, so every call
	 * queries the world at this cell's coordinates.
	 */
	@Override
	public double getTemperature() {
		return getWorld().getTemperature(getX(), getY());
	}

	/**
	 * The internal and public getters return the same frozen list, so callers of either see
	 * identical contents.
	 */
	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull EmptyClassRead> internalGetEmptyClasses() {
		return emptyClasses;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull EmptyClassRead> getEmptyClasses() {
		return emptyClasses;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull OneToOneFromClassRead> internalGetOneToOneFromClasses() {
		return oneToOneFromClasses;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull OneToOneFromClassRead> getOneToOneFromClasses() {
		return oneToOneFromClasses;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull OneToOneToClassRead> internalGetOneToOneToClasses() {
		return oneToOneToClasses;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull OneToOneToClassRead> getOneToOneToClasses() {
		return oneToOneToClasses;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull OneToManyFromClassRead> internalGetOneToManyFromClasses() {
		return oneToManyFromClasses;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull OneToManyFromClassRead> getOneToManyFromClasses() {
		return oneToManyFromClasses;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull OneToManyToClassRead> internalGetOneToManyToClasses() {
		return oneToManyToClasses;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull OneToManyToClassRead> getOneToManyToClasses() {
		return oneToManyToClasses;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingWorldValidateDeleteRead> internalGetTestingWorldValidateDeletes() {
		return testingWorldValidateDeletes;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingWorldValidateDeleteRead> getTestingWorldValidateDeletes() {
		return testingWorldValidateDeletes;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingRelationshipSourceRead> internalGetTestingRelationshipSources() {
		return testingRelationshipSources;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingRelationshipSourceRead> getTestingRelationshipSources() {
		return testingRelationshipSources;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingTwoReferencesRead> internalGetTestingTwoReferences() {
		return testingTwoReferences;
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingTwoReferencesRead> getTestingTwoReferences() {
		return testingTwoReferences;
	}

	/**
	 * Sparse-class entries are indexed by the world by position, not held in a cell list, so each
	 * call repeats the lookup through getPosition().
	 */
	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingSparseClassRead> internalGetTestingSparseClasses() {
		return getWorld().internalGetTestingSparseClassAt(getPosition());
	}

	@Override
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingSparseClassRead> getTestingSparseClasses() {
		// Delegates to the internal form, so both forms always go through the same world lookup.
		return internalGetTestingSparseClasses();
	}

	@Override
	public @NonNull List<@NonNull String> getLogs() {
		return logs;
	}

	/**
	 * Returns the three double attributes by name, including temperature, which is not a field but
	 * is read from the world at call time.
	 */
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {

		// putUnique is used because the three keys are distinct constants, so each is inserted
		// once.
		final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("mass", getMass());
		buf.putUnique("massTimesTwo", getMassTimesTwo());
		buf.putUnique("temperature", getTemperature());

		return buf;
	}

	/**
	 * Every known attribute is a primitive double, so Double.TYPE is returned rather than
	 * Double.class. Any other name, for example "logs", throws IllegalArgumentException.
	 */
	@Override
	public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
		switch (attributeName) {
			case "mass":
				return Double.TYPE;
			case "massTimesTwo":
				return Double.TYPE;
			case "temperature":
				return Double.TYPE;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("invalid argument %s", attributeName));
		}
	}

	/**
	 * Checks run in a fixed order: NaN checks on mass, massTimesTwo and temperature, then the mass
	 * lower bound, then each entity group in field order, then the sparse classes. The first
	 * failure stops the rest. For example, mass = -1.0 passes its NaN check but fails the check
	 * against 0.
	 */
	@Override
	public void assertValid(final @NonNull TestingWorldSnapshot world) {
		// An IllegalStateException raised by these assertions or by any child's assertValid is
		// rethrown as WorldValidationException. Other exception types pass through unchanged.
		try {
			SharedModelAssertions.assertNotNaN(this, getMass(),
				SafeStringFormatter.sf("%s at %s should not be NaN or Infinity", "mass", getPosition()));
			SharedModelAssertions.assertNotNaN(this, getMassTimesTwo(),
				SafeStringFormatter.sf("%s at %s should not be NaN or Infinity", "massTimesTwo", getPosition()));
			SharedModelAssertions.assertNotNaN(this, getTemperature(),
				SafeStringFormatter.sf("%s at %s should not be NaN or Infinity", "temperature", getPosition()));
			// Only mass has a lower bound here. massTimesTwo and temperature are checked only by
			// the NaN checks above.
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getMass(), 0d, "mass: \"greaterThanOrEqualTo 0\"");
			// Children are validated against the world argument, not against getWorld(), so the
			// caller decides which snapshot they are checked against.
			for (final var emptyClass : internalGetEmptyClasses()) {
				emptyClass.assertValid(world);
			}
			for (final var oneToOneFromClass : internalGetOneToOneFromClasses()) {
				oneToOneFromClass.assertValid(world);
			}
			for (final var oneToOneToClass : internalGetOneToOneToClasses()) {
				oneToOneToClass.assertValid(world);
			}
			for (final var oneToManyFromClass : internalGetOneToManyFromClasses()) {
				oneToManyFromClass.assertValid(world);
			}
			for (final var oneToManyToClass : internalGetOneToManyToClasses()) {
				oneToManyToClass.assertValid(world);
			}
			for (final var testingWorldValidateDelete : internalGetTestingWorldValidateDeletes()) {
				testingWorldValidateDelete.assertValid(world);
			}
			for (final var testingRelationshipSource : internalGetTestingRelationshipSources()) {
				testingRelationshipSource.assertValid(world);
			}
			for (final var testingTwoReferences : internalGetTestingTwoReferences()) {
				testingTwoReferences.assertValid(world);
			}
			// This loop reads from the world's position index and not a stored list, so it
			// validates whatever the world currently holds for this position.
			for (final var testingSparseClass : internalGetTestingSparseClasses()) {
				testingSparseClass.assertValid(world);
			}
		} catch (final IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	/**
	 * Only mass is written among the numeric attributes: massTimesTwo and temperature are left
	 * out, and so are the sparse classes. Each entity group is written as a JSON object keyed by
	 * the item's id, with the item's own serializeToJson writing the value. An empty group still
	 * writes its name followed by {}.
	 */
	@Override
	@NonNullByDefault
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		// The coordinates come first and identify which cell this object describes.
		writer.name("x").value(getX());
		writer.name("y").value(getY());
		writer.name("mass");
		writer.value(getMass());
		writer.name("emptyClasses");
		writer.beginObject();
		for (final var item : getEmptyClasses()) {
			// The name must be written before the item serializes itself, because the item's
			// output becomes the value of this key.
			writer.name(item.getId());
			item.serializeToJson(writer);
		}
		// Each beginObject needs a matching endObject before the next group's name is written, or
		// the JSON nesting would be broken.
		writer.endObject();
		writer.name("oneToOneFromClasses");
		writer.beginObject();
		for (final var item : getOneToOneFromClasses()) {
			writer.name(item.getId());
			item.serializeToJson(writer);
		}
		writer.endObject();
		writer.name("oneToOneToClasses");
		writer.beginObject();
		for (final var item : getOneToOneToClasses()) {
			writer.name(item.getId());
			item.serializeToJson(writer);
		}
		writer.endObject();
		writer.name("oneToManyFromClasses");
		writer.beginObject();
		for (final var item : getOneToManyFromClasses()) {
			writer.name(item.getId());
			item.serializeToJson(writer);
		}
		writer.endObject();
		writer.name("oneToManyToClasses");
		writer.beginObject();
		for (final var item : getOneToManyToClasses()) {
			writer.name(item.getId());
			item.serializeToJson(writer);
		}
		writer.endObject();
		writer.name("testingWorldValidateDeletes");
		writer.beginObject();
		for (final var item : getTestingWorldValidateDeletes()) {
			writer.name(item.getId());
			item.serializeToJson(writer);
		}
		writer.endObject();
		writer.name("testingRelationshipSources");
		writer.beginObject();
		for (final var item : getTestingRelationshipSources()) {
			writer.name(item.getId());
			item.serializeToJson(writer);
		}
		writer.endObject();
		writer.name("testingTwoReferences");
		writer.beginObject();
		for (final var item : getTestingTwoReferences()) {
			writer.name(item.getId());
			item.serializeToJson(writer);
		}
		writer.endObject();
		writer.name("logs");
		// Logs are written as an array rather than an id-keyed object, which keeps their order and
		// allows the same line to appear more than once.
		writer.beginArray();
		for (final var item : getLogs()) {
			writer.value(item);
		}
		writer.endArray();
		// Closes the object opened at the start, so the writer is back at the level it was when
		// this method was called.
		writer.endObject();
	}



}
