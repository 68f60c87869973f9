/*
 * Supplies, as a static method called on the interface, the default read-by-player flag for a
 * diary entry: false.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface DiaryEntryDefaults extends
UniqueId
{



    public static boolean getDefaultReadByPlayer(){
        return false;
    }

}
