/*
 * Lays out a fixed directed graph of fifteen labelled rectangles and draws it every frame with
 * libGDX shapes and text. createGraph builds the nodes and eighteen edges with graphper's builders
 * and runs the DOT layout. renderStep stores that result in onlyLayout, then draws each node as a
 * lime rectangle with its label and each edge as red segments ending in a filled circle, all
 * shifted by a fixed offset. It finishes with an FPS readout in the top-right corner. All drawing
 * happens between beginBatch and endBatch.
 */
package org.quamevo.graph;

import com.badlogic.gdx.Gdx;

import org.eclipse.jdt.annotation.Nullable;
import org.graphper.api.Graphviz;
import org.graphper.api.Line;
import org.graphper.api.Node;
import org.graphper.api.attributes.Layout;
import org.graphper.api.attributes.NodeShapeEnum;
import org.graphper.api.attributes.Port;
import org.graphper.api.attributes.Splines;
import org.graphper.def.FlatPoint;
import org.graphper.draw.DrawGraph;
import org.graphper.draw.ExecuteException;
import org.graphper.draw.LineDrawProp;
import org.graphper.draw.NodeDrawProp;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.BetterShapeDrawer;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.DebugApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.text.FontLayout;

public class GraphSupportDemoApplication extends DebugApplication {
	private static final GdxLog log = GdxLog.newLog(GraphSupportDemoApplication.class);

	/**
	 * Laid-out graph from the latest createGraph call; renderStep reassigns it on every frame.
	 */
	private @Nullable DrawGraph onlyLayout;

	public GraphSupportDemoApplication(GameControls controls, FMODStudioSystem fmod) {
		super(controls, fmod);
	}

	@Override
	public float getTileWidth() {
		return 0;
	}

	@Override
	public float getTileHeight() {
		return 0;
	}

	/**
	 * Every node is a 1 by 0.5 rectangle in layout units, and its label is the text renderStep
	 * prints and compares against "root".
	 */
	private static Node createNode(String label) {
		float width = 1f;
		float height = 0.5f;
		NodeShapeEnum shape = NodeShapeEnum.RECT;
		return Node.builder()
				.label(label)
				.shape(shape)
				.width(width)
				.height(height)
				.build();
	}

	/**
	 * headPort NORTH makes each edge meet its head node's north port; arrowSize 0 removes the
	 * arrowhead, so renderStep marks the line's end with a circle instead.
	 */
	private static Line createLine(Node tail, Node head) {
		return Line.builder(tail, head)
				.headPort(Port.NORTH)
				.arrowSize(0.0)
				.build();
	}

	/**
	 * Edges such as c3 to f1, b to e and c2 to h join separate branches, so the layout is not a
	 * plain tree. Splines.LINE is needed because renderStep throws on curved edges.
	 */
	private DrawGraph createGraph() {
		try {
			Node root = createNode("root");
			Node a = createNode("a");
			Node b = createNode("b");
			Node c = createNode("c");
			Node c1 = createNode("c1");
			Node c2 = createNode("c2");
			Node c3 = createNode("c3");
			Node d = createNode("d");
			Node e = createNode("e");
			Node f = createNode("f");
			Node f1 = createNode("f1");
			Node f2 = createNode("f2");
			Node f3 = createNode("f3");
			Node g = createNode("g");
			Node h = createNode("h");
			Graphviz graphviz = Graphviz.digraph()
					.addLine(createLine(root, a))
					.addLine(createLine(root, b))
					.addLine(createLine(root, d))
					.addLine(createLine(root, g))
					.addLine(createLine(a, c))
					.addLine(createLine(c, c1))
					.addLine(createLine(c, c2))
					.addLine(createLine(c, c3))
					.addLine(createLine(d, e))
					.addLine(createLine(e, f))
					.addLine(createLine(f, f1))
					.addLine(createLine(f, f2))
					.addLine(createLine(f, f3))
					.addLine(createLine(f2, h))
					.addLine(createLine(c3, f1))
					.addLine(createLine(b, e))
					.addLine(createLine(d, f3))
					.addLine(createLine(c2, h))
					.splines(Splines.LINE)
					.rankSep(0.4)
					.nodeSep(0.4)
					.build();
			// The DOT engine computes positions; nodes() and lines() on the result give the
			// coordinates drawn below.
			return Layout.DOT.getLayoutEngine().layout(graphviz);
		} catch (RuntimeException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void renderStep() {
		// The batch must be open before any drawing; endBatch at the end of this method closes it.
		beginBatch();
		BetterBatch batch = new BetterBatch(this, requireBatch());
		BetterShapeDrawer shape = requireShapeDrawer();

		if (onlyLayout != null) {
		}
		onlyLayout = createGraph();
		DrawGraph drawGraph = NullUtils.expectConcurrentNonNull(onlyLayout);
		// The offset centres the graph on x = 300: with a layout width of 400, dx = 300 + 200 =
		// 500, and dy lifts everything by a fixed 400.
		float dx = 300f + (float) drawGraph.getWidth() / 2;
		float dy = 400f;
		// False, so the root and its edges are drawn; setting it to true skips every node labelled
		// "root" and every edge touching one.
		boolean skipRoot = false;
		for (NodeDrawProp node : drawGraph.nodes()) {
			String label = node.getNode().nodeAttrs().getLabel();
			if (skipRoot && label.equals("root"))
				continue;
			// getX and getY are treated as the node centre, so half the size is subtracted to get
			// the corner the rectangle is drawn from.
			float x = (float) (node.getX() - node.getWidth() / 2.);
			float y = (float) (node.getY() - node.getHeight() / 2.);
			float w = (float) node.getWidth();
			float h = (float) node.getHeight();
			shape.setColor(Color.LIME.toGdxColor());
			shape.rectangle(dx + x, dy + y, w, h);
			FontLayout font = getFontMedium();
			// The text origin sits at the rectangle's corner, raised by the label's own height.
			CanvasPoint point = new CanvasPoint(x + dx, y + dy + font.getHeight(label));
			font.draw(batch, Color.WHITE, label, point);
		}
		for (LineDrawProp line : drawGraph.lines()) {
			Node head = line.getLine().head();
			Node tail = line.getLine().tail();
			if (skipRoot && (head.nodeAttrs().getLabel().equals("root") || tail.nodeAttrs().getLabel()
					.equals("root")))
				continue;
			if (line.isBesselCurve()) {
				throw new RuntimeException(SafeStringFormatter.sf("don't know how to draw a bessel curve"));
			}
			// Each pass joins two consecutive points, so a line of n points gives n - 1 segments.
			FlatPoint prev = line.get(0);
			for (int i = 1; i < line.size(); i++) {
				FlatPoint next = line.get(i);
				float x1 = (float) prev.getX();
				float y1 = (float) prev.getY();
				float x2 = (float) next.getX();
				float y2 = (float) next.getY();
				shape.setColor(Color.RED.toGdxColor());
				shape.line(dx + x1, dy + y1, dx + x2, dy + y2);
				prev = next;
			}
			shape.setColor(Color.RED.toGdxColor());
			// After the loop prev is the line's last point, where a circle of radius 5 replaces
			// the arrowhead.
			float x1 = (float) prev.getX();
			float y1 = (float) prev.getY();
			shape.filledCircle(dx + x1, dy + y1, 5f);
		}
		String devModeLabel = "";
		if (getControls().isDevMode()) {
			devModeLabel = "[dev mode] ";
		}
		// Gives for example "[dev mode] FPS=60", or "FPS=60" outside dev mode.
		String message = SafeStringFormatter.stringFormat("%sFPS=%d", devModeLabel, Gdx.graphics.getFramesPerSecond());
		FontLayout font = getFontMedium();
		float width = font.getWidth(message);
		float height = font.getHeight(message);
		// Right-aligned with a 10-unit margin, at the viewport height minus the text height.
		CanvasPoint point =
				new CanvasPoint(getViewportWidth() - width - 10f, getViewportHeight() - height);
		font.draw(batch, Color.WHITE, message, point);
		endBatch();
	}
}
