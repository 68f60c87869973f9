/*
 * Saves one or more WorldSerializable objects as JSON entries in a single zip file, one entry per
 * map key. The file name must end in .jsonz. One character writer wraps the zip stream for all
 * entries, and closing it when the try block ends also closes the zip and the file.
 */
package org.quamevo.gdx.json;

import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;

@NonNullByDefault
public class ZippedJsonWriter {
	public void write(WorldSerializable jsonSource, File file) throws IOException {
		// For "world.jsonz", the single entry is named "world.json".
		String internalFilename = NullUtils.expectNonNull(file.getName().replace(".jsonz", ".json"));
		write(file, RequiringHashMap.of(internalFilename, jsonSource));
	}

	public void write(File file, RequiringMap<String, WorldSerializable> jsons) throws IOException {
		String filename = file.getName();
		if (!filename.endsWith(".jsonz")) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("'%s' needs to end in .jsonz", file));
		}
		try (FileOutputStream fos = new FileOutputStream(file);//
				ZipOutputStream zipOut = new ZipOutputStream(fos);
				Writer writer = new OutputStreamWriter(zipOut, StringFileLoader.CHARSET)) {
			for (String internalFilename : jsons.keySet()) {
				ZipEntry entry = new ZipEntry(internalFilename);
				zipOut.putNextEntry(entry);
				// A new JsonWriter is made for each entry, because each entry holds one top-level
				// value.
				JsonWriter jsonWriter = new JsonWriter(writer);
				jsons.require(internalFilename)
						.serializeToJson(new BetterJsonWriter(jsonWriter));
				// Flushing pushes the encoded text into the current entry before putNextEntry
				// starts the next one; without it, the text could land in the wrong entry.
				jsonWriter.flush();
			}
		}
	}
}
