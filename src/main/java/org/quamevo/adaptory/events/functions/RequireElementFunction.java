/*
 * Resolves an element id to its Element through the world's requireElement, for callers that need
 * the element object itself, such as the element argument of SetElementFunction.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class RequireElementFunction {

	public static final String FUNCTION_NAME = "requireElement";
	private final World world;
	
	public RequireElementFunction(World world) {
		this.world = world;
	}
	
	public Element call(String elementId) {
		return world.requireElement(elementId);
	}

}
