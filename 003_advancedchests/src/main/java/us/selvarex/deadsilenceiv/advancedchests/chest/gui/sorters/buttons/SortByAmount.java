/*
 * Builds the sorter-screen button that sorts a chest by the BYAMOUNT sort type. The constructor
 * renders the icon from language settings. loadActions then registers a Sorting action tied to
 * left-clicks on slot 14, and the actual reordering is done by that action.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.Sorting;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SortType;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;

/**
 * A shareable chest button identified by the given guid and the "sort-by-amount" key, carrying a
 * single "main" item.
 */
public class SortByAmount extends ShareableChestButton {

    public SortByAmount(String buttonGuid) {
        super(buttonGuid, "sort-by-amount");
        // The icon is built during construction, so the language values read by build must already
        // be loaded.
        build();
    }

    @Override
    protected void build() {
        final Material material = languages.getSortersTypesByAmountMaterial();
        final String name = languages.getSortersTypesByAmountName();
        // Copies the lore into a fresh list, keeping the language settings' own list separate from
        // the item.
        final List<String> lore = new ArrayList<>(languages.getSortersTypesByAmountLore());
        final String texture = languages.getSortersTypesByAmountHead();
        final Integer customModelData = languages.getSortersTypesByAmountCustomModelData();
        final ItemStack sortByAmount = getItemStack(material, name, texture, lore, customModelData);

        // Registers the rendered stack as the "main" item, then refreshes it so the button is
        // visible immediately.
        final BaseShareableButtonItem sortByAmountItem = new BaseShareableButtonItem(this, "main", sortByAmount);
        addItem(sortByAmountItem);
        sortByAmountItem.refresh(null);
    }

    @Override
    public void loadActions(final ChestInventory chestInventory) {
        // Works only when the inventory's chest is a BaseChest. Any other chest type fails this
        // cast with ClassCastException.
        final BaseChest baseChest = (BaseChest) chestInventory.getChest();
        // Ties BYAMOUNT sorting to a LEFT click on the slot from getSlot. Other click types on the
        // slot do not run this action.
        chestInventory.addAction(new Sorting(baseChest, SortType.BYAMOUNT, ClickType.LEFT, getSlot(chestInventory)));
    }

    @Override
    public Integer getSlot(final @NotNull InteractiveInventory inventory) {
        // Fixed slot 14 for the amount sorter, between BYALL at 10 and BYDAMAGE at 16.
        return 14;
    }
}
