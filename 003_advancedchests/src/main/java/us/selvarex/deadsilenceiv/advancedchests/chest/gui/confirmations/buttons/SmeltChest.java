/*
 * Supplies the confirm button for smelting a chest's contents. A left click on slot 13 looks up
 * the smelter price for the chest's config type, charges it through the smelter economy, then asks
 * the chest to smelt. Success reopens page 0; failure closes the menu and refunds the same amount.
 * The charge and the refund use matching conditions, so money only comes back when it was actually
 * taken.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class SmeltChest extends ShareableChestButton {

    /**
     * Fetched once when the button is created. It may be null, and both money steps below treat
     * null as no economy, making smelting free.
     */
    private EconomyService smelterEconomy = EconomyProvider.SMELTER.get();

    public SmeltChest(String id) {
        super(id, "confirm");
        build();
    }

    @Override
    protected void build() {
        ItemStack i = getItemStack(languages.getSmeltConfirmationIconMaterial(),
                languages.getSmeltConfirmationIconName(),
                languages.getSmeltConfirmationIconHead(),
                new ArrayList<>(languages.getSmeltConfirmationIconLore()),
                languages.getSmeltConfirmationIconCustomModelData());
        BaseShareableButtonItem baseItem = new BaseShareableButtonItem(this, "main", i);
        addItem(baseItem);
        baseItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        AdvancedChest chest = inventory.getChest();
        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot(inventory)) {
            @Override
            public boolean execute(Player player) {
                double smelterPrice = plugin.getDataManager().getSmelterPrice(chest.getConfigType());
                if (!chargeSmelting(player, smelterPrice)) {
                    return false;
                }
                finishSmelting(chest, player, smelterPrice);
                return true;
            }
        });
    }

    private boolean chargeSmelting(Player player, double price) {
        // A price of zero, a negative one or NaN all fail price > 0, so nothing is charged and
        // smelting proceeds.
        if (!(price > 0) || smelterEconomy == null) {
            return true;
        }
        // Written as !(balance >= price) so that a NaN balance also counts as too little. With
        // price 50, a balance of 30 stops here, while 80 goes on to withdraw 50.
        if (!(smelterEconomy.getBalance(player) >= price)) {
            player.closeInventory();
            AdvancedChestsPlugin.sendMessage(player, languages.getSmeltingNotEnoughMoney());
            XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
            return false;
        }
        smelterEconomy.withdraw(player, price);
        return true;
    }

    /**
     * Runs only after the charge step let the click through, so the price has already been
     * withdrawn whenever charging applied.
     */
    private void finishSmelting(AdvancedChest<?, ?> chest, Player player, double price) {
        if (chest.smelt()) {
            AdvancedChestsPlugin.sendMessage(player, languages.getSmeltingOnSuccess());
            XSound.BLOCK_LAVA_POP.play(player, config.getSoundsVolume(), config.getSoundsPitch());
            chest.openPage(player, 0);
            return;
        }
        player.closeInventory();
        AdvancedChestsPlugin.sendMessage(player, languages.getSmeltingOnFail());
        XSound.BLOCK_ANVIL_LAND.play(player, config.getSoundsVolume(), config.getSoundsPitch());
        // The refund comes after the failure message and sound, and it is the only path by which a
        // charged player gets the money back.
        refundSmelting(player, price);
    }

    private void refundSmelting(Player player, double price) {
        if (price > 0 && smelterEconomy != null) {
            smelterEconomy.deposit(player, price);
        }
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        return 13;
    }

}
