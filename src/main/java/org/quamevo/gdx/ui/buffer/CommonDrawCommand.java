/*
 * A draw command that holds a fixed z-index, set when it is built and returned by getZIndex.
 */
package org.quamevo.gdx.ui.buffer;

public abstract class CommonDrawCommand extends DrawCommand {

	private final int zIndex;

	public final static int DEFAULT_ZINDEX = 0;

	public static final boolean CHECK_EMPTY_DRAW_COMMANDS = true;

	public CommonDrawCommand(final int zIndex) {
		super();
		this.zIndex = zIndex;
	}

	@Override
	public int getZIndex() {
		return this.zIndex;
	}


}
