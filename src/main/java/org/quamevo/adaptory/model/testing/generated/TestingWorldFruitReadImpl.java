/*
 * Holds an immutable copy of one fruit for a TestingWorldSnapshot. The constructor reads the id,
 * the name and both modification counts from a write object once, and nothing changes them
 * afterwards. Validation, ordering, equality and the named-attribute and JSON views all read those
 * copied values. The id is the identity that compareTo, equals and hashCode use.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingWorldFruitDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class TestingWorldFruitReadImpl 
    extends SharedWorldObject<@NonNull TestingWorldSnapshot>
    implements BaseTestingWorldFruitDocs, TestingWorldFruitRead, Comparable<TestingWorldFruitReadImpl> {

    private final String name;
    
    public static final long NULL_ID = 0L;

    /**
     * Copied from the write object at construction, so a later setName on that object leaves these
     * values unchanged.
     */
    public final int modificationCount;
    public final int lowerFrequencyModificationCount;
	
    public TestingWorldFruitReadImpl(@NonNull TestingWorldSnapshot world,
                                     @NonNull TestingWorldFruitWrite copy) {
        super(world, copy.getId());
        modificationCount = copy.internalGetModificationCount();
        lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
        this.name = copy.getName();
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    /**
	 * Return the 'name' value of this TestingWorldFruit, throwing an exception
	 * if it is null.
	 * 
	 * @throws NullPointerException if 'name' is null
	 * @return name, never null
	 */
    @Override
    public @NonNull String requireName() {
    	String nameTemp = this.name;
    	if (nameTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "name", this));
    	}
    	return nameTemp;
    }
    
    public boolean hasName() {
    	return this.name != null;
    }

    @Override
    public void assertValid(@NonNull TestingWorldSnapshot write) {
        try {
            // Any IllegalStateException from the world check or from the name check, which rejects
            // the name banana, is rethrown as WorldValidationException.
            assertValidForWorld(write);

            SharedModelAssertions.assertNotEquals(this, getName(), "banana", 
                "name: \"notEquals \"banana\"\"");

		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
    }

    /**
     * Default ordering is: ascending order of id
     */
    public int compareTo(TestingWorldFruitReadImpl o) {
        // Long.compare avoids the overflow that subtracting two long ids could cause.
        return Long.compare(getId(), o.getId());
    }

    /**
     * Produces, for example, TestingWorldFruit[id=5,name=apple]; a null name prints as null.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("TestingWorldFruit[id=").append(getId());
        buf.append(",name=").append(getName());
        buf.append("]");
        return buf.toString();
    }

	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// The keys are exactly the two names that hasNamedAttribute accepts.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", this.getId());
		buf.putUnique("name", this.getName());
		return buf;
	}
	
	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Only id and name exist; any other name, including one that differs only in case, returns
		// false rather than throwing.
		switch (attributeName) {
			case "id": return true;
			case "name": return true;
			default: return false;
		}
	}

	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		// Unlike hasNamedAttribute, an unknown name throws IllegalArgumentException that names the
		// model.
		switch (attributeName) {
			case "id": return getId();
			case "name": return getName();
			default:
				throw new IllegalArgumentException(
					SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {
			// Accepts the same attributes as hasNamedAttribute and getNamedAttributeValue.
			case "id": return long.class;
			case "name": return String.class;
			default:
				throw new IllegalArgumentException(
					SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public @NonNull String getModelName() {
		return "TestingWorldFruit";
	}

	private @NonNull TestingWorldSnapshot getModelObjectContainer() {
		return getWorld();
	}

	@Override
	@NonNullByDefault
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		// Writes one JSON object with id first and then name, for example {"id":5,"name":"apple"}.
		writer.beginObject();

		writer.name("id").value(this.getId());

		String value = NullUtils.expectNonNull(this.getName());
		writer.name("name");
		writer.value(value);

	    writer.endObject();	
	}

    @Override
    public int internalGetModificationCount() {
        return modificationCount;
    }
    
    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return lowerFrequencyModificationCount;
    }

	@Override
	public int hashCode() {
		// Takes the id modulo 23 before hashing, so ids 1 and 24 both give Objects.hash(1) = 32;
		// equal ids always hash equally, which keeps hashing consistent with equals.
		return Objects.hash(getId() % 23);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so a write object with the same id is never equal to this
		// read copy.
		if (getClass() != obj.getClass()) {
			return false;
		}
		TestingWorldFruitReadImpl other = (TestingWorldFruitReadImpl) obj;
		return getId() == other.getId();
	}

}
