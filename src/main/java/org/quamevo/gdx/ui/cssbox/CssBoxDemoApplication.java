/*
 * Runs a demo that shows one HTML-driven CssBox panel at a time, picked from a fixed list of page
 * paths by a row of buttons, with a second row of zoom buttons and a status label.
 * createUserInterfaces builds one DemoPanel per path in the fixed-center area, builds both button
 * rows, then selects the first path. Before each re-render of buffered components,
 * beforeRerenderBufferedComponents gives the visible panels fresh property values chosen by
 * substrings of their path, such as animated progress, a slow callback and generated graph HTML.
 * The zoom buttons set currentZoom, which becomes the UI scaling factor, and renderExtraStep
 * writes task and atlas statistics into the status label each frame.
 */
package org.quamevo.gdx.ui.cssbox;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.graphper.api.Node;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.Callbacks;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringId;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.DebugApplication;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.Button;
import org.quamevo.gdx.ui.CommonDemoApplication;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.Label;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.Stacking;
import org.quamevo.gdx.ui.buffer.BufferedComponent;
import org.quamevo.gdx.ui.cssbox.templating.CssBoxTemplateContext;
import org.quamevo.graph.InlineHtmlGraphLayout;

public class CssBoxDemoApplication extends CommonDemoApplication
{

	private static final GdxLog log = GdxLog.newLog(CssBoxDemoApplication.class);


	/**
	 * Row of zoom buttons; the buffer status label is appended at its end.
	 */
	private LayoutList zoomSelect;

	private LayoutList bottomSelect;

	/**
	 * Created in createUserInterfaces and overwritten in renderExtraStep, so rendering must not
	 * start before the UI is built.
	 */
	private Label bufferStatus;

	private static final boolean REDRAW_PANELS_ON_EVERY_FRAME = false;

	public CssBoxDemoApplication(@NonNull GameControls controls, @NonNull FMODStudioSystem fmod)
	{
		super(controls, fmod);
	}

	// #################
	// ### UI creation
	// #################

	@Override
	protected void createUserInterfaces(List<LayoutList> ui, @NonNull UserInterfaceLocations onlyScene)
	{
		// One button per path; clicking a button shows only the panel with that same path.
		bottomSelect = new LayoutList(Alignment.BOTTOM_LEFT, Stacking.HORIZONTAL);
		bottomSelect.setSpacingX(8);
		for(@NonNull String path : paths)
		{
			// Every panel is created up front and stays in the scene; switching pages only changes
			// which panel is visible.
			DemoPanel panel = new DemoPanel(this, path);

			ui.add(panel);
			onlyScene.fixedCenter.addChild(panel, this);
			bottomSelect.addChild(new Button(getFontSmall(), path)
			{
				@Override
				public void click(ScreenPoint point)
				{
					selectPath(path);
				}
			}, this);
		}
		// Selects the first page so the demo opens on it.
		selectPath(paths.first());
		onlyScene.bottomLeft.addChild(bottomSelect, this);

		zoomSelect = new LayoutList(Alignment.BOTTOM_LEFT, Stacking.HORIZONTAL);
		zoomSelect.setSpacingX(8);
		for(final float zoom : ZOOM_OPTIONS)
		{
			// Formats the factor as a whole percentage, e.g. 1.5f times 100 is 150 and prints as
			// "150%".
			String label = SafeStringFormatter.stringFormat("%.0f%%", zoom * 100);
			zoomSelect.addChild(new Button(getFontSmall(), label)
			{
				@Override
				public void click(ScreenPoint point)
				{
					// Only stores the factor; it takes effect through
					// getUserInterfaceScalingFactor.
					currentZoom = zoom;
				}
			}, this);
		}
		bufferStatus = new Label(getFontSmall(), "[buffer status]");
		zoomSelect.addChild(bufferStatus, this);
		onlyScene.bottomLeft.addChild(zoomSelect, this);
	}

	/**
	 * Built once per application instance and compiled into inline HTML again on each update of
	 * the graph page.
	 */
	@NonNullByDefault
	private final InlineHtmlGraphLayout<StringId> graph = createGraph();

	/**
	 * Sets the node and edge templates, the root data and the node sizes and spacings, then adds
	 * nodes a to h below the root. The edges form a directed graph rather than a tree: e has
	 * parents c and a, and g has parents b and e.
	 */
	@NonNullByDefault
	private static InlineHtmlGraphLayout<StringId> createGraph()
	{
		InlineHtmlGraphLayout<StringId> graph = new InlineHtmlGraphLayout<>()
		{
			@Override
			public OniFilename getNodeTemplateFilename()
			{
				return new OniFilename("ui/demo/graph/node.html");
			}

			@Override
			public OniFilename getEdgeTemplateFilename()
			{
				return new OniFilename("ui/demo/graph/edge.html");
			}

			@Override
			public StringId getRootData()
			{
				return new StringId("root");
			}

			@Override
			public double getNodeWidth()
			{
				return 1.4;
			}
			@Override
			public double getNodeHeight()
			{
				return 0.6;
			}
			@Override
			public double getHorizontalNodeSpacing()
			{
				return 0.6;
			}
			@Override
			public double getVerticalNodeSpacing()
			{
				return 0.6;
			}
		};

		Node root = graph.getRootNode();

		Node a = graph.createNode(new StringId("a"));

		Node b = graph.createNode(new StringId("b"));

		Node c = graph.createNode(new StringId("c"));

		Node d = graph.createNode(new StringId("d"));

		Node e = graph.createNode(new StringId("e"));

		Node f = graph.createNode(new StringId("f"));

		Node g = graph.createNode(new StringId("g"));

		Node h = graph.createNode(new StringId("h"));

		graph.addLine(root, a);
		graph.addLine(root, b);
		graph.addLine(root, c);
		graph.addLine(c, d);
		graph.addLine(c, e);
		graph.addLine(a, e);
		graph.addLine(a, f);
		graph.addLine(b, g);
		graph.addLine(e, g);
		graph.addLine(d, h);

		return graph;
	}

	/**
	 * Created on the first graph update, then reused for every later graph compile.
	 */
	private @Nullable WorldSnapshot initialWorld = null;

	private static final boolean DEBUG_RENDER_BITMAP_FONT = false;
	@NonNullByDefault
	@Override
	protected void beforeRerenderBufferedComponents(UserInterfaceLocations onlyScene)
	{
		// Skips components that are not DemoPanels and panels that are hidden, so only the page on
		// screen pays for property updates.
		for(Component layout : onlyScene.fixedCenter.getChildren())
		{
			if(!(layout instanceof DemoPanel))
				continue;
			DemoPanel panel = (DemoPanel)layout;
			if(!panel.isVisible())
				continue; // only visible panels need to be rendered

			// Pages whose path contains "dirty" are marked dirty on every call, whether or not any
			// value changed.
			if(panel.path.contains("dirty"))
				panel.properties.markDirty();

			if(panel.path.contains("range") || panel.path.contains("tabs"))
			{
				// Progress grows by 0.11 per call and wraps below 100, e.g. 99.95 becomes 100.06 %
				// 100 = 0.06; rotation grows by 5 degrees and wraps at 360, so 355 becomes 0.
				float value = panel.properties.getFloat("progress", 0);
				value = (value + 0.11f) % 100;
				panel.properties.put("progress", value);

				float rotation = panel.properties.getFloat("rotation", 0);
				rotation = (rotation + 5f) % 360;
				panel.properties.put("rotation", rotation);
			}

			// Stored once per panel; each call sleeps 100 ms on the calling thread and then
			// returns the current time in milliseconds, and an interruption is only logged.
			if(!panel.properties.containsKey("slow"))
			{
				panel.properties.put("slow", new Callbacks.ObjectCallback()
				{
					@Override
					public @NonNull Object call()
					{
						try
						{
							Thread.sleep(100);
						}
						catch(InterruptedException e)
						{
							log.throwable(e);
						}
						return System.currentTimeMillis();
					}
				});
			}

			boolean regenerateGraphOnEveryFrame = false;
			if(panel.path.contains("graph"))
			{
				if(regenerateGraphOnEveryFrame)
					panel.properties.markDirty();

				long start = System.currentTimeMillis();
				if(initialWorld == null)
				{
					initialWorld = new WorldSnapshot(World.newTestInstance(2, 2));
				}

				// The template context wraps this application and the shared snapshot world.
				CssBoxTemplateContext context = new CssBoxTemplateContext(this, NullUtils.expectConcurrentNonNull(initialWorld));

				RequiringProperties additional = new RequiringProperties();
				// Alternates each whole second: 4500 ms gives 4, which is even, so "a"; 5200 ms
				// gives 5, so "b".
				additional.put("selectedNode", System.currentTimeMillis() / 1_000 % 2 == 0 ? "a" : "b");

				// The compiled HTML is stored under "generatedGraph" on every call, and the
				// compile time is logged.
				panel.properties.put("generatedGraph", graph.compileInlineHTML(context, additional));
				log.info("graph inline HTML took %sms", (System.currentTimeMillis() - start));
			}
		}
	}

	@Override
	public boolean isBufferedComponentTaskTimeMeasured()
	{
		return true;
	}

	@Override
	protected void renderExtraStep(@NonNull BetterBatch batch)
	{
		super.renderExtraStep(batch);

		var eventHandlerCount = getScreenInputProcessor().getChildren().count();
		// Collects the pending, completed and skipped buffered task counts, the event handler
		// count, the buffered component count and the average task time per component; the next
		// line appends the shared texture atlas debug text on a new line.
		String label = SafeStringFormatter.sf("tasks=%s completed=%s skipped=%s eventHandlers=%s bc=%s: avg %s", BufferedComponent.getAllPendingTasks(), BufferedComponent.getAllCompletedTasks(), BufferedComponent.getAllSkippedTasks(), eventHandlerCount, getBufferedComponentsCount(), BufferedComponent.getSortedListOfAverageTaskTimesPerComponentLabel(this).join(", "));
		label += "\n" + getSharedTextureAtlas().getDebugText();
		bufferStatus.setText(label);
	}


	/**
	 * Factors offered by the zoom buttons; the default currentZoom of 1 matches the 100% option.
	 */
	private static final List<Float> ZOOM_OPTIONS = List.of(0.8f, 0.9f, 1.0f, 1.2f, 1.5f, 2.0f);
	private float currentZoom = 1f;

	@Override
	public float getUserInterfaceScalingFactor()
	{
		return currentZoom;
	}

	/**
	 * Shows the panel whose path equals the argument and hides all others, so a path with no panel
	 * hides them all. Throws if any component from createUserInterfaces is not a DemoPanel.
	 */
	protected void selectPath(String path)
	{
		for(LayoutList p : getComponentsCreatedInCreateUserInterfaces())
		{
			if(p instanceof DemoPanel)
			{
				DemoPanel panel = (DemoPanel)p;
				panel.setVisible(panel.getPath().equals(path));
			}
			else
			{
				throw new IllegalStateException(SafeStringFormatter.sf("unknown panel type %s", p));
			}
		}
	}
	/**
	 * Pages offered by the demo, in button order; the first entry is the one selected at start.
	 */
	private static final RequiringList<@NonNull String> paths = RequiringArrayList.fromArray(new @NonNull String[]{
			"ui/demo/components.html",
			"ui/demo/bindings.html",
			"ui/demo/graph.html",
			"ui/demo/just-range.html",
			"ui/demo/noise.html",
			"ui/demo/core.html",
			"ui/demo/9patch.html",
			"ui/demo/tabs.html",
			"ui/demo/dialog.html",
			"ui/demo/overflow.html",
			"ui/demo/inputs.html",
			"ui/demo/uikit2.html",
			"ui/demo/slow.html",
			"ui/demo/bindings-dirty.html",
			"ui/demo/fonts.html",
			"ui/demo/tables.html",
			"ui/demo/custom-css.html",
			"ui/welcome.html",
			"ui/fps-info.html",
			"ui/empty.html"
		});

	/**
	 * Immutable item in the myList binding; a toggle replaces the item rather than changing it.
	 */
	public static class CssBoxDemoObject implements Immutable
	{
		public final String name;
		public final boolean toggled;

		public CssBoxDemoObject(String name, boolean toggled)
		{
			this.name = name;
			this.toggled = toggled;
		}
	}

	@NonNullByDefault
	private static class DemoPanel extends LayoutList implements HasCssBox
	{
		private final CssBox cssBox;
		/**
		 * Property values shared with this panel's CssBox and updated by the application before
		 * re-renders.
		 */
		@SuppressWarnings("null")
		private final DirtyProperties properties = new DirtyProperties();
		private final String path;

		public DemoPanel(CssBoxDemoApplication game, String path)
		{
			super(Alignment.TOP_RIGHT, Stacking.VERTICAL);
			setPadding(0, 96, 8, 8);
			this.path = path;

			// Seeds myList with four items whose toggled flags alternate, starting with true.
			properties.put("myList", RequiringArrayList.fromArray(new CssBoxDemoObject[]{
					new CssBoxDemoObject("one", true),
					new CssBoxDemoObject("two", false),
					new CssBoxDemoObject("three", true),
					new CssBoxDemoObject("four", false),
			}));
			cssBox = new CssBox(game, path, properties);
			addChild(cssBox, game);

			// Reads the clicked element's index attribute, which must parse as an int from 0 to 3,
			// and stores a copy of that item with toggled flipped, e.g. index 1 turns "two" from
			// false to true.
			cssBox.addEventHandler("toggleObject", new Callback()
			{

				@Override
				public boolean call(TriggeredEvent event)
				{
					InteractiveElement element = event.getElement();

					int index = Integer.valueOf(element.getAttribute("index"));
					@SuppressWarnings({ "unchecked", "null" })
					RequiringArrayList<CssBoxDemoObject> list = (RequiringArrayList<CssBoxDemoObject>)properties.get("myList");

					CssBoxDemoObject old = list.get(index);
					list.set(index, new CssBoxDemoObject(old.name, !old.toggled));
					return true;
				}

			});
			cssBox.addEventHandler("printYes", new Callback()
			{
				@Override
				public boolean call(
						@SuppressWarnings("unused")
						SafeInteractiveElementReference e)
				{
					System.out.println("Yes!");
					return true;
				}
			});
			cssBox.addEventHandler("printNo", new Callback()
			{
				@Override
				public boolean call(
						@SuppressWarnings("unused")
						SafeInteractiveElementReference e)
				{
					System.out.println("No!");
					return true;
				}
			});

			// Both dialog handlers look up the dialog manager of the single scene at click time;
			// this one shows the popup dialog, the next one the static popup dialog.
			cssBox.addEventHandler("openNonModalDialog", new Callback()
			{
				@Override
				public boolean call()
				{
					DebugApplication.DebugApplicationDialogManager dm = game.requireOnlyScene().requireDialogManager();
					dm.getPopupDialog().setVisible(true, true);
					return true;
				}
			});
			cssBox.addEventHandler("openNonModalStaticDialog", new Callback()
			{
				@Override
				public boolean call()
				{
					DebugApplication.DebugApplicationDialogManager dm = game.requireOnlyScene().requireDialogManager();
					dm.getPopupDialogStatic().setVisible(true, true);
					return true;
				}
			});
		}


		@Override
		public CssBox getCssBox()
		{
			return cssBox;
		}
		public String getPath()
		{
			return path;
		}

		@Override
		public String toString()
		{
			return SafeStringFormatter.stringFormat("DemoPanel [path=%s]", path);
		}
	}
}
