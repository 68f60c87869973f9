package org.quamevo.adaptory.world.serialize;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Immutable;

/**
 * The format version read from the "version" field of a saved world (see
 * AbstractWorldSerializer.CURRENT_VERSION_JSON), handed to the readers so they can tell formats
 * apart.
 */
@NonNullByDefault
public class SerializedVersion implements Immutable {

	/**
	 * Raw text of the saved version field; toString returns it unchanged, so it can go straight
	 * into messages.
	 */
	public final String version;

	public SerializedVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return version;
	}
}
