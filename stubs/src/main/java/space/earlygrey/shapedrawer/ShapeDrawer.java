// A small stand-in for the ShapeDrawer library (space.earlygrey:shapedrawer), which is not served.
// It has only the members this project calls. Every shape is drawn through the given Batch as quads
// textured with the centre of the given TextureRegion (a single white pixel), in the drawer's colour.
package space.earlygrey.shapedrawer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ShortArray;

public class ShapeDrawer {

	private static final float DEFAULT_LINE_WIDTH = 1f;

	/** Approximate length in pixels of each side of a drawn circle or ellipse. */
	private static final float ELLIPSE_SIDE_LENGTH = 6f;

	private static final int MINIMUM_ELLIPSE_SIDES = 12;

	private final Batch batch;
	private final TextureRegion region;
	private final EarClippingTriangulator triangulator = new EarClippingTriangulator();
	/** Four vertices of x, y, packed colour, u, v: the layout Batch.draw(Texture, float[], int, int) takes. */
	private final float[] vertices = new float[20];
	private float packedColor;

	public ShapeDrawer(Batch batch, TextureRegion region) {
		this.batch = batch;
		this.region = region;
		this.packedColor = batch.getPackedColor();
	}

	public void setColor(Color color) {
		this.packedColor = color.toFloatBits();
	}

	public void line(float x1, float y1, float x2, float y2) {
		this.segment(x1, y1, x2, y2, DEFAULT_LINE_WIDTH);
	}

	public void line(Vector2 start, Vector2 end, Color color) {
		float previous = this.swapColor(color);
		this.line(start.x, start.y, end.x, end.y);
		this.packedColor = previous;
	}

	public void rectangle(float x, float y, float width, float height) {
		this.closedPath(new float[] { x, y, x + width, y, x + width, y + height, x, y + height }, DEFAULT_LINE_WIDTH);
	}

	public void rectangle(float x, float y, float width, float height, Color color) {
		float previous = this.swapColor(color);
		this.rectangle(x, y, width, height);
		this.packedColor = previous;
	}

	public void filledRectangle(float x, float y, float width, float height, Color color) {
		float previous = this.swapColor(color);
		this.quad(x, y, x + width, y, x + width, y + height, x, y + height);
		this.packedColor = previous;
	}

	public void filledRectangle(Rectangle rectangle, Color color) {
		this.filledRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height, color);
	}

	public void circle(float centreX, float centreY, float radius) {
		this.ellipse(centreX, centreY, radius, radius);
	}

	public void circle(float centreX, float centreY, float radius, float lineWidth) {
		this.closedPath(this.ellipsePoints(centreX, centreY, radius, radius), lineWidth);
	}

	public void filledCircle(float centreX, float centreY, float radius) {
		this.filledEllipse(centreX, centreY, radius, radius);
	}

	public void filledCircle(float centreX, float centreY, float radius, Color color) {
		float previous = this.swapColor(color);
		this.filledEllipse(centreX, centreY, radius, radius);
		this.packedColor = previous;
	}

	public void ellipse(float centreX, float centreY, float radiusX, float radiusY) {
		this.closedPath(this.ellipsePoints(centreX, centreY, radiusX, radiusY), DEFAULT_LINE_WIDTH);
	}

	public void filledEllipse(float centreX, float centreY, float radiusX, float radiusY) {
		float[] points = this.ellipsePoints(centreX, centreY, radiusX, radiusY);
		// The point count is even, so each quad covers two neighbouring triangles of the fan
		// around the centre.
		for (int i = 0; i < points.length; i += 4) {
			int next = (i + 4) % points.length;
			this.quad(centreX, centreY, points[i], points[i + 1], points[i + 2], points[i + 3], points[next],
					points[next + 1]);
		}
	}

	/** Draws the outline of the closed polygon given as x,y pairs. */
	public void polygon(float[] polygonVertices) {
		this.closedPath(polygonVertices, DEFAULT_LINE_WIDTH);
	}

	/** Fills the polygon given as x,y pairs, which may be concave. */
	public void filledPolygon(float[] polygonVertices) {
		ShortArray triangles = this.triangulator.computeTriangles(polygonVertices);
		for (int i = 0; i + 2 < triangles.size; i += 3) {
			int a = triangles.get(i) * 2;
			int b = triangles.get(i + 1) * 2;
			int c = triangles.get(i + 2) * 2;
			// The last corner is repeated, so the quad's second triangle has no area.
			this.quad(polygonVertices[a], polygonVertices[a + 1], polygonVertices[b], polygonVertices[b + 1],
					polygonVertices[c], polygonVertices[c + 1], polygonVertices[c], polygonVertices[c + 1]);
		}
	}

	private float swapColor(Color color) {
		float previous = this.packedColor;
		this.setColor(color);
		return previous;
	}

	/** Points of an ellipse as x,y pairs, an even number of them, counter-clockwise from angle 0. */
	private float[] ellipsePoints(float centreX, float centreY, float radiusX, float radiusY) {
		float circumference = MathUtils.PI2 * Math.max(Math.abs(radiusX), Math.abs(radiusY));
		int sides = Math.max(MINIMUM_ELLIPSE_SIDES, (int) Math.ceil(circumference / ELLIPSE_SIDE_LENGTH));
		sides += sides % 2;
		float[] points = new float[sides * 2];
		for (int i = 0; i < sides; i++) {
			float angle = MathUtils.PI2 * i / sides;
			points[i * 2] = centreX + radiusX * MathUtils.cos(angle);
			points[i * 2 + 1] = centreY + radiusY * MathUtils.sin(angle);
		}
		return points;
	}

	/** Draws a line along every side of the closed path given as x,y pairs. */
	private void closedPath(float[] points, float lineWidth) {
		for (int i = 0; i + 1 < points.length; i += 2) {
			int next = (i + 2) % points.length;
			this.segment(points[i], points[i + 1], points[next], points[next + 1], lineWidth);
		}
	}

	/**
	 * Draws a line of the given width centred on the segment. Both ends reach half the width past
	 * the end points, so the sides of a path meet without a notch at its corners.
	 */
	private void segment(float x1, float y1, float x2, float y2, float lineWidth) {
		float length = Vector2.len(x2 - x1, y2 - y1);
		if (length == 0) {
			return;
		}
		float half = lineWidth / 2;
		// along is the unit direction scaled to half the width; (-alongY, alongX) is its normal
		float alongX = (x2 - x1) / length * half;
		float alongY = (y2 - y1) / length * half;
		float startX = x1 - alongX;
		float startY = y1 - alongY;
		float endX = x2 + alongX;
		float endY = y2 + alongY;
		this.quad(startX - alongY, startY + alongX, startX + alongY, startY - alongX, endX + alongY, endY - alongX,
				endX - alongY, endY + alongX);
	}

	private void quad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		this.vertex(0, x1, y1);
		this.vertex(1, x2, y2);
		this.vertex(2, x3, y3);
		this.vertex(3, x4, y4);
		this.batch.draw(this.region.getTexture(), this.vertices, 0, this.vertices.length);
	}

	private void vertex(int index, float x, float y) {
		int offset = index * 5;
		this.vertices[offset] = x;
		this.vertices[offset + 1] = y;
		this.vertices[offset + 2] = this.packedColor;
		this.vertices[offset + 3] = (this.region.getU() + this.region.getU2()) / 2;
		this.vertices[offset + 4] = (this.region.getV() + this.region.getV2()) / 2;
	}
}
