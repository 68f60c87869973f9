/*
 * Lets a class report the attribute map it last stored for an HTML document element, or null when
 * it has none.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringMap;

@NonNullByDefault
public interface StoresHtmlDocumentElementAttributes {
    
    @Nullable RequiringMap<String, String> getLastStoredHtmlDocumentElementProperties();
    
}
