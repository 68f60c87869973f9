/*
 * Keeps a graphper digraph builder plus two-way maps between caller data items and graph Nodes,
 * lays the graph out lazily with DOT, and turns the result into HTML by compiling one
 * CssBoxTemplate per edge and per node. createNode records a data item and addLine adds an edge;
 * both clear the cached DrawGraph, so the next call to getWidth, getHeight or compileInlineHTML
 * runs the layout again. Subclasses supply the root data and both template filenames, and may
 * override node size, spacing, offset, scale and skipRoot. Positions are shifted so the bounding
 * box of the drawn nodes starts at getDx and getDy.
 */
package org.quamevo.graph;

import com.badlogic.gdx.math.Vector2;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.graphper.api.Graphviz;
import org.graphper.api.Line;
import org.graphper.api.Node;
import org.graphper.api.attributes.Layout;
import org.graphper.api.attributes.NodeShapeEnum;
import org.graphper.api.attributes.Splines;
import org.graphper.def.FlatPoint;
import org.graphper.draw.DrawGraph;
import org.graphper.draw.ExecuteException;
import org.graphper.draw.LineDrawProp;
import org.graphper.draw.NodeDrawProp;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.RectangleDouble;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.templating.CssBoxTemplate;
import org.quamevo.gdx.ui.cssbox.templating.CssBoxTemplateContext;

/**
 * Lays out a graph, compiles the given graph into an HTML template, and supports updating the
 * template when new nodes are added.
 */
public abstract class InlineHtmlGraphLayout<@NonNull N extends HasStringId> {
	private static final GdxLog log = GdxLog.newLog(InlineHtmlGraphLayout.class);

	/**
	 * The builder is reused across layouts: lines accumulate in it and are never removed.
	 */
	private final Graphviz.GraphvizBuilder graphviz;
	private final Node rootNode;
	/**
	 * Each data item maps to one Node here and back in createdNodesReverse, so template properties
	 * can carry the caller's data for any laid-out Node.
	 */
	private final RequiringMap<N, Node> createdNodes = new RequiringHashMap<>();
	private final RequiringMap<Node, N> createdNodesReverse = new RequiringHashMap<>();
	/**
	 * Cached layout; null means a node or line was added since the last layout.
	 */
	private @Nullable DrawGraph latestDrawGraph = null;

	public abstract OniFilename getNodeTemplateFilename();
	public abstract OniFilename getEdgeTemplateFilename();

	public InlineHtmlGraphLayout() {
		// This runs before any subclass constructor body, so getRootData, getNodeWidth and
		// getNodeHeight overrides see the subclass's fields still unset.
		this.rootNode = createNode(getRootData());
		this.graphviz = NullUtils.requireNonNull(Graphviz.digraph());
	}

	private void resetLatestDrawGraph() {
		latestDrawGraph = null;
	}

	public abstract N getRootData();

	public Node getRootNode() {
		// Looks up getRootData again, so that method must return an equal key on every call.
		return createdNodes.require(getRootData());
	}

	public double getNodeWidth() {
		return 1f;
	}

	public double getNodeHeight() {
		return 0.5f;
	}

	public double getHorizontalNodeSpacing() {
		return 0.4;
	}

	public double getVerticalNodeSpacing() {
		return 0.4;
	}

	/**
	 * The node is only recorded here and is not given to the builder; only lines passed to addLine
	 * reach the builder.
	 */
	public Node createNode(N data) {
		double width = getNodeWidth();
		double height = getNodeHeight();
		NodeShapeEnum shape = NodeShapeEnum.RECT;
		String label = data.getId();
		Node node = Node.builder()
				.label(label)
				.shape(shape)
				.width(width)
				.height(height)
				.build();
		node = NullUtils.requireNonNull(node);
		createdNodes.putUnique(data, node);
		createdNodesReverse.putUnique(node, data);
		resetLatestDrawGraph();
		return node;
	}

	private static Line createLine(Node tail, Node head) {
		Line line = Line.builder(tail, head)
				.arrowSize(0.0)
				.build();
		return NullUtils.requireNonNull(line);
	}

	/**
	 * Both data items must already have gone through createNode, because require is used to look
	 * them up.
	 */
	public void addLine(N tail, N head) {
		Node tailNode = createdNodes.require(tail);
		Node headNode = createdNodes.require(head);
		addLine(tailNode, headNode);
	}

	public void addLine(Node tail, Node head) {
		graphviz.addLine(createLine(tail, head));
		resetLatestDrawGraph();
	}

	public boolean needsRegeneratedGraph() {
		return latestDrawGraph == null;
	}

	private DrawGraph getOrGenerateDrawGraph() {
		if (needsRegeneratedGraph()) {
			// Spline style and spacing are set again on the shared builder before each build, so
			// overridden spacing values apply on the next layout.
			Graphviz built = graphviz
					.splines(Splines.LINE)
					.rankSep(getVerticalNodeSpacing())
					.nodeSep(getHorizontalNodeSpacing())
					.build();
			try {
				latestDrawGraph = Layout.DOT.getLayoutEngine().layout(built);
			} catch (RuntimeException e) {
				throw new RuntimeException(e);
			}
		}
		return NullUtils.expectConcurrentNonNull(latestDrawGraph);
	}

	/**
	 * Takes the smallest and largest borders of every drawn node; for nodes spanning 10 to 60 and
	 * 50 to 100 on x, the result starts at 10 with width 90.
	 */
	private RectangleDouble getMinimumBoundsWithoutRootNode(DrawGraph drawGraph) {
		double minX = Double.MAX_VALUE;
		double maxX = Double.MIN_VALUE;
		double minY = Double.MAX_VALUE;
		double maxY = Double.MIN_VALUE;

		for (NodeDrawProp node : drawGraph.nodes()) {
			if (skipRoot() && isRootNode(node.getNode()))
				continue;
			minX = Math.min(minX, node.getLeftBorder());
			maxX = Math.max(maxX, node.getRightBorder());
			minY = Math.min(minY, node.getUpBorder());
			maxY = Math.max(maxY, node.getDownBorder());
		}

		return new RectangleDouble(minX, minY, maxX - minX, maxY - minY);
	}

	public double getWidth() {
		DrawGraph drawGraph = getOrGenerateDrawGraph();
		RectangleDouble bounds = getMinimumBoundsWithoutRootNode(drawGraph);
		return bounds.getWidth();
	}

	public double getHeight() {
		DrawGraph drawGraph = getOrGenerateDrawGraph();
		RectangleDouble bounds = getMinimumBoundsWithoutRootNode(drawGraph);
		return bounds.getHeight();
	}

	public CompletableFuture<String> compileInlineHTMLAsync(CssBoxTemplateContext context,
	                                                        RequiringProperties additionalProperties) {
		// supplyAsync without an executor runs compileInlineHTML on the common fork-join pool, so
		// any layout it triggers happens on that thread.
		return NullUtils.expectNonNull(CompletableFuture.supplyAsync(new Supplier<String>() {
			@Override
			public String get() {
				return compileInlineHTML(context, additionalProperties);
			}
		}).exceptionally(new Function<Throwable, String>() {
			// Any failure is logged, and the future completes with a placeholder string rather
			// than exceptionally.
			@Override
			public String apply(@Nullable Throwable t) {
				log.throwable(NullUtils.expectConcurrentNonNull(t));
				return "(did not complete)";
			}
		}));
	}

	public String compileInlineHTMLWithoutLayingOutANewGraph(
			CssBoxTemplateContext context, RequiringProperties additionalProperties) {
		// Throws instead of triggering a layout whenever a node or line was added after the last
		// layout.
		if (needsRegeneratedGraph())
			throw new IllegalStateException(
					SafeStringFormatter.sf("%s needs to be regenerated", this));
		return compileInlineHTML(context, additionalProperties);
	}

	public String compileInlineHTML(
			CssBoxTemplateContext context, RequiringProperties additionalProperties) {
		DrawGraph drawGraph = getOrGenerateDrawGraph();
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		RectangleDouble bounds = getMinimumBoundsWithoutRootNode(drawGraph);
		// Subtracting the bounds origin moves the leftmost drawn node to getDx: with bounds.x = 10
		// and scale 1, dx = -10 and a left border of 10 maps to x = 0.
		double dx = getDx() - bounds.getX();
		double dy = getDy() - bounds.getY();
		StringBuilder html = new StringBuilder();
		for (LineDrawProp line : drawGraph.lines()) {
			Node head = line.getLine().head();
			Node tail = line.getLine().tail();
			if (skipRoot() && (isRootNode(head) || isRootNode(tail)))
				continue;
			// Only the first and last points are used, so any bends in between are dropped.
			FlatPoint first = line.get(0);
			FlatPoint last = line.get(line.size() - 1);
			int x1 = (int) (dx + first.getX() * scaleX);
			int firstY = (int) (dy + first.getY() * scaleY);
			int x2 = (int) (dx + last.getX() * scaleX);
			int lastY = (int) (dy + last.getY() * scaleY);
			// the y coordinates of the two endpoints are swapped
			int y1 = lastY;
			int y2 = firstY;
			// Each edge gets a fresh property set, so keys from one edge never carry over into the
			// next.
			RequiringProperties prop = new RequiringProperties();
			prop.putAll(additionalProperties);
			// "from" is the tail's data and "to" is the head's data.
			prop.put("from", createdNodesReverse.require(tail));
			prop.put("to", createdNodesReverse.require(head));
			prop.put("x1", x1);
			prop.put("y1", y1);
			prop.put("x2", x2);
			prop.put("y2", y2);
			// Integer division: endpoints 0 and 5 give a centre of 2.
			int xcenter = (x1 + x2) / 2;
			int ycenter = (y1 + y2) / 2;
			prop.put("xc", xcenter);
			prop.put("yc", ycenter);
			// Euclidean length, e.g. (0,0) to (30,40) gives 50.
			float width = Vector2.dst(x1, y1, x2, y2);
			prop.put("width", width);
			// the angle is measured from the second point to the first, so turn it by 180 degrees
			Vector2 angle = new Vector2(x1 - x2, y1 - y2);
			// For x1 = 0 and x2 = 10 on one row the vector is (-10, 0), angleDeg gives 180, and
			// rotation becomes 360.
			float rotation = angle.angleDeg();
			prop.put("rotation", rotation + 180f);
			CssBoxTemplate lineTemplate = new CssBoxTemplate(getEdgeTemplateFilename());
			String subtemplate = lineTemplate.compile(context, prop);
			html.append(subtemplate);
		}
		// Nodes come after all edges, so their markup follows the edge markup in the result.
		for (NodeDrawProp node : drawGraph.nodes()) {
			if (skipRoot() && isRootNode(node.getNode()))
				continue;
			N data = createdNodesReverse.require(node.getNode());
			RequiringProperties prop = new RequiringProperties();
			prop.putAll(additionalProperties);
			// Positions use the left and upper borders, and sizes are scaled and truncated to
			// whole numbers.
			int x = (int) (dx + node.getLeftBorder() * scaleX);
			int y = (int) (dy + node.getUpBorder() * scaleY);
			int width = (int) (node.getWidth() * scaleX);
			int height = (int) (node.getHeight() * scaleY);
			prop.put("x", x);
			prop.put("y", y);
			prop.put("width", width);
			prop.put("height", height);
			prop.put("node", data);
			CssBoxTemplate nodeTemplate = new CssBoxTemplate(getNodeTemplateFilename());
			String subtemplate = nodeTemplate.compile(context, prop);
			html.append(subtemplate);
		}
		return html.toString();
	}

	private boolean isRootNode(Node n) {
		// Compares with the Node built in the constructor, the one that getRootNode returns.
		return n.equals(rootNode);
	}

	public boolean skipRoot() {
		// By default the root is left out of the bounds and out of the HTML, along with every edge
		// touching it.
		return true;
	}

	public float getDx() {
		// The defaults of zero offset and scale 1 pass layout units straight through as HTML
		// coordinates.
		return 0;
	}

	public float getDy() {
		return 0;
	}

	public float getScaleX() {
		return 1f;
	}

	public float getScaleY() {
		return 1f;
	}

}
