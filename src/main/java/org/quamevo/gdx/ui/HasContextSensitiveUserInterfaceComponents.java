/*
 * Implemented by types that hand out a list of their context-sensitive interface components.
 */
package org.quamevo.gdx.ui;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface HasContextSensitiveUserInterfaceComponents {

    public List<Component> getContextSensitiveUserInterfaceComponents();

}
