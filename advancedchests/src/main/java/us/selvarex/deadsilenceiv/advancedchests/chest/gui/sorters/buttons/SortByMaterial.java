/*
 * Defines the sorter-menu button that sorts a chest using SortType.BYMATERIAL. The constructor
 * hands the chest type and the key "sort-by-material" to the parent and builds the item from the
 * by-material language entries. When loadActions runs for an inventory, it adds a left-click
 * Sorting action on this button's slot for that inventory's chest.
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

public class SortByMaterial extends ShareableChestButton {

    public SortByMaterial(String chestType) {
        super(chestType, "sort-by-material");
        build();
    }

    @Override
    protected void build() {

        var material = languages.getSortersTypesByMaterialMaterial();
        var name = languages.getSortersTypesByMaterialName();
        // The lore is copied into its own ArrayList before the item stack is built.
        List<String> lore = new ArrayList<>(languages.getSortersTypesByMaterialLore());

        var item = getItemStack(material,
                name,
                languages.getSortersTypesByMaterialHead(),
                lore,
                languages.getSortersTypesByMaterialCustomModelData());

        BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);

        addItem(mainItem);
        mainItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        // This cast assumes every chest behind a sorter inventory is a BaseChest. Otherwise
        // loading the actions throws ClassCastException.
        var chest = (BaseChest<?, ?>) inventory.getChest();

        // Because the slot comes from getSlot, the click action and the reported slot cannot drift
        // apart.
        inventory.addAction(new Sorting(chest, SortType.BYMATERIAL, ClickType.LEFT, getSlot(inventory)));
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // Slot 12 sits between the all button at 10 and the amount button at 14. Any change must
        // avoid 10, 14, 16 and 22.
        return 12;
    }

}
