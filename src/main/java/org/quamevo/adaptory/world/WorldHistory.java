/*
 * Records worlds paired with a description, in the order add is called. Entries are read back by
 * position through getWorld. Both getHistory and the public field expose the live list, so callers
 * can modify it. An index outside the list throws, as ArrayList.get does.
 */
package org.quamevo.adaptory.world;

import java.util.ArrayList;
import java.util.List;

import org.quamevo.adaptory.world.generated.World;

public class WorldHistory {
    public static class HistoryItem {
        public String description;
        public World world;

        public HistoryItem(String description, World world) {
            this.description = description;
            this.world = world;
        }
    }

    public List<HistoryItem> history = new ArrayList<>();

    public void add(String description, World world) {
        history.add(new HistoryItem(description, world));
    }

    public List<HistoryItem> getHistory() {
        return history;
    }

    public HistoryItem getWorld(int index) {
        return history.get(index);
    }

}
