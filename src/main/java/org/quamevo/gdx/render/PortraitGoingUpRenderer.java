/*
 * Grid renderer bound to the portrait sprite sheet; tile selection comes entirely from the base
 * class, and this class supplies only the path.
 */
package org.quamevo.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.gdx.app.UserInterfaceApplication;

@NonNullByDefault
public class PortraitGoingUpRenderer extends AbstractPrerenderedGridRenderer {
    public static final OniFilename FILENAME = new OniFilename("/ui/render/portrait going up.png");

    public PortraitGoingUpRenderer(UserInterfaceApplication game) {
        super(game);
    }

    @Override
    public OniFilename getFilename() {
        return FILENAME;
    }
}
