package org.quamevo.gdx.shapes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A libGDX Ellipse is placed by its center, so a grown ellipse still covers both sides of the
 * original one.
 */
class TranslatableEllipseTest {

	@Test
	void growingKeepsTheCenter() {
		final TranslatableEllipse ellipse = new TranslatableEllipse(0.5f, 0.5f, 0.2f, 0.2f);
		for (TranslatableEllipse grown : new TranslatableEllipse[] {
				ellipse.scaleFromCenterByFixed(0.1f), ellipse.scaleFromCenterByPercent(2f) }) {
			assertTrue(grown.contains(0.35f, 0.5f) && grown.contains(0.65f, 0.5f), "grown " + grown);
		}
	}
}
