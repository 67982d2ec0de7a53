/*
 * Handles a click on a chest page's compress slot: it checks compress permissions, then either
 * opens a confirmation inventory or compresses the chest at once. The confirmation inventory is
 * built on first use and stored in the chest's sub-inventories under a fixed name, so later clicks
 * on the same chest reuse it.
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
import com.cryptomorin.xseries.XSound;

public class Compressing extends SlotAction {
    private BaseChest<?, ?> chest;
    private LanguagesManager languagesManager;
    private InventoryManager inventoryManager;
    private Configuration configuration;

    public Compressing(final BaseChest<?, ?> chest, final ClickType click, final int slot) {
        super(click, slot);
        final AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        languagesManager = plugin.getLanguagesManager();
        inventoryManager = plugin.getInventoryManager();
        configuration = plugin.getConfiguration();
        this.chest = chest;
    }

    @Override
    public boolean execute(final Player player) {
        // The check applies only when permissions are enabled, and any one of the type-specific
        // node, the wildcard node or the general user node lets the player through; for a config
        // type "large", "advancedchests.compress.large" alone is enough.
        if (configuration.getUsePermissions()
                && !player.hasPermission("advancedchests.compress." + chest.getConfigType())
                && !player.hasPermission("advancedchests.compress." + "*")
                && !player.hasPermission("advancedchests.user")) {
            player.closeInventory();
            String message = languagesManager.getPermissionsCompressorFail();
            // Puts the chest's config type in place of the placeholder before the message is sent.
            if (message.contains("%chest_type%")) message = message.replaceAll("%chest_type%", chest.getConfigType());
            AdvancedChestsPlugin.sendMessage(player, message);
            XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        } else {
            // Compression runs here only when confirmation is turned off; otherwise the
            // confirmation inventory takes over and the method returns early.
            if (openCompressConfirmation(player)) return true;
            chest.compress(player);
        }
        return true;
    }

    /**
     * Returns true once it has opened the confirmation, which tells the caller to skip
     * compressing.
     */
    private boolean openCompressConfirmation(Player player) {
        if (configuration.isCompressConfirmation()) {
            // Looks up the cached confirmation by name. On first use it creates a Compressor, adds
            // it to the chest and registers it with the inventory manager, so the same instance is
            // found on the next click.
            InteractiveInventory sub = chest.getSubInventoryByName("compress-confirmation");
            if (sub == null) {
                sub = new Compressor(chest);
                chest.getSubInventories().add(sub);
                inventoryManager.register(sub);
            }
            ((ConfirmationGUI) sub).open(player);
            return true;
        }
        return false;
    }
}
