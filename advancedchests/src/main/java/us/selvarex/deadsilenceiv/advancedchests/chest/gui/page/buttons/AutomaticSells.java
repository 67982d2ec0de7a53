/*
 * Builds the chest-page button that opens a chest's automatic-selling menu. The constructor runs
 * build, which makes one "main" display item from the language settings, attaches the multiplier,
 * frequency and tax placeholders and refreshes the item. For each chest page, loadActions binds a
 * left click at the slot from getSlot. On the first click the chest's AutoSellsMenu is created,
 * stored and registered; every click then opens that menu for the player.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.AutoSellsMenu;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemPlaceHolder;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.ShareableButtonItem;
import com.cryptomorin.xseries.XSound;

public class AutomaticSells extends ShareableChestButton {

    public AutomaticSells(String chestType) {
        super(chestType, "automatic-sells");
        build();
    }

    @Override
    protected void build() {
        Material material = languages.getGuiAutoSellsIconMaterial();
        String name       = languages.getGuiAutoSellsIconName();
        // The lore is copied into a new list, so nothing added to it here reaches the list that
        // languages returned.
        List<String> lore = new ArrayList<>(languages.getGuiAutoSellsIconLore());
        String head       = languages.getGuiAutoSellsIconHead();
        Integer cmd       = languages.getGuiAutoSellsIconCustomModelData();

        ItemStack item = getItemStack(material, name, head, lore, cmd);
        BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);

        addItem(mainItem);
        // This must follow addItem, because loadPlaceholders only walks the items already added.
        // The refresh runs after it, so the placeholders are already attached on the first
        // refresh.
        loadPlaceholders();
        mainItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
    	// The cast assumes that every page showing this button belongs to a BaseChest, which holds
    	// the sub-inventory list used below.
    	BaseChest chest = (BaseChest) inventory.getChest();

        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot(inventory)) {

            @Override
            public boolean execute(@NotNull Player player) {
                InteractiveInventory menu;

                // The menu is made lazily, once per chest. Later clicks find it by name and reuse
                // it, so it is added to the chest and registered with the inventory manager only
                // on the first click.
                if ((menu = chest.getSubInventoryByName("automatic-sells")) == null) {
                    menu = new AutoSellsMenu(chest);
                    chest.getSubInventories().add(menu);
                    inventoryManager.register(menu);
                }

                ((AutoSellsMenu) menu).open(player);
                // The click sound uses the volume and pitch from the config.
                XSound.UI_BUTTON_CLICK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                return true;
            }

        });
    }

    @Override
    protected void loadPlaceholders() {
        for (ShareableButtonItem item : getItems()) {
            // Each replacement asks dataManager for the value at the moment it is called, not for
            // a copy taken when the button was built.
            item.addPlaceholder(new ItemPlaceHolder("%multiplier%") {
                @Override
                public String getReplacement() {
                    return FormatUtils.format(dataManager.getAutoSellsMultiplier(chestType));
                }
            });

            item.addPlaceholder(new ItemPlaceHolder("%frequency%") {
                @Override
                public String getReplacement() {
                    // Dividing by 20 turns the tick count into seconds, so 1200 shows as 60 and 30
                    // shows as 1.5.
                    return FormatUtils.format(dataManager.getAutoSellsFrequency(chestType)/20D);
                }
            });

            item.addPlaceholder(new ItemPlaceHolder("%tax%") {
                @Override
                public String getReplacement() {
                    return FormatUtils.format(dataManager.getAutoSellsTax(chestType));
                }
            });
        }
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // The configured slot counts from 1 within the bottom row, giving size minus (10 minus s).
        // For a 54-slot page, s = 1 gives 45, the first slot of the last row, and s = 9 gives 53,
        // the last slot.
        return inventory.getBukkitInventory().getSize() - (10 - dataManager.getAutoSellsSlot(chestType));
    }
}
