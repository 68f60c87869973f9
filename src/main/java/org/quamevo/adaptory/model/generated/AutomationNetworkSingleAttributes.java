package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * This data class holds all attributes that store
 * a single value per row.
 *
 * It is used to create new instances without having to pass
 * each attribute separately.
 */
@Immutable
public class AutomationNetworkSingleAttributes implements CommonModelAttributeMethods {

    /**
     * Id value that stands for "no object".
     */
    private static final long NULL_ID = 0;


    ///////////////////////////////////////////////////////////////////////
    // All attributes that can be stored as one and only one per row
    // are listed here

    /**
     * Set when the object is first created, and is immutable after that.
     */
    final int accessibilityNetworkId;

    /**
     * A simple state indicating whether automation is enabled.
     */
    final boolean automationState;



    /**
     * The first argument is ignored.
     */
    public AutomationNetworkSingleAttributes(
        boolean ignoredFirstAttribute
        
        ,int accessibilityNetworkId
        ,boolean automationState
        ) {

        // = Handle single attributes = //
        this.accessibilityNetworkId = accessibilityNetworkId;
        // The ignored first parameter is not stored. Only the two real attributes are kept.
        this.automationState = automationState;

    }

    /**
     * Reads the attributes from a JSON object; unknown keys are skipped.
     */
    @NonNullByDefault
    public static AutomationNetworkSingleAttributes newInstance(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {


        // = Default initial value = //
        int accessibilityNetworkId = 0;
        // Keys missing from the JSON keep these defaults: network id 0 and automation off. These
        // differ from the -1 default that AutomationNetworkWrite.newInstance uses.
        boolean automationState = false;

        json.beginObject();
        while (json.hasNext()) {
            String jsonKey = json.nextName();
            switch (jsonKey) {
                case "accessibilityNetworkId": accessibilityNetworkId= json.nextInt();
                    break;
                case "automationState": automationState= json.nextBoolean();
                    break;

                // Unknown keys are skipped, so JSON carrying extra fields still loads.
                default:
                    json.skipValue();
                    break;
            }
        }
        json.endObject();

        // Passes false for the ignored first argument.
        AutomationNetworkSingleAttributes tempNewInstance = new AutomationNetworkSingleAttributes(
            false,
            accessibilityNetworkId, automationState);

        return tempNewInstance;
    }


}
