/*
 * Handles a click on the compress slot of a chest page. execute first checks permissions, then
 * either opens a compress confirmation screen or calls the chest's compress directly. When
 * permission is denied it closes the inventory, sends a message and plays a sound instead. The
 * confirmation screen is built on first use and kept in the chest's sub-inventories, so later
 * clicks reuse the same instance. execute returns true on every path.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.Compressor;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.ConfirmationGUI;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class Compressing extends SlotAction {
    private BaseChest<?, ?> chestType;
    private LanguagesManager languagesManager;
    private InventoryManager inventoryManager;
    private Configuration configuration;

    public Compressing(BaseChest<?, ?> chestType, ClickType clickType, int slot) {
        super(clickType, slot);
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        this.languagesManager = plugin.getLanguagesManager();
        this.inventoryManager = plugin.getInventoryManager();
        this.configuration = plugin.getConfiguration();
        this.chestType = chestType;
    }

    @Override
    public boolean execute(Player clicker) {
        // Access is allowed if permissions are turned off, or if the player holds any one of three
        // permissions: the node for this chest's config type, the compress wildcard, or the
        // general user node. For example, a chest of type "large" accepts the node
        // advancedchests.compress.large.
        if (!configuration.getUsePermissions() || clicker.hasPermission("advancedchests.compress." + chestType.getConfigType()) || clicker.hasPermission("advancedchests.compress.*") || clicker.hasPermission("advancedchests.user")) {
            // When confirmation is enabled, the click ends here and the actual compression is left
            // to the confirmation screen. Calling compress as well would run it without waiting
            // for the player to confirm.
            boolean openedConfirmation = confirmCompress(clicker);

            if (openedConfirmation) {
                return true;
            }

            chestType.compress(clicker);
        } else {
            clicker.closeInventory();

            String message = languagesManager.getPermissionsCompressorFail();

            // The placeholder is replaced only when the message contains it, so a message without
            // the placeholder is sent unchanged.
            if (message.contains("%chest_type%")) {
                message = message.replaceAll("%chest_type%", chestType.getConfigType());
            }

            AdvancedChestsPlugin.sendMessage(clicker, message);

            XSound.BLOCK_ANVIL_BREAK.play(clicker, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        }

        return true;
    }

    private boolean confirmCompress(Player clicker) {
        if (configuration.isCompressConfirmation()) {
            // The confirmation screen is looked up by name. If it is missing, one is built, added
            // to the chest's sub-inventories and registered with the inventory manager, so the
            // next click can reuse it instead of building a new one.
            InteractiveInventory inventory = chestType.getSubInventoryByName("compress-confirmation");

            if (inventory == null) {
                inventory = new Compressor(chestType);
                chestType.getSubInventories().add(inventory);
                inventoryManager.register(inventory);
            }

            ((ConfirmationGUI) inventory).open(clicker);
            return true;
        }

        return false;

    }
}
