// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();
    int getMaxStackSize();
    String getName();
    String getTitle();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);
    ItemStack[] getContents();
    ItemStack[] getStorageContents();
    boolean contains(Material material);
    boolean containsAtLeast(ItemStack item, int amount);
    int firstEmpty();
    boolean isEmpty();
    void clear(int index);
    void clear();
    List<HumanEntity> getViewers();
    InventoryType getType();
    InventoryHolder getHolder();
    ListIterator<ItemStack> iterator();
    Location getLocation();
}
