/*
 * A confirmation button that upgrades a chest to the upgrade type configured for its current
 * config type. On a left click it first checks that the container allows the upgrade, then charges
 * the configured price when an upgrades economy exists, and only then closes the GUI and runs the
 * upgrade. A refused upgrade or a short balance ends with a message and an anvil sound instead;
 * success ends with a message and a level-up sound. The icon comes from the upgrade confirmation
 * settings in the language config, and the slot is fixed at 13.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.BaseContainer;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class UpgradeChest extends ShareableChestButton {

    /**
     * Fetched once per button instance; when it is null, the check below treats every upgrade as
     * free.
     */
    private EconomyService upgradeEconomy = EconomyProvider.UPGRADES.get();

    public UpgradeChest(String id) {
        super(id, "confirm");
        build();
    }

    @Override
    protected void build() {
        ItemStack i = getItemStack(languages.getUpgradeConfirmationIconMaterial(),
                languages.getUpgradeConfirmationIconName(),
                languages.getUpgradeConfirmationIconHead(),
                new ArrayList<>(languages.getUpgradeConfirmationIconLore()),
                languages.getUpgradeConfirmationIconCustomModelData());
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
                // Looked up before any check, but used only on the success path.
                String upgrade = dataManager.getChestUpgrade(chest.getConfigType());
                // The container check comes first, so nothing is withdrawn for a chest that cannot
                // be upgraded.
                if (!((BaseContainer) chest.getContainer()).canBeUpgraded(chest)) {
                    AdvancedChestsPlugin.sendMessage(player, languages.getUpgradesNewChestContainerForbiddenLocation());
                    XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                    return true;
                }
                double upgradePrice = dataManager.getChestUpgradePrice(chest.getConfigType());
                // A null economy short-circuits the balance check. With a price of 100, a balance
                // of 100 passes because the test is >=, while a balance of 99.5 fails.
                if (upgradeEconomy == null || upgradeEconomy.getBalance(player) >= upgradePrice) {
                    if (upgradeEconomy != null) {
                        // Money is withdrawn before chest.upgrade is called.
                        upgradeEconomy.withdraw(player, upgradePrice);
                    }
                    // The player's inventory view is closed before the chest is upgraded.
                    player.closeInventory();
                    chest.upgrade(upgrade, player);
                    AdvancedChestsPlugin.sendMessage(player, languages.getUpgradesOnSuccess());
                    XSound.ENTITY_PLAYER_LEVELUP.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                } else {
                    AdvancedChestsPlugin.sendMessage(player, languages.getUpgradesOnFail());
                    XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                }
                // Every branch returns true, whether the upgrade succeeded, failed for lack of
                // funds or was refused.
                return true;
            }
        });
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // Slot 13 is returned for every inventory, so loadActions always binds the click there.
        return 13;
    }

}
