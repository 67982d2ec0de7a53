/*
 * Builds the sorter-screen button that sorts a chest by the BYALL sort type. The constructor
 * renders its icon from language settings. loadActions then registers a Sorting action for
 * left-clicks on slot 10, and the ordering work itself is left to that action.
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
 * A shareable chest button identified by the given guid and the "sort-by-all" key, with one "main"
 * item.
 */
public class SortByAll extends ShareableChestButton {

    public SortByAll(String buttonGuid) {
        super(buttonGuid, "sort-by-all");
        // The icon is built inside the constructor, so the language values must be available when
        // the button is created.
        build();
    }

    @Override
    protected void build() {
        final Material material = languages.getSortersTypesByAllMaterial();
        final String name = languages.getSortersTypesByAllName();
        // Copies the configured lore into a new list, so the item never holds the language
        // settings' own list.
        final List<String> lore = new ArrayList<>(languages.getSortersTypesByAllLore());
        final String texture = languages.getSortersTypesByAllHead();
        final Integer customModelData = languages.getSortersTypesByAllCustomModelData();
        final ItemStack sortByAll = getItemStack(material, name, texture, lore, customModelData);

        // Adds the rendered stack as the button's "main" item and refreshes it at once so it is
        // displayed.
        final BaseShareableButtonItem sortByAllItem = new BaseShareableButtonItem(this, "main", sortByAll);
        addItem(sortByAllItem);
        sortByAllItem.refresh(null);
    }

    @Override
    public void loadActions(final ChestInventory chestInventory) {
        // Requires the inventory's chest to be a BaseChest, otherwise the cast throws
        // ClassCastException.
        final BaseChest baseChest = (BaseChest) chestInventory.getChest();
        // Only a LEFT click on this button's own slot triggers sorting. The slot passed in comes
        // from getSlot, so moving the button only needs a change there.
        chestInventory.addAction(new Sorting(baseChest, SortType.BYALL, ClickType.LEFT, getSlot(chestInventory)));
    }

    @Override
    public Integer getSlot(final @NotNull InteractiveInventory inventory) {
        // Slot 10 holds the BYALL button on the sorters screen, apart from Back at 22.
        return 10;
    }
}
