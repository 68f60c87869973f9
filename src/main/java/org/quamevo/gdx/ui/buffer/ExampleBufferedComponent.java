/*
 * A demonstration buffered component whose data is a single int counter. Writing a new value to
 * currentValue makes hasUnderlyingDataChanged true until markUnderlyingDataAsUpdated records it.
 * The draw task turns the counter value into a list of draw commands, two internal scrollable
 * sub-results and two z-indexed squares. It then stores the finished DrawResult with setRawResult.
 * The reported width and height come from the constructor and are independent of the drawn content
 * size.
 */
package org.quamevo.gdx.ui.buffer;

import java.util.Random;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.fit.cssbox.layout.Dimension;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.text.FontLayout;

@NonNullByDefault
public class ExampleBufferedComponent extends BufferedComponent<Integer> {
	private final UserInterfaceApplication game;
	private final int componentWidth;
	private final int componentHeight;
	/**
	 * When true, the drawn height depends on the counter value. When false, it stays fixed.
	 */
	private final boolean doesHeightChange;

	public ExampleBufferedComponent(final UserInterfaceApplication game, final boolean isBlocking, final int width, final int height, final boolean doesHeightChange) {
		super(game, isBlocking);
		this.game = game;
		this.componentWidth = width;
		this.componentHeight = height;
		this.doesHeightChange = doesHeightChange;
	}
	public ExampleBufferedComponent(final UserInterfaceApplication game, final boolean isBlocking) {
		// The defaults are a 128x128 component whose drawn height does not vary.
		this(game, isBlocking, 128, 128, false);
	}

	/**
	 * Starting at -1 while currentValue starts at 0 makes the very first check report a change, so
	 * an initial draw is requested.
	 */
	private int lastValue = -1;
	/**
	 * This is public and mutable. Assigning a value different from lastValue is what signals that
	 * a redraw is needed.
	 */
	public int currentValue = 0;
	@Override
	public boolean hasUnderlyingDataChanged() {
		return lastValue != currentValue;
	}
	@Override
	public void markUnderlyingDataAsUpdated(final Integer copy) {
		// This records the current field value, not the copy argument.
		lastValue = currentValue;
	}
	@Override
	public Integer getImmutableCopyOfUnderlyingData() {
		// Boxing the int gives an immutable snapshot, so later writes to currentValue do not
		// affect a task already built from it.
		return NullUtils.expectNonNull(Integer.valueOf(currentValue));
	}
	@Override
	public DrawCommandTask<Integer> createTaskForDrawCommands(final Integer underlyingData, final VirtualGLContext context) {
		// The anonymous task captures the snapshot and the context, and reads the component's
		// fields when exec runs.
		return new DrawCommandTask<Integer>() {
			private static final long serialVersionUID = 1L;
			private static final boolean HAS_ZINDEX_COMMAND = true;
			private static final boolean NO_ZINDEX_COMMANDS = false;
			@Override
			public Integer getImmutableData() {
				return underlyingData;
			}
			@Override
			protected boolean exec() {
				final RequiringList<DrawCommand> list = new RequiringArrayList<>();
				final RequiringList<DrawInternalScrollable> internals = new RequiringArrayList<>();
				// These 64 pixels are added to the drawn height, and several items below are
				// shifted down by the same amount.
				final int additionalHeightThatWillCauseScrolling = 64;
				final int maxWidth = componentWidth;
				int maxHeight = 256 + additionalHeightThatWillCauseScrolling;
				if (doesHeightChange) {
					// Example: a value of 6 gives 6 % 4 = 2, so 64 is added, making 384. A
					// negative value such as -1 gives -1 % 4 = -1 in Java, which subtracts 32 to
					// give 288.
					maxHeight += (underlyingData % 4) * 32;
				}

				final OffscreenCanvasArea fullArea = new OffscreenCanvasArea(0, 0, maxWidth, maxHeight);
				final FontLayout font = game.getFontSmall();
				// With the default width and fixed height, this produces "[128x320]".
				final String label = SafeStringFormatter.sf("[%sx%s]", maxWidth, maxHeight);
				list.add(new DrawTextCommand(fullArea.getTopLeftPoint(), label, font, Color.LIME));
				list.add(new DrawColorCommand(fullArea, new Color(1f, 1f, 1f, 0.2f)));

				final FontLayout font1 = game.getFontMedium();
				final String label1 = SafeStringFormatter.sf("%s", underlyingData);
				final float width = font1.getWidth(label1);
				// Worked example for data 0: value is 128, r = 128/255, g = 384 % 255 = 129 →
				// 129/255, and b = 896 % 255 = 131 → 131/255.
				final int value = underlyingData + 128;
				final float r = (value % 255) / 255f;
				final float g = ((value * 3) % 255) / 255f;
				final float b = ((value * 7) % 255) / 255f;
				final Color c = new Color(r, g, b, 1f);
				// The colored square starts at the measured text width, so it sits just right of
				// where the number's text would end at x=0.
				list.add(new DrawColorCommand(new OffscreenCanvasArea(width, 0 + additionalHeightThatWillCauseScrolling, 32, 32), c));
				list.add(new DrawTextCommand(new OffscreenCanvasPoint(0, 32 + additionalHeightThatWillCauseScrolling), label1, font1, Color.WHITE));
				// This draws the measured width itself as red text at x=48.
				list.add(new DrawTextCommand(new OffscreenCanvasPoint(48, 32 + additionalHeightThatWillCauseScrolling), SafeStringFormatter.sf("%s", width), font1, Color.RED));

				final FontLayout font2 = game.getFontSmall();
				final String label2 = "zIndex=?";
				final float width2 = font2.getWidth(label2);
				final float height2 = font2.getHeight(label2);
				// The black box is 4 pixels larger than the label in each dimension and sits 50
				// pixels above the bottom of the full area, behind the cyan text. For a height of
				// 320, the text point is at y=268.
				list.add(new DrawColorCommand(new OffscreenCanvasArea(0, fullArea.height - 50f - height2 - 4f, width2 + 4f, height2 + 4f), Color.BLACK));
				list.add(new DrawTextCommand(new OffscreenCanvasPoint(2f, fullArea.height - 50f - 2f), label2, font2, Color.CYAN));



				final OniFilename filename = new OniFilename("ui/uikit2/images/icons/bin red.png");
				// This texture is forced to 32x32 at (48,48).
				list.add(new DrawTextureCommand(new OffscreenCanvasArea(48, 48, 32, 32), filename));

				final OniFilename f2 = new OniFilename("ui/uikit2/images/icons/tooltip help blue.png");
				// The second texture is drawn at its natural size, which the context provides.
				final Dimension d = context.getTextureDimensions(f2);
				list.add(new DrawTextureCommand(new OffscreenCanvasArea(96, 96, d.width, d.height), f2));

				{
					// The first internal sub-result has 48x188 content made of a translucent
					// backdrop and stripes. It is shown through a 96x96 window at (60,162), and
					// its id string keeps it distinct from the second one.
					final RequiringList<DrawCommand> internalList = new RequiringArrayList<>();
					internalList.add(new DrawColorCommand(new OffscreenCanvasArea(0, 0, 48, 188), new Color(1f, 1f, 1f, 0.2f)));
					internalList.add(new DrawColorCommand(new OffscreenCanvasArea(0, 0, 48, 16), Color.ORANGE));
					internalList.add(new DrawColorCommand(new OffscreenCanvasArea(0, 24, 48, 16), Color.ORANGE));
					internalList.add(new DrawColorCommand(new OffscreenCanvasArea(0, 48, 48, 16), Color.ORANGE));
					internalList.add(new DrawColorCommand(new OffscreenCanvasArea(0, 128, 48, 32), Color.YELLOW));
					final String id = "internal";
					final DrawResult internalResult = new DrawResultIdentifiedByString(0, id, internalList, new DimensionInt(48, 188), RequiringList.emptyList(), RequiringList.emptyList(), false);
					final OffscreenCanvasArea internalArea = new OffscreenCanvasArea(60, 162, 96, 96);
					final DrawInternalScrollable internal = new DrawInternalScrollable(internalArea, internalResult);
					internals.add(internal);
				}
				{
					final RequiringList<DrawCommand> internalList = new RequiringArrayList<>();
					internalList.add(new DrawColorCommand(new OffscreenCanvasArea(0, 0, 48, 188), new Color(1f, 1f, 1f, 0.2f)));
					internalList.add(new DrawColorCommand(new OffscreenCanvasArea(0, 0, 48, 16), Color.ORANGE));
					internalList.add(new DrawColorCommand(new OffscreenCanvasArea(0, 24, 48, 16), Color.ORANGE));
					internalList.add(new DrawColorCommand(new OffscreenCanvasArea(0, 48, 48, 16), Color.ORANGE));
					internalList.add(new DrawColorCommand(new OffscreenCanvasArea(0, 128, 48, 32), Color.YELLOW));
					final String id = "internal2";
					final DrawResult internalResult = new DrawResultIdentifiedByString(0, id, internalList, new DimensionInt(48, 188), RequiringList.emptyList(), RequiringList.emptyList(), false);
					// This window is the same size as the first but placed at the top, at (60,0),
					// with the id "internal2".
					final OffscreenCanvasArea internalArea = new OffscreenCanvasArea(60, 0, 96, 96);
					final DrawInternalScrollable internal = new DrawInternalScrollable(internalArea, internalResult);
					internals.add(internal);
				}

				// The orange square is drawn just above z-index 0 and the purple square just below
				// it. These are the commands that the HAS_ZINDEX_COMMAND flag passed to the result
				// refers to.
				final int aboveZIndex = HasZIndex.getNextZIndexRenderedAbove(0);
				list.add(new DrawColorCommand(new OffscreenCanvasArea(108, 108, 16, 16), Color.ORANGE, aboveZIndex));
				final int belowZIndex = HasZIndex.getNextZIndexRenderedBelow(0);
				list.add(new DrawColorCommand(new OffscreenCanvasArea(84, 108, 16, 16), Color.PURPLE, belowZIndex));


				try {
					// nextInt(1) can only return 0, so the sleep length is zero milliseconds. An
					// interrupt is rethrown unchecked.
					Thread.sleep(new Random().nextInt(1));
				} catch (final InterruptedException e) {
					throw new RuntimeException(e);
				}
				final String id = "external";
				// The outer result is identified as "external" and sized to the drawn area, for
				// example 128x320. It carries both internal scrollables and an empty second list.
				final DrawResult result = new DrawResultIdentifiedByString(123L, id, list, new DimensionInt(maxWidth, maxHeight), internals, RequiringList.emptyList(), HAS_ZINDEX_COMMAND);
				setRawResult(result);
				return true;
			}
		};
	}
	@Override
	public @NonNull String getLabel() {
		return "ExampleBufferedComponent";
	}

	@Override
	public int getWidth() {
		// This is the constructor width. It can differ from the drawn area, for example 128
		// reported against 320 drawn in height.
		return componentWidth;
	}
	@Override
	public int getHeight() {
		return componentHeight;
	}
	@Override
	public int getZIndex() {
		return 0;
	}
}
