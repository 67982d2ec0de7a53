/*
 * Provides the "back" button for a chest type. A left click reopens the chest at its first page,
 * or at the page the player last had open when config asks for that. Actions are registered for
 * each inventory passed to loadActions, taking the chest and the slot from that inventory.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.buttons;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestsButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import com.cryptomorin.xseries.XSound;

public abstract class BackToPage extends ShareableChestsButton {

    public BackToPage(String chestType) {
        super(chestType, "back");
        build();
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        BaseChest chest = ( (BaseChest) inventory.getChest());
        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot(inventory)) {
            @Override
            public boolean execute(Player player) {
                // Page 0 is the default. With reopen enabled, a player with no recorded page also
                // gets page 0 through getOrDefault.
                int page = 0;
                if (config.getReOpenLastOpenedPage()) {
                    page = ((Integer) chest.lastOpenedPages.getOrDefault(player.getUniqueId(), 0));
                }
                chest.openPage(player, page);
                XSound.BLOCK_WOODEN_BUTTON_CLICK_ON.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                return true;
            }
        });
    }
}
