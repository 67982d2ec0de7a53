/*
 * Defines a back button for the settings screen with a single icon item tied to the "main" page.
 * The icon is built from the settings-back language entries and placed at slot 22.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.settings.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.gui.buttons.BackToPage;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;

public class Back extends BackToPage {

    public Back(String page) {
        super(page);
    }

    @Override
    protected void build() {
        Material iconMaterial = languages.getGuiSettingsBackMaterial();
        String iconName = languages.getGuiSettingsBackName();
        // The lore is copied into a new list before it goes to getItemStack, so the list returned
        // by the language manager isn't passed on directly.
        List<String> iconLore = new ArrayList<>(languages.getGuiSettingsBackLore());
        ItemStack itemStack = getItemStack(iconMaterial, iconName, languages.getGuiSettingsBackHead(), iconLore, languages.getGuiSettingsBackCustomModelData());
        BaseShareableButtonItem back = new BaseShareableButtonItem(this, "main", itemStack);
        addItem(back);
        back.refresh(null);
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory interactiveInventory) {
        // Zero-based, slot 22 is row 2, column 4 (2*9+4), the middle of the bottom row of a
        // 27-slot menu.
        return 22;
    }
}
