package org.quamevo.adaptory.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Records named timings per frame. Labels starting with "[category] " are grouped by category in the frame text,
 * one line per category.
 */
@NonNullByDefault
public class LatencyCounter {
	private RequiringList<String> milestones = new RequiringArrayList<>();
	private RequiringList<Long> ms = new RequiringArrayList<>();
	private long previousTime = -1;

	private @Nullable String lastFrame = null;
	private @Nullable List<String> lastMilestones = null;
	private @Nullable List<Long> lastMs = null;
	private final Object lock = new Object();

	public LatencyCounter() {
		// Sets previousTime and makes the first frame swap produce empty lists for the last frame.
		frame(); // So the last timing won't be null.
	}

	/**
	 * Clear previous timings and start timing a new frame.
	 */
	public void frame() {
		// The shared ignored instance never records, so its lists stay empty.
		if (this == IGNORED) {
			return;
		}
		synchronized (lock) {
			// The lists are swapped out rather than cleared, so text for the finished frame can
			// still be built from them later.
			lastMilestones = milestones;
			lastMs = ms;
			lastFrame = null;
			milestones = new RequiringArrayList<>(milestones.size());
			ms = new RequiringArrayList<>(ms.size());
			previousTime = System.currentTimeMillis();
		}
	}

	/**
	 * Clear previous timings and start timing a new frame.
	 *
	 * @deprecated use {@link #frame()}
	 */
	@Deprecated
	public void start() {
		frame();
	}

	/**
	 *
	 * Mark the time since the last mark or the start
	 *
	 * @param label
	 */
	public void mark(String label) {
		if (this == IGNORED) {
			return;
		}
		synchronized (lock) {
			long currentTime = System.currentTimeMillis();
			// Uses the time since the previous mark, so each entry is the gap between marks, not
			// time since the frame started.
			mark(label, currentTime - previousTime);
		}
	}

	public long getCurrentPreviousTime() {
		synchronized (lock) {
			return previousTime;
		}
	}

	/**
	 *
	 * Mark a specific time.
	 *
	 * @param label
	 * @param ms time in milliseconds since the last mark or the start
	 */
	public void mark(String label, long ms) {
		if (this == IGNORED) {
			return;
		}
		synchronized (lock) {
			milestones.add(label);
			this.ms.add(ms);
			updatePreviousTime();
		}
	}

	private void updatePreviousTime() {
		previousTime = System.currentTimeMillis();
	}

	/**
	 *
	 * Add to a specific time mark (can be called multiple times)
	 *
	 * @param label
	 */
	public void add(String label) {
		if (this == IGNORED) {
			return;
		}
		synchronized (lock) {
			long currentTime = System.currentTimeMillis();
			add(label, currentTime - previousTime);
		}
	}

	/**
	 *
	 * Add a specific time mark (can be called multiple times)
	 *
	 * @param label
	 * @param ms
	 */
	public void add(String label, long ms) {
		if (this == IGNORED) {
			return;
		}
		synchronized (lock) {
			// Only the first entry with this label is updated; repeated labels sum into one
			// timing.
			for (int i = 0; i < milestones.size(); i++) {
				if (milestones.get(i).equals(label)) {
					this.ms.set(i, this.ms.get(i) + ms); //add to existing entry instead of making something that looks like a new frame.
					updatePreviousTime(); //also move the start time so we don't double count
					return;
				}
			}
			//if we got a marker out of order just make something
			mark(label, ms);

		}
	}

	/**
	 *
	 * @return The previous time mark as text. May be null.
	 */
	public @Nullable String getLastFrameAsText() {
		if (this == IGNORED) {
			return "ignored";
		}
		synchronized (lock) {
			//we locked anyway so we should get access only to something consistent
			List<String> lastMilestonesCopy = lastMilestones;
			List<Long> lastMsCopy = lastMs;

			// The text is built once and cached until the next frame resets it to null.
			if (lastFrame == null) {
				if (lastMilestonesCopy != null && lastMsCopy != null) {
					lastFrame = createLastFrameText(lastMilestonesCopy, lastMsCopy);
					//release the previous frame's lists for GC
					lastMilestones = null;
					lastMs = null;
				} else {
					//if the last frame has not been set you'll get a null string.
					lastFrame = null;
				}
			}
			return lastFrame;
		}
	}

	public String requireLastFrameAsText() {
		return NullUtils.requireNonNull("lastFrame", getLastFrameAsText());
	}

	/**
	 *
	 * @return the current frame so far.
	 */
	public String getCurrentFrameAsText() {
		if (this == IGNORED) {
			return "ignored";
		}

		synchronized (lock) {
			return createLastFrameText(milestones, ms);
		}
	}

	private String createLastFrameText(List<String> milestones, List<Long> ms) {
		RequiringHashMap<String, StringBuffer> categoryStrings = new RequiringHashMap<>();

		for (int i = 0; i < milestones.size(); i++) {
			String label = milestones.get(i);
			long time = ms.get(i);
			// A label like "[io] read" becomes category "io" and label "read"; without "] " it
			// goes under the empty category.
			int labelCategoryEndsAt = label.indexOf(LABEL_CATEGORY_END);
			final String category;
			if (labelCategoryEndsAt != -1) {
				// Assumes the label starts with "["; the start marker is skipped by length without
				// checking it.
				category = label.substring(LABEL_CATEGORY_START.length(), labelCategoryEndsAt);
				label = label.substring(labelCategoryEndsAt + LABEL_CATEGORY_END.length());
			} else {
				category = "";
			}

			if (!categoryStrings.containsKey(category)) {
				categoryStrings.putUnique(category, new StringBuffer());
			}
			StringBuffer buf = categoryStrings.require(category);
			if (!buf.isEmpty()) {
				buf.append(", ");
			}
			buf.append(label).append(": ").append(time).append("ms");
		}

		StringBuffer buf = new StringBuffer();
		List<String> sortedKeys = new ArrayList<>(categoryStrings.keySet());
		Collections.sort(sortedKeys);
		// Categories are printed in sorted order; the empty category sorts first and gets no
		// prefix.
		for (String key : sortedKeys) {
			if (!buf.isEmpty()) {
				buf.append("\n");
			}
			if (!key.isEmpty()) {
				buf.append(LABEL_CATEGORY_START).append(key).append(LABEL_CATEGORY_END);
			}
			buf.append(categoryStrings.require(key));
		}
		return NullUtils.expectNonNull(buf.toString());
	}

	public static final String LABEL_CATEGORY_START = "[";
	public static final String LABEL_CATEGORY_END = "] ";

	private static class IgnoredLatencyCounter extends LatencyCounter {
		@Override
		public boolean isEnabled() {
			//the super constructor runs before the static IGNORED instance is set, so the behaviour is ensured here instead.
			return false;
		}
	};

	private static final LatencyCounter IGNORED = new IgnoredLatencyCounter();

	public boolean isEnabled() {
		return true;
	}

	public static final LatencyCounter ignored() {
		return IGNORED;
	}

	public LatencyCounter fork() {
		//an ignored counter forks to the shared ignored instance instead of creating a new counter
		if (this == IGNORED) {
			return IGNORED;
		}
		return new LatencyCounter();
	}

	public void join(LatencyCounter other) {
		if (other == IGNORED) {
			return;
		}
		// The other counter's current frame is recorded as one mark, with time since this
		// counter's previous mark.
		mark("[" + other.getCurrentFrameAsText() + "]");
	}

	/**
	 * Reads the other counter's lists without taking its lock, so it should not be running
	 * concurrently.
	 */
	public void merge(LatencyCounter other) {
		for (int i = 0; i < other.milestones.size(); i++) {
			String milestone = other.milestones.get(i);
			long ms = other.ms.get(i);
			add(milestone, ms);
		}
	}

	/**
	 * Keeps the labels and their order but sets every timing to 0, without taking the lock.
	 */
	public void resetCurrentFrameToZero() {
		for (int i = 0; i < ms.size(); i++) {
			ms.set(i, 0L);
		}
	}
}
