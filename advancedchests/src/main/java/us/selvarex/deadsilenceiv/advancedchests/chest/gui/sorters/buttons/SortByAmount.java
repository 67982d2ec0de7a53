/*
 * Defines the sorter-menu button that sorts a chest using SortType.BYAMOUNT. The constructor
 * passes the chest type and the key "sort-by-amount" to the parent, then builds the item from this
 * sorter's language entries. loadActions registers a left-click Sorting action for the chest at
 * this button's slot.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.inventory.ClickType;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.Sorting;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SortType;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;

public class SortByAmount extends ShareableChestButton {

    public SortByAmount(String chestType) {
        super(chestType, "sort-by-amount");
        build();
    }

    @Override
    protected void build() {

        var material = languages.getSortersTypesByAmountMaterial();
        var name = languages.getSortersTypesByAmountName();
        // The lore is wrapped in a fresh ArrayList, separate from the list held by the language
        // settings.
        List<String> lore = new ArrayList<>(languages.getSortersTypesByAmountLore());

        var item = getItemStack(material,
                name,
                languages.getSortersTypesByAmountHead(),
                lore,
                languages.getSortersTypesByAmountCustomModelData());

        BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);

        addItem(mainItem);
        mainItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        // The cast requires the inventory's chest to be a BaseChest, because Sorting is
        // constructed with one.
        var chest = (BaseChest<?, ?>) inventory.getChest();

        // Only a left click triggers sorting, and the click must land on the slot reported by
        // getSlot.
        inventory.addAction(new Sorting(chest, SortType.BYAMOUNT, ClickType.LEFT, getSlot(inventory)));
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // Slot 14 lies between the material button at 12 and the damage button at 16. Keep it
        // distinct from 10, 12, 16 and 22 so that no two buttons overlap.
        return 14;
    }
}
