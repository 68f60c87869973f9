/*
 * Supplies slf4j with a logger factory, a marker factory and an MDC adapter, all created in
 * initialize, so each getter returns null until that has run. Loggers are cached per name in a
 * concurrent map, so every lookup of one name returns the same Slf4jGdxLogger. Markers come from
 * the basic factory, and MDC calls go to a no-op adapter.
 */
package org.quamevo.gdx.logging.slf4j;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.slf4j.ILoggerFactory;
import org.slf4j.IMarkerFactory;
import org.slf4j.Logger;
import org.slf4j.helpers.BasicMarkerFactory;
import org.slf4j.helpers.NOPMDCAdapter;
import org.slf4j.spi.MDCAdapter;
import org.slf4j.spi.SLF4JServiceProvider;

/**
 * Binds slf4j to Slf4jGdxLogger; found by slf4j through META-INF/services.
 */
@NonNullByDefault
public class Slf4jGdxServiceProvider implements SLF4JServiceProvider {
	private ILoggerFactory loggerFactory;
	private IMarkerFactory markerFactory;
	private MDCAdapter mdcAdapter;

	@Override
	public ILoggerFactory getLoggerFactory() {
		return loggerFactory;
	}

	@Override
	public IMarkerFactory getMarkerFactory() {
		return markerFactory;
	}

	@Override
	public MDCAdapter getMDCAdapter() {
		return mdcAdapter;
	}

	@Override
	public String getRequestedApiVersion() {
		return "2.0.99";
	}

	@Override
	public void initialize() {
		final Map<String, Logger> loggers = new ConcurrentHashMap<>();
		// computeIfAbsent creates at most one logger per name, even when several threads ask for
		// the same name at once.
		loggerFactory = name -> loggers.computeIfAbsent(name, Slf4jGdxLogger::new);
		markerFactory = new BasicMarkerFactory();
		mdcAdapter = new NOPMDCAdapter();
	}
}
