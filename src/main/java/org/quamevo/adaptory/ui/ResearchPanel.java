/*
 * Shows the research tree of a world snapshot as a hidden-at-start movable dialog and keeps it
 * current while it is visible. Each update compares research progress, UI scale, the current
 * research node and the research building count with the values seen last time. When any of them
 * differs, it rebuilds the per-node ResearchNodeData map, refreshes the selected node's data and
 * puts the graph HTML into the template properties. That HTML is built either at once from an
 * existing layout or through a future that later updates poll. Selection helpers and graph nodes
 * look data up by id in the map the last rebuild filled, so those ids must come from the current
 * research database.
 */
package org.quamevo.adaptory.ui;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.game.types.generated.WikiPage;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.ImmutableResearchNodeFloatMap;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.quamevo.gdx.ui.cssbox.templating.CssBoxTemplateContext;

/**
 * Registers itself in the constructor for per-frame world updates, but requiresUpdateOnFrame ties
 * those updates to visibility, so a hidden panel is left stale until shown again.
 */
@NonNullByDefault
public class ResearchPanel extends MovableDialog implements RequiresWorldUpdateOnEveryFrame {

	private static final GdxLog log = GdxLog.newLog(ResearchPanel.class);

	private final OniTestGame game;
	/**
	 * Built lazily by getOrCreateResearchGraph on the first update that sees a change, then kept
	 * and reused for the panel's lifetime.
	 */
	private @Nullable ResearchGraph researchGraph;

	public ResearchPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.RESEARCH);
		this.game = game;
		game.registerRequiresWorldUpdateOnEveryFrame(this);
	}

	@Override
	protected void resetProperties(DirtyProperties properties) {
		super.resetProperties(properties);
		// Both flags come from the same demo check and are read by the template.
		properties.put("isDemo", OniAssetManager.isDemo());
		properties.put("researchNotAvailableInDemo", OniAssetManager.isDemo());
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/research.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Research";
	}

	@Override
	protected boolean isVisibleAtCreation() {
		// Starting hidden also means requiresUpdateOnFrame reports false, so per-frame updates do
		// not begin until the dialog is first shown.
		return false;
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		super.addEventHandlers(css, application);

		// The clicked element's value is a research node id and must be present in
		// lastResearchNodeData, which toggleSelectedResearchNode looks up with require.
		css.addEventHandler("toggleResearchNode", new Callback() {
			@Override
			public boolean call(SafeInteractiveElementReference element) {
				String nodeId = element.requireValue();
				toggleSelectedResearchNode(nodeId);
				return true;
			}
		});
		// Starts or stops research on the selected node: if it is already the world's current
		// research, a null node is sent to clear it. The command is only queued, so the change
		// shows up in a later snapshot and is picked up by the current-node comparison in update.
		css.addEventHandler("toggleSelectedResearchNode", new Callback() {
			@Override
			public boolean call() {
				ResearchNode node = getSelectedResearchNode();
				if (node == null) {
					throw new IllegalStateException(SafeStringFormatter.sf("no node selected"));
				} else {
					ResearchNode current = game.requireLatestWorld().getCurrentResearchNode();
					if (node.equals(current)) {
						node = null;
					}
					final WorldActionCommand cmd = WorldActionCommand.newSetCurrentResearch(node);
					game.addPendingWorldAction(cmd);
				}
				return true;
			}
		});

		// Hides this dialog first, then shows the in-game database opened at the wiki page named
		// by the element's value.
		css.addEventHandler("navigateToWikiPage", new Callback() {
			@Override
			public boolean call(SafeInteractiveElementReference element) {
				String id = element.requireValue();
				setVisible(false);
				final InGameDatabasePanel wiki = game.getMainScene().requireDialogManager().getInGameDatabase();
				WikiPage page = game.requireWikiPage(id);
				wiki.navigateTo(page);
				wiki.setVisible(true);
				return true;
			}
		});
	}

	/**
	 * Null clears the selection. Choosing the node that is already selected also clears it,
	 * otherwise the new node is selected. Nodes are compared rather than whole ResearchNodeData,
	 * because that data's equality also includes progress: a selection made at progress 0.4 is
	 * still cleared by clicking the same node at 0.5.
	 */
	protected void toggleSelectedResearchNode(@Nullable String id) {
		if (id == null) {
			getProperties().remove("selectedResearchNode");
		} else {
			final ResearchNodeData newNode = lastResearchNodeData.require(id);
			ResearchNodeData previousNode = (ResearchNodeData) getProperties().getOrNull("selectedResearchNode");
			if ((previousNode != null) && previousNode.getNode().equals(newNode.getNode())) {
				getProperties().remove("selectedResearchNode");
			} else {
				getProperties().put("selectedResearchNode", newNode);
			}
		}
	}

	public @Nullable ResearchNode getSelectedResearchNode() {
		final ResearchNodeData node = (ResearchNodeData) getProperties().getOrNull("selectedResearchNode");
		if (node == null) {
			return null;
		}
		return node.getNode();
	}

	/**
	 * Unlike toggleSelectedResearchNode, this always replaces the selection and never clears it
	 * for a repeated node.
	 */
	public void setSelectedResearchNode(@Nullable ResearchNode node) {
		if (node == null) {
			getProperties().remove("selectedResearchNode");
		} else {
			final ResearchNodeData newNode = lastResearchNodeData.require(node.getId());
			getProperties().put("selectedResearchNode", newNode);
		}
	}

	/**
	 * Captures one node in one world snapshot. Progress is read once in the constructor, while
	 * most other queries are evaluated against the stored world whenever they are called. Equality
	 * and hashing use only the node and its progress.
	 */
	protected class ResearchNodeData implements Immutable {

		private final WorldSnapshot world;
		private final ResearchNode node;
		private final float progress;

		public ResearchNodeData(WorldSnapshot world, ResearchNode node) {
			this.world = world;
			this.node = node;

			// A node with no entry in the progress map counts as not started.
			final float progress = world.getResearchNodeProgress().getOrDefault(node, 0.0f);
			this.progress = progress;
		}

		public ResearchNode getNode() {
			return node;
		}

		public float getProgress() {
			return progress;
		}

		public boolean isComplete() {
			return node.isResearchCompleted(world);
		}

		public boolean hasProgress() {
			return getProgress() > 0.0f;
		}

		public String getClassNames() {
			RequiringList<String> result = new RequiringArrayList<>();

			// Builds the template's CSS class list, for example an unlocked current node at
			// progress 0.3 gives "started in-progress active unlocked". Both in-progress and
			// active come from the same current-node test.
			if (progress <= 0.0f) {
				result.add("not-started");
			} else if (progress < 1.0f) {
				result.add("started");
			} else {
				result.add("completed");
			}

			if (node.equals(world.getCurrentResearchNode())) {
				result.add("in-progress");
			}
			if (isActiveResearchNode()) {
				result.add("active");
			}

			if (node.isUnlocked(world)) {
				result.add("unlocked");
			} else {
				result.add("locked");
			}

			// Completed nodes never get not-startable, even if isResearchStartable is false for
			// them.
			if (!node.isResearchStartable(world) && !node.isResearchCompleted(world)) {
				result.add("not-startable");
			}

			return result.join(" ");
		}

		public boolean isUnlocked() {
			return node.isUnlocked(world);
		}

		public boolean isLocked() {
			return !isUnlocked();
		}

		/**
		 * Reads the panel's live selection at call time rather than a value stored at
		 * construction.
		 */
		public boolean isSelected() {
			return Objects.equals(getSelectedResearchNode(), node);
		}

		public boolean isActiveResearchNode() {
			return node.equals(world.getCurrentResearchNode());
		}

		public boolean hasAnyRequiredResearchNodes() {
			return !node.getRequiredResearchNodeIds().isEmpty();
		}

		public RequiringList<ResearchNode> getRequiredResearchNodes() {
			return node.getRequiredResearchNodes(world);
		}

		public RequiringList<MayRequireResearchNodes> getUnlocks() {
			return node.getUnlocks(world, game.getI18n());
		}

		/**
		 * Example: a node at progress 0 that is the current research still shows a bar, and any
		 * complete node shows none.
		 */
		public boolean hasProgressBarOnNode() {
			return (hasProgress() || isActiveResearchNode()) && !isComplete();
		}

		public boolean isResearchStartable() {
			return node.isResearchStartable(world);
		}

		public RequiringList<BuildingType> getUnsatisfiedBuildingTypeRequirements() {
			return node.getUnsatisfiedBuildingTypeRequirements(world);
		}

		/**
		 * The first matching check wins, so a locked node reads "locked" even if complete, and a
		 * complete current node reads "complete" rather than "stop".
		 */
		public UntranslatedString getButtonLabel() {
			if (isLocked()) {
				return UntranslatedString.valueOf("locked");
			}
			if (isComplete()) {
				return UntranslatedString.valueOf("complete");
			}
			if (isActiveResearchNode()) {
				return UntranslatedString.valueOf("stop");
			}
			return UntranslatedString.valueOf("start");
		}

		/**
		 * Unlocked, incomplete, inactive nodes get an empty tooltip.
		 */
		public UntranslatedString getNodeTooltip() {
			if (isLocked()) {
				return UntranslatedString.valueOf("locked");
			}
			if (isComplete()) {
				return UntranslatedString.valueOf("researched");
			}
			if (isActiveResearchNode()) {
				return UntranslatedString.valueOf("active");
			}
			return UntranslatedString.valueOf("");
		}

		@Override
		public int hashCode() {
			// The world is left out to match equals, so data built from different snapshots with
			// equal progress compares equal.
			return Objects.hash(node, progress);
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			ResearchNodeData other = (ResearchNodeData) obj;
			// Comparing bit patterns matches Float.equals: NaN equals NaN, while 0.0f and -0.0f
			// differ.
			return Objects.equals(node, other.node)
					&& (Float.floatToIntBits(progress) == Float.floatToIntBits(other.progress));
		}
	}

	/**
	 * Holds only the node. getUpdatedNodeData fetches the newest data by id at call time, so the
	 * cached graph can show current progress without being rebuilt.
	 */
	protected class ResearchNodeGraphNode implements HasStringId {

		private final ResearchNode node;

		public ResearchNodeGraphNode(ResearchNode node) {
			this.node = node;
		}

		public ResearchNode getNode() {
			return node;
		}

		@Override
		public String getId() {
			return node.getId();
		}

		public ResearchNodeData getUpdatedNodeData() {
			String id = getId();
			return lastResearchNodeData.require(id);
		}
	}

	/**
	 * Builds the graph once: one graph node per database node, a line from each required node to
	 * each node that needs it, and a line from a virtual root to every node without requirements.
	 * Later calls return the cached graph and ignore the world argument.
	 */
	private ResearchGraph getOrCreateResearchGraph(WorldSnapshot world) {
		ResearchGraph currentResearchGraph = researchGraph;

		if (currentResearchGraph == null) {
			// An anonymous node with a fixed id serves as the common parent of all root research
			// nodes.
			ResearchNode virtualRoot = new ResearchNode("virtual-root-node") {

				@Override
				public String getId() {
					return "virtual-root-node";
				}
			};
			final ResearchNodeGraphNode rootNode = new ResearchNodeGraphNode(virtualRoot);
			final ResearchGraph graph = new ResearchGraph() {

				@Override
				public ResearchNodeGraphNode getRootData() {
					return rootNode;
				}
			};

			RequiringMap<String, ResearchNodeGraphNode> allNodes = new RequiringHashMap<>();
			for (ResearchNode node : world.getResearchNodesDatabase()) {
				String id = node.getId();
				ResearchNodeGraphNode graphNode = new ResearchNodeGraphNode(node);
				allNodes.putUnique(id, graphNode);
			}
			// add all nodes
			RequiringMap<ResearchNode, ResearchNodeGraphNode> createdNodes = new RequiringHashMap<>();
			// Every node is created before any line is added, so both ends of each line already
			// exist.
			for (ResearchNodeGraphNode node : allNodes.values()) {
				graph.createNode(node);
				createdNodes.putUnique(node.getNode(), node);
			}
			// add all lines
			for (ResearchNodeGraphNode node : allNodes.values()) {
				for (String requiredNodeId : node.getNode().getRequiredResearchNodeIds()) {
					// Required ids are resolved through the world and then mapped to graph nodes
					// by ResearchNode, so this lookup relies on the world returning nodes equal to
					// those from the database.
					final ResearchNode requiredNode = world.requireResearchNode(requiredNodeId);
					final ResearchNodeGraphNode required = createdNodes.require(requiredNode);
					graph.addLine(required, node);
				}
				if (node.getNode().getRequiredResearchNodeIds().isEmpty()) {
					graph.addLine(rootNode, node);
				}
			}
			researchGraph = graph;
		}
		return NullUtils.expectConcurrentNonNull(researchGraph);
	}

	/**
	 * Filled wholesale on each detected change in update and read by the selection methods and
	 * getUpdatedNodeData.
	 */
	private RequiringMap<String, ResearchNodeData> lastResearchNodeData = new RequiringHashMap<>();
	private ImmutableResearchNodeFloatMap lastResearchProgressMap = new ImmutableResearchNodeFloatMap();
	/**
	 * Float.MIN_VALUE is the smallest positive float and not a normal scaling factor, so the first
	 * update treats the scale as changed.
	 */
	private float lastUiScale = Float.MIN_VALUE;
	private @Nullable ResearchNode lastCurrentResearchNode = null;
	private int lastResearchBuildingCount = 0;

	/**
	 * The map is empty only before the first rebuild, or when the research database is empty, in
	 * which case every call rebuilds.
	 */
	public void updateIfNotAlreadyUpdated(GameControls controls, final WorldSnapshot world) {
		if (lastResearchNodeData.isEmpty()) {
			update(controls, world);
		}
	}

	private boolean forceGraphLayoutSync = false;
	private static final boolean RESEARCH_TREE_GENERATED_ASYNC = true;

	/**
	 * When set, update blocks until a newly started layout finishes, and the polling step below
	 * then picks up the result in the same call.
	 */
	public void setForceGraphLayoutSync(boolean forceSync) {
		forceGraphLayoutSync = forceSync;
	}

	/**
	 * Set together with the waitingForGeneratedGraph property and cleared once its result has been
	 * copied into generatedGraph.
	 */
	private @Nullable CompletableFuture<String> latestGraphAsync = null;

	@Override
	public void update(GameControls controls, final WorldSnapshot world) {
		final ImmutableResearchNodeFloatMap currentProgress = world.getResearchNodeProgress();

		// Any of these four differences triggers a full rebuild, and otherwise this call only
		// polls a pending graph future.
		if (!currentProgress.equals(lastResearchProgressMap) || (game.getUserInterfaceScalingFactor() != lastUiScale)
				|| !Objects.equals(lastCurrentResearchNode, world.getCurrentResearchNode())
				|| (lastResearchBuildingCount != world.getResearchBuildingCount())) {
			lastResearchProgressMap = currentProgress;
			lastUiScale = game.getUserInterfaceScalingFactor();
			lastCurrentResearchNode = world.getCurrentResearchNode();
			lastResearchBuildingCount = world.getResearchBuildingCount();
			properties.put("lastResearchBuildingCount", lastResearchBuildingCount);

			// Clears and refills the map so that removed nodes drop out and every entry belongs to
			// the same snapshot.
			lastResearchNodeData.clear();
			for (ResearchNode node : world.getResearchNodesDatabase()) {
				String id = node.getId();
				lastResearchNodeData.putUnique(id, new ResearchNodeData(world, node));
			}

			// Replaces the selected node's data so the template sees the new progress, because
			// stored data never changes.
			possiblyUpdateLatestResearchNodeData(world);

			ResearchGraph graph = getOrCreateResearchGraph(world);
			final CssBoxTemplateContext context = new CssBoxTemplateContext(game, world);
			final RequiringProperties additionalProperties = new RequiringProperties();
			additionalProperties.put("scale", game.getUserInterfaceScalingFactor());

			// A new layout runs asynchronously, while an existing layout only has its HTML
			// recompiled at once with the new context and scale.
			if (graph.needsRegeneratedGraph()) {
				log.info("regenerating research graph...");
				CompletableFuture<String> future = graph.compileInlineHTMLAsync(context, additionalProperties);
				// A failed or interrupted wait is rethrown unchecked, wrapping the original
				// exception.
				if (forceGraphLayoutSync) {
					try {
						future.get();
					} catch (InterruptedException | ExecutionException e) {
						throw new RuntimeException(e);
					}
				}
				// A later change while waiting replaces this future, so the older result is never
				// copied.
				latestGraphAsync = future;
				properties.put("waitingForGeneratedGraph", true);
			} else {
				properties.put("generatedGraph",
						graph.compileInlineHTMLWithoutLayingOutANewGraph(context, additionalProperties));
			}
			properties.put("dataChip", world.requireDataChipItemType());
			properties.put("artefact", world.requireArtefactItemType());
			properties.put("researchDesk", getBuildingTypeOrPreviewType(world, "research-desk"));
			properties.put("researchMainframe", getBuildingTypeOrPreviewType(world, "research-mainframe"));
			properties.put("researchAnalyser", getBuildingTypeOrPreviewType(world, "research-analyser"));
		}
		// Runs on every update, changed or not, until the pending future finishes, then moves its
		// HTML into generatedGraph. Exceptional or cancelled completion is logged and thrown
		// instead.
		if (properties.containsKey("waitingForGeneratedGraph")) {
			final CompletableFuture<String> future = NullUtils.expectConcurrentNonNull(latestGraphAsync);
			if (future.isDone()) {
				if (future.isCompletedExceptionally()) {
					log.error("research graph completed exceptionally");
					String message = SafeStringFormatter.sf("future %s did not complete: cancelled=%s", future,
							future.isCancelled());
					throw new IllegalStateException(message);
				}
				log.info("research graph generation complete");
				properties.remove("waitingForGeneratedGraph");
				try {
					properties.put("generatedGraph", future.get());
				} catch (InterruptedException | ExecutionException e) {
					throw new RuntimeException(e);
				}
				latestGraphAsync = null;
			}
		}
	}

	/**
	 * Falls back to the preview type when the world has no real building type with that id.
	 */
	private LoadedType getBuildingTypeOrPreviewType(WorldSnapshot world, String buildingTypeId) {
		if (world.hasBuildingType(buildingTypeId)) {
			return world.requireBuildingType(buildingTypeId);
		}
		return world.requireBuildingPreviewType(buildingTypeId);
	}

	private void possiblyUpdateLatestResearchNodeData(WorldSnapshot world) {
		// Does nothing when no node is selected.
		if (properties.containsKey("selectedResearchNode")) {
			ResearchNodeData prev = (ResearchNodeData) properties.require("selectedResearchNode");
			ResearchNodeData replaceWith = new ResearchNodeData(world, prev.getNode());
			properties.put("selectedResearchNode", replaceWith);
		}
	}

	@Override
	public boolean requiresUpdateOnFrame() {
		return isVisible();
	}

	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		return getCenterCenterArea(component, fullScreen);
	}
}
