/*
 * Builds the sorter-screen button that sorts a chest by the BYDAMAGE sort type. Its constructor
 * renders the icon from language settings. loadActions then registers a Sorting action for
 * left-clicks on slot 16, leaving the ordering itself to that action.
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
 * A shareable chest button identified by the given guid and the "sort-by-damage" key, with one
 * "main" item.
 */
public class SortByDamage extends ShareableChestButton {

    public SortByDamage(String buttonGuid) {
        super(buttonGuid, "sort-by-damage");
        // build runs inside the constructor, so the language getters it calls must return values
        // when the button is created.
        build();
    }

    @Override
    protected void build() {
        final Material material = languages.getSortersTypesByDamageMaterial();
        final String name = languages.getSortersTypesByDamageName();
        // The lore is copied into a new list, so the language settings' own list is not shared
        // with the item.
        final List<String> lore = new ArrayList<>(languages.getSortersTypesByDamageLore());
        final String texture = languages.getSortersTypesByDamageHead();
        final Integer customModelData = languages.getSortersTypesByDamageCustomModelData();
        final ItemStack sortByDamage = getItemStack(material, name, texture, lore, customModelData);

        // Adds the rendered stack under the "main" key and refreshes it right away so the button
        // appears.
        final BaseShareableButtonItem sortByDamageItem = new BaseShareableButtonItem(this, "main", sortByDamage);
        addItem(sortByDamageItem);
        sortByDamageItem.refresh(null);
    }

    @Override
    public void loadActions(final ChestInventory chestInventory) {
        // Assumes a BaseChest. Any other chest type fails this cast with ClassCastException.
        final BaseChest baseChest = (BaseChest) chestInventory.getChest();
        // BYDAMAGE sorting runs only on a LEFT click on the slot returned by getSlot.
        chestInventory.addAction(new Sorting(baseChest, SortType.BYDAMAGE, ClickType.LEFT, getSlot(chestInventory)));
    }

    @Override
    public Integer getSlot(final @NotNull InteractiveInventory inventory) {
        // Fixed slot 16, the rightmost of the three sort buttons (10, 14, 16).
        return 16;
    }
}
