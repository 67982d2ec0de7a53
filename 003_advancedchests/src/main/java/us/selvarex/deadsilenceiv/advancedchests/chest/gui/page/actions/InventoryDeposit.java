/*
 * Lets a player empty their own inventory into the chest by clicking outside the chest's slots.
 * execute only runs when the cursor is empty and deposit is enabled for this chest type, then
 * checks permissions. depositInventory passes each storage item to the chest type's dispenser
 * service and clears every slot it accepts. The result decides between a click sound with an
 * inventory refresh and an anvil sound. A denied player gets the permission message instead.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.DispenserService;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.OutSideAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class InventoryDeposit extends OutSideAction {
    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private LanguagesManager languagesManager = plugin.getLanguagesManager();
    private Configuration configuration = plugin.getConfiguration();
    private DispenserService dispenserService;
    private AdvancedChest<?, ?> chest;
    private String configType;

    public InventoryDeposit(AdvancedChest<?, ?> chest, ClickType clickType) {
        super(clickType);
        this.chest = chest;
        this.dispenserService = chest.getChestType().getDispenserService();
        this.configType = chest.getConfigType();
    }

    @Override
    public boolean execute(Player clicker) {
        // Returning early while the player holds an item keeps that item from being lost while the
        // inventory is changing.
        if (clicker.getItemOnCursor().getType() != Material.AIR)
            return true;

        // Deposit can be turned off per config type. In that case the click is consumed and
        // nothing else happens.
        if (!plugin.getDataManager().isDepositAvailable(configType)) {
            return true;
        }

        if (!configuration.getUsePermissions() || clicker.hasPermission("advancedchests.deposit." + configType) || clicker.hasPermission("advancedchests.deposit.*") || clicker.hasPermission("advancedchests.user")) {
            boolean success = depositInventory(clicker);

            if (success) {
                clicker.updateInventory();
                XSound.UI_BUTTON_CLICK.play(clicker, configuration.getSoundsVolume(), configuration.getSoundsPitch());
            } else {
                XSound.BLOCK_ANVIL_LAND.play(clicker, configuration.getSoundsVolume(), configuration.getSoundsPitch());
            }
        } else {
            clicker.closeInventory();

            String message = languagesManager.getPermissionsDepositFail();

            if (message.contains("%chest_type%")) {
                message = message.replaceAll("%chest_type%", chest.getConfigType());
            }

            AdvancedChestsPlugin.sendMessage(clicker, message);

            XSound.BLOCK_ANVIL_BREAK.play(clicker, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        }

        return true;
    }

    // Moves every item outside the last five slots into the chest; true if all moved and at least one item was there
    private boolean depositInventory(Player clicker) {
        int movedItems = 0;
        int slotsWithItems = 0;
        PlayerInventory playerInventory = clicker.getInventory();
        ItemStack[] storageContents = playerInventory.getContents();
        // The last five entries of the contents array are left out. For example, if getContents
        // returns 41 entries, slotsLeft is 36 and the loop visits indices 0 to 35.
        int slotsLeft = storageContents.length - 5;

        for (int i = 0; i <= slotsLeft - 1; i++) {
            ItemStack item = storageContents[i];

            // An empty slot counts as moved, and it also increases slotsWithItems. That counter
            // therefore ends up as the number of null slots in the range.
            if (item == null) {
                movedItems++;
                slotsWithItems++;
                continue;
            }

            boolean success = dispenserService.dispenseItemToChest(chest, item);

            // The slot is cleared only when the dispenser accepted the item, so anything the chest
            // rejects stays with the player.
            if (success) {
                playerInventory.setItem(i, null);
                movedItems++;
            }
        }

        // With 36 slots, 10 of them empty and the other 26 all accepted, the result is 36 == 36 &&
        // 10 < 36, which is true. If every slot is empty, the second test fails and the result is
        // false.
        return movedItems == slotsLeft && slotsWithItems < slotsLeft;
    }
}
