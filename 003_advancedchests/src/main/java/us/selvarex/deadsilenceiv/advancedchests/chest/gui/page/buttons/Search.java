/*
 * Defines a shared search button for one chest type. build makes the icon from the search language
 * settings and refreshes it, and loadActions registers a SearchItem action for left clicks at the
 * button's slot on the given chest inventory.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.SearchItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;

public class Search extends ShareableChestButton {

    public Search(String chestType) {
        super(chestType, "search");
        build();
    }

    @Override
    protected void build() {
        Material type = languages.getGuiSearchIconMaterial();
        String name = languages.getGuiSearchIconName();
        List<String> lore = new ArrayList<>(languages.getGuiSearchIconLore());
        ItemStack content = getItemStack(type, name, languages.getGuiSearchIconHead(), lore, languages.getGuiSearchIconCustomModelData());

        BaseShareableButtonItem item = new BaseShareableButtonItem(this, "main", content);
        addItem(item);

        item.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory chestInventory) {
        int slot = getSlot(chestInventory);

        // The chest is cast to BaseChest to build the SearchItem; if the inventory's chest is not
        // a BaseChest, this throws a ClassCastException.
        BaseChest chest = ((BaseChest) chestInventory.getChest());

        chestInventory.addAction(new SearchItem(chest, ClickType.LEFT, slot));
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // A 54-slot inventory with configured slot 5 gives 54-(10-5)=49, the middle of the bottom
        // row.
        return inventory.getBukkitInventory().getSize()-(10-dataManager.getSearchSlot(chestType));
    }

}
