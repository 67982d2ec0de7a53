/*
 * Builds the confirmation icon for selling a chest's contents and binds a left click on slot 13 to
 * the sale. build reads the icon's look from the sell-confirmation language settings and registers
 * it as the main item. loadActions captures the chest of the inventory it is given, so each
 * inventory's handler acts on its own chest.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;

public class SellChest extends ShareableChestButton {
  public SellChest(String chestType) {
    super(chestType, "confirm");
    this.build();
  }

  @Override
  protected void build() {
    Material material = this.languages.getSellConfirmationIconMaterial();
    String name = this.languages.getSellConfirmationIconName();
    List<String> lore = new ArrayList<>(this.languages.getSellConfirmationIconLore());
    ItemStack item = this.getItemStack(material, name, this.languages.getSellConfirmationIconHead(), lore,
        this.languages.getSellConfirmationIconCustomModelData());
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
        // Page 0 of the chest is opened for the player before the sale, which is made with the
        // DIRECT sell type.
        chest.openPage(player, 0);
        chest.sell(player, SellType.DIRECT);
        return true;
      }
    });
  }

  @Override
  public Integer getSlot(@NotNull InteractiveInventory inventory) {
    // Slot 13 is returned for every inventory, and loadActions uses the same value to place the
    // click handler.
    return 13;
  }
}
