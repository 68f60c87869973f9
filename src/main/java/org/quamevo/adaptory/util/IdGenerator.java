package org.quamevo.adaptory.util;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * Lets any location grab a unique ID in a safe manner.
 * 
 */
@NonNullByDefault
public class IdGenerator implements WorldSerializable {
	/**
	 * Starts at 1, so 0 is never issued by a fresh or reset generator.
	 */
	private final AtomicLong generator = new AtomicLong(1L);
	
	private IdGenerator() {
		// singleton
	}
	
	private static final IdGenerator instance = new IdGenerator();
	
	/**
	 * A handy interface to get a unique identifier. One can use these IDs so
	 * an instance knows how to identify itself without having a pointer to the
	 * object.
	 * 
	 * IMPLEMENTATION NOTE: this function is thread-safe through an atomic
	 * long counter.
	 * 
	 * @return a unique identifier for each call to this function, or throws an
	 *         exception if exhausted
	 */
	public static long next() {
		// The check and the increment are separate atomic operations, so the bound is only
		// checked, not held, under concurrent calls.
		if(getInstance().generator.get() >= Long.MAX_VALUE) {
			throw new IllegalStateException("Somehow we have run out of valid unique IDs");
		}
		
		return getInstance().generator.getAndIncrement();
	}

	public static IdGenerator getInstance() {
		return instance;
	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		writer.name("latestId").value(generator.get());
		
		writer.endObject();
	}

	/**
	 * Unknown fields are skipped; if "latestId" is absent the counter keeps its current value.
	 */
	public void loadFromJson(BetterJsonReader json) throws IOException {
		json.beginObject();
		
		while(json.hasNext()) {
			String name = json.nextName();
			
			switch(name) {
			case "latestId":
				generator.set(json.nextLong());
				break;
			default:
				json.skipValue();
			}
		}
		
		json.endObject();
		
	}

	@Deprecated
	public void unsafelyReset() {
		generator.set(1L);
		
	}
	
}
