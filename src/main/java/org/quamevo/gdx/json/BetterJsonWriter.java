/*
 * Wraps a Gson streaming JsonWriter with a fluent API. Each method except flush delegates and
 * returns this, so calls chain, for example beginObject().name("k").value(1L).endObject(). Nothing
 * here closes the wrapped writer. flush only pushes buffered output to it, and closing is left to
 * whoever owns the underlying stream.
 */
package org.quamevo.gdx.json;

import com.google.gson.FormattingStyle;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;

@NonNullByDefault
public class BetterJsonWriter {
	private static final FormattingStyle SOME_NEW_LINES = //
			NullUtils.requireNonNull(FormattingStyle.COMPACT.withNewline("\n"));
	@SuppressWarnings("null")
	private final JsonWriter json;

	public BetterJsonWriter(JsonWriter json) {
		// Sets pretty formatting on the passed writer itself, so it also applies to anything
		// written directly through that writer.
		this.json = json;
		json.setFormattingStyle(FormattingStyle.PRETTY);
	}

	public BetterJsonWriter name(long value) throws IOException {
		// Writes the number as a decimal key, which BetterJsonReader.nextNameAsLong reads back;
		// for example, 42 becomes the key "42".
		String key = NullUtils.expectNonNull(Long.toString(value));
		name(key);
		return this;
	}

	public BetterJsonWriter beginArray() throws IOException {
		json.beginArray();
		return this;
	}

	public BetterJsonWriter endArray() throws IOException {
		json.endArray();
		return this;
	}

	public BetterJsonWriter beginObject() throws IOException {
		json.beginObject();
		return this;
	}

	public BetterJsonWriter endObject() throws IOException {
		json.endObject();
		return this;
	}

	public BetterJsonWriter name(String name) throws IOException {
		json.name(name);
		return this;
	}

	public BetterJsonWriter value(String value) throws IOException {
		json.value(value);
		return this;
	}

	public BetterJsonWriter value(boolean value) throws IOException {
		json.value(value);
		return this;
	}

	public BetterJsonWriter value(Boolean value) throws IOException {
		json.value(value);
		return this;
	}

	public BetterJsonWriter value(float value) throws IOException {
		json.value(value);
		return this;
	}

	public BetterJsonWriter value(double value) throws IOException {
		json.value(value);
		return this;
	}

	public BetterJsonWriter value(long value) throws IOException {
		json.value(value);
		return this;
	}

	public BetterJsonWriter value(Number value) throws IOException {
		json.value(value);
		return this;
	}

	public BetterJsonWriter nullValue() throws IOException {
		json.nullValue();
		return this;
	}

	/**
	 * Writes the string as raw JSON without escaping, so it must already be a well-formed value.
	 */
	public BetterJsonWriter jsonValue(String value) throws IOException {
		json.jsonValue(value);
		return this;
	}

	public void flush() throws IOException {
		json.flush();
	}
}
