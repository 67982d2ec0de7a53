/*
 * Builds the back button for the auto-sells GUI from the language settings (material, name, head,
 * lore, custom model data) and registers it as a shareable item under the key "main", placed at a
 * fixed slot.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.buttons.BackToPage;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;

public class Back extends BackToPage {

    public Back(String name) {
        super(name);
        build();
    }

    @Override
    protected void build() {
        Material material = languages.getGuiAutoSellsBackMaterial();
        String name = languages.getGuiAutoSellsBackName();
        // The lore is copied into a new list, so changes made to it here don't alter the list the
        // language settings returned.
        List<String> lore = new ArrayList<>(languages.getGuiAutoSellsBackLore());
        ItemStack itemStack = getItemStack(material, name, languages.getGuiAutoSellsBackHead(), lore, languages.getGuiAutoSellsBackCustomModelData());

        BaseShareableButtonItem item;
        addItem(item = new BaseShareableButtonItem(this, "main", itemStack));

        item.refresh(null);
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // The same slot is returned for every inventory; the argument is not used.
        return 22;
    }
}
