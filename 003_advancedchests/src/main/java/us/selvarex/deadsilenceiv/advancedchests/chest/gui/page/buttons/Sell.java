/*
 * Defines a shared sell button for one chest type that shows a configurable icon with a
 * %multiplier% placeholder and, on left click, registers a Selling action on the chest page. build
 * adds the item, registers the placeholder and then refreshes the item. loadActions is called for
 * each ChestInventory.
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

        Material type = languages.getSellsIconMaterial();
        String name = languages.getSellsIconName();
        List<String> lore = new ArrayList<>(languages.getSellsIconLore());
        ItemStack content = getItemStack(type, name, languages.getSellsIconHead(), lore, languages.getSellsIconCustomModelData());

        BaseShareableButtonItem item = new BaseShareableButtonItem(this, "main", content);
        addItem(item);

        // Placeholders are registered after addItem, so the item is in getItems() when the loop
        // runs, and before refresh(null), so the placeholder is in place for that refresh.
        loadPlaceholders();

        item.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory chestInventory) {

        BaseChest chest = ((BaseChest) chestInventory.getChest());

        chestInventory.addAction(new Selling(((BaseChest) chest), ClickType.LEFT, getSlot(chestInventory)));
    }

    @Override
    protected void loadPlaceholders() {

        for (ShareableButtonItem item : getItems()) {

            item.addPlaceholder(new ItemPlaceHolder("%multiplier%") {

                @Override
                public String getReplacement() {
                    // The multiplier is looked up on each call rather than fixed at build time.
                    return FormatUtils.format(dataManager.getSellsMultiplier(chestType));
                }
            });

        }

    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // Configured slot 9 in a 27-slot inventory gives 27-(10-9)=26, the last slot.
        return inventory.getBukkitInventory().getSize()-(10-dataManager.getSellsSlot(chestType));
    }
}
