package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * <strong>GENERATED CODE</strong>
 */
@NonNullByDefault
public interface OneToOneFromClassBuffsImplementation {
    
}
