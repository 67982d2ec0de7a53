// Stand-in server (not the real Minecraft server): an inventory whose slots merge, split and hand back leftovers as the game does.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    protected ItemStack[] items;
    private final InventoryType type;
    private final String title;
    private InventoryHolder holder;
    private int maxStack = 64;
    final List<HumanEntity> viewers = new ArrayList<>();

    public StandInInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title == null ? type.getDefaultTitle() : title;
    }

    public void setHolder(InventoryHolder holder) { this.holder = holder; }
    public int getSize() { return items.length; }
    public int getMaxStackSize() { return maxStack; }
    public String getName() { return title; }
    public String getTitle() { return title; }

    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
    }

    public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType() == Material.AIR ? null : item; }

    private int limit(ItemStack item) { return Math.min(maxStack, Math.max(1, item.getMaxStackSize())); }

    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack item = stacks[i];
            // A null stack is skipped here and leaves no leftover entry, while Bukkit's inventory
            // rejects a null element with an IllegalArgumentException.
            if (item == null) continue;
            int toAdd = item.getAmount();
            for (int slot = 0; slot < storageSize() && toAdd > 0; slot++) {
                ItemStack in = getItem(slot);
                if (in != null && in.isSimilar(item) && in.getAmount() < limit(in)) {
                    int moved = Math.min(toAdd, limit(in) - in.getAmount());
                    in.setAmount(in.getAmount() + moved);
                    toAdd -= moved;
                }
            }
            for (int slot = 0; slot < storageSize() && toAdd > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack copy = item.clone();
                    int moved = Math.min(toAdd, limit(item));
                    copy.setAmount(moved);
                    items[slot] = copy;
                    toAdd -= moved;
                }
            }
            if (toAdd > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(toAdd);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack item = stacks[i];
            // As in addItem, a null stack is skipped here rather than rejected as Bukkit rejects
            // it.
            if (item == null) continue;
            int toRemove = item.getAmount();
            for (int slot = 0; slot < items.length && toRemove > 0; slot++) {
                ItemStack in = getItem(slot);
                if (in != null && in.isSimilar(item)) {
                    int taken = Math.min(toRemove, in.getAmount());
                    in.setAmount(in.getAmount() - taken);
                    if (in.getAmount() <= 0) items[slot] = null;
                    toRemove -= taken;
                }
            }
            if (toRemove > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(toRemove);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    public ItemStack[] getContents() {
        ItemStack[] result = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) result[i] = getItem(i);
        return result;
    }

    public ItemStack[] getStorageContents() { return getContents(); }
    public boolean contains(Material material) { return first(material) >= 0; }
    public boolean containsAtLeast(ItemStack item, int amount) { return item != null && count(item::isSimilar) >= amount; }

    private int count(java.util.function.Predicate<ItemStack> test) {
        int total = 0;
        for (ItemStack s : getContents()) if (s != null && test.test(s)) total += s.getAmount();
        return total;
    }

    public int first(Material material) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].getType() == material) return i;
        return -1;
    }

    /** The slots that addItem and firstEmpty use: all of them, but for a player's armour and off hand. */
    protected int storageSize() { return items.length; }

    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (getItem(i) == null) return i;
        return -1;
    }

    public boolean isEmpty() { return Arrays.stream(getContents()).allMatch(s -> s == null); }
    public void clear(int index) { items[index] = null; }
    public void clear() { Arrays.fill(items, null); }
    public List<HumanEntity> getViewers() { return new ArrayList<>(viewers); }
    public InventoryType getType() { return type; }
    public InventoryHolder getHolder() { return holder; }
    public ListIterator<ItemStack> iterator() { return Arrays.asList(getContents()).listIterator(); }
    /**
     * Only a block-state holder gives a location here, so a player's inventory gives null, while
     * Bukkit gives the holding player's location for it.
     */
    public Location getLocation() { return holder instanceof BlockState ? ((BlockState) holder).getLocation() : null; }
}
