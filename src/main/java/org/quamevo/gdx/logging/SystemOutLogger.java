package org.quamevo.gdx.logging;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Writes every level to standard output as one line: time, level, [tag], message.
 */
@NonNullByDefault
public class SystemOutLogger extends AbstractLogger {
	@Override
	public void actuallyLog(final Level level, final String time, final String tag, final String formattedMessage) {
		// NONE can still arrive through FastLogger.log, which bypasses any level check, so it is
		// filtered here.
		if (level == Level.NONE) {
			return;
		}
		System.out.println(time + " " + level + " [" + tag + "] " + formattedMessage);
	}
}
