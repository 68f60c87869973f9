package org.quamevo.gdx.app;

import java.util.ServiceLoader;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.logging.GdxLog;

/**
 * An interface for testing whether {@link ServiceLoader} works properly;
 * see {@link #testServiceLoading()}.
 */
@NonNullByDefault
public interface ServiceLoaderTest {

	/**
	 * A discovered implementation must return exactly this string for testServiceLoading to pass.
	 */
	public static final String EXPECTED_VALUE = "Loaded!";

	public abstract String getValue();

	/**
	 * @throws IllegalStateException if no ServiceLoaderTests were actually found,
	 *         or the last one found returned an unexpected value
	 */
	public static void testServiceLoading() {
		final GdxLog log = GdxLog.newLog( ServiceLoaderTest.class );

		final ServiceLoader<ServiceLoaderTest> loader = ServiceLoader.load( ServiceLoaderTest.class );
		ServiceLoaderTest found = null;
		// Only the last implementation found is checked; earlier ones are just logged.
		for( final ServiceLoaderTest possible : loader ) {
			log.info( "found %s", possible );
			found = possible;
		}

		if( found == null ) {
			throw new IllegalStateException( SafeStringFormatter.sf( "found no ServiceLoaderTests defined in %s", loader ) );
		}

		if( found.getValue().equals( EXPECTED_VALUE ) ) {
			log.info( "pass!" );
		} else {
			throw new IllegalStateException( SafeStringFormatter.sf( "unexpected return value '%s' for %s", found.getValue(), found ) );
		}
	}
}
