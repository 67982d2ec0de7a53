/*
 * Back button for the automatic-sells menu, registered as "back" for a chest type. build creates
 * its single "main" item from the language settings. loadActions registers, on whatever chest
 * inventory it is given, a left-click action at slot 22 that returns the player to the chest's
 * pages with a click sound. Because the inventory is a parameter, one instance can register the
 * same action on several menus.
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
import com.cryptomorin.xseries.XSound;

public class Back extends ShareableChestButton {
    public Back(String chestType) {
        super(chestType, "back");
        build();
    }

    @Override
    protected void build() {
        Material backMaterial = this.languages.getGuiAutoSellsBackMaterial();
        String backName = this.languages.getGuiAutoSellsBackName();
        List<String> backLore = new ArrayList<>(this.languages.getGuiAutoSellsBackLore());

        ItemStack backStack = getItemStack(backMaterial, backName, this.languages.getGuiAutoSellsBackHead(), backLore, this.languages.getGuiAutoSellsBackCustomModelData());

        BaseShareableButtonItem backItem = new BaseShareableButtonItem(this, "main", backStack);
        this.addItem(backItem);
        backItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory chestInventory) {
        BaseChest chest = (BaseChest) chestInventory.getChest();
        // The slot comes from getSlot, which ignores the inventory and always answers 22, the
        // middle slot of the bottom row of a 27-slot menu.
        chestInventory.addAction(new SlotAction(ClickType.LEFT, getSlot(chestInventory)) {
            @Override
            public boolean execute(Player player) {
                // Starts at page 0. When re-opening the last page is enabled, the page stored for
                // this player in lastOpenedPages is used instead, defaulting to 0. For example, a
                // player last on page 2 returns to page 2, while one with no record goes to page
                // 0.
                int page = 0;
                if (config.getReOpenLastOpenedPage())
                    page = (Integer) chest.lastOpenedPages.getOrDefault(player.getUniqueId(), 0);

                chest.openPage(player, page);
                XSound.BLOCK_WOODEN_BUTTON_CLICK_ON.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                return true;
            }
        });
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        return 22;
    }

}
