/*
 * Supplies layout settings for the research graph: the HTML templates for nodes and edges, a fixed
 * node size, and spacing derived from the node height, leaving other behaviour to subclasses.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.graph.InlineHtmlGraphLayout;

@NonNullByDefault
public abstract class ResearchGraph extends InlineHtmlGraphLayout<ResearchPanel.ResearchNodeGraphNode>
{
	@Override
	public OniFilename getNodeTemplateFilename() { return new OniFilename("ui/research/node.html"); }

	@Override
	public OniFilename getEdgeTemplateFilename() { return new OniFilename("ui/research/edge.html"); }

	@Override
	public double getNodeWidth() { return 2.16; }

	@Override
	public double getNodeHeight() { return 0.7200000000000001; }

	/**
	 * Horizontal gap is three quarters of the node height, 0.54, while the vertical gap equals the
	 * height, 0.72.
	 */
	@Override
	public double getHorizontalNodeSpacing() { return getNodeHeight()*0.75; }

	@Override
	public double getVerticalNodeSpacing() { return getNodeHeight(); }
}
