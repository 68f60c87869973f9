/*
 * Gives scripts a fresh identifier from IdGenerator on each call.
 */
package org.quamevo.adaptory.script.functions;

import org.quamevo.adaptory.util.IdGenerator;

public class UniqueIdFunction {
	public long call() {
		return IdGenerator.next();
	}
}
