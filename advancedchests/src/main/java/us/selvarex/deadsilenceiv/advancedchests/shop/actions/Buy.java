/*
 * Slot action for a chests shop button that sells an amount of one chest type at a unit price.
 * getSlot ties the action to the button's slot only while the button's main item is shown there.
 * execute checks inventory space, then charges the shop economy, then hands out the chest items;
 * each failed check sends a message, plays an anvil sound and stops before anything further
 * happens.
 */
package us.selvarex.deadsilenceiv.advancedchests.shop.actions;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.ChestsProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;
import us.selvarex.deadsilenceiv.advancedchests.shop.buttons.BuyChest;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InventoryUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseButtonItem;
import com.cryptomorin.xseries.XSound;

/**
 * Buys an amount of chests of a type from the chests shop
 */
public class Buy extends SlotAction {

    private final BuyChest button;
    private final String chestType;
    private final double price;
    private final int amount;
    private final Configuration config;

    public Buy(ClickType clickType, BuyChest button, String chestType, double price, int amount) {
        super(clickType, null);
        this.button = button;
        this.chestType = chestType;
        this.price = price;
        this.amount = amount;
        this.config = AdvancedChestsPlugin.getInstance().getConfiguration();
    }

    /**
     * The shop places the buy buttons of its current index only, so the slot is the button's slot while its item is there
     */
    @Override
    public Integer getSlot() {
        Integer slot = button.getSlot();
        // Null when the button has no slot, or when the item in that slot is not similar to the
        // button's main item.
        return slot != null && ((BaseButtonItem) button.getItemByName("main")).getItemStack().isSimilar(button.getBukkitInventory().getItem(slot)) ? slot : null;
    }

    @Override
    public boolean execute(Player player) {
        ItemStack chest = ChestsProvider.getAdvancedChest(chestType);
        // Space is checked before any money moves, so a player with a full inventory is never
        // charged.
        if (InventoryUtils.getSpacesForItem(player.getInventory(), chest) < amount) {
            AdvancedChestsPlugin.sendMessage(player, "&cYou don't have enough space in your inventory&6!");
            XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
            return true;
        }

        // Example: price 250 and amount 4 give a cost of 1000; a cost of 0, or no shop economy,
        // skips the balance check and the withdrawal.
        double cost = price * amount;
        EconomyService economy = EconomyProvider.SHOP.get();
        if (cost > 0 && economy != null) {
            if (economy.getBalance(player) < cost) {
                AdvancedChestsPlugin.sendMessage(player, "&cYou don't have enough money&6!");
                XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                return true;
            }
            // The money is withdrawn only after the balance check passes, and before the chests
            // are added.
            economy.withdraw(player, cost);
        }

        // The same chest item is added once for each unit of the amount, matching the space
        // counted earlier.
        for (int i = 0; i < amount; i++) {
            player.getInventory().addItem(chest);
        }
        XSound.ENTITY_PLAYER_LEVELUP.play(player, config.getSoundsVolume(), config.getSoundsPitch());
        return true;
    }
}
