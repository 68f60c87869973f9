package org.quamevo.gdx.app;

/**
 * Implement this interface to indicate that an exception, or a subtype thereof, 
 * should not be recorded or reported to Rollbar
 */
public interface DoNotSendExceptionToRollbar {

}
