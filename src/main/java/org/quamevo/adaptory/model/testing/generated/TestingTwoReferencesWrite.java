/*
 * Declares the mutable side of a TestingTwoReferences object: mass, two optional references to
 * EmptyClassWrite objects identified by id, plus the interfaces it shares with the world. The
 * static factories build a TestingTwoReferencesWriteImpl. Every factory first packs its values
 * into TestingTwoReferencesSingleAttributes; the factories that take reference objects build the
 * object with both ids unset and then call setOne and setTwo on it. Factories without a mass use
 * 1.0.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingTwoReferencesDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;

@NonNullByDefault
public interface TestingTwoReferencesWrite extends WorldValidatable<TestingWorld>, BaseTestingTwoReferencesDocs,
	TestingTwoReferencesBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId,
	HasModelName, WriteableNamedAttributes, WorldDeletable2<TestingTwoReferencesWrite, TestingWorld>, MovableObjectReadWriteMethods,
	Positionable {

    double getMass();
    void setMass(double mass);
	boolean hasOne();
	/**
	 * True only when a reference is set and the iterator reports its id as within bounds.
	 */
	boolean hasOneWithinIteratorBounds(@NonNull EmptyClasssWriteIterator iterator);
	long getOneId();
	/**
	 * Like the read snapshot, this returns null for an unset reference; the no-argument form
	 * resolves without a caller-supplied iterator.
	 */
	@Nullable EmptyClassWrite getOne(@NonNull EmptyClasssWriteIterator iterator);
	@Nullable EmptyClassWrite getOne();
	/**
	 * The require forms return a non-null object, unlike the nullable get forms.
	 */
	@NonNull EmptyClassWrite requireOne(@NonNull EmptyClasssWriteIterator iterator);
	@NonNull EmptyClassWrite requireOne();
	/**
	 * Takes the object itself, not an id; the factories below rely on it to attach references
	 * after construction.
	 */
	void setOne(@Nullable EmptyClassWrite one);

	boolean hasTwo();
	boolean hasTwoWithinIteratorBounds(@NonNull EmptyClasssWriteIterator iterator);
	long getTwoId();
	@Nullable EmptyClassWrite getTwo(@NonNull EmptyClasssWriteIterator iterator);
	@Nullable EmptyClassWrite getTwo();
	@NonNull EmptyClassWrite requireTwo(@NonNull EmptyClasssWriteIterator iterator);
	@NonNull EmptyClassWrite requireTwo();
	void setTwo(@Nullable EmptyClassWrite two);

    /**
     * Matches the literal 1.0 passed by the factories that take no mass.
     */
    public static final double DEFAULT_MASS = 1.0d;
    /**
     * Passed as the first argument of TestingTwoReferencesSingleAttributes, whose constructor does
     * not store it.
     */
    public static final boolean IGNORED_FIRST_ATTRIBUTE = false;

	public static @NonNull TestingTwoReferencesWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell,
            // Required attributes
            double mass) {
    	// The two-argument attributes constructor leaves both references at NULL_ID.
    	TestingTwoReferencesSingleAttributes attributes = new TestingTwoReferencesSingleAttributes(IGNORED_FIRST_ATTRIBUTE, mass);
        return newInstance(cell, attributes);
    }
	
	public static @NonNull TestingTwoReferencesWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell,
            // Required attributes
            TestingTwoReferencesSingleAttributes attributes) {
        // The impl gets no explicit id here, unlike the overload below that takes one.
        return new TestingTwoReferencesWriteImpl(cell, attributes);
    }
	
	public static @NonNull TestingTwoReferencesWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell,
            // ID
            long id,
            // Required attributes
            TestingTwoReferencesSingleAttributes attributes) {
        // The caller supplies the id instead of leaving it to the impl.
        return new TestingTwoReferencesWriteImpl(cell, id, attributes);
    }
	
	public static @NonNull TestingTwoReferencesWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell,
            // Required attributes
            double mass,

            // References (optional members)
            @Nullable EmptyClassWrite one,@Nullable EmptyClassWrite two) {
    	TestingTwoReferencesSingleAttributes attributes = new TestingTwoReferencesSingleAttributes(IGNORED_FIRST_ATTRIBUTE, 
            mass);
    	// The object is created before its references are set, so setOne and setTwo run on an
    	// existing instance whose ids still read NULL_ID.
    	TestingTwoReferencesWrite withoutReferences = new TestingTwoReferencesWriteImpl(cell, attributes);
    	// A null argument is forwarded unchanged to the setter.
    	withoutReferences.setOne(one);
    	withoutReferences.setTwo(two);
    	return withoutReferences;
    }
	
	public static @NonNull TestingTwoReferencesWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell
            // attributes with default values
            ) {
		TestingWorldCellWritePermissions world = cell;
    	// Uses the same value as DEFAULT_MASS.
    	TestingTwoReferencesSingleAttributes attributes = new TestingTwoReferencesSingleAttributes(IGNORED_FIRST_ATTRIBUTE, 1.0);
    	return newInstance(cell, attributes);
    }

	public static @NonNull TestingTwoReferencesWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell,
            // attributes with default values

            // References (optional members)
            @Nullable EmptyClassWrite one,@Nullable EmptyClassWrite two) {
		TestingWorldCellWritePermissions world = cell;
    	TestingTwoReferencesSingleAttributes attributes = new TestingTwoReferencesSingleAttributes(IGNORED_FIRST_ATTRIBUTE, 
            1.0);
    	// Same order as the mass-taking overload: build without references, then assign one and
    	// then two.
    	TestingTwoReferencesWrite withoutReferences = new TestingTwoReferencesWriteImpl(cell, attributes);
    	withoutReferences.setOne(one);
    	withoutReferences.setTwo(two);
    	return withoutReferences;
    }
	
}
