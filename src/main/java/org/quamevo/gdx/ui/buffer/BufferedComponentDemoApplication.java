/*
 * Builds a demo screen once, then draws it every frame with a debug overlay. On the first frame,
 * while `ui` is still null, it creates a vertical layout holding a label and one horizontal row of
 * three ExampleBufferedComponents of increasing height, then attaches that layout to the current
 * scene's top-left location. Each frame it rerenders the buffered components, draws the interface,
 * and then draws text over it: each component's translated origin, the mouse position, and a line
 * with FPS, task counts and the event handler count. Each frame, each component's `currentValue`
 * has a one-in-100 chance of going up by one.
 */
package org.quamevo.gdx.ui.buffer;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.DebugApplication;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.Label;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.Stacking;

@NonNullByDefault
@SuppressWarnings("unused")
public class BufferedComponentDemoApplication extends DebugApplication {

	public BufferedComponentDemoApplication(final GameControls controls,
											final FMODStudioSystem fmodSystem) {
		super(controls, fmodSystem);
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
	 * Stays null until the first renderStep builds the tree, so this null check alone decides
	 * whether the build runs.
	 */
	private @Nullable LayoutList ui = null;
	private List<ExampleBufferedComponent> components = new ArrayList<ExampleBufferedComponent>();

	private UserInterfaceLocations getOnlySceneLocations() {
		return locations.require(requireCurrentScene());
	}

	private int step = 0;
	/**
	 * Passed as the blocking flag to every component the demo creates.
	 */
	private static final boolean RENDER_BLOCKING = false;
	private static final int COMPONENTS_PER_ROW = 10;

	@Override
	protected void renderStep() {
		// Runs once; later frames skip straight to rendering.
		if(ui == null) {
			resetUserInterfaces();
			ui = new LayoutList(Alignment.TOP_LEFT, Stacking.VERTICAL);
			NullUtils.expectNonNull(ui).setPaddingY(32);
			NullUtils.expectNonNull(ui).addChild(new Label(getFontMedium(), "hello world!"), this);
			LayoutList row = new LayoutList(Alignment.TOP_LEFT, Stacking.HORIZONTAL);
			NullUtils.expectNonNull(ui).addChild(row, this);
			for (int i = 0; i < 3; i++) {
				// A new row starts when i is 9, 19 and so on; with i only reaching 2, all three
				// components share the first row.
				if(i % COMPONENTS_PER_ROW == COMPONENTS_PER_ROW-1) {
					row = new LayoutList(Alignment.TOP_LEFT, Stacking.HORIZONTAL);
					NullUtils.expectNonNull(ui).addChild(row, this);
				}
				int width = 256;
				// This gives heights of 128, 160 and 192 for the three components.
				int height = 128 + i*32;
				boolean doesHeightChange = false;
				ExampleBufferedComponent c = new ExampleBufferedComponent(this, RENDER_BLOCKING, width, height, doesHeightChange);
				this.components.add(c);
				row.addChild(c, this);
			}
			getOnlySceneLocations().topLeft.addChild(NullUtils.expectNonNull(ui), this);
			resetInputMultiplexer();
		}
		// This is called before beginBatch, so any buffer rendering it does happens outside this
		// frame's batch.
		this.rerenderBufferedComponents();
		beginBatch();
		BetterBatch betterBatch = new BetterBatch(this, requireBatch());
		renderUserInterfaces(betterBatch);
		betterBatch.resetBlendFunction();
		for (ExampleBufferedComponent c : components) {
			ScreenArea lastDrawArea = c.getLastDrawArea();
			// A component that has not been drawn yet has no draw area and gets no label.
			if(lastDrawArea == null) continue;
			OffscreenCanvasPoint point = new OffscreenCanvasPoint(0, 0);
			// Translates the component's offscreen origin (0,0) into the screen point where it
			// currently appears.
			ScreenPoint sp = point.translate(c);
			String message = SafeStringFormatter.sf("0,0 -> %s,%s", sp.x, sp.y);
			FontLayout font = getFontSmall();
			font.draw(betterBatch, Color.LIGHT_GRAY, message, lastDrawArea.getBottomLeftPoint().toCanvasPoint(this));
		}
		ScreenArea fullScreen = new ScreenArea(0, 0, getViewportWidth(), getViewportHeight());
		FontLayout font;
		font = getFontSmall();
		// The height of "W" is used as the line height for the small font.
		int height = (int) font.getHeight("W");
		// Moves the mouse readout one line height below the viewport's bottom-left point.
		ScreenPoint bottomLeft = fullScreen.getBottomLeftPoint().add(0, -height);
		ScreenPoint mouse = getScreenInputProcessor().getCurrentMousePosition();
		String message = SafeStringFormatter.sf("mouse @ %s,%s", mouse.x, mouse.y);
		font.draw(betterBatch, Color.LIGHT_GRAY, message, bottomLeft.toCanvasPoint(this));
		String devModeLabel = "";
		if(getControls().isDevMode()) {
			devModeLabel = "[dev mode] ";
		}
		// This is the number of input elements registered with the screen input processor, which
		// includes every BufferedComponentScroller still alive.
		int eventHandlerCount = getScreenInputProcessor().getChildren().count();
		message = SafeStringFormatter.sf("%sFPS=%s tasks=%s skipped=%s eventHandlers=%s",
				devModeLabel,
				Gdx.graphics.getFramesPerSecond(),
				BufferedComponent.getAllPendingTasks(),
				BufferedComponent.getAllSkippedTasks(),
				eventHandlerCount
		);
		font = getFontMedium();
		float width = font.getWidth(message);
		float messageHeight = font.getHeight(message);
		// Right-aligns the status line with a 10 pixel margin and places it one text height below
		// the top of the viewport.
		CanvasPoint point = new CanvasPoint(getViewportWidth() - width - 10, getViewportHeight() - messageHeight);
		font.draw(betterBatch, Color.WHITE, message, point);
		for (ExampleBufferedComponent component : components) {
			// This gives a one-in-100 chance each frame of bumping the component's value.
			if(new Random().nextInt(100) == 0) {
				component.currentValue += 1;
			}
		}
		endBatch();
	}

}
