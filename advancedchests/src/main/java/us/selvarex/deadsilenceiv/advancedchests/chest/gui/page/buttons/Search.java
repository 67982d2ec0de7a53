/*
 * Builds the chest-page button that binds a SearchItem action to a left click on its slot. The
 * constructor builds one "main" item from the language settings, with no placeholders, and
 * refreshes it. The slot sits in the bottom row at the position configured for the chest type.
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
        Material material = languages.getGuiSearchIconMaterial();
        String name = languages.getGuiSearchIconName();
        // The lore is copied, although this button appends nothing to it.
        List<String> lore = new ArrayList<>(languages.getGuiSearchIconLore());
        String head = languages.getGuiSearchIconHead();
        Integer cmd = languages.getGuiSearchIconCustomModelData();

        ItemStack item = getItemStack(material, name, head, lore, cmd);
        BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);

        addItem(mainItem);
        mainItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        int slot = getSlot(inventory);
        // The cast assumes that the page belongs to a BaseChest, the type that SearchItem is
        // given.
        BaseChest chest = (BaseChest) inventory.getChest();

        inventory.addAction(new SearchItem(chest, ClickType.LEFT, slot));
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // The configured slot counts from 1 within the bottom row. For a 45-slot page, s = 5 gives
        // 45 - 5 = 40.
        return inventory.getBukkitInventory().getSize() - (10 - dataManager.getSearchSlot(chestType));
    }
}
