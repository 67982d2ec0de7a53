// Stand-in for InteractionVisualizer's API (no registry serves it): the item throw animations played, kept in order.
package com.loohp.interactionvisualizer.api;

import com.loohp.interactionvisualizer.objectholders.EntryKey;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class InteractionVisualizerAPI {
    /** Each animation: entry key, from, to, item, whether the item is picked up. */
    public static final List<Object[]> animations = new CopyOnWriteArrayList<>();

    public static void playFakeItemThrowAnimation(EntryKey entryKey, Location from, Location to, ItemStack item, boolean pickup) {
        animations.add(new Object[] {entryKey, from, to, item.clone(), pickup});
    }
}
