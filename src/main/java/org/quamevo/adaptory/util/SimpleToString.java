package org.quamevo.adaptory.util;

/**
 * Signals the class should have a simple, usable toString()
 */
public interface SimpleToString {
	/**
	 * Meant to give a short, readable text form of the object.
	 */
	public String toSimpleString();
}
