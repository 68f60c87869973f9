package org.quamevo.adaptory.gdx.desktop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.quamevo.testing.SystemOutCapture;

/**
 * A short run of the Groovy benchmark: every variant evaluates its comparison (a Groovy script for
 * four of them) and must get true back, or the run throws.
 */
class GroovyPerformanceTestTest {

	@Test
	void everyVariantEvaluatesTrue() throws Exception {
		// runs and iterations are static and shared by everything in the JVM. They are saved here
		// so the finally block can put them back even when the run throws.
		final int runs = GroovyPerformanceTest.runs;
		final long iterations = GroovyPerformanceTest.iterations;
		GroovyPerformanceTest.runs = 1;
		// One run of 50 iterations keeps the test short, and every variant still prints its "-> "
		// line.
		GroovyPerformanceTest.iterations = 50;
		try {
			final String output = SystemOutCapture.capture(() -> new GroovyPerformanceTest().run());
			for (final String variant : new String[] { "doInlineJava", "doGroovyExecutionSharedBinding",
					"doGroovyExecutionNewBindings", "doGroovyExecutionWithSelectionBackIntoJvmNewBindings" }) {
				assertTrue(output.contains(variant + " -> "), output);
			}
		} finally {
			GroovyPerformanceTest.runs = runs;
			GroovyPerformanceTest.iterations = iterations;
		}
	}
}
