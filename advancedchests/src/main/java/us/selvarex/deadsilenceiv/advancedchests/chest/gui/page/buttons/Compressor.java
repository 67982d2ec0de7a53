/*
 * Builds the chest-page button that, on a left click, hands its slot to a Compressing action bound
 * to the page's chest. The constructor builds one "main" item from the language settings. It adds
 * a price line to that item only when a price applies, attaches a %price% placeholder and
 * refreshes the item. getSlot places the button in the bottom row at the position configured for
 * the chest type.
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
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.Compressing;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemPlaceHolder;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.ShareableButtonItem;

public class Compressor extends ShareableChestButton {

    public Compressor(String chestType) {
        super(chestType, "compressor");
        build();
    }

    @Override
    protected void build() {
        double price      = dataManager.getCompressorPrice(chestType);
        Material material = languages.getGuiCompressorIconMaterial();
        String name       = languages.getGuiCompressorIconName();
        // Copied so that the price lines below are appended to this list and not to the one that
        // languages returned.
        List<String> lore = new ArrayList<>(languages.getGuiCompressorIconLore());
        String head       = languages.getGuiCompressorIconHead();
        String format     = languages.getGuiCompressorIconPriceFormat();
        Integer cmd       = languages.getGuiCompressorIconCustomModelData();

        // The price line appears only when three things are true: the chest type has a positive
        // price, an economy hook is present and the price format text is not empty. A blank line
        // separates it from the configured lore.
        if (price > 0D && plugin.getEcon() != null && !format.isEmpty()) {
            lore.add("");
            lore.add(format);
        }

        ItemStack item = getItemStack(material, name, head, lore, cmd);
        BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);

        addItem(mainItem);
        // Placeholders go on after addItem, because loadPlaceholders iterates the added items.
        // They are attached before the first refresh.
        loadPlaceholders();
        mainItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
    	// The cast assumes that the page belongs to a BaseChest, which is the type that
    	// Compressing takes.
    	BaseChest chest = (BaseChest) inventory.getChest();

        inventory.addAction(new Compressing(chest, ClickType.LEFT, getSlot(inventory)));
    }

    @Override
    protected void loadPlaceholders() {
        for (ShareableButtonItem item : getItems()) {
            item.addPlaceholder(new ItemPlaceHolder("%price%") {
                @Override
                public String getReplacement() {
                    // The price is read again on each replacement, so the text follows the current
                    // value from dataManager.
                    return FormatUtils.format(dataManager.getCompressorPrice(chestType));
                }
            });
        }
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // Counts from 1 within the bottom row. For a 27-slot page, a configured slot of 3 gives 27
        // - 7 = 20, the third slot of the last row.
        return inventory.getBukkitInventory().getSize() - (10 - dataManager.getCompressorSlot(chestType));
    }
}
