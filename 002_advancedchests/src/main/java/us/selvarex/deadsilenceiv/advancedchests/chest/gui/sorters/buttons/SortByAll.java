/*
 * Sorter-menu button that, on left click, sorts a chest's contents by the all-types sort. The
 * constructor builds the displayed item from the language settings. loadActions then registers a
 * Sorting action on a ChestInventory at the slot getSlot returns, so the click target and the
 * drawn item share one position.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestsButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.Sorting;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SortType;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;

public class SortByAll extends ShareableChestsButton {

    public SortByAll(String m) {
        // The second argument is this button's fixed identifier within ShareableChestsButton.
        super(m, "sort-by-all");

        build();
    }

    @Override
    protected void build() {
        Material itemType = languages.getSortersTypesByAllMaterial();
        String itemName = languages.getSortersTypesByAllName();
        final ArrayList<String> itemLore = new ArrayList<>(languages.getSortersTypesByAllLore());

        ItemStack oitem = getItemStack(itemType, itemName, languages.getSortersTypesByAllHead(), itemLore,
                languages.getSortersTypesByAllCustomModelData());

        BaseShareableButtonItem item = new BaseShareableButtonItem(this, "main", oitem);
        addItem(item);
        item.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        // The cast throws ClassCastException if the inventory's chest is not a BaseChest.
        BaseChest chest = (BaseChest) inventory.getChest();

        // Only a left click is bound. Asking getSlot for the slot, rather than hard-coding it
        // here, keeps the action and the item at slot 10 together if the slot changes.
        inventory.addAction(new Sorting(chest, SortType.BYALL, ClickType.LEFT, getSlot(inventory)));
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // Slot 10 is constant for every inventory.
        return 10;
    }
}
