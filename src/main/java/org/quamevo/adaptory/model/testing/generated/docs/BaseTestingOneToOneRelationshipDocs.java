package org.quamevo.adaptory.model.testing.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;

/**
 * Base class for a one to one relationship between two relationship
 * sources
 */
@NonNullByDefault
public interface BaseTestingOneToOneRelationshipDocs
        extends UniqueId, HasModelName {

    /**
     * See if we have a from source
     *
     * @return true iff there's a from source
     */
    boolean hasFromSource();


    /**
     * Get the id for from source
     *
     * @return From source's id
     */
    long getFromSourceId();


    /**
     * Get the from source
     *
     * @return From source
     */
    @Nullable
    BaseTestingRelationshipSourceDocs getFromSource();


    /**
     * Get the from source
     *
     * @return From source
     */
    @NonNull
    BaseTestingRelationshipSourceDocs requireFromSource();


    /**
     * See if we have a to source
     *
     * @return true iff there's a to source
     */
    boolean hasToSource();


    /**
     * Get the id for to source
     *
     * @return To source's id
     */
    long getToSourceId();


    /**
     * Get the to source
     *
     * @return To source
     */
    @Nullable
    BaseTestingRelationshipSourceDocs getToSource();


    /**
     * Get the to source
     *
     * @return To source
     */
    @NonNull
    BaseTestingRelationshipSourceDocs requireToSource();


}
