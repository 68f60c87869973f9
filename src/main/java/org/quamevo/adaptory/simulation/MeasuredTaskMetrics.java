/*
 * Summarises a batch of timed task results. getLoad says how busy the time span covered by the
 * tasks was. generateVisualisationHTML lays the tasks out as an HTML timeline with one bar per
 * task, and draws long-running simulations from the moment their long run began.
 */
package org.quamevo.adaptory.simulation;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class MeasuredTaskMetrics {
	private final RequiringList<MeasuredTaskResults> results;
	

	public MeasuredTaskMetrics(RequiringList<MeasuredTaskResults> results) {
		this.results = results;
	}

	/**
	 * Only this frame's start and end are used, not a long run's earlier start. Example: tasks at
	 * 0–10 ms and 5–15 ms give 20 ms of execution over a 15 ms span, so the load is about 1.33; a
	 * value above 1 means tasks overlapped.
	 */
	public double getLoad() {
		// load = total number of ms spent executing tasks / total number of ms things are happening
		long minimumStartMs = Long.MAX_VALUE;
		long maximumEndMs = Long.MIN_VALUE;
		long totalExecutionMs = 0;

		for (MeasuredTaskResults result : results) {
			minimumStartMs = Math.min(minimumStartMs, result.getFrameStartedAt());
			maximumEndMs = Math.max(maximumEndMs, result.getFrameEndedAt());
			totalExecutionMs += result.getFrameEndedAt() - result.getFrameStartedAt();
		}
		return ((double) totalExecutionMs) / (maximumEndMs - minimumStartMs);
	}

	/**
	 * Renders each task as a horizontal bar, positioned by when it started and sized by how long it ran,
	 * followed by a marker for the overall end time.
	 */
	public String generateVisualisationHTML() {
		StringBuilder b = new StringBuilder();
		b.append("<html>\n");
		b.append("<style>\n");
		b.append("span { display: inline-block; position: relative; background: #ddd; border: 1px solid #ccc; white-space: nowrap; }\n");
		b.append("span.long { background: #cec; }\n");
		b.append("</style>\n");
		b.append("<div style=\"border: 1px solid blue; background: #ccf;\">\n");
		// Sorts by start time, and for equal starts puts the task that ends later first, so a bar
		// that encloses another is drawn above it.
		RequiringList<MeasuredTaskResults> sortedResults = results.sortBy(new Comparator<MeasuredTaskResults>() {
			@Override
			public int compare(MeasuredTaskResults o1, MeasuredTaskResults o2) {
				int cmp = Long.compare(o1.getFrameStartedAt(), o2.getFrameStartedAt());
				if (cmp == 0) {
					cmp = Long.compare(o2.getFrameEndedAt(), o1.getFrameEndedAt());
				}
				return cmp;
			}
		});

		// The earliest frame start is the horizontal origin; a long run that began before it gets
		// a negative left offset.
		long minimumStartAt = sortedResults.first().getFrameStartedAt();
		// At 5 px per millisecond, a 12 ms task is 60 px wide.
		long pxPerMs = 5;
		long maximumEndAt = 0;

		for (MeasuredTaskResults row : sortedResults) {
			long simulationStartedAt = row.getFrameStartedAt();
			String title;
			// For long simulations the bar runs from the long run's start to this frame's end, and
			// the tooltip splits that time in two. Example: long start 100, frame 130–140 gives
			// "30 ms (long) + 10 ms (this frame)" and a 200 px bar.
			if (row.isLongSimulation()) {
				simulationStartedAt = row.getLongSimulationFrameStartedAt();
				title = SafeStringFormatter.sf("%s (long): %s ms (long) + %s ms (this frame)", row.getTaskName(), row.getFrameStartedAt() - row.getLongSimulationFrameStartedAt(), row.getFrameEndedAt() - row.getFrameStartedAt());
			} else {
				simulationStartedAt = row.getFrameStartedAt();
				title = SafeStringFormatter.sf("%s: %s ms", row.getTaskName(), row.getFrameEndedAt() - row.getFrameStartedAt());
			}

			long left = (simulationStartedAt - minimumStartAt) * pxPerMs;
			long width = pxPerMs * (row.getFrameEndedAt() - simulationStartedAt);
			// The "long" class picks up the green background defined in the style block.
			b.append("<span class=\"").append(row.isLongSimulation() ? "long" : "normal").append("\"");
			b.append(" title=\"").append(title).append("\"");
			b.append(" style=\"left: ").append(left).append("px; width: ").append(width).append("px;\">");
			b.append(row.getTaskName());
			b.append("</span><br>\n");
			maximumEndAt = Math.max(maximumEndAt, row.getFrameEndedAt());
		}

		{
			// The final label sits at the overall end, and the same offset becomes the container
			// div's width so every bar fits inside it.
			long left = (maximumEndAt - minimumStartAt) * pxPerMs;
			b.append("<span style=\"left: ").append(left).append("px; color:gray; font-weight: bold;\">");
			b.append(maximumEndAt - minimumStartAt).append("ms");
			b.append("</span><br>\n");
			b.append("<style>div { width: ").append(left).append("px; }</style>\n");
		}
		b.append("</div>");
		b.append("</html>");
		return NullUtils.requireNonNull(b.toString());
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("MeasuredTaskMetrics [results=%s]", results);
	}
}
