/*
 * Builds the chest-page button that binds a Selling action to a left click on its slot. The
 * constructor builds one "main" item from the sells icon settings. It attaches a %multiplier%
 * placeholder that shows the selling multiplier for the chest type, then refreshes the item.
 * getSlot places the button in the bottom row at the configured position.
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
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.Selling;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemPlaceHolder;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.ShareableButtonItem;

public class Sell extends ShareableChestButton {

    public Sell(String chestType) {
        super(chestType, "sell");
        build();
    }

    @Override
    protected void build() {
        Material material = languages.getSellsIconMaterial();
        String name       = languages.getSellsIconName();
        // The lore is copied into a new list, so nothing added to it here reaches the list that
        // languages returned.
        List<String> lore = new ArrayList<>(languages.getSellsIconLore());
        String head       = languages.getSellsIconHead();
        Integer cmd       = languages.getSellsIconCustomModelData();

        ItemStack item = getItemStack(material, name, head, lore, cmd);
        BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);

        addItem(mainItem);
        // loadPlaceholders runs only after addItem, since it loops over the items added so far. It
        // runs before refresh, so the first refresh has the placeholder attached.
        loadPlaceholders();
        mainItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
    	// The cast assumes that the page belongs to a BaseChest, the type that Selling takes.
    	BaseChest chest = (BaseChest) inventory.getChest();
        inventory.addAction(new Selling(chest, ClickType.LEFT, getSlot(inventory)));
    }

    @Override
    protected void loadPlaceholders() {
        for (ShareableButtonItem item : getItems()) {
            item.addPlaceholder(new ItemPlaceHolder("%multiplier%") {
                @Override
                public String getReplacement() {
                    // Each call reads the multiplier from dataManager again, so the text follows
                    // the current value rather than the value at build time.
                    return FormatUtils.format(dataManager.getSellsMultiplier(chestType));
                }
            });
        }
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // Counts from 1 within the bottom row. For a 54-slot page, s = 1 gives 54 - 9 = 45 and s =
        // 9 gives 53.
        return inventory.getBukkitInventory().getSize() - (10 - dataManager.getSellsSlot(chestType));
    }
}
