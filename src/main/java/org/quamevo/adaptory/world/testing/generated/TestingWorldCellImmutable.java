/*
 * Read-only view of one world cell. It exposes three double values and, for each model class, a
 * list of the instances held in the cell, typed to that class's docs interface. Each list getter
 * is paired with a default hasAny method that only tests the list for emptiness, so implementers
 * supply the getters alone.
 */
package org.quamevo.adaptory.world.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.model.testing.generated.docs.BaseEmptyClassDocs;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToManyFromClassDocs;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToManyToClassDocs;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToOneFromClassDocs;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToOneToClassDocs;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingRelationshipSourceDocs;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingSparseClassDocs;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingTwoReferencesDocs;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingWorldValidateDeleteDocs;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.world.testing.CustomTestingWorldCellImmutableMethods;

public interface TestingWorldCellImmutable extends CustomTestingWorldCellImmutableMethods {
	/**
	 * Mass
	 */
	public double getMass();

	/**
	 * Mass times two
	 */
	public double getMassTimesTwo();

	/**
	 * temperature
	 */
	public double getTemperature();

	/**
	 * Empty Classes
	 */
	@NonNull
	public RequiringArrayList<@NonNull ? extends BaseEmptyClassDocs> getEmptyClasses();

	/**
	 * An empty list gives false. A list with one or more entries gives true.
	 */
	default public boolean hasAnyEmptyClasses() {
		return !getEmptyClasses().isEmpty();
	}

	/**
	 * One-To-OneFroms
	 */
	@NonNull
	public RequiringArrayList<@NonNull ? extends BaseOneToOneFromClassDocs> getOneToOneFromClasses();

	default public boolean hasAnyOneToOneFromClasses() {
		return !getOneToOneFromClasses().isEmpty();
	}

	/**
	 * One-To-OneTos
	 */
	@NonNull
	public RequiringArrayList<@NonNull ? extends BaseOneToOneToClassDocs> getOneToOneToClasses();

	/**
	 * This follows the same emptiness test as the other hasAny defaults and reads through
	 * getOneToOneToClasses.
	 */
	default public boolean hasAnyOneToOneToClasses() {
		return !getOneToOneToClasses().isEmpty();
	}

	/**
	 * One-To-ManyFroms
	 */
	@NonNull
	public RequiringArrayList<@NonNull ? extends BaseOneToManyFromClassDocs> getOneToManyFromClasses();

	default public boolean hasAnyOneToManyFromClasses() {
		return !getOneToManyFromClasses().isEmpty();
	}

	/**
	 * One-To-ManyTos
	 */
	@NonNull
	public RequiringArrayList<@NonNull ? extends BaseOneToManyToClassDocs> getOneToManyToClasses();

	default public boolean hasAnyOneToManyToClasses() {
		return !getOneToManyToClasses().isEmpty();
	}

	/**
	 * Testing World Validate Deletes
	 */
	@NonNull
	public RequiringArrayList<@NonNull ? extends BaseTestingWorldValidateDeleteDocs> getTestingWorldValidateDeletes();

	/**
	 * This is true only when getTestingWorldValidateDeletes returns a non-empty list.
	 */
	default public boolean hasAnyTestingWorldValidateDeletes() {
		return !getTestingWorldValidateDeletes().isEmpty();
	}

	/**
	 * Testing Relationship Sources
	 */
	@NonNull
	public RequiringArrayList<@NonNull ? extends BaseTestingRelationshipSourceDocs> getTestingRelationshipSources();

	default public boolean hasAnyTestingRelationshipSources() {
		return !getTestingRelationshipSources().isEmpty();
	}

	/**
	 * Two References
	 */
	@NonNull
	public RequiringArrayList<@NonNull ? extends BaseTestingTwoReferencesDocs> getTestingTwoReferences();

	default public boolean hasAnyTestingTwoReferences() {
		return !getTestingTwoReferences().isEmpty();
	}

	/**
	 * Sparse Testing Class
	 */
	@NonNull
	public RequiringArrayList<@NonNull ? extends BaseTestingSparseClassDocs> getTestingSparseClasses();

	/**
	 * This is the last of the paired defaults; a new list getter added here needs its own hasAny
	 * method in the same form.
	 */
	default public boolean hasAnyTestingSparseClasses() {
		return !getTestingSparseClasses().isEmpty();
	}

}
