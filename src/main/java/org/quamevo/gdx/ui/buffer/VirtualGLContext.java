/*
 * Gives the pixel dimensions of texture files, answering from the asset manager's record of the
 * last loaded size when there is one and otherwise through a lookup that blocks the calling thread
 * and can be made from any thread.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.Dimension;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class VirtualGLContext
{

	private final OniAssetManager assetManager;

	private static final GdxLog log = GdxLog.newLog(VirtualGLContext.class);

	public VirtualGLContext(OniAssetManager assetManager)
	{
		this.assetManager = assetManager;
	}

	private static final boolean PRINT_BLOCKING_THREAD_LOG = true;
	/**
	 * The blocking lookup is logged while PRINT_BLOCKING_THREAD_LOG is true, which makes slow
	 * first-time size queries visible.
	 */
	public Dimension getTextureDimensions(OniFilename filename)
	{
		@Nullable Dimension previouslyLoaded = assetManager.getLastLoadedTextureDimensions(filename);
		if (previouslyLoaded != null)
		{
			// Already loaded previously, so just respond with those dimensions
			return previouslyLoaded;
		}

		// Otherwise, do slow thread-blocking loading
		if (PRINT_BLOCKING_THREAD_LOG)
		{
			log.info("texture dimensions for %s is blocked...", filename);
		}
		return assetManager.getTextureDimensionsFromAnyThread(filename);
	}

}
