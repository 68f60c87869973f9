/*
 * An item held inside something, built on the generated BaseContainedItem record, carrying item
 * type, element, mass and total temperature and exposed as HasMass.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.records.generated.BaseContainedItem;
import org.quamevo.adaptory.records.generated.ContainedItemsAttributes;

@NonNullByDefault
public class ContainedItem extends BaseContainedItem implements HasMass {
    public ContainedItem(ContainedItemsAttributes attr) {
        super(attr);
    }

    public ContainedItem(
                        ItemType itemType,
                        Element element,
                        double mass,
                        double totalTemperature) {
        // Packs the four values into ContainedItemsAttributes after a fixed leading false, so
        // every item made this way has that first attribute false.
        this(new ContainedItemsAttributes(
                false, itemType, element, mass, totalTemperature));
    }
}
