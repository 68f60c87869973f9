/*
 * Wraps a Gson streaming JsonReader and passes each call straight through. It adds a few helpers:
 * numeric object keys, float values, and a null check that peeks without consuming. Calls must
 * follow the JSON structure, as with the wrapped reader: beginObject before names and endObject
 * after the last value.
 */
package org.quamevo.gdx.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;

@NonNullByDefault
public class BetterJsonReader {
	@SuppressWarnings("null")
	private final JsonReader json;

	public BetterJsonReader(JsonReader json) {
		this.json = json;
	}

	/**
	 * Parses the key as a decimal long, so "42" gives 42; a non-numeric key throws
	 * NumberFormatException.
	 */
	public long nextNameAsLong() throws IOException {
		return Long.valueOf(nextName());
	}

	public float nextFloat() throws IOException {
		// Narrows a double, so digits beyond float precision are dropped.
		return (float) nextDouble();
	}

	public void beginArray() throws IOException {
		json.beginArray();
	}

	public void endArray() throws IOException {
		json.endArray();
	}

	public void beginObject() throws IOException {
		json.beginObject();
	}

	public void endObject() throws IOException {
		json.endObject();
	}

	public boolean hasNext() throws IOException {
		return json.hasNext();
	}

	public String nextName() throws IOException {
		return NullUtils.requireNonNull(json.nextName());
	}

	public String nextString() throws IOException {
		return json.nextString();
	}

	public boolean nextBoolean() throws IOException {
		return json.nextBoolean();
	}

	public void nextNull() throws IOException {
		json.nextNull();
	}

	public double nextDouble() throws IOException {
		return json.nextDouble();
	}

	public long nextLong() throws IOException {
		return json.nextLong();
	}

	public int nextInt() throws IOException {
		return json.nextInt();
	}

	public void close() throws IOException {
		json.close();
	}

	public void skipValue() throws IOException {
		json.skipValue();
	}

	public JsonToken peek() throws IOException {
		return NullUtils.expectNonNull(json.peek());
	}

	/**
	 * Only peeks; the caller still has to consume the null with nextNull.
	 */
	public boolean isNextNull() throws IOException {
		return peek() == JsonToken.NULL;
	}
}
