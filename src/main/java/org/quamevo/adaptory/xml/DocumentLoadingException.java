/*
 * IOException subtype that DocumentLoader throws for every load or parse failure, always carrying
 * the underlying exception as cause.
 */
package org.quamevo.adaptory.xml;

import java.io.IOException;

public class DocumentLoadingException extends IOException {

	private static final long serialVersionUID = 1l;

	public DocumentLoadingException(String message, Throwable cause) {
		super(message, cause);
	}

	public DocumentLoadingException(Throwable cause) {
		super(cause);
	}

}
