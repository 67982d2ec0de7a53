/*
 * Back-navigation button for the sorter menu, shown at a fixed slot and built from the language
 * settings for its material, name, lore, head and custom model data. Most click behaviour comes
 * from BackToPage.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.buttons.BackToPage;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;

public class Back extends BackToPage {

    public Back(String m) {
        super(m);

        build();
    }

    @Override
    protected void build() {
        // All appearance values come from the sorter-back entries of the languages source, so this
        // button's look changes without code edits.
        Material itemType = languages.getSortersBackMaterial();
        String itemName = languages.getSortersBackName();
        // Copying the lore into a new list keeps later edits to it off the list the getter
        // returned.
        final ArrayList<String> itemLore = new ArrayList<>(languages.getSortersBackLore());

        ItemStack oitem = getItemStack(itemType, itemName, languages.getSortersBackHead(), itemLore,
                languages.getSortersBackCustomModelData());

        BaseShareableButtonItem item = new BaseShareableButtonItem(this, "main", oitem);
        addItem(item);
        // The item is registered before it is refreshed.
        item.refresh(null);
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // The slot is fixed and ignores the inventory passed in.
        return 22;
    }
}
