/*
 * Charges the configured smelting price and smelts a chest's contents when the player confirms. A
 * left click on slot 13 looks up the price for the chest's config type and passes it to
 * chargeSmeltPrice. Only if that succeeds does it call smeltAndRefund, which reports the outcome
 * and gives the money back through refundPrice when smelting does not happen. The economy service
 * is fetched once per button, and when it is null smelting is free.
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
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyProvider;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.EconomyService;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import com.cryptomorin.xseries.XSound;

/**
 * Confirmation button that charges the smelting price and smelts the chest contents.
 */
public class SmeltChest extends ShareableChestButton {
  /**
   * Null means no economy service, and every price check and refund below then skips charging.
   */
  private EconomyService economyService = EconomyProvider.SMELTER.get();

  public SmeltChest(String chestType) {
    super(chestType, "confirm");
    this.build();
  }

  @Override
  protected void build() {
    Material material = this.languages.getSmeltConfirmationIconMaterial();
    String name = this.languages.getSmeltConfirmationIconName();
    List<String> lore = new ArrayList<>(this.languages.getSmeltConfirmationIconLore());
    ItemStack item = this.getItemStack(material, name, this.languages.getSmeltConfirmationIconHead(), lore,
        this.languages.getSmeltConfirmationIconCustomModelData());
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
        double price = SmeltChest.this.plugin.getDataManager().getSmelterPrice(chest.getConfigType());
        if (!chargeSmeltPrice(player, price)) {
          return false;
        }

        smeltAndRefund(chest, player, price);
        return true;
      }
    });
  }

  private boolean chargeSmeltPrice(Player player, double price) {
    // Nothing is charged when the price is zero, negative or NaN (none of which pass price > 0.0),
    // or when there is no economy service, and the click goes on to smelting.
    if (!(price > 0.0) || this.economyService == null) {
      return true;
    }

    // The balance must reach the price: with price 50, a balance of 50 is charged, while a balance
    // of 49 closes the menu with the not-enough-money message.
    boolean hasEnoughBalance = this.economyService.getBalance(player) >= price;
    if (!hasEnoughBalance) {
      player.closeInventory();
      AdvancedChestsPlugin.sendMessage(player, this.languages.getSmeltingNotEnoughMoney());
      XSound.BLOCK_ANVIL_BREAK.play(player, this.config.getSoundsVolume(), this.config.getSoundsPitch());
      return false;
    }

    this.economyService.withdraw(player, price);
    return true;
  }

  private void smeltAndRefund(AdvancedChest<?, ?> chest, Player player, double price) {
    // On success the player is shown page 0 again; on failure the inventory is closed instead.
    boolean smelted = chest.smelt();
    if (smelted) {
      AdvancedChestsPlugin.sendMessage(player, this.languages.getSmeltingOnSuccess());
      XSound.BLOCK_LAVA_POP.play(player, this.config.getSoundsVolume(), this.config.getSoundsPitch());
      chest.openPage(player, 0);
      return;
    }

    player.closeInventory();
    AdvancedChestsPlugin.sendMessage(player, this.languages.getSmeltingOnFail());
    XSound.BLOCK_ANVIL_LAND.play(player, this.config.getSoundsVolume(), this.config.getSoundsPitch());
    refundPrice(player, price);
  }

  private void refundPrice(Player player, double price) {
    // This test matches the one in chargeSmeltPrice, so a deposit happens only for a price that
    // was withdrawn.
    if (price > 0 && this.economyService != null) {
      this.economyService.deposit(player, price);
    }
  }

  @Override
  public Integer getSlot(@NotNull InteractiveInventory inventory) {
    return 13;
  }
}
