/*
 * A list of ContainedItem values that writes itself as a JSON list and rebuilds itself from one.
 * Writing hands the whole list to serializeSerializableList. Reading parses each element with
 * ContainedItem.serializeFromJson and copies the results into a new instance.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class ContainedItemContents extends RequiringArrayList<ContainedItem> implements WorldSerializable, Immutable {
    private static final long serialVersionUID = 1L;

    public ContainedItemContents() {
        super();
    }

    public ContainedItemContents(Collection<ContainedItem> wrap) {
        super(wrap);
    }

    public ContainedItemContents(ContainedItem t) {
        // Wraps the single item in a one-element list before copying it in.
        super(RequiringArrayList.of(t));
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        WorldSerializable.serializeSerializableList(this, writer);
    }

    public static ContainedItemContents serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types)
    throws IOException {
        List<ContainedItem> result = WorldSerializable.<ContainedItem>unserializeSerializableList(json, j -> {
            try {
                return ContainedItem.serializeFromJson(world, j, types);
            } catch (IOException e) {
                // The element parser runs inside a lambda, so an IOException from one item escapes
                // as a RuntimeException wrapping it, not as the IOException this method declares.
                throw new RuntimeException(e);
            }
        });
        return new ContainedItemContents(result);
    }
}
