/*
 * Stores a primary element, a mass and a total temperature and builds them from one JSON object in
 * serializeFromJson. The World and type database are used only to parse the Element, which is the
 * only key the object must contain.
 */
package org.quamevo.adaptory.records.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

// AUTO-GENERATED FILE. DO NOT MODIFY.

@NonNullByDefault
public class MeteorTilesAttributes
    implements
        CommonModelAttributeMethods
{
    // Attributes
    private final Element primaryElement;
    private final double mass;
    private final double totalTemperature;
    /**
     * The leading boolean is not read by the constructor; the parser supplies false.
     */
    public MeteorTilesAttributes(
        final boolean ignoredFirstAttribute,
        final Element primaryElement,
        final double mass,
        final double totalTemperature
    ){
        this.primaryElement = primaryElement;
        this.mass = mass;
        this.totalTemperature = totalTemperature;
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
     * Keys are matched in any order and a repeated key replaces the earlier value; an object
     * holding only primaryElement gives mass and totalTemperature 0.0.
     */
    public static MeteorTilesAttributes serializeFromJson(
        final World world,
        final BetterJsonReader json,
        final GlobalGameTypeDatabase types
    )
        throws IOException
    {
        Element primaryElement = null;
        double mass = 0.0;
        double totalTemperature = 0.0;

        json.beginObject();
        while(json.hasNext()){
            final String jsonKey = json.nextName();
            switch(jsonKey){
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
                // An unrecognised key's value is consumed whole so the next iteration reads a
                // name.
                json.skipValue();
                break;
            }
        }
        // The object is closed before the element check, so a failure leaves the reader past it.
        json.endObject();
        if(primaryElement == null){
            throw new NullPointerException(
                SafeStringFormatter.sf("%s was null", "primaryElement"));
        }

        return new MeteorTilesAttributes(
            false,
            primaryElement,
            mass,
            totalTemperature);
    }
}
