/*
 * Holds the four values of an item entry (item type, primary element, mass and total temperature)
 * and builds them from a JSON object in serializeFromJson. The World and type database are only
 * passed through to the ItemType and Element readers, and the parser rejects an object that lacks
 * either of those two references.
 */
package org.quamevo.adaptory.records.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

// AUTO-GENERATED FILE. DO NOT MODIFY.

@NonNullByDefault
public class ContainedItemsAttributes
    implements
        CommonModelAttributeMethods
{
    // Attributes
    private final ItemType itemType;
    private final Element primaryElement;
    private final double mass;
    private final double totalTemperature;
    /**
     * The leading boolean parameter is never read; the parser passes false to fill it.
     */
    public ContainedItemsAttributes(
        final boolean ignoredFirstAttribute,
        final ItemType itemType,
        final Element primaryElement,
        final double mass,
        final double totalTemperature
    ){
        this.itemType = itemType;
        this.primaryElement = primaryElement;
        this.mass = mass;
        this.totalTemperature = totalTemperature;
    }

    public ItemType getItemType() {
        return this.itemType;
    }
    public Element getPrimaryElement() {
        return this.primaryElement;
    }
    public double getMass() {
        return this.mass;
    }
    public double getTotalTemperature() {
        return this.totalTemperature;
    }

    /**
     * Reads one JSON object key by key, so keys may come in any order and a repeated key
     * overwrites the earlier value. Missing numbers stay at 0.0: an object with only itemType,
     * primaryElement and mass 3.5 gives totalTemperature 0.0.
     */
    public static ContainedItemsAttributes serializeFromJson(
        final World world,
        final BetterJsonReader json,
        final GlobalGameTypeDatabase types
    )
        throws IOException
    {
        ItemType itemType = null;
        Element primaryElement = null;
        double mass = 0.0;
        double totalTemperature = 0.0;

        json.beginObject();
        while(json.hasNext()){
            final String jsonKey = json.nextName();
            switch(jsonKey){
            case "itemType":
                itemType =
                    ItemType.serializeFromJson(world, json, types);
                break;
            case "primaryElement":
                primaryElement =
                    Element.serializeFromJson(world, json, types);
                break;
            case "mass":
                mass = json.nextDouble();
                break;
            case "totalTemperature":
                totalTemperature = json.nextDouble();
                break;
            default:
                // Consumes the value of an unrecognised key so that the next nextName call lands
                // on a key.
                json.skipValue();
                break;
            }
        }
        // The object is closed before the checks below, so a failing check leaves the reader
        // already past this object.
        json.endObject();
        // Only itemType and primaryElement lack defaults; a missing one throws
        // NullPointerException naming the field.
        if(itemType == null){
            throw new NullPointerException(
                SafeStringFormatter.sf("%s was null", "itemType"));
        }
        if(primaryElement == null){
            throw new NullPointerException(
                SafeStringFormatter.sf("%s was null", "primaryElement"));
        }

        return new ContainedItemsAttributes(
            false,
            itemType,
            primaryElement,
            mass,
            totalTemperature);
    }
}
