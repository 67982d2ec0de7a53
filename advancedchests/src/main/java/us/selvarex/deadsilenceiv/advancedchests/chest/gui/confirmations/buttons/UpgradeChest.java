/*
 * Upgrades a chest to its configured next type when the player confirms, charging the upgrade
 * price. A left click on slot 13 first asks the chest's container whether it may be upgraded. It
 * then compares the player's balance with the price for the chest's config type. Only after both
 * pass does it withdraw, close the inventory and call chest.upgrade. When the economy service is
 * null the upgrade is not charged.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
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
import com.cryptomorin.xseries.XSound;

public class UpgradeChest extends ShareableChestButton {
  /**
   * Fetched once per button from the upgrades provider; null makes every upgrade free.
   */
  private EconomyService economyService = EconomyProvider.UPGRADES.get();

  public UpgradeChest(String chestType) {
    super(chestType, "confirm");
    this.build();
  }

  @Override
  protected void build() {
    Material material = this.languages.getUpgradeConfirmationIconMaterial();
    String name = this.languages.getUpgradeConfirmationIconName();
    List<String> lore = new ArrayList<>(this.languages.getUpgradeConfirmationIconLore());
    ItemStack item = this.getItemStack(material, name, this.languages.getUpgradeConfirmationIconHead(), lore,
        this.languages.getUpgradeConfirmationIconCustomModelData());
    BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);
    this.addItem(mainItem);

    mainItem.refresh(null);
  }

  @Override
  public void loadActions(ChestInventory inventory) {
    final AdvancedChest<?, ?> chest = inventory.getChest();
    inventory.addAction(new SlotAction(ClickType.LEFT, getSlot(inventory)) {
      @Override
      public boolean execute(Player player) {
        // The target type is looked up from the chest's config type before the location check and
        // is passed to chest.upgrade further down.
        String upgrade = UpgradeChest.this.dataManager.getChestUpgrade(chest.getConfigType());
        // The container is cast to BaseContainer to reach canBeUpgraded. When it refuses, the
        // player gets the forbidden-location message and anvil sound, nothing is charged and the
        // menu stays open.
        if (!((BaseContainer) chest.getContainer()).canBeUpgraded(chest)) {
          AdvancedChestsPlugin.sendMessage(player,
              UpgradeChest.this.languages.getUpgradesNewChestContainerForbiddenLocation());
          XSound.BLOCK_ANVIL_BREAK.play(player, UpgradeChest.this.config.getSoundsVolume(),
              UpgradeChest.this.config.getSoundsPitch());
          return true;
        }
        double price = UpgradeChest.this.dataManager.getChestUpgradePrice(chest.getConfigType());

        // With price 100, a balance of 100 passes and 99 fails. A failing player hears the anvil,
        // gets the fail message and keeps the menu open.
        if (UpgradeChest.this.economyService == null || UpgradeChest.this.economyService.getBalance(player) >= price) {
          if (UpgradeChest.this.economyService != null) {
            // The money is withdrawn before the inventory closes and chest.upgrade runs.
            UpgradeChest.this.economyService.withdraw(player, price);
          }
          player.closeInventory();
          chest.upgrade(upgrade, player);
          AdvancedChestsPlugin.sendMessage(player, UpgradeChest.this.languages.getUpgradesOnSuccess());
          XSound.ENTITY_PLAYER_LEVELUP.play(player, UpgradeChest.this.config.getSoundsVolume(),
              UpgradeChest.this.config.getSoundsPitch());
        } else {
          AdvancedChestsPlugin.sendMessage(player, UpgradeChest.this.languages.getUpgradesOnFail());
          XSound.BLOCK_ANVIL_BREAK.play(player, UpgradeChest.this.config.getSoundsVolume(),
              UpgradeChest.this.config.getSoundsPitch());
        }
        // Each path through this handler returns true, including the refused ones.
        return true;
      }
    });

  }

  @Override
  public Integer getSlot(@NotNull InteractiveInventory inventory) {
    return 13;
  }

}
