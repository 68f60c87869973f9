/*
 * Runs a libGDX application whose screens are scenes, each owning a list of layout-based user
 * interfaces plus predefined components such as a tooltip, collected in a UserInterfaceLocations
 * per scene. Each frame, renderCurrentScene clears the screen, re-renders registered offscreen
 * buffered components, works out where tooltips and dropdowns go for the current scene, then draws
 * that scene's interfaces inside one batch. Registration of buffered components and callbacks is
 * queued or guarded by locks, so other threads may register while the render loop only applies
 * changes at the start of a step. Keyboard and mouse input flow through an InputMultiplexer
 * rebuilt by resetInputMultiplexer. resetUserInterfaces followed by recreateAllUserInterfaces is
 * the order used to rebuild every scene's interfaces from a world snapshot.
 */
package org.quamevo.gdx.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ScreenUtils;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.Dimension;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.DesktopWindowListener;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.ispine.GameWithSpineRenderer;
import org.quamevo.adaptory.gdx.render.OniSpineImageRenderer;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODPlayingApplication;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.color.ColorScaleManager;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.geometry.TranslatableToScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.ContextSensitiveComponent;
import org.quamevo.gdx.ui.ContextSensitiveUserInterfaceComponent;
import org.quamevo.gdx.ui.Dropdown;
import org.quamevo.gdx.ui.GeneratedImageRenderer;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.Tooltip;
import org.quamevo.gdx.ui.buffer.BufferedComponent;
import org.quamevo.gdx.ui.buffer.BufferedComponentRegister;
import org.quamevo.gdx.ui.buffer.BufferedComponentWithDynamicSize;
import org.quamevo.gdx.ui.cssbox.CapturedElement;
import org.quamevo.gdx.ui.cssbox.CapturedElementMap;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.CssBoxSoundableEvent;
import org.quamevo.gdx.ui.cssbox.HasCssBox;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.quamevo.gdx.ui.input.InputCombination;
import org.quamevo.gdx.ui.input.ScreenInputElement;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;
import org.w3c.dom.Element;

/**
 * Tied to a specific application which has to have specific initialization steps.
 * This class handles rendering of user interfaces using {@link OniTestGameScene}s.
 */
@NonNullByDefault
public abstract class UserInterfaceApplication extends FMODPlayingApplication implements BufferedComponentRegister, ScalableUserInterfaceApplication, InputProcessor, GameWithSpineRenderer {
	private static final GdxLog log = GdxLog.newLog(UserInterfaceApplication.class);

	public UserInterfaceApplication(GameControls controls, FMODStudioSystem fmodStudioSystem, LatencyCounter startup) {
		super(controls, fmodStudioSystem, startup);
	}

	/**
	 * Creates an empty desktop window listener by default. Override if you need to respond to events (e.g. files being dragged/dropped into the window).
	 */
	public DesktopWindowListener createDesktopWindowListener() {
		// Takes no action on any window event; subclasses return their own listener to react to
		// events.
		return new EmptyDesktopWindowListener();
	}

	@Deprecated
	private @Nullable OniTestGameScene<?> currentScene = null;
	private @Nullable OniSpineImageRenderer spineImageRenderer;

	private @Nullable SkeletonRenderer spineSkeletonRenderer;

	@Override
	protected void afterCreate() {
		// Goes through setCurrentScene, so the initial scene must be in getAllGameScenes and is
		// counted as its first switch.
		setCurrentScene(getInitialScene());
		final SkeletonRenderer sr = new SkeletonRenderer();
		spineSkeletonRenderer = sr;
		// The skeleton renderer is configured for premultiplied alpha before anything can fetch it
		// through getSpineSkeletonRenderer.
		sr.setPremultipliedAlpha(true);

		// Created after the skeleton renderer and handed this application, so it can reach both
		// renderers through the getters below.
		spineImageRenderer = new OniSpineImageRenderer(this);

	}

	@Override
	public @Nullable OniSpineImageRenderer getSpineImageRenderer() {
		return spineImageRenderer;
	}

	@Override
	public @Nullable SkeletonRenderer getSpineSkeletonRenderer() {
		return spineSkeletonRenderer;
	}

	protected abstract OniTestGameScene<?> getInitialScene();

	protected abstract List<OniTestGameScene<?>> getAllGameScenes();

	public OniTestGameScene<?> requireSceneById(final String id) {
		// Linear search by id; the first scene whose id matches wins.
		for (final OniTestGameScene<?> scene : getAllGameScenes()) {
			if (id.equals(scene.getId())) {
				return scene;
			}
		}
		// Reached when no scene matches; the message lists every known scene to help find a
		// misspelt id.
		throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no such scene '%s' in %s", id, getAllGameScenes()));
	}

	/**
	 * Stores all user interfaces of each scene.
	 */
	private RequiringMap<OniTestGameScene<?>, List<LayoutList>> userInterfaces = new RequiringHashMap<>();

	/**
	 * One set of predefined interfaces per scene, replaced with fresh instances by
	 * resetUserInterfaces.
	 */
	protected final RequiringMap<OniTestGameScene<?>, UserInterfaceLocations> locations = new RequiringHashMap<>();

	/**
	 * Set by setResetForNewGame and consumed by possiblyResetForNewGame or resetUserInterfaces, so
	 * a new-game reset runs at most once per request.
	 */
	private boolean isNeedsResetForNewGame = false;

	/**
	 * Render time in milliseconds above which a buffered component is logged as slow in dev mode.
	 */
	private static final int SLOW_BUFFERED_COMPONENTS_MS = 8;

	@Override
	protected void resetForNewGame() {
		super.resetForNewGame();
		isNeedsResetForNewGame = false;

		// The shared generated-image renderer is disposed here, so images it produced for the
		// previous game are released.
		internalImageRenderer.dispose();
		// Clearing the counts means the next switch to any scene reports a count of 1 again.
		sceneSwitchCount.clear();
	}

	@Override
	protected void possiblyResetForNewGame() {
		// Runs the reset only when one was requested; resetForNewGame already clears the flag, and
		// it is cleared again here too.
		if (isNeedsResetForNewGame) {
			resetForNewGame();
			isNeedsResetForNewGame = false;
		}

	}

	public void setResetForNewGame() {
		isNeedsResetForNewGame = true;
	}

	/**
	 * Disposes all existing user interfaces and recreates the locations of each scene.
	 */
	protected void resetUserInterfaces() {
		// Fails fast when called off the main thread, because the disposals below touch rendering
		// resources.
		OniAssetManager.assertOnMainThread("must only reset UIs in main thread");

		// A pending new-game reset runs first, so the old game's shared state is gone before the
		// interfaces are rebuilt.
		if (isNeedsResetForNewGame) {
			resetForNewGame();
		}

		for (final OniTestGameScene<?> scene : getAllGameScenes()) {
			// requireOrInit gives a scene seen for the first time an empty list, so every scene
			// has an entry once this loop ends.
			for (final LayoutList ui : userInterfaces.requireOrInit(scene, new ArrayList<>())) {
				ui.dispose();
			}

			// The same list object is kept and emptied, because it is passed on to the new
			// UserInterfaceLocations below.
			userInterfaces.require(scene).clear();
		}
		for (final OniTestGameScene<?> scene : locations.keySet()) {
			final UserInterfaceLocations uis = locations.require(scene);

			// Components outside automatic layout, such as tooltips, are not in the layout lists
			// and must be disposed separately.
			for (final Component comp : uis.getComponentsNotAutomaticallyLaidOut()) {
				comp.dispose();
			}
		}
		// Every disposed interface is expected to have removed itself from the screen input
		// processor; anything left means a component escaped disposal.
		if (!getScreenInputProcessor().getChildren().isEmpty()) {
			// In tests and on a development machine leftover children stop the program; elsewhere
			// they are only logged and the reset carries on.
			if (OniAssetManager.isRunningInTestEnvironment() || OniAssetManager.isRunningOnDevMachine()) {
				throw new IllegalStateException(SafeStringFormatter.sf(
						"there are still un-disposed UIs after resetting: %s",
						getScreenInputProcessor().getChildren().unsafelyGetInternalChildren()));
			}
			for (final ScreenInputElement child : getScreenInputProcessor().getChildren().unsafelyGetInternalChildren()) {
				log.warn("undisposed UI %s", child);
			}
		}

		// Done under the buffered-components lock so a render step on another thread cannot see a
		// half-reset state. The buffered list is only flagged here and is cleared at the start of
		// the next render.
		synchronized (bufferedComponentsLock) {
			// The multiplexer built earlier still holds the previous processor until
			// resetInputMultiplexer runs again.
			screenInputProcessor = new ScreenInputProcessor(this);
			bufferedComponentsClearAtStartOfNextRender = true;
		}

		for (final OniTestGameScene<?> scene : getAllGameScenes()) {
			// Each scene gets new locations built around its now-empty interface list.
			locations.put(scene, new UserInterfaceLocations(this, userInterfaces.require(scene)));

		}
	}

	/**
	 * Expects resetUserInterfaces to have run first, since every scene must already have
	 * locations.
	 */
	protected void recreateAllUserInterfaces(final WorldSnapshot initialWorld) {
		for (final OniTestGameScene<?> scene : getAllGameScenes()) {
			final UserInterfaceLocations sceneLocations = locations.require(scene);

			// Each scene is reset before it builds its interfaces from the snapshot into its
			// locations.
			scene.reset();
			scene.createUserInterfaces(initialWorld, sceneLocations);
		}
	}

	/**
	 * Do not use directly. Resets and then recreates all user interfaces.
	 */
	@Deprecated
	public void internalRecreateAllUserInterfaces(final WorldSnapshot initialWorld) {
		resetUserInterfaces();
		recreateAllUserInterfaces(initialWorld);

	}

	public boolean isBufferedComponentTaskTimeMeasured() {
		return false;
	}

	/**
	 * Disposes the user interfaces of all scenes.
	 */
	@Override
	public void beforeDispose() {
		for (final OniTestGameScene<?> scene : getAllGameScenes()) {
			// Disposes only the layout lists, not the components outside automatic layout.
			for (final LayoutList comp : userInterfaces.require(scene)) {
				comp.dispose();
			}
		}
	}

	/**
	 * Replaced as a whole at the end of each rerenderBufferedComponents, so readers see the
	 * timings of the last completed step.
	 */
	private LatencyCounter bufferedComponentsLatency = new LatencyCounter();

	// Extra margin kept between a tooltip and the bottom edge of the window.
	private static final int TOOLTIP_WINDOW_EDGE_BORDER_HEIGHT = 8;
	/**
	 * How far away the tooltip is from the cursor position i.e. how much space the tooltip's left border is from the cursor's left border.
	 */
	public static final int TOOLTIP_OFFSET_X = 16;
	/**
	 * Vertical offset of the tooltip from its anchor point.
	 */
	public static final int TOOLTIP_OFFSET_Y = 0;

	/**
	 * Dropdowns are placed exactly at their anchor point, with no extra offset in either
	 * direction.
	 */
	public static final int DROPDOWN_OFFSET_X = 0;

	public static final int DROPDOWN_OFFSET_Y = 0;

	/**
	 * Re-print all elements that could benefit from pre-printing.
	 */
	protected void rerenderBufferedComponents() {
		// Collects a timing mark for each phase of this step; it replaces the stored counter only
		// after every component has rendered.
		final LatencyCounter newLatency = new LatencyCounter();
		for (final OniTestGameScene<?> scene : getAllGameScenes()) {
			// Only the current scene's predefined interfaces stay visible; those of every other
			// scene are hidden.
			locations.require(scene).setVisible(scene.equals(getCurrentScene()));
		}
		newLatency.mark("setVisible");

		// Callbacks run before the context-sensitive update and before pending registrations are
		// applied, so components they register join in this same step.
		executeBeforeBufferedComponentCallbacks();

		updateContextSensitiveUserInterfaces();

		synchronized (bufferedComponentsLock) {
			// Applies a clear requested by resetUserInterfaces before the queued additions, so
			// components registered after the reset survive it.
			if (bufferedComponentsClearAtStartOfNextRender) {
				bufferedComponents.clear();
				bufferedComponentsClearAtStartOfNextRender = false;
			}

			// Additions are applied before removals. A component registered and unregistered
			// within one step therefore ends up absent.
			bufferedComponents.addAll(bufferedComponentsToRegisterAtStartOfNextRenderStep);
			bufferedComponents.removeAll(bufferedComponentsToUnregisterAtStartOfNextRenderStep);
			bufferedComponentsToRegisterAtStartOfNextRenderStep.clear();
			bufferedComponentsToUnregisterAtStartOfNextRenderStep.clear();
		}
		newLatency.mark("newComponents");

		// Runs outside the lock. Registration calls made meanwhile only touch the pending lists,
		// so the list being looped over changes only at the start of a render step.
		for (final BufferedComponent<?> c : bufferedComponents) {
			try {
				final long startTime = System.currentTimeMillis();
				@Nullable
				final LatencyCounter latency = c.possiblyRerenderOffscreenToBuffer(this);
				final long renderTime = System.currentTimeMillis() - startTime;
				if (latency != null) {
					// A component is only marked in the step's timings when it returned a counter,
					// which is taken here to mean it re-rendered.
					newLatency.mark(c.getLabel());
				}

				// Only in dev mode. For example, a component taking 12 ms exceeds the 8 ms limit
				// and is logged with its own timings, if it returned any.
				if (getControls().isDevMode() && renderTime > SLOW_BUFFERED_COMPONENTS_MS) {
					log.warn("Warning: Rendering %s took %sms: %s", c.getLabel(), renderTime, latency == null ? null : latency.getCurrentFrameAsText());
				}
			} catch (final RuntimeException e) {
				// Wraps the failure with the component's description so the failing component can
				// be identified.
				throw new IllegalStateException(SafeStringFormatter.sf("could not render buffered %s: %s", c, e.getMessage()), e);
			}
		}

		bufferedComponentsLatency = newLatency;
	}

	protected LatencyCounter getLastBufferedComponentsLatency() {
		return bufferedComponentsLatency;
	}

	protected int getBufferedComponentsCount() {
		synchronized (bufferedComponentsLock) {
			return bufferedComponents.size();
		}
	}

	/**
	 * Updates the contents, visibility and position of the tooltips (both simple and element) and dropdowns of the current scene.
	 */
	@Deprecated
	public void updateContextSensitiveUserInterfaces() {
		// Uses the current scene, so this throws when no scene has been set.
		final OniTestGameScene<?> scene = requireCurrentScene();
		boolean displaySimpleTooltip = false;
		@Nullable
		String simpleTooltipTextToDisplay = "";
		@Nullable
		ScreenPoint tooltipPoint = null;

		boolean displayElementTooltip = false;
		@Nullable
		Element elementTooltipToDisplay = null;

		int tooltipZIndex = 0;

		boolean dropdownDisplay = false;
		@Nullable
		Element dropdownElement = null;

		@Nullable
		ScreenPoint dropdownPoint = null;

		CssBox dropdownSelectCssBox = null;

		int dropdownZIndex = 0;

		// Every context-sensitive component of the current scene is visited. A later match
		// overwrites the anchor point and z-index of an earlier one, so the last component wanting
		// a tooltip or dropdown decides where it appears.
		for (final LayoutList ui : userInterfaces.require(requireCurrentScene())) {
			for (final Component child : ui.getContextSensitiveUserInterfaceComponents()) {
				ContextSensitiveUserInterfaceComponent css = null;
				// A component either is context-sensitive itself or exposes a CssBox that is;
				// anything else is skipped.
				if (child instanceof ContextSensitiveUserInterfaceComponent) {
					css = (ContextSensitiveUserInterfaceComponent) child;
				} else if (child instanceof HasCssBox) {

					css = ((HasCssBox) child).getCssBox();
				}

				// Components not yet drawn have no area to anchor a tooltip to, so they are
				// ignored until after their first draw.
				if (css != null && css.hasLastDrawArea()) {
					css.possiblyUpdateLatestTooltip();
					// An element tooltip takes precedence over a simple text tooltip on the same
					// component.
					if (css.shouldElementTooltipBeVisible()) {
						try {
							displayElementTooltip = true;
							elementTooltipToDisplay = css.getElementTooltip();
							// The tooltip point is translated through the component, so it is
							// given in screen coordinates.
							tooltipPoint = css.getElementTooltipPoint().translate(css);
							// The tooltip is layered just above the component that asked for it.
							tooltipZIndex = css.getNextZIndexRenderedAbove();
						} catch (final RuntimeException e) {
							throw new IllegalStateException(SafeStringFormatter.sf("could not render tooltip for %s: %s", css, e.getMessage()), e);
						}
					} else if (css.shouldSimpleTooltipBeVisible()) {
						try {
							displaySimpleTooltip = true;
							simpleTooltipTextToDisplay = css.getSimpleTooltipText();
							tooltipPoint = css.getSimpleTooltipPoint().translate(css);
							tooltipZIndex = css.getNextZIndexRenderedAbove();
						} catch (final RuntimeException e) {
							throw new IllegalStateException(SafeStringFormatter.sf("could not render simple tooltip for %s: %s", css, e.getMessage()), e);
						}
					}

					if (css.shouldElementDropdownBeVisible()) {
						try {
							dropdownDisplay = true;
							dropdownElement = css.getElementDropdown();
							dropdownPoint = css.getElementDropdownPoint().translate(css);

							// Only a CssBox can be handed to the dropdown as the box holding the
							// select; otherwise the dropdown gets null.
							if (css instanceof CssBox dcss) {
								dropdownSelectCssBox = dcss;
							}

							dropdownZIndex = css.getNextZIndexRenderedAbove();
						} catch (final RuntimeException e) {
							throw new IllegalStateException(SafeStringFormatter.sf("could not render dropdown for %s: %s", css, e.getMessage()), e);
						}
					}
				}
			}
		}

		final UserInterfaceLocations locations = this.locations.require(requireCurrentScene());
		// If any component wanted an element tooltip, its element is shown, even when a later
		// component asked for a simple one.
		if (displayElementTooltip) {
			locations.tooltip.setElement(elementTooltipToDisplay);
		} else if (displaySimpleTooltip) {
			locations.tooltip.setText(simpleTooltipTextToDisplay);
		}
		locations.tooltip.setVisible(displaySimpleTooltip || displayElementTooltip);
		// Passing a null point, when no tooltip was wanted, leaves the tooltip's position
		// unchanged.
		possiblySetContextSensitivePosition(this, locations.tooltip, tooltipPoint, TOOLTIP_OFFSET_X, TOOLTIP_OFFSET_Y, tooltipZIndex);

		final Dropdown dropdown = scene.getDropdown();
		// Scenes without a dropdown skip this part entirely.
		if (dropdown != null) {
			if (dropdownDisplay) {
				// Contents are only replaced while shown, but the select box and visibility are
				// always updated, so hiding also clears the select box.
				dropdown.setContents(dropdownElement);
			}
			dropdown.setCssBoxContainingSelect(dropdownSelectCssBox);
			dropdown.setVisible(dropdownDisplay);
			possiblySetContextSensitivePosition(this, dropdown, dropdownPoint, DROPDOWN_OFFSET_X, DROPDOWN_OFFSET_Y, dropdownZIndex);
		}
	}

	public @Nullable Element getCurrentTooltipElement() {
		return getPredefinedUserInterfaces(requireCurrentScene()).tooltip.getCurrentTooltipElement();
	}

	public @Nullable String getCurrentTooltipText() {
		return getPredefinedUserInterfaces(requireCurrentScene()).tooltip.getCurrentTooltipString();
	}

	/**
	 * Pre-position the area of a context-sensitive element like a tooltip.
	 * Does nothing if the element has a dynamic size that has not been captured yet.
	 *
	 * @param point an arbitrary point for the tooltip to be moved to
	 * @param zIndex where to render the element inside the current list of elements to render
	 */
	private static void possiblySetContextSensitivePosition(final UserInterfaceApplication app, final ContextSensitiveComponent contextElement, @Nullable final ScreenPoint point,
			final int offsetX, final int offsetY, final int zIndex) {
		// The point passed in is moved in place when the element must shift left or up.
		if (point != null) {
			final DimensionInt actual;
			if (contextElement instanceof BufferedComponentWithDynamicSize<?> d) {
				// A dynamically sized element whose size has not been captured yet is left where
				// it is until a later frame captures it.
				if (!d.hasLastCapturedComponentSize()) {
					return;
				}
				actual = d.getLastComponentSize();
			} else {
				// Elements without a dynamic size use the default tooltip size.
				actual = Tooltip.getDefaultComponentSize(app);
			}
			final int width = actual.width;
			final int height = actual.height;
			contextElement.onViewportResized(width, height);
			boolean shouldBeAlignRight = false;

			// Flips to the left of the point when the element would overflow the right edge. For
			// example, with viewport width 1000, x 900, offset 16 and width 200, 1116 exceeds
			// 1000, so x becomes 676 and the element starts at 692.
			if (point.x + offsetX + width > app.getViewportWidth()) {
				shouldBeAlignRight = true;
				point.x -= width;
				point.x -= 24;
			}
			if (contextElement instanceof Tooltip t) {
				@Nullable
				final Dimension lastBody = t.getLastBodyRenderedDimensions();
				// Before the tooltip's body has been rendered once, it is pushed two viewport
				// heights down, which places it below the visible area.
				if (lastBody == null) {
					point.y += app.getViewportHeight() * 2;
				} else {
					// How far the body plus the border would pass the bottom edge. For example,
					// with height 600, y 500, offset 0 and body 150, the overbite is 500 + 150 + 8
					// − 600 = 58, so y becomes 442.
					final float overbiteY = point.y + offsetY + lastBody.height + TOOLTIP_WINDOW_EDGE_BORDER_HEIGHT - app.getViewportHeight();
					if (overbiteY > 0) {
						point.y -= overbiteY;
					}
				}
			}

			contextElement.setLocation(new ScreenArea(point.x + offsetX, point.y + offsetY, width, height), zIndex);
			contextElement.setShouldBeAlignedRight(shouldBeAlignRight);
		}
	}

	protected void renderUserInterfaces(final BetterBatch betterBatch) {
		// Runs before the zero-size check, so focus is kept up to date even while the window has
		// no area.
		screenInputProcessor.checkFocusElementIsStillVisible();

		final ScreenArea screenArea = getScreenArea();
		// Nothing is drawn while the screen area has no width or height, for example while the
		// window is minimised.
		if (screenArea.getHeight() == 0 || screenArea.getWidth() == 0) {
			return;
		}

		for (final LayoutList ui : getCurrentUserInterfacesInCurrentScene()) {
			ui.draw(betterBatch, this);
		}

		for (final Component ui : locations.require(requireCurrentScene()).getComponentsNotAutomaticallyLaidOut()) {
			if (ui.isVisible()) {
				// Every visible component outside automatic layout must be a
				// ContextSensitiveComponent; any other type fails this cast.
				final ContextSensitiveComponent asContext = (ContextSensitiveComponent) ui;
				// Drawn at the location stored by possiblySetContextSensitivePosition, not at a
				// laid-out position.
				final LayoutList.LayoutReadyForDraw layout = new LayoutList.LayoutReadyForDraw(ui, asContext.getLocation());
				ui.draw(betterBatch, this, layout);
			}

		}
		// The screen input processor draws after all interfaces, on top of them.
		getScreenInputProcessor().render(betterBatch);

		renderAfterUserInterfaces(betterBatch);
	}

	/**
	 * To render anything on top of the user interface, override this implementation.
	 */
	protected void renderAfterUserInterfaces(final BetterBatch batch) {

	}

	public List<LayoutList> getCurrentUserInterfacesInCurrentScene() {
		// Throws when no scene is current; the returned list is the one stored for the scene, not
		// a copy made here.
		return userInterfaces.require(requireCurrentScene());
	}

	@Deprecated
	private final RequiringArrayList<BeforeBufferedComponentCallback> beforeRenderingBufferedComponents = new RequiringArrayList<>();

	private final Object beforeRenderingBufferedComponentsLock = new Object();

	/**
	 * Registering the same callback twice is rejected.
	 */
	public void registerBeforeBufferedComponentCallback(final BeforeBufferedComponentCallback callback) {
		synchronized (beforeRenderingBufferedComponentsLock) {
			if (beforeRenderingBufferedComponents.contains(callback)) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s was already present in %s", callback, beforeRenderingBufferedComponents));
			}
			beforeRenderingBufferedComponents.add(callback);
		}
	}

	public void unregisterBeforeBufferedComponentCallback(final BeforeBufferedComponentCallback callback) {
		synchronized (bufferedComponentsLock) {
			if (!beforeRenderingBufferedComponents.contains(callback)) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s was not present in %s", callback, beforeRenderingBufferedComponents));
			}
			beforeRenderingBufferedComponents.remove(callback);
		}
	}

	/**
	 * Callbacks run in registration order while the buffered-components lock is held.
	 */
	protected void executeBeforeBufferedComponentCallbacks() {
		synchronized (bufferedComponentsLock) {
			for (final BeforeBufferedComponentCallback callback : beforeRenderingBufferedComponents) {
				callback.call();
			}
		}
	}

	/**
	 * Called before the buffered components are rerendered.
	 */
	@FunctionalInterface
	public interface BeforeBufferedComponentCallback {
		void call();
	}

	@Deprecated
	private final RequiringList<BufferedComponent<?>> bufferedComponents = new RequiringArrayList<>();

	/**
	 * Guards the buffered list, the two pending lists, the clear flag and the replacement of the
	 * screen input processor.
	 */
	private final Object bufferedComponentsLock = new Object();

	private final RequiringList<BufferedComponent<?>> bufferedComponentsToRegisterAtStartOfNextRenderStep = new RequiringArrayList<>();
	private final RequiringList<BufferedComponent<?>> bufferedComponentsToUnregisterAtStartOfNextRenderStep = new RequiringArrayList<>();
	private boolean bufferedComponentsClearAtStartOfNextRender = false;

	@Override
	public void registerBufferedComponent(final BufferedComponent<?> component) {
		synchronized (bufferedComponentsLock) {
			// The duplicate check looks only at already active components, not at ones still
			// pending registration.
			if (bufferedComponents.contains(component)) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s was already present in %s", component, bufferedComponents));
			}
			// Queued rather than added at once; the component takes part from the next
			// rerenderBufferedComponents onward.
			bufferedComponentsToRegisterAtStartOfNextRenderStep.add(component);
		}
	}

	/**
	 * The component is unregistered at the beginning of the next render step.
	 */
	@Override
	public void unregisterBufferedComponent(final BufferedComponent<?> component) {
		synchronized (bufferedComponentsLock) {
			// A component still pending registration may be unregistered too. Because removals are
			// applied after additions, it then never becomes active.
			if (!bufferedComponents.contains(component) && !bufferedComponentsToRegisterAtStartOfNextRenderStep.contains(component)) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s was not present in %s", component, bufferedComponents));
			}
			bufferedComponentsToUnregisterAtStartOfNextRenderStep.add(component);
		}
	}

	protected int getRegisteredBufferedComponentsCount() {
		synchronized (bufferedComponentsLock) {
			return bufferedComponents.size();
		}
	}

	/**
	 * @return a font family's name that will be used as the default font when none are explicitly specified.
	 */
	public abstract String getDefaultFontFamily();

	public abstract Object createSafeReference();

	public Tooltip getTooltip() {
		return locations.require(requireCurrentScene()).tooltip;
	}

	public UserInterfaceLocations getPredefinedUserInterfaces(final OniTestGameScene<?> scene) {
		return locations.require(scene);
	}

	/**
	 * @return application-specific objects that are bound to all {@link CssBox}es rendered in
	 * scenes that draw {@link CssBox}es.
	 */
	public abstract RequiringMap<String, Object> getCssBoxApplicationBindings();

	public ShaderProgram getDefaultGl32CompliantShader() {
		final OniFilename vertexFile = new OniFilename("shaders/libgdx/default.vertex.glsl");
		final OniFilename fragmentFile = new OniFilename("shaders/libgdx/default.fragment.glsl");
		// Builds a new shader program from the two shader files on every call.
		return new CapturableShaderProgram(vertexFile, fragmentFile, requireAssetManager(), getControls()).getShader();
	}

	protected void renderCurrentScene() {
		// Clears the screen to opaque black before anything is drawn.
		ScreenUtils.clear(0, 0, 0, 1);
		requireBatch().setProjectionMatrix(requireViewport().getCamera().combined);

		// Runs before beginBatch, so offscreen re-rendering and tooltip placement happen outside
		// the main batch's begin and end pair.
		rerenderBufferedComponents();

		beginBatch();

		final BetterBatch betterBatch = new BetterBatch(this, requireBatch());
		renderUserInterfaces(betterBatch);

		endBatch();
	}

	public @Nullable OniTestGameScene<?> getCurrentScene() {
		return currentScene;
	}

	public OniTestGameScene<?> requireCurrentScene() {
		return NullUtils.requireNonNull("currentScene", getCurrentScene());
	}

	private final RequiringMap<OniTestGameScene<?>, Integer> sceneSwitchCount = new RequiringHashMap<>();

	public void setCurrentScene(final OniTestGameScene<?> scene) {
		if (!getAllGameScenes().contains(scene)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("scene '%s' is not in %s's list of scenes: %s", scene, this, getAllGameScenes()));
		}

		// Setting the scene that is already current does nothing: it neither counts nor calls
		// onSceneSwitched.
		if (!scene.equals(currentScene)) {
			currentScene = scene;
			if (!sceneSwitchCount.containsKey(scene)) {
				sceneSwitchCount.putUnique(scene, 0);
			}
			final int previous = sceneSwitchCount.require(scene);
			// The first switch to a scene stores and reports 1, the second reports 2, and so on,
			// until resetForNewGame clears the counts.
			sceneSwitchCount.put(scene, previous + 1);
			onSceneSwitched(scene, previous + 1);
		}
	}

	/**
	 * Called after the current scene and its count have been updated, with that new count.
	 */
	protected void onSceneSwitched(final OniTestGameScene<?> scene, final int count) {

	}

	public RequiringMap<OniTestGameScene<?>, Integer> getSceneSwitchCount() {
		return sceneSwitchCount;
	}

	/**
	 * Builds a text like "a: 2, b: 1", listing scenes by id in sorted key order.
	 */
	public String printSceneSwitchCount() {
		String s = "";

		final RequiringMap<String, Integer> formatted = new RequiringHashMap<>();
		// Counts are keyed by scene first and re-keyed by id here so they can be sorted by id.
		for (final OniTestGameScene<?> key : sceneSwitchCount.keySet()) {
			final int value = sceneSwitchCount.requireInteger(key);
			final String id = key.getId();
			formatted.putUnique(id, value);
		}

		for (final Comparable<?> id : formatted.sortedKeys()) {

			if (!s.isEmpty()) {
				s += ", ";
			}

			s += id + ": " + formatted.require((String) id);
		}

		return s;

	}

	/**
	 * Use this for increasing the user interface size (instead of just the camera size).
	 *
	 * @return 1.0 by default
	 */
	@Override
	public float getUserInterfaceScalingFactor() {
		return 1.0f;
	}

	/**
	 * Add a {@link AnimatedCssBox} to the animated CssBox holder stored
	 * at the given position in the current scene.
	 * The component will be aligned at the top left.
	 */
	public void addAnimatedCssBox(final OniTestGameScene.AnimatedCssBoxPosition position, final AnimatedCssBox css, final TranslatableToScreenPoint point) {
		// Shorthand that aligns the box at its top left.
		addAnimatedCssBox(position, css, point, Alignment.TOP_LEFT);
	}

	/**
	 * Add a {@link AnimatedCssBox} to the animated CssBox holder stored
	 * at the given position in the current scene.
	 */
	public void addAnimatedCssBox(final OniTestGameScene.AnimatedCssBoxPosition position, final AnimatedCssBox css, final TranslatableToScreenPoint point,
			final Alignment align) {
		// Goes to the holder of the current scene, so this throws when no scene is set.
		requireCurrentScene().getAnimatedCssBoxHolderForScene(position).addChild(css, this, point, align);
	}

	/**
	 * Elements captured from {@link CssBox} renderings, by id.
	 */
	private final CapturedElementMap capturedElementsFromCssBoxRenderings = new CapturedElementMap();

	public void registerCapturedElements(final CapturedElementMap map) {
		// Captured elements from all renderings are gathered into one map shared across scenes.
		capturedElementsFromCssBoxRenderings.putAll(map);
	}

	public @Nullable CapturedElement getCapturedElementWithId(final String key) {
		return capturedElementsFromCssBoxRenderings.get(key);
	}

	public CapturedElement requireCapturedElementWithId(final String key) {
		return capturedElementsFromCssBoxRenderings.require(key);
	}

	public boolean hasCapturedElementWithId(final String key) {
		return capturedElementsFromCssBoxRenderings.containsKey(key);
	}

	/**
	 * Use {@link #requireCapturedElementWithId(String)} or {@link #getCapturedElementWithId(String)}.
	 */
	@Deprecated
	public CapturedElementMap getCapturedElementsFromCssBoxRenderings() {
		return capturedElementsFromCssBoxRenderings;
	}

	/**
	 * Takes no action by default; subclasses override it to react to CssBox events.
	 */
	public void onCssBoxEvent(final CssBoxSoundableEvent event, final CssBox cssBox, @Nullable final OffscreenCanvasPoint point) {

	}

	/**
	 * @return whether to render pre-built user interfaces
	 */
	public boolean isNormalGameUserInterfacesVisible() {
		return true;
	}

	/**
	 * Stores a single instance of the generator reused by all ui elements.
	 */
	private final GeneratedImageRenderer internalImageRenderer = new GeneratedImageRenderer(this);

	public GeneratedImageRenderer getSharedInternalImageRenderer() {
		return internalImageRenderer;
	}

	/**
	 * One manager is shared across the whole application.
	 */
	private final ColorScaleManager colorScaleManager = new ColorScaleManager(this);

	private @Nullable InputMultiplexer inputMultiplexer;

	public ColorScaleManager getColorScaleManager() {
		return colorScaleManager;
	}

	protected void resetInputMultiplexer() {
		final InputMultiplexer im = new InputMultiplexer();
		inputMultiplexer = im;
		// libGDX offers each event to the processors in order until one handles it. The screen
		// input processor comes first, then each scene's layout lists, and this application last.
		im.addProcessor(screenInputProcessor);
		addInputMultiplexerToUserInterfaces(im);
		im.addProcessor(this);
		// Installs the new multiplexer as libGDX's input processor, replacing whatever was
		// installed before.
		Gdx.input.setInputProcessor(im);

	}

	/**
	 * Public access to {@link #resetInputMultiplexer()}.
	 */
	@Deprecated
	public void internalResetInputMultiplexer() {
		resetInputMultiplexer();
	}

	public @Nullable InputMultiplexer internalGetInputMultiplexer() {
		return inputMultiplexer;
	}

	/**
	 * Throws until resetInputMultiplexer has run at least once.
	 */
	public InputMultiplexer internalRequireInputMultiplexer() {
		return NullUtils.requireNonNull("inputMultiplexer", internalGetInputMultiplexer());
	}

	private InputMultiplexer requireInputMultiplexer() {
		return NullUtils.requireNonNull("inputMultiplexer", internalGetInputMultiplexer());
	}

	/**
	 * Use only to temporarily add input processors.
	 */
	public void addTemporaryInputProcessor(final InputProcessor ip) {
		log.info("adding %s", ip);
		// Checks by identity, not equals, so only this exact processor instance counts as present.
		final boolean identity = true;
		final InputMultiplexer im = requireInputMultiplexer();
		if (im.getProcessors().contains(ip, identity)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s is already in %s", ip, im.getProcessors()));
		}
		// Inserted at the front, so a temporary processor sees every event before the screen input
		// processor and the interfaces.
		im.addProcessor(0, ip);
	}

	/**
	 * @see #addTemporaryInputProcessor(InputProcessor)
	 */
	public void removeTemporaryInputProcessor(final InputProcessor ip) {
		log.info("removing %s", ip);
		final boolean identity = true;
		final InputMultiplexer im = requireInputMultiplexer();
		if (!im.getProcessors().contains(ip, identity)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s was not present in %s", ip, im.getProcessors()));
		}
		im.removeProcessor(ip);
	}

	protected void addInputMultiplexerToUserInterfaces(final InputMultiplexer inputMultiplexer) {
		for (final OniTestGameScene<?> scene : getAllGameScenes()) {
			// Scenes without a list yet get an empty one, which adds no processors.
			for (final LayoutList comp : userInterfaces.requireOrInit(scene, new ArrayList<>())) {
				inputMultiplexer.addProcessor(comp);
			}
		}
	}

	private ScreenInputProcessor screenInputProcessor = new ScreenInputProcessor(this);

	public ScreenInputProcessor getScreenInputProcessor() {
		return screenInputProcessor;
	}

	/**
	 * Simulates a key press through the multiplexer: modifiers go down, the key goes down and up,
	 * then the modifiers are released. Returns true when either the key down or the key up was
	 * handled.
	 */
	public boolean inputCombination(final InputCombination input) {
		final InputMultiplexer im = internalRequireInputMultiplexer();

		if (input.isInputShift()) {
			// Modifiers are pressed before the key so processors see the combination as it would
			// arrive from a keyboard.
			im.keyDown(Keys.SHIFT_LEFT);
		}
		if (input.isInputControl()) {
			im.keyDown(Keys.CONTROL_LEFT);
		}
		if (input.isInputAlt()) {
			im.keyDown(Keys.ALT_LEFT);
		}

		final boolean bDown = im.keyDown(input.getKeyCode());
		final boolean bUp = im.keyUp(input.getKeyCode());

		if (input.isInputShift()) {
			im.keyUp(Keys.SHIFT_LEFT);
		}
		if (input.isInputControl()) {
			im.keyUp(Keys.CONTROL_LEFT);
		}
		if (input.isInputAlt()) {
			im.keyUp(Keys.ALT_LEFT);
		}
		return bDown || bUp;

	}

	public boolean isModalDialogVisible() {
		final OniTestGameScene<?> scene = getCurrentScene();
		// With no current scene there is no dialog, so this returns false instead of throwing.
		if (scene == null) {
			return false;
		}

		return scene.isModalDialogVisible();
	}

	/**
	 * Allows this ui to react to changes in key bindings.
	 */
	private final RequiringList<KeyBindingsChangedCallback> onKeyBindingsChangedCallbacks = new RequiringArrayList<>();

	public void addOnKeyBindingsChangedCallback(final KeyBindingsChangedCallback callback) {
		// The list itself is the lock for adding, removing and triggering callbacks.
		synchronized (onKeyBindingsChangedCallbacks) {
			// No duplicate check: a callback added twice is called twice and must be removed
			// twice.
			onKeyBindingsChangedCallbacks.add(callback);
		}
	}

	public void removeOnKeyBindingsChangedCallback(final KeyBindingsChangedCallback callback) {
		synchronized (onKeyBindingsChangedCallbacks) {
			final boolean found = onKeyBindingsChangedCallbacks.remove(callback);

			if (!found) {
				// Removing a callback that was never added, or was already removed, is rejected.
				throw new IllegalArgumentException(SafeStringFormatter.sf("%s was not found in %s", callback, onKeyBindingsChangedCallbacks));
			}
		}
	}

	public void triggerOnKeyBindingsChangedCallbacks() {
		synchronized (onKeyBindingsChangedCallbacks) {
			// Callbacks run in the order they were added while the lock is held, each receiving
			// this application.
			for (final KeyBindingsChangedCallback callback : onKeyBindingsChangedCallbacks) {
				callback.call(this);
			}
		}

	}

	public interface KeyBindingsChangedCallback {

		void call(UserInterfaceApplication app);
	}
}
