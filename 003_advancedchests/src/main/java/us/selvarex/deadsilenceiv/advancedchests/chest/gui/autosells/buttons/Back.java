/*
 * A back button shared by all auto-sells menus of one chest type that sends the player back to the
 * chest's pages. build makes a single "main" item from language settings and refreshes it once.
 * loadActions must be called for each menu that uses the button; it registers a left-click action
 * at slot 22 that reopens the chest of that menu and plays a click sound.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.buttons;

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
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class Back extends ShareableChestButton {
    
    public Back(String chestType) {
        super(chestType, "back");
        build();
    }
    
    @Override
    protected void build() {
        Material material = languages.getGuiAutoSellsBackMaterial();
        String name = languages.getGuiAutoSellsBackName();
        List<String> lore = new ArrayList<>(languages.getGuiAutoSellsBackLore());
        
        ItemStack item = getItemStack(material, name, languages.getGuiAutoSellsBackHead(), lore, languages.getGuiAutoSellsBackCustomModelData());
        
        //Main item
        BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);
        addItem(mainItem);
        // Refreshed with null because no particular inventory is involved yet when the shared item
        // is first built.
        mainItem.refresh(null);
    }
    
    @Override
    public void loadActions(ChestInventory inventory) {
        // The chest is captured when the action is registered, so each menu's action opens its own
        // chest even though the button is shared.
        BaseChest<?, ?> chest = inventory.getChest();
        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot(inventory)) {
            
            @Override
            public boolean execute(Player player) {
                // Defaults to page 0; with re-open-last-page enabled and a stored page of 2 for
                // the player, openPage gets 2, and a player with no stored page still gets 0.
                int page = 0;
                
                if (config.getReOpenLastOpenedPage()) {
                    page = chest.lastOpenedPages.getOrDefault(player.getUniqueId(), 0);
                }
                
                chest.openPage(player, page);
                
                XSound.BLOCK_WOODEN_BUTTON_CLICK_ON.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                return true;
            }
        });
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // Slot 22 is the centre of the bottom row of a 27-slot menu, whose bottom row spans slots
        // 18 to 26; it does not depend on the inventory passed in.
        return 22;
    }
}
