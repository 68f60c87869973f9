/*
 * Holds an immutable snapshot made of an int tick window, a map from long keys to float values and
 * a set of long keys, all taken once from a PawnPresenceMapsAttributes bundle. Beyond getters,
 * named-attribute access and one-value-changed copies, it writes itself as a JSON object. The
 * static factory reads it back by letting the attributes class parse the stream, then wraps the
 * result in a PawnPresenceMap.
 */
package org.quamevo.adaptory.records.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.LongFloatMap;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.util.LongSet;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public abstract class BasePawnPresenceMap
	implements
	WorldSerializable,
	Immutable,
	NamedAttributes
{
	private final int ticksWindow;
	
	/**
	 * The map and the set are held as the references the bundle supplies; this class copies
	 * neither.
	 */
	private final @NonNull LongFloatMap presence;
	
	private final @NonNull LongSet currentlyAccessible;
	
	public BasePawnPresenceMap(
		PawnPresenceMapsAttributes attr)
	{
		this.ticksWindow = attr.getTicksWindow();
		this.presence = attr.getPresence();
		this.currentlyAccessible = attr.getCurrentlyAccessible();
	}
	
	public int getTicksWindow()
	{
		return this.ticksWindow;
	}
	
	public @NonNull LongFloatMap getPresence()
	{
		return this.presence;
	}
	
	public @NonNull LongSet getCurrentlyAccessible()
	{
		return this.currentlyAccessible;
	}
	
	@Override
	public RequiringMap<String, @Nullable Object> toNamedAttributesMap()
	{
		RequiringMap<String, @Nullable Object> buf =
			new RequiringHashMap<>();
		// ticksWindow is autoboxed to Integer here, even though getNamedAttributeType reports
		// int.class for it.
		buf.putUnique("ticksWindow", this.getTicksWindow());
		buf.putUnique("presence", this.getPresence());
		buf.putUnique("currentlyAccessible", this.getCurrentlyAccessible());
		return buf;
	}
	
	@Override
	public Class<?> getNamedAttributeType(String attributeName)
	{
		return switch(attributeName)
		{
			case "ticksWindow" -> int.class;
			case "presence" -> LongFloatMap.class;
			case "currentlyAccessible" -> LongSet.class;
			default -> throw new IllegalArgumentException(
					SafeStringFormatter.sf(
						"unknown attribute '%s'",
						attributeName));
		};
	}
	
	/**
	 * The new window is combined with the current map and set references, read through the
	 * getters, and the false flag that every newInstanceWith method here passes first.
	 */
	public PawnPresenceMap newInstanceWithTicksWindow(int ticksWindow)
	{
		final PawnPresenceMapsAttributes attr = new PawnPresenceMapsAttributes(
				false,
				ticksWindow,
				this.getPresence(),
				this.getCurrentlyAccessible());
		return new PawnPresenceMap(attr);
	}
	
	public PawnPresenceMap newInstanceWithPresence(@NonNull LongFloatMap presence)
	{
		final PawnPresenceMapsAttributes attr = new PawnPresenceMapsAttributes(
				false,
				this.getTicksWindow(),
				presence,
				this.getCurrentlyAccessible());
		return new PawnPresenceMap(attr);
	}
	
	public PawnPresenceMap newInstanceWithCurrentlyAccessible(
		@NonNull LongSet currentlyAccessible)
	{
		final PawnPresenceMapsAttributes attr = new PawnPresenceMapsAttributes(
				false,
				this.getTicksWindow(),
				this.getPresence(),
				currentlyAccessible);
		return new PawnPresenceMap(attr);
	}
	// json serialization:
	
	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException
	{
		// Writes the three keys in declaration order, for example {"ticksWindow": 20, "presence":
		// ..., "currentlyAccessible": ...}; the int is written directly, while the map and the set
		// produce their own nested JSON.
		writer.beginObject();
		{
			int value = this.getTicksWindow();
			writer.name("ticksWindow");
			writer.value(value);
			
			@NonNull LongFloatMap value_ = this.getPresence();
			writer.name("presence");
			// The key is written first so that the map's own output lands as the value of
			// "presence".
			value_.serializeToJson(writer);
			
			@NonNull LongSet value_1 = this.getCurrentlyAccessible();
			writer.name("currentlyAccessible");
			value_1.serializeToJson(writer);
			
		}
		writer.endObject();
	}
	
	public static PawnPresenceMap serializeFromJson(
		World world,
		BetterJsonReader json,
		GlobalGameTypeDatabase types) throws IOException
	{
		// Parsing is left entirely to the attributes class, which also receives the world and the
		// type database; this method only wraps the parsed bundle.
		final PawnPresenceMapsAttributes attr =
			PawnPresenceMapsAttributes.serializeFromJson(world, json, types);
		return new PawnPresenceMap(attr);
	}
}
