/*
 * Base for one drawable step: each command carries a z index through HasZIndex, so a DrawResult
 * can sort commands, and paints itself through draw.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.graphics.OffscreenBatch;

/**
 * A thing to draw.
 */
@NonNullByDefault
public abstract class DrawCommand implements HasZIndex {

	public abstract void draw(UserInterfaceApplication game, OffscreenBatch batch);

}
