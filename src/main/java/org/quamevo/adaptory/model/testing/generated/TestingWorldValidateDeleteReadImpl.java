/*
 * Holds an immutable read-side copy of one TestingWorldValidateDelete, placed in a snapshot cell.
 * The constructor takes the id, both modification counters and the name from a write object, and
 * the position comes from the SharedMovableObject base. Generic attribute access, toString, the
 * attribute map and JSON output all use the same four keys: id, x, y and name. Equality, hashing
 * and ordering rest on the id alone, and getFrom and requireFrom use that id to find the matching
 * object in another snapshot or in a writable world.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingWorldValidateDeleteDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellReadPermissions;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellSnapshot;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class TestingWorldValidateDeleteReadImpl extends SharedMovableObject<@NonNull TestingWorldCellSnapshot> implements BaseTestingWorldValidateDeleteDocs, TestingWorldValidateDeleteRead, Comparable<TestingWorldValidateDeleteReadImpl> {

	private final String name;

	public static final long NULL_ID = 0;
	public final int modificationCount;
	public final int lowerFrequencyModificationCount;

	/**
	 * Each captured value goes into a final field, so later changes to the write object do not
	 * reach this copy.
	 */
	public TestingWorldValidateDeleteReadImpl(@NonNull TestingWorldCellSnapshot cell, @NonNull TestingWorldValidateDeleteWrite copy) {
		super(cell,copy.getId());
		this.modificationCount = copy.internalGetModificationCount();
		this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
		this.name = copy.getName();
	}

	// accessors ///////////////////////////////////////////////////////////////////////////////////////////

	// singular attributes
	@Override public String getName() {
		return name;
	}
	@Override public @NonNull String requireName() {
		String nameTemp = name;
		if (nameTemp==null) {
			// The message reads, for example, "name was null for
			// TestingWorldValidateDelete[id=5,x=1,y=2,name=null]", built from toString.
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","name",this));
		}
		return nameTemp;
	}
	public boolean hasName() {
		return name!=null;
	}

	// CommonModelObjectMethods
	@Override
	public void assertValid(@NonNull TestingWorldSnapshot write) {
		try {
			// Any IllegalStateException from validating against the world is rethrown wrapped in a
			// WorldValidationException, so callers catch a single type.
			assertValidForWorld(write);
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}
	// CommonModelObjectMethods

	@Override
	public int compareTo(TestingWorldValidateDeleteReadImpl o) {
		// Orders by id, ascending. Long.compare avoids the overflow that subtracting two longs
		// could cause.
		return Long.compare(getId(), o.getId());
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// serialization

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Produces, for example, TestingWorldValidateDelete[id=5,x=1,y=2,name=apple]; a null name
		// prints as null.
		buf.append("TestingWorldValidateDelete[id=").append(getId());
		buf.append(",x=").append(getX()).append(",y=").append(getY());
		buf.append(",name=").append(getName());
		buf.append("]");
		return buf.toString();
	}

	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<@NonNull String,@Nullable Object> buf = new RequiringHashMap<>();
		// These four keys match the ones that hasNamedAttribute accepts.
		buf.putUnique("id", getId());
		buf.putUnique("x", getX());
		buf.putUnique("y", getY());
		buf.putUnique("name", getName());
		return buf;
	}

	@Override
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Must stay in step with getNamedAttributeValue and getNamedAttributeType, because a key
		// accepted here but missing there would throw an IllegalArgumentException.
		switch (attributeName) {

		// identifiers
		case "id":							return true;
		case "x":					case "y":				return true;

		// singular primitive attributes
		case "name":						return true;

		default:
			return false;
		}
	}

	@Override
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		switch (attributeName) {

		// identifiers
		case "id":							return getId();
		case "x":					 		return getX();
		case "y":							return getY();

		// singular primitive attributes
		case "name":						return getName();

		default:
			// Matching is case-sensitive, so "Name" fails here instead of returning null; a null
			// result means only a null name.
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",attributeName,getModelName()));
		}
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {

		// singular primitive attributes
		case "id": return long.class;
		case "x": return int.class;
		case "y": return int.class;
		case "name":						return String.class;
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",attributeName,getModelName()));
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// CommonModelObjectMethods

	@Override
	public @NonNull String getModelName() {
		// This string is also used in the attribute error messages above.
		return "TestingWorldValidateDelete";
	}

	private @NonNull TestingWorldCellReadPermissions getModelObjectContainer() {
		return getCell();
	}

	public @NonNull TestingWorldSnapshot getWorld() {
		return getCell().getWorld();
	}
	@Override
	public @Nullable TestingWorldValidateDeleteRead getFrom(@NonNull TestingWorldSnapshot world) {
		// Looks up this id in the given snapshot, so the result may be a different instance, or
		// null.
		return world.getTestingWorldValidateDeletes().getById(getId());
	}

	@Override
	public @NonNull TestingWorldValidateDeleteRead requireFrom(@NonNull TestingWorldSnapshot world) {
		return world.getTestingWorldValidateDeletes().requireById(getId());
	}

	@Override
	public @Nullable TestingWorldValidateDeleteWrite getFrom(@NonNull TestingWorld world) {
		return world.getTestingWorldValidateDeletes().getById(getId());
	}

	@Override
	public @NonNull TestingWorldValidateDeleteWrite requireFrom(@NonNull TestingWorld world) {
		return world.getTestingWorldValidateDeletes().requireById(getId());
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// serialization

	@Override
	@NonNullByDefault
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		writer.name("id").value(getId());
		writer.name("x").value(getX());
		writer.name("y").value(getY());
		// Unlike the id and coordinates, the name passes through NullUtils.expectNonNull before it
		// is written.
		String value = NullUtils.expectNonNull(this.getName());
		writer.name("name");
		writer.value(value);
		// Gives output such as {"id":5,"x":1,"y":2,"name":"apple"}.
		writer.endObject();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// HasModificationCount

	@Override public int internalGetModificationCount() { return modificationCount; }
	@Override public int internalGetLowerFrequencyModificationCount() { return lowerFrequencyModificationCount; }

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// basics

	@Override
	public int hashCode() {
		// Hashes the id modulo 23, so ids 1 and 24 share a hash. Equal ids still give equal
		// hashes, which keeps this consistent with equals.
		return Objects.hash(getId()%23);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this==obj) {
			return true;
		}
		if (obj==null) {
			return false;
		}
		// Requires the exact class, so an instance of a subclass with the same id never counts as
		// equal.
		if (getClass()!=obj.getClass()) {
			return false;
		}
		TestingWorldValidateDeleteReadImpl other = (TestingWorldValidateDeleteReadImpl)obj;
		// The cell, position and name are ignored, so two copies with the same id are equal.
		return getId()==other.getId();
	}

}
