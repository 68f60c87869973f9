package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingWorldFruitDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;

/**
 * <p>
 * Interface representing a write version of TestingWorldFruit.
 * </p>
 *
 * <p>
 * See also:<br />
 * {@link TestingWorldFruitRead} (read only version)<br />
 * {@link TestingWorldFruitReadImpl} (standard read implementation)<br />
 * {@link TestingWorldFruitWriteImpl} (standard write implementation)<br />
 * </p>
 */
@NonNullByDefault
public interface TestingWorldFruitWrite extends
		WorldValidatable<TestingWorld>, BaseTestingWorldFruitDocs,
		TestingWorldFruitBuffsImplementation,
		HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName, WriteableNamedAttributes,
		WorldDeletable2<TestingWorldFruitWrite, TestingWorld>,
		WorldObjectReadWriteMethods
		{
	
	/**
	 * Placeholder passed as the first constructor argument of TestingWorldFruitSingleAttributes,
	 * which ignores it.
	 */
	boolean IGNORED_FIRST_ATTRIBUTE = false;
    
    @Override
	String getName();
    
    /**
	 * Set the 'name' value for this TestingWorldFruit
	 */
    void setName(String name);

    /**
	 * Return the 'name' value of this TestingWorldFruit, throwing an exception
	 * if it is null.
	 * 
	 * @throws NullPointerException if 'name' is null
	 * @return name, never null
	 */
    @Override
	@NonNull String requireName();
    
	/**
	 * Builds a new fruit with a freshly generated id and registers it with the world as a side
	 * effect.
	 */
	static @NonNull TestingWorldFruitWrite newInstance(@NonNull TestingWorld world,
	                                                   String name) {
		TestingWorldFruitSingleAttributes attributes = new TestingWorldFruitSingleAttributes(IGNORED_FIRST_ATTRIBUTE, name
		);
		return newInstance(world, attributes);
    }
    
    static @NonNull TestingWorldFruitWrite newInstance(@NonNull TestingWorld world, TestingWorldFruitSingleAttributes attributes) {
    	return new TestingWorldFruitWriteImpl(world, attributes);
    }
	
	/**
	 * Uses the given id rather than generating one.
	 */
	static @NonNull TestingWorldFruitWrite newInstance(@NonNull TestingWorld world, long id, TestingWorldFruitSingleAttributes attributes) {
		return new TestingWorldFruitWriteImpl(world, id, attributes);
	}

}
