/*
 * Builds a translatable shape from a string-keyed map: the "type" entry picks rect, ellipse,
 * circle or polygon, and that kind's required keys supply the numbers. An unknown type, or a
 * vertices value that is not a list, ends in IllegalArgumentException.
 */
package org.quamevo.gdx.shapes;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public interface Shape2DFromMap {
	static TranslatableShape2D valueOf(RequiringHashMap<String, Object> wrap) {
		String type = wrap.requireString("type");
		
		switch (type) {
		case "rect":
			{
				float x = wrap.requireFloat("x");
				float y = wrap.requireFloat("y");
				float w = wrap.requireFloat("width");
				float h = wrap.requireFloat("height");
				return new TranslatableRectangle(x, y, w, h);
			}
		case "ellipse":
			{
				float cx = wrap.requireFloat("cx");
				float cy = wrap.requireFloat("cy");
				float rx = wrap.requireFloat("rx");
				float ry = wrap.requireFloat("ry");
				
				// Radii become full width and height: rx 3 and ry 2 give a 6 by 4 ellipse centred
				// on cx, cy.
				return new TranslatableEllipse(cx, cy, rx * 2, ry * 2);
			}
		case "circle":
			{
				float cx = wrap.requireFloat("cx");
				float cy = wrap.requireFloat("cy");
				float radius = wrap.requireFloat("radius");
				
				return new TranslatableCircle(cx, cy, radius);
			}
		case "polygon":
			{
				Object obj = wrap.require("vertices");
				if (obj instanceof List<?>) {
					List<?> list = (List<?>) obj;
					float[] vertices = new float[list.size()];
					for (int i = 0; i < vertices.length; i++) {
						// Vertices form a flat x0, y0, x1, y1 list; each element is parsed from
						// its toString, so numbers and numeric strings both work.
						float v = Float.valueOf(NullUtils.requireNonNull(list.get(i)).toString());
						vertices[i] = v;
					}
					
					return new TranslatablePolygon(vertices);
				}
				throw new IllegalArgumentException(SafeStringFormatter.sf(
						"don't know how to translate type %s into a list of vertices: %s",
						obj.getClass(),
						obj
						));
			}
		}
		
		throw new IllegalArgumentException(SafeStringFormatter.sf(
				"unknown Shape2D type '%s'",
				type));
	}
}
