// Stand-in server (not the real Minecraft server): a crafting table's inventory: slot 0 the result, then the matrix.
package standin;

import java.util.Arrays;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInCraftingInventory extends StandInInventory implements CraftingInventory {
    public StandInCraftingInventory(InventoryHolder holder, InventoryType type, String title) { super(holder, type, type.getDefaultSize(), title); }

    public ItemStack[] getMatrix() { return Arrays.copyOfRange(items, 1, items.length); }
    public void setResult(ItemStack newResult) { setItem(0, newResult); }
}
