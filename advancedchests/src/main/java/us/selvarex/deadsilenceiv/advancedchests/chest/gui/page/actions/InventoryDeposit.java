/*
 * Moves items from the player's inventory into the chest when they click outside the chest view.
 * The click is ignored while an item is on the cursor or when depositing is unavailable for the
 * chest type. Otherwise permissions are checked and each scanned slot is handed to the chest
 * type's dispenser service, with a click sound for success and an anvil sound otherwise.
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
import com.cryptomorin.xseries.XSound;

public class InventoryDeposit extends OutSideAction {
    private AdvancedChestsPlugin plugin;
    private LanguagesManager languagesManager;
    private Configuration configuration;
    private AdvancedChest<?, ?> chest;
    private DispenserService dispenserService;
    private String configType;

    public InventoryDeposit(final AdvancedChest<?, ?> chest, final ClickType click) {
        super(click);
        plugin = AdvancedChestsPlugin.getInstance();
        languagesManager = plugin.getLanguagesManager();
        configuration = plugin.getConfiguration();
        this.chest = chest;
        dispenserService = chest.getChestType().getDispenserService();
        configType = chest.getConfigType();
    }

    @Override
    public boolean execute(final Player player) {
        // A held cursor item, or a deposit that is unavailable for this config type, ends the
        // click silently while still reporting it as handled.
        if (player.getItemOnCursor().getType() != Material.AIR) return true;
        if (!plugin.getDataManager().isDepositAvailable(configType)) return true;
        // Any one of the three permission nodes is enough when permissions are enabled. With
        // permissions disabled the check is skipped.
        if (configuration.getUsePermissions()
                && !player.hasPermission("advancedchests.deposit." + configType)
                && !player.hasPermission("advancedchests.deposit." + "*")
                && !player.hasPermission("advancedchests.user")) {
            player.closeInventory();
            String message = languagesManager.getPermissionsDepositFail();
            if (message.contains("%chest_type%")) message = message.replaceAll("%chest_type%", chest.getConfigType());
            AdvancedChestsPlugin.sendMessage(player, message);
            XSound.BLOCK_ANVIL_BREAK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
            return true;
        }
        if (depositInventory(player)) {
            player.updateInventory();
            XSound.UI_BUTTON_CLICK.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        } else XSound.BLOCK_ANVIL_LAND.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
        return true;
    }

    /**
     * Returns true only if every scanned slot ends up empty, whether it already was or the
     * dispenser took its item, and at least one slot held an item. With 36 scanned slots, 30 empty
     * and 6 items all dispensed give 36 == 36 and 30 < 36, so the result is true. One rejected
     * item leaves the count at 35 and gives false even though the others moved, and an empty
     * inventory gives false too.
     */
    private boolean depositInventory(final Player player) {
        final PlayerInventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();
        // the last five slots of the contents are left out
        final int size = contents.length - 5;
        int slots = 0, emptySlots = 0;

        for (int i = 0; i <= size - 1; i++) {
            ItemStack is = contents[i];
            if (is != null) {
                if (dispenserService.dispenseItemToChest(chest, is)) {
                    // A slot is cleared only when the dispenser reports success; rejected items
                    // stay where they are.
                    inventory.setItem(i, null);
                    slots++;
                }
            } else {
                slots++;
                emptySlots++;
            }
        }

        return slots == size && emptySlots < size;
    }
}
