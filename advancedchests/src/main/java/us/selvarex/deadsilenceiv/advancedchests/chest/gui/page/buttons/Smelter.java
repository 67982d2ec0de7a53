/*
 * Builds the chest-page button that passes its slot to a Smelting action bound to a left click.
 * The constructor builds one "main" item from the language settings. It appends a price line only
 * when a price applies, attaches a %price% placeholder and refreshes the item. getSlot places the
 * button in the bottom row at the position configured for the chest type.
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
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.Smelting;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemPlaceHolder;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.ShareableButtonItem;

public class Smelter extends ShareableChestButton {

    public Smelter(String chestType) {
        super(chestType, "smelter");
        build();
    }

    @Override
    protected void build() {
        double price      = dataManager.getSmelterPrice(chestType);
        Material material = languages.getGuiSmelterIconMaterial();
        String name       = languages.getGuiSmelterIconName();
        // Copied so that the price lines below are added to this list, not to the one that
        // languages returned.
        List<String> lore = new ArrayList<>(languages.getGuiSmelterIconLore());
        String head       = languages.getGuiSmelterIconHead();
        String format     = languages.getGuiSmelterIconPriceFormat();
        Integer cmd       = languages.getGuiSmelterIconCustomModelData();

        // The price line is shown only when the type's price is above zero, an economy hook exists
        // and the price format is not empty. A blank line goes before it to separate it from the
        // configured lore.
        if (price > 0D && plugin.getEcon() != null && !format.isEmpty()) {
            lore.add("");
            lore.add(format);
        }

        ItemStack item = getItemStack(material, name, head, lore, cmd);
        BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);

        addItem(mainItem);
        // The order matters here. The item must be added before loadPlaceholders iterates the
        // items, and the placeholders must be attached before the first refresh.
        loadPlaceholders();
        mainItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
    	// The cast assumes that the page belongs to a BaseChest, which Smelting is given.
    	BaseChest chest = (BaseChest) inventory.getChest();

        inventory.addAction(new Smelting(chest, ClickType.LEFT, getSlot(inventory)));
    }

    @Override
    protected void loadPlaceholders() {
        for (ShareableButtonItem item : getItems()) {
            item.addPlaceholder(new ItemPlaceHolder("%price%") {
                @Override
                public String getReplacement() {
                    // The price is fetched from dataManager on every replacement, not captured at
                    // build time.
                    return FormatUtils.format(dataManager.getSmelterPrice(chestType));
                }
            });
        }
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // For a 27-slot page, a configured slot of 2 gives 27 - 8 = 19, the second slot of the
        // bottom row.
        return inventory.getBukkitInventory().getSize() - (10 - dataManager.getSmelterSlot(chestType));
    }
}
