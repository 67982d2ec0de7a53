// Stand-in server (not the real Minecraft server): a player's inventory, 36 storage slots, then boots, leggings, chestplate, helmet,
// and from 1.9 on the off hand.
package standin;

import java.util.Arrays;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    private int heldSlot;

    public StandInPlayerInventory(HumanEntity owner, boolean offHand) { super(owner, InventoryType.PLAYER, offHand ? 41 : 40, "Inventory"); }

    /** From 1.9 on every slot, armour and off hand too; below 1.9 (no off hand) the 36 storage slots. */
    public ItemStack[] getContents() { return getSize() == 40 ? getStorageContents() : super.getContents(); }
    public ItemStack[] getStorageContents() { return Arrays.copyOf(super.getContents(), 36); }

    protected int storageSize() { return 36; }

    public ItemStack[] getArmorContents() { return new ItemStack[] {getItem(36), getItem(37), getItem(38), getItem(39)}; }
    public ItemStack getHelmet() { return getItem(39); }
    public void setHelmet(ItemStack helmet) { setItem(39, helmet); }
    public void setChestplate(ItemStack chestplate) { setItem(38, chestplate); }
    public void setLeggings(ItemStack leggings) { setItem(37, leggings); }
    public ItemStack getBoots() { return getItem(36); }
    public void setBoots(ItemStack boots) { setItem(36, boots); }
    public ItemStack getItemInHand() { return getItemInMainHand(); }
    public void setItemInHand(ItemStack stack) { setItemInMainHand(stack); }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldSlot);
        return item == null ? new ItemStack(org.bukkit.Material.AIR, 0) : item;
    }

    public void setItemInMainHand(ItemStack item) { setItem(heldSlot, item); }

    public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }
}
