/*
 * Chest variant whose pages hold Bukkit ItemStacks, created with the plugin's "NORMAL" type. Page
 * and array factories give the base class NormalPage objects and ItemStack arrays. Content
 * transfer, slot counting and drops on break walk each page's inventory, except that setContent
 * and the drop loop leave the last 9 slots of every page untouched.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.NormalPage;

/**
 * @see BaseChest
 * A modified type of baseChest to match the needs of normal chests.
 **/
public class NormalChest extends BaseChest<ItemStack, NormalPage> {
    NormalChest(int chestId, String uuid, String whoPlaced) {
        super(chestId, uuid, AdvancedChestsPlugin.getInstance().getType("NORMAL"), whoPlaced);

    }

    @Override
    protected NormalPage newPage(int pageId, ItemStack[] content) {
        return new NormalPage(pageId, content, this);
    }

    @Override
    public NormalPage[] newPageArray(int length) {
        return new NormalPage[length];
    }

    @Override
    public ItemStack[] newContentArray(int length) {
        return new ItemStack[length];
    }

    @Override
    public void setContent(List<ItemStack> items) {
        // Any list whose size differs from getSize() is ignored without notice.
        if (items.size() != getSize()) {
            return;
        }
        int index = 0;
        // Pages are looked up by id from 0 to size-1, so ids must be contiguous from 0. The list
        // is consumed page by page: with two 54-slot pages, items 0 to 44 fill page 0, slots 0 to
        // 44, and items 45 to 89 fill page 1.
        for (int pages = 0; pages < getPages().size(); pages++) {
            NormalPage page = getPageById(pages);
            for (int x = 0; x <= page.getBukkitInventory().getContents().length - 10; x++) {
                page.getBukkitInventory().setItem(x, items.get(index));
                index++;
            }
        }
    }

    @Override
    public int getSlotsUsed() {
        int count = 0;
        for (NormalPage basePage : getPages().values()) {
            // Every non-null entry from getItems counts, whichever slot it is in.
            for (ItemStack item : basePage.getItems()) {
                if (item != null)
                    count++;
            }
        }
        return count;
    }

    @Override
    protected boolean handleItemDropping(final Block block, @Nullable Player whoBroke) {
        // The base handling always runs first. Slots 0 to size-10 are dropped only when the config
        // enables it, and true is returned either way.
        super.handleItemDropping(block, whoBroke);
        if (config.getOnBreakDropContent()) {
            for (NormalPage page : getPages().values()) {
                for (int x = 0; x <= page.getBukkitInventory().getSize() - 10; x++) {
                    if (page.getBukkitInventory().getItem(x) != null) {
                        block.getWorld().dropItem(block.getLocation(), page.getBukkitInventory().getItem(x));
                    }
                }
            }
        }
        return true;
    }
}
