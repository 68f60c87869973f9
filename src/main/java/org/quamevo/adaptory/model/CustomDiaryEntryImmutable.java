package org.quamevo.adaptory.model;

import org.quamevo.adaptory.model.generated.docs.BaseDiaryEntryDocs;

// NB this is not @NonNullByDefault
public interface CustomDiaryEntryImmutable extends BaseDiaryEntryDocs {
	
}
