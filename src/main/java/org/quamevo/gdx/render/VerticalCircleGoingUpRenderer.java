/*
 * Grid renderer bound to the vertical-circles sprite sheet; tile selection comes entirely from the
 * base class, and this class supplies only the path.
 */
package org.quamevo.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.gdx.app.UserInterfaceApplication;

@NonNullByDefault
public class VerticalCircleGoingUpRenderer extends AbstractPrerenderedGridRenderer {
    public static final OniFilename FILENAME = new OniFilename("/ui/render/vertical circles going up.png");

    public VerticalCircleGoingUpRenderer(UserInterfaceApplication game) {
        super(game);
    }

    @Override
    public OniFilename getFilename() {
        return FILENAME;
    }
}
