/*
 * A callback adapter for radio inputs: it finds the first input whose type is radio inside the
 * element, reads its value attribute and passes that to the subclass.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.w3c.dom.Element;

@Deprecated
public abstract class RadioCallback extends Callback {
    
    @Override
    public final boolean call(@NonNull SafeInteractiveElementReference element) {
        Element radio = element.requireFirstElementByTagNameAndAttribute("input", "type", "radio");
        
        // Under the standard DOM contract a missing value attribute reads as an empty string, so
        // the subclass may receive "".
        @NonNull String selectedValue = NullUtils.requireNonNull(radio.getAttribute("value"));
        
        return call(element, selectedValue);
    }
    
    protected abstract boolean call(@NonNull SafeInteractiveElementReference element, @NonNull String value);
    
}
