/*
 * Wraps YAML contents, loaded from a reader, a map or another wrapper, together with a fixed
 * string id that serves as the object's identity. Each constructor that completes checks the id
 * against the predefined function names and rejects a clash with an IllegalArgumentException. A
 * shared empty instance is offered as a ready-made default.
 */
package org.quamevo.gdx.yaml;

import java.io.InputStream;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.stories.DefinedFunction;

public class WrappedYamlWithId extends WrappedYaml implements HasStringId {

	private static final long serialVersionUID = 1L;

	private final @NonNull String id;

	/**
	 * Id of the shared empty instance below; it is declared before that instance, which is built
	 * from it.
	 */
	public static final @NonNull String EMPTY_YAML_ID = ".immutable";

	public WrappedYamlWithId(@NonNull String id) {
		assertNotReservedId(id);
		this.id = id;
	}

	/** Always fails: a stream has no charset, use a {@link Reader} instead. */
	@Deprecated
	protected WrappedYamlWithId(@NonNull String id, InputStream stream) {
		super();
		throw new UnsupportedOperationException("no charset defined");
	}

	public WrappedYamlWithId(@NonNull String id, Reader stream) {
		super(stream);
		assertNotReservedId(id);
		this.id = id;
	}

	public WrappedYamlWithId(@NonNull String id, LinkedHashMap<@NonNull String, Object> contents) {
		super(contents);
		assertNotReservedId(id);
		this.id = id;
	}

	public WrappedYamlWithId(@NonNull String id, Map<@NonNull String, Object> contents) {
		super(contents);
		assertNotReservedId(id);
		this.id = id;
	}

	public WrappedYamlWithId(@NonNull String id, WrappedYaml copy) {
		super(copy);
		assertNotReservedId(id);
		this.id = id;
	}

	/**
	 * Rejects an id under which DefinedFunction.lookup finds a function, so a model object cannot
	 * share a name with a predefined function.
	 */
	private static void assertNotReservedId(@NonNull String id) {
		if(DefinedFunction.lookup(id) != null) {
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("'%s' is a predefined function and should not be the same of a model object", id));
		}
	}

	@Override
	public @NonNull String getId() {
		return id;
	}

	/**
	 * Built once when the class initialises, by wrapping a plain instance with the reserved empty
	 * id in ImmutableYamlWithId; every call to emptyYaml() returns this same object.
	 */
	public static final @NonNull WrappedYamlWithId EMPTY_YAML = new ImmutableYamlWithId(new WrappedYamlWithId(EMPTY_YAML_ID));

	public static @NonNull WrappedYamlWithId emptyYaml() {
		return EMPTY_YAML;
	}

}
