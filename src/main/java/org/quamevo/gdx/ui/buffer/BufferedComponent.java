package org.quamevo.gdx.ui.buffer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.simulation.CommonTask;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.TranslatableComponent;

/**
 * A subclass of Component that draws its contents into a texture buffer ahead of time,
 * so it can be drawn to the {@link BetterBatch} instantaneously.
 * <p>
 * The draw commands for the texture buffer are created by a {@link ForkJoinTask task}.
 *
 * @param <D> the type of the underlying data used to construct the draw commands.
 */
@NonNullByDefault
public abstract class BufferedComponent<D> extends Component implements HasZIndex, TranslatableComponent {

	private static final GdxLog log = GdxLog.newLog(BufferedComponent.class);

	/** Whether a draw command task has been created at least once. */
	private boolean hasTriggeredAsyncDrawCommandsAtLeastOnce = false;

	/** If set, the next draw is skipped instead of failing because the buffer has not been drawn yet. */
	protected boolean hasBeenMadeVisibleInTheSameRenderFrame = false;

	protected boolean isBlocking;

	private final UserInterfaceApplication game;

	/**
	 * Registers this instance with the application during construction, before any subclass fields
	 * are initialised.
	 */
	public BufferedComponent(final UserInterfaceApplication game, final boolean isBlocking) {
		this.game = game;
		this.isBlocking = isBlocking;

		game.registerBufferedComponent(this);
	}

	/**
	 * Does the data that this component is rendering have a more recent state than
	 * the last fork join task totally executed?
	 */
	public abstract boolean hasUnderlyingDataChanged();

	/**
	 * Mark this data as updated, so that the logic in {@link #hasUnderlyingDataChanged()}
	 * maintains the correct state.
	 */
	public abstract void markUnderlyingDataAsUpdated(@NonNull D data);

	/**
	 * @return a new immutable copy of the underlying data so the ForkJoinTask can
	 * operate on it without us worrying that it will change out from underneath it.
	 */
	public abstract @NonNull D getImmutableCopyOfUnderlyingData();

	/**
	 * Creates the task that builds the draw commands for the given data.
	 */
	public abstract DrawCommandTask<D> createTaskForDrawCommands(D data, VirtualGLContext glContext);

	@Override
	public abstract int getWidth();

	@Override
	public abstract int getHeight();

	public abstract static class DrawCommandTask<D2> extends ForkJoinTask<@Nullable DrawResult> implements CommonTask {
		private static final long serialVersionUID = 1L;

		private @Nullable DrawResult result = null;

		@Override
		public @Nullable DrawResult getRawResult() {
			return this.result;
		}

		/**
		 * Returns the stored result without waiting; it is null if the task has not executed yet.
		 */
		public @Nullable DrawResult joinUnlessAlreadyExecuted() {
			return getRawResult();
		}

		@Override
		protected void setRawResult(@Nullable DrawResult value) {
			this.result = value;
		}

		public abstract D2 getImmutableData();

		@Override
		public ForkJoinTask<?> getSelfTask() {
			return this;
		}

		/**
		 * Throws if exec() reports the task as not complete, so callers can rely on a result
		 * afterwards.
		 */
		public void execImmediately() {
			final boolean completed = exec();
			if (!completed) {
				throw new IllegalStateException(this + " did not exec successfully");
			}
		}
	}

	@Override
	public final void draw(final BetterBatch batch, final UserInterfaceApplication game, final LayoutList.LayoutReadyForDraw comp) {
		// A component that never created a task has no texture; drawing it is an error unless it
		// was made visible in this same frame.
		if (!this.hasTriggeredAsyncDrawCommandsAtLeastOnce) {

			if (this.hasBeenMadeVisibleInTheSameRenderFrame) {
				// scenario:
				// 1. Parent of this component is not yet visible
				// 2. Parent is made visible programatically in the same frame this is called
				// 3. possiblyStartNewTask() is called on parent
				// 4. Child is called in same render frame as parent: it has no texture, but we know it soon will
				// 5. Child is made visible as part of previous possiblyStartNewTask() call
				// 6. Child draws when it next comes around causing IllegalStateExceptions for no reason

				this.hasBeenMadeVisibleInTheSameRenderFrame = false;
				return;
			}

			// Distinguishes a component whose data will never trigger a task from one that simply
			// has not had its first task yet.
			if (!hasUnderlyingDataChanged()) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s would never have a texture because the underlying data has not changed", this));
			}

			throw new IllegalStateException(SafeStringFormatter.sf("Cannot render %s %s to %s: buffer has not yet been drawn (%s)",
					(isVisible() ? "visible" : "invisible"), this, batch, this.lastBufferedTexture));
		}

		if (this.lastBufferedTexture == null) {
			// nothing has been rendered to the buffer
			return;
		}

		final ScreenArea screenArea = comp.getScreenArea();

		// Zero-sized areas are skipped quietly; only negative sizes are treated as invalid below.
		if (screenArea.width == 0 || screenArea.height == 0) {
			// nothing to draw
			return;
		}

		if (screenArea.width <= 0 || screenArea.height <= 0) {
			throw new IllegalStateException(SafeStringFormatter.sf("invalid draw bounds: %s", screenArea));
		}

		// lastBufferedTexture may be set to null between the check above and this check - this
		// should never really happen unless this is called from multiple threads.
		final ScrollableBufferedTexture tex = NullUtils.expectConcurrentNonNull(this.lastBufferedTexture);
		tex.draw(batch, screenArea, null, 0, 0);

		afterBufferDrawnToScreen(batch, screenArea);
	}

	protected void afterBufferDrawnToScreen(final BetterBatch batch, final ScreenArea area) {
		// override
	}

	private RequiringList<DrawCommandTask<D>> pendingTasks = new RequiringArrayList<>();

	private static @Nullable VirtualGLContext virtualGlContext = null;

	private static VirtualGLContext createVirtualGlContext(final OniAssetManager assetManager) {
		OniAssetManager.assertOnMainThread("components need to be initialised on main thread so we can create the shared VirtualGLContext");
		NullUtils.requireNonNull(Gdx.gl);
		return new VirtualGLContext(assetManager);
	}

	private static int allPendingTasks = 0;

	public static int getAllPendingTasks() {
		return allPendingTasks;
	}

	private static int allSkippedTasks = 0;

	public static int getAllSkippedTasks() {
		return allSkippedTasks;
	}

	private static int allCompletedTasks = 0;

	public static int getAllCompletedTasks() {
		return allCompletedTasks;
	}

	private static final RequiringMap<String, Long> taskTimePerComponent = new RequiringHashMap<>();
	private static final RequiringMap<String, Long> totalTaskTimePerComponent = new RequiringHashMap<>();
	private static final RequiringMap<String, Long> renderCountPerComponent = new RequiringHashMap<>();

	private static final long MAXIMUM_BUFFERED_COMPONENT_REFRESH_RATE_MS = 8L;
	private static final boolean LIMIT_NEW_TASK_CREATION_PER_SECOND = true;

	public static RequiringMap<String, Long> getTaskTimePerComponent(final UserInterfaceApplication game) {
		if (!game.isBufferedComponentTaskTimeMeasured()) {
			throw new IllegalStateException("would never be measured");
		}

		synchronized (taskTimePerComponent) {
			return taskTimePerComponent.copyMap();
		}
	}

	public static RequiringMap<String, Long> getTotalTaskTimePerComponent(final UserInterfaceApplication game) {
		if (!game.isBufferedComponentTaskTimeMeasured()) {
			throw new IllegalStateException("would never be measured");
		}

		synchronized (totalTaskTimePerComponent) {
			return totalTaskTimePerComponent.copyMap();
		}
	}

	public static RequiringMap<String, Long> getRenderCountPerComponent(final UserInterfaceApplication game) {
		if (!game.isBufferedComponentTaskTimeMeasured()) {
			throw new IllegalStateException("would never be measured");
		}

		synchronized (renderCountPerComponent) {
			return renderCountPerComponent.copyMap();
		}
	}

	private long lastNewTaskCheckAt = -1;

	/** How many new tasks can exist at the same time for a single component. */
	public static final int MAXIMUM_PENDING_TASKS_PER_COMPONENT = 1;

	private static final boolean DEBUG_LOG_TASKS = false;
	private static final boolean DEBUG_SHOW_TASK_LATENCY = false;

	public static final boolean MULTITHREADED_RENDERING = false;

	@Deprecated
	public void unsafelyResetLastNewTaskCheckedAt() {
		lastNewTaskCheckAt = -1;
	}

	public boolean hasBeenLongEnoughSinceLastNewTaskCheck() {
		// Allows a new check once the refresh interval has passed, e.g. last check at 1000 ms with
		// 8 ms refresh allows again from 1008 ms; -1 allows the first call immediately.
		if (!LIMIT_NEW_TASK_CREATION_PER_SECOND
				|| System.currentTimeMillis() >= lastNewTaskCheckAt + getNewTaskRefreshMs()) {
			return true;
		}

		return false;
	}

	public long getNewTaskRefreshMs() {
		return MAXIMUM_BUFFERED_COMPONENT_REFRESH_RATE_MS;
	}

	private long lastSingleThreadedDrawTime = 0;

	private static final boolean DEBUG_DRAW_OFFSCREEN_DPS_TO_BUFFER = true;

	public @Nullable DrawCommandTask<D> possiblyStartNewTask(
			final UserInterfaceApplication game,
			final VirtualGLContext glContext,
			final LatencyCounter latency,
			final boolean automaticallyQueueTaskToStart
	) {
		// Cleared on every call so the skip-once allowance in draw() only covers the frame in
		// which the component became visible.
		this.hasBeenMadeVisibleInTheSameRenderFrame = false;

		// 1. component is not visible; don't do anything.
		if (!isVisible()) {
			return null;
		}

		// 2. we won't check to create a new task if we haven't waited long enough since the last time
		if (!hasBeenLongEnoughSinceLastNewTaskCheck()) {
			return null;
		}

		// reset on every call, regardless of whether it results in a new task
		this.lastNewTaskCheckAt = System.currentTimeMillis();

		// 3. the underlying data has some new state not represented yet
		if (hasUnderlyingDataChanged()) {
			// 4. ensure we haven't already got too many tasks in flight
			if (this.pendingTasks.size() < MAXIMUM_PENDING_TASKS_PER_COMPONENT) {
				final D copy = getImmutableCopyOfUnderlyingData();
				latency.mark("copy");

				// The copy is marked as updated before the task runs, so if the task fails the
				// same data is not reported as changed again on the next check.
				markUnderlyingDataAsUpdated(copy);
				latency.mark("markAsUpdated");

				final DrawCommandTask<D> task = createTaskForDrawCommands(copy, glContext);
				latency.mark("createTask");

				this.hasTriggeredAsyncDrawCommandsAtLeastOnce = true;

				if (automaticallyQueueTaskToStart) {
					final long startTime = System.currentTimeMillis();

					// Runs the task on the calling thread; the task is never added to pendingTasks
					// on this path, so allPendingTasks and the pending list stay unchanged.
					task.execImmediately();
					latency.mark("exec");

					allCompletedTasks++;
					this.lastSingleThreadedDrawTime = System.currentTimeMillis() - startTime;

					// the task has been executed on this thread, so its result is available now
					final DrawResult result = task.joinUnlessAlreadyExecuted();
					if (result instanceof DrawResultWithLatency drl) {
						latency.join(drl.getLatency());
					}

					return task;
				}

				return task;
			} else {
				allSkippedTasks++;
				latency.mark("skip");
			}
		} else {
			latency.mark("unchanged");
		}

		// check once per frame that the task has completed
		final RequiringList<DrawCommandTask<D>> toRemove = new RequiringArrayList<>();
		for (final DrawCommandTask<D> task : this.pendingTasks) {
			if (task.isDone()) {
				// A task that finished with an exception or was cancelled stops rendering here
				// rather than being silently dropped.
				if (!task.isCompletedNormally()) {
					final Throwable cause = task.getException();

					if (cause == null) {
						throw new IllegalStateException(SafeStringFormatter.sf("task %s for %s did not complete normally", task, this));
					} else {
						throw new IllegalStateException(SafeStringFormatter.sf("task %s for %s did not complete normally: %s", task, this, cause.getMessage()), cause);
					}
				}

				toRemove.add(task);
			}
		}

		internallyMarkTasksAsComplete(toRemove);

		// Returns only the most recently completed task, so earlier completed tasks in the same
		// pass are removed but their results are not drawn.
		if (toRemove.isEmpty() || !DEBUG_DRAW_OFFSCREEN_DPS_TO_BUFFER) {
			return null;
		}

		final DrawCommandTask<D> completedTask = toRemove.last();
		return completedTask;
	}

	/**
	 * Each removed task decrements allPendingTasks and increments allCompletedTasks; passing a
	 * task not in pendingTasks still changes both counters.
	 */
	public void internallyMarkTasksAsComplete(final List<DrawCommandTask<D>> tasks) {
		for (final DrawCommandTask<D> task : tasks) {
			this.pendingTasks.remove(task);
			allPendingTasks--;
			allCompletedTasks++;
		}
	}

	public void internallyMarkTasksAsComplete(final DrawCommandTask<D> task) {
		internallyMarkTasksAsComplete(RequiringList.singletonList(task));
	}

	@Deprecated
	public DrawCommandTask<D> unsafelyGetOnlyPendingTask() {
		return this.pendingTasks.only();
	}

	public boolean hasPendingTask() {
		return !this.pendingTasks.isEmpty();
	}

	public final @Nullable LatencyCounter possiblyRerenderOffscreenToBuffer(final UserInterfaceApplication game) {
		final LatencyCounter latency;
		if (game.getControls().isDevMode()) {
			latency = new LatencyCounter();
		} else {
			latency = LatencyCounter.ignored();
		}

		// Created lazily on the first rerender and shared by all components; this requires the
		// first call to come from the main thread.
		if (virtualGlContext == null) {
			virtualGlContext = createVirtualGlContext(game.requireAssetManager());
		}

		// With MULTITHREADED_RENDERING false this is always true, so every new task executes
		// immediately on the calling thread.
		final boolean automaticallyQueueTaskToStart = (!MULTITHREADED_RENDERING && DEBUG_DRAW_OFFSCREEN_DPS_TO_BUFFER);

		final DrawCommandTask<D> completedTask = possiblyStartNewTask(
				game,
				NullUtils.expectConcurrentNonNull(virtualGlContext),
				latency,
				automaticallyQueueTaskToStart
		);

		if (completedTask == null) {
			return null;
		}

		// With automatic queueing the task ran synchronously inside possiblyStartNewTask, so its
		// result must already be set; a null here means exec() produced no DrawResult.
		final DrawResult result = NullUtils.requireNonNull("non-multithreaded task should have completed", completedTask.joinUnlessAlreadyExecuted());
		this.lastDrawResult = result;

		result.getCommands();

		if (DEBUG_DRAW_OFFSCREEN_DPS_TO_BUFFER) {
			if (game.isBufferedComponentTaskTimeMeasured()) {
				final String componentLabel = getTaskTimePerComponentLabel();

				// Each map has its own lock, so the three statistics are updated separately and a
				// reader may see them briefly out of step.
				synchronized (taskTimePerComponent) {
					taskTimePerComponent.put(componentLabel, result.getExecutionTimeMs());
				}

				synchronized (totalTaskTimePerComponent) {
					final long prev = totalTaskTimePerComponent.getOrDefault(componentLabel, 0L);
					totalTaskTimePerComponent.put(componentLabel, prev + result.getExecutionTimeMs());
				}

				synchronized (renderCountPerComponent) {
					final long prev = renderCountPerComponent.getOrDefault(componentLabel, 0L);
					renderCountPerComponent.put(componentLabel, prev + 1);
				}
			}

			// An identical result keeps the existing texture, which must therefore already exist
			// or requireLastBufferedTexture throws.
			if (result.isIdenticalToPreviousDraw()) {
				latency.mark("identical");

				final D data = completedTask.getImmutableData();
				afterCompletedTaskAndBufferedTextureRender(data, requireLastBufferedTexture());
			} else {
				// The old texture is disposed before the new one is built, but the disposed
				// instance is still passed on so its scroll state can be copied.
				final @Nullable ScrollableBufferedTexture lastTexture = disposeLastBufferedTexture();
				final ScrollableBufferedTexture newTexture = new ScrollableBufferedTexture(
						this,
						game,
						result,
						getNextZIndexRenderedAbove(),
						new BasicScrollbarDrawer(game)
				);

				this.lastBufferedTexture = newTexture;
				this.contentBounds = result.getContentBounds();

				// Scroll state carries over unless possiblyResetInternalScroll was called; the
				// reset flag applies to one rerender only.
				if (lastTexture != null && !this.resetScrollOnNextRerender) {
					newTexture.possiblyCopyOverPreviousState(lastTexture);
				}
				this.resetScrollOnNextRerender = false;

				final @Nullable String debugData = getDebugDataToDrawToBufferedTexture();
				newTexture.drawResultToBufferedTexture(game, latency, debugData, this.lastSingleThreadedDrawTime);

				final D data = completedTask.getImmutableData();
				afterCompletedTaskAndBufferedTextureRender(data, newTexture);
			}
		}

		return latency;
	}

	private @Nullable DrawResult lastDrawResult = null;

	protected @Nullable DrawResult getLastDrawResult() {
		return this.lastDrawResult;
	}

	private boolean resetScrollOnNextRerender = false;

	public void possiblyResetInternalScroll() {
		this.resetScrollOnNextRerender = true;
	}

	private long totalDrawTime = 0;
	private int totalDrawCount = 0;

	private long lastDebugDataDrawTime = System.currentTimeMillis();

	protected @Nullable String getDebugDataToDrawToBufferedTexture() {
		if (game.getControls().isDevMode()) {
			final long msSinceLastDraw = (System.currentTimeMillis() - this.lastDebugDataDrawTime);
			this.lastDebugDataDrawTime = System.currentTimeMillis();
			this.totalDrawTime += msSinceLastDraw;
			this.totalDrawCount++;
			final float averageDrawTimeMs = (float) this.totalDrawTime / this.totalDrawCount;
			// Draws per second is 1000 divided by the mean interval, e.g. 250 ms total over 5
			// draws gives a mean of 50 ms and shows 20.00 DPS.
			return SafeStringFormatter.stringFormat("[%.2f DPS, %s ms: %s]", 1000 / averageDrawTimeMs, this.lastSingleThreadedDrawTime, getTaskTimePerComponentLabel());
		} else {
			return null;
		}
	}

	public String getTaskTimePerComponentLabel() {
		return NullUtils.expectNonNull(toString());
	}

	/**
	 * Lists the last task time of each component, slowest first.
	 *
	 * @param game required to check that task times are measured
	 */
	public static RequiringList<String> getSortedListOfTaskTimesPerComponentLabel(final UserInterfaceApplication game) {
		final RequiringMap<String, Long> map = getTaskTimePerComponent(game);
		final RequiringList<String> result = new RequiringArrayList<>();

		for (final String key : map.sortKeysByValues(SORT_MS_DESCENDING)) {
			result.add(SafeStringFormatter.sf("%s: %sms", key, map.require(key)));
		}

		return result;
	}

	/**
	 * Reverses natural order so the largest times come first.
	 */
	private static final Comparator<Long> SORT_MS_DESCENDING = new Comparator<>() {
		@Override
		public int compare(final Long o1, final Long o2) {
			return o2.compareTo(o1);
		}
	};

	/**
	 * Lists the average task time of each component, slowest first.
	 *
	 * @param game required to check that task times are measured
	 */
	public static RequiringList<String> getSortedListOfAverageTaskTimesPerComponentLabel(final UserInterfaceApplication game) {
		final RequiringMap<String, Long> total = getTotalTaskTimePerComponent(game);
		final RequiringMap<String, Long> count = getRenderCountPerComponent(game);
		final RequiringMap<String, Float> map = new RequiringHashMap<>(total.size());

		for (final String key : total.keySet()) {
			// Every key in the total map is also expected in the count map, since both are written
			// together for each render; count is at least 1.
			map.putUnique(key, (float) total.require(key) / count.require(key));
		}

		final RequiringList<String> result = new RequiringArrayList<>();

		for (final String key : map.sortKeysByValues(SORT_FLOAT_DESCENDING)) {
			result.add(SafeStringFormatter.stringFormat("%s: %.0fms", key, map.require(key)));
		}

		return result;
	}

	private static final Comparator<Float> SORT_FLOAT_DESCENDING = new Comparator<>() {
		@Override
		public int compare(final Float o1, final Float o2) {
			return o2.compareTo(o1);
		}
	};

	/** You definitely DO NOT need to call super.X() on overriddend methods here. */
	public void beforeCompletedTaskAndBufferedTextureRender(D data, ScrollableBufferedTexture newTexture) {}

	/** Called once the DrawResult has been drawn to the {@link ScrollableBufferedTexture}. */
	public void afterCompletedTaskAndBufferedTextureRender(D data, ScrollableBufferedTexture newTexture) {
		internalSetLastBufferDrawnTime(System.currentTimeMillis());
	}

	private void waitUntilTaskComplete(final ForkJoinTask<?> task) {
		long startTime = System.currentTimeMillis();

		// Keeps loading assets and running queued runnables while waiting, since the task may
		// depend on work done on this thread.
		while (!task.isDone()) {
			game.requireAssetManager().finishLoading();
			game.processAnyPendingRunnables();

			// Logs roughly every 100 ms while still waiting, resetting the timer after each
			// message.
			if (System.currentTimeMillis() - startTime > 100) {
				log.info("still waiting on %s... [isBlocking]", task);
				startTime = System.currentTimeMillis();
			}

			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				// Interruption is rethrown unchecked, which ends the wait and leaves the task
				// still running.
				throw new RuntimeException(e);
			}
		}

		if (task.isCompletedAbnormally()) {
			final Throwable cause = task.getException();

			if (cause != null) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s did not complete normally: %s", task, cause.getMessage()), cause);
			} else {
				throw new IllegalStateException(SafeStringFormatter.sf("%s did not complete normally: %s", task, task.getException()));
			}
		}
	}

	private @Nullable ScrollableBufferedTexture lastBufferedTexture = null;

	/**
	 * Returns the texture that was disposed, or null if there was none; the field is always null
	 * afterwards.
	 */
	private @Nullable ScrollableBufferedTexture disposeLastBufferedTexture() {
		final ScrollableBufferedTexture tex = this.lastBufferedTexture;
		if (tex != null) {
			tex.dispose();
			this.lastBufferedTexture = null;
		}
		return tex;
	}

	@Deprecated
	public void unsafelySetLastBufferedTexture(final @Nullable ScrollableBufferedTexture tex) {
		this.lastBufferedTexture = tex;
	}

	protected @Nullable ScrollableBufferedTexture getLastBufferedTexture() {
		return this.lastBufferedTexture;
	}

	public boolean hasLastBufferedTexture() {
		return (this.lastBufferedTexture != null);
	}

	/**
	 * Throws if no texture has been built yet or the last one was disposed.
	 */
	protected ScrollableBufferedTexture requireLastBufferedTexture() {
		return NullUtils.requireNonNull("lastBufferedTexture", this.lastBufferedTexture);
	}

	protected @Nullable Texture getLastTexture() {
		@Nullable final ScrollableBufferedTexture tex = getLastBufferedTexture();

		if (tex == null) {
			return null;
		} else {
			return tex.internalGetLastBufferedTexture();
		}
	}

	private @Nullable DimensionInt contentBounds = null;

	@Override
	public void dispose() {
		// The texture is disposed before unregistering so a registered component never holds a
		// disposed texture.
		disposeLastBufferedTexture();

		this.game.unregisterBufferedComponent(this);
		this.lastDrawResult = null;
	}

	public abstract String getLabel();

	/**
	 * Returns the last draw area of the internal {@link ScrollableBufferedTexture}, or null if
	 * there is no buffered texture.
	 */
	public @Nullable ScreenArea getLastDrawArea() {
		final @Nullable ScrollableBufferedTexture tex = this.lastBufferedTexture;
		if (tex == null) {
			return null;
		}

		return tex.getLastDrawArea();
	}

	public ScreenArea requireLastDrawArea() {
		return NullUtils.requireNonNull("no last draw area", getLastDrawArea());
	}

	public boolean hasLastDrawArea() {
		return getLastDrawArea() != null;
	}

	/**
	 * The content bounds of the last {@link DrawResult} drawn to the {@link #lastBufferedTexture}.
	 */
	public @Nullable DimensionInt getContentBounds() {
		return this.contentBounds;
	}

	public DimensionInt requireContentBounds() {
		return NullUtils.requireNonNull("contentBounds", this.contentBounds);
	}

	@Deprecated
	public void unsafelySetContentBounds(@Nullable final DimensionInt contentBounds) {
		this.contentBounds = contentBounds;
	}

	/**
	 * All translate methods need a drawn texture and throw if nothing has been drawn yet.
	 */
	@Override
	public ScreenPoint translate(final OffscreenCanvasPoint point) {
		final @Nullable ScrollableBufferedTexture tex = this.lastBufferedTexture;
		if (tex == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s has not been drawn yet", this));
		}
		return tex.translate(point);
	}

	@Override
	public OffscreenCanvasPoint translate(final ScreenPoint point) {
		final @Nullable ScrollableBufferedTexture tex = this.lastBufferedTexture;
		if (tex == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s has not been drawn yet", this));
		}
		return tex.translate(point);
	}

	public ScreenArea translate(final OffscreenCanvasArea area) {
		final @Nullable ScrollableBufferedTexture tex = this.lastBufferedTexture;
		if (tex == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s has not been drawn yet", this));
		}
		return tex.translate(area);
	}

	public OffscreenCanvasArea translate(final ScreenArea area) {
		final @Nullable ScrollableBufferedTexture tex = this.lastBufferedTexture;
		if (tex == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s has not been drawn yet", this));
		}
		return tex.translate(area);
	}

	/**
	 * The updated unix timestamp <b>in milliseconds</b> of when {@link #internalSetLastBufferDrawnTime(long)} was
	 * last called.
	 * <p>
	 * TODO for now you really shouldn't use this as it is set when the buffered draws are created and not when they
	 * are drawn to the {@link BetterBatch}.
	 */
	protected long lastBufferDrawnTime = -1;

	protected boolean readyForTimedRerender(final int ms) {
		final long currentTime = System.currentTimeMillis();
		// Strictly greater than, so with ms 100 and last time 1000 this is ready only from 1101;
		// with -1 it is ready almost at once.
		return (this.lastBufferDrawnTime + ms < currentTime);
	}

	/**
	 * If this is not the actual ms that this component finished being drawn to the {@link BetterBatch} then
	 * {@link #readyForTimedRerender(int)} mathemetically won't work.
	 *
	 * @param ms should be {@link System#currentTimeMillis()}
	 */
	protected void internalSetLastBufferDrawnTime(final long ms) {
		this.lastBufferDrawnTime = ms;
	}

	@Deprecated
	public void unsafelySetBlocking(final boolean isBlocking) {
		// TODO make this unmodifiable in dev for debugging purposes
		this.isBlocking = isBlocking;
	}

	public boolean isBlocking() {
		return this.isBlocking;
	}

	public void updateLatestScrollPosition(final DrawResult drawResult, final ScreenArea screenArea, @Nullable final ScreenArea clipArea, final float scrollXSum, final float scrollYSum) {
		// override
	}
}
