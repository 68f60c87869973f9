package org.quamevo.adaptory.model.testing.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingWorldValidateDeleteDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCell;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;
import org.quamevo.adaptory.world.testing.generated.TestingWorldChunk;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * World object of the testing model that lives in exactly one cell; its position, ID and deletion
 * state come from SharedMovableObject, and it adds a single nullable "name" attribute.
 */
@NonNullByDefault
public class TestingWorldValidateDeleteWriteImpl
		extends SharedMovableObject<@NonNull TestingWorldCell>
		implements
				BaseTestingWorldValidateDeleteDocs,
				TestingWorldValidateDeleteWrite,
				Comparable<TestingWorldValidateDeleteWriteImpl> {
	
	/**
	 * Not read anywhere in this class, so changing it has no effect here.
	 */
	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
	
	private String name;
	/**
	 * ID value set aside to mean "no object".
	 */
	public static final long NULL_ID = 0;
	
	/**
	 * @param cell cell container
	 * @param attributes attributes
	 */
	@Deprecated
	public TestingWorldValidateDeleteWriteImpl(
			@NonNull TestingWorldCell cell,
			TestingWorldValidateDeleteSingleAttributes attributes) {
		// Draws a fresh ID from IdGenerator, so each call makes a distinct object.
		this(cell, IdGenerator.next(), attributes);
	}
	
	/**
	 * @param cell cell container
	 * @param attributes attributes
	 */
	@Deprecated
	public TestingWorldValidateDeleteWriteImpl(@NonNull TestingWorldCellWritePermissions cell, TestingWorldValidateDeleteSingleAttributes attributes) {
		// The write-permission view is cast back to the concrete cell, because the protected
		// constructor needs the concrete type to register the object.
		this(TestingWorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
	}
	
	/**
	 * @param cell cell container
	 * @param id The unique ID associated with this object.
	 * @param attributes attributes
	 */
	@Deprecated
	public TestingWorldValidateDeleteWriteImpl(
			@NonNull TestingWorldCellWritePermissions cell,
			long id,
			TestingWorldValidateDeleteSingleAttributes attributes) {
		this(TestingWorldCell.forceCastToWorldCell(cell),
				id, attributes);
	}
	
	/**
	 * Protected constructor available for generated extension classes.
	 * 
	 * @param cell
	 * @param id
	 * @param attributes
	 */
	protected TestingWorldValidateDeleteWriteImpl(
			@NonNull TestingWorldCell cell,
			long id, TestingWorldValidateDeleteSingleAttributes attributes) {
		// call the super constructor
		super(cell, id);
		
		// also initialize any locally declared fields
		this.name = attributes.name;
		
		// Registration happens last, so the cell only sees the object once the ID and name are
		// set; because this constructor registers itself, callers must not add the object to the
		// cell a second time.
		cell.internalAddTestingWorldValidateDelete(this);
	}
	
	private void markTestingWorldValidateDeletesAsChanged() {
		TestingWorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager()
				.markTestingWorldValidateDeletesAsChanged(chunk);
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String name) {
		// Compares before assigning so that setting the same value, including null to null, leaves
		// both modification counters unchanged.
		boolean changed = !Objects.equals(this.name, name);
		this.name = name;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	
	@Override
	public @NonNull String requireName() {
		// Reads the field into a local once, so the null check and the return use the same value.
		String nameTemp = name;
		if (nameTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
					"%s was null for %s", "name", this));
		}
		return nameTemp;
	}
	
	public boolean hasName() {
		return (name != null);
	}
	
	@Override
	@NonNullByDefault
	public TestingWorldValidateDeleteWrite delete(
			TestingWorld world,
			String reason) {
		// Validation runs before removal, so a failed check leaves the object in its cell and not
		// marked as deleted.
		assertCanDelete(world);
		
		TestingWorldCellWritePermissions container = getModelObjectContainer();
		container.internalRemoveTestingWorldValidateDelete(this);
		
		// Marked deleted only after removal from the container; a second delete then fails in
		// assertCanDelete instead of removing twice.
		setAsDeleted(reason);
		
		return this;
	}
	
	/**
	 * Validates that the object state is valid in the context of the world.
	 * 
	 * @throws WorldValidationException if the object is not valid
	 */
	@Override
	public void assertValid(@NonNull TestingWorld write) {
		// Wraps IllegalStateException so callers only need to handle WorldValidationException.
		try {
			assertValidForWorld(write);
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}
	
	/**
	 * Checks if the requested object can be deleted from the world.
	 * 
	 * @throws WorldValidationException if the object cannot be deleted
	 */
	protected void assertCanDelete(@NonNull TestingWorld write) {
		// A second delete on the same object is rejected here.
		if (hasBeenDeleted()) {
			throw new WorldValidationException(
					SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
		}
		
		try {
			// An object whose name equals "Frank" cannot be deleted; a null name passes this check
			// unless SharedModelAssertions treats null otherwise.
			SharedModelAssertions.assertNotEquals(this, this.getName(), "Frank", "name: \"notEquals \"Frank\"\"");
			
		} catch (IllegalStateException e) {
			// convert any failures in the delete-specific asserts to a validation exception
			throw new WorldValidationException(e);
		}
	}
	
	/**
	 * Compares two TestingWorldValidateDelete objects based on the
	 * monotonically-increasing unique ID values that are auto-assigned. The
	 * lower ID is "less than" and is used to order objects
	 */
	@Override
	public int compareTo(TestingWorldValidateDeleteWriteImpl o) {
		// Long.compare avoids the overflow that subtracting two long IDs would risk.
		return Long.compare(this.getId(), o.getId());
	}
	
	/**
	 * Returns a formatted representation of the object in the format
	 * "TestingWorldValidateDelete[id=0,x=0,y=0,name=foo]".
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("TestingWorldValidateDelete[id=").append(getId());
		// A deleted object no longer reports a position, so DELETED is printed instead of x and y.
		if(hasBeenDeleted()) {
			buf.append(",x=").append("DELETED").append(",y=").append("DELETED");
		} else {
			buf.append(",x=").append(getX()).append(",y=").append(getY());
		}
		
		buf.append(",name=").append(getName());
		
		buf.append("]");
		return buf.toString();
	}
	
	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<@NonNull String, @Nullable Object>();
		// putUnique rejects duplicate keys, so each attribute name may appear only once.
		buf.putUnique("id", getId());
		buf.putUnique("x", getX());
		buf.putUnique("y", getY());
		
		buf.putUnique("name", getName());
		
		return buf;
	}
	
	/**
	 * Must list the same names that getNamedAttributeValue accepts, or callers will query
	 * attributes that then throw.
	 */
	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		switch (attributeName) {
			case "id":
				return true;
			case "x":
			case "y":
				return true;
			
			case "name":
				return true;
			
			default:
				return false;
		}
	}
	
	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(
			@NonNull String attributeName) {
		switch (attributeName) {
			case "id":
				return getId();
			case "x":
				return getX();
			case "y":
				return getY();
			
			case "name":
				return getName();
			
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
						"no such attribute '%s' in %s", attributeName,
						getModelName()));
		}
	}
	
	@Override
	public @NonNull Class<?> getNamedAttributeType(
			@NonNull String attributeName) {
		switch (attributeName) {
			
			case "id":
				return long.class;
			case "x":
				return int.class;
			case "y":
				return int.class;
			case "name":
				return String.class;
			
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
						"no such attribute '%s' in %s", attributeName,
						getModelName()));
		}
	}
	
	@Override
	public void setNamedAttribute(
			@NonNull String name,
			@Nullable Object value) {
		
		switch (name) {
			
			case "name":
			{
				// A null value is rejected before the cast, even though setName accepts null
				// directly.
				value = NullUtils.requireNonNull(value);
				setName((String) value);
				return;
			}
			
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
						"no such attribute '%s' in %s", name,
						getModelName()));
		}
	}
	
	
	@Override
	public @NonNull String getModelName() {
		return "TestingWorldValidateDelete";
	}
	
	@Override
	public @NonNull TestingWorldValidateDeleteWrite getSelfInstance() {
		return this;
	}
	
	private @NonNull TestingWorldCellWritePermissions getModelObjectContainer() {
		return getCell();
	}
	
	protected @NonNull TestingWorld getWorld() {
		return getCell().getWorld();
	}
	
	@Override
	public @Nullable TestingWorldValidateDeleteRead getFrom(@NonNull TestingWorldSnapshot world) {
		return world.getTestingWorldValidateDeletes().getById(getId());
	}
	
	@Override
	public @NonNull TestingWorldValidateDeleteRead requireFrom(
			@NonNull TestingWorldSnapshot world) {
		return world.getTestingWorldValidateDeletes().requireById(getId());
	}
	
	@Override
	public @Nullable TestingWorldValidateDeleteWrite getFrom(@NonNull TestingWorld world) {
		return world.getTestingWorldValidateDeletes().getById(getId());
	}
	
	@Override
	public @NonNull TestingWorldValidateDeleteWrite requireFrom(
			@NonNull TestingWorld world) {
		return world.getTestingWorldValidateDeletes().requireById(getId());
	}
	
	/**
	 * Moves the position for this object to the specified location.
	 * <p>
	 * The object is removed from its current cell and added to the cell at the
	 * new position, marking the objects as changed before and after.
	 * 
	 * @param p
	 */
	@Override
	public void setPosition(@NonNull WorldPoint p) {
		TestingWorldCell startingCell = getCell();
		
		// Marked before the move so the change layer records the chunk being left, and again
		// afterwards for the destination chunk.
		markTestingWorldValidateDeletesAsChanged();
		
		TestingWorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
		
		// now remove object from its current cell and move it to
		// the new cell
		if (!startingCell.internalRemoveTestingWorldValidateDelete(this)) {
			// throw an exception: didn't correctly remove the object
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s was not at %s", this, startingCell));
		}
		// The cell is switched only after removal succeeds, so a failed removal leaves the object
		// where it was.
		setCell(dest);
		dest.internalAddTestingWorldValidateDelete(this);
		
		markTestingWorldValidateDeletesAsChanged();
	}
	
	@NonNullByDefault
	public void internalRepopulateReverseReferences(TestingWorld world) {
	}
	
	/**
	 * Counts every effective change; setName bumps it only when the value actually changes.
	 */
	public int modificationCount = 0;
	
	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}
	
	private void incrementModificationCount() {
		modificationCount++;
	}
	
	public int lowerFrequencyModificationCount = 0;
	
	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}
	
	private void incrementLowerFrequencyModificationCount() {
		lowerFrequencyModificationCount++;
	}
	
	@Override
	public int hashCode() {
		// Uses only getId() % 23, so there are at most 23 hash values, with negative ones for
		// negative IDs; this still agrees with equals, which compares IDs.
		return Objects.hash(getId() % 23);
	}
	
	@Override
	public boolean equals(
			@Nullable Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Requires the exact same class, so a subclass instance never equals a base instance with
		// the same ID.
		if (getClass() != obj.getClass()) return false;
		TestingWorldValidateDeleteWriteImpl other = (TestingWorldValidateDeleteWriteImpl) obj;
		return (getId() == other.getId());
	}
	
}
