/*
 * Holds one immutable set of world-generation values for a cell: six float measures, a
 * point-of-interest flag and two optional Biome references, all copied once from a
 * WorldGenerationCellDataAttributes in the constructor. Readers use plain getters, and for the two
 * biomes also has/require pairs that separate the absent case from the present one. Changing a
 * value never mutates the object; each newInstanceWith method copies every current value into a
 * fresh attributes object with one slot replaced and builds a new WorldGenerationCellData from it.
 * The same nine values are exposed by name through a map and a type lookup and written to JSON,
 * while reading JSON is delegated to the attributes class's parser.
 */
package org.quamevo.adaptory.records.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.records.WorldGenerationCellDataMethods;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

// AUTO-GENERATED FILE. DO NOT MODIFY.

@NonNullByDefault
public abstract class BaseWorldGenerationCellData
    implements
        WorldSerializable,
        Immutable,
        NamedAttributes,
        WorldGenerationCellDataMethods
{
    // Attributes
    private final float temperature;
    private final float humidity;
    private final float depth;
    private final float richness;
    private final float weirdness;
    private final float caveness;
    private final boolean hasPointOfInterest;
    /**
     * Both biome fields may be null; the JSON writer omits the key for a null biome, while the
     * named-attributes map keeps the key with a null value.
     */
    private final @Nullable Biome biome;
    private final @Nullable Biome fmodBiome;
    /**
     * Reads every value from attr once, so later calls on attr have no effect on this instance;
     * the fields are final and set only here.
     */
    public BaseWorldGenerationCellData(
        final WorldGenerationCellDataAttributes attr
    ){
        this.temperature = attr.getTemperature();
        this.humidity = attr.getHumidity();
        this.depth = attr.getDepth();
        this.richness = attr.getRichness();
        this.weirdness = attr.getWeirdness();
        this.caveness = attr.getCaveness();
        this.hasPointOfInterest = attr.hasPointOfInterest();
        this.biome = attr.getBiome();
        this.fmodBiome = attr.getFmodBiome();
    }

    @Override
    public float getTemperature() {
        return this.temperature;
    }
    @Override
    public float getHumidity() {
        return this.humidity;
    }
    @Override
    public float getDepth() {
        return this.depth;
    }
    @Override
    public float getRichness() {
        return this.richness;
    }
    @Override
    public float getWeirdness() {
        return this.weirdness;
    }
    public float getCaveness() {
        return this.caveness;
    }
    public boolean hasPointOfInterest() {
        return this.hasPointOfInterest;
    }
    public @Nullable Biome getBiome() {
        return this.biome;
    }
    /**
     * Returns the biome when present and otherwise throws NullPointerException whose message names
     * "biome" and includes this instance, so a caller that needs a biome fails at the point of
     * access; check hasBiome first when absence is a normal case.
     */
    public Biome requireBiome(){
        final Biome biome = this.getBiome();
        if(biome == null){
            throw new NullPointerException(
                SafeStringFormatter.sf("Did not expect null %s in %s",
                    "biome", this));
        }
        return biome;
    }
    public boolean hasBiome() {
        return this.getBiome() != null;
    }
    public @Nullable Biome getFmodBiome() {
        return this.fmodBiome;
    }
    /**
     * Same contract as requireBiome, with "fmodBiome" named in the message.
     */
    public Biome requireFmodBiome(){
        final Biome fmodBiome = this.getFmodBiome();
        if(fmodBiome == null){
            throw new NullPointerException(
                SafeStringFormatter.sf("Did not expect null %s in %s",
                    "fmodBiome", this));
        }
        return fmodBiome;
    }
    public boolean hasFmodBiome() {
        return this.getFmodBiome() != null;
    }
    /**
     * Builds a new map on each call with nine entries, keyed by the same names used in the JSON
     * output and in getNamedAttributeType. The float and boolean values are boxed to Float and
     * Boolean when stored, and the biome entries may hold null.
     */
    @Override
    public RequiringMap<String, @Nullable Object> toNamedAttributesMap(){
        final RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("temperature", this.getTemperature());
        buf.putUnique("humidity", this.getHumidity());
        buf.putUnique("depth", this.getDepth());
        buf.putUnique("richness", this.getRichness());
        buf.putUnique("weirdness", this.getWeirdness());
        buf.putUnique("caveness", this.getCaveness());
        buf.putUnique("hasPointOfInterest", this.hasPointOfInterest());
        buf.putUnique("biome", this.getBiome());
        buf.putUnique("fmodBiome", this.getFmodBiome());
        return buf;
    }

    /**
     * Reports the declared type using primitive classes for the scalars, so "caveness" gives
     * float.class even though its map entry holds a Float.
     */
    @Override
    public Class<?> getNamedAttributeType(
        final String attributeName
    ){
        // The string switch is case-sensitive, so "Depth" matches no case and reaches the
        // exception below; a null name throws NullPointerException from the switch itself.
        switch(attributeName){
        case "temperature":
            return float.class;

        case "humidity":
            return float.class;

        case "depth":
            return float.class;

        case "richness":
            return float.class;

        case "weirdness":
            return float.class;

        case "caveness":
            return float.class;

        case "hasPointOfInterest":
            return boolean.class;

        case "biome":
            return Biome.class;

        case "fmodBiome":
            return Biome.class;
        }
        // Any name outside the nine cases ends here, e.g. "biomes" throws IllegalArgumentException
        // with the message unknown attribute 'biomes'.
        throw new IllegalArgumentException(SafeStringFormatter.sf(
            "unknown attribute '%s'", attributeName));
    }

    /**
     * Only temperature changes: on an instance with temperature 0.2 and depth 0.7,
     * newInstanceWithTemperature(0.9f) returns a record with temperature 0.9 and depth 0.7, while
     * this instance still reports 0.2.
     */
    public WorldGenerationCellData newInstanceWithTemperature(
        final float newValue
    ){
        // Argument order must match the attributes constructor: a leading false flag, then
        // temperature, humidity, depth, richness, weirdness, caveness, the point-of-interest flag,
        // biome and fmodBiome; swapping two float positions would still compile but silently
        // exchange values.
        final WorldGenerationCellDataAttributes attr = new WorldGenerationCellDataAttributes(
                false,
                newValue,
                this.getHumidity(),
                this.getDepth(),
                this.getRichness(),
                this.getWeirdness(),
                this.getCaveness(),
                this.hasPointOfInterest(),
                this.getBiome(),
                this.getFmodBiome());
        return new WorldGenerationCellData(attr);
    }

    /**
     * newValue goes in the humidity slot, second among the floats, with every other value copied
     * from this instance.
     */
    public WorldGenerationCellData newInstanceWithHumidity(
        final float newValue
    ){
        final WorldGenerationCellDataAttributes attr = new WorldGenerationCellDataAttributes(
                false,
                this.getTemperature(),
                newValue,
                this.getDepth(),
                this.getRichness(),
                this.getWeirdness(),
                this.getCaveness(),
                this.hasPointOfInterest(),
                this.getBiome(),
                this.getFmodBiome());
        return new WorldGenerationCellData(attr);
    }

    public WorldGenerationCellData newInstanceWithDepth(
        final float newValue
    ){
        final WorldGenerationCellDataAttributes attr = new WorldGenerationCellDataAttributes(
                false,
                this.getTemperature(),
                this.getHumidity(),
                newValue,
                this.getRichness(),
                this.getWeirdness(),
                this.getCaveness(),
                this.hasPointOfInterest(),
                this.getBiome(),
                this.getFmodBiome());
        return new WorldGenerationCellData(attr);
    }

    public WorldGenerationCellData newInstanceWithRichness(
        final float newValue
    ){
        final WorldGenerationCellDataAttributes attr = new WorldGenerationCellDataAttributes(
                false,
                this.getTemperature(),
                this.getHumidity(),
                this.getDepth(),
                newValue,
                this.getWeirdness(),
                this.getCaveness(),
                this.hasPointOfInterest(),
                this.getBiome(),
                this.getFmodBiome());
        return new WorldGenerationCellData(attr);
    }

    public WorldGenerationCellData newInstanceWithWeirdness(
        final float newValue
    ){
        final WorldGenerationCellDataAttributes attr = new WorldGenerationCellDataAttributes(
                false,
                this.getTemperature(),
                this.getHumidity(),
                this.getDepth(),
                this.getRichness(),
                newValue,
                this.getCaveness(),
                this.hasPointOfInterest(),
                this.getBiome(),
                this.getFmodBiome());
        return new WorldGenerationCellData(attr);
    }

    /**
     * newValue fills the caveness slot, the last float before the boolean flag.
     */
    public WorldGenerationCellData newInstanceWithCaveness(
        final float newValue
    ){
        final WorldGenerationCellDataAttributes attr = new WorldGenerationCellDataAttributes(
                false,
                this.getTemperature(),
                this.getHumidity(),
                this.getDepth(),
                this.getRichness(),
                this.getWeirdness(),
                newValue,
                this.hasPointOfInterest(),
                this.getBiome(),
                this.getFmodBiome());
        return new WorldGenerationCellData(attr);
    }

    public WorldGenerationCellData newInstanceWithHasPointOfInterest(
        final boolean newValue
    ){
        final WorldGenerationCellDataAttributes attr = new WorldGenerationCellDataAttributes(
                false,
                this.getTemperature(),
                this.getHumidity(),
                this.getDepth(),
                this.getRichness(),
                this.getWeirdness(),
                this.getCaveness(),
                newValue,
                this.getBiome(),
                this.getFmodBiome());
        return new WorldGenerationCellData(attr);
    }

    /**
     * Accepts null, producing a record whose hasBiome returns false and whose requireBiome throws.
     */
    public WorldGenerationCellData newInstanceWithBiome(
        final @Nullable Biome newValue
    ){
        final WorldGenerationCellDataAttributes attr = new WorldGenerationCellDataAttributes(
                false,
                this.getTemperature(),
                this.getHumidity(),
                this.getDepth(),
                this.getRichness(),
                this.getWeirdness(),
                this.getCaveness(),
                this.hasPointOfInterest(),
                newValue,
                this.getFmodBiome());
        return new WorldGenerationCellData(attr);
    }

    /**
     * newValue is the final constructor argument; null yields a record with no fmodBiome.
     */
    public WorldGenerationCellData newInstanceWithFmodBiome(
        final @Nullable Biome newValue
    ){
        final WorldGenerationCellDataAttributes attr = new WorldGenerationCellDataAttributes(
                false,
                this.getTemperature(),
                this.getHumidity(),
                this.getDepth(),
                this.getRichness(),
                this.getWeirdness(),
                this.getCaveness(),
                this.hasPointOfInterest(),
                this.getBiome(),
                newValue);
        return new WorldGenerationCellData(attr);
    }

    /**
     * Writes one JSON object with keys in the fixed order temperature, humidity, depth, richness,
     * weirdness, caveness, hasPointOfInterest, then the biomes; the method opens and closes only
     * its own object, so the writer must already be at a position that accepts a value.
     */
    @Override
    public void serializeToJson(
        final BetterJsonWriter writer
    )
        throws IOException
    {
        writer.beginObject();

        final float value = this.getTemperature();
        writer.name("temperature");
        writer.value(value);

        final float value1 = this.getHumidity();
        writer.name("humidity");
        writer.value(value1);

        final float value2 = this.getDepth();
        writer.name("depth");
        writer.value(value2);

        final float value3 = this.getRichness();
        writer.name("richness");
        writer.value(value3);

        final float value4 = this.getWeirdness();
        writer.name("weirdness");
        writer.value(value4);

        final float value5 = this.getCaveness();
        writer.name("caveness");
        writer.value(value5);

        final boolean value6 = this.hasPointOfInterest();
        writer.name("hasPointOfInterest");
        writer.value(value6);

        final @Nullable Biome value7 = this.getBiome();
        // A null biome writes neither the key nor a JSON null, so the object holds seven to nine
        // keys; the key is written first so that what Biome.serializeToJson emits becomes its
        // value.
        if(value7 != null) {
            writer.name("biome");
            value7.serializeToJson(writer);
        }

        final @Nullable Biome value8 = this.getFmodBiome();
        if(value8 != null) {
            writer.name("fmodBiome");
            value8.serializeToJson(writer);
        }

        writer.endObject();
    }

    /**
     * Parsing, including key names and how a missing biome is handled, happens in
     * WorldGenerationCellDataAttributes.serializeFromJson; this method only wraps the parsed
     * attributes in a new record.
     */
    public static WorldGenerationCellData serializeFromJson(
        final BetterJsonReader json,
        final GlobalGameTypeDatabase types
    )
        throws IOException
    {
        final WorldGenerationCellDataAttributes attr =
            WorldGenerationCellDataAttributes.serializeFromJson(json, types);

        return new WorldGenerationCellData(attr);
    }
}
