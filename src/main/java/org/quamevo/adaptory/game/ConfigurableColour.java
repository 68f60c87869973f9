/*
 * Fixed palette of colours, each with a display label and a CSS class name, that can be written to
 * and read back from world JSON. Writing goes through WorldSerializable.serializeEnum, and reading
 * resolves the string from unserializeEnum with valueOf, so the two must agree on the constant
 * name.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public enum ConfigurableColour implements WorldSerializable, HasUntranslatedLabel {
    /**
     * Each constant passes the same lowercase word as both its untranslated label and its CSS
     * class, so RED yields the label "red" and the class "red".
     */
    RED(UntranslatedString.valueOf("red"), "red"),
    ORANGE(UntranslatedString.valueOf("orange"), "orange"),
    YELLOW(UntranslatedString.valueOf("yellow"), "yellow"),
    GREEN(UntranslatedString.valueOf("green"), "green"),
    BLUE(UntranslatedString.valueOf("blue"), "blue"),
    PURPLE(UntranslatedString.valueOf("purple"), "purple"),
    PINK(UntranslatedString.valueOf("pink"), "pink"),
    WHITE(UntranslatedString.valueOf("white"), "white"),
    GRAY(UntranslatedString.valueOf("gray"), "gray"),
    BLACK(UntranslatedString.valueOf("black"), "black");

    private final UntranslatedString label;
    private final String cssClass;

    ConfigurableColour(UntranslatedString label, String cssClass) {
        this.label = label;
        this.cssClass = cssClass;
    }

    @Override
    public UntranslatedString getLabel() {
        return label;
    }

    public String getCssClass() {
        return cssClass;
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        WorldSerializable.serializeEnum(this, writer);
    }

    public static ConfigurableColour serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types)
    throws IOException {
        // valueOf needs the exact, case-sensitive constant name and throws
        // IllegalArgumentException for any other string, so "red" fails where "RED" succeeds.
        return ConfigurableColour.valueOf(WorldSerializable.unserializeEnum(json));
    }
}
