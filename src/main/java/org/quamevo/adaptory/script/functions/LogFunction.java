/*
 * Lets scripts write any single value to the info log of this class.
 */
package org.quamevo.adaptory.script.functions;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.gdx.logging.GdxLog;

public class LogFunction {
	private final static @NonNull GdxLog log = GdxLog.newLog(LogFunction.class);

	public void call(Object o) {
		log.info("%s", o);
	}
}
