/*
 * Chest whose pages hold Bukkit ItemStacks. It gives the generic base its typed page and array
 * factories, fills pages in bulk from a flat list, counts occupied slots, and drops page contents
 * when the chest block breaks and the config allows it.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

public class NormalChest extends BaseChest<ItemStack, NormalPage> {

    /**
     * The chest type passed to the base is the one the plugin has registered under "NORMAL".
     */
    NormalChest(int size, String configType, String location) {
        super(size, configType, AdvancedChestsPlugin.getInstance().getType("NORMAL"), location);
    }

    @Override
    protected NormalPage newPage(int id, ItemStack[] preparedContent) {
        return new NormalPage(id, preparedContent, this);
    }

    @Override
    public NormalPage[] newPageArray(int i) {
        return new NormalPage[i];
    }

    @Override
    public ItemStack[] newContentArray(int i) {
        return new ItemStack[i];
    }

    @Override
    public void setContent(List<ItemStack> list) {
        // Content is written only when the list length equals getSize; any other length leaves
        // every page unchanged without an error.
        if (list.size() == this.getSize()){
            int contentIndex = 0;
            // Pages are read by id from 0 up to the page count minus one, so ids are expected to
            // be contiguous from 0.
            for(int i = 0; i < this.getPages().size(); i++){
                NormalPage chestPage = this.getPageById(i);
                // Each page takes slots 0 through length minus 10, so the last nine slots are
                // skipped; a 54-slot inventory takes slots 0 to 44, which is 45 items.
                // contentIndex continues across pages, so the second page starts at list item 45.
                for(int slot = 0;  slot <= (chestPage.getBukkitInventory().getContents().length - 10); slot++, contentIndex++){
                    chestPage.getBukkitInventory().setItem(slot, list.get(contentIndex));
                }
            }
        }
    }

    @Override
    public int getSlotsUsed() {
        int slots = 0;
        ItemStack[] itemStacks;
        for (NormalPage chestPage : this.getPages().values()) {
            // Every non-null entry returned by getItems counts as one used slot, whatever its
            // stack amount.
            for (ItemStack itemStack : itemStacks = chestPage.getItems()) {
                if (itemStack != null) {
                    slots++;
                }
            }
        }
        return slots;
    }

    @Override
    protected boolean handleItemDropping(Block block, @Nullable Player player) {
        // Base handling runs first; its result is ignored and this method returns true in every
        // case.
        super.handleItemDropping(block, player);
        if (this.config.getOnBreakDropContent()) {
            for (NormalPage chestPage : this.getPages().values()) {
                ItemStack[] itemStacks = chestPage.getItems();
                for (int slot = 0; slot < itemStacks.length; slot++) {
                    if (itemStacks[slot] != null) {
                        // The null check uses the getItems array, while the stack dropped is read
                        // from the page's Bukkit inventory at the same slot.
                        block.getWorld().dropItem(block.getLocation(), chestPage.getBukkitInventory().getItem(slot));
                    }
                }
            }
        }
        return true;
    }

}
